package com.obnovan.gotoneshopping.helper;

import java.util.regex.Pattern;

/**
 * 正则校验工具
 */
public class RegexUtils {

    /**
     * 简单手机号: 1开头的11位数字
     */
    private static final String REGEX_MOBILE_SIMPLE = "^1\\d{10}$";

    private RegexUtils() {
    }

    /**
     * True for an 11-digit number starting with 1, e.g. "13800138000". Null, blanks and any
     * other character fail.
     */
    public static boolean isMobileSimple(CharSequence input) {
        return input != null && Pattern.matches(REGEX_MOBILE_SIMPLE, input);
    }
}
