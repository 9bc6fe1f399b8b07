/*
 * Looks up the image, colour label and SKU list of a PartialColorGroupLayout by id in a source
 * view, and clears them on unbind. The one-argument constructor searches the layout itself.
 */
package net.selderix.mcxd.ui.widget.partialShipment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solriro.common.fresco.widget.FrescoImageView;

import net.selderix.mcxd.R;

public class PartialColorGroupLayout_ViewBinding implements Unbinder {
  private PartialColorGroupLayout target;

  @UiThread
  public PartialColorGroupLayout_ViewBinding(PartialColorGroupLayout target) {
    this(target, target);
  }

  @UiThread
  public PartialColorGroupLayout_ViewBinding(PartialColorGroupLayout target, View source) {
    this.target = target;

    // Throws if an id is missing or has the wrong type; e.g. a plain ImageView at partial_image
    // fails the FrescoImageView check.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.partial_image, "field 'imageView'", FrescoImageView.class);
    target.color = Utils.findRequiredViewAsType(source, R.id.partial_color, "field 'color'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.sku_lv, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartialColorGroupLayout target = this.target;
    // Throws on a second unbind, since the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the three views so the layout no longer holds them.
    target.imageView = null;
    target.color = null;
    target.listView = null;
  }
}
