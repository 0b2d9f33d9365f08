/*
 * Formats and parses dates with per-thread SimpleDateFormat instances in the English locale, and
 * gives the current time and today's local midnight in epoch milliseconds. Callers pass the get()
 * of one of the ThreadLocal fields as the DateFormat argument. A parse failure becomes null or -1
 * instead of an exception, and date2String turns null into an empty string, so the result of
 * string2Date can go straight into date2String without a check.
 */
package com.teldefen.diandao.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具；SimpleDateFormat 非线程安全，每个线程各用一份。
 */
public class TimeUtils {
    public static final ThreadLocal<SimpleDateFormat> EN_YYYY_MM_DD_HH_SDFS = format("yyyy-MM-dd HH:mm:ss");
    public static final ThreadLocal<SimpleDateFormat> EN_YYYY_MM_DD_SDF = format("yyyy-MM-dd");
    // 服务器时间，如 2024-05-20T14:30:00.000+0800
    public static final ThreadLocal<SimpleDateFormat> yyyy_MM_dd_T_HH_mm_ss_SSSZ = format("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    public static final ThreadLocal<SimpleDateFormat> EN_HH_mm = format("HH:mm");
    public static final ThreadLocal<SimpleDateFormat> EN_YYYY_MM_DD_HH_MM_SDF = format("yyyy-MM-dd HH:mm");

    /**
     * Each call makes a separate ThreadLocal, so every pattern field gets its own formatter on
     * every thread, built lazily on that thread's first get().
     */
    private static ThreadLocal<SimpleDateFormat> format(final String pattern) {
        return new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                // Locale.ENGLISH keeps month and day names fixed whatever the device locale is,
                // but the default time zone still applies.
                return new SimpleDateFormat(pattern, Locale.ENGLISH);
            }
        };
    }

    public static String getCurTimeString(DateFormat format) {
        return format.format(new Date());
    }

    /**
     * date 为 null（如解析失败）时返回 ""
     */
    public static String date2String(Date date, DateFormat format) {
        return date == null ? "" : format.format(date);
    }

    /**
     * 解析失败返回 null
     */
    public static Date string2Date(String time, DateFormat format) {
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 解析失败返回 -1
     */
    public static long string2Milliseconds(String time, DateFormat format) {
        try {
            // Example: "2024-05-20" with EN_YYYY_MM_DD_SDF gives local midnight of that day in
            // epoch ms, while "abc" gives -1.
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    public static long getCurTimeMills() {
        return System.currentTimeMillis();
    }

    /**
     * 今天零点（本地时区）的毫秒数
     */
    public static long getTodayZero() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY is used rather than HOUR, so an afternoon AM/PM field cannot leave the
        // result at noon. Calendar.getInstance() uses the default zone, so this is local midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
