/*
 * Parses a confirmed-order XML reply into public fields with one forward pass of an Android pull
 * parser in loadData. Boolean scope flags, opened on start tags and cleared on end tags, decide
 * which branch handles a child tag. Merchant product items become ConfirmedOrderInfo entries in
 * orderList, totals children fill the price sums, the selected address fills addressInfo, and each
 * baitiao_plan becomes a BaiTiaoInfo in baiTiaoInfoList. Merchant-level values wait in locals and
 * are copied onto each product when its end tag is seen.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 类名：确认订单信息
 */
public class ConfirmedOrdersInfo implements IDataParser {
	private static final String ADDRESSES = "addresses";
	private static final String ITEM = "item";
	private static final String IS_DOMESTIC = "is_domestic";
	private static final String NAME = "name";
	private static final String AREA = "area";
	private static final String CITY = "city";
	private static final String COUNTRY = "country";
	private static final String FIRST_NAME = "firstname";
	private static final String LAST_NAME = "lastname";
	private static final String POSTCODE = "postcode";
	private static final String REGION = "region";
	private static final String STREET = "street";
	private static final String TELEPHONE = "telephone";
	/**
	 * Compared case-insensitively with an address item's selected attribute; only a match makes
	 * that item the captured address.
	 */
	private static final String IS_DEFAULT_ADDRESS = "1";
	private static final String SELECTED = "selected";
	private static final String ID_CARD = "id_card";
	private static final String ID_PHOTO_URL = "id_photo_url";
	private static final String ID_PHOTO_BACK_URL = "id_photo_back_url";
	private static final String BAITIAO_ENABLED = "baitiao_enabled";
	private static final String BAITIAO_BALANCE = "baitiao_balance";
	private static final String MERCHANTS = "merchants";
	private static final String MERCHANT_ID = "merchant_id";
	private static final String MERCHANT_NAME = "merchant_name";
	private static final String MERCHANT_LOGO = "merchant_logo";
	private static final String MERCHANT_COUNTRY = "merchant_country";
	private static final String MERCHANT_COUNTRY_FLAG = "merchant_country_flag";
	private static final String MERCHANT_SUBTOTAL = "merchant_subtotal";
	private static final String SHIPPING = "shipping";
	private static final String MERCHANT_GRAND_TOTAL = "merchant_grand_total";
	private static final String ICON = "icon";
	private static final String QTY = "qty";
	private static final String ENTITY_ID = "entity_id";
	private static final String ENTITY_TYPE = "entity_type";
	private static final String ITEM_ID = "item_id";
	private static final String OPTION = "option";
	private static final String PRICE = "price";
	private static final String SUBTOTAL = "subtotal";
	private static final String STOCK_LOCATION_NAME = "stock_location_name";
	private static final String REGULAR = "regular";
	private static final String SPECIAL = "special";
	private static final String BAITIAO_PLAN = "baitiao_plan";
	private static final String TERMS = "terms";
	private static final String PAYMENT = "payment";
	private static final String FEE = "fee";
	private static final String TOTALS = "totals";
	private static final String DISCOUNT = "discount";
	private static final String GRAND_TOTAL = "grand_total";
	private static final String AW_STORE_CREDIT = "aw_storecredit";
	private static final String CODE = "code";
	private static final String VALUE = "value";
	private static final String REWARD_POINTS_REQUIRED = "reward_points_required";
	private static final String TEXT = "text";
	private static final String POINTS_TOTAL = "points_total";

