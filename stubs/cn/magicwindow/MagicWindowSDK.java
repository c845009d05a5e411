// Stand-in for the MagicWindow deep-link SDK (not served by any registry): initialisation needs no
// work, as routing is all local (MLinkAPI).
package cn.magicwindow;

public class MagicWindowSDK {

    public static void initSDK(MWConfiguration configuration) {
    }
}
