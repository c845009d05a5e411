/*
 * Parses an orders XML string into OrderInfo objects and sorts them into status lists for the
 * order screens. loadData walks the document once with a pull parser. Flags for the tracks,
 * ordered_items and comments sections decide whether a tag fills the current order or a TrackInfo,
 * OrderItemInfo or CommentInfo, and each closing item tag in a section attaches that child to the
 * order being built. When an order's own item tag closes, its status picks a category list, and
 * the order also joins allOrderList unless its closed_in value was zero or below. Results
 * accumulate in public fields, so calling loadData again on the same instance appends to the lists
 * already filled.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 订单xml数据解析类;订单页面数据源
 */
public class OrdersInfo implements IDataParser, Serializable {
    /**
     * Tag names are matched case-insensitively against getName(). Several of them (item, number,
     * created_at, status) appear at more than one level, so the section flags in loadData decide
     * which object they fill.
     */
    private static final String CARRIER_CODE = "carrier_code";
    private static final String CLOSED_IN = "closed_in";
    private static final String COMMENT = "comment";
    private static final String COMMENTS = "comments";
    private static final String COMPLETED = "complete";
    private static final String COMPLETE_CONFIRMED = "complete_confirmed";
    private static final String CREATED_AT = "created_at";
    private static final String DATE = "date";
    private static final String DESCRIPTION = "description";
    private static final String ENTITY_ID = "entity_id";
    private static final String ENTITY_TYPE = "entity_type";
    private static final String EXCLUDING_TAX = "excluding_tax";
    private static final String FIRST_ITEM_IMAGE = "first_item_image";
    private static final String HAS_REVIEW = "has_review";
    private static final String IMAGE = "image";
    private static final String ITEM = "item";
    private static final String ITEM_COUNT = "item_count";
    private static final String LOCKED = "locked";
    private static final String MERCHANT_EASEMOB = "merchant_easemob";
    private static final String MERCHANT_ID = "merchant_id";
    private static final String MERCHANT_IS_ACTIVE = "merchant_is_active";
    private static final String MERCHANT_LOGO = "merchant_logo";
    private static final String MERCHANT_NAME = "merchant_name";
    private static final String NAME = "name";
    private static final String NEED_ID_PHOTO = "need_id_photo";
    private static final String NUMBER = "number";
    private static final String OPTION = "option";
    private static final String ORDERED_ITEMS = "ordered_items";
    private static final String CANCEL = "canceled";
    private static final String ORDERS = "orders";
    private static final String ORDERS_COUNT = "orders_count";
    private static final String PRICE = "price";
    private static final String PROCESSING = "processing";
    private static final String PRODUCT_ID = "product_id";
    private static final String SHIP_TO = "ship_to";
    private static final String SKU = "sku";
    private static final String STATUS = "status";
    private static final String STATUS_LABEL = "status_label";
    private static final String SUBTOTAL = "subtotal";
    private static final String TITLE = "title";
    private static final String TOTAL = "total";
    private static final String TRACKS = "tracks";
    private static final String VALUE = "value";

    private static final String YEAR_MONTH_DAY = "yyyy/MM/dd";
    private static final String POINT_YEAR_MONTH_DAY = "yyyy.MM.dd";

    private static final String HANG_UP = "pending";//// 待支付
    private static final String RETURN_PURCHASE = "cs";// 退货退款
    /**
     * Overwritten from the orders_count attribute of the orders tag, so it holds that attribute's
     * value, independent of how many orders end up in the lists.
     */
    public int count = 0;
    /**
     * Alternates between 0 and 1 over consecutive option tags, so the first two options seen form
     * a pair. It is a field and is reset to 0 after a second option is read and at each ordered
     * item.
     */
    public int optionCounter = 0;


