// Stand-in for ShareSDK (not served by any registry): the name of the WeChat Moments sharing platform,
// for ShareSDK.getPlatform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
