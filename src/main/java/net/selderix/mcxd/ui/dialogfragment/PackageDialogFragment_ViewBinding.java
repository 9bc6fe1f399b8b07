/*
 * Binds the recycler view and the text view to fields of PackageDialogFragment from source by id,
 * and nulls both fields on unbind. The lookups throw when a view is missing or has the wrong type.
 */
package net.selderix.mcxd.ui.dialogfragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class PackageDialogFragment_ViewBinding implements Unbinder {
  private PackageDialogFragment target;

  @UiThread
  public PackageDialogFragment_ViewBinding(PackageDialogFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.rememberTypeTextView = Utils.findRequiredViewAsType(source, R.id.tv_remember_type, "field 'rememberTypeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PackageDialogFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.rememberTypeTextView = null;
  }
}
