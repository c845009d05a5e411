package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;

/**
 * ===================================
 * Tip:FJ物流单条轨迹, Gson parses it from FJLogisticDataInfo's trackInfoJson
 * ===================================
 */

public class FJLogisticDataItemInfo implements Serializable {
    /**
     * 轨迹时间
     */
    public String create_time;
    /**
     * 轨迹描述
     */
    public String status_desc;
}