	/**
	 * Parsed from baitiao_balance text with Double.parseDouble, which throws NumberFormatException
	 * on empty or non-numeric text and ends loadData.
	 */
	public double balance;
	/**
	 * Gets one entry per closed baitiao_plan element, in document order.
	 */
	public List<BaiTiaoInfo> baiTiaoInfoList = new ArrayList<BaiTiaoInfo>();
	/**
	 * Gets one entry per product item inside a merchant, in document order, each stamped with that
	 * merchant's values.
	 */
	public List<ConfirmedOrderInfo> orderList = new ArrayList<ConfirmedOrderInfo>();
	/**
	 * Stays null unless an address item with selected equal to "1" is found; each later such item
	 * replaces it.
	 */
	public AddressInfo addressInfo = null;
	/**
	 * True only when the baitiao_enabled text is exactly "1".
	 */
	public boolean enabled;
	/**
	 * Filled from the value child of totals/subtotal.
	 */
	public double productTotalPrice = 0.0;
	/**
	 * Filled from the value child of totals/grand_total.
	 */
	public double totalPrice = 0.0;
	public double totalPostage = 0.0;
	/**
	 * Filled from the value child of totals/discount.
	 */
	public double discount;
	/**
	 * Filled from the value child of totals/aw_storecredit.
	 */
	public double storeCredit = 0.0;
	/**
	 * True when the is_domestic text is empty or only whitespace, false for any other text.
	 */
	public boolean isAbord;
	/**
	 * Raw points_total text; stays empty when the tag is absent.
	 */
	public String totalPoint = "";
	

	/**
	 * Any exception from the parser or from number parsing reaches the caller, and fields set
	 * before the failure keep their values.
	 */
	@Override
	public void loadData(String stringXml) throws Exception {
		// Gives code, terms, payment and fee tags a target even before any baitiao_plan start;
		// each plan start replaces it with a fresh object.
		BaiTiaoInfo info = new BaiTiaoInfo();
		// Three nesting levels: isMerchants inside merchants, isMerchant inside a merchant item,
		// isItem inside the item that wraps that merchant's product items.
		boolean isMerchants = false;
		boolean isMerchant = false;
		boolean isItem = false;
		boolean isAddresses = false;
		boolean isSelectedAddress = false;
		boolean isTotals = false;
		boolean isSubtotal = false;
		boolean isDiscount = false;
		boolean isGrandTotal = false;
		boolean isStoreCredit = false;
		// The merchant locals below persist across product items, so one merchant's values reach
		// every product it contains.
		String name = "";
		String firstName = "";
		String storeID = "";
		
		// Empty means no shipping tag was read, and the product's postage is then left as it was.
		String postage = "";
		String merchantLogo = "";
		String merchantCountry = "";
		String countryFlag = "";
		String merchantTotal = "";
		// Starts at "0" so Double.valueOf has a number when a merchant has no
		// merchant_grand_total.
		String grandTotal = "0";
		// Non-null only between a product item's start and end tags; its null state separates a
		// product end tag from the wrapper's end tag.
		ConfirmedOrderInfo info1 = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(stringXml));

