/*
 * Binds a ShopCartBar to the views under a source view. The constructor looks up each required
 * view by resource id, casts it to the type the field expects and stores it in a field of the
 * target. Where a view has a handler, it also attaches a touch or click listener that calls the
 * matching method on the target, and keeps that view in a field of this object. The constructor
 * must run before unbind. unbind nulls the target's view fields, then uses this object's own view
 * references to detach each listener. A second unbind throws.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wansir.lib.ui.widget.IconTextView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.DrawableTextView;
import net.selderix.mcxd.ui.widget.LockableScrollView;

/**
 * Implements ButterKnife's Unbinder so the owner of the bar can release all bound views and
 * listeners through one unbind call.
 */
public class ShopCartBar_ViewBinding implements Unbinder {
    /**
     * Holds the bar until unbind; unbind sets it to null, and that null is how a repeated unbind
     * is detected.
     */
    private ShopCartBar target;

    /**
     * These fields hold the views that got a listener, so unbind can still reach them after the
     * target's fields are nulled; each listener captures the target, so detaching them drops the
     * views' references back to the bar.
     */
    private View frameView;
    private View btnShowView;
    private View btnOrderTypeView;
    private View remarkLayoutView;
    private View btnTransportWayView;
    private View btnChoiceSellerView;
    private View btnChooseShopView;
    private View btnRelationAdvanceOrderView;
    private View btnDefaultAddressView;
    private View btnOrderClearView;
    private View btnOrderPrinterView;
    private View btnOrderFreshView;
    private View toZeroLayoutView;
    /**
     * The discount-clear view has no matching field on the target, so this is the only reference
     * to it kept anywhere in the binding.
     */
    private View btnDiscountClearView;

    @UiThread
    public ShopCartBar_ViewBinding(ShopCartBar target) {
        // Uses the bar itself as the root for every lookup, so all the ids below must exist inside
        // the bar's own view hierarchy.
        this(target, target);
    }

