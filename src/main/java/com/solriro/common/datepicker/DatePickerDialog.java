/*
 * Builds a dialog anchored to the bottom of the screen that hosts a DayRangePagerView inflated
 * from a layout, and passes configuration on to it. The constructor inflates the content first and
 * then sizes the window to full width and three quarters of the screen height. Each public setter
 * hands its value directly to the pager. The chosen date reaches callers as a DateProperty through
 * the OnDateChoiceListener given to setListener. Integer constants grouped by IntDef annotations
 * name the tab and show-type values.
 */
package com.solriro.common.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.solriro.common.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public class DatePickerDialog extends Dialog {

    /**
     * The dialog never calls this itself; it only hands the listener to the pager, which delivers
     * the selected DateProperty.
     */
    public interface OnDateChoiceListener{
        void dateChoice(DateProperty dateProperty);
    }

    private DayRangePagerView dayRangePagerView;
    /**
     * Screen height in pixels, written by getWindowHeight and read only by matchDialog.
     */
    private int windowHeight;
    /**
     * Holds true when initView reads it, because field initializers run before the constructor
     * body calls initView.
     */
    private boolean timeIntervalEnable = true;
    private int showType = RECENT_TAB;

    /**
     * Kept on the dialog as well as on the pager; setMaxDate forwards it only when the pager
     * reference is non-null.
     */
    private Date maxDate;


    public DatePickerDialog(@NonNull Context context) {
        this(context, R.style.option_dialog);
    }

    public DatePickerDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView();
        matchDialog();
    }

    /**
     * Reads the default display's metrics through the window service and stores heightPixels for
     * the window sizing below.
     */
    private void getWindowHeight(){
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        windowHeight = displayMetrics.heightPixels;
    }

    private void initView(){
        View view = View.inflate(getContext(), R.layout.duokecommon_dialog_date_picker, null);
        dayRangePagerView = view.findViewById(R.id.dayRangView);
        dayRangePagerView.setTimeIntervalEnable(timeIntervalEnable);
        setContentView(view);
    }

    /**
     * Must run after getWindow() has a window to configure; the height depends on getWindowHeight
     * having filled windowHeight first.
     */
    private void matchDialog(){
        getWindowHeight();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setWindowAnimations(R.style.dialog_anim);
        window.setGravity(Gravity.BOTTOM);
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer division runs first, so the remainder is dropped: 1920 px gives 1920/4 = 480,
        // times 3 = 1440; 1922 px also gives 1440.
        attributes.height = windowHeight/4*3;
        window.setAttributes(attributes);
    }

    public void leftClick(boolean enable){
        dayRangePagerView.leftClick(enable);
    }

    public void setExceedTip(String exceedMaxTip) {
        dayRangePagerView.setExceedTip(exceedMaxTip);
    }

    public void setListener(OnDateChoiceListener onDateChoiceListener) {
        dayRangePagerView.setListener(onDateChoiceListener);
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        if (dayRangePagerView!=null){
            dayRangePagerView.setMaxDate(maxDate);
        }
    }

    public void setProperty(DateProperty property){
        dayRangePagerView.setProperty(property);
    }

    /**
     * The same value is stored here and pushed to the pager so the displayed tabs change
     * immediately.
     */
    public void setRecentType(@ShowType int showType) {
        this.showType = showType;
        dayRangePagerView.updateShowType(showType);
    }

    public void setTimeIntervalEnable(boolean timeIntervalEnable) {
        this.timeIntervalEnable = timeIntervalEnable;
        dayRangePagerView.setTimeIntervalEnable(timeIntervalEnable);
    }


    public interface DateCallBack{
         void callBack(DateProperty dateProperty);
    }


    /**
     * Source retention only: lint checks the int arguments, and nothing is enforced at runtime.
     */
    @IntDef({RECENT_TAB, DAY_RANGE_TAB, MONTH_TAB, DAY_SINGLE_TAB})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogTab{}

    public static final int RECENT_TAB = 1;
    public static final int DAY_RANGE_TAB = 2;
    public static final int MONTH_TAB = 3;
    public static final int DAY_SINGLE_TAB = 4;

    @IntDef({DEFAULT, CUSTOMIZE, SELECT, NOW_MAX})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType{}

    public static final int DEFAULT = 1;
    public static final int CUSTOMIZE = 2;
    public static final int SELECT = 3;
    public static final int NOW_MAX = 4;




}
