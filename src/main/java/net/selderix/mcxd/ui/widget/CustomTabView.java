package net.selderix.mcxd.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.selderix.mcxd.util.DimensionUtils;

/**
 * Row of text tabs built from a TabAdapter. Each tab is a RadioButton whose id is its position,
 * so the group's check(position) selects a tab and OnCheckedChangeListener reports the position.
 * With a total width set, the tabs share it equally.
 */
public class CustomTabView extends RadioGroup {

    public interface TabAdapter {
        String getItem(int pos);

        int getCount();
    }

    private TabAdapter adapter;
    private int totalWidth;
    private final int checkedColor = Color.parseColor("#2C8CF4");

    public CustomTabView(Context context) {
        this(context, null);
    }

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    private boolean rebuilding;
    private int reportedId = -1;

    /**
     * The listener hears each newly checked tab position once. RadioGroup's own repeats, clearing
     * the check (id -1) and the rebuild in notifyDataSetChange are not reported.
     */
    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null : (group, checkedId) -> {
            if (rebuilding || checkedId < 0 || checkedId == reportedId) return;
            reportedId = checkedId;
            listener.onCheckedChanged(group, checkedId);
        });
    }

    public void setTotalWidth(int totalWidth) {
        this.totalWidth = totalWidth;
    }

    public void setAdapter(TabAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChange();
    }

    /**
     * Rebuilds the tabs from the adapter; no tab is checked afterwards.
     */
    public void notifyDataSetChange() {
        rebuilding = true;
        clearCheck();
        removeAllViews();
        rebuilding = false;
        reportedId = -1;
        if (adapter == null) return;
        int count = adapter.getCount();
        int height = (int) DimensionUtils.dip2px(32);
        for (int i = 0; i < count; i++) {
            RadioButton tab = new RadioButton(getContext());
            tab.setId(i);
            tab.setButtonDrawable(null);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setText(adapter.getItem(i));
            tab.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{Color.WHITE, checkedColor}));
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(checkedColor));
            background.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
            tab.setBackground(background);
            LayoutParams params = totalWidth > 0 && count > 0
                    ? new LayoutParams(totalWidth / count, height)
                    : new LayoutParams(0, height, 1f);
            addView(tab, params);
        }
    }
}
