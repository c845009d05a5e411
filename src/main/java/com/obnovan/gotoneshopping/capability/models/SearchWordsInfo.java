/*
 * Gson model for a JSON response whose message object holds app settings and a keywords list.
 * Field names such as base_url and easemob_app_key must match the JSON keys, because Gson maps
 * values by field name.
 */
package com.obnovan.gotoneshopping.capability.models;

import com.google.gson.Gson;

import java.util.List;

public class SearchWordsInfo {

    public MessageBean message;

    /**
     * Each objectFromData builds a new Gson and maps the string onto its own class.
     */
    public static SearchWordsInfo objectFromData(String str) {

        return new Gson().fromJson(str, SearchWordsInfo.class);
    }

    public static class MessageBean {
        public String text;
        public String base_url;
        public String version;
        public String url;
        public String base_code;
        public String easemob_app_key;
        public String oldest_version;
        public String release_note;

        public KeywordsBean keywords;
        public String status;

        public static MessageBean objectFromData(String str) {

            return new Gson().fromJson(str, MessageBean.class);
        }

        public static class KeywordsBean {
            public List<String> value;

            public static KeywordsBean objectFromData(String str) {

                return new Gson().fromJson(str, KeywordsBean.class);
            }
        }
    }
}
