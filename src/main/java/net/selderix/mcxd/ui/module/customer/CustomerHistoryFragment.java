/*
 * Shows a customer's order history and a balance or debt figure above it. The owner pushes data
 * through refresh and setDebt. Both touch views bound from the layout, so both must run after the
 * view exists.
 */
package net.selderix.mcxd.ui.module.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.ui.module.base.BaseFragment;

public class CustomerHistoryFragment extends BaseFragment {

    @BindView(R.id.tv_debt_title)
    TextView mTitle;
    @BindView(R.id.debt)
    TextView mDebt;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private CustomerHistoryAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_history;
    }

    /**
     * Exposes the list so code outside the fragment can reach it.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new CustomerHistoryAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener(RefreshState.STATE_PAGE_ONE));
    }

    public void refresh(ArrayList<OrderDetail> list) {
        // Must run after onViewCreated, which creates adapter.
        adapter.setData(list);
    }

    public void setDebt(Double debt) {
        // With plugin status 165 on, the title reads as a pay balance, otherwise as debt. The same
        // flag flips the sign below.
        mTitle.setText(DataManager.getInstance().getPluginStatus(165) ? getResources().getString(R.string.Option_pay_balance) : getResources().getString(R.string.client_debt));
        BigDecimal money = BigDecimalUtils.doubleToBigDecimal(debt);

        if (DataManager.getInstance().getPluginStatus(165)) {
            // With that status on, a value of 25.5 shows as -25.5 before precision formatting.
            money = money.negate(); //处理一下，变成负数
        }
        // Formatted with the shared PRICE precision strategy.
        mDebt.setText(PrecisionStrategyHelper.bigDecimalToString(money, PrecisionAndStrategy.getPRICE()));
    }
}
