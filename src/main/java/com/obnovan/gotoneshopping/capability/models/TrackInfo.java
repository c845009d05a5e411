/*
 * Holds one shipment tracking record. loadData does nothing, so the fields keep their empty
 * defaults unless assigned directly.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;

public class TrackInfo implements IDataParser, Serializable {
    public String companyName="";
    public String trackID="";
    public String companyCode="";
    public String createdAt="";
    @Override
    public void loadData(String data) throws Exception {

    }
}
