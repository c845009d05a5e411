// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): the calls the
// app makes to the WeChat app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(PayReq request);
}
