/*
 * Lets the user pick a start day and an end day with one shared PersianDatePicker. Tapping the
 * start or end text sets currentSetting, which decides which field later picker changes write
 * into, both as formatted text and as startDate or endDate. setProperty seeds both dates from a
 * DateProperty, or from the view's creation time when there is none. The complete button checks
 * the order and the span of the dates, then hands a freshly built DateProperty to the listener.
 * updateShowType switches between the full range layout and the picker-only modes.
 */
package com.solriro.common.datepicker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solriro.common.ZenneliaCommonAppHelper;
import com.solriro.common.R;
import com.solriro.zennelia.common.utils.DateUtils;
import com.solriro.zennelia.common.utils.ToastUtils;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

public class DayRangePagerView extends BasePageView {

    private LinearLayout rangLayout;
    private TextView tvStartTime;
    private TextView tvEndTime;

    private View line1;
    private View line2;

    private Button btnComplete;

    private PersianDatePicker picker;

    private Date startDate;
    private Date endDate;

    private static final int STAR_TEXT_SETTING = 1;
    private static final int END_TEXT_SETTING = 2;


    private DateProperty property;
    private DatePickerDialog.OnDateChoiceListener listener;
    private DatePickerDialog.DateCallBack callBack;

    /**
     * Holds only STAR_TEXT_SETTING or END_TEXT_SETTING; initView starts it on the start field.
     */
    int currentSetting;//当前是设置开始时间还是设置结束时间

    /**
     * The view's creation moment serves as the default day and as the base for withDate, so every
     * picked date keeps this time of day.
     */
    DateTime time = new DateTime();

    private boolean initialEndTimeIsNull = true;//是否第一次点击结束时间：第一次点击时结束时间显示为开始时间；之后显示用户上次选中时间

    private boolean isLimit = true;

    private String exceedTip;//超出处理提示

    private Date maxDate;//最大可选日期

    private boolean hasSyncTime;//是否已经同步过时间字段了

    private int ShowType = DatePickerDialog.DEFAULT;

    private boolean timeIntervalEnable = true;//是否校验开始与结束日期的间隔（366天）

    public DayRangePagerView(@NonNull Context context) {
        this(context, null);
    }

