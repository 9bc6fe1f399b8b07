/*
 * Shows past orders in a paged, pull-to-refresh list, filtered by drawer parameters, a sort choice
 * and a stored start/end date range, and runs per-order actions chosen from a bottom sheet.
 * refresh() starts the refresh layout, whose onRefresh calls refreshFilter; refreshFilter updates
 * the header views and asks the presenter for page 1, and the presenter answers through
 * onHistoryOrderResult, which fills the shared orders list. Tapping a row stores selectItem and
 * clickPosition, and the action handlers and many presenter callbacks read those fields, so a row
 * must be tapped first. While the attachment screen is open, the fragment also answers its channel
 * calls through onMethodCall.
 */
package net.selderix.mcxd.ui.module.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennelia.multilanguage.manager.LanguageManager;
import com.solriro.common.datepicker.DatePickerDialog;
import com.solriro.common.datepicker.DateProperty;
import com.solriro.zennelia.common.utils.AlertDialogHelper;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DateUtils;
import com.solriro.zennelia.common.utils.L;
import com.solriro.zennelia.common.utils.ToastUtils;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.AnnexBean;
import net.selderix.mcxd.bean.HistoryOrder;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.Shop;
import net.selderix.mcxd.bean.SkuInfo;
import net.selderix.mcxd.bean.response.AttachmentBean;
import net.selderix.mcxd.bean.response.AttachmentResponse;
import net.selderix.mcxd.bean.response.HistoryOrderResponse;
import net.selderix.mcxd.bean.response.ShareResponse;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.dialog.BottomSheet;
import net.selderix.mcxd.ui.dialog.OrderDisableDialog;
import net.selderix.mcxd.ui.dialog.PrintMultiDialog;
import net.selderix.mcxd.ui.dialog.TagsDialog;
import net.selderix.mcxd.ui.dialog.order.LogisticOrderNumberDialog;
import net.selderix.mcxd.ui.listener.OnOrderClickListener;
import net.selderix.mcxd.ui.module.common.TextActivity;
import net.selderix.mcxd.ui.module.drawer.DrawerBaseFragment;
import net.selderix.mcxd.ui.module.drawer.OnDrawerItemClickListener;
import net.selderix.mcxd.ui.module.drawer.data.DrawerChooseHelper;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper;
import net.selderix.mcxd.ui.module.order.OrderSearchActivity;
import net.selderix.mcxd.ui.module.print.PrintOrderHelper;
import net.selderix.mcxd.ui.module.product.shipment.PartialShipmentActivity;
import net.selderix.mcxd.ui.module.web.WebActivity;
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration;
import net.selderix.mcxd.ui.widget.refreshLayout.LoadingMoreView;
import net.selderix.mcxd.ui.widget.refreshLayout.OnRefreshListenerAdapter;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshConfig;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshLayout;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshUtils;
import net.selderix.mcxd.ui.widget.shopcart.SortLayout;
import net.selderix.mcxd.util.FileUtil;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.PermissionAskListener;
import net.selderix.mcxd.util.RxPermissionUtil;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.SpanUtils;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.gson.GsonUtils;
import net.selderix.mcxd.wxapi.ShareUtils;
import net.zennelia.admin.module.drawer.data.SceneProtocol;

/**
 * Presenter callbacks arrive through OrdersView, row taps through OnOrderClickListener, search-bar
 * taps through View.OnClickListener, and bind/delete calls from the attachment screen through
 * MethodCallHandler.
 */
public class OrdersFragment extends DrawerBaseFragment<OrdersPresenter> implements OrdersView, OnOrderClickListener, View.OnClickListener, MethodChannel.MethodCallHandler {

