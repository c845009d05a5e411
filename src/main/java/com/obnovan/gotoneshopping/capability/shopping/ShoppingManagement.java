/*
 * Wraps the app's shopping HTTP calls behind one lazily created shared instance and keeps cart
 * state between them. Most public methods follow one shape: build an empty model, fetch a response
 * string from HttpAccessAdapter, let the model parse it, and on any exception print the stack
 * trace and return the model as it stands. getShoppingList loads the wish list and splits it into
 * two per-store lists. The totals, SetShoppingNum and delShoppingItem then read or change those
 * lists in place. getOrderView and getOrderAddressView refill one shared ConfirmOrderAddressInfo,
 * grouping confirmed orders by store and copying the order total into totalPrice.
 */
package com.obnovan.gotoneshopping.capability.shopping;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.gson.Gson;
import com.obnovan.gotoneshopping.access.accessAdapter.HttpAccessAdapter;
import com.obnovan.gotoneshopping.capability.models.AddressInfo;
import com.obnovan.gotoneshopping.capability.models.BaiTiaoInfo;
import com.obnovan.gotoneshopping.capability.models.BatiTiaoOrderStateInfo;
import com.obnovan.gotoneshopping.capability.models.CommentInfo;
import com.obnovan.gotoneshopping.capability.models.ConfirmedOrderInfo;
import com.obnovan.gotoneshopping.capability.models.ConfirmedOrdersInfo;
import com.obnovan.gotoneshopping.capability.models.GroupInfo;
import com.obnovan.gotoneshopping.capability.models.GroupOrderDetailInfo;
import com.obnovan.gotoneshopping.capability.models.GroupOrderInfo;
import com.obnovan.gotoneshopping.capability.models.NewLogisticInfo;
import com.obnovan.gotoneshopping.capability.models.OrdersInfo;
import com.obnovan.gotoneshopping.capability.models.PaymentListInfo;
import com.obnovan.gotoneshopping.capability.models.RepayOrdersInfo;
import com.obnovan.gotoneshopping.capability.models.ShoppingInfo;
import com.obnovan.gotoneshopping.capability.models.ShoppingsInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.models.StoresShoppingInfo;
import com.obnovan.gotoneshopping.capability.models.VouchersInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ShoppingManagement {
	private String sessionID;
	/**
	 * Set on the first getInstance call and then kept; the private constructor leaves no other way
	 * to create one.
	 */
	private static ShoppingManagement instance = null;
	/**
	 * Items whose isDomestic is blank, one entry per store name; filled by getShoppingList and set
	 * to null when its request fails.
	 */
	private List<StoreShoppingInfo> abortStoreShoppingList = new ArrayList<StoreShoppingInfo>();
	/**
	 * Items whose isDomestic is "1", grouped by store name the same way.
	 */
	private List<StoreShoppingInfo> domesticStoreShoppingList = new ArrayList<StoreShoppingInfo>();
	/**
	 * One instance for the manager's lifetime: getOrderView and getOrderAddressView refill and
	 * return this same object, so a result kept by a caller changes on the next call.
	 */
	private ConfirmOrderAddressInfo confirmOrderAddressInfo = new ConfirmOrderAddressInfo();
	/**
	 * Form field name for one selected item in addShoppingCheck; item ID "42" gives "items[42]".
	 */
	private static final String ITEMS = "items[%s]";
	/**
	 * Grand total copied by the last getOrderView whose parse succeeded; it is kept here, not on
	 * confirmOrderAddressInfo.
	 */
	public double totalPrice = 0;

	public static ShoppingManagement getInstance() {
		if (instance == null) {
			instance = new ShoppingManagement();
		}
		return instance;
	}

	private ShoppingManagement() {

	}

	public void setSessionID(String session) {
		this.sessionID = session;
	}

	/**
	 * With allSelect true no request is made and the current lists are wrapped as they are, so the
	 * ShoppingInfo objects, with their selection flags and counts, are the same ones as before.
	 * With allSelect false both lists are emptied and refilled from the server. Only this method
	 * is synchronized on the manager; the other methods that read or change the lists take no
	 * lock.
	 */
	public synchronized StoresShoppingInfo getShoppingList(boolean allSelect) {
		if (allSelect == false) {
			// 购物清单
			ShoppingsInfo shoppingsInfo = new ShoppingsInfo();
			// A failed earlier load leaves null here, so the list is recreated; otherwise the
			// existing list is emptied in place.
			if (abortStoreShoppingList == null) {
				abortStoreShoppingList = new ArrayList<StoreShoppingInfo>();
			} else {
				abortStoreShoppingList.clear();
			}
			if (domesticStoreShoppingList == null) {
				domesticStoreShoppingList = new ArrayList<StoreShoppingInfo>();
			} else {
				domesticStoreShoppingList.clear();
			}
			try {
				shoppingsInfo.loadData(HttpAccessAdapter.getInstance()
						.requestWishList());
				Log.d("leo_time",
						"setSessionID(String session) wishlist/details? xml end ==================================>");
				// Each item goes to the abort list when isDomestic is blank, or to the domestic
				// list when it is "1"; any other value is dropped. A null isDomestic throws on
				// trim and takes the failure path below.
				for (ShoppingInfo shoppingInfo : shoppingsInfo.shoppingList) {
					if (shoppingInfo.isDomestic.trim().equals("")) {
						// Stores are matched by name, not ID, so a store's first item creates its
						// entry and supplies storeID and isActive, while later items only append.
						// Example: items A in store S, B in T, C in S give [S:[A,C], T:[B]].
						StoreShoppingInfo storeShoppingInfo = findStore(
								abortStoreShoppingList, shoppingInfo.storeName);
						if (storeShoppingInfo == null) {
							storeShoppingInfo = new StoreShoppingInfo();
							storeShoppingInfo.storeID = shoppingInfo.storeID;
							storeShoppingInfo.storeName = shoppingInfo.storeName;
							storeShoppingInfo.isActive = shoppingInfo.isActive;
							storeShoppingInfo.shoppingList.add(shoppingInfo);
							abortStoreShoppingList.add(storeShoppingInfo);
						} else {
							storeShoppingInfo.shoppingList.add(shoppingInfo);
						}
					} else if (shoppingInfo.isDomestic.trim().equals("1")) {
						StoreShoppingInfo storeShoppingInfo = findStore(
								domesticStoreShoppingList,
								shoppingInfo.storeName);
						if (storeShoppingInfo == null) {
							storeShoppingInfo = new StoreShoppingInfo();
							storeShoppingInfo.storeID = shoppingInfo.storeID;
							storeShoppingInfo.storeName = shoppingInfo.storeName;
							storeShoppingInfo.isActive = shoppingInfo.isActive;
							storeShoppingInfo.shoppingList.add(shoppingInfo);
							domesticStoreShoppingList.add(storeShoppingInfo);
						} else {
							storeShoppingInfo.shoppingList.add(shoppingInfo);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// After a failed load both lists stay null until a later call with allSelect false
				// recreates them. The totals then return 0, and SetShoppingNum and
				// innerDelShoppingItem change nothing.
				abortStoreShoppingList = null;
				domesticStoreShoppingList = null;
				return new StoresShoppingInfo(abortStoreShoppingList,
						domesticStoreShoppingList);
			}
		}
		return new StoresShoppingInfo(abortStoreShoppingList,
				domesticStoreShoppingList);
	}

	/**
	 * The request and the parse share one try block. On any exception the StateInfo comes back as
	 * constructed or partly filled, never null, so callers learn of failure only through its
	 * fields.
	 */
	public StateInfo addShoppingItem(List<NameValuePair> params) {
		StateInfo stateInfo = new StateInfo();
		try {
			String content = HttpAccessAdapter.getInstance()
					.requestAddWishList(params);
			stateInfo.loadData(content);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return stateInfo;
	}

	public BaiTiaoInfo getBaiTiaoInfo(List<NameValuePair> namePair) {
		BaiTiaoInfo baitiao = new BaiTiaoInfo();
		try {
			String content = HttpAccessAdapter.getInstance()
					.requestBaiTiaoInfo(namePair);
			baitiao.loadData(content);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return baitiao;
	}

	/**
	 * pageNumber and pageSize pass straight to the adapter with no range check here.
	 */
	public GroupInfo getTuangouProducts(int pageNumber, int pageSize) {
		GroupInfo groupInfo = new GroupInfo();
		try {
			String content = HttpAccessAdapter.getInstance()
					.requestTuangouProducts(pageNumber, pageSize);
			groupInfo.loadData(content);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return groupInfo;
	}

	public GroupOrderInfo getTuangouList(int pageNumber, int pageSize) {
		GroupOrderInfo orderInfo = new GroupOrderInfo();
		try {
			String content = HttpAccessAdapter.getInstance()
					.requestTuangouList(pageNumber, pageSize);
			orderInfo.loadData(content);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderInfo;
	}

	/**
	 * Same response model as the paged overload, but the query comes from caller-built name/value
	 * pairs.
	 */
	public GroupOrderInfo getTuangouList(List<NameValuePair> namePair) {
		GroupOrderInfo orderInfo = new GroupOrderInfo();
		try {
			String content = HttpAccessAdapter.getInstance()
					.requestTuangouList(namePair);
			orderInfo.loadData(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderInfo;
	}

	public GroupOrderDetailInfo getTuangouView(List<NameValuePair> namePair) {
		GroupOrderDetailInfo detaliInfo = new GroupOrderDetailInfo();
		try {
			String content = HttpAccessAdapter.getInstance()
					.requestTuangouView(namePair);
			detaliInfo.loadData(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detaliInfo;
	}

	public StateInfo addShoppingDirectCheck(List<NameValuePair> data) {
		StateInfo stateInfo = new StateInfo();
		try {
			String content = HttpAccessAdapter.getInstance()
					.requestDirectPurchase(data);
			stateInfo.loadData(content);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return stateInfo;
	}

	public OrdersInfo getOrderList(int historyNum, int pageSize, int state) {
		OrdersInfo ordersInfo = new OrdersInfo();
		try {
			String content = HttpAccessAdapter.getInstance()
					.requestOrderList(historyNum, pageSize, state);
			ordersInfo.loadData(content);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ordersInfo;
	}

	/**
	 * The name, ID card number and uid go to the adapter as given; no format check is made here.
	 */
	public StateInfo uploadIDCard(String name, String IDCard, String uid) {
		StateInfo stateInfo = new StateInfo();
		try {
			String content = HttpAccessAdapter.getInstance()
					.requestUploadIDCard(name, IDCard, uid);
			stateInfo.loadData(content);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return stateInfo;
	}

	/**
	 * The shared store list is emptied before the request. A failed request therefore returns it
	 * empty, while the address, balance and other fields keep the previous call's values.
	 */
	public ConfirmOrderAddressInfo getOrderView() {
		ConfirmedOrdersInfo confirmedOrder = new ConfirmedOrdersInfo();
		confirmOrderAddressInfo.list.clear();
		try {
			String content = HttpAccessAdapter.getInstance()
					.requestOrderView();
			confirmedOrder.loadData(content);
			Log.d("leo_time",
					"getOrderView() checkout/orderReview? xml end ========================================== > ");
			// Only the grand total goes to the manager's totalPrice; points, postage, discount and
			// isAbord go on the shared object.
			totalPrice = confirmedOrder.totalPrice;
			confirmOrderAddressInfo.totalPoint = confirmedOrder.totalPoint;
			confirmOrderAddressInfo.shipPrice = confirmedOrder.totalPostage;
			confirmOrderAddressInfo.discount = confirmedOrder.discount;
			confirmOrderAddressInfo.isAbord = confirmedOrder.isAbord;

			// Groups confirmed orders by storeName. The first order seen for a store supplies its
			// postage, country, totals, logo and flag, and later orders only join its orderList.
			for (ConfirmedOrderInfo confirmedOrderInfo : confirmedOrder.orderList) {
				ConfirmOrderInfo confirmOrderInfo = confirmFindStore(
						confirmOrderAddressInfo.list,
						confirmedOrderInfo.storeName);
				if (confirmOrderInfo == null) {
					confirmOrderInfo = new ConfirmOrderInfo();
					confirmOrderInfo.storeID = confirmedOrderInfo.storeID;
					confirmOrderInfo.storeName = confirmedOrderInfo.storeName;
					confirmOrderInfo.postage = confirmedOrderInfo.postage;
					confirmOrderInfo.merchantcountry = confirmedOrderInfo.merchantCountry;
					confirmOrderInfo.merchantTotalPrice = confirmedOrderInfo.merchantTotalPrice;
					confirmOrderInfo.merchantGrandTotalPrice = confirmedOrderInfo.merchantGrandTotalPrice;
					confirmOrderInfo.merchantLogo = confirmedOrderInfo.merchantLogo;
					confirmOrderInfo.countryFlag = confirmedOrderInfo.countryFlag;
					confirmOrderInfo.orderList.add(confirmedOrderInfo);
					confirmOrderAddressInfo.list.add(confirmOrderInfo);
				} else {
					confirmOrderInfo.orderList.add(confirmedOrderInfo);
				}
			}
			// These are set after the loop, so an exception while grouping leaves them as the
			// previous call set them.
			confirmOrderAddressInfo.addressInfo = confirmedOrder.addressInfo;
			confirmOrderAddressInfo.baiTiaoInfoList = confirmedOrder.baiTiaoInfoList;
			confirmOrderAddressInfo.balance = confirmedOrder.balance;
			confirmOrderAddressInfo.enabled = confirmedOrder.enabled;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return confirmOrderAddressInfo;
	}

	/**
	 * Parses with Gson instead of loadData and replaces the default instance with the parsed one;
	 * if the request or the parse throws, the empty default is returned.
	 */
	public PaymentListInfo getPaymentListInfo() {
		PaymentListInfo paymentListInfo = new PaymentListInfo();
		try {
			String content = HttpAccessAdapter.getInstance()
					.requestPaymentList();

			Gson gson = new Gson();
			paymentListInfo = gson.fromJson(content,
					paymentListInfo.getClass());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paymentListInfo;
	}

	/**
	 * Fills the same model type as getOrderDetailsInfo, but from a different adapter request.
	 */
	public RepayOrdersInfo getRepayOrderInfo(String orderId) {
		RepayOrdersInfo orderInfo = new RepayOrdersInfo();
		try {

			String content = HttpAccessAdapter.getInstance()
					.requestRepayDetailOrderView(orderId);
			orderInfo.loadData(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderInfo;
	}

	public RepayOrdersInfo getOrderDetailsInfo(String orderId) {
		RepayOrdersInfo repayOrderInfo = new RepayOrdersInfo();
		try {
			String content = HttpAccessAdapter.getInstance()
					.requestDetailOrderView(orderId);
			repayOrderInfo.loadData(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return repayOrderInfo;
	}

	/**
	 * Sends the same order review request as getOrderView but refreshes only addressInfo. The
	 * store list, points, postage and totalPrice stay as the last getOrderView left them.
	 */
	public ConfirmOrderAddressInfo getOrderAddressView() {
		ConfirmedOrdersInfo confirmedOrder = new ConfirmedOrdersInfo();
		try {
			String content = HttpAccessAdapter.getInstance()
					.requestOrderView();
			confirmedOrder.loadData(content);
			Log.d("leo_time",
					"getOrderAddressView() checkout/orderReview? xml end ========================================== > ");
			confirmOrderAddressInfo.addressInfo = confirmedOrder.addressInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return confirmOrderAddressInfo;
	}

	/**
	 * Blocks on a network read, so on Android it has to run off the main thread. Returns null when
	 * the request fails or the stream is not a decodable image.
	 */
	public Bitmap url2Bitmap(String url) {
		// 根据地址返回Bitmap图像
		Bitmap bm = null;
		try {
			URL aurl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) aurl.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			bm = BitmapFactory.decodeStream(is);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}

	/**
	 * After the usual parse, weixinData, when present, holds a JSON object string whose seven keys
	 * are copied into weixinInfo. The key "package" lands in packageName, since package cannot be
	 * a Java field name.
	 */
	public StateInfo getOrderId(String merchants, String payId,
			String couponId, String post) {
		StateInfo stateInfo = new StateInfo();
		try {
			String content = HttpAccessAdapter.getInstance().requestOrderId(
					merchants, payId, couponId, post);
			stateInfo.loadData(content);

			// A missing key makes getString throw, so earlier fields stay set and later ones stay
			// unset; a value that is not a JSON object fails the cast. Both cases are caught
			// below.
			if (stateInfo.weixinData != null && stateInfo.weixinData.length() > 0) {
				JSONObject jsonParser = (JSONObject) new JSONTokener(
						stateInfo.weixinData).nextValue();
				stateInfo.weixinInfo.appid = jsonParser.getString("appid");
				stateInfo.weixinInfo.noncestr = jsonParser.getString("noncestr");
				stateInfo.weixinInfo.packageName = jsonParser.getString("package");
				stateInfo.weixinInfo.partnerid = jsonParser.getString("partnerid");
				stateInfo.weixinInfo.prepayid = jsonParser.getString("prepayid");
				stateInfo.weixinInfo.timestamp = jsonParser.getString("timestamp");
				stateInfo.weixinInfo.sign = jsonParser.getString("sign");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stateInfo;
	}

	/**
	 * Handles the payment data the same way as getOrderId, but for an existing order ID.
	 */
	public StateInfo reOrder(String orderId) {
		StateInfo stateInfo = new StateInfo();
		try {
			String content = HttpAccessAdapter.getInstance().requestReOrder(
					orderId);
			stateInfo.loadData(content);

			if (stateInfo.weixinData != null && stateInfo.weixinData.length() > 0) {
				JSONObject jsonParser = (JSONObject) new JSONTokener(
						stateInfo.weixinData).nextValue();
				stateInfo.weixinInfo.appid = jsonParser.getString("appid");
				stateInfo.weixinInfo.noncestr = jsonParser.getString("noncestr");
				stateInfo.weixinInfo.packageName = jsonParser.getString("package");
				stateInfo.weixinInfo.partnerid = jsonParser.getString("partnerid");
				stateInfo.weixinInfo.prepayid = jsonParser.getString("prepayid");
				stateInfo.weixinInfo.timestamp = jsonParser.getString("timestamp");
				stateInfo.weixinInfo.sign = jsonParser.getString("sign");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return stateInfo;
	}

	public StateInfo completeconfirm(String orderId) {
		StateInfo stateInfo = new StateInfo();
		try {
			String content = HttpAccessAdapter.getInstance()
					.requestCompleteconfirm(orderId);
			stateInfo.loadData(content);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return stateInfo;
	}

	public StateInfo cancelOrder(String orderId) {
		StateInfo stateInfo = new StateInfo();
		try {
			String content = HttpAccessAdapter.getInstance().requestCancelOrder(
					orderId);
			stateInfo.loadData(content);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return stateInfo;
	}

	public BatiTiaoOrderStateInfo getOrderStatues(String orderId) {
		BatiTiaoOrderStateInfo baitiaoOrderStateInfo = new BatiTiaoOrderStateInfo();
		try {
			String content = HttpAccessAdapter.getInstance().requestOrderStatues(
					orderId);

			baitiaoOrderStateInfo.loadData(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baitiaoOrderStateInfo;
	}

	public StateInfo dashboard() {
		StateInfo stateInfo = new StateInfo();
		try {
			String content = HttpAccessAdapter.getInstance().requestdashboard();
			stateInfo.loadData(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stateInfo;
	}

	public StateInfo getAdvertising() {
		StateInfo stateInfo = new StateInfo();
		try {
			String content = HttpAccessAdapter.getInstance().requestAdvertising();
			stateInfo.loadData(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stateInfo;
	}

	public VouchersInfo couponList() {
		VouchersInfo vouchersInfo = new VouchersInfo();
		try {
			String content = HttpAccessAdapter.getInstance().requestCouponList();
			vouchersInfo.loadData(content);
			Log.d("leo_time",
					"couponList () customer/couponList request end =========================================>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vouchersInfo;
	}

	public StateInfo addCoupon(String coupon) {
		StateInfo stateInfo = new StateInfo();
		try {
			String content = HttpAccessAdapter.getInstance().requestAddCoupon(
					coupon);
			stateInfo.loadData(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stateInfo;
	}

	public StateInfo removeCoupon(String customerCouponId) {
		StateInfo stateInfo = new StateInfo();
		try {
			String content = HttpAccessAdapter.getInstance().requestRemoveCoupon(
					customerCouponId);
			stateInfo.loadData(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stateInfo;
	}

	public StateInfo useOrDeleteCoupon(String CouponCode, boolean flag) {
		StateInfo stateInfo = new StateInfo();
		try {
			String content = HttpAccessAdapter.getInstance()
					.requestUseOrDeleteCoupon(CouponCode, flag);
			stateInfo.loadData(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stateInfo;
	}

	/**
	 * Sends one items[itemID]=num pair for each selected item from whatever store list is passed.
	 * Example: selected item 42 with num 3 and item 7 with num 1 give items[42]=3 and items[7]=1.
	 * With nothing selected the request goes out with no pairs.
	 */
	public StateInfo addShoppingCheck(List<StoreShoppingInfo> domesticList) {
		StateInfo stateInfo = new StateInfo();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (StoreShoppingInfo domesticInfo : domesticList) {
			for (ShoppingInfo shoppingInfo : domesticInfo.shoppingList) {
				if (shoppingInfo.isSelected == true) {
					String itemID = String.format(ITEMS, shoppingInfo.itemID);
					params.add(new BasicNameValuePair(itemID, String
							.valueOf(shoppingInfo.num)));
				}
			}
		}
		try {
			String content = HttpAccessAdapter.getInstance()
					.requestAddShoppingCheck(params);
			stateInfo.loadData(content); // 放入购物车
			Log.d("leo_time",
					"addShoppingCheck(List<StoreShoppingInfo> list) wishlist/addcart xml end ====================================================>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stateInfo;
	}

	/**
	 * The local lists change only after the server reports status true, so a rejected or failed
	 * removal leaves the cart as it was.
	 */
	public StateInfo delShoppingItem(String itemId) {
		StateInfo stateInfo = new StateInfo();
		try {
			String content = HttpAccessAdapter.getInstance()
					.requestRemoveWishList(itemId);
			stateInfo.loadData(content);
			if (stateInfo.status) {
				innerDelShoppingItem(itemId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stateInfo;
	}

	/**
	 * Removes the first item with this ID, looking through the abort list before the domestic
	 * list, and drops a store once its last item is gone.
	 */
	private void innerDelShoppingItem(String itemId) {
		if (abortStoreShoppingList == null || domesticStoreShoppingList == null) {
			return;
		}
		ShoppingInfo deleteItem = null;
		for (StoreShoppingInfo storeShoppingInfo : abortStoreShoppingList) {
			for (ShoppingInfo shoppingInfo : storeShoppingInfo.shoppingList) {
				if (itemId.equals(shoppingInfo.itemID)) {
					deleteItem = shoppingInfo;
					break;
				}
			}
			if (deleteItem == null) {
				continue;
			}
			// The break below leaves the outer loop right after this removal; walking on over a
			// list just changed by remove would throw ConcurrentModificationException.
			storeShoppingInfo.shoppingList.remove(deleteItem);
			if (storeShoppingInfo.shoppingList.size() == 0) {
				abortStoreShoppingList.remove(storeShoppingInfo);
			}
			break;
		}

		for (StoreShoppingInfo storeShoppingInfo : domesticStoreShoppingList) {
			for (ShoppingInfo shoppingInfo : storeShoppingInfo.shoppingList) {
				if (itemId.equals(shoppingInfo.itemID)) {
					deleteItem = shoppingInfo;
					break;
				}
			}
			if (deleteItem == null) {
				continue;
			}
			storeShoppingInfo.shoppingList.remove(deleteItem);
			if (storeShoppingInfo.shoppingList.size() == 0) {
				domesticStoreShoppingList.remove(storeShoppingInfo);
			}
			return;
		}

	}

	/**
	 * Sums selected items only. Each adds specialPrice when above 0, else price, times num, plus
	 * its postagePrice once. Example: price 10, specialPrice 8, num 2, postagePrice 5 adds 8*2+5 =
	 * 21.
	 */
	public double getAbortTotal() {
		double total = 0;
		if (abortStoreShoppingList == null) {
			return total;
		}

		for (StoreShoppingInfo storeShoppingInfo : abortStoreShoppingList) {
			for (ShoppingInfo shoppingInfo : storeShoppingInfo.shoppingList) {
				if (shoppingInfo.isSelected == false) {
					continue;
				}
				if (shoppingInfo.specialPrice > 0) {
					total = total + shoppingInfo.specialPrice * shoppingInfo.num + shoppingInfo.postagePrice;
				} else {
					total = total + shoppingInfo.price * shoppingInfo.num + shoppingInfo.postagePrice;
				}

			}
		}
		return total;
	}

	/**
	 * Same sum as getAbortTotal, taken over the domestic list.
	 */
	public double getDomesticTotal() {
		double total = 0;
		if (domesticStoreShoppingList == null) {
			return total;
		}

		for (StoreShoppingInfo storeShoppingInfo : domesticStoreShoppingList) {
			for (ShoppingInfo shoppingInfo : storeShoppingInfo.shoppingList) {
				if (shoppingInfo.isSelected == false) {
					continue;
				}
				if (shoppingInfo.specialPrice > 0) {
					total = total + shoppingInfo.specialPrice * shoppingInfo.num + shoppingInfo.postagePrice;
				} else {
					total = total + shoppingInfo.price * shoppingInfo.num + shoppingInfo.postagePrice;
				}

			}
		}
		return total;
	}

	/**
	 * Changes the count only in memory; nothing is sent to the server. The break leaves only the
	 * inner loop, so an ID found in several stores or in both lists is updated everywhere. A null
	 * itemId throws NullPointerException.
	 */
	public void SetShoppingNum(int num, String itemId) {
		if (abortStoreShoppingList == null || domesticStoreShoppingList == null) {
			return;
		}
		for (StoreShoppingInfo storeShoppingInfo : abortStoreShoppingList) {
			for (ShoppingInfo shoppingInfo : storeShoppingInfo.shoppingList) {
				if (itemId.equals(shoppingInfo.itemID)) {
					shoppingInfo.num = num;
					break;
				}
			}
		}

		for (StoreShoppingInfo storeShoppingInfo : domesticStoreShoppingList) {
			for (ShoppingInfo shoppingInfo : storeShoppingInfo.shoppingList) {
				if (itemId.equals(shoppingInfo.itemID)) {
					shoppingInfo.num = num;
					break;
				}
			}
		}
	}

	/**
	 * Non-static inner class, so each instance is tied to a manager; getShoppingList builds one
	 * per store name.
	 */
	public class StoreShoppingInfo {
		public String storeID = "";
		public String storeName = "";
		public boolean isActive;
		public List<ShoppingInfo> shoppingList = new ArrayList<ShoppingInfo>();

		/**
		 * Adds price times num plus postagePrice for each selected item, reading price only.
		 * Example: selected items at 10x2 with postage 5 and 3x1 with postage 0 give 28.
		 */
		public double getTotal() {
			double total = 0;
			for (ShoppingInfo ship : shoppingList) {
				if (ship.isSelected) {
					total = total + ship.price * ship.num + ship.postagePrice;
				}
			}

			return total;
		}
	}

	/**
	 * Filled by getOrderView, and only its addressInfo by getOrderAddressView; the grand total is
	 * kept in the manager's totalPrice.
	 */
	public class ConfirmOrderAddressInfo {
		public List<ConfirmOrderInfo> list = new ArrayList<ConfirmOrderInfo>();
		public boolean isAbord;
		public String totalPoint;
		public double discount;
		public double shipPrice;
		public AddressInfo addressInfo;
		public List<BaiTiaoInfo> baiTiaoInfoList = new ArrayList<BaiTiaoInfo>();
		// 余额
		public boolean enabled;
		public double balance;
	}

	/**
	 * Linear search by exact storeName; returns the first match, or null, which getShoppingList
	 * treats as a new store.
	 */
	private StoreShoppingInfo findStore(List<StoreShoppingInfo> storesInfoList,
			String storeName) {
		StoreShoppingInfo rtnStoreShoppingInfo = null;
		for (StoreShoppingInfo storeShoppingInfo : storesInfoList) {
			if (storeShoppingInfo.storeName.equals(storeName)) {
				rtnStoreShoppingInfo = storeShoppingInfo;
				break;
			}
		}
		return rtnStoreShoppingInfo;
	}

	/**
	 * One store's group of confirmed orders; its store-level values come from the first order
	 * getOrderView saw for that store.
	 */
	public class ConfirmOrderInfo {
		public String storeID = "";
		public String storeName = "";
		public double postage = 0;
		public String merchantcountry;
		public double merchantTotalPrice = 0;
		public double merchantGrandTotalPrice = 0;
		public double totalPrice = 0;
		public String merchantLogo = "";
		public String countryFlag = "";
		public List<ConfirmedOrderInfo> orderList = new ArrayList<ConfirmedOrderInfo>();
	}

	/**
	 * Same lookup as findStore, over confirmed-order groups.
	 */
	private ConfirmOrderInfo confirmFindStore(
			List<ConfirmOrderInfo> storesInfoList, String storeName) {
		ConfirmOrderInfo rtnConfirmOrderInfo = null;
		for (ConfirmOrderInfo confirmOrderInfo : storesInfoList) {
			if (confirmOrderInfo.storeName.equals(storeName)) {
				rtnConfirmOrderInfo = confirmOrderInfo;
				break;
			}
		}
		return rtnConfirmOrderInfo;
	}

	/**
	 * The result of NewLogisticInfo.objectFromData replaces the default, which comes back only
	 * when the request or objectFromData throws.
	 */
	public NewLogisticInfo getLogisticData(String orderId, String tracking) {
		NewLogisticInfo data = new NewLogisticInfo();
		try {
			String content = HttpAccessAdapter.getInstance()
					.requestLogisticJson(orderId, tracking);

			data = NewLogisticInfo.objectFromData(content);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	// 使用umeng推送移动端
	public StateInfo registUmeng(String token) {
		StateInfo stateInfo = new StateInfo();
		try {
			String content = HttpAccessAdapter.getInstance().registUmeng(token);
			stateInfo.loadData(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stateInfo;
	}

	/**
	 * Parses with loadCommentInfoRefundList rather than loadData; historyNum and refundId go to
	 * the adapter unchanged.
	 */
	public CommentInfo getCommentInfoList(int historyNum, String refundId) {
		CommentInfo commentInfo = new CommentInfo();
		try {
			String content = HttpAccessAdapter.getInstance()
					.requestRefundCommentList(historyNum, refundId);
			commentInfo.loadCommentInfoRefundList(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commentInfo;
	}

	/**
	 * content is the outgoing request body, not a response. The reply is read with
	 * StateInfo.decodeJson rather than loadData.
	 */
	public StateInfo addRefondRequest(String content) {
		StateInfo stateInfo = new StateInfo();
		try {
			String data = HttpAccessAdapter.getInstance().addRefundRequest(
					content);
			stateInfo.decodeJson(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stateInfo;
	}
}
