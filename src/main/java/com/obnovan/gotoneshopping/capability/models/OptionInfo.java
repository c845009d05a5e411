package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Options nest: each ItemInfo holds its own optionInfoList, so options form a tree of any depth.
 * Both classes keep serialVersionUID at 1.
 */
public class OptionInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String image;
    public boolean inStock;
    public boolean isRequired = false;
    public String type = "";
    public String label = "";
    public String code;
    /**
     * price is boxed and may be null, unlike originalPrice, which defaults to 0.0.
     */
    public Double price;

    public List<ItemInfo> itemList = new ArrayList<>();
    public double originalPrice;

    public static class ItemInfo implements Serializable
    {
        private static final long serialVersionUID = 1L;

        public String value = "";
        public String label = "";
        public String code = "";
        public boolean inStock;
        public String image = "";
        public double price;
        public double originalPrice;
        public List<OptionInfo> optionInfoList = new ArrayList<>();
        /**
         * The option whose items go with this one, as CommodityChoseDetailActivity reads it (a
         * color's sizes). The product parse does not set it, so it stays null.
         */
        public OptionInfo relationInfo;
    }
}
