/*
 * Two string helpers: a test that is true for null or zero length, and a pass-through to
 * String.format.
 */
package com.baidu.mobads.action.d;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * Null or zero length.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }
}
