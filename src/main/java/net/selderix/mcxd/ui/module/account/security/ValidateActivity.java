/*
 * Shows a four-digit lock screen. Digits from the numeric keyboard fill the four boxes left to
 * right; when the fourth box changes, the combined code is checked against the stored app
 * password, and a match closes the screen while a mismatch shakes the layout and then clears the
 * boxes. The forgot-password link opens AppLockDialog, whose confirm asks the presenter to unbind;
 * onUnBindSuccess then clears the stored password and reports the session as invalid. Back presses
 * are ignored.
 */
package net.selderix.mcxd.ui.module.account.security;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.StatusBarUtils;

import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.R;
import net.selderix.mcxd.exception.BuglyExceptionUtil;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.account.info.UserInfoPresenter;
import net.selderix.mcxd.ui.module.account.info.UserInfoView;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.widget.MyPasswordTextView;
import net.selderix.mcxd.ui.widget.NumericKeyboard;

public class ValidateActivity extends MvpBaseActivity<UserInfoPresenter> implements View.OnClickListener, UserInfoView {
    @BindView(R.id.tv_pwd1)
    MyPasswordTextView tvPwd1;
    @BindView(R.id.tv_pwd2)
    MyPasswordTextView tvPwd2;
    @BindView(R.id.tv_pwd3)
    MyPasswordTextView tvPwd3;
    @BindView(R.id.tv_pwd4)
    MyPasswordTextView tvPwd4;
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.numeric_kb)
    NumericKeyboard numericKb;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * Created once in onCreate and shown again each time the forgot-password link is tapped.
     */
    private AppLockDialog dialog;

    @Override
    public void doBeforeSetContentView() {
        StatusBarUtils.setStatusBar(getWindow(), Color.BLACK, Color.BLACK, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_pin;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // AppLockDialog leaves closing to this listener, so it asks the presenter to unbind and
        // then dismisses the dialog itself.
        dialog = new AppLockDialog(ValidateActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.unbind();
                getDialog(ValidateActivity.this).dismiss();
            }
        });
    }

    /**
     * Empties all four boxes and hides the delete button, ready for a new attempt after a wrong
     * code.
     */
    private void clearText() {
        tvPwd1.setTextContent("");
        tvPwd2.setTextContent("");
        tvPwd3.setTextContent("");
        tvPwd4.setTextContent("");
        tvDelete.setVisibility(View.GONE);
    }

    /**
     * Removes the last filled digit by checking from the fourth box backwards; the delete button
     * is hidden only when the first box is emptied. With no digits entered, nothing changes.
     */
    private void deleteText() {
        if (!TextUtils.isEmpty(tvPwd4.getTextContent())) {
            tvPwd4.setTextContent("");
        } else if (!TextUtils.isEmpty(tvPwd3.getTextContent())) {
            tvPwd3.setTextContent("");
        } else if (!TextUtils.isEmpty(tvPwd2.getTextContent())) {
            tvPwd2.setTextContent("");
        } else if (!TextUtils.isEmpty(tvPwd1.getTextContent())) {
            tvPwd1.setTextContent("");
            tvDelete.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Each key press passes one digit to setText, which drops it once all four boxes are full.
        numericKb.setOnNumberClick(new NumericKeyboard.OnNumberClick() {
            @Override
            public void onNumberReturn(int number) {
                appendDigit(ValidateActivity.this, "" + number);
            }
        });
        // The delete button shows as soon as the first box holds a digit and hides when that box
        // is emptied.
        tvPwd1.setOnMyTextChangedListener(new MyPasswordTextView.OnMyTextChangedListener() {
            @Override
            public void textChanged(String text) {
                if (TextUtils.isEmpty(text)) {
                    tvDelete.setVisibility(View.GONE);
                } else {
                    tvDelete.setVisibility(View.VISIBLE);

                }
            }
        });
        // Filling the fourth box completes the code; for digits 1, 2, 3 and 4 the string checked
        // is "1234".
        tvPwd4.setOnMyTextChangedListener(new MyPasswordTextView.OnMyTextChangedListener() {
            @Override
            public void textChanged(String text) {
                if (MMKVHelper.validateAppPassword(tvPwd1.getTextContent()
                        + tvPwd2.getTextContent()
                        + tvPwd3.getTextContent()
                        + tvPwd4.getTextContent())) {
                    ValidateActivity.this.finish();
                } else {
                    contentLayout.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
                    // The reset is posted 150 ms later, so the shake starts while the wrong digits
                    // are still visible.
                    tvPwd4.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetPin(ValidateActivity.this);
                        }
                    }, 150);
                }
            }
        });
        tvDelete.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
    }

    public static void resetPin(ValidateActivity activity) {
        activity.clearText();
    }

    public static void appendDigit(ValidateActivity activity, String digit) {
        activity.setText(digit);
    }

    /**
     * Puts the digit into the first empty box, checking boxes 1 to 4 in order, and ignores it when
     * all four are filled. Example: with boxes holding 5 and 2, the digit 7 goes into box 3.
     */
    private void setText(String text) {
        if (TextUtils.isEmpty(tvPwd1.getTextContent())) {
            tvPwd1.setTextContent(text);
        } else if (TextUtils.isEmpty(tvPwd2.getTextContent())) {
            tvPwd2.setTextContent(text);
        } else if (TextUtils.isEmpty(tvPwd3.getTextContent())) {
            tvPwd3.setTextContent(text);
        } else if (TextUtils.isEmpty(tvPwd4.getTextContent())) {
            tvPwd4.setTextContent(text);
        }
    }

    public static AppLockDialog getDialog(ValidateActivity activity) {
        return activity.dialog;
    }

    @Override
    public void onClick(View v) {
        // Forgot-password opens the unbind dialog; delete removes the most recent digit.
        switch (v.getId()) {
            case R.id.tv_forget_pwd:
                dialog.show();
                break;
            case R.id.tv_delete:
                deleteText();
                break;
        }
    }

    @Override
    public void onUnBindSuccess() {
        // Clears the stored app password, records the event through BuglyExceptionUtil and calls
        // the app-wide invalid listener with true.
        MMKVHelper.INSTANCE.setAppPassword("");
        BuglyExceptionUtil.INSTANCE.onInvalid("锁屏退出");
        AppInitHelper.INSTANCE.getOnInvalidListener().onInvalid(true);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled while the lock screen is shown.
    }
}
