/*
 * Formats a Date as a Chinese month and day, a weekday name or a 24-hour time, and returns an
 * empty string for null.
 */
package com.bw.uefa.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示
 */
public class DateUtils {

    private static final String[] WEEK_DAYS_CN = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 如：3月12日
     */
    public static String getChineseDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
    }

    /**
     * 如：星期三
     */
    public static String getWeekOfDateCN(Date date) {
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the array:
        // Wednesday is 4, which gives index 3 and 星期三.
        return WEEK_DAYS_CN[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 如：20:45
     */
    public static String getShortTime(Date date) {
        // HH gives a 24-hour clock, e.g. 8:45 pm prints as 20:45.
        return date == null ? "" : new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }
}
