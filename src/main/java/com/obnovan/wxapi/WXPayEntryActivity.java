/*
 * Receives WeChat's answer to a payment request and reports whether the order really got paid.
 * Intents go through the opensdk as in the login callback, and any answer that is not a pay answer
 * closes the activity unreported. A failed or cancelled answer, or one that arrives while entityId
 * is null, is reported as failed at once. A successful answer is checked on a worker thread
 * through ShoppingManagement.getOrderStatues, and the result is reported on the UI thread.
 * report() tells the listeners and closes the activity.
 */
package com.obnovan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调：WeChat returns the pay answer here. A "paid" answer counts only when the shop
 * server confirms the order (entityId) is paid; anything else is reported as failed to the
 * screen that registered PayResult / PaySuccessful.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /** The order being paid, set by the confirm-order screen before it calls WeChat. */
    public static String entityId;
    /** The group-buy of the order, if any. */
    public static String tuanId;

    /**
     * Both listeners are static and hold one screen each; a success reaches both, a failure only
     * PayResult.
     */
    private static PayResult payResult;
    private static PaySuccessful paySuccessful;

    private IWXAPI api;

    public interface PayResult {
        void successful();

        void failed();
    }

    public interface PaySuccessful {
        void successful();
    }

    public static void setPayResult(PayResult l) {
        payResult = l;
    }

    public static void setPaySuccessful(PaySuccessful l) {
        paySuccessful = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay answers are handled here; anything else closes without calling either listener.
        if (baseResp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            finish();
            return;
        }
        // With no order to check, even an OK answer counts as failed.
        if (baseResp.errCode != BaseResp.ErrCode.ERR_OK || entityId == null) {
            report(false);
            return;
        }
        // Copied before the thread starts, so a later change of the static field cannot switch the
        // order being checked.
        final String orderId = entityId;
        new Thread() {
            @Override
            public void run() {
                // The server's order status, not WeChat's errCode, decides success.
                final boolean paid = ShoppingManagement.getInstance().getOrderStatues(orderId).status;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        report(paid);
                    }
                });
            }
        }.start();
    }

    /**
     * paid=true calls PayResult.successful then PaySuccessful.successful, each if registered;
     * paid=false calls only PayResult.failed, so a screen registered only as PaySuccessful never
     * hears of a failure. Either way the activity finishes.
     */
    private void report(boolean paid) {
        if (paid) {
            if (payResult != null) {
                payResult.successful();
            }
            if (paySuccessful != null) {
                paySuccessful.successful();
            }
        } else if (payResult != null) {
            payResult.failed();
        }
        finish();
    }
}
