// Stand-in for the MagicWindow deep-link SDK (not served by any registry): what a route runs, with
// the link's query parameters, the link and the context it was routed in.
package cn.magicwindow.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MLinkCallback {

    void execute(Map<String, String> params, Uri uri, Context context);
}
