/*
 * Holds one shopping-cart line: prices, store and product identifiers, chosen options, stock and
 * selection state. Most fields default to empty strings, zero or false.
 */
package com.obnovan.gotoneshopping.capability.models;

/**
 * 购物车
 */
public class ShoppingInfo {
    public boolean isActive;
    public double price = 0;
    public double specialPrice = 0;//现价
    public double postagePrice = 0;
    public String merchantLogo = "";
    public String countryLogo = "";
    public String size = "";
    public String color = "";
    public String itemID = "";
    public String productID = "";
    public String productName = "";
    public String storeID = "";
    public String storeName = "";
    public String url = "";
    public boolean isSalable = false;
    public boolean isSelected = false;
    public double ratingSummary = 0;
    public int stockNum = 0;
    public boolean hasOptions = false;
    public int num = 0;
    public int stockQty;
    public String holiday = "";
    public String promotion = "";
    public String type;
    public String isDomestic;
    public String baitiao = "";

    /**
     * The constructor is package-private, so only classes in this package can create instances.
     */
    ShoppingInfo() {
    }
}
