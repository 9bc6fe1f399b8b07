/*
 * Binds the image and cover label of a MultiRecyclerAdapter row into its ViewHolder, and nulls
 * them on unbind; a second unbind throws.
 */
package net.selderix.mcxd.ui.module.product.create;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solriro.common.fresco.widget.FrescoImageView;

import net.selderix.mcxd.R;

public class MultiRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultiRecyclerAdapter.ViewHolder target;

  @UiThread
  public MultiRecyclerAdapter$ViewHolder_ViewBinding(MultiRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when the row layout lacks the id or
    // the view is of another class.
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", FrescoImageView.class);
    target.itemCover = Utils.findRequiredViewAsType(source, R.id.item_cover, "field 'itemCover'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImage = null;
    target.itemCover = null;
  }
}
