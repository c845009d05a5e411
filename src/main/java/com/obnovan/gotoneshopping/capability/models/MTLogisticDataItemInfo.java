package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;

/**
 * ===================================
 * Tip:MT物流单条轨迹, filled by MTLogisticInfo from each tracking event
 * ===================================
 */

public class MTLogisticDataItemInfo implements Serializable {
    /**
     * 轨迹时间
     */
    public String create_time;
    /**
     * 轨迹描述: "place,details", or just details when place is blank
     */
    public String status_desc;
}
