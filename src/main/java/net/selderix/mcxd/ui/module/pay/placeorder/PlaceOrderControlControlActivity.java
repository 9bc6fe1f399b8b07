/*
 * Shows the order lines that a place-order check rejected, lets the user edit them, and keeps a
 * running order total up to date. A sticky RxBus event delivers the rejected SKU list and an error
 * code. onReceiveStickyEvent picks the matching error helper, groups the SKUs under product header
 * rows, rebuilds the adapter and recomputes the total. Each edit reported by the adapter's
 * listener is recorded in the shared maps and reruns setPrice. back() writes those maps into the
 * cart according to the error type and finishes with result 1543, while the continue button calls
 * ignore() and finishes with 786.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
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
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.PlaceOrderControlSku;
import net.selderix.mcxd.dao.Attributes;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.ui.module.base.BaseActivity;
import net.selderix.mcxd.ui.widget.PinnedSectionListView;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.RxBus;

public class PlaceOrderControlControlActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    ToolbarCompat toolbar;
    @BindView(R.id.tip_text)
    TextView tipTv;
    @BindView(R.id.lv)
    PinnedSectionListView listView;
    @BindView(R.id.tv_continue)
    TextView tvContinue;
    @BindView(R.id.tv_sub_title)
    TextView subTitleTextView;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.total_price)
    TextView tvTotalPrice;

    private Shopcart shopcart;
    /**
     * Count of SKUs in the received event, taken before header rows are added; it is substituted
     * into the tip text.
     */
    private int size;
    private PlaceOrderControlAdapter adapter;
    /**
     * The list handed to the adapter: product header rows mixed with SKU rows. It is the same
     * object as items.
     */
    private List<PlaceOrderControlSku> controlSkuList;
    private BasePlaceOrderError placeOrderErrorHelper;
    /**
     * Reused backing list; spliceData clears and refills it on every event instead of allocating a
     * new list.
     */
    private List<PlaceOrderControlSku> items = new ArrayList<>();
    /**
     * Goods ids seen in the current event. It decides where header rows go and is posted with
     * EVENT_REFRESH_PRODUCTS when leaving.
     */
    private Set<Long> productIdSet = new HashSet<>();
    /**
     * Colour group id to open-box flag. Once a group is set to true, change() never sets it back
     * to false.
     */
    private Map<Long, Boolean> colorGroupItemBooleanMap = new HashMap<>();
    /**
     * Colour group id to (sku id to last edited SKU); keepDataToCart reads this per group.
     */
    private Map<Long, Map<Long, PlaceOrderControlSku>> controlColorSkuMap = new HashMap<>();
    /**
     * Sku id to last edited SKU. setPrice uses its buy quantity instead of the cart quantity, and
     * back() applies it for error types 6 and 4.
     */
    private Map<Long, PlaceOrderControlSku> controlSkuMap = new HashMap<>();

    /**
     * The system back key is swallowed, so the screen can only be left through back() or the
     * continue button, both of which settle the cart state.
     */
    @Override
    public void onBackPressed() {
        //Do nothing here. Do the work on back()
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopcart = Shopcart.getInstance();
        receiveEvent();
        initView();
        initListView();

    }

    private void back() {
        // Type 6 copies the reserve unit number onto every cart line of each edited SKU. Type 4
        // re-applies the discounted price per edited SKU and posts a price-update event. Every
        // other type goes through keepDataToCart. All paths then post the product refresh and
        // finish.
        switch (placeOrderErrorHelper.getType()) {
            case 6:
                if (controlSkuMap.keySet().size() > 0) {
                    for (long skuId : (controlSkuMap.keySet())) {
                        List<OrderItem> orderItemList = shopcart.getOrderItemListBySkuId(skuId);
                        for (OrderItem orderItem : orderItemList) {
                            // Integer.valueOf parses the reserve unit number string and throws
                            // NumberFormatException if it is not an integer.
                            orderItem.setNum_per_pack(Integer.valueOf(controlSkuMap.get(skuId).getReserve_unit_number()));
                            SessionHelper.INSTANCE.insertOrReplaceOrderItem(orderItem);
                        }
                    }
                }
                break;
            case 4:
                if (controlSkuMap.keySet().size() > 0) {
                    for (long skuId : (controlSkuMap.keySet())) {
                        Shopcart.getInstance().setPriceDiscountBySkuIdWithPre(skuId);
                    }
                }

                RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_UPDATE_BY_ORDER_WARNING_ERROR_PRICE));
                break;
            default:
                keepDataToCart();
                break;
        }

        RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_REFRESH_PRODUCTS, productIdSet));

        setResult(1543);
        finish();
    }

    PlaceOrderControlAdapter.OnNumChangeListener changeListener = new PlaceOrderControlAdapter.OnNumChangeListener() {
        @Override
        public void change(PlaceOrderControlSku skuBean, boolean isOpenBox) {
            // Example of the sticky flag: SKU A of a colour group reports true and SKU B of the
            // same group later reports false. The group stays true, so keepDataToCart opens the
            // whole box.
            ColorGroupItem colorGroupItem = getColorGroupItemBySku(skuBean);
            Long colorGroupItemId = colorGroupItem.getId();

            if (colorGroupItemBooleanMap.containsKey(colorGroupItemId) && colorGroupItemBooleanMap.get(colorGroupItemId)) {
                isOpenBox = true;
            }
            colorGroupItemBooleanMap.put(colorGroupItemId, isOpenBox);

            if (controlColorSkuMap.containsKey(colorGroupItemId)) {
                Map<Long, PlaceOrderControlSku> controlSkuBeanMap = controlColorSkuMap.get(colorGroupItemId);
                controlSkuBeanMap.put(skuBean.getSku_id(), skuBean);
                // Putting the existing inner map back is a no-op; only the else branch needs the
                // put.
                controlColorSkuMap.put(colorGroupItemId, controlSkuBeanMap);
            } else {
                Map<Long, PlaceOrderControlSku> controlSkuBeanMap = new HashMap<>();
                controlSkuBeanMap.put(skuBean.getSku_id(), skuBean);
                controlColorSkuMap.put(colorGroupItemId, controlSkuBeanMap);
            }
            // Also recorded in the flat map so that setPrice prices this SKU by its buy quantity.
            controlSkuMap.put(skuBean.getSku_id(), skuBean);

            setPrice();

        }

        @Override
        public void change2ShopCartPrice(PlaceOrderControlSku skuBean, boolean add) {  //购物车额转换

            if (add) {
                controlSkuMap.put(skuBean.getSku_id(), skuBean);
            } else {
                controlSkuMap.remove(skuBean.getSku_id());
            }
            setPrice();

        }

        @Override
        public void changeUnitNumber(PlaceOrderControlSku skuBean) {//组合商品箱填箱量改变回调
            controlSkuMap.put(skuBean.getSku_id(), skuBean);
            setPrice();
        }
    };


    private void initListView() {
        // Runs from onCreate and again on every handled event, each time building a new adapter
        // over the current controlSkuList.
        adapter = new PlaceOrderControlAdapter(controlSkuList, this);
        adapter.setChangeListener(changeListener);
        listView.setShadowVisible(false);
        listView.setAdapter(adapter);
        adapter.setListView(listView);
    }

    @SuppressLint("CheckResult")
    private void initView() {
        String tips;
        // Type 3 tips use "{}" as the placeholder and every other type uses "%s". With size 3, "{}
        // items" becomes "3 items".
        if (placeOrderErrorHelper.getType() == 3) {
            tips = placeOrderErrorHelper.getTips().replace("{}", String.valueOf(size));
        } else {
            tips = placeOrderErrorHelper.getTips().replace("%s", String.valueOf(size));
        }

        tipTv.setText(tips);
        tvContinue.setVisibility(DataManager.getInstance().isPlaceOrderControlContinue() ? View.VISIBLE : View.GONE);

        // The left image is hidden, so the toolbar's right button is the only way back, and it
        // goes through back().
        toolbar.setLeftImageVisibility(View.GONE);
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });


        // throttleFirst drops repeated taps within 500 ms, so ignore() and finish() do not run
        // twice. Result 786, unlike 1543 from back(), tells the caller the errors were ignored.
        RxView.clicks(tvContinue)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    placeOrderErrorHelper.ignore();
                    setResult(786);
                    finish();

                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_place_order_control;
    }

    private void keepDataToCart() {
        // Only colour groups touched by change() are rewritten; edits that arrived only through
        // the other callbacks are not applied here.
        if (colorGroupItemBooleanMap != null && colorGroupItemBooleanMap.size() > 0) {
            for (Map.Entry<Long, Boolean> entry : colorGroupItemBooleanMap.entrySet()) {
                long colorGroupItemId = entry.getKey();
                ColorGroupItem colorGroupItem = SessionHelper.INSTANCE.getColorGroup(colorGroupItemId);
                boolean isOpenBox = entry.getValue();
                // The open-box flag and this inner map are written together in change(), so each
                // group key in the flag map has an SKU map.
                Map<Long, PlaceOrderControlSku> skuMap = controlColorSkuMap.get(colorGroupItem.getId());
                if (colorGroupItem.getOrderItemList() != null && colorGroupItem.getOrderItemList().size() > 0) {
                    for (OrderItem orderItem : colorGroupItem.getOrderItemList()) {
                        long orderItemSkuId = orderItem.getSkuId();
                        if (skuMap.containsKey(orderItemSkuId)) {
                            PlaceOrderControlSku controlSkuBean = skuMap.get(orderItemSkuId);
                            // With the box opened, the buy quantity is stored as a piece count.
                            // Otherwise it is converted to units: buy quantity 24 with unit number
                            // 12 gives 2.
                            if (isOpenBox) {
                                orderItem.setNum(BigDecimalUtils.stringToDoubleNoLimit(controlSkuBean.getBuy_quantity()));
                            } else {
                                double num = BigDecimalUtils.bigDecimalToDouble((BigDecimalUtils.safeDivide(BigDecimalUtils.stringToBigdecimal(controlSkuBean.getBuy_quantity()),
                                        BigDecimalUtils.stringToBigdecimal(controlSkuBean.getBuy_unit_number(), BigDecimal.ONE))));
                                orderItem.setNum(num);
                            }
                        } else {
                            // Unedited lines are converted from packs to pieces only when the box
                            // is opened. For example, 3 packs of 6 become 18 with num_per_pack 1.
                            if (isOpenBox) {//没有命中的商品的数量只有在开箱的时候才有效
                                Integer numPerPack = orderItem.getNum_per_pack();
                                // Falls back to the product's pack size; if that is missing too,
                                // intToBigDecimal is given 1 for the null value.
                                if (numPerPack == null) {
                                    Product product = SessionHelper.INSTANCE.getProduct(orderItem.getProduct_id());
                                    numPerPack = product == null ? null : product.getNum_per_pack();
                                }
                                orderItem.setNum(orderItem.getNum() * BigDecimalUtils.intToBigDecimal(numPerPack, 1).doubleValue());
                                orderItem.setNum_per_pack(1);
                            }
                        }

                        // Every line in the group is persisted, including edited lines and lines
                        // left unchanged.
                        SessionHelper.INSTANCE.insertOrReplaceOrderItem(orderItem);
                    }
                }
                if (isOpenBox) {
                    // Applied after all lines of the group have been rewritten into pieces.
                    shopcart.setPacket(colorGroupItem, 1, 0, false);
                }
            }
        }
    }

    private ColorGroupItem getColorGroupItemBySku(PlaceOrderControlSku skuBean) {
        // Resolves the colour group from the product and SKU, narrowed by attribute id when the
        // SKU mark code maps to a stored attribute.
        Product product = SessionHelper.INSTANCE.getProduct(skuBean.getGoods_id());
        Sku sku = SessionHelper.INSTANCE.getSku(skuBean.getSku_id());
        ColorGroupItem colorGroupItem;
        Attributes attribute = SessionHelper.INSTANCE.getAttributeByMarkCode(skuBean.getSkuMarkCode());
        if (attribute != null) {
            colorGroupItem = SessionHelper.INSTANCE.getColorGroupItems(product, sku, attribute.getId());
        } else {
            colorGroupItem = SessionHelper.INSTANCE.getColorGroupItems(product, sku);
        }
        return colorGroupItem;
    }


    private void setPrice() {
        // Sums the sorted cart lines, skipping null lines, zero-quantity lines without a stock
        // change, and lines whose product or SKU is not stored. Example: num 2, pack size 6, price
        // 10 and sale 0.9 give 12 pieces at 9.00, so 108.
        BigDecimal totalPrice = BigDecimal.ZERO;

        List<OrderItem> orderItemList = shopcart.getShopCartOrderItemListAfterSort();
        for (OrderItem orderItem : orderItemList) {
            if (orderItem == null || (orderItem.getNum() == 0 && !OrderUtils.isStockChange(orderItem))) {
                continue;
            }

            Product product = SessionHelper.INSTANCE.getProduct(orderItem.getProduct_id());
            Sku sku = SessionHelper.INSTANCE.getSku(orderItem.getSkuId());
            if (product == null || sku == null) {
                continue;
            }

            Double price = orderItem.getPrice() == null ? orderItem.getOldPrice() : orderItem.getPrice();
            // The line's own pack size wins over the product's; a missing value counts as 1, so
            // the quantity is in pieces.
            Integer numPerPack = orderItem.getNum_per_pack() == null ? product.getNum_per_pack() : orderItem.getNum_per_pack();
            BigDecimal numBigDecimal = BigDecimalUtils.safeMultiply(BigDecimalUtils.doubleToBigDecimal(orderItem.getNum()), BigDecimalUtils.intToBigDecimal(numPerPack, 1));
            if (controlSkuMap != null && controlSkuMap.size() > 0) {
                if (controlSkuMap.containsKey(sku.getId())) {
                    PlaceOrderControlSku controlSkuBean = controlSkuMap.get(sku.getId());
                    numBigDecimal = BigDecimalUtils.stringToBigdecimal(controlSkuBean.getBuy_quantity());
                }
            }
            BigDecimal priceBigDecimal = BigDecimalUtils.doubleToBigDecimal(price);
            BigDecimal saleBigDecimal = BigDecimalUtils.doubleToBigDecimal(orderItem.getSale() == null ? 1.0 : orderItem.getSale().doubleValue());
            // The unit price is rounded to the configured price precision before multiplying, so
            // rounding happens per unit and not on the line total.
            BigDecimal priceSale = PrecisionStrategyHelper.bigDecimalToBigDecimal(BigDecimalUtils.safeMultiply(priceBigDecimal, saleBigDecimal), PrecisionAndStrategy.getPRICE());
            BigDecimal singleTotal = BigDecimalUtils.safeMultiply(numBigDecimal, priceSale);
            totalPrice = BigDecimalUtils.safeAdd(totalPrice, singleTotal);
        }

        Order order = shopcart.current();
        Double discountNumber = order.getDiscount();
        Double shippingPrice = order.getShipping_price();
        // Member-point deduction comes off the goods total before getTotalPriceBy applies the
        // order discount, discount type and shipping.
        totalPrice = BigDecimalUtils.safeSubtract(totalPrice, shopcart.getSubtraceMemberPointPrice());
        BigDecimal totalPriceWithDiscount = Shopcart.getInstance().getTotalPriceBy(totalPrice, discountNumber, order.getDiscountType(), shippingPrice);
        tvTotalPrice.setText(totalPriceWithDiscount.toString());
    }

    private List<PlaceOrderControlSku> spliceData(List<PlaceOrderControlSku> originalControlSkuList) {
        // All state is cleared, so edits made against a previous event are dropped when a new one
        // arrives.
        items.clear();
        productIdSet.clear();
        controlSkuMap.clear();
        colorGroupItemBooleanMap.clear();
        controlColorSkuMap.clear();
        if (originalControlSkuList != null && originalControlSkuList.size() > 0) {
            for (PlaceOrderControlSku orderControlSkuBean : originalControlSkuList) {
                Long goodId = orderControlSkuBean.getGoods_id();
                // A header row built from item_ref is inserted only the first time a goods id
                // appears. Input [A1, A2, B1] becomes [header A, A1, A2, header B, B1]; a later
                // non-adjacent A SKU gets no second header.
                if (!productIdSet.contains(goodId)) {
                    items.add(new PlaceOrderControlSku(orderControlSkuBean.getItem_ref()));
                }
                productIdSet.add(goodId);
                // Each SKU row is stamped with the helper's error type; header rows are not.
                orderControlSkuBean.setType(placeOrderErrorHelper.getType());
                items.add(orderControlSkuBean);
            }
        }
        return items;
    }


    @Override
    public void onReceiveStickyEvent(int code, BaseEvent event) {

        // Only these six codes are handled; any other sticky event is ignored.
        if (Event.EVENT_PLACE_ORDER_CONTROL == code
                || Event.EVENT_PLACE_ORDER_BELOW_PURCHASE_PRICE == code
                || Event.EVENT_PLACE_ORDER_SELL_MIN_PRICE == code
                || Event.EVENT_PRE_SELL_NUM_MORE_THAN_PRE_BUY == code
                || Event.EVENT_UNIT_NUMBER_ERROR == code
                || Event.EVENT_ERROR_PRICE == code) {
            placeOrderErrorHelper = PlaceOrderErrorFactory.INSTANCE.getErrorHelper(code);
            // Unchecked cast: the event payload must be a List of PlaceOrderControlSku, or
            // iterating it later fails.
            List<PlaceOrderControlSku> list = (List<PlaceOrderControlSku>) event.getData();
            this.size = list.size();
            this.controlSkuList = spliceData(list);
            initListView();
            setPrice();
            // INVISIBLE keeps the subtitle's space in the layout, while the bottom bar uses GONE
            // and collapses.
            subTitleTextView.setVisibility(placeOrderErrorHelper.isShowSubTitle() ? View.VISIBLE : View.INVISIBLE);
            subTitleTextView.setText(placeOrderErrorHelper.getSubTitle());
            bottomLayout.setVisibility(placeOrderErrorHelper.isShowIgnore() ? View.VISIBLE : View.GONE);

        }
    }


}