    public DayRangePagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayRangePagerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Marks the end field as the one being edited, so later picker changes go to endDate. The
     * first text and line get the primary colours and the other pair goes grey. Callers pass line2
     * as the line1 argument, so the parameter names follow the highlighted side rather than the
     * layout.
     */
    private void endTextStatus(TextView editText, View line1, TextView startTime, View line2) {
        currentSetting = END_TEXT_SETTING;
        editText.setTextColor(ContextCompat.getColor(getContext(), R.color.date_primary_normal));
        line1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.date_primary_pressed));
        startTime.setTextColor(ContextCompat.getColor(getContext(), R.color.date_gray4A));
        line2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.date_gray4A));
    }

    @NonNull
    private DateTime getDateTime(Date date) {
        return new DateTime(date);
    }

    /**
     * Joda patterns zero-pad the day and month, unlike the int overload further down.
     */
    private String getString(DateTime dateTime) {
        if (ZenneliaCommonAppHelper.isForeign()) {
            return dateTime.toString("dd/MM/yyyy");
        }
        return dateTime.toString("yyyy-MM-dd");
    }

    /**
     * Needs a non-null property, which refreshTime checks first. The picker is not moved here,
     * because only the start date positions it during setup.
     */
    private void initEndTimeText(TextView endTime) {
        DateTime dateTime = getDateTime(property.getEndDate());
        if (dateTime.compareTo(new DateTime()) > 0) {// 晚于当前时间则取当前时间,否则取原值
            dateTime = new DateTime();
        }
        endTime.setText(getString(dateTime));
        endDate = dateTime.toDate();
    }

    private void initListener() {
        // Each picker change goes to the field chosen by currentSetting and is pushed into
        // property at once, if one is set.
        picker.setOnDateChangedListener(new PersianDatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(int year, int monthOfYear, int dayOfMonth) {
                String time = getString(year, monthOfYear, dayOfMonth);
                if (currentSetting == STAR_TEXT_SETTING) {
                    tvStartTime.setText(time);
                    startDate = DayRangePagerView.this.time.withDate(year, monthOfYear, dayOfMonth).toDate();
                    // On the same formatted day, this may point endDate at the new start object.
                    synchEndDate();
                } else if (currentSetting == END_TEXT_SETTING) {
                    tvEndTime.setText(time);
                    endDate = DayRangePagerView.this.time.withDate(year, monthOfYear, dayOfMonth).toDate();
                }
                syncDateProperty();
            }
        });

        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A repeat tap while the start is already being edited does nothing, so the picker
                // does not jump back.
                if (currentSetting != STAR_TEXT_SETTING) {
                    startTextStatus(tvStartTime, line1, tvEndTime, line2);
                    pickerSelect(getDateTime(startDate));
                }
            }
        });

        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endTextStatus(tvEndTime, line2, tvStartTime, line1);
                // On the first end click the text and endDate change to the start date. The picker
                // position does not move.
                if (initialEndTimeIsNull) {
                    tvEndTime.setText(getString(getDateTime(startDate)));
                    endDate = startDate;
                    // This is cleared once, so every later end tap moves the picker to endDate
                    // instead.
                    initialEndTimeIsNull = false;
                    return;
                }
                pickerSelect(getDateTime(endDate));
            }
        });

        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //避免listener空指针
                if (ShowType == DatePickerDialog.SELECT || ShowType == DatePickerDialog.NOW_MAX) {
                    // In SELECT and NOW_MAX modes the result goes out without the order or span
                    // checks. Without a listener, the checks below run instead.
                    if (listener != null) {
                        listener.dateChoice(getProperty());
                        return;
                    }
                }
                // The custom exceedTip is shown when set; otherwise the default order message is
                // shown.
                if (!isDateLegal()) {
                    ToastUtils.showShort(getContext(), TextUtils.isEmpty(exceedTip) ? getResources().getString(R.string.startday_morethan_endday) : exceedTip);
                    return;
                }
                // The 366-day limit applies only while timeIntervalEnable is true.
                if (timeIntervalEnable && isOutOfRange()) {
                    ToastUtils.showShort(getContext(), getResources().getString(R.string.Option_errorTimeTips));
                    return;
                }

                if (startDate != null && endDate != null) {
                    // Writes the dates into property if no picker change has done so yet.
                    // getProperty then replaces property with a new object.
                    if (!hasSyncTime) {
                        syncDateProperty();
                    }
                    listener.dateChoice(getProperty());
                }
            }
        });

    }

    /**
     * Shows the property's start date and moves the picker there. In SELECT mode the picker is
     * also set to that DateTime, and a start year later than the current year raises the max year
     * to that year plus 100, so the start stays reachable.
     */
    private void initStartTimeText(TextView startTime) {
        initialEndTimeIsNull = false;// 刚重新设置Start时，结束时间不能为空
        DateTime dateTime = getDateTime(property.getStartDate());

        startTime.setText(getString(dateTime));
        if (ShowType == DatePickerDialog.SELECT) {
            picker.setDateTime(dateTime);
            int resultYear = dateTime.getYear();
            if (resultYear > Calendar.getInstance().get(Calendar.YEAR)) {
                picker.setMaxYear(resultYear + 100);
            }
        }
        pickerSelect(dateTime);
        startDate = property.getStartDate();
    }

    /**
     * Inflates the layout, wires the listeners, then seeds the dates. Property is still null here,
     * so both dates start at time and the start field is the active one.
     */
    private void initView() {
        LayoutInflater factory = LayoutInflater.from(getContext());
        View rootView = factory.inflate(R.layout.duokecommon_rang_day, this, true);
        rangLayout = rootView.findViewById(R.id.rang_layout);
        tvStartTime = rootView.findViewById(R.id.tv_start_time);
        tvEndTime = rootView.findViewById(R.id.tv_end_time);
        line1 = rootView.findViewById(R.id.line1);
        line2 = rootView.findViewById(R.id.line2);
        this.btnComplete = rootView.findViewById(R.id.btn_action);
        picker = rootView.findViewById(R.id.date_picker);
        initListener();
        refreshTime();
        startTextStatus(tvStartTime, line1, tvEndTime, line2);
    }

    /**
     * @return 开始日期与结束日期是否合法
     */
    private boolean isDateLegal() {

        // A result of zero passes as legal.
        long interval = DateUtils.subtractDate(startDate, endDate);
        return interval >= 0;
    }

    /**
     * 开始日期与结束日期间隔是否超过366天
     */
    private boolean isOutOfRange() {
        DateTime startTime = new DateTime(startDate);
        DateTime endTime = new DateTime(endDate);
        // Subtracting 366 days from the end avoids computing a span. With the same time of day, a
        // start exactly 366 days before the end passes, and 367 days before fails.
        DateTime endTimeAddYear = endTime.minusDays(366);
        return endTimeAddYear.compareTo(startTime) > 0;

    }

    /**
     * Passes Joda's 1-based month, 1 to 12, unchanged.
     */
    private void pickerSelect(DateTime dateTime) {
        picker.setSelectDate(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth());
    }

    /**
     * Without a property both dates become time; otherwise start and end are rebuilt from the
     * property.
     */
    private void refreshTime() {
        if (property == null) {
            tvStartTime.setText(getString(time));
            pickerSelect(time);
            startDate = time.toDate();
            endDate = time.toDate();
        } else {
            initStartTimeText(tvStartTime);
            initEndTimeText(tvEndTime);
        }
    }

    private void startTextStatus(TextView editText, View line1, TextView endTime, View line2) {
        currentSetting = STAR_TEXT_SETTING;
        editText.setTextColor(ContextCompat.getColor(getContext(), R.color.date_primary_normal));
        line1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.date_primary_pressed));
        endTime.setTextColor(ContextCompat.getColor(getContext(), R.color.date_gray4A));
        line2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.date_gray4A));
    }

    /**
     * Does nothing while property is null, which leaves hasSyncTime false.
     */
    private void syncDateProperty() {
        if (property != null) {
            property.setStartDate(startDate);
            property.setEndDate(endDate);
            property.setDialogTab(DatePickerDialog.DAY_RANGE_TAB);
            hasSyncTime = true;
        }
    }

    /**
     * When both dates format to the same string, endDate becomes the very Date object held in
     * startDate, so their times of day match. Dates on different days are left as they are.
     */
    private void synchEndDate() {
        if (startDate == null || endDate == null) {
            return;
        }

        if (DateUtils.formatDate(startDate).equals(DateUtils.formatDate(endDate))) {
            endDate = startDate;
        }

    }

    @Override
    public void load() {
    }

    /**
     * Resets editing to the start field and shows the range header only in DEFAULT mode. It also
     * overwrites the property's end date with now before moving the picker to the start date. In
     * SELECT mode the max year is the later of the start year and the current year, plus 100.
     */
    private void updateUI() {
        currentSetting = STAR_TEXT_SETTING;
        rangLayout.setVisibility(ShowType == DatePickerDialog.DEFAULT ? View.VISIBLE : View.GONE);
        if (property != null) {

            property.setEndDate(new Date());
            if (DatePickerDialog.SELECT == ShowType) {

                DateTime startTime = getDateTime(property.getStartDate());
                picker.setDateTime(startTime);
                int ResultYear = startTime.getYear();
                int AgainstYear = Calendar.getInstance().get(Calendar.YEAR);
                if (ResultYear > AgainstYear) {
                    picker.setMaxYear(ResultYear + 100);
                } else {
                    picker.setMaxYear(AgainstYear + 100);
                }

            }
            pickerSelect(getDateTime(property.getStartDate()));
        } else {
            pickerSelect(time);
        }

        if (DatePickerDialog.SELECT == ShowType) {
            picker.setControlMax(true);
        }
    }

    @Override
    public void setListener(DatePickerDialog.OnDateChoiceListener listener) {
        this.listener = listener;


    }

    public DateProperty getProperty() {
        // Stores the new CUSTOM_DAY_RANGE property in the field as well as returning it, so later
        // syncDateProperty calls write into this object.
        return property = new DateProperty(DateProperty.CUSTOM_DAY_RANGE, startDate, endDate, DatePickerDialog.DAY_RANGE_TAB);
    }


    @Override
    public void setProperty(DateProperty property) {
        // The field is stored first because refreshTime reads it.
        this.property = property;
        refreshTime();
    }

    /**
     * Unlike setShowType, this also rebuilds the UI for the new mode.
     */
    public void updateShowType(int showType) {
        this.ShowType = showType;
        updateUI();
    }

    /**
     * Stores the mode without touching the UI; isLimit is true only for DEFAULT.
     */
    public void setShowType(int showType) {
        this.ShowType = showType;
        this.isLimit = ShowType == DatePickerDialog.DEFAULT;
    }

    /**
     * Simulates a tap, so the same start or end listener logic runs.
     */
    public void leftClick(boolean currentSelect) {
        if (currentSelect) {
            tvStartTime.performClick();
        } else {
            tvEndTime.performClick();
        }
    }

    public void setCallBack(DatePickerDialog.DateCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Nothing is padded: month 3 and day 7 come out as "3" and "7", not "03" and "07".
     */
    private String getString(int year, int month, int day) {
        if (ZenneliaCommonAppHelper.isForeign()) {
            return String.format("%s/%s/%s", day, month, year);
        }
        return String.format("%s-%s-%s", year, month, day);
    }


    /**
     * 日期不合法时显示的提示
     */
    public void setExceedTip(String exceedTip) {
        this.exceedTip = exceedTip;
    }

    /**
     * Moves the picker to maxDate and caps its year at maxDate's calendar year. While picker is
     * null, only the field is stored.
     */
    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        if (picker != null) {
            picker.setDateTime(new DateTime(maxDate));
            //获取公元年；
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(maxDate);
            int max = calendar.get(Calendar.YEAR);
            picker.setMaxYear(max);
        }
    }

    public void setTimeIntervalEnable(boolean enable) {
        this.timeIntervalEnable = enable;
    }
}
