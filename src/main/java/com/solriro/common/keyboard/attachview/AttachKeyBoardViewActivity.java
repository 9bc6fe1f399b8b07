/*
 * Shows a bottom-anchored dialog screen that holds an AttachDialogView text field and a
 * DigitalKeyBoardView keypad. Callers use the static openEditor, which stores the config and
 * callback in static fields before starting the activity. onCreate and initView read those fields,
 * so the activity must not be started any other way. Confirms from the keypad or the dialog go
 * through confirmClick: the callback returning an empty or null string means the value is
 * accepted, which may clear the field and close the screen. The closing paths here call
 * finishDialogActivity, which posts an RxBus event before finishing. onDestroy drops the static
 * callback only if it is still the one this instance captured.
 */
package com.solriro.common.keyboard.attachview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.zennelia.base.ZenneliaBaseActivity;
import com.solriro.common.R;
import com.solriro.common.keyboard.DensityUtil;
import com.solriro.common.keyboard.DigitalKeyBoardView;
import com.solriro.zennelia.common.rxBus.BaseEvent;
import com.solriro.zennelia.common.rxBus.RxBus;
import com.solriro.common.keyboard.DigitalKeyBoardViewHelper;

public class AttachKeyBoardViewActivity extends ZenneliaBaseActivity {

    public static final String ATTACH_KEYBOARD_CONFIG = "ATTACH_KEYBOARD_CONFIG";

    private DigitalKeyBoardView digitalKeyBoardView;
    private int keyBoardHeight;
    /**
     * Static so that openEditor can hand it over before an instance exists. A later openEditor
     * replaces it for every open instance.
     */
    private static AttachKeyBoardViewEditorCallback mAttachKeyBoardViewEditorCallback;
    /**
     * The callback as it was in onCreate. onDestroy compares against it so that it does not clear
     * a newer caller's callback.
     */
    private AttachKeyBoardViewEditorCallback mOwnEditorCallback;
    private RelativeLayout llInputView;
    /**
     * Set by openEditor and read without a null check in onCreate and initView. onDestroy clears
     * only the callback, so this stays set until the next openEditor.
     */
    private static AttachKeyBoardConfig attachKeyBoardConfig;
    private EditText etInput;


    /**
     * With no callback, returns false. Otherwise returns true when the callback returns null or
     * "". For example, a callback returning "too large" returns false, and the screen stays open
     * with its text.
     */
    private boolean confirmClick(String content) {
        if (mAttachKeyBoardViewEditorCallback == null) {
            return false;
        }
        return TextUtils.isEmpty(mAttachKeyBoardViewEditorCallback.onConfirmClick(content));
    }

