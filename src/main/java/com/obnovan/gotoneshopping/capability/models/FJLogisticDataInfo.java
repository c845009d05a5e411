/*
 * Holds one logistics response decoded by Gson: a bill number, a message, and the tracking entries
 * kept as raw JSON text, which FJLogisticInfo decodes in a second step.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;
import java.util.List;

/**
 * ===================================
 * Tip:FJ物流详情信息
 * ===================================
 */

public class FJLogisticDataInfo implements Serializable {

    /**
     * 物流单号
     */
    private String billNo;
    private String commonMessage;

    /**
     * Gson fills this field by its name with the entries' JSON string; the string stays undecoded
     * here.
     */
    private String trackInfoJson;
    private List<FJLogisticDataItemInfo> FJList;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getCommonMessage() {
        return commonMessage;
    }

    public void setCommonMessage(String commonMessage) {
        this.commonMessage = commonMessage;
    }

    public String getTrackInfoJson() {
        return trackInfoJson;
    }

    public void setTrackInfoJson(String trackInfoJson) {
        this.trackInfoJson = trackInfoJson;
    }


}
