/*
 * Connects the view fields of a PartialBarLayout to the widgets in its inflated view tree, and
 * undoes that on unbind. The constructor fills each field by id lookup with a type check. The
 * fields cover controls for remarks, position, shipping, printing, tag printing and product scope.
 * unbind nulls the same fields and refuses to run twice. The class is public and not final, and
 * unbind carries @CallSuper, so subclasses may extend it.
 */
package net.selderix.mcxd.ui.widget.partialShipment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wansir.lib.ui.widget.IconTextView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.SmoothCheckBox;

public class PartialBarLayout_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which also marks the binding as already cleared.
   */
  private PartialBarLayout target;

  @UiThread
  public PartialBarLayout_ViewBinding(PartialBarLayout target) {
    // The layout is both the target and the tree that is searched, so its children must already be
    // inflated when this runs.
    this(target, target);
  }

  @UiThread
  public PartialBarLayout_ViewBinding(PartialBarLayout target, View source) {
    // Kept so unbind can later clear the fields of this same layout instance.
    this.target = target;

    // Each lookup below throws if its id is missing from source or the view is not of the stated
    // class. The quoted field name only serves to name the field in that error.
    target.controlView = Utils.findRequiredViewAsType(source, R.id.control_view, "field 'controlView'", IconTextView.class);
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.product_number, "field 'mNumber'", TextView.class);
    target.printImage = Utils.findRequiredViewAsType(source, R.id.print_image, "field 'printImage'", ImageView.class);
    target.remarkImage = Utils.findRequiredViewAsType(source, R.id.remark_image, "field 'remarkImage'", ImageView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.remarkText = Utils.findRequiredViewAsType(source, R.id.remark_text, "field 'remarkText'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    target.remarkLayout = Utils.findRequiredViewAsType(source, R.id.remark_layout, "field 'remarkLayout'", RelativeLayout.class);
    target.positionLayout = Utils.findRequiredViewAsType(source, R.id.position_layout, "field 'positionLayout'", RelativeLayout.class);
    target.positionText = Utils.findRequiredViewAsType(source, R.id.position_text, "field 'positionText'", TextView.class);
    target.shipText = Utils.findRequiredViewAsType(source, R.id.ship_text, "field 'shipText'", TextView.class);
    // This checkbox and the other checkbox ids bind to the app's own SmoothCheckBox, so the layout
    // XML must use that class at those ids.
    target.shipCheck = Utils.findRequiredViewAsType(source, R.id.ship_check, "field 'shipCheck'", SmoothCheckBox.class);
    target.shipCheckLayout = Utils.findRequiredViewAsType(source, R.id.ship_check_layout, "field 'shipCheckLayout'", RelativeLayout.class);
    // Bound as AppCompat's SwitchCompat, so a framework Switch at this id would fail the type
    // check.
    target.printSwitch = Utils.findRequiredViewAsType(source, R.id.print_switch, "field 'printSwitch'", SwitchCompat.class);
    // The all-product and this-product options each bind the checkbox and its surrounding
    // RelativeLayout as separate fields.
    target.allProductCheckbox = Utils.findRequiredViewAsType(source, R.id.all_product_checkbox, "field 'allProductCheckbox'", SmoothCheckBox.class);
    target.allProductLayout = Utils.findRequiredViewAsType(source, R.id.all_product_layout, "field 'allProductLayout'", RelativeLayout.class);
    target.thisProductCheckbox = Utils.findRequiredViewAsType(source, R.id.this_product_checkbox, "field 'thisProductCheckbox'", SmoothCheckBox.class);
    target.thisProductLayout = Utils.findRequiredViewAsType(source, R.id.this_product_layout, "field 'thisProductLayout'", RelativeLayout.class);
    target.bottomProductLayout = Utils.findRequiredViewAsType(source, R.id.bottom_product_layout, "field 'bottomProductLayout'", LinearLayout.class);
    target.printNumLayout = Utils.findRequiredViewAsType(source, R.id.print_num_layout, "field 'printNumLayout'", RelativeLayout.class);
    target.tvPrintNum = Utils.findRequiredViewAsType(source, R.id.tv_print_num, "field 'tvPrintNum'", TextView.class);
    // The resource ids in the tag-print group put the prefix first (layout_, switch_), unlike the
    // field names. Search by id when editing the XML.
    target.tagPrintLayout = Utils.findRequiredViewAsType(source, R.id.layout_tag_print, "field 'tagPrintLayout'", RelativeLayout.class);
    target.tagPrintSwitch = Utils.findRequiredViewAsType(source, R.id.switch_tag_print, "field 'tagPrintSwitch'", SwitchCompat.class);
    target.tagPrintDetailLayout = Utils.findRequiredViewAsType(source, R.id.layout_tag_print_detail, "field 'tagPrintDetailLayout'", LinearLayout.class);
    target.numPrintLayout = Utils.findRequiredViewAsType(source, R.id.layout_print_by_num, "field 'numPrintLayout'", RelativeLayout.class);
    // The two print-mode ids are spelled differently (check_box_ versus checkbox_). Each must
    // match its XML id exactly.
    target.numPrintCheckbox = Utils.findRequiredViewAsType(source, R.id.check_box_print_by_num, "field 'numPrintCheckbox'", SmoothCheckBox.class);
    target.skuPrintLayout = Utils.findRequiredViewAsType(source, R.id.layout_print_by_sku, "field 'skuPrintLayout'", RelativeLayout.class);
    target.skuPrintCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_print_by_sku, "field 'skuPrintCheckbox'", SmoothCheckBox.class);
    // Last of the lookups; unbind clears this one and every other field set above.
    target.thisProductNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_this_product_name, "field 'thisProductNameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartialBarLayout target = this.target;
    // Guards against a second unbind: after the first, target is null and this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first marks this binding as unbound before any field is touched.
    this.target = null;

    // Nulls every view field set in the constructor, one for one, so the layout stops holding its
    // views. Reading any of them afterwards gives null.
    target.controlView = null;
    target.mNumber = null;
    target.printImage = null;
    target.remarkImage = null;
    target.bottomLayout = null;
    target.remarkText = null;
    target.remark = null;
    target.remarkLayout = null;
    target.positionLayout = null;
    target.positionText = null;
    target.shipText = null;
    target.shipCheck = null;
    target.shipCheckLayout = null;
    target.printSwitch = null;
    target.allProductCheckbox = null;
    target.allProductLayout = null;
    target.thisProductCheckbox = null;
    target.thisProductLayout = null;
    target.bottomProductLayout = null;
    target.printNumLayout = null;
    target.tvPrintNum = null;
    target.tagPrintLayout = null;
    target.tagPrintSwitch = null;
    target.tagPrintDetailLayout = null;
    target.numPrintLayout = null;
    target.numPrintCheckbox = null;
    target.skuPrintLayout = null;
    target.skuPrintCheckbox = null;
    target.thisProductNameTextView = null;
  }
}
