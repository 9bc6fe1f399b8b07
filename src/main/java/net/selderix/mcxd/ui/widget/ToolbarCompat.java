/*
 * Toolbar view that inflates its own layout into itself and configures it from XML attributes. The
 * constructor reads titles, button texts, drawables, flags and right-button colours from the
 * styleable. setup then inflates widget_toolbar_compat, shows only the parts that were given,
 * wires the left side to go back, and registers a one-shot layout listener that squares the icon
 * views. adjustContent shifts every child except toolbar_root_layout down by the status bar height
 * when StatusBarUtils asks for it, after XML inflation and on each configuration change. Public
 * setters and getters change or expose the inflated views afterwards.
 */
package net.selderix.mcxd.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.solriro.common.widget.AlphaStateImageView;
import com.solriro.zennelia.common.utils.StatusBarUtils;

import net.selderix.mcxd.R;

public class ToolbarCompat extends RelativeLayout {

    /**
     * Fallback for getResourceId; a missing attribute yields -1, which getString rejects, so the
     * matching text field keeps its empty default.
     */
    private static final int RES_UNDEFINED = -1;

    /**
     * Text fields start empty so setup's isEmpty checks leave the matching view untouched when no
     * attribute was given.
     */
    private String mTitle = "";
    private String mLeftText = "";
    private String mRightText = "";
    private String rightTextViewText = "";
    private String mSubTitle = "";

    private Drawable mLeftDrawable;
    private Drawable mRightDrawable;
    private Drawable mRight2Drawable;

    private boolean leftBackEnable;
    private boolean mTitleVisibility;
    private boolean mSubTitleVisibility;
    private boolean mBottomLineEnable;

    private View mBottomLine;

    /**
     * Layout height captured by the first global layout pass registered in setup.
     */
    private int initHeight;

    // 右侧按钮正常状态, 按下状态的颜色
    private int rightButtonNormalColor;
    private int rightButtonPressedColor;

    private AppCompatTextView mTitleTextView;
    private AppCompatTextView mSubTitleTextView;

    private AlphaStateImageView mLeftImageView;
    private AlphaStateImageView mRightImageView;
    private AlphaStateImageView mRight2ImageView;

    private StateButton mLeftButton;
    private StateButton mRightButton;
    private TextView rightTextView;
    private RelativeLayout toolbarContent;

    public ToolbarCompat(Context context) {
        this(context, null);
    }

