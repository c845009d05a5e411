// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): a payment
// request's fields as the app fills them.
package com.tencent.mm.sdk.modelpay;

public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
