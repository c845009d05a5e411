/*
 * Holds a shipment trace parsed from JSON with Gson, shaped as an object whose history field
 * contains a trace array of time and station strings. Each objectFromData builds a new Gson and
 * parses one level. Keys absent from the input leave their fields null.
 */
package com.obnovan.gotoneshopping.capability.models;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class NewLogisticInfo implements Serializable
{
    public HistoryBean history;

    public static NewLogisticInfo objectFromData(String str)
    {
        return new Gson().fromJson(str, NewLogisticInfo.class);
    }

    public static class HistoryBean implements Serializable
    {
        public List<TraceBean> trace;

        public static HistoryBean objectFromData(String str)
        {

            return new Gson().fromJson(str, HistoryBean.class);
        }

        public static class TraceBean implements Serializable
        {
            public String time;
            public String station;

            public static TraceBean objectFromData(String str)
            {

                return new Gson().fromJson(str, TraceBean.class);
            }
        }
    }
}
