// Stand-in for the mPaaS demo manual bar-code entry dialog: a text field whose text goes to the confirm listener.
package com.mpaas.aar.demo.custom.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

public class BarCodeDialog {

    public interface OnConfirmClickListener {
        void confirm(String code);
    }

    private final AlertDialog dialog;

    public BarCodeDialog(Activity activity, final OnConfirmClickListener listener) {
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setSingleLine(true);
        dialog = new AlertDialog.Builder(activity)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.confirm(input.getText().toString().trim()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void hide() {
        dialog.dismiss();
    }

    public boolean isShow() {
        return dialog.isShowing();
    }
}
