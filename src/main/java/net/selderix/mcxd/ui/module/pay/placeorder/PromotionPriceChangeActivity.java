/*
 * Shows the order lines whose promotion price changed, lets the user accept or decline each new
 * price, and writes the choice back to the order. A sticky event delivers the changes. spliceData
 * turns them into header rows per product followed by SKU rows, and indexes the SKUs by order item
 * id. Every toggle in the adapter re-runs setPrice to show a fresh total. The continue button
 * stores the choices on the session's order items and closes with RESULT_OK.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.PromotionSkuChange;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.OrderSetHelper;
import net.selderix.mcxd.ui.module.base.BaseActivity;
import net.selderix.mcxd.ui.widget.PinnedSectionListView;

/**
 * | Description:设置正价与促销商品的价格
 */
public class PromotionPriceChangeActivity extends BaseActivity {
    @BindView(R.id.tip_text)
    TextView tipText;
    @BindView(R.id.total_price)
    TextView tvPrice;
    @BindView(R.id.tv_continue)
    TextView tvContinue;
    @BindView(R.id.lv)
    PinnedSectionListView listView;

    /**
     * Set from the number of SKUs in the event; header rows are not counted.
     */
    private int size; //改变价格的单品数
    private List<PromotionSkuChange> items = new ArrayList<>();
    private Set<Long> productIdSet = new HashSet<>(); //这个 set 里面都是 productId
    private PromotionPriceAdapter adapter;
    private Shopcart shopcart;
    private Map<Long, PromotionSkuChange> map = new HashMap<>(); //这个 map 的 key 都是 OrderItemId
    /**
     * Routes adapter toggles to setPrice, so the total follows each change.
     */
    PromotionPriceAdapter.OnPriceChangeListener changeListener = new PromotionPriceAdapter.OnPriceChangeListener() {
        @Override
        public void change() {
            PromotionPriceChangeActivity.this.setPrice();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_promotion_price_change;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopcart = Shopcart.getInstance();
        receiveEvent();
        initView();
        initListView();
    }

    private void initListView() {
        // Built only once; it is given the items field and the list view so that single rows can
        // be redrawn.
        if (adapter == null) {
            adapter = new PromotionPriceAdapter(items, this);
            adapter.setChangeListener(changeListener);
            listView.setShadowVisible(false);
            listView.setAdapter(adapter);
            adapter.setListView(listView);
        }
    }

    @SuppressLint("CheckResult")
    private void initView() {
        // Every % in the tip string is replaced by the SKU count.
        String hint = getString(R.string.Order_promotionsPriceTips).replace("%", String.valueOf(size));
        tipText.setText(hint);
        // throttleFirst drops further clicks within 500 ms of the first, so a burst of taps writes
        // the prices and finishes the screen once.
        RxView.clicks(tvContinue)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    OrderSetHelper.INSTANCE.setIgnorePromotion(true); //忽略促销提示
                    changePromotionPrice();
                    setResult(Activity.RESULT_OK);
                    finish();
                });
    }

    /**
     * 根据选择 设置商品原创建订单所选择商品的价格
     */
    private void changePromotionPrice() {
        // Accepted rows take the new promotion price. Declined rows keep their price but get
        // is_promotion 0. Header rows and order items missing from the session are skipped, and
        // all collected items are saved in one update.
        List<OrderItem> needChangeItem = new ArrayList<>();
        for (PromotionSkuChange bean : items) {
            if (bean.isItem()) {
                OrderItem item = SessionHelper.INSTANCE.getOrderItem(bean.getOrderItemId());
                if (item != null) {
                    if (bean.isChange()) {
                        item.setPrice(bean.getNewPromotionPrice());
                    } else {
                        item.setIs_promotion(0);
                    }
                    needChangeItem.add(item);
                }
            }
        }
        SessionHelper.INSTANCE.updateOrderItems(needChangeItem);
    }

    private void setPrice() {
        BigDecimal totalPrice = BigDecimal.ZERO;
        Order order = shopcart.current();
        Customer customer = shopcart.customer();
        // Every order item is summed, but only those in the map are repriced: to the new price if
        // change is set, otherwise back to the old promotion price.
        for (OrderItem item : order.getItems()) {
            Product product = SessionHelper.INSTANCE.getProduct(item.getProduct_id());
            if (map.containsKey(item.getId())) {
                PromotionSkuChange change = map.get(item.getId());
                //获取传过来改价后的价格，有可能是原价，有可能是选择的新价格
                double resultPrice = change.isChange() ? change.getNewPromotionPrice() : (change.getPromotionPrice());
                item.setPrice(resultPrice);
            }
            totalPrice = totalPrice.add(Shopcart.getTotalPrice(item, product, order.getType(), customer.getVip(), customer.getType()));
        }
        // Rounds half up to two decimals before member points, discount and shipping are applied;
        // for example, 12.345 becomes 12.35.
        totalPrice = totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP);

        Double discount = order.getDiscount();
        totalPrice = totalPrice.subtract(shopcart.getSubtraceMemberPointPrice());

        //运费
        Double shippingPrice = order.getShipping_price();

        totalPrice = Shopcart.getInstance().getTotalPriceBy(totalPrice, discount, order.getDiscountType(), shippingPrice);
        tvPrice.setText(totalPrice.toString());
    }

    /**
     * Rebuilds items from scratch. A header row built from the item reference goes before the
     * first SKU of each goods id not yet seen; each SKU is then marked type 1 and put in the map.
     * For example, goods A, A, B gives header A, A1, A2, header B, B1. Null or empty input leaves
     * all three collections empty.
     */
    private List<PromotionSkuChange> spliceData(List<PromotionSkuChange> gotDatas) {
        items.clear();
        map.clear();
        productIdSet.clear();
        if (gotDatas != null && gotDatas.size() > 0) {
            for (PromotionSkuChange item : gotDatas) {
                Long goodId = item.getGoods_id();
                if (!productIdSet.contains(goodId)) {
                    items.add(new PromotionSkuChange(item.getItem_ref()));
                }
                productIdSet.add(goodId);
                item.setType(1);
                items.add(item);
                map.put(item.getOrderItemId(), item);
            }
        }
        return items;
    }

    @Override
    public void onReceiveStickyEvent(int eventId, BaseEvent event) {
        super.onReceiveStickyEvent(eventId, event);
        switch (eventId) {
            case Event.EVENT_PROMOTION_PRICE_CHANGE:
                List<PromotionSkuChange> datas = (List<PromotionSkuChange>) event.getData();
                size = datas.size();
                // spliceData refills and returns the same items list, so notifying the existing
                // adapter is enough.
                items = spliceData(datas);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                setPrice();
                break;

        }
    }
}
