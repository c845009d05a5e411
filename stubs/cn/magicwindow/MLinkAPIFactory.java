// Stand-in for the MagicWindow deep-link SDK (not served by any registry): every call gives the one
// router of the process, so routes registered on one screen serve the others.
package cn.magicwindow;

import android.content.Context;

public class MLinkAPIFactory {

    private static final MLinkAPI API = new MLinkAPI();

    public static MLinkAPI createAPI(Context context) {
        return API;
    }
}
