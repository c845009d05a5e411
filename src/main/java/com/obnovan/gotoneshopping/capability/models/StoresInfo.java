/*
 * Parses a store-list XML response into StoreInfo objects, collected in storeList in document
 * order. Each item start tag creates a new StoreInfo, the listing tags after it fill it, and the
 * item end tag appends it and clears the current reference. Parser and null-reference exceptions
 * propagate to the caller, whereas StoreInfo.loadData catches them.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class StoresInfo implements IDataParser,Serializable  {
	private static final String ITEM = "item";
	private static final String TITLE = "title";
	private static final String MERCHANT_ID = "merchant_id";
	private static final String ICON = "icon";
	private static final String FLAG = "flag";	
	private static final String BACKGROUND = "background";	
	private static final String HAS_STORY="has_story";
	private static final String EASEMOB_USERNAME = "easemob_username";
	/**
	 * Created once in the constructor; loadData appends and never clears it, so repeated calls
	 * accumulate stores.
	 */
	public List<StoreInfo> storeList;
	public StoresInfo(){
        storeList = new ArrayList<StoreInfo>();
	}

	@Override
	public void loadData(String result) throws Exception {
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(result));
		StoreInfo curStoreInfo = null;
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				// A field tag outside any item meets a null current store and throws a
				// NullPointerException to the caller.
				if (ITEM.equalsIgnoreCase(xmlPullParser.getName())) {
					curStoreInfo = new StoreInfo();
                }
                else if (TITLE.equalsIgnoreCase(xmlPullParser.getName())) {
                    curStoreInfo.storeName = xmlPullParser.nextText();
                }
                else if (MERCHANT_ID.equalsIgnoreCase(xmlPullParser.getName())){
                    curStoreInfo.storeID = xmlPullParser.nextText();
                }
                else if (ICON.equalsIgnoreCase(xmlPullParser.getName())) {
                    curStoreInfo.merchantLogo = xmlPullParser.nextText();
                }
                else if (FLAG.equalsIgnoreCase(xmlPullParser.getName())) {
                    curStoreInfo.countryFlag = xmlPullParser.nextText();
                }
                else if (BACKGROUND.equalsIgnoreCase(xmlPullParser.getName())) {
                    curStoreInfo.merchantBackground = xmlPullParser.nextText();
                }
                else if(HAS_STORY.equalsIgnoreCase(xmlPullParser.getName())){
               		// Only the exact text 1 sets hasStory; anything else leaves the default false.
               		// This differs from StoreInfo's convertBool, where any text but 0 is true.
               		if(xmlPullParser.nextText().equals("1")){
                		curStoreInfo.hasStory = true;
					}
				}
				else if(EASEMOB_USERNAME.equalsIgnoreCase(xmlPullParser.getName())){
					curStoreInfo.easemobUsername = xmlPullParser.nextText();
				}
                break;
			case XmlPullParser.END_TAG:
				if (ITEM.equalsIgnoreCase(xmlPullParser.getName())) {
					storeList.add(curStoreInfo);
					// Cleared so that tags between items cannot change a store already in the
					// list; such tags throw instead.
					curStoreInfo = null;
				}
				break;
				
			default:
				break;
			}

			eventType = xmlPullParser.next();
		}
	}

	@Override
	public void finalize() throws Throwable {
	}

}
