/*
 * Returns today's date as yyyy-MM-dd text in the default locale and time zone, using a new
 * formatter on each call.
 */
package com.obnovan.gotoneshopping.helper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UMengHelper {
    public static String getCurrentDate(){
        // 获取当前日期
        Date date = new Date();
        // 定义时间格式
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }
}
