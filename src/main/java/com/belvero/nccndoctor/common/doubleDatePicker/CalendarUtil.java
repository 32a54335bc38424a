/*
 * Computes the whole-day difference between two yyyy-MM-dd strings and returns it as a string,
 * falling back to "0" when either date can't be parsed.
 */
package com.belvero.nccndoctor.common.doubleDatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 日期计算
 */
public class CalendarUtil {

    /**
     * 两个 "yyyy-MM-dd" 日期相差的天数（endDate - startDate），格式不对返回"0"
     */
    public static String getTwoDay(String endDate, String startDate) {
        // A new formatter is made on each call because SimpleDateFormat instances are not safe to
        // share across threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date end = format.parse(endDate);
            Date start = format.parse(startDate);
            // 按天四舍五入，避开夏令时的一小时误差
            long days = Math.round((end.getTime() - start.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
            return String.valueOf(days);
        } catch (ParseException | NullPointerException e) {
            return "0";
        }
    }
}
