/*
 * Exercises the main screen's WebView wiring through Robolectric shadows. start builds a resumed
 * activity and caches the WebView, its shadow, its WebViewClient and WebChromeClient, and the
 * application shadow that records started activities. Tests call the client callbacks directly, as
 * the WebView would, and check link routing, progress, the offline panel, swipe refresh, Back, the
 * file chooser, state restore and lifecycle forwarding. Links go through both
 * shouldOverrideUrlLoading overloads, using a proxied WebResourceRequest. File tests use a Params
 * subclass, after FileChooserProvider.install has put in place a provider that parses chooser
 * results.
 */
package company.barter.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The page the screen loads on start and again on retry; tests compare shadow.getLastLoadedUrl
     * against it.
     */
    private static final String OFFICE = "https://portal.example/office";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    private ShadowWebView shadow;
    private WebViewClient client;
    private WebChromeClient chrome;
    private ShadowApplication app;

    @Before
    public void start() {
        // setup() drives create, start and resume, so the WebView has loaded the start page and
        // has both clients set before any test runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(AppResources.id.webview);
        shadow = shadowOf(webView);
        client = shadow.getWebViewClient();
        chrome = shadow.getWebChromeClient();
        // Intents the activity starts are read back through this shadow in the link and about
        // tests.
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void officeOpensWithCookiesScriptsAndNoZoom() {
        WebSettings s = webView.getSettings();
        assertEquals(OFFICE, shadow.getLastLoadedUrl());
        assertTrue(s.getJavaScriptEnabled());
        assertTrue(s.getDomStorageEnabled());
        assertFalse(s.supportZoom());
        assertFalse(s.getBuiltInZoomControls());
        // The user agent must end with the app's own token after the default string, leading space
        // included.
        assertTrue(s.getUserAgentString().endsWith(" ExampleWorkApp/2.2"));
        assertTrue(CookieManager.getInstance().acceptCookie());
    }

    @Test
    public void cabinetLinksStayInsideThroughBothOverloads() {
        // The uppercase host checks that host matching ignores case. The staff, script and icon
        // paths must also stay in the WebView, although they are not under /office.
        for (String url : new String[] {"https://PORTAL.example/office", "https://portal.example/staff/7",
                "https://portal.example/_next/app.js", "https://portal.example/favicon.ico"}) {
            assertFalse(url, client.shouldOverrideUrlLoading(webView, url));
            // Each URL goes through both the deprecated string overload and the request overload,
            // since the platform level decides which one the WebView calls.
            assertFalse(url, client.shouldOverrideUrlLoading(webView, request(url, true)));
        }
        // Returning false leaves loading to the WebView, so nothing may have been started outside.
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void otherLinksOpenOutsideThroughBothOverloads() {
        // "officex" shows that a bare prefix match on /office is not enough. The root path and the
        // other host fall outside, and the mailto, tel and market schemes must all leave the
        // WebView.
        for (String url : new String[] {"https://portal.example/officex", "https://portal.example/",
                "https://other.example/office", "mailto:a@portal.example", "tel:+100", "market://details?id=x"}) {
            assertTrue(url, client.shouldOverrideUrlLoading(webView, url));
            // Each override must start exactly one intent, which assertOpenedOutside pops, so the
            // queue is empty again before the request overload runs.
            assertOpenedOutside(url);
            assertTrue(url, client.shouldOverrideUrlLoading(webView, request(url, true)));
            assertOpenedOutside(url);
        }
        // Handing links outside must not load anything new, so the last loaded URL is still the
        // start page.
        assertEquals(OFFICE, shadow.getLastLoadedUrl());
    }

    @Test
    public void linkWithNoAppStartsNothing() {
        // checkActivities(true) makes Robolectric refuse intents that nothing resolves. The client
        // must still report the link as handled, without recording any start.
        app.checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+100"));
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void progressShowsWhileLoadingAndHidesAtTheEnd() {
        View progress = activity.findViewById(AppResources.id.progress);
        // Any value below 100 counts as loading; 100 marks the end and must hide the bar.
        chrome.onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void mainFrameErrorShowsOfflinePanelUntilRetry() {
        View panel = activity.findViewById(AppResources.id.offline_panel);
        webView.loadUrl("https://portal.example/radar");
        // A failed image request, marked as not the main frame, must leave the page showing and
        // the panel hidden.
        client.onReceivedError(webView, request("https://portal.example/a.png", false), null);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());

        client.onReceivedError(webView, request("https://portal.example/radar", true), null);
        // The error comes first and the finish after it, as the WebView reports them; after both,
        // the panel replaces the page.
        client.onPageFinished(webView, "https://portal.example/radar");
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        // Retry must hide the panel, show the WebView again and load the start page rather than
        // the failed /radar page.
        activity.findViewById(AppResources.id.btn_retry).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(OFFICE, shadow.getLastLoadedUrl());
    }

    @Test
    public void offlineAboutOpensAboutScreen() {
        activity.findViewById(AppResources.id.offline_about).performClick();
        assertEquals(AboutActivity.class.getName(),
                app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipeReloadsAndStopsWhenThePageFinishes() throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(AppResources.id.swipe);
        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection and invoked directly, as a finished pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is switched on first, so the later assertFalse proves that onPageFinished
        // turned the spinner off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals(1, shadow.getReloadInvocations());
        client.onPageFinished(webView, OFFICE);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void backGoesBackInHistoryThenClosesTheScreen() {
        // With history available, Back must call goBack once and keep the screen open.
        shadow.setCanGoBack(true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadow.setCanGoBack(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());

        // From Android 12 the screen only moves to the back; on return Back steps through history.
        shadow.setCanGoBack(true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // The goBack count adds up over the whole test, so it reaches 2 here.
        assertEquals(2, shadow.getGoBackInvocations());
    }

    @Test
    public void fileChooserHandsPickedFilesOrNullToThePage() throws Exception {
        // install sets the WebView provider so that FileChooserParams.parseResult works under
        // Robolectric; it must run before any result is delivered.
        FileChooserProvider.install();
        List<Uri[]> first = new ArrayList<>();
        List<Uri[]> second = new ArrayList<>();
        // first and second collect each value their page callback receives; true means the
        // activity took charge of the request.
        assertTrue(chrome.onShowFileChooser(webView, first::add, new Params()));
        assertTrue(chrome.onShowFileChooser(webView, second::add, new Params()));
        // Opening a second chooser while the first is pending must answer the first with null, so
        // that page is not left waiting.
        assertNull(first.get(0));

        // The chooser is started for a result with the GET_CONTENT intent from
        // Params.createIntent; receiveResult finds the pending request by that intent.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        Uri picked = Uri.parse("content://files/1");
        // A RESULT_OK with data goes through the installed parser, giving a one-element array. It
        // lands in second because the second chooser replaced the pending callback.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, second.get(0)[0]);

        List<Uri[]> cancelled = new ArrayList<>();
        chrome.onShowFileChooser(webView, cancelled::add, new Params());
        // A cancelled pick must still answer exactly once, with null, so the page's input is
        // released.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, cancelled.size());
        assertNull(cancelled.get(0));
    }

    @Test
    public void fileChooserWithNoAppIsRefusedAndDropped() throws Exception {
        FileChooserProvider.install();
        // When nothing resolves GET_CONTENT the chooser cannot start, so onShowFileChooser returns
        // false and must keep no callback.
        app.checkActivities(true);
        List<Uri[]> answers = new ArrayList<>();
        assertFalse(chrome.onShowFileChooser(webView, answers::add, new Params()));
        // 1001 is the request code this test expects the activity to use for the chooser; a late
        // result under it must reach no callback.
        activity.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertTrue(answers.isEmpty());
    }

    @Test
    public void webViewStateSurvivesRecreation() {
        // The pushed entry becomes the current page. After recreate, the new WebView must show it
        // from saved state instead of the start page.
        shadow.pushEntryToHistory("https://portal.example/radar");
        controller.recreate();
        WebView restored = controller.get().findViewById(AppResources.id.webview);
        assertEquals("https://portal.example/radar", shadowOf(restored).getLastLoadedUrl());
    }

    @Test
    public void webViewFollowsTheScreenLifecycle() {
        controller.pause();
        assertTrue(shadow.wasOnPauseCalled());
        controller.resume();
        assertTrue(shadow.wasOnResumeCalled());

        ViewGroup container = activity.findViewById(AppResources.id.web_container);
        // Destroy must detach the WebView from its container and call WebView.destroy, leaving the
        // container with no children.
        controller.pause().stop().destroy();
        assertEquals(0, container.getChildCount());
        assertTrue(shadow.wasDestroyCalled());
    }

    /**
     * Pops one started intent and requires a browsable view intent for exactly the given URL; if
     * nothing was started it fails with a NullPointerException.
     */
    private void assertOpenedOutside(String url) {
        Intent view = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(url), view.getData());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    private static WebResourceRequest request(String url, boolean mainFrame) {
        // Every method except getUrl answers with the mainFrame flag, so the proxy suits callers
        // that ask only for the URL and boolean questions such as whether the request is for the
        // main frame.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> "getUrl".equals(method.getName()) ? Uri.parse(url) : mainFrame);
    }

    /** A page's file input that accepts any file. */
    private static final class Params extends WebChromeClient.FileChooserParams {
        /**
         * MODE_OPEN means a single existing file is picked.
         */
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[] {"*/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
    }
}
