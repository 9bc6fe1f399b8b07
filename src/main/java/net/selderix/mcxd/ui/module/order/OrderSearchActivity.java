/*
 * Searches orders by keyword and lets the user act on one of the results. Each non-empty edit of
 * the search field stores the keyword in `last`, resets paging and calls
 * OrderSearchPresenter.query, passing the optional filter map from the launching intent and the
 * saved search type; results return to onHistoryOrderResult, which replaces or appends rows in the
 * shared `orders` list behind OrdersAdapter. Tapping a row stores selectItem and clickPosition and
 * opens a BottomSheet, whose option callback sends edits, prints, shares, status changes and
 * attachment work mostly to mPresenter, the base-class OrdersPresenter. Presenter callbacks and
 * activity results read selectItem, so a row must have been tapped before any of them runs.
 * Attachment pages reply through a Flutter method channel handler bound to onMethodCall, which is
 * unbound in onPause or onDestroy.
 */
package net.selderix.mcxd.ui.module.order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.solriro.common.datepicker.DatePickerDialog;
import com.solriro.common.datepicker.DateProperty;
import com.solriro.common.widget.AlphaStateImageView;
import com.solriro.zennelia.common.utils.AlertDialogHelper;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DateUtils;
import com.solriro.zennelia.common.utils.L;
import com.solriro.zennelia.common.utils.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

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
import net.selderix.mcxd.bean.Option;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.dialog.BottomSheet;
import net.selderix.mcxd.ui.dialog.OrderDisableDialog;
import net.selderix.mcxd.ui.dialog.PrintMultiDialog;
import net.selderix.mcxd.ui.dialog.TagsDialog;
import net.selderix.mcxd.ui.dialog.order.LogisticOrderNumberDialog;
import net.selderix.mcxd.ui.listener.OnOrderClickListener;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.module.common.TextActivity;
import net.selderix.mcxd.ui.module.flutter.base.FlutterCloseAction;
import net.selderix.mcxd.ui.module.flutter.base.FlutterPageKey;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper;
import net.selderix.mcxd.ui.module.main.CartFragment;
import net.selderix.mcxd.ui.module.main.OrdersAdapter;
import net.selderix.mcxd.ui.module.main.OrdersPresenter;
import net.selderix.mcxd.ui.module.main.OrdersView;
import net.selderix.mcxd.ui.module.print.PrintOrderHelper;
import net.selderix.mcxd.ui.module.product.choose.ProductSearchActivity;
import net.selderix.mcxd.ui.module.product.shipment.PartialShipmentActivity;
import net.selderix.mcxd.ui.module.web.WebActivity;
import net.selderix.mcxd.ui.widget.ClearEditText;
import net.selderix.mcxd.ui.widget.StateButton;
import net.selderix.mcxd.ui.widget.order.OrderSearchFilterLayout;
import net.selderix.mcxd.ui.widget.refreshLayout.LoadingMoreView;
import net.selderix.mcxd.ui.widget.refreshLayout.OnRefreshListenerAdapter;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshConfig;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshLayout;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshUtils;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.FileUtil;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.PermissionAskListener;
import net.selderix.mcxd.util.PrintHelper;
import net.selderix.mcxd.util.RxPermissionUtil;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.gson.GsonUtils;
import net.selderix.mcxd.wxapi.ShareUtils;

/**
 * Uses two presenters: `presenter` (OrderSearchPresenter) is created, attached and detached here
 * and only loads the result list, while mPresenter from MvpBaseActivity carries out the per-order
 * actions whose callbacks arrive through the OrdersView and OrderSearchView methods below.
 */
