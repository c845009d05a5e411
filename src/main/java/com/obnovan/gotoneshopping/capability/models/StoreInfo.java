/*
 * Turns one merchant's XML response into store-level fields plus a list of product records.
 * loadData makes a single pull-parser pass and tracks its position with boolean flags. A merchant
 * start tag turns parsing on, products and tags blocks switch which branch a tag reaches, and
 * holiday, promotion and baitiao blocks send a nested name tag to the current product. So
 * description and icon fill store fields outside products and product fields inside it. Each item
 * start tag creates a DetailsProductInfo that later tags fill, and the item end tag appends it to
 * productList.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * The public fields are the parse results: loadData overwrites only those whose tags appear and
 * leaves the rest at their initial values.
 */
public class StoreInfo implements IDataParser, Serializable{
    /**
     * Tag and attribute names; every comparison uses equalsIgnoreCase, so letter case in the XML
     * does not matter.
     */
    private static final String ITEM = "item";
    private static final String MERCHANT = "merchant";
    private static final String EASEMOB_USERNAME = "easemob_username";
    private static final String FLAG = "flag";
    private static final String BANNER = "banner";
    private static final String ICON = "icon";
    private static final String TITLE = "title";
    /**
     * Despite its spelling this also matches a url tag, since the match ignores case.
     */
    private static final String Url = "Url";
    private static final String DESCRIPTION = "description";
    private static final String ENTITY_TYPE = "entity_type";
    private static final String ENTITY_ID = "entity_id";
    private static final String NAME = "name";
    private static final String SHORT_DESCRIPTION = "short_description";
    private static final String LINK = "link";
    /**
     * The stock tag is in_stock; its text is parsed as an int into stockNum.
     */
    private static final String STOCK_NUM = "in_stock";
    private static final String PRICE = "price";
    private static final String IS_SALEABLE = "is_salable";
    private static final String HAS_GALLERY = "has_gallery";
    private static final String HAS_OPTIONS = "has_options";
    private static final String RATING_SUMMARY = "rating_summary";
    private static final String REWARD_POINTS_REQUIRED = "reward_points_required";
    private static final String REVIEW_COUNT = "reviews_count";
    private static final String BAITIAO = "baitiao";
    private static final String HOLIDAY = "holiday";
    private static final String PROMOTION = "promotion";	
    private static final String TAGS = "tags";
    private static final String PRODUCTS = "products";
    /**
     * special and regular are attribute names read from the price element, not tag names.
     */
    private static final String SPECIAL = "special";
    private static final String REGULAR = "regular";
    private static final String DELIVERY_COUNTRY = "delivery_country";
    /**
     * The country_name text is stored in the country field.
     */
    private static final String COUNTRY_NAME = "country_name";

    public String description="";
    /**
     * storeID, merchantLogo and merchantBackground are filled by StoresInfo.loadData; this class's
     * own parser never sets them.
     */
    public String storeID="";
	public String storeName="";
	public String merchantLogo="";
	public String merchantBackground = "";
	public String merchantBanner = "";
	public String countryFlag="";
	/**
	 * Has no initial value, so it stays null when the response has no country_name tag, unlike the
	 * empty-string fields around it.
	 */
	public String country;
	public String iconUrl = "";
    /**
     * Also starts null and is set only from a store-level Url tag.
     */
    public String url;
    /**
     * Holds DetailsProductInfo objects in document order, typed as Object. loadData appends
     * without clearing, so a second call on the same object adds to the earlier products.
     */
    public List<Object> productList = new ArrayList<Object>();
    /**
     * Not touched by this class's loadData; StoresInfo sets it from the has_story tag.
     */
    public boolean hasStory = false;
    public String easemobUsername = "";

