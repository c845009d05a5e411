/*
 * Holds one order line as strings, including price, quantity, sku, image and option text. option
 * starts empty and every other field starts null.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;

public class OrderItemInfo implements Serializable
{
    public String subTital;
    public String singlePrice;
    public String name;
    public String entityType;
    public String qty;
    public String sku;
    public String image;

    public String option = "";
    public String productId;


    public String optionForCorrectImage;
    public String optionFirst;
    public String optionSecond;

    public String description;

}
