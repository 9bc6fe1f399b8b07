/*
 * Shows the sale records of one item for one customer, all passed in the intent, above a header
 * with the item ref, the customer and a total quantity. onCreate fills the header labels, reads
 * the parcelable list into the histories field, sums two quantity columns over it in two passes,
 * and picks the total's format from a flag set in the first pass. It then attaches an adapter that
 * reads the same field to render one row per record with date, price and quantity.
 */
package net.selderix.mcxd.ui.module.product.history;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.SkuSaleHistory;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.ui.module.base.BaseActivity;

public class ProductSaleHistory2Activity extends BaseActivity {

    private List<SkuSaleHistory> histories;

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_total_quantity)
    TextView tvTotalQuantity;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_item_ref)
    TextView tvItemRef;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_sale_history_2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String itemRef = getIntent().getStringExtra("item_ref");
        String customerName = getIntent().getStringExtra("customer_name");

        tvItemRef.setText(getString(R.string.item_Num) + ":" + itemRef);
        // Only the caption goes here; the summed figures are written to tvTotalQuantity below.
        tvTotal.setText(getString(R.string.public_total) + ":");
        tvCustomerName.setText(getString(R.string.public_client) + ":" + customerName);

        // The extra must hold SkuSaleHistory parcelables under the key "histories"; both loops and
        // the adapter iterate this same list.
        histories = getIntent().getParcelableArrayListExtra("histories");
        BigDecimal total_quantity = BigDecimal.ZERO;
        BigDecimal total_one_quantity = BigDecimal.ZERO;
        // Set when any record's quantity changes once multiplied by its old_unit_number.
        boolean yuandanwei = false;
        for (SkuSaleHistory saleHistory : histories) {
            total_quantity = BigDecimalUtils.safeAdd(total_quantity, BigDecimalUtils.stringToBigdecimal(saleHistory.getTotal_quantity()));
            // quantity × old_unit_number differs from quantity when the unit number is not 1 and
            // quantity is nonzero: quantity 2 with unit 12 gives 24, not 2, so the flag is set;
            // unit 1 gives 2 = 2, and quantity 0 never sets it.
            if (!BigDecimalUtils.equals(BigDecimalUtils.safeMultiply(BigDecimalUtils.stringToBigdecimal(saleHistory.getTotal_quantity()), BigDecimalUtils.stringToBigdecimal(saleHistory.getOld_unit_number())), BigDecimalUtils.stringToBigdecimal(saleHistory.getTotal_quantity()))) {
                yuandanwei = true;
            }
        }

        for (SkuSaleHistory saleHistory : histories) {
            // A second pass over the same list sums total_one_quantity; that sum is shown only
            // when the flag is set.
            total_one_quantity = BigDecimalUtils.safeAdd(total_one_quantity, BigDecimalUtils.stringToBigdecimal(saleHistory.getTotal_one_quantity()));
        }

        // With the flag the header reads both sums, e.g. totals 2 and 24 give 2(24). Both are
        // printed with BigDecimal.toString, so no precision strategy is applied, unlike the rows.
        if (yuandanwei) {
            tvTotalQuantity.setText(String.format("%s(%s)", total_quantity, total_one_quantity));
        } else {
            tvTotalQuantity.setText(String.format("%s", total_quantity));
        }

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

            SkuSaleHistory history = histories.get(position);
            // ctime is shown exactly as received, with no date formatting.
            holder.tvDate.setText(history.getCtime());
            // Price uses the PRICE precision strategy; the quantities below use QUANTITY.
            holder.tvPrice.setText(PrecisionStrategyHelper.stringToString(history.getPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true, false));

            // A row shows only its quantity when quantity × old_unit_number equals
            // total_one_quantity: quantity 2, unit 12 and one-quantity 24 show just 2, while
            // one-quantity 20 shows 2(20).
            if (BigDecimalUtils.equals(BigDecimalUtils.safeMultiply(BigDecimalUtils.stringToBigdecimal(history.getTotal_quantity()), BigDecimalUtils.stringToBigdecimal(history.getOld_unit_number())), BigDecimalUtils.stringToBigdecimal(history.getTotal_one_quantity()))) {
                holder.tvQuantity.setText(PrecisionStrategyHelper.stringToString(history.getTotal_quantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true, false));
            } else {
                holder.tvQuantity.setText(PrecisionStrategyHelper.stringToString(history.getTotal_quantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true, false)
                        + String.format("(%s)", PrecisionStrategyHelper.stringToString(history.getTotal_one_quantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true, false)));
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.item_product_sale_history, parent, false);
            return new Holder(v);
        }
    }

    /**
     * Static, so rows hold no activity reference; ButterKnife.bind fills the three text views from
     * itemView.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_quantity)
        TextView tvQuantity;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