		int eventType = parser.getEventType();
		// Elements read with nextText() leave the parser on their END_TAG, which the next() at the
		// bottom steps over, so the END_TAG case only sees tags opened without nextText().
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					// These top-level tags are tested before any scope flag, so they match at any
					// depth, even inside merchants or addresses.
					if (MERCHANTS.equalsIgnoreCase(parser.getName())) {
						isMerchants = true;
					} else if (TOTALS.equalsIgnoreCase(parser.getName())) {
						isTotals = true;
					} else if (POINTS_TOTAL.equalsIgnoreCase(parser.getName())) {
						totalPoint = parser.nextText();
					} else if (ADDRESSES.equalsIgnoreCase(parser.getName())) {
						isAddresses = true;
					} else if (BAITIAO_BALANCE.equalsIgnoreCase(parser
							.getName())) {
						balance = Double.parseDouble(parser.nextText());
					} else if (BAITIAO_ENABLED.equalsIgnoreCase(parser
							.getName())) {
						enabled = parser.nextText().equals("1") ? true : false;
					} 
					else if (IS_DOMESTIC.equalsIgnoreCase(parser.getName())) {
						if(parser.nextText().trim().equals("")){
							isAbord=true;
						}else{
							isAbord=false;
						}
						
					}
					 else if (isMerchants) {
						if (isMerchant) {
							if (isItem) {
								// Every field branch below writes to info1, so product child tags
								// must sit inside a product item.
								if (ITEM.equalsIgnoreCase(parser.getName())) {
									info1 = new ConfirmedOrderInfo();
								} else if (ENTITY_ID.equalsIgnoreCase(parser
										.getName())) {
									info1.productID = parser.nextText();
								} else if (ENTITY_TYPE
										.equalsIgnoreCase(parser.getName())) {
									info1.type = parser.nextText();
								} else if (ITEM_ID.equalsIgnoreCase(parser
										.getName())) {
									info1.itemID = parser.nextText();
								} else if (STOCK_LOCATION_NAME
										.equalsIgnoreCase(parser.getName())) {
									info1.stockLocation = parser.nextText();
								} else if (NAME.equalsIgnoreCase(parser.getName())) {
									info1.productName = parser.nextText();
								} else if (QTY.equalsIgnoreCase(parser.getName())) {
									// Integer.parseInt throws on empty or non-integer quantity
									// text.
									info1.num = Integer.parseInt(parser
											.nextText());
								} else if (ICON.equalsIgnoreCase(parser.getName())) {
									info1.url = parser.nextText();
								}else if (REWARD_POINTS_REQUIRED.equalsIgnoreCase(parser.getName())) {
									info1.pointsRequire = parser.nextText();
								} else if (PRICE.equalsIgnoreCase(parser
										.getName())) {
									// With a regular attribute, the attributes give the price and
									// the element text is never read. Example: price regular="99"
									// special="79" gives price 99.0 and specialPrice 79.0. Without
									// regular, the text is the price and any special attribute is
									// ignored.
									String regularPrice = parser
											.getAttributeValue(null, REGULAR);
									String specialPrice = parser
											.getAttributeValue(null, SPECIAL);
									if (regularPrice != null) {
										info1.price = Double
												.parseDouble(regularPrice);
										if (specialPrice != null) {
											info1.specialPrice = Double
													.parseDouble(specialPrice);
										}

									} else {
										info1.price = Double.parseDouble(parser
												.nextText());
									}
								} else if (SUBTOTAL.equalsIgnoreCase(parser
										.getName())) {
									// Same rule as price: attributes win when regular is present,
									// otherwise the element text is the subtotal.
									String subtotal = parser
											.getAttributeValue(null, REGULAR);
									String specialSubTotal = parser
											.getAttributeValue(null, SPECIAL);
									if (subtotal != null) {
										info1.subTotalPrice = Double
												.parseDouble(subtotal);
										if (specialSubTotal != null) {
											info1.subTotalSpecialPrice = Double
													.parseDouble(specialSubTotal);
										}

									} else {
										info1.subTotalPrice = Double
												.parseDouble(parser.nextText());
									}
								} else if (OPTION.equalsIgnoreCase(parser
										.getName())) {
									// Options are assigned by position: while color is still "",
									// the option's text attribute goes to color; once it is set,
									// each further option overwrites size.
									if (info1.color.equals("")) {
										info1.color = parser.getAttributeValue(
												null, TEXT);
									} else {
										info1.size = parser.getAttributeValue(
												null, TEXT);
									}
								}
							} else if (ITEM.equalsIgnoreCase(parser.getName())) {
								// The first item under a merchant only opens the product scope and
								// creates no product.
								isItem = true;
							} else if (MERCHANT_ID.equalsIgnoreCase(parser
									.getName())) {
								// Merchant fields are read only outside the product wrapper, and
								// they must come before it to be copied onto its products.
								storeID = parser.nextText();
							} else if (MERCHANT_NAME.equalsIgnoreCase(parser
									.getName())) {
								name = parser.nextText();
							} else if (MERCHANT_LOGO.equalsIgnoreCase(parser
									.getName())) {
								merchantLogo = parser.nextText();
							} else if (MERCHANT_COUNTRY
									.equalsIgnoreCase(parser.getName())) {
								merchantCountry = parser.nextText();
							} else if (MERCHANT_COUNTRY_FLAG
									.equalsIgnoreCase(parser.getName())) {
								countryFlag = parser.nextText();
							} else if (MERCHANT_SUBTOTAL
									.equalsIgnoreCase(parser.getName())) {
								merchantTotal = parser.nextText();
							} else if (SHIPPING.equalsIgnoreCase(parser
									.getName())) {
								postage = parser.nextText();
							} else if (MERCHANT_GRAND_TOTAL
									.equalsIgnoreCase(parser.getName())) {
								grandTotal = parser.nextText();
							}
						} else if (ITEM.equalsIgnoreCase(parser.getName())) {
							// An item directly under merchants starts a merchant.
							isMerchant = true;
						}

					} else if (isTotals) {
						// Each totals child opens a flag, and its nested value tag then supplies
						// the number. Example: grand_total > value "120.5" sets totalPrice to
						// 120.5. Child names are tested before the flags, so a value tag only
						// reaches the flag branches.
						if (SUBTOTAL.equalsIgnoreCase(parser.getName())) {
							isSubtotal = true;
						} else if (DISCOUNT.equalsIgnoreCase(parser.getName())) {
							isDiscount = true;
						} else if (GRAND_TOTAL
								.equalsIgnoreCase(parser.getName())) {
							isGrandTotal = true;
						} else if (AW_STORE_CREDIT.equalsIgnoreCase(parser
								.getName())) {
							isStoreCredit = true;
						} else if (isSubtotal) {
							if (VALUE.equalsIgnoreCase(parser.getName())) {
								productTotalPrice = Double.parseDouble(parser
										.nextText());
							}
						} else if (isDiscount) {
							if (VALUE.equalsIgnoreCase(parser.getName())) {
								discount = Double.parseDouble(parser
										.nextText());
							}
						} else if (isGrandTotal) {
							if (VALUE.equalsIgnoreCase(parser.getName())) {
								totalPrice = Double.parseDouble(parser
										.nextText());
							}
						} else if (isStoreCredit) {
							if (VALUE.equalsIgnoreCase(parser.getName())) {
								storeCredit = Double.parseDouble(parser
										.nextText());
							}
						}
					} else if (isAddresses) {
						if (ITEM.equalsIgnoreCase(parser.getName())) {
							// An item with attributes starts the chosen address only when its
							// selected attribute equals "1", and each such item replaces
							// addressInfo. An item with no attributes stops capture. One whose
							// selected is not "1" also stops capture.
							if (parser.getAttributeCount() > 0) {
								if (parser.getAttributeValue(null, SELECTED)
										.equalsIgnoreCase(IS_DEFAULT_ADDRESS)) {
									addressInfo = new AddressInfo();
									isSelectedAddress = true;
								} else {
									isSelectedAddress = false;
								}

							} else {
								isSelectedAddress = false;
							}

						} else if (isSelectedAddress) {
							if (ENTITY_ID.equalsIgnoreCase(parser.getName())) {
								addressInfo.addressId = parser.nextText();
							} else if (AREA.equalsIgnoreCase(parser.getName())) {
								addressInfo.areas = parser.nextText();
							} else if (CITY.equalsIgnoreCase(parser.getName())) {
								addressInfo.urban = parser.nextText();
							} else if (COUNTRY.equalsIgnoreCase(parser
									.getName())) {
								addressInfo.country = parser.nextText();
							} else if (FIRST_NAME.equalsIgnoreCase(parser
									.getName())) {
								// The first name is held until lastname arrives, so firstname must
								// come first; fullName is the last name followed directly by the
								// first name, e.g. firstname "A" then lastname "B" gives "BA".
								firstName = parser.nextText();
							} else if (LAST_NAME.equalsIgnoreCase(parser
									.getName())) {
								addressInfo.fullName = parser.nextText()
										+ firstName;
							} else if (POSTCODE.equalsIgnoreCase(parser
									.getName())) {
								addressInfo.postcode = parser.nextText();
							} else if (REGION.equalsIgnoreCase(parser.getName())) {
								addressInfo.provincial = parser.nextText();
							} else if (STREET.equalsIgnoreCase(parser.getName())) {
								addressInfo.detailedAddress = parser.nextText();
							} else if (TELEPHONE.equalsIgnoreCase(parser
									.getName())) {
								addressInfo.telephone = parser.nextText();
							} else if (ID_CARD.equalsIgnoreCase(parser
									.getName())) {
								addressInfo.idNumber = parser.nextText();
							} else if (ID_PHOTO_URL.equalsIgnoreCase(parser
									.getName())) {
								addressInfo.IDCardNegative = parser.nextText();
							} else if (ID_PHOTO_BACK_URL
									.equalsIgnoreCase(parser.getName())) {
								addressInfo.IDCardPositive = parser.nextText();
							}
						}
					} else if (BAITIAO_PLAN.equalsIgnoreCase(parser.getName())) {
						info = new BaiTiaoInfo();
					} else if (CODE.equalsIgnoreCase(parser.getName())) {
						info.code = parser.nextText();
					} else if (TERMS.equalsIgnoreCase(parser.getName())) {
						info.terms = Integer.parseInt(parser.nextText());
					} else if (PAYMENT.equalsIgnoreCase(parser.getName())) {
						// BigDecimal keeps the decimal text exactly and throws
						// NumberFormatException on text it cannot parse.
						info.payment = new BigDecimal(parser.nextText());
					} else if (FEE.equalsIgnoreCase(parser.getName())) {
						info.fee = new BigDecimal(parser.nextText());
					}

