/*
 * Drives the about screen through Robolectric. Each test gets a freshly set-up activity from
 * start, clicks a button, then reads what the shadow recorded. The version line must match the
 * formatted string resource. The privacy and offer buttons must send view intents for URLs held in
 * string resources. Support must wrap a sendto mail intent in a chooser, and close must finish the
 * screen.
 */
package company.barter.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private AboutActivity activity;
    private ShadowActivity shadow;

    @Before
    public void start() {
        // setup() runs create, start and resume, so the click listeners exist before any test
        // touches the views.
        activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    @Test
    public void versionLineShowsManifestVersion() {
        TextView version = activity.findViewById(AppResources.id.about_version);
        // The same resource is formatted with "2.2" and 22, so a change to either the layout text
        // or the version numbers fails here.
        assertEquals(activity.getString(AppResources.string.about_version, "2.2", 22), version.getText().toString());
    }

    @Test
    public void privacyAndOfferOpenOutside() {
        activity.findViewById(AppResources.id.btn_privacy).performClick();
        // getNextStartedActivity pops the oldest recorded intent, so each click's intent is read
        // right after that click and the two cannot be mixed up.
        assertViewOf(AppResources.string.privacyUrl, shadow.getNextStartedActivity());
        activity.findViewById(AppResources.id.btn_offer).performClick();
        assertViewOf(AppResources.string.offerUrl, shadow.getNextStartedActivity());
    }

    @Test
    public void supportOpensEmailChooser() {
        activity.findViewById(AppResources.id.btn_support).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(AppResources.string.about_write_support),
                chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the real mail intent as EXTRA_INTENT; its mailto data must equal the
        // support address resource, and its subject is a fixed string.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:" + activity.getString(AppResources.string.supportEmail)), email.getData());
        assertEquals("ExampleWork Android", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void closeFinishesTheScreen() {
        activity.findViewById(AppResources.id.btn_close).performClick();
        // isFinishing turns true once finish() has been called, although Robolectric has not yet
        // run destroy.
        assertTrue(activity.isFinishing());
    }

    /**
     * Takes a string resource id, not a URL, and requires a plain view intent for exactly that
     * resource's parsed text.
     */
    private void assertViewOf(int url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(activity.getString(url)), intent.getData());
    }
}
