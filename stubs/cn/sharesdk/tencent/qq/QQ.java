// Stand-in for ShareSDK (not served by any registry): the name of the QQ sharing platform,
// for ShareSDK.getPlatform.
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
