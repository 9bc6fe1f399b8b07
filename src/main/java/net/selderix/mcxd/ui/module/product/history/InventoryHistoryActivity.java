/*
 * Shows the inventory change history of one SKU as a list. onCreate reads the SKU id from the
 * intent, loads the rows once through InventoryHistoryHelper into the histories field, and then
 * attaches an inner adapter. The adapter reads that shared field directly: getItemCount returns
 * its size and each bound row shows the update time plus the before and after quantities joined by
 * an arrow. The field must therefore be filled before the adapter is set on rv.
 */
package net.selderix.mcxd.ui.module.product.history;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.DateUtils;

import java.math.BigDecimal;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.InventoryHistoryHelper;
import net.selderix.mcxd.dao.InventoryHistory;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.ui.module.base.BaseActivity;

public class InventoryHistoryActivity extends BaseActivity {
    /**
     * Intent extra key for the SKU id; a caller that leaves it out gets the default id 0.
     */
    public static final String SKU_ID = "sku_id";

    /**
     * Assigned only in onCreate, so the adapter never needs change notifications.
     */
    private List<InventoryHistory> histories;

    @BindView(R.id.rv)
    RecyclerView rv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_inventory_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calls super.onCreate first because rv is used below and must already be bound when it
        // returns.
        long skuId = getIntent().getLongExtra(SKU_ID, 0);

        histories = InventoryHistoryHelper.INSTANCE.getInventoryHistoryShowListBySkuId(skuId);
        Adapter adapter = new Adapter();
        rv.setAdapter(adapter);
    }

    public class Adapter extends RecyclerView.Adapter<Holder> {

        @Override
        public int getItemCount() {
            return histories.size();
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {

            InventoryHistory history = histories.get(position);
            holder.tvDate.setText(DateUtils.formatDateTimeMonthMinutes(history.getUpdateTime()));
            // Before and after counts both go through the QUANTITY precision strategy, so a drop
            // from 5 to 3 reads as the formatted 5, an arrow, then the formatted 3.
            String s = PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(history.getBeforeNum()), PrecisionAndStrategy.getQUANTITY(), true, false)
                    + " ➞ "
                    + PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(history.getAfterNum()), PrecisionAndStrategy.getQUANTITY(), true, false);
            holder.tvQuantity.setText(s);

        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false so the RecyclerView attaches the row itself while layout
            // params still come from parent.
            View v = getLayoutInflater().inflate(R.layout.view_product_inventory_history, parent, false);
            return new Holder(v);
        }
    }

    /**
     * Static, so a row holds no reference to the activity; ButterKnife.bind fills tvDate and
     * tvQuantity from itemView.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_quantity)
        TextView tvQuantity;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
