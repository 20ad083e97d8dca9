package com.youzan.cashier.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String format(String millis, String pattern) {
        try {
            return format(Long.parseLong(millis), pattern);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    public static String formatTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeString() {
        return format(System.currentTimeMillis(), "yyyyMMddHHmmss");
    }

    public static long getDayBegin(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getDayEnd(long millis) {
        return getDayBegin(millis) + DAY_MILLIS - 1;
    }

    public static long getTodayStart() {
        return getDayBegin(System.currentTimeMillis());
    }

    public static long getTodayEnd() {
        return getDayEnd(System.currentTimeMillis());
    }

    public static long getDaysAgo(int days) {
        return getTodayStart() - days * DAY_MILLIS;
    }

    /** the time, in millis, {@code years} years before now (the start of a member's points history) */
    public static long getTimeBefore(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -years);
        return calendar.getTimeInMillis();
    }

    public static boolean isFutureDate(Date date) {
        return date.getTime() > System.currentTimeMillis();
    }

    public static long parseToMillis(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
