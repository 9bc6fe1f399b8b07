/*
 * Lists order SKUs with their document quantity beside a reserve quantity, lets the user clear a
 * quantity or set it to the reserve, and writes the changes back to the cart. The SKU list and a
 * tip type arrive as a sticky event; spliceData groups the SKUs under product header rows for
 * AdvanceOrderControlAdapter, and each edit the adapter reports is kept in controlSkuMap by SKU
 * id. Leaving through back or the save button calls keepDataToCart to apply those edits and then
 * posts a product refresh event. The continue button instead finishes with a result code and
 * writes nothing.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.PlaceOrderControlSku;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.ui.module.base.BaseActivity;
import net.selderix.mcxd.ui.module.pay.cash.CashSession;
import net.selderix.mcxd.ui.widget.PinnedSectionListView;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.RxBus;

public class AdvanceOrderControlActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.tip_text)
    TextView tipTv;
    @BindView(R.id.lv)
    PinnedSectionListView listView;
    @BindView(R.id.save_to_cart)
    TextView saveToCart;
    @BindView(R.id.tv_continue)
    TextView tvContinue;
    @BindView(R.id.left_text)
    TextView leftText;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;

    /**
     * Count of SKUs in the last event, including any later dropped because no Sku was found for
     * them; getTip puts this number into the tip text.
     */
    private int size;
    private AdvanceOrderControlAdapter adapter;
    private List<PlaceOrderControlSku> controlSkuList;
    /**
     * Rows handed to the adapter, with header rows and SKU rows mixed in display order; spliceData
     * clears and refills this same list on every event.
     */
    private List<PlaceOrderControlSku> items = new ArrayList<>();
    /**
     * Goods ids of the listed SKUs, used by spliceData to add one header per product and sent with
     * the refresh event on exit.
     */
    private Set<Long> productIdSet = new HashSet<>();
    /**
     * Edited SKUs keyed by SKU id, filled by changeListener; a later edit of the same SKU replaces
     * the earlier one, and keepDataToCart applies only what is stored here.
     */
    private Map<Long, PlaceOrderControlSku> controlSkuMap = new HashMap<>();
    private Shopcart shopcart;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopcart = Shopcart.getInstance();
        receiveEvent();
        initView();
        initListView();
    }

    @SuppressLint("CheckResult")
    private void initView() {
        // throttleFirst drops further taps within 500 ms of the first, so one burst of taps writes
        // the edits and finishes the screen only once.
        RxView.clicks(saveToCart).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> back());
        // Continue leaves without keepDataToCart, so edits collected in controlSkuMap are not
        // written to the cart on this path.
        RxView.clicks(tvContinue).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            CashSession.getInstance().setIgnoreBindCheck(true);
            // The caller receives result code 786 for continue; back() sets no result and leaves
            // the platform default.
            setResult(786);
            finish();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_advance_order_control;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // The cart is written before the refresh event is posted, so the event goes out after the
        // order items are updated.
        keepDataToCart();
        RxBus.getInstance().post(new BaseEvent(Event.EVENT_REFRESH_PRODUCTS, productIdSet));
        finish();
    }

    /**
     * Resolves a SKU id to its color group item through its Sku and Product, the same lookup chain
     * keepDataToCart uses for each entry.
     */
    private ColorGroupItem getColorGroupItemBySku(long skuId) {
        Sku sku = SessionHelper.INSTANCE.getSku(skuId);
        return SessionHelper.INSTANCE.getColorGroupItems(SessionHelper.INSTANCE.getProduct(sku.getGoods_id()), sku);
    }

    private void initListView() {
        // The null check means the adapter is built once, whichever of onCreate or
        // onReceiveStickyEvent reaches here first.
        if (adapter == null) {
            adapter = new AdvanceOrderControlAdapter(controlSkuList, this);
            adapter.setChangeListener(changeListener);
            listView.setShadowVisible(false);
            listView.setAdapter(adapter);
            adapter.setListView(listView);
        }
    }

    private void keepDataToCart() {
        // With no edits there is nothing to write, and the cart stays as it was.
        if (controlSkuMap == null || controlSkuMap.size() <= 0) {
            return;
        }
        // This list is not cleared between map entries, so each updateOrderItems call below
        // receives the items of every entry processed so far.
        List<OrderItem> optionOrderItem = new ArrayList<>();
        for (Map.Entry<Long, PlaceOrderControlSku> next : controlSkuMap.entrySet()) {
            Sku sku = SessionHelper.INSTANCE.getSku(next.getKey());
            Product product = SessionHelper.INSTANCE.getProduct(sku.getGoods_id());
            ColorGroupItem item = SessionHelper.INSTANCE.getColorGroupItems(product, sku);
            PlaceOrderControlSku sku1 = next.getValue();
            Integer packet = OrderUtils.getPacket(null, item, product);
            // equar holds when the row's unit_number (read with fallback 1) equals the color
            // group's packet size, or when the new quantity is zero; then only the edited SKU's
            // order item is changed.
            boolean equar = BigDecimalUtils.stringToInt(sku1.getUnit_number(), 1) == packet
                    || BigDecimalUtils.equalZero(BigDecimalUtils.stringToBigdecimal(sku1.getDoc_quantity()));
            List<OrderItem> orderItemList = item.getOrderItemList();

            if (orderItemList != null && orderItemList.size() > 0) {
                for (OrderItem orderItem : orderItemList) {
                    if (equar) {
                        if (orderItem.getSkuId() == next.getKey().longValue()) {
                            orderItem.setNum(BigDecimalUtils.stringToDoubleNoLimit(sku1.getDoc_quantity()));
                            optionOrderItem.add(orderItem);
                            break;
                        }
                    } else {
                        if (orderItem.getSkuId() == next.getKey().longValue()) {
                            orderItem.setNum(BigDecimalUtils.stringToDoubleNoLimit(sku1.getDoc_quantity()));
                        } else {
                            orderItem.setNum(orderItem.getNum() * orderItem.getNum_per_pack());
                        }
                        optionOrderItem.add(orderItem);
                    }
                }
            }
            SessionHelper.INSTANCE.updateOrderItems(optionOrderItem);
            if (!equar) {
                // After that conversion, the color group's packet is set to the row's unit_number
                // through the cart.
                shopcart.setPacket(item, BigDecimalUtils.stringToInt(sku1.getUnit_number(), 1), 0, false);
            }
        }
    }

    @Override
    public void onReceiveStickyEvent(int code, BaseEvent event) {
        switch (code) {
            case Event.EVENT_ADVANCE_ORDER_CONTROL:
                // The event data pairs the tip type in _1 with the SKU list in _2.
                Tuple2<Integer, List<PlaceOrderControlSku>> data = (Tuple2<Integer, List<PlaceOrderControlSku>>) event.getData();
                size = data._2.size();
                controlSkuList = spliceData(data._2);
                initListView();//对listView进行初始化
                setTip(data._1);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * For each SKU with a known Sku, a header row built from its item_ref is added the first time
     * its goods id is seen, then the SKU itself is marked type 1. Example: A and B of goods 5,
     * then C of goods 7, give header, A, B, header, C; grouping follows input order, so A(5),
     * C(7), B(5) gives header, A, header, C, B.
     */
    private List<PlaceOrderControlSku> spliceData(List<PlaceOrderControlSku> list) {
        items.clear();
        productIdSet.clear();
        controlSkuMap.clear();
        // Null or empty input leaves the cleared lists, so the screen shows no rows.
        if (list == null || list.size() <= 0) {
            return items;
        }
        for (PlaceOrderControlSku controlSku : list) {
            Sku sku = SessionHelper.INSTANCE.getSku(controlSku.getSku_id());
            if (sku == null) {
                continue;
            }
            Long goods_id = sku.getGoods_id();
            if (!productIdSet.contains(goods_id)) {
                items.add(new PlaceOrderControlSku(controlSku.getItem_ref()));
            }
            productIdSet.add(goods_id);
            controlSku.setType(1);
            items.add(controlSku);
        }
        return items;
    }

    /**
     * Replaces every "%" in the string with size, e.g. size 3 turns "% items" into "3 items".
     */
    public String getTip(@StringRes int res) {
        return getString(res).replace("%", String.valueOf(size));
    }

    /**
     * Picks the tip by type and by whether the customer is a supplier: types 1 to 3 have their own
     * strings, and any other type gives an empty tip. Type 1 hides the right column with
     * INVISIBLE, which keeps its space.
     */
    public void setTip(int type) {
        boolean isSupplier = shopcart.customer().isSupplier();
        boolean canAutoPreSell = DataManager.getInstance().allowExceedAutoPre(isSupplier);
        String text0;
        switch (type) {
            case 1:
                text0 = getTip(isSupplier ? R.string.advance_purchases_tip1 : R.string.advance_sale_tip1);
                rightText.setVisibility(View.INVISIBLE);
                break;
            case 2:
                text0 = getTip(isSupplier ? R.string.advance_purchases_tip2 : R.string.advance_sale_tip2);
                rightText.setVisibility(View.VISIBLE);
                break;
            case 3:
                text0 = getTip(isSupplier ? R.string.advance_purchases_tip3 : R.string.advance_sale_tip3);
                rightText.setVisibility(View.VISIBLE);
                break;
            default:
                text0 = "";
                break;
        }
        leftText.setText(isSupplier ? R.string.public_purchases_num : R.string.public_sale_num);
        rightText.setText(isSupplier ? R.string.public_reserve_num : R.string.public_advance_sale_num);
        // When DataManager.allowExceedAutoPre allows it, one more tip string is appended to the
        // text chosen above.
        if (canAutoPreSell) {
            text0 += getString(isSupplier ? R.string.public_autoRelateRestReserveDocTip : R.string.public_autoRelateRestPreSellDocTip);
        }
        tipTv.setText(text0);
        boolean allowDiffSku = DataManager.getInstance().allowDiffSku(isSupplier);
        // The bottom buttons show when allowDiffSku holds or the type is 2; otherwise they are
        // GONE.
        bottomLayout.setVisibility(allowDiffSku || type == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Receives each edit from the adapter and stores the SKU under its id.
     */
    AdvanceOrderControlAdapter.OnNumChangeListener changeListener = sku -> getControlSkuMap(AdvanceOrderControlActivity.this).put(sku.getSku_id(), sku);

    /**
     * Static accessor used by changeListener; it returns the raw map, so entries get no type
     * checking.
     */
    public static Map getControlSkuMap(AdvanceOrderControlActivity controlActivity) {
        return controlActivity.controlSkuMap;
    }
}
