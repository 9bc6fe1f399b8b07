/*
 * Binds the name, hint and check-image views of one ChooseTypeAdapter row holder to its fields and
 * clears them on unbind. It is created when the holder calls ButterKnife.bind on its item view.
 */
package net.selderix.mcxd.ui.module.chooseType;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ChooseTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseTypeAdapter.ViewHolder target;

  @UiThread
  public ChooseTypeAdapter$ViewHolder_ViewBinding(ChooseTypeAdapter.ViewHolder target,
      View source) {
    // source is the row's item view, so lookups search only that row, not the whole list.
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // The view with id image must be an ImageView, or the lookup throws.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTypeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target makes a repeated unbind throw rather than run twice.
    this.target = null;

    target.tvName = null;
    target.tvHint = null;
    target.image = null;
  }
}
