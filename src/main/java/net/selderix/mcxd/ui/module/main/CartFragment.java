/*
 * Runs the main cart screen: it shows the cart items through a lazily created CartDataOperating,
 * keeps the ShopCartBar footer and ShopCartHeaderView header in step with the Shopcart singleton,
 * and turns scanned or typed codes into coupons, customer lookups or added products. Shopcart and
 * its many callbacks drive updates, and each one picks the lightest refresh: a single product
 * through notifyDataAndAdapter, the whole list through reloadListener, or just the footer totals.
 * onViewCreated must build the cart head before initOperating, because initCartDataView hands
 * cartHeadLayout to the operating object and sets listeners on the list views. Rx work is
 * registered with getSubscriptions(), and scan outcomes are voiced through a SoundPool whose play
 * IDs follow its load order.
 */
package net.selderix.mcxd.ui.module.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.zennelia.common.tuple.Tuple3;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;
import com.solriro.zennelia.common.utils.ToastUtils;
import com.wansir.lib.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.EnableCenter;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.AdvanceOrder;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.ProductDetail;
import net.selderix.mcxd.bean.PromotionCouponResponse;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.response.CustomersResponse;
import net.selderix.mcxd.bean.response.SaleActivity;
import net.selderix.mcxd.bean.shopcart.BarcodeLabelTemplate;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.Barcode;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.sp.OrderSetHelper;
import net.selderix.mcxd.ui.dialog.ChooseItemDialog;
import net.selderix.mcxd.ui.dialog.MicroDialog;
import net.selderix.mcxd.ui.helper.ScanHelper;
import net.selderix.mcxd.ui.listener.OnProductListener;
import net.selderix.mcxd.ui.module.cart.CartDataOperating;
import net.selderix.mcxd.ui.module.cart.CartDataViewCallBack;
import net.selderix.mcxd.ui.module.cart.CartReloadCallBack;
import net.selderix.mcxd.ui.module.cart.ShopCartQuickOperationListener;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.module.main.cart.batch.CartBatchOperationActivity;
import net.selderix.mcxd.ui.module.pay.placeorder.PlaceOrderControlPresenter;
import net.selderix.mcxd.ui.module.product.choose.ProductFilterBottomSheetFragment;
import net.selderix.mcxd.ui.widget.HiddenHeadListView;
import net.selderix.mcxd.ui.widget.HiddenHeadRecyclerView;
import net.selderix.mcxd.ui.widget.shopcart.CartHeadLayout;
import net.selderix.mcxd.ui.widget.shopcart.ShopCartBar;
import net.selderix.mcxd.ui.widget.shopcart.ShopCartHeaderView;
import net.selderix.mcxd.ui.widget.shopcart.ShopCartHeaderViewListener;
import net.selderix.mcxd.ui.widget.shopcart.SortLayout;
import net.selderix.mcxd.util.BusinessDataUtil;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.T;

public class CartFragment extends BaseMainFragment<CartPresenter, CartView> implements CartView, ScanView {

    /**
     * Not bound by ButterKnife: initCartHead finds it inside the programmatically built
     * CartHeadLayout, and refreshBatchButtonVisibility shows it only when the cart supports batch
     * operations.
     */
    TextView batchButton;
    @BindView(R.id.bottomBar)
    ShopCartBar bottomBar;
    @BindView(R.id.cart_root_view)
    RelativeLayout mRootView;
    @BindView(R.id.shop_cart_head_view)
    ShopCartHeaderView shopCartHeaderView;
    @BindView(R.id.lv)
    HiddenHeadListView listView;
    @BindView(R.id.recyclerView)
    HiddenHeadRecyclerView recyclerView;
    @BindView(R.id.scan_edit_text)
    EditText scanEditText;

    /**
     * sortLayout and cartHeadLayout are created in initCartHead rather than bound, so code that
     * runs before onViewCreated can see them as null, which is why several callers null-check
     * sortLayout.
     */
    SortLayout sortLayout;
    CartHeadLayout cartHeadLayout;

    /**
     * Scan field inside the cart head; it is used instead of the fixed scanEditText when
     * EnableCenter reports the barcode hide-display mode, and updateScanEditText and
     * barcodeRequestFocus choose between the two on that flag.
     */
    EditText scanEt;

    /**
     * Created once in initSound and released and nulled in onDestroy; the play calls below use
     * sound IDs 1, 2 and 3, which rely on the three load calls staying in their current order.
     */
    private SoundPool soundPool;
    private PlaceOrderControlPresenter placeOrderControlPresenter;

    private CartDataOperating operating;

    /**
     * Product id of the previous successful scan; loadProductLocal compares against it to tell a
     * first scan of a product from a repeat scan of the same product.
     */
    private Long lastProductId;
    private ScanPresenter scanPresenter;
    /**
     * Handle of the latest full reload; reloadListener disposes it before starting another so an
     * older reload cannot finish after a newer one.
     */
    private Disposable reload;
    /**
     * Handle of the latest single-product refresh started by notifyAdapter; it is added to
     * getSubscriptions() like the other Rx work.
     */
    private Disposable adapterReload;
    public static boolean isModifyDefaultFlag = true;
    MainActivity mainActivity;

