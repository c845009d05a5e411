/*
 * Keeps one shared account object that wraps the server's account, login, address and profile
 * requests and tracks the user's session. Most request methods call HttpAccessAdapter, hand the
 * reply string to a fresh StateInfo, IndexInfo, AddressesInfo or VersionInfo, and return that
 * model even when the call throws, so callers read the outcome from the model rather than from
 * exceptions. The session ID and its expiry live both in fields and in a private SharedPreferences
 * file: getSessionID reloads them and drops them once expired, and setSessionId writes them back.
 * init must run before either getInstance. logout and unRegist tear down the session, local
 * database items and the chat login only when the server reports success.
 */
package com.obnovan.gotoneshopping.capability.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.obnovan.gotoneshopping.access.accessAdapter.HttpAccessAdapter;
import com.obnovan.gotoneshopping.capability.models.AccountInfo;
import com.obnovan.gotoneshopping.capability.models.AddressInfo;
import com.obnovan.gotoneshopping.capability.models.AddressesInfo;
import com.obnovan.gotoneshopping.capability.models.IndexInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.models.VersionInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.db.DBUtils;
import com.obnovan.gotoneshopping.helper.Content;

import org.json.JSONObject;

/**
 *    account information management class
 */
public class AccountInfoManagement {


    /**
     * In-memory copy of the session ID; null means no session is known, and several request
     * methods skip the server call while it is null.
     */
    private String sessionID;

    /**
     * Name of the private SharedPreferences file that holds the session ID and its expiry.
     */
    public final static  String GO_TONE_SESSION = "go_tone_session";

    /**
     * Preference key under which the session ID string is stored.
     */
    public static final String JSESSIONID = "frontend";
    /**
     * Preference key for the expiry time, kept as a decimal string because setSessionId writes it
     * with putString.
     */
    public static final String EXPIRY_DATE = "expiry_date";

    /**
     * Single shared instance; stays null until init runs.
     */
    private static  AccountInfoManagement  instance = null;

    private SharedPreferences shared ;

    /**
     * Expiry as a millisecond timestamp compared against System.currentTimeMillis; -1 marks no
     * session and is always in the past.
     */
    private long expiryDate;
    /**
     * Message put in StateInfo by the methods whose catch block marks the request as failed.
     */
    private static String REQUEST_FAIL = "request_fail";

    /**
     * Private so instances come only from init; loading through getSessionID here also discards a
     * stored session that has already expired.
     */
    private AccountInfoManagement(SharedPreferences shared) {
        this.shared = shared;
        sessionID = getSessionID();
    }

    /**
     * Returns the shared instance, or null with an error logged when init has not run yet.
     */
    public static AccountInfoManagement getInstance( Context context ){
        if(instance == null ){
            Log.e("AccountInfoManagement","instance is null");
        }
        return instance;
    }

    /**
     * Same as the overload above: null and an error log until init has run.
     */
    public static AccountInfoManagement getInstance(){
        if(instance == null ){
            Log.e("AccountInfoManagement","instance is null");
        }
        return instance;
    }

    /**
     * Creates the shared instance from the app's private preferences on the first call; later
     * calls keep the existing instance.
     */
    public static void init(Context context) {

        if( instance == null ){

            instance =  new AccountInfoManagement( context.getSharedPreferences(GO_TONE_SESSION , Context.MODE_PRIVATE) ) ;
        }

    }

    /**
     * On any exception the returned IndexInfo is the unfilled one created here, never null.
     */
    public IndexInfo getIndexes(){
        IndexInfo indexInfo = new IndexInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestIndexes();
            indexInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return indexInfo;
    }

    /**
     * Failures only print a stack trace, so the result keeps StateInfo's defaults rather than an
     * explicit failure.
     */
    public StateInfo submitComment(String content,String orderId,String orderProId) {
        StateInfo stateInfo = new StateInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestSubmitComment(content,orderId,orderProId);
            stateInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateInfo;
    }

    /**
     * 删除地址
     * @param addressId
     * @return
     */
    public StateInfo deleteAddress(String addressId) {
        StateInfo stateInfo = new StateInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestDeleteAddress(addressId);
            stateInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateInfo;
    }

