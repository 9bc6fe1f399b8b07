/*
 * Connects DetailFragment's fields to the views of its layout and wires three of those views to
 * its click handlers. The constructor first looks up every field by id. It then looks up the
 * discount, packet and global-price views a second time to set debounced listeners, and keeps each
 * of those views in a field of its own. unbind may run only once; afterwards the fields are null
 * and the listeners removed. Any id missing from the layout, or bound to a view of another class,
 * throws during the constructor.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ClearEditText;
import net.selderix.mcxd.ui.widget.OverScrollLayout;
import net.selderix.mcxd.ui.widget.recyclerView.FocusRecyclerView;
import net.selderix.mcxd.ui.widget.shopcart.ProductDetailLayout;

/**
 * Binds the product detail page and its discount, pack and price buttons; unbind clears them.
 */
public final class DetailFragment_ViewBinding implements Unbinder {
  private DetailFragment target;

  /**
   * Kept so unbind can remove the listener; it is the same view as target.btnDiscount, but that
   * field is nulled before the listeners are cleared.
   */
  private View viewTvDiscount;

  private View viewTvPacket;

  private View viewBtnGlobalPrice;

  /**
   * View lookups and listener setting must run on the main thread.
   */
  @UiThread
  public DetailFragment_ViewBinding(final DetailFragment target, View source) {
    this.target = target;

    // Reused for each of the three click lookups below.
    View view;
    // tv_packet, btn_global_price and tv_discount are bound here as TextViews and again below as
    // plain Views for their clicks.
    target.btnGlobalPacket = Utils.findRequiredViewAsType(source, R.id.tv_packet, "field 'btnGlobalPacket'", TextView.class);
    target.btnGlobalPrice = Utils.findRequiredViewAsType(source, R.id.btn_global_price, "field 'btnGlobalPrice'", TextView.class);
    target.btnDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'btnDiscount'", TextView.class);
    target.tvHistoryPrice = Utils.findRequiredViewAsType(source, R.id.tv_history_price, "field 'tvHistoryPrice'", TextView.class);
    target.tvItemRef = Utils.findRequiredViewAsType(source, R.id.tv_item_ref, "field 'tvItemRef'", TextView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.productDetailLayout = Utils.findRequiredViewAsType(source, R.id.product_detail, "field 'productDetailLayout'", ProductDetailLayout.class);
    target.imgSearchMode = Utils.findRequiredViewAsType(source, R.id.img_search_mode, "field 'imgSearchMode'", ImageView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.lv, "field 'list'", FocusRecyclerView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
    target.colorSearchEditText = Utils.findRequiredViewAsType(source, R.id.et_color_search, "field 'colorSearchEditText'", ClearEditText.class);
    target.overScrollLayout = Utils.findRequiredViewAsType(source, R.id.overScrollLayout, "field 'overScrollLayout'", OverScrollLayout.class);
    target.mutableStockLayout = Utils.findRequiredViewAsType(source, R.id.mutable_stock_layout, "field 'mutableStockLayout'", RelativeLayout.class);
    target.mutableStockContainer = Utils.findRequiredViewAsType(source, R.id.mutable_stock_container, "field 'mutableStockContainer'", LinearLayout.class);
    target.stockMark = Utils.findRequiredViewAsType(source, R.id.mutable_stock_mark, "field 'stockMark'", ImageView.class);
    target.goShopcartLayout = Utils.findRequiredViewAsType(source, R.id.layout_go_shop_cart, "field 'goShopcartLayout'", LinearLayout.class);
    target.goShopcartBtn = Utils.findRequiredViewAsType(source, R.id.btn_go_shop_cart, "field 'goShopcartBtn'", Button.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.containerLayout, "field 'containerLayout'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LinearLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'searchLayout'", LinearLayout.class);
    target.productListLayout = Utils.findRequiredViewAsType(source, R.id.btn_product_list, "field 'productListLayout'", LinearLayout.class);
    target.ivPromotion = Utils.findRequiredViewAsType(source, R.id.iv_promotion, "field 'ivPromotion'", ImageView.class);
    // findRequiredView checks only that the id is present; the description string names the
    // handler in the exception when it is missing.
    view = Utils.findRequiredView(source, R.id.tv_discount, "method 'onDiscountClick'");
    viewTvDiscount = view;
    // DebouncingOnClickListener ignores clicks that come too soon after an accepted one, so a
    // quick double tap calls onDiscountClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the captured constructor parameter rather than this.target; unbind removes
        // this listener, so it never runs after the binding is cleared.
        target.onDiscountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_packet, "method 'onGlobalPacketClick'");
    viewTvPacket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGlobalPacketClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_global_price, "method 'onGlobalPriceClick'");
    viewBtnGlobalPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGlobalPriceClick();
      }
    });
  }

  @Override
  public void unbind() {
    DetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind fails the check above instead of nulling the fields again.
    this.target = null;

    // Dropping the view references stops the fragment from holding its views after they are gone.
    target.btnGlobalPacket = null;
    target.btnGlobalPrice = null;
    target.btnDiscount = null;
    target.tvHistoryPrice = null;
    target.tvItemRef = null;
    target.drawerLayout = null;
    target.productDetailLayout = null;
    target.imgSearchMode = null;
    target.list = null;
    target.topLayout = null;
    target.colorSearchEditText = null;
    target.overScrollLayout = null;
    target.mutableStockLayout = null;
    target.mutableStockContainer = null;
    target.stockMark = null;
    target.goShopcartLayout = null;
    target.goShopcartBtn = null;
    target.containerLayout = null;
    target.titleBar = null;
    target.searchLayout = null;
    target.productListLayout = null;
    target.ivPromotion = null;

    // Listeners are removed through the saved views, since the target fields were nulled above; a
    // listener left in place would still call the fragment.
    viewTvDiscount.setOnClickListener(null);
    viewTvDiscount = null;
    viewTvPacket.setOnClickListener(null);
    viewTvPacket = null;
    viewBtnGlobalPrice.setOnClickListener(null);
    viewBtnGlobalPrice = null;
  }
}
