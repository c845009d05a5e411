// Stand-in for ShareSDK (not served by any registry): the name of the WeChat (friends) sharing platform,
// for ShareSDK.getPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
