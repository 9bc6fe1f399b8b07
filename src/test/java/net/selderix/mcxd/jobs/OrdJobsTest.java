package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ShopBackend;
import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.module.order.OrderSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order, document and shipment jobs (ORD-n of the job inventory). */
@RunWith(RobolectricTestRunner.class)
public class OrdJobsTest {

    @SuppressWarnings("unchecked")
    @Test
    public void ord2_orderSearchListsTheOrdersWhoseNumberHoldsTheKeyword() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            // as the history tab's search opens it: its filter title and (here no) filter params
            Activity history = Robolectric.buildActivity(Activity.class).setup().get();
            OrderSearchActivity.getInstance(history, "All", "{}");
            Intent intent = shadowOf(history).getNextStartedActivity();
            OrderSearchActivity activity = Robolectric.buildActivity(OrderSearchActivity.class, intent).setup().get();
            RecyclerView rows = activity.findViewById(R.id.rv);
            ((EditText) activity.findViewById(R.id.et_search)).setText("s-0002");
            CartJobsTest.await(() -> rows.getAdapter().getItemCount() > 0);

            assertEquals(1, rows.getAdapter().getItemCount());
            assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
            // its row: the order's number
            RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
            rows.getAdapter().bindViewHolder(row, 0);
            assertEquals("#S-0002", ((TextView) row.itemView.findViewById(R.id.tv_order_id)).getText().toString());
        } finally {
            backend.stop();
        }
    }
}
