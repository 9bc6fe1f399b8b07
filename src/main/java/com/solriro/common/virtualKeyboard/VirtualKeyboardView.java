/*
 * Number pad that types into one registered EditText instead of the system keyboard. A 12-key grid
 * appends its key's label to the field's text, a delete key removes the last character or clears a
 * selection, and a long press on it clears everything. A back key records the pad's height and
 * shrinks it to zero; focusing or clicking the registered field grows it back to that height.
 * setBackVisibility has to come before registerEditText to change whether those field listeners
 * are installed.
 */
package com.solriro.common.virtualKeyboard;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solriro.common.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * softKeyboard
 * 已注册的editText在输入时，会由系统键盘变成类似虚拟键盘的效果
 * 需要修改时在xml对本view进行x、y，weight，margin等设置
 */
public class VirtualKeyboardView extends LinearLayout {
    private Context context;
    /**
     * xml控件
     */
    private RelativeLayout layoutBack;
    /**
     * Shown and hidden together with layoutBack.
     */
    private View layoutBackLine;
    private RelativeLayout layoutDelete;
    private GridView gridView;
    /**
     * The single target for key presses; registering another field replaces it. It is null until
     * registerEditText, and every key handler returns early while it is null.
     */
    private EditText editText;
    /**
     * 键盘数据key-value list
     */
    private ArrayList<Map<String, String>> valueList;
    /**
     * 默认支持动画，虚拟按键面板默认高度，为keyboard未弹出前的状态
     * 是否支持返回按键键盘
     */
    private int mHeight;
    /**
     * Read only in registerEditText, so changing it later neither adds nor removes the field
     * listeners.
     */
    private boolean animationEnable = true;

    /**
     * 构造方法，
     */
    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        valueList = new ArrayList<>();
        View view = View.inflate(context, R.layout.duokecommon_layout_virtual_keyboard, null);
        layoutBack = (RelativeLayout) view.findViewById(R.id.layoutBack);
        layoutBackLine = view.findViewById(R.id.layoutBackLine);
        layoutDelete = (RelativeLayout) view.findViewById(R.id.layoutDelete);
        gridView = (GridView) view.findViewById(R.id.gv_keybord);

