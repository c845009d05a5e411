/*
 * Sends the shopping app's server requests over HTTP and returns each response body as a raw
 * string for the caller to parse. Most public methods put their arguments into a list of form
 * fields and join SERVICE_PATH, an endpoint path and the app code query into a URL. They then pass
 * both to requestHttpPost, which adds the stored session cookie, posts the form and returns the
 * body only on status 200. Responses from the login, wxopenidapp and oauthstate paths, and from
 * some SMS-code paths, have their session cookies rebuilt into one string and stored in
 * AccountInfoManagement, so later requests carry that session. A second group calls
 * EXTERNAL_SERVICE_PATH, either posting JSON through requestHttpPostWithBody or sending GET query
 * strings through requestHttpGetForExternal. On the form-post path, network failures and non-200
 * responses come back as the string "request_fail" rather than as exceptions.
 */
package com.obnovan.gotoneshopping.access.accessAdapter;

import android.util.Log;

import com.lidroid.xutils.http.client.util.URIBuilder;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.AccountInfo;
import com.obnovan.gotoneshopping.capability.models.AddressInfo;
import com.obnovan.gotoneshopping.capability.models.Session;
import com.obnovan.gotoneshopping.helper.Content;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from fontedCid, all state is static constants and public statics. SERVICE_PATH is computed
 * once from SERVICE when the class is initialized, so assigning a new value to SERVICE later
 * leaves SERVICE_PATH pointing at the old host.
 */
public class HttpAccessAdapter {
	/**
	 * Hostname
	 */
	public static String SERVICE = "https://www.shop.example/";
	/**
	 * 外部服务器接口访问地址
	 */
	public static String EXTERNAL_SERVICE_PATH = "https://mobile.shop.example:8081/";
	/**
	 * 外部服务器服务移除
	 */
	private static final String EXTERNAL_UNREGISTER = "external/unregister";
	/**
	 * 外部服务器服务确认
	 */
	private static final String EXTERNAL_CHECK_REGISTER = "external/checkRegister";
	/**
	 * 外部服务器服务状态
	 */
	private static final String EXTERNAL_GET_REGISTER_STATUS = "external/getRegisterStatus";
	/**
	 * Only this exact status counts as success in requestHttpPost and requestHttpGetForExternal.
	 * Any other code, including 201 or 204, leaves the result at the failure marker.
	 */
	private static final int REQUEST_OK = 200;
	/**
	 * Adds response_format=json after the app code. Within this class, requestLogisticJson is the
	 * one caller that appends it instead of APP_CODE.
	 */
	public static final String APPCODE_FORMATE = "app_code=defiph1&response_format=json";
	/**
	 * Goes right after each SERVICE_PATH endpoint's trailing '?', so a URL reads SERVICE_PATH +
	 * "customer/login?" + "app_code=defiph1". The form fields travel in the POST body, not in this
	 * query.
	 */
	public static final String APP_CODE = "app_code=defiph1";
	/**
	 *获得申请退货单列表
	 */
	private static final String EXTERNAL_ORDERFEEDBACK_LIST = "orderFeedback/subListForApp";
	/**
	 *提交申请退货信息
	 */
	private static final String EXTERNAL_ORDERFEEDBACK_ADD = "orderFeedback/addOrderFeedback";
	/**
	 *获得商品情报
	 */
	private static final String PRODUCT_GALLERY = "catalog/productGallery/id/%s?";
	/**
	 *版本代码
	 */
	private static final String VERSION = "version?";
	private static final String VERSION_REPORT = "version/report?";
	/**
	 * 服务生成默认SESSION存储KEY
	 */
	private static final String JSESSIONID = "frontend";
	/**
	 * Second of the two cookie names requestHttpPost keeps. Names are compared exactly against
	 * this and JSESSIONID, and any other cookie in the response is dropped from the stored
	 * session.
	 */
	private static final String JSESSIONID_CID = "frontend_cid";
	/**
	 * Holds the last formatted frontend_cid cookie seen by requestHttpPost. It lives on the
	 * singleton, so a later session-capturing response that lacks that cookie gets this earlier
	 * copy appended.
	 */
	private String fontedCid;
	/**
	 * Format for one stored cookie, filled with name, value, version, domain, path and expiry. For
	 * example, cookie frontend=abc with version 0 and path / becomes
	 * "frontend=abc;version=0;domain=<domain>;path=/;expiry=<date>;". The pieces are concatenated
	 * and handed to AccountInfoManagement.setSessionId.
	 */
	private static final String SESSION_FORMAT = "%s=%s;version=%s;domain=%s;path=%s;expiry=%s;";
	/**
	 *获得轮播消息图
	 */
	private static final String INDEXES = "customer/indexes?";
	/**
	 * 直接购买
	 */
	private static final String DIRECT_PURCHASE =  "cart/add?";
	/**
	 *上传身份证
	 */
	private static final String CUSTOMER_UPLOADID = "customer/uploadId?";
	/**
	 *订单列表
	 */
	private static final String ORDER_LIST = "customer/orderList?";
	/**
	 * 确认收货
	 */
	private static final String CUSTOMER_COMPLETECONFIRM = "customer/completeConfirm?";
	/**
	 * 取消订单
	 */
	private static final String CUSTOMER_CANCELORDER = "customer/cancelOrder?";
	/**
	 *个人中心首页
	 */
	private static final String CUSTOMER_DASHBOARD = "customer/dashboard?";
	/**
	 *首页弹出广告
	 */
	private static final String UTIL_POPUP = "util/popup?";
	/**
	 *优惠券列表
	 */
	private static final String CUSTOMER_COUPONLIST = "customer/couponList?";
	/**
	 *添加优惠券
	 */
	private static final String CUSTOMER_ADDCOUPON = "customer/addCoupon?";
	/**
	 *删除优惠券
	 */
	private static final String CUSTOMER_REMOVECOUPON = "customer/removeCoupon?";

	/**
	 *订单明细
	 */
	private static final String ORDER_DETAILS = "customer/orderDetails?";
	/**
	 * Shared by both branches of requestUseOrDeleteCoupon. Whether a coupon is applied or removed
	 * depends only on which field is sent.
	 */
	private static final String CART_COUPON = "cart/coupon?";
	/**
	 *支付方式
	 */
	private static final String PAYMENT_LIST = "payment/list?";
	/**
	 *产生订单编号
	 */
	private static final String SAVE_ORDER = "checkout/saveOrder?";
	/**
	 *再次购买
	 */
	private static final String CHECKOUT_REORDER = "checkout/reorder?";
	/**
	 * Posted with no form fields by requestOrderView, so the request carries only the app code
	 * and, when one is stored, the session cookie.
	 */
	private static final String CHECK_OUT = "checkout/orderReview?";
	/**
	 * Used by requestAddShoppingCheck, whose caller supplies the whole field list.
	 */
	private static final String ADD_CART = "wishlist/addcart?";
	/**
	 *获得推荐商品
	 */
	private static final String RECOMMEND_PRODUCT = "index/index?";
	/**
	 *获得商品分类
	 */
	private static final String CATEGORIES = "catalog/categoryDetails?";
	/**
	 *获得商品分类内所属商品
	 */
	private static final String CATEGORY_PRODUCTS = "catalog/categoryDetails/id/%s?";
	public static final String UTIL_KEYWORDS = "util/keywords?";
	/**
	 * Shared by requestDetailsProductByUrl, requestSpecificStoreByUrl and requestStoryDetailByUrl.
	 * All three send the link in the url field; only requestSpecificStoreByUrl adds sort fields.
	 */
	private static final String UTIL_PARSEURL = "util/parseurl/?";
	/**
	 * Used by requestSaleShareInfo with a single url field.
	 */
	private static final String CMS_PAGESHARE = "cms/pageshare?";
	/**
	 *获得商品所属评论
	 */
	private static final String COMMENTS = "catalog/productReviews/id/%s?";
	/**
	 *提交用户评论
	 */
	private static final String SUBMIT_COMMENT = "customer/review?";
	/**
	 *获得商品详细信息
	 */
	private static final String DETAIL_PRODUCT = "catalog/productView/id/%s?";
	/**
	 * 商家信息
	 */
	private static final String STORE_INFO = "merchant/details/id/%s?";
	/**
	 * 获取商品选项信息
	 */
	private static final String CATALOG_PRODUCTBAITIAO = "catalog/productBaitiao?";
	/**
	 * Holds a %s that String.format fills with the product id. The id goes into the path as given,
	 * without URL encoding.
	 */
	private static final String CATALOG_PRODUCTOPTIONS = "catalog/productOptions/id/%s?";
	/**
	 * 获取商家环信信息
	 */
	private static final String MERCHANT_IMS = "merchant/ims?";
	/**
	 * 获取商家信息
	 */
	private static final String STORES_INFO = "merchant/list?";
	/**
	 * 获取商家动态信息
	 */
	private static final String STORY = "merchant/story?";
	/**
	 * 搜索商品
	 */
	private static final String SEARCH_PRODUCTS = "catalog/search/query/%s?";
	/**
	 * 获取是否登陆信息
	 */
	private static final String LOGGED = "customer/isLoggined?";
	/**
	 * 登录
	 */
	private static final String LOGIN = "customer/login?";
	/**
	 * 重置密码
	 */
	private static final String RESET_PASSWORD = "customer/resetPassword?";

