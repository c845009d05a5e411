/*
 * Holds one order: identifier, date, consignee, price and state strings, the tracking, comment and
 * item lists, and merchant details. Most strings start empty rather than null, and the three lists
 * start empty.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderInfo implements IDataParser, Serializable
{
    public String entityID = "";
    public String orderID = "";
    public int orderNum = 0;
    public String date = "";
    public String consignee = "";
    public String url = "";
    public String totalPrice = "";
    public String state = "";
    public String hasReview;
    public List<TrackInfo> trackList = new ArrayList<>();
    public List<CommentInfo> commentList = new ArrayList<>();
    public List<OrderItemInfo> orderItemList = new ArrayList<>();
    public int closeIn;
    /**
     * transient keeps thread out of Java serialization, so a deserialized order has it null.
     */
    public transient Thread thread;
    public String needIdPhoto = "";
    public String merchantEasemob;
    public String merchantName;
    public String merchantId;
    public String merchantLogo;

    public boolean merchantIsActive;

    public boolean locked;

    @Override
    public void loadData(String result) throws Exception
    {

    }
}
