// Stand-in for the MagicWindow deep-link SDK (not served by any registry): the SDK's settings; the
// stand-in has none.
package cn.magicwindow;

import android.content.Context;

public class MWConfiguration {

    public MWConfiguration(Context context) {
    }
}