    private void initView() {
        AttachDialogView attachInputView = findViewById(R.id.attach_dialog_view);
        etInput = attachInputView.editText;
        llInputView = findViewById(R.id.ll_inputview);

        // Stops the system soft keyboard from opening for this field, so only the keypad
        // registered below types into it.
        DigitalKeyBoardViewHelper.disableShowSoftInput(etInput);

        digitalKeyBoardView = findViewById(R.id.digitalKeybaord);
        digitalKeyBoardView.setConfig(attachKeyBoardConfig.getKeyBoardConfig());
        digitalKeyBoardView.registerEditText(etInput);

        digitalKeyBoardView.setAnimatorListener(new DigitalKeyBoardView.AnimatorListener() {
            // Shared by the show and hide animators. It is 0 until the first hide, so the first
            // show animates from 0 to 0. After a hide that measures 600px, the next show grows the
            // keypad from 0 to 600px over 100 ms.
            int defaultHeight = 0;

            @Override
            public Animator onAnimatorShow(final DigitalKeyBoardView keyBoardView) {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, defaultHeight).setDuration(100);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ViewGroup.LayoutParams layoutParams = keyBoardView.getLayoutParams();
                        layoutParams.height = (int) animation.getAnimatedValue();
                        keyBoardView.setLayoutParams(layoutParams);
                    }
                });
                return valueAnimator;
            }

            @Override
            public Animator onAnimatorHide(final DigitalKeyBoardView keyBoardView) {
                // Records the current height for the next show. Hiding the keypad then finishes
                // the whole screen at once.
                defaultHeight = keyBoardView.getHeight();
                ValueAnimator valueAnimator = ValueAnimator.ofInt(keyBoardView.getHeight(), 0);
                finishDialogActivity();
                return valueAnimator;
            }
        });

        // On the keypad's confirm button, the screen closes only when needCloseKeyBoard is set,
        // and the field clears only when needClearEditText is set. A rejected value changes
        // neither.
        digitalKeyBoardView.setOnConfirmClickListener(new View.OnClickListener() {//点击确认触发确认方法
            @Override
            public void onClick(View v) {
                String input = etInput.getText().toString();
                if (confirmClick(input)) {
                    if (attachKeyBoardConfig.isNeedCloseKeyBoard()) {
                        finishDialogActivity();
                    }
                    if (attachKeyBoardConfig.isNeedClearEditText()) {
                        etInput.setText("");
                    }

                }
            }
        });

        if (attachKeyBoardConfig != null)
            attachInputView.setData(attachKeyBoardConfig);
        // Gives an adapter callback a weak reference to this screen, so the caller can reach it
        // through the static accessors below.
        if (mAttachKeyBoardViewEditorCallback != null && mAttachKeyBoardViewEditorCallback instanceof AttachKeyBoardViewEditorAdapter) {
            ((AttachKeyBoardViewEditorAdapter) mAttachKeyBoardViewEditorCallback).setAttachKeyBoardActivity(this);
        }
        attachInputView.setListener(new AttachDialogListener() {
            @Override
            public void onCancel() {
                // Finishes first and then notifies the caller. onDestroy runs later, so the static
                // callback is still there for this call.
                finishDialogActivity();
                if (getEditorCallback() != null)
                    getEditorCallback().onCancelClick();
            }

            @Override
            public void onConfirm(String input) {
                // Goes on only if the keypad judges the input to end with a number. It reads the
                // field again after equalsClick, so whatever that call leaves in the field is what
                // gets confirmed. Unlike the keypad button, an accepted value here always closes
                // the screen.
                if (digitalKeyBoardView.isEndWithNumber(input)) {//判断结尾时候是数字
                    digitalKeyBoardView.equalsClick();
                    String inputString = etInput.getText().toString().trim();
                    if (confirmClick(inputString)) {
                        if (attachKeyBoardConfig.isNeedClearEditText())
                            etInput.setText("");
                        finishDialogActivity();
                    }
                }
            }
        });
    }

    public interface OnScrollListener {
        void scrollChanged(int x, int y, int oldx, int oldy, int delta);

        void scrollChangedOffset(int oldX, int oldY, int offsetY);
    }

    @Override
    public void beforeSetContentView() {

    }

    @Override
    public void afterSetContentView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.duokecommon_widget_input_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full width, content height, bottom gravity and FLAG_DIM_BEHIND make the window sit like
        // a sheet over the caller. dimAmount sets how dark the area behind it is.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = attachKeyBoardConfig.getBackgroundDim();
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Captured before initView, so the onDestroy check matches the callback in use when this
        // instance was built.
        mOwnEditorCallback = mAttachKeyBoardViewEditorCallback;
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the caller's callback so it is not held after the screen goes, unless a newer
        // openEditor has already replaced it.
        if (mAttachKeyBoardViewEditorCallback == mOwnEditorCallback) {
            mAttachKeyBoardViewEditorCallback = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Recomputed on every focus gain, after layout, as the container height minus 15dp in
            // pixels.
            keyBoardHeight = llInputView.getHeight() - DensityUtil.dip2px(mContext, 15f);
        }
    }

    /**
     * Both slide animations are forced to 100 ms, the same as the keypad's show animator.
     */
    public Animation translateAnimationViewVisible() {
        Animation translateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_slide_in);
        translateAnimation.setDuration(100);
        return translateAnimation;
    }

    public Animation translateAnimationViewGone() {
        Animation translateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_slide_out);
        translateAnimation.setDuration(100);
        return translateAnimation;
    }


    public static DigitalKeyBoardView getDigitalKeyBoardView(AttachKeyBoardViewActivity attachKeyBoardViewActivity) {
        return attachKeyBoardViewActivity.digitalKeyBoardView;
    }

    public static AttachKeyBoardViewEditorCallback getEditorCallback() {
        return mAttachKeyBoardViewEditorCallback;
    }

    public static EditText getInputEditText(AttachKeyBoardViewActivity attachKeyBoardViewActivity) {
        return attachKeyBoardViewActivity.etInput;
    }

    public static AttachKeyBoardConfig getAttachKeyBoardConfig() {
        return attachKeyBoardConfig;
    }

    /**
     * Applies the same acceptance rule as the internal confirms, so a caller holding the activity
     * can confirm a value itself.
     */
    public static boolean confirmFromActivity(AttachKeyBoardViewActivity attachKeyBoardViewActivity, String content) {
        return attachKeyBoardViewActivity.confirmClick(content);
    }

    public void setAttachInputViewContent(String content) {
        etInput.setText(content);
    }

    /**
     * Both static fields are set before startActivity so that onCreate sees them. A non-Activity
     * context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and only an Activity can override
     * the enter transition.
     */
    public static void openEditor(Context context, @NonNull AttachKeyBoardConfig attachKeyBoardConfig, AttachKeyBoardViewEditorCallback callback) {
        Intent intent = new Intent(context, AttachKeyBoardViewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }
        AttachKeyBoardViewActivity.attachKeyBoardConfig = attachKeyBoardConfig;
        mAttachKeyBoardViewEditorCallback = callback;
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.bottom_slide_in, R.anim.bottom_slide_out);
        }

    }

    public void finishDialogActivity() {
        // Posts the event before finishing, so subscribers hear of the close first. The transition
        // then plays no enter animation and slides this screen out.
        RxBus.getInstance().post(new BaseEvent<>(20000));
        finish();
        overridePendingTransition(0, R.anim.bottom_slide_out);
    }

    @Override
    public void onBackPressed() {
        finishDialogActivity();
        super.onBackPressed();
    }
}
