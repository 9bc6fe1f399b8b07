/*
 * Draws a vertical strip of letter labels and turns touches on it into letter selections.
 * dispatchTouchEvent maps the touch's y position to an index in letters and hands it to
 * OnStartFling, which notifies the listener, shows the letter in the optional TextView and
 * repaints with that letter highlighted; lifting or cancelling the touch clears the background and
 * hides the TextView through OnStopFling. The selected index is shared by touch handling and
 * onDraw, which colours only that entry.
 */
package com.solriro.common.letterSearch.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

public class SideBar extends View {
    private static final int SELECT_COLOR = Color.parseColor("#3C69FF");
    private static final int UNSELECT_COLOR = Color.DKGRAY;
    private static final int DEFAULT_SELECTED = -1;
    /**
     * Both hit-testing and drawing divide the view's height by this array's length, so changing
     * the array changes slot height and touch mapping together.
     */
    public String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
            "Z", "#"};
    private Paint paint;
    private boolean onFling = false;
    private int mSelectColor = SELECT_COLOR;
    private int mUnSelectColor = UNSELECT_COLOR;
    private OnLetterChangedListener listener;
    private TextView mTextDialog;
    /**
     * 获取当前手指所在字母的数组角标
     */
    private int selected = DEFAULT_SELECTED;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUpSideBar();
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    private void setUpSideBar() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Returns false with no side effects when the position is already selected or outside 0 to
     * letters.length - 1, so while a finger rests on one letter later moves return false and
     * onFling turns false.
     */
    public boolean OnStartFling(int position, boolean letterChanged, boolean isShow) {
        if (selected == position || position < 0 || position >= letters.length)
            return false;
        if (listener != null && letterChanged) {
            listener.onLetterChanged(letters[position]);
        }
        if (mTextDialog != null && isShow) {
            mTextDialog.setText(letters[position]);
            mTextDialog.setVisibility(View.VISIBLE);
        }
        selected = position;
        invalidate();
        return true;
    }

    public void OnStopFling() {
        if (mTextDialog != null)
            mTextDialog.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        // Slot index from the y ratio: height 540 and y 100 give 100 / 540 * 27 = 5, the letter F;
        // a y slightly above the top still truncates to 0, while results at or past 27 are
        // rejected by OnStartFling.
        int position = (int) (y / getHeight() * letters.length);
        // A new touch starts afresh, so the letter still selected from before is reported again.
        if (action == MotionEvent.ACTION_DOWN)
            selected = DEFAULT_SELECTED;
        // Every action except UP and CANCEL is treated as an ongoing touch. The view
        // always consumes the event.
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Transparent when the touch ends; while touched the strip gets a black background
                // at 0x40 alpha, about 25%.
                setBackground(this, new ColorDrawable(0x00000000));
                OnStopFling();
                onFling = false;
                break;
            default:
                setBackground(this, new ColorDrawable(0x40000000));
                onFling = OnStartFling(position, true, true);
                break;
        }
        return true;
    }

    public boolean getIsFling() {
        return onFling;
    }

    public String[] getLetters() {
        return letters;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();
        // Integer division: height 540 gives 20-pixel slots and text size 12 (3 * 20 / 5); each
        // baseline sits at the bottom of its slot, 20 for A, 40 for B.
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(mUnSelectColor);
            paint.setTextSize(3 * singleHeight / 5);
            if (i == selected) {
                paint.setColor(mSelectColor);
            }
            // Centres the label horizontally by subtracting half its measured width from the
            // middle of the view.
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
        }
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        // A null argument is ignored, so an existing listener cannot be cleared this way.
        if (listener == null)
            return;
        this.listener = listener;
    }

    public void setSelectColor(@ColorInt int color) {
        mSelectColor = color;
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setUnSelectColor(@ColorInt int color) {
        mUnSelectColor = color;
    }

    /**
     * 触摸字母的监听
     *
     */
    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
