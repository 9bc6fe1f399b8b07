/*
 * Draws the shopping cart's bottom panel: the total price line, a folded strip of summary rows,
 * and an expandable panel of order options such as price adjustment, dropped change, tax, freight,
 * coupons, points, attachments and remarks. Nearly every row reads from or writes to the shared
 * Shopcart singleton, and the reset methods of ShopCartBottomListener copy that state back into
 * the views. init must be called with the owning CartFragment and presenters before any refresh,
 * because click handlers and refreshes call into them. getItemCount decides which rows are visible
 * and counts them, reSetBarHeight turns the counts into expanded and folded heights, and
 * hideBottomBar and showBottomBar slide the bar between those heights. The class is also the
 * Flutter method handler that receives attachment changes from the annex screen.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.solriro.common.virtualKeyboard.PopKeyBoardWindow;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DensityUtil;
import com.solriro.zennelia.common.utils.L;
import com.solriro.zennelia.common.utils.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.wansir.lib.logger.Logger;
import com.wansir.lib.ui.widget.IconTextView;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.App;
import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.EnableCenter;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.api.TaxManager;
import net.selderix.mcxd.bean.AnnexBean;
import net.selderix.mcxd.bean.Guest;
import net.selderix.mcxd.bean.MutableTuple2;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.PromotionCouponResponse;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.response.AttachmentBean;
import net.selderix.mcxd.bean.shopcart.BarcodeLabelTemplate;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.helper.ConfigHelper;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.sp.OrderSetHelper;
import net.selderix.mcxd.ui.dialog.ChooseItemDialog;
import net.selderix.mcxd.ui.dialog.PrintMultiDialog;
import net.selderix.mcxd.ui.dialog.order.OrderShopDialog;
import net.selderix.mcxd.ui.dialog.order.OrderStaffDialog;
import net.selderix.mcxd.ui.dialog.order.OrderTransportDialog;
import net.selderix.mcxd.ui.dialog.order.OrderTypeDialog;
import net.selderix.mcxd.ui.helper.ReductionHelper;
import net.selderix.mcxd.ui.module.cart.FullReductionActivity;
import net.selderix.mcxd.ui.module.common.CommonActivity;
import net.selderix.mcxd.ui.module.common.TextActivity;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper;
import net.selderix.mcxd.ui.module.main.CartFragment;
import net.selderix.mcxd.ui.module.main.CartPresenter;
import net.selderix.mcxd.ui.module.main.MainActivity;
import net.selderix.mcxd.ui.module.main.cart.BarCodeLabelTemplateActivity;
import net.selderix.mcxd.ui.module.main.cart.MemberPointActivity;
import net.selderix.mcxd.ui.module.main.cart.OrderTagActivity;
import net.selderix.mcxd.ui.module.main.cart.PercentAdjustActivity;
import net.selderix.mcxd.ui.module.main.cart.PriceAdjustActivity;
import net.selderix.mcxd.ui.module.main.cart.PromotionDetailActivity;
import net.selderix.mcxd.ui.module.main.cart.TransferPriceChoiceActivity;
import net.selderix.mcxd.ui.module.main.cart.TransferWayActivity;
import net.selderix.mcxd.ui.module.pay.cash.CashUtils;
import net.selderix.mcxd.ui.module.pay.placeorder.PlaceOrderControlPresenter;
import net.selderix.mcxd.ui.widget.DrawableTextView;
import net.selderix.mcxd.ui.widget.LockableScrollView;
import net.selderix.mcxd.ui.widget.ToZeroViewHolder;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.FormatUtils;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.Util;
import net.selderix.mcxd.util.gson.GsonUtils;

import org.jetbrains.annotations.NotNull;

public class ShopCartBar extends RelativeLayout implements ShopCartBottomListener, MethodChannel.MethodCallHandler {
    @BindView(R.id.btn_choose_staff)
    RelativeLayout btnChoiceSeller;
    @BindView(R.id.btn_choose_shop)
    LinearLayout btnChooseShop;
    @BindView(R.id.btn_default_address)
    RelativeLayout btnDefaultAddress;
    @BindView(R.id.btn_order_clear)
    DrawableTextView btnOrderClear;
    @BindView(R.id.btn_order_fresh)
    public DrawableTextView btnOrderFresh;
    @BindView(R.id.btn_order_print)
    DrawableTextView btnOrderPrinter;
    @BindView(R.id.btn_order_type)
    public TextView btnOrderType;
    @BindView(R.id.btn_transport_way)
    RelativeLayout btnTransportWay;
    @BindView(R.id.frame)
    View frame;
    @BindView(R.id.layout_shopcart_summary)
    RelativeLayout shopcartSummaryLayout;
    @BindView(R.id.shopcart_remark)
    View remarkLayout;

    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;

    @BindView(R.id.tv_sub_summary)
    TextView subSummaryTextView;

    @BindView(R.id.tv_droop_price)
    TextView tvDropPrice;
    @BindView(R.id.drop_price_state)
    TextView dropPriceState;

    @BindView(R.id.to_zero_layout)
    RelativeLayout toZeroLayout;
    @BindView(R.id.icon_to_zero_more)
    IconTextView toZeroMoreView;
    @BindView(R.id.drop_price_title)
    TextView toZeroTitleTextView;
    @BindView(R.id.discount_layout)
    RelativeLayout discountLayout;
    @BindView(R.id.tv_seller)
    TextView tvSeller;

    @BindView(R.id.tv_shop_name)
    TextView tvShopName;

    @BindView(R.id.tv_shipping)
    TextView tvShipping;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.address)
    TextView tvAddress;
    @BindView(R.id.namePhone)
    TextView tvNamePhone;
    @BindView(R.id.shopcart_scroll)
    LockableScrollView mScrollView;
    @BindView(R.id.negative_number)
    DrawableTextView negNumber;
    @BindView(R.id.positive_number)
    TextView posNumber;
    @BindView(R.id.layout_container_number)
    LinearLayout numberContainerLayout;
    @BindView(R.id.layout_full_reduction)
    OrderFullReductionLayout orderFullReductionLayout;
    @BindView(R.id.layout_order_price_adjust)
    OrderPriceAdjustLayout orderPriceAdjustLayout;
    @BindView(R.id.layout_order_freight)
    OrderCommonItemLayout freightItemLayout;
    @BindView(R.id.layout_tag_template)
    OrderCommonItemLayout tagTemplateItemLayout;
    @BindView(R.id.layout_member_point)
    OrderCommonItemLayout memberPointItemLayout;
    @BindView(R.id.layout_promotion_coupon)
    OrderCommonItemLayout promotionCouponItemLayout;
    @BindView(R.id.layout_promotion_activity)
    OrderCommonItemLayout promotionActivityItemLayout;
    @BindView(R.id.tv_relation_advance_order)
    TextView tvRelationAdvanceOrder;
    @BindView(R.id.btn_relation_advance_order)
    FrameLayout btnRelationAdvanceOrder;
    @BindView(R.id.layout_weight)
    RelativeLayout weightLayout;
    /**
     * Weight value
     */
    @BindView(R.id.tv_weight)
    TextView weightTextView;
    @BindView(R.id.btn_show)
    IconTextView btnShow;
    @BindView(R.id.bottombar)
    LinearLayout bottomBar;

    @BindView(R.id.tv_advance_order_id)
    TextView tvAdvanceOrderId;
    @BindView(R.id.function_layout)
    LinearLayout functionLayout;
    @BindView(R.id.layout_add_attachment)
    OrderCommonItemLayout addAttachmentItemLayout;
    @BindView(R.id.layout_order_tag)
    OrderTagLayout orderTagLayout;
    @BindView(R.id.layout_transfer_price)
    OrderCommonItemLayout transferPriceLayout;

    /**
     * Set only by init; click handlers and refreshAll dereference it, so they must not run before
     * init.
     */
    CartFragment cartFragment;
    CartPresenter mPresenter;
    PlaceOrderControlPresenter mPlaceOrderControlPresenter;

    /**
     * Layout modes compared by resizeScrollHeight. INIT_SCREEN is a value no computed mode can
     * take. In split-screen mode SMALL_SCREEN and HALF_SCREEN also serve as the most scroll rows
     * shown (1 and 3).
     */
    private static final int INIT_SCREEN = 0;
    private static final int SMALL_SCREEN = 1;
    private static final int HALF_SCREEN = 3;
    private static final int FULL_SCREEN = -1;
    /**
     * True while the bar is collapsed. showBottomBar clears it and hideBottomBar sets it, and the
     * total-price refresh reads it to choose which summary views to show.
     */
    private boolean isFoldMode = true;

    /**
     * Expanded bar height in pixels, worked out by reSetBarHeight from the expanded row count plus
     * the optional address and total rows.
     */
    private float barHeight;
    /**
     * Starts as 48dp converted to pixels and is replaced by reSetBarHeight with foldItemCount rows
     * of 48dp, plus 35dp when the total row shows and the member system is on. hideBottomBar
     * leaves this much of the bar visible.
     */
    private float barFoldHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());

    PrintMultiDialog printDialog;
    private boolean memberSystemEnable;
    private boolean hasFree;
    /**
     * Rows visible while folded. getItemCount counts them only when the member system is enabled
     * and the order is a default or retail order; otherwise this stays 0 and the folded bar shows
     * no option rows.
     */
    private int foldItemCount;
    /**
     * Rows in the expanded panel, counted by getItemCount. resizeScrollHeight may lower it before
     * passing it to reSetBarHeight in split-screen mode.
     */
    private int maxItemCount;
    private View rootView;

    private List<String> editItems = new ArrayList<>();
    private ChooseItemDialog chooseItemDialog;
    /**
     * Drop-change rule index, updated by updateIndex and by the drop dialog, then passed with 7 to
     * scissorsAnimate when the dialog opens.
     */
    private int index = 7;
    public boolean isModifyDefault;
    public boolean clickPerSale;
    @BindView(R.id.layout_order_total_price)
    OrderTotalPriceLayout orderTotalPriceLayout;
    @BindView(R.id.layout_tax)
    OrderTaxLayout taxLayout;
    @BindView(R.id.check_tax)
    CheckBox taxCheckBox;
    @BindView(R.id.tax_img)
    ImageView taxImg;
    /**
     * True when getItemCount decides the tax row applies. Also controls the small tax checkbox,
     * which shows only while folded.
     */
    private boolean showTax = false;

    /**
     * Delegates with null attributes so both code paths inflate and bind the same way.
     */
    public ShopCartBar(Context context) {
        this(context, null);
    }

    public ShopCartBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view first because ButterKnife.bind and initClick both
        // need the child views to exist.
        View.inflate(getContext(), R.layout.view_shopcart_bottombar, this);
        ButterKnife.bind(this);
        // Listeners are attached after binding; calling this before bind would hit unbound null
        // fields.
        initClick();
    }

    /**
     * Recomputes index from the absolute final cart total, so refunds (negative totals) use the
     * same rounding rule as sales. A null total counts as zero.
     */
    public void updateIndex() {
        BigDecimal abs = Util.NullCheck(Shopcart.getInstance().getTotalPriceFinal(), BigDecimal.ZERO).abs();
        MutableTuple2<Integer, BigDecimal> tuple2 = CashUtils.getToZeroPriceBySetting(abs, null);
        index = tuple2._1;
    }

    /**
     * Opens the drop-change dialog, only when hosted in MainActivity because the custom-amount
     * keyboards anchor to its toolbar. The dialog offers three paths: accept a rule-based drop,
     * type the drop amount, or type the wanted result and let the drop be the difference. Each
     * path ends in updateFree, which stores the drop and refreshes totals.
     */
    private void changeOrderFree() {
        updateIndex();
        // The saved order detail is read once here and shared by all three paths, so each writes
        // its drop into the same object before saving it back.
        OrderDetail orderDetail = MMKVHelper.INSTANCE.getOrderDetail();

        // The signed total is kept; the dialog works on its absolute value and updateFree later
        // restores the sign.
        BigDecimal totalAmount = Util.NullCheck(Shopcart.getInstance().getTotalPriceFinal(),BigDecimal.ZERO);


        if (getContext() instanceof MainActivity){
            // The dialog view is inflated without a parent because AlertDialog.setView attaches
            // it.
            final View view = inflate(getContext(), R.layout.alert_price_to_zero, null);
            ToZeroViewHolder mToZeroViewHolder = new ToZeroViewHolder(view);
            //设置正负数价格显示
            mToZeroViewHolder.setPrice(totalAmount.abs());
            AlertDialog alertDialog = new AlertDialog.Builder(
                    getContext())
                    .setView(view)
                    .setNegativeButton(R.string.public_cancel, null)
                    .setPositiveButton(R.string.public_OK,  (dialog, which) -> {
                        //正负数价格都是一样的抹零规则
                        index = mToZeroViewHolder.getSelectedIndex();
                        mToZeroViewHolder.saveToZeroRule();
                        // The drop is the absolute total minus the price the holder shows after
                        // its rule. For example, total 123.45 with a rule result of 120.00 gives a
                        // drop of 3.45.
                        updateFree( orderDetail,totalAmount,totalAmount.abs().subtract(mToZeroViewHolder.getPrice()));
                    }).show();
            // Typing the drop amount replaces the rule-based dialog with a numeric keyboard popup;
            // the dialog is dismissed first so the two do not stack.
            mToZeroViewHolder.setOnEditClickListener(v -> {
                alertDialog.dismiss();
                PopKeyBoardWindow popWindow = new PopKeyBoardWindow(getContext());
                popWindow.getMoneyView().setTitle(getContext().getString(R.string.custom_drop_price));
                popWindow.getKeyboardView().setMinusDotVisibility(false, true);
                EditText editText = popWindow.getMoneyView().getEditText();
                //自定义免零
                popWindow.getMoneyView().setOnConfirmListener(v1 -> {
                    // A custom amount overrides the automatic rule, so the saved rule is reset
                    // before the amount is applied.
                    mToZeroViewHolder.resetToZeroRule();
                    BigDecimal free = BigDecimal.ZERO;
                    try {
                        free = new BigDecimal(editText.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    //不能免的比欠的多
                    if (free.compareTo(totalAmount.abs()) > 0) {
                        // The drop is capped at the amount owed. For example, a total of -35.50
                        // with 40 typed gives 35.50, which updateFree then makes -35.50. Text that
                        // fails to parse leaves the drop at zero, and that zero is still applied.
                        free = totalAmount.abs();
                    }
                    // Rounded half-up to two decimals, so 3.456 becomes 3.46.
                    free = free.setScale(2, BigDecimal.ROUND_HALF_UP);
                    updateFree(orderDetail, totalAmount, free);
                    popWindow.dismiss();
                });

                popWindow.show(((MainActivity) getContext()).toolbar);

            });

            // Second custom path: the user types the final amount they want, and the drop is
            // worked out from it.
            mToZeroViewHolder.setOnToZeroResultClickListener(v -> {

                alertDialog.dismiss();

                PopKeyBoardWindow popWindow = new PopKeyBoardWindow(getContext());
                popWindow.getMoneyView().setTitle(getContext().getString(R.string.custom_drop_price_result));
                popWindow.getKeyboardView().setMinusDotVisibility(false, true);
                EditText editText = popWindow.getMoneyView().getEditText();
                //自定义免零
                popWindow.getMoneyView().setOnConfirmListener(v12 -> {
                    // As in the other custom path, the automatic rule is cleared before a typed
                    // value is used.
                    mToZeroViewHolder.resetToZeroRule();
                    BigDecimal free = BigDecimal.ZERO;
                    try {
                        free = new BigDecimal(editText.getText().toString());
                        // Drop equals absolute total minus the wanted result rounded to two
                        // decimals; for total 123.45 and a wanted 120 the drop is 3.45.
                        free = BigDecimalUtils.safeSubtract(totalAmount.abs(),free.setScale(2, BigDecimal.ROUND_HALF_UP));
                        // A wanted result above the total would give a negative drop, so it is
                        // clamped to zero. Unparsable input skips updateFree entirely and leaves
                        // the previous drop in place.
                        if (free.compareTo(BigDecimal.ZERO) < 0) {
                            free = BigDecimal.ZERO;
                        }
                        updateFree(orderDetail, totalAmount, free);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    popWindow.dismiss();
                });

                popWindow.show(((MainActivity) getContext()).toolbar);

            });


            // Animates the selector to the current index before the view is refreshed from the
            // stored rule.
            mToZeroViewHolder.scissorsAnimate(7, index);
            mToZeroViewHolder.updateView();


        }
    }

    /**
     * Saves the tax choice on the order settings and lets the fragment recompute prices for it.
     */
    private void changeTax(boolean checked) {
        OrderSetHelper.INSTANCE.setOrderTax(checked);
        cartFragment.onTaxChange();
    }
    /**
     * Asks the presenter for the tax status of the current customer; it is called when the
     * customer name is refreshed on foreign builds.
     */
    private void checkCustomerInfo() {
        mPresenter.getTaxStatus();
    }
    /**
     * Picks the icon for negative quantities and prices. Foreign builds always use the negative
     * icon; otherwise order type 7 uses the inbound icon and every other type, listed or not, uses
     * the negative icon.
     */
    private int getNegativeSummaryDrawable() {
        if (App.isForeign()) {
            return R.mipmap.ic_shopcart_negative;
        } else {
            int type = Shopcart.getInstance().current().getType();
            switch (type) {
                case 1:
                case 2:
                case 5:
                case 6:
                    return R.mipmap.ic_shopcart_negative;
                case 7:
                    return R.mipmap.ic_shopcart_in;
                default:
                    return R.mipmap.ic_shopcart_negative;
            }
        }
    }
    /**
     * Sets which option rows are visible for the current order and counts them into foldItemCount
     * and maxItemCount for reSetBarHeight. It must run before any height calculation, and it is
     * called again whenever plugins, the order or the window mode change. It can also change order
     * data: it resets the shop and warehouse and clears used points when those options are
     * unavailable.
     */
    private void getItemCount() {
        ConfigCenterManager manager = ConfigCenterManager.INSTANCE;

        boolean editDocSale = manager.getPermission().isEditDocSaleEnable();
        Order order = Shopcart.getInstance().current();

        boolean isStockCheck = order.isInventoryOrder();
        boolean transferOrder = order.isTransferOrder();
        // Tag print, RFID tag print and unique-code print orders all count as tag printing and
        // hide most price rows.
        boolean isTagPrint = order.isTagPrint() || order.isRFIDTagPrint() || order.isUniqueCodePrint();
        //高级订单
        boolean isAdvanceOrder = order.isAdvanceOrder();

        boolean isApply = order.isPurchaseAndFactoryApply();
        // The weight row needs plugin 217 and an order that is not inventory, tag print or
        // purchase/factory apply. The ternary adds nothing: the whole && chain is the condition.
        boolean hasMark = !isStockCheck
                && !isTagPrint
                && !isApply
                && DataManager.getInstance().getPluginStatus(217) ? true : false;
        // maxItemCount reads this visibility later in the method, so it must be set before the
        // count.
        weightLayout.setVisibility(hasMark ? View.VISIBLE : View.GONE);
        boolean hasFullRe = ReductionHelper.INSTANCE.openFullReduction(order);
        orderFullReductionLayout.setVisibility(hasFullRe ? View.VISIBLE : View.GONE);
        // Price adjustment shows only for ordinary orders when document price editing is allowed,
        // and never together with full reduction, so only one of the two can be counted.
        boolean hasAdjust = !isStockCheck
                && !transferOrder
                && !isTagPrint
                && !isApply
                && editDocSale
                && !hasFullRe;
        discountLayout.setVisibility(View.GONE);
        orderPriceAdjustLayout.setVisibility(hasAdjust ? View.VISIBLE : View.GONE);
        boolean inEdit = order.inEdit();
        if (inEdit) {
            BigDecimal free = Shopcart.getInstance().getToZeroPrice();
            if (!editDocSale) {
                free.compareTo(BigDecimal.ZERO);
            }
        }


        // The drop row is hidden for inventory, transfer, tag print and apply orders, and whenever
        // order tax is on, because drop and tax are not used together.
        boolean show = !isStockCheck && !transferOrder && !isTagPrint && !isApply && !Shopcart.getInstance().getOrderTaxEnable();
        toZeroLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        // Without the drop permission the row stays visible but disabled, and its arrow becomes
        // INVISIBLE rather than GONE so the layout keeps its width.
        boolean showMoreView = manager.getPermission().isAllowOrderCashDropPrice();
        toZeroLayout.setEnabled(showMoreView);

        toZeroMoreView.setVisibility(showMoreView ? View.VISIBLE : View.INVISIBLE);
        // Refreshes the drop amount and the label that shows whether a drop is applied, now that
        // the row visibility is known.
        initFree();
        // Tax applies only on foreign builds and only to ordinary orders; both tax controls are
        // synced to the order's tax flag here.
        showTax = !isStockCheck && !transferOrder && !isApply && !isTagPrint && AppTypeUtils.isForeign();
        taxLayout.setVisibility(showTax ? View.VISIBLE : View.GONE);

        if (showTax) {
            resetTaxText();
            taxLayout.setTaxCheck(Shopcart.getInstance().getOrderTaxEnable());
            taxCheckBox.setChecked(Shopcart.getInstance().getOrderTaxEnable());
        }

        // Attachments need plugin 221 and an order type that supports them.
        boolean isAddAttachment = DataManager.getInstance().getPluginStatus(221) && OrderUtils.isSupportAddAttachment(order.getType());
        addAttachmentItemLayout.setVisibility(isAddAttachment ? View.VISIBLE : View.GONE);
        //运输方式
        boolean hasFreight = DataManager.getInstance().getPluginStatus(101) && !isStockCheck && !isApply && !isTagPrint;
        btnTransportWay.setVisibility(View.GONE);
        freightItemLayout.setVisibility(hasFreight ? View.VISIBLE : View.GONE);

        //标签模版
        boolean hasTagTemplate = Shopcart.getInstance().isSupportShowTemplate();

        tagTemplateItemLayout.setVisibility(hasTagTemplate ? View.VISIBLE : View.GONE);
        //开单员
        boolean hasSeller = EnableCenter.isShowSeller();
        btnChoiceSeller.setVisibility(hasSeller ? View.VISIBLE : View.GONE);
        //切换分店
        boolean hasShop = DataManager.getInstance().getSameProductGroupShops().size() > 0 && manager.getPermission().isOtherShopOrderEnable();
        // Shop switching also needs other shops in the same product group and the permission, and
        // it never applies to special orders.
        boolean isStock = !isStockCheck && !transferOrder && !isApply && !isTagPrint;
        hasShop = hasShop && isStock;
        // When the shop cannot be switched, and the order is neither being edited nor a transfer,
        // the order is reset to the configured shop and warehouse so no stale shop stays on it.
        if (!(hasShop || Shopcart.getInstance().current().inEdit() || transferOrder)) {
            Shopcart.getInstance().current().setShop_id(DataManager.getInstance().getConfig().getShopId());
            Shopcart.getInstance().current().setWarehouse_id(DataManager.getInstance().getConfig().getWarehouseId());
        }

        btnChooseShop.setVisibility(hasShop ? View.VISIBLE : View.GONE);
        transferPriceLayout.setVisibility(transferOrder ? VISIBLE : GONE);
        // Transfer orders show which price list the transfer uses; the text is refreshed whenever
        // the row becomes visible.
        if (transferOrder)
            resetTransferPrice();

        //会员积分
        boolean memberPoint = EnableCenter.INSTANCE.isSupportUserPoint();
        // If member points are unsupported, any previously used points are cleared so they no
        // longer reduce the total.
        if (!memberPoint) {
            OrderSetHelper.INSTANCE.setUsePoint(0);
        }
        memberPointItemLayout.setVisibility(memberPoint ? View.VISIBLE : View.GONE);
        // In edit mode the points row stays visible but cannot be opened, shown by hiding its
        // arrow.
        if (inEdit) {
            memberPointItemLayout.setMoreVisible(View.INVISIBLE);
        }

        //优惠券
        boolean coupon = EnableCenter.isCouponEnable();
        promotionCouponItemLayout.setVisibility(coupon ? View.VISIBLE : View.GONE);

        //优惠活动
        boolean promotionActivity = EnableCenter.isShowPromotionActivityEntrance();
        promotionActivityItemLayout.setVisibility(promotionActivity ? View.VISIBLE : View.GONE);

        //预约订单
        boolean isHasAdvanceRule = !Shopcart.getInstance().customer().isDefault() && !transferOrder && !isTagPrint && !isApply;
        // Linking an advance order needs a non-default customer, an order that is not itself an
        // advance order, and an order type that DataManager allows.
        isHasAdvanceRule = isHasAdvanceRule && !isAdvanceOrder && DataManager.getInstance().checkAdvanceOrder(order.getType());
        btnRelationAdvanceOrder.setVisibility(isHasAdvanceRule ? VISIBLE : GONE);
        // Supplier customers get a different label for the same link button.
        int relationTextId = Shopcart.getInstance().customer().isSupplier() ? R.string.order_bookingOrderRelevant : R.string.order_hasBeenLinked_preSellOrder;
        tvRelationAdvanceOrder.setText(relationTextId);
        boolean showRemark = !isTagPrint && !isApply;
        remarkLayout.setVisibility(showRemark ? VISIBLE : GONE);
        boolean isShowOrderTag = OrderUtils.isSupportAddOrderTag(order.getType());
        orderTagLayout.setVisibility(isShowOrderTag ? VISIBLE : GONE);
        // Reset first so a stale fold count is not kept when the member-system condition fails.
        foldItemCount=0;
        // Each folded row adds 1; the drop row is counted only in edit mode. For example, price
        // adjustment, coupon and points with nothing else gives 3, so the folded bar is 144dp of
        // rows.
        if (memberSystemEnable && order.isDefaultOrRetailOrder()) {
            foldItemCount = (hasAdjust?1:0) + (hasFullRe?1:0) + (hasFreight?1:0) + (coupon?1:0)+(promotionActivity?1:0)+(memberPoint?1:0)+(inEdit?(show?1:0):0)+(showTax?1:0);
        }
        // Sums one always-counted row and one per visible optional row. For example, freight,
        // drop, remark and coupon with nothing else give 5.
        maxItemCount = (hasFreight?1:0) + 1 + (show?1:0) + (showTax?1:0) + (hasTagTemplate?1:0) + (hasSeller?1:0)+ (hasShop?1:0)+(hasFullRe?1:0)+ (hasAdjust?1:0)+(isHasAdvanceRule?1:0)+(memberPoint?1:0)+(showRemark?1:0)+(transferOrder?1:0)+(weightLayout.getVisibility()== VISIBLE?1:0)+(coupon?1:0)+(promotionActivity?1:0)+(isAddAttachment?1:0)+(isShowOrderTag?1:0);
    }

    @SuppressLint("CheckResult")
    private void initClick() {
        // throttleFirst lets the first click through and drops the rest for 500 ms, so a fast
        // double tap opens only one summary popup. The subscription is not kept, so it lasts as
        // long as the view.
        RxView.clicks(numberContainerLayout).
                throttleFirst(500, TimeUnit.MILLISECONDS).
                subscribe(aVoid -> {
                    FlutterMethodHandlerHelper.flutterSystemMethodCallHandler.invokeMethodEventTrack("acton.shoppingcart.view_inout_money");
                    showPriceSummary();
                });
        // The tax switch inside the expanded panel and the small folded checkbox share the same
        // handler, so either one zeroes the drop and updates the tax flag.
        taxLayout.setTaxtCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                taxCheckChanged(isChecked);
            }
        });
        taxCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                taxCheckChanged(isChecked);
            }
        });
        // For a CompoundButton the checked-change listener runs before the click listener, so
        // taxClick reads the state after the toggle.
        taxLayout.getTaxCheckBox().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                taxClick();
            }
        });
        taxCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                taxClick();

            }
        });
        // The screens opened below start from the fragment so their results and lifecycle belong
        // to it; request codes 1281, 1288, 1283 and 1284 tell their results apart in the fragment.
        orderFullReductionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cartFragment.startActivity(new Intent(getContext(), FullReductionActivity.class));
            }
        });
        orderPriceAdjustLayout.setOnOrderPriceAdjustClickListener(new OrderPriceAdjustLayout.OnOrderPriceAdjustClickListener() {
            @Override
            public void onPercentDiscountClick() {
                cartFragment.startActivity(new Intent(getContext(), PercentAdjustActivity.class));
            }

            @Override
            public void onPriceDiscountClick() {
                cartFragment.startActivity(new Intent(getContext(), PriceAdjustActivity.class));
            }
        });
        /**
         * 运费
         */
        freightItemLayout.setOnOrderCommonItemClickListener(new OnOrderCommonItemClickListener() {
            @Override
            public void onItemClick() {
                cartFragment.startActivityForResult(new Intent(getContext(), TransferWayActivity.class), 1281);

            }
        });
        /**
         * 标签模板
         */
        tagTemplateItemLayout.setOnOrderCommonItemClickListener(new OnOrderCommonItemClickListener() {
            @Override
            public void onItemClick() {
                cartFragment.startActivityForResult(new Intent(getContext(), BarCodeLabelTemplateActivity.class), 1288);
            }
        });
        /**
         * 积分
         */
        memberPointItemLayout.setOnOrderCommonItemClickListener(new OnOrderCommonItemClickListener() {
            @Override
            public void onItemClick() {
                cartFragment.startActivity(new Intent(getContext(), MemberPointActivity.class));
            }
        });
        /**
         * 优惠券
         */
        promotionCouponItemLayout.setOnOrderCommonItemClickListener(new OnOrderCommonItemClickListener() {
            @Override
            public void onItemClick() {
                //零售客户购物车页面点击优惠券显示，选择优惠券
                if (Shopcart.getInstance().customer().isRetailCustomer()) {
                    // Retail customers cannot use coupons, and an empty cart has nothing to apply
                    // a coupon to, so both return with a toast before any selection event is
                    // posted.
                    ToastUtils.showShort(getContext(), R.string.temp_client_not_support_coupon);
                    return;
                }
                //购物车内没有商品时点击提示
                if (Shopcart.getInstance().isEmpty()) {
                    ToastUtils.showShort(getContext(), R.string.public_please_add_goods);
                    return;
                }
                // Coupon selection is requested through an RxBus event instead of a direct call,
                // and only when the cart allows promotion selection.
                if (Shopcart.getInstance().isSupportPromotionSelect()) {
                    RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_SELECT_PROMOTION_COUPON));
                }

            }
        });
        /**
         * 优惠活动
         */
        promotionActivityItemLayout.setOnOrderCommonItemClickListener(new OnOrderCommonItemClickListener() {
            @Override
            public void onItemClick() {
                cartFragment.startActivity(new Intent(getContext(), PromotionDetailActivity.class));
            }
        });
        /**
         * 附件
         */
        addAttachmentItemLayout.setOnOrderCommonItemClickListener(() -> {
            // The current attachment list is passed to the Flutter annex screen with one "private"
            // segment and the video and cover options set to 0.
            ArrayList<AttachmentBean> attachmentList = Shopcart.getInstance().current().getOrderSet().getAttachmentList();
            AnnexBean annexBean = new AnnexBean(attachmentList);
            ArrayList<AnnexBean.Segment> list = new ArrayList<>();
            list.add(new AnnexBean.Segment("private", getResources().getString(R.string.public_private)));
            annexBean.setSegments(list).setShowChooseVideo(0).setShowTakeVideo(0).setShowCover(0);
            // The bean is converted to JSON and back into a HashMap so Flutter receives plain map
            // and list values.
            String json = GsonUtils.getInstance().beanToJson(annexBean);
            HashMap jump = GsonUtils.getInstance().jsonToBean(json, HashMap.class);
            FlutterJumpHelper.jumpAnnex(getContext(), jump);
            // Registers this bar as the annex handler so later "bind" and "delete" calls from
            // Flutter reach onMethodCall.
            FlutterMethodHandlerHelper.INSTANCE.getFlutterAnnexMethodCallHandler().bindAnnex(this);
        });
        /**
         * 订单标签
         */
        orderTagLayout.setOrderTagClickListener(new OrderTagLayout.OnOrderTagClickListener() {
            @Override
            public void onOrderTagClick() {
                // The order's current tags are passed in so the tag screen opens with them
                // selected; the result returns with code 1283.
                Intent intent = OrderTagActivity.Companion.getTagIntent(getContext(), Shopcart.getInstance().current().getOrderSet().getTagList());
                cartFragment.startActivityForResult(intent, 1283);
            }
        });
        transferPriceLayout.setOnOrderCommonItemClickListener(()->{
            // The transfer price choice returns with code 1284; the row text itself comes from
            // getTransferPriceText.
            cartFragment.startActivityForResult(TransferPriceChoiceActivity.Companion.getIntent(getContext()),1284);

        });
    }
    /**
     * Recomputes the drop first, then shows gray text with the "drop" label when it is zero, or
     * black text with the "cancel drop" label when a drop is applied.
     */
    public void initFree(){

        //先根据实时总价自动计算抹零的值
        resetToZeroPrice();

        // Read after resetToZeroPrice so the color reflects a drop that was just calculated
        // automatically.
        BigDecimal free = Shopcart.getInstance().getToZeroPrice();
        if(free.compareTo(BigDecimal.ZERO)==0){
            tvDropPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.gray9b));
            dropPriceState.setText(R.string.order_dropPrice);
        }else{
            tvDropPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            dropPriceState.setText(R.string.cancel_order_dropPrice);
        }
    }


    public CartFragment getCartFragment() {
        return cartFragment;
    }

    /**
     * Asks the presenter to check sale activities, only when the activity entrance is shown.
     * Unless forced, it also skips an empty cart or a cart whose JSON matches the MD5 DataManager
     * holds, so unchanged carts do not cause repeat requests.
     */
    @Override
    public void checkPromotionActivity(boolean force) {
        // With the entrance hidden nothing is checked, even when force is true.
        if (!EnableCenter.isShowPromotionActivityEntrance()) {
            return;
        }
        if (!force) {
            if (Shopcart.getInstance().isEmpty()) {
                return;
            }
            //没有发生改变不刷新
            String cartDataJson = JsonUtils.getInstance().objectToJson(SessionHelper.INSTANCE.getCurrentCartData());
            // The cart data is serialized to JSON and compared by MD5 in DataManager; a true
            // result means the cart is unchanged.
            boolean sameCart = DataManager.getInstance().checkCartDataMd5(cartDataJson);
            if(sameCart){
                return;
            }
        }
        Logger.i("购物车页:[检查优惠活动]");
        mPresenter.checkSaleActivity();
    }

    /**
     * Uses the customer's own name, except for the default customer: purchase orders show the
     * temporary supplier label, and other orders show the guest company name if one is set and
     * differs from the temporary customer label.
     */
    @Override
    public String getCustomerName() {
        String customerName = Shopcart.getInstance().customer().getName();
        Guest guest = MMKVHelper.INSTANCE.getGuest();
        // A null guest or null company name keeps the default customer's own name.
        if (Shopcart.getInstance().customer().isDefault()) {
            if (Shopcart.getInstance().current().isPurchaseOrder()) {
                customerName = getKeyText(R.string.client_tempSupplier);
            } else if (null != guest && null != guest.company_name && !TextUtils.equals(getKeyText(R.string.client_tempCustomer), guest.company_name)) {
                customerName = guest.company_name;
            }
        }
        return customerName;
    }

    /**
     * Collapses the bar: shows the folded-only views, fades out the dim frame, rotates the arrow
     * back, and slides the bar down so only barFoldHeight of it stays above the summary row. It
     * also scrolls the options to the top and locks scrolling.
     */
    @Override
    public void hideBottomBar() {
        isFoldMode = true;
        // The sub-summary line shows while folded only for default or retail orders without the
        // member system that have some price adjustment.
        if (Shopcart.getInstance().current().isDefaultOrRetailOrder() && !memberSystemEnable && Shopcart.getInstance().hasUseAnyPriceAdjustWay())
            subSummaryTextView.setVisibility(VISIBLE);
        if (showTax) {
            taxCheckBox.setVisibility(VISIBLE);
            // Syncs the folded checkbox to the order's tax flag. A change of state here runs
            // taxCheckChanged and zeroes the drop.
            taxCheckBox.setChecked(Shopcart.getInstance().getOrderTaxEnable());
        }

        // Running show animations are cancelled first so a half-finished expand cannot end after
        // the collapse and leave the bar in the wrong place.
        bottomBar.animate().cancel();
        btnShow.animate().cancel();
        frame.animate().cancel();

        // The frame becomes GONE only when the fade ends, so it keeps catching touches until fully
        // hidden; showBottomBar clears this listener before fading back in.
        frame.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                frame.setVisibility(GONE);
            }
        }).start();
        btnShow.animate().rotationX(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        // The slide uses the smaller of the measured option area and barHeight. For example, an
        // 800 px bar with a 120 px summary gives 680; with barHeight 528 and barFoldHeight 144 the
        // bar moves down 384 px.
        float height = bottomBar.getHeight() - shopcartSummaryLayout.getHeight();
        height = height > barHeight ? barHeight : height;
        float translationY = height - barFoldHeight;
        bottomBar.animate().translationY(translationY).setDuration(300).
                setInterpolator(new DecelerateInterpolator()).
                start();

        // The scroll view is reset to the top before being locked so the folded rows are the first
        // options.
        mScrollView.smoothScrollTo(0, 0);
        mScrollView.setScrollingEnabled(false);
    }
    /**
     * Must be called once before refreshAll or any click reaches the fragment or presenters. It
     * also adds the global layout listener that drives resizeScrollHeight; release removes it.
     */
    public void init(CartFragment cartFragment, CartPresenter presenter, PlaceOrderControlPresenter placeOrderControlPresenter) {
        this.cartFragment = cartFragment;
        this.mPresenter = presenter;
        this.mPlaceOrderControlPresenter = placeOrderControlPresenter;

        rootView = cartFragment.getRootView();
        // Every layout pass of the fragment root calls resizeScrollHeight, which does work only
        // when the window mode changes.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        editItems.add(getKeyText(R.string.public_update_all_price));
        editItems.add(getKeyText(R.string.public_update_some_price));
        editItems.add(getKeyText(R.string.order_keepCurrentPrice));
        editItems.add(getKeyText(R.string.public_cancel));
        chooseItemDialog = new ChooseItemDialog(getContext());
    }
    /**
     * Reworks the address, total and drop rows that depend on the customer and price adjustments,
     * then recomputes heights from the counts of the last getItemCount. The total-price refresh
     * calls it for default and retail orders.
     */
    public void justResetBarHeight() {
        boolean addressEnable = !Shopcart.getInstance().customer().isDefault() && ConfigCenterManager.INSTANCE.getPermission().isShowCustomerEnable() && !Shopcart.getInstance().current().isTransferOrder();
        boolean totalPriceEnable = Shopcart.getInstance().current().isDefaultOrRetailOrder() && Shopcart.getInstance().hasUseAnyPriceAdjustWay();
        // Here the drop row is hidden for inventory, transfer or tag-print orders, or whenever
        // tax is enabled.
        boolean flag = (Shopcart.getInstance().current().isInventoryOrder() || Shopcart.getInstance().current().isTransferOrder()||Shopcart.getInstance().current().isTagPrint()) || Shopcart.getInstance().getOrderTaxEnable();
        // Unlike getItemCount, this check ignores purchase/factory apply orders.
        toZeroLayout.setVisibility(flag ? View.GONE:View.VISIBLE);

        btnDefaultAddress.setVisibility(addressEnable ? View.VISIBLE : View.GONE);
        orderTotalPriceLayout.setVisibility(totalPriceEnable ? VISIBLE : GONE);

        // Uses the counts from the last getItemCount call without counting rows again.
        reSetBarHeight(foldItemCount, maxItemCount, addressEnable, totalPriceEnable);
    }
    @OnClick(R.id.btn_order_type)
    public void onChooseOrderTypeClick() {
        new OrderTypeDialog(this).show();
    }
    @OnClick(R.id.btn_choose_staff)
    public void onChooseStaffClick() {

        new OrderStaffDialog(getContext()).show();
    }

    @OnClick(R.id.btn_default_address)
    public void onDefaultAddressClick() {
        // With the customized client/supplier batch attribute on, the address picker opens in
        // Flutter with request code 1558; otherwise a common activity hosts fragment 784 with the
        // address title.
        if (DataManager.getInstance().getConfig().isCustomizedBatchAttributeClientSupplier()) {
            FlutterJumpHelper.jumpSelectedAddress(getContext(), 1558);
        } else {
            Intent intent = new Intent(getContext(), CommonActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("COMMON_FRAGMENT_ID", 784);
            bundle.putString("COMMON_TITLE", getKeyText(R.string.option_please_selecteAddress));
            intent.putExtra("EXTRA_BUNDLE", bundle);
            getContext().startActivity(intent);
        }

    }
    /**
     * Clears any open print dialog when the bar leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != printDialog) {
            printDialog.clear();
        }
    }
    /**
     * Clears the whole-order discount by setting it to zero, then refreshes the cart list.
     */
    @OnClick(R.id.btn_discount_clear)
    public void onDiscountClearClick() {
        //总折扣
        Shopcart.getInstance().setDiscount(BigDecimal.ZERO, 0, true);
        Shopcart.getInstance().refreshCartAdapter();
    }
    /**
     * Touching the dim frame behind the expanded panel collapses it, and returning true consumes
     * the touch so it does not reach views below.
     */
    @OnTouch(R.id.frame)
    public boolean onFrameTouch() {
        hideBottomBar();
        return true;
    }

    /**
     * "bind" adds attachments from a list of urls, and "delete" expects an "id" entry. Any
     * other method only refreshes. Every call replies with code 0 and the current attachment list.
     */
    @Override
    public void onMethodCall(MethodCall call, @NotNull MethodChannel.Result result) {
        // The Flutter arguments must be a map; the url and id entries are read only by their own
        // cases.
        Map map = (HashMap) call.arguments;
        switch (call.method) {
            case "bind":
                List<String> url = (List<String>) map.get("url");
                OrderSetHelper.INSTANCE.addAttachments(url);
                break;
            case "delete":
                String id = map.get("id").toString();
                OrderSetHelper.INSTANCE.deleteAttachment(id);
                break;
        }
        // The attachment row count is refreshed for every call, including those that only refresh.
        resetAttachment();
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", 0);
        // The list is round-tripped through JSON so the reply holds plain maps and lists that the
        // Flutter channel codec can send.
        String string = GsonUtils.getInstance().beanToJson(Shopcart.getInstance().current().getOrderSet().getFlutterAttachmentMap());
        HashMap hashMap = GsonUtils.getInstance().jsonToBean(string, HashMap.class);
        resultMap.put("list", hashMap.get("list"));
        result.success(resultMap);
    }
    /**
     * Clearing needs a confirmation; on confirm the cart is emptied and the panel collapsed.
     */
    @OnClick(R.id.btn_order_clear)
    public void onOrderClearClick() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.client_clearOrder)
                .setPositiveButton(R.string.order_clearCart, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Shopcart.getInstance().clear();
                        hideBottomBar();
                    }
                })
                .setNegativeButton(R.string.public_cancel, null)
                .show();
    }
    @OnClick(R.id.btn_order_fresh)
    public void onOrderFreshClick() {
        //清除原有价格，自动保留当前价格
        Shopcart.getInstance().clearOrderItemAndColorOrderItemNotInShopCart();
        // After items not in the cart are dropped the whole bar is refreshed, then the order is
        // rechecked with both flags true.
        refreshAll();
        mPlaceOrderControlPresenter.checkOrderData(true, true);
    }
    /**
     * Collapses the panel, refuses an empty cart, and opens a new multi-print dialog.
     */
    @OnClick(R.id.btn_order_print)
    public void onOrderPrintClick() {
        hideBottomBar();
        if (Shopcart.getInstance().isEmpty()) {
            T.showShort(getKeyText(R.string.order_cannotPrintOrderByNoItem));
            return;
        }
        // The previous dialog is cleared before being replaced so only one print dialog holds
        // resources.
        if (null != printDialog) printDialog.clear();
        printDialog = new PrintMultiDialog(getContext());
        printDialog.show(getKeyText(R.string.option_printOrder) + "？", 0);
    }
    /**
     * Asks the presenter for advance orders that can be linked; the presenter handles the result.
     */
    @OnClick(R.id.btn_relation_advance_order)
    public void onRelationAdvanceOrderClick() {
        mPresenter.getRelationAdvanceOrder();

    }
    /**
     * 备注
     */
    @OnClick(R.id.shopcart_remark)
    public void onRemarkClick() {
        // The remark editor opens with the current text and returns with code 771; the new text is
        // applied through setRemark.
        Intent intent = TextActivity.getTextIntent(getContext(), "", tvRemark.getText().toString(), getKeyText(R.string.public_remark));
        cartFragment.startActivityForResult(intent, 771);
    }
    @OnClick(R.id.btn_choose_shop)
    public void onShopChooseClick() {
        // A shop cannot be changed while an existing order is being edited; the user sees a notice
        // and the picker does not open.
        if (Shopcart.getInstance().current().inEdit()) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.order_editingCannotChangeShop)
                    .setPositiveButton(R.string.public_confirm, null)
                    .show();
            return;
        }
        new OrderShopDialog(getContext()).show();
    }
    @OnClick(R.id.btn_show)
    public void onShowClick() {
        // When expanded, this collapses. When folded with label templates enabled, it first loads
        // the template list and expands only after setTagHistoryTemplateList runs; otherwise it
        // expands right away.
        if (!isFoldMode) {
            hideBottomBar();
        } else if (Shopcart.getInstance().isSupportShowTemplate()) {
            mPresenter.getTagHistoryTemplateList();
        } else {
            showBottomBar();
        }
    }
    @OnClick(R.id.btn_transport_way)
    public void onTransportClick() {
        // Opens the transport dialog, which receives this bar as its listener.
        new OrderTransportDialog(this).show();
    }

    /**
     * 免零
     */
    @OnClick(R.id.to_zero_layout)
    public void onZeroLayoutClick() {
        // Clicks do nothing while order tax is on, matching the drop row being hidden in that
        // state.
        if (!Shopcart.getInstance().getOrderTaxEnable()){
            changeOrderFree();
        }
    }
    /**
     * Converts row counts to pixel heights: expanded height is maxItemCount × 48dp plus 48dp for
     * the address and 30dp for the total row; folded height is foldItemCount × 48dp plus 35dp when
     * the total row shows with the member system on. For example, 5 rows with an address and no
     * total give 288dp expanded.
     */
    private void reSetBarHeight(int foldItemCount, int maxItemCount, boolean addAddressLayout, boolean addTotalLayout) {
        barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxItemCount * 48 + (addAddressLayout ? 48 : 0) + (addTotalLayout ? 30 : 0), getResources().getDisplayMetrics());
        barFoldHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, foldItemCount * 48+(addTotalLayout && memberSystemEnable? 35 : 0), getResources().getDisplayMetrics());
        L.i("reSetBarHeight 重新设置barHeight高度折叠展示item个数  " + foldItemCount + " 展开展示item个数 " + maxItemCount + " addressEnable " + addAddressLayout+" totalPriceEnable "+addTotalLayout+" barHeight "+barHeight+" barFoldHeight "+barFoldHeight + " 父控件高度 "+getHeight()+ " bottomBar.getHeight() "+bottomBar.getHeight());
        bottomBar.requestLayout();
        // Only when the panel is not expanded does it snap back to the folded position and update
        // the list's bottom margin. An expanded panel keeps its place and applies the new heights
        // on the next collapse.
        if (GONE == frame.getVisibility() || View.INVISIBLE == frame.getVisibility()) {
            btnShow.setRotationX(0);

            hideBottomBar();
            // With the member system on, the folded rows sit over the list, so the list gets a
            // bottom margin equal to barFoldHeight; otherwise the margin is 0.
            if (memberSystemEnable){
                cartFragment.changeListBottomMargin((int) barFoldHeight);
            } else {
                cartFragment.changeListBottomMargin(0);
            }

        }
    }
    private String getKeyText(@StringRes int resId) {
        return getContext().getResources().getString(resId);
    }

    /**
     * Full refresh after the order, customer or configuration changes. The member-system flag is
     * read right away, and the view work is posted so it runs on the UI thread after the current
     * call returns.
     */
    public void refreshAll() {
        memberSystemEnable = DataManager.getInstance().getPluginStatus(165);
        post(new Runnable() {
            @Override
            public void run() {
                // The shop and customer are brought up to date before any reset reads them.
                Shopcart.getInstance().checkCurrentShop();
                Shopcart.getInstance().updateCustomer(Shopcart.getInstance().customer());
                hideBottomBar();
                resetOrderTypeName();
                resetCustomerName();
                resetCustomerAddress();
                resetRemark();
                resetTransport();
                // resetOrderShop also refreshes prices and runs resetViewsByPlugin, so row
                // visibility is counted once here and again below.
                resetOrderShop();
                resetSellerName();
                resetViewsByPlugin();
                resetAdvanceOrderId();
                resetMemberPoint();
                resetAttachment();
                resetOrderTag();
                cartFragment.initBarcodeFixedDisplay(); //初始化票据固定显示
            }
        });
    }

    /**
     * 刷新标签模板
     */
    public void refreshTagTemplate() {
        tagTemplateItemLayout.setTitle(getResources().getString(R.string.barcode_label_template)).setContent(getSelectTagTemplateName());
    }
    /**
     * Removes the layout listener added by init. Call it when the fragment is torn down so the
     * root view does not keep calling this bar.
     */
    public void release() {
        if (null != rootView)
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }
    /**
     * The advance order number is shown with a leading "#" only when the order has an advance id;
     * otherwise the text is cleared.
     */
    @Override
    public void resetAdvanceOrderId() {
        if (TextUtils.isEmpty(Shopcart.getInstance().current().getAdvance_id())) {
            tvAdvanceOrderId.setText("");
        } else {
            tvAdvanceOrderId.setText(String.format("#%s", Shopcart.getInstance().current().getAdvance_number()));
        }
    }
    /**
     * Shows the number of attachments on the current order, for example "…:3".
     */
    @Override
    public void resetAttachment() {
        String size = String.valueOf(Shopcart.getInstance().current().getOrderSet().getAttachmentList().size());
        addAttachmentItemLayout.setTitle(getResources().getString(R.string.order_add_image_attachment)+":").setContent(size);
    }
    /**
     * Fills the address row only for non-default customers; for the default customer the old text
     * stays and visibility is handled elsewhere.
     */
    @Override
    public void resetCustomerAddress() {
        Customer customer = Shopcart.getInstance().customer();
        if (!customer.isDefault()) {
            String tel = customer.getAddress_phone();
            String customerName = customer.getAddress_name();
            // The delivery address field wins when set; otherwise the customer's main address is
            // used.
            String customerAddress = TextUtils.isEmpty(customer.getAddress_address()) ? customer.getAddress() : customer.getAddress_address();
            StringBuilder sb = new StringBuilder(customerName == null ? "" : customerName);
            sb.append("    ");
            // The name and phone are separated by four spaces, and a missing phone shows the
            // "none" label.
            tel = TextUtils.isEmpty(tel) ? getKeyText(R.string.public_none) : tel;
            sb.append(tel);
            tvNamePhone.setText(sb.toString());
            sb = new StringBuilder();
            String s = customer.getProvince() + customer.getCity() + customer.getDistrict() + customerAddress;
            if (TextUtils.isEmpty(s)) {
                s = getKeyText(R.string.public_none);
            }
            sb.append(s);
            tvAddress.setText(sb.toString());
        }
    }
    /**
     * Only foreign builds react, by refreshing the tax label and requesting the customer's tax
     * status.
     */
    @Override
    public void resetCustomerName() {
        Logger.i("购物车页:[更新客户姓名]");
        if(AppTypeUtils.isForeign()){
            resetTaxText();
            checkCustomerInfo();
        }
    }

    /**
     * The points row has three states: no points used and points available shows the balance in
     * orange; no points available shows the "unable" text in gray; points used shows the negated
     * deduction in black with the used count as subtitle.
     */
    @Override
    public void resetMemberPoint() {
        BigDecimal subtractPrice = Shopcart.getInstance().getSubtraceMemberPointPrice();
        int point = Shopcart.getInstance().getSubtractMemberPoint();
        String content = getResources().getString(R.string.Order_point_unable);
        String subTitle = "";
        String titleRight = "";
        int contentTextColor = R.color.gray_9B;
        // For example, a customer with 500 points who has used none sees "500" followed by the
        // enabled label.
        if (point == 0) {
            if (Shopcart.getInstance().customer().isCurrentPointEnable()) {
                subTitle = "";
                content = Shopcart.getInstance().customer().getCurrent_point() + getResources().getString(R.string.Order_point_enable);
                contentTextColor = R.color.orange_FD6E0F;
            }
        } else {
            // The deduction is formatted with precision strategy (1, 13), prefixed with a minus
            // sign.
            content = "-" + PrecisionStrategyHelper.bigDecimalToString(subtractPrice, new PrecisionAndStrategy(1, 13), true);
            subTitle = String.format(getResources().getString(R.string.Order_current_use_point_a), "" + point);
            contentTextColor = R.color.black;
        }
        // When the order does not earn points, "(not earns points)" is added to the right of the
        // title.
        if (!Shopcart.getInstance().getCurrentOrderSet().isCurrentOrderUsePoint()) {
            titleRight = "(" + getResources().getString(R.string.order_not_earns_points) + ")";
        }
        memberPointItemLayout.setTitle(getResources().getString(R.string.public_credits) + ":").setTitleRight(titleRight).setContent(content).setContentTextColor(contentTextColor).setSubTitle(subTitle).setMoreVisible(Shopcart.getInstance().current().inEdit() ? View.INVISIBLE : View.VISIBLE);
    }
    /**
     * Shows positive and negative quantity totals, each on two lines: the plain count and the
     * count with packs. Order types 8, 22, 26 and 28 hide the whole block.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void resetNumber() {
        int type = Shopcart.getInstance().current().getType();
        if (8 == type || 22 == type || 26 == type || 28 == type) {
            numberContainerLayout.setVisibility(View.GONE);
            return;
        } else {
            numberContainerLayout.setVisibility(View.VISIBLE);
            if (null != posNumber) {
                posNumber.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(getPositiveSummaryDrawable()), null, null, null);
                // The icon depends on order type and customer through getPositiveSummaryDrawable,
                // so it is reset on each call.
                posNumber.setText(PrecisionStrategyHelper.bigDecimalToString(Shopcart.getInstance().getPositiveNumber(), PrecisionAndStrategy.getQUANTITY(), true) + "\n" + PrecisionStrategyHelper.bigDecimalToString(Shopcart.getInstance().getPositiveNumberWithPacket(), PrecisionAndStrategy.getQUANTITY(), true));
            }
            if (null != negNumber) {
                negNumber.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(getNegativeSummaryDrawable()), null, null, null);
                negNumber.setText(PrecisionStrategyHelper.bigDecimalToString(Shopcart.getInstance().getNegativeNumber(), PrecisionAndStrategy.getQUANTITY(), true) + "\n" + PrecisionStrategyHelper.bigDecimalToString(Shopcart.getInstance().getNegativeNumberWithPacket(), PrecisionAndStrategy.getQUANTITY(), true));
            }
        }
    }
    /**
     * Shows the shop name, then refreshes prices and row visibility because both can depend on the
     * shop.
     */
    @Override
    public void resetOrderShop() {
        Order order = Shopcart.getInstance().current();
        tvShopName.setText(order.getShop_name());
        resetPriceTotal();
        resetViewsByPlugin();
    }
    @Override
    public void resetOrderTag() {
        orderTagLayout.setTags(Shopcart.getInstance().current().getOrderSet().getTagList());
    }
    @Override
    public void resetOrderTypeName() {
        btnOrderType.setText(Shopcart.getInstance().current().getTypeName());
    }
    /**
     * Works out the subtitle of the price adjustment row. Type 1 is a percent discount labeled
     * discount or price floating by the sign of the value; type 2 is a fixed amount labeled reduce
     * or add price by the sign; type 0 means no discount. The value shown is the negated cart
     * discount price.
     */
    @Override
    public void resetPriceAdjust() {
        Logger.i("购物车页:[刷新调价]");

        Order order = Shopcart.getInstance().current();
        int discountType = 0;
        // 总折扣
        Double discount = order.getDiscount();
        String discountTitle = "";
        //折扣
        if (discount != 0) {
            // For a percent discount, a positive value gives the discount label and a negative one
            // the floating label, each followed by the formatted rate.
            if (order.isDiscountPercent()) {
                //折后价、价格浮动
                discountTitle = getResources().getString(discount > 0 ? R.string.public_discount : R.string.Price_floating)+":";
                discountTitle=discountTitle+FormatUtils.getDiscountTitleHasDesc(BigDecimal.valueOf(discount),true,true);
                discountType = 1;
            } else if (order.isDiscountPrice()) {
                //减价、加价
                discountTitle = getResources().getString(discount > 0 ? R.string.order_reducePrice : R.string.Price_add_price);
                discountType = 2;
            }
        }
        String discountStr = "";
        // Negated so a reduction shows as a negative amount; for example a discount price of 5
        // shows as -5.
        discountStr = PrecisionStrategyHelper.bigDecimalToString(Shopcart.getInstance().getDiscountPrice().negate());
        L.e("discountStr" + discountStr);
        orderPriceAdjustLayout.setHasChooseDiscountWay(discountType).setSubTitle(discountTitle).setDiscountValue(discountStr);
    }
    /**
     * Refreshes every price-related row, then builds the main total text. For inventory orders the
     * text lists stock quantities by pack size; for other orders it is the final total minus the
     * drop, with discount and shipping lines added before it.
     */
    @SuppressLint("CheckResult")
    @Override
    public void resetPriceTotal() {
        Logger.i("购物车页:[刷新总价]");

        // The sub-refreshes run first so the drop stored by resetToZeroPrice is already on the
        // order when the total is computed below.
        resetWeight();
        resetPriceAdjust();
        resetTaxPrice();
        resetToZeroPrice();
        resetPromotionCoupon();
        resetPromotionActivity();
        resetFullReduction();

        Shopcart.getInstance().getCount();
        boolean isStockCheck = Shopcart.getInstance().current().isInventoryOrder();
        // The text is produced inside an Observable and applied in the consumer; the consumer
        // touches views, so it must run on the UI thread.
        Observable.create(new ObservableOnSubscribe<CharSequence>() {
            @Override
            public void subscribe(ObservableEmitter<CharSequence> emitter) throws Exception {

                String temp1 = "";
                // For inventory orders, stock numbers are summed per pack size in a TreeMap, so
                // the output is sorted by the pack size's text, which puts "10" before "2".
                if (isStockCheck) {
                    Map<String, BigDecimal> mapNoSort = new TreeMap<>();
                    for (OrderItem orderItem : Shopcart.getInstance().current().getItems()) {
                        if (null != orderItem) {
                            // Items whose counted stock equals the recorded stock and that are not
                            // confirmed add nothing and are skipped.
                            if (orderItem.getStockNumber().equals(orderItem.getStock()) && !orderItem.getConfirmStock()) {
                                continue;
                            }
                            // The pack size becomes the key; the first item of a size starts the
                            // sum and later ones are added to it.
                            String pack = String.valueOf(orderItem.getNum_per_pack());
                            if (mapNoSort.get(pack) == null) {
                                mapNoSort.put(pack, BigDecimalUtils.doubleToBigDecimal(orderItem.getStockNumber()));
                            } else {
                                mapNoSort.put(pack, BigDecimalUtils.safeAdd(BigDecimalUtils.doubleToBigDecimal(orderItem.getStockNumber()), mapNoSort.get(pack)));
                            }
                        }
                    }
                    // Each entry becomes "quantity x pack", joined by commas. For example, pack 1
                    // with 3 and pack 6 with 2 + 1 gives "3x1,3x6".
                    StringBuilder temp = new StringBuilder();
                    for (Map.Entry<String, BigDecimal> entry : mapNoSort.entrySet()) {
                        String num = PrecisionStrategyHelper.bigDecimalToString(entry.getValue(), PrecisionAndStrategy.getQUANTITY(), true);
                        temp.append(String.format("%sx%s", num, entry.getKey()));
                        temp.append(",");
                    }
                    // The trailing comma is removed; an empty map gives an empty string.
                    temp1 = temp.length() == 0 ? "" : temp.subSequence(0, temp.length() - 1).toString();
                    SpannableString ss = new SpannableString(temp1);
                    String[] strings = temp1.split(",");
                    int start = 0;
                    for (String s : strings) {
                        //如果是数量，字体缩小
                        if (s.contains("x")) {
                            // From each "x" to the end of its piece the text is set to 12sp. In
                            // "3x1,3x6" the spans cover offsets 1–3 and 5–7, since start moves
                            // past each piece and its comma.
                            ss.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_SP, 12,
                                    getResources().getDisplayMetrics())), s.indexOf("x") + start, s.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            start += s.length() + 1;
                        }
                    }
                    emitter.onNext(ss);
                    emitter.onComplete();
                    return;
                } else {
                    // Non-inventory orders show the final total minus the drop amount, formatted
                    // with price precision; for example 123.45 with a 3.45 drop shows 120.
                    temp1 = PrecisionStrategyHelper.bigDecimalToString(Shopcart.getInstance().getTotalPriceFinal().subtract(Shopcart.getInstance().getToZeroPrice()), PrecisionAndStrategy.getPRICE(), true);

                }
                emitter.onNext(temp1);
                emitter.onComplete();
            }
        }).debounce(500, TimeUnit.MILLISECONDS).compose(RxUtils.applySchedulers()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(final CharSequence s) throws Exception {
                // Inventory text is shown in plain black with the spans built above.
                if (isStockCheck) {
                    tvTotalPrice.setTextColor((Color.BLACK));
                    tvTotalPrice.setText(s);
                } else {
                    // Shipping gets its own line only when a price is set and it is not 0.00.
                    boolean hasShipping = Shopcart.getInstance().current().getShipping_price() != null && !Shopcart.getInstance().current().getShipping_price().equals(0.00);
                    String shippingStr = hasShipping ? getKeyText(R.string.public_ship) + String.format("%s\n", PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(Shopcart.getInstance().current().getShipping_price()), PrecisionAndStrategy.getPRICE(), true)) : "";
                    String discountStr = "";
                    // Without shipping, the discount line ends in its own newline; with shipping
                    // it shares a line with the shipping text, which ends in a newline itself.
                    if (0 != Shopcart.getInstance().current().getDiscount()) {
                        if (Shopcart.getInstance().current().isDiscountPercent()) {

                            discountStr = String.format(hasShipping ? "%s" : "%s\n", FormatUtils.getDiscountTitleHasDesc(BigDecimal.valueOf(Shopcart.getInstance().current().getDiscount()), true, true));


                        } else if (Shopcart.getInstance().current().isDiscountPrice()) {
                            discountStr = String.format(hasShipping ? "%s" : "%s\n", PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(Shopcart.getInstance().current().getDiscount()).negate(), PrecisionAndStrategy.getCOMMON(), false));
                        }
                    }

                    // Layout is discount, shipping, then total. For example "-5", "Ship10\n" and
                    // "95.00" give "-5Ship10\n95.00", and the 12sp span covers the first 9
                    // characters.
                    String result = String.format("%s%s", discountStr + shippingStr, s);
                    SpannableString ss = new SpannableString(result);
                    // The spannable is applied only while the fragment is attached, since the
                    // color lookup and text setting need a live view.
                    if (cartFragment.isAdded()) {
                        int dip = (int) DimensionUtils.sp2px(12);
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(dip);
                        /**
                         * 设置ass对象作用的字符串范围
                         */
                        ss.setSpan(ass, 0, discountStr.length() + shippingStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvTotalPrice.setText(ss);
                        tvTotalPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.material_redA400));
                    }
                    // Default and retail orders also update the bar heights and use orange text
                    // when any price adjustment is in use, and black33 otherwise.
                    if (Shopcart.getInstance().current().isDefaultOrRetailOrder()) {
                        justResetBarHeight();
                        //零售时字体变橙色
                        int color = ContextCompat.getColor(getContext(), Shopcart.getInstance().hasUseAnyPriceAdjustWay() ? R.color.orange_FD6E0F : R.color.black33);
                        tvTotalPrice.setTextColor(color);
                        subSummaryTextView.setTextColor(color);
                        // The total-price row shows the cart total before the drop, with strategy
                        // (1, 13).
                        orderTotalPriceLayout.setPriceValue(PrecisionStrategyHelper.bigDecimalToString(Shopcart.getInstance().getTotalPrice(), new PrecisionAndStrategy(1, 13), true));


                        // These branches replace the combined text with the plain total. Without
                        // the member system the discount and shipping text moves to the
                        // sub-summary line, shown only while folded.
                        if (memberSystemEnable){
                            tvTotalPrice.setText(s);
                        } else {
                            String subSummary = discountStr + shippingStr;
                            subSummaryTextView.setVisibility(isFoldMode && !TextUtils.isEmpty(subSummary) ? VISIBLE : GONE);
                            subSummaryTextView.setText(subSummary);
                            tvTotalPrice.setText(s);
                            taxCheckBox.setVisibility((!showTax||!isFoldMode)?GONE:VISIBLE);
                        }

                    } else {
                        // Other order types keep the combined spannable in the total and never
                        // show the sub-summary line.
                        subSummaryTextView.setVisibility(GONE);
                    }
                }
            }
        });


    }
    /**
     * With plugin 190 on, the print button is hidden. Otherwise it shows red and enabled when
     * printing from the cart is allowed, or gray and disabled when not.
     */
    @Override
    public void resetPrintOrder() {
        if (!DataManager.getInstance().getPluginStatus(190)) {
            btnOrderPrinter.setVisibility(View.VISIBLE);
            Drawable drawable;
            int size = (int) DimensionUtils.dip2px(15);
            if (EnableCenter.isShopCartPrintEnable()) {
                drawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_printer_red);
                btnOrderPrinter.setTextColor(ContextCompat.getColor(getContext(), R.color.material_redA400));
                btnOrderPrinter.setEnabled(true);
            } else {
                drawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_printer_gray);
                btnOrderPrinter.setTextColor(ContextCompat.getColor(getContext(), R.color.gray93));
                btnOrderPrinter.setEnabled(false);
            }
            btnOrderPrinter.setDrawable(0, drawable, size, size);
        } else {
            btnOrderPrinter.setVisibility(View.GONE);
        }
    }
    @Override
    public void resetPromotionActivity() {
        Logger.i("购物车页:[刷新优惠活动]");
        // The row shows the sale-activity deduction negated; the subtitle is always empty, and the
        // arrow shows only when promotion selection is allowed.
        BigDecimal todayTeMaiPrice = Shopcart.getInstance().getSaleActivityDeductionPrice();
        String promotionDeductionPrice = PrecisionStrategyHelper.bigDecimalToString(todayTeMaiPrice.negate());
        String priceDiscount = "";
        String content = promotionDeductionPrice;

        promotionActivityItemLayout.setTitle(getResources().getString(R.string.promo_activity)+":").setSubTitle(priceDiscount).setSubTitleTextColor(R.color.orange_FD6E0F).setContent(content).setContentTextColor(R.color.orange_FD6E0F).setMoreVisible(!Shopcart.getInstance().isSupportPromotionSelect() ? View.INVISIBLE : View.VISIBLE);

    }
    /**
     * With no coupons the row asks to choose or scan in orange. With coupons it shows the first
     * coupon's name with the count, such as "Spring(x2)", and the negated total deduction in
     * black33.
     */
    @Override
    public void resetPromotionCoupon() {

        BigDecimal promotionCouponPrice = Shopcart.getInstance().getPromotionCouponDeductionPrice();
        List<PromotionCouponResponse.PromotionCouponBean> promotionCouponList = Shopcart.getInstance().current().getOrderSet().getPromotionCouponList();
        String couponSubTitle = "";
        String couponContent = getResources().getString(R.string.public_chooseOrScan);
        int couponContentTextColor = R.color.orange_FD6E0F;
        if (!promotionCouponList.isEmpty()) {
            couponSubTitle = promotionCouponList.get(0).getName() + "(x" + promotionCouponList.size() + ")";
            couponContent = PrecisionStrategyHelper.bigDecimalToString(promotionCouponPrice.negate());
            couponContentTextColor = R.color.black33;
        }
        // The arrow is hidden when the cart does not allow promotion selection, the same rule as
        // the activity row.
        promotionCouponItemLayout.setTitle(getResources().getString(R.string.public_coupon)+":").setSubTitle(couponSubTitle).setSubTitleTextColor(R.color.orange_FD6E0F).setContent(couponContent).setContentTextColor(couponContentTextColor).setMoreVisible(!Shopcart.getInstance().isSupportPromotionSelect() ? View.INVISIBLE : View.VISIBLE);
    }
    @Override
    public void resetRemark() {
        tvRemark.setText(Shopcart.getInstance().current().getRemark());
    }
    @Override
    public void resetSellerName() {
        String sellerName = Shopcart.getInstance().current().getSeller_name();
        tvSeller.setText(sellerName);

    }
    @Override
    public void resetTaxPrice() {
        setTaxPriceValue();
    }

    /**
     * Builds the tax label from the global VAT: the base rate, plus the surcharge rate when a
     * surcharge tax exists. For example, 10 plus 2 gives the tax label followed by "+12%",
     * formatted with price precision.
     */
    public void resetTaxText(){
        //获取当前显示的税率
        Tuple2<BigDecimal,BigDecimal> vat = TaxManager.getInstance().getGlobalVat();
        BigDecimal taxRate = vat._1;
        boolean hasSurcharge = DataManager.getInstance().hasSurchargeTax();
        if (hasSurcharge) {
            taxRate = BigDecimalUtils.safeAdd(taxRate,vat._2);
        }
        String taxNameAndRate = getContext().getString(R.string.Public_TAX);
        // With plugin 232 on, only the tax name is shown without a rate.
        if(!DataManager.getInstance().getPluginStatus(232)){
            taxNameAndRate = String.format(getContext().getString(R.string.Public_TAX)+"%s", "+"+ PrecisionStrategyHelper.bigDecimalToString(taxRate, PrecisionAndStrategy.getPRICE(), true, true)+"%");
        }
        // Both tax controls get the same label so the folded and expanded views match.
        taxLayout.setTaxCheckText(taxNameAndRate);
        taxCheckBox.setText(taxNameAndRate);
    }
    /**
     * Works out the drop amount automatically only when the order's rule is automatic, the drop
     * permission is granted and tax is off; otherwise the stored drop is kept and only the title
     * is reset. Either way the drop text is refreshed.
     */
    @Override
    public void resetToZeroPrice() {
        PrecisionAndStrategy strategy = new PrecisionAndStrategy(1, 13);
        //全自动抹零且允许抹零
        boolean canShow = !(Shopcart.getInstance().getOrderTaxEnable());
        // The automatic drop is computed from the signed final total and written to the order, so
        // resetPriceTotal must call this before it reads the total minus the drop.
        if(Shopcart.getInstance().current().getOrderSet().getToZeroRule().isAutoCalculate() && ConfigCenterManager.INSTANCE.getPermission().isAllowOrderCashDropPrice() && canShow){
            MutableTuple2<Integer, BigDecimal> int2BigDecimal = CashUtils.getToZeroPriceBySetting(Shopcart.getInstance().getTotalPriceFinal() ,toZeroTitleTextView);
            double toZero = int2BigDecimal._2.doubleValue();
            Shopcart.getInstance().current().setToZero(toZero);
        }else{
            // In manual mode the stored drop stays unchanged, so a value set through updateFree
            // survives later refreshes.
            toZeroTitleTextView.setText(getKeyText(R.string.order_dropPrice));
        }
        tvDropPrice.setText(PrecisionStrategyHelper.bigDecimalToString(Shopcart.getInstance().getToZeroPrice(), strategy, true));
    }
    /**
     * Writes the chosen transfer price list into the transfer price row.
     */
    @Override
    public void resetTransferPrice() {
        String text = getTransferPriceText();
        transferPriceLayout.setTitle(getResources().getString(R.string.order_transferPrice)+":").setContent(text);
    }
    @Override
    public void resetTransport() {
        /**
         * 运输方式
         */
        Order order = Shopcart.getInstance().current();
        Double shippingPrice = order.getShipping_price();
        String shipping = order.getShipping_name();
        // The shipping line is the method name, followed by the price in parentheses when the
        // price is not exactly 0.
        tvShipping.setText(String.format("%s%s", shipping == null ? "" : shipping, !Double.valueOf(0).equals(shippingPrice) ? String.format("(%s)", PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(Shopcart.getInstance().current().getShipping_price()), new PrecisionAndStrategy(1, 13), true)) : ""));
        // Until a shipping method is chosen, the freight row hides its subtitle and shows a gray
        // prompt instead of the price.
        boolean shipSelected = !TextUtils.isEmpty(shipping);
        String content = PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(order.getShipping_price()), new PrecisionAndStrategy(1, 13), true);
        freightItemLayout.setTitle(getResources().getString(R.string.order_TransportPrice)+":").setSubTitle(getResources().getString(R.string.order_ship) + ":" + shipping).setSubTitleVisible(shipSelected ? View.VISIBLE : View.GONE).setContent(shipSelected ? content : getResources().getString(R.string.Order_choose_transport_way_first)).setContentTextColor(shipSelected ? R.color.black : R.color.gray_9B);
    }
    /**
     * Rebuilds row visibility, button icons and bar heights after a plugin or order change, and
     * resets state so the next layout pass recomputes the scroll height.
     */
    @Override
    public void resetViewsByPlugin() {
        // Returns early if the bar's views are not bound.
        if (null == bottomBar) return;
        Logger.i("购物车页:[刷新插件]");

        // Must run before reSetBarHeight below, which uses the counts it sets.
        getItemCount();
        // In reload mode the clear button is hidden so the reloaded order cannot be emptied from
        // here.
        if (DataManager.getInstance().inModeReload()) {
            btnOrderClear.setVisibility(View.GONE);
        } else {
            btnOrderClear.setVisibility(View.VISIBLE);
        }

        boolean addAddressLayout = !Shopcart.getInstance().customer().isDefault() && ConfigCenterManager.INSTANCE.getPermission().isShowCustomerEnable() && !Shopcart.getInstance().current().isTransferOrder();
        btnDefaultAddress.setVisibility(addAddressLayout ? View.VISIBLE : View.GONE);

        int size = (int) DimensionUtils.dip2px(15);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_remove_red);
        btnOrderClear.setDrawable(0, drawable, size, size);
        btnOrderClear.setCompoundDrawablePadding(size / 3);
        drawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_fresh_red);
        btnOrderFresh.setDrawable(0, drawable, size, size);
        btnOrderFresh.setCompoundDrawablePadding(size / 3);

        resetPrintOrder();

        btnOrderPrinter.setCompoundDrawablePadding(size / 3);
        // Setting the frame INVISIBLE makes reSetBarHeight treat the panel as folded and snap it
        // back to the folded position.
        frame.setVisibility(View.INVISIBLE);
        // INIT_SCREEN never equals a computed mode, so the next global layout always reruns
        // resizeScrollHeight's sizing with the new counts.
        oldModel = INIT_SCREEN;
        boolean addTotalLayout = Shopcart.getInstance().current().isDefaultOrRetailOrder() && Shopcart.getInstance().hasUseAnyPriceAdjustWay();

        orderTotalPriceLayout.setVisibility(addTotalLayout ? VISIBLE : GONE);

        reSetBarHeight(foldItemCount, maxItemCount, addAddressLayout, addTotalLayout);


        //初始化折扣信息
        orderPriceAdjustLayout.resetViewsByPlugin();

    }
    /**
     * Shows the total session weight divided by 1000 and rounded half-up to three decimals; for
     * example 1250 becomes 1.250, formatted with quantity precision.
     */
    @SuppressLint("CheckResult")
    @Override
    public void resetWeight() {
        Logger.i("购物车页:[刷新重量]");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                BigDecimal totalWeight = SessionHelper.INSTANCE.getTotalWeight();
                BigDecimal kiloWeight = BigDecimalUtils.safeDivide(totalWeight, BigDecimalUtils.doubleToBigDecimal(1000d)).setScale(3, BigDecimal.ROUND_HALF_UP);
                emitter.onNext(PrecisionStrategyHelper.bigDecimalToString(kiloWeight, PrecisionAndStrategy.getQUANTITY(), true));
            }
        }).compose(RxUtils.applySchedulers()).subscribe(new Consumer<String>() {
            @Override
            public void accept(final String s) throws Exception {
                L.i("重量---- "+s);
                weightTextView.setText(s);

            }
        });
    }
    /**
     * Shows the new remark and stores it on the cart; the remark screen's result comes back here.
     */
    @Override
    public void setRemark(CharSequence data) {
        tvRemark.setText(data);
        Shopcart.getInstance().setRemark(data.toString());

    }
    /**
     * Completes the expand path from onShowClick: the templates are stored, the template row is
     * refreshed, then the panel opens.
     */
    public void setTagHistoryTemplateList(List<BarcodeLabelTemplate> data) {
        DataManager.getInstance().setBarcodeLabelTemplateList(data);
        refreshTagTemplate();
        showBottomBar();
    }
    /**
     * Expands the panel: hides the folded-only views, shows the tax row when it applies, fades in
     * the dim frame, rotates the arrow, slides the bar fully up and unlocks scrolling.
     */
    @Override
    public void showBottomBar() {
        isFoldMode = false;
        subSummaryTextView.setVisibility(GONE);
        taxCheckBox.setVisibility(GONE);
        taxLayout.setVisibility(showTax?VISIBLE:GONE);
        //更新tax状态
        if(showTax){
            taxLayout.setTaxCheck(Shopcart.getInstance().getOrderTaxEnable());
        }

        // Cancels pending collapse animations so they cannot finish after the expand.
        bottomBar.animate().cancel();
        btnShow.animate().cancel();
        frame.animate().cancel();
        frame.setVisibility(VISIBLE);
        // The listener is cleared first, since the animator keeps the one set by hideBottomBar,
        // which would otherwise make the frame GONE when this fade-in ends.
        frame.animate().alpha(1).setListener(null).setDuration(300).start();
        btnShow.animate().rotationX(180).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        bottomBar.animate().translationY(0).setDuration(300).
                setInterpolator(new DecelerateInterpolator()).
                start();
        mScrollView.setScrollingEnabled(true);
    }
    /**
     * Applies a drop of free. When the total is negative the drop is negated, so refunds are
     * reduced toward zero; for example a total of -35.50 with free 0.50 stores -0.50. The drop
     * goes on the order and the saved order detail, then totals are refreshed.
     */
    private void updateFree(OrderDetail orderDetail, BigDecimal totalAmount, BigDecimal free) {
        if(totalAmount.compareTo(BigDecimal.ZERO) < 0){
            //如果欠客户钱，免零的时候，为负数，退款单
            free = free.multiply(new BigDecimal(-1));
        }

        // The order gets the drop as a double while the saved detail keeps it as a BigDecimal;
        // both must be written so they agree.
        Shopcart.getInstance().current().setToZero(free.doubleValue());
        orderDetail.setFree(free);
        MMKVHelper.INSTANCE.setOrderDetail(orderDetail);
        resetPriceTotal();
    }

    /**
     * Any tax toggle first sets the drop to zero, because the drop row is hidden and unusable
     * while tax is on.
     */
    private void taxCheckChanged(boolean isChecked){
        //修改抹零为0
        Shopcart.getInstance().current().setToZero(0.0);
        changeTax(isChecked);
    }
    /**
     * In edit mode, turning tax on through a user click records that the edited order should reuse
     * its last surcharge tax.
     */
    private void taxClick() {
        if(Shopcart.getInstance().current().inEdit()){
            if(taxCheckBox.isChecked()){
                OrderSetHelper.INSTANCE.setEditOrderUseLastSurchargeTax(true);
            }
        }
    }

    //list高度调整
    private int oldModel = INIT_SCREEN;
    /**
     * oldModel holds the last mode applied by resizeScrollHeight; this listener calls it on every
     * layout pass of the fragment root, and the mode comparison keeps repeat calls cheap.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            resizeScrollHeight();
        }
    };
    /**
     * Picks the icon for positive amounts: the sale icon for types 1, 5 and 20, and for type 6
     * when the party is a customer; the out icon for type 7; the generic positive icon otherwise
     * and on foreign builds.
     */
    private int getPositiveSummaryDrawable() {
        if (App.isForeign()) {
            return R.mipmap.ic_shopcart_positive;
        } else {
            int type = Shopcart.getInstance().current().getType();
            switch (type) {
                case 1:
                case 5:
                case 20:
                    return R.mipmap.ic_shopcart_sale;
                case 6:
                    return Shopcart.getInstance().customer().isCustomer() ? R.mipmap.ic_shopcart_sale
                            : R.mipmap.ic_shopcart_positive;
                case 7:
                    return R.mipmap.ic_shopcart_out;
                default:
                    return R.mipmap.ic_shopcart_positive;
            }
        }
    }
    /**
     * Returns the name of the first selected label template, or an empty string when the list is
     * empty or nothing is selected.
     */
    private String getSelectTagTemplateName(){
        List<BarcodeLabelTemplate> templateList = DataManager.getInstance().getBarcodeLabelTemplateList();
        if(templateList.isEmpty()){
            return "";
        }
        for (BarcodeLabelTemplate template : templateList) {
            if(template.isSelected()){
                return template.getTemplate_name();
            }
        }
        return "";
    }

    /**
     * Maps the stored transfer price choice to a label: 1–3 give price B–D with the alias of
     * price_2 to price_4, 4 gives purchase price, and any other value gives price A with the
     * price_1 alias when ABCD prices are shown, or the plain sale price when they are not.
     */
    private String getTransferPriceText() {
        String transferPrice = "";
        ConfigCenterManager manager = ConfigCenterManager.INSTANCE;

        manager.getPermission().isHidePriceInEnable();
        boolean chooseSale = EnableCenter.isShowTransferOrderABCDPrice();
        int chose = MMKVHelper.INSTANCE.getTransferSalePriceChoice();
        switch (chose) {
            case 1:
                transferPrice = getResources().getString(R.string.sale_price_b)+ ConfigHelper.getTransferPriceAlias("price_2");

                break;
            case 2:
                transferPrice = getResources().getString(R.string.sale_price_c)+ ConfigHelper.getTransferPriceAlias("price_3");

                break;
            case 3:
                transferPrice = getResources().getString(R.string.sale_price_d)+ ConfigHelper.getTransferPriceAlias("price_4");

                break;
            case 4:

                transferPrice = getResources().getString(R.string.item_purchasePrice);
                break;
            default:
                if (chooseSale){
                    transferPrice = getResources().getString(R.string.sale_price_a)+ ConfigHelper.getTransferPriceAlias("price_1");
                } else {
                    transferPrice = getResources().getString(R.string.public_salePrice);
                }
                break;
        }
        return transferPrice;
    }

    /**
     * The full-reduction text pair is derived from the cart total before the drop.
     */
    private void resetFullReduction() {
        Tuple2<String, String> reductionText = ReductionHelper.INSTANCE.getCartReductionText(Shopcart.getInstance().getTotalPrice());
        orderFullReductionLayout.setFullReductionText(reductionText);
    }

    /**
     * Shows the cart's tax total with strategy (1, 13) in the tax row.
     */
    private void setTaxPriceValue() {
        BigDecimal afterFullReducePrice = Shopcart.getInstance().getTaxTotal();
        String taxPriceStr = PrecisionStrategyHelper.bigDecimalToString(afterFullReducePrice, new PrecisionAndStrategy(1, 13), true);
        taxLayout.setTaxPriceValue(taxPriceStr);
    }

    /**
     * Shows a popup with the positive and negative price totals above the quantity block and dims
     * the window to 70% until it is dismissed.
     */
    @SuppressLint("CheckResult")
    private void showPriceSummary() {
        View priceSummaryRootView = View.inflate(getContext(), R.layout.popupwindow_shopcart_positive_negative_price, null);
        // The last argument makes the popup focusable; with the transparent background and outside
        // touch on, a tap outside dismisses it.
        PopupWindow popWindow = new PopupWindow(priceSummaryRootView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        // Dismissing restores full window alpha, undoing the dim applied below.
        popWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp4 = getCartFragment().getActivity().getWindow().getAttributes();
            lp4.alpha = 1f;
            getCartFragment().getActivity().getWindow().setAttributes(lp4);
        });
        TextView tvPositivePrice = (TextView) priceSummaryRootView.findViewById(R.id.tv_positive_price);
        TextView tvNegativePrice = (TextView) priceSummaryRootView.findViewById(R.id.tv_negative_price);
        tvPositivePrice.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(getPositiveSummaryDrawable()), null, null, null);
        tvNegativePrice.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(getNegativeSummaryDrawable()), null, null, null);
        tvPositivePrice.setText(PrecisionStrategyHelper.bigDecimalToString(Shopcart.getInstance().getPositivePrice(), new PrecisionAndStrategy(1, 13), true));
        // The negative total is shown as an absolute value; the icon beside it marks it as
        // negative.
        tvNegativePrice.setText(PrecisionStrategyHelper.bigDecimalToString(Shopcart.getInstance().getNegativePrice().abs(), new PrecisionAndStrategy(1, 13), true));
        WindowManager.LayoutParams lp4 = getCartFragment().getActivity().getWindow().getAttributes();
        lp4.alpha = 0.7f;
        getCartFragment().getActivity().getWindow().setAttributes(lp4);
        // The content is measured with UNSPECIFIED specs before showing so its size is known for
        // placing it.
        priceSummaryRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popWidth = priceSummaryRootView.getMeasuredWidth();
        int popHeight = priceSummaryRootView.getMeasuredHeight();
        int[] location = new int[2];
        //获取在手机屏幕的绝对位置
        numberContainerLayout.getLocationOnScreen(location);
        // Centers the popup horizontally over the quantity block and places its bottom at the
        // block's top; for example x 100, width 200 and popup width 120 give x 140.
        popWindow.showAtLocation(numberContainerLayout, Gravity.NO_GRAVITY, location[0] + numberContainerLayout.getWidth() / 2 - popWidth / 2, location[1] - popHeight);
    }
    /**
     * Limits the option scroll area to fit the window. Full screen uses wrap-content; in
     * split-screen mode it allows at most 1 or 3 rows, depending on how tall the window is
     * compared with the device, and then recomputes bar heights.
     */
    private void resizeScrollHeight() {
        // Split-screen mode can only be queried from an Activity, and only on API 24 and above; on
        // lower API levels or other contexts nothing changes.
        if (!(getContext() instanceof Activity)) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int nextModel;
            boolean inMultiWindow = ((Activity) getContext()).isInMultiWindowMode();
            // In split-screen mode a landscape device (height below width) always gets
            // HALF_SCREEN.
            if (inMultiWindow) {
                Context context = getContext();
                int w = DensityUtil.getScreenRealW(context);
                int h = DensityUtil.getScreenRealH(context);
                nextModel = HALF_SCREEN;
                if (h >= w) {
                    // The ratio is the real screen height over the window's height. For example,
                    // 2400 over 1200 is 2.0, giving HALF_SCREEN; below 1.7 is full screen and 2.5
                    // or more is SMALL_SCREEN.
                    double ratio = h * 1.0 / DensityUtil.getScreenH(context);
                    if (ratio < 1.7) {
                        nextModel = FULL_SCREEN;
                    } else if (ratio < 2.5) {
                        nextModel = HALF_SCREEN;
                    } else {
                        nextModel = SMALL_SCREEN;
                    }
                }
            } else {
                nextModel = FULL_SCREEN;
            }
            if (oldModel != nextModel) {
                // Rows are recounted before sizing so the limit applies to the current set of
                // visible rows.
                getItemCount();
                int maxItemCountTemp = maxItemCount;
                if (nextModel == FULL_SCREEN) {
                    mScrollView.setLayoutParams(new LinearLayout.LayoutParams((ViewGroup.LayoutParams.MATCH_PARENT), (ViewGroup.LayoutParams.WRAP_CONTENT)));
                } else {
                    // One counted row is left out of the scroll limit and added back after the
                    // cap. For example, 10 rows in HALF_SCREEN give min(9, 3) = 3 rows of 48dp
                    // (144dp), and 4 rows for the bar height.
                    int maxItems = maxItemCountTemp - 1;
                    maxItems = maxItems > nextModel ? nextModel : maxItems;
                    mScrollView.getLayoutParams().height = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, maxItems * 48 , getResources().getDisplayMetrics());
                    maxItemCountTemp = maxItems + 1;
                }
                boolean addressEnable = !Shopcart.getInstance().customer().isDefault() && ConfigCenterManager.INSTANCE.getPermission().isShowCustomerEnable() && !Shopcart.getInstance().current().isTransferOrder();
                boolean totalPriceEnable = Shopcart.getInstance().current().isDefaultOrRetailOrder() && Shopcart.getInstance().hasUseAnyPriceAdjustWay();
                // The address and total rows are rechecked the same way as in justResetBarHeight
                // before heights are recomputed.
                reSetBarHeight(foldItemCount, maxItemCountTemp, addressEnable, totalPriceEnable);
                // The mode is saved only after sizing, so a failure above makes the next layout
                // pass try again.
                oldModel = nextModel;
            }
        }
    }
}
