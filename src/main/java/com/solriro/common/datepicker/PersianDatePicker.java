/*
 * A three-wheel year/month/day date picker built from NumberPicker views and added in code to a
 * row inflated from a layout. The constructor reads the year range and the starting year, month
 * and day from XML attributes, then fills each wheel through the transform methods, which rebuild
 * its range and labels together. One change listener is shared by all three wheels; it re-bounds
 * the months and days through adjust and then reports the date. The year, month and day on the
 * wheels are fed into PersianCalendar to produce or accept a Date, and that Date's milliseconds
 * are what gets saved and restored with the view state.
 */
package com.solriro.common.datepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.solriro.common.ZenneliaCommonAppHelper;
import com.solriro.common.R;
import com.solriro.zennelia.common.utils.DateUtils;
import com.solriro.zennelia.common.utils.DensityUtil;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

public class PersianDatePicker extends LinearLayout {

    /**
     * Each wheel's value is the number itself, from 1 for month and day; labels only change what
     * is shown.
     */
    private NumberPicker yearNumberPicker;
    private NumberPicker monthNumberPicker;
    private NumberPicker dayNumberPicker;

    private TextView descriptionTextView;
    private boolean displayDescription;

    /**
     * Bounds of the year wheel; transformYear reads both, so it must run after either changes.
     */
    private int minYear;
    private int maxYear;
    /**
     * Width of the default year window, counted back from the current year (attribute default
     * 100).
     */
    private int yearRange;

    private OnDateChangedListener mListener;

    /**
     * Upper limit used by adjust when isControlMax is false; defaults to the moment the view was
     * built.
     */
    private DateTime dateTime;

    private LinearLayout llRoot;
    /**
     * When true, adjust always offers 12 months and the month's full day count, ignoring dateTime.
     */
    private boolean isControlMax;

    /**
     * Taken from the app helper; it sets the wheel order (day-month-year instead of
     * year-month-day) and drops the unit suffix from labels.
     */
    private boolean foreign = false;

    /**
     * Shared by all three wheels, so any scroll re-bounds months and days from the current year
     * and month before notifying.
     */
    @SuppressLint("NewApi")
    NumberPicker.OnValueChangeListener dateChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
            int year = yearNumberPicker.getValue();
            int month = monthNumberPicker.getValue();
            // Day count of the chosen month; adjust uses it again, and below it clamps a day value
            // past the month's end.
            int day = DateUtils.getDaysByYearMonth(year, month);

            adjust(year, month, day);