    /**
     * Lint is suppressed because the touch listener on the frame returns the handler's result
     * without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public ShopCartBar_ViewBinding(final ShopCartBar target, View source) {
        this.target = target;

        // Fails with an exception if the id is missing under the source or the view has another
        // type; the quoted text only names the field in that error message.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.shopcart_scroll, "field 'mScrollView'", LockableScrollView.class);
        // For views that need both a field and a handler, the untyped view is fetched first so the
        // same reference can be stored, cast and given a listener.
        View view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onFrameTouch'");
        target.frame = view;
        frameView = view;
        // The MotionEvent is not passed on, so onFrameTouch cannot tell a press from a move or
        // release; it only decides whether the touch is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // If this returns true for the first event of a gesture, Android keeps delivering
                // the rest of that gesture to this listener; returning false lets the frame pass
                // it on.
                return target.onFrameTouch();
            }
        });


        view = Utils.findRequiredView(source, R.id.btn_show, "field 'btnShow' and method 'onShowClick'");
        // castView checks the type of the view already found, so a layout that puts another widget
        // under btn_show fails here during binding, not later on first use.
        target.btnShow = Utils.castView(view, R.id.btn_show, "field 'btnShow'", IconTextView.class);
        btnShowView = view;
        // ButterKnife's debouncing listener shares one enabled flag across all such listeners and
        // re-enables it on the next posted main-thread task. A quick double tap, or taps on two of
        // these buttons at once, runs only the first handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_order_type, "field 'btnOrderType' and method 'onChooseOrderTypeClick'");
        target.btnOrderType = Utils.castView(view, R.id.btn_order_type, "field 'btnOrderType'", TextView.class);
        btnOrderTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChooseOrderTypeClick();
            }
        });

        // Display-only views are assigned straight to the target and not kept here, since they
        // have no listener to detach later.
        target.posNumber = Utils.findRequiredViewAsType(source, R.id.positive_number, "field 'posNumber'", TextView.class);
        target.negNumber = Utils.findRequiredViewAsType(source, R.id.negative_number, "field 'negNumber'", DrawableTextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
        target.subSummaryTextView = Utils.findRequiredViewAsType(source, R.id.tv_sub_summary, "field 'subSummaryTextView'", TextView.class);
        // The remark area is stored as a plain View with no cast, so any widget type under
        // shopcart_remark is accepted.
        view = Utils.findRequiredView(source, R.id.shopcart_remark, "field 'remarkLayout' and method 'onRemarkClick'");
        target.remarkLayout = view;
        remarkLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRemarkClick();
            }
        });
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);

        view = Utils.findRequiredView(source, R.id.btn_transport_way, "field 'btnTransportWay' and method 'onTransportClick'");
        target.btnTransportWay = Utils.castView(view, R.id.btn_transport_way, "field 'btnTransportWay'", RelativeLayout.class);
        btnTransportWayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTransportClick();
            }
        });

        // The resource id, not the field or method name, picks the view: btn_choose_staff fills
        // btnChoiceSeller, and its clicks go to onChooseStaffClick.
        view = Utils.findRequiredView(source, R.id.btn_choose_staff, "field 'btnChoiceSeller' and method 'onChooseStaffClick'");
        target.btnChoiceSeller = Utils.castView(view, R.id.btn_choose_staff, "field 'btnChoiceSeller'", RelativeLayout.class);
        btnChoiceSellerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChooseStaffClick();
            }
        });

        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottombar, "field 'bottomBar'", LinearLayout.class);
        target.tvShipping = Utils.findRequiredViewAsType(source, R.id.tv_shipping, "field 'tvShipping'", TextView.class);
        target.tvSeller = Utils.findRequiredViewAsType(source, R.id.tv_seller, "field 'tvSeller'", TextView.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);

        view = Utils.findRequiredView(source, R.id.btn_choose_shop, "field 'btnChooseShop' and method 'onShopChooseClick'");
        target.btnChooseShop = Utils.castView(view, R.id.btn_choose_shop, "field 'btnChooseShop'", LinearLayout.class);
        btnChooseShopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShopChooseClick();
            }
        });

        target.discountLayout = Utils.findRequiredViewAsType(source, R.id.discount_layout, "field 'discountLayout'", RelativeLayout.class);
        target.tvAdvanceOrderId = Utils.findRequiredViewAsType(source, R.id.tv_advance_order_id, "field 'tvAdvanceOrderId'", TextView.class);
        // The advance-order button is typed as a FrameLayout, unlike the RelativeLayout and
        // LinearLayout buttons around it; the layout must match that type or binding fails.
        view = Utils.findRequiredView(source, R.id.btn_relation_advance_order, "field 'btnRelationAdvanceOrder' and method 'onRelationAdvanceOrderClick'");
        target.btnRelationAdvanceOrder = Utils.castView(view, R.id.btn_relation_advance_order, "field 'btnRelationAdvanceOrder'", FrameLayout.class);
        btnRelationAdvanceOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRelationAdvanceOrderClick();
            }
        });
        // Clicks anywhere on the default-address row reach onDefaultAddressClick, while the
        // name-phone and address text views below are only assigned for display.
        view = Utils.findRequiredView(source, R.id.btn_default_address, "field 'btnDefaultAddress' and method 'onDefaultAddressClick'");
        target.btnDefaultAddress = Utils.castView(view, R.id.btn_default_address, "field 'btnDefaultAddress'", RelativeLayout.class);
        btnDefaultAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDefaultAddressClick();
            }
        });
        target.tvNamePhone = Utils.findRequiredViewAsType(source, R.id.namePhone, "field 'tvNamePhone'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'tvAddress'", TextView.class);
        target.tvRelationAdvanceOrder = Utils.findRequiredViewAsType(source, R.id.tv_relation_advance_order, "field 'tvRelationAdvanceOrder'", TextView.class);

        // Several order sections share the OrderCommonItemLayout type, so only their ids keep them
        // apart; swapping two ids in the layout would bind without error.
        target.transferPriceLayout = Utils.findRequiredViewAsType(source, R.id.layout_transfer_price, "field 'transferPriceLayout'", OrderCommonItemLayout.class);

        target.functionLayout = Utils.findRequiredViewAsType(source, R.id.function_layout, "field 'functionLayout'", LinearLayout.class);
        // The function-row buttons below are cast to DrawableTextView and each forwards its click
        // to its own target method.
        view = Utils.findRequiredView(source, R.id.btn_order_clear, "field 'btnOrderClear' and method 'onOrderClearClick'");
        target.btnOrderClear = Utils.castView(view, R.id.btn_order_clear, "field 'btnOrderClear'", DrawableTextView.class);
        btnOrderClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOrderClearClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_order_print, "field 'btnOrderPrinter' and method 'onOrderPrintClick'");
        target.btnOrderPrinter = Utils.castView(view, R.id.btn_order_print, "field 'btnOrderPrinter'", DrawableTextView.class);
        btnOrderPrinterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOrderPrintClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_order_fresh, "field 'btnOrderFresh' and method 'onOrderFreshClick'");
        target.btnOrderFresh = Utils.castView(view, R.id.btn_order_fresh, "field 'btnOrderFresh'", DrawableTextView.class);
        btnOrderFreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOrderFreshClick();
            }
        });

        target.taxImg = Utils.findRequiredViewAsType(source, R.id.tax_img, "field 'taxImg'", ImageView.class);
        // The to-zero row is both stored on the target and given a click listener; the arrow icon
        // and price text under it are only assigned for display.
        view = Utils.findRequiredView(source, R.id.to_zero_layout, "field 'toZeroLayout' and method 'onZeroLayoutClick'");
        target.toZeroLayout = Utils.castView(view, R.id.to_zero_layout, "field 'toZeroLayout'", RelativeLayout.class);
        toZeroLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onZeroLayoutClick();
            }
        });
        target.toZeroMoreView = Utils.findRequiredViewAsType(source, R.id.icon_to_zero_more, "field 'toZeroMoreView'", IconTextView.class);
        target.tvDropPrice = Utils.findRequiredViewAsType(source, R.id.tv_droop_price, "field 'tvDropPrice'", TextView.class);
        target.dropPriceState = Utils.findRequiredViewAsType(source, R.id.drop_price_state, "field 'dropPriceState'", TextView.class);
        target.weightTextView = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'weightTextView'", TextView.class);
        target.weightLayout = Utils.findRequiredViewAsType(source, R.id.layout_weight, "field 'weightLayout'", RelativeLayout.class);

        //订单结构布局
        target.orderFullReductionLayout = Utils.findRequiredViewAsType(source, R.id.layout_full_reduction, "field 'orderFullReductionLayout'", OrderFullReductionLayout.class);
        // Each of these order-section views is required, so a layout that leaves any one out fails
        // during binding, not when that section is first used.
        target.orderPriceAdjustLayout = Utils.findRequiredViewAsType(source, R.id.layout_order_price_adjust, "field 'orderPriceAdjustLayout'", OrderPriceAdjustLayout.class);
        target.freightItemLayout = Utils.findRequiredViewAsType(source, R.id.layout_order_freight, "field 'freightItemLayout'", OrderCommonItemLayout.class);
        target.tagTemplateItemLayout = Utils.findRequiredViewAsType(source, R.id.layout_tag_template, "field 'tagTemplateItemLayout'", OrderCommonItemLayout.class);
        target.promotionCouponItemLayout = Utils.findRequiredViewAsType(source, R.id.layout_promotion_coupon, "field 'promotionCouponItemLayout'", OrderCommonItemLayout.class);
        target.promotionActivityItemLayout = Utils.findRequiredViewAsType(source, R.id.layout_promotion_activity, "field 'promotionActivityItemLayout'", OrderCommonItemLayout.class);
        target.memberPointItemLayout = Utils.findRequiredViewAsType(source, R.id.layout_member_point, "field 'memberPointItemLayout'", OrderCommonItemLayout.class);
        target.addAttachmentItemLayout = Utils.findRequiredViewAsType(source, R.id.layout_add_attachment, "field 'addAttachmentItemLayout'", OrderCommonItemLayout.class);
        target.orderTagLayout = Utils.findRequiredViewAsType(source, R.id.layout_order_tag, "field 'orderTagLayout'", OrderTagLayout.class);

        // The total-price, tax and summary views are display-only here; taxCheckBox gets no
        // listener from this binding, so any check handling must be attached elsewhere.
        target.orderTotalPriceLayout = Utils.findRequiredViewAsType(source, R.id.layout_order_total_price, "field 'orderTotalPriceLayout'", OrderTotalPriceLayout.class);
        target.taxLayout = Utils.findRequiredViewAsType(source, R.id.layout_tax, "field 'taxLayout'", OrderTaxLayout.class);
        target.taxCheckBox = Utils.findRequiredViewAsType(source, R.id.check_tax, "field 'taxCheckBox'", CheckBox.class);
        target.shopcartSummaryLayout = Utils.findRequiredViewAsType(source, R.id.layout_shopcart_summary, "field 'shopcartSummaryLayout'", RelativeLayout.class);
        target.numberContainerLayout = Utils.findRequiredViewAsType(source, R.id.layout_container_number, "field 'numberContainerLayout'", LinearLayout.class);
        target.toZeroTitleTextView = Utils.findRequiredViewAsType(source, R.id.drop_price_title, "field 'toZeroTitleTextView'", TextView.class);

        // This view has a handler but no target field; its description names only the method, and
        // it is kept solely in btnDiscountClearView.
        view = Utils.findRequiredView(source, R.id.btn_discount_clear, "method 'onDiscountClearClick'");
        btnDiscountClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDiscountClearClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target to a local variable first, so the field can be cleared at once while
        // the local is still used to null the bar's fields below.
        ShopCartBar target = this.target;
        // Reached when unbind runs twice, or after clearing; callers must make sure they unbind
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference here lets the bar be garbage-collected after this call even if
        // the binding object is kept.
        this.target = null;

        // Nulling these fields leaves the bar with no references to its child views; any code on
        // the bar that reads them after unbind gets null.
        target.mScrollView = null;
        target.frame = null;
        target.btnShow = null;
        target.btnOrderType = null;
        target.posNumber = null;
        target.negNumber = null;
        target.tvTotalPrice = null;
        target.subSummaryTextView = null;
        target.remarkLayout = null;
        target.tvRemark = null;
        target.btnTransportWay = null;
        target.btnChoiceSeller = null;
        target.bottomBar = null;
        target.tvShipping = null;
        target.tvSeller = null;
        target.tvShopName = null;
        target.btnChooseShop = null;
        target.discountLayout = null;
        target.tvAdvanceOrderId = null;
        target.btnRelationAdvanceOrder = null;
        target.btnDefaultAddress = null;
        target.tvNamePhone = null;
        target.tvAddress = null;
        target.tvRelationAdvanceOrder = null;
        target.transferPriceLayout = null;
        target.functionLayout = null;
        target.btnOrderClear = null;
        target.btnOrderPrinter = null;
        target.btnOrderFresh = null;
        target.taxImg = null;
        target.toZeroLayout = null;
        target.toZeroMoreView = null;
        target.tvDropPrice = null;
        target.dropPriceState = null;
        target.weightTextView = null;
        target.weightLayout = null;
        target.orderFullReductionLayout = null;
        target.orderPriceAdjustLayout = null;
        target.freightItemLayout = null;
        target.tagTemplateItemLayout = null;
        target.promotionCouponItemLayout = null;
        target.promotionActivityItemLayout = null;
        target.memberPointItemLayout = null;
        target.addAttachmentItemLayout = null;
        target.orderTagLayout = null;
        target.orderTotalPriceLayout = null;
        target.taxLayout = null;
        target.taxCheckBox = null;
        target.shopcartSummaryLayout = null;
        target.numberContainerLayout = null;
        target.toZeroTitleTextView = null;

        // The frame's touch listener is detached with setOnTouchListener, matching how it was
        // attached; the rest were click listeners.
        frameView.setOnTouchListener(null);
        frameView = null;
        btnShowView.setOnClickListener(null);
        btnShowView = null;
        btnOrderTypeView.setOnClickListener(null);
        btnOrderTypeView = null;
        remarkLayoutView.setOnClickListener(null);
        remarkLayoutView = null;
        btnTransportWayView.setOnClickListener(null);
        btnTransportWayView = null;
        btnChoiceSellerView.setOnClickListener(null);
        btnChoiceSellerView = null;
        btnChooseShopView.setOnClickListener(null);
        btnChooseShopView = null;
        btnRelationAdvanceOrderView.setOnClickListener(null);
        btnRelationAdvanceOrderView = null;
        btnDefaultAddressView.setOnClickListener(null);
        btnDefaultAddressView = null;
        btnOrderClearView.setOnClickListener(null);
        btnOrderClearView = null;
        btnOrderPrinterView.setOnClickListener(null);
        btnOrderPrinterView = null;
        btnOrderFreshView.setOnClickListener(null);
        btnOrderFreshView = null;
        toZeroLayoutView.setOnClickListener(null);
        toZeroLayoutView = null;
        // The discount-clear view is detached last; since the target never held it, this is the
        // only place its listener is removed.
        btnDiscountClearView.setOnClickListener(null);
        btnDiscountClearView = null;
    }
}
