/*
 * Runs the order confirmation screen. A worker thread loads the order view, the payment methods
 * and the usable coupon count, then MyHandler fills in the address, item list, totals, vouchers
 * and pay-method rows on the UI thread. Tapping buy checks the phone number, the amount and the
 * instalment plan, then asks ShoppingManagement on a background thread for an order, passing the
 * pay way, address id, ID number and plan code. The reply starts WeChat or Alipay payment, or the
 * instalment web view, and each route ends in paySuccessful or payFailed, which open the next
 * screen and finish. Worker threads and UI callbacks share confirmOrderAddressInfo,
 * selectAddressInfo, stateInfo, payWay and code.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.ConfirmItemAdapter;
import com.obnovan.gotoneshopping.capability.models.AddressInfo;
import com.obnovan.gotoneshopping.capability.models.BaiTiaoInfo;
import com.obnovan.gotoneshopping.capability.models.BatiTiaoOrderStateInfo;
import com.obnovan.gotoneshopping.capability.models.PaymentListInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.widget.ConfirmInstalMentRelativeLayout;
import com.obnovan.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConfirmOrderActivity extends BaseActivity{
	/**
	 * ButterKnife.bind in onCreate injects these views, so none of them can be touched before that
	 * call.
	 */
	@BindView(R.id.root_view)
	LinearLayout rootView;
	@BindView(R.id.scroll_view)
	ScrollView scrollView;

	@BindView(R.id.back)
	ImageView back;
	@BindView(R.id.voucher_layout)
	RelativeLayout voucherLayout;
	@BindView(R.id.person)
	TextView person;
	@BindView(R.id.vouchers_price)
	TextView vouchersPrice;
	@BindView(R.id.toplayout)
	RelativeLayout toplayout;
	@BindView(R.id.payway_linearlayout)
	LinearLayout paywayLinearlayout;
	@BindView(R.id.alipay_select)
	CheckBox alipaySelect;
	@BindView(R.id.alipay_layout)
	RelativeLayout alipayLayout;
	@BindView(R.id.weixin_select)
	CheckBox weixinSelect;
	@BindView(R.id.weixin_layout)
	RelativeLayout weixinLayout;
	@BindView(R.id.union_select)
	CheckBox unionSelect;
	@BindView(R.id.baitiao_select)
	CheckBox baitiaoSelect;
	@BindView(R.id.baitiao_layout)
	RelativeLayout baitiaoLayout;
	@BindView(R.id.instalment_info_layout)
	ConfirmInstalMentRelativeLayout instalmentInfoLayout;
	@BindView(R.id.no_baitiao_layout)
	RelativeLayout noBaitiaoLayout;
	@BindView(R.id.no_balance_layout)
	RelativeLayout noBalanceLayout;
	@BindView(R.id.no_balance_text)
	TextView noBalanceText;
	@BindView(R.id.purchase_now)
	TextView purchaseNow;
	@BindView(R.id.inner_total_price)
	TextView innerTotalPrice;
	@BindView(R.id.address)
	TextView address;
	@BindView(R.id.comfirme_order_list)
	ExpandableListView expandableList;
	@BindView(R.id.total_price)
	TextView totalPrice;
	@BindView(R.id.new_addredd_layout)
	RelativeLayout newAddreddLayout;
	@BindView(R.id.show_address_layout)
	RelativeLayout showAddressLayout;
	@BindView(R.id.tel_number)
	TextView telNumber;
	@BindView(R.id.middle_linearlayout)
	LinearLayout middleLinearlayout;
	@BindView(R.id.payway)
	TextView payway;
	@BindView(R.id.new_address_image)
	ImageButton newAddressImage;
	@BindView(R.id.voucher_count)
	TextView voucherCount;
	@BindView(R.id.voucher_text)
	TextView voucherText;
	@BindView(R.id.exchange_voucher)
	TextView exchangeVoucher;
	@BindView(R.id.voucher_main_layout)
	LinearLayout voucherMainLayout;
	@BindView(R.id.loading_panel)
	LinearLayout loadingPanel;
	@BindView(R.id.bottom_linearlayout)
	RelativeLayout bottomLinearlayout;
	@BindView(R.id.id_number)
	TextView idNumber;

	@BindView(R.id.background)
	ImageView background;
	@BindView(R.id.fore)
	ImageView fore;
	@BindView(R.id.middle)
	ImageView middle;
	@BindView(R.id.main_linearlayout)
	LinearLayout mainLinearlayout;
	@BindView(R.id.internet_error_linearlayout)
	LinearLayout internetErrorLinearlayout;

	/**
	 * Rebuilt on every initAdapter call, so it always wraps the current
	 * confirmOrderAddressInfo.list.
	 */
	private ConfirmItemAdapter confirmItemAdapter;
	/**
	 * Replaced by worker threads in initData, refreshData and the new-address result, and read on
	 * the UI thread only after a handler message arrives. An empty list inside it is treated as a
	 * failed load.
	 */
	private ShoppingManagement.ConfirmOrderAddressInfo confirmOrderAddressInfo;
	private PaymentListInfo paymentListInfo;
	/**
	 * Address returned by ManageAddressActivity. When it is non-null it takes the place of
	 * confirmOrderAddressInfo.addressInfo wherever this class picks an address.
	 */
	private AddressInfo selectAddressInfo;
	/**
	 * Result of the latest getOrderId call. startWebView, requestOrderStatues, paySuccessful and
	 * payFailed all read it, so they may run only after an order has been created.
	 */
	private StateInfo stateInfo;
	/**
	 * Status codes for showExchangeDialog. Any value other than 0, 1 or 2 shows the repeat text.
	 */
	private int EXCHANGE_APPLY = 0;   //折扣券可以申请
	private int EXCHANGE_ONLY = 1;   //折扣券只能兑换
	private int EXCHANGE_ERROR = 2; //兑换码错误
	private int EXCHANGE_APPLY_REPEAT = 3;   //兑换码已被申请过
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	private static final int REQUEST_NEW_ADDRESS = 1;
	private static final int REQUEST_ADDRESS_MANAGEMENT = 2;
	private static final int REQEUST_VOUCHER = 3;
	private static final int REQEUST_BATITIAO = 4;
	/**
	 * Message codes handled by MyHandler. TYPE_REFRESHED is sent by refreshData and the others by
	 * initData, buyBtnOnClick and the new-address result.
	 */
	private static final int MSG_RETURN_ORDER_VIEW=1;
	private static final int MSG_RETURN_ORDER_ID=2;
	private static final int MSG_TOAST_NO_ADDRESS=3;
	private static final int MSG_REFRESH_ORDER_VIEW=4;
	private static final int MSG_TOAST_POINT_PAY_RESULT=5;
	private static final int TYPE_REFRESHED=99;
	private static final int MSG_REQUEST_WEBVIEW=6;
	/**
	 * totalCanApply from couponList. A value of zero or less hides the voucher count badge.
	 */
	private int voucherCountNumber;
	/**
	 * Comes from the "isGroup" intent extra. When true, initView hides the voucher section.
	 */
	private boolean isGroup;
	/**
	 * Set when the voucher input is tapped or focused. The root layout listener consumes it once,
	 * scrolling to the bottom when the layout shrinks.
	 */
	private boolean voucherTextIsClick;
	/**
	 * Pay-method key sent to getOrderId. The checkbox listener sets "alipayapp", "weixinapp",
	 * "baitiao" or "unionpay", and the Alipay branch for orders abroad overwrites it with
	 * "alipayappex".
	 */
	private String payWay = "weixinapp";
	/**
	 * Becomes true once initView finds a non-blank totalPoint. Buying then skips the amount check
	 * and any payment step.
	 */
	private boolean isUsePoint=false;
	/**
	 * Blocks a second order thread while one is still running. Each branch of that thread clears
	 * it again when it is done.
	 */
	private boolean isClick=false;
	/**
	 * Step counter for the shake animation on the ID error text. It is reset to 2 on every
	 * rejected entry, and steps 2 to 6 run before it stops.
	 */
	private int setListenerTime = 2;
	private boolean isAnimationEnd = false;
	/**
	 * Duration in milliseconds of each shake step.
	 */
	private int animationSecond = 100;
	/**
	 * Instalment plan code. It starts from the "code" intent extra, changes when a plan is tapped,
	 * and is cleared when the credit balance is too low. The "baitiao" pay way needs it to be
	 * non-empty.
	 */
	private String code = "";

	/**
	 * 用来接收支付宝的支付结果
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Created in onCreate. It is registered again with the app id the server returns before each
	 * payment request.
	 */
	private IWXAPI msgApi;
	/**
	 * Created on the main thread, so Alipay results posted from the pay thread are handled there.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					@SuppressWarnings("unchecked")
					Map<String, String> result = (Map<String, String>) msg.obj;
					Log.e("resultInfo",result.get("result")+" end");
					String resultStatus = result.get("resultStatus");
					// Only resultStatus "9000" counts as success. Every other status, "8000"
					// included, ends in payFailed after its toast.
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(ConfirmOrderActivity.this, "支付成功",Toast.LENGTH_SHORT).show();
						paySuccessful();
					} else {
						Toast.makeText(ConfirmOrderActivity.this, "支付失败",Toast.LENGTH_SHORT).show();
						// 判断resultStatus 为非“9000”则代表可能支付失败
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(ConfirmOrderActivity.this, "支付结果确认中",Toast.LENGTH_SHORT).show();
							payFailed();
						} else {
							Toast.makeText(ConfirmOrderActivity.this, "支付失败",Toast.LENGTH_SHORT).show();
							payFailed();
						}
					}
					break;
				}
			}
		};
	};

	/**
	 * MyHandler keeps the activity only through a WeakReference, so messages queued by worker
	 * threads do not keep a finished screen alive. Messages that arrive after it has been
	 * collected are dropped.
	 */
	private MyHandler handler=new MyHandler(this);
	private static class MyHandler extends  Handler{
		private final WeakReference<ConfirmOrderActivity> mActivty;
		private MyHandler(ConfirmOrderActivity activty){
			mActivty=new WeakReference<ConfirmOrderActivity>(activty);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ConfirmOrderActivity activty=mActivty.get();
			if (activty==null){

			}else{
				switch (msg.what){
					// Sent after refreshData. This rebuilds the whole view and shows the discount
					// with its sign flipped, formatted as "#.00": a discount of -12.5 shows
					// "-￥12.50".
					case TYPE_REFRESHED:
						if (activty.confirmOrderAddressInfo.list.size() > 0) {
							activty.initView();
							activty.initAdapter();
							if (activty.confirmOrderAddressInfo.discount != 0) {
								activty.vouchersPrice.setText( "-￥"+new DecimalFormat("#.00").format(-activty.confirmOrderAddressInfo.discount));
							} else {
								activty.vouchersPrice.setText("去选择");
							}
							if (activty.confirmOrderAddressInfo.baiTiaoInfoList != null && activty.confirmOrderAddressInfo.baiTiaoInfoList.size() > 0) {
								activty.initInstalMentLayout();
							}
						} else {
							Toast.makeText(activty, "加载失败", Toast.LENGTH_SHORT).show();
						}
						break;
					// First load from onCreate or the BaseActivity initData hook.
					case MSG_RETURN_ORDER_VIEW:
						activty.initView();
						activty.initAdapter();
						break;
					// Result of getOrderId. On success, payWay picks WeChat for either WeChat key
					// and Alipay for every other value. On failure the server message, or a
					// generic text when it is empty, is toasted and the buy bar is enabled again.
					case MSG_RETURN_ORDER_ID:
						StateInfo infos = (StateInfo) msg.obj;
						if (infos.message.equals("")) {
							infos.message = activty.getString(R.string.loading_error_text);
						}
						if (infos.status) {
							if (activty.payWay.equals("weixinapp") || activty.payWay.equals("weixinappos")) {
								activty.werixinPay(infos);
								WXPayEntryActivity.tuanId = infos.tuanId;
							} else {
								activty.alipay(infos);
							}
						} else {
							Toast.makeText(activty, infos.message, Toast.LENGTH_SHORT).show();
							activty.bottomLinearlayout.setEnabled(true);
						}
						break;
					case MSG_TOAST_NO_ADDRESS:
						Toast.makeText(activty, activty.getString(R.string.no_address), Toast.LENGTH_SHORT).show();
						break;
					case MSG_TOAST_POINT_PAY_RESULT:
						activty.paySuccessful();
						break;
					// Sent after a new address was added. Only the address block is redrawn, while
					// the items and totals keep their earlier values.
					case MSG_REFRESH_ORDER_VIEW:
						activty.startLoading(activty.background, activty.middle, activty.fore);
						activty.initAddressView();
						activty.loadingFinish();
						activty.mainLinearlayout.setVisibility(View.VISIBLE);
						break;
					case MSG_REQUEST_WEBVIEW:
						activty.startWebView();
						break;
				}
			}
		}
	}

	//打开webVIew
	private void startWebView() {
		Intent intent = new Intent(this, BaiTiaoWebViewActivity.class);
		intent.putExtra("title", "");
		intent.putExtra("iconUrl",stateInfo.baitiao);
		startActivityForResult(intent, REQEUST_BATITIAO);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirme_order);
		ButterKnife.bind(this);
		initBase(loadingPanel, mainLinearlayout, internetErrorLinearlayout);
		startLoading(background, middle, fore);
		msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		Bundle bundle=getIntent().getExtras();
		code= bundle.getString("code", "");
		isGroup= bundle.getBoolean("isGroup");
		initData(false);
	}
	/**
	 * Makes three blocking ShoppingManagement calls off the main thread. isRefresh only decides
	 * which message is sent, and MSG_REFRESH_ORDER_VIEW redraws just the address.
	 */
	private void initData(boolean isRefresh){
		new Thread() {
			public void run() {
				confirmOrderAddressInfo = ShoppingManagement.getInstance().getOrderView();
				paymentListInfo = ShoppingManagement.getInstance().getPaymentListInfo();
				voucherCountNumber = ShoppingManagement.getInstance().couponList().totalCanApply;
				if (!isRefresh) {
					handler.sendEmptyMessage(MSG_RETURN_ORDER_VIEW);
				}else{
					handler.sendEmptyMessage(MSG_REFRESH_ORDER_VIEW);
				}
			}

		}.start();
	}
	/**
	 * The back key sets the same result as backOnclick before finishing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Content.RESULT_CONFIRM_ORDER_ACTIVITY);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Checks in order: the phone number of the chosen address must have 11 characters, a money
	 * order must have a non-zero total, and the instalment pay way needs a plan code. Only after
	 * that does a worker create the order.
	 */
	public void buyBtnOnClick(View view) {
		if(selectAddressInfo!=null){
			if(selectAddressInfo.telephone.length()!=11){
				Toast.makeText(this, "地址中的手机号不正确，请修改后再继续下单", Toast.LENGTH_SHORT).show();
				return;
			}
		}else if(confirmOrderAddressInfo.addressInfo!=null){
			if(confirmOrderAddressInfo.addressInfo.telephone.length()!=11){
				Toast.makeText(this, "地址中的手机号不正确，请修改后再继续下单", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if (!isUsePoint) {
			if (confirmOrderAddressInfo.isAbord) {
				// Orders abroad refuse totals at or below 0.07, while domestic orders refuse only
				// an exact 0.
				if (ShoppingManagement.getInstance().totalPrice <= 0.07) {
					Toast.makeText(this, getString(R.string.noway), Toast.LENGTH_SHORT).show();
					return;
				}
			}else {
				if (ShoppingManagement.getInstance().totalPrice == 0) {
					Toast.makeText(this, getString(R.string.noway), Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		if (payWay.equals("baitiao") && code.equals("")) {
			Toast.makeText(this, "您还没有选择分期方案", Toast.LENGTH_SHORT).show();
			return;
		}
		// isClick stays true until the worker's branch finishes, so repeated taps do not create
		// duplicate orders.
		if(!isClick)
		{
			isClick=true;
			new Thread(){
				@Override
				public void run() {
					if (confirmOrderAddressInfo.addressInfo == null) {
						handler.sendEmptyMessage(MSG_TOAST_NO_ADDRESS);
						isClick=false;
					}else if(confirmOrderAddressInfo.isAbord
							&&(selectAddressInfo==null?confirmOrderAddressInfo.addressInfo.idNumber==null
							:selectAddressInfo.idNumber==null)){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								initIDNumberDialog();
							}
						});
						isClick=false;
					}else if(isUsePoint){
						// For domestic point orders the default address's ID number is cleared, so
						// null is sent unless a selected address carries one.
						if (!confirmOrderAddressInfo.isAbord) {
							confirmOrderAddressInfo.addressInfo.idNumber = null;
						}
						stateInfo = ShoppingManagement.getInstance().getOrderId((selectAddressInfo==null?
								confirmOrderAddressInfo.addressInfo:selectAddressInfo).addressId, null,(selectAddressInfo==null?
								confirmOrderAddressInfo.addressInfo:selectAddressInfo).idNumber,null);
						// Point orders have no payment step. payWay and code go to getOrderId as
						// null, and success is reported straight away when the order is accepted.
						if (stateInfo.status) {
							handler.sendEmptyMessage(MSG_TOAST_POINT_PAY_RESULT);
						} else {
							// A rejected point order goes through MSG_RETURN_ORDER_ID, which
							// toasts the message and enables the buy bar again.
							Message message = Message.obtain();
							message.obj = stateInfo;
							message.what = MSG_RETURN_ORDER_ID;
							handler.sendMessage(message);
						}
						isClick=false;
						BehaviorContent.getInstance().settleOrderPay(ConfirmOrderActivity.this,stateInfo.orderId,"");
					}else {
						// Instalment orders send the ID number only for orders abroad, always pass
						// the plan code, and then ask the handler to open the instalment web view.
						if(payWay.equals("baitiao")){
							if (confirmOrderAddressInfo.isAbord) {
								stateInfo = ShoppingManagement.getInstance().getOrderId((selectAddressInfo==null?
										confirmOrderAddressInfo.addressInfo:selectAddressInfo).addressId, payWay,(selectAddressInfo==null?
										confirmOrderAddressInfo.addressInfo:selectAddressInfo).idNumber,code);
							} else {
								stateInfo = ShoppingManagement.getInstance().getOrderId((selectAddressInfo==null?
										confirmOrderAddressInfo.addressInfo:selectAddressInfo).addressId, payWay, null,code);
							}
							handler.sendEmptyMessage(MSG_REQUEST_WEBVIEW);
						}else if(payWay.equals("weixinapp")){
							// isWXAppInstalled is checked before any order is created, so no order
							// is made when WeChat is missing.
							if (!msgApi.isWXAppInstalled()) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(ConfirmOrderActivity.this,"您没有安装微信", Toast.LENGTH_SHORT).show();
										isClick=false;
									}
								});
							}else {
								if (confirmOrderAddressInfo.isAbord) {
									// Orders abroad send "weixinappos" as the pay way. The field
									// keeps "weixinapp" for any later tap on this screen, and the
									// MSG_RETURN_ORDER_ID case accepts both WeChat values.
									String osPayWay="weixinappos";
									stateInfo = ShoppingManagement.getInstance().getOrderId((selectAddressInfo==null?
											confirmOrderAddressInfo.addressInfo:selectAddressInfo).addressId, osPayWay,(selectAddressInfo==null?
											confirmOrderAddressInfo.addressInfo:selectAddressInfo).idNumber,null);
								} else {
									stateInfo = ShoppingManagement.getInstance().getOrderId((selectAddressInfo==null?
											confirmOrderAddressInfo.addressInfo:selectAddressInfo).addressId, payWay, null,null);
								}
								// The handler starts the WeChat request from stateInfo, and
								// settleOrderPay records the order id.
								Message message = Message.obtain();
								message.obj = stateInfo;
								message.what = MSG_RETURN_ORDER_ID;
								handler.sendMessage(message);
								BehaviorContent.getInstance().settleOrderPay(
										ConfirmOrderActivity.this,
										stateInfo.orderId,
										""
								);

								isClick=false;
							}
						}
						else {
							// Reached for "alipayapp" and "unionpay". For orders abroad payWay is
							// switched to "alipayappex" and stays that way for the rest of this
							// screen.
							if (confirmOrderAddressInfo.isAbord) {
								payWay="alipayappex";
								stateInfo = ShoppingManagement.getInstance().getOrderId((selectAddressInfo==null?
										confirmOrderAddressInfo.addressInfo:selectAddressInfo).addressId, payWay,(selectAddressInfo==null?
										confirmOrderAddressInfo.addressInfo:selectAddressInfo).idNumber,null);
							} else {
								stateInfo = ShoppingManagement.getInstance().getOrderId((selectAddressInfo==null?
										confirmOrderAddressInfo.addressInfo:selectAddressInfo).addressId, payWay, null,null);
							}
							Message message = Message.obtain();
							message.obj = stateInfo;
							message.what = MSG_RETURN_ORDER_ID;
							handler.sendMessage(message);
							BehaviorContent.getInstance().settleOrderPay(
									ConfirmOrderActivity.this,
									stateInfo.orderId,
									""
							);
							isClick=false;
						}
					}
				}
			}.start();
		}
	}

	/**
	 * Asks for the ID number. The trimmed input must have exactly 18 characters, or the error text
	 * shows and shakes. A valid number goes onto the selected address, or else the default one,
	 * and the address view is redrawn; no order is placed from here.
	 */
	private void initIDNumberDialog(){
		final AlertDialog dlgconfirm = new AlertDialog.Builder(ConfirmOrderActivity.this, R.style.MyDialog).create();
		final View view = LayoutInflater.from(ConfirmOrderActivity.this).inflate(R.layout.dialog_input_id_number, null);
		dlgconfirm.setView(view);
		dlgconfirm.show();
		dlgconfirm.setCanceledOnTouchOutside(false);
		Button confirm = (Button) view.findViewById(R.id.confirm);
		final TextView idNumberNotCorrect=(TextView)view.findViewById(R.id.id_number_not_correct);
		// First shake step, from -70 to 70 pixels. setAnimationListener then chains the smaller
		// steps.
		final TranslateAnimation animation = new TranslateAnimation(-70f, 70f, 0f, 0f);
		animation.setDuration(animationSecond);
		final EditText idNumber=(EditText)view.findViewById(R.id.id_number);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(idNumber.getText().toString().trim().length()!=18){
					idNumberNotCorrect.setVisibility(View.VISIBLE);
					idNumberNotCorrect.startAnimation(animation);
					// Restarts the chain from step 2 on each rejected entry, so a second mistake
					// shakes the text fully again.
					isAnimationEnd = false;
					setListenerTime = 2;
					setAnimationListener(animation, idNumberNotCorrect);
					return;
				}
				if(selectAddressInfo!=null){
					selectAddressInfo.idNumber=idNumber.getText().toString().trim();
				}else {
					confirmOrderAddressInfo.addressInfo.idNumber = idNumber.getText().toString().trim();
				}
				initAddressView();
				dlgconfirm.cancel();
			}
		});
	}

	/**
	 * Builds a new adapter on each call, switches it to points display when needed, and expands
	 * every group.
	 */
	private void initAdapter() {
		expandableList.setGroupIndicator(null);
		confirmItemAdapter = new ConfirmItemAdapter(this, confirmOrderAddressInfo.list);
		if(isUsePoint){
			confirmItemAdapter.setUsePoints(true);
		}
		expandableList.setAdapter(confirmItemAdapter);
		for(int i=0; i<confirmItemAdapter.getGroupCount(); i++){
			expandableList.expandGroup(i);
		}
		// Inside the page's ScrollView the list gets the height of all its rows, or only the first would show.
		Content.setListViewHeightBasedOnChildren(expandableList);
	}

	@Override
	void initData() {
		initData(false);
	}

	@Override
	void initView() {
		if (confirmOrderAddressInfo.list.size() != 0) {
			loadingFinish();
			mainLinearlayout.setVisibility(View.VISIBLE);
			// A count of zero or less hides the badge.
			if (voucherCountNumber <= 0) {
				voucherCount.setVisibility(View.GONE);
			} else {
				voucherCount.setVisibility(View.VISIBLE);
				voucherCount.setText(String.format(getString(R.string.voucher_count), voucherCountNumber));
				vouchersPrice.setText("去选择");
			}
			// Posted, so the scroll to the top runs after the new content has been laid out.
			scrollView.post(new Runnable() {
				public void run() {
					scrollView.scrollTo(0, 0);
				}
			});
			voucherText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					voucherTextIsClick = true;
				}
			});

			voucherText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						voucherTextIsClick = true;
					}
				}
			});
			if (isGroup) {
				voucherMainLayout.setVisibility(View.GONE);
			}

			// When the root's bottom edge moves up, for example from 1800 to 1100 as the keyboard
			// opens, and the voucher input was just used, this scrolls to the bottom once and
			// clears the flag.
			rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
										   int oldBottom) {
					if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > 0 && voucherTextIsClick) {
						voucherTextIsClick = false;
						scrollView.post(new Runnable() {
							public void run() {
								scrollView.scrollTo(0, scrollView.getHeight());
							}
						});
					}
				}
			});
			initAddressView();
			// A non-blank totalPoint switches the screen to points mode. The pay-method rows are
			// hidden, the total shows points, and the button reads as an exchange.
			if(!confirmOrderAddressInfo.totalPoint.trim().equals("")){
				paywayLinearlayout.setVisibility(View.GONE);
				setTotalPrice(confirmOrderAddressInfo.totalPoint+getString(R.string.image_points_format));
				purchaseNow.setText(getString(R.string.exchange_now));
				isUsePoint=true;
				bottomLinearlayout.setBackgroundResource(R.drawable.buy_by_point);
			}else {
				initPayway();
				setTotalPrice(String.format(ConfirmOrderActivity.this.getString(R.string.confirm_total_price),
						ShoppingManagement.getInstance().totalPrice));
				// Money orders register the success and failure callbacks that WXPayEntryActivity
				// calls after a WeChat payment.
				WXPayEntryActivity.setPayResult(new WXPayEntryActivity.PayResult() {
					@Override
					public void successful() {
						paySuccessful();
					}

					@Override
					public void failed() {
						payFailed();
					}
				});
			}
			if (confirmOrderAddressInfo.baiTiaoInfoList != null && confirmOrderAddressInfo.baiTiaoInfoList.size() > 0) {
				initInstalMentLayout();
			}
			// Hides the WeChat or Alipay row whose entry has active other than 1. A method missing
			// from the list keeps its row visible.
			for (PaymentListInfo.DataBean data : paymentListInfo.data) {
				if (data.method.equals("wepay")) {
					if (data.active != 1) {
						weixinLayout.setVisibility(View.GONE);
					}
				} else if (data.method.equals("alipay")) {
					if (data.active != 1) {
						alipayLayout.setVisibility(View.GONE);
					}
				}
			}
		} else {
			onBadNetwork();
		}
	}

	/**
	 * Shows the instalment row and its plans, then picks a state. A disabled account offers a
	 * sign-up page, a total above the balance shows the shortfall and falls back to WeChat, and
	 * otherwise the plans stay usable.
	 */
	private void initInstalMentLayout() {
		baitiaoLayout.setVisibility(View.VISIBLE);
		double price = ShoppingManagement.getInstance().totalPrice;
		changeInstalment();
		instalmentInfoLayout.setChildItems(confirmOrderAddressInfo.baiTiaoInfoList);
		instalmentInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each plan view carries its BaiTiaoInfo as its tag, and tapping one stores that
				// plan's code.
				code = ((BaiTiaoInfo) v.getTag()).code;
			}
		});
		if (code != null) {
			// Replays a tap on the child whose plan code matches, so an earlier choice is
			// highlighted again. Child i must match list entry i.
			for (int i = 0; i < confirmOrderAddressInfo.baiTiaoInfoList.size(); i++) {
				if (code.equals(confirmOrderAddressInfo.baiTiaoInfoList.get(i).code)) {
					View child = instalmentInfoLayout.getChildAt(i);
					instalmentInfoLayout.onClick(child);
				}
			}
		}
		if (confirmOrderAddressInfo.enabled && !code.equals("")) {
			instalmentInfoLayout.setVisibility(View.VISIBLE);
			noBaitiaoLayout.setVisibility(View.GONE);
		}
		if (!confirmOrderAddressInfo.enabled) {
			baitiaoSelect.setVisibility(View.GONE);
			noBaitiaoLayout.setVisibility(View.VISIBLE);
			noBaitiaoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ConfirmOrderActivity.this, WebViewActivity.class);
					intent.putExtra("title", "");
					intent.putExtra("iconUrl", Content.getUserInfoShare(ConfirmOrderActivity.this, "baitiao_url"));
					startActivityForResult(intent, 10);
				}
			});
			instalmentInfoLayout.setVisibility(View.GONE);
		} else if (price > confirmOrderAddressInfo.balance) {
			noBalanceLayout.setVisibility(View.VISIBLE);
			baitiaoSelect.setVisibility(View.GONE);
			noBaitiaoLayout.setVisibility(View.GONE);
			noBalanceText.setText("可用额度不足(￥" + confirmOrderAddressInfo.balance + ")");
			instalmentInfoLayout.setVisibility(View.GONE);
			code = "";
			payWay="weixinapp";
			initPayway();
		} else if (price < confirmOrderAddressInfo.balance) {
			noBalanceLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the display texts for each plan. Payment "100", terms 3 and fee 5 give "100×3期" and
	 * "服务费5元/期".
	 */
	private void changeInstalment() {
		for (BaiTiaoInfo info : confirmOrderAddressInfo.baiTiaoInfoList) {
			info.text1 = info.payment + "×" + info.terms + "期";
			info.text2 = "服务费" + info.fee + "元/期";
		}
	}

	/**
	 * The same total appears in two places on the screen.
	 */
	private void setTotalPrice(String price) {
		totalPrice.setText(price);
		innerTotalPrice.setText(price);
	}

	/**
	 * All four boxes share one listener. The preset is applied through performClick, which fires
	 * that listener and sets payWay. Any key other than the three named here selects WeChat.
	 */
	private void initPayway() {
		CompoundButton.OnCheckedChangeListener listener = new OnCheckedChangeListener();
		alipaySelect.setOnCheckedChangeListener(listener);
		weixinSelect.setOnCheckedChangeListener(listener);
		unionSelect.setOnCheckedChangeListener(listener);
		baitiaoSelect.setOnCheckedChangeListener(listener);
		if (payWay.equals("baitiao") || !code.equals("")) {
			baitiaoSelect.performClick();
			instalmentInfoLayout.setVisibility(View.VISIBLE);
		} else if (payWay.equals("weixinapp")) {
			weixinSelect.performClick();
			instalmentInfoLayout.setVisibility(View.GONE);
		} else if (payWay.equals("alipayapp")) {
			alipaySelect.performClick();
			instalmentInfoLayout.setVisibility(View.GONE);
		} else {
			weixinSelect.performClick();
		}
	}

	/**
	 * Ignores isChecked: it resets every box to the unselected background, sets the pay key and
	 * button text of the box that fired, then marks that box as selected.
	 */
	private class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			alipaySelect.setBackgroundResource(R.drawable.bar_shopping_no_selected);
			weixinSelect.setBackgroundResource(R.drawable.bar_shopping_no_selected);
			unionSelect.setBackgroundResource(R.drawable.bar_shopping_no_selected);
			baitiaoSelect.setBackgroundResource(R.drawable.bar_shopping_no_selected);
			if ((buttonView == alipaySelect)) {
				payway.setText(getString(R.string.alipay_select2));
				purchaseNow.setText(getString(R.string.purchase_now));
				payWay = "alipayapp";
				instalmentInfoLayout.setVisibility(View.GONE);
			} else if (buttonView == weixinSelect) {
				payway.setText(getString(R.string.weixin_select2));
				purchaseNow.setText(getString(R.string.purchase_now));
				payWay = "weixinapp";
				instalmentInfoLayout.setVisibility(View.GONE);
			} else if (buttonView == baitiaoSelect) {
				payway.setText("");
				purchaseNow.setText("立即分期");
				payWay = "baitiao";
				instalmentInfoLayout.setVisibility(View.VISIBLE);
			}

			if (buttonView == unionSelect) {
				payway.setText(getString(R.string.union_select2));
				purchaseNow.setText(getString(R.string.purchase_now));
				payWay = "unionpay";
				instalmentInfoLayout.setVisibility(View.GONE);
			}
			buttonView.setBackgroundResource(R.drawable.bar_shopping_selected);
		}
	}

	// 微信支付
	private void werixinPay(final StateInfo info) {
		WXPayEntryActivity.entityId = info.entityId;
		PayReq req = new PayReq();
		req.appId = info.weixinInfo.appid;
		req.nonceStr = info.weixinInfo.noncestr;
		req.packageValue = info.weixinInfo.packageName;
		req.partnerId = info.weixinInfo.partnerid;
		req.prepayId = info.weixinInfo.prepayid;
		req.timeStamp = info.weixinInfo.timestamp;
		req.sign = info.weixinInfo.sign;
		msgApi.registerApp(info.weixinInfo.appid);
		msgApi.sendReq(req);
	}

	/**
	 * payV2 blocks until the Alipay flow ends, so it runs on its own thread, and its result map
	 * goes to mHandler as SDK_PAY_FLAG.
	 */
	private void alipay(final StateInfo info) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(ConfirmOrderActivity.this);
				Map<String, String> result = alipay.payV2(info.alipayData, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Passes the id of the address now in use and the abroad flag. A result code of 1 carrying an
	 * "address" extra becomes selectAddressInfo.
	 */
	public void manageAddressOnclick(View view) {
		Intent intent = new Intent(this, ManageAddressActivity.class);
		intent.putExtra("addressID", (selectAddressInfo==null?
				confirmOrderAddressInfo.addressInfo:selectAddressInfo).addressId);
		intent.putExtra("is_from_abort", confirmOrderAddressInfo.isAbord);
		startActivityForResult(intent, REQUEST_ADDRESS_MANAGEMENT);
	}

	/**
	 * The result of this request is handled by reloading the address view, whatever the result
	 * code is.
	 */
	public void addNewAddressOnClick(View view) {
		Intent intent = new Intent(this, NewAddressActivity.class);
		intent.putExtra("isDeleteDefault", true);
		intent.putExtra("is_from_abort", confirmOrderAddressInfo.isAbord);
		startActivityForResult(intent, REQUEST_NEW_ADDRESS);
	}
	@Override
	public void backOnclick(View view) {
		setResult(Content.RESULT_CONFIRM_ORDER_ACTIVITY);
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Content.applyVoucherCode = null;
		Content.isApply = false;
		Content.chooseVoucherCode = null;
	}

	/**
	 * Chains the shake steps 70→-50, -50→35, 35→-22, -22→10 and 10→0, each lasting
	 * animationSecond. After 10→0 the counter reaches 7 and the default case ends the chain: six
	 * moves of 100 ms each.
	 */
	private void setAnimationListener(final Animation animation, TextView text) {
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animationEnd) {
				Animation animation1 = null;
				switch (setListenerTime) {
					case 2:
						animation1 = new TranslateAnimation(70f, -50f, 0f, 0f);
						break;
					case 3:
						animation1 = new TranslateAnimation(-50f, 35f, 0f, 0f);
						break;
					case 4:
						animation1 = new TranslateAnimation(35f, -22f, 0f, 0f);
						break;
					case 5:
						animation1 = new TranslateAnimation(-22f, 10f, 0f, 0f);
						break;
					case 6:
						animation1 = new TranslateAnimation(10f, 0f, 0f, 0f);
						break;
					default:
						isAnimationEnd = true;
						animation1 = animation;
						break;
				}
				if (!isAnimationEnd) {
					animation1.setDuration(animationSecond);
					text.setAnimation(animation1);
					animation1.start();
					setAnimationListener(animation1, text);
					setListenerTime++;
				}
			}
		});
	}

	/**
	 * A result code of 1 from the voucher list triggers refreshData.
	 */
	@OnClick(R.id.voucher_layout)
	public void voucherLayoutOnClick() {
		Intent intent = new Intent(this, VouchersActivity.class);
		intent.putExtra("request_voucher", true);
		startActivityForResult(intent, REQEUST_VOUCHER);
	}

	/**
	 * Records the entered code, hides the keyboard, and disables the exchange button until the
	 * request finishes, so repeated taps are ignored.
	 */
	@OnClick(R.id.exchange_voucher)
	public void voucherExchangeOnClick() {
		BehaviorContent.getInstance().settleOrderExchange(
				this,
				voucherText.getText().toString().trim()
		);
		Content.hideKeyboard(this);
		exchangeVoucher.setEnabled(false);
		addVoucher();
	}

	/**
	 * Empty input only shows a toast and re-enables the button.
	 */
	public void addVoucher() {
		if (voucherText.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入兑换码", Toast.LENGTH_SHORT).show();
			exchangeVoucher.setEnabled(true);
			return;
		}
        addVoucherRequest(voucherText.getText().toString().trim());
    }

	/**
	 * The parameter code hides the instalment field of the same name; only the voucher code is
	 * used here. A successful add moves on to applyVoucher, and a failure shows the repeat or
	 * error dialog depending on affiliateStatus.
	 */
	private void addVoucherRequest(final String code) {
		new Thread() {
			@Override
			public void run() {
				final StateInfo stateInfo = ShoppingManagement.getInstance().addCoupon(code);
				try {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (stateInfo.status) {
								applyVoucher(code);
							}else {
								if (stateInfo.affiliateStatus) {
									showExchangeDialog(EXCHANGE_APPLY_REPEAT);
								} else {
									showExchangeDialog(EXCHANGE_ERROR);
								}
							}
							exchangeVoucher.setEnabled(true);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * Applies an added voucher to this order. On success it stores the code in Content, shows the
	 * applied dialog and reloads the order. On failure it shows the dialog saying the code was
	 * only exchanged.
	 */
	private void applyVoucher(final String code) {
		new Thread() {
			@Override
			public void run() {
				final StateInfo stateInfo = ShoppingManagement.getInstance().useOrDeleteCoupon(code, false);
				try {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							exchangeVoucher.setEnabled(true);
							if (stateInfo.status) {
								Content.setApplyVoucherCode(code);
								Content.isApply = true;
								showExchangeDialog(EXCHANGE_APPLY);
								refreshData();
								Content.chooseVoucherCode = Content.applyVoucherCode;
							}else {
								showExchangeDialog(EXCHANGE_ONLY);
							}

						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * Shows the status icon and text for the given code, and a background thread dismisses the
	 * dialog after 2000 ms.
	 */
	private void showExchangeDialog(int i) {
		final AlertDialog exchangeDialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_exchange_apply, null);
		exchangeDialog.setView(view);
		exchangeDialog.show();
		exchangeDialog.setCanceledOnTouchOutside(false);
		TextView exchangeStatus = (TextView) view.findViewById(R.id.exchange_status);
		ImageView exchangeImage = (ImageView) view.findViewById(R.id.exchange_image);
		if (i == EXCHANGE_APPLY) {
			exchangeStatus.setText(R.string.exchange_apply);
			exchangeImage.setBackgroundResource(R.drawable.tick);
		}
		else if (i == EXCHANGE_ONLY) {
			exchangeStatus.setText(R.string.exchange_only);
			exchangeImage.setBackgroundResource(R.drawable.question_mark);
		}else if (i == EXCHANGE_ERROR) {
			exchangeStatus.setText(R.string.exchange_error);
			exchangeImage.setBackgroundResource(R.drawable.question_mark);
		}
		else {
			exchangeStatus.setText(R.string.exchange_repeat);
			exchangeImage.setBackgroundResource(R.drawable.question_mark);
		}
		new Thread(){
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				exchangeDialog.dismiss();
			}
		}.start();
	}

	/**
	 * The branch order matters. A new-address result reloads whatever its result code,
	 * RESULT_WEIXINPAY_TO_CONFIRM finishes the screen before the voucher and instalment checks,
	 * and an instalment result always queries the order status.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ADDRESS_MANAGEMENT && resultCode == 1) {
			// Redraws from the data already loaded, without asking the server again. initView
			// hides the loading panel again when the list is non-empty.
			if (((AddressInfo) data.getSerializableExtra("address")) != null) {
				selectAddressInfo=(AddressInfo) data.getSerializableExtra("address");
				initAddressView();
				startLoading(background, middle, fore);
				mainLinearlayout.setVisibility(View.INVISIBLE);
				if (confirmOrderAddressInfo.list.size() > 0) {
					initView();
					initAdapter();
					if (confirmOrderAddressInfo.discount != 0) {
						vouchersPrice.setText("-￥" + new DecimalFormat("#.00").format(-confirmOrderAddressInfo.discount));
					} else {
						vouchersPrice.setText("去选择");
					}
					if (confirmOrderAddressInfo.baiTiaoInfoList != null && confirmOrderAddressInfo.baiTiaoInfoList.size() > 0) {
						initInstalMentLayout();
					}
				} else {
					Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestCode == REQUEST_NEW_ADDRESS) {
			startLoading(background, middle, fore);
			mainLinearlayout.setVisibility(View.INVISIBLE);
			// Reloads through getOrderAddressView on a worker, and MSG_REFRESH_ORDER_VIEW then
			// redraws the address block.
			new Thread() {
				@Override
				public void run() {
					confirmOrderAddressInfo = ShoppingManagement.getInstance().getOrderAddressView();
					handler.sendEmptyMessage(MSG_REFRESH_ORDER_VIEW);
				}
			}.start();
		} else if (resultCode == Content.RESULT_WEIXINPAY_TO_CONFIRM) {
			this.finish();
		} else if (requestCode == REQEUST_VOUCHER && resultCode == 1) {
			refreshData();
		} else if (requestCode == REQEUST_BATITIAO) {
			requestOrderStatues();
		}
	}

	/**
	 * Queries the instalment order status for stateInfo.entityId on the io scheduler and handles
	 * the answer on the main thread. true leads to paySuccessful and false to payFailed.
	 */
	private void requestOrderStatues() {
		Observable
				.create(new Observable.OnSubscribe<Boolean>() {
					@Override
					public void call(Subscriber<? super Boolean> subscriber) {
						BatiTiaoOrderStateInfo stateInfo=ShoppingManagement.getInstance().getOrderStatues(ConfirmOrderActivity.this.stateInfo.entityId);
						subscriber.onNext(stateInfo.status);
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Boolean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(Boolean statuts) {
						if(statuts){
							paySuccessful();
						}else {
							payFailed();
						}
					}
				});
	}

	/**
	 * Reloads the order view and coupon count but not the payment list, then sends TYPE_REFRESHED.
	 */
	private void refreshData() {
		new Thread() {
			@Override
			public void run() {
				confirmOrderAddressInfo = ShoppingManagement.getInstance().getOrderView();
				voucherCountNumber = ShoppingManagement.getInstance().couponList().totalCanApply;
				handler.sendEmptyMessage(TYPE_REFRESHED);
			}
		}.start();
	}

	/**
	 * A null or empty tuanId leads to PaySuccessfulActivity with the points or money total, the
	 * address and the order entity id. Otherwise GroupDetailActivity opens for that group. The
	 * shown total is recorded before the screen finishes.
	 */
	private void paySuccessful() {
		Intent intent;
		if (stateInfo.tuanId == null || stateInfo.tuanId.equals("")) {
			intent = new Intent(this, PaySuccessfulActivity.class);
			if (!confirmOrderAddressInfo.totalPoint.trim().equals("")) {
				intent.putExtra("total_price", String.format(getString(R.string.purchase_point), confirmOrderAddressInfo.totalPoint));
			} else {
				intent.putExtra("total_price", String.format(getString(R.string.purchase_price), String.valueOf(ShoppingManagement.getInstance().totalPrice)));
			}
			AddressInfo addressInfo = selectAddressInfo==null?confirmOrderAddressInfo.addressInfo:selectAddressInfo;
			intent.putExtra("is_abord", confirmOrderAddressInfo.isAbord);
			intent.putExtra("ship_name", addressInfo.fullName);
			intent.putExtra("telephone", addressInfo.telephone);
			intent.putExtra("address", addressInfo.provincial + addressInfo.urban + addressInfo.areas + addressInfo.detailedAddress);
			intent.putExtra("order_entityID", stateInfo.entityId);
			// has_id is added only when both ID card images are present.
			if (addressInfo.IDCardNegative != null && addressInfo.IDCardPositive != null) {
				intent.putExtra("has_id", true);
			}
		} else {
			intent = new Intent(this, GroupDetailActivity.class);
			intent.putExtra("id", stateInfo.tuanId);
		}
		BehaviorContent.getInstance().payResult(
				this,
				stateInfo.orderId,
				totalPrice.getText().toString().trim(),
				""
		);
		startActivity(intent);
		finish();
	}

	/**
	 * Only orders with a null tuanId open RePayActivity. The screen finishes in every case.
	 */
	private void payFailed() {
		if (stateInfo.tuanId == null) {
			Intent intent = new Intent(this, RePayActivity.class);
			intent.putExtra("order_entityID", stateInfo.entityId);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * The selected address takes the place of the default one. With neither, the add-address
	 * prompt shows instead, and the ID number appears only for orders abroad that have one.
	 */
	private void initAddressView() {
		AddressInfo addressInfo = selectAddressInfo==null?confirmOrderAddressInfo.addressInfo:selectAddressInfo;
		if (addressInfo == null) {
			showAddressLayout.setVisibility(View.GONE);
			newAddreddLayout.setVisibility(View.VISIBLE);
		} else {
			showAddressLayout.setVisibility(View.VISIBLE);
			newAddreddLayout.setVisibility(View.GONE);
			person.setText(getString(R.string.recevice_name) + addressInfo.fullName);
			telNumber.setText(addressInfo.telephone);
			if (addressInfo.idNumber != null&&confirmOrderAddressInfo.isAbord) {
				idNumber.setVisibility(View.VISIBLE);
				idNumber.setText(String.format(getString(R.string.confirm_id_number), addressInfo.idNumber));
			} else {
				idNumber.setVisibility(View.GONE);
				idNumber.setText("");
			}
			if (addressInfo.provincial.trim().equals("")) {
				address.setText(addressInfo.provincial + addressInfo.urban + addressInfo.areas + addressInfo.detailedAddress);
			} else {
				address.setText(addressInfo.provincial + addressInfo.urban + addressInfo.areas + addressInfo.detailedAddress);
			}
		}
	}
}
