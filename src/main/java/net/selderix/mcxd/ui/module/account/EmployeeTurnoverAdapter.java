/*
 * Lists per-day turnover rows from TurnoverResponse in item_employee_turnover rows. Each row shows
 * the day's time string and its turnover. The format flag, fixed at construction, decides how
 * turnover is rendered: as a price with the app's precision setting, or as a bare integer.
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
import net.selderix.mcxd.bean.response.TurnoverResponse;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter;

public class EmployeeTurnoverAdapter extends MRecyclerBaseAdapter<TurnoverResponse.TurnoverOneDay, EmployeeTurnoverAdapter.ViewHolder> {

    /**
     * When true, turnover is shown as a price. When false, it is shown as a whole number, which
     * suits counts.
     */
    private boolean format;

    public EmployeeTurnoverAdapter(Context context, List<TurnoverResponse.TurnoverOneDay> list, boolean format) {
        super(context, list);
        this.format = format;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_employee_turnover;
    }

    @Override
    public ViewHolder getHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void getItemView(ViewHolder holder, TurnoverResponse.TurnoverOneDay item, int pos) {
        holder.itemTime.setText(item.time);
        // With format false, the cast truncates toward zero, so 12.9 shows as "12" and -3.7 as
        // "-3". With format true, the value goes through BigDecimal and the PRICE precision
        // setting.
        holder.itemTurnover.setText(format ? PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(item.turnover), PrecisionAndStrategy.getPRICE(), true) : String.valueOf((int) item.turnover));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_time)
        TextView itemTime;
        @BindView(R.id.item_turnover)
        TextView itemTurnover;

        public ViewHolder(View view) {
            super(view);
            // Binds itemTime and itemTurnover through the generated ViewHolder binding when the
            // holder is created.
            ButterKnife.bind(this, view);
        }
    }


}
