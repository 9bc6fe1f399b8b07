/*
 * Builds a payment-screen title bar inside this RelativeLayout. The constructor reads XML
 * attributes and inflates a full or an empty template into the view, then fills in the title, the
 * left and right icons and the left and right text buttons. When PayStatusBarUtils.needInsert says
 * content sits under the status bar, a placeholder view, a top margin and extra height reserve
 * room for it. A one-shot layout listener records the declared height, so later adjustments add to
 * that base. setToolbarStyle applies preset arrangements through null-guarded setters.
 */
package com.solriro.zennelia.pay.moudle.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.solriro.zennelia.pay.R;
import com.solriro.zennelia.pay.utils.PayStatusBarUtils;

/**
 * 自定义Toolbar
 */
public class PayToolbarCompat extends RelativeLayout {

    /**
     * Style codes accepted by setToolbarStyle. Any other value leaves the toolbar unchanged.
     */
    public static final int TOOLBAR_STYLE_COMMON = 1000;            //left back,title
    public static final int TOOLBAR_STYLE_CANCEL_FINISH = 1001;    //cancel,title,finish
    public static final int TOOLBAR_STYLE_COMMON_FINISH = 1002;    //left back,title,finish
    public static final int TOOLBAR_STYLE_CANCEL_NEXT = 1003;       //cancel,title,next step
    public static final int TOOLBAR_STYLE_COMMON_NEXT = 1004;       //left back,title,next step
    public static final int TOOLBAR_STYLE_DELETE = 1005;       //left back,title,right button

    /**
     * Set from the toolbarLeftBackEnable attribute. Nothing in the class changes it afterwards.
     */
    private boolean leftBackEnable;
    private boolean mBottomLineEnable;
    /**
     * When true, the empty template is inflated. The title, image, button and content fields then
     * stay null, and their getters return null.
     */
    private boolean mEmpty;
    private boolean mTitleVisibility;
    private String mTitle, mLeftText, mRightText;
    private Drawable mLeftDrawable, mRightDrawable;
    private View mBottomLine;
    private AppCompatTextView mTitleTextView;
    private PayAlphaStateImageView mLeftImageView, mRightImageView;
    private StateButton mLeftButton, mRightButton;
    private View mStatusBar;
    private RelativeLayout toolbarContent;
    /**
     * Raw layout height captured once after the first layout. It can be a pixel size or a negative
     * MATCH_PARENT or WRAP_CONTENT constant. It stays 0 until the listener runs.
     */
    private int initHeight = 0;

    public PayToolbarCompat(Context context) {
        this(context, null);
    }

