/*
 * Shows the SKUs of one colour group of a product as RecyclerView rows, and lets the user edit
 * each SKU's order line from its row. The constructor reads the product, the colour group and its
 * order items from a ColorGroupDetailLayout, then builds a SKU list sorted by display order. Each
 * bound row finds its OrderItem by SKU id. Buttons, swipe actions and a long-press menu change
 * that item through OrderUtils or dialogs, then save it with
 * Shopcart.insertOrReplaceWithoutNotice. After saving, the code calls detailLayout.update() and
 * refreshes the row or the whole list. Bound holders are also kept in a list indexed by position,
 * so focus and the "next SKU" number entry can reach the holder of another row.
 */
package net.selderix.mcxd.ui.module.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DensityUtil;
import com.solriro.zennelia.common.utils.L;
import com.jakewharton.rxbinding2.view.RxView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.EnableCenter;
import net.selderix.mcxd.api.InventoryHistoryHelper;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.SkuSaleHistory;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.Attributes;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.dialog.AttributeDialog;
import net.selderix.mcxd.ui.dialog.DiscountDialog;
import net.selderix.mcxd.ui.dialog.PriceDialog;
import net.selderix.mcxd.ui.dialog.SkuNumberDialog;
import net.selderix.mcxd.ui.dialogfragment.FindRFIDDialogFragment;
import net.selderix.mcxd.ui.helper.FlutterRemarkManager;
import net.selderix.mcxd.ui.listener.SkuListListener;
import net.selderix.mcxd.ui.widget.shopcart.AutoChangeIconTextView;
import net.selderix.mcxd.ui.widget.shopcart.ColorGroupDetailLayout;
import net.selderix.mcxd.ui.widget.shopcart.InventoryHistoryLayout;
import net.selderix.mcxd.ui.widget.shopcart.SaleHistoryLayout;
import net.selderix.mcxd.util.MutableUtils;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.Util;

