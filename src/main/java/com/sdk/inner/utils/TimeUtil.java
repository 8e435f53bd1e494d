/*
 * Gives the current time as Unix seconds, either as a number or as a string. It also gives
 * formatted text in the fixed GMT+8 zone at day, hour, minute or second precision, and turns a
 * seconds timestamp into text. Each method reads the clock by itself, and no state is shared
 * between them.
 */
package com.sdk.inner.utils;

import android.text.format.Time;

import com.sdk.inner.log.LogUtil;

import java.text.SimpleDateFormat;

/**
 * Time Util
 */
public class TimeUtil {

    /**
     * 获取当前系统时间（秒）
     */
    public static long unixTime() {
        // Fixed fallback, returned only if reading the clock throws.
        long currentTime = 19970701L;
        try {
            currentTime = System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("TimeUtil unixTime, " + e.getMessage());
        }
        return currentTime;
    }

    public static String unixTimeString() {
        String currentTime = "19970701";
        try {
            currentTime = String.valueOf(System.currentTimeMillis()/1000);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("TimeUtil unixTime, " + e.getMessage());
        }
        return currentTime;
    }

    /**
     * 获取当前格式化的时间（终端格式）
     */
    public static String now() {
        // The zone is fixed, so the output ignores the device's own time zone. Dashes separate
        // every field, so the result has no spaces or colons.
        Time time = new Time("GMT+8");
        time.setToNow();
        return time.format("%Y-%m-%d-%H-%M-%S");
    }

    public static String nowYYDDMM() {
        Time time = new Time("GMT+8");
        time.setToNow();
        return time.format("%Y-%m-%d %H:%M:%S");
    }

    public static String nowMinute() {
        Time time = new Time("GMT+8");
        time.setToNow();
        return time.format("%Y-%m-%d-%H-%M");
    }

    public static String nowHour() {
        Time time = new Time("GMT+8");
        time.setToNow();
        return time.format("%Y-%m-%d-%H");
    }

    public static String nowDay() {
        Time time = new Time("GMT+8");
        time.setToNow();
        return time.format("%Y-%m-%d");
    }

    //时间转换
    public static String dateChange( int timeStamp ) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The cast to long comes before the multiply so that large seconds values such as
        // 2,000,000,000 times 1000 do not overflow int. This pattern uses the default time zone of
        // SimpleDateFormat, unlike the GMT+8 methods above.
        return format.format((long) timeStamp * 1000);
    }
}
