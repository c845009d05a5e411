/*
 * Parses a product-list XML string into DetailsProductInfo objects for a list page, along with the
 * page's title and id. loadData walks the tags once, using flags for the products, tags, holiday,
 * promotion, baitiao and tuangou sections. An item tag inside products starts a new product, field
 * tags fill it, and its closing item tag appends it to productList. Tuangou contents are ignored
 * for products, and the name inside a holiday, promotion or baitiao group becomes that product's
 * label. productList is never cleared, so repeated calls keep appending.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 商品列表展示页面的数据实体类
 */
public class ProductsInfo implements IDataParser {
    /**
     * Tag names are compared case-insensitively with getName(). The name tag appears both as a
     * product field and inside tag groups, so the flags decide which field it fills.
     */
    private static final String BAITIAO = "baitiao";
    private static final String DELIVERY_COUNTRY = "delivery_country";
    private static final String FILTERS = "filters";
    private static final String HOLIDAY = "holiday";
	private static final String ICON = "icon";
	private static final String DESCRIPTION = "description";
	private static final String ENTITY_ID = "entity_id";
	private static final String ENTITY_TYPE = "entity_type";
	private static final String HAS_GALLERY = "has_gallery";
	private static final String HAS_OPTIONS = "has_options";
	private static final String ID = "id";
	private static final String IN_STOCK = "in_stock";
	private static final String IS_SALEABLE = "is_salable";
	private static final String IS_SHOP_REWARDS_PRODUCT = "is_shop_rewards_product";
	private static final String ITEM = "item";
	private static final String LINK = "link";
	private static final String MIN_SALE_QTY = "min_sale_qty";
	private static final String NAME = "name";
	private static final String ORDERS = "orders";
	private static final String PRICE = "price";
	private static final String PRODUCTS = "products";
    private static final String PROMOTION = "promotion";
	private static final String RATING_SUMMARY = "rating_summary";
	private static final String REGULAR = "regular";
	private static final String REVIEW_COUNT = "review_count";
	private static final String REWARD_POINTS_REQUIRED = "reward_points_required";
	private static final String SHORT_DESCRIPTION = "short_description";
	private static final String SPECIAL = "special";
	private static final String TUANGOU = "tuangou";
	private static final String TAGS = "tags";
	private static final String TITLE = "title";

	private static final String MERCHANT_NAME = "merchant_name";
	private static final String MERCHANT_ID = "merchant_id";
	private static final String MERCHANT_LOGO = "merchant_logo";
	private static final String MERCHANT_COUNTRY_NAME = "merchant_country_name";
	private static final String MERCHANT_COUNTRY_FLAG = "merchant_country_flag";

	public String title;// 商户名;商品列表页面的几种不同分类的标签 title属性
	public String id;// 商品列表页面的几种不同分类的标签 id属性
	// 不同的数据实体类，各自商品列表页面的数据源;productList集合存储的是可变类型参数
	public List<Object> productList = new ArrayList<Object>();

