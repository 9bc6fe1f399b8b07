/*
 * Feeds a pinned-section list that shows the current shopping cart. Each CartItem row is one of
 * four kinds: a product header (type 0, pinned while scrolling), a color-group line (type 1), an
 * empty filler (type 2) or a quick-operation panel (type 3). update() copies settings and order
 * state from the Shopcart, DataManager and settings singletons into fields at construction and
 * after every notifyDataSetChanged(), and getItemView() reads those fields while binding. Binding
 * also attaches throttled RxView listeners that open quantity, discount, price, package, remark
 * and attribute dialogs or delete a color group, partly through a long-press menu built in
 * showLongClickDialog(). The Context passed in must be a MainActivity, since several listeners
 * cast it to start activities or show fragments.
 */
package net.selderix.mcxd.ui.module.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.daimajia.swipe.SwipeLayout;
import com.solriro.common.fresco.widget.FrescoImageView;
import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.EnableCenter;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.response.SaleActivity;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.helper.CheckHelper;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.dialog.AttributeDialog;
import net.selderix.mcxd.ui.dialog.DiscountDialog;
import net.selderix.mcxd.ui.dialog.PriceDialog;
import net.selderix.mcxd.ui.dialog.SkuNumberDialog;
import net.selderix.mcxd.ui.dialogfragment.PackageDialogFragment;
import net.selderix.mcxd.ui.helper.FlutterRemarkManager;
import net.selderix.mcxd.ui.listener.SkuListListener;
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder;
import net.selderix.mcxd.ui.module.base.baseAdapter.MultiBaseAdapter;
import net.selderix.mcxd.ui.module.cart.ShopCartQuickOperationListener;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.module.product.edit.EditProductActivity;
import net.selderix.mcxd.ui.widget.PinnedSectionListView;
import net.selderix.mcxd.ui.widget.shopcart.ColorGroupDetailLayout;
import net.selderix.mcxd.ui.widget.shopcart.FormView;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.ImageUtil;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.SpanUtils;
import net.selderix.mcxd.util.Util;

/**
 * The type codes 0 to 3 must agree across getHolder, getLayoutId, getViewTypeCount and the holder
 * constructors; CartItem.type picks one of them for each row.
 */
public class ShopCartAdapter extends MultiBaseAdapter<ShopCartAdapter.CartItem> implements PinnedSectionListView.PinnedSectionListAdapter {
    private SkuListListener skuListListener;
    /**
     * Cached by update(); when true, all swipe actions are hidden, the header edit icon is shown,
     * and header taps open EditProductActivity instead of the detail fragment.
     */
    private boolean roamStatus;
    /**
     * The discount icon is allowed only when the order set has discount reduction on and the cart
     * also has an order discount.
     */
    private boolean showDiscountImg;
    /**
     * Saved choice between showing the header subtotal text and showing the icon that reveals it.
     */
    private boolean showSubtotal;
    /**
     * When false and the packet is 1, the package action, the unit and the xN text are hidden.
     */
    private boolean canUserGoodUnit;
    /**
     * Passed to Shopcart.setAttribute when an attribute is picked from the long-press menu.
     */
    private boolean uniqueAttributeEnable;
    /**
     * When true, the mark entry is left out of the long-press menu.
     */
    private boolean autoAttributeEnable;
    /**
     * Gates the stock coloring and the zero-stock flag on single-SKU lines.
     */
    private boolean viewStockEnable;
    /**
     * Inventory orders show stock numbers instead of ordered quantities, and they hide the line
     * totals and the discount and price actions.
     */
    private boolean inventory;
    private boolean isAdvanceOrder;

    private ShopCartQuickOperationListener quickOperationListener;

    /**
     * update() runs here so the cached flags are set before the first row is bound.
     */
    public ShopCartAdapter(Context context, List<CartItem> list, SkuListListener skuListListener, ShopCartQuickOperationListener quickOperationListener) {
        super(list, context);
        this.skuListListener = skuListListener;
        this.quickOperationListener = quickOperationListener;
        update();
    }

    /**
     * The holder class follows the view type; any type outside 0 to 3 gets null, so CartItem.type
     * must stay within that range.
     */
    @Override
    public BaseViewHolder getHolder(View view, int viewType) {
        switch (viewType) {
            case 0:
                return new SectionHolder(view);
            case 1:
                return new ItemHolder(view);
            case 2:
                return new EmptyHolder(view);
            case 3:
                return new QuickOperationHolder(view);
        }
        return null;
    }

