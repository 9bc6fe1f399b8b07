/*
 * Custom title bar that inflates layout_tool_bar into itself and exposes a left icon, title, right
 * text and right icon. The constructor reads the toolbarLeftIcon, toolbarTitle and
 * toolbarRightText attributes, then init finds the child views and applies those values through
 * the same public setters callers use. Setters null-check their view and return this for chaining.
 * The right side shows either text or an icon, with setRightText and setRightDrawable each hiding
 * the other.
 */
package com.solriro.alivideo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solriro.alivideo.R;

public class ToolBarCompat extends RelativeLayout {

    private Drawable mLeftDrawable;
    private String mTitle;
    private String mRightText;

    private ImageView leftImage;
    private TextView titleTextView;
    private TextView rightTextView;
    private ImageView rightImage;

    public ToolBarCompat(Context context) {
        this(context, null);
    }

    public ToolBarCompat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolBarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before init because init applies them; the array is recycled once
        // read.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ToolbarCompat);
        mLeftDrawable = array.getDrawable(R.styleable.ToolbarCompat_toolbarLeftIcon);
        mTitle = array.getString(R.styleable.ToolbarCompat_toolbarTitle);
        mRightText = array.getString(R.styleable.ToolbarCompat_toolbarRightText);
        array.recycle();
        init();
    }

    private void init() {
        // Attaching to root makes the layout's children children of this RelativeLayout, so
        // lookups search this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_tool_bar, this, true);
        leftImage = view.findViewById(R.id.img_left);
        titleTextView = view.findViewById(R.id.tv_title);
        rightTextView = view.findViewById(R.id.tv_right);
        rightImage = view.findViewById(R.id.img_right);
        setLeftDrawable(mLeftDrawable);
        setTitle(mTitle);
        // Called even when the attribute is absent, so by default the right text is shown,
        // possibly empty, and the right icon hidden until setRightDrawable.
        setRightText(mRightText);
    }

    public ToolBarCompat setLeftDrawable(Drawable drawable) {
        // A null drawable leaves whatever icon the layout set.
        if (leftImage != null && drawable != null) {
            leftImage.setImageDrawable(drawable);
        }
        return this;
    }

    public ToolBarCompat setLeftImgVisible(boolean show) {
        if (leftImage != null) {
            // GONE rather than INVISIBLE, so a hidden icon gives up its space.
            leftImage.setVisibility(show ? VISIBLE : GONE);
        }
        return this;
    }

    public ToolBarCompat setOnLeftClickListener(OnClickListener listener) {
        if (leftImage != null) {
            leftImage.setOnClickListener(listener);
        }
        return this;
    }

    public ToolBarCompat setOnRightClickListener(OnClickListener listener) {
        if (rightImage != null) {
            rightImage.setOnClickListener(listener);
        }
        return this;
    }

    public ToolBarCompat setOnRightTextClickListener(OnClickListener listener) {
        if (rightTextView != null) {
            rightTextView.setOnClickListener(listener);
        }
        return this;
    }

    public ToolBarCompat setRightDrawable(Drawable drawable) {
        // With a null drawable the icon keeps its current visibility while the text is still
        // hidden, so both can end up hidden.
        if (rightImage != null && drawable != null) {
            rightImage.setVisibility(VISIBLE);
            rightImage.setImageDrawable(drawable);
        }
        if (rightTextView != null) {
            rightTextView.setVisibility(GONE);
        }
        return this;
    }

    public ToolBarCompat setRightText(CharSequence text) {
        if (rightTextView != null) {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(text);
        }
        if (rightImage != null) {
            rightImage.setVisibility(GONE);
        }
        return this;
    }

    public ToolBarCompat setTitle(CharSequence text) {
        if (titleTextView != null) {
            titleTextView.setText(text);
        }
        return this;
    }
}