	@Override
	public void loadData(String data) throws Exception {
		// Exceptions from the parser or from number parsing end loadData early, leaving
		// productList holding only the products already closed.
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(new StringReader(data));
		int eventType = xmlParser.getEventType();
		boolean productsFlag = false;// 获取所有商品列表数据：店铺信息+商品信息;另一个标志位获取tags实体数据
		boolean tagsFlag = false;
        // Each flag is set on its opening tag and cleared on its closing tag; holiday, promotion
        // and baitiao pick which field a nested name tag fills.
        boolean holidayFlag = false;
        boolean promotionFlag = false;
        boolean baitiaoFlag = false;
		boolean tuangonFlag = false;// 标志位用于获知当前是团购解析
		// The product being built; it is set to null after being added, so a later product never
		// reuses it.
		DetailsProductInfo singleItemProductInfo = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// Section tags are checked before the tuangou filter, so products and tags opening
				// inside tuangou still set their flags.
				if (PRODUCTS.equalsIgnoreCase(xmlParser.getName())) {
					productsFlag = true;
				} else if (TAGS.equalsIgnoreCase(xmlParser.getName())) {
					tagsFlag = true;
                } else if (TITLE.equalsIgnoreCase(xmlParser.getName())) {
					title = xmlParser.nextText();// 获取不同类别商品列表页面的title标签的value
				} else if (ID.equalsIgnoreCase(xmlParser.getName())) {
					id = xmlParser.nextText();// 获取不同类别商品列表页面的id标签的value
				} else if (TUANGOU.equalsIgnoreCase(xmlParser.getName())) {
					tuangonFlag = true;// 团购类型的产品数据，其内容不解析
				} else {
					if (!tuangonFlag) {// 过滤掉团购标签
						if (productsFlag) {
							// The item test comes first, so any item tag under products starts a
							// fresh product, even inside tags.
							if (ITEM.equalsIgnoreCase(xmlParser.getName())) {
								singleItemProductInfo = new DetailsProductInfo();
							} else if (tagsFlag) {
								if (HOLIDAY.equalsIgnoreCase(xmlParser.getName())) {
									holidayFlag = true;
								} else if (PROMOTION.equalsIgnoreCase(xmlParser.getName())) {
									promotionFlag = true;
								} else if (BAITIAO.equalsIgnoreCase(xmlParser.getName())) {
									baitiaoFlag = true;
								} else if (holidayFlag) {
                                    if (NAME.equalsIgnoreCase(xmlParser.getName())) {
										singleItemProductInfo.holiday = xmlParser.nextText();
									}
								} else if (promotionFlag) {
                                    if (NAME.equalsIgnoreCase(xmlParser.getName())) {
										singleItemProductInfo.promotion = xmlParser.nextText();
									}
								} else if (baitiaoFlag) {
									if (NAME.equalsIgnoreCase(xmlParser.getName())) {
										singleItemProductInfo.baitiao = xmlParser.nextText();
									}
								}
							} else {
								if (ENTITY_ID.equalsIgnoreCase(xmlParser.getName())) {
									singleItemProductInfo.productID = xmlParser.nextText();
								} else if (NAME.equalsIgnoreCase(xmlParser.getName())) {
									singleItemProductInfo.productName = xmlParser.nextText();
								} else if (ENTITY_TYPE.equalsIgnoreCase(xmlParser.getName())) {
									singleItemProductInfo.entityType = xmlParser.nextText();
								} else if (SHORT_DESCRIPTION.equalsIgnoreCase(xmlParser.getName())) {
									singleItemProductInfo.shortDescription = xmlParser.nextText();
								} else if (DESCRIPTION.equalsIgnoreCase(xmlParser.getName())) {
									singleItemProductInfo.description = xmlParser.nextText();
								} else if (LINK.equalsIgnoreCase(xmlParser.getName())) {
									singleItemProductInfo.link = xmlParser.nextText();
								} else if (ICON.equalsIgnoreCase(xmlParser.getName())) {
									singleItemProductInfo.url = xmlParser.nextText();
								} else if (IN_STOCK.equalsIgnoreCase(xmlParser.getName())) {
									// Non-numeric in_stock, min_sale_qty or rating_summary text
									// throws NumberFormatException and stops the parse.
									singleItemProductInfo.stockNum = Integer.parseInt(xmlParser.nextText());
								} else if (IS_SALEABLE.equalsIgnoreCase(xmlParser.getName())) {
									singleItemProductInfo.isSalable = convertBool(xmlParser.nextText());
								} else if (HAS_GALLERY.equalsIgnoreCase(xmlParser.getName())) {
									singleItemProductInfo.hasGallery = convertBool(xmlParser.nextText());
								} else if (HAS_OPTIONS.equalsIgnoreCase(xmlParser.getName())) {
									singleItemProductInfo.hasOptions = convertBool(xmlParser.nextText());
								} else if (MIN_SALE_QTY.equalsIgnoreCase(xmlParser.getName())) {
									singleItemProductInfo.minSaleQty = Integer.parseInt(xmlParser.nextText());
								} else if (RATING_SUMMARY.equalsIgnoreCase(xmlParser.getName())) {
									singleItemProductInfo.ratingSummary = Double.parseDouble(xmlParser.nextText());
								} else if (REVIEW_COUNT.equalsIgnoreCase(xmlParser.getName())) {
									// An empty review_count element has no text to parse, so it is
									// skipped and reviewCount keeps whatever value it had, instead
									// of parseInt failing.
									if (!xmlParser.isEmptyElementTag()) {
										singleItemProductInfo.reviewCount = Integer.parseInt(xmlParser.nextText());
									}
								} else if (PRICE.equalsIgnoreCase(xmlParser.getName())) {
									// price标签对应的是单个产品的原价或特价
									String value = xmlParser.getAttributeValue(0);
									// The first attribute's value chooses the mode: regular or
									// special (trimmed, any case) means the tag's text is that
									// price. A price tag with no attributes makes
									// getAttributeValue(0) throw IndexOutOfBoundsException.
									if (value.trim().equalsIgnoreCase(REGULAR)) {
										singleItemProductInfo.price = Double.parseDouble(xmlParser.nextText());
									} else if (value.trim().equalsIgnoreCase(SPECIAL)) {
										singleItemProductInfo.specialPrice = Double.parseDouble(xmlParser.nextText());
									} else {
										// 价格以regular/special属性给出时，去掉前两个字符（货币前缀）和千位分隔符后解析
										String regularPrice = xmlParser.getAttributeValue(null, REGULAR);
										String specialPrice = xmlParser.getAttributeValue(null, SPECIAL);
										if (regularPrice != null) {
											singleItemProductInfo.price = Double.parseDouble(
													regularPrice.substring(2).replaceAll(",", ""));
											// special is read only when regular is present; a
											// special attribute alone falls to the else branch,
											// and the text becomes price instead.
											if (specialPrice != null) {
												singleItemProductInfo.specialPrice = Double.parseDouble(
														specialPrice.substring(2).replaceAll(",", ""));
											}
										} else {
											// 没有价格属性时，标签内容作为原价
											singleItemProductInfo.price = Double.parseDouble(xmlParser.nextText());
										}
									}
								} else if (MERCHANT_ID.equalsIgnoreCase(xmlParser.getName())) {
									singleItemProductInfo.storeID = xmlParser.nextText();
								} else if (MERCHANT_NAME.equalsIgnoreCase(xmlParser.getName())) {
									singleItemProductInfo.storeName = xmlParser.nextText();
								} else if (MERCHANT_LOGO.equalsIgnoreCase(xmlParser.getName())) {
									singleItemProductInfo.merchantLogo = xmlParser.nextText();
								} else if (MERCHANT_COUNTRY_NAME.equalsIgnoreCase(xmlParser.getName())) {
									singleItemProductInfo.merchantCountry = xmlParser.nextText();
								} else if (MERCHANT_COUNTRY_FLAG.equalsIgnoreCase(xmlParser.getName())) {
									singleItemProductInfo.merchantCountryFlag = xmlParser.nextText();
								} else if (IS_SHOP_REWARDS_PRODUCT.equalsIgnoreCase(xmlParser.getName())) {
									// Kept as the raw text rather than being passed through
									// convertBool.
									singleItemProductInfo.isShopRewardsProduct = xmlParser.nextText();
								} else if (REWARD_POINTS_REQUIRED.equalsIgnoreCase(xmlParser.getName())) {
									singleItemProductInfo.rewardPointsRequired = xmlParser.nextText();
								} else if (DELIVERY_COUNTRY.equalsIgnoreCase(xmlParser.getName())) {
									singleItemProductInfo.deliveryCountry = xmlParser.nextText();
								}
							}
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// Each closing section tag clears only its own flag, and the item check below runs
				// independently of this chain.
				if (PRODUCTS.equalsIgnoreCase(xmlParser.getName())) {
					productsFlag = false;
				} else if (TAGS.equalsIgnoreCase(xmlParser.getName())) {
					tagsFlag = false;
                } else if (HOLIDAY.equalsIgnoreCase(xmlParser.getName())) {
                    holidayFlag = false;
                } else if (PROMOTION.equalsIgnoreCase(xmlParser.getName())) {
                    promotionFlag = false;
                } else if (BAITIAO.equalsIgnoreCase(xmlParser.getName())) {
					baitiaoFlag = false;
                } else if (TUANGOU.equalsIgnoreCase(xmlParser.getName())) {
					tuangonFlag = false;
				}
				// 单个商品结束时放入列表
				if (productsFlag && !tuangonFlag && ITEM.equalsIgnoreCase(xmlParser.getName())) {
					productList.add(singleItemProductInfo);
					singleItemProductInfo = null;
				}
				break;
			}
			eventType = xmlParser.next();
		}

	}

	/**
	 * "0"为false，其余为true
	 */
	private boolean convertBool(String boolStr) {
		// Example: "0" gives false, while "1", "false" and null all give true.
		if ("0".equals(boolStr)) {
			return false;
		} else {
			return true;
		}
	}

}
