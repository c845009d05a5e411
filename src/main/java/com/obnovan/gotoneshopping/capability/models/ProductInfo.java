/*
 * Serializable product model that is filled through its constructors or by assigning its public
 * fields. Its loadData does nothing, so no parsing happens in this class. Its message fields
 * describe a buy or refund message built around the product.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;

/**
 * Class containing presentable product data
 */
public class ProductInfo implements IDataParser, Serializable {

	/**
	 * Fixed so that serialized instances stay readable while the field layout remains compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Parameter names differ from the fields: pID goes to productID, merchantID to storeID, pURL
	 * to url and description to shortDescription. The message fields start as an empty title, BUY
	 * and an empty price, while merchantDescription, rewardPointsRequired, stockLocation, link,
	 * the easemob fields and merchantBanner stay null.
	 */
	public ProductInfo(String pID, String pName, String pURL, double price,
			double specialPrice, String size, String storeName,
			String merchantID, String merchantLogo, String countryLogo,
			String description, String country, String promotionIcon, String holiday, String promotion, String baitiao) {
		this.storeName = storeName;
		this.price = price;
		this.specialPrice = specialPrice;
		this.productID = pID;
		this.productName = pName;
		this.storeID = merchantID;
		this.url = pURL;
		this.size = size;
		this.merchantLogo = merchantLogo;
		this.countryLogo = countryLogo;
		this.shortDescription = description;
		this.country = country;
        this.promotionIcon = promotionIcon;
        this.holiday = holiday;
        this.promotion = promotion;
        this.baitiao = baitiao;
        messageTitle = "";
        messageType = MessageType.BUY;
        messageFormatedPrice = "";
	}
	
	/**
	 * Sets both prices to 0 and most strings to empty, but leaves country, shortDescription,
	 * stockLocation, link, merchantEasemobUsername, easemobOrderID and merchantBanner null.
	 */
	public ProductInfo() {
		price = 0;
        specialPrice = 0;
        merchantDescription = "";
        storeName = "";
        countryLogo = "";
        productID = "";
        productName = "";
        storeID = "";
        url = "";
        size = "";
        merchantLogo = "";
        rewardPointsRequired = "";
        promotionIcon = "";
        holiday = "";
        promotion = "";
        baitiao = "";
        messageTitle = "";
        messageType = MessageType.BUY;
        messageFormatedPrice = "";
	}

	@Override
	public void loadData(String data) throws Exception {
	}

    //refers to the country logo
	public String countryLogo;
    //refers to product thumbnail
	public String url;
    public String productName;
    public String productID;
    //refers to the price
	public double price;
	public double specialPrice;
	public String size;
    public String storeName;
	public String merchantDescription;
	public String merchantLogo;
	public String country;
	public String shortDescription;
    public String storeID;
    public String rewardPointsRequired;
    public String stockLocation;
    public String promotionIcon;

    public String messageTitle;
    /**
     * Both constructors start it at BUY.
     */
    public MessageType messageType;
    public String messageFormatedPrice;

    public String promotion;
    public String holiday;
    public String link;

    //baitiao info
    public String baitiao;

    //easemob info
    public String merchantEasemobUsername;
    public String easemobOrderID;

    //merchant banner url
    public String merchantBanner;

    public enum MessageType {
        BUY,
        REFUND
    }
}
