/*
 * Lists orders that are waiting for payment. A worker thread fetches the combined order lists, and
 * handler then calls initView on the UI thread. initView shows noPayOrderList through
 * UnPaymentAdapter, or an empty panel when that list is null or empty. goFragmentOnClick returns
 * to MainActivity, and both back paths end with result code 1.
 */
package com.obnovan.gotoneshopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.UnPaymentAdapter;
import com.obnovan.gotoneshopping.capability.models.OrdersInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;

/**
 * 待付款订单
 */
public class UnpaymentOrderActivity extends Activity {
	private OrdersInfo ordersInfo;
	
	/**
	 * Any message triggers initView; the single message comes from the loading thread once
	 * ordersInfo is assigned.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initView();
		}
	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unpayment_order);
        new Thread(){
			@Override
			public void run() {
				ordersInfo = ShoppingManagement.getInstance().getOrderList(0, 999, -1);
				handler.sendEmptyMessage(1);
			}
		}.start();
    }
	
	private void initView(){
		LinearLayout loadingPanel = (LinearLayout)findViewById(R.id.loading_panel);
		loadingPanel.setVisibility(View.GONE);
		// The loading panel is hidden before either the empty panel or the list is shown.
		if(ordersInfo.noPayOrderList == null || ordersInfo.noPayOrderList.size() == 0){
			LinearLayout searchNoItem = (LinearLayout) findViewById(R.id.search_no_item);
			searchNoItem.setVisibility(View.VISIBLE);
		} else {
			ListView unpaymentOrderList = (ListView) findViewById(R.id.unpayment_order_list);
			UnPaymentAdapter adapter = new UnPaymentAdapter(this, ordersInfo.noPayOrderList);
			unpaymentOrderList.setAdapter(adapter);
			unpaymentOrderList.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onBackPressed() {
		setResultCode();
	}
	
	/**
	 * 逛一逛，回到主界面
	 * @param view
	 */
	public void goFragmentOnClick(View view){
		// finish runs before the main screen starts, so this screen is dropped from the stack, and
		// CLEAR_TOP removes whatever sits above MainActivity.
		finish();
		Intent intent = new Intent(UnpaymentOrderActivity.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	/**
	 * 点击退出，返回我的界面
	 * @param view
	 */
	public void backOnclick(View view){
		setResultCode();
	}
	
	private void setResultCode(){
		setResult(1);
		// Result code 1 is shared by the back key and the back button.
		finish();
	}
}
