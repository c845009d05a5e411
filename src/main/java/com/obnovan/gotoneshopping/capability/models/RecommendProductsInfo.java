/*
 * Turns an XML response into several lists of home-screen data: category entries, top banners,
 * bottom banners, a mixed list of category and product tiles, home categories and a second image
 * grid. loadData walks the document once with a pull parser and keeps boolean flags that record
 * which section the current start tag sits in. It builds one object per item element, reads leaf
 * values with nextText, and appends each object to its list when the item's end tag arrives. In
 * the images section, values are held in local variables until the item ends, then turned into a
 * CategoryInfo or ProductInfo and reset.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Results build up in the public lists, and loadData never clears them, so parsing a second
 * document into the same instance appends to the earlier entries.
 */
public class RecommendProductsInfo implements IDataParser, Serializable
{
    /**
     * Names matched against the XML; tag names are compared with equalsIgnoreCase, so case
     * differences in tag names are accepted.
     */
    private static final String BAITIAO = "baitiao";

    private static final String HOLIDAY = "holiday";

    private static final String PROMOTION = "promotion";

    private static final String MERCHANT_COUNTRY = "merchant_country";

    private static final String MERCHANT_COUNTRY_FLAG = "merchant_country_flag";

    private static final String PROMOTION_ICON = "promotion_icon";

    private static final String BOTTOM = "bottom";

    private static final String HOME_CATEGORIES = "home_categories";

    private static final String CONTENT_TYPE = "content_type";

    private static final String DESCRIPTION = "description";

    private static final String MERCHANT_NAME = "merchant_name";

    private static final String MERCHANT_ID = "merchant_id";

    private static final String MERCHANT_LOGO = "merchant_logo";

    private static final String SHORT_DESCRIPTION = "short_description";

    private static final String IMAGES2 = "images2";

    private static final String LABEL = "label";

    private static final String TITLE = "title";

    private static final String TYPE = "type";

    private static final String CATEGORIES = "categories";

    private static final String CATEGORY = "category";

    private static final String ITEM = "item";

    private static final String ENTITY_ID = "entity_id";

    private static final String PARENT_ID = "parent_id";

    private static final String HOME_BANNERS = "home_banners";

    private static final String ACTION = "action";

    private static final String URL = "url";

    private static final String IMAGE = "image";

    private static final String ATTRIBUTE = "attribute";

    private static final String ID = "id";

    private static final String NAME = "name";

    private static final String ICON = "icon";

    private static final String STRING = "string";

    private static final String IMAGES = "images";

    private static final String PRODUCT = "product";

    private static final String PRICE = "price";

    private static final String REGULAR = "regular";

    private static final String SPECIAL = "special";

    private static final String SIZE = "size";

    private static final String TAGS = "tags";

    /**
     * Items of home_banners that are not inside a bottom element, each a BannerInfo filled from
     * its image, action and attribute children.
     */
    public List<BannerInfo> bannerList = new ArrayList<BannerInfo>();

    /**
     * Mixed CategoryInfo and ProductInfo entries from the images section, in document order; items
     * whose type is neither category nor product are dropped, so readers must check each entry's
     * class.
     */
    public List<Object> imageList = new ArrayList<Object>();

    /**
     * One CategoryInfo per item of the categories section.
     */
    public List<CategoryInfo> categoryList = new ArrayList<CategoryInfo>();

    public List<HomeCategoryInfo> homeCategoryInfoList = new ArrayList<HomeCategoryInfo>();

    /**
     * Items found inside a bottom element, parsed the same way as banners.
     */
    public List<BannerInfo> bottomList = new ArrayList<BannerInfo>();

    /**
     * One entry per item of the images2 section, with all values kept as strings.
     */
    public List<HomeCategory2Info> homeCategory2InfoList = new ArrayList<HomeCategory2Info>();


