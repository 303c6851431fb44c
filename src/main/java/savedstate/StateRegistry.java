package savedstate;

/**
 * Registry that providers register themselves in under a key. The caller hands it in.
 */
public interface StateRegistry {
    void registerProvider(String key, StateProvider provider);
}
