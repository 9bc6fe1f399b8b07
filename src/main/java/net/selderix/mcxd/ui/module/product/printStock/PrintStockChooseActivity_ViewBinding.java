/*
 * ButterKnife binding that finds the list and the bottom bar in the activity's view tree, assigns
 * them to its fields, and clears them on unbind.
 */
package net.selderix.mcxd.ui.module.product.printStock;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.printStock.PrintStockBottomView;

public class PrintStockChooseActivity_ViewBinding implements Unbinder {
  private PrintStockChooseActivity target;

  @UiThread
  public PrintStockChooseActivity_ViewBinding(PrintStockChooseActivity target) {
    // With no view given, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintStockChooseActivity_ViewBinding(PrintStockChooseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is not found.
    target.listViewCompat = Utils.findRequiredViewAsType(source, R.id.lv, "field 'listViewCompat'", ListView.class);
    target.printStockBottomView = Utils.findRequiredViewAsType(source, R.id.print_bottom_view, "field 'printStockBottomView'", PrintStockBottomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintStockChooseActivity target = this.target;
    // A second unbind throws, since the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listViewCompat = null;
    target.printStockBottomView = null;
  }
}
