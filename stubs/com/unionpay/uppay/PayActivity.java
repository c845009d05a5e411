// Stand-in for the UnionPay payment SDK (not served by any registry): the SDK's payment screen. The
// stand-in never pays: started anyway, it closes at once with RESULT_CANCELED.
package com.unionpay.uppay;

import android.app.Activity;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
