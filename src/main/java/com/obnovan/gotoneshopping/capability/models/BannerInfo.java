/*
 * Plain holder for a banner's identifier, name, type and two URL strings; loadData ignores its
 * input.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;

public class BannerInfo implements IDataParser, Serializable {

    public String id = "";
    public String url = "";
    public String type = "";
    public String name = "";
    public String wUrl = "";

    @Override
    public void loadData(String responseData) throws Exception {

    }
}
