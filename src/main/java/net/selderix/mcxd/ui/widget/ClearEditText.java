/*
 * An EditText that shows a clear icon at its right edge while it holds text, and empties the text
 * when the user taps that icon. It watches its own text, and only when the length crosses between
 * zero and non-zero does it show or hide the icon. The icon fades in or out with a ValueAnimator
 * unless animation is disabled. The icon exists only after setDrawable, and callers cannot set
 * their own right drawable because setCompoundDrawables drops it, so only setClearIconVisible sets
 * it through super. A registered DrawableChangeListener hears each visibility decision.
 */
package net.selderix.mcxd.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 限制: 因为占用了DrawableRight, 所以不可以再 在 xml 文件里设置
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {

    /**
     * Lets the anonymous animator listeners read the current icon and change the fade flags on the
     * outer instance.
     */
    private static Drawable getClearDrawable(ClearEditText editText) {
        return editText.mClearDrawable;
    }

    private static void setInFadeIn(ClearEditText editText, boolean b) {
        editText.isInFadeIn = b;
    }

    private static void setInFadeOut(ClearEditText editText, boolean b) {
        editText.isInFadeOut = b;
    }

    private DrawableChangeListener listener;

    public interface DrawableChangeListener {
        void changed(boolean isShow);
    }

    /**
     * Null until setDrawable is called, and again after detach; while it is null no icon is shown
     * and taps clear nothing.
     */
    private Drawable mClearDrawable = null;

    private boolean isAnimationEnable = true;
    private boolean isInFadeOut = false;
    private boolean isInFadeIn = false;
    private ValueAnimator fadeIn;
    private ValueAnimator fadeOut;
    private int mDuration = 120;
    /**
     * Captured in beforeTextChanged and read in onTextChanged to detect the crossing between empty
     * and non-empty text.
     */
    private int mPreviousLength = 0;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.addTextChangedListener(this);
    }

    //释放资源
    private void release() {
        // Dropping the icon means a reattached view shows no clear icon until setDrawable is
        // called again.
        if (mClearDrawable != null) {
            mClearDrawable = null;
        }
        if (fadeIn != null) {
            // Cancelling before the update listeners are removed stops a running fade from
            // touching the icon after detach.
            fadeIn.cancel();
            fadeIn.removeAllUpdateListeners();
            fadeIn = null;
        }
        if (fadeOut != null) {
            fadeOut.cancel();
            fadeOut.removeAllUpdateListeners();
            fadeOut = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    public void setAnimationEnable(boolean enable) {
        this.isAnimationEnable = enable;
    }

    public boolean isAnimationEnable() {
        return isAnimationEnable;
    }

    public void setDrawable(Drawable drawable, int width, int height) {
        if (drawable != null) {
            // The same instance is ignored, so a repeated call does not restart the fade.
            if (mClearDrawable != null && drawable == mClearDrawable) return;
            mClearDrawable = drawable;
            // Bounds come from the arguments, and doChange then shows or hides the icon at once to
            // match the current text.
            mClearDrawable.setBounds(0, 0, width, height);
            doChange();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: typing "a" into an empty field gives 0 then 1, so the icon fades in; typing "b"
        // gives 1 then 2 and nothing happens; deleting all of "ab" gives 2 then 0, so it fades
        // out.
        if (mPreviousLength == 0 && s.length() > 0 || //没内容时添加文字
                mPreviousLength > 0 && s.length() == 0)//有文字时删除文字
            doChange();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mPreviousLength = s.length();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are ignored while a fade runs, and the event still goes to super so normal cursor
        // handling continues.
        if (event.getAction() == MotionEvent.ACTION_UP &&
                !isInFadeIn &&
                !isInFadeOut &&
                mClearDrawable != null) {
            // The hit zone is a strip as wide as the icon's intrinsic width, just left of the
            // right padding; with width 500, padding 20 and intrinsic width 40, x must lie
            // strictly between 440 and 480.
            if (event.getX() > getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth() && event.getX() < (getWidth() - getPaddingRight())) {
                this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right,
                                     Drawable bottom) {
        super.setCompoundDrawables(left, top, null, bottom);
    }

    private void doChange() {
        String text = this.getText().toString();
        this.setClearIconVisible(text.length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        // These left, top and bottom drawables are reused when the icon is attached or removed,
        // including at the end of a fade-out.
        Drawable[] drawables = this.getCompoundDrawables();

        // A running fade is cancelled first so two animators do not fight over the alpha; cancel
        // leaves the alpha where it was, so the flags are reset here.
        if (fadeIn != null && isInFadeIn) {
            fadeIn.cancel();
            isInFadeIn = false;
        }
        if (fadeOut != null && isInFadeOut) {
            fadeOut.cancel();
            isInFadeOut = false;
        }
        if (visible && mClearDrawable != null) {
            if (isAnimationEnable) {
                // Alpha goes to 0 before the icon is attached so it does not flash at full
                // opacity; it then rises to 255 over mDuration milliseconds, 120 by default.
                mClearDrawable.setAlpha(0);
                super.setCompoundDrawables(drawables[0],  // left
                        drawables[1],   // top
                        mClearDrawable,           // right
                        drawables[3]);  // bottom

                isInFadeIn = true;
                fadeIn = ValueAnimator.ofInt(0, 255);
                fadeIn.setDuration(mDuration);
                fadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currVal = (int) animation.getAnimatedValue();
                        getClearDrawable(ClearEditText.this).setAlpha(currVal);
                        // The flag clears only on the final frame, so taps stay blocked until
                        // then.
                        if (currVal == 255) {
                            setInFadeIn(ClearEditText.this, false);
                        }
                    }
                });
                fadeIn.start();
            } else {
                isInFadeIn = false;
                super.setCompoundDrawables(drawables[0],  // left
                        drawables[1],   // top
                        mClearDrawable,           // right
                        drawables[3]);  // bottom
            }
        } else if (!visible && mClearDrawable != null) {
            if (isAnimationEnable) {
                // During a fade-out the icon stays attached but cannot be tapped; it is removed
                // only when the alpha reaches 0.
                isInFadeOut = true;
                fadeOut = ValueAnimator.ofInt(255, 0);
                fadeOut.setDuration(mDuration);
                fadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currVal = (int) animation.getAnimatedValue();
                        getClearDrawable(ClearEditText.this).setAlpha(currVal);
                        if (currVal == 0) {
                            setInFadeOut(ClearEditText.this, false);
                            ClearEditText.super.setCompoundDrawables(drawables[0], drawables[1],
                                    null, drawables[3]);
                        }
                    }
                });
                fadeOut.start();
            } else {
                isInFadeOut = false;
                super.setCompoundDrawables(drawables[0], drawables[1],
                        null, drawables[3]);
            }
        }
        // The listener gets the requested visibility even when no icon is set.
        if (listener != null) {
            listener.changed(visible);
        }
    }

    public void setListener(DrawableChangeListener listener) {
        this.listener = listener;
    }

    public void setDuration(int mDuration) {
        this.mDuration = mDuration;
    }
}
