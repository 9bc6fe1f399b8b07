/*
 * Looks up the child views of a PartShipScanResultLayout by resource id and stores them in its
 * fields, then clears them again on unbind. The constructor binds 13 fields from the source view
 * hierarchy: a checkbox, a FrescoImageView and text views for name, colour and size, counts,
 * package and stock, plus three title labels. The fields are usable only between construction and
 * unbind, and each instance unbinds once.
 */
package net.selderix.mcxd.ui.widget.scan;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solriro.common.fresco.widget.FrescoImageView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.SmoothCheckBox;

public final class PartShipScanResultLayout_ViewBinding implements Unbinder {
  private PartShipScanResultLayout target;

  @UiThread
  public PartShipScanResultLayout_ViewBinding(PartShipScanResultLayout target) {
    // The one-argument form searches the target's own children, so the target itself is the root
    // of the lookup.
    this(target, target);
  }

  @UiThread
  public PartShipScanResultLayout_ViewBinding(PartShipScanResultLayout target, View source) {
    // The target is kept only so that unbind can later clear its fields.
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type. The quoted field
    // name is used in that error message.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.item_checkbox, "field 'checkBox'", SmoothCheckBox.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.scan_image, "field 'image'", FrescoImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_product_name, "field 'nameTextView'", TextView.class);
    target.colorSizeTextView = Utils.findRequiredViewAsType(source, R.id.scan_product_color_size, "field 'colorSizeTextView'", TextView.class);
    target.numTextView = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'numTextView'", TextView.class);
    target.packageTextView = Utils.findRequiredViewAsType(source, R.id.text_package, "field 'packageTextView'", TextView.class);
    target.shouldNumTextView = Utils.findRequiredViewAsType(source, R.id.text_should_num_this_time, "field 'shouldNumTextView'", TextView.class);
    target.shippedNumTextView = Utils.findRequiredViewAsType(source, R.id.text_has_num, "field 'shippedNumTextView'", TextView.class);
    target.shouldShipTextView = Utils.findRequiredViewAsType(source, R.id.text_should_num, "field 'shouldShipTextView'", TextView.class);
    target.inWarehouseTextView = Utils.findRequiredViewAsType(source, R.id.text_stock_num, "field 'inWarehouseTextView'", TextView.class);
    target.shouldNumThisTimeTitleTextView = Utils.findRequiredViewAsType(source, R.id.text_should_num_this_time_title, "field 'shouldNumThisTimeTitleTextView'", TextView.class);
    target.shouldNumTitleTextView = Utils.findRequiredViewAsType(source, R.id.text_should_num_title, "field 'shouldNumTitleTextView'", TextView.class);
    target.shippedNumTitleTextView = Utils.findRequiredViewAsType(source, R.id.text_has_num_title, "field 'shippedNumTitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PartShipScanResultLayout target = this.target;
    // A second call finds the target already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // layout.
    this.target = null;

    // Every view bound in the constructor is set back to null, so the layout keeps no references
    // to these children.
    target.checkBox = null;
    target.image = null;
    target.nameTextView = null;
    target.colorSizeTextView = null;
    target.numTextView = null;
    target.packageTextView = null;
    target.shouldNumTextView = null;
    target.shippedNumTextView = null;
    target.shouldShipTextView = null;
    target.inWarehouseTextView = null;
    target.shouldNumThisTimeTitleTextView = null;
    target.shouldNumTitleTextView = null;
    target.shippedNumTitleTextView = null;
  }
}
