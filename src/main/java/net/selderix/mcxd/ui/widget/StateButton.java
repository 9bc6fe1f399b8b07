/*
 * Gives the button a pressed look from two state lists: a ColorStateList for the text and a
 * StateListDrawable of two rounded GradientDrawables for fill and stroke. Each setter stores one
 * colour and rebuilds the whole list, so setters can be called in any order. init seeds both text
 * colours from the current text colour, so pressed text matches normal text until
 * setPressedTextColor is called.
 */
package net.selderix.mcxd.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import net.selderix.mcxd.util.DimensionUtils;

/**
 * Button whose text, stroke and background colours differ between the normal and the pressed
 * state. Background and stroke are drawn as one rounded shape per state; a disabled button is
 * drawn at half alpha.
 */
public class StateButton extends AppCompatButton {

    private int normalTextColor;
    private int pressedTextColor;
    private int normalStrokeColor = Color.TRANSPARENT;
    private int pressedStrokeColor = Color.TRANSPARENT;
    private int normalBackgroundColor = Color.TRANSPARENT;
    /**
     * The default pressed fill differs from the transparent normal fill, so a press shows before
     * any colour is set.
     */
    private int pressedBackgroundColor = 0x1F000000;
    /**
     * Shared by both state shapes; the width is at least 1 px.
     */
    private final int strokeWidth = Math.max(1, (int) DimensionUtils.dip2px(1));
    private final float radius = DimensionUtils.dip2px(2);

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Reads the text colour the super constructor applied from the layout or theme.
        normalTextColor = getCurrentTextColor();
        pressedTextColor = normalTextColor;
        updateTextColor();
        updateBackground();
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        updateTextColor();
    }

    public void setPressedTextColor(int color) {
        pressedTextColor = color;
        updateTextColor();
    }

    public void setNormalStrokeColor(int color) {
        normalStrokeColor = color;
        updateBackground();
    }

    public void setPressedStrokeColor(int color) {
        pressedStrokeColor = color;
        updateBackground();
    }

    public void setNormalBackgroundColor(int color) {
        normalBackgroundColor = color;
        updateBackground();
    }

    public void setPressedBackgroundColor(int color) {
        pressedBackgroundColor = color;
        updateBackground();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled buttons are drawn at half alpha; this overwrites any alpha set earlier.
        setAlpha(enabled ? 1f : 0.5f);
    }

    private void updateTextColor() {
        // States are matched in order and the empty set matches every state, so the pressed entry
        // must come first or it would never be used.
        setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressedTextColor, normalTextColor}));
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, shape(pressedBackgroundColor, pressedStrokeColor));
        // Same order rule as the text colours: the catch-all normal shape goes last.
        background.addState(new int[]{}, shape(normalBackgroundColor, normalStrokeColor));
        setBackground(background);
    }

    private GradientDrawable shape(int fill, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(fill);
        // The stroke is always set; a transparent stroke colour hides it.
        drawable.setStroke(strokeWidth, stroke);
        return drawable;
    }
}
