/*
 * Builds a flat list of ShoppingInfo entries from an XML wishlist reply, with one entry for each
 * item element inside a merchants element, and takes the total count from the wishlist element's
 * items_count attribute. loadData walks the pull parser's events once. Boolean flags are set on
 * section start tags and cleared on the matching end tags, and they decide which field a child
 * tag's text goes into. Merchant-level tags are written into a ShoppingInfo first, and each item
 * then starts from a copy of those merchant values. Entries are appended to shoppingList, which
 * loadData never clears.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ShoppingsInfo implements IDataParser {
    /**
     * Tag and attribute names from the reply; every comparison against them ignores case.
     */
    private static final String STOCK_QTY = "stock_qty";
    private static final String QTY = "qty";
    private static final String HAS_OPTIONS = "has_options";
    /**
     * Filled in document order, one entry added each time an item element closes.
     */
    public List<ShoppingInfo> shoppingList = new ArrayList<ShoppingInfo>();
    /**
     * Set from the wishlist tag's attribute rather than counted from shoppingList, so it can
     * differ from shoppingList.size(); it stays 0 when no wishlist tag appears, and a missing or
     * non-numeric attribute makes Integer.parseInt throw out of loadData.
     */
    public int itemsCount = 0;
    private static final String VALUE = "value";
    private static final String OPTIONS = "options";
    private static final String RATING_SUMMARY = "rating_summary";
    private static final String ICON = "icon";
    private static final String IS_SALABLE = "is_salable";
    private static final String IN_STOCK = "in_stock";
    private static final String IS_DOMESTIC = "is_domestic";
    private static final String ITEM_ID = "item_id";
    private static final String NAME = "name";
    private static final String ENTITY_TYPE_ID = "entity_type_id";
    private static final String ENTITY_ID = "entity_id";
    private static final String PRICE_LIST = "price_list";
    private static final String PRICE = "price";
    private static final String SPECIAL = "special";
    private static final String REGULAR = "regular";
    private static final String ITEM = "item";
    private static final String MERCHANT_ID = "merchant_id";
    private static final String ITEMS_COUNT = "items_count";
    private static final String WISHLIST = "wishlist";
    private static final String TAGS = "tags";
    private static final String HOLIDAY = "holiday";
    private static final String PROMOTION = "promotion";
    private static final String BAITIAO = "baitiao";
    private static final String MERCHANTS = "merchants";
    private static final String LOGO = "logo";
    private static final String COUNTRY_FLAY = "country_flag";
    private static final String IS_ACTIVE = "is_active";

    @Override
    public void loadData(String data) throws Exception {
        XmlPullParser xmlParser = Xml.newPullParser();
        xmlParser.setInput(new StringReader(data));
        int event = xmlParser.getEventType();
        // Holds merchant fields while no item is open, then the item currently being filled; it
        // stays null until a merchants tag appears.
        ShoppingInfo currentStore = null;
        // These flags record which section the parser is in. They are plain booleans rather than a
        // stack, so a section tag nested inside itself is treated as closed at its first end tag.
        boolean isMerchant = false;
        boolean isItem = false;
        boolean isPriceList = false;
        boolean isOption = false;
        boolean isTag = false;
        boolean isHoliday = false;
        boolean isPromotion = false;
        boolean isBaitiao = false;
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    // Section tags (wishlist, merchants, item, price_list, tags, options) only
                    // change state; every other tag falls through to field dispatch, which runs
                    // only while inside merchants.
                    if (WISHLIST.equalsIgnoreCase(xmlParser.getName())) {
                        itemsCount = Integer.parseInt(xmlParser.getAttributeValue(null, ITEMS_COUNT));
                    } else if (MERCHANTS.equalsIgnoreCase(xmlParser.getName())) {
                        // A fresh object per merchants element keeps one merchant's fields from
                        // leaking into the next merchant's items.
                        currentStore = new ShoppingInfo();
                        isMerchant = true;
                    } else if (ITEM.equalsIgnoreCase(xmlParser.getName())) {
                        if (isMerchant) {
                            // each item gets its own entry, carrying the merchant fields read so far
                            ShoppingInfo itemInfo = new ShoppingInfo();
                            // A new object is required because the previous item is already in
                            // shoppingList and writing into it would change that entry. For
                            // example, a merchant with merchant_id 7 and two items yields two
                            // entries, both with storeID "7" and separate item fields.
                            itemInfo.storeID = currentStore.storeID;
                            itemInfo.storeName = currentStore.storeName;
                            itemInfo.merchantLogo = currentStore.merchantLogo;
                            itemInfo.countryLogo = currentStore.countryLogo;
                            itemInfo.isActive = currentStore.isActive;
                            currentStore = itemInfo;
                        }
                        isItem = true;
                    } else if (PRICE_LIST.equalsIgnoreCase(xmlParser.getName())) {
                        isPriceList = true;
                    } else if (TAGS.equalsIgnoreCase(xmlParser.getName())) {
                        isTag = true;
                    } else if (OPTIONS.equalsIgnoreCase(xmlParser.getName())) {
                        isOption = true;
                    } else {
                        if (isMerchant) {
                            if (isItem) {
                                // The order of these checks sets priority: price list, then
                                // options, then item_id, then tags, then plain item fields. A name
                                // tag inside tags therefore never reaches productName.
                                if (isPriceList) {
                                    if (PRICE.equalsIgnoreCase(xmlParser.getName())) {
                                        // Takes the first attribute whatever its name and compares
                                        // it trimmed and case-insensitively. For example, <price
                                        // type=" Special ">12.5</price> sets specialPrice to 12.5;
                                        // any other key is ignored.
                                        String key = xmlParser.getAttributeValue(0);
                                        if (key.trim().equalsIgnoreCase(REGULAR)) {
                                            // nextText leaves the parser on this element's end
                                            // tag, and the loop's next() then moves past it, so
                                            // leaf end tags never reach the END_TAG case.
                                            currentStore.price = Double.parseDouble(xmlParser.nextText());
                                        } else if (key.trim().equalsIgnoreCase(SPECIAL)) {
                                            currentStore.specialPrice = Double.parseDouble(xmlParser.nextText());
                                        }
                                    }
                                } else if (isOption) {
                                    if (VALUE.equalsIgnoreCase(xmlParser.getName())) {
                                        // first option value is the color, the next one the size
                                        if (currentStore.color.equals("")) {
                                            currentStore.color = xmlParser.nextText();
                                        } else {
                                            currentStore.size = xmlParser.nextText();
                                        }
                                    }
                                } else if (ITEM_ID.equalsIgnoreCase(xmlParser.getName())) {
                                    currentStore.itemID = xmlParser.nextText();
                                } else if (isTag) {
                                    // The holiday, promotion and baitiao flags choose which field
                                    // the following name tag fills. They are tested in that order,
                                    // so holiday wins if more than one is open.
                                    if (HOLIDAY.equalsIgnoreCase(xmlParser.getName())) {
                                        isHoliday = true;
                                    } else if (PROMOTION.equalsIgnoreCase(xmlParser.getName())) {
                                        isPromotion = true;
                                    } else if (BAITIAO.equalsIgnoreCase(xmlParser.getName())) {
                                        isBaitiao = true;
                                    } else if (isHoliday) {
                                        if (NAME.equalsIgnoreCase(xmlParser.getName())) {
                                            currentStore.holiday = xmlParser.nextText();
                                        }
                                    } else if (isPromotion) {
                                        if (NAME.equalsIgnoreCase(xmlParser.getName())) {
                                            currentStore.promotion = xmlParser.nextText();
                                        }
                                    } else if (isBaitiao) {
                                        if (NAME.equalsIgnoreCase(xmlParser.getName())) {
                                            currentStore.baitiao = xmlParser.nextText();
                                        }
                                    }
                                } else if (ENTITY_ID.equalsIgnoreCase(xmlParser.getName())) {
                                    currentStore.productID = xmlParser.nextText();
                                } else if (ENTITY_TYPE_ID.equalsIgnoreCase(xmlParser.getName())) {
                                    currentStore.type = xmlParser.nextText();
                                } else if (NAME.equalsIgnoreCase(xmlParser.getName())) {
                                    currentStore.productName = xmlParser.nextText();
                                } else if (IS_DOMESTIC.equalsIgnoreCase(xmlParser.getName())) {
                                    currentStore.isDomestic = xmlParser.nextText();
                                } else if (IN_STOCK.equalsIgnoreCase(xmlParser.getName())) {
                                    // Non-numeric text throws NumberFormatException, which
                                    // propagates out of loadData.
                                    currentStore.stockNum = new Integer(xmlParser.nextText());
                                } else if (IS_SALABLE.equalsIgnoreCase(xmlParser.getName())) {
                                    currentStore.isSalable = convertBool(xmlParser.nextText());
                                } else if (STOCK_QTY.equalsIgnoreCase(xmlParser.getName())) {
                                    currentStore.stockQty = Integer.parseInt(xmlParser.nextText());
                                } else if (QTY.equalsIgnoreCase(xmlParser.getName())) {
                                    // Parsed as a double and then truncated, so "2.0000" gives 2
                                    // and "2.9" also gives 2.
                                    currentStore.num = (int) Double.parseDouble(xmlParser.nextText());
                                } else if (HAS_OPTIONS.equalsIgnoreCase(xmlParser.getName())) {
                                    currentStore.hasOptions = convertBool(xmlParser.nextText());
                                } else if (ICON.equalsIgnoreCase(xmlParser.getName())) {
                                    currentStore.url = xmlParser.nextText();
                                } else if (RATING_SUMMARY.equalsIgnoreCase(xmlParser.getName())) {
                                    currentStore.ratingSummary = Double.parseDouble(xmlParser.nextText());
                                }
                            } else if (MERCHANT_ID.equalsIgnoreCase(xmlParser.getName())) {
                                currentStore.storeID = xmlParser.nextText();
                            } else if (NAME.equalsIgnoreCase(xmlParser.getName())) {
                                currentStore.storeName = xmlParser.nextText();
                            } else if (LOGO.equalsIgnoreCase(xmlParser.getName())) {
                                currentStore.merchantLogo = xmlParser.nextText();
                            } else if (COUNTRY_FLAY.equalsIgnoreCase(xmlParser.getName())) {
                                currentStore.countryLogo = xmlParser.nextText();
                            } else if (IS_ACTIVE.equalsIgnoreCase(xmlParser.getName())) {
                                // Only the exact text "1" counts as active, which is stricter than
                                // convertBool.
                                currentStore.isActive = xmlParser.nextText().equals("1") ? true : false;
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (ITEM.equalsIgnoreCase(xmlParser.getName())) {
                        // The entry is stored on close, so every field inside the item has been
                        // read before it is added.
                        shoppingList.add(currentStore);
                        isItem = false;
                    } else if (PRICE_LIST.equalsIgnoreCase(xmlParser.getName())) {
                        isPriceList = false;
                    } else if (MERCHANTS.equalsIgnoreCase(xmlParser.getName())) {
                        // After this, field tags are ignored until the next merchants element
                        // opens.
                        isMerchant = false;
                    } else if (OPTIONS.equalsIgnoreCase(xmlParser.getName())) {
                        isOption = false;
                    } else if (TAGS.equalsIgnoreCase(xmlParser.getName())) {
                        isTag = false;
                    } else if (HOLIDAY.equalsIgnoreCase(xmlParser.getName())) {
                        isHoliday = false;
                    } else if (PROMOTION.equalsIgnoreCase(xmlParser.getName())) {
                        isPromotion = false;
                    } else if (BAITIAO.equalsIgnoreCase(xmlParser.getName())) {
                        isBaitiao = false;
                    }
                    break;
            }
            event = xmlParser.next();
        }
    }

    /**
     * Any text other than exactly "0" is true, including "", "false" and "2".
     */
    private boolean convertBool(String value) {
        return !"0".equals(value);
    }
}
