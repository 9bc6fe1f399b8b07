/*
 * Keystrokes go to the hidden field, afterTextChanged copies each character into its box, and the
 * fourth character hands the whole code to onInputFinished. That method either checks the stored
 * PIN or runs the enter-and-confirm steps held in firstPassword. A failure goes through showError,
 * which shakes the layout and clears the field for another try. A success goes through done, which
 * hides the keyboard and finishes.
 */
package net.selderix.mcxd.ui.module.account.security;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.BaseActivity;
import net.selderix.mcxd.ui.widget.MyPasswordTextView;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

/**
 * Sets or removes the four-digit app-lock PIN. Extra "type" 1 (no PIN stored): the PIN is entered
 * twice and stored when both entries match. Type 2 (a PIN is stored): the stored PIN is entered
 * and, when it is right, removed. Digits are typed into the hidden edit_text and shown in the four
 * boxes. RESULT_OK is returned only when the stored PIN changed.
 */
public class SetLockAppPassWordActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    ToolbarCompat toolbar;
    @BindView(R.id.tips)
    TextView tvTips;
    @BindView(R.id.tv_pwd1)
    MyPasswordTextView tvPwd1;
    @BindView(R.id.tv_pwd2)
    MyPasswordTextView tvPwd2;
    @BindView(R.id.tv_pwd3)
    MyPasswordTextView tvPwd3;
    @BindView(R.id.tv_pwd4)
    MyPasswordTextView tvPwd4;
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.content_layout)
    LinearLayout content;

    private int type;
    /**
     * In type 1, the first entry while it waits for its confirmation; null otherwise.
     */
    private String firstPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_lock_app_password;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra counts as type 1, and any value other than 2 follows the new-PIN branch
        // in onInputFinished.
        type = getIntent().getIntExtra("type", 1);
        tvTips.setText(type == 1 ? R.string.lock_input_new_password : R.string.lock_input_password);
        tvError.setVisibility(View.INVISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                MyPasswordTextView[] boxes = {tvPwd1, tvPwd2, tvPwd3, tvPwd4};
                for (int i = 0; i < boxes.length; i++) {
                    // Boxes past the typed length are blanked, so deleting a digit also clears its
                    // box.
                    boxes[i].setTextContent(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                // Only an exact length of four triggers a check. Clearing the field back to empty
                // just blanks the boxes.
                if (code.length() == boxes.length) {
                    onInputFinished(code);
                }
            }
        });
        // Tapping anywhere on the content brings the keyboard back if it was closed.
        content.setOnClickListener(v -> showKeyboard());
        // Posting defers the keyboard request until the field is attached and laid out.
        editText.post(this::showKeyboard);
    }

    private void showKeyboard() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void onInputFinished(String code) {
        if (type == 2) {
            if (MMKVHelper.INSTANCE.validateAppPassword(code)) {
                // Storing an empty string is how the PIN is removed.
                MMKVHelper.INSTANCE.setAppPassword("");
                done();
            } else {
                showError(R.string.lock_password_error);
            }
        } else if (firstPassword == null) {
            // Example: 1234 is held here. A following 1234 stores it, while 1243 drops it and asks
            // for a new PIN again.
            firstPassword = code;
            tvTips.setText(R.string.lock_confirm_password);
            tvError.setVisibility(View.INVISIBLE);
            // Clearing the field readies it for the confirmation. The watcher then sees length 0
            // and does nothing more.
            editText.setText("");
        } else if (firstPassword.equals(code)) {
            MMKVHelper.INSTANCE.setAppPassword(code);
            done();
        } else {
            // A mismatch starts over from the first entry.
            firstPassword = null;
            tvTips.setText(R.string.lock_input_new_password);
            showError(R.string.lock_password_not_match);
        }
    }

    private void showError(int resId) {
        tvError.setText(resId);
        tvError.setVisibility(View.VISIBLE);
        // The shake runs on the whole content layout, and the field is emptied so the next four
        // digits start a fresh attempt.
        content.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
        editText.setText("");
    }

    private void done() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }
}
