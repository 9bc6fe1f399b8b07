package com.solriro.zennelia.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for lists, filters and logs. Times are milliseconds unless a name says seconds;
 * days are written year-month-day ("yyyy-MM-dd"), or day/month/year for foreign shops.
 */
public class DateUtils {

    private static final String DAY = "yyyy-MM-dd";
    private static final String DAY_FOREIGN = "dd/MM/yyyy";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(Date date) {
        return formatDate(date, false);
    }

    /** "yyyy-MM-dd", with " HH:mm:ss" when withTime. */
    public static String formatDate(Date date, boolean withTime) {
        return format(withTime ? DAY + " HH:mm:ss" : DAY, date);
    }

    public static String formatDate(long millis) {
        return formatDate(new Date(millis), false);
    }

    public static String formatDataTime(long millis) {
        return formatDate(new Date(millis), true);
    }

    public static String formatDateTimeMonthMinutes(Long millis) {
        return millis == null ? "" : format("MM-dd HH:mm", new Date(millis));
    }

    public static String formatDataForeign(long millis) {
        return format(DAY_FOREIGN, new Date(millis));
    }

    /** Rewrites a "yyyy-MM-dd" day as "dd/MM/yyyy"; a day that does not parse is returned as it is. */
    public static String formatConversion(String day) {
        try {
            return format(DAY_FOREIGN, new SimpleDateFormat(DAY, Locale.getDefault()).parse(day));
        } catch (ParseException | NullPointerException e) {
            return day;
        }
    }

    public static String getTodayInterval(long millis, boolean foreign) {
        return getTodayInterval(millis, foreign, false);
    }

    /**
     * A time of today shows as "HH:mm", one of this year as month, day and time, an older one with
     * its year; fullDate always gives the whole date and time.
     */
    public static String getTodayInterval(long millis, boolean foreign, boolean fullDate) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Date date = then.getTime();
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        if (!fullDate && sameYear && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return format("HH:mm", date);
        }
        if (!fullDate && sameYear) {
            return format(foreign ? "dd/MM HH:mm" : "MM-dd HH:mm", date);
        }
        return format(foreign ? DAY_FOREIGN + " HH:mm" : DAY + " HH:mm", date);
    }

    /** Number of days of a month, month counted from 1. */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String getYear(Date date) {
        return format("yyyy", date);
    }

    public static String getMonth(Date date) {
        return format("MM", date);
    }

    public static String getDay(Date date) {
        return format("dd", date);
    }

    /** Whole days from start to end: negative when end lies before start. */
    public static long subtractDate(Date start, Date end) {
        return Math.round((getDayStartTimeSeconds(end.getTime()) - getDayStartTimeSeconds(start.getTime())) / (24 * 3600.0));
    }

    /** Seconds at the start (00:00) of the day holding millis. */
    public static long getDayStartTimeSeconds(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }
}