    //types of order lists
    public List<OrderInfo> allOrderList = new ArrayList<OrderInfo>();
    /**
     * Filled with orders whose status is exactly pending and whose closed_in was above zero or
     * absent; allOrderList above receives every order that was not closed that way.
     */
    public List<OrderInfo> noPayOrderList = new ArrayList<OrderInfo>();
    /**
     * Orders whose status is exactly processing.
     */
    public List<OrderInfo> unfilledOrderList = new ArrayList<OrderInfo>();
    /**
     * Orders whose status is exactly complete.
     */
    public List<OrderInfo> deliveryOrderList = new ArrayList<OrderInfo>();
    /**
     * Orders whose status is cs, compared ignoring case.
     */
    public List<OrderInfo> returnPurchaseList = new ArrayList<OrderInfo>();
    /**
     * Orders whose status is complete_confirmed (ignoring case), and only when has_review,
     * trimmed, is not 1.
     */
    public List<OrderInfo> completeList = new ArrayList<OrderInfo>();


    @Override
    public void loadData(String xmlStream) throws Exception {
        // Any parser or number-format exception propagates out of loadData, leaving the lists
        // holding whatever orders were closed before the failure.
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(new StringReader(xmlStream));
        // The loop starts at START_DOCUMENT and advances with next() at the bottom. Leaf values
        // are read with nextText(), which leaves the parser on that element's END_TAG, so the
        // following next() steps past it. As a result, the END_TAG case only acts on item, tracks,
        // comments and ordered_items.
        int currentEventType = pullParser.getEventType();
        // Each flag is set on the opening tag of its section and cleared on the closing tag. While
        // one is set, shared tag names such as item or number are routed to that section's object
        // instead of the order.
        boolean tracksDataPart = false;
        boolean commentsDataPart = false;
        boolean orderedItemsDataPart = false;
        // True when the current order's closed_in is zero or negative; it is reset at each new
        // order item and read when that order closes.
        boolean closeInState = false;
        // Objects under construction. Each closing item tag adds the matching reference to
        // orderInfo, and a new item tag replaces it, so child sections must appear inside their
        // order's item.
        OrderInfo orderInfo = null;
        TrackInfo trackInfo = null;
        CommentInfo commentInfo = null;
        OrderItemInfo orderItemInfo = null;
        while (currentEventType != XmlPullParser.END_DOCUMENT) {
            switch (currentEventType) {
                case XmlPullParser.START_TAG:
                    //keep track of trackinfo
                    if (TRACKS.equalsIgnoreCase(pullParser.getName())) {
                        tracksDataPart = true;
                    }
                    //keep track of ordered items and comments
                    if (ORDERED_ITEMS.equalsIgnoreCase(pullParser.getName())) {
                        orderedItemsDataPart = true;
                    } else if (COMMENTS.equalsIgnoreCase(pullParser.getName())) {
                        commentsDataPart = true;
                    } else if (tracksDataPart) {
                        if (ITEM.equalsIgnoreCase(pullParser.getName())) {
                            trackInfo = new TrackInfo();
                        } else if (TITLE.equalsIgnoreCase(pullParser.getName())) {
                            trackInfo.companyName = pullParser.nextText();
                        } else if (NUMBER.equalsIgnoreCase(pullParser.getName())) {
                            trackInfo.trackID = pullParser.nextText();
                        } else if (CARRIER_CODE.equalsIgnoreCase(pullParser.getName())) {
                            trackInfo.companyCode = pullParser.nextText();
                        } else if (CREATED_AT.equalsIgnoreCase(pullParser.getName())) {
                            trackInfo.createdAt = pullParser.nextText();
                        }
                    } else if (orderedItemsDataPart) {
                        if (ITEM.equalsIgnoreCase(pullParser.getName())) {
                            orderItemInfo = new OrderItemInfo();
                            // Restarting the pair for each item keeps an odd option count on one
                            // item from shifting the pairing on the next.
                            optionCounter = 0;
                            // Takes the item tag's first attribute by position, whatever its name.
                            // An item tag with no attributes makes getAttributeValue(0) throw
                            // IndexOutOfBoundsException.
                            orderItemInfo.productId = pullParser.getAttributeValue(0);
                        } else if (NAME.equalsIgnoreCase(pullParser.getName())) {
                            orderItemInfo.name = pullParser.nextText();
                        } else if (IMAGE.equalsIgnoreCase(pullParser.getName())) {
                            orderItemInfo.image = pullParser.nextText();
                        } else if (OPTION.equalsIgnoreCase(pullParser.getName())) {
                            // Example: options Red then XL append "Red " then "XL " to option, set
                            // optionFirst to Red and optionSecond to XL, and give
                            // optionForCorrectImage "Red-XL"; a third option starts a new pair and
                            // overwrites optionFirst.
                            String option = pullParser.nextText();
                            orderItemInfo.option += option + " ";
                            if(optionCounter == 0){
                                orderItemInfo.optionFirst = option;
                                optionCounter++;
                            }else if(optionCounter == 1){
                                orderItemInfo.optionSecond = option;
                                orderItemInfo.optionForCorrectImage = orderItemInfo.optionFirst + "-" + orderItemInfo.optionSecond;
                                optionCounter = 0;
                            }
                        } else if (ENTITY_TYPE.equalsIgnoreCase(pullParser.getName())) {
                            orderItemInfo.entityType = pullParser.nextText();
                        } else if (DESCRIPTION.equalsIgnoreCase(pullParser.getName())) {
                            orderItemInfo.description = pullParser.nextText();
                        } else if (SKU.equalsIgnoreCase(pullParser.getName())) {
                            orderItemInfo.sku = pullParser.nextText();
                        } else if (EXCLUDING_TAX.equalsIgnoreCase(pullParser.getName())) {
                            // The unit price comes from the first attribute of excluding_tax, not
                            // from its text.
                            orderItemInfo.singlePrice = pullParser.getAttributeValue(0);
                        } else if (VALUE.equalsIgnoreCase(pullParser.getName())) {
                            // The text of a value tag inside ordered_items becomes the quantity,
                            // kept as a string.
                            orderItemInfo.qty = pullParser.nextText();
                        }
                    } else if (commentsDataPart) {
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
                    } else if (!tracksDataPart) {
                        if (ORDERS.equalsIgnoreCase(pullParser.getName())) {
                            // A missing orders_count attribute hands null to Integer.parseInt,
                            // which throws NumberFormatException and aborts the parse.
                            count = Integer.parseInt(pullParser
                                    .getAttributeValue(null, ORDERS_COUNT));
                        } else if (ITEM.equalsIgnoreCase(pullParser.getName())) {
                            orderInfo = new OrderInfo();
                            // closeInState belongs to the order being built, so it is cleared here
                            // before that order's closed_in tag is seen.
                            closeInState = false;
                        } else if (ENTITY_ID.equalsIgnoreCase(pullParser
                                .getName())) {
                            orderInfo.entityID = pullParser.nextText();
                        } else if (NUMBER.equalsIgnoreCase(pullParser.getName())) {
                            orderInfo.orderID = pullParser.nextText();
                        } else if (ITEM_COUNT.equalsIgnoreCase(pullParser
                                .getName())) {
                            // Non-numeric item_count text throws NumberFormatException out of
                            // loadData.
                            orderInfo.orderNum = Integer.parseInt(pullParser
                                    .nextText());
                        } else if (DATE.equalsIgnoreCase(pullParser.getName())) {
                            orderInfo.date = pullParser.nextText();
                        } else if (LOCKED.equalsIgnoreCase(pullParser.getName())) {
                            // Any text other than 0 marks the order locked; 1 and true both give
                            // true.
                            orderInfo.locked = !"0".equalsIgnoreCase(pullParser.nextText());
                        } else if (SHIP_TO.equalsIgnoreCase(pullParser.getName())) {
                            orderInfo.consignee = pullParser.nextText();
                        } else if (NEED_ID_PHOTO.equalsIgnoreCase(pullParser.getName())) {
                            orderInfo.needIdPhoto = pullParser.nextText();
                        } else if (MERCHANT_ID.equalsIgnoreCase(pullParser.getName())) {
                            orderInfo.merchantId = pullParser.nextText();
                        } else if (MERCHANT_NAME.equalsIgnoreCase(pullParser.getName())) {
                            orderInfo.merchantName = pullParser.nextText();
                        } else if (MERCHANT_LOGO.equalsIgnoreCase(pullParser.getName())) {
                            orderInfo.merchantLogo = pullParser.nextText();
                        } else if (MERCHANT_EASEMOB.equalsIgnoreCase(pullParser.getName())) {
                            orderInfo.merchantEasemob = pullParser.nextText();
                        } else if (CLOSED_IN.equalsIgnoreCase(pullParser.getName())) {
                            orderInfo.closeIn = Integer.parseInt(pullParser
                                    .nextText());
                            // Example: closed_in 0 or -5 sets closeInState, which keeps the order
                            // out of allOrderList and noPayOrderList; 3600 leaves it eligible.
                            if (orderInfo.closeIn <= 0) {
                                closeInState = true;
                            }
                        } else if (HAS_REVIEW.equalsIgnoreCase(pullParser.getName())) {
                            orderInfo.hasReview = pullParser.nextText();
                        } else if (FIRST_ITEM_IMAGE.equalsIgnoreCase(pullParser.getName())) {
                            orderInfo.url = pullParser.nextText();
                        } else if (TOTAL.equalsIgnoreCase(pullParser.getName())) {
                            orderInfo.totalPrice = pullParser.nextText();
                        } else if (STATUS.equalsIgnoreCase(pullParser.getName())) {
                            orderInfo.state = pullParser.nextText();
                        } else if (MERCHANT_IS_ACTIVE.equalsIgnoreCase(pullParser.getName())) {
                            // Only the exact text 1 makes the merchant active; true or " 1" with a
                            // leading space gives false.
                            orderInfo.merchantIsActive = pullParser.nextText().equals("1");
                        }

                    }
                    break;
                case XmlPullParser.END_TAG:
                    // A closing item inside a section adds the current child to the order under
                    // construction. These section checks come first, so such closings never finish
                    // the order itself.
                    if (tracksDataPart && ITEM.equalsIgnoreCase(pullParser.getName())) {
                        orderInfo.trackList.add(trackInfo);
                    } else if (commentsDataPart && ITEM.equalsIgnoreCase(pullParser.getName())) {
                        orderInfo.commentList.add(commentInfo);
                    } else if (orderedItemsDataPart && ITEM.equalsIgnoreCase(pullParser.getName())) {
                        orderInfo.orderItemList.add(orderItemInfo);
                    } else if (TRACKS.equalsIgnoreCase(pullParser.getName())) {
                        tracksDataPart = false;
                    } else if (COMMENTS.equalsIgnoreCase(pullParser.getName())) {
                        commentsDataPart = false;
                    } else if (ORDERED_ITEMS.equalsIgnoreCase(pullParser.getName())) {
                        orderedItemsDataPart = false;
                    } else if (!tracksDataPart && ITEM.equalsIgnoreCase(pullParser.getName())) {
                        // Categories are exclusive and the first matching status wins. A status
                        // that matches none, such as canceled, joins no category list but can
                        // still reach allOrderList.
                        if (orderInfo.state.equals(PROCESSING)) {
                            unfilledOrderList.add(orderInfo);
                        } else if (orderInfo.state.equals(COMPLETED)) {
                            deliveryOrderList.add(orderInfo);
                        } else if (orderInfo.state.equals(HANG_UP) && !closeInState) {
                            noPayOrderList.add(orderInfo);
                        } else if (orderInfo.state.equalsIgnoreCase(RETURN_PURCHASE)) {
                            returnPurchaseList.add(orderInfo);
                        } else if (orderInfo.state.equalsIgnoreCase(COMPLETE_CONFIRMED)) {
                            //only add order to complete list if hasn't been reviewed
                            if (!orderInfo.hasReview.trim().equals("1"))
                                completeList.add(orderInfo);
                        }
                        // Example: an order with status processing and closed_in 0 is added to
                        // unfilledOrderList but skipped here, so category lists can hold orders
                        // that allOrderList lacks.
                        if(!closeInState) allOrderList.add(orderInfo);
                    }

                    break;
            }
            currentEventType = pullParser.next();
        }
    }
}
