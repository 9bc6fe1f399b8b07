/*
 * Shows the employee's commission list in a pull-to-refresh RecyclerView. onViewCreated sets a
 * vertical layout with a divider, turns off load-more, installs a progress header, and wires the
 * refresh listener to CommissionPresenter.load. It then starts a refresh so data arrives without a
 * user pull. The presenter answers through OnLoadingSuccess, which builds the adapter, and
 * hideLoading closes the refresh header. The views come from @BindView fields, so they must be
 * bound before onViewCreated runs.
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
import net.selderix.mcxd.bean.response.CommissionResponse;
import net.selderix.mcxd.ui.module.base.BaseLoadingView;
import net.selderix.mcxd.ui.module.base.MvpBaseFragment;
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration;
import net.selderix.mcxd.ui.widget.refreshLayout.OnRefreshListenerAdapter;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshLayout;

public class CommissionFragment extends MvpBaseFragment<CommissionPresenter> implements BaseLoadingView {


    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Holds the list from the latest successful response, or null before the first load.
     */
    List<CommissionResponse.CommissionOneDay> list;
    EmployeeCommissionAdapter mAdapter;

    public static CommissionFragment newInstance(Bundle args) {
        CommissionFragment fragment = new CommissionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_commission;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv.setLayoutManager(new LinearLayoutManager(mContext));
        // 设置分割线
        DividerItemDecoration decoration = new DividerItemDecoration(LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(mContext, R.color.line));
        // With load-more off, a pull can only reload the full list from the top.
        lv.addItemDecoration(decoration);
        //禁用加载更多
        refreshLayout.setEnableLoadmore(false);

        //设置头部view
        refreshLayout.setHeaderView(new ProgressLayout(mContext));

        refreshLayout.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each pull requests the whole commission list again. No page or offset is passed.
                mPresenter.load();
            }
        });

        // The listener is attached before this call, so the refresh started here can reach
        // mPresenter.load().
        refreshLayout.startRefresh();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void  hideLoading() {
        // Stops the refresh header animation so the user can pull again.
        refreshLayout.finishRefreshing();
    }

    @Override
    public void OnLoadingSuccess(Object object) {
        // Assumes the presenter passes a CommissionResponse. Any other type throws
        // ClassCastException.
        list = ((CommissionResponse) object).getList();
        // Each successful load sets a new adapter with the new list on the current view.
        mAdapter = new EmployeeCommissionAdapter(mContext, list);
        lv.setAdapter(mAdapter);
    }
}
