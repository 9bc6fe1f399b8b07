/*
 * Looks up each widget of a product row in the inflated view by resource id and stores it in the
 * matching field of the row holder. Unbind nulls the holder reference first and then every field,
 * so each binding can be released exactly once. Each lookup fails with an exception if the id is
 * missing or its view has a different type, so the row layout must carry all thirteen ids.
 */
package net.selderix.mcxd.ui.module.product.shipment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solriro.common.fresco.widget.FrescoImageView;
import com.wansir.lib.ui.widget.IconTextView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.FormSizeView;
import net.selderix.mcxd.ui.widget.SmoothCheckBox;

public class PartialShipmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PartialShipmentAdapter.ViewHolder target;

  @UiThread
  public PartialShipmentAdapter$ViewHolder_ViewBinding(PartialShipmentAdapter.ViewHolder target, View source) {
    this.target = target;

    // Lookups run in declaration order, so the first missing id aborts the constructor and leaves
    // the later fields unset.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", LinearLayout.class);
    target.layoutCheckBox = Utils.findRequiredViewAsType(source, R.id.layout_checkbox, "field 'layoutCheckBox'", LinearLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.item_checkbox, "field 'checkBox'", SmoothCheckBox.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", FrescoImageView.class);
    target.tvColorName = Utils.findRequiredViewAsType(source, R.id.tv_color_name, "field 'tvColorName'", TextView.class);
    target.tvShipping = Utils.findRequiredViewAsType(source, R.id.tv_shipping, "field 'tvShipping'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvPacket = Utils.findRequiredViewAsType(source, R.id.tv_packet, "field 'tvPacket'", TextView.class);
    // unused1 is looked up like any other field, so its id must stay in the layout.
    target.unused1 = Utils.findRequiredViewAsType(source, R.id.unused_1, "field 'unused1'", LinearLayout.class);
    target.btnSub = Utils.findRequiredViewAsType(source, R.id.btn_sub, "field 'btnSub'", IconTextView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", IconTextView.class);
    target.sizeLayout = Utils.findRequiredViewAsType(source, R.id.size_layout, "field 'sizeLayout'", FormSizeView.class);
    // sizeLine is stored as a plain View, so only its presence is checked, not its type.
    target.sizeLine = Utils.findRequiredView(source, R.id.size_line, "field 'sizeLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PartialShipmentAdapter.ViewHolder target = this.target;
    // Callers must unbind once per binding; a repeated call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the holder no longer references the row's views after unbinding.
    target.rootView = null;
    target.layoutCheckBox = null;
    target.checkBox = null;
    target.image = null;
    target.tvColorName = null;
    target.tvShipping = null;
    target.tvNumber = null;
    target.tvPacket = null;
    target.unused1 = null;
    target.btnSub = null;
    target.btnAdd = null;
    target.sizeLayout = null;
    target.sizeLine = null;
  }
}
