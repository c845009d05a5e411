/*
 * Parses one order-detail XML reply into flat public fields with a single pull-parser pass in
 * loadData. The order tag's attributes are cut at fixed positions and its date is reformatted,
 * while the address, shipping and payment tags copy text or attributes. Inside ordered_items and
 * totals, scope flags route child tags, and price texts lose a two-character prefix and their
 * commas before parsing. Item fields hold single values, so with several items each later one
 * overwrites the earlier values.
 */
package com.obnovan.gotoneshopping.capability.models;

import android.util.Xml;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 类名：订单详情信息
 */
public class DetailOrderInfo implements IDataParser {
	private static final String ORDER = "order";
	private static final String LABEL = "label";
	private static final String ORDER_DATE = "order_date";
	private static final String BILLING_ADDRESS = "billing_address";
	private static final String SHIPPING_ADDRESS = "shipping_address";
	private static final String SHIPPING_METHOD = "shipping_method";
	private static final String TYPE = "type";
	private static final String TITLE = "title";
	private static final String PAYMENT_METHOD = "payment_method";
	private static final String ORDERED_ITEMS = "ordered_items";
	private static final String ITEM = "item";
	private static final String QTY = "qty";
	/**
	 * Each pair holds a localized and an English option label; matching uses equals, so case
	 * counts.
	 */
	private static final String COLOR = "颜色";
	private static final String E_COLOR = "Color";
	private static final String SIZE = "尺寸";
	private static final String E_SIZE = "size";
	private static final String NAME = "name";
	private static final String OPTION = "option";
	private static final String ENTITY_TYPE = "entity_type";
	private static final String DESCRIPTION = "description";
	private static final String SKU = "sku";
	private static final String VALUE = "value";
	private static final String TOTALS = "totals";
	private static final String SUBTOTAL = "subtotal";
	private static final String SHIPPING = "shipping";
	private static final String GRAND_TOTAL = "grand_total";
	private static final String PRICE = "price";
	private static final String EXCLUDING_TAX = "excluding_tax";
	private static final String PRODUCE_ID = "product_id";
	/**
	 * Target pattern for orderDate after it is parsed with CH_YEAR_MONTH_DAY.
	 */
	private static final String YEAR_MONTH_DAY = "yyyy.MM.dd";
	private static final String CH_YEAR_MONTH_DAY = "yyyy年MM月dd日";

	public String orderID = "";
	public String status = "";
	public String orderDate = "";
	public String billingAddress = "";
	public String shippingAddress = "";
	public String shippingMethod = "";
	public String paymentMethod = "";
	public String paymentTitle = "";
	public String productID = "";
	public String name = "";
	public String size = "";
	public String color = "";
	public String entityType = "";
	public String description = "";
	public String sku = "";
	public double price = 0.0;
	public int num = 0;
	public double subTotalPrice = 0.0;
	public double totalPrice = 0.0;
	public double shippingPrice = 0.0;
	public List<MaterialFlowInfo> materialFlowInfoList = new ArrayList<MaterialFlowInfo>();
	public String url = "";
	public String receiverName = "";

