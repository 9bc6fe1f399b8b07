/*
 * Connects a CartFragment to its layout. The constructor finds each required view in source by id,
 * checks its type, and assigns it to the fragment's field; this covers the cart's own list,
 * recycler, bottom bar and header widgets. unbind clears the same fields.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.HiddenHeadListView;
import net.selderix.mcxd.ui.widget.HiddenHeadRecyclerView;
import net.selderix.mcxd.ui.widget.shopcart.ShopCartBar;
import net.selderix.mcxd.ui.widget.shopcart.ShopCartHeaderView;

public class CartFragment_ViewBinding implements Unbinder {
  private CartFragment target;

  @UiThread
  public CartFragment_ViewBinding(CartFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup fail, and the error names the field.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.cart_root_view, "field 'mRootView'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'listView'", HiddenHeadListView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", HiddenHeadRecyclerView.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", ShopCartBar.class);
    target.scanEditText = Utils.findRequiredViewAsType(source, R.id.scan_edit_text, "field 'scanEditText'", EditText.class);
    target.shopCartHeaderView = Utils.findRequiredViewAsType(source, R.id.shop_cart_head_view, "field 'shopCartHeaderView'", ShopCartHeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartFragment target = this.target;
    // Calling unbind twice throws, because the first call drops the target and later calls detect
    // that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.listView = null;
    target.recyclerView = null;
    target.bottomBar = null;
    target.scanEditText = null;
    target.shopCartHeaderView = null;
  }
}
