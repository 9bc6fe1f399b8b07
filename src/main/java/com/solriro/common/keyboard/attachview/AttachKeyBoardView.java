/*
 * A LinearLayout that inflates a title row with left and right buttons, a hint, a ClearEditText
 * and a warning line, and reports user actions to an AttachViewListener. The titles and hint come
 * from XML attributes at construction. setData replaces them with a config's values and rebuilds
 * the whole layout through init. A left tap calls onCancelClick, a right tap calls onConfirmClick
 * with the current text, and each edit calls onInputEvent. The last two also pass the warning
 * TextView so the listener can show an error there. The listener is checked at event time, so it
 * may be set before or after setData.
 */
package com.solriro.common.keyboard.attachview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solriro.common.R;
import com.solriro.common.keyboard.DensityUtil;
import com.solriro.common.widget.ClearEditText;
import com.solriro.common.widget.StateButton;
import com.solriro.zennelia.ui.widget.logic.attachview.IShopcartInputFiledProvider;

public class AttachKeyBoardView  extends LinearLayout {
    private String titleLeftContent;
    private String hintContent;
    private String titleRightContent;
    /**
     * Defaults to empty so the first build from the constructor shows an empty field. setData may
     * later copy in nulls, which init guards against.
     */
    private String editContent="";
    private String editHintContent="";
    private AttachViewListener listener;
    private TextView tvWarning;
    /**
     * Public and reassigned by each init, so a reference taken before setData points at a view
     * that removeAllViews has already detached.
     */
    public ClearEditText etInput;
    /**
     * Stays null until setData, so a view built only from XML never gets the digit filters.
     */
    private IShopcartInputFiledProvider inputFiledProvider;

    public AttachKeyBoardView(Context context) {
        this(context, null);
    }

    public AttachKeyBoardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachKeyBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getString returns null for any attribute not set in XML, and init hides a title button
        // whose text is empty or null.
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.AttachKeyBoardView);
        titleLeftContent = array.getString(R.styleable.AttachKeyBoardView_titleLeftContent);
        hintContent = array.getString(R.styleable.AttachKeyBoardView_hintContent);
        titleRightContent = array.getString(R.styleable.AttachKeyBoardView_TitleRightContent);
        // The TypedArray must be recycled once read; all three values are copied out before this.
        array.recycle();
        init();
    }

    /**
     * Inflates with attachToRoot true, so each call adds another copy of the layout to this view.
     * setData calls removeAllViews first to avoid that.
     */
    private void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.duokecommon_widget_attch_keyboard_view, this,true);
        TextView tvTitleLeft = view.findViewById(R.id.tv_title_left);
        TextView tvHint = view.findViewById(R.id.tv_hint);
        etInput = view.findViewById(R.id.et_input);
        tvWarning = view.findViewById(R.id.tv_warning);
        StateButton tvTitleRight = view.findViewById(R.id.btn_title_right);

        tvWarning.setBackgroundColor(Color.TRANSPARENT);
        if (!TextUtils.isEmpty(titleLeftContent))
            tvTitleLeft.setText(titleLeftContent);
        else
            tvTitleLeft.setVisibility(GONE);
        tvHint.setText(hintContent);
        if (!TextUtils.isEmpty(titleRightContent))
            tvTitleRight.setText(titleRightContent);
        else
            tvTitleRight.setVisibility(GONE);

        tvTitleLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null)
                    listener.onCancelClick();
            }
        });

        tvTitleRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null)
                    listener.onConfirmClick(etInput.getText().toString(),tvWarning);
            }
        });

        // Guards against null because setData copies config values that may be null.
        etInput.setHint(editHintContent==null?"":editHintContent);
        etInput.setText(editContent==null?"":editContent);//设置初始化值
        etInput.setFocusable(true);//设置输入框可聚集
        etInput.setFocusableInTouchMode(true);//设置触摸聚焦
        // Focusing and then selecting all makes the first key typed replace the initial value.
        // setSelectAllOnFocus repeats this on each later focus.
        etInput.requestFocus();//请求焦点
        etInput.selectAll();
        etInput.setSelectAllOnFocus(true);
        // The delete icon is 15dp square, converted to pixels by DensityUtil.
        int dp15 = DensityUtil.dip2px(getContext(), 15f);
        etInput.setDrawable(ContextCompat.getDrawable(getContext(),
                R.mipmap.duokecommon_ic_search_delete), dp15, dp15);
        etInput.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), 5f));//设置图片和text之间的间距
        // The watcher is added after setText, so the initial value does not fire onInputEvent;
        // only later edits do.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {//文本改变回调
                if (listener!=null)
                    listener.onInputEvent(s,tvWarning);
            }
        });

        // 数据过滤
        if (inputFiledProvider != null && inputFiledProvider.getInputType() == 1) {
            etInput.setFilters(new InputFilter[]{
                    DigitsKeyListener.getInstance("1234567890"),
                    new InputFilter.LengthFilter(10),
                    new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            //输入"0"时不接受
                            if ("0".equals(source)) {
                                return "";
                            }
                            return source;
                        }
                    }
            });
        }




    }

    /**
     * Returns the warning view from the latest init; it changes after each setData.
     */
    public TextView getTvWarning() {
        return tvWarning;
    }

    /**
     * A null config keeps the current values but still rebuilds. The listener field is left as it
     * is, and the new buttons and watcher reach it through that field.
     */
    public void setData(AttachKeyBoardConfig attachKeyBoardConfig){
        if (attachKeyBoardConfig!=null){
            this.titleLeftContent = attachKeyBoardConfig.getTitleLeftContent();
            this.hintContent = attachKeyBoardConfig.getHintContent();
            this.titleRightContent = attachKeyBoardConfig.getTitleRightContent();
            this.editContent = attachKeyBoardConfig.getEditContent();
            this.editHintContent = attachKeyBoardConfig.getEditHintContent();
            this.inputFiledProvider = attachKeyBoardConfig.getInputFiledProvider();
        }
        removeAllViews();
        init();

    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public AttachKeyBoardView setListener(AttachViewListener listener) {
        this.listener = listener;
        return this;
    }

    public interface AttachViewListener{

        void onInputEvent(Editable editable, TextView tvErrorTip);
        void onConfirmClick(String content,TextView tvErrorTip);
        void onCancelClick();
    }

}
