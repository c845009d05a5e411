/*
 * Turns an XML address-list response into AddressInfo objects appended to addressList. A pull
 * parser walks the events once: each item start tag opens a new AddressInfo unless its label is
 * the shipping label, child tags fill its fields while the item is accepted, and the item end tag
 * appends it. Parsing errors propagate to the caller, and repeated calls keep adding to the same
 * list.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AddressesInfo implements IDataParser {

    private static final String ITEM = "item";
    private static final String LABEL = "label";

    private static final String ENTITY_ID = "entity_id";
    private static final String COUNTRY = "country";
    private static final String REGION = "region";
    private static final String AREA = "area";
    private static final String CITY = "city";

    private static final String FIRST_NAME = "firstname";
    private static final String LAST_NAME = "lastname";
    private static final String POSTCODE = "postcode";
    private static final String STREET = "street";
    private static final String TELEPHONE = "telephone";
    private static final String ID_CARD = "id_card";
    private static final String ID_PHOTO_URL = "id_photo_url";
    private static final String ID_PHOTO_BACK_URL = "id_photo_back_url";

    /**
     * Both labels are compared exactly, with case, against the item's label attribute.
     */
    private static final String DEFAULT_SHIPPING = "默认送货地址";
    private static final String DEFAULT_BILLING = "默认账单地址";

    public List<AddressInfo> addressList = new ArrayList<AddressInfo>();

    @Override
    public void loadData(String responseData) throws Exception {
        XmlPullParser xmlParser = Xml.newPullParser();
        xmlParser.setInput(new StringReader(responseData));
        int eventType = xmlParser.getEventType();
        AddressInfo addressInfo = null;
        // Holds the firstname text until the lastname tag arrives, because the two are combined
        // into fullName.
        String lastName = "";
        // True only while inside an accepted item, so the fields of skipped items never reach
        // addressInfo.
        boolean isRead = false;
        while(eventType != XmlPullParser.END_DOCUMENT){
            switch(eventType){
                case XmlPullParser.START_TAG:
                    if (ITEM.equalsIgnoreCase(xmlParser.getName())){
                        isRead = false;
                        // An item labelled DEFAULT_SHIPPING leaves isRead false, so its child tags
                        // and its end tag are ignored.
                        if (!DEFAULT_SHIPPING.equals(xmlParser.getAttributeValue(null, LABEL))){
                            isRead = true;
                            addressInfo = new AddressInfo();
                            // The billing label sets both default flags on this address.
                            if (xmlParser.getAttributeValue(null, LABEL).equals(DEFAULT_BILLING)){
                                addressInfo.isDefault = true;
                                addressInfo.isDeleteDefault = true;
                            }
                        }
                    } else if (isRead){
                        // Tag names match ignoring case, and nextText consumes the element's text
                        // and leaves the parser on its end tag.
                        if (ENTITY_ID.equalsIgnoreCase(xmlParser.getName())){
                            addressInfo.addressId = xmlParser.nextText();
                        } else if (AREA.equalsIgnoreCase(xmlParser.getName())){
                            addressInfo.areas = xmlParser.nextText();
                        } else if (CITY.equalsIgnoreCase(xmlParser.getName())){
                            addressInfo.urban = xmlParser.nextText();
                        } else if (COUNTRY.equalsIgnoreCase(xmlParser.getName())){
                            addressInfo.country = xmlParser.nextText();
                        } else if (FIRST_NAME.equalsIgnoreCase(xmlParser.getName())){
                            // The firstname text is kept in the lastName local, not in a field.
                            lastName = xmlParser.nextText();
                        } else if (LAST_NAME.equalsIgnoreCase(xmlParser.getName())){
                            // fullName is the lastname text followed directly by the firstname
                            // text with no separator; lastname "Zhang" and firstname "San" give
                            // "ZhangSan".
                            addressInfo.fullName = xmlParser.nextText() + lastName;
                        } else if (POSTCODE.equalsIgnoreCase(xmlParser.getName())){
                            addressInfo.postcode = xmlParser.nextText();
                        } else if (REGION.equalsIgnoreCase(xmlParser.getName())){
                            addressInfo.provincial = xmlParser.nextText();
                        } else if (STREET.equalsIgnoreCase(xmlParser.getName())){
                            // The street tag fills detailedAddress, so the street field keeps its
                            // empty default.
                            addressInfo.detailedAddress = xmlParser.nextText();
                        } else if (TELEPHONE.equalsIgnoreCase(xmlParser.getName())){
                            addressInfo.telephone = xmlParser.nextText();
                        } else if (ID_CARD.equalsIgnoreCase(xmlParser.getName())){
                            addressInfo.idNumber = xmlParser.nextText();
                        } else if (ID_PHOTO_URL.equalsIgnoreCase(xmlParser.getName())){
                            addressInfo.IDCardPositive = xmlParser.nextText();
                        } else if (ID_PHOTO_BACK_URL.equalsIgnoreCase(xmlParser.getName())){
                            addressInfo.IDCardNegative = xmlParser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Appends the item only if it was accepted at its start tag.
                    if (ITEM.equalsIgnoreCase(xmlParser.getName())
                            && isRead){
                        addressList.add(addressInfo);
                    }
                    break;
            }
            // Because nextText already left the parser on the field's end tag, this call moves
            // past it, so field end tags never reach the END_TAG case.
            eventType = xmlParser.next();
        }
    }

}
