// Stand-in for ShareSDK (not served by any registry): the name of the Sina Weibo sharing platform,
// for ShareSDK.getPlatform.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
