/*
 * Base callback for the print flow: PrintHelper calls doPrint with the chosen printer serial, and
 * a subclass prints and then reports through onPrintSuccess, which either toasts success or opens
 * a PrintDialog whose onNext calls doPrint again for the same serial.
 */
package net.selderix.mcxd.util;

import android.content.Context;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.response.PrintResponse;
import net.selderix.mcxd.ui.dialog.PrintDialog;

public abstract class PrintHelperListener {
    private Context mContext;

    public PrintHelperListener(Context context) {
        mContext = context;
    }

    public void onPrintFinish() {
        T.showShort(mContext.getResources().getString(R.string.public_print_success) + "!");
    }

    public void onPrintSuccess(final String sn, final PrintResponse.Result result) {
        // Zero remaining prints ends the flow here.
        if (result.getNextPrintTimes() == 0) {
            onPrintFinish();
        } else {
            PrintDialog dialog = new PrintDialog(mContext, result.getNextPrintTimes(),
                    result.getTime(), new PrintDialog.OnPrintNextListener() {
                @Override
                public void onNext(int times) {
                    doPrint(sn, times);
                }
            });
            dialog.show();
        }
    }

    public abstract void doPrint(String sn, int times);
}
