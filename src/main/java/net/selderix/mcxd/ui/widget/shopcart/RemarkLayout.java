/*
 * A remark editor view that inflates its own layout and binds its child views, then wires Rx
 * streams. The clear button is enabled only while the field holds text, and tapping it empties the
 * field. Back hides the keyboard and hands the current text to the Consumer set through setAction.
 * setHeadVisibility shows or hides the header and moves the scroll area's top margin to match.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.StateButton;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.Util;

public class RemarkLayout extends LinearLayout {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.clear)
    StateButton clear;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.remark_header)
    RelativeLayout head;
    @BindView(R.id.remark_layout)
    LinearLayout remarkLayout;
    @BindView(R.id.scrollview)
    ScrollView scrollView;

    private Consumer<String> action;


    public RemarkLayout(Context context) {
        this(context, null);
    }

    public RemarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_remark, this);
        ButterKnife.bind(this);
        // textChanges emits the current text when subscribed, so the clear button starts disabled
        // for an empty field. Text set by the clear button or by setContent also passes through
        // here.
        RxTextView.textChanges(etRemark).subscribe(charSequence -> clear.setEnabled(charSequence.length() > 0));
        RxView.clicks(clear).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> etRemark.setText(""));

        // Clicks within 500 ms of the last accepted one are dropped, so one double tap cannot
        // deliver the text twice. With no action set, back only hides the keyboard.
        RxView.clicks(back).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(v -> {
            Util.hideKeyBoard(etRemark);
            if (action != null)
                action.accept(getContent());
        });
    }

    public String getContent() {
        return etRemark.getText().toString();
    }

    public EditText getEditText() {
        return etRemark;
    }

    public void setAction(Consumer<String> action) {
        this.action = action;
    }

    public void setContent(CharSequence text) {
        etRemark.setText(text);
    }

    public void setHeadVisibility(int visibility) {
        head.setVisibility(visibility);
        // Only GONE frees the header's space, so only then does the scroll view get a 15 dp top
        // margin; VISIBLE and INVISIBLE both reset it to 0. The cast needs the scroll view's
        // parent to be a LinearLayout.
        if (visibility == GONE) {
            LayoutParams linearLayout_param = (LayoutParams) scrollView.getLayoutParams();
            linearLayout_param.topMargin = (int) DimensionUtils.dip2px(15);
            scrollView.setLayoutParams(linearLayout_param);
        } else {
            LayoutParams linearLayout_param = (LayoutParams) scrollView.getLayoutParams();
            linearLayout_param.topMargin = (int) DimensionUtils.dip2px(0);
            scrollView.setLayoutParams(linearLayout_param);
        }
    }

    public void setHint(String hint) {
        etRemark.setHint(hint);
    }
}