	/**
	 * 注册
	 */
	private static final String SAVE = "customer/save?";
	/**
	 * 第三方登录状态
	 */
	private static final String OAUTH = "customer/oauthstate?";
	/**
	 * 更新用户信息
	 */
	private static final String UPDATE = "customer/update?";
	/**
	 * 验证重置密码短信中的校秘钥
	 */
	private static final String VERIFY_PASSWORD_CODE = "customer/verifyPasswordCode?";
	/**
	 * 验证注册短信中的校秘钥
	 */
	private static final String VERIFY_REGISTER_CODE = "customer/verifyRegisterCode?";
	/**
	 * 发送注册短信
	 */
	private static final String REGISTERCODE = "customer/registerCode?";
	/**
	 * Not in requestHttpPost's session-capture test, so a bind-phone code response never replaces
	 * the stored cookies.
	 */
	private static final String BINDPHONECODE = "customer/bindphonecode?";
	/**
	 * Used by requestBindPhone, which sends only phone and validation_number.
	 */
	private static final String BINDPHONE = "customer/bindphone?";
	/**
	 * This path and the next two are matched in requestHttpPost. Their responses become the stored
	 * session only while no session cookie is held yet.
	 */
	private static final String REGISTERCODENEW = "customer/registerCodeNew?";
	/**
	 * Listed separately from REGISTERCODENEW because "registerCodeNew2?" does not contain
	 * "registerCodeNew?", so each needs its own contains() check in requestHttpPost.
	 */
	private static final String REGISTERCODENEW2 = "customer/registerCodeNew2?";
	/**
	 * Posted by requestPasswordCode with the phone in the username field.
	 */
	private static final String PASSWORDCODE = "customer/passwordCode?";

	/**
	 * 忘记密码
	 */
	private static final String FORGET_PASSWORD = "customer/forgotPassword?";
	/**
	 * 注销
	 */
	private static final String LOGOUT = "customer/logout?";
	/**
	 * 修改订单地址
	 */
	private static final String EDIT_ORDER = "customer/editOrder?";
	/**
	 * 保存收货地址
	 */
	private static final String CHECKOUT_SAVESHIPPINGADDRESS = "checkout/saveShippingAddress?";
	/**
	 * 催单
	 */
	private static final String REDIMD_SHIPPING = "customer/remindShipping?";
	/**
	 * 保存地址
	 */
	private static final String SAVE_ADDRESS = "customer/saveAddress?";
	/**
	 * 获取地址
	 */
	private static final String ADDRESS = "customer/address?";
	/**
	 * 删除地址
	 */
	private static final String DELETE_ADDRESS = "customer/deleteAddress?";
	/**
	 * 添加购物车
	 */
	private static final String ADD_WISH_LIST = "wishlist/add?";
	/**
	 * 基础服务访问地址
	 */
	public static String SERVICE_PATH = SERVICE + "xmlconnect/";
	/**
	 * 团购
	 */
	private static final String TUANGOU_LIST = "tuangou/list?";
	/**
	 * Posted by requestTuangouList(int, int). The overload that takes a field list posts to
	 * TUANGOU_LIST instead.
	 */
	private static final String TUANGOU_MYLIST = "tuangou/mylist?";
	/**
	 * Posted by requestTuangouProducts with offset and count fields.
	 */
	private static final String TUANGOU_PRODUCTS = "tuangou/products?";
	/**
	 * Posted by requestTuangouView with caller-supplied fields.
	 */
	private static final String TUANGOU_VIEW = "tuangou/view?";
	/**
	 * 购物车详细信息
	 */
	private static final String DETAILS_WISH_LIST = "wishlist/details?";
	/**
	 * 删除购物车项
	 */
	private static final String REMOVE_WISH_LIST = "wishlist/remove?";
	/**
	 * 清空购物车
	 */
	private static final String CLEAR_WISH_LIST = "wishlist/clear?";
	/**
	 * 物流
	 */
	private static final String SHIPMENT_HISTORY = "shipment/history?";
	/**
	 * 物流跟踪
	 */
	public static String MT_SERVICE_PATH = "http://member.tracking.example/cgi-bin/GInfo.dll?EmsApiTrack";
	/**
	 * 微信登陆获取openid
	 */
	public static String WX_OPEN_ID = "https://api.weixin.qq.com/sns/oauth2/access_token?";
	/**
	 * 正品验证
	 */
	private static final String CORRECT_IMAGE_URL = "external/getImageByProductionIdAndLabel";
	/**
	 * 正品验证参数
	 */
	private static String LABEL = "label";
	/**
	 * These keys name query parameters on the external image lookup. They are static but not
	 * final, so reassigning one changes every later requestCorrectImage call.
	 */
	private static String LABEL_FIRST = "labelFirst";
	private static String LABEL_SECOND = "labelSecond";
	private static String PRODUCT_ID = "productionId";
	/**
	 * 请求参数名
	 */
	private static final String ORDER_ID = "order_id";
	private static final String ORDERID = "orderId";
	private static final String ORDER_IDS = "order_ids";
	private static final String ID = "id";
	private static final String ID_PHOTO = "id_photo";
	private static final String ID_PHOTO_BACK = "id_photo_back";
	private static final String ID_PHOTO_DATA = "id_photo_data";
	private static final String ID_PHOTO_BACK_DATA = "id_photo_back_data";
	private static final String OFFSET = "offset";
	private static final String COUNT = "count";
	private static final String STATUS = "status";
	private static final String CODE = "code";
	private static final String REMOVE = "remove";
	private static final String COUPON_CODE = "coupon_code";
	private static final String ORIGINAL = "original";
	private static final String TRACE = "trace";
	/**
	 * Same string as BILLING_ADDRESS_ID. requestOrderId sends its first argument under this
	 * constant, and requestModifyAddress uses the other one.
	 */
	private static final String OLD_ADDRESS = "billing_address_id";
	private static final String BILLING_ADDRESS_ID = "billing_address_id";
	private static final String SHIPPING_ADDRESS_ID = "shipping_address_id";
	private static final String PAYMENT_METHOD = "payment_method";
	private static final String BAITIAO_PLAN = "baitiao_plan";
	private static final String BILLING_ID_CARD = "billing_id_card";
	private static final String ORDER_CREATED_AT = "order_created_at";
	private static final String ORDER_PRICE = "order_price";
	private static final String ASC = "asc";
	private static final String DESC = "desc";
	private static final String RATE = "rate";
	private static final String DETAIL = "detail";
	private static final String URL = "url";
	private static final String IMS = "ims";
	private static final String USERNAME = "username";
	private static final String PASSWORD = "password";
	private static final String PASSWORD_NEW = "password_new";
	private static final String PHONE = "phone";
	private static final String VALIDATION_NUMBER = "validation_number";
	private static final String CONFIRMATION = "confirmation";
	private static final String TOKEN = "token";
	private static final String WX_STATE = "wx_state";
	private static final String OPENID = "openId";
	private static final String FULL_NAME = "fullname";
	private static final String REGION = "region";
	private static final String TELEPHONE = "telephone";
	private static final String ID_CARD = "id_card";
	private static final String POSTCODE = "postcode";
	/**
	 * The brackets are part of the field name as sent. Both address methods put the whole detailed
	 * address into this single entry.
	 */
	private static final String STREET = "street[]";
	private static final String COUNTRY_ID = "country_id";
	/**
	 * This is a value, not a key: both address methods send it as country_id, so every saved or
	 * edited address carries CN.
	 */
	private static final String COUNTRY = "CN";
	private static final String CITY = "city";
	private static final String AREA = "area";
	private static final String DEFAULT_SHIPPING = "default_shipping";
	private static final String DEFAULT_BILLING = "default_billing";
	private static final String ITEM = "item";
	/**
	 * request_id and sign go together in the three SMS-code methods that ask Content for both
	 * values.
	 */
	private static final String REQUEST_ID = "request_id";
	private static final String SIGN = "sign";
	/**
	 * Key "type", whose value depends on the caller: "android" for version, order-status and token
	 * requests, and "2" or "1" in the two external register checks.
	 */
	private static final String TYPE2 = "type";
	private static final String _VERSION = "version";
	private static final String AVATAR = "avatar";
	private static final String NICK_NAME = "nick_name";
	private static final String SHIPPER = "shipper";
	private static final String NUMBER = "number";
	/** 图片服务器地址 */
	public static String EXTERNAL_IMAGE_PATH = "https://www.shop.example/media/catalog/product/";
	/**
	 * 构造方法私有化
	 */
	private HttpAccessAdapter() {
	}

