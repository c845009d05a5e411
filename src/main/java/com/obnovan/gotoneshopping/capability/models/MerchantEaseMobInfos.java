/*
 * Parses an XML list of merchant chat contacts into MessageCenterInfo objects collected in
 * messageCenterInfoList. loadData walks the pull parser's events once. An item start tag opens a
 * new record, the child tags fill its fields through nextText, and the item end tag appends the
 * record and clears the working reference.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MerchantEaseMobInfos extends MessageCenterInfo implements Serializable, IDataParser
{
    private static final String ITEM = "item";
    private static final String MERCHANT_ID = "merchant_id";
    private static final String EASEMOB_USERNAME = "easemob_username";
    private static final String ICON = "icon";
    private static final String TITLE = "title";
    private static final String FLAG = "flag";

    /**
     * loadData only appends to this list, so a second call on the same instance keeps the first
     * call's records ahead of the new ones.
     */
    public List<MessageCenterInfo> messageCenterInfoList = new ArrayList<>();

    @Override
    public void loadData(String result) throws Exception
    {
        XmlPullParser xmlParser = Xml.newPullParser();
        xmlParser.setInput(new StringReader(result));

        // This is null before the first item and after each item ends, so a field tag outside an
        // item makes the assignment below throw NullPointerException. An item with no end tag is
        // never added.
        MessageCenterInfo merchantEaseMobInfo = null;

        int eventType = xmlParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            if (eventType == XmlPullParser.START_TAG)
            {
                // Tag names are matched ignoring case, so ITEM and item both open a record.
                if (ITEM.equalsIgnoreCase(xmlParser.getName()))
                {
                    merchantEaseMobInfo = new MessageCenterInfo();
                }
                else if (TITLE.equalsIgnoreCase(xmlParser.getName()))
                {
                    // nextText returns the element's text and leaves the parser on its end tag, so
                    // the next() at the end of the loop moves past it.
                    merchantEaseMobInfo.storeName = xmlParser.nextText();
                }
                else if (MERCHANT_ID.equalsIgnoreCase(xmlParser.getName()))
                {
                    merchantEaseMobInfo.storeId = xmlParser.nextText();
                }
                else if (ICON.equalsIgnoreCase(xmlParser.getName()))
                {
                    merchantEaseMobInfo.userHead = xmlParser.nextText();
                }
                else if (FLAG.equalsIgnoreCase(xmlParser.getName()))
                {
                    merchantEaseMobInfo.storeFlag = xmlParser.nextText();
                }
                else if (EASEMOB_USERNAME.equalsIgnoreCase(xmlParser.getName()))
                {
                    merchantEaseMobInfo.name = xmlParser.nextText();
                }
            }
            else if (eventType == XmlPullParser.END_TAG)
            {
                if (ITEM.equalsIgnoreCase(xmlParser.getName()))
                {
                    messageCenterInfoList.add(merchantEaseMobInfo);
                    merchantEaseMobInfo = null;
                }
            }
            eventType = xmlParser.next();
        }
    }
}
