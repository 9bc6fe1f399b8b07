package com.solriro.common.datepicker;

import java.util.GregorianCalendar;

/**
 * The date behind PersianDatePicker's year, month (from 1) and day wheels. The wheels are sized
 * with Gregorian years and month lengths, so the picker's "persian" fields are the Gregorian
 * year, month and day of this calendar.
 */
public class PersianCalendar extends GregorianCalendar {

    public PersianCalendar() {
    }

    public PersianCalendar(long millis) {
        setTimeInMillis(millis);
    }

    public void setPersianDate(int year, int month, int day) {
        set(year, month - 1, day);
    }

    public int getPersianYear() {
        return get(YEAR);
    }

    public int getPersianMonth() {
        return get(MONTH) + 1;
    }

    public int getPersianDay() {
        return get(DAY_OF_MONTH);
    }

    /** The date as year-month-day, e.g. "2024-05-03". */
    public String getPersianLongDate() {
        return String.format(java.util.Locale.ROOT, "%04d-%02d-%02d", getPersianYear(), getPersianMonth(), getPersianDay());
    }
}
