/*
 * Shows stock figures as a row of equal-width TextViews: setMutableLayout clears the layout, reads
 * the Sku's stock for each index, turns it into a packs-and-leftover string with
 * getMutableStockForPacker and Shopcart, and adds one view per index.
 */
package net.selderix.mcxd.util;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.List;

import net.selderix.mcxd.App;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.dao.Sku;

public class MutableUtils {

    /**
     * Width 0 with weight 1 lets the parent's weight sum share the row evenly among the views.
     */
    public static TextView createStockText(float textSize, int gravity) {
        TextView stockText = new TextView(App.getContext());
        stockText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        stockText.setGravity(gravity);
        stockText.setTextSize(textSize);
        stockText.setTextColor(ContextCompat.getColor(App.getContext(), R.color.black));
        return stockText;
    }

    public static String getMutableStockForPacker(double stock, Integer sku) {
        BigDecimal stockBigDec = BigDecimalUtils.doubleToBigDecimal(stock);
        // Splits stock into whole packs and leftover, with sku as the pack size: stock 25 with 12
        // gives leftover 1 and (25 − 1) / 12 = 2 packs.
        BigDecimal stockRem = BigDecimalUtils.safeRem(stockBigDec, BigDecimalUtils.intToBigDecimal(sku));
        BigDecimal stockQuo = BigDecimalUtils.safeDivide(BigDecimalUtils.safeSubtract(stockBigDec, stockRem), BigDecimalUtils.intToBigDecimal(sku));
        return Shopcart.getInstance().toStockString(stockQuo, stockRem);
    }

    public static void setMutableLayout(LinearLayout layout, Integer packSize, Sku sku, List<Integer> mutableIndex) {
        setMutableLayout(layout, packSize, sku, mutableIndex, 10, Gravity.END | Gravity.CENTER_VERTICAL);
    }

    public static void setMutableLayout(LinearLayout layout, Integer packSize, Sku sku, List<Integer> mutableIndex, float textSize, int gravity) {
        layout.removeAllViews();
        // Clearing first means a null Sku or an empty index list leaves the layout empty instead
        // of showing stale figures.
        if (sku == null || mutableIndex == null || mutableIndex.size() <= 0) return;
        // Weight sum equals the view count, so three indices give each text a third of the row.
        layout.setWeightSum(mutableIndex.size());
        for (Integer integer : mutableIndex) {
            TextView stockText = MutableUtils.createStockText(textSize, gravity);
            stockText.setText(getMutableStockForPacker(sku.getMutableStock(integer).doubleValue(), packSize));
            layout.addView(stockText);
        }
    }
}