    @BindView(R.id.search_bar)
    SearchView searchBar;
    @BindView(R.id.sort_layout)
    SortLayout sortLayout;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_menu_title)
    TextView tvMenuTitle;
    @BindView(R.id.tv_sday)
    TextView tvSday;
    @BindView(R.id.tv_eday)
    TextView tvEday;
    @BindView(R.id.ly_time_picker)
    LinearLayout layoutTimePicker;
    @BindView(R.id.ly_today)
    LinearLayout lyToday;
    @BindView(R.id.today_total_money)
    TextView todayTotalMoney;
    @BindView(R.id.today_total_number)
    TextView todayTotalNumber;
    @BindView(R.id.today_tax)
    TextView todayTax;
    @BindView(R.id.layout_client_vip_total)
    LinearLayout clientVipTotalLayout;
    /**
     * The adapter is built on this instance, and the same list and adapter are passed to
     * RefreshUtils with each result, so the list must stay this one object for the adapter to see
     * the changes.
     */
    List<HistoryOrder> orders;
    OrdersAdapter adapter;
    /**
     * Paging state: refreshFilter resets it and requests page 1, and onLoadMore reads its current
     * index and page size for the next request.
     */
    RefreshConfig refreshConfig;
    private DatePickerDialog datePickerDialog;
    /**
     * Adapter position of the last tapped row. It is boxed, so it stays null until the first tap;
     * printSuccess checks for null before it notifies the adapter.
     */
    private Integer clickPosition;
    /**
     * Order of the last tapped row, set in onOrderClick. Bottom-sheet actions, dialogs and
     * presenter callbacks all act on it.
     */
    HistoryOrder selectItem;
    /**
     * Set only by the print option. It is kept in a field so that a later inventory-filter event
     * can add extra parameters to its dialog and print again.
     */
    private PrintOrderHelper printOrderHelper;
    /**
     * Document-summary permission, read again in refreshFilter and in onHistoryOrderResult so each
     * decides with the current value.
     */
    boolean docSummaryEnable;
    /**
     * Sort filter id last sent to the presenter, 0 to 5 as set up in initSortLayout. It is passed
     * to every filter request, and the sort listener compares against it so that picking the same
     * sort again does not reload.
     */
    private int sortLayoutSelected = 0;
    /**
     * Set to true when the search bar opens the search screen, so onPause unbinds the attachment
     * handler then. onResume clears it, so other pauses, such as opening the attachment screen,
     * keep the handler bound.
     */
    private boolean removeHandle = false;

    /**
     * Cast from mContext in onViewCreated, so the host activity must be a MainActivity.
     */
    MainActivity activity;

    /**
     * Arguments are an empty bundle; the fragment reads all its state from views, settings and the
     * presenter.
     */
    public static OrdersFragment newInstance() {
        Bundle args = new Bundle();
        OrdersFragment fragment = new OrdersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both request codes come from this class: 32 from the partial-shipment screen, 771 from the
     * remark text screen. Any result other than RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The partial-shipment screen changed the order, so the whole list reloads instead of
            // one row.
            if (requestCode == 32) {
                refresh();
                return;
            }

            // The remark screen returns its text under TEXT_CONTENT. A null intent or a missing
            // extra changes nothing; otherwise the text is saved as the remark of selectItem.
            if (requestCode == 771) {
                if (data == null) return;
                String remark = data.getStringExtra("TEXT_CONTENT");
                if (remark != null) {
                    mPresenter.modifyRemark(remark, selectItem.getId());
                }
            }
        }
    }

    /**
     * The list and adapter must exist before refresh(), because the results go into them, and the
     * refresh layout must be set up first, because refresh() only starts it and its listener does
     * the loading.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (MainActivity) mContext;
        refreshConfig = RefreshConfig.getDefaultConfig();
        orders = new ArrayList<>();
        adapter = new OrdersAdapter(orders, this, getContext());
        rv.setAdapter(adapter);
        rv.addItemDecoration(new DividerItemDecoration(1, 1, ContextCompat.getColor(activity, R.color.line)));
        initSortLayout();
        // The search bar starts collapsed, so a tap fires the search-click listener below, which
        // opens the search screen instead of editing text in place.
        searchBar.onActionViewCollapsed();
        searchBar.setOnSearchClickListener(this);
        initRefreshLayout();
        initDateDialog();
        refresh();

        // The drawer adapter is built after the first refresh is started. The drawer's own filter
        // callback calls refresh() again once its filter list is ready.
        initAdapter();
        setAliasDay();
        // Swipe-open of the drawer is turned off; the menu title opens it through onClickMenu.
        setDrawerEnable(false);
    }

    /**
     * Skipped when the fragment has no context yet.
     */
    public void initAdapter() {
        if (mContext != null) {
            createMenuAdapter(mContext);
        }
    }

    /**
     * Each filter id below is sent unchanged to presenter.filter as the sort type: 0 is the
     * default order, then ids 1 to 5.
     */
    private void initSortLayout() {
        List<SortLayout.SortLayoutFilter> filters = new ArrayList<>();
        filters.add(new SortLayout.SortLayoutFilter(0, getString(R.string.order_DefaultOrder)));
        filters.add(new SortLayout.SortLayoutFilter(1, getString(R.string.public_transactions_number_most)));
        filters.add(new SortLayout.SortLayoutFilter(2, getString(R.string.public_transactions_number_least)));
        filters.add(new SortLayout.SortLayoutFilter(3, getString(R.string.public_transactions_amount_most)));
        filters.add(new SortLayout.SortLayoutFilter(4, getString(R.string.public_transactions_amount_least)));
        filters.add(new SortLayout.SortLayoutFilter(5, getString(R.string.recently_edit)));
        sortLayout.setFilterList(filters);
        // Matches the initial sortLayoutSelected of 0, so choosing the default again right after
        // opening does not reload.
        sortLayout.setSortType(0);
        sortLayout.setOnItemClickAction(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // The accepted integer is ignored; the selection is read back from the layout and
                // compared with the last applied one. For example, going from 0 to 3 stores 3 and
                // reloads, and choosing 3 again does nothing.
                int temp = sortLayout.getSelected();
                if (sortLayoutSelected != temp) {
                    sortLayoutSelected = temp;
                    refreshList();
                }

            }
        });
    }

    /**
     * Auto load-more fires onLoadMore when the list is scrolled to its end, and the pull header
     * fires onRefresh.
     */
    private void initRefreshLayout() {
        refreshLayout.setHeaderView(new ProgressLayout(mContext));
        refreshLayout.setBottomView(new LoadingMoreView(mContext));
        refreshLayout.setTargetView(rv);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull always starts again from page 1 with the current filters, through
                // refreshFilter.
                refreshFilter();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more sends the same sort, drawer parameters and customer-date flag as the
                // reset request, but uses the page index kept in refreshConfig instead of 1.
                mPresenter.filter(refreshConfig.getPagerIndex(), refreshConfig.getPagerSize(), sortLayoutSelected, getCurrentParams(), DrawerChooseHelper.hasCustomerDate(getLastParams()));
            }
        });

    }

    /**
     * Builds the shared range picker once. chooseDate calls this before each use, so calling it
     * again keeps the existing dialog and its listener.
     */
    private void initDateDialog() {
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(mContext);
            datePickerDialog.setExceedTip(getString(R.string.public_greater_time));
            datePickerDialog.setListener(dateChoiceListener);
            datePickerDialog.setCancelable(true);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_orders;
    }

    @OnClick(R.id.tv_menu_title)
    public void onClickMenu() {
        // Opens or closes the filter drawer from the title.
        drawerStateChange();
    }

    /**
     * Reloads without the pull animation. Nothing happens while no presenter is attached.
     */
    @Override
    public void refreshList() {
        if (mPresenter != null) {
            refreshFilter();
        }
    }


    /**
     * Only starts the layout's refresh animation; the actual request comes from the onRefresh
     * listener set in initRefreshLayout. It does nothing while the layout is not bound.
     */
    private void refresh() {
        if (refreshLayout != null) {
            refreshLayout.startRefresh();
        }
    }

    /**
     * Reacts only to the search bar, the only view registered with this listener. The current
     * drawer parameters are serialized to JSON so the search screen starts with the same filter
     * and title.
     */
    @Override
    public void onClick(View view) {
        searchBar.onActionViewCollapsed();
        removeHandle = true;
        OrderSearchActivity.getInstance(getContext(), getShowTitle(), JsonUtils.getInstance().objectToJson(getCurrentParams()));
    }

    @Override
    public void onEditOrderCreateTimeSuccess(Date date) {
        // The order's ctime is kept in seconds, so the chosen date's milliseconds are divided by
        // 1000; for example, 5000 ms becomes 5. Only the tapped row is redrawn.
        selectItem.setCtime(date.getTime() / 1000);
        adapter.notifyItemChanged(clickPosition);
    }

    @Override
    public void onGetLongImageUrl(String url) {
        // The long-image link opens in the in-app web screen with an empty title.
        mContext.startActivity(WebActivity.viewUrl(mContext, "", url));
    }

    /**
     * Reloads only when the drawer changed its parameters or a saved filter was chosen. The
     * saved-filter flag is cleared every time, so the next close does not reload for the same
     * choice.
     */
    public void drawerClosed() {
        if (isParamsFilter() || isChooseSaveFilter()) {
            refresh();
        }
        setChooseSaveFilter(false);
    }

    /**
     * Binds the drawer to the document-list scene key. When its filter list has been loaded,
     * onGetFilterListener refreshes the orders.
     */
    public void createMenuAdapter(Context context) {
        create(SceneProtocol.DOCUMENT_LIST.getBiKey(), onGetFilterListener, context);
        setAdapterItemListener(onDrawerItemClickListener);
    }


    /**
     * Any drawer item click that reports a changed filter opens the date-range picker with the
     * start date active.
     */
    OnDrawerItemClickListener onDrawerItemClickListener = (isOpen, item, isFilterChanged) -> {
        if (isFilterChanged) {
            chooseDate(true);
        }
    };
    /**
     * Runs when the drawer has its filter data, so the list is reloaded with those parameters.
     */
    OnGetFilterListener onGetFilterListener = () -> {
        refresh();
    };

    /**
     * EVENT_FRESH_ORDER_LIST reloads at once. The inventory-filter event only matters after a
     * print action: its data map is merged into the print dialog's extra map and the same order is
     * printed again.
     */
    @Override
    public void onReceiveEvent(int event, BaseEvent baseEvent) {
        super.onReceiveEvent(event, baseEvent);
        if (event == Event.EVENT_FRESH_ORDER_LIST) {
            refresh();
            return;
        }
        try {
            if (event == Event.EVENT_INVENTORY_FILTER && selectItem != null) {
                // The event data is cast to a raw Map. A wrong type, or a print helper without a
                // dialog, throws inside the try and is only logged.
                Map data = (Map) baseEvent.getData();
                if (printOrderHelper != null) {
                    printOrderHelper.getPrintMultiDialog().getExtraMap().putAll(data);
                    printOrderHelper.printOrder();
                }
            }
        } catch (Exception e) {
            L.e("筛选项解析有误" + e.getMessage());
        }
    }

    /**
     * Both sticky events carry an order id string and start the reserve-order flow for it after a
     * 1500 ms delay, through the schedulers from RxUtils.applySchedulers. This is the same flow as
     * bottom-sheet option 9, including the cart check.
     */
    @Override
    public void onReceiveStickyEvent(int event, BaseEvent baseEvent) {
        L.e("OrdersFragment onReceiveStickyEvent "+event);
        super.onReceiveStickyEvent(event, baseEvent);
        switch (event) {
            case Event.EVENT_PRE_SELL_ORDER_SHIP:
                String orderId = (String) baseEvent.getData();
                Observable.just("")
                        .delay(1500, TimeUnit.MILLISECONDS)
                        .compose(RxUtils.applySchedulers())
                        .subscribe(s -> {
                            createReserveOrder(orderId);
                        });
                break;
            case Event.EVENT_PRE_BUY_ORDER_RECEIVE:
                String id = (String) baseEvent.getData();
                Observable.just("")
                        .delay(1500, TimeUnit.MILLISECONDS)
                        .compose(RxUtils.applySchedulers())
                        .subscribe(s -> {
                            createReserveOrder(id);
                        });
                break;
        }

    }

    /**
     * Fills the format string with the day count from DataManager and appends the order text. If
     * formatting or reading the day count throws, the title falls back to the unformatted string.
     */
    private void setAliasDay() {
        String dayStr;
        try {
            dayStr = String.format(LanguageManager.getString("order_avaliableDays"), String.valueOf(DataManager.getInstance().getDay())) + LanguageManager.getString("public_order");
        } catch (Exception e) {
            dayStr = LanguageManager.getString("order_avaliableDays");
        }
        setDrawerTitle(dayStr);
    }

    /**
     * Flips the reserve-complete flag on the local row instead of reloading, then redraws only
     * that row. Nothing happens when no row was tapped.
     */
    @Override
    public void reserveComplete(String message) {
        if (selectItem != null) {
            ToastUtils.showShort(mContext, message);
            selectItem.setReserve_complete(!selectItem.isReserveComplete());
            adapter.notifyItemChanged(clickPosition);
        }
    }

    /**
     * After a sync, the drawer adapter, menu title, day title and drawer data are all rebuilt,
     * because each depends on synced settings.
     */
    public void onSyncSuccess(Context context) {
        createMenuAdapter(context);
        if (tvMenuTitle != null) {
            tvMenuTitle.setText(getShowTitle());
        }
        setAliasDay();
        refreshDrawer();
    }

    /**
     * The dialog gets its range from the stored history dates in yyyy-MM-dd form. A missing start
     * date defaults to today and is saved; the stored placeholder 1970-01-01 is replaced by today
     * for this display only and is not saved.
     */
    private void chooseDate(boolean isLeftClick) {
        initDateDialog();
        try {
            DateProperty property;
            String sday = DataCenterManager.INSTANCE.getUserSettingObject().get("history_filter_date_sday");
            if (TextUtils.isEmpty(sday)) {
                sday = DateUtils.formatDate(new Date(), false);
                DataCenterManager.INSTANCE.getUserSettingObject().set("history_filter_date_sday", sday);
            }
            String eday = DataCenterManager.INSTANCE.getUserSettingObject().get("history_filter_date_eday");
            // The placeholder is replaced in the local variables only, so the setting keeps
            // 1970-01-01 until the user picks a date.
            if ("1970-01-01".equals(sday)) {
                sday = DateUtils.formatDate(new Date(), false);
            }
            if ("1970-01-01".equals(eday)) {
                eday = DateUtils.formatDate(new Date(), false);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // If the end date is missing or does not parse, parse throws, the catch leaves the
            // dialog's previous range in place, and the dialog is still shown below.
            Date sDate = format.parse(sday);
            Date eDate = format.parse(eday);
            property = new DateProperty(sDate, eDate);
            datePickerDialog.setProperty(property);
        } catch (Exception e) {
        }
        // true makes the start date the active end of the range, false the end date, as the two
        // header buttons pass.
        datePickerDialog.leftClick(isLeftClick);
        datePickerDialog.show();
    }


    /**
     * Saves the chosen range as year-month-day strings, built from the DateUtils parts, into the
     * same settings that chooseDate and refreshFilter read. It then closes the dialog and reloads,
     * so refreshFilter shows the new dates and sends them.
     */
    DatePickerDialog.OnDateChoiceListener dateChoiceListener = new DatePickerDialog.OnDateChoiceListener() {
        @Override
        public void dateChoice(DateProperty property) {
            Date sdate = property.getStartDate();
            Date edate = property.getEndDate();

            DataCenterManager.INSTANCE.
                    getUserSettingObject()
                    .set("history_filter_date_sday"
                            , String.format("%s-%s-%s"
                                    , DateUtils.getYear(sdate)
                                    , DateUtils.getMonth(sdate)
                                    , DateUtils.getDay(sdate)));
            DataCenterManager.INSTANCE.
                    getUserSettingObject()
                    .set("history_filter_date_eday"
                            , String.format("%s-%s-%s"
                                    , DateUtils.getYear(edate)
                                    , DateUtils.getMonth(edate)
                                    , DateUtils.getDay(edate)));

            datePickerDialog.dismiss();
            refresh();
        }
    };

    /**
     * Handles two callers. With a null result, which comes from bottom-sheet option 15, it opens
     * the attachment screen. With a result, which comes from addAttachmentSuccess after a bind, it
     * answers that channel call.
     */
    @Override
    public void getAttachmentSuccess(AttachmentResponse response, MethodChannel.Result result) {
        List<AttachmentBean> list = response.getList();
        AnnexBean bean = new AnnexBean(list);
        ArrayList<AnnexBean.Segment> segments = new ArrayList<>();
        segments.add(new AnnexBean.Segment("private", getResources().getString(R.string.public_private)));
        // Only a single private segment is offered, and the video and cover options are turned off
        // through the 0 flags.
        bean.setSegments(segments)
                .setShowChooseVideo(0)
                .setShowTakeVideo(0)
                .setShowCover(0);
        String json = GsonUtils.getInstance().beanToJson(bean);
        // The round trip through JSON turns the bean into plain maps and lists, a form that can be
        // passed to the attachment screen and sent over the method channel.
        HashMap<String, Object> map = GsonUtils.getInstance().jsonToBean(json, HashMap.class);
        if (result == null) {
            FlutterJumpHelper.jumpAnnex(getContext(), map);
        } else {
            HashMap<String, Object> resultMap = new HashMap<>();
            // code is 0 when at least one attachment exists and 1 for an empty list. The same test
            // sets the row's attachment tag to 1 or 0.
            resultMap.put("code", list.size() > 0 ? 0 : 1);
            resultMap.put("list", map.get("list"));
            // Finds the tapped order in the current list. If it is no longer there, for example
            // after a reload, the method returns before result.success, so that channel call gets
            // no reply.
            final int index = orders.indexOf(selectItem);
            if (index == -1) {
                return;
            } else {
                orders.get(index).setShow_attachment_tag(list.size() > 0 ? 1 : 0);
            }
            result.success(resultMap);
        }
    }

    @Override
    public void delAttachmentSuccess(String pic_id, MethodChannel.Result result) {
        HashMap<String, Object> resultMap = new HashMap<>();
        // An empty returned id gives code 1 and a non-empty id gives code 0; the id is echoed back
        // to the caller.
        resultMap.put("code", TextUtils.isEmpty(pic_id) ? 1 : 0);
        resultMap.put("id", pic_id);
        result.success(resultMap);
    }

    @Override
    public void addAttachmentSuccess(MethodChannel.Result result) {
        // After a bind succeeds, the attachments are fetched again with the same channel result,
        // so getAttachmentSuccess answers the bind with the full updated list.
        mPresenter.getAttachment(selectItem.getId(), result);
    }

    @Override
    public void finish() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void OnLoadingSuccess(Object o) {

    }

    /**
     * Stops both the pull-to-refresh and the load-more indicators, since either kind of request
     * may have been the one running.
     */
    @Override
    public void hideLoading() {
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void closeRefresh() {
        refreshLayout.finishRefreshing();
    }

    @Override
    public void lazyLoad() {
        // A lazy first show loads through the refresh layout, like refresh(), but without its null
        // check.
        refreshLayout.startRefresh();
    }


    public void refreshDrawer() {
        // Reloads the drawer's data for the document-list scene; once it is loaded,
        // onGetFilterListener refreshes the orders.
        refreshData(SceneProtocol.DOCUMENT_LIST.getBiKey(), onGetFilterListener);
    }

    @Override
    public void transferReceiptSuccess() {
        // Accepting a transfer changes the list, so it reloads from page 1.
        refreshFilter();
    }

    @OnClick(R.id.btn_stime)
    public void onSdayClick() {
        chooseDate(true);
    }

    @OnClick(R.id.btn_etime)
    public void onEdayClick() {
        chooseDate(false);
    }

    /**
     * The permission is read before the guard, so the field stays current even when the view is
     * gone. The guard returns early while detached or while any header view is unbound, so a late
     * call does not reach views that are not there.
     */
    private void refreshFilter() {
        docSummaryEnable = ConfigCenterManager.INSTANCE.getPermission().isDocSummaryEnable();
        if (isDetached() || refreshLayout == null || layoutTimePicker == null || lyToday == null || tvMenuTitle == null) {
            return;
        }
        // The date-range row is shown only when the last drawer parameters use a customer date.
        // The stored start date defaults to today and is saved, as in chooseDate.
        if (DrawerChooseHelper.hasCustomerDate(getLastParams())) {
            layoutTimePicker.setVisibility(View.VISIBLE);
            String sday = DataCenterManager.INSTANCE.getUserSettingObject().get("history_filter_date_sday");
            if (TextUtils.isEmpty(sday)) {
                sday = DateUtils.formatDate(new Date(), false);
                DataCenterManager.INSTANCE.getUserSettingObject().set("history_filter_date_sday", sday);
            }
            String eday = DataCenterManager.INSTANCE.getUserSettingObject().get("history_filter_date_eday");
            // Foreign builds show the stored dates converted through DateUtils.formatConversion;
            // other builds show the raw yyyy-MM-dd strings.
            if (AppTypeUtils.isForeign()) {
                tvSday.setText(DateUtils.formatConversion(sday));
                tvEday.setText(DateUtils.formatConversion(eday));
            } else {
                tvSday.setText(sday);
                tvEday.setText(eday);
            }

        } else {
            layoutTimePicker.setVisibility(View.GONE);
        }
        // The summary row is shown only when the drawer parameters do not hide the order summary
        // and the permission allows it. onHistoryOrderResult fills it only while it is visible.
        if (!DrawerChooseHelper.isHideOrderSummary(getLastParams()) && docSummaryEnable) {
            lyToday.setVisibility(View.VISIBLE);
        } else {
            lyToday.setVisibility(View.GONE);
        }
        tvMenuTitle.setText(getShowTitle());
        // Resets paging, then requests page 1 with the sort and parameters. The customer-date flag
        // is worked out again from the last parameters.
        refreshConfig.resetPagerIndex();
        mPresenter.filter(1, refreshConfig.getPagerSize(), sortLayoutSelected, getCurrentParams(), DrawerChooseHelper.hasCustomerDate(getLastParams()));
    }

    // Builds a row for a client VIP total; not referenced in this class
    private View generateClientView(HistoryOrderResponse.ClientVipTotal total) {
        View view = View.inflate(mContext, R.layout.layout_client_vip_total, null);
        ((TextView) view.findViewById(R.id.tv_name)).setText(total.getLabel() + ":");
        TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
        tvNum.setText(PrecisionStrategyHelper.stringToString(total.getTotalQuantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
        ((TextView) view.findViewById(R.id.tv_price))
                .setText(PrecisionStrategyHelper.stringToString(total.getTotalPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
        return view;
    }

    @Override
    public void onHistoryOrderResult(HistoryOrderResponse response, boolean isReset) {
        // isReset chooses between replacing the list with the first page and appending a later
        // page. Both paths get the refresh config, so its paging state follows the result.
        if (isReset) {
            RefreshUtils.refreshRecyclerView(refreshConfig, refreshLayout, orders, response.getList(), adapter);
        } else {
            RefreshUtils.loadMoreRecyclerView(refreshConfig, refreshLayout, orders, response.getList(), adapter);
        }
        docSummaryEnable = ConfigCenterManager.INSTANCE.getPermission().isDocSummaryEnable();
        // The totals are written only for a reset result while the summary row is visible and
        // permitted, so loading more pages keeps the first page's totals.
        if (lyToday.getVisibility() == View.VISIBLE && isReset && docSummaryEnable) {
            String total_vat = response.getTotal_vat();
            todayTax.setText(SpanUtils.setForeground(getString(R.string.order_tax) + ": " + total_vat, total_vat, Color.BLACK));
            String totalPack = response.getTotal_pack_num();
            String totalOne = response.getTotal_one_num();
            StringBuilder number = new StringBuilder();
            // When the two totals are equal they are shown once. Otherwise the pack total comes
            // first and the other total follows in parentheses; for example, totals 10 and 120
            // show as 10(120), each formatted with the quantity precision.
            if (totalPack.equals(totalOne)) {
                number.append(PrecisionStrategyHelper.stringToString(totalPack, BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
            } else {
                number.append(PrecisionStrategyHelper.stringToString(totalPack, BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                number.append("(");
                number.append(PrecisionStrategyHelper.stringToString(totalOne, BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                number.append(")");
            }
            // SpanUtils colors only the number part black inside the label text; the tax line
            // above is colored the same way.
            todayTotalNumber.setText(SpanUtils.setForeground(getString(R.string.order_totalQuantity) + ": " + number, number.toString(), Color.BLACK));
            todayTotalMoney.setText(response.getTotal_price());
        }
        if (isReset) {
            // The client VIP rows are cleared on every reset, and this method adds none.
            clientVipTotalLayout.removeAllViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen clears the flag, so only a pause caused by opening search
        // unbinds the handler.
        removeHandle = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (removeHandle) {
            // Unbinding here stops calls from the attachment screen reaching this fragment once
            // the user has gone to search. Opening the attachment screen itself leaves the flag
            // false, so the binding made for option 15 stays.
            FlutterMethodHandlerHelper.INSTANCE.getFlutterAnnexMethodCallHandler().bindAnnex(null);
        }
    }

    @Override
    public void onModifyPartShip() {
        // Opened with request 32, so onActivityResult reloads the list when the partial-shipment
        // screen returns RESULT_OK.
        Intent intent = new Intent(getContext(), PartialShipmentActivity.class);
        intent.putExtra("ORDER_ID", selectItem.getId());
        startActivityForResult(intent, 32);
    }

    @Override
    public void onGetOrderDetail(OrderDetail response, int request) {
        // The request codes match the getOrderDetail calls in this class: 5 from the remark
        // option, 7 from confirming a full shipment on non-foreign builds, and 22 from the disable
        // option.
        switch (request) {
            case 5:
                // The current remark opens in the text screen with request 771, and
                // onActivityResult saves the edited text.
                startActivityForResult(TextActivity.getTextIntent(mContext, "",
                        response.getRemark(), mContext.getResources().getString(R.string.public_remark)), 771);
                break;
            case 7:
                modifyWithOrderDetail(response);
                break;
            case 22:
                // The disable dialog gets the order number and the two coupon warnings from the
                // detail. The user's two coupon choices are passed to disableOrder for the order
                // in the detail.
                OrderDisableDialog orderDisableDialog = new OrderDisableDialog(mContext, response.getNumber(), response.isDisableNeedReturnUsedCouponWarning(),
                        response.isDisableNeedGiveCouponWarning(), new OrderDisableDialog.OnOrderDisableDialogListener() {
                    @Override
                    public void disable(boolean needReturnUsedCoupon, boolean needGiveCoupon) {
                        mPresenter.disableOrder(response.getId(), needReturnUsedCoupon, needGiveCoupon);
                    }
                });
                break;
        }

    }

    /**
     * Returns true at the first SKU that matches the rule; for example, quantity -5 with 2 shipped
     * gives 2 < 5, so it returns true. It returns false when the config switch is off or no SKU
     * matches, and null SKUs are skipped.
     */
    private boolean isNeedShowDeductWarning(OrderDetail orderDetail) {
        //规则：存在退货sku且其出库数量 < 退货数量时提示
        if (ConfigCenterManager.INSTANCE.getConfig().isReturnedItemsDeduction()) {
            for (SkuInfo skuInfo : orderDetail.getSkuInfo()) {
                if (skuInfo != null) {
                    if (orderDetail.getCustomer().isNotRetailCustomer()               //非零售客户
                            && orderDetail.isDefaultOrRetailOrder()                        //默认或零售订单
                            && BigDecimalUtils.lessThanZero(skuInfo.getQuantity())  //退货sku
                            &&
                            BigDecimalUtils.lessThan(skuInfo.getShippedQuantity(), skuInfo.getQuantity().abs())) { // 退货sku数量 > 出库数量
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // The arguments are cast to a string-keyed map. "bind" attaches the given URL list to
        // selectItem, "delete" removes by id, and any other method name falls through without
        // touching result.
        Map<String, Object> map = (HashMap<String, Object>) call.arguments;
        switch (call.method) {
            case "bind":
                mPresenter.addAttachmentForPic(selectItem.getId(), (List<String>) map.get("url"), result);
                break;
            case "delete":
                mPresenter.delAttachment(map.get("id").toString(), result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onModifySuccess(String message) {
        // Any successful modify reloads the whole list; the message is not shown.
        refresh();
    }

    @Override
    public void onModifySuccess() {
        refreshLayout.startRefresh();
    }

    @Override
    public void onOrderClick(HistoryOrder order, int position) {
        // The position and order are stored before the sheet opens, because every option, and the
        // presenter callbacks that follow it, read these fields.
        clickPosition = position;
        selectItem = order;
        BottomSheet sheet = new BottomSheet(mContext, optionClickListener, selectItem);
        sheet.show();
    }

    @Override
    public void onDisableSuccess() {
        refreshLayout.startRefresh();
    }

    /**
     * Options come from the bottom sheet as integer ids. Options 1, 20, 22 and 23 first pass
     * checkElectronicContract, and the others act right away on selectItem, or on the order passed
     * in for options 13 and 15.
     */
    BottomSheet.OnOptionClickListener optionClickListener = new BottomSheet.OnOptionClickListener() {
        @Override
        public void onOptionClick(boolean isLongClick, int option, HistoryOrder order) {
            switch (option) {
                case 1:
                    if (checkElectronicContract()) {
                        editOrder();
                    }
                    break;
                case 3:
                    copyOrder();
                    break;
                case 7:
                    modifyShipStatus();
                    break;
                case 6:
                    wechatShare();
                    break;
                case 4:
                    // A new print helper is built for each print. It keeps the long-press flag and
                    // the supplier flag, the inverse of client_type, and it is stored so that the
                    // inventory-filter event can reuse it.
                    printOrderHelper = new PrintOrderHelper()
                            .setContext(mContext)
                            .setIsLongClick(isLongClick)
                            .setOrderId(selectItem.getId())
                            .setOrderType(selectItem.getType())
                            .setIsSupplier(!selectItem.getClient_type())
                            .setPrintMultiListener(printMultiListener);
                    printOrderHelper.startPrintOrder();
                    break;
                case 5:
                    mPresenter.getOrderDetail(selectItem.getId(), 5);
                    break;
                case 2:
                    modifyCash();
                    break;
                case 8:
                    unbindReserve();
                    break;
                case 9:
                    createReserveOrder(selectItem.getId());
                    break;
                case 10:
                    showTagSettingPop();
                    break;
                case 11:
                    completeAdvanceOrder();
                    break;
                case 12:
                    // When the local logistics-number switch is on, the user enters a count first;
                    // otherwise a count of 1 is used.
                    if (LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("logistic_order_num_switch")) {
                        new LogisticOrderNumberDialog().show(mContext, i -> {
                            choosePrintLogisticsShop(isLongClick, i);
                        });
                    } else {
                        choosePrintLogisticsShop(isLongClick, 1);
                    }
                    break;
                case 13:
                    OrderUtils.loadOrderReview(mContext, order.getId(), order.getNumber(), order.getType());
                    break;
                case 14:
                    mPresenter.getShareUrl(selectItem.getId(), "native");
                    break;
                case 15:
                    mPresenter.getAttachment(order.getId(), null);
                    // Binds this fragment as the attachment handler, so bind and delete calls from
                    // the attachment screen reach onMethodCall until onPause unbinds it after a
                    // search.
                    FlutterMethodHandlerHelper.INSTANCE.getFlutterAnnexMethodCallHandler().bindAnnex(OrdersFragment.this::onMethodCall);
                    break;
                case 16:
                    transferReceipt(selectItem);
                    break;
                case 17:
                    // A long-image template setting of 4 uses the long-image link, which opens in
                    // the web screen through onGetLongImageUrl. Any other value requests a receipt
                    // image share link.
                    if (DataCenterManager.INSTANCE.getAttributeConfigArray().getSelectByKeyAsInt("share_long_image_template") == 4) {
                        mPresenter.getLongPicShareUrl(selectItem.getId());
                    } else {
                        mPresenter.getShareUrl(selectItem.getId(), "receipt_png");
                    }
                    break;
                case 18: {
                    // The PDF link is requested only after storage permission is granted; a denial
                    // does nothing.
                    RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, mContext.getString(R.string.public_permission_storage), new PermissionAskListener() {
                        @Override
                        public void doAfterGrand(@NonNull String... permission) {
                            mPresenter.getPdfUrl(selectItem.getId());
                        }

                        @Override
                        public void doAfterDenied(@NonNull String... permission) {
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
                case 19: {

                    RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, mContext.getString(R.string.public_permission_storage), new PermissionAskListener() {
                        @Override
                        public void doAfterGrand(@NonNull String... permission) {
                            // Pre-buy orders export with the pre-buy detail type and all other
                            // orders with the sale detail type, once storage permission is
                            // granted.
                            String orderType = selectItem.isPreBuyOrder() ? "preBuyOrderDetail" : "saleOrderDetail";
                            FlutterJumpHelper.jumpOrderShareExcel(mContext, mContext.getString(R.string.share_excel), selectItem.getId(), orderType);
                        }

                        @Override
                        public void doAfterDenied(@NonNull String... permission) {
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
                case 20:
                    if (checkElectronicContract()) {
                        setCreateTime();
                    }
                    break;
                case 21:
                    mPresenter.getPickingListShareUrl(selectItem.getId());
                    break;
                case 22:
                    if (checkElectronicContract()) {
                        mPresenter.getOrderDetail(selectItem.getId(), 22);
                    }
                    break;
                case 23:
                    if (checkElectronicContract()) {
                        mPresenter.authCheck();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Returns whether the order allows this operation under its electronic contract. When it does
     * not, it shows the warning and returns false, so the caller skips the action.
     */
    public boolean checkElectronicContract() {
        if (selectItem.isSupportOperationByContract()) {
            return true;
        } else {
            showElectronicContractWarning();
            return false;
        }
    }

    public void showElectronicContractWarning() {
        new android.app.AlertDialog.Builder(mContext)
                .setTitle(R.string.public_tip)
                .setMessage(R.string.this_order_has_e_contract)
                .setPositiveButton(R.string.public_Iknow, null)
                .show();
    }

    /**
     * true starts an electronic contract for the selected order; false opens the electronic
     * signature screen.
     */
    @Override
    public void onAuthCheckContract(boolean contract) {
        if (contract) {
            FlutterJumpHelper.jumpStartOrderElectronicContract(mContext, String.valueOf(selectItem.getId()));
        } else {
            FlutterJumpHelper.jumpElectronicSignature(mContext);
        }
    }

    private void checkNeedFollow(String orderId) {
        // The flag is always false from this path.
        mPresenter.createReserveOrder(orderId, false);
    }

    private void setCreateTime() {
        // ctime is in seconds; the long literal keeps the multiplication in long arithmetic when
        // the value is turned into milliseconds.
        showDateDialog(new Date(selectItem.getCtime() * 1000L));
    }

    /**
     * Builds a new single-date picker each time, separate from the shared range dialog. The start
     * date is set to the current create time, and the end is null.
     */
    private void showDateDialog(Date date) {
        DateProperty property = new DateProperty(date, null);
        DatePickerDialog pickerDialog = new DatePickerDialog(mContext);
        pickerDialog.setListener(new DatePickerDialog.OnDateChoiceListener() {
            @Override
            public void dateChoice(DateProperty chosen) {
                // The chosen date must be confirmed in a second dialog. OK closes the picker and
                // sends the new time; Cancel only closes the picker.
                new AlertDialog.Builder(mContext)
                        .setMessage(getResources().getString(R.string.Order_editCreateTimeTips)
                                + ":" + DateUtils.formatDate(chosen.getStartDate(), false))
                        .setPositiveButton(R.string.public_OK, (dialog, which) -> {
                            pickerDialog.dismiss();
                            mPresenter.editOrderCreateTime(selectItem.getId(), chosen.getStartDate());
                        })
                        .setNegativeButton(R.string.public_cancel, (dialog, which) -> {
                            pickerDialog.dismiss();
                        })
                        .show();
            }
        });
        pickerDialog.setProperty(property);
        pickerDialog.setRecentType(DatePickerDialog.NOW_MAX);
        pickerDialog.show();
    }

    private void completeAdvanceOrder() {
        // An already completed order is sent with its current flag and no follow-up order.
        // Otherwise the user chooses: the neutral button sends true for the third argument, the
        // negative button sends false, and the positive button only cancels.
        if (selectItem.isReserveComplete()) {
            mPresenter.reserveComplete(selectItem.getId(), selectItem.isReserveComplete(), false);
        } else {
            new android.app.AlertDialog.Builder(mContext)
                    .setTitle(R.string.mark_as_completed_creat_new_ask)
                    .setMessage(R.string.new_order_time_remain)
                    .setNeutralButton(R.string.need, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.reserveComplete(selectItem.getId(), selectItem.isReserveComplete(), true);
                        }
                    })
                    .setPositiveButton(R.string.public_cancel, null)
                    .setNegativeButton(R.string.no_need_just_complete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.reserveComplete(selectItem.getId(), selectItem.isReserveComplete(), false);
                        }
                    })
                    .show();
        }
    }

    /**
     * The print type passed is 3. A short tap with a saved logistics printer serial prints
     * straight to that printer; a long press, or no saved printer, opens the print dialog's own
     * flow instead. shopId is 0 when no shop was picked.
     */
    private void printLogisticsOrder(boolean isLongClick, int num, long shopId) {
        PrintMultiDialog printMultiDialog = new PrintMultiDialog(mContext);
        printMultiDialog.setLogisticOrderNum(num);
        printMultiDialog.setPrintShopId(shopId);
        String logisticsPrinter = LocalSettingHelper.INSTANCE.getLogisticsPrinterSN();
        if (!TextUtils.isEmpty(logisticsPrinter) && !isLongClick) {
            printMultiDialog.printOrderWithType(selectItem.getId(), selectItem.getType(),
                    logisticsPrinter, 0, printMultiListener, null, 3);
        } else {
            printMultiDialog.showNoAskWithType(selectItem.getId(), selectItem.getType(), printMultiListener, null, 3);
        }
    }

    /**
     * Only foreign builds with more than one shop in the same product group let the user pick a
     * shop. A single shop, or a non-foreign build, prints with shop id 0.
     */
    private void choosePrintLogisticsShop(boolean isLongClick, int num) {
        if (AppTypeUtils.isForeign()) {
            List<Shop> shops = DataManager.getInstance().getSameProductGroupShops();
            if(shops.size() == 1){
                printLogisticsOrder(isLongClick, num,0);
            }else{
                List<String> shopNames = new ArrayList<>();
                for (Shop shop : shops) {
                    shopNames.add(shop.getName());
                }
                // The dialog's item index is used as an index into shops, so names and shops must
                // stay in the same order.
                String[] shopNamesArray = shopNames.toArray(new String[shopNames.size()]);
                new android.app.AlertDialog.Builder(mContext)
                        .setItems(shopNamesArray, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Shop shop = shops.get(which);
                                printLogisticsOrder(isLongClick, num,shop.getId());
                            }
                        })
                        .setPositiveButton(R.string.public_cancel, null)
                        .show();
            }
        }else{
            printLogisticsOrder(isLongClick, num,0);
        }
    }

    private void wechatShare() {
        // A null share type is sent here; onGetShareUrlSuccess then picks native or order sharing
        // from the response.
        mPresenter.getShareUrl(selectItem.getId(), null);
    }

    private void transferReceipt(HistoryOrder historyOrder) {
        AlertDialogHelper.showDefaultAlertDialog(mContext, getString(R.string.accept_transfer_order_in),
                "#" + historyOrder.getNumber(),
                getString(R.string.public_cancel), null, getString(R.string.public_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The transfer is accepted by the order's transfer code, not by its id,
                        // after the user confirms the order number shown.
                        mPresenter.transferReceipt(historyOrder.getTrans_code());
                    }
                });
    }

    private void copyOrder() {
        // A return-type order that has a return quantity cannot be copied, and a notice is shown
        // instead. Otherwise, when the cart is not empty, the user chooses to go ahead, to park
        // the cart with pending() first, or to cancel.
        if (OrderUtils.checkDocReturnOrder(selectItem.getType()) && selectItem.getReturnQuantity()) {
            showReturnOrderDialog(true);
        } else {
            if (!Shopcart.getInstance().isEmpty()) {
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.clear_order_tip)
                        .setNegativeButton(R.string.public_cancel, null)
                        .setPositiveButton(R.string.order_clearCart, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPresenter.copyOrder(selectItem.getId());
                            }
                        })
                        .setNeutralButton(R.string.go_pending, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Shopcart.getInstance().pending();
                                mPresenter.copyOrder(selectItem.getId());
                            }
                        })
                        .show();
            } else {
                mPresenter.copyOrder(selectItem.getId());
            }
        }
    }

    private void editOrder() {
        // Follows the same rules as copyOrder, but in each path CartFragment.isModifyDefaultFlag
        // is set to true before editOrder is requested.
        if (OrderUtils.checkDocReturnOrder(selectItem.getType()) && selectItem.getReturnQuantity()) {
            showReturnOrderDialog(false);
        } else {
            if (!Shopcart.getInstance().isEmpty()) {
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.clear_order_tip)
                        .setNegativeButton(R.string.public_cancel, null)
                        .setPositiveButton(R.string.order_clearCart, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CartFragment.isModifyDefaultFlag = true;
                                mPresenter.editOrder(selectItem.getId());
                            }
                        })
                        .setNeutralButton(R.string.go_pending, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Shopcart.getInstance().pending();
                                CartFragment.isModifyDefaultFlag = true;
                                mPresenter.editOrder(selectItem.getId());
                            }
                        })
                        .show();
            } else {
                CartFragment.isModifyDefaultFlag = true;
                mPresenter.editOrder(selectItem.getId());
            }
        }
    }


    public void createReserveOrder(final String orderId) {
        // Uses the same cart guard as copy and edit: with items in the cart, the user goes ahead,
        // parks the cart first or cancels. An empty cart goes straight on.
        L.e("当前购物车是否为空？" + Shopcart.getInstance().isEmpty());
        if (!Shopcart.getInstance().isEmpty()) {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.clear_order_tip)
                    .setNegativeButton(R.string.public_cancel, null)
                    .setPositiveButton(R.string.order_clearCart, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkNeedFollow(orderId);
                        }
                    })
                    .setNeutralButton(R.string.go_pending, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Shopcart.getInstance().pending();
                            checkNeedFollow(orderId);
                        }
                    })
                    .show();
        } else {
            checkNeedFollow(orderId);
        }

    }

    private void unbindReserve() {
        // The confirm text is set only for default or purchase orders: presell when client_type is
        // true, reserve otherwise. Any other order type gets an empty message.
        String msg = "";
        if (selectItem.isDefault()||selectItem.isPurchaseOrder()) {
            msg = selectItem.getClient_type() ? getString(R.string.public_confirm_cancel_presell) : getString(R.string.public_confirm_cancel_reserve);
        }

        AlertDialogHelper.showDefaultAlertDialog(getActivity(),
                "", msg,
                getString(R.string.public_cancel), null, getString(R.string.public_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.unbindReserve(selectItem.getId());
                    }
                });
    }

    public void onUnbindReserveSuccess() {
        // Shows the cancelled-link toast and reloads the list.
        ToastUtils.showShort(getActivity(), getString(R.string.public_alreay_cancel_connectivity));
        refresh();
    }

    private void modifyCash() {
        mPresenter.modifyCash(selectItem.getId());
    }


    /**
     * Builds an inline remark editor. After 100 ms the keyboard is asked for, so the text field is
     * already in the shown dialog when input is requested.
     */
    @Deprecated
    private void modifyRemark(String remark) {
        View view = View.inflate(getContext(), R.layout.alert_edit_layout, null);
        EditText et = (EditText) view.findViewById(R.id.et);
        et.setSelectAllOnFocus(true);
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        et.setText(remark);
        new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.public_remark))
                .setView(view)
                .setNegativeButton(R.string.public_cancel, null)
                .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.modifyRemark(et.getText().toString(), selectItem.getId());
                    }
                }).show();

        et.postDelayed(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
            @Override
            public void run() {
                InputMethodManager systemService = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                systemService.showSoftInput(et, 0);
            }
        }, 100);
    }

    private void modifyShipStatus() {

        // Users without shipping permission get a long toast and no dialog.
        if (!ConfigCenterManager.INSTANCE.getPermission().isShippingEnable()) {
            T.showLong(getString(R.string.public_noShippingAuthority));
            return;
        }

        final boolean isTransferOrder = selectItem.isTransferOrder();
        // Computed but not read below; only isTransferOrder changes the menu.
        final boolean isBuy = selectItem.isPurchaseOrder() || selectItem.isReturnOrder();

        // The index of the chosen item decides the action: 0 is none shipped, 1 is all for
        // transfer orders and partial otherwise, and 2 is all. For example, a sale list with only
        // the two items not-delivered and deliver-goods sends deliver-goods, at index 1, to the
        // partial-shipment screen.
        String[] items;
        if (isTransferOrder) {
            if (!OrderUtils.checkDocShipmentStatus(selectItem)) {
                items = new String[]{getString(R.string.order_haveNotReceive), getString(R.string.order_allReceive)};
            } else {
                items = new String[]{getString(R.string.order_haveNotDelivered), getString(R.string.order_allDelivered)};
            }

        } else {
            if (!OrderUtils.checkDocShipmentStatus(selectItem)) {
                items = new String[]{getString(R.string.order_haveNotReceive), getString(R.string.order_partReceive), getString(R.string.order_allReceive)};
            } else {
                // Only sales with the allow_sale_ship_all switch get the three-item list with
                // partial and all delivered.
                if (DataCenterManager.INSTANCE.getAttributeConfigArray().getSwitchByKey("allow_sale_ship_all")) {
                    items = new String[]{getString(R.string.order_haveNotDelivered), getString(R.string.order_partDelivered), getString(R.string.order_allDelivered)};
                } else {
                    items = new String[]{getString(R.string.order_haveNotDelivered), getString(R.string.order_deliverGoods)};
                }
            }
        }
        new AlertDialog.Builder(getContext())
                .setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_dialog_textview, items), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                showShipDialog(false, selectItem);
                                break;
                            case 1:
                                if (isTransferOrder) {
                                    showShipDialog(true, selectItem);
                                } else {
                                    onModifyPartShip();
                                }
                                break;
                            case 2:
                                showShipDialog(true, selectItem);
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.public_cancel, null)
                .show();
    }

    private void modifyWithOrderDetail(OrderDetail orderDetail) {
        // Runs after the detail from request 7. When the deduction rule matches, the user decides
        // whether unshipped return quantities are deducted, sent as the third argument. Otherwise
        // it ships without deduction.
        if (isNeedShowDeductWarning(orderDetail)) {
            new AlertDialog.Builder(mContext)
                    .setMessage(mContext.getResources().getString(R.string.want_to_deduct_unissued_goods))
                    .setPositiveButton(R.string.yes_deduction, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            modifyShipStatus(true, selectItem.getId(), true);

                        }
                    })
                    .setNegativeButton(R.string.no_deduction, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            modifyShipStatus(true, selectItem.getId(), false);
                        }
                    })
                    .show();
        } else {
            modifyShipStatus(true, selectItem.getId(), false);
        }
    }

    private void modifyShipStatus(boolean isShipment, String orderId, boolean returnUnShipments) {
        // Turns the boolean into the presenter's type code: true gives 3 and false gives 1.
        int type = isShipment ? 3 : 1;
        mPresenter.modifyShipStatus(type, orderId, returnUnShipments);
    }


    private void showShipDialog(final boolean isAllShip, final HistoryOrder order) {
        // A full shipment on a non-foreign build first fetches the order detail with request 7, so
        // the deduction check can run. Marking none shipped, or any foreign build, updates the
        // status straight away without deduction.
        String message = isAllShip ? getResources().getString(R.string.history_allShipTip)
                : getResources().getString(R.string.history_noneShipTip);

        new AlertDialog.Builder(mContext)
                .setTitle(message)
                .setPositiveButton(getResources().getString(R.string.public_OK), (dialog, which) -> {
                    if (isAllShip && !AppTypeUtils.isForeign()) {
                        mPresenter.getOrderDetail(order.getId(), 7);
                    } else {
                        modifyShipStatus(isAllShip, order.getId(), false);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.public_cancel), (dialog, which) -> {
                })
                .show();
    }


    private void showReturnOrderDialog(boolean flag) {
        // true shows the no-copy title and false the no-edit title, with the same message for
        // both.
        new AlertDialog.Builder(getContext())
                .setTitle(flag ? R.string.prohibit_copy_order : R.string.prohibit_modification_order)
                .setMessage(R.string.prohibit_operating_order)
                .setPositiveButton(R.string.public_OK, null)
                .show();
    }

    private void showTagSettingPop() {
        new TagsDialog(getContext(), selectItem, new TagsDialog.OnPositiveClickListener() {
            @Override
            public void onClick(List<String> labels) {
                // The list's toString is turned into a comma list by removing brackets and all
                // spaces; for example, [a, new tag] becomes a,newtag, so spaces inside labels are
                // dropped too.
                mPresenter.setTag(selectItem.getId(), labels.toString()
                        .replace("[", "")
                        .replace("]", "")
                        .replace(" ", ""));
            }
        });
    }

    @Override
    public void onTagSettingSuccess() {
        // Reloads the list so new tags show.
        refresh();
    }

    PrintMultiDialog.PrintMultiListener printMultiListener = new PrintMultiDialog.PrintMultiListener() {
        @Override
        public void printLogistics(final boolean useAlert, String message) {
            // Logistics print messages appear as an alert when useAlert is true, otherwise as a
            // short toast.
            if (useAlert) {
                new AlertDialog.Builder(mContext)
                        .setMessage(message)
                        .setPositiveButton(R.string.public_OK, null)
                        .show();
            } else {
                ToastUtils.showShort(mContext, message);
            }
        }

        @Override
        public void printSuccess(String orderId) {
            // Marks the row as printed only when the printed id matches the selected order. The
            // row is redrawn only when the adapter and a clicked position exist.
            if (!TextUtils.isEmpty(orderId) && selectItem != null) {
                if (orderId.equals(selectItem.getId())) {
                    selectItem.setIs_printed(true);
                    if (adapter != null && clickPosition != null) {
                        adapter.notifyItemChanged(clickPosition);
                    }
                }
            }
        }
    };

    @Override
    public void onGetShareUrlSuccess(ShareResponse response) {
        // A native or long-image response uses the system share; any other response shares the
        // selected order through the order share helper.
        if (response.nativeShare() || response.isLongPicShare()) {
            ShareUtils.nativeShare(mContext, response);
        } else {
            ShareUtils.shareOrder(selectItem.getId(), response);
        }
    }

    @Override
    public void onGetPdfUrl(String url) {
        // Hands the PDF link to FileUtil.shareFile with the PDF MIME type.
        FileUtil.shareFile(mContext, url, "application/pdf");
    }

    public void toTransferWaitIn() {
        // Switches the drawer parameters to the wait-in transfer filter, then reloads the stored
        // parameters and the drawer, which in turn refreshes the list.
        DrawerChooseHelper.toTransferWaitIn();
        refreshLastParams();
        refreshDrawer();
    }
}
