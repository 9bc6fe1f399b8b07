/*
 * Confirm dialog with an optional title, message, cancel and confirm labels, and a close control.
 * Each view is looked up by id and skipped if the layout lacks it. Non-empty strings passed to the
 * constructor replace the layout's texts, while empty or null ones leave them as they are. Cancel
 * and confirm notify the listener and then dismiss; the close control dismisses without notifying
 * anyone. Placement, width and outside-touch behaviour keep the base defaults.
 */
package dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tinet.onlineservicesdk.R;

public class SureDialog extends BaseDialog implements View.OnClickListener {

    private TextView cancelButton;
    private TextView sureButton;
    private View closeView;

    /**
     * Each callback fires just before the dialog dismisses itself after the matching button is
     * pressed.
     */
    public interface ButtonListener{
        /**
         * 取消事件通知
         */
        void onCancel();
        /**
         * 确定事件通知
         */
        void onSure();
    }

    private ButtonListener listener;
    private String title;
    private String message;
    private TextView messageText;
    private String cancelLabel;
    private String sureLabel;
    private TextView titleText;

    /**
     * Any argument may be null. The views are bound later, in initViews.
     */
    public SureDialog(ButtonListener listener, String title, String message, String cancelLabel, String sureLabel) {
        this.listener = listener;
        this.title = title;
        this.message = message;
        this.cancelLabel = cancelLabel;
        this.sureLabel = sureLabel;
    }

    /**
     * Dismisses without calling the listener, so neither onCancel nor onSure fires.
     */
    private void onCloseClicked(View v) {
        dismiss();
    }

    @Override
    public void initViews(View parent) {
        cancelButton = parent.findViewById(R.id.tinetCancel);
        // The null checks let a layout omit either button.
        if (null != cancelButton) {
            cancelButton.setOnClickListener(this);
            if(!TextUtils.isEmpty(cancelLabel)){
                cancelButton.setText(cancelLabel);
            }
        }

        sureButton = parent.findViewById(R.id.tinetSure);
        if (null != sureButton) {
            sureButton.setOnClickListener(this);
            if(!TextUtils.isEmpty(sureLabel)){
                sureButton.setText(sureLabel);
            }
        }

        messageText = parent.findViewById(R.id.tinetMessage);
        if(messageText != null && !TextUtils.isEmpty(message)){
            messageText.setText(message);
        }


        titleText = parent.findViewById(R.id.tinetTitle);
        if(titleText != null && !TextUtils.isEmpty(title)){
            titleText.setText(title);
        }

        closeView = parent.findViewById(R.id.tinetCloseView);
        if(null != closeView){
            closeView.setOnClickListener(v -> onCloseClicked(v));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.tinetSureDialogLayout;
    }

    @Override
    public void onClick(View v) {
        // The listener is notified before dismiss. With a null listener the dialog simply
        // dismisses.
        if (v.getId() == R.id.tinetCancel) {
            if (null != listener) {
                listener.onCancel();
            }
            dismiss();
        } else if (v.getId() == R.id.tinetSure) {
            if (null != listener) {
                listener.onSure();
            }
            dismiss();
        }
    }
}
