/*
 * Lets the user search customers or suppliers by keyword, page through the results and pick one to
 * hand back to the calling screen. Typing (debounced), choosing a search type in the popup and
 * toggling the checkbox all reset the pager index and call the presenter's searchCustomer with the
 * same type, keyword, page, searchType and customerSearch arguments. Results arrive in
 * onCustomerResult, which replaces or appends to the shared customers list and then updates the
 * tips and the create footer. Tapping a row asks the presenter to sync that customer.
 * syncCustomerSuccess may first ask how cart prices should change, then setCustomer returns the
 * customer with RESULT_OK and finishes.
 */
package net.selderix.mcxd.ui.module.customer.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.constant.Global;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.dialog.ChooseItemDialog;
import net.selderix.mcxd.ui.listener.OnCustomerClickListener;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.module.flutter.helper.NativePathHelper;
import net.selderix.mcxd.ui.widget.ClearEditText;
import net.selderix.mcxd.ui.widget.StateButton;
import net.selderix.mcxd.ui.widget.refreshLayout.LoadingMoreView;
import net.selderix.mcxd.ui.widget.refreshLayout.OnRefreshListenerAdapter;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshConfig;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshLayout;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshUtils;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.Util;

public class CustomerSearchActivity extends MvpBaseActivity<CustomerSearchPresenter> implements CustomerSearchView, OnCustomerClickListener {

    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.search_type)
    TextView tvSearchType;
    @BindView(R.id.search_cancel)
    TextView tvSearchCancel;
    @BindView(R.id.layout_down_stream)
    LinearLayout layoutDownStream;
    @BindView(R.id.layout_to_scan)
    LinearLayout layoutToScan;
    @BindView(R.id.rl_checked)
    RelativeLayout rlChecked;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.lv)
    RecyclerView list;

    /**
     * The adapter is built in initViews over the same list instance as customers, so RefreshUtils
     * and checkDataCustomer see exactly what is displayed.
     */
    CustomerSearchAdapter adapter;
    List<Customer> customers = new ArrayList<>();
    /**
     * Restored in onCreate from the value stored under orderTypeStr, changed only by the popup,
     * and passed to every search call and to the adapter.
     */
    private int searchType = Global.CUSTOMER_SEARCH_TYPE_DEFAULT;

    /**
     * Read from CUSTOMER_TYPE (default 0) and forced to 0 when CUSTOMER_TYPE_ALL is true; 1 turns
     * on customerSearch and 2 selects the supplier label in the default search tip.
     */
    private int type;
    /**
     * Storage key for the chosen search type: orderType as text, with "SUPPLIER" appended for
     * order type 6 with type 2. So "6" and "6SUPPLIER" remember separate choices.
     */
    private String orderTypeStr;
    private int orderType;
    private boolean typeAll = false;
    private boolean customerSearch;
    /**
     * True only in that order type 6 / type 2 case; it makes customerText show the supplier label.
     */
    private boolean preAdvance = false;
    private View footerView;
    private StateButton footerCreateButton;
    private TextView footerHint;
    /**
     * Options of the price dialog; their order must match switch indices 0 to 3 in
     * syncCustomerSuccess.
     */
    private List<String> editItems = new ArrayList<>();

    private ChooseItemDialog chooseItemDialog;
    /**
     * Holds the pager index; index 1 means the next result replaces the list, any other index
     * means it is appended.
     */
    RefreshConfig refreshConfig;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_search;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        receiveEvent();
        type = getIntent().getIntExtra("CUSTOMER_TYPE", 0);
        // A missing ORDER_TYPE extra is treated as order type 1.
        orderType = getIntent().getIntExtra("ORDER_TYPE", 1);
        if (getIntent().hasExtra("CUSTOMER_TYPE_ALL")) {
            typeAll = getIntent().getBooleanExtra("CUSTOMER_TYPE_ALL", false);
        }
        if (typeAll) {
            type = 0;
        }
        // Must be set before initViews, because the listeners created there read the pager index.
        refreshConfig = RefreshConfig.getDefaultConfig();
        orderTypeStr = String.valueOf(orderType);
        if (orderType == 6 && type == 2) {
            orderTypeStr += "SUPPLIER";
            preAdvance = true;
        }
        customerSearch = type == 1;
        searchType = MMKVHelper.INSTANCE.getCustomerSearchType(orderTypeStr);
        // A stored company search type is replaced by the default, so the screen never opens in
        // that mode.
        if (searchType == Global.CUSTOMER_SEARCH_TYPE_COMPANY) {
            searchType = Global.CUSTOMER_SEARCH_TYPE_DEFAULT;
        }
        // Runs only after type, searchType and customerSearch are final, since the adapter and the
        // hint texts are built from them.
        initViews();
        editItems.add(getString(R.string.public_update_all_price));
        editItems.add(getString(R.string.public_update_some_price));
        editItems.add(getString(R.string.order_keepCurrentPrice));
        editItems.add(getString(R.string.public_cancel));

        chooseItemDialog = new ChooseItemDialog(this);
        // customers is still empty here, so the downstream tip shows only for order type 2 outside
        // foreign builds.
        showStreamTips();
    }

    /**
     * The row flips the checkbox itself, stores the new state, and, if the search box has text,
     * reruns the search from page 1. throttleFirst ignores extra taps within 300 ms.
     */
    private void initCheckLayout() {
        checkBox.setChecked(MMKVHelper.INSTANCE.isSearchCustomerDisable());
        RxView.clicks(rlChecked).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(o -> {
            boolean isChecked = checkBox.isChecked();
            checkBox.setChecked(!isChecked);
            MMKVHelper.INSTANCE.setSearchCustomerDisable(!isChecked);
            String text = etSearch.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                refreshConfig.resetPagerIndex();
                mPresenter.searchCustomer(type, text, refreshConfig.getPagerIndex(), searchType, customerSearch);
            }
        });
    }

    /**
     * Pull-to-refresh is off; only auto load-more at the bottom fetches data. It requests
     * refreshConfig's current page index without resetting it, unlike every other search trigger.
     */
    private void initRefreshLayout() {
        refreshLayout.setHeaderView(new ProgressLayout(mContext));
        refreshLayout.setBottomView(new LoadingMoreView(mContext));
        refreshLayout.setTargetView(list);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListenerAdapter() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPresenter.searchCustomer(type, etSearch.getText().toString(), refreshConfig.getPagerIndex(), searchType, customerSearch);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void initViews() {
        initCheckLayout();
        initRefreshLayout();

        // A fresh list is handed to the adapter; replacing customers later without a new adapter
        // would split the displayed data from the field.
        customers = new ArrayList<>();
        adapter = new CustomerSearchAdapter(mContext, customers, type, typeAll, this, customerSearch);
        adapter.setSearchType(searchType);

        list.setAdapter(adapter);

        // The create footer is inflated once and starts hidden; initFooterView decides its
        // visibility after each result.
        footerView = View.inflate(mContext, R.layout.item_customer_create, null);
        footerHint = footerView.findViewById(R.id.create_hint);
        footerCreateButton = footerView.findViewById(R.id.create_button);
        adapter.addFooter(footerView);
        adapter.setFooterVisibility(false);

        resetBySearchType();

        int padding = (int) DimensionUtils.dip2px(15);
        etSearch.setDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_clear), padding, padding);
        // A search fires only after typing pauses for 300 ms. Empty text triggers nothing, so
        // clearing the box leaves the previous results on screen.
        RxTextView.afterTextChangeEvents(etSearch).debounce(300, TimeUnit.MILLISECONDS).subscribe(event -> {
            final String keyword = event.editable().toString();
            if (!TextUtils.isEmpty(keyword)) {
                adapter.setQueryText(keyword);
                refreshConfig.resetPagerIndex();
                if (mPresenter != null) {
                    mPresenter.searchCustomer(type, keyword, refreshConfig.getPagerIndex(), searchType, customerSearch);
                }
            }
        });
        RxView.clicks(tvSearchType).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(o -> showPopView());
        RxView.clicks(tvSearchCancel).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(o -> {
            Util.hideKeyBoard(etSearch);
            finish();
        });
        footerCreateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }

        });
        Util.showKeyBoard(etSearch);
        RxView.clicks(layoutToScan).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(o -> NativePathHelper.jumpScanning(mContext));
    }

    /**
     * The downstream layout is visible only when the build is not foreign, order type is 2 and no
     * customers are loaded.
     */
    private void showStreamTips() {
        if (!AppTypeUtils.isForeign() && orderType == 2 && customers.size() < 1) {
            layoutDownStream.setVisibility(View.VISIBLE);
        } else {
            layoutDownStream.setVisibility(View.GONE);
        }
    }

    /**
     * Exact, case-sensitive comparison of the whole search text with the names of the customers
     * loaded so far. Names on pages not yet fetched are not checked.
     */
    private boolean checkDataCustomer() {
        String edString = etSearch.getText().toString();
        for (Customer customer : customers) {
            if (edString.equals(customer.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the footer when a loaded name matches the search text exactly. Otherwise it offers
     * supplier creation if the adapter supports it, else customer creation, else stays hidden.
     */
    private void initFooterView() {
        boolean checkDataCustomer = checkDataCustomer();
        if (!checkDataCustomer && adapter.supportCreateSupplier()) {
            setFooterText(true);
        } else if (!checkDataCustomer && adapter.supportCreateCustomer()) {
            setFooterText(false);
        } else {
            adapter.setFooterVisibility(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private String customerText() {
        // Supplier label when orderType is 2 or preAdvance is set, client label otherwise.
        return getString(((orderType == 2 || preAdvance)) ? R.string.public_supplier : R.string.public_client);
    }

    /**
     * Builds the popup rows and wires each one to its search type through typeLayoutClick, which
     * also hides the row of the current type. Outside foreign builds the zip and tax rows and two
     * divider lines are hidden, leaving only the client and address choices.
     */
    private View getContentView(PopupWindow popupWindow) {
        View contentView = View.inflate(mContext, R.layout.popwindow_search_customer, null);
        RelativeLayout clientLayout = contentView.findViewById(R.id.client_layout);
        View clientLine = contentView.findViewById(R.id.client_line);
        RelativeLayout clientAddressLayout = contentView.findViewById(R.id.client_address_layout);
        View clientAddressLine = contentView.findViewById(R.id.address_line);
        RelativeLayout zipLayout = contentView.findViewById(R.id.zip_layout);
        RelativeLayout taxLayout = contentView.findViewById(R.id.tax_layout);
        View companyLine = contentView.findViewById(R.id.company_line);
        // The company divider is dropped when tax is the current type.
        companyLine.setVisibility(searchType == Global.CUSTOMER_SEARCH_TYPE_TAX ? View.GONE : View.VISIBLE);
        TextView tvName = contentView.findViewById(R.id.item_title);
        tvName.setText(customerText());
        typeLayoutClick(clientLayout, Global.CUSTOMER_SEARCH_TYPE_DEFAULT, popupWindow);
        typeLayoutClick(clientAddressLayout, Global.CUSTOMER_SEARCH_TYPE_ADDRESS, popupWindow);
        typeLayoutClick(zipLayout, Global.CUSTOMER_SEARCH_TYPE_ZIP, popupWindow);
        typeLayoutClick(taxLayout, Global.CUSTOMER_SEARCH_TYPE_TAX, popupWindow);
        if (!AppTypeUtils.isForeign()) {
            zipLayout.setVisibility(View.GONE);
            taxLayout.setVisibility(View.GONE);
            clientLine.setVisibility(View.GONE);
            clientAddressLine.setVisibility(View.GONE);
        }
        return contentView;
    }

    /**
     * Choosing address without the show-customer permission closes the popup, shows a notice and
     * keeps the old type. Otherwise the type is applied, labels updated and the choice stored
     * under orderTypeStr. The list is cleared before any new search so results of two types are
     * never mixed, and the search is rerun from page 1 only if there is text.
     */
    private void typeLayoutClick(View layout, final int model, PopupWindow popupWindow) {
        if (searchType == model) {
            layout.setVisibility(View.GONE);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model == Global.CUSTOMER_SEARCH_TYPE_ADDRESS && !ConfigCenterManager.INSTANCE.getPermission().isShowCustomerEnable()) {
                    popupWindow.dismiss();
                    new AlertDialog.Builder(mContext).setTitle(R.string.public_tips)
                            .setMessage(R.string.public_noViewClientAuthority)
                            .setNegativeButton(R.string.public_cancel, null)
                            .setPositiveButton(R.string.public_OK, null).show();
                    return;
                }
                searchType = model;
                resetBySearchType();
                MMKVHelper.INSTANCE.setCustomerSearchType(orderTypeStr, searchType);
                customers.clear();
                adapter.notifyDataSetChanged();
                String edText = etSearch.getText().toString();
                if (!TextUtils.isEmpty(edText)) {
                    refreshConfig.resetPagerIndex();
                    mPresenter.searchCustomer(type, edText, refreshConfig.getPagerIndex(), searchType, customerSearch);
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Sets the type label and the input hint. In the default case the label depends on type and
     * build: type 2 gives supplier; otherwise foreign builds show client-or-company and others
     * show client. Foreign builds also get a name, number or company hint.
     */
    private void resetBySearchType() {
        int searchTipId;
        int etHintId;
        boolean isForeign = AppTypeUtils.isForeign();
        switch (searchType) {
            case Global.CUSTOMER_SEARCH_TYPE_ADDRESS:
                searchTipId = R.string.client_add;
                etHintId = R.string.client_receiverNameAddrPhone;
                break;
            case Global.CUSTOMER_SEARCH_TYPE_ZIP:
                searchTipId = R.string.client_zip;
                etHintId = searchTipId;
                break;
            case Global.CUSTOMER_SEARCH_TYPE_TAX:
                searchTipId = R.string.client_vat;
                etHintId = searchTipId;
                break;
            default:
                etHintId = R.string.client_receiverNameAddrPhone;
                if (type == 2) {
                    searchTipId = R.string.public_supplier;
                } else {
                    searchTipId = isForeign ? R.string.client_or_company : R.string.public_client;
                }
                if (isForeign) {
                    etHintId = R.string.client_name_or_number_or_company_name;
                }
                break;
        }
        tvSearchType.setText(searchTipId);
        etSearch.setHint(etHintId);
    }

    private void showPopView() {
        final PopupWindow popupWindow = new PopupWindow(mContext);
        popupWindow.setAnimationStyle(android.R.style.Widget_PopupWindow);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(getContentView(popupWindow));
        popupWindow.setWidth((int) DimensionUtils.dip2px(100));
        // Height is fixed per build: 117 dp for foreign builds, which show more rows, and 47 dp
        // otherwise. The popup drops 10 dp left of and 10 dp below the type label.
        popupWindow.setHeight((int) DimensionUtils.dip2px(AppTypeUtils.isForeign() ? 117 : 47));
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(tvSearchType, -(int) DimensionUtils.dip2px(10), (int) DimensionUtils.dip2px(10));
    }

    /**
     * Pager index 1 replaces the list through refreshRecyclerView; any other index appends through
     * loadMoreRecyclerView. Tips and footer are recomputed afterwards because both depend on the
     * new contents.
     */
    @Override
    public void onCustomerResult(List<Customer> datas, boolean hasMore) {
        adapter.setSearchType(searchType);
        if (refreshConfig.getPagerIndex() == 1) {
            RefreshUtils.refreshRecyclerView(refreshConfig, refreshLayout, customers, datas, adapter);
        } else {
            RefreshUtils.loadMoreRecyclerView(refreshConfig, refreshLayout, customers, datas, adapter);
        }
        showStreamTips();
        initFooterView();
    }

    @Override
    public void onCustomerClick(Customer customer) {
        Util.hideKeyBoard(etSearch);
        // The sync result arrives in syncCustomerSuccess, which returns the customer to the
        // caller.
        mPresenter.syncCustomer(customer.getId(), customer.getAdd_id());
    }

    @Override
    public void onReceiveEvent(int eventCode, BaseEvent baseEvent) {
        // A roam-success event closes this screen with result code 1 instead of RESULT_OK.
        if (eventCode == Event.EVENT_ONROAM_SUCCESS) {
            setResult(1);
            finish();
        }
    }

    /**
     * The result intent carries the customer. CUSTOMER_SEARCH_TYPE is added as true only when the
     * pick was made in address search mode.
     */
    private void setCustomer(Customer customer) {
        Intent intent = new Intent();
        intent.putExtra("CUSTOMER", customer);
        if (Global.CUSTOMER_SEARCH_TYPE_ADDRESS == searchType) {
            intent.putExtra("CUSTOMER_SEARCH_TYPE", true);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setFooterText(boolean isSupplier) {
        // The current search text is inserted into the create-button label format.
        String createButtonText = String.format(mContext.getString(isSupplier ? R.string.supplier_button_create_target : R.string.client_button_create_target), etSearch.getText().toString());
        footerCreateButton.setText(createButtonText);
        int hintId = (isSupplier) ? R.string.client_notFoundAndCreatSupporter : R.string.client_notFoundAndCreatClient;
        footerHint.setText(hintId);
        adapter.setFooterVisibility(true);
    }

    /**
     * The price dialog appears only when the picked customer has the same type as the cart's
     * customer but a different id, the cart is not empty, and the plugin setting for the current
     * mode (editing or placing) is enabled. In every other case prices are not kept constant and
     * the customer is returned at once.
     */
    @Override
    public void syncCustomerSuccess(Customer customer) {
        Customer currentCustomer = Shopcart.getInstance().customer();
        if (customer.getType().equals(currentCustomer.getType()) && !customer.getId().equals(currentCustomer.getId())) {

            boolean isEditOrder = Shopcart.getInstance().current().inEdit();
            if ((!Shopcart.getInstance().isEmpty()) && ((isEditOrder && LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_EDIT_CART"))
                    || (!isEditOrder && LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_PLACE_CART")))) {

                chooseItemDialog.setItem(editItems, getString(R.string.public_ask_update_price),
                        getString(R.string.update_customer_set_price),
                        new ChooseItemDialog.ChooseItemDialogClickListener() {
                            @Override
                            public void onItemClick(ChooseItemDialog dialog, int which) {
                                switch (which) {
                                    case 0: {
                                        // Option 0 reinitialises sale prices before leaving prices
                                        // unfixed; option 1 leaves them unfixed without that step;
                                        // option 2 keeps current prices.
                                        SessionHelper.INSTANCE.initOrderItemPriceSale();
                                        Shopcart.getInstance().setConstantPrice(false);
                                        dialog.dismiss();
                                        setCustomer(customer);
                                        break;
                                    }
                                    case 1: {
                                        Shopcart.getInstance().setConstantPrice(false);
                                        dialog.dismiss();
                                        setCustomer(customer);
                                        break;
                                    }
                                    case 2: {
                                        Shopcart.getInstance().setConstantPrice(true);
                                        dialog.dismiss();
                                        setCustomer(customer);
                                        break;
                                    }
                                    // Cancel only closes the dialog, leaving the user on this
                                    // screen with no result set.
                                    case 3: {
                                        dialog.dismiss();
                                        break;
                                    }
                                    default: {
                                        dialog.dismiss();
                                        break;
                                    }
                                }
                            }
                        });
                chooseItemDialog.show();
                // Prevents the code below from returning the customer before the user answers the
                // dialog.
                return;
            }
        }
        Shopcart.getInstance().setConstantPrice(false);
        setCustomer(customer);
    }
}
