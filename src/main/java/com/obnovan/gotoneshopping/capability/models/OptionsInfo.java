/*
 * Holds a product's option groups and their items, along with top and bottom text, a base image,
 * codes, a required flag and base prices. The lists start empty, the numbers at zero and the
 * strings null.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OptionsInfo implements IDataParser, Serializable
{
    private static final long serialVersionUID = 1L;

    public List<OptionInfo> optionList = new ArrayList<>();
    public List<OptionInfo.ItemInfo> itemInfoList = new ArrayList<>();

    public String topText;
    public String bottomText;
    public String baseImage;
    public String itemCode;
    public boolean isRequired;
    public String optionCode;

    public double basePrice;
    public double basePriceOriginal;

    @Override
    public void loadData(String result) throws Exception
    {
    }
}