    /**
     * 判断用户是否登录
     * @return
     */
    public StateInfo getIsLoginState() {
        StateInfo stateInfo = new StateInfo();
        try {
            // Falls back to the raw stored ID, without the expiry check that getSessionID applies,
            // so any ID still in preferences leads to the server check.
            if(sessionID == null){
                sessionID = innerGetSessionId();
            }

            if( sessionID != null  ) {
                String result = HttpAccessAdapter.getInstance().requestLoginState();
                stateInfo.loadData(result);
                Log.d("leo_time", "getIsLoginState() customer/isLoggined? xml end ==========================>");
            }else{
                // With no session in memory or in preferences, reports logged out without a
                // network call.
                stateInfo.status = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateInfo;
    }

    /**
     * 登录
     * @param phone
     * @param password
     * @param vc
     * @return
     */
    public StateInfo login(String phone , String password , String vc){
        StateInfo stateInfo = new StateInfo();
        try {
            // On an exception status is forced false and message set to REQUEST_FAIL, so callers
            // can tell a thrown error apart from a server reply.
            String result = HttpAccessAdapter.getInstance().requestLogin(phone, password, vc);
            stateInfo.loadData(result);
            // Hands this object's current sessionID field to ShoppingManagement; this method does
            // not change that field itself.
            ShoppingManagement.getInstance().setSessionID(sessionID);
        } catch (Exception e) {
            e.printStackTrace();
            stateInfo.status = false;
            stateInfo.message = REQUEST_FAIL;
        }
        return stateInfo;
    }

    /**
     * 欺骗登录 专用 切勿使用
     * @param phone
     * @param password
     * @return
     */
    public StateInfo login(String phone,String password){
        StateInfo stateInfo = new StateInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestLogin(phone,password);
            stateInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateInfo;
    }

    /**
     * 密码登录
     * @param phone
     * @param password
     * @param vc
     * @return
     */
    public StateInfo loginWithPassword(String phone,String password,String vc){
        StateInfo stateInfo = new StateInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestLoginWithPassword(phone,password,vc);
            // Unlike login(phone, password, vc), an exception here leaves status and message at
            // StateInfo's defaults.
            stateInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateInfo;
    }

    /**
     *  绑定手机号
     * @param accountInfo
     * @return
     */
    public StateInfo bindPhone(AccountInfo accountInfo){
        StateInfo stateInfo = new StateInfo();
        try {
            // Submits the whole AccountInfo in one request; an exception marks the result failed
            // with REQUEST_FAIL.
            String result = HttpAccessAdapter.getInstance().requestBindPhone(accountInfo);
            stateInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
            stateInfo.status = false;
            stateInfo.message = REQUEST_FAIL;
        }
        return stateInfo;
    }

    /**
     * 判断是否登录
     * @return
     */
    public StateInfo oauthState(){
        StateInfo stateInfo = new StateInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestOauthState();
            stateInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
            stateInfo.status = false;
            stateInfo.message = REQUEST_FAIL;
        }
        return stateInfo;
    }

    /**
     * 用户注册
     * @param accountInfo
     * @return
     */
    public StateInfo registerUserWithCode(AccountInfo accountInfo){
        StateInfo stateInfo = new StateInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestRegister(accountInfo);
            stateInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
            stateInfo.status = false;
            stateInfo.message = REQUEST_FAIL;
        }
        return stateInfo;
    }

