/*
 * Parses a voucher-list XML response into VoucherInfo objects held in voucherInfoList, plus
 * totalCanApply read from an attribute of the coupons element. loadData returns at once on the
 * literal text request_fail. Otherwise it replaces the list, starts a fresh VoucherInfo at each
 * item start tag, fills it with trimmed leaf text and appends it at the item end tag. Exceptions
 * from the parser, from number parsing or from a field tag outside any item go to the caller.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class VouchersInfo implements IDataParser {
	/**
	 * Tag names kept as public instance fields; matching ignores case.
	 */
	public String	COUPONS = "coupons";
	public String	ITEM = "item";
	public String	ENTITYID = "entity_id";
	public String	CODE = "code";
	public String	NAME = "name";
	public String	DESCRIPTION = "description";
	public String	LABEL = "label";
	public String	FROM = "from";
	public String	TO = "to";
	public String	ACTION = "action";
	public String	AMOUNT = "amount";
	public String	EXPIRED = "expired";
	public String	ALLUSED = "all_used";
	public String	CATEGORYID = "category_id";
	public String	CATEGORYICON = "category_icon";
	public String   CATEGORY_NAME = "category_name";
	public String	MERCHANT_ID = "merchant_id";
	public String	MERCHANT_ICON = "merchant_icon";
	public String	PRODUCT_ID = "product_id";
	public String	PRODUCT_ICON = "product_icon";
	public String   CAN_APPLY = "can_apply";
	public String   LINK_TO_HOMEPAGE = "link_to_homepage";
	public String   DISABLED = "disabled";
	/**
	 * Stays 0 when the response has no coupons element.
	 */
	public int totalCanApply;

	/**
	 * Null until a call gets past the request_fail check; each such call assigns a new list,
	 * discarding earlier results.
	 */
	public List<VoucherInfo> voucherInfoList;

	@Override
	public void loadData(String data) throws Exception
	{
		// Returns before touching any field, so after a failed request the object keeps whatever
		// it held before.
		if ("request_fail".equals(data)) {
			return;
		}
		XmlPullParser xmlPullParser = Xml.newPullParser();		
		xmlPullParser.setInput(new StringReader(data));
		int eventType = xmlPullParser.getEventType();
		VoucherInfo curVoucherInfo = null;

        voucherInfoList = new ArrayList<VoucherInfo>();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if (COUPONS.equalsIgnoreCase(xmlPullParser.getName())) {
					// Takes the second attribute by position, whatever its name: for a coupons tag
					// with attributes a=x then b=3 the count is 3. Non-numeric text there throws
					// NumberFormatException to the caller.
					String attri = xmlPullParser.getAttributeValue(1);
					totalCanApply =Integer.parseInt(attri);
				}
				else if (ITEM.equalsIgnoreCase(xmlPullParser.getName())) {
					// Every field tag below writes to this object; one that appears before any
					// item meets null and throws.
					curVoucherInfo = new VoucherInfo();
				}
				else if (ENTITYID.equalsIgnoreCase(xmlPullParser.getName())) {
					// Each text is trimmed, so leading and trailing whitespace is dropped before
					// storing.
					curVoucherInfo.entityId = xmlPullParser.nextText().trim();
				}
				else if (CODE.equalsIgnoreCase(xmlPullParser.getName())) {
					curVoucherInfo.code = xmlPullParser.nextText().trim();
				}
				else if (NAME.equalsIgnoreCase(xmlPullParser.getName())) {
					curVoucherInfo.name = xmlPullParser.nextText().trim();
                }
				else if (DESCRIPTION.equalsIgnoreCase(xmlPullParser.getName())) {
					curVoucherInfo.description = xmlPullParser.nextText().trim();
				}
				else if (LABEL.equalsIgnoreCase(xmlPullParser.getName())) {
					curVoucherInfo.label = xmlPullParser.nextText().trim();
				} 
				else if (FROM.equalsIgnoreCase(xmlPullParser.getName())) {
				 	curVoucherInfo.from = xmlPullParser.nextText().trim();
				}
				else if (TO.equalsIgnoreCase(xmlPullParser.getName())) {
				 	curVoucherInfo.to = xmlPullParser.nextText().trim();
				}
				else if (ACTION.equalsIgnoreCase(xmlPullParser.getName())) {
				 	curVoucherInfo.action = xmlPullParser.nextText().trim();
				}
				else if (AMOUNT.equalsIgnoreCase(xmlPullParser.getName())) {
				 	curVoucherInfo.amount = xmlPullParser.nextText().trim();
				}
				else if (EXPIRED.equalsIgnoreCase(xmlPullParser.getName())) {
				 	curVoucherInfo.expired = xmlPullParser.nextText().trim();
				}
				else if (ALLUSED.equalsIgnoreCase(xmlPullParser.getName())) {
				 	curVoucherInfo.allUsed = xmlPullParser.nextText().trim();
				}
				else if (CATEGORYID.equalsIgnoreCase(xmlPullParser.getName())) {
				 	curVoucherInfo.categoryId = xmlPullParser.nextText().trim();
				}
				else if (CATEGORYICON.equalsIgnoreCase(xmlPullParser.getName())) {
				 	curVoucherInfo.categoryIcon = xmlPullParser.nextText().trim();
				}
				else if (CATEGORY_NAME.equalsIgnoreCase(xmlPullParser.getName())) {
				 	curVoucherInfo.categoryName = xmlPullParser.nextText().trim();
				}
				else if (MERCHANT_ID.equalsIgnoreCase(xmlPullParser.getName())) {
				 	curVoucherInfo.merchantId = xmlPullParser.nextText().trim();
				}
				else if (MERCHANT_ICON.equalsIgnoreCase(xmlPullParser.getName())) {
				 	curVoucherInfo.merchantIcon = xmlPullParser.nextText().trim();
				}
				else if (PRODUCT_ID.equalsIgnoreCase(xmlPullParser.getName())) {
				 	curVoucherInfo.productId = xmlPullParser.nextText().trim();
				}
				else if (PRODUCT_ICON.equalsIgnoreCase(xmlPullParser.getName())) {
				 	curVoucherInfo.productIcon = xmlPullParser.nextText().trim();
				}
				else if (CAN_APPLY.equalsIgnoreCase(xmlPullParser.getName())){
					curVoucherInfo.canApply = xmlPullParser.nextText().trim();
				}
				else if(LINK_TO_HOMEPAGE.equalsIgnoreCase(xmlPullParser.getName())){
					// Only the trimmed text 1 gives true; 0, an empty string or the word true all
					// give false.
					if(xmlPullParser.nextText().trim().equals("1")){
						curVoucherInfo.linkToHomepage = true;
					}
					else{
						curVoucherInfo.linkToHomepage = false;
					}
					
				}
				else if (DISABLED.equalsIgnoreCase(xmlPullParser.getName())) {
				 	curVoucherInfo.disabled = xmlPullParser.nextText().trim();
				}
				break;
			case XmlPullParser.END_TAG:
				// Appends the voucher; the reference is not cleared, so it stays set until the
				// next item start replaces it.
				if (ITEM.equalsIgnoreCase(xmlPullParser.getName())) {
					voucherInfoList.add(curVoucherInfo);
				}
				break;
			default:
				break;
			}
			eventType = xmlPullParser.next();
		}
	}

}
