/*
 * Fills a PluginAdapter.ViewHolder's image, name and arrow fields from views found under the given
 * item view, and clears them on unbind. There is no one-argument constructor, so the row's view
 * must always be passed in.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solriro.common.fresco.widget.FrescoImageView;
import com.wansir.lib.ui.widget.IconTextView;

import net.selderix.mcxd.R;

public class PluginAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PluginAdapter.ViewHolder target;

  @UiThread
  public PluginAdapter$ViewHolder_ViewBinding(PluginAdapter.ViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", FrescoImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The arrow field is bound to the view with id plugin_detail.
    target.arrow = Utils.findRequiredViewAsType(source, R.id.plugin_detail, "field 'arrow'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PluginAdapter.ViewHolder target = this.target;
    // Throws when unbind is called again on an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.tvName = null;
    target.arrow = null;
  }
}
