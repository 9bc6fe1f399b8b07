/*
 * Shows a paged list of bean history rows with pull-to-refresh and automatic load-more. Both
 * gestures go to BeanHistoryPresenter.load: refresh passes true and load-more passes false. After
 * a response, the presenter calls back onSuccess with the rows and then hideLoading.
 * beanHistoryList is the list handed to the adapter. Rows are therefore changed in that list
 * itself and then announced with notifyDataSetChanged.
 */
package net.selderix.mcxd.ui.module.account

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout

import net.selderix.mcxd.R
import net.selderix.mcxd.bean.response.RetBean
import net.selderix.mcxd.ui.module.base.MvpBaseActivity
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration
import net.selderix.mcxd.ui.widget.refreshLayout.LoadingMoreView
import net.selderix.mcxd.ui.widget.refreshLayout.OnRefreshListenerAdapter
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshLayout

class BeanHistoryActivity : MvpBaseActivity<BeanHistoryPresenter>(), BeanHistoryView {

    @BindView(R.id.lv)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.refreshLayout)
    lateinit var refreshLayout: RefreshLayout

    /**
     * Passed to BeanHistoryAdapter in onCreate; onSuccess clears or extends this same instance
     * instead of assigning a new list.
     */
    var beanHistoryList: MutableList<RetBean.BeanHistory> = ArrayList()
    var beanHistoryAdapter: BeanHistoryAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_bean_history
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.addItemDecoration(
                DividerItemDecoration(1, 1, ContextCompat.getColor(mContext, R.color.line)))
        beanHistoryAdapter = BeanHistoryAdapter(mContext, beanHistoryList)
        recyclerView.adapter = beanHistoryAdapter

        refreshLayout.setEnableLoadmore(true)
        refreshLayout.setHeaderView(ProgressLayout(mContext))
        refreshLayout.setBottomView(LoadingMoreView(mContext))
        refreshLayout.setAutoLoadMore(true)
        // The listener is the only path to the presenter, so every load, including the first one,
        // goes through it.
        refreshLayout.setOnRefreshListener(object : OnRefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.load(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                mPresenter.load(false)
            }
        })

        // Runs after setOnRefreshListener, so the listener is already in place when this first
        // refresh begins.
        refreshLayout.startRefresh()
    }


    override fun OnLoadingSuccess(d: Any?) {
    }

    override fun showLoading() {
    }

    /**
     * Stops both the refresh header and the load-more footer, because one callback ends both kinds
     * of request.
     */
    override fun hideLoading() {
        refreshLayout.finishRefreshing()
        refreshLayout.finishLoadmore()
    }

    /**
     * Example: a refresh returning 10 rows leaves exactly those 10, and a later load-more
     * returning 10 more makes 20. An empty page adds nothing but still redraws.
     */
    override fun onSuccess(isFirstPage: Boolean, list: List<RetBean.BeanHistory>) {
        if (isFirstPage) {
            beanHistoryList.clear()
        }
        beanHistoryList.addAll(list)
        beanHistoryAdapter?.notifyDataSetChanged()
    }

}
