/*
 * Screen that only inflates its layout and returns result code 1 to the caller. Both the system
 * back key and the layout's back control leave through setResultCode.
 */
package com.obnovan.gotoneshopping.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.widget.OverrideOnDrawImageVIew;

public class MerchantCheckInActivity extends BaseActivity {
    public static final int MERCHANT_CHECK_ACTIVITY_PARAM=101;
    private static OverrideOnDrawImageVIew imageView;
    Bitmap bitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_check_in);
    }


    @Override
    void initView() {

    }

    @Override
    void initData() {

    }

    @Override
    public void onBackPressed() {
        setResultCode();
    }

    @Override
    public void backOnclick(View v) {
        setResultCode();
    }

    /**
     * The result has to be set before finish(), since finish() hands the current result code to
     * the caller.
     */
    private void setResultCode() {

        setResult(1);
        finish();
    }
}
