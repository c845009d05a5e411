// Stand-in for the MagicWindow deep-link SDK (not served by any registry): the result of looking for
// a link kept by the app store (YYB) across the install.
package cn.magicwindow.mlink;

import android.content.Context;

public interface YYBCallback {

    void onFailed(Context context);

    void onSuccess();
}
