/*
 * Drives one list page of a partial shipment or receipt: it turns an order's sku lines into
 * grouped list rows, and raises a sku's shipped quantity each time a matching code is scanned,
 * typed, read by RFID or returned by the full-screen scanner. onSyncSuccess must run first,
 * because it stores the order, picks the sort mode, builds the header and adapter, and calls
 * refresh, which rebuilds rows in initData, sorts them and redraws. items holds the rows on screen
 * and originItems the full set from the last rebuild, so keyword search can filter items and later
 * restore it. Scans go through handleScanResult, which finds the row in items, checks the
 * over-shipment limit, updates the quantity, and passes unmatched codes to a listener when focus
 * retry is on.
 */
package net.selderix.mcxd.ui.module.product.shipment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.adapter.MPScan;
import com.alipay.android.phone.scancode.export.adapter.MPScanCallbackAdapter;
import com.alipay.android.phone.scancode.export.adapter.MPScanResult;
import com.alipay.android.phone.scancode.export.adapter.MPScanStarter;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;
import com.solriro.zennelia.common.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.EnableCenter;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.PartialShipmentItem;
import net.selderix.mcxd.bean.SkuInfo;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.dao.Attributes;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.ui.module.base.BaseFragment;
import net.selderix.mcxd.ui.widget.hiddenListView.HeadScanEditView;
import net.selderix.mcxd.ui.widget.hiddenListView.HeadScanListener;
import net.selderix.mcxd.ui.widget.hiddenListView.ListViewHiddenHead;

/**
 * Subclasses choose the direction with isShip, fill the subtitle and decide which sku quantities
 * are listed; the static accessors further down give other classes in the package the private
 * state of a given instance.
 */
public abstract class BasePartialFragment extends BaseFragment {

    @BindView(R.id.label_1)
    TextView label1;
    @BindView(R.id.label_2)
    TextView label2;
    @BindView(R.id.lv)
    ListViewHiddenHead listView;
    /**
     * Host activity, set from outside; most calls on it are null-guarded, but
     * updateShippedQuantity and handleFirstHandCode use it directly, so it must be set before
     * scans arrive.
     */
    PartialShipmentActivity partialShipmentActivity;
    private PartialShipmentAdapter adapter;
    private OrderDetail detail;
    private HeadScanEditView headScanEditView;
    /**
     * Rows the adapter draws; search filtering replaces its contents, and scan lookups search only
     * these rows, so a filtered-out sku counts as not found.
     */
    private List<PartialShipmentItem> items = new ArrayList<>();
    /**
     * Snapshot of every row from the last initData, used to restore items after a search is
     * cleared and to count sku occurrences for multi-code scans.
     */
    private List<PartialShipmentItem> originItems = new ArrayList<>();
    /**
     * True when the page edits an existing record; it changes how initData splits already shipped
     * quantity from this record's own quantity.
     */
    private boolean mEdit = false;

    /**
     * Sort mode for productDataSort: 1 sorts rows by position name ascending, 2 descending, any
     * other value by the product's index in the order.
     */
    private int printSort = 0;

    /**
     * When false, every row gets an empty position name, so sort modes 1 and 2 compare equal
     * strings and the stable sort keeps the build order.
     */
    private boolean hasPositionSetting;

    private OnBasePartialFragmentListener onBasePartialFragmentListener;

