/*
 * Converts between Date and fixed-pattern strings, using a new SimpleDateFormat per call in the
 * China locale and the device's default time zone.
 */
package com.belvero.nccndoctor.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期字符串转换
 */
public class DateUtil {

    /**
     * "yyyy-MM-dd HH:mm:ss" 转 Date，格式不对返回null
     */
    public static Date dateStr15(String str) {
        if (str == null) {
            return null;
        }
        try {
            // A fresh formatter per call because SimpleDateFormat is not thread-safe. parse also
            // accepts trailing text after a valid prefix.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Date 转 "yyyy-MM-dd HH:mm"
     */
    public static String dateStr2(Date date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * Date 转 "yyyy-MM-dd"
     */
    public static String dateStr7(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    private static String format(Date date, String pattern) {
        // A null date yields an empty string, not null.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
