/*
 * Runs the last step of WeChat sign-in on its own thread. It hands the open id from
 * OpenIdFetchThread to AccountInfoManagement.checkWXRegister, toasts the returned message, and
 * then restarts WeChat login on the LoginActivity.
 */
package com.obnovan.gotoneshopping.activity;

import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.helper.Content;

class CheckRegisterThread extends Thread{

    final OpenIdFetchThread fetchThread;
    final StateInfo openIdInfo;

    CheckRegisterThread(final OpenIdFetchThread fetchThread, final StateInfo openIdInfo){
        this.fetchThread = fetchThread;
        this.openIdInfo = openIdInfo;
    }

    @Override
    public void run() {
        // The activity and the showUnregister flag come through the fetch thread's callback, so
        // this class keeps no reference to them itself.
        StateInfo info = AccountInfoManagement.getInstance(fetchThread.callback.activity).checkWXRegister("", openIdInfo.openId, fetchThread.callback.showUnregister);
        Content.showAccountToast(0, fetchThread.callback.activity, info.msg);
        fetchThread.callback.activity.loginWX();
    }
}
