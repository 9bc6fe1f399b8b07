/*
 * Implements an on-screen numeric keypad, built as a horizontal LinearLayout, that edits one
 * registered EditText in place of the system soft keyboard. Every key click goes through onClick,
 * which calls a helper. Each helper rewrites the whole text with setText and moves the cursor to
 * the end, so the OwnFilter appended to the EditText's filters sees the full expression. setConfig
 * sizes the keypad through reDraw and hooks a global layout listener on the activity content view,
 * so a change in screen height triggers reDraw again; release removes that hook. setConfig must
 * run before registerEditText and before any key or filter work, because those read mConfig.
 * Showing and hiding animate the view's layout height.
 */
package com.solriro.common.keyboard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solriro.common.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

@SuppressLint("ClickableViewAccessibility")
public class DigitalKeyBoardView extends LinearLayout implements View.OnClickListener {
    //最小屏幕比例
    private static final Double HorizontalMin = 1.7D;
    /**
     * Together with HorizontalMin, this bounds the portrait ratio that reDraw computes: below 1.7
     * gives coefficient 1, below 2.5 gives 0.7, and anything higher gives 0.5.
     */
    private static final Double HorizontalMax = 2.5D;
    private EditText editText;
    /**
     * Last screen height seen; possiblyResizeChildOfContent redraws only when the current height
     * differs from it.
     */
    private int screenHeight;
    private final String TAG = "DigitalKeyBoardView";

    //<editor-fold desc="定义操作符常量">
    private static final String POINT = ".";
    private static final String SUB = "-";
    private static final String MUL = "*";
    /**
     * The multiplication sign as it appears in the text; the equals key swaps it for '*' before
     * evaluating.
     */
    private static final String MUL_X = "x";
    private static final String ADD = "+";
    private static final String ZERO_POINT = "0.";
    private static final char POINT_CHAR = '.';
    private static final char MUL_CHAR = '*';
    private static final char MUL_X_CHAR = 'x';
    //</editor-fold>

    private Context mContext;
    /**
     * Null until setConfig runs; reDraw, OwnFilter, registerEditText and the equals key all read
     * it.
     */
    private DigitalKeyBoardConfig mConfig;

    private View mMultiply;
    private RelativeLayout mDelete;
    private View mPlus;
    private TextView mDefine;
    private View mClose;
    private View mLess;
    private View mEqual;
    private LinearLayout mSymbol;
    private TextView mSymbolPoint;
    private View mSymbolNegative;
    private TextView mEmpty;
    private TextView mZero;
    private LinearLayout mBottomLayout;
    private GridView mGridView;
    private LinearLayout mNumberLayout;
    /**
     * One keypad row height (keypad height / 4), set by reDraw; the adapter always receives it
     * minus one.
     */
    private int itemMinHeight;

    private DigitalKeyBoardAdapter boardAdapter;
    private List<Integer> list;
    private LinearLayout contentView;
    private LinearLayout operatorLayout;
    private LinearLayout dealLayout;

    /**
     * Fraction of the screen width the keypad occupies; reDraw sets it to 1, 0.7 or 0.5.
     */
    private double coefficient = 1;
    private long time;
    /**
     * Written by closeKeyBoard and by the EditText click handler; showDefaultAnimation grows the
     * view back to this height.
     */
    private int mHeight;//记录隐藏之前的高度
    private RelativeLayout mEqualRevert;
    private View mSymbolLine;
    private View mSymbolCenterLine;
    private View.OnClickListener confirmListener;
    /**
     * Optional source of custom show/hide animators; null means the default height animations are
     * used.
     */
    private AnimatorListener listener;

    /**
     * Appends an operator only when the trimmed text is non-empty, does not start with '.', and
     * does not end with '.', '+', '-' or 'x'. For example, "12" becomes "12+", while "12+" and
     * "3." stay unchanged.
     */
    private void addOperation(String op) {
        String input = editText.getText().toString().trim();
        if (input.length() <= 0) {
            return;
        }
        if (input.startsWith(POINT)
                || input.endsWith(POINT)
                || input.endsWith(ADD)
                || input.endsWith(SUB)
                || input.endsWith(MUL_X)) {
            return;
        }
        editText.setText(input + op);
        editText.setSelection(editText.getText().length());
    }

