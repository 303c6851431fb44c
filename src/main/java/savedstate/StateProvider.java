package savedstate;

import android.os.Bundle;

/**
 * Gives the state to save as a Bundle.
 */
public interface StateProvider {
    Bundle saveState();
}
