/*
 * Binds the five views of a function grid cell to the holder's fields by id, and each lookup fails
 * if its view is missing or of the wrong type. unbind clears those fields and the held target, so
 * the holder must not use them afterwards.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solriro.common.fresco.widget.FrescoImageView;

import net.selderix.mcxd.R;

public class FunctionRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FunctionRecyclerAdapter.ViewHolder target;

  @UiThread
  public FunctionRecyclerAdapter$ViewHolder_ViewBinding(FunctionRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", FrescoImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.versionTag = Utils.findRequiredViewAsType(source, R.id.version_tag, "field 'versionTag'", ImageView.class);
    target.readDot = Utils.findRequiredViewAsType(source, R.id.read_dot, "field 'readDot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionRecyclerAdapter.ViewHolder target = this.target;
    // A second unbind throws here, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.text = null;
    target.version = null;
    target.versionTag = null;
    target.readDot = null;
  }
}
