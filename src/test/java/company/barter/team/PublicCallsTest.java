/*
 * Calls three public pieces directly: a RestarterProvider built on a saved-state registry, one
 * built on an activity, and the default getSynchronousResult of a ResultContract. Where a registry
 * or an activity is needed, each test sets up a fresh about screen of its own.
 */
package company.barter.team;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.savedstate.SavedStateRegistry;

import contract.ResultContract;
import savedstate.RestarterProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    @Test
    public void registryProviderRegistersAndSavesEmptyClassList() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        SavedStateRegistry registry = activity.getSavedStateRegistry();
        // The provider registers itself in the registry when it is constructed, and the
        // assertThrows below depends on that.
        RestarterProvider provider = new RestarterProvider(registry);
        // The key is taken, so a second provider under it is refused.
        assertThrows(IllegalArgumentException.class,
                () -> registry.registerSavedStateProvider("androidx.savedstate.Restarter", provider));
        // With no classes added, the list saved under CLASSES_KEY is present but empty.
        assertTrue(provider.saveState().getStringArrayList(RestarterProvider.CLASSES_KEY).isEmpty());
    }

    @Test
    public void activityProviderSavesABundleOfItsOwn() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Built from an activity, the provider still returns a non-null bundle, but one without
        // CLASSES_KEY.
        Bundle state = new RestarterProvider(activity).saveState();
        assertNotNull(state);
        assertFalse(state.containsKey(RestarterProvider.CLASSES_KEY));
    }

    @Test
    public void contractWithNoKnownResultLaunchesItsIntent() {
        ResultContract contract = new ResultContract() {
            @Override
            public Intent createIntent(Context context, Parcelable input) {
                return new Intent(context, AboutActivity.class);
            }

            @Override
            public Object parseResult(Intent intent, int resultCode) {
                return resultCode;
            }
        };
        // The contract overrides only createIntent and parseResult, so the inherited
        // getSynchronousResult must return null and leave the result to launching the intent.
        assertNull(contract.getSynchronousResult(RuntimeEnvironment.getApplication(), null));
    }
}
