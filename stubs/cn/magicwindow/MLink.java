// Stand-in for the MagicWindow deep-link SDK (not served by any registry): the older entry point.
// There is no app-store (YYB) link to resume here, so checkYYB does nothing.
package cn.magicwindow;

import android.content.Context;

public class MLink {

    private static final MLink INSTANCE = new MLink();

    public static MLink getInstance(Context context) {
        return INSTANCE;
    }

    public void checkYYB() {
    }
}
