/*
 * Holds one confirmed-order line with product, price, quantity and merchant fields, each starting
 * empty or zero.
 */
package com.obnovan.gotoneshopping.capability.models;

public class ConfirmedOrderInfo implements IDataParser {

    public String itemID = "";
    public String type = "";
    public String productID = "";
    public String productName = "";
    public String url = "";
    /**
     * Prices and totals are doubles, so decimal amounts are stored in binary floating point.
     */
    public double price = 0d;
    public String color = "";
    public String size = "";
    public double subTotalPrice = 0d;
    public int num = 0;
    public String storeID = "";
    public String storeName = "";
    public double postage = 0d;
    public double specialPrice = 0d;
    public double subTotalSpecialPrice = 0d;
    public String delivery = "";
    public String merchantLogo = "";
    public String merchantCountry = "";
    public double merchantGrandTotalPrice = 0d;
    public double merchantTotalPrice = 0d;
    public String countryFlag = "";
    public String pointsRequire = "";
    public String stockLocation = "";

    /**
     * loadData ignores its input, so values arrive only by direct assignment to the public fields.
     */
    @Override
    public void loadData(String responseData) throws Exception {

    }
}
