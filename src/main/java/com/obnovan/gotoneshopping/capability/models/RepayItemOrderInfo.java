/*
 * Holds one line of an order being repaid in public fields that callers assign directly; loadData
 * ignores its input, and num starts null while the other strings start empty.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;

public class RepayItemOrderInfo implements IDataParser, Serializable {

    public String id = "";
    public String type = "";
    /** 商品名称  */
    public String productName = "";
    /** 图片  */
    public String url = "";
    /** 单价  */
    public String price = "";
    /** 颜色  */
    public String color = "";
    /** 尺寸  */
    public String size = "";
    /** 个数  */
    public String num;
    /** 小计  */
    public String subTotalPrice = "";

    @Override
    public void loadData(String data) throws Exception {

    }
}
