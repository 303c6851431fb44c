/*
 * Hosts the web office in one WebView. It loads a fixed start URL and keeps links to the portal
 * host's listed paths inside the view; every other link, and any non-web scheme, goes to other
 * apps through ACTION_VIEW. The WebViewClient uses the pageHadError flag to switch between the
 * WebView, a progress bar and an offline panel, and the WebChromeClient keeps a pending
 * file-chooser callback until onActivityResult answers it. Back steps through WebView history
 * first, and history survives recreation through the instance-state Bundle.
 */
package company.barter.team;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Обёртка: открывает кабинет внутри WebView. Куки кабинета живут в
 * CookieManager. Внешние и системные URL открываем снаружи.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Loaded on a fresh start and by the retry button; its path /office is in CABINET_PREFIXES, so
     * links back to it stay in the WebView.
     */
    private static final String START_URL = "https://portal.example/office";
    private static final String HOST = "portal.example";

    /**
     * Пути кабинета, которые открываем во встроенном WebView. Пути не из списка
     * уходят во внешний системный браузер.
     */
    private static final Set<String> CABINET_PREFIXES = new HashSet<>(
            Arrays.asList("/auth", "/login", "/office", "/accounting", "/radar",
                    "/knowledge", "/settings", "/staff", "/affiliate"));

    private WebView webView;
    private ProgressBar progress;
    private View offlinePanel;
    private SwipeRefreshLayout swipe;
    /**
     * Set by showOffline and cleared at each page start or retry; onPageFinished reads it so a
     * failed load does not re-show the WebView over the offline panel.
     */
    private boolean pageHadError;

    /**
     * The page's pending file-chooser callback, held between onShowFileChooser and
     * onActivityResult; null when no chooser is open.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private static final int FILE_CHOOSER_REQUEST = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_main);

        webView = findViewById(AppResources.id.webview);
        progress = findViewById(AppResources.id.progress);
        offlinePanel = findViewById(AppResources.id.offline_panel);
        swipe = findViewById(AppResources.id.swipe);

        Button btnRetry = findViewById(AppResources.id.btn_retry);
        TextView offlineAbout = findViewById(AppResources.id.offline_about);

        configureWebView();

        swipe.setColorSchemeResources(AppResources.color.bt_accent);
        swipe.setOnRefreshListener(() -> webView.reload());

        // Retry always goes back to START_URL rather than reloading the page that failed.
        btnRetry.setOnClickListener(v -> reloadStart());
        offlineAbout.setOnClickListener(v -> openAbout(v));

        // Hardware Back: в истории WebView — шаг назад; иначе отключаем колбэк и отдаём Back диспетчеру.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // The callback is off only for this press. From Android 12 the launcher
                    // activity moves to the back instead of closing, and history must work on return.
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                }
            }
        });

        // After recreation, restoreState brings back the history saved in onSaveInstanceState
        // instead of starting over at START_URL.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(START_URL);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        cm.setAcceptThirdPartyCookies(webView, true);

        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);
        s.setLoadWithOverviewMode(true);
        s.setUseWideViewPort(true);
        s.setSupportZoom(false);
        s.setBuiltInZoomControls(false);
        s.setDisplayZoomControls(false);
        s.setMediaPlaybackRequiresUserGesture(true);
        s.setAllowFileAccess(true);
        s.setAllowContentAccess(true);
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        s.setUserAgentString(s.getUserAgentString() + " ExampleWorkApp/2.2");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each navigation starts with the flag cleared and the WebView shown; an error for
                // this load sets the flag again through showOffline.
                pageHadError = false;
                progress.setVisibility(View.VISIBLE);
                offlinePanel.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
                swipe.setRefreshing(false);
                // Принудительно сохраняем куки на диск.
                CookieManager.getInstance().flush();
                // onPageFinished also fires after a failed load, so visibility is changed only
                // when no error was recorded for it.
                if (!pageHadError) {
                    offlinePanel.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true cancels the WebView navigation, because handleUri has already
                // handed it elsewhere; false lets the WebView load it.
                return handleUri(request.getUrl());
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The string-based variant, for platform levels that lack the request overload,
                // applies the same rules.
                return handleUri(Uri.parse(url));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a main-frame failure switches to the offline panel; failed images, scripts
                // or other subresources leave the page visible.
                if (request != null && request.isForMainFrame()) showOffline();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older callback has no request to inspect, so any error shows the offline
                // panel.
                showOffline();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                progress.setProgress(newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> cb,
                                             WebChromeClient.FileChooserParams params) {
                // A chooser that is still pending is answered with null, cancelling it, before the
                // new callback replaces it.
                if (filePathCallback != null) filePathCallback.onReceiveValue(null);
                filePathCallback = cb;
                Intent intent = params.createIntent();
                try {
                    startActivityForResult(intent, FILE_CHOOSER_REQUEST);
                } catch (ActivityNotFoundException e) {
                    // With no app to pick files, the callback is dropped and false is returned,
                    // telling the WebView no chooser was shown.
                    filePathCallback = null;
                    return false;
                }
                return true;
            }
        });
    }

    /** Системные/внешние URL уводим наружу; кабинет — во встроенном WebView. */
    private boolean handleUri(Uri uri) {
        // A null URI is consumed: returning true means the WebView loads nothing.
        if (uri == null) return true;
        // Lower-casing makes "HTTPS" and "https" compare equal; a URI without a scheme falls into
        // the non-web branch below.
        String scheme = uri.getScheme() != null ? uri.getScheme().toLowerCase() : "";

        if ("mailto".equals(scheme) || "tel".equals(scheme)) {
            openExternal(uri);
            return true;
        }
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            openExternal(uri); // intent:, market: и т.п.
            return true;
        }
        // Кабинетные пути — во встроенном WebView.
        if (isCabinetUrl(uri)) {
            return false;
        }
        // Все остальные ссылки — во внешнем системном браузере.
        openExternal(uri);
        return true;
    }

    /** true — путь/хост принадлежит кабинету и должен грузиться внутри WebView. */
    private static boolean isCabinetUrl(Uri uri) {
        String host = uri.getHost();
        // The host is compared to HOST ignoring case, so other hosts, subdomains included, never
        // load inside.
        if (host == null || !host.equalsIgnoreCase(HOST)) return false;
        String path = uri.getPath();
        if (path == null || path.isEmpty() || "/".equals(path)) return false;
        for (String p : CABINET_PREFIXES) {
            // Matches the prefix itself or a deeper path: /office and /office/x match, while
            // /officex does not.
            if (path.equals(p) || path.startsWith(p + "/")) return true;
        }
        // Статика, API и иконки кабинета — тоже внутри.
        return path.startsWith("/_next/") || path.startsWith("/api/")
                || path.startsWith("/icons/") || path.startsWith("/favicon");
    }

    private void openExternal(Uri uri) {
        try {
            Intent view = new Intent(Intent.ACTION_VIEW, uri);
            // CATEGORY_BROWSABLE limits the target to activities that accept links from a browser;
            // when none exists, ActivityNotFoundException is swallowed and the tap does nothing.
            view.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(view);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    private void showOffline() {
        // The flag is set first so that the onPageFinished following the error keeps the offline
        // panel up.
        pageHadError = true;
        progress.setVisibility(View.GONE);
        swipe.setRefreshing(false);
        webView.setVisibility(View.GONE);
        offlinePanel.setVisibility(View.VISIBLE);
    }

    private void reloadStart() {
        pageHadError = false;
        offlinePanel.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(START_URL);
    }

    private void openAbout(View v) {
        startActivity(new Intent(this, AboutActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseResult yields null when the chooser is cancelled, which the page receives as no
        // files chosen; the callback is cleared afterwards so it is answered only once.
        if (requestCode == FILE_CHOOSER_REQUEST) {
            Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView's back/forward list in the same Bundle that onCreate later hands to
        // restoreState.
        webView.saveState(outState);
    }

    @Override
    public void onPause() {
        // При уходе в фон сохраняем куки на диск.
        CookieManager.getInstance().flush();
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Detaches the WebView from its container before destroying it; the field is then set
            // to null, which the guard above checks.
            FrameLayout host = findViewById(AppResources.id.web_container);
            if (host != null) host.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