    /**
     * Parses data in a single forward pass; any parser or number-format exception propagates to
     * the caller, leaving the lists with whatever was added before the failure.
     */
    @Override
    public void loadData(String data) throws Exception {
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(new StringReader(data));
        // The loop starts at START_DOCUMENT and ends once next() reaches END_DOCUMENT.
        int eventType = pullParser.getEventType();
        CategoryInfo categoryInfo = null;
        // Section flags are set by their section's start tag and cleared by its end tag; used
        // marks the categories section.
        boolean used = false;
        boolean usedBanner = false;
        boolean inBottom = false;
        // Shared by home_banners and bottom items; the end-tag branch decides which list receives
        // it.
        BannerInfo banners = null;
        boolean usedImages = false;
        // Scratch values for the current images item, reset after each item end tag so one item's
        // fields never carry into the next.
        String id = "";
        String title = "";
        String type = "";
        String size = "";
        String url = "";
        double regularPrice = 0;
        double specialPrice = 0;
        String merchantName = "";
        String merchantId = "";
        String merchantLogo = "";
        String merchantCountryFlag = "";
        String shortDescription = "";
        String merchantCountry = "";
        String promotionIcon = "";
        HomeCategoryInfo homeCategoryInfo = null;
        boolean usedHomeCategories = false;
        HomeCategory2Info homeCategory2Info = null;
        boolean usedImages2 = false;
        // Flags and names for holiday, promotion and baitiao blocks; their name children are
        // captured only inside the images branch.
        boolean usedHoliday = false;
        boolean usedPromotion = false;
        boolean usedBaitiao = false;
        String holidayName = "";
        String promotionName = "";
        String baitiaoName = "";
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // Section start tags are tested before any section content, so a tag with one
                    // of these names switches a flag rather than being read as a field.
                    if (CATEGORIES.equalsIgnoreCase(pullParser.getName())) {
                        used = true;
                    } else if (HOME_BANNERS.equalsIgnoreCase(pullParser.getName())) {
                        usedBanner = true;
                    } else if (IMAGES.equalsIgnoreCase(pullParser.getName())) {
                        usedImages = true;
                    } else if (HOME_CATEGORIES.equalsIgnoreCase(pullParser.getName())) {
                        usedHomeCategories = true;
                    } else if (BOTTOM.equalsIgnoreCase(pullParser.getName())) {
                        inBottom = true;
                    } else if (IMAGES2.equalsIgnoreCase(pullParser.getName())) {
                        usedImages2 = true;
                    } else if (HOLIDAY.equalsIgnoreCase(pullParser.getName())) {
                        usedHoliday = true;
                    } else if (PROMOTION.equalsIgnoreCase(pullParser.getName())) {
                        usedPromotion = true;
                    } else if (BAITIAO.equalsIgnoreCase(pullParser.getName())) {
                        usedBaitiao = true;
                    } else if (used) {
                        // A new CategoryInfo is created at each item start tag, and the child tags
                        // below write into it, so they are expected inside an item.
                        if ("item".equalsIgnoreCase(pullParser.getName())) {
                            categoryInfo = new CategoryInfo();
                        }
                        if ("label".equalsIgnoreCase(pullParser.getName())) {
                            // nextText returns the element's text and leaves the parser on its end
                            // tag, so the loop's next() moves past it and the END_TAG case never
                            // sees these leaf end tags.
                            categoryInfo.categoryName = pullParser.nextText();
                        }
                        if ("entity_id".equalsIgnoreCase(pullParser.getName())) {
                            categoryInfo.categoryID = pullParser.nextText();
                        }
                        if ("content_type".equalsIgnoreCase(pullParser.getName())) {
                            categoryInfo.contentType = pullParser.nextText();
                        }
                        if ("parent_id".equalsIgnoreCase(pullParser.getName())) {
                            categoryInfo.parentID = pullParser.nextText();
                        }
                        if ("icon".equalsIgnoreCase(pullParser.getName())) {
                            categoryInfo.url = pullParser.nextText();
                        }
                    } else if (usedBanner || inBottom) {
                        if ("item".equalsIgnoreCase(pullParser.getName())) {
                            banners = new BannerInfo();
                        }
                        if ("image".equalsIgnoreCase(pullParser.getName())) {
                            banners.url = pullParser.nextText();
                        }
                        if ("action".equalsIgnoreCase(pullParser.getName())) {
                            // The action element carries its type as an attribute rather than as
                            // text.
                            banners.type = pullParser.getAttributeValue(null, "type");
                        }
                        if ("attribute".equalsIgnoreCase(pullParser.getName())) {
                            // Attribute elements are told apart by their name attribute, compared
                            // ignoring case, and unmatched names are ignored; the name attribute
                            // is dereferenced directly, so it has to be present.
                            if (pullParser.getAttributeValue(null, "name").equalsIgnoreCase("id")) {
                                banners.id = pullParser.nextText();
                            } else if (pullParser.getAttributeValue(null, "name").equalsIgnoreCase("name")) {
                                banners.name = pullParser.nextText();
                            } else if (pullParser.getAttributeValue(null, "name").equalsIgnoreCase("string")) {
                                banners.wUrl = pullParser.nextText();
                            }
                        }
                    } else if (usedImages) {
                        // Images values go into locals because the object's class is chosen from
                        // type only at the item end tag, so type may appear anywhere inside the
                        // item.
                        if ("id".equalsIgnoreCase(pullParser.getName())) {
                            id = pullParser.nextText();
                        } else if ("size".equalsIgnoreCase(pullParser.getName())) {
                            size = pullParser.nextText();
                        } else if ("url".equalsIgnoreCase(pullParser.getName())) {
                            url = pullParser.nextText();
                        } else if ("title".equalsIgnoreCase(pullParser.getName())) {
                            title = pullParser.nextText();
                        } else if ("type".equalsIgnoreCase(pullParser.getName())) {
                            type = pullParser.nextText();
                        } else if ("price".equalsIgnoreCase(pullParser.getName())) {
                            // special is optional and leaves specialPrice at 0 when absent. Each
                            // price drops its first two characters and every comma before
                            // conversion: a two-character prefix followed by 1,299.50 gives
                            // 1299.5.
                            String specialStr = pullParser.getAttributeValue(null, SPECIAL);
                            if (specialStr != null) {
                                specialPrice = Double.valueOf(specialStr.substring(2).replace(",", ""));
                            }

                            // regular has to be present, and a remainder that is not numeric
                            // throws NumberFormatException out of loadData.
                            String regularStr = pullParser.getAttributeValue(null, REGULAR).substring(2);
                            regularPrice = Double.valueOf(regularStr.replaceAll(",", ""));

                        } else if (MERCHANT_ID.equalsIgnoreCase(pullParser.getName())) {
                            merchantId = pullParser.nextText();
                        }else if (MERCHANT_NAME.equalsIgnoreCase(pullParser.getName())) {
                            merchantName = pullParser.nextText();
                        } else if (MERCHANT_LOGO.equalsIgnoreCase(pullParser.getName())) {
                            merchantLogo = pullParser.nextText();
                        } else if (MERCHANT_COUNTRY.equalsIgnoreCase(pullParser.getName())){
                            merchantCountry = pullParser.nextText();
                        }else if (MERCHANT_COUNTRY_FLAG.equalsIgnoreCase(pullParser.getName())) {
                            merchantCountryFlag = pullParser.nextText();
                        } else if (SHORT_DESCRIPTION.equalsIgnoreCase(pullParser.getName())) {
                            shortDescription = pullParser.nextText();
                        } else if (PROMOTION_ICON.equalsIgnoreCase(pullParser.getName())){
                            promotionIcon = pullParser.nextText();
                        } else if (usedHoliday){
                            if ("name".equalsIgnoreCase(pullParser.getName())) {
                                holidayName = pullParser.nextText();
                            }
                        } else if (usedPromotion){
                            if ("name".equalsIgnoreCase(pullParser.getName())) {
                                promotionName = pullParser.nextText();
                            }
                        } else if (usedBaitiao){
                            if ("name".equalsIgnoreCase(pullParser.getName())) {
                                baitiaoName = pullParser.nextText();
                            }
                        }
                    } else if (usedHomeCategories) {
                        // Home category items keep entity_id, label, description and image as
                        // strings on the current object.
                        if ("item".equalsIgnoreCase(pullParser.getName())) {
                            homeCategoryInfo = new HomeCategoryInfo();
                        }
                        if ("entity_id".equalsIgnoreCase(pullParser.getName())) {
                            homeCategoryInfo.entityId = pullParser.nextText();
                        }
                        if ("label".equalsIgnoreCase(pullParser.getName())) {
                            homeCategoryInfo.label = pullParser.nextText();
                        }
                        if ("description".equalsIgnoreCase(pullParser.getName())) {
                            homeCategoryInfo.description = pullParser.nextText();
                        }
                        if ("image".equalsIgnoreCase(pullParser.getName())) {
                            homeCategoryInfo.image = pullParser.nextText();
                        }
                    } else if (usedImages2) {
                        if ("item".equalsIgnoreCase(pullParser.getName())) {
                            homeCategory2Info = new HomeCategory2Info();
                        }
                        if ("title".equalsIgnoreCase(pullParser.getName())) {
                            homeCategory2Info.title = pullParser.nextText();
                        }
                        if ("type".equalsIgnoreCase(pullParser.getName())) {
                            homeCategory2Info.type = pullParser.nextText();
                        }
                        if ("id".equalsIgnoreCase(pullParser.getName())) {
                            homeCategory2Info.id = pullParser.nextText();
                        }
                        if ("size".equalsIgnoreCase(pullParser.getName())) {
                            homeCategory2Info.size = pullParser.nextText();
                        }
                        if ("url".equalsIgnoreCase(pullParser.getName())) {
                            homeCategory2Info.url = pullParser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // End tags mirror the start-tag chain: section closers clear their flags
                    // first, then an item end tag appends the current object to the active
                    // section's list.
                    if (CATEGORIES.equalsIgnoreCase(pullParser.getName())) {
                        used = false;
                    } else if (HOME_BANNERS.equalsIgnoreCase(pullParser.getName())) {
                        usedBanner = false;
                    } else if (BOTTOM.equalsIgnoreCase(pullParser.getName())) {
                        inBottom = false;
                    } else if (IMAGES.equalsIgnoreCase(pullParser.getName())) {
                        usedImages = false;
                    } else if (HOME_CATEGORIES.equalsIgnoreCase(pullParser.getName())) {
                        usedHomeCategories = false;
                    } else if (IMAGES2.equalsIgnoreCase(pullParser.getName())) {
                        usedImages2 = false;
                    } else if (used) {
                        if ("item".equalsIgnoreCase(pullParser.getName())) {
                            categoryList.add(categoryInfo);
                        }
                    } else if (usedBanner && !inBottom) {
                        if ("item".equalsIgnoreCase(pullParser.getName())) {
                            bannerList.add(banners);
                        }
                    } else if (inBottom) {
                        if ("item".equalsIgnoreCase(pullParser.getName())) {
                            bottomList.add(banners);
                        }
                    } else if (usedImages2) {
                        if ("item".equalsIgnoreCase(pullParser.getName())) {
                            homeCategory2InfoList.add(homeCategory2Info);
                        }
                    } else if (HOLIDAY.equalsIgnoreCase(pullParser.getName())) {
                        usedHoliday = false;
                    } else if (PROMOTION.equalsIgnoreCase(pullParser.getName())) {
                        usedPromotion = false;
                    } else if (BAITIAO.equalsIgnoreCase(pullParser.getName())) {
                        usedBaitiao = false;
                    } else if (usedImages) {
                        if ("item".equalsIgnoreCase(pullParser.getName())) {

                            // type is compared case-sensitively, unlike tag names; a category tile
                            // passes size as the third constructor argument and empty strings for
                            // the next two.
                            if (type.equals("category")) {
                                imageList.add(new CategoryInfo(id, title,
                                        size, "",
                                        "", url));
                            } else if (type.equals(PRODUCT)) {
                                imageList.add(new ProductInfo(id,title,url,
                                        regularPrice,specialPrice,size,merchantName,
                                        merchantId,merchantLogo,merchantCountryFlag,shortDescription,
                                        merchantCountry,promotionIcon,holidayName,promotionName,baitiaoName));
                            }
                            // The reset runs for every item, including ones with an unknown type,
                            // so the next item starts from empty strings and zero prices.
                            id = "";
                            title = "";
                            type = "";
                            size = "";
                            url = "";
                            regularPrice = 0;
                            specialPrice = 0;
                            merchantName = "";
                            merchantId = "";
                            merchantLogo = "";
                            merchantCountryFlag = "";
                            shortDescription = "";
                            merchantCountry = "";
                            promotionIcon = "";
                            holidayName = "";
                            promotionName = "";
                            baitiaoName = "";
                        }
                    } else if (usedHomeCategories) {
                        if ("item".equalsIgnoreCase(pullParser.getName())) {
                            homeCategoryInfoList.add(homeCategoryInfo);
                        }
                    }
                    break;
                default:
                    break;
            }
            // After a nextText call, this step moves past the leaf's end tag.
            eventType = pullParser.next();
        }
    }
}
