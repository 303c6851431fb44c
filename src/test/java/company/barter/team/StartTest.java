/*
 * Builds whichever activity the package manager names in the app's launch intent. Checks that the
 * app's own Application subclass is in place and that the launched screen loads the start page.
 */
package company.barter.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does: the README's start command runs this test alone. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsMainActivityAfterTheApplication() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Application here is the app's own subclass, not android.app.Application, so this proves
        // the manifest's application class was instantiated.
        assertTrue(app instanceof Application);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(activity instanceof MainActivity);
        WebView webView = activity.findViewById(AppResources.id.webview);
        assertEquals("https://portal.example/office", shadowOf(webView).getLastLoadedUrl());
    }
}
