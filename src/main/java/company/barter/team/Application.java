/*
 * Runs once per process start, before any activity, turning WebView remote debugging off app-wide.
 */
package company.barter.team;

import android.webkit.WebView;

/**
 * Отключаем DevTools/remote debugging WebView.
 */
public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        WebView.setWebContentsDebuggingEnabled(false);
    }
}
