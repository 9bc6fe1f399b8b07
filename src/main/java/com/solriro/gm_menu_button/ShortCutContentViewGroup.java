/*
 * Builds a vertical popup list of shortcut rows from ShortcutItem data and turns finger gestures
 * over it into item clicks. setShortcutItems inflates one ShortcutItemView per item and appends
 * it. setTouchListener installs a listener for the gestures. While the finger moves, it highlights
 * the row under the finger and clears the rest. On release, it clears every highlight and passes
 * the id of the row under the finger to the supplied OnShortcutClickListener. Rows are found by
 * testing the touch point against each child's bounds, so the listener relies on every child being
 * a ShortcutItemView.
 */
package com.solriro.gm_menu_button;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.List;

import unnamed.R;
import unnamed.ShortcutItem;

public class ShortCutContentViewGroup extends LinearLayout {

    public ShortCutContentViewGroup(Context context, int theme) {
        this(context, null, theme);
    }

    public ShortCutContentViewGroup(Context context, AttributeSet attrs, int theme) {
        this(context, attrs, 0, theme);
    }

    /**
     * The last argument goes to setup rather than to the LinearLayout super constructor. The
     * shorter constructors reach this one with null attributes and a zero style attribute.
     */
    public ShortCutContentViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        setup(defStyleRes);
    }

    private void setup(int theme) {
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        setBackground(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.transparent)));
    }

    /**
     * Rows are appended after any children already present, so a second call adds a second set
     * rather than replacing the first.
     */
    public void setShortcutItems(List<ShortcutItem> itemInfos) {
        for (int i = 0; i < itemInfos.size(); i++) {
            ShortcutItemView itemView = new ShortcutItemView(getContext());
            itemView.setItemView(itemInfos.get(i));
            // Only items flagged hasDivider touch the divider: the last item in the list gets
            // true, which hides it, and any earlier one gets false, which shows it. Unflagged
            // items keep the inflated layout's default.
            if (itemInfos.get(i).hasDivider) {
                itemView.setDividerVisible(i == itemInfos.size() - 1);
            }
            addView(itemView);
        }
        requestLayout();
        invalidate();
    }

    public void setTouchListener(OnShortcutClickListener onShortcutClickListener) {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        for (int i = 0; i < getChildCount(); i++) {
                            ShortcutItemView child = (ShortcutItemView) getChildAt(i);
                            if (child != null) {
                                int left = child.getLeft();
                                int right = child.getRight();
                                int top = child.getTop();
                                int bottom = child.getBottom();
                                // Bounds are inclusive here but half-open in ACTION_UP, so a point
                                // exactly on a row's right or bottom edge can be highlighted
                                // without being clicked. Touch coordinates and child bounds share
                                // this view's frame.
                                if (left <= x && x <= right && top <= y && y <= bottom) {
                                    // A lone row gets the top-and-bottom drawable, the first row
                                    // the top one and the last row the bottom one. A middle row
                                    // gets the flat whiteF1 colour; with three rows, only index 1
                                    // does.
                                    if(i==0&&i == getChildCount() - 1){
                                        child.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_popup_window_top_bottom));
                                    }else if(i==0){
                                        child.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_popup_window_top));
                                    }else if(i==getChildCount() - 1){
                                        child.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_popup_window_bottom));
                                    }else{
                                        child.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.whiteF1));
                                    }

                                } else {
                                    child.setBackgroundColor(0);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        for (int i = 0; i < getChildCount(); i++) {
                            ShortcutItemView child = (ShortcutItemView) getChildAt(i);
                            if (child != null) {
                                int left = child.getLeft();
                                int right = child.getRight();
                                int top = child.getTop();
                                int bottom = child.getBottom();
                                // Every row is cleared before the hit test, so no highlight
                                // survives a release. The half-open bounds mean two stacked rows
                                // never both match one point.
                                child.setBackgroundColor(0);
                                if (left <= x && x < right && top <= y && y < bottom) {
                                    onShortcutClickListener.onItemClick(child.itemId);
                                }
                            }
                        }
                        break;
                    // A cancelled gesture only clears highlights and fires no click.
                    case MotionEvent.ACTION_CANCEL:
                        for (int i = 0; i < getChildCount(); i++) {
                            getChildAt(i).setBackgroundColor(0);
                        }
                        break;
                }
                return true;
            }
        });
    }

    public interface OnShortcutClickListener {
        void onItemClick(int onItemClickId);
    }

    public class ShortcutItemView extends LinearLayout {

        public View rootView;
        public ImageView itemIcon;
        public TextView itemText;
        public View divider;
        public Space space;
        public int itemId;

        public ShortcutItemView(Context context) {
            this(context, null);
        }

        public ShortcutItemView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ShortcutItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initViews();
        }

        /**
         * Inflating with this as root attaches the layout's views to this row and returns the row
         * itself, so rootView is this view.
         */
        public void initViews() {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_shortcut_item_layout, this);
            itemIcon = rootView.findViewById(R.id.item_icon);
            itemText = rootView.findViewById(R.id.item_text);
            divider = rootView.findViewById(R.id.line);
            space = rootView.findViewById(R.id.space);
        }

        public void setItemView(ShortcutItem itemInfo) {
            // An icon of 0 hides the ImageView, and the spacer is shown in both branches. A
            // textColor or textSize of 0 keeps the layout's own value, so 0 cannot request
            // transparent or zero-size text.
            if (itemInfo.icon != 0) {
                itemIcon.setImageResource(itemInfo.icon);
                space.setVisibility(VISIBLE);
            } else {
                itemIcon.setVisibility(GONE);
                space.setVisibility(VISIBLE);
            }
            itemText.setText(itemInfo.text);
            if (itemInfo.textColor != 0) {
                itemText.setTextColor(itemInfo.textColor);
            }
            if (itemInfo.textSize != 0) {
                itemText.setTextSize(itemInfo.textSize);
            }
            // ACTION_UP reports this id to onItemClick.
            itemId = itemInfo.id;
        }

        /**
         * True hides the divider and false shows it.
         */
        public void setDividerVisible(boolean visible) {
            if (visible) {
                divider.setVisibility(GONE);
            } else {
                divider.setVisibility(VISIBLE);
            }
        }
    }
}
