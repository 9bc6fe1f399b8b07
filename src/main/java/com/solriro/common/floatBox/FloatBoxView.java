/*
 * Builds a rounded floating box at one edge of its parent: an icon plus a text strip that opens or
 * shuts by animating the strip's width. The constructor reads side, colours, hide button and
 * animation length from styled attributes, but no child view exists until the first initData call.
 * That call builds the row, background and click handlers once, and every call then updates the
 * icon, text and link. After each initData a one-shot global layout listener measures the strip,
 * gives it its open or closed width and shows the row. show and hide flip expand and run the width
 * animation, and text taps go to the FloatViewListener.
 */
package com.solriro.common.floatBox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solriro.common.R;
import com.solriro.common.floatBox.bean.FloatBoxBean;
import com.solriro.common.fresco.widget.FrescoImageView;
import com.solriro.zennelia.common.utils.DensityUtil;

public class FloatBoxView extends RelativeLayout {
    private String drawable;
    private String actionUrl;
    private String hiddenText;
    private int textColor;
    private int backGroundColor;
    /**
     * True pins the box to the parent's right edge, puts the icon first and rounds the left
     * corners; false mirrors all three.
     */
    private boolean right;
    private boolean hasHidden;
    /**
     * Whether the text strip is open; show, hide and the layout listener in initData read it, and
     * the first bean may overwrite it.
     */
    private boolean expand;
    private int duration;
    private int viewHight;
    private int maxWidth;
    /**
     * Natural width of the text strip, set by the layout listener in initData; it stays 0 until
     * the first layout pass, so an open before then animates from 0 to 0.
     */
    private int textLayoutWidth;
    /**
     * True until the first initData builds the views; hasHidden and hiddenText only shape the view
     * during that first build.
     */
    private boolean isInit = true;

    private FrescoImageView imageView;
    private TextView textView;
    private TextView tvHidden;
    private LinearLayout linearLayout;
    private LinearLayout textLayout;
    private FloatViewListener mListener;


    public FloatBoxView(Context context) {
        this(context, null);
    }

    public FloatBoxView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatBoxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults when attributes are absent: right side, hide button shown, closed, white text,
        // Blue background, 200 ms animation.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FloatBoxView);
        right = typedArray.getBoolean(R.styleable.FloatBoxView_fb_position_right, true);
        hasHidden = typedArray.getBoolean(R.styleable.FloatBoxView_fb_hidden, true);
        hiddenText = typedArray.getString(R.styleable.FloatBoxView_fb_hidden_text);
        expand = typedArray.getBoolean(R.styleable.FloatBoxView_fb_expand, false);
        textColor = typedArray.getColor(R.styleable.FloatBoxView_fb_text_color, ContextCompat.getColor(getContext(), R.color.white));
        backGroundColor = typedArray.getColor(R.styleable.FloatBoxView_fb_bg_color, ContextCompat.getColor(getContext(), R.color.Blue));
        duration = typedArray.getInteger(R.styleable.FloatBoxView_fb_duration, 200);
        typedArray.recycle();

