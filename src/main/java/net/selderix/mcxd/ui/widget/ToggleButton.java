/*
 * Button that uses the view's selected state as its checked state and flips it on every click. It
 * reports each setChecked call to one optional listener and sets the text colour to white when
 * checked and grayAF when not.
 */
package net.selderix.mcxd.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Checkable;

import net.selderix.mcxd.R;

public class ToggleButton extends Button implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ToggleButton view, boolean isChecked);
    }

    private OnCheckedChangeListener onCheckedChangeListener;

    public ToggleButton(Context context) {
        super(context);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(attrs);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChecked(attrs);
    }

    /**
     * 获取 Selected 的状态. 这里使用 Selected 作为 Checked
     */
    @Override
    public boolean isChecked() {
        return isSelected();
    }

    @Override
    public boolean performClick() {
        // Toggles before super.performClick, so OnClickListeners already see the new state.
        this.toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // The listener fires on every call, even when checked equals the current state, and also
        // during construction, where it is still null.
        setSelected(checked);

        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }

        if (checked) {
            setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            setTextColor(getContext().getResources().getColor(R.color.grayAF));
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public void toggle() {
        setChecked(!(this.isChecked()));
    }

    /**
     * Reads the initial state from the first entry of the ToggleButton styleable, default false,
     * so inflated buttons get their text colour at once; the Context-only constructor skips this
     * and keeps the default colour.
     */
    private void setChecked(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ToggleButton);
        setChecked(ta.getBoolean(0, false));
        ta.recycle();
    }

    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }
}
