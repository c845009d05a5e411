/*
 * Parses an XML response of plan entries into BaiTiaoInfo objects stored on the instance doing the
 * parsing. Each plan start tag creates a new entry, and the code, terms, payment and fee tags fill
 * it. The plan end tag appends the entry to baiTiaoInfoList, which is created lazily. Exceptions
 * are caught inside loadData, so callers get no error signal.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.Serializable;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class BaiTiaoInfo implements IDataParser, Serializable {

    private static final String BAITIAO = "baitiao";
    private static final String ENABLED = "enabled";
    private static final String CODE = "code";
    private static final String TERMS = "terms";
    private static final String PAYMENT = "payment";
    private static final String FEE = "fee";
    private static final String PLAN = "plan";
    private static final String PROMOTION_ICON = "promotion_icon";

    public String code = "";
    /**
     * Stays -1 unless a terms tag is parsed into this entry.
     */
    public int terms = -1;
    public BigDecimal payment;
    public BigDecimal fee;
    public String text1 = "";
    public String text2 = "";

    /**
     * Stays null until the first plan end tag, so a response without plans leaves it null rather
     * than empty.
     */
    public List<BaiTiaoInfo> baiTiaoInfoList;

    @Override
    public void loadData(String responseData) {
        try{
            XmlPullParser xmlParser = Xml.newPullParser();
            BaiTiaoInfo baiTiaoInfo = null;
            xmlParser.setInput(new StringReader(responseData));
            int eventType = xmlParser.getEventType();
            while(eventType != XmlPullParser.END_DOCUMENT){
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        if (PLAN.equalsIgnoreCase(xmlParser.getName())){
                            baiTiaoInfo = new BaiTiaoInfo();
                        } else if (CODE.equalsIgnoreCase(xmlParser.getName())){
                            baiTiaoInfo.code = xmlParser.nextText();
                        } else if (TERMS.equalsIgnoreCase(xmlParser.getName())){
                            // The terms text must be a plain integer, so "12" gives 12; any other
                            // text throws and ends the parse.
                            baiTiaoInfo.terms = Integer.parseInt(xmlParser.nextText());
                        } else if (PAYMENT.equalsIgnoreCase(xmlParser.getName())){
                            // BigDecimal keeps the decimal text exactly, so "33.50" keeps a scale
                            // of 2.
                            baiTiaoInfo.payment = new BigDecimal(xmlParser.nextText());
                        } else if (FEE.equalsIgnoreCase(xmlParser.getName())){
                            baiTiaoInfo.fee = new BigDecimal(xmlParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (PLAN.equalsIgnoreCase(xmlParser.getName())){
                            if (baiTiaoInfoList == null){
                                baiTiaoInfoList = new ArrayList<BaiTiaoInfo>();
                            }
                            baiTiaoInfoList.add(baiTiaoInfo);
                        }
                        break;
                }
                eventType = xmlParser.next();
            }

        } catch (Exception e){
            // Failures are only printed, and plans appended before the error remain in
            // baiTiaoInfoList.
            e.printStackTrace();
        }
    }

}
