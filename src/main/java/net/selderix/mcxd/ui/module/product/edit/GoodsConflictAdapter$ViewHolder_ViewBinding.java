/*
 * Binds the three views of one conflict-list row into its GoodsConflictAdapter.ViewHolder and
 * clears them again on unbind.
 */
package net.selderix.mcxd.ui.module.product.edit;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solriro.common.fresco.widget.FrescoImageView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ClearEditText;

public class GoodsConflictAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GoodsConflictAdapter.ViewHolder target;

  @UiThread
  public GoodsConflictAdapter$ViewHolder_ViewBinding(GoodsConflictAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a row layout
    // without these views fails as soon as the holder is bound.
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_item_ref, "field 'editText'", ClearEditText.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", FrescoImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsConflictAdapter.ViewHolder target = this.target;
    // A second unbind throws because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.image = null;
    target.linearLayout = null;
  }
}
