/*
 * Connects ProductBarCodeFragment's four view fields to the views with matching ids in an inflated
 * layout, and clears them again on unbind.
 */
package net.selderix.mcxd.ui.module.product.create;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ViewFinderView;

public class ProductBarCodeFragment_ViewBinding implements Unbinder {
  private ProductBarCodeFragment target;

  @UiThread
  public ProductBarCodeFragment_ViewBinding(ProductBarCodeFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails here, and the error
    // names the quoted field.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.barcodeView = Utils.findRequiredViewAsType(source, R.id.barcode_scanner, "field 'barcodeView'", DecoratedBarcodeView.class);
    target.mFinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'mFinderView'", ViewFinderView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductBarCodeFragment target = this.target;
    // A second unbind throws, because the first call drops the target reference before it nulls
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.barcodeView = null;
    target.mFinderView = null;
    target.recyclerView = null;
  }
}
