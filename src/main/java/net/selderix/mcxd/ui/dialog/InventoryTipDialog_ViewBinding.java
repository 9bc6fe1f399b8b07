/*
 * Binds the tip dialog's two buttons and its image view to the dialog's fields, and clears all
 * three on unbind. The lookup searches the window's decor view unless another root view is passed
 * in.
 */
package net.selderix.mcxd.ui.dialog;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solriro.common.fresco.widget.FrescoImageView;

import net.selderix.mcxd.R;

public final class InventoryTipDialog_ViewBinding implements Unbinder {
  private InventoryTipDialog target;

  @UiThread
  public InventoryTipDialog_ViewBinding(InventoryTipDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InventoryTipDialog_ViewBinding(InventoryTipDialog target, View source) {
    this.target = target;

    // Each id must be present with the stated type, or the lookup fails and names the field.
    target.forgetButton = Utils.findRequiredViewAsType(source, R.id.inventory_tip_forget, "field 'forgetButton'", Button.class);
    target.iKnowButton = Utils.findRequiredViewAsType(source, R.id.inventory_tip_iknow, "field 'iKnowButton'", Button.class);
    target.frescoImageView = Utils.findRequiredViewAsType(source, R.id.inventory_tip_image, "field 'frescoImageView'", FrescoImageView.class);
  }

  @Override
  public void unbind() {
    InventoryTipDialog target = this.target;
    // Throws on a second call, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forgetButton = null;
    target.iKnowButton = null;
    target.frescoImageView = null;
  }
}
