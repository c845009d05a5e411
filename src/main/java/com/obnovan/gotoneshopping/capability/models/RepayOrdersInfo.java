/*
 * Parses one order's XML into public fields that callers read after loadData returns: payment
 * method, totals, shipping address, per-merchant item lists, tracking entries and comments. A
 * single pull-parser loop walks the document. Boolean flags record which section the parser is in
 * (merchant, item, totals, address, tracks or comments), so one tag name such as name, title or
 * status fills a different field in each section. Section openers are tested before the flags, and
 * closing tags clear the flags and add the entry being built to its list. Lists are appended to
 * and never cleared, so a second call adds to what the first left.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 待付款订单详细信息
 */
public class RepayOrdersInfo implements IDataParser, Serializable {
    private static final String NAME = "name";
    private static final String ID = "id";
    private static final String STATUS = "status";
    private static final String CREATED_AT = "created_at";
    private static final String ORDER_ID = "order_id";
    private static final String CH_COLOR = "颜色";
    private static final String CH_SIZE = "尺寸";
    private static final String VALUE = "value";
    private static final String MERCHANT = "merchant";
    private static final String EXCLUDING_TAX = "excluding_tax";
    private static final String IMAGE = "image";
    private static final String PRICE = "price";
    private static final String TITLE = "title";
    private static final String SHIPPING_ADDRESS_DETAILS = "shipping_address_details";
    private static final String TELEPHONE = "telephone";
    private static final String STREET = "street";
    private static final String REGION = "region";
    private static final String CITY = "city";
    private static final String TOTALS = "totals";
    private static final String SHIPPING = "shipping";
    private static final String PAYMENT_METHOD = "payment_method";
    private static final String TYPE = "type";
    private static final String STATUS_LABEL = "status_label";
    private static final String MERCHANT_EASEMOB = "merchant_easemob";
    private static final String ENTITY_ID = "entity_id";
    private static final String NEED_ID_PHOTO = "need_id_photo";
    private static final String TUAN_ID = "tuan_id";
    private static final String LOCKED = "locked";
    private static final String ITEM = "item";
    private static final String COLOR = "Color";
    private static final String SIZE = "size";
    private static final String CLOSED_IN = "closed_in";
    private static final String AREA = "area";
    private static final String CARRIER_CODE = "carrier_code";
    private static final String COMMENT = "comment";
    private static final String COMMENTS = "comments";
    private static final String DISCOUNT = "discount";
    private static final String EASEMOB_USERNAME = "easemob_username";
    private static final String ENTITY_TYPE = "entity_type";
    private static final String ID_CARD = "id_card";
    private static final String IS_ACTIVE = "is_active";
    private static final String LABEL = "label";
    private static final String NUMBER = "number";
    private static final String OPTION = "option";
    private static final String STATION = "station";
    private static final String TIME = "time";
    private static final String TOTAL = "total";
    private static final String TRACE = "trace";
    private static final String TRACKS = "tracks";
    public String orderId;
    /**
     * Numeric code taken from the payment_method type attribute in loadData: one of 0, 2, 3, 4, 5,
     * 6 or 7. It keeps its previous value when the type matches none of the listed names.
     */
    public int payWay;//支付方式
    public String orderDate;
    public String status;
    public String statusLabel;
    public String merchantEasemob;
    public String entityId;
    /**
     * True only when the locked element's text is exactly "1".
     */
    public boolean locked;
    public String needIdPhoto;
    public String tuanId;
    public String shipPrice;
    public String closeIn;
    public List<RepayOrderInfo> repayOrderList = new ArrayList<>();
    public AddressInfo addressInfo = new AddressInfo();//收获地址
    /**
     * Refers to the track entry currently being filled during parsing; after loadData it refers to
     * the last one started.
     */
    public TrackInfo trackInfo;//物流
    public List<TrackInfo> trackList = new ArrayList<>();//物流
    public List<CommentInfo> commentList = new ArrayList<>();//评论
    public double productTotalPrice = 0;
    /**
     * Order total from a total element met outside any merchant section, including one inside
     * totals, because that check runs before the totals branch.
     */
    public String totalPrice = "";
    /**
     * Built in the totals section as the discount label attribute followed by the discount text;
     * for example, label "Coupon" and text "-5" give "Coupon-5".
     */
    public String voucher;
    /**
     * Set together with payWay: true for alipayappex and weixinappos, false for the other
     * recognised types.
     */
    public boolean isAbord;
    /**
     * The trace entry currently being filled; a trace opening tag replaces it with a new one.
     */
    public LogisticDataInfo logisticDataInfo;
    /**
     * Trace entries from every track go into this one flat list in document order, not under their
     * own track.
     */
    public List<LogisticDataInfo> logisticList = new ArrayList<>();

