package company.barter.team;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * Test stand-in for the system WebView's provider, which Robolectric lacks: its statics turn a
 * file chooser's result code and intent into the picked files, the part that
 * WebChromeClient.FileChooserParams.parseResult asks the host for.
 */
final class FileChooserProvider {

    private FileChooserProvider() {
    }

    static void install() throws ReflectiveOperationException {
        Object statics = proxy(WebViewFactoryProvider.Statics.class, (proxy, method, args) ->
                "parseFileChooserResult".equals(method.getName())
                        ? parse((Integer) args[0], (Intent) args[1]) : null);
        Object provider = proxy(WebViewFactoryProvider.class, (proxy, method, args) ->
                "getStatics".equals(method.getName()) ? statics : null);
        Field instance = WebViewFactory.class.getDeclaredField("sProviderInstance");
        instance.setAccessible(true);
        instance.set(null, provider);
    }

    private static Uri[] parse(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return null;
        return new Uri[] {data.getData()};
    }

    private static Object proxy(Class<?> type, java.lang.reflect.InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }
}
