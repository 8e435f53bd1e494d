package com.sdk.inner.utils;

import java.util.regex.Pattern;

public class StringHelper {

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final Pattern SPACE = Pattern.compile("\\s");

    /**
     * Whether text holds a Chinese character (CJK unified ideographs).
     */
    public static boolean hasChinese(String text) {
        return CHINESE.matcher(text).find();
    }

    /**
     * Whether text holds any whitespace.
     */
    public static boolean hasSpace(String text) {
        return SPACE.matcher(text).find();
    }
}
