/*
 * Runs printer selection for a print job: it fetches the shop's printer list, keeps the printers
 * that fit the current option key, and passes the chosen serial to the PrintHelperListener through
 * doPrint. Callers set the key, listener and optional dismiss listener first; each start overload
 * ends in getPrinterList, whose response reaches onPrintersResult. An empty list shows a message
 * dialog, except for product or SKU barcode printing in the foreign build, which calls doPrint
 * with an empty serial.
 */
package net.selderix.mcxd.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.response.PrinterListResponse;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnProgressRequestCallback;
import net.selderix.mcxd.ui.dialog.BaseHttpDialog;

public class PrintHelper extends BaseHttpDialog {
    /**
     * Attached only to the printer chooser dialog, not to the no-printer message dialogs.
     */
    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * Must equal one of the case labels in onPrintersResult; any other value leaves the printer
     * list empty and ends in the generic no-printer dialog.
     */
    private String printOptionKey = "print_order"; //默认打印SN
    /**
     * When null, choosing a printer triggers no print call.
     */
    public PrintHelperListener printListener;

    public PrintHelper(Context context) {
        super(context);
    }

    public String getKeyText(@StringRes int id) {
        return mContext.getResources().getString(id);
    }

    public void getPrinterList(final boolean showDialog) {
        long shopId = DataManager.getInstance().getConfig().getShopId();
        Zennelia.Account().getPrinterList(new Zennelia.ParamsBuilder()
                .put("shop_id", shopId).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<PrinterListResponse>(this) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(PrinterListResponse response) {
                        onPrintersResult(response, showDialog);
                    }
                });
    }

    /**
     * Example: with key print_rfid_tag and one RFID printer, showDialog false prints straight to
     * it with times 0, while showDialog true still opens the chooser with that single entry.
     */
    public void onPrintersResult(final PrinterListResponse printers, boolean showDialog) {
        List<String> list = new ArrayList<>();

        switch (printOptionKey) {
            case "print_order":
                list.addAll(printers.getSnList());
                break;
            case "print_rfid_tag":
                list.addAll(printers.getRfidList());
                break;
            case "print_barcode":
            case "print_barcode_by_product":
            case "print_barcode_by_sku":
            case "print_unique_code_tag":
                list.addAll(printers.getTagPrinterList());
                break;
        }

        if (list.size() > 0) {
            //就一个打印机，就直接使用选中的打印机
            if (list.size() == 1 && !showDialog) {
                String sn = list.get(0);
                if (printListener != null)
                    printListener.doPrint(sn, 0);
            } else {
                // The labels come from getContentList, but the tapped index is looked up in the
                // filtered list, so each label must sit at the same index as its serial. A checked
                // item of -1 leaves no row preselected, and a tap prints and then closes the
                // dialog.
                new AlertDialog.Builder(mContext)
                        .setTitle(getKeyText(R.string.public_selectPrinter))
                        .setSingleChoiceItems(printers.getContentList().toArray(new String[list.size()]), -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                String sn = list.get(item);
                                if (printListener != null)
                                    printListener.doPrint(sn, 0);
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(true)
                        .setOnDismissListener(onDismissListener)
                        .show();
            }
        } else {
            // Only these two keys get the foreign-build shortcut or the tag-printer message; every
            // other key with no printers gets the generic tips dialog.
            if ("print_barcode_by_product".equals(printOptionKey) ||
                    "print_barcode_by_sku".equals(printOptionKey)) {
                //国外版没有打印机，直接就用默认的流程
                if (AppTypeUtils.isForeign()) {
                    if (printListener != null)
                        printListener.doPrint("", 0);
                } else {
                    // Both buttons have null listeners, so either one only closes the dialog.
                    new AlertDialog.Builder(mContext)
                            .setMessage(R.string.order_noTabPrinter)
                            .setNegativeButton(R.string.public_cancel, null)
                            .setPositiveButton(R.string.public_OK, null)
                            .show();
                }
            } else {
                new AlertDialog.Builder(mContext)
                        .setTitle(getKeyText(R.string.public_tips))
                        .setMessage(R.string.public_noPrinterTips)
                        .setPositiveButton(R.string.public_OK, null)
                        .show();
            }
        }
    }

    public void setOnListDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void setPrintHelperListener(PrintHelperListener listener) {
        this.printListener = listener;
    }

    public void setPrintOptionKey(String printOptionKey) {
        this.printOptionKey = printOptionKey;
    }

    /**
     * Asks for confirmation before fetching, and OK runs start() without forcing the chooser. The
     * dialog is built only while mDialog is null, so later calls show the same dialog with the
     * first message. It is not cancelable, so a button must be pressed.
     */
    public void start(String message) {
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(mContext)
                    .setMessage(message)
                    .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            start();
                        }
                    })
                    .setNegativeButton(R.string.public_cancel, null)
                    .setCancelable(false).create();
        }
        mDialog.show();
    }

    public void start() {
        start(false);
    }

    /**
     * true forces the chooser even when only one printer matches.
     */
    public void start(boolean showDialog) {
        getPrinterList(showDialog);
    }

}