    /**
     * Arguments bundle is empty; all state comes from the Shopcart singleton and the hosting
     * MainActivity.
     */
    public static CartFragment newInstance() {

        Bundle args = new Bundle();

        CartFragment fragment = new CartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void reLoadProduct(Long productId) {
        Logger.i("购物车页:[购物车商品发生变化]");
        notifyDataAndAdapter(productId);
    }

    public void onAttributeChange(Long productId) {
        notifyDataAndAdapter(productId);
    }


    public void onGlobalPriceChange(Long productId) {
        Logger.i("购物车页:[全局价格变化] ");
        onCustomPriceChange(productId);
    }

    /**
     * A quantity change only needs reordering when the list is sorted by purchase quantity, which
     * initSortLayoutItem registers as filter id 4; other sort types keep their order and only the
     * product row is refreshed.
     */
    public void onCountChange(Long productId) {
        Logger.i("购物车页:[购物车商品数量变化]");
        if (sortLayout != null && sortLayout.getSelected() == 4) {
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true"); // 排除 java.lang.IllegalArgumentException: Comparison method violates its general contract!
            operating.resort(productId);
        }
        notifyDataAndAdapter(productId);

    }

    public void onCustomPackageChange(Long productId) {
        Logger.i("购物车页:[自定义包装数变化]");
        notifyDataAndAdapter(productId);
    }

    public void onGlobalPacketChange(Long productId) {
        Logger.i("购物车重载:[全局包装数变化] ");
        notifyDataAndAdapter(productId);
    }

    @Override
    public void onColorAdd() {
        //DO nothing
    }

    public void onCustomDiscountChange(Long productId) {
        Logger.i("购物车页:[自定义价格变化]");
        notifyDataAndAdapter(productId);
    }

    public void onRemarkChange(Long skuId) {
        notifyDataAndAdapter(skuId);
    }

    /**
     * Price edits reorder the list only under the price-descending (id 5) or price-ascending (id
     * 6) sort; for example with sort 0 selected, only the row of productId is refreshed.
     */
    public void onCustomPriceChange(Long productId) {
        Logger.i("购物车页:[自定义价格变化]");
        if (sortLayout != null
                && (sortLayout.getSelected() == 5 || sortLayout.getSelected() == 6)) {
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true"); // 排除 java.lang.IllegalArgumentException: Comparison method violates its general contract!
            operating.resort(productId);
        }
        notifyDataAndAdapter(productId);
    }

    public void onCustomPriceSync(int type) {
        Logger.i("购物车页:[价格同步]");
        reload();
    }

    /**
     * Discount, tax and promotion-selection changes affect only money totals, so these handlers
     * recompute the footer and leave the item list alone.
     */
    public void onDiscountChange() {
        Logger.i("购物车页:[折扣变化]");
        bottomBar.resetPriceTotal();
    }


    public void onTaxChange() {
        bottomBar.resetPriceTotal();
    }


    public void onSelectPromotion() {
        Logger.i("购物车页:[促销商品参与减价勾选]");
        bottomBar.resetPriceTotal();
    }

    /**
     * Full refresh followed by an order-data check; syncCustomerFinish calls this after the
     * presenter has synced the customer.
     */
    public void onLoad() {
        onRefresh();
        placeOrderControlPresenter.checkOrderData(true, true);
    }

    /**
     * Header and footer are null-checked because this can be called before the views exist; after
     * the display resets, the cart discount is replaced by the new customer's own discount and
     * then the order data is re-checked with three true flags.
     */
    public void onCustomerChange() {
        Logger.i("购物车页:[客户变化]");
        if (null != shopCartHeaderView) {
            shopCartHeaderView.resetOrderTypeName();
            shopCartHeaderView.resetCustomerName();
        }
        if (null != bottomBar) {
            bottomBar.resetCustomerName();
            bottomBar.resetViewsByPlugin();
            bottomBar.resetAdvanceOrderId();
            bottomBar.resetCustomerAddress();
            bottomBar.resetMemberPoint();
        }
        // 切换客户重置折扣
        BigDecimal discount = BigDecimalUtils.doubleToBigDecimal(Shopcart.getInstance().customer().getDiscount());
        Shopcart.getInstance().setDiscount(discount, 0, false);
        if (placeOrderControlPresenter != null) {
            placeOrderControlPresenter.checkOrderData(true, true, true);
        }
    }

    public void onPluginStatusChange() {
        bottomBar.resetViewsByPlugin();
    }

    public void onShopChange() {
        if (null != bottomBar) {
            bottomBar.resetOrderShop();
        }
    }

    public void onSellerChange() {
        if (null != bottomBar) {
            bottomBar.resetSellerName();
        }
    }

    public void onMemberPointChange() {
        Logger.i("购物车页:[积分变化]");

        if (null != bottomBar) {
            bottomBar.resetMemberPoint();
            bottomBar.resetPriceTotal();
        }
    }

    /**
     * Before refreshing, the order tax setting is restored to the local default-tax-included
     * plugin setting so an emptied cart does not keep the previous order's tax choice.
     */
    public void onCartClear() {
        OrderSetHelper.INSTANCE.setOrderTax(LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_DEFAULT_TAX_INCLUDED));
        onRefresh();
    }

    public void onGlobalDiscountChange(Long skuId) {
        Logger.i("购物车页:[全局折扣变化] ");
        notifyDataAndAdapter(skuId);
    }

    public void onOrderTypeChange() {
        Logger.i("购物车页:[单据类型变化]");
        resetPriceTotal();
        bottomBar.resetNumber();
        bottomBar.resetOrderTypeName();
        shopCartHeaderView.resetOrderTypeName();
        bottomBar.resetCustomerName();
        shopCartHeaderView.resetCustomerName();
        bottomBar.resetViewsByPlugin();
        bottomBar.resetTransport();
        bottomBar.resetMemberPoint();
        refreshBatchButtonVisibility();
    }

    /**
     * Footer labels are reset first so they show current Shopcart values, then the list is
     * reloaded, whose callback updates the count and totals once more.
     */
    public void onRefresh() {
        resetBottomBar();
        reload();
    }

    /**
     * Releases the footer and the SoundPool before the base class tears down; soundPool is nulled
     * so initSound would create a new pool if the fragment were reused.
     */
    @Override
    public void onDestroy() {
        if (bottomBar != null) {
            bottomBar.release();
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        barcodeRequestFocus();
    }

    /**
     * Puts focus on whichever scan field is active in the current barcode display mode so that
     * input from a hardware scanner lands in it; both fields are null-checked because this can run
     * before the views exist.
     */
    private void barcodeRequestFocus() {
        if (EnableCenter.INSTANCE.isBarCodeHideDisplay()) {
            if (scanEt != null) {
                scanEt.requestFocus();
            }
        } else {
            if (scanEditText != null) {
                scanEditText.requestFocus();
            }
        }
    }

    @Override
    public void getTagHistoryTemplateListSuccess(List<BarcodeLabelTemplate> list) {
        bottomBar.setTagHistoryTemplateList(list);
    }

    public void onResult(String result) {
        onResult(result, false);
    }

    /**
     * Dispatch order matters: store promotion coupon, then the second coupon format, then customer
     * codes, and only when none match is the text looked up as a product barcode; every early
     * return keeps the code from being tried as a product.
     */
    public void onResult(String result, boolean isSacnEdit) {
        // The presenter is created lazily on the first scan, before the empty check, so
        // loadProductLocal, which is only reached from this method's subscription, can rely on
        // scanPresenter being non-null.
        if (scanPresenter == null) {
            scanPresenter = new ScanPresenter();
            scanPresenter.attach(this);
        }

        Logger.d("scan onResult:%s", result);

        // Empty or null input, for example an IME action on a blank field, is ignored without a
        // sound or a change to the hint.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (ScanHelper.checkIsPromotionCoupon(result)) {
            // A coupon needs something to apply to: with an empty cart it is rejected with a toast
            // and the failure sound.
            if (Shopcart.getInstance().isEmpty()) {
                ToastUtils.showShort(mContext, R.string.public_please_add_goods);
                soundFailed();
                return;
            }
            //优惠券
            if (EnableCenter.isCouponEnable()) {
                // The coupon request carries the cart total without shipping, presumably for
                // checking against the coupon's conditions.
                scanPresenter.getPromotionCoupon(result, Shopcart.getInstance().getTotalPriceNoShippingPrice());
            } else if (isSacnEdit) {
                ToastUtils.showShort(mContext, getString(R.string.coupon_not_support_in_case));
                soundFailed();
            }
            return;
        }
        // For this coupon format the retail-customer check runs before the empty-cart check, so a
        // retail customer sees the coupon-not-supported message even with an empty cart.
        if (ScanHelper.checkIsDYPromotionCoupon(result)) {
            if (Shopcart.getInstance().customer().isRetailCustomer()) {
                ToastUtils.showShort(mContext, R.string.temp_client_not_support_coupon);
                soundFailed();
                return;
            }
            if (Shopcart.getInstance().isEmpty()) {
                ToastUtils.showShort(mContext, R.string.public_please_add_goods);
                soundFailed();
                return;
            }
            if (EnableCenter.isCouponEnable() && Shopcart.getInstance().customer().isNotRetailCustomer()) {
                scanPresenter.couponVerify(result);
            } else {
                ToastUtils.showShort(mContext, getString(R.string.coupon_not_support_in_case));
                soundFailed();
            }
            return;
        }
        // Customer codes are only searched on customer orders; in both branches the scanned code
        // still becomes the field hint.
        if (ScanHelper.checkResult(result)) {
            if (Shopcart.getInstance().isCustomerOrder()) {
                scanPresenter.searchCustomer(result);
            } else {
                ToastUtils.showLong(mContext, getString(R.string.please_select_correct_order));
                soundFailed();
            }
            updateScanEditText(result);
            return;
        }

        // Expense orders look barcodes up differently, so the current order's expense flag is
        // passed to the product lookup.
        boolean isExpense = Shopcart.getInstance().current().isExpenseOrder();

        // Product lookup runs asynchronously; success goes through loadProductLocal, and any error
        // is treated as an unknown product with a toast and the failure sound.
        Disposable getProduct = SessionHelper.INSTANCE.getProductBySN(result, isExpense)
                .compose(RxUtils.applySchedulers())
                .subscribe(item -> {
                            loadProductLocal(item, result);
                        },
                        throwable -> {
                            T.showShort(getString(R.string.public_invalid_good));
                            soundFailed();
                        });
        getSubscriptions().add(getProduct);

        // The field is cleared right away, without waiting for the lookup, so the next scan can be
        // typed while this one resolves.
        updateScanEditText(result);
    }