    /**
     * ListView needs this value between 0 and getViewTypeCount() - 1, here 0 to 3, to hand back a
     * recycled view of the right kind.
     */
    @Override
    public int getItemViewType(int position) {
        CartItem product = getItem(position);
        return product.type;
    }

    /**
     * Type 3 inflates layout_shop_cart_empty, which holds the search, scan and product-list
     * buttons bound by QuickOperationHolder; unknown types map to 0.
     */
    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.layout_shopcart_section;
            case 1:
                return R.layout.item_sku_cart_list;
            case 2:
                return R.layout.layout_empty;
            case 3:
                return R.layout.layout_shop_cart_empty;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Only product headers stay pinned, so the current product's reference stays visible while its
     * color lines scroll beneath it.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 0;
    }

    /**
     * Re-reading the flags on every change lets toggles made inside this adapter, such as the
     * subtotal switch, take effect on the redraw they request.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        update();
    }

    @Override
    public int getItemType(int position, CartItem item) {
        return item.type;
    }

    /**
     * Reads global state only; nothing here depends on the list. Example: with discount reduction
     * on but no order discount, showDiscountImg is false and the line discount icons stay hidden.
     */
    private void update() {
        uniqueAttributeEnable = DataManager.getInstance().isUniqueAttributeEnable();
        autoAttributeEnable = LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE);
        inventory = Shopcart.getInstance().current().isInventoryOrder();
        isAdvanceOrder = Shopcart.getInstance().current().isAdvanceOrder();
        roamStatus = MMKVHelper.INSTANCE.getRoamStatus();
        viewStockEnable = ConfigCenterManager.INSTANCE.getPermission().isViewStockEnable();
        canUserGoodUnit = DataManager.getInstance().canUserGoodUnit();
        showDiscountImg = Shopcart.getInstance().getCurrentOrderSet().getDiscountReduction() && Shopcart.getInstance().hasOrderDiscount();
        showSubtotal = LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("SHOW_CART_SUBTOTAL");
    }

    /**
     * Binds one row by holder type; type 2 rows get no binding. Each bind subscribes again to
     * clicks on recycled views, and RxView sets the view's single click listener, so the newest
     * subscription replaces the earlier one for that view.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getItemView(BaseViewHolder baseViewHolder, CartItem cartItem) {
        if (baseViewHolder.type == 0) {
            final SectionHolder sectionHolder = (SectionHolder) baseViewHolder;
            sectionHolder.textView.setText(cartItem.product.getItem_ref());
            sectionHolder.edit.setVisibility(roamStatus ? View.VISIBLE : View.GONE);
            // The subtotal text and the show icon are exclusive; INVISIBLE rather than GONE keeps
            // each view's space reserved.
            sectionHolder.subtotal.setVisibility(showSubtotal ? View.VISIBLE : View.INVISIBLE);
            sectionHolder.imgShow.setVisibility(showSubtotal ? View.INVISIBLE : View.VISIBLE);
            // Stays empty unless the item carries a subtotal pair and the order is an option
            // order. With sutotal ("3", "120"), the text reads: the subtotal label, a colon, two
            // spaces, 3, a space, the short total label, then 120.
            String subTotalStr = "";
            if (cartItem.sutotal != null) {
                if (OrderUtils.isOptionOrder(Shopcart.getInstance().current().getType())) {
                    subTotalStr = getKeyText(R.string.public_subtotal) + ":  " + cartItem.sutotal._1 + " " + getKeyText(R.string.public_totalShort) + cartItem.sutotal._2;
                }
            }
            sectionHolder.subtotal.setText(subTotalStr);
            // Tapping the subtotal hides it and tapping the icon shows it. The choice is saved in
            // local settings, and notifyDataSetChanged() reloads showSubtotal through update(), so
            // every header switches together. throttleFirst lets through only the first tap in
            // each 500 ms window.
            RxView.clicks(sectionHolder.subtotal)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o ->{
                        LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("SHOW_CART_SUBTOTAL", false);
                        notifyDataSetChanged();
                    });

            RxView.clicks(sectionHolder.imgShow)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o ->{
                        LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("SHOW_CART_SUBTOTAL", true);
                        notifyDataSetChanged();
                    });
            // In roam mode, both the edit icon and the reference text open EditProductActivity for
            // this product with request code 772; otherwise a tap on the reference layout shows
            // the product detail fragment.
            if (roamStatus) {
                RxView.clicks(sectionHolder.edit)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(o -> {
                            Intent intent = new Intent(mContext, EditProductActivity.class);
                            intent.putExtra("PRODUCT_ID", cartItem.product.getId());
                            ((MainActivity)mContext).startActivityForResult(intent, 772);
                        });
                RxView.clicks(sectionHolder.textView)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(o -> {
                            Intent intent = new Intent(mContext, EditProductActivity.class);
                            intent.putExtra("PRODUCT_ID", cartItem.product.getId());
                            ((MainActivity)mContext).startActivityForResult(intent, 772);
                        });
            } else {
                RxView.clicks(sectionHolder.productItemRefLayout)
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(o -> {
                            ((MainActivity) mContext).showDetailFragment(cartItem.product.getId());
                        });
            }

            // Promotion marks appear only when there is a sale activity and the entrance switch is
            // on. Each label is checked against the product id as a string, so both, one or
            // neither label may show.
            SaleActivity saleActivity = Shopcart.getInstance().getCurrentOrderSet().getSaleActivity();

            // 活动
            if (saleActivity != null && EnableCenter.isShowPromotionActivityEntrance()) {
                sectionHolder.markLayout.setVisibility(View.VISIBLE);
                if (saleActivity.isNItemsGoods(String.valueOf(cartItem.product.getId()))) {
                    sectionHolder.tvNAnyItems.setVisibility(View.VISIBLE);
                } else {
                    sectionHolder.tvNAnyItems.setVisibility(View.GONE);
                }

                if (saleActivity.isFullReductionGoods(String.valueOf(cartItem.product.getId()))) {
                    sectionHolder.tvFullReduction.setVisibility(View.VISIBLE);
                } else {
                    sectionHolder.tvFullReduction.setVisibility(View.GONE);
                }
            } else {
                sectionHolder.markLayout.setVisibility(View.GONE);
            }
        } else if (baseViewHolder.type == 1) {
            final ItemHolder itemHolder = (ItemHolder) baseViewHolder;
            final ColorGroupItem colorGroupItem = cartItem.colorGroupItem;
            // Color-group rows need their group; without it the method returns and the row keeps
            // whatever the recycled view showed.
            if (colorGroupItem == null) {
                return;
            }

            // sku is the group's first SKU, or null when the SKU list is null or empty.
            Sku sku = colorGroupItem.getSkuList() != null && colorGroupItem.getSkuList().size() > 0 ? colorGroupItem.getSkuList().get(0) : null;

            // The first order item supplies the remark and, outside size mode, the quantity, so
            // the group must hold at least one order item.
            final OrderItem orderItem = colorGroupItem.getOrderItemList().get(0);
            // Size mode means the group has more than one SKU: the row shows a size grid with the
            // group total instead of a single quantity, and the per-line remark is hidden.
            final boolean sizeMode = colorGroupItem.getSkuList().size() > 1;

            boolean hasRemark = !TextUtils.isEmpty(orderItem.getRemark());

            itemHolder.remark.setVisibility(hasRemark && !sizeMode ? View.VISIBLE : View.GONE);
            itemHolder.remarkLine.setVisibility(hasRemark && !sizeMode ? View.VISIBLE : View.GONE);

            itemHolder.sizeLayout.setVisibility(sizeMode ? View.VISIBLE : View.GONE);

            // 促销，折扣
            int promotionStatus = colorGroupItem.getPromotionStatus();
            // Status 0 means none, 2 picks the full icon, and any other value picks the half icon.
            // Without a promotion, the discount icon follows discountStatus and shows only when
            // showDiscountImg is set. With a promotion, it follows promotionStatus and shows only
            // when the order set applies promotion at payment.
            int discountStatus = colorGroupItem.getDiscountStatus();

            if (promotionStatus == 0) {
                itemHolder.imgPromotion.setVisibility(View.GONE);

                if (discountStatus != 0 && showDiscountImg) {
                    itemHolder.imgDiscount.setVisibility(View.VISIBLE);
                    itemHolder.imgDiscount.setImageDrawable(ContextCompat.getDrawable(mContext, discountStatus == 2 ? R.mipmap.discount : R.mipmap.half_discount));
                } else {
                    itemHolder.imgDiscount.setVisibility(View.GONE);
                }
            } else {
                itemHolder.imgPromotion.setImageDrawable(ContextCompat.getDrawable(mContext, promotionStatus == 2 ? R.mipmap.promotion : R.mipmap.half_promotion));
                itemHolder.imgPromotion.setVisibility(View.VISIBLE);

                if (Shopcart.getInstance().getCurrentOrderSet().getPayPromotion()) {    //支付时打折
                    itemHolder.imgDiscount.setVisibility(View.VISIBLE);
                    itemHolder.imgDiscount.setImageDrawable(ContextCompat.getDrawable(mContext, promotionStatus == 2 ? R.mipmap.discount : R.mipmap.half_discount));
                } else {
                    itemHolder.imgDiscount.setVisibility(View.GONE);
                }
            }

            // Reset on every bind because views are recycled; only the single-SKU stock path below
            // turns it back on.
            itemHolder.zeroStockTextView.setVisibility(View.GONE);

            int packet;
            if (!sizeMode) {
                packet = OrderUtils.getPacket(orderItem, colorGroupItem, cartItem.product);

                // Inventory orders count stock on hand; other orders show the ordered number.
                final double stockNumber = inventory ? orderItem.getStockNumber() : orderItem.getNum();

                itemHolder.tvNumber.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(stockNumber), PrecisionAndStrategy.getQUANTITY(), true));
                // Number color: black for inventory orders, gray when the quantity is zero, dark
                // red when the stock string fails OrderUtils.checkStock, and black otherwise. The
                // zero-stock flag shows only for a nonzero quantity, when the flag is enabled and
                // the stock string counts as zero.
                if (viewStockEnable) {
                    // 款色库存
                    String stock;
                    if (inventory) {
                        stock = Shopcart.getInstance().getStockString(sku, packet);
                    } else {
                        stock = Shopcart.getInstance().getLinkStockString(orderItem, true, null, sku, packet);
                    }
                    int red;
                    boolean soldOut;
                    if (inventory) {
                        red = Color.BLACK;
                    } else {
                        soldOut = !OrderUtils.checkStock(stock);
                        int black = ContextCompat.getColor(mContext, R.color.black);
                        if (BigDecimalUtils.equalZero(BigDecimalUtils.doubleToBigDecimal(stockNumber))) {
                            red = ContextCompat.getColor(mContext, R.color.grayAF);
                        } else {
                            red = soldOut && viewStockEnable ? ContextCompat.getColor(mContext, R.color.dark_red) : black;
                            if (EnableCenter.isShowZeroStockFlag() && viewStockEnable && OrderUtils.isZeroStock(stock)) {
                                itemHolder.zeroStockTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    itemHolder.tvNumber.setTextColor(red);
                } else {
                    itemHolder.tvNumber.setTextColor(Color.BLACK);
                }

                // Tapping the quantity opens SkuNumberDialog for this single SKU, passing the
                // displayed number as a string.
                Observable<Object> objectObservable = RxView.clicks(itemHolder.btnNum)
                        .throttleFirst(500, TimeUnit.MILLISECONDS);
                objectObservable.subscribe(o -> new SkuNumberDialog(mContext, true, itemHolder.position, cartItem.product,
                        colorGroupItem, orderItem, sku, String.valueOf(stockNumber)));

                if (hasRemark) {
                    itemHolder.remark.setText(mContext.getString(R.string.public_remark) + ":  " + orderItem.getRemark());
                }
            } else {
                // There is no single order item in size mode, so the packet comes from the group
                // and the product alone.
                packet = OrderUtils.getPacket(null, colorGroupItem, cartItem.product);

                // 颜色组个数
                double total = colorGroupItem.getRealTotalNumber();
                // When the stored total is zero, the row shows a total computed from the group by
                // OrderUtils instead.
                if (BigDecimalUtils.equalZero(BigDecimalUtils.doubleToBigDecimal(total))) {
                    total = OrderUtils.getRealTotalNumber(colorGroupItem).doubleValue();
                }
                itemHolder.tvNumber.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(total), PrecisionAndStrategy.getQUANTITY(), true));
                itemHolder.tvNumber.setTextColor(Color.BLACK);

                //国际版对多码多色集装箱调整，根据商品中的每箱码数自动处理，如总数是60，每箱码数是5，这里算出12.只在能被整除的时候显示12
                if (AppTypeUtils.isForeign() && cartItem.product.hasSizeRatio()) {
                    int num_per_pack = cartItem.product.getNum_per_pack();
                    double intu = total / num_per_pack;
                    // If the total does not divide evenly, for example 62 with 5 per pack giving
                    // 12.4, the plain total and the original packet stay.
                    if (Math.floor(intu) == intu) {
                        itemHolder.tvNumber.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(intu), PrecisionAndStrategy.getQUANTITY(), true));
                        packet = num_per_pack;
                    }
                }

                // Copied into an effectively final local so the lambda can capture it, since total
                // may be reassigned above.
                final double finalTotal = total;
                Observable<Object> objectObservable = RxView.clicks(itemHolder.btnNum)
                        .throttleFirst(500, TimeUnit.MILLISECONDS);
                objectObservable.subscribe(o -> new SkuNumberDialog(mContext, itemHolder.position, cartItem.product,
                        colorGroupItem, String.valueOf(finalTotal), null));

                // The grid is 90 dp high for products with size ratio enabled and 60 dp otherwise.
                // The height is converted to pixels and set on every bind, because a recycled row
                // may carry the other height.
                int formHeight = EnableCenter.isProductSizeRatioEnable(cartItem.product)
                        ? 90
                        : 60;
                itemHolder.sizeLayout.getLayoutParams().height = (int) DimensionUtils.dip2px(formHeight);
                // The grid receives the cart items related to this color group, found in the whole
                // list.
                itemHolder.sizeLayout.setSizeItemList(cartItem.product, colorGroupItem,
                        OrderUtils.getCartRelationColorGroup(colorGroupItem, this.getList()),
                        false);
                // Tapping the grid opens the group detail dialog. A long press opens the action
                // menu, which hides the package entry under the same rule as packetVisibilityGone
                // below, using the packet after the pack adjustment.
                RxView.clicks(itemHolder.sizeLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> showGroupDetail(cartItem));
                final int finalPacket = packet;
                RxView.longClicks(itemHolder.sizeLayout).subscribe(o ->
                        showLongClickDialog(cartItem, itemHolder.position, !canUserGoodUnit && finalPacket == 1));
            }

            // Example: with canUserGoodUnit false and a packet of 1, the package action is hidden
            // and the unit and xN are blanked; a packet of 6 shows "x6" and the unit Shopcart
            // returns for that product and packet.
            boolean packetVisibilityGone = !canUserGoodUnit && packet == 1;
            if (packetVisibilityGone) {
                itemHolder.pullPacket.setVisibility(View.GONE);
                itemHolder.tvPacket.setText("");
                itemHolder.tvUnit.setText("");
            } else {
                itemHolder.pullPacket.setVisibility(View.VISIBLE);
                itemHolder.tvPacket.setText(String.format("x%s", packet));
                itemHolder.tvUnit.setText(Shopcart.getInstance().getProductUnit(colorGroupItem.getProduct_id(), packet));
            }

            // Image taps open the full-image browser only when the first SKU has a picture URL; a
            // long press passes that URL to ImageUtil.
            final Sku finalSku = sku;
            itemHolder.image.loadView(Util.getFixedImageUri(finalSku.getPic_url(), true), R.mipmap.zennelia_default_150);
            RxView.clicks(itemHolder.image)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        if (!TextUtils.isEmpty(finalSku.getPic_url()))
                            FlutterJumpHelper.jumpImageBrowser(mContext,
                                    finalSku.getFullImgs(),
                                    cartItem.product.getItem_ref(),
                                    0);
                    });
            RxView.longClicks(itemHolder.image)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(o -> ImageUtil.getInstance().longClick(mContext, finalSku.getPic_url()));
            // Size mode shows the group's color name without the size, and a single line shows the
            // SKU's color name; OrderUtils then adds tags to the same view.
            itemHolder.tvColorName.setText(sizeMode ? colorGroupItem.getColor_name_not_size() : finalSku.getColor_name());
            OrderUtils.setTags(mContext, itemHolder.tvColorName, colorGroupItem, false);

            boolean hiddenPrice = Shopcart.getInstance().roamHidePrice();
            // When Shopcart reports that roaming hides prices, the price reads 0.00 instead of the
            // price range.
            itemHolder.tvPrice.setText(hiddenPrice ? "0.00" : Shopcart.getInstance().getPriceRange(colorGroupItem, cartItem.product));
            // The line total is hidden on inventory orders, but its text is still set.
            itemHolder.tvPriceTotal.setVisibility(Shopcart.getInstance().current().isInventoryOrder() ? View.GONE : View.VISIBLE);
            itemHolder.tvPriceTotal.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(colorGroupItem.getTotalPrice()), PrecisionAndStrategy.getPRICE_SKU_SUB(), true));

            // Paint flags persist on recycled views. When OrderUtils.isAllDiscountTen holds, the
            // strike-through flag is cleared and no discounted line is
            // shown.
            if (OrderUtils.isAllDiscountTen(colorGroupItem)) {
                itemHolder.tvSubtotalPrice.setVisibility(android.view.View.INVISIBLE);
                itemHolder.tvPrice.getPaint().setFlags(itemHolder.tvPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // For non-inventory orders with a discount, the original price is struck through
                // and the discount range is shown in black. The single price after discount
                // follows only when every price and every discount in the group match.
                if (!Shopcart.getInstance().current().isInventoryOrder()) {
                    itemHolder.tvPrice.getPaint().setFlags(itemHolder.tvPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    String discountText = Shopcart.getInstance().getDiscountRange(colorGroupItem);
                    StringBuilder priceAfterDiscountText = new StringBuilder("");
                    if (OrderUtils.isAllPriceSame(colorGroupItem) && OrderUtils.isAllDiscountSame(colorGroupItem)) {
                        priceAfterDiscountText.append(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(colorGroupItem.getSingleAfterDiscountPrice()), PrecisionAndStrategy.getPRICE_AFTER_DISCOUNT(), true));
                    }
                    itemHolder.tvSubtotalPrice.setText(SpanUtils.setForeground(discountText + "   " + priceAfterDiscountText.toString(),
                            discountText, Color.BLACK));
                    itemHolder.tvSubtotalPrice.setVisibility(android.view.View.VISIBLE);
                } else {
                    itemHolder.tvSubtotalPrice.setVisibility(android.view.View.INVISIBLE);
                }
            }

            // Runs after the package block, so in roam mode the package action is hidden even when
            // packetVisibilityGone is false.
            if (roamStatus) {
                itemHolder.pullDiscount.setVisibility(View.GONE);
                itemHolder.pullPrice.setVisibility(View.GONE);
                itemHolder.pullPacket.setVisibility(View.GONE);
            } else {
                if (Shopcart.getInstance().current().isInventoryOrder()) {
                    itemHolder.pullDiscount.setVisibility(View.GONE);
                    itemHolder.pullPrice.setVisibility(View.GONE);
                } else {
                    itemHolder.pullDiscount.setVisibility(View.VISIBLE);
                    itemHolder.pullPrice.setVisibility(View.VISIBLE);
                }
            }

            // Each swipe action first closes the swipe layout, so the row slides back before its
            // dialog appears.
            RxView.clicks(itemHolder.pullDiscount)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        itemHolder.swipeLayout.close();
                        new DiscountDialog(mContext, cartItem.product, colorGroupItem, itemHolder.position).show();
                    });

            RxView.clicks(itemHolder.pullPrice)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        itemHolder.swipeLayout.close();
                        new PriceDialog(mContext, cartItem.product, colorGroupItem, itemHolder.position).show();
                    });

            // Package changes pass through CheckHelper with the product's size-ratio state. Its
            // callback shows the package dialog on MainActivity's fragment manager and returns
            // null as its result. Errors are logged and not rethrown.
            RxView.clicks(itemHolder.pullPacket)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        itemHolder.swipeLayout.close();
                        try {
                            new CheckHelper().checkChangePackageEnable(mContext, cartItem.product.hasSizeRatio(), () -> {
                                PackageDialogFragment.Companion.getInstance(1, false,
                                        cartItem.product, colorGroupItem, null)
                                        .show(((MainActivity) mContext).getSupportFragmentManager(), "");
                                return null;
                            });
                        } catch (Exception e) {
                            L.e("包装数弹窗打开错误：" + e.getMessage());
                        }
                    });

            // Removal clears the whole color group at this row position.
            RxView.clicks(itemHolder.pullRemove)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o ->
                            OrderUtils.clearColorGroupItem(cartItem.colorGroupItem, itemHolder.position));

            // This long-press menu reuses packetVisibilityGone, so outside roam mode it offers the
            // package entry exactly when the swipe action shows.
            RxView.longClicks(itemHolder.btnNum).subscribe(o ->
                    showLongClickDialog(cartItem, itemHolder.position, packetVisibilityGone));
        } else if (baseViewHolder.type == 3) {
            final QuickOperationHolder quickOperationHolder = (QuickOperationHolder) baseViewHolder;
            quickOperationHolder.searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quickOperationListener.onSearchClick();
                }
            });
            quickOperationHolder.scanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quickOperationListener.onScanClick();
                }
            });
            quickOperationHolder.productListButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quickOperationListener.onProductListClick();
                }
            });
        }
    }

    /**
     * The dialog is built before the layout so the layout's closeHost() can dismiss it. Whenever
     * the dialog is dismissed, MainActivity is told that this product changed.
     */
    private void showGroupDetail(CartItem cartItem) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        final ColorGroupDetailLayout colorGroupDetailLayout = new ColorGroupDetailLayout(mContext) {
            @Override
            public void closeHost() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        colorGroupDetailLayout.load(cartItem.product, cartItem.colorGroupItem, skuListListener, true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity) mContext).onProductChange(cartItem.product.getId());
            }
        });
        dialog.setView(colorGroupDetailLayout);
        dialog.show();
    }

    /**
     * Options are matched by their label text rather than by position, because which entries
     * appear varies. Delete is always last. Example: in roam mode, on an order type that supports
     * remarks, the menu holds only remark and delete.
     */
    private void showLongClickDialog(final CartItem cartItem, final int layoutPosition, final boolean packetVisibilityGone) {
        if (cartItem == null) {
            return;
        }
        final List<String> list = new ArrayList<>();
        final String markStr = getKeyText(R.string.item_mark);
        // The mark entry needs an order type that supports attributes, plugin 179 active,
        // automatic attributes off, and roam mode off.
        if (OrderUtils.isOrderTypeSupportAttribute() && DataManager.getInstance().getPluginStatus(179)
                && !autoAttributeEnable && !roamStatus) {
            list.add(markStr);
        }
        final String remarkStr = getKeyText(R.string.public_remark);
        if (OrderUtils.isOrderTypeSupportRemark()) {
            list.add(remarkStr);
        }
        final String discountStr = getKeyText(R.string.public_discount);
        final String packetStr = getKeyText(R.string.item_packageNum);
        final String priceStr = getKeyText(R.string.item_price);

        // Discount and price are offered only outside roam mode and outside inventory orders;
        // package is offered only outside roam mode and when the packet rule does not hide it.
        if (!roamStatus) {
            if (!Shopcart.getInstance().current().isInventoryOrder()) {
                list.add(discountStr);
                list.add(priceStr);
            }
            if (!packetVisibilityGone) {
                list.add(packetStr);
            }
        }
        final String deleteStr = getKeyText(R.string.public_delete);
        list.add(deleteStr);

        new AlertDialog.Builder(mContext)
                .setItems(list.toArray(new String[list.size()]), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String key = list.get(which);
                        if (key.equals(markStr)) {
                            // The picked attribute is saved on the color group through Shopcart,
                            // using the cached uniqueAttributeEnable flag.
                            final AttributeDialog attributeDialog = new AttributeDialog(mContext, cartItem.colorGroupItem.getAttributes());
                            attributeDialog.show(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Shopcart.getInstance().setAttribute(cartItem.colorGroupItem, attributeDialog.getSelectAttribute(),
                                            uniqueAttributeEnable, true, true, true);
                                }
                            });

                        } else if (key.equals(remarkStr)) {
                            // Remarks are edited on a separate page, which receives the group and
                            // the row position.
                            FlutterRemarkManager.getInstance().jumpToRemarkPage(mContext, cartItem.colorGroupItem, layoutPosition);
                        } else if (key.equals(packetStr)) {
                            try {
                                new CheckHelper().checkChangePackageEnable(mContext, cartItem.product.hasSizeRatio(), () -> {
                                   PackageDialogFragment.Companion.getInstance(1, false,
                                            cartItem.product, cartItem.colorGroupItem, null)
                                            .show(((MainActivity)mContext).getSupportFragmentManager(), "");
                                    return null;
                                });
                            }catch (Exception e){
                               L.e("包装数弹窗打开错误：" + e.getMessage());
                            }
                        } else if (key.equals(discountStr)) {
                            new DiscountDialog(mContext, cartItem.product, cartItem.colorGroupItem, layoutPosition).show();
                        } else if (key.equals(priceStr)) {
                            new PriceDialog(mContext, cartItem.product, cartItem.colorGroupItem, layoutPosition).show();
                        } else if (key.equals(deleteStr)) {
                            OrderUtils.clearColorGroupItem(cartItem.colorGroupItem, layoutPosition);
                        }
                    }
                })
                .show();
    }

    /**
     * Views of a color-group row, type 1. Its constructor uses swipeLayout and swipeWrapper right
     * after super(view, 1), so the fields must be bound by then; the swipe layout pulls
     * swipeWrapper out from the right edge.
     */
    public static class ItemHolder extends BaseViewHolder {
        @BindView(R.id.pull_discount)
        TextView pullDiscount;
        @BindView(R.id.pull_price)
        TextView pullPrice;
        @BindView(R.id.pull_packet)
        TextView pullPacket;
        @BindView(R.id.pull_remove)
        TextView pullRemove;
        @BindView(R.id.remark)
        TextView remark;
        @BindView(R.id.remark_line)
        View remarkLine;

        @BindView(R.id.swipe_wrapper)
        LinearLayout swipeWrapper;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_unit)
        TextView tvUnit;
        @BindView(R.id.tv_packet)
        TextView tvPacket;
        @BindView(R.id.unused_1)
        LinearLayout packetLayout;

        @BindView(R.id.image)
        FrescoImageView image;
        @BindView(R.id.tv_color_name)
        TextView tvColorName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_price_total)
        TextView tvPriceTotal;
        @BindView(R.id.tv_subtotal_price)
        TextView tvSubtotalPrice;
        @BindView(R.id.promotion_img)
        ImageView imgPromotion;
        @BindView(R.id.discount_img)
        ImageView imgDiscount;
        @BindView(R.id.btn_num)
        RelativeLayout btnNum;
        @BindView(R.id.size_layout)
        FormView sizeLayout;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.tv_flag_zero_stock)
        TextView zeroStockTextView;

        public ItemHolder(View view) {
            super(view, 1);

            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeWrapper);
        }
    }

    /**
     * Views of a product header row, type 0, the only pinned kind.
     */
    public static class SectionHolder extends BaseViewHolder {
        @BindView(R.id.product_itemref)
        TextView textView;
        @BindView(R.id.product_edit)
        ImageView edit;
        @BindView(R.id.product_itemref_layout)
        LinearLayout productItemRefLayout;
        @BindView(R.id.product_subtotal)
        TextView subtotal;
        @BindView(R.id.img_show)
        ImageView imgShow;
        @BindView(R.id.layout_mark)
        LinearLayout markLayout;
        @BindView(R.id.tv_full_reduction)
        TextView tvFullReduction;
        @BindView(R.id.tv_n_any_items)
        TextView tvNAnyItems;

        public SectionHolder(View view) {
            super(view, 0);
        }
    }

    /**
     * A type 2 row with no bound views; getItemView does no binding for it.
     */
    public static class EmptyHolder extends BaseViewHolder{
        public EmptyHolder(View view) {
            super(view, 2);
        }
    }

    /**
     * A type 3 row holding the search, scan and product-list buttons.
     */
    public static class QuickOperationHolder extends BaseViewHolder {
        @BindView(R.id.btn_search)
        Button searchButton;
        @BindView(R.id.btn_scan)
        Button scanButton;
        @BindView(R.id.btn_product_list)
        Button productListButton;
        @BindView(R.id.layout_container)
        LinearLayout containerLayout;

        public QuickOperationHolder(View view) {
            super(view, 3);
        }
    }

    /**
     * One list row. Header and color-group rows carry a product and, for lines, a group. Rows made
     * with a type and a time carry neither, which works for types 2 and 3 because getItemView
     * reads no item data for them. sutotal is read only on header rows.
     */
    public static class CartItem {
        public int type;
        public long time;
        public Product product;
        public ColorGroupItem colorGroupItem;
        public Tuple2<String, String> sutotal;

        public CartItem(Product product, ColorGroupItem colorGroupItem, Tuple2<String, String> sutotal) {
            this.type = colorGroupItem == null ? 0 : 1; // product or colorGroup
            this.sutotal = sutotal;
            this.product = product;
            this.colorGroupItem = colorGroupItem;
        }

        public CartItem(int type, long time) {
            this.type = type;
            this.time = time;
        }

        public int getType() {
            return type;
        }

        public long getTime() {
            return time;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTime(long time) {
            this.time = time;
        }

        /**
         * Changing the type switches the row's layout and holder on the next redraw, so it must
         * stay within 0 to 3.
         */
        public void updateTypeTime(int type, long time) {
            this.type = type;
            this.time = time;
        }

        public void setSutotal(Tuple2<String, String> sutotal) {
            this.sutotal = sutotal;
        }
    }
}
