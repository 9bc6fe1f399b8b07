/*
 * Shows one customer, chosen by the CUSTOMER_ID extra, in a two-page ViewPager whose history and
 * detail pages are kept in step with a segmented control. A shared refresh layout loads paged
 * detail data through the presenter: pull-down reloads page 1 and load-more asks for the next
 * page, with results appended to sourceDateList and pushed to the history page. Which gestures
 * each page allows is set by pull-to-refresh events from the bus, while edits return through a bus
 * event or a result from a Flutter page. On destroy the current customer is posted back on the
 * bus.
 */
package net.selderix.mcxd.ui.module.customer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.response.CustomerDetailResponse;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.helper.JumpCheckHelper;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.module.base.pagerAdapter.BaseFragmentPagerAdapter;
import net.selderix.mcxd.ui.module.flutter.base.FlutterCloseAction;
import net.selderix.mcxd.ui.module.flutter.base.FlutterPageKey;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.ui.widget.refreshLayout.LoadingMoreView;
import net.selderix.mcxd.ui.widget.refreshLayout.OnRefreshListenerAdapter;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshLayout;
import net.selderix.mcxd.util.RxBus;

public class CustomerDetailActivity extends MvpBaseActivity<CustomerDetailPresenter> implements CustomerDetailView {

    @BindView(R.id.toolbar)
    ToolbarCompat toolbar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.vip)
    TextView vip;
    @BindView(R.id.segment)
    SegmentedGroup segment;
    @BindView(R.id.rb_history)
    RadioButton rbHistory;
    @BindView(R.id.rb_detail)
    RadioButton rbDetail;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private Customer customer;
    private long customerId;
    /**
     * Orders accumulated across pages; cleared on each refresh and handed whole to the history
     * page after every load.
     */
    private ArrayList<OrderDetail> sourceDateList;
    /**
     * Page last requested: 1 at start and after a pull-down, raised by one on each load-more.
     */
    private int pageIndex = 1;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private CustomerDetailFragment customerDetailFragment;
    private CustomerHistoryFragment customerHistoryFragment;
    /**
     * Refresh modes keyed by page state; the pair's second element says which gestures that page
     * allows.
     */
    private Map<RefreshState, Pair<RefreshState, RefreshState>> refreshStateMap = new HashMap<>();

    /**
     * Static accessors expose the private customerId and pageIndex of a given instance.
     */
    public static long getCustomerId(CustomerDetailActivity customerDetailActivity) {
        return customerDetailActivity.customerId;
    }

    public static int getPageIndex(CustomerDetailActivity customerDetailActivity) {
        return customerDetailActivity.pageIndex;
    }

    public static void setPageIndex(CustomerDetailActivity customerDetailActivity, int pageIndex) {
        customerDetailActivity.pageIndex = pageIndex;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_detail;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for request code 1537 are examined; a refresh starts only when the
        // result map names the client update page, with err "0" and the edit close action.
        if (resultCode == RESULT_OK && requestCode == 1537) {
            if (data != null) {
                //通过key判断是哪个页面回调
                HashMap result = (HashMap) data.getExtras().getSerializable("ActivityResult");
                if (result != null) {
                    Object key = result.get("key");
                    Object err = result.get("err");
                    Object event = result.get("event");
                    if (FlutterPageKey.CLIENT_AIR_UPDATE.getKey().equals(key) && "0".equals(err) && FlutterCloseAction.EDIT.getAction().equals(event)) {
                        refreshLayout.startRefresh();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceDateList = new ArrayList<>();
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra("CUSTOMER_ID")) {
                // customerId stays 0 when the intent has no CUSTOMER_ID extra.
                customerId = intent.getLongExtra("CUSTOMER_ID", 0L);
            }
        }
        receiveEvent();
        // initAdapter must run before initRefreshLayout, which reads customerHistoryFragment to
        // set the scroll target and skips that step while the fragment is null.
        initAdapter();
        initClick();
        initSegmentAndViewPager();
        initRefreshLayout();
        refreshLayout.startRefresh();
        // Index 1 is the detail page, following the order in which initAdapter adds the fragments.
        viewpager.setCurrentItem(1);
    }

    private void exeSetRefreshState(RefreshState state) {
        // A page with no stored mode leaves the layout unchanged; any mode other than the three
        // named ones turns both gestures off.
        Pair<RefreshState, RefreshState> pair = refreshStateMap.get(state);
        if (pair != null) {
            if (pair.second == RefreshState.STATE_PAGE_REFRESH_DOWN) {
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadMore(false);
            } else if (pair.second == RefreshState.STATE_PAGE_REFRESH_UP) {
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadMore(true);
            } else if (pair.second == RefreshState.STATE_PAGE_REFRESH_DOWN_UP) {
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadMore(true);
            } else {
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadMore(false);
            }
        }

    }

    @Override
    public void onReceiveEvent(int code, BaseEvent event) {
        super.onReceiveEvent(code, event);
        if (code == Event.EVENT_EDIE_CUSTOMER_MANAGER_BACK) {

            // An edit elsewhere sends the updated Customer, which replaces the local copy and
            // redraws the header and detail page without a reload.
            customer = (Customer) event.getData();
            customerDetailFragment.refresh(customer);
            name.setText(customer.getName());
            vip.setText(customer.getVipString());
        } else if (code == Event.EVENT_SEND_MSG_PULL_TO_REFRESH) {
            // the pair's first element is the page, the second its refresh mode
            Pair<RefreshState, RefreshState> data = (Pair<RefreshState, RefreshState>) event.getData();
            // A later event for the same page overwrites its earlier mode, and the mode is applied
            // at once for whichever tab is checked.
            refreshStateMap.put(data.first, data);
            setRefreshState();
        }
    }

    private void initAdapter() {
        List<Fragment> fragmentList = new ArrayList<>();

        customerHistoryFragment = new CustomerHistoryFragment();
        customerDetailFragment = new CustomerDetailFragment();
        // Index 0 is history and index 1 detail; setCurrentItem(1) in onCreate depends on this
        // order.
        fragmentList.add(customerHistoryFragment);
        fragmentList.add(customerDetailFragment);
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, null);
        viewpager.setAdapter(adapter);
    }

    private void initClick() {

        // throttleFirst drops further taps arriving within 500 ms of a handled one.
        getSubscriptions().add(RxView.clicks(toolbar.getRightTextView()).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            boolean isStaff = customer != null && customer.getStaff_id() != null && DataManager.getInstance().getConfig().getStaffId() == customer.getStaff_id();
            // With plugin 152 on and the customer's staff id equal to the configured one, the edit
            // time-out check is skipped.
            if (DataManager.getInstance().getPluginStatus(152) && isStaff) {
                // no edit time-out check in this case
            } else {
                if (customer != null && customer.getCtime() != null) {
                    // ctime is multiplied by 1000, turning seconds into milliseconds, before the
                    // check; a timed-out customer gets a dialog and the edit screen is not opened.
                    if (DataManager.getInstance().editGoodsOrClientTimeOut(false, customer.getCtime() * 1000)) {
                        new AlertDialog.Builder(mContext)
                                .setTitle(R.string.client_edit_time_out)
                                .setMessage(R.string.use_admin_to_edit)
                                .setPositiveButton(R.string.Public_okay, null)
                                .show();
                        return;
                    }
                }
            }
            new JumpCheckHelper().onCustomerEditClick(mContext, String.valueOf(customerId));
        }));
    }


    @Override
    public void onGetDetailSuccess(CustomerDetailResponse customerDetailResponse, boolean isRefresh) {
        // A refresh replaces the list and reloads the header, detail page and debt, while a
        // load-more only appends; if page 1 returns 20 orders and page 2 returns 10, the history
        // page then holds 30.
        if (isRefresh) {
            sourceDateList.clear();
            customer = customerDetailResponse.getClient();
            customerDetailFragment.refresh(customer);
            customerHistoryFragment.setDebt(customer.getDebt());
            name.setText(customer.getName());
            vip.setText(customer.getVipString());
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
        }
        sourceDateList.addAll(customerDetailResponse.getInfo());
        customerHistoryFragment.refresh(sourceDateList);
    }


    private void initRefreshLayout() {
        refreshLayout.setHeaderView(new ProgressLayout(mContext));
        refreshLayout.setBottomView(new LoadingMoreView(mContext));
        if (customerHistoryFragment != null) {
            refreshLayout.setTargetView(customerHistoryFragment.getRecyclerView());
        }
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListenerAdapter() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageIndex is raised before the request, so the first load-more asks for page 2.
                pageIndex++;
                mPresenter.getCustomerDetail(customerId, pageIndex);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                mPresenter.getCustomerDetail(customerId, pageIndex);
            }
        });
        refreshLayout.setNestedScrollingEnabled(false);
        // Pull-down starts on and load-more off until a pull-to-refresh event sets a page's mode.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScroll(false);
    }

    private void initSegmentAndViewPager() {

        NavAndPagerListener navAndPagerListener = new NavAndPagerListener(this, segment, viewpager);
        segment.setOnCheckedChangeListener(navAndPagerListener);
        viewpager.addOnPageChangeListener(navAndPagerListener);
        segment.check(R.id.rb_history);
    }

    @Override
    public void onMaxNum() {

    }

    public void setRefreshState() {
        // The checked tab picks the page key, history for STATE_PAGE_ONE and detail for
        // STATE_PAGE_TWO; with neither checked nothing changes.
        int checkedRadioButtonId = segment.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.rb_history) {
            exeSetRefreshState(RefreshState.STATE_PAGE_ONE);
        } else if (checkedRadioButtonId == R.id.rb_detail) {
            exeSetRefreshState(RefreshState.STATE_PAGE_TWO);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts the customer on every destroy; it is null if no detail load or edit event ever set
        // it.
        RxBus.getInstance().post(new BaseEvent(Event.EVENT_CREATE_CUSTOMER_MANAGER_BACK, customer));
    }
}
