/*
 * Binds the title, check mark and clickable row layout of a PluginDetailAdapter.ViewHolder by id
 * from the row view, and nulls all three in unbind. The adapter needs all three to draw a row, and
 * a second unbind throws.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PluginDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PluginDetailAdapter.ViewHolder target;

  @UiThread
  public PluginDetailAdapter$ViewHolder_ViewBinding(PluginDetailAdapter.ViewHolder target,
                                                    View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the row layout lacks the id or the view has another
    // type.
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.itemChecked = Utils.findRequiredViewAsType(source, R.id.item_checked, "field 'itemChecked'", ImageView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PluginDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitle = null;
    target.itemChecked = null;
    target.itemLayout = null;
  }
}
