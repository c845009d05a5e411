/*
 * Reduces an XML order response to one flag: status is false when the status text is pending and
 * true otherwise. Status tags count only after an order tag, and parse errors are printed and
 * swallowed.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.Serializable;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class BatiTiaoOrderStateInfo implements IDataParser, Serializable {

    private static final String ORDER = "order";
    private static final String STATUS = "status";
    private static final String PENDING = "pending";

    /**
     * Once an order tag sets it, nothing clears it, so any later status tag in the document is
     * read.
     */
    private boolean isGeneration = false;

    /**
     * Stays false if no status tag follows an order tag; with several status tags, the last one
     * wins.
     */
    public boolean status = false;

    @Override
    public void loadData(String responseData) {

        try{
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(new StringReader(responseData));
            int eventType = xmlParser.getEventType();
            while(eventType != XmlPullParser.END_DOCUMENT){
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        if (ORDER.equalsIgnoreCase(xmlParser.getName())){
                            isGeneration = true;
                        } else if (isGeneration){
                            if (STATUS.equalsIgnoreCase(xmlParser.getName())){
                                // Matching ignores case, so "Pending" gives false while "complete"
                                // gives true.
                                if (PENDING.equalsIgnoreCase(xmlParser.nextText())){
                                    status = false;

                                } else{
                                    status = true;
                                }
                            }
                        }
                        break;
                }
                eventType = xmlParser.next();
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
