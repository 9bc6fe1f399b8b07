/*
 * Binds the print bottom bar and the view pager of DesignationProductActivity to its fields from
 * the layout, and sets both fields back to null on unbind. The one-argument constructor searches
 * under the window's decor view, so the activity's content view must already be set.
 */
package net.selderix.mcxd.ui.module.product.printStock;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.NoScrollViewPager;
import net.selderix.mcxd.ui.widget.printStock.PrintStockBottomView;

public class DesignationProductActivity_ViewBinding implements Unbinder {
  private DesignationProductActivity target;

  @UiThread
  public DesignationProductActivity_ViewBinding(DesignationProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DesignationProductActivity_ViewBinding(DesignationProductActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.printBottomView = Utils.findRequiredViewAsType(source, R.id.print_bottom_view, "field 'printBottomView'", PrintStockBottomView.class);
    target.pagers = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'pagers'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DesignationProductActivity target = this.target;
    // A second unbind throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.printBottomView = null;
    target.pagers = null;
  }
}
