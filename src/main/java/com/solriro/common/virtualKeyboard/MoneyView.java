/*
 * Amount-entry view that inflates its own layout and gives its owner the text field, title,
 * subtitle and the cancel and confirm buttons. The text field bypasses its normal touch handling
 * and filters its text so that a minus sign survives only as the first character and only the
 * first decimal point is kept.
 */
package com.solriro.common.virtualKeyboard;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solriro.common.R;

public class MoneyView extends LinearLayout {

    EditText et;
    TextView title;
    TextView subtitle;
    Button cancel;
    Button confirm;

    public MoneyView(Context context) {
        this(context, null);
    }

    public MoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        View view = View.inflate(getContext(), R.layout.duokecommon_view_money, null);
        // Fills the parent's width and wraps the inflated content's height.
        addView(view, new LayoutParams(-1, -2));

        et = (EditText) view.findViewById(R.id.et);
        title = (TextView) view.findViewById(R.id.title);
        subtitle = (TextView) view.findViewById(R.id.tv_sub_title);
        cancel = (Button) view.findViewById(R.id.btn_cancel);
        confirm = (Button) view.findViewById(R.id.btn_confirm);

        // Returning true consumes every touch, so the EditText's own touch handling never runs; on
        // release the listener focuses the field and calls performClick, which still reaches any
        // click listener set on it, such as the one VirtualKeyboardView.registerEditText installs.
        et.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                //avoid system behavior
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.requestFocus();
                    v.performClick();
                }
                return true;
            }
        });

        et.setFilters(new InputFilter[]{new InputFilter() {
            // Only the incoming source is checked; when VirtualKeyboardView sets the whole text at
            // once, source is the full string. Minus signs are handled first: "-1-2" keeps its
            // first character and drops later dashes, giving "-12". Otherwise dots after the first
            // are removed: "1.2.3" has its first dot at index 1 and becomes "1.23". Returning
            // source unchanged accepts the text.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String s = source.toString();

                if (s.contains("-") && s.substring(1).contains("-")) {
                    return s.substring(0, 1) +
                            s.substring(1).replaceAll("-", "");
                } else if (s.contains(".")) {
                    int count = 0;
                    boolean hasFound = true;
                    int firstPosition = 0;
                    for (int i = 0; i < s.length(); i++) {
                        if (s.charAt(i) == '.') {
                            count++;
                            if (hasFound) {
                                firstPosition = i;
                                hasFound = false;
                            }
                        }
                    }
                    if (count > 1) {
                        return s.substring(0, firstPosition + 1)
                                + s.substring(firstPosition + 1).replaceAll("\\.", "");
                    }
                }
                return source;
            }
        }});
    }

    public EditText getEditText() {
        return et;
    }

    public void setOnCancelListener(OnClickListener c) {
        cancel.setOnClickListener(c);
    }

    public void setOnConfirmListener(OnClickListener c) {
        confirm.setOnClickListener(c);
    }

    public void setSubtitle(CharSequence text) {
        subtitle.setText(text);

        // An empty subtitle is set to GONE so it takes no space in the layout.
        if (text.toString().isEmpty()) {
            subtitle.setVisibility(GONE);
        } else {
            subtitle.setVisibility(VISIBLE);
        }
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

}
