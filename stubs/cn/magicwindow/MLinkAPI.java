// Stand-in for the MagicWindow deep-link SDK (not served by any registry): a local router. A URI's
// key is its host (jjglobal://store?store_id=1, the scheme the manifest gives WelcomeActivity) or
// else its first path segment (https://links/store?id=1);
// the callback registered for that key runs with the URI's query parameters, otherwise the default
// callback does. There is no app-store (YYB) link to resume, so checkYYB reports failure.
package cn.magicwindow;

import android.content.Context;
import android.net.Uri;

import cn.magicwindow.mlink.MLinkCallback;
import cn.magicwindow.mlink.YYBCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MLinkAPI {

    private final Map<String, MLinkCallback> callbacks = new HashMap<>();
    private MLinkCallback defaultCallback;

    MLinkAPI() {
    }

    public synchronized void register(String key, MLinkCallback callback) {
        callbacks.put(key, callback);
    }

    public synchronized void registerDefault(MLinkCallback callback) {
        defaultCallback = callback;
    }

    /**
     * Routes declared by annotation; the app declares none.
     */
    public void registerWithAnnotation(Context context) {
    }

    public void router(Context context, Uri uri) {
        MLinkCallback callback;
        synchronized (this) {
            callback = callbacks.get(uri.getHost());
            List<String> segments = uri.getPathSegments();
            if (callback == null && !segments.isEmpty()) {
                callback = callbacks.get(segments.get(0));
            }
            if (callback == null) {
                callback = defaultCallback;
            }
        }
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        callback.execute(params, uri, context);
    }

    public void checkYYB(Context context, YYBCallback callback) {
        callback.onFailed(context);
    }
}