public class SkusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holders indexed by adapter position, filled during binding. firstItemRequestFocus and the
     * number dialog's next-SKU step read from it.
     */
    private List<SkusAdapter.SkuHolder> skuHolderList = new ArrayList<>();

    private ColorGroupDetailLayout detailLayout;
    private Context context;
    /**
     * SKUs sorted by order_by. This order can differ from orderItemList, so rows map to order
     * items by SKU id, not by index.
     */
    private List<Sku> skuList;
    private SkuListListener listener;
    boolean isShopCart;
    /**
     * When true, every price and discount view in each row is hidden. The discount and price
     * dialogs refresh this flag from detailLayout when they close.
     */
    boolean isDiscountAndPriceAllSame;
    private Product product;
    private ColorGroupItem colorGroupItem;
    boolean fromMutable;
    private List<OrderItem> orderItemList;
    private List<Integer> mutableStockList;
    /**
     * True only when the adapter comes from the mutable view, the stock list is non-empty and the
     * user may view stock. It controls the per-row mutable stock section.
     */
    private boolean realHasMutable;
    boolean attributeEnable;
    boolean remarkEnable;
    boolean hideStockEnable;
    boolean totalHideStockEnable;
    boolean autoAttributeEnable;
    boolean isAutoAttributeGroup;
    boolean uniqueAttributeEnable;
    private int noStockColor;
    private int hasStockColor;
    boolean roamStatus;
    boolean viewStockEnable;
    private boolean canUserGoodUnit;
    private boolean priceReduction;
    private boolean showDiscountImg;

    /**
     * Fields are set in a required order. orderItemList and product must be assigned before
     * initSkuList(), which reads both. realHasMutable must be set before any row is bound.
     */
    public SkusAdapter(ColorGroupDetailLayout detailLayout, SkuListListener listener, boolean isShopCart,
                       boolean isDiscountAndPriceAllSame, boolean fromMutable, List<Integer> mutableStockList) {
        this.detailLayout = detailLayout;
        context = detailLayout.getContext();
        this.listener = listener;
        this.isShopCart = isShopCart;
        product = detailLayout.getProduct();
        colorGroupItem = detailLayout.getColorGroupItem();
        this.isDiscountAndPriceAllSame = isDiscountAndPriceAllSame;
        this.fromMutable = fromMutable;
        orderItemList = colorGroupItem.getOrderItemList();
        this.mutableStockList = mutableStockList;
        // For example, with fromMutable true and an empty mutableStockList, this is false and the
        // mutable stock rows stay hidden whatever the permission.
        realHasMutable = fromMutable && mutableStockList != null && mutableStockList.size() > 0
                && ConfigCenterManager.INSTANCE.getPermission().isViewStockEnable();
        initSkuList();
        attributeEnable = DataManager.getInstance().getPluginStatus(179);
        remarkEnable = DataManager.getInstance().getPluginStatus(123);
        hideStockEnable = DataManager.getInstance().getPluginStatus(117);
        totalHideStockEnable = LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_HIDE_STOCK);
        autoAttributeEnable = LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE);
        isAutoAttributeGroup = OrderUtils.isAutoAttributeGroup(colorGroupItem);
        uniqueAttributeEnable = DataManager.getInstance().isUniqueAttributeEnable();
        noStockColor = ContextCompat.getColor(context, R.color.dark_red);
        hasStockColor = ContextCompat.getColor(context, R.color.stock_color);
        roamStatus = MMKVHelper.INSTANCE.getRoamStatus();
        viewStockEnable = ConfigCenterManager.INSTANCE.getPermission().isViewStockEnable();
        canUserGoodUnit = DataManager.getInstance().canUserGoodUnit();
        // Lets promotion items show the discount badge; see showDiscountFlag in onBindViewHolder.
        priceReduction = Shopcart.getInstance().getCurrentOrderSet().getPayPromotion();
        // Non-promotion items need both the order set's discount-reduction flag and an order-level
        // discount before the badge appears.
        showDiscountImg = Shopcart.getInstance().getCurrentOrderSet().getDiscountReduction()
                && Shopcart.getInstance().hasOrderDiscount();

    }

    /**
     * Gives focus to the quantity area of row 0. Before any row is bound the list is empty; get(0)
     * then throws, and the error is only logged.
     */
    public void firstItemRequestFocus() {
        try {
            SkuHolder holder = skuHolderList.get(0);
            holder.btnNum.requestFocus();
        } catch (Exception e) {
            L.e("主动获取焦点错误" + e.getMessage());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with the parent for layout params but not attached, which RecyclerView
        // requires. The shop-cart flag decides which swipe actions the holder offers.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.item_sku_list, viewGroup, false);
        return new SkuHolder(view, isShopCart);
    }

    @Override
    public int getItemCount() {
        // skuList can be shorter than orderItemList, because initSkuList drops items whose SKU is
        // not found. Taking the minimum keeps positions inside both lists, and either list being
        // null gives an empty adapter.
        if (skuList != null && orderItemList != null)
            return Math.min(skuList.size(), orderItemList.size());
        return 0;
    }

    public String getKeyText(@StringRes int res) {
        return context.getResources().getString(res);
    }

    /**
     * OrderItemSub changes orderItem before returning. A result of 3 only shows the
     * no-permission-to-return message and saves nothing. Any other result saves the item, updates
     * the parent layout, redraws this row and then tells the listener.
     */
    public void numDecrease(int position) {
        Sku sku = skuList.get(position);
        OrderItem orderItem = getOrderItemBySku(sku, orderItemList);
        if ((3
                == OrderUtils.OrderItemSub(context, colorGroupItem, orderItem, autoAttributeEnable, isAutoAttributeGroup,
                uniqueAttributeEnable, false, false, ""))) {
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.order_no_permission_to_return))
                    .setPositiveButton(context.getString(R.string.Public_okay), null)
                    .show();
        } else {
            Shopcart.getInstance().insertOrReplaceWithoutNotice(orderItem);
            detailLayout.update();
            notifyItemChanged(position);
            if (listener != null) {
                listener.onDecrease();
            }
        }
    }

    /**
     * Mirrors numDecrease: a result of 1 from OrderItemAdd shows the auto-attribute dialog instead
     * of saving. Otherwise the changed item is saved and the row refreshed before onIncrease is
     * called.
     */
    public void numIncrease(int position) {
        Sku sku = skuList.get(position);
        OrderItem orderItem = getOrderItemBySku(sku, orderItemList);
        if ((1
                == OrderUtils.OrderItemAdd(context, orderItem, autoAttributeEnable, isAutoAttributeGroup,
                false, false, ""))) {
            OrderUtils.showAutoAttributeIllegalDialog(context);
        } else {
            Shopcart.getInstance().insertOrReplaceWithoutNotice(orderItem);
            detailLayout.update();
            notifyItemChanged(position);
            if (listener != null) {
                listener.onIncrease();
            }
        }
    }

    /**
     * Builds the long-press menu as a list of labels, then handles a tap by comparing the tapped
     * label with each label. The delete or confirm-inventory entry is always present. The mark,
     * remark, discount and price entries depend on order type, plugins, settings and roaming.
     */
    private void showLongClickDialog(boolean confirmStock, SkuHolder holder, OrderItem orderItem, Sku sku, int position) {
        List<String> list = new ArrayList<>();
        String markStr = getKeyText(R.string.item_mark);
        if (OrderUtils.isOrderTypeSupportAttribute()) {
            boolean attributePluginEnable = DataManager.getInstance().getPluginStatus(179);
            boolean uniqueEnableSkipAttribute = uniqueAttributeEnable && SessionHelper.INSTANCE.canSetAttributeWhenUniqueEnable(colorGroupItem);
            // The mark entry needs the attribute plugin. It is left out when attributes are set
            // automatically, while roaming, or when unique-attribute mode allows setting the
            // attribute for this group.
            if (attributePluginEnable && !autoAttributeEnable && !roamStatus && !uniqueEnableSkipAttribute) {
                list.add(markStr);
            }
        }
        String remarkStr = getKeyText(R.string.public_remark);
        if (OrderUtils.isOrderTypeSupportRemark()) {
            list.add(remarkStr);
        }
        // The same slot is labelled confirm-inventory or delete, and doClearOrConfirmStock
        // receives confirmStock to tell which.
        list.add(getKeyText(confirmStock ? R.string.order_confirmInventory : R.string.public_delete));

        String discountStr = getKeyText(R.string.public_discount);
        String priceStr = getKeyText(R.string.item_price);
        // Discount and price edits are offered only in the shop cart and never while roaming,
        // matching the swipe buttons in onBindViewHolder.
        if (isShopCart && !roamStatus) {
            list.add(discountStr);
            list.add(priceStr);
        }

        new AlertDialog.Builder(context)
                .setItems(list.toArray(new String[list.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String s = list.get(which);
                        // Labels are matched by text, so if two entries ever had the same text the
                        // first matching branch would handle the tap.
                        if (s.equals(markStr)) {
                            holder.swipeLayout.close();

                            // In unique-attribute mode the choices come from this order item;
                            // otherwise from the colour group.
                            AttributeDialog attributeDialog = new AttributeDialog(context,
                                    uniqueAttributeEnable ? orderItem.getAttributes()
                                            : colorGroupItem.getAttributes());
                            attributeDialog.show(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The chosen attribute is applied at once in the shop cart,
                                    // when the group already has an attribute id, when the item's
                                    // quantity is zero or less, or in unique or auto attribute
                                    // mode. Otherwise the user first picks copy or temporary SKU.
                                    if (isShopCart || colorGroupItem.getAttribute_id() != null
                                            || orderItem.getNum() <= 0 || uniqueAttributeEnable
                                            || autoAttributeEnable) {
                                        Shopcart.getInstance()
                                                .setAttribute(colorGroupItem, orderItem,
                                                        attributeDialog.getSelectAttribute(), uniqueAttributeEnable,
                                                        false, true);
                                        attributeSetNotifyChange();
                                    } else {
                                        showAttributeAddOptionDialog(colorGroupItem, orderItem,
                                                attributeDialog.getSelectAttribute());
                                    }
                                }
                            });
                        } else if (s.equals(remarkStr)) {
                            showRemark(colorGroupItem, holder, orderItem, position);
                        } else if (s.equals(getKeyText(R.string.order_confirmInventory))
                                || s.equals(getKeyText(R.string.public_delete))) {
                            // Passes the live inventory-order state rather than the value captured
                            // at bind time.
                            doClearOrConfirmStock(confirmStock, Shopcart.getInstance().current().isInventoryOrder(), orderItem, holder, position);
                        } else if (s.equals(discountStr)) {
                            DiscountDialog dialog1 = new DiscountDialog(context, product, orderItem, false, position);
                            // After the dialog closes, the parent totals are recomputed and the
                            // same-price flag is refreshed. The whole list is redrawn because that
                            // flag controls every row's price views.
                            dialog1.setOnDisMissAction(dialog2 -> {
                                detailLayout.update();
                                isDiscountAndPriceAllSame = detailLayout.isDiscountAndPriceAllSame();
                                notifyDataSetChanged();
                            });
                            dialog1.show();
                        } else if (s.equals(priceStr)) {
                            PriceDialog dialog1 = new PriceDialog(context, product, orderItem, false, position);
                            dialog1.setOnDisMissAction(dialog2 -> {
                                detailLayout.update();
                                isDiscountAndPriceAllSame = detailLayout.isDiscountAndPriceAllSame();
                                notifyDataSetChanged();
                            });
                            dialog1.show();
                        }
                    }
                }).show();
    }

    /**
     * Deleting from an inventory order resets the counted quantity to the recorded stock, clears
     * the confirmed flag and deletes the SKU's inventory history. Confirming copies stock into
     * both the counted stock and the quantity. In every case the item is saved, the swipe menu
     * closed and the row redrawn.
     */
    private void doClearOrConfirmStock(boolean confirmStock, boolean isInventoryOrder, OrderItem orderItem,
                                       SkuHolder holder, int position) {
        if (!confirmStock) {
            if (isInventoryOrder) {
                // Clearing firstTime stops the next bind from reloading stock from Shopcart over
                // the value reset here.
                orderItem.setFirstTime(false);
                orderItem.setNum(0.0);
                orderItem.setStockNumber(orderItem.getStock());
                orderItem.setConfirmStock(false);
                Shopcart.getInstance().insertOrReplaceWithoutNotice(orderItem);
                InventoryHistoryHelper.INSTANCE.deleteInventoryHistoryBySkuId(orderItem.getSkuId());
            } else {
                orderItem.setNum(0.0);
                List<SkuSaleHistory> saleHistory = orderItem.getSale_history();
                // The attribute is cleared, except when the item has sale history and auto
                // attributes are on; then it gets the auto-attribute value from OrderUtils.
                orderItem.setAttributes((saleHistory == null || saleHistory.isEmpty())
                        || !autoAttributeEnable ? null : OrderUtils.getAutoAttributeSupply());
                Shopcart.getInstance().insertOrReplaceWithoutNotice(orderItem);
            }
        } else {
            orderItem.setStockNumber(orderItem.getStock());
            // Must follow setStockNumber, because the quantity is read back from the stock number
            // just set.
            orderItem.setNum(orderItem.getStockNumber());
            orderItem.setConfirmStock(true);
            Shopcart.getInstance().insertOrReplaceWithoutNotice(orderItem);
        }
        holder.swipeLayout.close();
        detailLayout.update();
        notifyItemChanged(position);
    }

    private void showRemark(ColorGroupItem colorGroupItem, SkuHolder holder, OrderItem orderItem, int position) {
        // The swipe menu is closed first, so the row is back in its normal state when the remark
        // page returns.
        holder.swipeLayout.close();
        FlutterRemarkManager.getInstance().jumpToRemarkPage(context,
                orderItem, position, new FlutterRemarkManager.RemarkCallback() {
                    @Override
                    public void onRemarkSet(String remark) {
                        // Only a saved remark redraws the row. Cancelling leaves it unchanged.
                        notifyItemChanged(position);
                    }

                    @Override
                    public void onRemarkCancel() {

                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        boolean isInventoryOrder = Shopcart.getInstance().current().isInventoryOrder();
        boolean isAdvanceOrder = Shopcart.getInstance().current().isAdvanceOrder();

        SkuHolder skuHolder = (SkuHolder) viewHolder;
        // Replaces the stored holder at this position. When position is past the end, get throws
        // and the holder is appended instead. A null entry at the position is left as is.
        try {
            SkusAdapter.SkuHolder holder = skuHolderList.get(position);
            if (holder != null) {
                skuHolderList.remove(position);
                skuHolderList.add(position, skuHolder);
            }
        } catch (Exception e) {
            skuHolderList.add(skuHolder);
        }
        Sku sku = skuList.get(position);
        // Found by SKU id, because skuList is sorted and orderItemList is not.
        OrderItem orderItem = getOrderItemBySku(sku, orderItemList);
        Integer packet = OrderUtils.getPacket(orderItem, colorGroupItem, product);

        boolean nullRemark = TextUtils.isEmpty(orderItem.getRemark());
        if (realHasMutable) {
            DensityUtil.dip2px(context, 22.0F);
        }

//        不能使用商品单位且包装等于1时不显示单位
        if (!canUserGoodUnit && packet == 1) {
            skuHolder.tvPacket.setText("");
            skuHolder.tvUnit.setText("");
        } else {
            skuHolder.tvUnit.setText(Shopcart.getInstance().getProductUnit(orderItem.getProduct_id(), packet));
            skuHolder.tvPacket.setText(String.format("x%s", packet));
        }
        skuHolder.imgPromotion.setVisibility(isShopCart && orderItem.getIs_promotion() == 1 ? View.VISIBLE : View.GONE);
        // Promotion items show the discount badge only when pay-promotion is on. Other items need
        // a sale value and the order-level discount condition from the constructor. Neither case
        // applies outside the shop cart.
        boolean showDiscountFlag = isShopCart && (orderItem.getIs_promotion() == 1 && priceReduction
                || (orderItem.getIs_promotion() != 1) && orderItem.hasSale() && showDiscountImg);
        skuHolder.imgDiscount.setVisibility(showDiscountFlag ? View.VISIBLE : View.GONE);
        skuHolder.tvColorName.setText(sku.getSize_name());
        if (EnableCenter.isProductSizeRatioEnable(product)) {
            skuHolder.sizeRatioTextView.setVisibility(View.VISIBLE);
            skuHolder.sizeRatioTextView.setText(String.valueOf(product.getSizeRatioByName(sku.getSize_name())));
        } else {
            skuHolder.sizeRatioTextView.setVisibility(View.GONE);
        }

        // Unlike realHasMutable, this does not need the view-stock permission, and it is false
        // when only saleable stock is used.
        boolean realHasAttribute = fromMutable && mutableStockList != null && mutableStockList.size() > 0
                && !DataManager.getInstance().onlySaleableStockOpen();
        skuHolder.mutableStockContainer.setVisibility(realHasMutable ? View.VISIBLE : View.GONE);
        skuHolder.mutableStockLine.setVisibility(realHasMutable ? View.VISIBLE : View.GONE);
        skuHolder.tvAttribute.setVisibility(realHasAttribute ? View.VISIBLE : View.GONE);
        if (uniqueAttributeEnable || fromMutable) {
            if (realHasAttribute) {
                Attributes attributes = orderItem.getAttributes();
                if (attributes == null || TextUtils.isEmpty(attributes.getName())) {
                    // INVISIBLE rather than GONE keeps the column's space, so rows with and
                    // without an attribute stay aligned.
                    skuHolder.tvAttribute.setVisibility(View.INVISIBLE);
                } else {
                    skuHolder.tvAttribute.setText(attributes.getName());
                }
            } else {
                // When no attribute column is shown, tags are drawn into the size-name view
                // instead.
                OrderUtils.setTags(context, skuHolder.tvColorName, orderItem);
            }
        }


        if (realHasMutable) {
            MutableUtils.setMutableLayout(skuHolder.mutableStockContainer, packet, sku, mutableStockList);
        }
        // Computed once and used both to show stock and to choose the quantity colour below.
        String stockStr = getStock(isInventoryOrder, sku, orderItem, packet);
        if (viewStockEnable) {
            skuHolder.tvStock.setVisibility(realHasAttribute ? View.GONE : View.VISIBLE);
            OrderUtils.setStock(orderItem, skuHolder.tvStock, hideStockEnable,
                    totalHideStockEnable, isInventoryOrder, stockStr, noStockColor, hasStockColor);
        } else {
            skuHolder.tvStock.setVisibility(View.INVISIBLE);
        }

        // These views are reset on each bind because holders are reused. The stock check and
        // history code below show them again only where they apply.
        skuHolder.zeroStockTextView.setVisibility(View.GONE);
        skuHolder.inventoryHistoryLayout.setVisibility(View.GONE);
        String number;
        if (isInventoryOrder) {
            if (EnableCenter.isShowInventoryHistory())
                skuHolder.inventoryHistoryLayout.setHistory(orderItem.getSkuId(), isShopCart);
            // On the first bind of an inventory item, the stock from Shopcart becomes both the
            // recorded stock and the counted quantity. The flag is then cleared, so later binds
            // show the stored count instead of reloading it.
            if (orderItem.isFirstTime()) {
                BigDecimal stock = Shopcart.getInstance().getStock(sku, packet);
                orderItem.setStockNumber(BigDecimalUtils.bigDecimalToDouble(stock));
                orderItem.setStock(BigDecimalUtils.bigDecimalToDouble(stock));
                // number keeps the unformatted value and is passed to the number dialog as the
                // current quantity.
                number = stock.toString();
                skuHolder.tvNumber.setText(PrecisionStrategyHelper
                        .bigDecimalToString(stock, PrecisionAndStrategy.getQUANTITY(), true));
                orderItem.setFirstTime(false);
            } else {
                number = orderItem.getStockNumber().toString();
                skuHolder.tvNumber.setText(PrecisionStrategyHelper
                        .bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(orderItem.getStockNumber())
                                , PrecisionAndStrategy.getQUANTITY(), true));
            }
        } else {
            number = orderItem.getNum().toString();
            skuHolder.tvNumber.setText(PrecisionStrategyHelper
                    .bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(orderItem.getNum())
                            , PrecisionAndStrategy.getQUANTITY(), true));
        }
//        检测库存
        setShopCartNumberColor(isInventoryOrder, stockStr, skuHolder);

        boolean sameDiscountAndPrice = isDiscountAndPriceAllSame;
        if (sameDiscountAndPrice) {
            skuHolder.tvTotalPrice.setVisibility(View.GONE);
            skuHolder.tvPrePrice.setVisibility(View.GONE);
            skuHolder.tvSalePrice.setVisibility(View.GONE);
            skuHolder.tvDiscount.setVisibility(View.GONE);
        } else {
            // A missing sale value counts as 1.0, meaning no discount. Any other value shows the
            // discounted layout.
            boolean withDiscount = !Util.NullCheck(orderItem.getSale(), (double) 1).equals(1.0);
            if (withDiscount) {
                skuHolder.tvTotalPrice.setVisibility(View.GONE);
                skuHolder.tvPrePrice.setVisibility(View.VISIBLE);
                skuHolder.tvSalePrice.setVisibility(View.VISIBLE);
                skuHolder.tvDiscount.setVisibility(View.VISIBLE);

                BigDecimal price = OrderUtils.getPrice(orderItem, sku, colorGroupItem, product);
                BigDecimal discountBd = OrderUtils.getDiscount(sku, orderItem, colorGroupItem, product);

                // The strike-through flag is added to the paint's existing flags without removing
                // them. Outside this branch the view is hidden.
                skuHolder.tvPrePrice.getPaint().setFlags(skuHolder.tvPrePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                skuHolder.tvPrePrice.setText(PrecisionStrategyHelper
                        .bigDecimalToString(price, PrecisionAndStrategy.getPRICE_GOODS(), true));
                String showDiscountStr = "";
                if (AppTypeUtils.isForeign()) {
                    showDiscountStr = String.format("-%s%%", Shopcart.getInstance().toDiscountNumStr(discountBd));
                } else {
                    showDiscountStr = Shopcart.getInstance().toDiscountNumStr(discountBd) + getKeyText(R.string.order_percent);
                }
                skuHolder.tvDiscount.setText(showDiscountStr);
                // Sale price is price times discount. For example, a price of 100 with a discount
                // of 0.8 shows 80, formatted with the after-discount precision.
                skuHolder.tvSalePrice.setText(PrecisionStrategyHelper
                        .bigDecimalToString(BigDecimalUtils.safeMultiply(price, discountBd),
                                PrecisionAndStrategy.getPRICE_AFTER_DISCOUNT(), true));
            } else {
                skuHolder.tvTotalPrice.setVisibility(View.VISIBLE);
                skuHolder.tvPrePrice.setVisibility(View.GONE);
                skuHolder.tvSalePrice.setVisibility(View.GONE);
                skuHolder.tvDiscount.setVisibility(View.GONE);

                BigDecimal totalPrice = OrderUtils.getPrice(orderItem, sku, colorGroupItem, product);
                skuHolder.tvTotalPrice.setText(PrecisionStrategyHelper
                        .bigDecimalToString(totalPrice, PrecisionAndStrategy.getPRICE_GOODS(), true));
            }
        }
        skuHolder.remark.setVisibility(nullRemark ? View.GONE : View.VISIBLE);
        skuHolder.remarkLine.setVisibility(nullRemark ? View.GONE : View.VISIBLE);
        if (!nullRemark) {
            skuHolder.remark.setText(orderItem.getRemark());
        }

        skuHolder.historyLayout.setHistory(sku.getId(),
                orderItem.getSale_history(), isShopCart);

        // throttleFirst drops further taps within 500 ms of the first, so a double tap does not
        // open the remark page twice.
        RxView.clicks(skuHolder.remark).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(view ->
                        showRemark(colorGroupItem, skuHolder, orderItem, position));

        skuHolder.btnAdd.setCallBack(view -> {
            numIncrease(position);
        });

        skuHolder.btnSub.setCallBack(view -> {
            numDecrease(position);
        });

        // In an inventory order whose stock has not been changed, the swipe action confirms the
        // inventory instead of deleting.
        boolean confirmStock = Shopcart.getInstance().current().isInventoryOrder() && !OrderUtils.isStockChange(orderItem);
        if (confirmStock) {
            skuHolder.swipeClear.setText(R.string.order_confirmInventory);
            OrderUtils.setInventoryMarkOnly(context, skuHolder.tvColorName, false);
        } else {
            skuHolder.swipeClear.setText(R.string.public_delete);
            // An inventory order viewed outside the shop cart marks the size name as changed when
            // the stock differs.
            if (Shopcart.getInstance().current().isInventoryOrder() && !isShopCart) {
                OrderUtils.setInventoryMarkOnly(context, skuHolder.tvColorName, true);
            }
        }
        RxView.clicks(skuHolder.swipeClear).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> doClearOrConfirmStock(confirmStock, isInventoryOrder, orderItem, skuHolder, position));

        // Roaming hides the discount and price swipe buttons, but their click handlers are still
        // attached.
        if (isShopCart) {
            if (roamStatus) {
                skuHolder.swipeDiscount.setVisibility(View.GONE);
                skuHolder.swipePrice.setVisibility(View.GONE);
            }
            RxView.clicks(skuHolder.swipeDiscount).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                DiscountDialog dialog = new DiscountDialog(context, product, orderItem, false, position);
                dialog.setOnDisMissAction(dialog2 -> {
                    detailLayout.update();
                    isDiscountAndPriceAllSame = detailLayout.isDiscountAndPriceAllSame();
                    notifyDataSetChanged();
                });
                dialog.show();
            });
            RxView.clicks(skuHolder.swipePrice).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                PriceDialog dialog = new PriceDialog(context, product, orderItem, false, position);
                dialog.setOnDisMissAction(dialog2 -> {
                    detailLayout.update();
                    isDiscountAndPriceAllSame = detailLayout.isDiscountAndPriceAllSame();
                    notifyDataSetChanged();
                });
                dialog.show();
            });
        }
        // Taps on the quantity area are not throttled. Each opens a SkuNumberDialog seeded with
        // the stock text and the quantity in number.
        RxView.clicks(skuHolder.btnNum).doOnNext(o -> {
            SkuNumberDialog dialog = new SkuNumberDialog(context, false, position, product, colorGroupItem, orderItem, sku,
                    skuHolder.tvStock.getText().toString(), number, false,
                    new SkuNumberDialog.SkuNumberDialogListener() {
                        @Override
                        public void setNextSkuNum(int position) {
                            // Moves to the next row's holder and clicks its quantity area, so
                            // quantities can be entered one after another. The index check stops
                            // this at the last stored holder.
                            position += 1;
                            if (position < skuHolderList.size()) {
                                SkuHolder holder = skuHolderList.get(position);
                                holder.btnNum.performClick();
                            }
                        }
                    });
            // Closing the dialog updates the parent and redraws only this row.
            dialog.setOnDisMissAction(o1 -> {
                detailLayout.update();
                notifyItemChanged(position);
            });
        }).subscribe();

        RxView.longClicks(skuHolder.btnNum)
                .doOnNext(o -> showLongClickDialog(confirmStock, skuHolder, orderItem, sku, position)).subscribe();

        // Shown only when the SKU has an RFID serial and RFID is enabled. The click handler needs
        // the adapter's context to be a MainActivity to reach its fragment manager.
        skuHolder.rfidFindTextView.setVisibility(sku.hasrfid_sn() && EnableCenter.INSTANCE.isRFIDEnable() ? View.VISIBLE : View.GONE);
        RxView.clicks(skuHolder.rfidFindTextView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            skuHolder.swipeLayout.close();
            FindRFIDDialogFragment.Companion.getInstance(product, orderItem)
                    .show(((MainActivity) context).getSupportFragmentManager(), "");
        });

    }

    /**
     * 盘点订单取库存字符串，否则取关联库存字符串
     */
    private String getStock(boolean isInventory, Sku sku, OrderItem orderItem, int packet) {
        // Inventory orders show the SKU's own stock for the packet size; other orders show the
        // linked stock string built from the order item.
        return isInventory ? Shopcart.getInstance().getStockString(sku, packet)
                : Shopcart.getInstance().getLinkStockString(orderItem, true, null, sku, packet);
    }

    /**
     * Inventory orders always use black. Otherwise the quantity is gray when it is zero, red when
     * it exceeds the shown stock and stock viewing is allowed, and black in any other case.
     */
    private void setShopCartNumberColor(boolean isInventoryOrder, String stock, SkuHolder skuHolder) {
        if (isInventoryOrder) {
            skuHolder.tvNumber.setTextColor(ContextCompat.getColor(context, R.color.black));
            return;
        }
        // Reads the stock text already in the row, so it must run after OrderUtils.setStock has
        // filled it.
        boolean beyondStock = !OrderUtils.checkStock(skuHolder.tvStock.getText().toString());
        int red = ContextCompat.getColor(context, R.color.dark_red);
        int gray = ContextCompat.getColor(context, R.color.grayAF);
        int black = ContextCompat.getColor(context, R.color.black);

        int numberColor;
        // Parses the displayed, formatted quantity rather than the model value.
        if (BigDecimalUtils.equalZero(BigDecimalUtils.stringToBigdecimal(skuHolder.tvNumber.getText().toString()))) {
            numberColor = gray;
        } else {
            numberColor = beyondStock && viewStockEnable ? red : black;
            // The zero-stock flag is shown only for non-zero quantities, when the setting is on
            // and stock viewing is allowed.
            if (EnableCenter.isShowZeroStockFlag() && viewStockEnable && OrderUtils.isZeroStock(stock)) {
                skuHolder.zeroStockTextView.setVisibility(View.VISIBLE);
            }
        }
        skuHolder.tvNumber.setTextColor(numberColor);
    }

    /**
     * Holds one row's views; the view-binding class fills the fields listed below.
     */
    public static class SkuHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.swipe_clear)
        TextView swipeClear;
        @BindView(R.id.swipe_discount)
        TextView swipeDiscount;
        @BindView(R.id.swipe_price)
        TextView swipePrice;
        @BindView(R.id.swipe_wrapper)
        LinearLayout swipeWrapper;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_unit)
        TextView tvUnit;
        @BindView(R.id.tv_packet)
        TextView tvPacket;
        @BindView(R.id.tv_color_name)
        TextView tvColorName;
        @BindView(R.id.tv_size_ratio)
        AppCompatTextView sizeRatioTextView;
        @BindView(R.id.tv_stock)
        TextView tvStock;
        @BindView(R.id.tv_attribute)
        TextView tvAttribute;
        @BindView(R.id.total_price)
        TextView tvTotalPrice;
        @BindView(R.id.pre_price)
        TextView tvPrePrice;
        @BindView(R.id.tv_discount)
        TextView tvDiscount;
        @BindView(R.id.sale_price)
        TextView tvSalePrice;
        @BindView(R.id.btn_num)
        RelativeLayout btnNum;
        @BindView(R.id.btn_sub)
        AutoChangeIconTextView btnSub;
        @BindView(R.id.btn_add)
        AutoChangeIconTextView btnAdd;
        @BindView(R.id.img_promotion)
        ImageView imgPromotion;
        @BindView(R.id.img_discount)
        ImageView imgDiscount;
        @BindView(R.id.remark)
        TextView remark;
        @BindView(R.id.remark_line)
        View remarkLine;
        @BindView(R.id.saleHistory_layout)
        SaleHistoryLayout historyLayout;
        @BindView(R.id.inventoryHistory_layout)
        InventoryHistoryLayout inventoryHistoryLayout;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.mutable_stock_container)
        LinearLayout mutableStockContainer;
        @BindView(R.id.mutable_stock_line)
        View mutableStockLine;
        @BindView(R.id.tv_flag_zero_stock)
        TextView zeroStockTextView;
        @BindView(R.id.tv_rfid_find)
        TextView rfidFindTextView;

        /**
         * Both branches open the swipe wrapper from the right edge. Outside the shop cart, the
         * discount and price actions are also hidden, leaving only delete or confirm.
         */
        public SkuHolder(@NonNull View itemView, boolean isShopCart) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (!isShopCart) {
                swipeDiscount.setVisibility(View.GONE);
                swipePrice.setVisibility(View.GONE);
                swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeWrapper);
            } else {
                swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeWrapper);
            }
            // In PullOut mode the swipe actions slide in beside the row content instead of being
            // uncovered beneath it.
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        }
    }

    /**
     * Returns the first non-null item whose SKU id equals the SKU's id, or null when none matches.
     */
    private OrderItem getOrderItemBySku(Sku sku, List<OrderItem> orderItems) {
        for (OrderItem orderItem : orderItems) {
            if (orderItem != null && orderItem.getSkuId() == sku.getId().longValue()) {
                return orderItem;
            }
        }
        return null;
    }

    /**
     * Resolves each order item's SKU through SessionHelper and skips items that are null or whose
     * SKU is not found. It then sorts by order_by and copies each SKU's sale history from the
     * product's SKU with the same id.
     */
    private void initSkuList() {
        skuList = new ArrayList<>(orderItemList.size());
        for (OrderItem orderItem : orderItemList) {
            if (orderItem != null) {
                Sku sku = SessionHelper.INSTANCE.getSku(orderItem.getSkuId());
                if (sku != null) {
                    skuList.add(sku);
                }
            }
        }
        // Sets the JDK property that makes Arrays and Collections sorting use the older merge
        // sort, which does not throw when a comparator breaks its contract.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(skuList, new Comparator<Sku>() {
            @Override
            public int compare(Sku o1, Sku o2) {
                // Ascending by order_by: for example, values 3 and 5 give -2, so the SKU with 3
                // comes first.
                return o1.getOrder_by() - o2.getOrder_by();
            }
        });
        for (Sku _sku : skuList) {
            // Stops at the first product SKU with a matching id. SKUs with no match keep their
            // existing sale history.
            for (Sku sku : product.getSkus()) {
                if (_sku != null && sku != null) {
                    if (_sku.getId().equals(sku.getId())) {
                        _sku.setSale_history(sku.getSale_history());
                        break;
                    }
                }
            }
        }
    }

    /**
     * In unique-attribute mode the list is refreshed in place. Otherwise the host view is closed.
     */
    private void attributeSetNotifyChange() {
        if (uniqueAttributeEnable) {
            detailLayout.update();
            notifyDataSetChanged();
        } else {
            detailLayout.closeHost();
        }
    }

    /**
     * Not cancelable, so the user must choose. Both choices call setAttribute with the same
     * arguments except the last flag, which is false for copy and true for temporary SKU. Both
     * then refresh through attributeSetNotifyChange.
     */
    public void showAttributeAddOptionDialog(ColorGroupItem colorGroupItem, OrderItem orderItem, Attributes attributes) {
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.attribute_sku_copy_or_add))
                .setPositiveButton(context.getResources().getString(R.string.copy_sku), (dialog, which) -> {
                    Shopcart.getInstance().setAttribute(colorGroupItem, orderItem, attributes,
                            uniqueAttributeEnable, false, false);
                    attributeSetNotifyChange();
                })
                .setNegativeButton(context.getResources().getString(R.string.temp_sku), (dialog, which) -> {
                    Shopcart.getInstance().setAttribute(colorGroupItem, orderItem, attributes,
                            uniqueAttributeEnable, false, true);
                    attributeSetNotifyChange();
                })
                .setCancelable(false)
                .show();
    }
}
