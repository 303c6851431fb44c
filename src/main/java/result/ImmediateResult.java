package result;

/**
 * A result that is known without launching anything.
 */
public final class ImmediateResult {
    private final Object value;

    public ImmediateResult(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
