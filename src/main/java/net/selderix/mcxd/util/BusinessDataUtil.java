package net.selderix.mcxd.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.UnPaidOrder;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.ui.module.checkout.UnPaidAdapter;

/**
 * Shop rules shared by several screens: id lists for SQL, the unpaid-bill list, repeated goods.
 */
public class BusinessDataUtil {

    /** "1,2,3" for an IN clause. */
    public static String appendArray(Collection<?> values) {
        return TextUtils.join(",", values);
    }

    /**
     * Rebuilds items from the bills: newest (or oldest) first, a title row (type 0, holding the
     * month's first bill, as ChooseBillActivity.matchOrder reads every row's bill) before each
     * month's bills (type 1).
     */
    public static void getUnPaidItem(List<UnPaidAdapter.UnPaidItem> items, List<UnPaidOrder> orders, boolean newToOld) {
        items.clear();
        if (orders == null || orders.isEmpty()) {
            return;
        }
        List<UnPaidOrder> sorted = new ArrayList<>(orders);
        Collections.sort(sorted, (a, b) -> newToOld ? Long.compare(b.getCtime(), a.getCtime()) : Long.compare(a.getCtime(), b.getCtime()));
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        String lastTitle = null;
        for (UnPaidOrder order : sorted) {
            String title = month.format(new Date(order.getCtime() * 1000L));
            if (!title.equals(lastTitle)) {
                items.add(new UnPaidAdapter.UnPaidItem(0, order, title));
                lastTitle = title;
            }
            items.add(new UnPaidAdapter.UnPaidItem(1, order, title));
        }
    }

    /** The item numbers of the goods the server found twice in the cart, e.g. "A100,B200". */
    public static String cartGoodRepeat(List<String> goodSkuIds) {
        List<String> itemRefs = new ArrayList<>();
        if (goodSkuIds != null) {
            for (String skuId : goodSkuIds) {
                Product product = TextUtils.isDigitsOnly(skuId) && !skuId.isEmpty()
                        ? SessionHelper.INSTANCE.getProductBySku(Long.parseLong(skuId)) : null;
                String itemRef = product == null ? skuId : product.getItem_ref();
                if (!itemRefs.contains(itemRef)) {
                    itemRefs.add(itemRef);
                }
            }
        }
        return TextUtils.join(",", itemRefs);
    }

    public static String getScanHint(Context context) {
        return context.getString(R.string.public_scanCode);
    }
}
