package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;

import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.InventoryHistoryHelper;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.ui.module.product.choose.ProductSearchActivity;
import net.selderix.mcxd.ui.module.product.history.InventoryHistoryActivity;
import net.selderix.mcxd.ui.widget.shopcart.InventoryHistoryLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs of product browse/search/detail/scan (PROD), as jobs.md lists them. */
@RunWith(RobolectricTestRunner.class)
public class ProdJobsTest {

    @SuppressWarnings("unchecked")
    @Test
    public void prod8_moreLinkOpensTheSkusEarlierStockChanges() {
        // five earlier counting sessions changed sku 1011, one per session; the current one is hidden
        for (long session = 1; session <= 5; session++) {
            InventoryHistoryHelper.INSTANCE.setRandomCode(session);
            InventoryHistoryHelper.INSTANCE.addInventoryHistory(1011L, BigDecimal.valueOf(5), BigDecimal.valueOf(3));
        }
        InventoryHistoryHelper.INSTANCE.setRandomCode(6L);
        InventoryHistoryHelper.INSTANCE.addInventoryHistory(1011L, BigDecimal.valueOf(3), BigDecimal.ONE);

        Activity cart = Robolectric.buildActivity(Activity.class).setup().get();
        InventoryHistoryLayout layout = new InventoryHistoryLayout(cart);
        layout.setHistory(1011L, false);
        View more = layout.getChildAt(InventoryHistoryLayout.DEFAULT_SHOW_COUNT - 1).findViewById(R.id.tv_more);
        more.performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(InventoryHistoryActivity.class.getName(), next.getComponent().getClassName());

        InventoryHistoryActivity history = Robolectric.buildActivity(InventoryHistoryActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = history.findViewById(R.id.rv);
        assertEquals(5, rows.getAdapter().getItemCount());
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(row, 0);
        TextView quantity = row.itemView.findViewById(R.id.tv_quantity);
        assertEquals("5 ➞ 3", quantity.getText().toString());
    }

    @Test
    public void prod2_searchOfAnItemRefReturnsItsOnlyProduct() throws Exception {
        AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, where the search starts, does (Fresco)
        Product stored = new Product();
        stored.setId(101L);
        stored.setItem_ref("LS-01");
        stored.setName("Linen shirt");
        stored.setDtime(0L);
        stored.setDisable(0);
        SessionHelper.INSTANCE.insertOrReplaceProduct(stored);

        ProductSearchActivity activity = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("LS-0");
        CartJobsTest.await(() -> {
            RecyclerView list = activity.findViewById(R.id.lv);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(101L, shadowOf(activity).getResultIntent().getLongExtra("PRODUCT", 0));
    }
}
