/*
 * Holds one voucher; VouchersInfo.loadData fills each field with the trimmed text of its tag.
 */
package com.obnovan.gotoneshopping.capability.models;

public class VoucherInfo {
    public String entityId="";//": "25",
    public String code="";//": "M2733-930687319-11-150811",
    public String name="";//": "FIXED £10 OFF 980",
    public String description="";//": "Easy like Sunday morning",
    public String label="";//": "",
    public String from="";//": "2015-08-04",
    public String to="";//": "2015-09-30",
    public String action="";//": "cart_fixed",
    public String amount="";//": "£10",
    public String expired="";//": "No",
    public String allUsed="";//": "Yes",
    public String categoryId="";//": "94",
    public String categoryIcon="";
    /**
     * categoryName and canApply have no initial value and stay null when their tags are absent;
     * the other strings start empty.
     */
    public String categoryName;//": "",
    public String productId="";//": "319",
    public String productIcon="";//": "",
    public String merchantId="";//": "27",
    public String merchantIcon="";//": "",
    public String canApply;//": "N",
    /**
     * Set to true only when the trimmed text is exactly 1, otherwise false.
     */
    public boolean linkToHomepage;//":"",
    public String disabled="";//": "true"

}
