/*
 * Lists orders that are waiting to ship. onCreate loads the combined order lists on a worker
 * thread, and handler then calls initView on the UI thread. initView shows either the unfilled
 * orders through UnPaymentAdapter or an empty panel whose link returns to MainActivity. The back
 * key and the back button both end the screen with result code 1.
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
import android.widget.TextView;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.UnPaymentAdapter;
import com.obnovan.gotoneshopping.capability.models.OrdersInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;

/**
 * 待发货订单
 */
public class UnfilledOrderActivity extends Activity {
	private OrdersInfo ordersInfo;
	
	/**
	 * Any message rebuilds the view; the worker thread sends one only after ordersInfo is set,
	 * which initView depends on.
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
        setContentView(R.layout.activity_unfilled_order);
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
		// A null or empty list shows the empty panel and wires its link back to the main screen.
		if(ordersInfo.unfilledOrderList == null || ordersInfo.unfilledOrderList.size() == 0){
			LinearLayout searchNoItem = (LinearLayout) findViewById(R.id.search_no_item);
			searchNoItem.setVisibility(View.VISIBLE);
			TextView goGo = (TextView)findViewById(R.id.go_go);
			goGo.setClickable(true);
			goGo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
					Intent intent = new Intent(UnfilledOrderActivity.this,MainActivity.class);
					// CLEAR_TOP removes the activities above an existing MainActivity in the task
					// before it is shown.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
		} else {
			ListView unpaymentOrderList = (ListView) findViewById(R.id.unfilled_order_list);
			// The unpaid-order adapter is reused for the unfilled list.
			UnPaymentAdapter adapter = new UnPaymentAdapter(this, ordersInfo.unfilledOrderList);
			unpaymentOrderList.setAdapter(adapter);
			unpaymentOrderList.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onBackPressed() {
		setResultCode();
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
		finish();
	}
}
