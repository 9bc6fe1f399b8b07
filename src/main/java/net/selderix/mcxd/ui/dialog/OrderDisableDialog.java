/*
 * Builds and at once shows a confirm dialog for disabling an order, whose title is built from the
 * given title. Two rows, each with a checkbox, can be hidden by the enable flags. Both boxes start
 * checked. When the positive button is pressed, the listener gets the two checked states. Cancel
 * only closes the dialog. Creating the object is enough to display it.
 */
package net.selderix.mcxd.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.SmoothCheckBox;

public class OrderDisableDialog {

    private Context context;
    private AlertDialog dialog;
    private OnOrderDisableDialogListener listener;

    public interface OnOrderDisableDialogListener{
        /**
         * retrieveCoupon comes from the return used coupon box and disableCoupon from the return
         * give coupon box.
         */
        void disable(boolean retrieveCoupon, boolean disableCoupon);
    }

    public OrderDisableDialog(Context context, String title, boolean enableRetrieve, boolean enableDisable, OnOrderDisableDialogListener listener){
        this.context = context;
        this.listener = listener;

        View layout = View.inflate(context, R.layout.alert_disable_order_warning, null);
        RelativeLayout layoutRetrieveCoupon = (RelativeLayout) layout.findViewById(R.id.layout_return_used_coupon);
        // A hidden row is set to GONE but its box stays checked, so the listener receives true for
        // it.
        layoutRetrieveCoupon.setVisibility(enableRetrieve?View.VISIBLE:View.GONE);
        SmoothCheckBox checkBoxRetrieveCoupon = (SmoothCheckBox) layout.findViewById(R.id.check_box_return_used_coupon);
        initCheckBox(checkBoxRetrieveCoupon);
        checkBoxRetrieveCoupon.setChecked(true);

        RelativeLayout layoutDisableCoupon = (RelativeLayout) layout.findViewById(R.id.layout_return_give_coupon);
        layoutDisableCoupon.setVisibility(enableDisable?View.VISIBLE:View.GONE);
        SmoothCheckBox checkBoxDisableCoupon = (SmoothCheckBox) layout.findViewById(R.id.check_box_return_give_coupon);
        initCheckBox(checkBoxDisableCoupon);
        checkBoxDisableCoupon.setChecked(true);

        // The title string is made by putting the given title into the disable_warning resource
        // with String.format.
        dialog = new AlertDialog.Builder(context)
                .setTitle(String.format(context.getResources().getString(R.string.disable_warning), title))
                .setView(layout)
                .setPositiveButton(R.string.public_disable, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The boxes are read at click time, so any toggles the user made are
                        // reported.
                        listener.disable(checkBoxRetrieveCoupon.IsChecked(), checkBoxDisableCoupon.IsChecked());
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                })
                .setNegativeButton(R.string.public_cancel, null)
                .create();
        dialog.show();
    }

    /**
     * Gives both boxes the same stroke, scale and checked and unchecked colours.
     */
    private void initCheckBox(SmoothCheckBox smoothCheckBox){
        smoothCheckBox.setEnableStroke(true); //是否画空冼状态下的颜色
        smoothCheckBox.setBackgroundUnCheckedColor(context.getResources().getColor(R.color.grayEA)); //空冼状态下的背景颜色
        smoothCheckBox.setMinScale(1.0f);  //最小尺码
        smoothCheckBox.setBackgroundCheckedColor(context.getResources().getColor(R.color.primaryBlue)); //冼的时候的背景颜色
    }

    /**
     * Resolves a string resource through the dialog's context.
     */
    public String getKeyText(@StringRes int keyID) {
        return context.getResources().getString(keyID);
    }
}
