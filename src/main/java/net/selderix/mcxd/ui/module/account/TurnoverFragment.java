/*
 * Shows a pull-to-refresh list of per-day turnover records. onViewCreated reads the title from the
 * arguments, sets up the list and refresh header, registers a listener that asks the presenter to
 * load, and then starts a refresh. The presenter passes the response to OnLoadingSuccess, which
 * builds a new adapter for the returned days. hideLoading stops the refresh header. The title only
 * decides a display flag passed to the adapter.
 */
package net.selderix.mcxd.ui.module.account;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.response.TurnoverResponse;
import net.selderix.mcxd.ui.module.base.BaseLoadingView;
import net.selderix.mcxd.ui.module.base.MvpBaseFragment;
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration;
import net.selderix.mcxd.ui.widget.refreshLayout.OnRefreshListenerAdapter;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshLayout;

public class TurnoverFragment extends MvpBaseFragment<TurnoverPresenter> implements BaseLoadingView {
    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Holds the days from the latest response and is replaced on every successful load.
     */
    List<TurnoverResponse.TurnoverOneDay> list;
    EmployeeTurnoverAdapter mAdapter;

    /**
     * Set from the arguments and compared in OnLoadingSuccess, so it must be present before data
     * arrives.
     */
    private String title;

    public static TurnoverFragment newInstance(Bundle bundle) {
        TurnoverFragment f = new TurnoverFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_turnover;
    }

    @Override
    public void OnLoadingSuccess(Object data) {
        TurnoverResponse res = (TurnoverResponse) data;
        list = res.getList();
        // A new adapter is built on every load. Its flag is false only when the title is exactly
        // the near-30-day-sales string, which UserCenter uses as the detail title for
        // goods-quantity commissions. Any other title, such as the business-volume one, gives
        // true.
        mAdapter = new EmployeeTurnoverAdapter(mContext, list, !title.equals(getString(R.string.staff_nearly_30_day_sales)));
        lv.setAdapter(mAdapter);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Stops the refresh header started by startRefresh or by a user pull.
        refreshLayout.finishRefreshing();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key matches the bundle UserCenter builds when "look detail" is tapped. The title
            // there is whatever text lookDetailTitle shows at that moment.
            title = bundle.getString("COMMON_TITLE");
        }

        lv.setLayoutManager(new LinearLayoutManager(mContext));
        lv.addItemDecoration(new DividerItemDecoration(1, 1, ContextCompat.getColor(mContext, R.color.line)));
        // Load-more is off because the presenter fetches the whole list in one request.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setHeaderView(new ProgressLayout(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.load();
            }
        });
        // Runs after the listener is registered, so the refresh it starts reaches onRefresh and
        // the presenter.
        refreshLayout.startRefresh();
    }
}