    public ToolbarCompat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The numbers passed to ta are indices into the R.styleable.ToolbarCompat array and must stay
     * in step with it, or the wrong attribute is read.
     */
    public ToolbarCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ToolbarCompat);

        // getString(-1) throws Resources.NotFoundException, so each text lookup sits in its own
        // try block and one missing text does not stop the others from loading.
        try {
            mTitle = context.getResources().getString(ta.getResourceId(13, RES_UNDEFINED));
        } catch (Exception ex) {
        }

        try {
            mSubTitle = context.getResources().getString(ta.getResourceId(11, RES_UNDEFINED));
        } catch (Exception ex) {
        }

        try {
            mLeftText = context.getResources().getString(ta.getResourceId(3, RES_UNDEFINED));
        } catch (Exception ex) {
        }

        try {
            mRightText = context.getResources().getString(ta.getResourceId(9, RES_UNDEFINED));
        } catch (Exception ex) {
        }

        try {
            rightTextViewText = context.getResources().getString(ta.getResourceId(10, RES_UNDEFINED));
        } catch (Exception ex) {
        }

        mLeftDrawable = ta.getDrawable(2);
        mRightDrawable = ta.getDrawable(7);
        mRight2Drawable = ta.getDrawable(8);

        // Defaults when absent: back navigation on, title shown, subtitle hidden, bottom line
        // shown; the button colours fall back to primaryBlueDark normal and primaryBlue pressed.
        leftBackEnable = ta.getBoolean(1, true);
        mTitleVisibility = ta.getBoolean(14, true);
        mSubTitleVisibility = ta.getBoolean(12, false);
        mBottomLineEnable = ta.getBoolean(4, true);
        rightButtonNormalColor = ta.getColor(5, getResources().getColor(R.color.primaryBlueDark));
        rightButtonPressedColor = ta.getColor(6, getResources().getColor(R.color.primaryBlue));

        // Recycled before setup because every value it was needed for is now held in fields.
        ta.recycle();
        setup();
    }

    /**
     * Sets the top margin to the status bar height only when StatusBarUtils.needInsert says so,
     * and to 0 otherwise, so a later call can undo an earlier inset.
     */
    private void adjustContent() {
        int top = 0;
        if (StatusBarUtils.needInsert(getContext())) {
            top = StatusBarUtils.getStatusBarHeight(getContext());
        }

        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            // toolbar_root_layout is skipped and keeps its own top margin while the other children
            // shift down.
            if (childView.getId() == R.id.toolbar_root_layout) continue;
            // The cast holds because children of a RelativeLayout carry
            // RelativeLayout.LayoutParams.
            LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
            layoutParams.topMargin = top;
            childView.setLayoutParams(layoutParams);
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustContent();
    }

    /**
     * Only called when the toolbar is inflated from XML, after its XML children are added; a
     * toolbar built in code gets no adjustment until a configuration change.
     */
    @Override public void onFinishInflate() {
        super.onFinishInflate();
        adjustContent();
    }

    private void setup() {
        // With attachToRoot true the inflated views become children of this toolbar and inflate
        // returns this, so the lookups below search the toolbar itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_toolbar_compat, this, true);
        mBottomLine = view.findViewById(R.id.toolbar_bottomLine);
        mBottomLine.setVisibility(mBottomLineEnable ? VISIBLE : GONE);
        toolbarContent = view.findViewById(R.id.toolbar_content);
        mTitleTextView = view.findViewById(R.id.toolbar_title);
        mSubTitleTextView = view.findViewById(R.id.toolbar_sub_title);
        mLeftImageView = view.findViewById(R.id.toolbar_leftImage);
        mRightImageView = view.findViewById(R.id.toolbar_rightImage);
        mRight2ImageView = view.findViewById(R.id.toolbar_rightImage2);
        mLeftButton = view.findViewById(R.id.toolbar_leftButton);
        mRightButton = view.findViewById(R.id.toolbar_rightButton);
        rightTextView = view.findViewById(R.id.toolbar_rightText);

        mTitleTextView.setText(mTitle);
        // Fake bold thickens the glyphs through the paint rather than through a bold typeface.
        mTitleTextView.getPaint().setFakeBoldText(true);
        mTitleTextView.setVisibility(mTitleVisibility ? VISIBLE : GONE);

        mSubTitleTextView.setText(mSubTitle);
        // The subtitle needs both the subTitleVisibility flag and non-empty text to show.
        mSubTitleTextView.setVisibility(mSubTitleVisibility && !TextUtils.isEmpty(mSubTitle) ? VISIBLE : GONE);

        mSubTitleTextView.setText(mSubTitle);
        mSubTitleTextView.setVisibility(mSubTitleVisibility && !TextUtils.isEmpty(mSubTitle) ? VISIBLE : GONE);

        // Optional views are only switched to VISIBLE when their value was supplied; otherwise
        // they keep the visibility the layout gives them.
        if (mLeftDrawable != null) {
            mLeftImageView.setVisibility(VISIBLE);
            mLeftImageView.setImageDrawable(mLeftDrawable);
        }

        if (!TextUtils.isEmpty(mLeftText)) {
            mLeftButton.setVisibility(VISIBLE);
            mLeftButton.setText(mLeftText);
        }

        if (mRightDrawable != null) {
            mRightImageView.setVisibility(VISIBLE);
            mRightImageView.setImageDrawable(mRightDrawable);
        }

        if (mRight2Drawable != null) {
            mRight2ImageView.setVisibility(VISIBLE);
            mRight2ImageView.setImageDrawable(mRight2Drawable);
        }

        if (!TextUtils.isEmpty(mRightText)) {
            mRightButton.setVisibility(VISIBLE);
            mRightButton.setText(mRightText);
        }

        if (!TextUtils.isEmpty(rightTextViewText)) {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(rightTextViewText);
        }

        // The default back action calls onBackPressed and then finish on the context, which must
        // be an Activity or the click throws ClassCastException.
        if (leftBackEnable) {
            setOnLeftClickListener(v -> {
                ((Activity) getContext()).onBackPressed();
                ((Activity) getContext()).finish();
            });
        } else {
            // With back disabled the left image is hidden, while the left button keeps the
            // visibility set above.
            mLeftImageView.setVisibility(GONE);
        }

        mRightButton.setNormalBackgroundColor(rightButtonNormalColor);
        mRightButton.setPressedBackgroundColor(rightButtonPressedColor);

        // Runs once after the first layout pass: makes each icon view square, records the height,
        // then removes itself so later layouts do not reset widths again.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mLeftImageView != null) {
                    LayoutParams params = (LayoutParams) mLeftImageView.getLayoutParams();
                    // Width copies the height value, e.g. a height of 144 px gives a 144 x 144
                    // view; a constant such as WRAP_CONTENT is copied as it is.
                    params.width = params.height;
                    mLeftImageView.setLayoutParams(params);
                }

                if (mRightImageView != null) {
                    LayoutParams params = (LayoutParams) mRightImageView.getLayoutParams();
                    params.width = params.height;
                    mRightImageView.setLayoutParams(params);
                }

                if (mRight2ImageView != null) {
                    LayoutParams params = (LayoutParams) mRight2ImageView.getLayoutParams();
                    params.width = params.height;
                    mRight2ImageView.setLayoutParams(params);
                }

                initHeight = getLayoutParams().height;
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public AlphaStateImageView getLeftImageView() {
        return mLeftImageView;
    }

    public AlphaStateImageView getRight2ImageView() {
        return mRight2ImageView;
    }

    public StateButton getRightButton() {
        return mRightButton;
    }

    public AlphaStateImageView getRightImageView() {
        return mRightImageView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * Reads the text back from the view, so it reflects setSubTitle calls as well as the
     * attribute; returns an empty string if the view was not found.
     */
    public String getSubTitle() {
        if (mSubTitleTextView != null) {
            return mSubTitleTextView.getText().toString();
        } else {
            return "";
        }
    }

    public String getTitle() {
        if (mTitleTextView != null) {
            return mTitleTextView.getText().toString();
        } else {
            return "";
        }
    }

    public RelativeLayout getToolbarContent() {
        return toolbarContent;
    }

    /**
     * Installs the back listener on the left image and button only when the toolbar was built with
     * back disabled and true is passed; every other combination leaves the listeners unchanged.
     */
    public void setLeftBackEnable(boolean leftBackEnable) {
        if (this.leftBackEnable == false && leftBackEnable == true) {
            View.OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) getContext()).onBackPressed();
                    ((Activity) getContext()).finish();
                }
            };
            if (mLeftImageView != null) mLeftImageView.setOnClickListener(listener);
            if (mLeftButton != null) mLeftButton.setOnClickListener(listener);
        }
    }

    public void setLeftButtonVisibility(int visibility) {
        if (mLeftButton != null) mLeftButton.setVisibility(visibility);
    }

    /**
     * A null drawable is ignored, so this cannot clear the image; setLeftImageVisibility is the
     * way to hide it.
     */
    public void setLeftDrawable(Drawable drawable) {
        if (mLeftImageView != null && drawable != null) {
            mLeftImageView.setImageDrawable(drawable);
        }
    }

    public void setLeftImageVisibility(int visibility) {
        if (mLeftImageView != null) {
            mLeftImageView.setVisibility(visibility);
        }
    }

    public void setLeftText(CharSequence text) {
        if (mLeftButton != null) {
            mLeftButton.setText(text);
        }
    }

    /**
     * The same listener goes to both left views, replacing any back action installed in setup.
     */
    public void setOnLeftClickListener(OnClickListener listener) {
        if (mLeftImageView != null) mLeftImageView.setOnClickListener(listener);
        if (mLeftButton != null) mLeftButton.setOnClickListener(listener);
    }

    /**
     * Serves the second right image alone; the right button keeps setOnRightClickListener's
     * listener.
     */
    public ToolbarCompat setOnRight2ClickListener(OnClickListener listener) {
        if (mRight2ImageView != null) mRight2ImageView.setOnClickListener(listener);
        return this;
    }

    /**
     * The right image, right button and right text view share one listener; returns this so calls
     * can be chained.
     */
    public ToolbarCompat setOnRightClickListener(OnClickListener listener) {
        if (mRightImageView != null) mRightImageView.setOnClickListener(listener);
        if (mRightButton != null) mRightButton.setOnClickListener(listener);
        if (rightTextView != null) rightTextView.setOnClickListener(listener);
        return this;
    }

    public void setRight2Drawable(Drawable drawable) {
        if (mRight2ImageView != null && drawable != null) {
            mRight2ImageView.setImageDrawable(drawable);
        }
    }

    public void setRight2ImageVisibility(int visibility) {
        if (mRight2ImageView != null) {
            mRight2ImageView.setVisibility(visibility);
        }
    }

    public void setRightButtonVisibility(int visibility) {
        if (mRightButton != null) mRightButton.setVisibility(visibility);
    }

    public void setRightDrawable(Drawable drawable) {
        if (mRightImageView != null && drawable != null) {
            mRightImageView.setImageDrawable(drawable);
        }
    }

    public void setRightImageVisibility(int visibility) {
        if (mRightImageView != null) {
            mRightImageView.setVisibility(visibility);
        }
    }

    public void setRightText(CharSequence text) {
        if (mRightButton != null) {
            mRightButton.setText(text);
        }
    }

    public void setRightTextColor(int color) {
        mRightButton.setTextColor(color);
    }

    /**
     * Visibility follows the text alone: non-empty text shows the subtitle even when the
     * subTitleVisibility attribute was false, and null or empty text hides it.
     */
    public void setSubTitle(CharSequence subTitle) {
        if (mSubTitleTextView != null) {
            mSubTitleTextView.setText(subTitle);
            mSubTitleTextView.setVisibility(!TextUtils.isEmpty(subTitle) ? VISIBLE : GONE);
        }
    }

    public void setSubTitle(String subTitle) {
        if (mSubTitleTextView != null) {
            mSubTitleTextView.setText(subTitle);
            mSubTitleTextView.setVisibility(!TextUtils.isEmpty(subTitle) ? VISIBLE : GONE);
        }
    }

    /**
     * Overrides the visibility chosen from the text; a later setSubTitle call recomputes it.
     */
    public void setSubTitleVisibility(int visibility) {
        if (mSubTitleTextView != null) mSubTitleTextView.setVisibility(visibility);
    }

    /**
     * Unlike setSubTitle, this leaves visibility alone, so a title hidden by titleVisibility stays
     * hidden.
     */
    public void setTitle(CharSequence title) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    public void setTitle(String title) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }
}
