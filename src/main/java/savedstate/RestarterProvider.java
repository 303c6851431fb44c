package savedstate;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.savedstate.SavedStateRegistry;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * State provider with two modes: 0 saves the names of classes to restore,
 * 1 saves the state of an activity's delegate.
 */
public final class RestarterProvider implements SavedStateRegistry.SavedStateProvider {
    /**
     * Key under which the names of classes to restore are saved.
     */
    public static final String CLASSES_KEY = "classes_to_restore";

    public final int mode;
    public final Object target;

    /**
     * Mode 0 registers itself under the restarter key at construction. Names keep insertion order,
     * and duplicates collapse.
     */
    public RestarterProvider(SavedStateRegistry registry) {
        mode = 0;
        target = new LinkedHashSet<String>();
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Bundle saveState() {
        switch (mode) {
            case 0: {
                Bundle bundle = new Bundle();
                // This is copied into an ArrayList because a Bundle stores string lists only as
                // ArrayList. An empty set saves an empty list.
                bundle.putStringArrayList(CLASSES_KEY, new ArrayList<>((LinkedHashSet<String>) target));
                return bundle;
            }
            default: {
                Bundle bundle = new Bundle();
                ((AppCompatActivity) target).getDelegate();
                return bundle;
            }
        }
    }

    /**
     * Mode 1 never registers with a registry.
     */
    public RestarterProvider(AppCompatActivity activity) {
        mode = 1;
        target = activity;
    }
}
