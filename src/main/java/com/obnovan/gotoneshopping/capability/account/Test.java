/*
 * Gson model of a reply with a nested output block; objectFromData fills the public fields whose
 * names match the JSON keys.
 */
package com.obnovan.gotoneshopping.capability.account;

import com.google.gson.Gson;

/**
 * Gson 解析模型
 */
public class Test {

    public String inf_refmsgid;
    public String refmsg_time;
    /**
     * Fields typed Object take whatever Gson produces for that JSON value, such as null, a string
     * or a map.
     */
    public Object cainfo;
    public OutputBean output;
    public Object signtype;
    public int infcode;
    public String respond_time;
    public Object err_msg;
    public Object warn_msg;


    public static  Test objectFromData(String str) {

        Gson gson = new Gson();
        return gson.fromJson(str, Test.class);
    }

    /**
     * Static nested class so Gson can create it without an enclosing Test.
     */
    public static class OutputBean {
        /**
         * filename :
         * file_qury_no :
         * data_cnt : null
         * dld_endtime : null
         */

        public String filename;
        public String file_qury_no;
        public Object data_cnt;
        public Object dld_endtime;

        public static OutputBean objectFromData(String str) {

            Gson gson = new Gson();
            return gson.fromJson(str, OutputBean.class);
        }
    }

}