					break;

				case XmlPullParser.END_TAG:
					// Closing a scope tag clears its flag, so tags after it fall back to the
					// top-level branches.
					if (MERCHANTS.equalsIgnoreCase(parser.getName())) {
						isMerchants = false;
					} else if (TOTALS.equalsIgnoreCase(parser.getName())) {
						isTotals = false;
					} else if (ADDRESSES.equalsIgnoreCase(parser.getName())) {
						isAddresses = false;
					} else if (isMerchants) {
						if (isMerchant) {
							if (isItem) {
								if (ITEM.equalsIgnoreCase(parser.getName())) {
									// With no product open, this end tag belongs to the wrapper
									// item, so the product scope closes.
									if (info1==null) {
										isItem = false;
									} else {
										info1.storeName = name;
										info1.storeID = storeID;
										// Empty shipping text is skipped because Double.valueOf
										// would throw on it.
										if (!postage.equals("")) {
											info1.postage = Double
													.valueOf(postage);
										}
										info1.merchantLogo = merchantLogo;
										info1.merchantCountry = merchantCountry;
										info1.countryFlag = countryFlag;
										// Double.valueOf throws NumberFormatException when
										// merchantTotal is still "" or non-numeric.
										info1.merchantTotalPrice = Double
												.valueOf(merchantTotal);
										info1.merchantGrandTotalPrice = Double
												.valueOf(grandTotal);
										orderList.add(info1);
										// Cleared so the wrapper's coming end tag is recognised as
										// the wrapper's.
										info1 = null;
									}

								}

							} else if (ITEM.equalsIgnoreCase(parser.getName())) {
								// Only these two merchant values are reset here; logo, country,
								// flag, subtotal, shipping and grand total keep the previous
								// merchant's text until the next merchant sets them.
								name = "";
								storeID = "";
								isMerchant = false;
							}
						}
					} else if (isTotals) {
						if (SUBTOTAL.equalsIgnoreCase(parser.getName())) {
							isSubtotal = false;
						} else if (DISCOUNT.equalsIgnoreCase(parser.getName())) {
							isDiscount = false;
						} else if (GRAND_TOTAL
								.equalsIgnoreCase(parser.getName())) {
							isGrandTotal = false;
						} else if (AW_STORE_CREDIT.equalsIgnoreCase(parser
								.getName())) {
							isStoreCredit = false;
						}
					} else if (BAITIAO_PLAN.equalsIgnoreCase(parser.getName())) {
						// Adds the plan built since its start tag, so plans keep document order.
						baiTiaoInfoList.add(info);
					}
			}

			eventType = parser.next();
		}

	}
}
