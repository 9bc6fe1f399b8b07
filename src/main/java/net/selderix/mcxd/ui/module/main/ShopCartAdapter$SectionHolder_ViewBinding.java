/*
 * Binds the header row of one product group onto a SectionHolder: the item-reference text and its
 * container, the edit icon, the subtotal text and the show icon that stands in for it, and the
 * promotion mark layout with its two labels. Each view is looked up by id in the source view and
 * cast to its declared class, and a missing or mistyped view makes the lookup throw. The holder is
 * kept until unbind(), which nulls every field; unbind() is allowed once, and a repeat call throws
 * IllegalStateException.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ShopCartAdapter$SectionHolder_ViewBinding implements Unbinder {
  private ShopCartAdapter.SectionHolder target;

  @UiThread
  public ShopCartAdapter$SectionHolder_ViewBinding(ShopCartAdapter.SectionHolder target, View source) {
    this.target = target;

    // The lookups are independent of each other, so their order does not matter; only the ids and
    // classes must match the header layout.
    target.productItemRefLayout = Utils.findRequiredViewAsType(source, R.id.product_itemref_layout, "field 'productItemRefLayout'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.product_itemref, "field 'textView'", TextView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.product_edit, "field 'edit'", ImageView.class);
    target.subtotal = Utils.findRequiredViewAsType(source, R.id.product_subtotal, "field 'subtotal'", TextView.class);
    target.imgShow = Utils.findRequiredViewAsType(source, R.id.img_show, "field 'imgShow'", ImageView.class);
    target.markLayout = Utils.findRequiredViewAsType(source, R.id.layout_mark, "field 'markLayout'", LinearLayout.class);
    target.tvFullReduction = Utils.findRequiredViewAsType(source, R.id.tv_full_reduction, "field 'tvFullReduction'", TextView.class);
    target.tvNAnyItems = Utils.findRequiredViewAsType(source, R.id.tv_n_any_items, "field 'tvNAnyItems'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCartAdapter.SectionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productItemRefLayout = null;
    target.textView = null;
    target.edit = null;
    target.subtotal = null;
    target.imgShow = null;
    target.markLayout = null;
    target.tvFullReduction = null;
    target.tvNAnyItems = null;
  }
}
