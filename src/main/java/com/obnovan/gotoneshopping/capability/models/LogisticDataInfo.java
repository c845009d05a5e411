/*
 * One tracking event: a message and its date text; the no-argument constructor starts both as
 * empty strings rather than null.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;

/**
 * 物流信息
 */
public class LogisticDataInfo implements Serializable {
    public String message;
    public String date;

    public LogisticDataInfo(String message, String date) {
        this.message = message;
        this.date = date;
    }
    public LogisticDataInfo() {
this.message="";
        this.date="";
    }
}