    /**
     * 更新 scanEditText
     *
     * @param edit String
     */
    private void updateScanEditText(String edit) {
        // Clearing the text while putting the scanned code into the hint leaves the last code
        // visible and the field empty for the next scan.
        if (EnableCenter.INSTANCE.isBarCodeHideDisplay()) {
            scanEt.setText("");
            scanEt.setHint(edit);
            scanEt.setFocusable(true);
            scanEt.requestFocus();
        } else {
            scanEditText.setText("");
            scanEditText.setHint(edit);
            scanEditText.setFocusable(true);
            scanEditText.requestFocus();
        }
    }

    /**
     * Returns early when the fragment has no context; otherwise it makes sure the cart views exist
     * before refreshing labels.
     */
    public void onSyncSuccess(boolean needReload) {
        Logger.i("购物车页:[数据同步成功]");
        if (mContext == null) {
            return;
        }
        initOperating();
        bottomBar.resetViewsByPlugin();
        bottomBar.resetCustomerName();
        shopCartHeaderView.resetCustomerName();
        // With a place-order presenter and outside DataManager's reload mode, the order-data check
        // is used instead of a direct reload; otherwise the list is reloaded here.
        if (needReload) {
            if (placeOrderControlPresenter != null && !DataManager.getInstance().inModeReload()) {
                placeOrderControlPresenter.checkOrderData(true, true);
            } else {
                reload();
            }
        }
        // Rebuilt after every sync because PDA mode and plugin 208 decide which sort entries
        // exist.
        initSortLayoutItem();
    }