    public PayToolbarCompat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayToolbarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unset attributes fall back to null strings and drawables, to no back behaviour, to a
        // visible title, to the full template and to line enabled.
        TypedArray tma = getContext().obtainStyledAttributes(attrs, R.styleable.PayToolbarCompat);
        mTitle = tma.getString(R.styleable.PayToolbarCompat_toolbarTitle);
        mLeftText = tma.getString(R.styleable.PayToolbarCompat_toolbarLeftText);
        mRightText = tma.getString(R.styleable.PayToolbarCompat_toolbarRightText);
        mLeftDrawable = tma.getDrawable(R.styleable.PayToolbarCompat_toolbarLeftIcon);
        mRightDrawable = tma.getDrawable(R.styleable.PayToolbarCompat_toolbarRightIcon);
        leftBackEnable = tma.getBoolean(R.styleable.PayToolbarCompat_toolbarLeftBackEnable, false);
        mTitleVisibility = tma.getBoolean(R.styleable.PayToolbarCompat_toolbarTitleShow, true);
        mEmpty = tma.getBoolean(R.styleable.PayToolbarCompat_toolbarEmpty, false);
        mBottomLineEnable = tma.getBoolean(R.styleable.PayToolbarCompat_toolbarLineEnable, true);
        // The TypedArray must be recycled only after every attribute above has been read.
        tma.recycle();
        // setup needs the attribute fields, so it has to run after they are filled.
        setup();
    }

    /**
     * setup init
     */
    private void setup() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true, the template's views become children of this toolbar and the
        // returned view is the toolbar itself. The lookups below therefore search this view's
        // tree.
        View view = inflater.inflate(mEmpty ? R.layout.widget_pay_toolbar_compat_empty : R.layout.widget_pay_toolbar_compat, this, true);

        mStatusBar = view.findViewById(R.id.status_bar);

        if (PayStatusBarUtils.needInsert(getContext())) {
            mStatusBar.setVisibility(VISIBLE);
        } else {
            mStatusBar.setVisibility(GONE);
        }


        mBottomLine = view.findViewById(R.id.toolbar_bottomLine);
        // The bottom line is hidden and the flag cleared, whatever the toolbarLineEnable attribute
        // held.
        mBottomLineEnable = false;
        mBottomLine.setVisibility(GONE);

        if (!mEmpty) {
            toolbarContent = view.findViewById(R.id.toolbar_content);
            mTitleTextView = view.findViewById(R.id.toolbar_title);
            mLeftImageView = view.findViewById(R.id.toolbar_leftImage);
            mRightImageView = view.findViewById(R.id.toolbar_rightImage);
            mLeftButton = view.findViewById(R.id.toolbar_leftButton);
            mRightButton = view.findViewById(R.id.toolbar_rightButton);

            mTitleTextView.setText(mTitle);
            mTitleTextView.setVisibility(mTitleVisibility ? VISIBLE : GONE);


            // Icons and text buttons stay hidden unless a drawable or non-empty text was supplied.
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

            if (!TextUtils.isEmpty(mRightText)) {
                mRightButton.setVisibility(VISIBLE);
                mRightButton.setText(mRightText);
            }

            // The finish action casts the context to Activity, so the toolbar must be inflated
            // with an Activity context, or a click throws ClassCastException.
            if (leftBackEnable) {
                setOnLeftClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity)getContext()).finish();
                    }
                });
            }
        }

        //Measure initHeight
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mLeftImageView != null) {
                    RelativeLayout.LayoutParams params = (LayoutParams) mLeftImageView.getLayoutParams();
                    // Each icon is made square by copying its height into its width. For example,
                    // a 48px height gives a 48x48 icon. A WRAP_CONTENT height copies WRAP_CONTENT
                    // into the width.
                    params.width = params.height;
                    mLeftImageView.setLayoutParams(params);
                }

                if (mRightImageView != null) {
                    RelativeLayout.LayoutParams params = (LayoutParams) mRightImageView.getLayoutParams();
                    params.width = params.height;
                    mRightImageView.setLayoutParams(params);
                }

                // getLayoutParams must be non-null here, which holds once the view is attached and
                // laid out.
                initHeight = getLayoutParams().height;
                adjustHeight();
                // Removing the listener is what keeps it one-shot. The setLayoutParams calls above
                // trigger another layout, and a listener that stayed registered would re-read the
                // grown height and add the status bar again on every pass.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Resolves a string resource through the toolbar's context. setToolbarStyle uses it for
     * localized button labels.
     */
    public String getKeyText(@StringRes int key) {
        return getContext().getResources().getString(key);
    }

    /**
     * 设置返回键可用
     * @param enable true/false
     */
    public void setLeftBackEnable(boolean enable) {
        // Does nothing when the attribute already enabled back behaviour, because setup attached
        // the same finish action. Since the field is never set to true, each later call with true
        // attaches a new finish listener, replacing whatever left listener was set before.
        if (!leftBackEnable && enable) {
            OnClickListener clickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity)getContext()).finish();
                }
            };

            if (mLeftImageView != null) {
                mLeftImageView.setOnClickListener(clickListener);
            }

            if (mLeftButton != null) {
                mLeftButton.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * 设置标题颜色
     * @param color
     */
    public void setTitleTextColor(int color){
        // Only valid with the full template. The title view is null on the empty one, and this
        // call has no guard.
        mTitleTextView.setTextColor(color);
    }

    /**
     *  设置右侧color
     * @param color
     */
    public void setRightTextColor(int color){
        // Same precondition as setTitleTextColor: the right button is null on the empty template.
        mRightButton.setTextColor(color);
    }

    /**
     * 根据状态栏的透明状态动态调整布局
     */
    private void adjustContent() {
        // The margin is either the status bar height or 0. Running this again after the inset
        // state changes therefore resets margins instead of stacking them.
        int paddingTop = 0;
        if (PayStatusBarUtils.needInsert(getContext())) {
            paddingTop = PayStatusBarUtils.getStatusBarHeight(getContext());
        }

        int len = getChildCount();
        for (int i = 0; i < len; i++) {
            View v = getChildAt(i);
            // Every child except the one with id toolbar_root_layout is pushed down. The cast
            // assumes each child holds RelativeLayout params, which holds for children of this
            // layout.
            if (v.getId() != R.id.toolbar_root_layout) {
                RelativeLayout.LayoutParams p = (LayoutParams) v.getLayoutParams();
                p.topMargin = paddingTop;
                v.setLayoutParams(p);
            }
        }
    }

    /**
     * adjustHeight
     */
    private void adjustHeight() {
        int statusBarH = 0;
        if (PayStatusBarUtils.needInsert(getContext())){
            statusBarH = PayStatusBarUtils.getStatusBarHeight(getContext());
        }

        RelativeLayout.LayoutParams sParams = (LayoutParams) mStatusBar.getLayoutParams();
        // A height of 0 collapses the placeholder when no inset is needed, even if it is still
        // marked visible.
        sParams.height = statusBarH;
        mStatusBar.setLayoutParams(sParams);

        ViewGroup.LayoutParams vParams = getLayoutParams();
        // Relies on initHeight from the one-time layout listener. The status bar height is added
        // on top of that stored value, never to the current height. MATCH_PARENT and
        // WRAP_CONTENT heights are kept as they are, since they already size to the content.
        if (initHeight >= 0) {
            vParams.height = initHeight + statusBarH;
            setLayoutParams(vParams);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The status bar inset can change with the configuration, so margins and height are
        // recomputed. adjustHeight starts from initHeight, so repeated rotations give the same
        // result each time.
        super.onConfigurationChanged(newConfig);
        // mStatusBar is null only if the inflated template had no status_bar view. Both adjust
        // methods dereference it.
        if (mStatusBar == null) {
            return;
        }

        adjustContent();
        adjustHeight();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after any children declared inside this toolbar in XML have been added, so they
        // receive the top margin too. A toolbar built in code never gets this call.
        adjustContent();
    }

    public RelativeLayout getToolbarContent() {
        return toolbarContent;
    }

    public View getStatusBar() {
        return mStatusBar;
    }

    public PayAlphaStateImageView getLeftImageView() {
        return mLeftImageView;
    }

    public PayAlphaStateImageView getRightImageView() {
        return mRightImageView;
    }

    public void setTitle(CharSequence title) {
        if (mTitleTextView != null) {
            this.mTitleTextView.setText(title);
        }
    }

    /**
     * @return 可能为空
     */
    public String getTitle() {
        // Returns an empty string instead of null when the empty template is used.
        return mTitleTextView != null ? mTitleTextView.getText().toString() : "";
    }

    public void setLeftDrawable(Drawable leftDrawable) {
        // A null drawable is ignored rather than clearing the icon.
        if (mLeftImageView != null && leftDrawable != null) {
            mLeftImageView.setImageDrawable(leftDrawable);
        }
    }

    public void setLeftImageVisibility(int visibility) {
        if (mLeftImageView != null) {
            mLeftImageView.setVisibility(visibility);
        }
    }

    public void setRightDrawable(Drawable rightDrawable) {
        if (mRightImageView != null && rightDrawable != null) {
            mRightImageView.setImageDrawable(rightDrawable);
        }
    }

    public void setRightImageVisibility(int visibility) {
        if (mRightImageView != null) {
            mRightImageView.setVisibility(visibility);
        }
    }

    /**
     * One listener is shared by the icon and the text button, so tapping either left control
     * triggers it. It replaces the finish action installed by setup.
     */
    public void setOnLeftClickListener(OnClickListener l) {
        if (mLeftImageView != null) {
            mLeftImageView.setOnClickListener(l);
        }
        if (mLeftButton != null) {
            mLeftButton.setOnClickListener(l);
        }
    }

    public void setOnRightClickListener(OnClickListener l) {
        if (mRightImageView != null) {
            mRightImageView.setOnClickListener(l);
        }
        if (mRightButton != null) {
            mRightButton.setOnClickListener(l);
        }
    }

    public void setLeftText(CharSequence text) {
        if (mLeftButton != null) {
            mLeftButton.setText(text);
        }
    }

    public void setRightText(CharSequence text) {
        if (mRightButton != null) {
            mRightButton.setText(text);
        }
    }

    public void setLeftButtonVisibility(int visibility) {
        if (mLeftButton != null) {
            mLeftButton.setVisibility(visibility);
        }
    }

    public void setRightButtonVisibility(int visibility) {
        if (mRightButton != null) {
            mRightButton.setVisibility(visibility);
        }
    }

    /**
     * Each preset first enables a left control, then hides the right icon and sets the right
     * button's text and visibility. Because every setter used checks for null, calling this on the
     * empty template only resolves resources and changes nothing visible.
     */
    public void setToolbarStyle(int status) {
        if (status == TOOLBAR_STYLE_COMMON) {
            setLeftArrowBackEnable();
            setRightButtonVisibility(GONE);
            setRightImageVisibility(GONE);
        }
        else if (status == TOOLBAR_STYLE_CANCEL_FINISH) {
            setCancelFinish();
        } else if (status == TOOLBAR_STYLE_COMMON_FINISH) {
            setLeftArrowBackEnable();
            setRightImageVisibility(GONE);
            setRightText(getKeyText(R.string.public_done));
            setRightButtonVisibility(VISIBLE);
        } else if (status == TOOLBAR_STYLE_CANCEL_NEXT) {
            setLeftCancelBackEnable();
            setRightImageVisibility(GONE);
            setRightText(getKeyText(R.string.public_nextStep));
            setRightButtonVisibility(VISIBLE);
        } else if (status == TOOLBAR_STYLE_COMMON_NEXT) {
            setLeftArrowBackEnable();
            setRightImageVisibility(GONE);
            setRightText(getKeyText(R.string.public_nextStep));
            setRightButtonVisibility(VISIBLE);
        } else if (status == TOOLBAR_STYLE_DELETE) {
            setLeftArrowBackEnable();
            setRightButtonVisibility(VISIBLE);
            // The delete preset labels its right button with the public_cancel string.
            setRightText(getKeyText(R.string.public_cancel));
            setRightImageVisibility(GONE);
        }
    }

    private void setLeftArrowBackEnable() {
        setLeftButtonVisibility(GONE);
        setLeftImageVisibility(VISIBLE);
        // The arrow drawable loads from the mipmap pay_toolbar_ic_back. Its click finishes the
        // Activity through setLeftBackEnable.
        setLeftDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.pay_toolbar_ic_back));
        setLeftBackEnable(true);
    }

    private void setCancelFinish() {
        // The right button gets its text here but no listener. Callers attach one with
        // setOnRightClickListener.
        setLeftBackEnable(true);
        setLeftText(getResources().getString(R.string.public_cancel));
        setRightText(getKeyText(R.string.public_done));
        setLeftButtonVisibility(VISIBLE);
        setRightButtonVisibility(VISIBLE);
        setLeftImageVisibility(GONE);
        setRightImageVisibility(GONE);
    }

    private void setLeftCancelBackEnable() {
        setLeftBackEnable(true);
        setLeftImageVisibility(GONE);
        setLeftButtonVisibility(VISIBLE);
        // getResources().getString is equivalent to getKeyText here, since both resolve through
        // the view's context.
        setLeftText(getResources().getString(R.string.public_cancel));
    }
}
