/*
 * Builds AlertDialogs on demand from the stored Context. tipShow turns stock type codes into name
 * and explanation pairs, which PromptDialogAdapter lists in a RecyclerView, and tvTipShow shows
 * one plain message. Each call opens a new dialog whose single acknowledge button just closes it,
 * and nothing is kept between calls.
 */
package net.selderix.mcxd.ui.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.AttrAlias;
import net.selderix.mcxd.bean.StockDoc;
import net.selderix.mcxd.ui.dialog.adapter.PromptDialogAdapter;

/**
 * Explanations shown on request: what each stock column of the product views means (tipShow), or
 * a single message (tvTipShow).
 */
public class PromptDialog {

    private final Context context;

    public PromptDialog(Context context) {
        this.context = context;
    }

    /**
     * One row per stock column shown, with the column's name and what it counts. Nothing opens
     * for a null or empty list.
     */
    public void tipShow(List<Integer> showStocks) {
        if (showStocks == null || showStocks.isEmpty()) return;
        List<AttrAlias> rows = new ArrayList<>();
        for (Integer type : showStocks) {
            // Null entries are skipped, so the dialog can open with fewer rows than codes, or with
            // none at all.
            if (type == null) continue;
            AttrAlias row = new AttrAlias();
            row.setAlias(StockDoc.getTypeName(type));
            // The explanation is a string resource chosen by tipOf, while the name comes from
            // StockDoc.getTypeName.
            row.setAttr(context.getString(tipOf(type)));
            rows.add(row);
        }
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new PromptDialogAdapter(context, rows));
        new AlertDialog.Builder(context)
                .setView(list)
                .setPositiveButton(R.string.public_Iknow, null)
                .show();
    }

    public void tvTipShow(String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.public_Iknow, null)
                .show();
    }

    /**
     * Maps each listed stock type to its explanation string. Any other code falls back to the
     * saleable-stock text, so an unlisted 99 reads as saleable.
     */
    private static int tipOf(int type) {
        switch (type) {
            case StockDoc.PRE_SELL_STOCK:
                return R.string.stock_tip_pre_sell;
            case StockDoc.PRE_BUY_STOCK:
                return R.string.stock_tip_pre_buy;
            case StockDoc.ON_WAY_STOCK:
                return R.string.stock_tip_onway;
            case StockDoc.SOLD_STOCK:
                return R.string.stock_tip_sold;
            case StockDoc.STORE_STOCK:
                return R.string.stock_tip_store;
            default:
                return R.string.stock_tip_saleable;
        }
    }
}