    /**
     * Non-sticky bus events only touch footer or header labels and do not reload the list.
     */
    @Override
    public void onReceiveEvent(int eventCode, BaseEvent event) {
        switch (eventCode) {
            case Event.EVENT_CUSTOMER_CHOOSE_ADDRESS:
                bottomBar.resetCustomerAddress();
                break;
            case Event.EVENT_SYNC_START_UP_SUCCESS:
                bottomBar.refreshAll();
                break;
            case Event.EVENT_INVENTORY_ACTIVITY_CLOSE:
                shopCartHeaderView.resetCustomerName();
                break;
            // Event data is cast to Integer, so a plugin-config event must carry the plugin id;
            // only the sales-percentage plugin changes anything here.
            case Event.EVENT_PLUGIN_CONFIG_CHANGE:
                if (((Integer) event.getData()) == Plugin.SALES_PERCENTAGE) {
                    onPluginStatusChange();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sticky events come back from the create-supplier and create-customer screens, so the new
     * contact is applied even if it arrived while this fragment was not listening.
     */
    @Override
    public void onReceiveStickyEvent(int eventCode, BaseEvent event) {
        switch (eventCode) {
            // When sale prices may not be viewed, or the app is roaming, the pending type is
            // forced to purchase before it is applied to the cart.
            case Event.EVENT_CREATE_SUPPLIER_BACK:
                if (!DataManager.getInstance().getConfig().getViewSalePriceEnable() || MMKVHelper.INSTANCE.getRoamStatus()) {
                    shopCartHeaderView.setWillChangeType(Order.TYPE_PURCHASE);
                }

                if (event.getData() != null) {
                    Shopcart.getInstance().setCustomerAndUpdateType((Customer) event.getData(), true, false, shopCartHeaderView.getWillChangeType());
                }
                Shopcart.getInstance().setType(shopCartHeaderView.getWillChangeType(), true);
                break;
            // The type is set before the customer so that setCustomer runs against the order type
            // chosen in the header.
            case Event.EVENT_CREATE_CUSTOMER_BACK:
                Shopcart.getInstance().setType(shopCartHeaderView.getWillChangeType(), true);
                Shopcart.getInstance().current().setShowAddress(false);
                Shopcart.getInstance().setCustomer((Customer) event.getData(), true);
                break;
            case Event.EVENT_FRESH_SHOP_CART:
                bottomBar.refreshAll();
                break;
            default:
                break;
        }
    }

    /**
     * Full reload with no completion callback.
     */
    private void reload() {
        reloadListener(null);
    }

    @Override
    public void onProductDelete(Long skuId) {
    }

    /**
     * Copying or editing an order restores the saved sort type and then syncs the customer;
     * syncCustomerFinish then runs onLoad.
     */
    public void onCopy() {
        sortLayout.setSortType(LocalSettingHelper.INSTANCE.getLocalKeySetting("CART_SORT_TYPE"));
        mPresenter.syncCustomer();
    }

    public void onEdit() {
        if (sortLayout != null) {
            sortLayout.setSortType(LocalSettingHelper.INSTANCE.getLocalKeySetting("CART_SORT_TYPE"));
        }
        mPresenter.syncCustomer();
    }

    @Override
    public void checkCustomerState(int isEnable) {
        OrderSetHelper.INSTANCE.setCustomerNameState(isEnable);
        shopCartHeaderView.updateCustomerNameColor();
    }

    public void checkPromotionActivity() {
        if (bottomBar != null) {
            bottomBar.checkPromotionActivity(true);
        }
    }

    public void resetBottomBar() {
        if (null != shopCartHeaderView) {
            shopCartHeaderView.resetOrderTypeName();
            shopCartHeaderView.resetCustomerName();
        }
        if (null != bottomBar) {
            bottomBar.resetOrderTypeName();
            bottomBar.resetCustomerName();
            bottomBar.resetCustomerAddress();
            bottomBar.resetPriceTotal();
            bottomBar.resetNumber();
            bottomBar.resetRemark();
            bottomBar.resetTransport();
            bottomBar.resetOrderShop();
            bottomBar.resetSellerName();
            bottomBar.resetViewsByPlugin();
            bottomBar.resetAdvanceOrderId();
            bottomBar.resetMemberPoint();
            bottomBar.resetAttachment();
            bottomBar.resetOrderTag();
        }
    }

    public void resetDoneButtonStatus() {
        if (null != shopCartHeaderView) {
            shopCartHeaderView.resetDoneButtonStatus();
        }

    }

    public void resetNumber() { //  重置底部栏商品数量
        if (null != bottomBar) {
            bottomBar.resetNumber();
        }
    }

    public void resetCustomer() { // 重置选择的客户
        bottomBar.resetCustomerName();
        shopCartHeaderView.resetCustomerName();
        bottomBar.resetCustomerAddress();
    }

    public void resetPriceTotal() {
        if (bottomBar != null) {
            bottomBar.resetPriceTotal();
        }
    }

    /**
     * Adds the coupon to the cart and then posts EVENT_UPDATE_CUSTOMER carrying the customer id
     * tied to the coupon, so listeners switch the cart to that customer.
     */
    private void setCouponAndNotifyCustomerChange(PromotionCouponResponse.PromotionCouponBean bean, long keepPriceCustomerId) {
        Shopcart.getInstance().addPromotionCoupon(bean);
        RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_UPDATE_CUSTOMER, Long.valueOf(keepPriceCustomerId)));
    }

    /**
     * Called when a scanned coupon belongs to another customer than the cart's; the user decides
     * how existing item prices react before the customer changes.
     */
    private void showCustomerChangePriceDialog(PromotionCouponResponse.PromotionCouponBean bean, long keepPriceCustomerId) {
        final boolean inEdit = Shopcart.getInstance().current().inEdit();
        // The price dialog is skipped when the cart is empty or when the plugin for the current
        // mode (edit versus place) is off; in those cases the coupon is applied straight away.
        if (Shopcart.getInstance().isEmpty() ||
                (inEdit && !LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_EDIT_CART")) ||
                (!inEdit && !LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_PLACE_CART"))) {
            setCouponAndNotifyCustomerChange(bean, keepPriceCustomerId);
            return;
        }
        // Dialog positions map to the switch below: 0 update all prices, 1 update some, 2 keep
        // current prices, 3 cancel.
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.public_update_all_price));
        items.add(getString(R.string.public_update_some_price));
        items.add(getString(R.string.order_keepCurrentPrice));
        items.add(getString(R.string.public_cancel));

        ChooseItemDialog dialog = new ChooseItemDialog(mContext);
        // Positions 0 and 1 both turn off constant price, and only 0 also re-initialises every
        // item's sale price; position 2 keeps prices constant; each of these then applies the
        // coupon.
        dialog.setItem(items, getString(R.string.public_ask_update_price), getString(R.string.update_customer_set_price), (dialog12, which) -> {
            switch (which) {
                case 0:
                    SessionHelper.INSTANCE.initOrderItemPriceSale();
                    Shopcart.getInstance().setConstantPrice(false);
                    dialog12.dismiss();
                    setCouponAndNotifyCustomerChange(bean, keepPriceCustomerId);
                    break;
                case 1:
                    Shopcart.getInstance().setConstantPrice(false);
                    dialog12.dismiss();
                    setCouponAndNotifyCustomerChange(bean, keepPriceCustomerId);
                    break;
                case 2:
                    Shopcart.getInstance().setConstantPrice(true);
                    dialog12.dismiss();
                    setCouponAndNotifyCustomerChange(bean, keepPriceCustomerId);
                    break;
                // Cancel, or any other position, closes the dialog without adding the coupon or
                // changing the customer.
                default:
                    dialog12.dismiss();
                    break;
            }
        });
        dialog.show();
    }

    @Override
    public void onCouponIllegal(String message) {
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton(R.string.Public_okay, null)
                .show();
    }

    @Override
    public void onCustomerSearch(CustomersResponse customersResponse) {
        // ScanHelper returns a success flag and a message: success shows a short toast, failure a
        // long toast with the failure sound.
        Tuple2<Boolean, String> checkResult = ScanHelper.checkResult(mContext, customersResponse);
        if (checkResult._1) {
            ToastUtils.showShort(mContext, checkResult._2);
        } else {
            ToastUtils.showLong(mContext, checkResult._2);
            soundFailed();
        }
    }

    @Override
    public void onCouponCustomerIsNotSameWithCart(PromotionCouponResponse.PromotionCouponBean promotionCouponBean, long keepPriceCustomerId) {
        showCustomerChangePriceDialog(promotionCouponBean, keepPriceCustomerId);
    }

    public void onPromotionCouponChange() {
        if (null != bottomBar) {
            bottomBar.resetPriceTotal();
        }
    }


    /**
     * After the order is taken over for roaming, the plugin state and cart are refreshed and a
     * dialog, which cannot be cancelled, leads to the customer or supplier search.
     */
    public void onRoam() {
        updatePlugin();
        onRefresh();
        // The search is opened with request code 20, so its result comes back to the case 20
        // branch of onActivityResult, and cancelling it while roaming with a non-supplier exits
        // roam.
        new AlertDialog.Builder(mContext).setMessage(R.string.order_getFlowOrderSuccess).setTitle(R.string.public_tip)
                .setCancelable(false)
                .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FlutterJumpHelper.jumpCustomerSupplierSearch(mContext, 2, false, 20);
                    }
                })
                .show();
    }

    /**
     * Does nothing when the header is missing, because the order type to apply comes from its
     * pending type.
     */
    public void customerMust(Customer customer) {
        if (null != shopCartHeaderView) {
            // Outside roam, item sale prices are re-initialised and the customer and order type
            // are both updated; while roaming, only the customer is set and the order type is left
            // as it is.
            if (!MMKVHelper.INSTANCE.getRoamStatus()) {
                SessionHelper.INSTANCE.initOrderItemPriceSale();
                Shopcart.getInstance().setCustomerAndUpdateType(customer, true, false, shopCartHeaderView.getWillChangeType());
            } else {
                Shopcart.getInstance().setCustomer(customer, true, false);
            }
            if (!MMKVHelper.INSTANCE.getRoamStatus()) {
                Shopcart.getInstance().setType(shopCartHeaderView.getWillChangeType(), true);
            }

        }
    }

    /**
     * 实例化一个 CartDataOperating 对象
     */
    private void initOperating() {
        // Creates the operating object at most once; because it is guarded, initCartDataView and
        // its view listeners are also registered only once.
        if (operating == null) {
            ShopCartQuickOperationListener listener = new ShopCartQuickOperationListener() {
                @Override
                public void onSearchClick() {
                    mainActivity.onSearchClick();
                }

                @Override
                public void onScanClick() {
                    mainActivity.onScanClick();
                }

                @Override
                public void onProductListClick() {
                    mainActivity.onProductListClick();
                }
            };
            // The quick-operation listener reads mainActivity at click time, so it works once
            // onViewCreated has assigned the field.
            operating = new CartDataOperating(mContext, listener);
            initCartDataView();
        }
    }

    /**
     * 初始化购物车的View
     */
    private void initCartDataView() {
        // Hands both list views and the cart head to the operating object, which decides which
        // view shows the items.
        operating.setData(listView, recyclerView, cartHeadLayout,this);

        // When list scrolling stops, focus returns to the scan field so the next hardware scan is
        // not typed elsewhere.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    barcodeRequestFocus();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // The 100 ms delay lets the sort layout show or hide before focus is requested again.
        listView.setListener(new HiddenHeadListView.HiddenHeadListViewListener() {
            @Override
            public void onChangeSortLayout() {
                scanEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        barcodeRequestFocus();
                    }
                }, 100);
            }

        });

        // Same focus handling as the ListView, for the RecyclerView presentation of the cart.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    barcodeRequestFocus();
                }
            }
        });
        recyclerView.setListener(new HiddenHeadListView.HiddenHeadListViewListener() {
            @Override
            public void onChangeSortLayout() {
                scanEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        barcodeRequestFocus();
                    }
                }, 100);
            }
        });
    }


    /**
     * 刷新指定商品
     *
     * @param productId 商品productId
     */
    private void notifyDataAndAdapter(Long productId) {
        // Single-product refresh; it simply delegates to notifyAdapter.
        notifyAdapter(productId);
    }

    /**
     * 刷新 自定义价格、数量变化
     */
    public void notifyAdapter(Long productId) {
        // Returns when the fragment is detached; otherwise the operating object is created if
        // needed.
        if (mContext == null) {
            return;
        }

        initOperating();
        // The cart is the visible page when the MainActivity pager's current item equals the
        // position of the SHOPCART function.
        boolean isCurrent = mainActivity.pagers.getCurrentItem() == MainFunctionManager.INSTANCE.findPositionByFunction(Function.SHOPCART);

        // The callback always updates the empty-state view; the full adapter refresh runs only
        // when the cart is visible or the order is an inventory order, and never in PDA mode,
        // while totals are recomputed only when the cart is visible.
        adapterReload = operating.notifyAdapter(productId, isCurrent, new CartDataViewCallBack() {
            @Override
            public void backSuccess() {
                operating.notifyShopCartEmptyView();
                if (isCurrent || Shopcart.getInstance().current().isInventoryOrder()) {
                    if (!MMKVHelper.INSTANCE.isPdaMode()) {
                        refreshCartAdapter();
                    }
                    if (isCurrent) {
                        resetPriceTotal();
                    }
                }
            }
        });
        getSubscriptions().add(adapterReload);
    }

    /**
     * 批量刷新商品
     */
    public void refreshProducts(Set<Long> skuIds) {
        // Batch refresh: marks the given SKUs in the operating data, then redraws the whole list
        // and recomputes totals once instead of once per SKU.
        Logger.i("购物车页:[批量刷新商品]");
        notifyProducts(skuIds);
        refreshCartAdapter();
        resetPriceTotal();
    }

    private void notifyProducts(Set<Long> skuIds) {
        operating.notifyProducts(skuIds);
    }


    /**
     * 刷新整个 adapter
     */
    public void refreshCartAdapter() {
        // Redraws all rows and then checks promotion activity with false, the same flag the
        // page-scroll path uses.
        Logger.i("购物车页:[刷新adapter]");
        if (null != operating) {
            operating.refreshCartAdapter();
        }
        if (null != bottomBar) {
            bottomBar.checkPromotionActivity(false);
        }
    }

    public void notifySubtotal() {
        refreshCartAdapter();
    }

    /**
     * Order matters: the cart head must exist before initOperating passes it on, and bottomBar and
     * header need the place-order presenter from MainActivity before onRefresh reads their state.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        receiveEvent();
        // Cast as soon as the view exists, since the quick-operation listener created in
        // initOperating calls back into MainActivity.
        mainActivity = (MainActivity) mContext;
        initCartHead();
        if (mContext == null) {
            return;
        }
        initOperating();
        placeOrderControlPresenter = ((MainActivity) mContext).getPlaceOrderPresenter();
        bottomBar.init(this, mPresenter, placeOrderControlPresenter);
        shopCartHeaderView.init(this, mPresenter, bottomBar);
        shopCartHeaderView.setShopCartHeaderViewListener(new ShopCartHeaderViewListener() {
            @Override
            public void onDefaultSupplierChoose() {
                //默认供应商
                mainActivity.onDefaultSupplierChoose();
            }

            @Override
            public void onPlaceOrderClick() {
                //下单
                mainActivity.onPlaceOrderClick();
            }
        });

        onRefresh();
        // The editor action reads the trimmed text and routes it through onResult; returning true
        // consumes the action so the keyboard does not act further.
        scanEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String result = scanEt.getText().toString().trim();
                onResult(result);
                return true;
            }
        });
        initSound();
    }

    /**
     * Builds the cart head in code, then wires the batch button, the sort choices and the scan
     * field that lives inside it.
     */
    public void initCartHead() {
        cartHeadLayout = new CartHeadLayout(mContext);
        sortLayout = cartHeadLayout.getSortLayout();
        batchButton = (TextView) cartHeadLayout.findViewById(R.id.btn_batch);
        scanEt = (EditText) cartHeadLayout.findViewById(R.id.scan_view);

        // The scan hint comes from BusinessDataUtil and is set again each time the scan field is
        // shown.
        cartHeadLayout.setScanHint(BusinessDataUtil.getScanHint(getContext()));

        batchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, CartBatchOperationActivity.class));
            }
        });
        refreshBatchButtonVisibility();

        initSortLayoutItem();

        // Choosing a sort saves it under CART_SORT_TYPE, then re-sorts the whole cart off the
        // current call while a progress indicator is shown.
        sortLayout.setOnItemClickAction(position -> {
            LocalSettingHelper.INSTANCE.setLocalKeySetting("CART_SORT_TYPE", sortLayout.getSelected());
            ToastUtils.showShort(getContext(), getString(R.string.order_printTicketOrderIsSameTip));
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true"); // 排除 java.lang.IllegalArgumentException: Comparison method violates its general contract!

            showProgress();
            // Both the success and error paths refresh the adapter and hide the progress, so a
            // failed sort never leaves the indicator on screen.
            Disposable reSort = Observable.fromCallable(() -> {
                        operating.resort();
                        return true;
                    })
                    .compose(RxUtils.applySchedulers())
                    .subscribe(success -> {
                                refreshCartAdapter();
                                hideProgress();
                            },
                            error -> {
                                Logger.e("Resort error: " + error.getMessage());
                                refreshCartAdapter();
                                hideProgress();
                            });
            getSubscriptions().add(reSort);
        });

        // The sort layout starts with zero height and is expanded by CartHeadLayout when needed.
        cartHeadLayout.updateSortLayoutHeight(0, 0);

        // Every time the head's scan field is toggled it takes focus; when it becomes visible the
        // batch button and hint are refreshed first, since settings may have changed while it was
        // hidden.
        cartHeadLayout.setOnScanChangListener(new CartHeadLayout.ScanEtListener() {
            @Override
            public void showScanEt(boolean isVisibility) {
                if (isVisibility) {
                    L.i("\u53ef\u89c1\u65f6\u5237\u65b0\u6279\u91cf\u64cd\u4f5c\u662f\u5426\u53ef\u89c1\u72b6\u6001");
                    refreshBatchButtonVisibility();
                    cartHeadLayout.setScanHint(BusinessDataUtil.getScanHint(getContext()));
                }
                if (scanEt != null) {
                    scanEt.requestFocus();
                }
            }
        });
    }

    /**
     * Filter ids are fixed per sort kind and are what getSelected() returns, so onCountChange and
     * onCustomPriceChange compare against 4, 5 and 6.
     */
    private void initSortLayoutItem() {
        final boolean isPdaMode = MMKVHelper.INSTANCE.isPdaMode();

        // Plugin status 208 controls only whether filter ids 7 and 8 exist, so ids can jump: with
        // it off, id 6 is followed by 9.
        boolean pluginShipPosition = DataManager.getInstance().getPluginStatus(208);

        List<SortLayout.SortLayoutFilter> sortLayoutFilterList = new ArrayList<>();

        // Outside PDA mode there are 8 sort entries, or 10 with plugin 208; PDA mode offers only
        // the four time and name orders, 0 to 3.
        if (!isPdaMode) {
            sortLayoutFilterList.add(new SortLayout.SortLayoutFilter(0, getString(R.string.order_LastAtTopOrder)));
            sortLayoutFilterList.add(new SortLayout.SortLayoutFilter(1, getString(R.string.order_LastAtBottomOrder)));
            sortLayoutFilterList.add(new SortLayout.SortLayoutFilter(2, getString(R.string.order_AZOrder)));
            sortLayoutFilterList.add(new SortLayout.SortLayoutFilter(3, getString(R.string.order_ZAOrder)));
            sortLayoutFilterList.add(new SortLayout.SortLayoutFilter(4, getString(R.string.order_buyNumOrder)));
            sortLayoutFilterList.add(new SortLayout.SortLayoutFilter(5, getString(R.string.by_price_descend)));
            sortLayoutFilterList.add(new SortLayout.SortLayoutFilter(6, getString(R.string.by_price_ascend)));
            if (pluginShipPosition) {
                sortLayoutFilterList.add(new SortLayout.SortLayoutFilter(7, getString(R.string.ship_position_sort_ascending)));
                sortLayoutFilterList.add(new SortLayout.SortLayoutFilter(8, getString(R.string.ship_position_sort_descending)));
            }
            sortLayoutFilterList.add(new SortLayout.SortLayoutFilter(9, getString(R.string.Product_catogatry)));
        } else {
            sortLayoutFilterList.add(new SortLayout.SortLayoutFilter(0, getString(R.string.order_LastAtTopOrder)));
            sortLayoutFilterList.add(new SortLayout.SortLayoutFilter(1, getString(R.string.order_LastAtBottomOrder)));
            sortLayoutFilterList.add(new SortLayout.SortLayoutFilter(2, getString(R.string.order_AZOrder)));
            sortLayoutFilterList.add(new SortLayout.SortLayoutFilter(3, getString(R.string.order_ZAOrder)));
        }
        // The list is set before the saved sort type so that the stored id can be matched to an
        // entry.
        sortLayout.setFilterList(sortLayoutFilterList);
        sortLayout.setSortType(LocalSettingHelper.INSTANCE.getLocalKeySetting("CART_SORT_TYPE"));
    }


    // 初始化音效
    private void initSound() {
        // Guarded so repeated calls keep one pool; it allows at most 2 streams to play at once.
        if (soundPool == null) {
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
            // Load order defines the play IDs used below: scan_success is played as 1, scan_failed
            // as 2, stock_deficiency as 3.
            soundPool.load(getContext(), R.raw.scan_success, 1000);
            soundPool.load(getContext(), R.raw.scan_failed, 1000);
            soundPool.load(getContext(), R.raw.stock_deficiency, 1000);
        }
    }

    /**
     * Receives the product, SKU and barcode lists for one scanned code; for each SKU it finds or
     * creates its order item, prepares inventory fields, adds it to the cart and plays a sound
     * matching the stock.
     */
    private void loadProductLocal(Tuple3<List<Product>, List<Sku>, List<Barcode>> item, String result) {
        List<Product> products = item._1;
        List<Sku> skus = item._2;
        // With several products on one code and item-ref barcodes enabled, the user picks one; the
        // pick re-enters this method with just that product, its own SKUs and the same barcode
        // list.
        if (products.size() > 1 && DataManager.getInstance().isItemRefBarcodeEnable()) {
            ProductFilterBottomSheetFragment productFilterBottomSheetFragment = new ProductFilterBottomSheetFragment()
                    .getInstance(products, result);
            productFilterBottomSheetFragment.setOnProductListener(new OnProductListener() {
                @Override
                public boolean onProductClick(Product product, boolean isSelect, String currentQuery) {
                    productFilterBottomSheetFragment.dismiss();
                    // Returning false after dismissing the sheet tells the listener the click
                    // needs no further selection handling.
                    List<Sku> singleSkuList = SessionHelper.INSTANCE.getSkuListByProductId(product.getId());
                    loadProductLocal(Tuple3.create(Collections.singletonList(product), singleSkuList, item._3),
                            result);
                    return false;
                }

                @Override
                public boolean contains(Product product, long skuID) {
                    return false;
                }
            });
            productFilterBottomSheetFragment.show(getChildFragmentManager(), "productFilterBottomSheetFragment");
            return;
        }
        // Only the first product is used from here on, since more than one reaches this point only
        // when item-ref barcodes are disabled.
        Product product = products.get(0);
        boolean allProductExist = false;
        boolean anyAdded = false;
        // A disabled product is rejected before any SKU is looked at.
        if (product != null && product.isDisable()) {
            T.showShort(getString(R.string.product_wasDisabled));
            soundFailed();
        } else if (product != null && skus != null && !skus.isEmpty()) {
            // Only the first barcode decides the item-ref behaviour for all SKUs of this scan.
            Barcode barcode = item._3.get(0);
            // An item-ref code that maps to several SKUs is not added at all; the detail page is
            // opened so the user can choose.
            if (skus.size() > 1 && barcode.isItemRefType()) {
                //如果为条码自定义一码多物且一个条码对应多个货号的商品则直接展示商品详情
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showDetailFragment(product.getId());
                }
                return;
            }
            // Inventory orders need stock fields set on each order item before it is added.
            boolean isStock = Shopcart.getInstance().current().isInventoryOrder();
            boolean isFirstIn = true;
            // A repeat scan of the same product as the last one is not a first entry: it updates
            // the cart through the noticing insert and skips the detail reload at the end.
            if (lastProductId != null && product.getId().compareTo(lastProductId) == 0) {
                isFirstIn = false;
            }

            for (int i = 0; i < skus.size(); i++) {
                Sku sku = skus.get(i);
                ColorGroupItem colorGroupItem = SessionHelper.INSTANCE.getColorGroupItems(product, sku);
                // A missing colour group ends the whole method, skipping later SKUs, the summary
                // message and the lastProductId update.
                if (colorGroupItem == null) return;
                OrderItem orderItem = SessionHelper.INSTANCE.getOrderItem(sku, colorGroupItem.getId());
                // SKUs without an order item are skipped and do not count as added or existing.
                if (orderItem == null) {
                    continue;
                }
                // Pack size prefers the order item's own value and falls back to the product's,
                // for example null on the item and 12 on the product gives 12.
                Integer packageNumber;
                if (orderItem.getNum_per_pack() == null) {
                    packageNumber = product.getNum_per_pack();
                } else {
                    packageNumber = orderItem.getNum_per_pack();
                }

                if (isStock) {
                    // On first use the stock is read from the cart and stored with a counted
                    // number of 0 and the stock confirmed; later scans of an unconfirmed item only
                    // reset the count to 0 and confirm it.
                    if (orderItem.isFirstTime()) {
                        BigDecimal stock = Shopcart.getInstance().getStock(sku, packageNumber);
                        orderItem.setStockNumber(0D);
                        orderItem.setStock(BigDecimalUtils.bigDecimalToDouble(stock));
                        orderItem.setConfirmStock(true);
                        orderItem.setFirstTime(false);
                    } else if (!orderItem.getConfirmStock()) {
                        orderItem.setStockNumber(0D);
                        orderItem.setConfirmStock(true);
                    }
                }

                // The scanned code is passed on only for item-ref barcodes; other barcodes pass an
                // empty string.
                int addResult = OrderUtils.OrderItemAdd(getContext(), orderItem, LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE), false, false, false, barcode.isItemRefType() ? result : "");

                // A result of 4 is treated as already in the cart; any other result counts as an
                // addition and inserts the item.
                if (4 == addResult) {
                    allProductExist = true;
                } else {
                    anyAdded = true;
                    // On a first scan the item is stored without notice and MainActivity is told
                    // which product was scanned; on a repeat scan insertOrReplace is given the
                    // product id.
                    if (isFirstIn) {
                        Shopcart.getInstance().insertOrReplaceWithoutNotice(orderItem);
                        if (mainActivity != null) {
                            mainActivity.notifyScanProduct(product.getId());
                        }
                    } else {
                        Shopcart.getInstance().insertOrReplace(orderItem, product.getId());
                    }

                    playSoundByStock(sku, orderItem, packageNumber);

                    // Item-ref barcodes also open the product detail page after each added SKU.
                    if (barcode.isItemRefType()) {
                        if (mainActivity != null) {
                            mainActivity.showDetailFragment(product.getId());
                        }
                    }
                }
            }
            // The already-in-cart message plays only if no SKU was added; for example with two
            // SKUs, one returning 4 and one added, no message is shown. On a first scan the latest
            // product detail is then loaded and stored.
            if (allProductExist && !anyAdded) {
                T.showShort(getString(R.string.is_exits));
                soundFailed();
            } else if (isFirstIn) {
                // 扫码时查询一份最新的详情入库
                scanPresenter.loadProductDetailAndUpdate(product.getId(), false, skus.size());
            }

            // Remembered whenever a SKU list was handled, including when every SKU already
            // existed.
            lastProductId = product.getId();
        } else {
            T.showShort(getString(R.string.public_invalid_good));
            soundFailed();
        }
    }

    /**
     * Inventory orders measure stock with getStockString; other orders use the linked stock string
     * for the item; a value that fails checkStock or equals "0" counts as short.
     */
    private void playSoundByStock(Sku sku, OrderItem orderItem, int packageNumber) {
        String stock;
        if (Shopcart.getInstance().current().isInventoryOrder()) {
            stock = Shopcart.getInstance().getStockString(sku, packageNumber);
        } else {
            stock = Shopcart.getInstance().getLinkStockString(orderItem, true, null, sku, packageNumber);
        }
        if (!OrderUtils.checkStock(stock) || "0".equals(stock)) {
            soundSuccessByStock(true);
        } else {
            soundSuccessByStock(false);
        }
    }

    /**
     * The shortage sound is used only when the user may view stock; without that permission every
     * added item plays the success sound.
     */
    private void soundSuccessByStock(boolean isError) {
        if (ConfigCenterManager.INSTANCE.getPermission().isViewStockEnable()) {
            if (isError) {
                soundStockDeficiency();
            } else {
                soundSuccess();
            }
        } else {
            soundSuccess();
        }
    }

    /**
     * IDs 1 to 3 match the load order in initSound; each plays once at full volume and normal
     * rate.
     */
    private void soundSuccess() {
        soundPool.play(1, 1, 1, 10000, 0, 1);
    }

    private void soundFailed() {
        soundPool.play(2, 1, 1, 10000, 0, 1);
    }

    private void soundStockDeficiency() {
        soundPool.play(3, 1, 1, 10000, 0, 1);
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * 刷新批量操作的显示状态
     */
    private void refreshBatchButtonVisibility() {
        // Shown only when the current cart supports batch operations, otherwise removed from the
        // layout.
        batchButton.setVisibility(Shopcart.getInstance().isSupportBatchOperation() ? View.VISIBLE : View.GONE);
    }

    public void syncLocalSetting() {
        if (sortLayout != null) {
            sortLayout.setSortType(LocalSettingHelper.INSTANCE.getLocalKeySetting("CART_SORT_TYPE"));
        }
    }

    /**
     * 客户是否有未完成的预订单
     *
     * @param customerId 客户Id
     */
    private void checkCustomerHasPendingOrder(long customerId) {
        // Only for orders whose type is 1: if any pending order belongs to the customer, one
        // dialog is shown and the loop stops at the first match.
        if (1 == Shopcart.getInstance().current().getType()) {
            for (Order pendingOrder : SessionHelper.INSTANCE.pendingOrders()) {
                if (pendingOrder.getCustomer_id() == customerId) {
                    new AlertDialog.Builder(mContext)
                            .setMessage(R.string.customer_has_pending_order)
                            .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .show();
                    break;
                }
            }
        }
    }

    /**
     * Returns true, after a dialog, when an inventory order would gain a product not yet in the
     * list while the cart's SKU count is already more than 3000; products already listed are never
     * blocked.
     */
    public boolean isBeyondCartSku(Long productId) {
        if (Shopcart.getInstance().current().isInventoryOrder() && operating.getProducts() != null
                && !operating.getProducts().contains(productId)) {
            if (BigDecimalUtils.moreThan(Shopcart.getInstance().getSkuNumber(), BigDecimalUtils.intToBigDecimal(3000))) {
                new android.app.AlertDialog.Builder(getContext())
                        .setMessage(R.string.public_inventory_most)
                        .setPositiveButton(R.string.Public_okay, null).show();

                return true;
            }
        }
        return false;
    }

    /**
     * Product volume is added only for products not yet in the operating list, so re-adding an
     * existing product does not count it twice.
     */
    public void checkProductVolume(Long productId) {
        if (operating.getProducts() != null) {
            if (!operating.getProducts().contains(productId)) {
                SessionHelper.INSTANCE.addProductVolume(productId);
            }
        }
    }

    /**
     * 重新加载购物车中所有数据
     */
    public void reLoadAllProduct() {
        Logger.i("购物车页:[重新加载购物车数据]");
        reload();
    }

    /**
     * 外部需要刷新购物车调用
     */
    public void reloadListener(CartReloadCallBack callBack) {
        // Any earlier reload is disposed even when the fragment is detached, so a stale reload
        // cannot finish later.
        if (reload != null) {
            reload.dispose();
        }
        if (mContext == null) {
            return;
        }
        initOperating();
        // The callback updates the empty view, reports to the caller, then refreshes the footer
        // count and totals.
        reload = operating.reload(new CartDataViewCallBack() {
            @Override
            public void backSuccess() {
                operating.notifyShopCartEmptyView();
                if (callBack != null) {
                    callBack.success();
                }
                if (null != bottomBar) {
                    bottomBar.resetNumber();
                    bottomBar.resetPriceTotal();
                }
            }
        });
        getSubscriptions().add(reload);
    }


    @Override
    public void onProductDetailLoad(Product product, ProductDetail productDetail, boolean operation, int position) {
        // When promotions can be shown, the detail has a positive promotion price and the product
        // is not yet in the cart, its order items are initialised before the row is refreshed.
        if (product != null && productDetail != null) {
            if (Shopcart.getInstance().canShowPromotion()
                    && checkPromotion(productDetail)
                    && Shopcart.getInstance().productEmptyForCart(productDetail.getId())) {
                SessionHelper.INSTANCE.initProductOrderItems(productDetail.getId());
            }
            notifyDataAndAdapter(product.getId());
        }
    }

    /**
     * True only for a non-null promotion price above zero; for example 0 or null gives false.
     */
    private boolean checkPromotion(ProductDetail productDetail) {
        return productDetail.getPromotionPrice() != null &&
                BigDecimalUtils.moreThanZero(productDetail.getPromotionPrice());
    }


    @Override
    public void checkSaleActivitySuccess(SaleActivity saleActivity) {
        OrderSetHelper.INSTANCE.setSaleActivity(saleActivity);
        onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are dispatched by request code; a cancelled result matters only for
        // request code 20.
        if (resultCode == Activity.RESULT_OK) {
            L.i("onActivityResult CartFragment" + requestCode);
            switch (requestCode) {
                // Request 19 picks a customer and carries whether the search type should also show
                // the address.
                case 19:
                    if (data != null) {
                        Customer customer = data.getParcelableExtra("CUSTOMER");

                        boolean useCustomerSearchType = data.getBooleanExtra("CUSTOMER_SEARCH_TYPE", false);
                        Shopcart.getInstance().current().setShowAddress(useCustomerSearchType);
                        selectCustomer(customer);
                    }
                    break;
                // Request 20 comes from the customer or supplier search opened by onRoam and
                // applies the result through customerMust.
                case 20:
                    if (data != null) {
                        customerMust((Customer)data.getParcelableExtra("CUSTOMER"));
                    }
                    break;
                // 771 returns a remark text, 1281 a transport change that also changes the total,
                // 1288 a tag template change and 1283 a new order tag list.
                case 771:
                    String remark = data.getStringExtra("TEXT_CONTENT");
                    bottomBar.setRemark(remark);
                    break;
                case 1281:
                    bottomBar.resetTransport();
                    bottomBar.resetPriceTotal();
                    break;
                case 1288:
                    bottomBar.refreshTagTemplate();
                    break;
                case 1283:
                    List list = (List) data.getSerializableExtra("order_tag");
                    OrderSetHelper.INSTANCE.updateOrderTag(list);
                    bottomBar.resetOrderTag();
                    break;
                // 1284 re-checks the order data and refreshes the transfer price shown in the
                // footer.
                case 1284:
                    placeOrderControlPresenter.checkOrderData(true, true);
                    bottomBar.resetTransferPrice();
                    break;
                default:
                    break;
            }
        }else if(resultCode == Activity.RESULT_CANCELED){
            // Cancelling the request-20 search while roaming exits roam unless the cart's customer
            // is a supplier.
            if (requestCode == 20
                    && MMKVHelper.INSTANCE.getRoamStatus() && !Shopcart.getInstance().customer().isSupplier()) {
                Shopcart.getInstance().exitRoam(true);
            }
        }

    }

    /**
     * 选中用户
     *
     * @param customer Customer
     */
    public void selectCustomer(Customer customer) {
        // Choosing the same customer id again only refreshes its data; a different customer clears
        // the seller, checks for pending orders, switches the customer and drops any applied
        // promotion coupons.
        if (Shopcart.getInstance().customer().getId().equals(customer.getId())) {
            Shopcart.getInstance().resetCustomer(customer);
        } else {
            Shopcart.getInstance().setSeller(null);
            checkCustomerHasPendingOrder(customer.getId());
            Shopcart.getInstance().setCustomer(customer, true);
            Shopcart.getInstance().clearPromotionCoupon();
        }
    }

    public void pageScroll() {
        resetDoneButtonStatus();
        refreshCartAdapter();
        resetPriceTotal();
        initBarcodeFixedDisplay();
        if (bottomBar != null) {
            bottomBar.checkPromotionActivity(false);
        }
    }

    /**
     * 设置固定条形码输入框
     */
    public void initBarcodeFixedDisplay() {
        // The head scan field is handled by the operating object first; the fixed field below is
        // set up only if it was bound.
        if (operating != null) {
            operating.showScanEt();
        }
        // The fixed field is shown only when barcodes are enabled and the hide-display mode is
        // off; otherwise it is removed, and scanEt in the cart head takes its place.
        if (null == scanEditText) {
            return;
        }
        // 根据isBarcodeEnable属性是否隐藏和显示 条形码数据
        if (DataManager.getInstance().getIsBarcodeEnable() && !EnableCenter.INSTANCE.isBarCodeHideDisplay()) {
            scanEditText.setVisibility(View.VISIBLE);
            scanEditText.setHint(BusinessDataUtil.getScanHint(getContext()));
            scanEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    String result = scanEditText.getText().toString().trim();
                    onResult(result);
                    return true;
                }
            });
        } else {
            scanEditText.setVisibility(View.GONE);
        }
    }


    @Override
    public void syncCustomerFinish() {
        onLoad();
    }

    /**
     * 重置预订单Id
     */
    public void resetAdvanceId() {
        bottomBar.resetAdvanceOrderId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cart;
    }

    public void updatePlugin() {
        if (null != operating) {
            operating.updatePlugin();
        }
    }

    /**
     * The list's bottom margin is the requested margin plus 20 px plus 48 dp converted to pixels,
     * for example margin 100 at density 2.0 gives 100 + 20 + 96 = 216.
     */
    public void changeListBottomMargin(int margin) {
        if (mContext == null) {
            return;
        }

        initOperating();
        View layout = operating.getLayout();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // Returns without changing the layout when the margin equals the current bottomMargin or
        // the fragment has no context.
        if (margin == layoutParams.bottomMargin || getContext() == null) {
            return;
        }
        layoutParams.bottomMargin = (int) ((margin + 20) + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, getResources().getDisplayMetrics()));
        layout.setLayoutParams(layoutParams);
    }


    /**
     * A newly created client hides the address; otherwise, when sale prices may not be viewed or
     * the app is roaming, the pending type is forced to purchase. The pending type is then applied
     * either way.
     */
    public void changeWithCreateClient(boolean isCreateClient) {
        if (isCreateClient) {
            Shopcart.getInstance().current().setShowAddress(false);
        } else if (!DataManager.getInstance().getConfig().getViewSalePriceEnable() || MMKVHelper.INSTANCE.getRoamStatus()) {
            shopCartHeaderView.setWillChangeType(Order.TYPE_PURCHASE);
        }
        Shopcart.getInstance().setType(shopCartHeaderView.getWillChangeType(), true);
    }

    @Override
    public void onAdvanceOrderResult(List<AdvanceOrder> advanceOrderList) {
        // Suppliers get the booking-order title, other customers the pre-sale list title.
        boolean isSupplier = Shopcart.getInstance().customer().isSupplier();
        List<AdvanceOrder> list = advanceOrderList;
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(isSupplier ? R.string.order_bookingOrderList : R.string.order_preSellOrderList)
                .setAdapter(
                        new AdvanceOrderAdapter(isSupplier, advanceOrderList),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Picking a row links the cart to that advance order's id and
                                // number and refreshes the footer views that depend on it.
                                String advanceId = list.get(which).getId();
                                String advanceNumber = list.get(which).getNumber();
                                Shopcart.getInstance().obtainAdvanceOrder(advanceId, advanceNumber);
                                bottomBar.resetAdvanceOrderId();
                                bottomBar.resetViewsByPlugin();
                            }
                        }
                )
                .setNegativeButton(R.string.order_cancelRelevance, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling the link stores empty id and number and zeroes the stored
                        // order's free amount, so nothing from the advance order remains.
                        Shopcart.getInstance().obtainAdvanceOrder("", "");
                        OrderDetail orderDetail = MMKVHelper.INSTANCE.getOrderDetail();
                        orderDetail.setFree(BigDecimal.ZERO);
                        MMKVHelper.INSTANCE.setOrderDetail(orderDetail);
                        bottomBar.initFree();
                        bottomBar.resetAdvanceOrderId();
                        bottomBar.resetViewsByPlugin();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.public_cancel, null)
                .create();
        // An empty list replaces the title with a plain "none" message; the buttons stay usable.
        if (advanceOrderList.isEmpty()) {
            dialog.setTitle("");
            dialog.setMessage(getString(R.string.public_none) + " " + getString(R.string.order_bookingOrder));
        }
        dialog.show();
    }


    /**
     * The tax check uses the invoice country together with the tax number, falling back to the VAT
     * number when the tax number is empty.
     */
    public void getCustomerTaxInfo() {
        final Customer customer = Shopcart.getInstance().customer();
        String companyCode = customer.getInvoice_country();
        String taxNumber = customer.getTax_number();
        if(TextUtils.isEmpty(taxNumber)){
            taxNumber = customer.getVat_number();
        }
        mPresenter.checkCompanyMicro(companyCode, taxNumber);
    }


    @Override
    public void showCustomerTaxInfoDialog() {
        new MicroDialog(mContext, R.style.CustomDialog).show();
    }

    /**
     * 模拟用户客户按钮点击
     */
    public void simulateCustomerClick() {
        shopCartHeaderView.getCustomerTextView().performClick();
    }

    /**
     * 模拟下单按钮点击
     */
    public void simulatePlaceOrderClick() {
        // The click is simulated only while the button is enabled, so the same rules as a real tap
        // apply.
        if (shopCartHeaderView.getPlaceOrderButton().isEnabled()) {
            shopCartHeaderView.getPlaceOrderButton().performClick();
        }
    }
}