	/**
	 * Exceptions from substring bounds, date parsing or number parsing reach the caller, and
	 * fields set before the failure keep their values.
	 */
	@Override
	public void loadData(String stringXml) throws Exception {
		boolean isOrderedItems = false;
		boolean isTotals = false;
		boolean isPrice = false;
		boolean isQty = false;

		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(stringXml));

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (ORDER.equalsIgnoreCase(parser.getName())) {
					String label = parser.getAttributeValue(null, LABEL);
					// Cut at fixed offsets: characters 4 to 12 become orderID and the rest from 16
					// onward become status, e.g. a 20-character label gives a 9-character ID and a
					// 4-character status. Labels shorter than 16 characters throw
					// StringIndexOutOfBoundsException.
					orderID = label.substring(4, 13);
					status = label.substring(16);
					orderDate = parser.getAttributeValue(null, ORDER_DATE);
					// Drops the first five characters, parses the rest with the yyyy年MM月dd日
					// pattern and rewrites it as yyyy.MM.dd; parse throws ParseException if the
					// text does not fit.
					orderDate = orderDate.substring(5);
					SimpleDateFormat sDateFormat = new SimpleDateFormat(
							CH_YEAR_MONTH_DAY);
					Date date = sDateFormat.parse(orderDate);
					sDateFormat = new SimpleDateFormat(YEAR_MONTH_DAY);
					orderDate = sDateFormat.format(date);
				} else if (BILLING_ADDRESS.equalsIgnoreCase(parser.getName())) {
					billingAddress = parser.nextText();
				} else if (SHIPPING_ADDRESS.equalsIgnoreCase(parser.getName())) {
					shippingAddress = parser.nextText();
				} else if (SHIPPING_METHOD.equalsIgnoreCase(parser.getName())) {
					shippingMethod = parser.nextText();
				} else if (PAYMENT_METHOD.equalsIgnoreCase(parser.getName())) {
					// Both values come from attributes; a missing attribute yields null.
					paymentMethod = parser.getAttributeValue(null, TYPE);
					paymentTitle = parser.getAttributeValue(null, TITLE);
				} else if (ORDERED_ITEMS.equalsIgnoreCase(parser.getName())) {
					isOrderedItems = true;
				} else if (TOTALS.equalsIgnoreCase(parser.getName())) {
					isTotals = true;
				} else if (isOrderedItems) {
					if (ITEM.equalsIgnoreCase(parser.getName())) {
						// The product id comes from the item's product_id attribute, not from a
						// child tag.
						productID = parser
								.getAttributeValue(null, PRODUCE_ID);
					} else if (NAME.equalsIgnoreCase(parser.getName())) {
						name = parser.nextText();
					} else if (OPTION.equalsIgnoreCase(parser.getName())) {
						// The label attribute picks the target; an option with another label is
						// skipped, and one with no label makes equals throw.
						String label = parser.getAttributeValue(null, LABEL);
						if (label.equals(COLOR) || label.equals(E_COLOR)) {
							color = parser.nextText();
						} else if (label.equals(SIZE) || label.equals(E_SIZE)) {
							size = parser.nextText();
						}
					} else if (ENTITY_TYPE.equalsIgnoreCase(parser.getName())) {
						entityType = parser.nextText();
					} else if (DESCRIPTION.equalsIgnoreCase(parser.getName())) {
						description = parser.nextText();
					} else if (SKU.equalsIgnoreCase(parser.getName())) {
						sku = parser.nextText();
					} else if (PRICE.equalsIgnoreCase(parser.getName())) {
						// The price and qty tags only open flags; their child tags carry the
						// numbers.
						isPrice = true;
					} else if (QTY.equalsIgnoreCase(parser.getName())) {
						isQty = true;
					} else if (isPrice) {
						if (EXCLUDING_TAX.equalsIgnoreCase(parser.getName())) {
							String temp = parser
									.getAttributeValue(null, VALUE);
							// For value "AB1,299.00", substring(2) leaves "1,299.00" and dropping
							// the commas gives 1299.0.
							temp = temp.substring(2).replaceAll(",", "");
							price = Double.parseDouble(temp);
						}
					} else if (isQty) {
						if (VALUE.equalsIgnoreCase(parser.getName())) {
							num = Integer.parseInt(parser.nextText());
						}
					}
				} else if (isTotals) {
					// Totals texts get the same treatment as item prices: first two characters
					// dropped, commas removed, then parsed as a double.
					if (SUBTOTAL.equalsIgnoreCase(parser.getName())) {
						String temp = parser.nextText().substring(2)
								.replaceAll(",", "");
						subTotalPrice = Double.parseDouble(temp);
					} else if (SHIPPING.equalsIgnoreCase(parser.getName())) {
						String temp = parser.nextText().substring(2)
								.replaceAll(",", "");
						shippingPrice = Double.parseDouble(temp);
					} else if (GRAND_TOTAL.equalsIgnoreCase(parser.getName())) {
						String temp = parser.nextText().substring(2)
								.replaceAll(",", "");
						totalPrice = Double.parseDouble(temp);
					}
				}
				break;

			case XmlPullParser.END_TAG:
				// End tags of elements read by nextText() are stepped over by next() below, so
				// only the ordered_items, price, qty and totals ends matter here.
				if (ORDERED_ITEMS.equalsIgnoreCase(parser.getName())) {
					isOrderedItems = false;
				} else if (isOrderedItems) {
					if (PRICE.equalsIgnoreCase(parser.getName())) {
						isPrice = false;
					} else if (QTY.equalsIgnoreCase(parser.getName())) {
						isQty = false;
					}
				} else if (TOTALS.equalsIgnoreCase(parser.getName())) {
					isTotals = false;
				}
				break;
			}
			// Advances to the next event, ending the loop at END_DOCUMENT.
			eventType = parser.next();
		}
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing DetailOrderInfo.
	 */
	public class MaterialFlowInfo {
		public String logisticCompany = "";
		public String logisticID = "";
	}
}
