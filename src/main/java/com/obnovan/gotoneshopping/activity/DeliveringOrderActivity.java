/*
 * Shows the shopper's shipped orders and routes each row's buttons to a review screen or a
 * tracking screen. onCreate fetches the combined order lists on a worker thread and then signals
 * handler. handleMessage builds the list on the UI thread, so ordersInfo is read only after that
 * message arrives. Leaving by the back key or the back button reports result code 1, while the
 * home button clears back to MainActivity.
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
import android.widget.Toast;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.DeliveringOrderAdapter;
import com.obnovan.gotoneshopping.capability.models.OrdersInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;

import java.io.Serializable;

/**
 * 已发货订单
 */
public class DeliveringOrderActivity extends Activity {
	/**
	 * Written by the loading thread and read in initView only after the handler message it sends.
	 */
	private OrdersInfo ordersInfo;
	
	/**
	 * Every message, whatever its what, rebuilds the view from ordersInfo.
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
        setContentView(R.layout.activity_delivered_order);

		new Thread(){
			@Override
			public void run() {
				// Fetches the combined order lists with arguments 0, 999 and -1; initView takes
				// deliveryOrderList from the result.
				ordersInfo = ShoppingManagement.getInstance().getOrderList(0, 999, -1);
				handler.sendEmptyMessage(1);
			}
		}.start();
    }
	
	private void initView(){
		LinearLayout loadingPanel = (LinearLayout)findViewById(R.id.loading_panel);
		loadingPanel.setVisibility(View.GONE);
		// A null or empty delivered list shows the empty panel instead of the list.
		if(ordersInfo.deliveryOrderList == null || ordersInfo.deliveryOrderList.size() == 0){
			LinearLayout searchNoItem = (LinearLayout) findViewById(R.id.search_no_item);
			searchNoItem.setVisibility(View.VISIBLE);
		} else {
			ListView deliveringOrderListview = (ListView) findViewById(R.id.delivering_order_listview);
			DeliveringOrderAdapter adapter = new DeliveringOrderAdapter(this, ordersInfo.deliveryOrderList);
			deliveringOrderListview.setAdapter(adapter);
			deliveringOrderListview.setVisibility(View.VISIBLE);
			// The review button opens CommentOrderActivity with the tapped order as an extra.
			adapter.setOrderReviewButtonOnclickListener(new DeliveringOrderAdapter.OrderReviewButtonOnclickListener() {

				@Override
				public void onClick(View view, int position) {
					Intent intent = new Intent(DeliveringOrderActivity.this,CommentOrderActivity.class);
					intent.putExtra("OrderInfo", ordersInfo.deliveryOrderList.get(position));
					startActivityForResult(intent, 1);
				}
			});

			adapter.setLogisticButtonOnclickListener(new DeliveringOrderAdapter.LogisticButtonOnclickListener() {
				@Override
				public void onClick(View view, int position) {
					// Routing depends on the tracking entries. One entry opens the native tracking
					// screen for company codes valueway and epanex and the web view for any other,
					// passing the code, id and name. More than one entry opens
					// CheckLogisticsActivity with the whole list. No entries shows an error toast.
					Intent intent = null;
					//判断查询物流跳转的界面
					if(ordersInfo.deliveryOrderList.get(position).trackList != null && ordersInfo.deliveryOrderList.get(position).trackList.size() > 0){
						if(ordersInfo.deliveryOrderList.get(position).trackList.size() == 1){
							if(ordersInfo.deliveryOrderList.get(position).trackList.get(0).companyCode.equals("valueway")){
								intent = new Intent(DeliveringOrderActivity.this,LogisticServiceActivity.class);
							} else if(ordersInfo.deliveryOrderList.get(position).trackList.get(0).companyCode.equals("epanex")){
								intent = new Intent(DeliveringOrderActivity.this,LogisticServiceActivity.class);
							}else {
								intent = new Intent(DeliveringOrderActivity.this,LogisticWebViewServiceActivity.class);
							}
							intent.putExtra("companyCode", ordersInfo.deliveryOrderList.get(position).trackList.get(0).companyCode);
							intent.putExtra("trackID", ordersInfo.deliveryOrderList.get(position).trackList.get(0).trackID);
							intent.putExtra("companyName", ordersInfo.deliveryOrderList.get(position).trackList.get(0).companyName);
						} else if(ordersInfo.deliveryOrderList.get(position).trackList.size() > 1){
							intent = new Intent(DeliveringOrderActivity.this,CheckLogisticsActivity.class);
							// The list is cast to Serializable for putExtra, so the concrete list
							// type must implement it or the cast throws.
							intent.putExtra("trackList", (Serializable)ordersInfo.deliveryOrderList.get(position).trackList);
						}
						if(intent != null){
							startActivityForResult(intent, 1);
						}
					} else {
						Toast.makeText(DeliveringOrderActivity.this, "物流信息有误", Toast.LENGTH_SHORT).show();
					}
					
				}
			});
		}
	}
	/**
	 * 回到主界面
	 * @param view
	 */
	public void goHomeFragmentOnClick(View view){
		// finish runs first so this screen is not left in the stack; CLEAR_TOP then removes the
		// activities above an existing MainActivity before it is shown.
		finish();
		Intent intent = new Intent(DeliveringOrderActivity.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		// The back key reports the same result as the back button.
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