	/**
	 * Parses result and fills this object. Any Exception is caught at the end and printed, so the
	 * method returns normally; fields filled before the failure are kept and the rest of the
	 * document is not read. For example, a product field tag before any item tag dereferences a
	 * null current product and ends the parse there.
	 */
	@Override
	public void loadData(String result) {
        try{
            // A new parser per call, reading from an in-memory string, so no parser state carries
            // over between calls.
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(new StringReader(result));
            // The product being filled. It is not reset after its item end tag, so a product tag
            // after an item still writes to the product already in productList.
            DetailsProductInfo curDetailsProductInfoInfo = null;
            int eventType = xmlPullParser.getEventType();
            // Position flags. isInMerchants is set once and never cleared; the others are set by
            // their start tag and cleared by the matching end tag.
            boolean isInMerchants = false;
            boolean isInProducts = false;
            boolean isInTags = false;
            boolean isInHoliday = false;
            boolean isInPromotion = false;
            boolean isInBaitiao = false;

            // One event per pass of the loop; the next() call at the bottom advances to the
            // following event.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Nothing is recorded until a merchant element has started, so tags before
                        // it are ignored.
                        if(MERCHANT.equalsIgnoreCase(xmlPullParser.getName())){
                            isInMerchants = true;
                        }
                        if(isInMerchants){
                            // products and tags are tested first, so their own start tags only set
                            // a flag and never fall into the field matching below.
                            if(PRODUCTS.equalsIgnoreCase(xmlPullParser.getName())){
                                isInProducts = true;
                            }
                            else if(TAGS.equalsIgnoreCase(xmlPullParser.getName())){
                                isInTags = true;
                            }
                            else {
                                // The tags flag is consulted only here, inside products; a tags
                                // block outside products has its children matched as store fields
                                // in the else branch further down.
                                if (isInProducts) {
                                    // Each item replaces the current product; the previous one was
                                    // already appended at its end tag.
                                    if (ITEM.equalsIgnoreCase(xmlPullParser.getName())) {
                                        curDetailsProductInfoInfo = new DetailsProductInfo();
                                    }
                                    else {
                                        if (isInTags) {
                                            // holiday, promotion and baitiao open sub-blocks.
                                            // Inside one, a name child is copied to the matching
                                            // product field; other tags inside tags, and a name
                                            // outside these blocks, are ignored.
                                            if (HOLIDAY.equalsIgnoreCase(xmlPullParser.getName())) {
                                                isInHoliday = true;
                                            }
                                            else if (PROMOTION.equalsIgnoreCase(xmlPullParser.getName())) {
                                                isInPromotion = true;
                                            }
                                            else if (BAITIAO.equalsIgnoreCase(xmlPullParser.getName())) {
                                                isInBaitiao = true;
                                            }
                                            else if (isInHoliday) {
                                                if (NAME.equalsIgnoreCase(xmlPullParser.getName())) {
                                                    curDetailsProductInfoInfo.holiday = xmlPullParser.nextText();
                                                }
                                            }
                                            else if (isInPromotion) {
                                                if (NAME.equalsIgnoreCase(xmlPullParser.getName())) {
                                                    curDetailsProductInfoInfo.promotion = xmlPullParser.nextText();
                                                }
                                            }
                                            else if (isInBaitiao) {
                                                if (NAME.equalsIgnoreCase(xmlPullParser.getName())) {
                                                    curDetailsProductInfoInfo.baitiao = xmlPullParser.nextText();
                                                }
                                            }
                                        }
                                        else {
                                            // Plain product fields. A name tag reaching this
                                            // branch is the product's own name, because names
                                            // inside tags were handled above.
                                            if (ENTITY_ID.equalsIgnoreCase(xmlPullParser.getName())) {
                                                curDetailsProductInfoInfo.productID = xmlPullParser.nextText();
                                            }
                                            else if (NAME.equalsIgnoreCase(xmlPullParser.getName())) {
                                                curDetailsProductInfoInfo.productName = xmlPullParser.nextText();
                                            }
                                            else if (ENTITY_TYPE.equalsIgnoreCase(xmlPullParser.getName())) {
	                                             curDetailsProductInfoInfo.entityType = xmlPullParser.nextText(); 
	                                        }
                                            else if (SHORT_DESCRIPTION.equalsIgnoreCase(xmlPullParser.getName())) {
	                                             curDetailsProductInfoInfo.shortDescription = xmlPullParser.nextText(); 
	                                        }
                                            else if (DESCRIPTION.equalsIgnoreCase(xmlPullParser.getName())) {
                                                 // description and short_description are separate
                                                 // tags; the match is on the whole name, so neither
                                                 // catches the other.
                                                 curDetailsProductInfoInfo.description = xmlPullParser.nextText(); 
                                            }
                                            else if (LINK.equalsIgnoreCase(xmlPullParser.getName())) {
                                                 curDetailsProductInfoInfo.link = xmlPullParser.nextText(); 
                                            }
                                            else if (ICON.equalsIgnoreCase(xmlPullParser.getName())) {
                                                // Inside a product, icon fills the product's url;
                                                // outside products it fills iconUrl further down.
                                                curDetailsProductInfoInfo.url = xmlPullParser.nextText();
                                            }
                                            else if (STOCK_NUM.equalsIgnoreCase(xmlPullParser.getName())) {
                                                // Integer.parseInt throws on empty or non-numeric
                                                // text. stockNum then keeps its default and the
                                                // parse goes on.
                                                try {
                                                    curDetailsProductInfoInfo.stockNum = Integer.parseInt(xmlPullParser.nextText());
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                }
                                            } 
                                            else if (IS_SALEABLE.equalsIgnoreCase(xmlPullParser.getName())){
                                                // Any text other than exactly 0 counts as true; see
                                                // convertBool.
                                                curDetailsProductInfoInfo.isSalable = convertBool(xmlPullParser.nextText());
                                            }
    	                                    else if (HAS_GALLERY.equalsIgnoreCase(xmlPullParser.getName())){
        	                                     curDetailsProductInfoInfo.hasGallery = convertBool(xmlPullParser.nextText());
    	                                    }
        	                                else if (HAS_OPTIONS.equalsIgnoreCase(xmlPullParser.getName())){
                                                curDetailsProductInfoInfo.hasOptions = convertBool(xmlPullParser.nextText());
            	                            }
                                            else if (RATING_SUMMARY.equalsIgnoreCase(xmlPullParser.getName())){
                                                try {
                                                    // A non-numeric rating is caught and printed;
                                                    // ratingSummary keeps its previous value and parsing
                                                    // continues.
                                                    curDetailsProductInfoInfo.ratingSummary = Double.parseDouble(xmlPullParser.nextText().toString());
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            else if (REWARD_POINTS_REQUIRED.equalsIgnoreCase(xmlPullParser.getName())){
                                                curDetailsProductInfoInfo.rewardPointsRequired = xmlPullParser.nextText();
                                            }
                                            else if (REVIEW_COUNT.equalsIgnoreCase(xmlPullParser.getName())){
	                                            // An empty, self-closing reviews_count element is
	                                            // skipped, leaving reviewCount unchanged. Non-empty
	                                            // text that is not an integer is not caught here: it
	                                            // reaches the outer catch and ends the whole parse.
	                                            if(!xmlPullParser.isEmptyElementTag()) {
                                                    curDetailsProductInfoInfo.reviewCount = Integer.parseInt(xmlPullParser.nextText());
                                                }
                                            }
                                            else if (PRICE.equalsIgnoreCase(xmlPullParser.getName())){
                                                // Attributes are read while the parser still sits on
                                                // the start tag, before any nextText call moves it.
                                                String regular = xmlPullParser.getAttributeValue(null, REGULAR);
                                               	String special = xmlPullParser.getAttributeValue(null, SPECIAL);
                                                try {
                                                if (regular != null){
                                                    // The first two characters are dropped and commas
                                                    // removed before parsing: a regular value of
                                                    // AB1,299.50 becomes 1299.5.
                                                    curDetailsProductInfoInfo.price = Double.parseDouble(regular.substring(2).replaceAll(",", ""));
                                                    // specialPrice is read only when regular is present;
                                                    // a special attribute on its own is ignored.
                                                    if (special != null) {
                                                        curDetailsProductInfoInfo.specialPrice = Double.parseDouble(special.substring(2).replaceAll(",", ""));
                                                    }
                                                }
                                                else {
                                                    // Without a regular attribute the element's text is
                                                    // parsed directly, with no characters dropped.
                                                    curDetailsProductInfoInfo.price = Double.parseDouble(xmlPullParser.nextText());
                                                }
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            else if (DELIVERY_COUNTRY.equalsIgnoreCase(xmlPullParser.getName())){
                                                curDetailsProductInfoInfo.deliveryCountry = xmlPullParser.nextText();
                                            }
                                        }
                                    }
                                } else {
                                    if (TITLE.equalsIgnoreCase(xmlPullParser.getName())) {
                                        storeName = xmlPullParser.nextText();
                                    } else if (Url.equalsIgnoreCase(xmlPullParser.getName())) {
                                        url = xmlPullParser.nextText();
                                    } else if (DESCRIPTION.equalsIgnoreCase(xmlPullParser.getName())) {
                                        description = xmlPullParser.nextText();
                                    } else if (BANNER.equalsIgnoreCase(xmlPullParser.getName())) {
                                        merchantBanner = xmlPullParser.nextText();
                                    } else if (ICON.equalsIgnoreCase(xmlPullParser.getName())) {
                                        iconUrl = xmlPullParser.nextText();
                                    } else if (FLAG.equalsIgnoreCase(xmlPullParser.getName())) {
                                        countryFlag = xmlPullParser.nextText();
                                    } else if (EASEMOB_USERNAME.equalsIgnoreCase(xmlPullParser.getName())) {
                                        easemobUsername = xmlPullParser.nextText();
                                    } else if (COUNTRY_NAME.equalsIgnoreCase(xmlPullParser.getName())) {
                                        country = xmlPullParser.nextText();
                                    }
                                }
                            }
                        }


                        break;
                    // Leaf elements read with nextText never reach this case, because nextText
                    // consumes their end tag together with the text.
                    case XmlPullParser.END_TAG:
                        if (ITEM.equalsIgnoreCase(xmlPullParser.getName())) {
                            // Appends the finished product; an item end tag with no earlier item
                            // start would append null.
                            productList.add(curDetailsProductInfoInfo);
                        }
                        else if(PRODUCTS.equalsIgnoreCase(xmlPullParser.getName())){
                            isInProducts = false;
                        }
                        else if(TAGS.equalsIgnoreCase(xmlPullParser.getName())){
                            isInTags = false;
                        }
                        else if(HOLIDAY.equalsIgnoreCase(xmlPullParser.getName())){
                            isInHoliday = false;
                        }
                        else if(PROMOTION.equalsIgnoreCase(xmlPullParser.getName())){
                            isInPromotion = false;
                        }
                        else if(BAITIAO.equalsIgnoreCase(xmlPullParser.getName())){
                            isInBaitiao = false;
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
	}
    /**
     * Returns false only for the exact string 0. Worked values: 0 gives false; 1, true, an empty
     * string, a padded " 0" and null all give true.
     */
    private boolean convertBool(String str){
        return !"0".equals(str);
    }

	public String getStoreName(){
		return storeName;
	}
	
	
}
