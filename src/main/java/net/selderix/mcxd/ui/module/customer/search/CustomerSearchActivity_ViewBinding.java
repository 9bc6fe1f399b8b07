/*
 * Copies the activity's nine views into its fields by looking each id up under the source view
 * with Butter Knife's required lookup, which fails with the field name in its message when the
 * view is missing or of another type. unbind nulls the same fields and the stored target, so
 * bindings can be cleared exactly once.
 */
package net.selderix.mcxd.ui.module.customer.search;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ClearEditText;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshLayout;

public class CustomerSearchActivity_ViewBinding implements Unbinder {
  private CustomerSearchActivity target;

  @UiThread
  public CustomerSearchActivity_ViewBinding(CustomerSearchActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerSearchActivity_ViewBinding(CustomerSearchActivity target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.tvSearchType = Utils.findRequiredViewAsType(source, R.id.search_type, "field 'tvSearchType'", TextView.class);
    target.tvSearchCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'tvSearchCancel'", TextView.class);
    target.layoutDownStream = Utils.findRequiredViewAsType(source, R.id.layout_down_stream, "field 'layoutDownStream'", LinearLayout.class);
    target.layoutToScan = Utils.findRequiredViewAsType(source, R.id.layout_to_scan, "field 'layoutToScan'", LinearLayout.class);
    target.rlChecked = Utils.findRequiredViewAsType(source, R.id.rl_checked, "field 'rlChecked'", RelativeLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.lv, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerSearchActivity target = this.target;
    // target is nulled right after this check, so a second unbind call reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvSearchType = null;
    target.tvSearchCancel = null;
    target.layoutDownStream = null;
    target.layoutToScan = null;
    target.rlChecked = null;
    target.checkBox = null;
    target.refreshLayout = null;
    target.list = null;
  }
}
