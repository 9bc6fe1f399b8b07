/*
 * Butter Knife binding for ScanProductFragment. The constructor finds the finder view, the back
 * button and the barcode view by id and stores them in the fragment's fields; unbind sets them
 * back to null.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ViewFinderView;

public class ScanProductFragment_ViewBinding implements Unbinder {
  private ScanProductFragment target;

  @UiThread
  public ScanProductFragment_ViewBinding(ScanProductFragment target, View source) {
    this.target = target;

    // Each lookup fails immediately if its id is missing from the inflated layout or has a
    // different view class.
    target.finderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'finderView'", ViewFinderView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'back'", ImageView.class);
    target.barcodeView = Utils.findRequiredViewAsType(source, R.id.barcode_scanner, "field 'barcodeView'", DecoratedBarcodeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanProductFragment target = this.target;
    // unbind may run only once per binding; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the view tree, so the fragment must not touch these views after
    // unbind.
    target.finderView = null;
    target.back = null;
    target.barcodeView = null;
  }
}
