/*
 * Parses the XML for the index page into friend entries, point-spending records and several
 * counters in one pass over pull-parser events. Two flags mark whether the parser is inside
 * referees or points_spent_history. In those sections an item tag opens a FriendInfo or
 * PointSpentInfo, child tags fill it, and the item end tag adds it to the matching list. Counter
 * tags are read only outside both sections, while points_total is read anywhere. loadData does not
 * catch errors: a non-numeric count or a field before its item throws to the caller, leaving what
 * was filled so far.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 进入Index页面数据
 */
public class IndexInfo implements IDataParser
{
    /**
     * Filled from items inside referees, with id, name and total taken from the customer_id, name
     * and total tags.
     */
    public List<FriendInfo> friendInfoList;
    public int totalPoints;
    public List<PointSpentInfo> pointSpentInfoList;
    /**
     * Counters come from the children, consume, total and invite tags outside both sections; each
     * stays 0 when its tag is absent.
     */
    public int friendGrowCount;
    public int consumeCount;
    /**
     * Read from total only outside referees; a total inside a referee item is that friend's total
     * instead.
     */
    public int totalIndex;
    public int friendRegisterCount;

    public IndexInfo()
    {
        friendInfoList = new ArrayList<>();
        pointSpentInfoList = new ArrayList<>();
        friendGrowCount = 0;
        consumeCount = 0;
        totalIndex = 0;
        friendRegisterCount = 0;
    }

    private static final String ITEM = "item";
    private static final String REFEREES = "referees";
    private static final String CUSTOMER_ID = "customer_id";
    private static final String NAME = "name";
    private static final String TOTAL = "total";
    private static final String POINTS_TOTAL = "points_total";
    private static final String PRODUCT_NAME = "product_name";
    private static final String POINTS_SPENT = "points_spent";
    private static final String ORDER_MADE_AT = "order_made_at";
    private static final String INVITE = "invite";
    private static final String CONSUME = "consume";
    private static final String CHILDREN = "children";
    private static final String POINTS_SPENT_HISTORY = "points_spent_history";

    @Override
    public void loadData(String xml) throws Exception
    {
        XmlPullParser xmlParser = Xml.newPullParser();
        FriendInfo friend = null;
        PointSpentInfo pointSpent = null;
        StringReader stringReader = new StringReader(xml);
        xmlParser.setInput(stringReader);
        int nodeType = xmlParser.getEventType();
        boolean isFriendParsing = false;
        boolean isPointSpentParsing = false;
        while (nodeType != XmlPullParser.END_DOCUMENT)
        {
            switch (nodeType)
            {
                case XmlPullParser.START_TAG:
                    if(REFEREES.equalsIgnoreCase(xmlParser.getName()))
                    {
                        isFriendParsing = true;
                    }
                    else if(POINTS_TOTAL.equalsIgnoreCase(xmlParser.getName()))
                    {
                        // points_total is checked before the section flags, so it is read even
                        // inside referees or points_spent_history.
                        totalPoints = Integer.parseInt(xmlParser.nextText());
                    }
                    else if(POINTS_SPENT_HISTORY.equalsIgnoreCase(xmlParser.getName()))
                    {
                        isPointSpentParsing = true;
                    }
                    else if(!isFriendParsing && !isPointSpentParsing)
                    {
                        // A tag named total reaches this branch only outside both sections; inside
                        // referees the same name fills friend.friendTotal further down.
                        if(INVITE.equalsIgnoreCase(xmlParser.getName()))
                        {
                            friendRegisterCount = Integer.parseInt(xmlParser.nextText());
                        }
                        else if(CONSUME.equalsIgnoreCase(xmlParser.getName()))
                        {
                            consumeCount = Integer.parseInt(xmlParser.nextText());
                        }
                        else if(CHILDREN.equalsIgnoreCase(xmlParser.getName()))
                        {
                            friendGrowCount = Integer.parseInt(xmlParser.nextText());
                        }
                        else if(TOTAL.equalsIgnoreCase(xmlParser.getName()))
                        {
                            totalIndex = Integer.parseInt(xmlParser.nextText());
                        }
                    }
                    else if(isPointSpentParsing)
                    {
                        // When both flags are set, the spending branch is checked first, so start
                        // tags inside referees then fill spending records.
                        if(ITEM.equalsIgnoreCase(xmlParser.getName()))
                        {
                            pointSpent = new PointSpentInfo();
                        }
                        else if(PRODUCT_NAME.equalsIgnoreCase(xmlParser.getName()))
                        {
                            // An item tag must open before these fields; otherwise pointSpent is
                            // still null and the NullPointerException ends loadData.
                            pointSpent.productName = xmlParser.nextText();
                        }
                        else if(POINTS_SPENT.equalsIgnoreCase(xmlParser.getName()))
                        {
                            pointSpent.pointsSpent = xmlParser.nextText();
                        }
                        else if(ORDER_MADE_AT.equalsIgnoreCase(xmlParser.getName()))
                        {
                            pointSpent.orderMadeAt = xmlParser.nextText();
                        }
                    }
                    else if(isFriendParsing)
                    {
                        if(ITEM.equalsIgnoreCase(xmlParser.getName()))
                        {
                            friend = new FriendInfo();
                        }
                        else if(CUSTOMER_ID.equalsIgnoreCase(xmlParser.getName()))
                        {
                            // As with spending records, a customer_id, name or total before any
                            // item tag meets a null friend and throws.
                            friend.friendID = xmlParser.nextText();
                        }
                        else if(NAME.equalsIgnoreCase(xmlParser.getName()))
                        {
                            friend.friendName = xmlParser.nextText();
                        }
                        else if(TOTAL.equalsIgnoreCase(xmlParser.getName()))
                        {
                            friend.friendTotal = xmlParser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // On an item end tag the referees flag is tested first, so an item closes into
                    // the friend list whenever both flags are set.
                    if(ITEM.equalsIgnoreCase(xmlParser.getName()))
                    {
                        if(isFriendParsing)
                        {
                            friendInfoList.add(friend);
                        }
                        else if(isPointSpentParsing)
                        {
                            pointSpentInfoList.add(pointSpent);
                        }
                    }
                    else if(REFEREES.equalsIgnoreCase(xmlParser.getName()))
                    {
                        // Only the referees flag is cleared by an end tag. isPointSpentParsing
                        // stays set once points_spent_history opens, so later item end tags
                        // outside referees add to pointSpentInfoList and counter tags after that
                        // point are not read.
                        isFriendParsing = false;
                    }
                    break;
                default:
                    break;
            }
            nodeType = xmlParser.next();
        }
    }
}