	/**
	 * 获得实例
	 */
	public static HttpAccessAdapter getInstance() {
		// Created on the first call; later calls return the same object, which is what keeps
		// fontedCid across requests.
		if (instance == null) {
			instance = new HttpAccessAdapter();
		}
		return instance;
	}

	/**
	 * 请求轮播消息图
	 * @return 返回服务器端处理结果
	 */
	public String requestIndexes() {
		// Starts as the failure marker so any exception leaves REQUEST_FAIL to return; every
		// request method below follows this pattern. With null params, requestHttpPost sends a
		// POST with no body.
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPost(SERVICE_PATH + INDEXES + APP_CODE, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 直接购买
	 * @return 返回服务器端处理结果
	 */
	public String requestDirectPurchase(List<NameValuePair> params) {
		// The caller builds the whole field list. Null is accepted and produces a POST with no
		// body.
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPost(SERVICE_PATH + DIRECT_PURCHASE + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 上传身份证
	 * @param order_id 订单序号
	 * @param id_photo 身份证正面
	 * @param id_photo_back 身份证背面
	 * @return 返回服务器端处理结果
	 */
	public String requestUploadIDCard(String order_id, String id_photo, String id_photo_back) {
		// The three values go out as order_id, id_photo and id_photo_back in one URL-encoded POST.
		// Nothing here checks them for null or size.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(ORDER_ID, order_id));
		params.add(new BasicNameValuePair(ID_PHOTO, id_photo));
		params.add(new BasicNameValuePair(ID_PHOTO_BACK, id_photo_back));
		try {
			str = requestHttpPost(SERVICE_PATH + CUSTOMER_UPLOADID + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 查询订单列表
	 * @return 返回服务器端处理结果
	 */
	public String requestOrderList(int size, int count, int status) {
		// size is sent as the offset field and count as count. status picks a filter: 0 unpaid, 1
		// undelivered, 2 delivered, 3 completed, 4 cs. Any other value adds no status field. For
		// example, (20, 10, 2) posts offset=20&count=10&status=delivered.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(OFFSET, String.valueOf(size)));
		params.add(new BasicNameValuePair(COUNT, String.valueOf(count)));
		switch (status) {
		case 0:
			params.add(new BasicNameValuePair(STATUS, "unpaid"));
			break;
		case 1:
			params.add(new BasicNameValuePair(STATUS, "undelivered"));
			break;
		case 2:
			params.add(new BasicNameValuePair(STATUS, "delivered"));
			break;
		case 3:
			params.add(new BasicNameValuePair(STATUS, "completed"));
			break;
		case 4:
			params.add(new BasicNameValuePair(STATUS, "cs"));
			break;
		}
		try {
			// String.format receives no arguments here. The URL holds no % sign, so it passes
			// through unchanged.
			str = requestHttpPost(String.format(SERVICE_PATH + ORDER_LIST + APP_CODE), params);
			// Logs the whole response body at debug level under tag dbg_data.
			Log.d("dbg_data", "str => " + str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 确认收货
	 * 
	 * @return 返回服务器端处理结果
	 */
	public String requestCompleteconfirm(String orderId) {
		// Sends only order_id and returns the response string unparsed for the caller to
		// interpret.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(ORDER_ID, orderId));
		try {
			str = requestHttpPost(SERVICE_PATH + CUSTOMER_COMPLETECONFIRM + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 取消订单
	 * @return 返回服务器端处理结果
	 */
	public String requestCancelOrder(String orderId) {
		// Same single order_id field as requestCompleteconfirm, posted to the cancel endpoint.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(ORDER_ID, orderId));
		try {
			str = requestHttpPost(SERVICE_PATH + CUSTOMER_CANCELORDER + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 请求个人中心首页
	 * @return 返回服务器端处理结果
	 */
	public String requestdashboard() {
		// Sends no form fields; the only per-user data in the request is the session cookie that
		// requestHttpPost attaches when one is stored.
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPost(SERVICE_PATH + CUSTOMER_DASHBOARD + APP_CODE, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 请求广告信息
	 * @return 返回服务器端处理结果
	 */
	public String requestAdvertising() {
		// Fieldless POST to util/popup; the body is returned as is.
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPost(SERVICE_PATH + UTIL_POPUP + APP_CODE, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获得优惠券信息
	 * @return 返回服务器端处理结果
	 */
	public String requestCouponList() {
		// The debug lines before and after the call bracket the request, so log timestamps show
		// how long it took. The body is then logged under dbg_date.
		String str = REQUEST_FAIL;
		try {
			Log.d("dbg_time", "customer/couponList start ====================================>");
			str = requestHttpPost(SERVICE_PATH + CUSTOMER_COUPONLIST + APP_CODE, null);
			Log.d("dbg_time", "customer/couponList request end =========================================>");
			Log.d("dbg_date", "str => " + str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 添加优惠券
	 * @return 返回服务器端处理结果
	 */
	public String requestAddCoupon(String code) {
		// The coupon code is sent in the code field. The SMS login uses the same key, but on a
		// different endpoint.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(CODE, code));
		try {
			str = requestHttpPost(SERVICE_PATH + CUSTOMER_ADDCOUPON + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 删除优惠券
	 * @return 返回服务器端处理结果
	 */
	public String requestRemoveCoupon(String id) {
		// id names the coupon to remove. The response is logged under tag dbgdate.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(ID, id));
		try {
			str = requestHttpPost(SERVICE_PATH + CUSTOMER_REMOVECOUPON + APP_CODE, params);
			Log.d("dbgdate", "removecoupon/id/ str => " + str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 购物车使用或取消优惠券
	 * @return 返回服务器端处理结果
	 */
	public String requestUseOrDeleteCoupon(String couponCode, boolean isRemove) {
		// isRemove decides everything. When true, only remove=1 is sent and couponCode is ignored.
		// When false, only coupon_code is sent.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (isRemove) {
			params.add(new BasicNameValuePair(REMOVE, "1"));
		} else {
			params.add(new BasicNameValuePair(COUPON_CODE, couponCode));
		}
		try {
			str = requestHttpPost(SERVICE_PATH + CART_COUPON + APP_CODE, params);
			Log.d("dbgdate", "cart/coupon str => " + str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获得服务器端订单明细信息
	 * @return 返回服务器端处理结果
	 */
	public String requestRepayDetailOrderView(String orderId) {
		// Posts only order_id. requestDetailOrderView hits the same endpoint but adds original=0
		// and trace=1.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(ORDER_ID, orderId));
		try {
			str = requestHttpPost(SERVICE_PATH + ORDER_DETAILS + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获得服务器端支付方式信息
	 * @return 返回服务器端处理结果
	 */
	public String requestPaymentList() {
		// Fieldless POST. The list of payment methods comes back as the raw body.
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPost(SERVICE_PATH + PAYMENT_LIST + APP_CODE, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获得服务器端订单明细信息
	 * @return 返回服务器端处理结果
	 */
	public String requestDetailOrderView(String order_id) {
		// The original=0 and trace=1 flags are the only difference from
		// requestRepayDetailOrderView, which posts order_id alone.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(ORDER_ID, order_id));
		params.add(new BasicNameValuePair(ORIGINAL, "0"));
		params.add(new BasicNameValuePair(TRACE, "1"));
		try {
			str = requestHttpPost(SERVICE_PATH + ORDER_DETAILS + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 提交订单，获得订单编号
	 * @return 返回服务器端处理结果
	 */
	public String requestOrderId(String old_address, String paymentMethod, String auth_info, String plan) {
		// old_address goes out under billing_address_id and paymentMethod under payment_method.
		// plan (baitiao_plan) and auth_info (billing_id_card) are added only when non-null, so a
		// null omits the field instead of sending an empty one.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(OLD_ADDRESS, old_address));
		params.add(new BasicNameValuePair(PAYMENT_METHOD, paymentMethod));
		if (plan != null) {
			params.add(new BasicNameValuePair(BAITIAO_PLAN, plan));
		}
		if (auth_info != null) {
			params.add(new BasicNameValuePair(BILLING_ID_CARD, auth_info));
		}
		try {
			str = requestHttpPost(SERVICE_PATH + SAVE_ORDER + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 再次购买订单中商品
	 * @return 返回服务器端处理结果
	 */
	public String requestReOrder(String id) {
		// Sends the given id as the id field to checkout/reorder.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(ID, id));
		try {
			str = requestHttpPost(SERVICE_PATH + CHECKOUT_REORDER + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获得服务器订单信息
	 * @return 返回服务器端处理结果
	 */
	public String requestOrderView() {
		// Fieldless POST wrapped in timing logs. The body is also logged under dbg_data.
		String str = REQUEST_FAIL;
		try {
			Log.d("dbg_time", "checkout/orderReview? start ===================================>");
			str = requestHttpPost(SERVICE_PATH + CHECK_OUT + APP_CODE, null);
			Log.d("dbg_time", "checkout/orderReview? request end ========================================== > ");
			Log.d("dbg_data", "str => " + str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 购物车结算
	 * @return 返回服务器端处理结果
	 */
	public String requestAddShoppingCheck(List<NameValuePair> params) {
		// The caller supplies the field list. Timing logs before and after show how long the call
		// took.
		String str = REQUEST_FAIL;
		try {
			Log.d("dbg_time", "wishlist/addcart start ====================================================>");
			str = requestHttpPost(SERVICE_PATH + ADD_CART + APP_CODE, params);
			Log.d("dbg_time", "wishlist/addcart request end ====================================================>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获得推荐商品
	 * @return 返回服务器端处理结果
	 */
	public String requestRecommendProducts() {
		// Fieldless POST to index/index.
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPost(SERVICE_PATH + RECOMMEND_PRODUCT + APP_CODE, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获得商品分类
	 * @return 返回服务器端处理结果
	 */
	public String requestCategories() {
		// Fieldless POST returning the category tree as the raw body.
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPost(SERVICE_PATH + CATEGORIES + APP_CODE, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获得特定分类中所属商品
	 * @params categoryId 分类序号
	 * @return 返回服务器端处理结果
	 */
	public String requestCategoryProducts(String categoryId, int offset, int count, int sort) {
		// offset and count page the result. sort 1 and 2 order by creation time ascending and
		// descending; 3 and 4 order by price ascending and descending; any other value adds no
		// ordering field. For example, categoryId "12", offset 0, count 20, sort 4 posts to
		// catalog/categoryDetails/id/12?app_code=defiph1 with offset=0&count=20&order_price=desc.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(OFFSET, String.valueOf(offset)));
		params.add(new BasicNameValuePair(COUNT, String.valueOf(count)));
		switch (sort) {
		case 1:
			params.add(new BasicNameValuePair(ORDER_CREATED_AT, ASC));
			break;
		case 2:
			params.add(new BasicNameValuePair(ORDER_CREATED_AT, DESC));
			break;
		case 3:
			params.add(new BasicNameValuePair(ORDER_PRICE, ASC));
			break;
		case 4:
			params.add(new BasicNameValuePair(ORDER_PRICE, DESC));
			break;
		}
		try {
			// categoryId fills the %s in the path before the query. It is not URL-encoded, unlike
			// the keyword in searchProducts.
			str = requestHttpPost(String.format(SERVICE_PATH + CATEGORY_PRODUCTS + APP_CODE, categoryId), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获得商品所属评论
	 * @params productId 商品序号
	 * @return 返回服务器端处理结果
	 */
	public String requestComments(String productId, int offset, int count) {
		// Pages by offset and count; productId fills the %s in the path.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(OFFSET, String.valueOf(offset)));
		params.add(new BasicNameValuePair(COUNT, String.valueOf(count)));
		try {
			str = requestHttpPost(String.format(SERVICE_PATH + COMMENTS + APP_CODE, productId), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 提交用户评论
	 * @params orderId 订单序号
	 * @params rate 评分
	 * @params detail 评论内容
	 * @return 返回服务器端处理结果
	 */
	public String requestSubmitComment(String orderId, String rate, String detail) {
		// rate and detail are sent as the strings given. No range check on the rating is made
		// here.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(ORDER_ID, orderId));
		params.add(new BasicNameValuePair(RATE, rate));
		params.add(new BasicNameValuePair(DETAIL, detail));
		try {
			str = requestHttpPost(SERVICE_PATH + SUBMIT_COMMENT + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获得商品细节
	 * @return 返回服务器端处理结果
	 */
	public String requestDetailsProduct(String productId) {
		// The product id goes into the path, and no form body is sent.
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPost(String.format(SERVICE_PATH + DETAIL_PRODUCT + APP_CODE, productId), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获得商品细节
	 * @return 返回服务器端处理结果
	 */
	public String requestDetailsProductByUrl(String url) {
		// Sends the link in the url field to util/parseurl, the same endpoint used by
		// requestSpecificStoreByUrl and requestStoryDetailByUrl.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(URL, url));
		try {
			str = requestHttpPost(SERVICE_PATH + UTIL_PARSEURL + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获得商品选项参数
	 * @return 返回服务器端处理结果
	 */
	public String requestProductOptions(String productId) {
		// The product id fills the path; no form body is sent.
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPost(String.format(SERVICE_PATH + CATALOG_PRODUCTOPTIONS + APP_CODE, productId), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 请求商家环信信息
	 * @return 返回服务器端处理结果
	 */
	public String requestMerchantEaseMob(List<String> imsList) {
		// Joins the entries with commas into one ims field. For example, ["a","b"] builds "a,b,",
		// and the substring drops the final comma to give "a,b". The list must hold at least one
		// entry: with none, the string is empty and substring(0, -1) throws before the try block
		// is reached.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String imsStr = "";
		for (String ims : imsList) {
			imsStr += ims + ",";
		}
		imsStr = imsStr.substring(0, imsStr.length() - 1);
		params.add(new BasicNameValuePair(IMS, imsStr));
		try {
			str = requestHttpPost(SERVICE_PATH + MERCHANT_IMS + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 请求商家信息
	 * @return 返回服务器端处理结果
	 */
	public String requestStores() {
		// count is fixed at 1000 and no offset is sent, so the full list is asked for in one call.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(COUNT, "1000"));
		try {
			str = requestHttpPost(SERVICE_PATH + STORES_INFO + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获得商家信息
	 * @return 返回服务器端处理结果
	 */
	public String requestSpecificStore(String storeId, int sort) {
		// Only the optional sort field is sent, and storeId fills the path. The sort codes match
		// requestCategoryProducts; any other value sends no ordering field.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String str = REQUEST_FAIL;
		switch (sort) {
		case 1:
			params.add(new BasicNameValuePair(ORDER_CREATED_AT, ASC));
			break;
		case 2:
			params.add(new BasicNameValuePair(ORDER_CREATED_AT, DESC));
			break;
		case 3:
			params.add(new BasicNameValuePair(ORDER_PRICE, ASC));
			break;
		case 4:
			params.add(new BasicNameValuePair(ORDER_PRICE, DESC));
			break;
		}
		try {
			str = requestHttpPost(String.format(SERVICE_PATH + STORE_INFO + APP_CODE, storeId), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 根据链接获得商家信息
	 * @return 返回服务器端处理结果
	 */
	public String requestSpecificStoreByUrl(String url, int sort) {
		// Sends url plus the same optional sort field to util/parseurl. No offset or count goes
		// with it.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(URL, url));
		String str = REQUEST_FAIL;
		switch (sort) {
		case 1:
			params.add(new BasicNameValuePair(ORDER_CREATED_AT, ASC));
			break;
		case 2:
			params.add(new BasicNameValuePair(ORDER_CREATED_AT, DESC));
			break;
		case 3:
			params.add(new BasicNameValuePair(ORDER_PRICE, ASC));
			break;
		case 4:
			params.add(new BasicNameValuePair(ORDER_PRICE, DESC));
			break;
		}
		try {
			str = requestHttpPost(SERVICE_PATH + UTIL_PARSEURL + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 根据条件搜索商品
	 */
	public String searchProducts(String keyword, int offset, int count, int sort) {
		// Sort codes match requestCategoryProducts: 1 and 2 by creation time, 3 and 4 by price,
		// ascending then descending.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(OFFSET, String.valueOf(offset)));
		params.add(new BasicNameValuePair(COUNT, String.valueOf(count)));
		switch (sort) {
		case 1:
			params.add(new BasicNameValuePair(ORDER_CREATED_AT, ASC));
			break;
		case 2:
			params.add(new BasicNameValuePair(ORDER_CREATED_AT, DESC));
			break;
		case 3:
			params.add(new BasicNameValuePair(ORDER_PRICE, ASC));
			break;
		case 4:
			params.add(new BasicNameValuePair(ORDER_PRICE, DESC));
			break;
		}
		try {
			// The keyword is placed in the URL path, so it is encoded first; "red shoes" becomes
			// "red+shoes". Encoding happens inside the try, so a null keyword ends in the catch
			// and the method returns REQUEST_FAIL.
			keyword = URLEncoder.encode(keyword, "UTF-8");
			str = requestHttpPost(String.format(SERVICE_PATH + SEARCH_PRODUCTS + APP_CODE, keyword), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获得商品情报
	 * @return 返回服务器端处理结果
	 */
	public String requestProductGallery(String productId) {
		// The product id fills the gallery path; no form body is sent.
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPost(String.format(SERVICE_PATH + PRODUCT_GALLERY + APP_CODE, productId), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 请求个人中心是否登陆
	 * @return 返回服务器端处理结果
	 */
	public String requestLoginState() {
		// Fieldless POST wrapped in timing logs. Only the session cookie, if any, tells the server
		// who is asking.
		String str = REQUEST_FAIL;
		try {
			Log.d("dbg_time", "customer/isLoggined? start ==========================>");
			str = requestHttpPost(SERVICE_PATH + LOGGED + APP_CODE, null);
			Log.d("dbg_time", "customer/isLoggined? request end ==========================>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 用户登录
	 * @param username 电话或邮箱
	 * @param password 密码
	 * @param newPassword 设置新密码
	 * @return 返回服务器端处理结果
	 */
	public String requestLogin(String username, String password, String newPassword) throws Exception {
		// Password login; password_new is added only when newPassword is non-null. Because the URL
		// contains customer/login?, a 200 response makes requestHttpPost store the returned
		// session cookies. Request exceptions are caught here, so callers get REQUEST_FAIL rather
		// than a throw.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(USERNAME, username));
		params.add(new BasicNameValuePair(PASSWORD, password));
		if (newPassword != null) {
			params.add(new BasicNameValuePair(PASSWORD_NEW, newPassword));
		}
		try {
			str = requestHttpPost(SERVICE_PATH + LOGIN + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Code-based login sends phone and code to the same login endpoint, so the same session
	 * capture applies on success.
	 */
	public String requestLogin(String phone, String code) throws Exception {
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(PHONE, phone));
		params.add(new BasicNameValuePair(CODE, code));

		try {
			str = requestHttpPost(SERVICE_PATH + LOGIN + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 用户登录
	 * @param phone 电话
	 * @param code 验证码
	 * @param newPassword 设置新密码
	 * @return 返回服务器端处理结果
	 */
	public String requestLoginWithPassword(String phone, String code, String newPassword) {
		// Sends phone, code and password_new to the login endpoint. Unlike requestLogin,
		// password_new is added even when newPassword is null.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(PHONE, phone));
		params.add(new BasicNameValuePair(CODE, code));
		params.add(new BasicNameValuePair(PASSWORD_NEW, newPassword));

		try {
			str = requestHttpPost(SERVICE_PATH + LOGIN + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 用户注册
	 * @param accountInfo 账户信息
	 * @return 返回服务器端处理结果
	 */
	public String requestRegister(AccountInfo accountInfo) {
		// Maps the AccountInfo fields to phone, validation_number, password and confirmation.
		// accountInfo must be non-null, because its fields are read before the try block.
		// customer/save is not in the session-capture test, so registering alone stores no cookie.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(PHONE, accountInfo.phone));
		params.add(new BasicNameValuePair(VALIDATION_NUMBER, accountInfo.registerCode));
		params.add(new BasicNameValuePair(PASSWORD, accountInfo.password));
		params.add(new BasicNameValuePair(CONFIRMATION, accountInfo.confirmation));
		try {
			str = requestHttpPost(SERVICE_PATH + SAVE + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 绑定手机
	 * @param accountInfo 账户信息
	 * @return 返回服务器端处理结果
	 */
	public String requestBindPhone(AccountInfo accountInfo) {
		// Sends phone, and registerCode as validation_number. As in requestRegister, accountInfo
		// is dereferenced outside the try.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(PHONE, accountInfo.phone));
		params.add(new BasicNameValuePair(VALIDATION_NUMBER, accountInfo.registerCode));

		try {
			str = requestHttpPost(SERVICE_PATH + BINDPHONE + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/***
	 * 获取第三方登录状态
	 */
	public String requestOauthState() {
		// customer/oauthstate? is in requestHttpPost's capture test, so a 200 response here also
		// replaces the stored session.
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPost(SERVICE_PATH + OAUTH + APP_CODE, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 重置密码
	 * @param accountInfo 账户信息
	 * @return 返回服务器端处理结果
	 */
	public String requestResetPassword(AccountInfo accountInfo) {
		// username is phone and email concatenated. Java turns a null field into the text "null",
		// so the unused one should be an empty string. registerCode is sent as token.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(USERNAME, accountInfo.phone + accountInfo.email));
		params.add(new BasicNameValuePair(TOKEN, accountInfo.registerCode));
		params.add(new BasicNameValuePair(PASSWORD, accountInfo.password));
		params.add(new BasicNameValuePair(CONFIRMATION, accountInfo.confirmation));
		try {
			str = requestHttpPost(SERVICE_PATH + RESET_PASSWORD + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	/**
	 * 微信登录
	 * @param code 微信授权码
	 * @param device 微信状态
	 * @return 返回服务器端处理结果
	 */
	public String requestWeixinLogin(String code, String device) {
		// The endpoint is written as a literal here and again in requestHttpPost's capture test.
		// Both strings have to match for the session this login returns to be stored. device is
		// sent as wx_state.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(CODE, code));
		params.add(new BasicNameValuePair(WX_STATE, device));
		try {
			str = requestHttpPost(SERVICE_PATH + "customer/wxopenidapp?" + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	/**
	 * 验证注册短信验证码
	 * @return 返回服务器端处理结果
	 */
	public String requestVerifyRegisterCode(String username, String code) {
		// username is sent as phone here, unlike requestVerifyPasswordCode, which sends it as
		// username.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(PHONE, username));
		params.add(new BasicNameValuePair(CODE, code));
		try {
			str = requestHttpPost(SERVICE_PATH + VERIFY_REGISTER_CODE + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 验证重置密码短信中的校秘钥
	 * @return 返回服务器端处理结果
	 */
	public String requestVerifyPasswordCode(String username, String token) {
		// Sends username and token. requestResetPassword later sends its token the same way, taken
		// from accountInfo.registerCode.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(USERNAME, username));
		params.add(new BasicNameValuePair(TOKEN, token));
		try {
			str = requestHttpPost(SERVICE_PATH + VERIFY_PASSWORD_CODE + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 用户注销
	 * @return 返回服务器端处理结果
	 */
	public String requestLogout() {
		// Fieldless POST with the current session cookie. This method does not touch the session
		// held by AccountInfoManagement.
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPost(SERVICE_PATH + LOGOUT + APP_CODE, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 保存地址
	 * @param addr 地址
	 * @param isSelected 默认地址
	 * @return 返回服务器端处理结果
	 */
	public String requestSaveAddress(AddressInfo addr, String isSelected) {
		// isSelected is sent as both default_shipping and default_billing, so one flag sets both
		// defaults, and country is always CN. addr must be non-null because its fields are read
		// outside the try. No address id is sent, which separates a save from requestEditAddress.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(FULL_NAME, addr.fullName));
		params.add(new BasicNameValuePair(REGION, addr.provincial));
		params.add(new BasicNameValuePair(TELEPHONE, addr.telephone));
		params.add(new BasicNameValuePair(ID_CARD, addr.idNumber));
		params.add(new BasicNameValuePair(POSTCODE, addr.postcode));
		params.add(new BasicNameValuePair(STREET, addr.detailedAddress));
		params.add(new BasicNameValuePair(COUNTRY_ID, COUNTRY));
		params.add(new BasicNameValuePair(CITY, addr.urban));
		params.add(new BasicNameValuePair(AREA, addr.areas));
		params.add(new BasicNameValuePair(DEFAULT_SHIPPING, isSelected));
		params.add(new BasicNameValuePair(DEFAULT_BILLING, isSelected));
		params.add(new BasicNameValuePair(ID_PHOTO_DATA, addr.IDCardPositive));
		params.add(new BasicNameValuePair(ID_PHOTO_BACK_DATA, addr.IDCardNegative));
		try {
			str = requestHttpPost(SERVICE_PATH + SAVE_ADDRESS + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 删除地址
	 * @return 返回服务器端处理结果
	 */
	public String requestDeleteAddress(String id) {
		// Sends the address id as id to customer/deleteAddress.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(ID, id));

		try {
			str = requestHttpPost(SERVICE_PATH + DELETE_ADDRESS + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 修改地址
	 * @param addr 地址
	 * @param isSelected 默认地址
	 * @return 返回服务器端处理结果
	 */
	public String requestEditAddress(AddressInfo addr, String isSelected) {
		// Same fields and same save endpoint as requestSaveAddress, plus addr.addressId as id,
		// which is what turns the save into an edit of that address.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(ID, addr.addressId));
		params.add(new BasicNameValuePair(FULL_NAME, addr.fullName));
		params.add(new BasicNameValuePair(REGION, addr.provincial));
		params.add(new BasicNameValuePair(TELEPHONE, addr.telephone));
		params.add(new BasicNameValuePair(ID_CARD, addr.idNumber));
		params.add(new BasicNameValuePair(POSTCODE, addr.postcode));
		params.add(new BasicNameValuePair(STREET, addr.detailedAddress));
		params.add(new BasicNameValuePair(COUNTRY_ID, COUNTRY));
		params.add(new BasicNameValuePair(CITY, addr.urban));
		params.add(new BasicNameValuePair(AREA, addr.areas));
		params.add(new BasicNameValuePair(DEFAULT_SHIPPING, isSelected));
		params.add(new BasicNameValuePair(DEFAULT_BILLING, isSelected));
		params.add(new BasicNameValuePair(ID_PHOTO_DATA, addr.IDCardPositive));
		params.add(new BasicNameValuePair(ID_PHOTO_BACK_DATA, addr.IDCardNegative));
		try {
			str = requestHttpPost(SERVICE_PATH + SAVE_ADDRESS + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获取地址
	 * @return 返回服务器端处理结果
	 */
	public String requestAddress() {
		// Fieldless POST; the session cookie decides whose addresses come back.
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPost(SERVICE_PATH + ADDRESS + APP_CODE, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 修改订单 地址
	 * @param orderId 订单号
	 * @param billingAddressId 地址序号
	 * @return 返回服务器端处理结果
	 */
	public String requestModifyAddress(String orderId, String billingAddressId) {
		// Points an existing order at another address by sending order_id and billing_address_id
		// to customer/editOrder.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(ORDER_ID, orderId));
		params.add(new BasicNameValuePair(BILLING_ADDRESS_ID, billingAddressId));
		try {
			str = requestHttpPost(SERVICE_PATH + EDIT_ORDER + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 保存收货地址
	 * @param shipping_address_id 收货地址序号
	 * @return 返回服务器端处理结果
	 */
	public String requestSaveShippingAddress(String shipping_address_id) {
		// Sends only shipping_address_id to checkout/saveShippingAddress.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(SHIPPING_ADDRESS_ID, shipping_address_id));
		try {
			str = requestHttpPost(SERVICE_PATH + CHECKOUT_SAVESHIPPINGADDRESS + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 催单
	 * @param orderId 订单号
	 * @return 返回服务器端处理结果
	 */
	public String requestRemindShipping(String orderId) {
		// Sends order_id to customer/remindShipping.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(ORDER_ID, orderId));
		try {
			str = requestHttpPost(SERVICE_PATH + REDIMD_SHIPPING + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 添加购物车
	 * @param params 请求参数
	 * @return 返回服务器端处理结果
	 */
	public String requestAddWishList(List<NameValuePair> params) {
		// The caller builds the fields; a null list sends a POST with no body.
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPost(SERVICE_PATH + ADD_WISH_LIST + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 白条方案信息
	 * @param params 请求参数
	 * @return 返回服务器端处理结果
	 */
	public String requestBaiTiaoInfo(List<NameValuePair> params) {
		// The body is logged at error level after the try, so the log also shows request_fail when
		// the call fails.
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPost(SERVICE_PATH + CATALOG_PRODUCTBAITIAO + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("requestBaiTiaoInfo", str);
		return str;
	}

	/**
	 * 团购商品列表
	 * @return 返回服务器端处理结果
	 */
	public String requestTuangouProducts(int page, int count) {
		// page is sent unchanged as the offset field, next to count. No multiplication by count
		// happens here.
		String str = REQUEST_FAIL;
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(OFFSET, String.valueOf(page)));
			params.add(new BasicNameValuePair(COUNT, String.valueOf(count)));
			str = requestHttpPost(SERVICE_PATH + TUANGOU_PRODUCTS + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 团购列表
	 * @return 返回服务器端处理结果
	 */
	public String requestTuangouList(int page, int count) {
		// Same offset and count fields as requestTuangouProducts, posted to tuangou/mylist. The
		// body is logged after the try.
		String str = REQUEST_FAIL;
		try {

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(OFFSET, String.valueOf(page)));
			params.add(new BasicNameValuePair(COUNT, String.valueOf(count)));
			str = requestHttpPost(SERVICE_PATH + TUANGOU_MYLIST + APP_CODE, params);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("loading tuangou/mylist?", str);
		return str;
	}

	/**
	 * This overload takes caller-built fields and posts to tuangou/list, not mylist.
	 */
	public String requestTuangouList(List<NameValuePair> params) {
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPost(SERVICE_PATH + TUANGOU_LIST + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 团购详情
	 * @return 返回服务器端处理结果
	 */
	public String requestTuangouView(List<NameValuePair> params) {
		// Caller-built fields go to tuangou/view. The body is logged under tag str after the try.
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPost(SERVICE_PATH + TUANGOU_VIEW + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("str", str);
		return str;
	}

	/**
	 * 获取购物车
	 * @return 返回服务器端处理结果
	 */
	public String requestWishList() {
		// Fieldless POST wrapped in timing logs; the session cookie identifies the cart.
		String str = REQUEST_FAIL;
		try {
			Log.d("dbg_time", "wishlist/details? start ==================================>");
			str = requestHttpPost(SERVICE_PATH + DETAILS_WISH_LIST + APP_CODE, null);
			Log.d("dbg_time", "wishlist/details? request end ==================================>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 删除购物车项
	 * @return 返回服务器端处理结果
	 */
	public String requestRemoveWishList(String itemId) {
		// itemId is sent in the item field.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(ITEM, itemId));
		try {
			str = requestHttpPost(SERVICE_PATH + REMOVE_WISH_LIST + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 清空购物车
	 * @return 返回服务器端处理结果
	 */
	public String requestClearWishList() {
		// No fields are sent; only the session cookie, if stored, goes with the request.
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPost(SERVICE_PATH + CLEAR_WISH_LIST + APP_CODE, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获取商家动态信息
	 * @param merchant_id 商家id
	 * @return 返回服务器端处理结果
	 */
	public String requestStoryDetail(String merchant_id) {
		// merchant_id is sent under the generic id key.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(ID, merchant_id));
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPost(SERVICE_PATH + STORY + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获取商家动态信息
	 * @param url 链接
	 * @return 返回服务器端处理结果
	 */
	public String requestStoryDetailByUrl(String url) {
		// Sends the link as url to util/parseurl, the same path used by the other by-link lookups.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(URL, url));
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPost(SERVICE_PATH + UTIL_PARSEURL + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	
	/**
	 * 获取页面分享信息
	 * @param url 链接
	 * @return 返回服务器端处理结果
	 */
	public String requestSaleShareInfo(String url) {
		// Sends the page link as url to cms/pageshare.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(URL, url));
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPost(SERVICE_PATH + CMS_PAGESHARE + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 请求服务器
	 * @param url 服务器连接路径
	 * @param params 服务器请求信息
	 * @return 返回服务器端处理结果
	 */
	private String requestHttpPost(String url, List<NameValuePair> params) {
		// Reads the stored session before building the request. Null means no session yet, and
		// that null also decides below whether SMS-code responses may set a new session.
		String headerCookie = AccountInfoManagement.getInstance().getSessionID();
		// Logs the full URL, and only whether a cookie exists, not its value.
		Log.e("url", url);
		Log.e("headerCookie", headerCookie == null ? "false" : "true");
		String str = REQUEST_FAIL;
		try {
			HttpPost post = new HttpPost(url);
			post.setHeader("User-Agent", "AndroidAPP");
			if (params != null) {
				// Fields are URL-encoded as UTF-8 into the body. With null params no entity is
				// set, and the POST has no body.
				post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			}
			if (headerCookie != null) {
				// The stored session string is sent verbatim as the cookie header.
				post.setHeader("cookie", headerCookie);
			}
			DefaultHttpClient httpClient = HttpClientHelper.getHttpClient();
			// Clearing the store makes the client create an empty one for this call. No cookie
			// from an earlier request is sent, and the cookies read after execute come only from
			// this response.
			httpClient.setCookieStore(null);
			// Connect and read timeouts are both 30000 ms, 30 seconds, set on the client's params
			// on every call.
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
			HttpResponse response = httpClient.execute(post);
			// Only status 200 reads the body; any other status leaves request_fail.
			if (response.getStatusLine().getStatusCode() == REQUEST_OK) {
				str = EntityUtils.toString(response.getEntity());
				// 登录类请求返回后保存服务器下发的会话Cookie
				if (url.contains(LOGIN) || url.contains("customer/wxopenidapp?")
						|| url.contains(OAUTH)
						|| (headerCookie == null && (url.contains(REGISTERCODENEW2) || url.contains(REGISTERCODENEW) || url.contains(PASSWORDCODE)))) {
					// Holds only the cookies set by this response, since the store was emptied
					// before execute.
					List<Cookie> list = httpClient.getCookieStore().getCookies();
					Session session = new Session();
					// Starts empty so each matching cookie can be appended in turn.
					session.sessionID = "";
					for (int i = 0; i < list.size(); i++) {
						// Takes the expiry of the first cookie in the list, whatever its name,
						// only while expiryDate still holds -1. Later cookies do not change it.
						if (session.expiryDate == -1) {
							session.expiryDate = list.get(i).getExpiryDate().getTime();
						}
						// Only frontend and frontend_cid are kept. Each becomes one SESSION_FORMAT
						// piece, appended in list order.
						if (JSESSIONID.equals(list.get(i).getName()) || JSESSIONID_CID.equals(list.get(i).getName())) {
							session.sessionID += String.format(SESSION_FORMAT, list.get(i).getName(), list.get(i).getValue(), list.get(i).getVersion(),
									list.get(i).getDomain(), list.get(i).getPath(), list.get(i).getExpiryDate());
							if (JSESSIONID_CID.equals(list.get(i).getName())) {
								// The cid piece is also saved in fontedCid for later responses
								// that omit it.
								fontedCid = String.format(SESSION_FORMAT, list.get(i).getName(), list.get(i).getValue(), list.get(i).getVersion(),
										list.get(i).getDomain(), list.get(i).getPath(), list.get(i).getExpiryDate());
							}
						}
					}
					// When this response brought no frontend_cid, the piece saved from an earlier
					// response is appended, so the stored session keeps both cookies. contains()
					// looks for the name text anywhere in the string.
					if(!session.sessionID.contains(JSESSIONID_CID)){
						session.sessionID+=fontedCid;
					}
					// Replaces the stored session with the rebuilt string and expiry. The next
					// requestHttpPost call sends it as the cookie header.
					AccountInfoManagement.getInstance().setSessionId(session.sessionID, session.expiryDate);
				}
			}

		} catch (Exception e) {
			// Any failure, from building the entity to reading the body, is logged and leaves str
			// as it was. That is request_fail, or the body if the exception came after it was
			// read.
			Log.e("remove", "cookie");
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 重新绑定手机号接口（短信）
	 * @param phone 电话号码
	 * @return 返回服务器端处理结果
	 */
	public String requestBindPhoneCode(String phone) {

		// Sends phone, device=android, a request_id and a sign value that Content computes from
		// the phone. The two registration-code methods below send the same four fields. The
		// Content calls run before the try, so an exception from them is not caught here.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(PHONE, phone));
		params.add(new BasicNameValuePair("device", "android"));
		// 生成请求ID
		params.add(new BasicNameValuePair(REQUEST_ID, String.valueOf(Content.getInstance().getRequestID())));
		// 生成签名
		params.add(new BasicNameValuePair(SIGN, Content.getInstance().getSignedStr(phone)));
		String str = REQUEST_FAIL;
		try {

			str = requestHttpPost(SERVICE_PATH + BINDPHONECODE + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 注册接口（短信）
	 * @param phone 电话号码
	 * @return 返回服务器端处理结果
	 */
	public String requestRegisterCodeNew2(String phone) throws Exception {
		// Same signed fields as requestBindPhoneCode. This path is in the capture test, so when no
		// session exists yet, the response's cookies become the session.
		String str = REQUEST_FAIL;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(PHONE, phone));
		params.add(new BasicNameValuePair("device", "android"));
		// 生成请求ID
		params.add(new BasicNameValuePair(REQUEST_ID, String.valueOf(Content.getInstance().getRequestID())));
		// 生成签名
		params.add(new BasicNameValuePair(SIGN, Content.getInstance().getSignedStr(phone)));
		try {
			str = requestHttpPost(SERVICE_PATH + REGISTERCODENEW2 + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 注册接口（短信），带签名
	 * @param phone 电话号码
	 * @return 返回服务器端处理结果
	 */
	public String requestRegisterCodeNew(String phone) throws Exception {
		// Same signed fields and the same first-session capture rule as requestRegisterCodeNew2,
		// on the registerCodeNew path.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(PHONE, phone));
		params.add(new BasicNameValuePair("device", "android"));
		// 生成请求ID
		params.add(new BasicNameValuePair(REQUEST_ID, String.valueOf(Content.getInstance().getRequestID())));
		// 生成签名
		params.add(new BasicNameValuePair(SIGN, Content.getInstance().getSignedStr(phone)));
		try {
			str = requestHttpPost(SERVICE_PATH + REGISTERCODENEW + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 忘记密码发送验证码
	 * @param phone 用户名
	 * @return 返回服务器端处理结果
	 */
	public String requestPasswordCode(String phone) throws Exception {
		// Unlike the register-code methods, sends no request_id or sign, only the phone as
		// username. The first-session capture rule for PASSWORDCODE still applies.
		String str = REQUEST_FAIL;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(USERNAME, phone));
		try {
			str = requestHttpPost(SERVICE_PATH + PASSWORDCODE + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 检查版本
	 * @param version 当前版本
	 * @return 返回服务器端处理结果
	 */
	public String requestVersionCode(String version) {
		// Posts type=android and the current version string. The version comparison result is in
		// the returned body.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(TYPE2, "android"));
		params.add(new BasicNameValuePair(_VERSION, version));
		try {
			str = requestHttpPost(SERVICE_PATH + VERSION + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 发送订单号
	 * @param orderIds 订单号
	 * @return 返回服务器端处理结果
	 */
	public String requestOrderStatues(String orderIds) {
		// orderIds is passed as one order_ids value, next to type=android.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(TYPE2, "android"));
		params.add(new BasicNameValuePair(ORDER_IDS, orderIds));
		try {
			str = requestHttpPost(SERVICE_PATH + "customer/orderStatus?" + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 发送头像
	 * @param avatar 头像
	 * @return 返回服务器端处理结果
	 */
	public String requestAvatar(String avatar) {
		// The avatar, nick_name and password updates share customer/update. Each sends only its
		// own single field.
		String str = REQUEST_FAIL;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(AVATAR, avatar));
		try {
			str = requestHttpPost(SERVICE_PATH + UPDATE + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 发送nick
	 * @param nick 昵称
	 * @return 返回服务器端处理结果
	 */
	public String requestUpdateNickName(String nick) {
		// Sends only nick_name to customer/update.
		String str = REQUEST_FAIL;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(NICK_NAME, nick));
		try {
			str = requestHttpPost(SERVICE_PATH + UPDATE + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 发送password
	 * @param password 密码
	 * @return 返回服务器端处理结果
	 */
	public String requestUpdatePassword(String password) {
		// Sends only password to customer/update; no old password or confirmation goes with it.
		String str = REQUEST_FAIL;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(PASSWORD, password));
		try {
			str = requestHttpPost(SERVICE_PATH + UPDATE + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 物流
	 */
	public String requestLogisticJson(String shipper, String number) {
		// Uses APPCODE_FORMATE, which adds response_format=json. The result passes through
		// unicodeToString even on failure; request_fail holds no escapes, so it comes back
		// unchanged.
		String str = REQUEST_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(SHIPPER, shipper));
		params.add(new BasicNameValuePair(NUMBER, number));
		try {
			str = requestHttpPost(SERVICE_PATH + SHIPMENT_HISTORY + APPCODE_FORMATE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		str = unicodeToString(str);
		return str;
	}

	/**
	 * 注册友盟
	 */
	public String registUmeng(String token) {
		// Posts type=android and the device token to customer/registerToken.
		String str = REQUEST_FAIL;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(TYPE2, "android"));
		params.add(new BasicNameValuePair(TOKEN, token));
		try {
			str = requestHttpPost(SERVICE_PATH + "customer/registerToken?" + APP_CODE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 将字符串中的\\uXXXX转义还原为字符
	 */
	public static String unicodeToString(String str) {
		Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
		Matcher matcher = pattern.matcher(str);
		char ch;
		while (matcher.find()) {
			ch = (char) Integer.parseInt(matcher.group(2), 16);
			// replace swaps every copy of this escape at once. The matcher keeps scanning the
			// original text, so a repeated escape is found again but has nothing left to replace.
			// A null str throws from matcher().
			str = str.replace(matcher.group(1), ch + "");
		}
		return str;
	}

	public String requestCorrectImage(String labelFirst, String labelSecond, String produceId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Joins the two label parts with a hyphen; "A1" and "B2" give "A1-B2".
		String label = labelFirst + "-" + labelSecond;
		params.add(new BasicNameValuePair(LABEL, label));
		params.add(new BasicNameValuePair(LABEL_FIRST, labelFirst));
		params.add(new BasicNameValuePair(LABEL_SECOND, labelSecond));
		params.add(new BasicNameValuePair(PRODUCT_ID, produceId));

		// The four values go out as query parameters of a GET to the external server.
		// requestHttpGetForExternal encodes them as UTF-8 when it builds the URI.
		URIBuilder externalBuilder = new URIBuilder(EXTERNAL_SERVICE_PATH + CORRECT_IMAGE_URL);
		externalBuilder.setParameter(LABEL, label);
		externalBuilder.setParameter(LABEL_FIRST, labelFirst);
		externalBuilder.setParameter(LABEL_SECOND, labelSecond);
		externalBuilder.setParameter(PRODUCT_ID, produceId);
		String str = REQUEST_FAIL;
		try {
			str = requestHttpGetForExternal(externalBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 外部服务器服务移除
	 * 
	 * @return 返回服务器端处理结果
	 * @throws JSONException
	 */
	public String requestUnregister(String sessionId) throws JSONException {

		URIBuilder externalBuilder = new URIBuilder(EXTERNAL_SERVICE_PATH + CORRECT_IMAGE_URL);
		externalBuilder.setParameter(ID, sessionId);

		// The id is posted as JSON {"id": sessionId} to external/unregister. Android's
		// JSONObject.put removes the key for a null value, so a null sessionId posts {}.
		JSONObject params = new JSONObject();
		params.put(ID, sessionId);

		String str = REQUEST_FAIL;

		try {
			str = requestHttpPostWithBody(EXTERNAL_SERVICE_PATH + EXTERNAL_UNREGISTER, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 外部服务器服务确认（手机号）
	 * 
	 * @return 返回服务器端处理结果
	 * @throws JSONException
	 */
	public String requestCheckRegister(String sessionID, String phone, Boolean isRegisterMethod) throws JSONException {
		String str = REQUEST_FAIL;
		// isRegisterMethod is unboxed, so it must not be null. When false, no request is made and
		// a fixed JSON with code 999 is returned. Null arguments become empty strings, and type
		// "2" goes with phone here.
		if (isRegisterMethod) {
			JSONObject params = new JSONObject();
			params.put(ID, (sessionID == null) ? "" : sessionID);
			params.put(PHONE, (phone == null) ? "" : phone);
			params.put(TYPE2, "2");

			try {
				str = requestHttpPostWithBody(EXTERNAL_SERVICE_PATH + EXTERNAL_CHECK_REGISTER, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			str = "{\"msg\":\"操作成功!\",\"code\":999}";
		}
		return str;
	}

	/**
	 * 外部服务器服务确认（微信）
	 * 
	 * @return 返回服务器端处理结果
	 * @throws JSONException
	 */
	public String requestCheckWXRegister(String sessionID, String openID, Boolean isRegisterMethod) throws JSONException {
		String str = REQUEST_FAIL;
		// Same as requestCheckRegister, but sends openId with type "1". The false branch returns a
		// fixed code-999 JSON without any network call.
		if (isRegisterMethod) {
			JSONObject params = new JSONObject();
			params.put(ID, (sessionID == null) ? "" : sessionID);
			params.put(OPENID, (openID == null) ? "" : openID);
			params.put(TYPE2, "1");

			try {
				str = requestHttpPostWithBody(EXTERNAL_SERVICE_PATH + EXTERNAL_CHECK_REGISTER, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			str = "{\"msg\":\"操作成功，!\",\"code\":999}";
		}
		return str;
	}
	public String getWXOpenId(String code) throws JSONException {
		String str = REQUEST_FAIL;

		// The authorization code is concatenated into the query text without encoding, and
		// URIBuilder parses the whole string. The body comes back on 200, request_fail otherwise.
		URIBuilder externalBuilder = new URIBuilder(WX_OPEN_ID
				+ "appid=YOUR_WX_APP_ID&grant_type=authorization_code&secret=YOUR_WX_APP_SECRET&code=" + code);

		try {
			str = requestHttpGetForExternal(externalBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}


	/**
	 * 外部服务器获取用户登记的服务状态
	 * 
	 * @return 返回服务器端处理结果
	 * @throws JSONException
	 */
	public String requestRegisterStatus() throws JSONException {

		// Plain GET with no parameters and no session header; the body is returned as is on 200.
		URIBuilder externalBuilder = new URIBuilder(EXTERNAL_SERVICE_PATH + EXTERNAL_GET_REGISTER_STATUS);
		String str = REQUEST_FAIL;
		try {
			str = requestHttpGetForExternal(externalBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	/**
	 * 提交退货申请内容
	 * @param orderId
	 * @return 返回服务器端处理结果
	 * @throws JSONException
	 */
	public String addRefundRequest(String orderId) throws JSONException {
		// A null orderId is sent as an empty string under the orderId key.
		String str = REQUEST_FAIL;
		JSONObject params = new JSONObject();
		params.put(ORDERID, (orderId == null) ? "" : orderId);

		try {
			str = requestHttpPostWithBody(EXTERNAL_SERVICE_PATH + EXTERNAL_ORDERFEEDBACK_ADD, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获得退货申请列表
	 *
	 * @return 返回服务器端处理结果
	 * @throws JSONException
	 */
	public String requestRefundCommentList(int page, String sessionId) throws JSONException {
		// Posts {"orderId": sessionId, or "" when null}. page is not included in the request.
		String targetURI = EXTERNAL_SERVICE_PATH + EXTERNAL_ORDERFEEDBACK_LIST;
		JSONObject params = new JSONObject();
		params.put(ORDERID, (sessionId == null) ? "" : sessionId);
		String str = REQUEST_FAIL;
		try {
			str = requestHttpPostWithBody(targetURI, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 以JSON请求体向服务器发起GET请求
	 * 
	 * @param targetURI
	 *            目标URI
	 * @return 返回服务器端处理结果
	 * @throws IOException
	 */
	private String requestHttpGetWithBody(String targetURI, JSONObject params) throws IOException {
		// Sends a GET that carries the JSON as a request body, using HttpGetWithEntity because a
		// plain HttpGet takes no entity. The body is returned whatever the status.
		String JSONStr = params.toString();
		// A new client per call, so neither the stored session nor any cookie goes with the
		// request.
		HttpClient httpClient = new DefaultHttpClient();
		HttpGetWithEntity get = new HttpGetWithEntity(targetURI);

		try {
			ByteArrayEntity se = new ByteArrayEntity(JSONStr.getBytes("UTF-8"));
			se.setContentType("application/json");
			get.setEntity(se);
		} catch (UnsupportedEncodingException e) {
			// The Java platform always supports UTF-8, so this branch is not expected to run; it
			// wraps the checked exception as unchecked.
			throw new RuntimeException("向服务器承保接口发起http请求,封装请求body时出现异常", e);
		}
		HttpResponse response;
		try {
			response = httpClient.execute(get);
		} catch (ClientProtocolException e) {
			Log.e("提交给服务器的请求，不符合HTTP协议", e.toString());
			throw new RuntimeException("提交给服务器的请求，不符合HTTP协议", e);
		} catch (IOException e) {
			throw new RuntimeException("向服务器承保接口发起http请求,执行post请求异常", e);
		}

		return EntityUtils.toString(response.getEntity());
	}
	/**
	 * 以JSON请求体向服务器发起POST请求
	 * 
	 * @param targetURI
	 *            目标URI
	 * @return 返回服务器端处理结果
	 * @throws IOException
	 */
	private String requestHttpPostWithBody(String targetURI, JSONObject params) throws IOException {
		// Serializes params, for example to {"id":"abc"}, and sends it as UTF-8 bytes with content
		// type application/json.
		String JSONStr = params.toString();
		// A new client per call, separate from HttpClientHelper's, with no cookie header and no
		// timeouts set here, so the external calls carry no session.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost(targetURI);

		try {
			ByteArrayEntity se = new ByteArrayEntity(JSONStr.getBytes("UTF-8"));
			se.setContentType("application/json");
			post.setEntity(se);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("向服务器承保接口发起http请求,封装请求body时出现异常", e);
		}
		HttpResponse response;
		try {
			// Protocol and I/O failures are rethrown as RuntimeException. Each caller's
			// catch(Exception) logs it and returns request_fail.
			response = httpClient.execute(post);
		} catch (ClientProtocolException e) {
			Log.e("提交给服务器的请求，不符合HTTP协议", e.toString());
			throw new RuntimeException("提交给服务器的请求，不符合HTTP协议", e);
		} catch (IOException e) {
			throw new RuntimeException("向服务器承保接口发起http请求,执行post请求异常", e);
		}

		// There is no status check, so a 4xx or 5xx error page is returned as the body just like a
		// success.
		return EntityUtils.toString(response.getEntity());
	}

	/**
	 * 请求外部服务器
	 * @return 返回服务器端处理结果
	 */
	private String requestHttpGetForExternal(final URIBuilder externalBuilder) {
		// Unlike requestHttpPost, this sets no cookie header, no timeouts and no cookie-store
		// reset. It builds the URI with UTF-8 query encoding and returns the body only on 200.
		String str = REQUEST_FAIL;
		try {
			HttpGet get = new HttpGet(
					externalBuilder.build(Charset.forName("UTF-8")));
			HttpResponse response = HttpClientHelper.getHttpClient().execute(get);
			if (response.getStatusLine().getStatusCode() == REQUEST_OK) {
				str = EntityUtils.toString(response.getEntity());
			}

		} catch (Exception e) {
			Log.e("remove", "cookie");
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获得服务器访问错误值
	 */
	private static String REQUEST_FAIL = "request_fail";
	/**
	 * Singleton set by getInstance; fontedCid lives on this object.
	 */
	private static HttpAccessAdapter instance;

	/**
	 * 析构函数
	 */
	@Override
	public void finalize() throws Throwable {
	}
}