            // The day is clamped and the callback fires only when a listener is set; with no
            // listener, adjust alone bounds the wheels.
            if (mListener != null) {
                if (day < dayNumberPicker.getValue()) {
                    dayNumberPicker.setValue(day);
                }

                if (day < dayNumberPicker.getValue()) {
                    dayNumberPicker.setValue(day);
                }

                mListener.onDateChanged(yearNumberPicker.getValue(), monthNumberPicker.getValue(), dayNumberPicker.getValue());
            }
        }
    };

    private String timezone;

    public PersianDatePicker(final Context context) {
        this(context, null);
    }

    public PersianDatePicker(final Context context, final AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @SuppressLint("NewApi")
    public PersianDatePicker(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // The layout is inflated into this view, so llRoot is a child of the picker.
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        dateTime = new DateTime();

        foreign = ZenneliaCommonAppHelper.isForeign();

        final View view = mInflater.inflate(R.layout.duokecommon_sl_persian_date_picker, this);

        llRoot = view.findViewById(R.id.llRoot);

        // The wheels start with no wrap, so setValue clamps to the range instead of wrapping
        // around, and focus is blocked so the text fields inside cannot be edited.
        dayNumberPicker = new NumberPicker(context);
        dayNumberPicker.setWrapSelectorWheel(false);
        dayNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        monthNumberPicker = new NumberPicker(context);
        monthNumberPicker.setWrapSelectorWheel(false);
        monthNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        yearNumberPicker = new NumberPicker(context);
        yearNumberPicker.setWrapSelectorWheel(false);
        yearNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // The first wheel added gets no margin, and each later one gets a 5dp left margin.
        if (foreign){
            LayoutParams dayLP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dayNumberPicker.setLayoutParams(dayLP);
            llRoot.addView(dayNumberPicker);

            LinearLayout.LayoutParams monthLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            monthLP.setMargins(DensityUtil.dip2px(context, 5), 0, 0, 0);
            monthNumberPicker.setLayoutParams(monthLP);
            llRoot.addView(monthNumberPicker);

            LinearLayout.LayoutParams yearLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            yearLP.setMargins(DensityUtil.dip2px(context, 5), 0, 0, 0);
            yearNumberPicker.setLayoutParams(yearLP);
            llRoot.addView(yearNumberPicker);
        }else {
            LayoutParams yearLP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            yearNumberPicker.setLayoutParams(yearLP);
            llRoot.addView(yearNumberPicker);

            LinearLayout.LayoutParams monthLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            monthLP.setMargins(DensityUtil.dip2px(context, 5), 0, 0, 0);
            monthNumberPicker.setLayoutParams(monthLP);
            llRoot.addView(monthNumberPicker);

            LinearLayout.LayoutParams dayLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dayLP.setMargins(DensityUtil.dip2px(context, 5), 0, 0, 0);
            dayNumberPicker.setLayoutParams(dayLP);
            llRoot.addView(dayNumberPicker);
        }

        descriptionTextView = (TextView) view.findViewById(R.id.descriptionTextView);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.PersianDatePicker, 0, 0);

        yearRange = typedArray.getInteger(R.styleable.PersianDatePicker_yearRange, 100);
        // For example, with the current year 2024 and the default range 100, the wheel spans
        // 1924..2024.
        minYear = getMaxYear() - yearRange;
        maxYear = getMaxYear();

        transformYear();

        transformMonth(12);

        // A year outside the window, such as 1900 with a window of 1924..2024, is replaced by the
        // last year.
        int selectedYear = typedArray.getInt(R.styleable.PersianDatePicker_selectedYear, getMaxYear());
        if (selectedYear > maxYear || selectedYear < minYear) {
            yearNumberPicker.setValue(maxYear);
        } else {
            yearNumberPicker.setValue(selectedYear);
        }

        yearNumberPicker.setOnValueChangedListener(dateChangeListener);

        boolean displayMonthNames = typedArray.getBoolean(
                R.styleable.PersianDatePicker_displayMonthNames, false);
        monthNumberPicker.setMinValue(1);
        monthNumberPicker.setMaxValue(12);
        if (displayMonthNames) {
            // The names replace the numeric labels set by transformMonth(12); the range stays
            // 1..12.
            monthNumberPicker.setDisplayedValues(PersianCalendarConstants.persianMonthNames);
        }

        // getCurrentMonth is zero-based, so March gives 2 and the default becomes 3.
        int selectedMonth = typedArray.getInteger(R.styleable.PersianDatePicker_selectedMonth,
                getCurrentMonth() + 1);
        // A month outside 1..12 falls back to the current month.
        if (selectedMonth < 1 || selectedMonth > 12) {
            selectedMonth = getCurrentMonth() + 1;
        }

        monthNumberPicker.setValue(selectedMonth);
        monthNumberPicker.setOnValueChangedListener(dateChangeListener);

        // The day count uses the attribute year even when the wheel was moved to maxYear above.
        int maxDaysByYearMonth = DateUtils.getDaysByYearMonth(selectedYear, selectedMonth);
        transformDay(maxDaysByYearMonth);
        int selectedDay = typedArray.getInteger(R.styleable.PersianDatePicker_selectedDay, 1);
        // A day past the month's end is set to the last day; a day below 1 goes to setValue, which
        // clamps it to 1.
        if (selectedDay > maxDaysByYearMonth) {
            dayNumberPicker.setValue(maxDaysByYearMonth);
        } else {
            dayNumberPicker.setValue(selectedDay);
        }

        dayNumberPicker.setOnValueChangedListener(dateChangeListener);

        displayDescription = typedArray.getBoolean(R.styleable.PersianDatePicker_displayDescription, false);
        // The description is filled once here from the wheels; later wheel changes do not update
        // it.
        if (displayDescription) {
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(getDisplayPersianDate().getPersianLongDate());
        }

        transformDay(DateUtils.getDaysByYearMonth(selectedYear, selectedMonth));

        // The TypedArray must be recycled after the last attribute read.
        typedArray.recycle();
    }

    /**
     * The third parameter is not read; the day count is worked out again from year and month.
     */
    private void adjust(int year, int month, int maxDayByYearMonth) {

        if (isControlMax) {
            transformMonth(12);

            int maxDay = DateUtils.getDaysByYearMonth(year, month);
            transformDay(maxDay);

            return;
        }

        // In the cap year, months stop at the cap month. For example, with a cap of 2024-05-20 and
        // the picked year 2024, the months are 1..5; for month 5 the days are 1..20, and for month
        // 3 they are the full count for March.
        if (dateTime.getYear() == year) {
            transformMonth(dateTime.getMonthOfYear());
            if (dateTime.getMonthOfYear() <= month) {
                transformDay(dateTime.getDayOfMonth());
            } else {
                int maxDay = DateUtils.getDaysByYearMonth(year, month);
                transformDay(maxDay);
            }
        } else {
            transformMonth(12);

            int maxDay = DateUtils.getDaysByYearMonth(year, month);
            transformDay(maxDay);
        }
    }

    /**
     * Returns 0..11, the zero-based month of the default Calendar.
     */
    public int getCurrentMonth() {
        final Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MONTH);
    }

    @SuppressLint("NewApi")
    public Date getDisplayDate() {
        final PersianCalendar persianCalendar = new PersianCalendar();
        persianCalendar.setPersianDate(yearNumberPicker.getValue(),
                monthNumberPicker.getValue(), dayNumberPicker.getValue());
        return persianCalendar.getTime();
    }

    @SuppressLint("NewApi")
    public PersianCalendar getDisplayPersianDate() {
        final PersianCalendar persianCalendar = new PersianCalendar();
        persianCalendar.setPersianDate(yearNumberPicker.getValue(), monthNumberPicker.getValue(), dayNumberPicker.getValue());
        return persianCalendar;
    }

    /**
     * The current year from the default-locale Calendar; it is used as the top of the default year
     * window.
     */
    public int getMaxYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        if (state instanceof SavedState) {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            setDisplayDate(new Date(ss.datetime));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.datetime = getDisplayDate().getTime();
        return savedState;
    }

    public void setControlMax(boolean controlMax) {
        this.isControlMax = controlMax;
    }

    /**
     * This sets the cap read by adjust; the wheels are re-bounded only on the next adjust call.
     */
    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public void setDayPickerVisible(boolean visible) {
        if (visible){
            dayNumberPicker.setVisibility(VISIBLE);
        }else {
            // GONE also frees the day wheel's space in the row, not just hides it.
            dayNumberPicker.setVisibility(GONE);
        }
    }

    public void setDisplayDate(final Date dateTime) {
        setDisplayPersianDate(new PersianCalendar(dateTime.getTime()));
    }

    @SuppressLint("NewApi")
    public void setDisplayPersianDate(final PersianCalendar persianCalendar) {
        final int year = persianCalendar.getPersianYear();
        final int month = persianCalendar.getPersianMonth();
        // The calendar's fields are a real date, so the day fits its month and is shown as it is.
        int day = persianCalendar.getPersianDay();

        // The day is set before the year window is rebuilt and set again at the end.
        dayNumberPicker.setValue(day);

        minYear = year - 10;
        maxYear = year + 10;

        transformYear();

        monthNumberPicker.setValue(month);
        dayNumberPicker.setValue(day);
    }

    /**
     * The new bound takes effect right away; minYear must not exceed maxYear, or transformYear's
     * label array would get a negative size.
     */
    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
        transformYear();
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
        transformYear();
    }

    public void setOnDateChangedListener(final OnDateChangedListener listener) {
        this.mListener = listener;
    }

    @SuppressLint("NewApi")
    public void setSelectDate(int year, int month, int day) {
        yearNumberPicker.setValue(year);
        monthNumberPicker.setValue(month);
        // adjust first re-bounds months and days for the new year and month. If the day cannot be
        // set, the day falls back to 1.
        adjust(year, month, day);

        try {
            dayNumberPicker.setValue(day);
        }catch (Exception ex){
            dayNumberPicker.setValue(1);
        }
    }

    @SuppressLint("NewApi")
    public void transformDay(int days) {
        String[] sArrayDay = new String[days];
        for (int i = 0; i < days; i++) {
            sArrayDay[i] = String.format("%s%s", i + 1, foreign ? "" : getResources().getString(R.string.time_chs_day));
        }
        // The old labels are cleared first so the range change is never checked against a label
        // array of a different length; the new labels are set only once min and max match their
        // length.
        dayNumberPicker.setDisplayedValues(null);
        dayNumberPicker.setMinValue(1);
        dayNumberPicker.setMaxValue(days);
        dayNumberPicker.setDisplayedValues(sArrayDay);
    }

    @SuppressLint("NewApi")
    private void transformMonth(int months) {
        String[] sArrayMonth = new String[months];
        for (int i = 0; i < months; i++) {
            sArrayMonth[i] = String.format("%s%s", i + 1, foreign ? "" : getResources().getString(R.string.month));
        }
        monthNumberPicker.setDisplayedValues(null);
        monthNumberPicker.setMinValue(1);
        monthNumberPicker.setMaxValue(months);
        monthNumberPicker.setDisplayedValues(sArrayMonth);
    }

    @SuppressLint("NewApi")
    private void transformYear() {
        // One label per year, inclusive: 1924..2024 gives 101 entries, filled from index 0 upward.
        String[] sArrayYear = new String[(maxYear - minYear) + 1];
        for (int i = 0; minYear + i < maxYear + 1; i++) {
            sArrayYear[i] = String.format("%s%s", minYear + i, foreign ? "" : getResources().getString(R.string.year));
        }

        yearNumberPicker.setDisplayedValues(null);
        yearNumberPicker.setMinValue(minYear);
        yearNumberPicker.setMaxValue(maxYear);
        yearNumberPicker.setDisplayedValues(sArrayYear);
    }

    @SuppressLint("NewApi")
    private void setNumberPickerDividerColor(NumberPicker number_picker) {
        final Field[] numberPickerFields = NumberPicker.class.getDeclaredFields();
        for (Field field : numberPickerFields) {
            if (field.getName().equals("mSelectionDivider")) {
                field.setAccessible(true);
                try {
                    field.set(number_picker, new ColorDrawable(getResources().getColor(R.color.red)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                break;
            }
        }
    }

    /**
     * Called with the wheel values, the month and day counted from 1.
     */
    public interface OnDateChangedListener {
        void onDateChanged(final int year, final int month, final int day);
    }

    /**
     * Adds the displayed date in milliseconds to the base view state; the write and read order of
     * the long must match.
     */
    public static class SavedState extends BaseSavedState {
        long datetime;

        /**
         * Used by CREATOR, it reads the parent state and then the date.
         */
        private SavedState(final Parcel in) {
            super(in);
            datetime = in.readLong();
        }

        public SavedState(final Parcelable state) {
            super(state);
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            out.writeLong(datetime);
        }

        /**
         * Rebuilds SavedState from a Parcel when Android restores the view hierarchy.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(final Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