    /**
     * Set from the order type in onSyncSuccess; true only for type 1.
     */
    protected boolean isSaleOrder = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_partial_shipment;
    }

    public String getTitle() {
        return "";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing argument bundle leaves mEdit false, so the page behaves as a new record.
        if (getArguments() != null) {
            mEdit = getArguments().getBoolean("ORDER_DETAIL");
        }
        initSubTitle();
    }

    public abstract void initSubTitle();

    public abstract boolean isShip();

    /**
     * initData 中判断该数量的 sku 是否加入列表
     */
    public abstract boolean issShouldAdd(BigDecimal sourceQuantity);


    /**
     * Keeps the header switch in step with the requested state, then redraws; the header listener
     * does not call this itself but forwards the change to the host activity.
     */
    public void onlyShowRemainPendingChange(boolean checked) {
        if (headScanEditView != null) {
            headScanEditView.getOnlyShowRemainSwitch().setChecked(checked);
        }
        initSubTitle();
        adapter.notifyDataSetChanged();
    }

    public void setPartialShipmentActivity(PartialShipmentActivity activity) {
        partialShipmentActivity = activity;
    }

    public void setOnBasePartialFragmentListener(OnBasePartialFragmentListener onBasePartialFragmentListener) {
        this.onBasePartialFragmentListener = onBasePartialFragmentListener;
    }

    /**
     * Entry point once order data is loaded; everything below needs detail, and the list is only
     * built when the order has at least one sku, otherwise adapter and header stay unset.
     */
    public void onSyncSuccess(OrderDetail orderDetail) {
        this.detail = orderDetail;
        int type = detail.getType();

        // Position-based sorting needs both the plugin flag and an order type from 1 to 5; with
        // it, the default sort becomes ascending by position name.
        hasPositionSetting = DataManager.getInstance().getPluginStatus(208)
                && (type == 1 ||
                type == 2 ||
                type == 3 ||
                type == 4 ||
                type == 5);
        isSaleOrder = 1 == type;
        if (hasPositionSetting) {
            printSort = 1;
        }
        // In edit mode the sort order saved on the record wins over the default chosen just above.
        if (mEdit) {
            printSort = detail.getShipping_position_order();
        }

        if (detail.getSkuInfo() == null || detail.getSkuInfo().isEmpty()) {
            return;
        }

        initViews();
        // shouldAdd is false here, so on a new record every sku starts with zero quantity for this
        // shipment.
        refresh(detail.getSkuInfo(), false);
    }

    /**
     * Creates the adapter over the shared items list, so later changes to items only need a
     * notify, and installs the scan header as a hidden list header that reports every user action
     * through the listener below.
     */
    private void initViews() {
        adapter = new PartialShipmentAdapter(items, partialShipmentActivity, isShip());
        listView.setShadowVisible(false);
        listView.setAdapter(adapter);
        adapter.setListView(listView);
        headScanEditView = new HeadScanEditView(mContext);
        // The header starts with zero height and is revealed by the list's hidden-header
        // behaviour.
        headScanEditView.updateLayoutHeight(0, 0);
        listView.setShadowVisible(false);
        listView.addHeaderView(headScanEditView);
        listView.setHiddenView(headScanEditView);
        headScanEditView.setListener(new HeadScanListener() {
            @Override
            public void scanFail() {
                if (partialShipmentActivity != null) {
                    partialShipmentActivity.addFullScreenTransparent();
                }
            }

            @Override
            public void onRfidClick() {
                // RFID is refused while any sku still has quantity left to ship and a pack size
                // other than one.
                if (!checkCanUseRfid()) {
                    new AlertDialog.Builder(mContext).setTitle(R.string.public_tip).setMessage(R.string.current_task_contains_products)
                            .setPositiveButton(R.string.public_Iknow, null).show();
                    return;
                }
                RfidPartShippingBottomSheetFragment fragment = new RfidPartShippingBottomSheetFragment();
                fragment = fragment.getInstance(detail.getSkuInfo());
                fragment.setOnGroupChangeListener(new OnGroupChangeListener() {
                    @Override
                    public void onGroupApply(@NonNull List<RfidPartShippingItem> rfidComparatorItemList) {
                        List<SkuInfo> skuInfoList = new ArrayList<>();
                        for (SkuInfo originalSkuInfo : detail.getSkuInfo()) {
                            for (RfidPartShippingItem rfidPartShippingItem : rfidComparatorItemList) {
                                if (originalSkuInfo.getSkuId() == rfidPartShippingItem.getSku().getId()) {
                                    BigDecimal remainPendingShipmentQuantity = BigDecimalUtils.safeSubtract(originalSkuInfo.getQuantity().abs(), originalSkuInfo.getShipping_quantity());
                                    // Example: quantity 5 and shipping quantity 2 leave 3; an RFID
                                    // count of 4 is more than 3, so the sku is set to 3 and
                                    // deductRemainingShippedQuantity is called on the RFID item
                                    // with 3.
                                    if (BigDecimalUtils.moreThan(rfidPartShippingItem.getShippingQuantity(), remainPendingShipmentQuantity)) {
                                        rfidPartShippingItem.deductRemainingShippedQuantity(remainPendingShipmentQuantity);
                                        originalSkuInfo.setShipped_quantity(remainPendingShipmentQuantity);
                                        originalSkuInfo.setShipping_quantity(remainPendingShipmentQuantity);
                                    } else {
                                        originalSkuInfo.setShipped_quantity(rfidPartShippingItem.getRemainingShippedQuantity());
                                        originalSkuInfo.setShipping_quantity(rfidPartShippingItem.getRemainingShippedQuantity());
                                    }
                                    originalSkuInfo.setShipped_quantity_old(originalSkuInfo.getShippedQuantity());
                                }
                            }
                            // Every original sku goes into the new list, matched or not, so the
                            // rebuild keeps unmatched lines with their current values.
                            skuInfoList.add(originalSkuInfo);
                        }
                        // shouldAdd is true, so initData copies each sku's shipping quantity into
                        // its shipped quantity instead of zeroing it, keeping the RFID values just
                        // set.
                        refresh(skuInfoList, true);
                    }
                });
                fragment.show(getFragmentManager(), "");
            }

            @Override
            public void onFullScreenScanClick() {
                goScanFullScreen();
            }

            @Override
            public void scan(long scn, List<Long> expandIds) {
                if (partialShipmentActivity != null) {
                    handleScanResult(expandIds, partialShipmentActivity.isScanFailNeedRetry());
                }
            }

            @Override
            public void onSearchResult(@NonNull String scannedKeywords) {
                L.i("onSearchResult: " + scannedKeywords);
                // Filters from originItems rather than items, so each new keyword is applied to
                // the full set and an empty keyword brings every row back.
                items.clear();
                if (TextUtils.isEmpty(scannedKeywords)) {
                    items.addAll(originItems);
                } else {
                    for (PartialShipmentItem partialShipmentItem : originItems) {
                        if (partialShipmentItem.getGoodsName() != null && partialShipmentItem.getGoodsName().contains(scannedKeywords)) {
                            items.add(partialShipmentItem);
                        }
                    }
                }
                // Filtering keeps originItems' order, so the rows are sorted again to honour the
                // current printSort.
                productDataSort();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onlyShowRemainPendingChange(boolean checked) {
                if (partialShipmentActivity != null) {
                    partialShipmentActivity.onlyShowRemainPendingChange(checked);
                }
            }
        });
    }

    /**
     * @return added success
     */
    private ScanResult processSingleSku(Long expandId, boolean single, boolean focus) {
        // Looks the id up in the shown rows, and only when the limit check passes adds one unit to
        // that sku; focus mode hides the over-shipment warning, and the not-found sound plays only
        // for a single code scanned without focus.
        Tuple2<Integer, SkuInfo> itemPosition = getItemPosition(expandId);
        boolean isAdd = false;
        if (null != itemPosition._1 && itemPosition._1 != -1) {
            SkuInfo skuInfo = itemPosition._2;
            Product product = detail.getProductById(skuInfo.getGoodsId());
            String productInfo = buildProductInfo(product, skuInfo);
            boolean canAddShippedQuantity = canAddShippedQuantity(skuInfo, product);
            if (canAddShippedQuantity) {
                updateShippedQuantity(skuInfo, itemPosition._1, single);
                isAdd = true;
                handleSingleSkuSuccess(product, skuInfo, single);
            } else if (!focus) {
                handleOverShipment(productInfo, single);
            }
        } else {
            handleSkuNotFound(single, focus);
        }
        // The one result built here carries the same value in both fields, so callers can read
        // either.
        return new ScanResult(isAdd, isAdd);
    }

    private String buildProductInfo(Product product, SkuInfo skuInfo) {
        if (product != null) {
            return product.getItem_ref() + " " + skuInfo.getColor_name();
        }
        return "";
    }

    /**
     * A scan may add one unit, or the size ratio when the product uses one; it is allowed when the
     * earlier shipped quantity plus this record's quantity is at most the absolute ordered
     * quantity minus that unit.
     */
    private boolean canAddShippedQuantity(SkuInfo skuInfo, Product product) {
        BigDecimal _1 = BigDecimal.ONE;
        if (EnableCenter.isProductSizeRatioEnable(product)) {
            _1 = BigDecimal.valueOf(product.getSizeRatioByName(skuInfo.getSize_name()));
        }
        BigDecimal _2 = BigDecimalUtils.safeSubtract(skuInfo.getQuantity().abs(), _1);
        // Example: quantity 10, unit 1, earlier 3 and current 6 gives 9 against a limit of 9, so
        // one more is allowed and the total reaches 10; with current 7 the sum 10 is over 9 and
        // the scan is refused.
        return BigDecimalUtils.lessThanEquals(BigDecimalUtils.safeAdd(skuInfo.getShipped_quantity_old(), skuInfo.getShippedQuantity()), _2);
    }

    private void handleOverShipment(String productInfo, boolean single) {
        // The message names the product reference and colour, followed by a ship or receive
        // wording chosen by isShip.
        ToastUtils.showShort(mContext, productInfo + getString(isShip() ? R.string.can_not_over_ship : R.string.can_not_over_receive));
        headScanEditView.soundOverDeliver();
    }

    private void handleSingleSkuSuccess(Product product, SkuInfo skuInfo, boolean single) {
        // Multi-code scans skip the per-sku sound and full-screen feedback; handleScanResult gives
        // one combined result instead.
        if (single) {
            headScanEditView.addSuccess(isShip());
            if (partialShipmentActivity != null) {
                partialShipmentActivity.addFullScreenScanUI(product, skuInfo,isShip());
            }
        }
    }

    private void handleSkuNotFound(boolean single, boolean focus) {
        if (single && !focus) {
            if (partialShipmentActivity != null) {
                partialShipmentActivity.addFullScreenTransparent();
            }
            headScanEditView.soundFailed();
        }
    }

    /**
     * One id means a normal single code; more than one is treated as a first-hand code whose ids
     * are all added together, and the whole scan is refused when any id is ambiguous.
     */
    public boolean handleScanResult(List<Long> expandIds, boolean Focus) {
        boolean isSingle = expandIds.size() == 1;
        boolean isAddAtLeastOneSuccess = false;
        if (!isSingle && !handleFirstHandCode(expandIds)) {
            return false;
        }
        // isFocus is true only when none of the ids is in the shown rows and the caller allows
        // retry, in which case failures below stay silent.
        boolean isFocus = tryChangeFocus(expandIds, Focus);
        for (Long expandId : expandIds) {
            ScanResult scanResult = processSingleSku(expandId, isSingle, isFocus);
            scanResult.isAddSuccess();
            if (scanResult.isAddAtLeastOneSuccess()) {
                isAddAtLeastOneSuccess = true;
            }
        }
        if (!isSingle) {
            // Multi-code feedback is given once: success if any id was added, otherwise the
            // failure sound, except that a focused scan with nothing added stays silent.
            if (!isFocus || isAddAtLeastOneSuccess) {
                handleFirstHandCodeResult(isAddAtLeastOneSuccess);
            }
        }
        // Codes unknown here under focus are offered to the listener, so another handler can try
        // them.
        if (!isAddAtLeastOneSuccess && isFocus && onBasePartialFragmentListener != null) {
            onBasePartialFragmentListener.onTryHandleScanResult(expandIds);
        }
        return isAddAtLeastOneSuccess;
    }

    private void handleFirstHandCodeResult(boolean isAddAtLeastOneSuccess) {
        if (isAddAtLeastOneSuccess) {
            headScanEditView.addSuccess(isShip());
        } else {
            headScanEditView.soundFailed();
        }
    }

    /**
     * Closes the full-screen scanner first, then rejects the whole code if any id matches more
     * than one row or a row whose quantities mix signs.
     */
    private boolean handleFirstHandCode(List<Long> expandIds) {
        partialShipmentActivity.fullScreenScanActivityFinish();
        for (Long expandId : expandIds) {
            if (isSkuHasMultiMarkOrMultiDirection(expandId)) {
                headScanEditView.soundFailed();
                ToastUtils.showShort(mContext, getString(R.string.no_support_for_first_hand_code_scanning));
                return false;
            }
        }
        return true;
    }

    /**
     * Outcome of one sku scan; isAddAtLeastOneSuccess is what handleScanResult combines across the
     * ids of a multi-code scan.
     */
    public static class ScanResult {
        private final boolean isAddSuccess;
        private final boolean isAddAtLeastOneSuccess;

        public ScanResult(boolean isAddSuccess, boolean isAddAtLeastOneSuccess) {
            this.isAddSuccess = isAddSuccess;
            this.isAddAtLeastOneSuccess = isAddAtLeastOneSuccess;
        }

        public boolean isAddAtLeastOneSuccess() {
            return isAddAtLeastOneSuccess;
        }

        public boolean isAddSuccess() {
            return isAddSuccess;
        }

    }

    /**
     * Ambiguous when the id appears in more than one row of originItems, or in a grouped row whose
     * non-zero quantities include both positive and negative values.
     */
    private boolean isSkuHasMultiMarkOrMultiDirection(long expandId) {
        if (originItems == null || originItems.isEmpty()) {
            return false;
        }
        int count = 0;

        for (int i = 0; i < originItems.size(); i++) {
            List<SkuInfo> skus = originItems.get(i).getSkuInfoList();
            // Rows without a sku list are single-sku rows; they only add to the count.
            if (skus == null || skus.isEmpty()) {
                SkuInfo sku = originItems.get(i).getSku();
                if (sku != null && expandId == sku.getSkuId()) {
                    count++;
                    if (count > 1) {
                        return true;
                    }
                }
                continue;
            }
            boolean matched = false;
            boolean hasMixedSign = false;
            int firstSign = 0;
            // Example: a row with sku quantities 3 and -2 that contains the id sets both matched
            // and hasMixedSign, so the id is reported as ambiguous.
            for (SkuInfo sku : skus) {
                if (expandId == sku.getSkuId()) {
                    count++;
                    matched = true;
                    if (count > 1) {
                        return true;
                    }
                }
                BigDecimal qty = sku.getQuantity();
                // Null and zero quantities are skipped, so they never set firstSign or count as a
                // sign change.
                if (qty == null || BigDecimalUtils.equalZero(qty)) {
                    continue;
                }
                int sign = qty.signum();
                if (sign == 0) {
                    continue;
                }
                if (firstSign == 0) {
                    firstSign = sign;
                } else if (firstSign != sign) {
                    hasMixedSign = true;
                }
            }
            if (matched && hasMixedSign) {
                return true;
            }
        }
        return false;
    }

    private void goScanFullScreen() {
        ScanRequest scanRequest = new ScanRequest();
        scanRequest.setEnableAI(true);
        scanRequest.setViewText(getResources().getString(R.string.scan_view));
        scanRequest.setOpenTorchText(getResources().getString(R.string.scan_open_torch));
        scanRequest.setCloseTorchText(getResources().getString(R.string.scan_close_torch));
        scanRequest.setNotSupportAlbum(AppTypeUtils.isForeign());
        // Starts the library's full-screen scanner; the result text is fed to the header as if it
        // were typed, so it follows the same path as a header scan.
        MPScan.startMPaasScanFullScreenActivity(getActivity(), scanRequest, new MPScanCallbackAdapter() {
            @Override
            public boolean onScanFinish(Context activity, MPScanResult result, MPScanStarter starter) {
                if (result != null && activity instanceof Activity) {
                    if (partialShipmentActivity != null) {
                        // The host keeps the scanner activity and starter so handleFirstHandCode
                        // can later close the scanner.
                        partialShipmentActivity.setFullScreenScanActivity((Activity) activity);
                        partialShipmentActivity.setScanStarter(starter);
                    }
                    headScanEditView.onResult(result.getText());
                }
                return false;
            }
        });
    }

    private boolean checkCanUseRfid() {
        if (detail == null) return false;
        for (SkuInfo skuInfo : detail.getSkuInfo()) {
            // Remaining here is the absolute quantity minus the shipped quantity, so a fully
            // shipped sku never blocks RFID whatever its pack size.
            if (BigDecimalUtils.moreThanZero(BigDecimalUtils.safeSubtract(skuInfo.getQuantity().abs(), skuInfo.getShippedQuantity())) && !BigDecimalUtils.equals(skuInfo.getNum_per_pack(), BigDecimal.ONE)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds one unit, or the product's size ratio for this size, then redraws only that row;
     * position is the row index in items.
     */
    private void updateShippedQuantity(SkuInfo skuInfo, Integer position, boolean single) {
        Product product = detail.getProductById(skuInfo.getGoodsId());
        BigDecimal num = BigDecimal.ONE;
        if (EnableCenter.isProductSizeRatioEnable(product)) {
            num = BigDecimal.valueOf(product.getSizeRatioByName(skuInfo.getSize_name()));
        }
        skuInfo.setShipped_quantity(BigDecimalUtils.safeAdd(skuInfo.getShippedQuantity(), num));
        adapter.notifyItemChanged(position);
        // Lets the host activity re-evaluate its state after every quantity change.
        partialShipmentActivity.checkReset();
        if (single) {
            ToastUtils.showShort(mContext,
                    buildProductInfo(SessionHelper.INSTANCE.getProductBySku(skuInfo.getSkuId()), skuInfo) + "+" + num.toString());
        }
    }

    /**
     * Returns the first row in items holding the id, checking a row's grouped skus before its
     * single sku, or (-1, null) when no row matches.
     */
    private Tuple2<Integer, SkuInfo> getItemPosition(long expandId) {
        if (null != items && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                List<SkuInfo> skuInfoList = items.get(i).getSkuInfoList();
                if (null != skuInfoList && skuInfoList.size() > 0) {
                    for (SkuInfo skuInfo : skuInfoList) {
                        if (expandId == skuInfo.getSkuId()) {
                            return Tuple2.create(i, skuInfo);
                        }
                    }
                }

                if (items.get(i).getSku() != null && expandId == items.get(i).getSku().getSkuId()) {
                    return Tuple2.create(i, items.get(i).getSku());
                }
            }
        }
        return Tuple2.create(-1, null);
    }

    public static HeadScanEditView getHeadScanEditView(BasePartialFragment basePartialFragment) {
        return basePartialFragment.headScanEditView;
    }

    public static PartialShipmentAdapter getAdapter(BasePartialFragment basePartialFragment) {
        return basePartialFragment.adapter;
    }

    public static List getItems(BasePartialFragment basePartialFragment) {
        return basePartialFragment.items;
    }

    public static List getOriginItems(BasePartialFragment basePartialFragment) {
        return basePartialFragment.originItems;
    }

    public static int getPrintSort(BasePartialFragment basePartialFragment) {
        return basePartialFragment.printSort;
    }

    public static OrderDetail getDetail(BasePartialFragment basePartialFragment) {
        return basePartialFragment.detail;
    }

    /**
     * Raw list types let callers pass any list; refresh expects SkuInfo elements.
     */
    public static void refreshItems(BasePartialFragment basePartialFragment, List sourceItems, boolean shouldAdd) {
        basePartialFragment.refresh(sourceItems, shouldAdd);
    }

    public static void sortProductData(BasePartialFragment basePartialFragment) {
        basePartialFragment.productDataSort();
    }

    public static boolean canUseRfid(BasePartialFragment basePartialFragment) {
        return basePartialFragment.checkCanUseRfid();
    }

    public static void triggerFullScreenScan(BasePartialFragment basePartialFragment) {
        basePartialFragment.goScanFullScreen();
    }

    /**
     * The three steps must run in this order: rebuild rows, sort them, then tell the adapter.
     */
    private void refresh(List<SkuInfo> sourceItems, boolean shouldAdd) {
        initData(sourceItems, shouldAdd);
        productDataSort();
        adapter.notifyDataSetChanged();
    }

    private void productDataSort() {
        // This is the standard switch for the older merge sort in java.util.Arrays.
        System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
        // Collections.sort is stable, so rows with equal keys keep the order initData built, for
        // example a product's header row before its sku rows.
        Collections.sort(items, new Comparator<PartialShipmentItem>() {
            @Override
            public int compare(PartialShipmentItem lhs, PartialShipmentItem rhs) {
                switch (printSort) {
                    case 1:
                        return lhs.getPositionName().compareTo(rhs.getPositionName());
                    case 2:
                        return rhs.getPositionName().compareTo(lhs.getPositionName());
                }
                // In the default mode rows follow their product's index in goods_info.
                return lhs.getSort() - rhs.getSort();
            }
        });
    }

    /**
     * Rebuilds items from scratch: for each product in order it adds a header row, then rows for
     * that product's listed skus, and drops the header when none were listed.
     */
    private void initData(List<SkuInfo> sourceItems, boolean shouldAdd) {
        items.clear();
        // One group row is carried across iterations and only added to items when a sku of another
        // colour or mark arrives, or when a product's skus end.
        PartialShipmentItem item = new PartialShipmentItem(new ArrayList<>());
        for (int i = 0; i < detail.getGoods_info().size(); i++) {
            Product originalProduct = detail.getGoods_info().get(i);
            String positionName = hasPositionSetting ? originalProduct.getPositionName() : "";
            items.add(new PartialShipmentItem(originalProduct.getItem_ref(), positionName, i));

            // The header row just added sits at index localItemLastSize - 1, which is the index
            // removed when the product turns out to have no skus.
            int localItemLastSize = items.size();
            boolean isExist = false;

            for (SkuInfo serverSkuInfo : sourceItems) {
                if (serverSkuInfo == null) continue;

                // 属于当前商品且需要加入的 sku
                if (serverSkuInfo.getGoodsId() == originalProduct.getId()
                        && issShouldAdd(serverSkuInfo.getQuantity())) {
                    isExist = true;
                    if (!TextUtils.isEmpty(serverSkuInfo.getSku_mark())) {
                        Attributes attribute = SessionHelper.INSTANCE.getAttribute(serverSkuInfo.getSku_mark_code());
                        if (attribute != null) {
                            serverSkuInfo.setSku_mark(attribute.getName_abbr());
                            serverSkuInfo.setSku_full_mark(attribute.getName());
                        }
                    }
                    // In edit mode this record's own shipping quantity is taken out of the earlier
                    // total; for example shipped 8 with shipping 3 gives earlier 5 and current 3,
                    // which still add up to 8.
                    serverSkuInfo.setShipped_quantity_old(mEdit ? BigDecimalUtils.safeSubtract(serverSkuInfo.getShippedQuantity(), serverSkuInfo.getShipping_quantity()) : serverSkuInfo.getShippedQuantity());
                    // A new record that is not being refilled starts every sku at zero; otherwise
                    // the record's shipping quantity is shown as the current amount.
                    serverSkuInfo.setShipped_quantity((!shouldAdd && !mEdit) ? BigDecimal.ZERO : serverSkuInfo.getShipping_quantity());
                    // 无尺码的 sku 单独成项
                    if (TextUtils.isEmpty(serverSkuInfo.getSize_name())) {
                        PartialShipmentItem partialShipmentItem = new PartialShipmentItem();
                        partialShipmentItem.setSku(serverSkuInfo);
                        partialShipmentItem.setSort(i);
                        partialShipmentItem.setPositionName(positionName);
                        partialShipmentItem.setGoodsName(originalProduct.getItem_ref());
                        items.add(partialShipmentItem);
                        continue;
                    }
                    item.setGoodsName(originalProduct.getItem_ref());
                    // A group without a colour id is empty, so this sku starts it.
                    if (null == item.getColorId()) {
                        item.setSort(i);
                        item.setPositionName(positionName);
                        initLocalItem(item, serverSkuInfo);
                        continue;
                    }

                    // Only consecutive skus are merged: same colour and either equal non-empty
                    // marks or both marks empty; colours A, A, B, A give three groups, A+A, B and
                    // A.
                    if (item.getColorId() == serverSkuInfo.getColor_id() &&
                            ((!TextUtils.isEmpty(serverSkuInfo.getSku_mark()) &&
                                    TextUtils.equals(item.getMark(), serverSkuInfo.getSku_mark())) || (TextUtils.isEmpty(item.getMark()) && TextUtils.isEmpty(serverSkuInfo.getSku_mark())))) {
                        item.getSkuInfoList().add(serverSkuInfo);
                        continue;
                    }

                    // A sku that does not match closes the current group and starts a new one
                    // under the same product.
                    items.add(item);
                    item = new PartialShipmentItem(new ArrayList<>());
                    item.setGoodsName(originalProduct.getItem_ref());
                    item.setSort(i);
                    item.setPositionName(positionName);
                    initLocalItem(item, serverSkuInfo);
                }
            }

            // 如果没有这个货号的 sku，去除对应的 item 信息
            if (!isExist && localItemLastSize - 1 >= 0) {
                items.remove(localItemLastSize - 1);
            }
            // Closes the product's last group so it is not merged with the next product's skus.
            if (item.getColorId() != null) {
                items.add(item);
                item = new PartialShipmentItem(new ArrayList<>());
            }
        }
        // The snapshot is taken before any search filter, so originItems always holds the full
        // rebuilt set.
        originItems.clear();
        originItems.addAll(items);
    }

    private void initLocalItem(PartialShipmentItem item, SkuInfo serverSkuInfo) {
        item.setColorId(serverSkuInfo.getColor_id());
        item.getSkuInfoList().add(serverSkuInfo);
        item.setMark(serverSkuInfo.getSku_mark());
    }

    /**
     * Null-safe redraw for callers that may run before onSyncSuccess has created the adapter.
     */
    public void notifyDataSetChanged() {
        BaseAdapter baseAdapter = adapter;
        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
    }

    public void requestFocus() {
        if (headScanEditView != null) {
            headScanEditView.getScanView().requestFocus();
        }
    }

    /**
     * Returns false as soon as any id is in the shown rows; only when none match does it return
     * the caller's flag, showing the invalid-goods toast if that flag is false.
     */
    public boolean tryChangeFocus(List<Long> expandIds, boolean isFocus) {
        for (Long expandId : expandIds) {
            Tuple2<Integer, SkuInfo> itemPosition = getItemPosition(expandId);
            if (null != itemPosition._1 && itemPosition._1 != -1) {
                return false;
            }
        }
        if (!isFocus) {
            ToastUtils.showShort(mContext, mContext.getString(R.string.public_invalid_good));
        }
        return isFocus;
    }

    /**
     * Changing the mode re-sorts the current rows at once; it needs the adapter, so it must follow
     * onSyncSuccess.
     */
    public void setPrintSort(int sort) {
        printSort = sort;
        productDataSort();
        adapter.notifyDataSetChanged();
    }

    /**
     * Lets the host try codes that this page could not match while focus retry is on.
     */
    public interface OnBasePartialFragmentListener {
        void onTryHandleScanResult(List<Long> expandIds);
    }
}