    /**
     * 重置密码（用于重置和找回同时使用）
     * @param accountInfo
     * @return
     */
    public StateInfo resetPassword(AccountInfo accountInfo){
        StateInfo stateInfo = new StateInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestResetPassword(accountInfo);
            stateInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
            stateInfo.status = false;
            stateInfo.message = REQUEST_FAIL;
        }
        return stateInfo;
    }

    /**
     * 微信登陆
     * @param code
     * @param openId
     * @return
     */
    public StateInfo weixinLogin(String code,String openId){
        StateInfo stateInfo = new StateInfo();
        try {
            // code and openId are passed through unchanged; this call does not touch the session
            // fields.
            String result = HttpAccessAdapter.getInstance().requestWeixinLogin(code,openId);
            stateInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
            stateInfo.status = false;
            stateInfo.message = REQUEST_FAIL;
        }
        return stateInfo;
    }

    /**
     * 新用户注册验证码
     * @param phone
     * @return
     */
    public StateInfo registerUserCode(String phone){
        StateInfo stateInfo = new StateInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestRegisterCodeNew(phone);
            stateInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
            stateInfo.status = false;
            stateInfo.message = REQUEST_FAIL;
        }
        return stateInfo;
    }

    /**
     * 获取找回密码验证码
     * @param phone
     * @return
     */
    public StateInfo passwordCode(String phone){
        StateInfo stateInfo = new StateInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestPasswordCode(phone);
            stateInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
            stateInfo.status = false;
            stateInfo.message = REQUEST_FAIL;
        }
        return stateInfo;
    }

    /**
     * 获取绑定验证码
     * @param phone
     * @return
     */
    public StateInfo bindPhone(String phone){
        // Overloads bindPhone(AccountInfo) by argument type: this one requests the code, that one
        // submits the binding.
        StateInfo stateInfo = new StateInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestBindPhoneCode(phone);
            stateInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateInfo;
    }

    /**
     * 获取登录验证码
     * @param phone
     * @return
     */
    public StateInfo loginCode(String phone){
        StateInfo stateInfo = new StateInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestRegisterCodeNew2(phone);
            stateInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
            stateInfo.status = false;
            stateInfo.message = REQUEST_FAIL;
        }
        return stateInfo;
    }


    /**
     * 获取注册验证码验证
     * @param phone
     * @param vc
     * @return
     */
    public StateInfo verifyRegisterCode(String phone,String vc){
        StateInfo stateInfo = new StateInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestVerifyRegisterCode(phone,vc);
            stateInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
            stateInfo.status = false;
            stateInfo.message = REQUEST_FAIL;
        }
        return stateInfo;
    }


    /**
     * 获取找回密码时验证码验证
     * @param phone
     * @param vc
     * @return
     */
    public StateInfo verifyPasswordCode(String phone,String vc){
        StateInfo stateInfo = new StateInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestVerifyPasswordCode(phone,vc);
            stateInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
            stateInfo.status = false;
            stateInfo.message = REQUEST_FAIL;
        }
        return stateInfo;
    }


    public StateInfo logout(){
        StateInfo stateInfo = new StateInfo();
        // The user ID is cleared before the request, so it stays cleared even when logout fails or
        // throws.
        Content.userId = null;
        try {
            // Without a session no request is sent and status keeps StateInfo's default.
            if( sessionID  != null ) {
                String result = HttpAccessAdapter.getInstance().requestLogout();
                stateInfo.loadData(result);
            }
            // Local state is torn down only after the server confirms; setSessionId removes the
            // stored ID first so getSessionID cannot reload it, and ShoppingManagement then
            // receives null.
            if (stateInfo.status) {
                sessionID = null;
                setSessionId(null ,-1 );

                ShoppingManagement.getInstance().setSessionID(sessionID);
                Content.isJustLogin = true;

                DBUtils.deleteAllItem();

                // Logs the chat client out as well, tying its login to this session.
                EMChatManager.getInstance().logout();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateInfo;
    }

    public StateInfo saveAddressInfo(AddressInfo addressInfo, String modelId) {
        StateInfo stateInfo = new StateInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestSaveAddress(addressInfo, modelId);
            stateInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateInfo;
    }

    /**
     * Edits the address with addressId in place, whereas saveAddressInfo sends a new one with
     * modelId.
     */
    public StateInfo editAddressInfo(AddressInfo addressInfo, String addressId){
        StateInfo stateInfo = new StateInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestEditAddress(addressInfo,addressId);
            stateInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateInfo;
    }

    /**
     * 获取地址列表
     * @return
     */
    public AddressesInfo getAddressesInfo(){
        // On failure the caller gets the unfilled AddressesInfo created here rather than null.
        AddressesInfo addressesInfo = new AddressesInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestAddress();
            addressesInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressesInfo;
    }

    /**
     * 编辑地址
     * @param shippingId
     * @param message
     * @return
     */
    public StateInfo modifyAddress(String shippingId,String message){
        StateInfo stateInfo = new StateInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestModifyAddress(shippingId,message);
            stateInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateInfo;
    }


    /**
     * 保存收货地址
     * @param shippingId
     * @return
     */
    public StateInfo saveShippingAddress(String shippingId){
        StateInfo stateInfo = new StateInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestSaveShippingAddress(shippingId);
            stateInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateInfo;
    }


    /**
     * 提醒发货
     * @param orderId
     * @return
     */
    public StateInfo remindShipping(String orderId){
        StateInfo stateInfo = new StateInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestRemindShipping(orderId);
            stateInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateInfo;
    }


    /**
     * Writes the session ID and expiry both to the fields and to preferences; passing null and -1
     * is how the session is cleared.
     */
    public void  setSessionId( String sessionID  ,long expiryDate ){

        this.sessionID = sessionID;
        this.expiryDate = expiryDate ;

        SharedPreferences.Editor editor = shared.edit();

        // A null value removes the key, so a later getString returns its default of null.
        editor.putString(JSESSIONID, sessionID);

        // Stored as text: -1 becomes "-1", which getSessionID parses back with Long.parseLong.
        editor.putString( EXPIRY_DATE , String.valueOf(expiryDate) );

        Log.e("session_expiry_date" , "" + expiryDate );

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate getString already sees the new value.
        editor.apply();

    }

    /**
     * Returns the valid session ID or null, loading from preferences only when the field is empty.
     */
    public String getSessionID() {

        if( sessionID == null  ){

            sessionID = shared.getString( JSESSIONID  , null  );
            // A missing expiry defaults to "-1", which the check below treats as expired.
            expiryDate = Long.parseLong(shared.getString(EXPIRY_DATE , "-1") );
        }

        // Applies to cached values too: with expiryDate 1000 and the clock past it, both stored
        // keys are cleared and null is returned.
        if( expiryDate  < System.currentTimeMillis()  ){
            setSessionId(null,-1);
            sessionID = null;
            expiryDate = -1;
        }

        return sessionID;
    }

    /**
     * Raw stored ID with no expiry check and no change to the fields; used by getIsLoginState.
     */
    private String innerGetSessionId(){
        return shared.getString( JSESSIONID  , null  );
    }

    /**
     * Sends the app's version code and parses the reply into VersionInfo; failures leave it
     * unfilled.
     */
    public VersionInfo getVersionCode(String versionCode){
        VersionInfo versionInfo = new VersionInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestVersionCode(versionCode);
            versionInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionInfo;
    }

    /**
     * 修改头像
     * @param avarUrl
     * @return
     */
    public StateInfo updateUserAvatar(String avarUrl){
        StateInfo stateInfo = new StateInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestAvatar(avarUrl);
            stateInfo.loadData(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateInfo;
    }


    public StateInfo updateUserNickName(String nickName){
        StateInfo stateInfo = new StateInfo();
        try {
            // Sends the update only when a session is cached in memory; otherwise returns a
            // default StateInfo without a request.
            if( sessionID != null){
                String result = HttpAccessAdapter.getInstance().requestUpdateNickName(nickName);
                stateInfo.loadData(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateInfo;
    }


    public StateInfo updateUserPassword(String passWord){
        StateInfo stateInfo = new StateInfo();
        try {
            // Same session guard as updateUserNickName: no cached session means no request.
            if( sessionID != null){
                String result = HttpAccessAdapter.getInstance().requestUpdatePassword(passWord);
                stateInfo.loadData(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateInfo;
    }

    /**
     * 解除注册
     * @param reason
     * @return
     */
    public StateInfo unRegist(String reason){
        StateInfo stateInfo = new StateInfo();
        // Like logout, the user ID is cleared before the request whatever the outcome.
        Content.userId = null;
        try {
            if( sessionID != null ){
                String result = HttpAccessAdapter.getInstance().requestUnregister(reason);
                // Reads the reply with decodeJson instead of loadData; the teardown below then
                // mirrors logout.
                stateInfo.decodeJson(result);
            }
            if (stateInfo.status) {
                sessionID = null;
                setSessionId(null , -1 );

                ShoppingManagement.getInstance().setSessionID(sessionID);
                Content.isJustLogin = true;

                DBUtils.deleteAllItem();

                EMChatManager.getInstance().logout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateInfo;
    }

    /**
     * 检查手机号是否注册
     * @param phone
     * @param status
     * @param bind
     * @return
     */
    public StateInfo checkRegister(String phone,String status,Boolean bind){
        StateInfo stateInfo = new StateInfo();
        // Clears Content.userId before checking the phone, whatever the result.
        Content.userId = null;
        try {
            String result = HttpAccessAdapter.getInstance().requestCheckRegister(phone,status,bind);
            stateInfo.decodeJson(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateInfo;
    }

    /**
     * 微信登录检查是否存在
     * @param openId
     * @param status
     * @param bind
     * @return
     */
    public StateInfo checkWXRegister(String openId,String status,Boolean bind){
        StateInfo stateInfo = new StateInfo();
        // Clears Content.userId before the check, as checkRegister does.
        Content.userId = null;
        try {
            String result = HttpAccessAdapter.getInstance().requestCheckWXRegister(openId,status,bind);
            stateInfo.decodeJson(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateInfo;
    }


    /**
     * 获取微信 openId
     * @param code
     * @return
     */
    public StateInfo getOpenId(String code){
        StateInfo stateInfo = new StateInfo();
        try {
            String result = HttpAccessAdapter.getInstance().getWXOpenId(code);
            // Parsed with decodeWXJson, a decoder distinct from decodeJson and loadData.
            stateInfo.decodeWXJson(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateInfo;
    }


    /**
     * 获取是否控制登入
     * @return
     */
    public StateInfo getRegisterStatus(){
        StateInfo stateInfo = new StateInfo();
        try {
            String result = HttpAccessAdapter.getInstance().requestRegisterStatus();
            // Reads data.androidStatus straight from the JSON reply:
            // {"data":{"androidStatus":"1"}} sets androidStatus to "1"; a missing key or non-JSON
            // reply throws JSONException, which is caught and leaves androidStatus untouched.
            JSONObject jsonObject = new JSONObject(result);
            JSONObject obj = jsonObject.getJSONObject("data");
            stateInfo.androidStatus = obj.getString("androidStatus");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateInfo;
    }
}