        //设置value
        initValueList(true, true);
        //设置组件的点击方法
        setupView();
        addView(view);

    }

    /*=======================================†
     * setter and getter 等方法
     ********************************************/
    public GridView getGridView() {
        return gridView;
    }

    public RelativeLayout getLayoutBack() {
        return layoutBack;
    }

    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }


    /**
     * Shrinks the view from its current height to 0 over 300 ms by rewriting its layout height
     * each frame; the last height written stays in its layout params.
     */
    public void hideAnimation(final View view) {
        if (view == null)
            return;
        Animation animation = new MoveAnimation(view, 0, view.getHeight());
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    /**
     * 注册控件
     *
     * @param view 控件
     */
    public void registerEditText(EditText view) {
        // A null field is ignored and leaves any earlier registration in place.
        if (view == null) return;

        // 注册editText
        editText = view;
        editText.setTextIsSelectable(true);
        if (animationEnable) {
            // mHeight is 0 until the back key is pressed, so before the first hide getHeight() <
            // mHeight is false and nothing animates; after a hide to 0 the pad grows back to the
            // recorded height.
            view.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && getHeight() < mHeight) {
                        showAnimation(VirtualKeyboardView.this);
                    }
                }
            });

            // When the field is MoneyView's, this also runs through the performClick in its touch
            // listener.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VirtualKeyboardView.this.setFocusable(true);
                    VirtualKeyboardView.this.setFocusableInTouchMode(true);
                    if (getHeight() < mHeight) {
                        showAnimation(VirtualKeyboardView.this);
                    }
                }
            });
        }

        editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
    }

    /**
     * 设置返回键显示或者隐藏
     *
     * @param visibility true为显示，false为隐藏
     */
    public void setBackVisibility(boolean visibility) {
        // Also sets animationEnable, so hiding the back key before registerEditText leaves the
        // field without the show listeners.
        animationEnable = visibility;
        layoutBack.setVisibility(visibility ? VISIBLE : GONE);
        layoutBackLine.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * Rebuilds the 12 labels and installs a new adapter; a hidden minus or dot key stays in the
     * grid with an empty label, which appends nothing.
     */
    public void setMinusDotVisibility(boolean isMinus, boolean isDot) {
        valueList.clear();
        initValueList(isMinus, isDot);
        setupView();
    }

    public void showAnimation(final View view) {
        if (view == null)
            return;
        // Arguments are end then start, so the view grows from 0 to mHeight; with mHeight 600,
        // halfway through the height is 300.
        Animation animation = new MoveAnimation(view, mHeight, 0);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    /**
     * 设置虚拟按键的显示内容
     */
    private void initValueList(boolean isMinus, boolean isDot) {
        // Builds exactly 12 entries for grid positions 0 to 11: digits 1 to 9, then minus or empty
        // at position 9, 0 at position 10, dot or empty at position 11.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", isMinus ? "-" : "");
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
            } else if (i == 12) {
                map.put("name", isDot ? "." : "");
            }
            valueList.add(map);
        }
    }

    //设置组件的点击方法
    private void setupView() {
        KeyBoardAdapter keyBoardAdapter = new KeyBoardAdapter(context, valueList);
        gridView.setAdapter(keyBoardAdapter);
        gridView.setOnItemClickListener(onItemClickListener);

        //点击收下键盘
        layoutBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the current height before shrinking, because showAnimation uses it as
                // its target.
                mHeight = getHeight();
                hideAnimation(VirtualKeyboardView.this);

            }
        });

        //点击删除键
        layoutDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (editText != null) {
                    String string = editText.getText().toString().trim();
                    if (string.length() > 0) {

                        // Any selection clears the whole text, not only the selected part;
                        // otherwise the last character goes, so "12.5" becomes "12.".
                        String s = editText.hasSelection() ? "" : string.substring(0, string.length() - 1);

                        editText.setText(s);
                        Editable ea = editText.getText();
                        editText.setSelection(ea.length());

                    }
                }
            }
        });

        //长按清空所有
        layoutDelete.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (editText != null) {
                    String s = editText.getText().toString().trim();
                    if (s.length() > 0) {
                        editText.setText("");
                    }
                }
                return false;
            }
        });
    }

    /**
     * 梯形动画
     * 使用：参考showAnimation
     * 注意；使用时，因为延迟动画了，所以setVisibility不需要动画前显示，可在动画后执行，不影响效果。
     */
    public class MoveAnimation extends Animation {
        private View view;
        private int startHeight;
        private int endHeight;
        private ViewGroup.LayoutParams params;

        /**
         * Arguments come as view, end height, start height; the third becomes startHeight.
         */
        public MoveAnimation(View view, int endHeight, int newHeight) {
            this.view = view;
            startHeight = newHeight;
            this.endHeight = endHeight;
            params = view.getLayoutParams();
        }

        @Override
        public void applyTransformation(float factor, Transformation t) {
            // Linear interpolation: with start 600, end 0 and factor 0.25, height = (0 - 600) *
            // 0.25 + 600 = 450.
            params.height = (int) ((endHeight - startHeight) * factor) + startHeight;
            view.setLayoutParams(params);
        }
    }

    /**
     * 添加键盘的点击事件
     * 其实猜测可用 editText.append(String); 改进，不过没必要
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (editText == null)
                return;
            String value;
            String str = editText.getText().toString().trim();
            // Appends the label at the clicked position to the trimmed text; with MoneyView's
            // field, setText passes the whole string through its filter, so "1." plus "." becomes
            // "1.".
            value = str + valueList.get(position).get("name");  //  position 就是通过key去索引value
            editText.setText(value);
            Editable ea = editText.getText();
            editText.setSelection(ea.length());

        }
    };
}
