/*
 * Formats times in the default locale and time zone, creating a new SimpleDateFormat on each call
 * so no formatter is shared between threads.
 */
package com.cydanix.zilib.util.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间文字：format为“yyyy-MM-dd HH:mm:ss”，getTimeString用于文件名
 */
public class DateUtils {

    public static String format(long time) {
        // time is milliseconds since the epoch, read in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 当前时间，如20190501_120000；withMillis为true时再加毫秒，如20190501_120000_123
     */
    public static String getTimeString(boolean withMillis) {
        String pattern = withMillis ? "yyyyMMdd_HHmmss_SSS" : "yyyyMMdd_HHmmss";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static String getCurrentTimeString(boolean withMillis) {
        return getTimeString(withMillis);
    }
}
