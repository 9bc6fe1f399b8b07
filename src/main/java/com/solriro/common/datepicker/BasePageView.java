package com.solriro.common.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A page of the date picker dialog: it is given the dates to start from and the listener to tell
 * the chosen dates, and load shows them.
 */
public abstract class BasePageView extends LinearLayout {

    public BasePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public abstract void load();

    public abstract void setListener(DatePickerDialog.OnDateChoiceListener listener);

    public abstract void setProperty(DateProperty property);
}
