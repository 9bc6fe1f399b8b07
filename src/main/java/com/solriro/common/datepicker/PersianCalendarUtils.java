/*
 * Converts between Persian dates and Julian day numbers using 2820-year cycles, and tests leap
 * years on the same cycle.
 */
package com.solriro.common.datepicker;

public class PersianCalendarUtils {

    // floored modulo: value - divisor * floor(value / divisor)
    public static long ceil(double value, double divisor) {
        // Results stay in [0, divisor) even for negative values: -1 with divisor 2820 gives 2819.
        return (long) (value - divisor * Math.floor(value / divisor));
    }


    public static boolean isPersianLeapYear(int year) {
        return ceil((ceil(year - 474L, 2820.0) + 474L + 38.0) * 682.0, 2816.0) < 682L;
    }

    // result packs (year << 16) | (zero-based month << 8) | day
    public static long julianToPersian(long ajd) {
        // Counts days since year 475 began; one 2820-year cycle spans 1029983 days.
        double depoch = ajd - persianToJulian(475L, 0, 1);
        long cyear = ceil(depoch, 1029983.0);
        // The last day of a cycle counts as cycle year 2820.
        long ycycle = cyear != 1029982L ? (long) Math.floor((cyear * 2816.0 + 1031337.0) / 1028522.0) : 2820L;
        long year = (long) Math.floor(depoch / 1029983.0) * 2820L + 474L + ycycle;
        long yday = ajd + 1L - persianToJulian(year, 0, 1);
        double days;
        double monthLength;
        // The first 186 days form six 31-day months; after that, subtracting 6 aligns the rest to
        // 30-day months.
        if (yday > 186L) {
            days = yday - 6L;
            monthLength = 30.0;
        } else {
            days = yday;
            monthLength = 31.0;
        }
        int month = (int) (Math.ceil(days / monthLength) - 1.0);
        return (int) (ajd - (persianToJulian(year, month, 1) - 1L)) | (year << 16 | month << 8);
    }


    public static long persianToJulian(long year, int month, int day) {
        double epbase = year - 474L;
        // Days before a zero-based month: month 7 gives 7*30+6 = 216 = 6*31+30.
        return (ceil(epbase, 2820.0) + 473L) * 365L + (long) Math.floor(((ceil(epbase, 2820.0) + 474L) * 682L - 110L) / 2816.0)
                + 1948320L + (long) Math.floor(epbase / 2820.0) * 1029983L + (month < 7 ? month * 31 : month * 30 + 6) + day;
    }
}