    /**
     * Reads the XML in one pass. Elements read with nextText leave the parser on their own end
     * tag, and the loop's next() then steps past it. So the END_TAG case only sees closing tags of
     * container elements such as merchant, item, trace, tracks, totals and the address block.
     */
    @Override
    public void loadData(String orderString) throws Exception {
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(new StringReader(orderString));
        int parseEvent = pullParser.getEventType();
        RepayOrderInfo repayOrderInfo = null;
        RepayItemOrderInfo item = null;
        // Section flags: each is set by the opening tag of its section. getItem and getPrice mark
        // the position inside a merchant's item and its price.
        boolean getItem = false;
        boolean getMerchant = false;
        boolean getAddress = false;
        boolean getLogistic = false;
        boolean getTotals = false;
        boolean getComments = false;
        // Set by a price tag so that the next excluding_tax gives the item's unit price rather
        // than its subtotal.
        boolean getPrice = false;
        CommentInfo commentInfo = null;
        while (parseEvent != XmlPullParser.END_DOCUMENT) {
            switch (parseEvent) {
                case XmlPullParser.START_TAG:
                    // Maps the type attribute to payWay and isAbord; equalsIgnoreCase makes the
                    // match case-insensitive, so "WeixinApp" gives payWay 3.
                    if (PAYMENT_METHOD.equalsIgnoreCase(pullParser.getName())) {
                        if (pullParser.getAttributeValue(null, TYPE).equalsIgnoreCase("alipayappex")) {
                            payWay = 0;
                            isAbord = true;
                        } else if (pullParser.getAttributeValue(null, TYPE).equalsIgnoreCase("alipayapp")) {
                            payWay = 2;
                            isAbord = false;
                        } else if (pullParser.getAttributeValue(null, TYPE).equalsIgnoreCase("weixinapp")) {
                            payWay = 3;
                            isAbord = false;
                        } else if (pullParser.getAttributeValue(null, TYPE).equalsIgnoreCase("unionpay_netpay")) {
                            payWay = 4;
                            isAbord = false;
                        } else if (pullParser.getAttributeValue(0).equalsIgnoreCase("checkmo")) {
                            payWay = 5;
                            isAbord = false;
                        } else if (pullParser.getAttributeValue(0).equalsIgnoreCase("weixinappos")) {
                            payWay = 6;
                            isAbord = true;
                        } else if (pullParser.getAttributeValue(0).equalsIgnoreCase("baitiao")) {
                            payWay = 7;
                            isAbord = false;
                        }
                    } else if (!getMerchant && TOTAL.equalsIgnoreCase(pullParser.getName())) {
                        totalPrice = pullParser.nextText();
                    } else if (TOTALS.equalsIgnoreCase(pullParser.getName())) {
                        getTotals = true;
                    } else if (SHIPPING_ADDRESS_DETAILS.equalsIgnoreCase(pullParser.getName())) {
                        getAddress = true;
                    } else if (MERCHANT.equalsIgnoreCase(pullParser.getName())) {
                        // A new store entry for each merchant element; the matching closing tag
                        // adds it to repayOrderList.
                        repayOrderInfo = new RepayOrderInfo();
                        getMerchant = true;
                    } else if (TRACKS.equalsIgnoreCase(pullParser.getName())) {
                        getLogistic = true;
                    } else if (COMMENTS.equalsIgnoreCase(pullParser.getName())) {
                        getComments = true;
                    } else if (getMerchant) {
                        if (ITEM.equalsIgnoreCase(pullParser.getName())) {
                            item = new RepayItemOrderInfo();
                            // The item id is the element's first attribute, whatever that
                            // attribute is named.
                            item.id = pullParser.getAttributeValue(0);
                            getItem = true;
                        } else if (getItem) {
                            if (ENTITY_TYPE.equalsIgnoreCase(pullParser.getName())) {
                                item.type = pullParser.nextText();
                            } else if (NAME.equalsIgnoreCase(pullParser.getName())) {
                                item.productName = pullParser.nextText();
                            } else if (OPTION.equalsIgnoreCase(pullParser.getName())) {
                                // The first option fills color while color is still the empty
                                // string. Every later option writes size, so a third option
                                // overwrites the second.
                                if (item.color.equals("")) {
                                    item.color = pullParser.nextText();
                                } else {
                                    item.size = pullParser.nextText();
                                }
                            } else if (PRICE.equalsIgnoreCase(pullParser.getName())) {
                                getPrice = true;
                            } else if (IMAGE.equalsIgnoreCase(pullParser.getName())) {
                                item.url = pullParser.nextText();
                            } else if (VALUE.equalsIgnoreCase(pullParser.getName())) {
                                item.num = pullParser.nextText();
                            } else if (EXCLUDING_TAX.equalsIgnoreCase(pullParser.getName())) {
                                // An excluding_tax right after price gives the unit price and
                                // clears the flag; any other excluding_tax in the item gives the
                                // subtotal. Both values come from the value attribute.
                                if (getPrice) {
                                    item.price = pullParser.getAttributeValue(null, VALUE);
                                    getPrice = false;
                                } else {
                                    item.subTotalPrice = pullParser.getAttributeValue(null, VALUE);
                                }
                            }
                        } else {
                            // Store-level fields, read only while the parser is between items
                            // inside a merchant.
                            if (ID.equalsIgnoreCase(pullParser.getName())) {
                                repayOrderInfo.storeID = pullParser.nextText();
                            } else if (TITLE.equalsIgnoreCase(pullParser.getName())) {
                                repayOrderInfo.storeName = pullParser.nextText();
                            } else if (TOTAL.equalsIgnoreCase(pullParser.getName())) {
                                repayOrderInfo.totalPrice = pullParser.nextText();
                            } else if (EASEMOB_USERNAME.equalsIgnoreCase(pullParser.getName())) {
                                repayOrderInfo.easemobUsername = pullParser.nextText();
                            } else if (IS_ACTIVE.equalsIgnoreCase(pullParser.getName())) {
                                // Active only when the text is exactly "1"; any other text gives
                                // false.
                                repayOrderInfo.isActive = pullParser.nextText().equals("1");
                            }
                        }
                    } else if (getTotals) {
                        if (DISCOUNT.equalsIgnoreCase(pullParser.getName())) {
                            voucher = pullParser.getAttributeValue(null, LABEL) + pullParser.nextText();
                        } else if (SHIPPING.equalsIgnoreCase(pullParser.getName())) {
                            shipPrice = pullParser.nextText();
                        }
                    } else if (getAddress) {
                        if (NAME.equalsIgnoreCase(pullParser.getName())) {
                            addressInfo.fullName = pullParser.nextText();
                        } else if (AREA.equalsIgnoreCase(pullParser.getName())) {
                            addressInfo.areas = pullParser.nextText();
                        } else if (CITY.equalsIgnoreCase(pullParser.getName())) {
                            addressInfo.urban = pullParser.nextText();
                        } else if (REGION.equalsIgnoreCase(pullParser.getName())) {
                            addressInfo.provincial = pullParser.nextText();
                        } else if (TELEPHONE.equalsIgnoreCase(pullParser.getName())) {
                            addressInfo.telephone = pullParser.nextText();
                        } else if (ID_CARD.equalsIgnoreCase(pullParser.getName())) {
                            addressInfo.idNumber = pullParser.nextText();
                        } else if (STREET.equalsIgnoreCase(pullParser.getName())) {
                            addressInfo.detailedAddress = pullParser.nextText();
                        }
                    } else if (getLogistic) {
                        // Each item inside tracks starts a TrackInfo, and each trace starts a
                        // LogisticDataInfo. The number, title, carrier_code, station and time tags
                        // fill whichever of these was started last.
                        if (ITEM.equalsIgnoreCase(pullParser.getName())) {
                            trackInfo = new TrackInfo();
                        } else if (NUMBER.equalsIgnoreCase(pullParser.getName())) {
                            trackInfo.trackID = pullParser.nextText();
                        } else if (TITLE.equalsIgnoreCase(pullParser.getName())) {
                            trackInfo.companyName = pullParser.nextText();
                        } else if (CARRIER_CODE.equalsIgnoreCase(pullParser.getName())) {
                            trackInfo.companyCode = pullParser.nextText();
                        } else if (TRACE.equalsIgnoreCase(pullParser.getName())) {
                            logisticDataInfo = new LogisticDataInfo();//新建一个批次快递物流
                        } else if (STATION.equalsIgnoreCase(pullParser.getName())) {
                            logisticDataInfo.message = pullParser.nextText();
                        } else if (TIME.equalsIgnoreCase(pullParser.getName())) {
                            logisticDataInfo.date = pullParser.nextText();
                        }
                    } else if (getComments) {
                        // Each item inside comments starts a CommentInfo, and the comment, status,
                        // status_label and created_at tags below fill it.
                        if (ITEM.equalsIgnoreCase(pullParser.getName())) {
                            commentInfo = new CommentInfo();
                        } else if (COMMENT.equalsIgnoreCase(pullParser.getName())) {
                            commentInfo.comment = pullParser.nextText();
                        } else if (STATUS.equalsIgnoreCase(pullParser.getName())) {
                            commentInfo.status = pullParser.nextText();
                        } else if (STATUS_LABEL.equalsIgnoreCase(pullParser.getName())) {
                            commentInfo.statusLabel = pullParser.nextText();
                        } else if (CREATED_AT.equalsIgnoreCase(pullParser.getName())) {
                            commentInfo.createdAt = pullParser.nextText();
                        }
                    } else if (ORDER_ID.equalsIgnoreCase(pullParser.getName())) {
                        orderId = pullParser.nextText();
                    } else if (CLOSED_IN.equalsIgnoreCase(pullParser.getName())) {
                        closeIn = pullParser.nextText();
                    } else if (STATUS_LABEL.equalsIgnoreCase(pullParser.getName())) {
                        statusLabel = pullParser.nextText();
                    } else if (CREATED_AT.equalsIgnoreCase(pullParser.getName())) {
                        orderDate = pullParser.nextText();
                    } else if (STATUS.equalsIgnoreCase(pullParser.getName())) {
                        status = pullParser.nextText();
                    } else if (ENTITY_ID.equalsIgnoreCase(pullParser.getName())) {
                        entityId = pullParser.nextText();
                    } else if (MERCHANT_EASEMOB.equalsIgnoreCase(pullParser.getName())) {
                        merchantEasemob = pullParser.nextText();
                    } else if (NEED_ID_PHOTO.equalsIgnoreCase(pullParser.getName())) {
                        needIdPhoto = pullParser.nextText();
                    } else if (TUAN_ID.equalsIgnoreCase(pullParser.getName())) {
                        tuanId = pullParser.nextText();
                    } else if (LOCKED.equalsIgnoreCase(pullParser.getName())) {
                        locked = pullParser.nextText().equals("1");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Closing merchant adds the store, with its items, to repayOrderList and
                    // leaves the merchant section.
                    if (MERCHANT.equalsIgnoreCase(pullParser.getName())) {
                        repayOrderList.add(repayOrderInfo);
                        repayOrderInfo = null;
                        getMerchant = false;
                    } else if (getComments && ITEM.equalsIgnoreCase(pullParser.getName())) {
                        commentList.add(commentInfo);
                    } else if (SHIPPING_ADDRESS_DETAILS.equalsIgnoreCase(pullParser.getName())) {
                        getAddress = false;
                    } else if (TRACKS.equalsIgnoreCase(pullParser.getName())) {
                        getLogistic = false;
                    } else if (TOTALS.equalsIgnoreCase(pullParser.getName())) {
                        getTotals = false;
                    } else if (getMerchant) {
                        if (ITEM.equalsIgnoreCase(pullParser.getName())) {
                            repayOrderInfo.repayItemOrderInfoList.add(item);
                            item = null;
                            getItem = false;
                        }
                    } else if (getLogistic) {
                        // A closing item adds the track to trackList, and a closing trace adds the
                        // trace to logisticList.
                        if (ITEM.equalsIgnoreCase(pullParser.getName())) {
                            trackList.add(trackInfo);
                        } else if (TRACE.equalsIgnoreCase(pullParser.getName())) {
                            logisticList.add(logisticDataInfo);
                        }
                    } else if (getComments) {
                        getComments = false;
                    }
                    break;
            }
            // Moves to the next event; after a nextText call this steps past that element's end
            // tag.
            parseEvent = pullParser.next();
        }
    }


}