    /**
     * Any non-empty selection is cleared first, so the key replaces it. The string is always added
     * at the end of the text, not at the cursor, and the cursor then moves to the end.
     */
    private void appendStr(String str) {
        if (isSelectAll(editText)) {
            editText.setText("");
        }
        String input = editText.getText().toString().trim();
        editText.setText(input + str);
        Editable text = editText.getText();
        editText.setSelection(text.length());
    }

    /**
     * Toggles a leading minus: "12" becomes "-12", "-12" becomes "12", and empty text becomes "-".
     */
    private void appendSymbol() {
        String input = editText.getText().toString().trim();
        if (input.startsWith(SUB)) {
            editText.setText(input.substring(1, input.length()));
        } else {
            editText.setText(SUB + input);
        }
        Editable text = editText.getText();
        editText.setSelection(text.length());
    }

    /**
     * With any selection the whole text is cleared, not just the selected part; otherwise the last
     * character is dropped, e.g. "125" becomes "12". Empty text returns early.
     */
    private void delete() {
        String input = editText.getText().toString().trim();
        if (input.length() <= 0) {
            return;
        }
        if (editText.hasSelection()) {
            input = "";
        } else {
            input = input.substring(0, input.length() - 1);
        }
        editText.setText(input);
        Editable text = editText.getText();
        editText.setSelection(text.length());
    }

