/*
 * Parses an XML category response into three lists: top-level categories, their sub-categories and
 * products. A single pull-parser pass toggles boolean flags as it enters and leaves the items,
 * products, additional_attributes and sub_category sections, and those flags decide which object
 * the current tag fills. A category with sub-categories is added to categoryList when its
 * sub_category section begins, and the end of that section attaches the collected children to this
 * last-added category. Errors propagate to the caller, and the lists grow across calls, though
 * childCategoryList is replaced for each section.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class CategoriesInfo implements IDataParser, Serializable {

    private static final String ITEMS = "items";

    private static final String ITEM = "item";
    private static final String LABEL = "label";
    private static final String ENTITY_ID = "entity_id";
    private static final String CONTENT_TYPE = "content_type";
    private static final String PARENT_ID = "parent_id";
    private static final String ICON = "icon";
    private static final String BACKGROUND_IMAGE = "background_image";
    private static final String BACKGROUND_COLOR = "background_color";

    private static final String PRODUCTS = "products";
    private static final String NAME = "name";
    private static final String PRICE = "price";

    private static final String ADDITIONAL_ATTRIBUTES = "additional_attributes";
    private static final String VALUE = "value";

    private static final String SUB_CATEGORY = "sub_category";

    /**
     * Top-level categories in document order, each with its children attached if it had a
     * sub_category section.
     */
    public List<CategoryInfo> categoryList = new ArrayList<CategoryInfo>();

    public List<DetailsProductInfo> productList = new ArrayList<DetailsProductInfo>();
    /**
     * Replaced at each sub_category start, so after parsing it holds only the last section's
     * children; earlier lists stay reachable through their parent category.
     */
    public List<ChildCategoryInfo> childCategoryList = new ArrayList<ChildCategoryInfo>();

    /**
     * 解析器
     * @param responseData
     * @throws Exception
     */
    @Override
    public void loadData(String responseData) throws Exception {
        XmlPullParser xmlParser = Xml.newPullParser();
        xmlParser.setInput(new StringReader(responseData));
        int eventType = xmlParser.getEventType();
        boolean isCategory = false;
        boolean isProducts = false;
        boolean isAttributes = false;
        boolean isSubCategory = false;
        // Set after a sub_category ends, so the parent item's closing tag does not add the parent
        // a second time.
        boolean isRemoveItem = false;
        CategoryInfo categoryInfo = null;
        DetailsProductInfo detailsProductInfo = null;
        ChildCategoryInfo childCategoryInfo = null;
        while(eventType != XmlPullParser.END_DOCUMENT){
            switch(eventType){
                case XmlPullParser.START_TAG:
                    // The !isSubCategory guard keeps an items tag nested inside a sub-category
                    // from reopening top-level category mode.
                    if (ITEMS.equalsIgnoreCase(xmlParser.getName())
                            && !isSubCategory){
                        isCategory = true;
                    } else if (PRODUCTS.equalsIgnoreCase(xmlParser.getName())){
                        isProducts = true;
                    } else if (ADDITIONAL_ATTRIBUTES.equalsIgnoreCase(xmlParser.getName())){
                        isAttributes = true;
                    } else if (SUB_CATEGORY.equalsIgnoreCase(xmlParser.getName())){
                        // The parent is added now, before its item ends, because the end of the
                        // section must find it as the last entry of categoryList.
                        isSubCategory = true;
                        childCategoryList = new ArrayList<ChildCategoryInfo>();
                        categoryList.add(categoryInfo);
                        // Clearing isCategory keeps the end tags inside the section out of the
                        // top-level item branch, so they reach the sub_category and child cases.
                        isCategory = false;
                    } else if (isCategory && !isSubCategory){
                        if (ITEM.equalsIgnoreCase(xmlParser.getName())){
                            categoryInfo = new CategoryInfo();
                        } else if (LABEL.equalsIgnoreCase(xmlParser.getName())){
                            categoryInfo.categoryName = xmlParser.nextText();
                        } else if (ENTITY_ID.equalsIgnoreCase(xmlParser.getName())){
                            categoryInfo.categoryID = xmlParser.nextText();
                        } else if (CONTENT_TYPE.equalsIgnoreCase(xmlParser.getName())){
                            categoryInfo.contentType = xmlParser.nextText();
                        } else if (PARENT_ID.equalsIgnoreCase(xmlParser.getName())){
                            categoryInfo.parentID = xmlParser.nextText();
                        } else if (ICON.equalsIgnoreCase(xmlParser.getName())){
                            categoryInfo.url = xmlParser.nextText();
                        } else if (BACKGROUND_IMAGE.equalsIgnoreCase(xmlParser.getName())){
                            categoryInfo.backgroundImage = xmlParser.nextText();
                        } else if (BACKGROUND_COLOR.equalsIgnoreCase(xmlParser.getName())){
                            categoryInfo.backgroundColor = xmlParser.nextText();
                        }
                    } else if (isSubCategory){
                        if (ITEM.equalsIgnoreCase(xmlParser.getName())){
                            childCategoryInfo = new ChildCategoryInfo();
                        } else if (LABEL.equalsIgnoreCase(xmlParser.getName())){
                            childCategoryInfo.categoryName = xmlParser.nextText();
                        } else if (ENTITY_ID.equalsIgnoreCase(xmlParser.getName())){
                            childCategoryInfo.categoryID = xmlParser.nextText();
                        } else if (CONTENT_TYPE.equalsIgnoreCase(xmlParser.getName())){
                            childCategoryInfo.contentType = xmlParser.nextText();
                        } else if (PARENT_ID.equalsIgnoreCase(xmlParser.getName())){
                            childCategoryInfo.parentID = xmlParser.nextText();
                        } else if (ICON.equalsIgnoreCase(xmlParser.getName())){
                            childCategoryInfo.url = xmlParser.nextText();
                        } else if (BACKGROUND_IMAGE.equalsIgnoreCase(xmlParser.getName())){
                            childCategoryInfo.backgroundImage = xmlParser.nextText();
                        } else if (BACKGROUND_IMAGE.equalsIgnoreCase(xmlParser.getName())){
                            categoryInfo.backgroundImage = xmlParser.nextText();
                        }
                    } else if (isProducts){
                        if (ITEM.equalsIgnoreCase(xmlParser.getName())){
                            detailsProductInfo = new DetailsProductInfo();
                        } else if (NAME.equalsIgnoreCase(xmlParser.getName())){
                            detailsProductInfo.productName = xmlParser.nextText();
                        } else if (ENTITY_ID.equalsIgnoreCase(xmlParser.getName())){
                            detailsProductInfo.productID = xmlParser.nextText();
                        } else if (PRICE.equalsIgnoreCase(xmlParser.getName())){
                            // new Double parses the price text, so "59.9" gives 59.9; non-numeric
                            // text throws NumberFormatException out of loadData.
                            detailsProductInfo.price = new Double(xmlParser.nextText());
                        }
                    } else if (isAttributes){
                        // Every value tag inside additional_attributes overwrites storeName of the
                        // product being built, so the last one wins.
                        if (VALUE.equalsIgnoreCase(xmlParser.getName())){
                            detailsProductInfo.storeName = xmlParser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (ITEMS.equalsIgnoreCase(xmlParser.getName()) && !isSubCategory){
                        isCategory = false;
                    } else if (PRODUCTS.equalsIgnoreCase(xmlParser.getName())) {
                        isProducts = false;
                    } else if (ADDITIONAL_ATTRIBUTES.equalsIgnoreCase(xmlParser.getName())) {
                        isAttributes = false;
                    } else if (isCategory && !isSubCategory){
                        if (ITEM.equalsIgnoreCase(xmlParser.getName())){
                            // Example: for category A with a sub-category A1, followed by category
                            // B, A is added when its sub_category starts, A1 goes into its
                            // children, A's closing item tag only clears isRemoveItem, and B is
                            // added here, giving A (with A1) then B.
                            if (!isRemoveItem){
                                categoryList.add(categoryInfo);
                            } else {
                                isRemoveItem = false;
                            }
                        }
                    } else if (SUB_CATEGORY.equalsIgnoreCase(xmlParser.getName())){
                        // Attaches the children to the last-added category, which is the parent
                        // added when the section began.
                        categoryList.get(categoryList.size() - 1).childCategoryInfo = childCategoryList;
                        isSubCategory = false;
                        // Returns to top-level mode, so any remaining fields and the closing tag
                        // of the parent item go through the category branch, because categoryInfo
                        // still points at the parent.
                        isCategory = true;
                        isRemoveItem = true;
                    } else if (isProducts){
                        if (ITEM.equalsIgnoreCase(xmlParser.getName())){
                            // Products are appended only on item end tags met inside the products
                            // section.
                            productList.add(detailsProductInfo);
                        }
                    } else if (isSubCategory){
                        if (ITEM.equalsIgnoreCase(xmlParser.getName())){
                            childCategoryList.add(childCategoryInfo);
                        }
                    }
                    break;
            }
            eventType = xmlParser.next();
        }
    }

}
