/*
 * Lists per-day commission rows from CommissionResponse. The base adapter inflates
 * item_employee_commission for each row and builds a ViewHolder from it. getItemView writes the
 * day's time string and a formatted commission amount. Each ViewHolder binds its own TextViews in
 * its constructor. CommissionFragment creates a new adapter for each successful load, so the list
 * passed in is never updated in place.
 */
package net.selderix.mcxd.ui.module.account;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.response.CommissionResponse;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter;

public class EmployeeCommissionAdapter extends MRecyclerBaseAdapter<CommissionResponse.CommissionOneDay, EmployeeCommissionAdapter.ViewHolder> {

    public EmployeeCommissionAdapter(Context context, List<CommissionResponse.CommissionOneDay> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_employee_commission;
    }

    @Override
    public ViewHolder getHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void getItemView(ViewHolder holder, CommissionResponse.CommissionOneDay item, int pos) {
        holder.itemTime.setText(item.time);
        // The double commission is turned into a BigDecimal, then formatted with the app's PRICE
        // precision setting. That setting is read when each row is bound, so a change appears on
        // the next bind.
        holder.itemCommission.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(item.commission), PrecisionAndStrategy.getPRICE(), true));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_time)
        TextView itemTime;
        @BindView(R.id.item_commission)
        TextView itemCommission;

        public ViewHolder(View view) {
            super(view);
            // Fills itemTime and itemCommission through the generated ViewHolder binding. A row
            // layout without these ids throws here.
            ButterKnife.bind(this, view);
        }
    }


}
