/*
 * Holds a payment-method list response decoded from JSON by Gson: a code, a message and a success
 * value, plus DataBean entries, each carrying id, description, method, active and sort_order.
 */
package com.obnovan.gotoneshopping.capability.models;

import com.google.gson.Gson;

import java.util.List;

public class PaymentListInfo {
    public int code;
    public String message;
    public int success;
    public List<DataBean> data;

    public static PaymentListInfo objectFromData(String str) {

        return new Gson().fromJson(str, PaymentListInfo.class);
    }

    public static class DataBean {
        public int id;
        //编码备注
        public String description;
        //支付类型
        public String method;
        //是否支持（1，被支持；0，不支持）
        public int active;

        public int sort_order;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }
    }
}
