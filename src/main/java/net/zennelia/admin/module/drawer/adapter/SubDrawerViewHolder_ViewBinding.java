/*
 * Binds five item views of a SubDrawerViewHolder to its fields and nulls them again in unbind.
 * There is only the constructor that takes a root view, because a view holder has no window of its
 * own. The root is expected to be the item view.
 */
package net.zennelia.admin.module.drawer.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solriro.common.fresco.widget.FrescoImageView;

import net.selderix.mcxd.R;

public final class SubDrawerViewHolder_ViewBinding implements Unbinder {
  private SubDrawerViewHolder target;

  @UiThread
  public SubDrawerViewHolder_ViewBinding(SubDrawerViewHolder target, View source) {
    this.target = target;

    target.layoutCb = Utils.findRequiredViewAsType(source, R.id.layout_cb, "field 'layoutCb'", LinearLayout.class);
    // The checkbox ID comes from another package's R class. The item layout must still contain a
    // view with it, or binding throws.
    target.cbSelect = Utils.findRequiredViewAsType(source, com.solriro.alivideo.R.id.cb_select, "field 'cbSelect'", CheckBox.class);
    target.layouteItem = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'layouteItem'", LinearLayout.class);
    target.tagMark = Utils.findRequiredViewAsType(source, R.id.tag_mark, "field 'tagMark'", FrescoImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    SubDrawerViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutCb = null;
    target.cbSelect = null;
    target.layouteItem = null;
    target.tagMark = null;
    target.name = null;
  }
}
