package com.solriro.common.datepicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/**
 * Labels for the picker's month wheel, January to December in the default language.
 */
public class PersianCalendarConstants {

    public static final String[] persianMonthNames = Arrays.copyOf(new DateFormatSymbols().getMonths(), 12);
}
