/*
 * Binds the container, title, tax check box and content text of an OrderTaxLayout to its fields by
 * id, and clears them on unbind.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class OrderTaxLayout_ViewBinding implements Unbinder {
  private OrderTaxLayout target;

  @UiThread
  public OrderTaxLayout_ViewBinding(OrderTaxLayout target) {
    // The target doubles as the source view tree.
    this(target, target);
  }

  @UiThread
  public OrderTaxLayout_ViewBinding(OrderTaxLayout target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'container'", LinearLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    // check_tax must be a CheckBox. A view of another class throws here, just as a missing id
    // does.
    target.taxCheckBox = Utils.findRequiredViewAsType(source, R.id.check_tax, "field 'taxCheckBox'", CheckBox.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderTaxLayout target = this.target;
    // unbind runs only once, because target is nulled first and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.titleTextView = null;
    target.taxCheckBox = null;
    target.contentTextView = null;
  }
}
