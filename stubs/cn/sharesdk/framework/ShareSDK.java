// Stand-in for ShareSDK (not served by any registry): gives the sharing platform of a name; there is
// no loop-share (link-back) data.
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static HashMap<String, Object> getCustomDataFromLoopShare() {
        return new HashMap<>();
    }
}
