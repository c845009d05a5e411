/*
 * Groups a store's order lines with total price, voucher, an activation flag and an account name;
 * loadData ignores its input, so callers fill fields and the list directly, and easemobUsername
 * starts null.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepayOrderInfo implements IDataParser, Serializable {

    /** 商店 ID  */
    public String storeID = "";
    /** 商店名称  */
    public String storeName = "";
    /** 商品总价  */
    public String totalPrice = "";
    /** 优惠券  */
    public String voucher = "";
    /** 是否激活  */
    public boolean isActive;
    /** 环信账号  */
    public String easemobUsername;

    public List<RepayItemOrderInfo> repayItemOrderInfoList = new ArrayList<RepayItemOrderInfo>();

    @Override
    public void loadData(String data) throws Exception {

    }
}
