/*
 * Receives the WeChat auth code from WXEntryActivity and starts an OpenIdFetchThread with it,
 * carrying the login activity and the showUnregister flag that the later threads read.
 */
package com.obnovan.gotoneshopping.activity;

import com.obnovan.wxapi.WXEntryActivity;

class OpenIdRequestCallback implements WXEntryActivity.RequestWXForOpenId {

    final LoginActivity activity;
    final boolean showUnregister;

    OpenIdRequestCallback(final LoginActivity activity, final boolean showUnregister){
        this.activity = activity;
        this.showUnregister = showUnregister;
    }

    @Override
    public void successOpenId(String code) {
        new OpenIdFetchThread(this, code).start();
    }
}
