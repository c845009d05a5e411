/*
 * Holds process-wide static timing records: maps from an integer key to a long value, a
 * request-time string and two builders for appended text. HashMap and StringBuilder are
 * unsynchronized, so writers on several threads need their own locking.
 */
package com.obnovan.gotoneshopping.helper;

import java.util.HashMap;
import java.util.Map;

public class TestHelper {
    public static Map<Integer,Long> beforeProductTimeMap=new HashMap<Integer,Long>();
    public static Map<Integer,Long> beforeBannerTimeMap=new HashMap<Integer,Long>();
    public static Map<Integer,Long> productTimeMap=new HashMap<Integer,Long>();
    public static Map<Integer,Long> bannerTimeMap=new HashMap<Integer,Long>();
    public static String xmlRequestTime="";
    public static StringBuilder productConsumeTime=new StringBuilder();
    public static StringBuilder bannerConsumeTime=new StringBuilder();
}