    /**
     * Shrinks the layout height from its current value to 0 over 100 ms by writing
     * layoutParams.height on each frame; the view must already have layout params.
     */
    private void hideDefaultAnimation(final View view) {
        ValueAnimator anim = ValueAnimator.ofInt(view.getHeight(), 0);
        anim.setDuration(100);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (int) valueAnimator.getAnimatedValue();
                view.setLayoutParams(layoutParams);
            }
        });
        anim.start();
    }

    /**
     * Inflates the keypad layout, stores its key views in fields, and adds it as this view's
     * child. It must run before initClick, which attaches listeners to those fields.
     */
    private void init() {
        View view = View.inflate(mContext, R.layout.duokecommon_layout_digital_keyboard, null);
        contentView = view.findViewById(R.id.keyboard_view);
        operatorLayout = view.findViewById(R.id.keyboard_operator_layout);
        mPlus = view.findViewById(R.id.operator_plus);
        mLess = view.findViewById(R.id.operator_less);
        mMultiply = view.findViewById(R.id.operator_multiply);
        mEqual = view.findViewById(R.id.operator_equal);
        mEqualRevert = view.findViewById(R.id.operator_equal_revert);
        dealLayout = view.findViewById(R.id.keyboard_deal_layout);
        mDelete = view.findViewById(R.id.operator_delete);
        mEmpty = view.findViewById(R.id.operator_empty);
        mDefine = view.findViewById(R.id.operator_define);
        mNumberLayout = view.findViewById(R.id.keyboard_number_layout);
        mGridView = view.findViewById(R.id.gv_keybord);
        mBottomLayout = view.findViewById(R.id.keyboard_bottom_Layout);
        mSymbol = view.findViewById(R.id.keyboard_symbol);
        mSymbolNegative = view.findViewById(R.id.keyboard_symbol_negative);
        mSymbolCenterLine = view.findViewById(R.id.keyboard_symbol_center_line);
        mSymbolPoint = view.findViewById(R.id.keyboard_symbol_point);
        mSymbolLine = view.findViewById(R.id.keyboard_symbol_line);
        mZero = view.findViewById(R.id.keyboard_zero);
        mClose = view.findViewById(R.id.keyboard_close);
        // The grid maps position to digit through this list, so position 0 is key 1 and position 8
        // is key 9.
        list = initValue();

        boardAdapter = new DigitalKeyBoardAdapter(mContext, list);
        mGridView.setAdapter(boardAdapter);
        // itemMinHeight is still 0 during construction; reDraw later passes the real row height.
        boardAdapter.setItemHeight(itemMinHeight - 1);
        addView(view);
    }

    /**
     * The equals key is not wired here; registerEditText's TextWatcher attaches or removes its
     * listener depending on the text.
     */
    private void initClick() {
        mPlus.setOnClickListener(this);
        mLess.setOnClickListener(this);
        mMultiply.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mEmpty.setOnClickListener(this);
        mDefine.setOnClickListener(this);
        mSymbolPoint.setOnClickListener(this);
        mSymbolNegative.setOnClickListener(this);
        mZero.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mGridView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Builds the digits 1 to 9 in grid order; zero has its own key below the grid.
     */
    private List<Integer> initValue() {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 1; i < 10; i++) {
            list.add(i);
        }
        return list;
    }

    /**
     * Returns true for any non-empty selection, not only one spanning the whole text. A reversed
     * selection (start after end) is handled by swapping the bounds.
     */
    private boolean isSelectAll(EditText editText) {
        if (!editText.hasSelection()) {
            return false;
        }
        int select_start = editText.getSelectionStart();
        int select_end = editText.getSelectionEnd();
        String editStr = editText.getText().toString();
        String cutStr;
        if (select_start > select_end) {
            cutStr = editStr.subSequence(select_end, select_start).toString();
        } else {
            cutStr = editStr.subSequence(select_start, select_end).toString();
        }
        if (TextUtils.isEmpty(cutStr)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses a substring test on "-+x", so for the single characters passed in here it is true
     * exactly for '-', '+' and 'x'.
     */
    private boolean lastCharIsOperation(String last) {
        if ("-+x".contains(last)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the trailing operator when the input has more than one character: "3.1+" gives "+",
     * while "+" alone and "12" give "". The filter re-appends this after rebuilding the last
     * number.
     */
    private String lastCharOperation(String input) {
        if (input.length() > 1) {
            String substring = input.substring(input.length() - 1);
            if (lastCharIsOperation(substring)) {
                return substring;
            }
        }
        return "";
    }

    /**
     * Taps are ignored until registerEditText has set an EditText.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (editText != null) {
                appendStr(String.valueOf(list.get(position)));
            }
        }
    };

    /**
     * Runs on every global layout of the root view but only redraws when the screen height has
     * changed since the last check and a config exists, for example after rotation.
     */
    private void possiblyResizeChildOfContent() {
        int screenH = DensityUtil.getScreenH(mContext);
        if (screenH != screenHeight && mConfig != null) {
            reDraw();
            screenHeight = screenH;
        }
    }

    /**
     * In landscape (real height below real width) the keypad takes half the width. Otherwise the
     * ratio of real height to getScreenH picks the coefficient; for example, 2400 / 2200 ≈ 1.09 is
     * below 1.7, so the coefficient is 1.
     */
    private void reDraw() {
        int realH = DensityUtil.getScreenRealH(mContext);
        int realW = DensityUtil.getScreenRealW(mContext);
        if (realH < realW) {
            coefficient = 0.5;
        } else {
            double bilv = realH * 1.0 / DensityUtil.getScreenH(getContext());
            if (bilv < HorizontalMin) {
                coefficient = 1;
            } else if (bilv < HorizontalMax) {
                coefficient = 0.7;
            } else {
                coefficient = 0.5;
            }
        }

        // Example with screen width 1080 and coefficient 1: realWidth 1080, realHeight
        // 1080*204/376 = 585 (integer division), and itemMinHeight 146.
        int realWidth = (int) (DensityUtil.getScreenW(mContext) * coefficient);
        realWidth = mConfig.isHasOperation() ? realWidth : realWidth;
        int realHeight = realWidth * 204 / 376;
        itemMinHeight = realHeight / 4;

        Log.w(TAG, "coefficient:" + coefficient + "  ,itemMinHeight:" + itemMinHeight + " ,realWidth:" + realWidth + "  ,realHeight:" + realHeight);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(realWidth, realHeight));
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        // With width 1080 the operator column is 186 px. The number area is 706 px with operators
        // and 810 px without, and the right column is 186 px or 270 px.
        int operatorW = realWidth * 65 / 376;
        operatorLayout.setLayoutParams(new LinearLayout.LayoutParams(operatorW, realHeight));
        mNumberLayout.setLayoutParams(new LinearLayout.LayoutParams(mConfig.isHasOperation() ? realWidth * 246 / 376 : realWidth * 3 / 4, realHeight));
        dealLayout.setLayoutParams(new LinearLayout.LayoutParams(!mConfig.isHasOperation() ? realWidth / 4 : operatorW, realHeight));
        boardAdapter.setItemHeight(itemMinHeight - 1);
        requestLayout();
    }

    /**
     * Text that is empty after trimming is left as is, so whitespace-only text is not cleared.
     */
    private void setEmpty() {
        String input = editText.getText().toString().trim();
        if (input.length() > 0) {
            editText.setText("");
        }
    }

    /**
     * Grows from 0 to mHeight over 100 ms, so it depends on mHeight having been recorded by
     * closeKeyBoard or the EditText click handler.
     */
    private void showDefaultAnimation(final View view) {
        ValueAnimator anim = ValueAnimator.ofInt(0, mHeight);
        anim.setDuration(100);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (int) valueAnimator.getAnimatedValue();
                view.setLayoutParams(layoutParams);
            }
        });
        anim.start();
    }

    public DigitalKeyBoardView(Context context) {
        this(context, null);
    }

    public DigitalKeyBoardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * rootView is captured only when the context is an Activity; otherwise it stays null and
     * setConfig registers no resize listener.
     */
    public DigitalKeyBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mContext = context;
        if (context instanceof Activity) {
            rootView = ((Activity) context).findViewById(android.R.id.content);
        }
        init();
        initClick();
    }

    /**
     * 按配置控制小数点与负号按键的显示
     *
     * @param mConfig type 1：显示小数点，2：显示负号，3：都不显示，4：显示小数点和负号
     */
    public void setConfig(DigitalKeyBoardConfig mConfig) {
        this.mConfig = mConfig;
        // A null config leaves the keypad unsized and registers no layout listener.
        if (mConfig == null) return;
        operatorLayout.setVisibility(mConfig.isHasOperation() ? View.VISIBLE : View.GONE);
        // Records the current height so the next global layout does not trigger a second reDraw at
        // once.
        screenHeight = DensityUtil.getScreenH(mContext);
        reDraw();
        // Each case only sets the visibility of the symbol views it names; others keep their
        // previous visibility. Zero gets weight 1 when it shares the row with the symbol column,
        // and weight 2 when that column is gone.
        switch (mConfig.getType()) {
            case KeyBoardNumberType.DECIMAL:
                mSymbol.setVisibility(View.VISIBLE);
                mSymbolLine.setVisibility(View.VISIBLE);
                mSymbolPoint.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                mZero.setLayoutParams(param2);
                break;
            case KeyBoardNumberType.NEGATIVE:
                mSymbol.setVisibility(View.VISIBLE);
                mSymbolLine.setVisibility(View.VISIBLE);
                mSymbolNegative.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                mZero.setLayoutParams(param);

                break;
            case KeyBoardNumberType.POSITIVE:
                mSymbol.setVisibility(View.GONE);
                mSymbolLine.setVisibility(View.GONE);
                LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2);
                mZero.setLayoutParams(param1);
                break;
            case KeyBoardNumberType.DECIMAL_NEGATIVE:
                mSymbol.setVisibility(View.VISIBLE);
                mSymbolLine.setVisibility(View.VISIBLE);
                mSymbolPoint.setVisibility(View.VISIBLE);
                mSymbolCenterLine.setVisibility(View.VISIBLE);
                mSymbolNegative.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                mZero.setLayoutParams(param3);
                break;
        }
        if (rootView != null) {
            // Removing before adding keeps repeated setConfig calls from stacking duplicate
            // listeners on the root observer.
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public void setAnimatorListener(AnimatorListener listener) {
        this.listener = listener;
    }

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            possiblyResizeChildOfContent();
        }
    };
    private View rootView;

    /**
     * Called from onDetachedFromWindow, so the root observer stops calling reDraw on a detached
     * keypad.
     */
    public void release() {
        if (rootView != null)
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }

    @Override
    public void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    public void closeKeyBoard() {
        // Stores the visible height before hiding so a later show can return to it.
        mHeight = getHeight();
        hideAnimation(listener);
    }

    /**
     * 动画监听,当返回值为null时，则为使用默认动画
     */
    public interface AnimatorListener {
        Animator onAnimatorShow(DigitalKeyBoardView keyBoardView);

        Animator onAnimatorHide(DigitalKeyBoardView keyBoardView);
    }


    /**
     * 注册EditText
     */
    public void registerEditText(EditText editText) {
        // A null EditText is ignored, and the previously registered one stays in place.
        if (editText == null) {
            return;
        }
        this.editText = editText;
        if (editText.getParent() != null) {
            try {
                // If the parent is not a View, the cast fails inside the try and the exception is
                // swallowed.
                View parent = (View) editText.getParent();
                parent.setFocusableInTouchMode(true);
                parent.setFocusable(true);
            } catch (Exception e) {

            }
        }
        editText.setTextIsSelectable(true);
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusable(true);
                setFocusableInTouchMode(true);
                Log.i("onTouch onClick", getHeight() + "  ====  " + mHeight);
                // A height below mHeight means the keypad is hidden or collapsing, e.g. 0 after
                // closeKeyBoard, so it is shown again; otherwise the current height is recorded.
                if (getHeight() < mHeight) {
                    showAnimation(listener);
                } else {
                    mHeight = getHeight();
                }
            }
        });

        // setRawInputType changes the input type without replacing the EditText's key listener.
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString().trim();
                // The equals key works only while the text ends in a digit; for "12+" or "3." its
                // listener is removed and the revert view is hidden.
                if (isEndWithNumber(value)) {
                    mEqualRevert.setVisibility(VISIBLE);
                    mEqual.setOnClickListener(DigitalKeyBoardView.this);
                } else {
                    mEqualRevert.setVisibility(View.INVISIBLE);
                    mEqual.setOnClickListener(null);
                }
            }
        });

        // Existing filters are kept, and OwnFilter runs after them; this reads mConfig, so
        // setConfig must have run first.
        ArrayList<InputFilter> filterArrayList = new ArrayList();
        filterArrayList.addAll(Arrays.asList(editText.getFilters()));
        filterArrayList.add(new OwnFilter(mConfig.isHasOperation()));
        editText.setFilters(filterArrayList.toArray(new InputFilter[filterArrayList.size()]));
    }


    //<editor-fold desc="自定义过滤器">
    public class OwnFilter extends DigitsKeyListener {
        /**
         * Chooses between the single-number path and the expression path in filter.
         */
        private boolean hasOperation;

        public OwnFilter() {
            super(false, true);
        }

        public OwnFilter(boolean hasOperation) {
            this();
            this.hasOperation = hasOperation;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The returned text replaces what was being inserted; dend is not used by either path.
            return hasOperation ? getDecimalOperationFilter(source, start, end, dest, dstart)
                    : getDecimalNotOperationFilter(source, start, end, dest, dstart);
        }

        @NonNull
        private CharSequence getDecimalNotOperationFilter(CharSequence source, int start, int end, Spanned dest, int dstart) {
            String sourceStr = source.toString();
            if (mConfig.getPrecision() == 0 && sourceStr.contains(POINT)) {
                return sourceStr.subSequence(0, sourceStr.indexOf(POINT));
            }
            if (!sourceStr.equals(POINT) && dest.toString().equals("0")) {
                return "";
            }
            if (sourceStr.contains(POINT)) {
                int pointIndex = 0;
                boolean flag = true;
                int sum = 0;
                for (int i = 0; i < sourceStr.length(); i++) {
                    if (sourceStr.charAt(i) == '.') {
                        sum += 1;
                        if (flag) {
                            pointIndex = i;
                            flag = false;
                        }
                    }
                }
                if (sum > 1) {
                    return sourceStr.substring(0, pointIndex + 1) + sourceStr.substring(pointIndex + 1)
                            .replaceAll("\\.", "");
                }
            }
            int precision = mConfig.getPrecision();
            if (sourceStr.contains(POINT) && precision != -1
                    && (sourceStr.length() - 1 - sourceStr.indexOf(POINT)) > precision) {
                return sourceStr.subSequence(0, sourceStr.indexOf(POINT) + 1 + precision);
            }
            return new SpannableStringBuilder(source, start, end);
        }

        @NonNull
        private CharSequence getDecimalOperationFilter(CharSequence source, int start, int end, Spanned dest, int dstart) {

            String current = source.toString();
            String operate = lastCharOperation(current);
            String[] split = current.split("\\+|-|x");
            int subIndex = -1;
            String subStr = "";
            if (split.length > 0) {
                subStr = split[split.length - 1];
                subIndex = current.lastIndexOf(subStr);
            }
            if (!subStr.isEmpty()) {//对小数位数据做处理
                if (subStr.contains(POINT)) {
                    int pointIndex = 0;
                    boolean flag = true;
                    int sum = 0;
                    for (int i = 0; i < subStr.length(); i++) {
                        if (subStr.charAt(i) == '.') {
                            sum += 1;
                            if (flag) {
                                pointIndex = i;
                                flag = false;
                            }
                        }
                    }
                    if (sum > 1) {
                        subStr = subStr.substring(0, pointIndex + 1) + subStr.substring(pointIndex + 1)
                                .replaceAll("\\.", "");
                    }
                    // With precision 0 this path keeps the point: "2.5" becomes "2.".
                    int precision = mConfig.getPrecision();
                    if (subStr.contains(POINT) && precision != -1
                            && (subStr.length() - 1 - subStr.indexOf(POINT)) > precision) {
                        subStr = subStr.subSequence(0, subStr.indexOf(POINT) + 1 + precision).toString();
                    }
                }
            }
            if (subIndex != -1) {
                return current.substring(0, subIndex).concat(subStr).concat(operate);
            }
            return new SpannableStringBuilder(source, start, end);
        }
    }
    //</editor-fold>


    @Override
    public void onClick(View v) {
        // Keys do nothing until an EditText is registered.
        if (editText == null) return;
        int id = v.getId();
        if (id == R.id.operator_plus) {
            addOperation(ADD);
        } else if (id == R.id.operator_less) {
            addOperation(SUB);
        } else if (id == R.id.operator_multiply) {
            addOperation(MUL_X);
        } else if (id == R.id.operator_equal) {
            String content = editText.getText().toString();
            double result = CalculateStringUtils.eval(content.replace(MUL_X_CHAR, MUL_CHAR));
            String contentResult = "";
            int type = mConfig.getType();
            // The integer types cast toward zero, so 7.9 becomes "7" and -7.9 becomes "-7". A type
            // matching no case leaves "" and clears the text.
            switch (type) {
                case KeyBoardNumberType.DECIMAL:
                    contentResult = String.valueOf(result);
                    break;
                case KeyBoardNumberType.NEGATIVE:
                case KeyBoardNumberType.POSITIVE:
                    contentResult = String.valueOf((int) result);
                    break;
                case KeyBoardNumberType.DECIMAL_NEGATIVE:
                    contentResult = String.valueOf(result);
                    break;
            }
            int precision = mConfig.getPrecision();//小数位控制
            if (contentResult.contains(POINT) && precision != -1 && (contentResult.length() - 1 - contentResult.indexOf(POINT)) > precision) {//小数位数判断
                // Precision 0 also drops the point ("2.5" becomes "2"). With precision 2,
                // "0.30000000000000004" has its point at index 1, so it is cut at 4 to give
                // "0.30".
                contentResult = contentResult.subSequence(0, contentResult.indexOf(POINT) + (precision == 0 ? 0 : 1) + precision).toString();
            }
            editText.setText(contentResult);
            editText.setSelection(contentResult.length());
        } else if (id == R.id.operator_delete) {
            delete();
        } else if (id == R.id.operator_empty) {
            setEmpty();
        } else if (id == R.id.operator_define) {
            if (confirmListener != null)
                confirmListener.onClick(v);
        } else if (id == R.id.keyboard_zero) {
            appendStr("0");
        } else if (id == R.id.keyboard_close) {
            closeKeyBoard();
        } else if (id == R.id.keyboard_symbol_negative) {
            appendSymbol();
        } else if (id == R.id.keyboard_symbol_point) {
            // Empty text becomes "0.", and a point after an operator is ignored. A second point in
            // the same number is removed later by OwnFilter.
            String first = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(first)) {
                if (!lastCharIsOperation(first.substring(first.length() - 1))) {
                    appendStr(POINT);
                }
            } else {
                appendStr(ZERO_POINT);
            }
        }

    }

    public void setOnConfirmClickListener(OnClickListener l) {
        confirmListener = l;
    }

    /**
     * Calls onClick directly, so the expression is evaluated even while the TextWatcher has
     * detached the equals key's listener.
     */
    public void equalsClick() {
        this.onClick(mEqual);
    }

    public void hideAnimation(AnimatorListener listener) {
        // onAnimatorHide is called once, and its non-null result is the animator that gets started.
        Animator animator = listener == null ? null : listener.onAnimatorHide(this);
        // No listener or a null animator falls back to the 100 ms collapse to height 0.
        if (animator == null) {
            DigitalKeyBoardView.this.hideDefaultAnimation(this);
        } else {
            animator.start();
        }
    }

    public void showAnimation(AnimatorListener listener) {
        // Same pattern as hideAnimation: onAnimatorShow runs once.
        Animator animator = listener == null ? null : listener.onAnimatorShow(this);
        // The default expands from 0 back to mHeight.
        if (animator == null) {
            DigitalKeyBoardView.this.showDefaultAnimation(this);
        } else {
            animator.start();
        }
    }

    /**
     * Uses reflection to turn off the system soft keyboard on focus for the registered EditText,
     * trying two method names in turn. Any failure, including a missing method or no registered
     * EditText, is silently ignored, so this must be called after registerEditText to have an
     * effect.
     */
    public void disableShowSoftInput() {
        try {
            Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (Exception e) {
        }

        try {
            Method setSoftInputShownOnFocus = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
            setSoftInputShownOnFocus.setAccessible(true);
            setSoftInputShownOnFocus.invoke(editText, false);
        } catch (Exception e) {
        }
    }

    /**
     * A view Animation that sets the layout height to start + (end - start) * interpolatedTime;
     * with 0 to 400, time 0.5 gives 200. The layout params are captured once in the constructor
     * and changed in place.
     */
    public class MoveAnimation extends Animation {
        private View view;
        private ViewGroup.LayoutParams params;
        private int startHeight;
        private int endHeight;

        public MoveAnimation(View view, int startHeight, int endHeight) {
            this.view = view;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            this.params = view.getLayoutParams();
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            params.height = (int) ((endHeight - startHeight) * interpolatedTime) + startHeight;
            view.setLayoutParams(params);
        }
    }

    /**
     * Tests only the last character against "[0-9]*", so "12" gives true while "12+", "3." and
     * empty text give false.
     */
    public boolean isEndWithNumber(String source) {
        if (TextUtils.isEmpty(source)) return false;
        String pattern = "[0-9]*";
        Pattern p = Pattern.compile(pattern);
        if (!p.matcher(source.charAt(source.length() - 1) + "").matches()) {
            return false;
        }
        return true;
    }
}
