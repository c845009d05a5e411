/*
 * Parses a product detail XML string into this object in one pull-parser pass, and a separate
 * gallery XML into imageList. loadData keeps boolean flags for the open section (related products,
 * tags, options and their relations, baitiao plans, tuangou, related link), and each start tag
 * goes to the first branch that matches, so a name such as name, title or price fills different
 * fields depending on the open section. Leaf values are read with nextText. Option and plan
 * objects are built across start and end tags and stored when they close. Related products become
 * nested DetailsProductInfo instances.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.Serializable;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * ===================================
 * Tip:产品详情
 * ===================================
 */
public class DetailsProductInfo extends ProductInfo implements IDataParser,
        Serializable {

    /**
     * Element and attribute names. Every comparison ignores case and uses these string values, not
     * the constant names, so IS_SALEABLE matches is_salable and REVIEW_COUNT matches
     * reviews_count.
     */
    private static final String HOLIDAY = "holiday";
    private static final String IMAGE = "image";
    private static final String ID = "id";
    private static final String TYPE = "type";
    private static final String RELATED_LINK = "related_link";
    private static final String BAITIAO = "baitiao";
    private static final String RELATION = "relation";
    private static final String TUANGOU = "tuangou";
    private static final String AVATAR = "avatar";
    private static final String BIG = "big";
    private static final String CODE = "code";
    private static final String CREATED_AT = "created_at";
    private static final String DESCRIPTION = "description";
    private static final String DETAIL = "detail";
    private static final String ENABLED = "enabled";
    private static final String ENTITY_ID = "entity_id";
    private static final String ENTITY_TYPE = "entity_type";
    private static final String ESTIMATED_SHIPPING = "estimated_shipping";
    private static final String EXPIRES_AT = "expires_at";
    private static final String FEE = "fee";
    private static final String FILE = "file";
    private static final String HAS_GALLERY = "has_gallery";
    private static final String HAS_OPTIONS = "has_options";
    private static final String ICON = "icon";
    private static final String IN_STOCK = "in_stock";
    private static final String IS_REQUIRED = "is_required";
    private static final String IS_SALEABLE = "is_salable";
    private static final String ITEM = "item";
    private static final String LABEL = "label";
    private static final String LINK = "link";
    private static final String MERCHANT_BANNER = "merchant_banner";
    private static final String MERCHANT_COUNTRY_NAME = "merchant_country_name";
    private static final String MERCHANT_DESCRIPTION = "merchant_description";
    private static final String MERCHANT_EASEMOB_USERNAME = "merchant_easemob_username";
    private static final String MERCHANT_HAS_STORY = "merchant_has_story";
    private static final String MERCHANT_ID = "merchant_id";
    private static final String MERCHANT_LOGO = "merchant_logo";
    private static final String MERCHANT_NAME = "merchant_name";
    private static final String MIN_SALE_QTY = "min_sale_qty";
    private static final String NAME = "name";
    private static final String NEW_ONLY = "new_only";
    private static final String NICKNAME = "nickname";
    private static final String OPTION = "option";
    private static final String OPTIONS = "options";
    private static final String PAYMENT = "payment";
    private static final String PLAN = "plan";
    private static final String PRICE = "price";
    private static final String PRICE_ORIGINAL = "price_original";
    private static final String PROMOTION = "promotion";
    private static final String PROMOTION_ICON = "promotion_icon";
    private static final String RATING_SUMMARY = "rating_summary";
    private static final String RATING_VOTES = "rating_votes";
    private static final String REGULAR = "regular";
    private static final String RELATED_PRODUCTS = "related_products";
    private static final String REVIEW = "review";
    private static final String REVIEW_COUNT = "reviews_count";
    private static final String REVIEW_ID = "review_id";
    private static final String REWARD_POINTS_REQUIRED = "reward_points_required";
    private static final String SHORT_DESCRIPTION = "short_description";
    private static final String SIZE = "size";
    private static final String SPECIAL = "special";
    private static final String STOCK_LOCATION_NAME = "stock_location_name";
    private static final String TAGS = "tags";
    private static final String TERMS = "terms";
    private static final String TITLE = "title";
    private static final String URL = "url";
    private static final String VALUE = "value";

    /**
     * Stays null until the first plan inside a baitiao section closes. loadData then creates the
     * list and appends each plan in document order.
     */
    public List<BaiTiaoInfo> baiTiaoInfoList;
    /**
     * 运费
     */
    public String shipPrice = "0";
    public String description = "";// 商品描述、图文详情

    public boolean hasGallery = false;// 是否有图片集

    public int minSaleQty = 0;// 最小销售数量
    public String color;
    public String size;
    public boolean hasOptions = false;
    /**
     * Holds whole numbers only, because loadData parses rating_summary as an int before widening
     * it to double.
     */
    public double ratingSummary = 0; // 星级评分
    public String shortDescription = "";
    /**
     * Parsed from the in_stock text. isSalable is read separately from is_salable.
     */
    public int stockNum = 0;// 库存数量
    public boolean isSalable = false;// 是否有货
    public String entityType = "";// 模型标识
    /**
     * Created by the constructor and filled in place while the options section is parsed; loadData
     * never replaces it.
     */
    public OptionsInfo optionsInfo;
    /**
     * Null until a review element starts. Each review start replaces it, so only the fields of the
     * last review remain.
     */
    public ReviewInfo reviewInfo;
    /**
     * Stays 0 when reviews_count is a self-closing element.
     */
    public int reviewCount = 0;

    /**
     * loadData appends to this list and never clears it. Each entry holds only the fields read
     * inside its own related_products item.
     */
    public List<DetailsProductInfo> relatedProductList = new ArrayList<>();
    /**
     * Filled only by parseGallery, with the URLs of big images in document order.
     */
    public List<String> imageList = new ArrayList<>();

    public String merchantCountry = "";
    /**
     * Only the exact texts 1 and 0 of merchant_has_story change this; any other text leaves the
     * current value.
     */
    public boolean hasStory = false;
    public String deliveryCountry;
    public String merchantCountryFlag = "";

    // 是否百货积分商品 1：仅限积分兑换 0：可用钱购买
    public String isShopRewardsProduct = "";

    public String promotionIcon;
    /**
     * Set by an enabled element inside a baitiao section. It is true only when that text is
     * exactly 1.
     */
    public boolean enabled;

    /**
     * Raw text of the size, expires_at, new_only and price children of tuangou. The constructor
     * does not set these, so they stay null when no tuangou section appears.
     */
    public String tgSize;
    public String tgExpiresAt;
    public String tgNewOnly;
    public String tgPrice;

    /**
     * Filled from type, id, title and image inside related_link. The constructor sets them to
     * empty strings, so they are non-null even without that section.
     */
    public String type;
    public String id;
    public String title;
    public String image;
    /**
     * Sets the option holder and several string fields, including the inherited
     * rewardPointsRequired, to non-null defaults. Related products are built with this constructor
     * too, so each one gets its own OptionsInfo.
     */
    public DetailsProductInfo() {
        optionsInfo = new OptionsInfo();
        rewardPointsRequired = "";
        deliveryCountry = "";
        promotionIcon = "";
        enabled = false;

        type = "";
        id = "";
        title = "";
        image = "";

    }

    /**
     * Start tags are tested in a fixed order: section openers first (related_products, tags,
     * related_link), then the tags content, baitiao, tuangou and options, then the open-section
     * branches, then the product's own fields. An earlier match therefore shadows a later one. Any
     * exception, such as text that fails number parsing or a missing positional attribute, is
     * printed and ends the pass, and fields read before it keep their values.
     */
    @Override
    public void loadData(String mData) {
        try {
            // 实例化pull解析器
            XmlPullParser xmlPullParser = Xml.newPullParser();
            // 解析出的相关产品收集到relatedProductList中
            List<DetailsProductInfo> relatedList = relatedProductList;
            boolean inRelatedPro = false;// 是否在相关产品元素节点中
            boolean inRelation = false;// 是否在关联选项节点中
            boolean inOptionItem = false;// 是否在可选项节点中
            boolean inTags = false;// 是否在标签节点中
            boolean inHolidayTags = false;// 是否在节日标签节点中
            boolean inPromotionTags = false;// 是否在营销标签节点中
            boolean inBaiTiaoTag = false;// 是否在白条标签中
            boolean inBaiTiao = false;// 是否是白条详情节点
            boolean inTuangou = false;// 是否是团购详情节点
            boolean inType = false;// 是否在相关链接节点中
            // item is the related product being filled. option is the current value outside a
            // relation, and optionItem is the current value inside one; both start as empty
            // instances and are replaced at each value start tag.
            DetailsProductInfo item = null;
            OptionInfo option = new OptionInfo();
            OptionInfo.ItemInfo optionItem = new OptionInfo.ItemInfo();
            BaiTiaoInfo baitiao = null;
            // 设置数据源
            xmlPullParser.setInput(new StringReader(mData));
            // 获取当前pull解析器处理的事件类型
            int eventType = xmlPullParser.getEventType();
            // Local to each call, so every loadData call restarts the detection of the first
            // option element.
            boolean isFirst = true;
            // 循环判断是否处理完成
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:// 开始标签
                        // A section start only raises its flag. Its children are handled by the
                        // flag branches on later events.
                        if (RELATED_PRODUCTS.equalsIgnoreCase(xmlPullParser
                                .getName())) {
                            inRelatedPro = true;
                        } else if (TAGS.equalsIgnoreCase(xmlPullParser
                                .getName())) {
                            inTags = true;
                        } else if (RELATED_LINK.equalsIgnoreCase(xmlPullParser
                                .getName())) {
                            inType = true;
                        } else if (inTags) {
                            if (HOLIDAY
                                    .equalsIgnoreCase(xmlPullParser.getName())) {
                                inHolidayTags = true;
                            } else if (PROMOTION.equalsIgnoreCase(xmlPullParser
                                    .getName())) {
                                inPromotionTags = true;
                            } else if (BAITIAO.equalsIgnoreCase(xmlPullParser
                                    .getName())) {
                                inBaiTiaoTag = true;
                            } else if (inHolidayTags) {
                                if (NAME.equalsIgnoreCase(xmlPullParser
                                        .getName())) {
                                    this.holiday = xmlPullParser.nextText();
                                }
                            } else if (inPromotionTags) {
                                if (NAME.equalsIgnoreCase(xmlPullParser
                                        .getName())) {
                                    this.promotion = xmlPullParser.nextText();
                                }
                            } else if (inBaiTiaoTag) {
                                if (NAME.equalsIgnoreCase(xmlPullParser
                                        .getName())) {
                                    this.baitiao = xmlPullParser.nextText();
                                }
                            }
                        } else if (BAITIAO.equalsIgnoreCase(xmlPullParser
                                .getName())) {
                            inBaiTiao = true;
                        } else if (TUANGOU.equalsIgnoreCase(xmlPullParser
                                .getName())) {
                            inTuangou = true;
                        } else if (OPTIONS.equalsIgnoreCase(xmlPullParser
                                .getName())) {
                            // 解析基准价格
                            optionsInfo.basePrice = Double
                                    .valueOf(xmlPullParser.getAttributeValue(0));
                            // Like the base price, these values are read by attribute position (0,
                            // 1 and 2), not by name. The options element must therefore list
                            // price, original price and image in that order.
                            optionsInfo.basePriceOriginal = Double
                                    .valueOf(xmlPullParser.getAttributeValue(1));
                            optionsInfo.baseImage = xmlPullParser
                                    .getAttributeValue(2);
                            // Marks the options section open. Its option, value and relation
                            // children are routed by the inOptionItem branch until options closes.
                            inOptionItem = true;
                        } else if (inRelatedPro) {
                            // An item start begins a new related product. entity_id also creates a
                            // fresh instance before storing the id, so the object added when item
                            // closes is the one begun by the later of these two tags.
                            if (ITEM.equalsIgnoreCase(xmlPullParser.getName())) {
                                item = new DetailsProductInfo();
                            } else if (ENTITY_ID.equalsIgnoreCase(xmlPullParser
                                    .getName())) {
                                item = new DetailsProductInfo();
                                item.productID = xmlPullParser.nextText();
                            } else if (NAME.equalsIgnoreCase(xmlPullParser
                                    .getName())) {
                                item.productName = xmlPullParser.nextText();
                            } else if (ENTITY_TYPE.equalsIgnoreCase(xmlPullParser
                                    .getName())) {
                                item.entityType = xmlPullParser.nextText();
                            } else if (SHORT_DESCRIPTION
                                    .equalsIgnoreCase(xmlPullParser.getName())) {
                                item.shortDescription = xmlPullParser
                                        .nextText();
                            } else if (DESCRIPTION
                                    .equalsIgnoreCase(xmlPullParser.getName())) {
                                item.description = xmlPullParser.nextText();
                            } else if (ICON.equalsIgnoreCase(xmlPullParser
                                    .getName())) {
                                item.url = xmlPullParser.nextText();
                            } else if (IN_STOCK.equalsIgnoreCase(xmlPullParser
                                    .getName())) {
                                item.stockNum = Integer.valueOf(xmlPullParser
                                        .nextText());
                            } else if (IS_SALEABLE.equalsIgnoreCase(xmlPullParser
                                    .getName())) {
                                item.isSalable = convertBool(xmlPullParser
                                        .nextText());
                            } else if (HAS_GALLERY
                                    .equalsIgnoreCase(xmlPullParser.getName())) {
                                item.hasGallery = convertBool(xmlPullParser
                                        .nextText());
                            } else if (HAS_OPTIONS.equalsIgnoreCase(xmlPullParser
                                    .getName())) {
                                item.hasOptions = convertBool(xmlPullParser
                                        .nextText());
                                // 是否有属性
                            } else if (MIN_SALE_QTY
                                    .equalsIgnoreCase(xmlPullParser.getName())) {
                                item.minSaleQty = Integer.valueOf(xmlPullParser
                                        .nextText());
                            } else if (RATING_SUMMARY
                                    .equalsIgnoreCase(xmlPullParser.getName())) {
                                item.ratingSummary = Integer
                                        .valueOf(xmlPullParser.nextText());
                            } else if (REVIEW_COUNT.equalsIgnoreCase(xmlPullParser.getName())) {
                                // A self-closing reviews_count is skipped because nextText would
                                // return an empty string, which parseInt rejects; reviewCount then
                                // stays 0.
                                if (!xmlPullParser.isEmptyElementTag()) {
                                    item.reviewCount = Integer.parseInt(xmlPullParser.nextText());
                                }
                            } else if (PRICE
                                    .equalsIgnoreCase(xmlPullParser.getName())) {
                                // Related items can carry prices in regular and special
                                // attributes. Each value loses its first two characters and all
                                // commas, so two leading characters followed by 1,299.50 become
                                // 1299.5. specialPrice is read only when a regular attribute is
                                // present. Without a regular attribute, the element text is parsed
                                // as a plain number instead.
                                String prePriceStr = xmlPullParser
                                        .getAttributeValue(null, REGULAR);
                                String priceStr = xmlPullParser
                                        .getAttributeValue(null, SPECIAL);
                                if (prePriceStr != null) {
                                    item.price = Double.parseDouble((prePriceStr
                                            .substring(2)).replaceAll(",", ""));
                                    if (priceStr != null) {
                                        item.specialPrice = Double
                                                .parseDouble((priceStr
                                                        .substring(2))
                                                        .replaceAll(",", ""));
                                    }

                                } else {
                                    item.price = Double.parseDouble(xmlPullParser
                                            .nextText());
                                }
                            }
                        } else if (inBaiTiao) {
                            // A plan start creates the BaiTiaoInfo that the code, terms, payment
                            // and fee elements then fill. The plan is added to baiTiaoInfoList
                            // when it closes.
                            if (PLAN.equalsIgnoreCase(xmlPullParser.getName())) {
                                baitiao = new BaiTiaoInfo();
                            } else if (CODE
                                    .equalsIgnoreCase(xmlPullParser.getName())) {
                                baitiao.code = xmlPullParser.nextText();
                            } else if (TERMS.equalsIgnoreCase(xmlPullParser
                                    .getName())) {
                                baitiao.terms = Integer.parseInt(xmlPullParser
                                        .nextText());
                            } else if (PAYMENT.equalsIgnoreCase(xmlPullParser
                                    .getName())) {
                                // BigDecimal keeps the decimal text exactly, so payment and fee
                                // are not rounded as a double would be.
                                baitiao.payment = new BigDecimal(xmlPullParser
                                        .nextText());
                            } else if (FEE
                                    .equalsIgnoreCase(xmlPullParser.getName())) {
                                baitiao.fee = new BigDecimal(xmlPullParser
                                        .nextText());
                            } else if (ENABLED
                                    .equalsIgnoreCase(xmlPullParser.getName())) {
                                // This sets the product's own enabled flag, not a field of the
                                // current plan.
                                enabled = xmlPullParser.nextText().equals("1");
                            }
                        } else if (inTuangou) {
                            // Tuangou values are stored as raw text with no conversion.
                            if (SIZE.equalsIgnoreCase(xmlPullParser.getName())) {
                                tgSize = xmlPullParser.nextText();
                            } else if (EXPIRES_AT.equalsIgnoreCase(xmlPullParser.getName())) {
                                tgExpiresAt = xmlPullParser.nextText();
                            } else if (NEW_ONLY.equalsIgnoreCase(xmlPullParser.getName())) {
                                tgNewOnly = xmlPullParser.nextText();
                            } else if (PRICE.equalsIgnoreCase(xmlPullParser.getName())) {
                                tgPrice = xmlPullParser.nextText();
                            }
                        } else if (inType) {
                            // Inside related_link these names fill this object's link fields.
                            // Outside it, title goes to the current review instead.
                            if (TYPE.equalsIgnoreCase(xmlPullParser.getName())) {
                                this.type = xmlPullParser.nextText();
                            } else if (ID.equalsIgnoreCase(xmlPullParser.getName())) {
                                this.id = xmlPullParser.nextText();
                            } else if (TITLE.equalsIgnoreCase(xmlPullParser.getName())) {
                                this.title = xmlPullParser.nextText();
                            } else if (IMAGE.equalsIgnoreCase(xmlPullParser.getName())) {
                                this.image = xmlPullParser.nextText();
                            }
                        } else if (inOptionItem) {
                            if (OPTION.equalsIgnoreCase(xmlPullParser.getName())) {
                                // Only the first option element of the call sets isRequired,
                                // optionCode and topText. Every later option element overwrites
                                // itemCode and bottomText, so the last one wins.
                                if (isFirst) {
                                    optionsInfo.isRequired = convertBool(xmlPullParser
                                            .getAttributeValue(null, IS_REQUIRED));
                                    optionsInfo.optionCode = xmlPullParser
                                            .getAttributeValue(null, CODE);
                                    optionsInfo.topText = xmlPullParser
                                            .getAttributeValue(null, LABEL);
                                    isFirst = false;
                                } else {
                                    optionsInfo.itemCode = xmlPullParser
                                            .getAttributeValue(null, CODE);
                                    optionsInfo.bottomText = xmlPullParser
                                            .getAttributeValue(null, LABEL);
                                }

                            } else if (VALUE.equalsIgnoreCase(xmlPullParser.getName())) {
                                // A value inside a relation describes a selectable item. A value
                                // outside one starts a new top-level OptionInfo.
                                if (inRelation) {
                                    optionItem = new OptionInfo.ItemInfo();
                                    StringBuffer stringBuffer = new StringBuffer(xmlPullParser
                                            .getAttributeValue(null, LABEL));
                                    // A two-character label gets two spaces inserted after its
                                    // first character, so AB becomes "A  B". Labels of any other
                                    // length are kept as they are. Top-level values below get the
                                    // same padding.
                                    if (stringBuffer.length() == 2) {
                                        stringBuffer.insert(1, "  ");
                                    }
                                    optionItem.label = stringBuffer.toString();
                                    optionItem.image = xmlPullParser
                                            .getAttributeValue(null, IMAGE);
                                    optionItem.inStock = convertBool(xmlPullParser
                                            .getAttributeValue(null, IN_STOCK));
                                    optionItem.code = xmlPullParser
                                            .getAttributeValue(null, CODE);
                                    // A missing price or original price attribute gives 0 instead
                                    // of failing.
                                    if (xmlPullParser
                                            .getAttributeValue(null, PRICE_ORIGINAL) != null) {
                                        optionItem.originalPrice = Double
                                                .valueOf(xmlPullParser
                                                        .getAttributeValue(null, PRICE_ORIGINAL));
                                    } else {
                                        optionItem.originalPrice = 0;
                                    }
                                    if (xmlPullParser.getAttributeValue(null, PRICE) != null) {
                                        optionItem.price = Double
                                                .valueOf(xmlPullParser
                                                        .getAttributeValue(null, PRICE));
                                    } else {
                                        optionItem.price = 0;
                                    }

                                    // 去重
                                    boolean isEquals = false;
                                    // itemInfoList keeps one entry per padded label across all
                                    // options. A repeated label adds no entry but can set the kept
                                    // entry's inStock to true, never back to false. So a label
                                    // counts as in stock if any option has it in stock: S out of
                                    // stock followed by S in stock leaves one S marked in stock.
                                    for (int i = 0; i < optionsInfo.itemInfoList
                                            .size(); i++) {
                                        if (optionsInfo.itemInfoList.get(i).label
                                                .equals(optionItem.label)) {
                                            if (optionItem.inStock) {
                                                optionsInfo.itemInfoList
                                                        .get(i).inStock = true;
                                            }
                                            isEquals = true;
                                            break;
                                        }
                                    }
                                    // A separate copy is stored, so the entry in itemInfoList and
                                    // the optionItem that goes into option.itemList when the value
                                    // closes are distinct objects.
                                    if (!isEquals) {
                                        OptionInfo.ItemInfo mInfo = new OptionInfo.ItemInfo();
                                        mInfo.label = optionItem.label;
                                        mInfo.image = optionItem.image;
                                        mInfo.inStock = optionItem.inStock;
                                        mInfo.code = optionItem.code;
                                        mInfo.originalPrice = optionItem.originalPrice;
                                        mInfo.price = optionItem.price;
                                        optionsInfo.itemInfoList.add(mInfo);
                                    }

                                } else {
                                    // The outer value is added to optionList only when its own
                                    // value element closes, after any relation items inside it
                                    // have been attached to its itemList.
                                    option = new OptionInfo();
                                    StringBuffer stringBuffer = new StringBuffer(xmlPullParser
                                            .getAttributeValue(null, LABEL));
                                    if (stringBuffer.length() == 2) {
                                        stringBuffer.insert(1, "  ");
                                    }
                                    option.label = stringBuffer.toString();
                                    option.image = xmlPullParser
                                            .getAttributeValue(null, IMAGE);
                                    option.inStock = convertBool(xmlPullParser
                                            .getAttributeValue(null, IN_STOCK));
                                    option.code = xmlPullParser
                                            .getAttributeValue(null, CODE);
                                    if (xmlPullParser
                                            .getAttributeValue(null, PRICE_ORIGINAL) != null) {
                                        option.originalPrice = Double
                                                .valueOf(xmlPullParser
                                                        .getAttributeValue(null, PRICE_ORIGINAL));
                                    } else {
                                        option.originalPrice = 0;
                                    }
                                    if (xmlPullParser.getAttributeValue(null, PRICE) != null) {
                                        option.price = Double
                                                .valueOf(xmlPullParser
                                                        .getAttributeValue(null, PRICE));
                                    } else {
                                        option.price = 0.0;
                                    }
                                }
                            } else if (RELATION.equalsIgnoreCase(xmlPullParser.getName())) {
                                // Relation end clears this flag, so the end tag of the enclosing
                                // value that follows adds the option itself rather than an item.
                                inRelation = true;

                            }
                        } else if (ENTITY_ID.equalsIgnoreCase(xmlPullParser.getName())) {
                            // Outside every section, leaf elements fill this product's own fields
                            // from their text.
                            this.productID = xmlPullParser.nextText();
                        } else if (NAME.equalsIgnoreCase(xmlPullParser.getName())) {
                            this.productName = xmlPullParser.nextText();
                        } else if (ENTITY_TYPE.equalsIgnoreCase(xmlPullParser.getName())) {
                            this.entityType = xmlPullParser.nextText();
                        } else if (SHORT_DESCRIPTION.equalsIgnoreCase(xmlPullParser.getName())) {
                            this.shortDescription = xmlPullParser.nextText();
                        } else if (DESCRIPTION.equalsIgnoreCase(xmlPullParser.getName())) {
                            this.description = xmlPullParser.nextText();
                        } else if (LINK.equalsIgnoreCase(xmlPullParser.getName())) {
                            this.link = xmlPullParser.nextText();
                        } else if (ICON.equalsIgnoreCase(xmlPullParser.getName())) {
                            this.url = xmlPullParser.nextText();
                        } else if (IN_STOCK.equalsIgnoreCase(xmlPullParser.getName())) {
                            this.stockNum = Integer.parseInt(xmlPullParser.nextText());
                        } else if (IS_SALEABLE.equalsIgnoreCase(xmlPullParser.getName())) {
                            this.isSalable = convertBool(xmlPullParser.nextText());
                        } else if (HAS_GALLERY.equalsIgnoreCase(xmlPullParser.getName())) {
                            this.hasGallery = convertBool(xmlPullParser.nextText());
                        } else if (HAS_OPTIONS.equalsIgnoreCase(xmlPullParser.getName())) {
                            this.hasOptions = convertBool(xmlPullParser.nextText());
                            // 是否有属性
                        } else if (RATING_SUMMARY.equalsIgnoreCase(xmlPullParser.getName())) {
                            this.ratingSummary = Integer.parseInt(xmlPullParser.nextText());
                        } else if (REWARD_POINTS_REQUIRED.equalsIgnoreCase(xmlPullParser.getName())) {
                            this.rewardPointsRequired = xmlPullParser.nextText();
                        } else if (REVIEW_COUNT.equalsIgnoreCase(xmlPullParser.getName())) {
                            if (!xmlPullParser.isEmptyElementTag()) {
                                this.reviewCount = Integer.parseInt(xmlPullParser.nextText());
                            }
                        } else if (PRICE.equalsIgnoreCase(xmlPullParser.getName())) {
                            // Top-level price elements name their kind in the first attribute,
                            // trimmed and compared without case. regular fills price and special
                            // fills specialPrice; any other kind leaves both fields unchanged and
                            // the text unread.
                            String priceType = xmlPullParser.getAttributeValue(0);
                            if (priceType.trim().equalsIgnoreCase(REGULAR)) {
                                this.price = Double.parseDouble(xmlPullParser.nextText());
                            } else if (priceType.trim().equalsIgnoreCase(SPECIAL)) {
                                this.specialPrice = Double.parseDouble(xmlPullParser.nextText());
                            }
                        } else if (MERCHANT_ID.equalsIgnoreCase(xmlPullParser.getName())) {
                            this.storeID = xmlPullParser.nextText();
                        } else if (PROMOTION_ICON.equalsIgnoreCase(xmlPullParser.getName())) {
                            this.promotionIcon = xmlPullParser.nextText();
                        } else if (MERCHANT_COUNTRY_NAME.equalsIgnoreCase(xmlPullParser.getName())) {
                            this.merchantCountry = xmlPullParser.nextText();
                        } else if (MERCHANT_NAME.equalsIgnoreCase(xmlPullParser.getName())) {
                            this.storeName = xmlPullParser.nextText();
                        } else if (MERCHANT_HAS_STORY.equalsIgnoreCase(xmlPullParser.getName())) {
                            String hasStoryStr = xmlPullParser.nextText();
                            if (hasStoryStr.equals("1")) {
                                this.hasStory = true;
                            } else if (hasStoryStr.equals("0")) {
                                this.hasStory = false;
                            }
                        } else if (MERCHANT_LOGO.equalsIgnoreCase(xmlPullParser.getName())) {
                            this.merchantLogo = xmlPullParser.nextText();
                        } else if (MERCHANT_BANNER.equalsIgnoreCase(xmlPullParser.getName())) {
                            this.merchantBanner = xmlPullParser.nextText();
                        } else if (MERCHANT_EASEMOB_USERNAME.equalsIgnoreCase(xmlPullParser.getName())) {
                            this.merchantEasemobUsername = xmlPullParser.nextText();
                        } else if (STOCK_LOCATION_NAME.equalsIgnoreCase(xmlPullParser.getName())) {
                            this.stockLocation = xmlPullParser.nextText();
                        } else if (MERCHANT_DESCRIPTION.equalsIgnoreCase(xmlPullParser.getName())) {
                            this.merchantDescription = xmlPullParser.nextText();
                        } else if (REVIEW.equalsIgnoreCase(xmlPullParser.getName())) {
                            // Each review start replaces reviewInfo. The review fields below write
                            // into whichever review started last, so a review element must come
                            // before them.
                            reviewInfo = new ReviewInfo();
                        } else if (REVIEW_ID.equalsIgnoreCase(xmlPullParser.getName())) {
                            reviewInfo.reviewID = xmlPullParser.nextText();
                        } else if (CREATED_AT.equalsIgnoreCase(xmlPullParser.getName())) {
                            reviewInfo.reviewDate = xmlPullParser.nextText();
                        } else if (TITLE.equalsIgnoreCase(xmlPullParser.getName())) {
                            reviewInfo.reviewTitle = xmlPullParser.nextText();
                        } else if (NICKNAME.equalsIgnoreCase(xmlPullParser.getName())) {
                            reviewInfo.nickName = xmlPullParser.nextText();
                        } else if (DETAIL.equalsIgnoreCase(xmlPullParser.getName())) {
                            reviewInfo.reviewContent = xmlPullParser.nextText();
                        } else if (RATING_VOTES.equalsIgnoreCase(xmlPullParser.getName())) {
                            reviewInfo.reviewScore = Integer.parseInt(xmlPullParser.nextText());
                        } else if (AVATAR.equalsIgnoreCase(xmlPullParser.getName())) {
                            reviewInfo.userHead = xmlPullParser.nextText();
                        } else if (ESTIMATED_SHIPPING.equalsIgnoreCase(xmlPullParser.getName())) {
                            // Stored as raw text, replacing the default of 0.
                            shipPrice = xmlPullParser.nextText();
                        }
                        break;
                    // Leaf elements read with nextText never reach this branch, because nextText
                    // consumes their end tag and the loop's next() moves past it. Only elements
                    // whose text was not read close here, such as section elements, item, value
                    // and plan.
                    case XmlPullParser.END_TAG:
                        if (RELATED_PRODUCTS.equalsIgnoreCase(xmlPullParser
                                .getName())) {
                            inRelatedPro = false;
                        } else if (inRelatedPro) {
                            if (ITEM.equalsIgnoreCase(xmlPullParser.getName())) {
                                // Adds the item currently being built to relatedProductList when
                                // its item element closes.
                                relatedList.add(item);
                            }
                        } else if (VALUE.equalsIgnoreCase(xmlPullParser
                                .getName())) {
                            // A value inside a relation goes into the current option's itemList;
                            // an outer value adds the option to optionsInfo.optionList. Values
                            // outside options are ignored here.
                            if (inOptionItem) {
                                if (inRelation) {
                                    option.itemList.add(optionItem);
                                } else {
                                    optionsInfo.optionList.add(option);
                                }
                            }
                        } else if (PLAN.equalsIgnoreCase(xmlPullParser
                                .getName())) {
                            if (inBaiTiao) {
                                if (null == baiTiaoInfoList) {
                                    baiTiaoInfoList = new ArrayList<>();
                                }
                                baiTiaoInfoList.add(baitiao);
                            }
                        } else if (RELATION.equalsIgnoreCase(xmlPullParser
                                .getName())) {
                            inRelation = false;
                        } else if (OPTION.equalsIgnoreCase(xmlPullParser
                                .getName())) {
                        } else if (OPTIONS.equalsIgnoreCase(xmlPullParser
                                .getName())) {
                            // Closing options stops option and value routing. isFirst is not
                            // reset, so a second options section in the same document only updates
                            // itemCode and bottomText.
                            inOptionItem = false;
                        } else if (BAITIAO.equalsIgnoreCase(xmlPullParser
                                .getName())) {
                            inBaiTiao = false;
                        } else if (TAGS.equalsIgnoreCase(xmlPullParser
                                .getName())) {
                            // Closing tags clears only inTags. The holiday and promotion flags are
                            // cleared by their own end tags.
                            inTags = false;
                        } else if (HOLIDAY.equalsIgnoreCase(xmlPullParser
                                .getName())) {
                            inHolidayTags = false;
                        } else if (PROMOTION.equalsIgnoreCase(xmlPullParser
                                .getName())) {
                            inPromotionTags = false;
                        } else if (BAITIAO.equalsIgnoreCase(xmlPullParser
                                .getName())) {
                            inBaiTiaoTag = false;
                        } else if (RELATED_LINK.equalsIgnoreCase(xmlPullParser
                                .getName())) {
                            inType = false;
                        } else if (TUANGOU.equalsIgnoreCase(xmlPullParser
                                .getName())) {
                            inTuangou = false;
                        }
                        break;
                }
                // 开始处理下一个事件
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            // Errors are only printed. The caller gets no signal, and the object keeps whatever
            // was parsed before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Collects the url of each file element of type big inside an image element into imageList, in
     * document order; files of other types are skipped. For example, an image holding a small file
     * and a big file adds one URL. Unlike loadData, this method throws parse errors to the caller,
     * and it appends to the list without clearing it.
     */
    public void parseGallery(String mData) throws Exception {
        // 实例化pull解析器
        XmlPullParser xmlPullParser = Xml.newPullParser();
        boolean inGallery = false;// 是否在图片节点中
        // 设置数据源
        xmlPullParser.setInput(new StringReader(mData));
        // 获取当前pull解析器处理的事件类型
        int eventType = xmlPullParser.getEventType();
        // Holds a big file's URL from its start tag until that file closes, then is reset, so each
        // URL is added once.
        String bigImgURL = null;

        // 循环判断是否处理完成
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:// 开始标签
                    // An image element marks the gallery container; file elements outside it are
                    // ignored.
                    if (IMAGE.equalsIgnoreCase(xmlPullParser.getName())) {
                        inGallery = true;
                    } else if (inGallery) {
                        if (FILE.equalsIgnoreCase(xmlPullParser.getName())) {
                            // A big file with no url attribute leaves bigImgURL null, so nothing
                            // is added for it.
                            if (BIG.equalsIgnoreCase(xmlPullParser
                                    .getAttributeValue(null, TYPE))) {
                                // 是大图
                                bigImgURL = xmlPullParser.getAttributeValue(null, URL);
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (IMAGE.equalsIgnoreCase(xmlPullParser.getName())) {
                        inGallery = false;
                    } else if (inGallery) {
                        if (FILE.equalsIgnoreCase(xmlPullParser.getName())) {
                            if (bigImgURL != null) {
                                imageList.add(bigImgURL);
                                bigImgURL = null;
                            }
                        }
                    }
                    break;
            }
            // 开始处理下一个事件
            eventType = xmlPullParser.next();
        }
    }

    /**
     * Only "0" and the empty string count as false. Any other text, including null from a missing
     * attribute, is true, so an absent is_required attribute marks the option as required, and
     * texts such as 1 or 2 both give true.
     */
    private boolean convertBool(String value) {
        return !"0".equals(value) && !"".equals(value);
    }

}
