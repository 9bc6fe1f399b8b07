/*
 * Connects the seven view fields of a ProductColorAdapter row holder to the views in one item
 * layout, and nulls them on unbind. The Holder constructor triggers this binding through
 * ButterKnife.bind.
 */
package net.selderix.mcxd.ui.module.product.create;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solriro.common.fresco.widget.FrescoImageView;
import com.wansir.lib.ui.widget.IconTextView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.shopcart.BarcodeLayout;
import net.selderix.mcxd.ui.widget.shopcart.SizeLayout;

public class ProductColorAdapter$Holder_ViewBinding implements Unbinder {
  private ProductColorAdapter.Holder target;

  @UiThread
  public ProductColorAdapter$Holder_ViewBinding(ProductColorAdapter.Holder target, View source) {
    this.target = target;

    // Any missing id or mismatched view type throws when the row is bound, and the message names
    // the field.
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", IconTextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", FrescoImageView.class);
    // The shadow overlay is bound as a plain View, so unlike the other fields its type is not
    // checked.
    target.shadow = Utils.findRequiredView(source, R.id.image_shadow, "field 'shadow'");
    target.tvColorName = Utils.findRequiredViewAsType(source, R.id.tv_color_name, "field 'tvColorName'", TextView.class);
    target.sizeLayout = Utils.findRequiredViewAsType(source, R.id.sizeLayout, "field 'sizeLayout'", SizeLayout.class);
    target.singleStock = Utils.findRequiredViewAsType(source, R.id.single_stock, "field 'singleStock'", EditText.class);
    target.barcodeLayout = Utils.findRequiredViewAsType(source, R.id.barcodeLayout, "field 'barcodeLayout'", BarcodeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductColorAdapter.Holder target = this.target;
    // Calling unbind twice throws, because the target reference is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDelete = null;
    target.image = null;
    target.shadow = null;
    target.tvColorName = null;
    target.sizeLayout = null;
    target.singleStock = null;
    target.barcodeLayout = null;
  }
}
