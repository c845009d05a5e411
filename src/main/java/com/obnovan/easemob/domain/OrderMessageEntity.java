package com.obnovan.easemob.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order card, sent as the "order" object of a message's "msgtype" attribute.
 */
public class OrderMessageEntity {
    private String title;
    private String orderTitle;
    private String price;
    private String desc;
    private String imgUrl;
    private String itemUrl;

    public OrderMessageEntity(String title, String orderTitle, String price, String desc, String imgUrl, String itemUrl) {
        this.title = title;
        this.orderTitle = orderTitle;
        this.price = price;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.itemUrl = itemUrl;
    }

    /**
     * Reads the "order" object of a "msgtype" attribute; null when there is none.
     */
    public static OrderMessageEntity getEntityFromJSONObject(JSONObject jsonObj) {
        JSONObject order = jsonObj.optJSONObject("order");
        if (order == null) {
            return null;
        }
        return new OrderMessageEntity(order.optString("title"), order.optString("order_title"), order.optString("price"),
                order.optString("desc"), order.optString("img_url"), order.optString("item_url"));
    }

    /**
     * The "msgtype" attribute value for this card.
     */
    public JSONObject getJSONObject() throws JSONException {
        JSONObject order = new JSONObject();
        order.put("title", title);
        order.put("order_title", orderTitle);
        order.put("price", price);
        order.put("desc", desc);
        order.put("img_url", imgUrl);
        order.put("item_url", itemUrl);
        return new JSONObject().put("order", order);
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }
}
