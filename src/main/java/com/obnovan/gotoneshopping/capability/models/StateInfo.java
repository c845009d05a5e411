/*
 * Reads generic server replies into one flat set of public fields. loadData handles XML;
 * decodeJson reads code and msg from a JSON body, and decodeWXJson reads openid. loadData makes
 * one pass over the pull parser and stores each recognised start tag's text in the matching field,
 * or its attributes in the case of order_counter. Nesting is not tracked, so a tag name that
 * appears at several depths leaves the last value read. Unknown tags are skipped, and each field
 * keeps its default unless the reply contains its tag. Parse failures are caught and printed, not
 * thrown, and fields set before the failure stay set.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.Serializable;
import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class StateInfo implements IDataParser, Serializable {
    /**
     * Reply tag, attribute and JSON key names; XML tag names are compared ignoring case.
     */
    private static final String STATUS = "status";
    private static final String SUCCESS = "success";
    private static final String ERROR = "error";
    public static final String DATA = "data";
    public static final String ANDRIOD_STATUS = "androidStatus";
    private static final String IS_LOGGINED = "is_loggined";
    private static final String MSG = "msg";
    private static final String ORDER_ID = "order_id";
    private static final String UNIONPAY_TN = "unionpay_tn";
    private static final String UNION_PAY = "unionpay_tn";
    private static final String NAME = "name";
    private static final String REFER_URL = "refer_url";
    private static final String ENTITY_ID = "entity_id";
    private static final String IMAGE = "image";
    private static final String TITLE = "title";
    private static final String ALIPAY_DATA = "alipay_data";
    private static final String TEXT = "text";
    private static final String DESCRIPTION = "description";
    private static final String REFER_CODE = "refer_code";
    private static final String EASEMOB_USERNAME = "easemob_ussername";
    private static final String EASEMOB_PASSWORD = "easemob_password";
    private static final String WEIXIN_DATA = "weixin_data";
    private static final String INDEX = "index";
    private static final String POINTS = "points";
    private static final String VOUCHERS = "vouchers";
    private static final String REWARD_SHOP_BANNER = "reward_shop_banner";
    private static final String AVATAR = "avatar";
    private static final String NICK_NAME = "nickname";
    private static final String ZERO = "0";
    private static final String TYPE = "type";
    private static final String ICON = "icon";
    private static final String WX_STATE = "wx_state";
    private static final String IS_CUSTOMER = "is_customer";
    private static final String HAS_PASSWORD = "has_password";
    private static final String PHONE = "phone";
    private static final String BAITIAO_DATA = "baitiao_data";
    private static final String ID = "id";
    private static final String BAITIAO_URL = "baitiao_url";
    private static final String TUAN_ID = "tuan_id";
    private static final String ORDER_COUNTER = "order_counter";
    private static final String IS_DISTRIBUTOR = "is_distributor";
    private static final String AFFILIATE_STATUS = "affiliate_status";
    private static final String UNPAID = "unpaid";
    private static final String DELIVERED = "delivered";
    private static final String COMPLETED = "completed";
    private static final String UNDELIVERED = "undelivered";
    private static final String TUAN_COUNT = "tuan_count";
    private static final String CODE = "code";
    private static final String OPENID = "openid";

    /**
     * Written by both the status tag and the is_loggined tag, so whichever comes later in the
     * document decides the final value.
     */
    public boolean status = false;
    public String message = "";
    public String orderId = "";
    public String unionPayId = "";
    public String entityId;
    public String inventUrl = "";
    public String userName = "";
    public String image;
    public String title;
    public String description;
    public String referCode;
    public String easemob_username;
    public String easemob_password;
    public String weixinData = "";
    public String unionpay_tn;
    public WeixinInfo weixinInfo = new WeixinInfo();
    public String index;
    public String points;
    public String vouchers;
    public String rewardShopBanner = "";
    public String nickName = "";
    public String avatar = "";
    public String type;
    public int url;
    public String icon;
    public String wxState;
    public int isCustomer;
    public boolean hasPassword;
    public String phoneNumber;
    /**
     * Derived from phoneNumber when the phone tag is read: true when the text is non-empty.
     */
    public boolean phone;
    public String baitiao = "";
    public String id;
    public String baitiaoUrl;
    public String tuanId;
    public boolean isDistributor = false;
    public boolean affiliateStatus;
    public String unpaid;
    public String delivered;
    public String completed;
    public String undelivered;
    public String tuanCount;
    /**
     * code, msg and openId are filled only by the JSON methods, never by loadData.
     */
    public String code = "";
    public String msg = "";
    public String openId = "";
    public String alipayData = "";
    public String androidStatus = "";

    @Override
    public void loadData(String data) {
        try {
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(new StringReader(data));
            int event = xmlParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (STATUS.equalsIgnoreCase(xmlParser.getName())) {
                            // "success" gives true and "error" gives false; any other text leaves
                            // status as it was.
                            String result = xmlParser.nextText();
                            if (SUCCESS.equalsIgnoreCase(result)) {
                                status = true;
                            } else if (ERROR.equalsIgnoreCase(result)) {
                                status = false;
                            }
                        } else if (TEXT.equalsIgnoreCase(xmlParser.getName())) {
                            // Removes every ideographic full stop "。" from the text, not only a
                            // trailing one.
                            message = xmlParser.nextText().replace("。", "");
                        } else if (IS_LOGGINED.equalsIgnoreCase(xmlParser.getName())) {
                            // Overrides any earlier status tag. Any text except "0" counts as
                            // logged in.
                            status = convertBool(xmlParser.nextText());
                        } else if (ORDER_ID.equalsIgnoreCase(xmlParser.getName())) {
                            orderId = xmlParser.nextText();
                        } else if (ENTITY_ID.equalsIgnoreCase(xmlParser.getName())) {
                            entityId = xmlParser.nextText();
                        } else if (UNIONPAY_TN.equalsIgnoreCase(xmlParser.getName())) {
                            unionPayId = xmlParser.nextText();
                        } else if (NAME.equalsIgnoreCase(xmlParser.getName())) {
                            // Any name tag anywhere in the reply lands here, and later ones
                            // overwrite earlier ones.
                            userName = xmlParser.nextText();
                        } else if (REFER_URL.equalsIgnoreCase(xmlParser.getName())) {
                            inventUrl = xmlParser.nextText();
                        } else if (IMAGE.equalsIgnoreCase(xmlParser.getName())) {
                            image = xmlParser.nextText();
                        } else if (TITLE.equalsIgnoreCase(xmlParser.getName())) {
                            title = xmlParser.nextText();
                        } else if (DESCRIPTION.equalsIgnoreCase(xmlParser.getName())) {
                            description = xmlParser.nextText();
                        } else if (REFER_CODE.equalsIgnoreCase(xmlParser.getName())) {
                            referCode = xmlParser.nextText();
                        } else if (EASEMOB_USERNAME.equalsIgnoreCase(xmlParser.getName())) {
                            easemob_username = xmlParser.nextText();
                        } else if (EASEMOB_PASSWORD.equalsIgnoreCase(xmlParser.getName())) {
                            easemob_password = xmlParser.nextText();
                        } else if (ALIPAY_DATA.equalsIgnoreCase(xmlParser.getName())) {
                            alipayData = xmlParser.nextText();
                        } else if (WEIXIN_DATA.equalsIgnoreCase(xmlParser.getName())) {
                            weixinData = xmlParser.nextText();
                        } else if (UNIONPAY_TN.equalsIgnoreCase(xmlParser.getName())) {
                            unionpay_tn = xmlParser.nextText();
                        } else if (INDEX.equalsIgnoreCase(xmlParser.getName())) {
                            index = xmlParser.nextText();
                        } else if (POINTS.equalsIgnoreCase(xmlParser.getName())) {
                            points = xmlParser.nextText();
                        } else if (VOUCHERS.equalsIgnoreCase(xmlParser.getName())) {
                            vouchers = xmlParser.nextText();
                        } else if (REWARD_SHOP_BANNER.equalsIgnoreCase(xmlParser.getName())) {
                            rewardShopBanner = xmlParser.nextText();
                        } else if (AVATAR.equalsIgnoreCase(xmlParser.getName())) {
                            avatar = xmlParser.nextText();
                        } else if (NICK_NAME.equalsIgnoreCase(xmlParser.getName())) {
                            nickName = xmlParser.nextText();
                        } else if (TYPE.equalsIgnoreCase(xmlParser.getName())) {
                            type = xmlParser.nextText();
                        } else if (ICON.equalsIgnoreCase(xmlParser.getName())) {
                            icon = xmlParser.nextText();
                        } else if (WX_STATE.equalsIgnoreCase(xmlParser.getName())) {
                            wxState = xmlParser.nextText();
                        } else if (IS_CUSTOMER.equalsIgnoreCase(xmlParser.getName())) {
                            // Non-numeric text throws; the catch below then ends parsing, so tags
                            // after this one are not read.
                            isCustomer = Integer.parseInt(xmlParser.nextText());
                        } else if (HAS_PASSWORD.equalsIgnoreCase(xmlParser.getName())) {
                            // Only the exact text "1" gives true.
                            hasPassword = xmlParser.nextText().equals("1") ? true : false;
                        } else if (PHONE.equalsIgnoreCase(xmlParser.getName())) {
                            phoneNumber = xmlParser.nextText();
                            phone = !phoneNumber.equals("");
                        } else if (BAITIAO_DATA.equalsIgnoreCase(xmlParser.getName())) {
                            baitiao = xmlParser.nextText();
                        } else if (ID.equalsIgnoreCase(xmlParser.getName())) {
                            id = xmlParser.nextText();
                        } else if (BAITIAO_URL.equalsIgnoreCase(xmlParser.getName())) {
                            baitiaoUrl = xmlParser.nextText();
                        } else if (TUAN_ID.equalsIgnoreCase(xmlParser.getName())) {
                            tuanId = xmlParser.nextText();
                        } else if (IS_DISTRIBUTOR.equalsIgnoreCase(xmlParser.getName())) {
                            // Exact "1" is required here, while affiliate_status below treats
                            // anything but "0" as true. For example, "2" makes isDistributor false
                            // but affiliateStatus true.
                            if (xmlParser.nextText().equals("1")) {
                                isDistributor = true;
                            } else {
                                isDistributor = false;
                            }
                        } else if (AFFILIATE_STATUS.equalsIgnoreCase(xmlParser.getName())) {
                            if (xmlParser.nextText().equals(ZERO)) {
                                affiliateStatus = false;
                            } else {
                                affiliateStatus = true;
                            }
                        } else if (ORDER_COUNTER.equalsIgnoreCase(xmlParser.getName())) {
                            // Counts come from attributes, not text, and an absent attribute gives
                            // null. No nextText call is made, so the element's children are still
                            // visited by the loop.
                            unpaid = xmlParser.getAttributeValue(null, UNPAID);
                            delivered = xmlParser.getAttributeValue(null, DELIVERED);
                            completed = xmlParser.getAttributeValue(null, COMPLETED);
                            undelivered = xmlParser.getAttributeValue(null, UNDELIVERED);
                        } else if (TUAN_COUNT.equalsIgnoreCase(xmlParser.getName())) {
                            tuanCount = xmlParser.nextText();
                        } else if (TUAN_COUNT.equalsIgnoreCase(xmlParser.getName())) {
                            tuanCount = xmlParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                event = xmlParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an object such as {"code":"0","msg":"ok"}. getString throws when a key is absent,
     * and code is assigned first, so a body without msg updates code and leaves msg unchanged.
     */
    public void decodeJson(String back) {
        try {
            JSONObject totalObj = new JSONObject(back);
            code = totalObj.getString(CODE);
            msg = totalObj.getString(MSG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * openId changes only when the object has an openid key; otherwise the exception is printed
     * and the previous value remains.
     */
    public void decodeWXJson(String data) {
        try {
            JSONObject getOpenidObj = new JSONObject(data);
            openId = getOpenidObj.getString(OPENID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any text other than exactly "0" is true, including the empty string.
     */
    private boolean convertBool(String value) {
        return !"0".equals(value);
    }
}
