/*
 * Runs on its own thread after WeChat returns an auth code. It trades the code for an open id
 * through AccountInfoManagement.getOpenId, then starts CheckRegisterThread if an id came back, or
 * restarts WeChat login on the activity if it is empty.
 */
package com.obnovan.gotoneshopping.activity;

import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.StateInfo;

class OpenIdFetchThread extends Thread{

    final OpenIdRequestCallback callback;
    final String code;

    OpenIdFetchThread(final OpenIdRequestCallback callback, final String code){
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run(){
        final StateInfo openIdInfo = AccountInfoManagement.getInstance(callback.activity).getOpenId(code);
        if(!openIdInfo.openId.isEmpty()){
            new CheckRegisterThread(this, openIdInfo).start();
        }else{
            callback.activity.loginWX();
        }
    }
}