        // Row height and icon size of 26 dp; setContainerBg uses half of it as the corner radius.
        viewHight = DensityUtil.dip2px(getContext(), 26);
        // Upper bound for the open row, three quarters of the screen width, so 1080 px gives 810
        // px; initData subtracts the icon and hide-button widths from it for the text.
        maxWidth = DensityUtil.getScreenW(getContext()) * 3 / 4;

    }

    private void animOpen() {
        // Runs from 0 to textLayoutWidth, so it depends on the layout listener in initData having
        // measured the strip.
        ValueAnimator dropAnim = createDropAnim(textLayout, 0, textLayoutWidth);
        dropAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        dropAnim.start();
    }

    private void animClose() {
        // Shrinks the strip to zero width; its children stay attached and are just clipped.
        ValueAnimator dropAnim = createDropAnim(textLayout, textLayoutWidth, 0);
        dropAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        dropAnim.start();
    }

    /**
     * Returns an unstarted int animator that writes each frame's value into the view's layout
     * width. The view must already have layout params, which textLayout gets when initContainer
     * adds it to the row.
     */
    private ValueAnimator createDropAnim(final View view, int start, int end) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 更新view的宽度
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = value;
                view.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(duration);
        return valueAnimator;
    }

    /**
     * Creates the icon, text, hide label and strip without attaching them; initContainer decides
     * their order.
     */
    private void initChildView() {
        int baseMargin = DensityUtil.dip2px(getContext(), 6);
        // imageView
        imageView = new FrescoImageView(getContext());
        // The icon is a viewHight square with 6 dp padding on every side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(viewHight, viewHight);
        imageView.setPadding(baseMargin, baseMargin, baseMargin, baseMargin);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_START);


        // 文本
        textView = new TextView(getContext());
        textView.setSingleLine(true);
        textView.setTextSize(12);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Horizontal padding is zero on the icon side and baseMargin on the outer side; vertical
        // padding is half of baseMargin.
        textView.setPadding(right ? 0 : baseMargin, baseMargin / 2, right ? baseMargin : 0, baseMargin / 2);


        // 隐藏按钮
        tvHidden = new TextView(getContext());
        tvHidden.setTextSize(12);
        tvHidden.setPadding(right ? 0 : baseMargin, baseMargin / 2, !right ? 0 : baseMargin, baseMargin / 2);
        tvHidden.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


        // 文本容器，点击图标展开文字提示
        textLayout = new LinearLayout(getContext());
        textLayout.setGravity(Gravity.CENTER);
    }

    private void initContainer(LinearLayout parentLayout) {
        // Wrap-content width lets the row grow as the strip widens; for right boxes the rule pins
        // it to the parent's right edge, so it grows leftward.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, viewHight);

        parentLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (right) {
            // 显示在右侧
            params.addRule(ALIGN_PARENT_RIGHT);
        }
        parentLayout.setGravity(Gravity.CENTER);
        parentLayout.setLayoutParams(params);
        this.addView(parentLayout);
        // 自定义子view
        initChildView();
        // The icon always ends up on the side away from the edge and the hide label at the outer
        // end: icon, text, label for right boxes; label, text, icon for left ones.
        if (right) {
            // 布局在右侧
            parentLayout.addView(imageView);
            textLayout.addView(textView);
            // Without a hide button tvHidden is never attached, and initData then counts its width
            // as 0 because it has no parent.
            if (hasHidden) {
                textLayout.addView(tvHidden);
            }
            parentLayout.addView(textLayout);
        } else {
            // 布局在左侧
            if (hasHidden) {
                textLayout.addView(tvHidden);
            }
            textLayout.addView(textView);
            parentLayout.addView(textLayout);
            parentLayout.addView(imageView);
        }

        textView.setTextColor(textColor);
        tvHidden.setTextColor(textColor);
        // hiddenText is applied only here, so later changes to it do not reach the label.
        tvHidden.setText(hiddenText);
    }

    /**
     * Fills the row with one colour and rounds only the corners away from the edge. Radii come in
     * pairs for top-left, top-right, bottom-right and bottom-left, and with a viewHight of 78 px
     * each radius is 39 px, which gives a half-round end.
     */
    private void setContainerBg(LinearLayout parentLayout) {
        GradientDrawable containerBgs = new GradientDrawable();
        containerBgs.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        containerBgs.setColor(backGroundColor);
        // 圆角半径
        int dimensionPixelSize = viewHight / 2;
        float containerLefts[];
        if (right) {
            // left shape
            containerLefts = new float[]{dimensionPixelSize, dimensionPixelSize, 0, 0, 0, 0, dimensionPixelSize, dimensionPixelSize};
        } else {
            //right shape
            containerLefts = new float[]{0, 0, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, 0, 0};
        }
        containerBgs.setCornerRadii(containerLefts);
        parentLayout.setBackground(containerBgs);
    }

    /**
     * Runs once, from initData. An empty hide label falls back to the string resource. The row
     * stays GONE until the first layout pass has sized the strip. Click handlers come last because
     * they need the child views that initContainer creates.
     */
    private void initView() {
        if (TextUtils.isEmpty(hiddenText)) {
            hiddenText = getContext().getString(R.string.hide);
        }
        linearLayout = new LinearLayout(getContext());
        linearLayout.setVisibility(GONE);
        initContainer(linearLayout);
        setContainerBg(linearLayout);
        initClick();
    }


    /**
     * An icon tap only opens the strip; a tap on the hide label reports to the listener and then
     * closes it. A text tap reads actionUrl when it happens, so it uses the link from the latest
     * initData.
     */
    private void initClick() {
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.linkClick(actionUrl);
                }
            }
        });
        tvHidden.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.hiddenButtonClick();
                }
                hide();
            }
        });
    }


    public boolean getExpand() {
        return expand;
    }

    /**
     * show and hide act only when the state changes, so repeated calls start no extra animations;
     * both need initData to have built the strip.
     */
    public void show() {
        if (!expand) {
            expand = true;
            layoutView();
        }
    }

    public void hide() {
        if (expand) {
            expand = false;
            layoutView();
        }
    }

    /**
     * 设置从上到下的渐变背景颜色
     */
    public void setGradient(@DrawableRes int[] gradients) {
        // Reuses the GradientDrawable from setContainerBg, so it must run after initData; the
        // colours replace the solid fill with a top-to-bottom gradient and the corner radii stay.
        // Null or empty input leaves the background unchanged.
        if (gradients == null || gradients.length < 1) {
            return;
        }
        GradientDrawable linearGradients = (GradientDrawable) linearLayout.getBackground();
        linearGradients.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        linearGradients.setColors(gradients);
        linearLayout.setBackground(linearGradients);
    }

    private void layoutView() {
        if (expand) {
            animOpen();
        } else {
            animClose();
        }
    }

    public void setListener(FloatViewListener listener) {
        this.mListener = listener;
    }

    /**
     * Copies the hide-button flag and label from the bean before initData, because only the first
     * build reads them. expand is taken from the bean only before that build, so later calls keep
     * the current open state. The gradient comes last because it needs the background that
     * initData creates.
     */
    public void initBoxWithBusiness(FloatBoxBean floatBoxBean) {
        if (floatBoxBean == null) {
            return;
        }
        hasHidden = floatBoxBean.getShowHiddenBtn();
        if (isInit) {
            expand = floatBoxBean.getDefaultScalingState();
        }
        hiddenText = floatBoxBean.getHiddenBtnTitle();
        initData(floatBoxBean);
        this.setGradient(new int[]{
                ContextCompat.getColor(getContext(), R.color.start_fb_bg),
                ContextCompat.getColor(getContext(), R.color.end_fb_bg)
        });
    }

    /**
     * A null bean is ignored. The first call builds the views. The icon is reloaded only when its
     * string is empty so far or has changed, the text only when the new one is non-empty, and
     * actionUrl is always overwritten, even with null.
     */
    public void initData(final FloatBoxBean bean) {
        if (bean == null) {
            return;
        }
        if (isInit) {
            initView();
            isInit = false;
        }

        if (TextUtils.isEmpty(drawable) || !drawable.equals(bean.getIcon())) {
            drawable = bean.getIcon();
            // A string that parses as an int is used as a drawable resource id; anything else,
            // null included, throws and goes to loadView.
            try {
                int resId = Integer.parseInt(drawable);
                imageView.setImageResource(resId);
            } catch (Exception e) {
                imageView.loadView(drawable);
            }
        }
        if (!TextUtils.isEmpty(bean.getText())) {
            textView.setText(bean.getText());
        }
        actionUrl = bean.getAction_url();
        // 测量的宽度有时候会返回0，因此在布局完成后再获取
        textLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // measure(0, 0) is an UNSPECIFIED measure, which gives the natural size of a view
                // not measured yet.
                if (imageView.getMeasuredWidth() == 0) {
                    imageView.measure(0, 0);
                }
                int ivWidth = imageView.getMeasuredWidth();

                if (tvHidden.getMeasuredWidth() == 0) {
                    tvHidden.measure(0, 0);
                }
                int hdWidth = tvHidden.getParent() != null ? tvHidden.getMeasuredWidth() : 0;

                // The text gets what remains of maxWidth, for example 810 − 78 − 60 = 672 px, and
                // is ellipsized beyond it.
                textView.setMaxWidth(maxWidth - ivWidth - hdWidth);
                // An unspecified measure gives the strip's full width even while its layout width
                // is 0, and that width is what the open animation needs.
                textLayout.measure(0, 0);
                textLayoutWidth = textLayout.getMeasuredWidth();
                ViewGroup.LayoutParams params = textLayout.getLayoutParams();
                // Applies the current state at once, without animation, before the row is shown.
                params.width = expand ? textLayoutWidth : 0;
                textLayout.setLayoutParams(params);
                linearLayout.setVisibility(VISIBLE);
                // Removed after one run; each initData call adds a new listener, so every update
                // is measured once.
                textLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Callbacks for taps on the hide label and on the text; linkClick gets the actionUrl from the
     * latest initData.
     */
    public interface FloatViewListener {
        void hiddenButtonClick();

        void linkClick(String actionUrl);
    }
}
