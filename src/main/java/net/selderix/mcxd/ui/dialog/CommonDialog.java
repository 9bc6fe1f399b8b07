/*
 * Base for dialogs built from a layout resource. showDialog() inflates the layout, binds the
 * annotated view fields of this object or a subclass to it, and shows it inside an AlertDialog.
 * The other methods act on the dialog that this call creates, so they must come after
 * showDialog().
 */
package net.selderix.mcxd.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

public class CommonDialog {

    protected Context context;
    private View mDialogView;
    protected Dialog mDialog;
    private int layoutId = 0;

    public CommonDialog(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void dismissDialog() {
        mDialog.dismiss();
    }

    public void setCancelable(boolean setCancelable) {
        mDialog.setCancelable(setCancelable);
    }

    public void setDialogBackGround(int color) {
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
    }

    public void showDialog() {
        // Every call makes a new view and a new dialog, so repeated calls rebind the fields to the
        // newest layout.
        mDialogView = LayoutInflater.from(context).inflate(layoutId, null);
        ButterKnife.bind(this, mDialogView);
        mDialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setView(mDialogView)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            // Only a back-key event with repeat count 0 dismisses the dialog and
                            // is consumed. Held-key repeats and other keys return false and are
                            // left to default handling.
                            if (event.getRepeatCount() == 0) {
                                mDialog.dismiss();
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .create();
        mDialog.show();

    }
}
