/*
 * Builds the dialog's views in code; the private constructor is reached only through Builder,
 * whose setters collect the title, content, theme and listener and whose builder method creates
 * the dialog. Each of the three buttons calls one method of OnVerifyListener, and confirm passes
 * the trimmed digits typed. No button dismisses the dialog itself, so the listener decides when to
 * close it.
 */
package com.solriro.zennelia.pay.moudle.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the SMS code a refund needs: the message (where the code was sent), the code field,
 * and cancel, resend and confirm.
 */
public class VerifyDialog extends Dialog {

    public interface OnVerifyListener {
        void cancelClicked();

        /**
         * Receives the typed code trimmed of spaces; it may be empty.
         */
        void confirmClicked(String vcode);

        void resendMsg();
    }

    /**
     * The title is used both as the window title and as a heading inside the content.
     */
    private VerifyDialog(Activity activity, int theme, String title, String content, OnVerifyListener listener) {
        super(activity, theme);
        setTitle(title);
        // A touch outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView heading = new TextView(activity);
        heading.setText(title);
        heading.setTextSize(18);
        heading.setTextColor(Color.BLACK);
        root.addView(heading);
        TextView message = new TextView(activity);
        message.setText(content);
        root.addView(message);
        EditText code = new EditText(activity);
        code.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(code);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        // Uses the platform's localized cancel and OK labels.
        buttons.addView(button(activity, android.R.string.cancel, () -> listener.cancelClicked()));
        Button resend = new Button(activity);
        resend.setText("↻");
        resend.setOnClickListener(v -> listener.resendMsg());
        buttons.addView(resend);
        // The field is read at click time, so confirm sends whatever is typed at that moment.
        buttons.addView(button(activity, android.R.string.ok, () -> listener.confirmClicked(code.getText().toString().trim())));
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Wraps the Runnable as the click handler; the caller adds the returned button to a layout.
     */
    private static Button button(Activity activity, int text, Runnable action) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        return button;
    }

    public static class Builder {
        private String title;
        private String content;
        /**
         * Stays 0 when setTheme is never called; Dialog then uses the default dialog theme of the
         * activity.
         */
        private int theme;
        private OnVerifyListener listener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setOnVerifyListener(OnVerifyListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog from the current values, so one builder can produce
         * several dialogs.
         */
        public VerifyDialog builder(Activity activity) {
            return new VerifyDialog(activity, theme, title, content, listener);
        }
    }
}