public class OrderSearchActivity extends MvpBaseActivity<OrdersPresenter> implements View.OnCreateContextMenuListener,
        OrderSearchView, OnOrderClickListener, OrdersView, MethodChannel.MethodCallHandler {

    /**
     * Search types are stored with MMKVHelper, so the last choice is restored on the next launch.
     * Fuzzy hides the product search button and clears the field hint; exact shows both.
     */
    public static final int SEARCH_TYPE_FUZZY = 0;
    public static final int SEARCH_TYPE_EXACTLY = 1;
    /**
     * Intent extra keys written by getInstance and read back in getIntentData.
     */
    private static final String FILTER_TITLE = "filter_title";
    private static final String FILTER = "filter";
    /**
     * Holds the page index and page size sent with every query; resetPagerIndex is called before
     * any query that must start again from the first page.
     */
    RefreshConfig refreshConfig;
    OrderSearchPresenter presenter;
    /**
     * The same list instance is handed to OrdersAdapter and changed in place by RefreshUtils and
     * clear(), so it must not be swapped for a new list or the adapter would show stale rows.
     */
    List<HistoryOrder> orders;
    OrdersAdapter adapter;
    /**
     * Most recent non-empty keyword. An edit that empties the field leaves it unchanged, so a
     * later pull-to-refresh still queries the previous keyword; it is null until the user first
     * types.
     */
    String last;
    @BindView(R.id.toolbar_leftImage)
    AlphaStateImageView backImage;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.tv_empty)
    TextView emptyTextView;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.search_type)
    TextView tvSearchView;
    @BindView(R.id.layout_search_filter)
    OrderSearchFilterLayout searchFilterLayout;
    @BindView(R.id.btn_search)
    StateButton searchButton;
    /**
     * Adapter position of the last tapped row, used to redraw only that row after a change; it
     * stays null until the first tap.
     */
    private Integer clickPosition;
    /**
     * Order chosen by the last row tap; almost every action and presenter callback below reads its
     * id, type or flags.
     */
    HistoryOrder selectItem;
    /**
     * While true, onPause leaves the Flutter attachment handler bound so the attachment page
     * opened over this screen can still reach onMethodCall; choosing the attachment option sets it
     * to true.
     */
    private boolean jumpAnnex = true;
    private String filterTitle = "";
    /**
     * Decides whether filterMap is sent with each query; the filter bar's clear button turns it
     * off for the rest of this activity.
     */
    private boolean isUseFilter = true;
    private int searchType = SEARCH_TYPE_FUZZY;
    /**
     * Search-type popup, built on first use and then reused, so its click subscriptions are
     * created only once.
     */
    private PopupWindow window;
    private HashMap<String, String> filterMap;
    private PrintHelper mPrintHelper;
    /**
     * Toggled on every tap of the search field, so the first tap selects all text, the next leaves
     * the cursor, and so on.
     */
    private boolean isNeedSelectAll = true;
    /**
     * Kept after a full-order print starts so the inventory-filter result handled in
     * onActivityResult can add extra parameters and print again through the same dialog.
     */
    private PrintOrderHelper printOrderHelper;
    /**
     * Handles the BottomSheet choice for the row stored in onOrderClick; `order` is the sheet's
     * order, while most branches use selectItem, which refers to the same row when the sheet was
     * opened from onOrderClick.
     */
    BottomSheet.OnOptionClickListener optionClickListener = new BottomSheet.OnOptionClickListener() {
        @Override
        public void onOptionClick(boolean longClick, int operatorType, HistoryOrder order) {
            switch (operatorType) {
                case Option.FUNCTION_EDIT:
                    // Edit, create-time, disable and electronic-contract actions all pass through
                    // checkElectronicContract, which shows a warning and stops when the order does
                    // not allow operation under its contract.
                    if (checkElectronicContract()) {
                        editOrder();
                    }
                    break;
                case Option.FUNCTION_PAY:
                    modifyCash();
                    break;
                case Option.FUNCTION_COPY:
                    copyOrder();
                    break;
                // 全单打印返回的打印对象
                case Option.FUNCTION_PRINT_ORDER:
                    // Builds a print helper for the whole order; a long click is passed through,
                    // and the supplier flag is the inverse of the order's client_type.
                    printOrderHelper = new PrintOrderHelper()
                            .setContext(mContext)
                            .setIsLongClick(longClick)
                            .setOrderId(selectItem.getId())
                            .setOrderType(selectItem.getType())
                            .setIsSupplier(!selectItem.getClient_type())
                            .setPrintMultiListener(printMultiListener);
                    printOrderHelper.startPrintOrder();
                    break;
                case Option.FUNCTION_REMARK:
                    mPresenter.getOrderDetail(selectItem.getId(), Option.FUNCTION_REMARK);
                    break;
                case Option.FUNCTION_SHARE:
                    wechatShare();
                    break;
                case Option.FUNCTION_ORDER_STATUS:
                    modifyShipStatus();
                    break;
                case Option.FUNCTION_CANCEL_RELEVANCE:
                    unbindReserve();
                    break;
                case Option.FUNCTION_CREATE_RELEVANCE:
                    createReserveOrder();
                    break;
                case Option.FUNCTION_TAG:
                    showTagSettingPop();
                    break;
                case Option.FUNCTION_COMPLETE:
                    completeAdvanceOrder();
                    break;
                case Option.FUNCTION_PRINT_LOGISTICS:
                    // When the local logistic order number switch is on, a dialog asks for the
                    // number and hands it to choosePrintLogisticsShop; otherwise 1 is used.
                    if (LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("logistic_order_num_switch")) {
                        new LogisticOrderNumberDialog().show(mContext, i -> choosePrintLogisticsShop(longClick, i));
                    } else {
                        choosePrintLogisticsShop(longClick, 1);
                    }
                    break;
                case Option.FUNCTION_DETAIL:
                    // Unlike most branches, this one reads the sheet's `order` argument instead of
                    // selectItem.
                    OrderUtils.loadOrderReview(mContext, order.getId(), order.getNumber(), order.getType());
                    break;
                case Option.FUNCTION_SHARE_MORE:
                    mPresenter.getShareUrl(selectItem.getId(), "native");
                    break;
                case Option.FUNCTION_ATTACHMENT:
                    jumpAnnex = true;
                    // A null result tells getAttachmentSuccess to open the attachment page instead
                    // of replying on a channel; the handler is then bound so that page's delete
                    // and bind calls reach onMethodCall.
                    mPresenter.getAttachment(order.getId(), null);
                    //绑定flutter接口触发
                    FlutterMethodHandlerHelper.INSTANCE.getFlutterAnnexMethodCallHandler().bindAnnex(OrderSearchActivity.this::onMethodCall);
                    break;
                case Option.FUNCTION_TRANSFER_WAIT_IN:
                    transferReceipt(selectItem);
                    break;
                case Option.FUNCTION_SHARE_LONG_PIC: {
                    // The configured long-image template index picks the request: index 4 asks for
                    // a long-picture share URL, any other value asks for a share URL of type
                    // receipt_png.
                    int templateIndex = DataCenterManager.INSTANCE.getAttributeConfigArray().getSelectByKeyAsInt("share_long_image_template");
                    if (4 == templateIndex) {
                        mPresenter.getLongPicShareUrl(selectItem.getId());
                    } else {
                        mPresenter.getShareUrl(selectItem.getId(), "receipt_png");
                    }
                }
                break;
                case Option.FUNCTION_SHARE_PDF:
                    // The PDF is only requested after the storage permission is granted; a denial
                    // does nothing.
                    RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, mContext.getString(R.string.public_permission_storage),
                            new PermissionAskListener() {
                                @Override
                                public void doAfterDenied(@NonNull String... permission) {

                                }

                                @Override
                                public void doAfterGrand(@NonNull String... permission) {
                                    mPresenter.getPdfUrl(selectItem.getId());
                                }
                            },
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
                case Option.FUNCTION_SHARE_EXCEL: {
                    // The Excel share page gets a different detail type for pre-buy orders than
                    // for sales orders.
                    String orderType = selectItem.isPreBuyOrder() ? "preBuyOrderDetail" : "saleOrderDetail";
                    FlutterJumpHelper.jumpOrderShareExcel(mContext, mContext.getString(R.string.share_excel), selectItem.getId(), orderType);
                }
                break;

                case Option.FUNCTION_CREATE_TIME:
                    if (checkElectronicContract()) {
                        setCreateTime();
                    }
                    break;
                case Option.FUNCTION_SHARE_PICKING_LIST:
                    mPresenter.getPickingListShareUrl(selectItem.getId());
                    break;
                case Option.FUNCTION_DISABLE:
                    if (checkElectronicContract()) {
                        mPresenter.getOrderDetail(selectItem.getId(), Option.FUNCTION_DISABLE);
                    }
                    break;
                case Option.FUNCTION_START_ELECTRONIC_CONTRACT:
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
     * Receives print results from PrintMultiDialog for both full-order and logistics prints.
     */
    PrintMultiDialog.PrintMultiListener printMultiListener = new PrintMultiDialog.PrintMultiListener() {
        @Override
        public void printSuccess(String id) {
            // The printed flag is set only when the result id matches the current selectItem, so a
            // result for an order that is no longer selected is ignored; the row is redrawn only
            // if a position is known.
            if (!TextUtils.isEmpty(id) && selectItem != null && id.equals(selectItem.getId())) {
                selectItem.setIs_printed(true);
                if (adapter != null && clickPosition != null) {
                    adapter.notifyItemChanged(clickPosition);
                }
            }
        }

        @Override
        public void printLogistics(boolean printError, String message) {
            // A failure is shown in a dialog that must be dismissed, while success only shows a
            // short toast.
            if (printError) {
                new AlertDialog.Builder(mContext)
                        .setMessage(message)
                        .setPositiveButton(R.string.public_OK, null)
                        .show();
            } else {
                ToastUtils.showShort(mContext, message);
            }
        }
    };

    /**
     * Starts this screen with a filter title and a filter as JSON; the JSON must be an object of
     * string values because getIntentData parses it into HashMap<String, String>.
     */
    public static void getInstance(Context context, String title, String filterJson) {
        Intent intent = new Intent(context, OrderSearchActivity.class);
        intent.putExtra(FILTER_TITLE, title);
        intent.putExtra(FILTER, filterJson);
        context.startActivity(intent);
    }

    /**
     * Both paths of createReserveOrder end here, always passing false as the second argument.
     */
    private void checkNeedFollow() {
        mPresenter.createReserveOrder(selectItem.getId(), false);
    }

    /**
     * i is the logistic order number. Foreign builds with several shops in the same product group
     * let the user pick the shop, whose id goes to printLogisticsOrder; a single shop, or a
     * non-foreign build, prints with shop id 0.
     */
    private void choosePrintLogisticsShop(boolean longClick, int i) {
        if (AppTypeUtils.isForeign()) {
            List<Shop> shops = DataManager.getInstance().getSameProductGroupShops();
            if (shops.size() == 1) {
                printLogisticsOrder(longClick, i, 0L);
                return;
            }
            List<String> names = new ArrayList<>();
            for (Shop shop : shops) {
                names.add(shop.getName());
            }
            String[] myItems = names.toArray(new String[names.size()]);
            new android.app.AlertDialog.Builder(mContext)
                    .setItems(myItems, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Shop shop = shops.get(which);
                            printLogisticsOrder(longClick, i, shop.getId());
                        }
                    })
                    .setPositiveButton(R.string.public_cancel, null)
                    .show();
        } else {
            printLogisticsOrder(longClick, i, 0);
        }
    }

    /**
     * If the reservation is already complete, the presenter is called at once with false.
     * Otherwise a dialog offers three choices: the neutral button passes true as the third
     * argument, the negative button passes false, and the positive button cancels. The
     * reserveComplete callback then flips the local flag.
     */
    private void completeAdvanceOrder() {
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
     * Return-type orders that have a return quantity cannot be copied and show a blocking dialog.
     * When the cart is not empty the user chooses: the positive button copies at once, and the
     * neutral button first moves the cart to pending through Shopcart.pending().
     */
    private void copyOrder() {
        if (OrderUtils.checkDocReturnOrder(selectItem.getType()) && selectItem.getReturnQuantity()) {
            showReturnOrderDialog(true);
            return;
        }
        if (!Shopcart.getInstance().isEmpty()) {
            new AlertDialog.Builder(this)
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

    /**
     * Uses the same cart check as copyOrder before asking the presenter to create the linked
     * reservation order through checkNeedFollow.
     */
    private void createReserveOrder() {
        if (!Shopcart.getInstance().isEmpty()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.clear_order_tip)
                    .setNegativeButton(R.string.public_cancel, null)
                    .setPositiveButton(R.string.order_clearCart, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkNeedFollow();
                        }
                    })
                    .setNeutralButton(R.string.go_pending, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Shopcart.getInstance().pending();
                            checkNeedFollow();
                        }
                    })
                    .show();
        } else {
            checkNeedFollow();
        }
    }

    /**
     * Uses the same return-order and cart checks as copyOrder. CartFragment.isModifyDefaultFlag is
     * set to true on the clear-cart and empty-cart paths, but not when the cart is moved to
     * pending first.
     */
    private void editOrder() {
        if (OrderUtils.checkDocReturnOrder(selectItem.getType()) && selectItem.getReturnQuantity()) {
            showReturnOrderDialog(false);
            return;
        }
        if (!Shopcart.getInstance().isEmpty()) {
            new AlertDialog.Builder(this)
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
                            mPresenter.editOrder(selectItem.getId());
                        }
                    })
                    .show();
        } else {
            CartFragment.isModifyDefaultFlag = true;
            mPresenter.editOrder(selectItem.getId());
        }
    }

    /**
     * With no intent, filterTitle stays "" and filterMap stays null. A missing filter extra gives
     * Gson a null string, which also yields a null map; either way the query is then sent without
     * filter entries.
     */
    private void getIntentData() {
        if (getIntent() == null) {
            return;
        }
        filterTitle = getIntent().getStringExtra(FILTER_TITLE);
        String filterJson = getIntent().getStringExtra(FILTER);
        // The anonymous TypeToken subclass keeps the generic type so Gson builds a HashMap<String,
        // String> and not a raw map.
        filterMap = JsonUtils.getGson().fromJson(filterJson, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    /**
     * Must run after the views are bound and after getIntentData, because it reads filterTitle;
     * onCreate calls it last.
     */
    private void initSearch() {
        searchType = MMKVHelper.INSTANCE.getOrderSearchType();
        updateToolBarBySearchType();

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens product search with the current text; the returned ITEM_REF is written
                // back into the field in onActivityResult request 18, and that edit starts a new
                // query.
                Intent intent = new Intent(mContext, ProductSearchActivity.class);
                intent.putExtra("SEARCH_MODE", "SEARCH_MODE_PRODUCT_ORDER");
                intent.putExtra("QUERY", etSearch.getText().toString().trim());
                startActivityForResult(intent, 18);
            }
        });
        tvSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchTypeWindow();
            }
        });

        searchFilterLayout.setFilterText(filterTitle);
        searchFilterLayout.setVisibility(isUseFilter ? View.VISIBLE : View.GONE);
        // Clearing the filter hides the bar, stops sending filterMap and reloads from the first
        // page through the refresh listener.
        searchFilterLayout.setOnClearClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchFilterLayout.setVisibility(View.GONE);
                isUseFilter = false;
                refreshLayout.startRefresh();
            }
        });
    }

    /**
     * Returns true only when returned-item deduction is enabled and some non-null SKU meets all
     * four conditions: a non-retail customer, a default or retail order, a negative quantity, and
     * a shipped quantity below the absolute quantity. For example, quantity -5 with 2 shipped
     * gives 2 < 5 and returns true; with 5 shipped it returns false.
     */
    private boolean isNeedShowDeductWarning(OrderDetail orderDetail) {
        if (ConfigCenterManager.INSTANCE.getConfig().isReturnedItemsDeduction()) {
            for (SkuInfo skuInfo : orderDetail.getSkuInfo()) {
                if (skuInfo == null) {
                    continue;
                }
                if (orderDetail.getCustomer().isNotRetailCustomer()
                        && orderDetail.isDefaultOrRetailOrder()
                        && BigDecimalUtils.lessThanZero(skuInfo.getQuantity())
                        && BigDecimalUtils.lessThan(skuInfo.getShippedQuantity(), skuInfo.getQuantity().abs())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void modifyCash() {
        mPresenter.modifyCash(selectItem.getId());
    }

    /**
     * Input type 1 is InputType.TYPE_CLASS_TEXT. The keyboard is shown after a 100 ms delay so the
     * dialog's window exists when showSoftInput is called.
     */
    @Deprecated
    private void modifyRemark(String remark) {
        View dialogView = View.inflate(this, R.layout.alert_edit_layout, null);
        final EditText editText = (EditText) dialogView.findViewById(R.id.et);
        editText.setInputType(1);
        editText.setSelectAllOnFocus(true);
        editText.setText(remark);
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.public_remark))
                .setView(dialogView)
                .setNegativeButton(R.string.public_cancel, null)
                .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.modifyRemark(editText.getText().toString(), selectItem.getId());
                    }
                })
                .show();

        editText.postDelayed(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 100);
    }

    /**
     * Converts the shipped flag into the status code sent to the presenter: 3 when true, 1 when
     * false.
     */
    private void modifyShipStatus(boolean order, String id, boolean isNeedDeduct) {
        int shipStatus;
        if (order) {
            shipStatus = 3;
        } else {
            shipStatus = 1;
        }
        mPresenter.modifyShipStatus(shipStatus, id, isNeedDeduct);
    }

    /**
     * Every path marks the order as shipped; the flag only decides whether the user is first asked
     * to deduct unshipped returned goods, which sets the isNeedDeduct argument.
     */
    private void modifyWithOrderDetail(OrderDetail orderDetail) {
        boolean isNeedWarning = isNeedShowDeductWarning(orderDetail);
        if (isNeedWarning) {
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

    /**
     * The title is "# <doc number> <customer>" inserted into the share title format, for example
     * "# 1001 Client". A long-picture share with a bitmap sends a saved PNG as a stream; every
     * other case sends the title and URL as plain text.
     */
    private void nativeShare(ShareResponse shareResponse) {
        String shareTitle = String.format("# %s %s", shareResponse.getDoc_number(), shareResponse.getCustomer_name());
        shareTitle = String.format(mContext.getString(R.string.Order_orderShareTitle), shareTitle);
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (shareResponse.getBitmap() != null && shareResponse.isLongPicShare()) {
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, FileUtil.saveBitmap(shareResponse.getBitmap(), "sale_native_share", Boolean.FALSE));
        } else {
            intent.setType("text/plain");
            String shareContent = shareResponse.getUrl();
            String content = shareTitle + " " + shareContent;
            intent.putExtra(Intent.EXTRA_TEXT, content);
        }
        mContext.startActivity(Intent.createChooser(intent, shareTitle));
    }

    /**
     * With no stored logistics printer serial, or on a long click, the dialog lets the user choose
     * a printer; otherwise the order is printed straight to the stored printer.
     */
    private void printLogisticsOrder(boolean isLongClick, int i, long shopId) {
        PrintMultiDialog printMultiDialog = new PrintMultiDialog(mContext);
        printMultiDialog.setLogisticOrderNum(i);
        printMultiDialog.setPrintShopId(shopId);
        String printerLogisticsSN = LocalSettingHelper.INSTANCE.getLogisticsPrinterSN();
        if (TextUtils.isEmpty(printerLogisticsSN) || isLongClick) {
            printMultiDialog.showNoAskWithType(selectItem.getId(), selectItem.getType(), printMultiListener, null, 3);
        } else {
            printMultiDialog.printOrderWithType(selectItem.getId(), selectItem.getType(), printerLogisticsSN, 0, printMultiListener, null, 3);
        }
    }

    /**
     * Uses `presenter`, not mPresenter, and always sends the current keyword, page position,
     * filter switch, filter map and search type together.
     */
    private void refresh() {
        presenter.query(last, refreshConfig.getPagerIndex(), refreshConfig.getPagerSize(), isUseFilter, filterMap, searchType);
    }

    /**
     * ctime is stored in seconds, so it is multiplied by 1000 to build the Date.
     */
    private void setCreateTime() {
        showDateDialog(new Date(selectItem.getCtime() * 1000L));
    }

    /**
     * The picker does not allow dates after now. Picking a date opens a confirmation dialog, and
     * both of its buttons close the picker; only the OK button sends the new create time.
     */
    private void showDateDialog(Date date) {
        DateProperty dateProperty = new DateProperty(date, null);
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext);
        datePickerDialog.setListener(property ->
                new AlertDialog.Builder(mContext)
                        .setMessage(getResources().getString(R.string.Order_editCreateTimeTips) + ":" + DateUtils.formatDate(property.getStartDate(), false))
                        .setPositiveButton(R.string.public_OK, (dialog, which) -> {
                            datePickerDialog.dismiss();
                            mPresenter.editOrderCreateTime(selectItem.getId(), property.getStartDate());
                        })
                        .setNegativeButton(R.string.public_cancel, (dialog, which) -> datePickerDialog.dismiss())
                        .show());
        datePickerDialog.setProperty(dateProperty);
        datePickerDialog.setRecentType(DatePickerDialog.NOW_MAX);
        datePickerDialog.show();
    }

    private void showReturnOrderDialog(boolean isCopy) {
        if (isCopy) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.prohibit_copy_order)
                    .setMessage(R.string.prohibit_operating_order)
                    .setPositiveButton(R.string.public_OK, null)
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.prohibit_modification_order)
                    .setMessage(R.string.prohibit_operating_order)
                    .setPositiveButton(R.string.public_OK, null)
                    .show();
        }
    }

    /**
     * Dims the activity window to 0.7 alpha while the popup is open and restores 1 when it is
     * dismissed. Each option saves its search type, updates the toolbar, closes the popup and
     * starts a fresh query.
     */
    @SuppressLint("CheckResult")
    private void showSearchTypeWindow() {
        if (window == null) {
            View view = View.inflate(this, R.layout.popupwindow_order_search_type, null);
            window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setOutsideTouchable(true);
            window.setTouchable(true);
            window.setOnDismissListener(() -> {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            });

            RxView.clicks(view.findViewById(R.id.tv_order_customer_supplier))
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            searchType = SEARCH_TYPE_FUZZY;
                            MMKVHelper.INSTANCE.setOrderSearchType(searchType);
                            updateToolBarBySearchType();
                            window.dismiss();
                            OrderSearchActivity.this.refreshLayout.startRefresh();
                        }
                    });

            RxView.clicks(view.findViewById(R.id.tv_order_number_exactly))
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            searchType = SEARCH_TYPE_EXACTLY;
                            MMKVHelper.INSTANCE.setOrderSearchType(searchType);
                            updateToolBarBySearchType();
                            window.dismiss();
                            OrderSearchActivity.this.refreshLayout.startRefresh();
                        }
                    });
        }

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        window.showAsDropDown(tvSearchView);
    }

    /**
     * On OK, marking as shipped in a non-foreign build first loads the order detail with
     * FUNCTION_ORDER_STATUS, so onGetOrderDetail can check the deduction warning; every other case
     * changes the status directly without deduction.
     */
    private void showShipDialog(final boolean isShipped, final String orderId) {
        final Context context = mContext;
        String msg;
        if (isShipped) {
            msg = OrderSearchActivity.this.getResources().getString(R.string.history_allShipTip);
        } else {
            msg = OrderSearchActivity.this.getResources().getString(R.string.history_noneShipTip);
        }
        new AlertDialog.Builder(context)
                .setTitle(OrderSearchActivity.this.getResources().getString(R.string.public_tips))
                .setMessage(msg)
                .setPositiveButton(OrderSearchActivity.this.getResources().getString(R.string.public_OK), (dialog, which) -> {
                    if (isShipped && !AppTypeUtils.isForeign()) {
                        mPresenter.getOrderDetail(selectItem.getId(), Option.FUNCTION_ORDER_STATUS);
                    } else {
                        modifyShipStatus(isShipped, selectItem.getId(), false);
                    }
                })
                .setNegativeButton(OrderSearchActivity.this.getResources().getString(R.string.public_cancel), (dialog, which) -> {
                    //取消操作
                })
                .show();
    }

    /**
     * The tag list is sent as a comma-separated string made from List.toString: ["a", "b c"]
     * becomes "[a, b c]" and then "a,bc", because all brackets and spaces are removed.
     */
    private void showTagSettingPop() {
        new TagsDialog(this, selectItem, new TagsDialog.OnPositiveClickListener() {
            @Override
            public void onClick(List<String> tags) {
                mPresenter.setTag(selectItem.getId(),
                        tags.toString().replace("[", "").replace("]", "").replace(" ", ""));
            }
        });
    }

    /**
     * The transfer is accepted by its trans_code, and the confirmation shows the order number
     * after a hash sign.
     */
    private void transferReceipt(HistoryOrder orderInfo) {
        AlertDialogHelper.showDefaultAlertDialog(this,
                getString(R.string.accept_transfer_order_in),
                "#" + orderInfo.getNumber(),
                getString(R.string.public_cancel),
                null,
                getString(R.string.public_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.transferReceipt(orderInfo.getTrans_code());
                    }
                });
    }

    /**
     * A confirmation hint is set only for default or purchase orders, where client_type picks
     * presale or reservation wording; for other orders the message stays empty.
     */
    private void unbindReserve() {
        String hint = "";
        if (selectItem.isDefault() || selectItem.isPurchaseOrder()) {
            if (selectItem.getClient_type()) {
                hint = getString(R.string.public_confirm_cancel_presell);
            } else {
                hint = getString(R.string.public_confirm_cancel_reserve);
            }
        }

        AlertDialogHelper.showDefaultAlertDialog(this,
                "",
                hint,
                getString(R.string.public_cancel),
                null,
                getString(R.string.public_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.unbindReserve(selectItem.getId());
                    }
                });
    }

    /**
     * Besides the label, exact mode shows the product search button that fills in an item
     * reference.
     */
    private void updateToolBarBySearchType() {
        if (searchType == SEARCH_TYPE_FUZZY) {
            etSearch.setHint("");
            tvSearchView.setText(getResources().getString(R.string.public_order_customer_supplier));
            searchButton.setVisibility(View.GONE);
        } else {
            etSearch.setHint(getString(R.string.search_IntactRef));
            tvSearchView.setText(getResources().getString(R.string.public_order_number_exactly));
            searchButton.setVisibility(View.VISIBLE);
        }
    }

    private void wechatShare() {
        mPresenter.getShareUrl(selectItem.getId(), null);
    }

    @Override
    public void OnLoadingSuccess(Object o) {

    }

    /**
     * Loads the attachment list again with the channel result, so getAttachmentSuccess replies to
     * Flutter instead of opening a new page.
     */
    @Override
    public void addAttachmentSuccess(MethodChannel.Result result) {
        mPresenter.getAttachment(selectItem.getId(), result);
    }

    public boolean checkElectronicContract() {
        if (selectItem.isSupportOperationByContract()) {
            return true;
        } else {
            showElectronicContractWarning();
            return false;
        }
    }

    @Override
    public void closeRefresh() {
        refreshLayout.finishRefreshing();
    }

    /**
     * The reply carries the id and a code that depends only on whether the id is empty.
     */
    @Override
    public void delAttachmentSuccess(String id, MethodChannel.Result result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", "".equals(id) ? 1 : 0);
        map.put("id", id);
        result.success(map);
    }

    /**
     * Builds the attachment model with a single private segment and video and cover options off,
     * then converts it to a plain map through a JSON round trip. With no channel result it opens
     * the attachment page; otherwise the reply's code is 0 when attachments exist and 1 when there
     * are none, and the order's attachment tag is updated to match, for example 3 attachments give
     * code 0 and tag 1.
     */
    @Override
    public void getAttachmentSuccess(AttachmentResponse response, MethodChannel.Result result) {
        List<AttachmentBean> arr = response.getList();
        AnnexBean annexBean = new AnnexBean(arr);
        ArrayList<AnnexBean.Segment> segments = new ArrayList<>();
        segments.add(new AnnexBean.Segment("private", getResources().getString(R.string.public_private)));
        annexBean.setSegments(segments);
        annexBean.setShowChooseVideo(0);
        annexBean.setShowTakeVideo(0);
        annexBean.setShowCover(0);
        String json = GsonUtils.getInstance().beanToJson(annexBean);
        HashMap<String, Object> map = GsonUtils.getInstance().jsonToBean(json, HashMap.class);
        if (result == null) {
            FlutterJumpHelper.jumpAnnex(this, map);
        } else {
            HashMap<String, Object> reply = new HashMap<>();
            reply.put("code", arr.size() > 0 ? 0 : 1);
            reply.put("list", map.get("list"));
            int index = orders.indexOf(selectItem);
            HistoryOrder order = orders.get(index);
            order.setShow_attachment_tag(arr.size() > 0 ? 1 : 0);
            result.success(reply);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_search;
    }

    /**
     * Ends both the refresh and the load-more animations, because a request can come from either
     * gesture.
     */
    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * Request 18 brings back a product reference for the search field, 771 brings back edited
     * remark text for selectItem, and 1541 handles a Flutter page result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 18:
                if (resultCode == RESULT_OK && data != null) {
                    String query = data.getStringExtra("ITEM_REF");
                    if (query != null && !TextUtils.isEmpty(query)) {
                        etSearch.setText(query);
                    }
                }
                break;
            case 771:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String content = data.getStringExtra("TEXT_CONTENT");
                        if (content != null) {
                            mPresenter.modifyRemark(content, selectItem.getId());
                        }
                    }
                }
                break;
            case 1541:
                if (resultCode == RESULT_OK && data != null) {
                    HashMap<String, Object> resultMap = (HashMap) data.getExtras().getSerializable("ActivityResult");
                    if (resultMap != null) {
                        // Only the close event of the inventory filter page triggers the reprint:
                        // the saved inventory filter is merged into the print dialog's extra map
                        // and the order is printed again, and any exception is only logged.
                        if (FlutterCloseAction.ClOSE.getAction().equals(resultMap.get("event"))
                                && FlutterPageKey.INVENTORY_FILTER.getKey().equals(resultMap.get("key"))) {
                            try {
                                if (selectItem != null) {
                                    HashMap<String, String> inventoryFilterTypeMap = LocalSettingHelper.INSTANCE.getInventoryFilter();
                                    if (printOrderHelper != null) {
                                        printOrderHelper.getPrintMultiDialog().getExtraMap().putAll(inventoryFilterTypeMap);
                                        printOrderHelper.printOrder();
                                    }
                                }
                            } catch (Exception e) {
                                L.e("筛选项解析有误" + e.getMessage());
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A successful auth check opens the contract start page for the selected order; a failed one
     * opens the electronic signature page.
     */
    @Override
    public void onAuthCheckContract(boolean success) {
        if (success) {
            FlutterJumpHelper.jumpStartOrderElectronicContract(mContext, String.valueOf(selectItem.getId()));
        } else {
            FlutterJumpHelper.jumpElectronicSignature(mContext);
        }
    }

    /**
     * getIntentData must run before initSearch, and orders must exist before the adapter is
     * created. A pull-to-refresh resets the page index first, while load-more keeps it so the next
     * page is fetched.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveEvent();
        getIntentData();
        refreshConfig = RefreshConfig.getDefaultConfig();
        presenter = new OrderSearchPresenter();
        presenter.attach(this);
        orders = new ArrayList<>();
        adapter = new OrdersAdapter(orders, this, this);
        rv.setAdapter(adapter);

        refreshLayout.setHeadView(new ProgressLayout(mContext));
        refreshLayout.setFootView(new LoadingMoreView(mContext));
        refreshLayout.setTargetView(rv);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshConfig.resetPagerIndex();
                refresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sets the clear icon to a 15 dp square, converted to pixels.
        int size = (int) DimensionUtils.dip2px(15);
        etSearch.setDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_clear), size, size);

        // Every non-empty change starts a new query from the first page. An emptied field sends
        // nothing and leaves the current rows and `last` as they are.
        getSubscriptions().add(RxTextView.afterTextChangeEvents(etSearch).subscribe(event -> {
            String keyWord = event.editable().toString();
            if (!TextUtils.isEmpty(keyWord)) {
                last = keyWord;
                refreshConfig.resetPagerIndex();
                refresh();
            }
        }));

        getSubscriptions().add(RxView.clicks(etSearch).subscribe((o) -> {
            if (isNeedSelectAll) {
                etSearch.selectAll();
            }

            isNeedSelectAll = !isNeedSelectAll;
        }));

        initSearch();
    }

    /**
     * Detaches the list presenter and unbinds the Flutter attachment handler so no channel call
     * reaches this destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
        FlutterMethodHandlerHelper.INSTANCE.getFlutterAnnexMethodCallHandler().bindAnnex(null);
    }

    @Override
    public void onDisableSuccess() {
        refreshLayout.startRefresh();
    }

    /**
     * Converts milliseconds back to the seconds that ctime holds, for example 5500 ms becomes 5 s,
     * and redraws only the tapped row.
     */
    @Override
    public void onEditOrderCreateTimeSuccess(Date date) {
        selectItem.setCtime(date.getTime() / 1000);
        adapter.notifyItemChanged(clickPosition);
    }

    @Override
    public void onGetLongImageUrl(String url) {
        mContext.startActivity(WebActivity.viewUrl(mContext, "", url));
    }

    /**
     * Order detail is fetched for three actions: remark opens a text editor whose result returns
     * as request 771, order status runs the deduction check, and disable opens a dialog whose
     * answers go to disableOrder.
     */
    @Override
    public void onGetOrderDetail(OrderDetail orderDetail, int operatorType) {
        switch (operatorType) {
            case Option.FUNCTION_REMARK:
                startActivityForResult(TextActivity.getTextIntent(mContext, "", orderDetail.getRemark(), mContext.getResources().getString(R.string.public_remark)), 771);
                break;
            case Option.FUNCTION_ORDER_STATUS:
                modifyWithOrderDetail(orderDetail);
                break;
            case Option.FUNCTION_DISABLE:
                new OrderDisableDialog(mContext,
                        orderDetail.getNumber(),
                        orderDetail.isDisableNeedReturnUsedCouponWarning(), orderDetail.isDisableNeedGiveCouponWarning(),
                        new OrderDisableDialog.OnOrderDisableDialogListener() {
                            @Override
                            public void disable(boolean isNeedDeductWarehouseGoods, boolean isNeedReturnCoupon) {
                                mPresenter.disableOrder(selectItem.getId(), isNeedDeductWarehouseGoods, isNeedReturnCoupon);
                            }
                        });
                break;
            default:
                break;
        }

    }

    @Override
    public void onGetPdfUrl(String url) {
        FileUtil.shareFile(mContext, url, "application/pdf");
    }

    @Override
    public void onGetShareUrlSuccess(ShareResponse shareResponse) {

        // Native or long-picture results use the system share sheet; every other result goes to
        // ShareUtils.shareOrder.
        if (shareResponse.nativeShare() || shareResponse.isLongPicShare()) {
            nativeShare(shareResponse);
        } else {
            ShareUtils.shareOrder(selectItem.getId(), shareResponse);
        }

    }

    @Override
    public void onHistoryOrderResult(HistoryOrderResponse res, boolean isLoadMore) {

    }

    /**
     * Called by the Flutter attachment page once bind has connected it. "delete" removes an
     * attachment by its id argument, and "bind" attaches the "url" list to selectItem. Other
     * method names do nothing and leave result untouched.
     */
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "delete": { //删除附件
                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                mPresenter.delAttachment(arguments.get("id").toString(), result);
                break;
            }
            case "bind": { //绑定
                HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;
                mPresenter.addAttachmentForPic(selectItem.getId(), (List<String>) arguments.get("url"), result);
                break;
            }
        }
    }

    /**
     * Opens the partial shipment page for selectItem with request code 32.
     */
    @Override
    public void onModifyPartShip() {
        Intent intent = new Intent(this, PartialShipmentActivity.class);
        intent.putExtra("ORDER_ID", selectItem.getId());
        startActivityForResult(intent, 32);
    }

    @Override
    public void onModifySuccess(String msg) {
        // Waits 500 ms before reloading the list after a change.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.startRefresh();
            }
        }, 500);
    }

    /**
     * Must run before any sheet action, because the actions and later callbacks rely on selectItem
     * and clickPosition set here.
     */
    @Override
    public void onOrderClick(HistoryOrder order, int position) {
        clickPosition = position;
        selectItem = order;
        new BottomSheet(mContext, optionClickListener, order).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The Flutter handler is unbound on pause only when jumpAnnex is false; while it is true
        // the binding survives the attachment page covering this one.
        if (!jumpAnnex) {
            //解除附件的flutter接口绑定
            FlutterMethodHandlerHelper.INSTANCE.getFlutterAnnexMethodCallHandler().bindAnnex(null);
        }
    }

    @Override
    public void onReceiveEvent(int code, BaseEvent event) {
        super.onReceiveEvent(code, event);
        switch (code) {
            // This event only redraws the rows already in the list; it does not query again.
            case Event.EVENT_FRESH_ORDER_LIST:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws all rows on every resume so changes made to orders on other screens appear.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onTagSettingSuccess() {
        refresh();
    }

    @Override
    public void onUnbindReserveSuccess() {
        ToastUtils.showShort(OrderSearchActivity.this, OrderSearchActivity.this.getString(R.string.public_alreay_cancel_connectivity));
        refreshConfig.resetPagerIndex();
        refresh();
    }

    @Override
    public void refreshList() {
        refresh();
    }

    /**
     * Instead of reloading, the local reserve-complete flag is flipped and only the tapped row is
     * redrawn; nothing happens if no row has been selected.
     */
    @Override
    public void reserveComplete(String msg) {
        if (selectItem != null) {
            ToastUtils.showShort(mContext, msg);
            selectItem.setReserve_complete(!selectItem.isReserveComplete());
            adapter.notifyItemChanged(clickPosition);
        }
    }

    public void showElectronicContractWarning() {
        new android.app.AlertDialog.Builder(mContext)
                .setTitle(R.string.public_tip)
                .setMessage(R.string.this_order_has_e_contract)
                .setPositiveButton(R.string.public_Iknow, null)
                .show();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void transferReceiptSuccess() {
        refresh();
    }

    /**
     * Without shipping permission only a message is shown. Transfer orders get two choices; other
     * orders get three, except that when checkDocShipmentStatus is true and allow_sale_ship_all is
     * off they get two. The tapped index then picks the action.
     */
    private void modifyShipStatus() {

        if (!ConfigCenterManager.INSTANCE.getPermission().isShippingEnable()) {
            T.showLong(getString(R.string.public_noShippingAuthority));
            return;
        }

        boolean isTransferOrder = selectItem.isTransferOrder();
        boolean isPurchaseOrder = selectItem.isPurchaseOrder() || selectItem.isReturnOrder();
        Object[] items;

        if (isTransferOrder) {// 转货单
            if (!OrderUtils.checkDocShipmentStatus(selectItem)) {
                items = new String[]{getString(R.string.order_haveNotReceive), getString(R.string.order_allReceive)};
            } else {
                items = new String[]{getString(R.string.order_haveNotDelivered), getString(R.string.order_allDelivered)};
            }
        } else {// 不是转货单
            if (!OrderUtils.checkDocShipmentStatus(selectItem)) {
                items = new String[]{getString(R.string.order_haveNotReceive), getString(R.string.order_partReceive), getString(R.string.order_allReceive)};
            } else {
                // 全部发货部分发货
                boolean is = DataCenterManager.INSTANCE.getAttributeConfigArray().getSwitchByKey("allow_sale_ship_all");
                if (is) {
                    items = new String[]{getString(R.string.order_haveNotDelivered), getString(R.string.order_partDelivered), getString(R.string.order_allDelivered)};
                } else {
                    items = new String[]{getString(R.string.order_haveNotDelivered), getString(R.string.order_deliverGoods)};
                }
            }
        }

        final boolean finalIsTransferOrder = isTransferOrder;
        new AlertDialog.Builder(mContext)
                .setAdapter(new ArrayAdapter<Object>(mContext, R.layout.item_dialog_textview, items),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0://未接收/未配送
                                        showShipDialog(false, selectItem.getId());
                                        break;
                                    case 1://部分接收/部分发货
                                        // Index 1 is the final choice for transfer orders, so it
                                        // marks all received or delivered; for other orders it
                                        // opens the partial shipment page, including the two-item
                                        // case where the label reads deliver goods.
                                        if (finalIsTransferOrder) {
                                            showShipDialog(true, selectItem.getId());
                                        } else {
                                            onModifyPartShip();
                                        }
                                        break;
                                    case 2:// 全部发货
                                        showShipDialog(true, selectItem.getId());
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

    @Override
    public void onHistoryOrderResult(List<HistoryOrder> historyOrderList, boolean isRefresh) {
        // On a refresh, an empty or null result clears the rows and shows the empty text. A non-empty one hides
        // it and replaces the rows. Load-more results are appended.
        if (isRefresh) {
            if (historyOrderList != null && !historyOrderList.isEmpty()) {
                emptyTextView.setVisibility(View.GONE);
                RefreshUtils.refreshRecyclerView(refreshConfig, refreshLayout, orders, historyOrderList, adapter);
            } else {
                orders.clear();
                adapter.notifyDataSetChanged();
                emptyTextView.setVisibility(View.VISIBLE);
            }
        } else {
            // Load-more results are handed to RefreshUtils with the page config and layout, so it
            // can append the rows to the same list.
            RefreshUtils.loadMoreRecyclerView(refreshConfig, refreshLayout, orders, historyOrderList, adapter);
        }
    }

    /**
     * Unlike the String overload, which waits 500 ms, this one restarts the refresh at once.
     */
    @Override
    public void onModifySuccess() {
        refreshLayout.startRefresh();
    }
}
