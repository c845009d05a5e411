/*
 * Parses an XML list of group-buy products into ProductsItem objects and a flag telling whether
 * more items exist. loadData makes one pass over the pull-parser events. An item start tag opens a
 * fresh ProductsItem, its child tags fill the fields, and the item end tag appends it to
 * productsItemList. A tuangou start tag sends price, size and new_only into the group-buy fields
 * until its end tag. Parse errors are printed and swallowed, so the caller keeps whatever was read
 * before the failure.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * group buying product list info
 */
public class GroupInfo implements IDataParser, Serializable {
    public List<ProductsItem> productsItemList;
    /**
     * Set only from a has_more_items tag, true when its text is exactly "1"; it stays null when
     * the response has no such tag.
     */
    public Boolean hasMore;

    public GroupInfo() {
        // Created once here and not cleared by loadData, so parsing a second response appends to
        // the first one's items.
        productsItemList = new ArrayList<>();
    }

    public String ENTITY_ID = "entity_id";
    public String NAME = "name";
    public String PRICE = "price";
    public String TUANGOU = "tuangou";
    public String SIZE = "size";
    public String NEW_ONLY = "new_only";
    public String ICON = "icon";
    public String REGULAR = "regular";
    public String ITEM = "item";
    public String HAS_MORE_ITEMS = "has_more_items";

    @Override
    public void loadData(String xml) {
        // True between a tuangou start tag and its end tag; while set, only price, size and
        // new_only are read and other child tags are skipped.
        boolean pointEnable = false;
        try {
            XmlPullParser xmlParser = Xml.newPullParser();
            // Placeholder so fields met before the first item tag have an object to land in; their
            // values are dropped when the first item tag replaces it.
            ProductsItem productsItem = new ProductsItem();
            StringReader stringReader = new StringReader(xml);
            xmlParser.setInput(stringReader);
            int nodeType = xmlParser.getEventType();
            while (nodeType != XmlPullParser.END_DOCUMENT) {
                switch (nodeType) {
                    case XmlPullParser.START_TAG:
                        // Item and tuangou tags are tested before the tuangou flag, so they still
                        // switch state while the flag is set.
                        if (ITEM.equalsIgnoreCase(xmlParser.getName())) {
                            productsItem = new ProductsItem();
                        } else if (TUANGOU.equalsIgnoreCase(xmlParser.getName())) {
                            pointEnable = true;
                        } else if (pointEnable) {
                            // Inside tuangou the price text goes to tuangouPrice. Outside it,
                            // price comes from the tag's first attribute with the escaped
                            // two-character prefix and every comma removed and the rest trimmed,
                            // so the prefix plus "1,299" becomes "1299".
                            if (PRICE.equalsIgnoreCase(xmlParser.getName()))
                                productsItem.tuangouPrice = xmlParser.nextText();
                            else if (SIZE.equalsIgnoreCase(xmlParser.getName()))
                                productsItem.size = xmlParser.nextText();
                            else if (NEW_ONLY.equalsIgnoreCase(xmlParser.getName()))
                                productsItem.newOnly = xmlParser.nextText();
                        } else if (ENTITY_ID.equalsIgnoreCase(xmlParser.getName()))
                            productsItem.entityId = xmlParser.nextText();
                        else if (NAME.equalsIgnoreCase(xmlParser.getName()))
                            productsItem.name = xmlParser.nextText();
                        else if (PRICE.equalsIgnoreCase(xmlParser.getName()))
                            productsItem.price = xmlParser.getAttributeValue(0).replace("\uffe5\u00a0", "").replace(",", "").trim();
                        else if (ICON.equalsIgnoreCase(xmlParser.getName()))
                            productsItem.icon = xmlParser.nextText();
                        else if (HAS_MORE_ITEMS.equalsIgnoreCase(xmlParser.getName()))
                            hasMore = xmlParser.nextText().equals("1");
                        break;
                    case XmlPullParser.END_TAG:
                        if (ITEM.equalsIgnoreCase(xmlParser.getName())) {
                            // An item reaches the list only on its end tag, so an item cut off by
                            // a parse error is not added.
                            productsItemList.add(productsItem);
                        } else if (TUANGOU.equalsIgnoreCase(xmlParser.getName())) {
                            pointEnable = false;
                        }
                        break;
                }
                nodeType = xmlParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both prices default to "0", so a product without price tags reads "0" rather than null; the
     * other fields stay null.
     */
    public static class ProductsItem {
        public String entityId;
        public String name;
        public String price;
        public String tuangouPrice;
        public String size;
        public String newOnly;
        public String icon;

        public ProductsItem() {
            price = "0";
            tuangouPrice = "0";
        }
    }
}
