/*
 * Looks up three required views in a BarcodeFragment's inflated layout by id and stores them in
 * its fields, and unbind later sets those fields back to null. The constructor needs the inflated
 * root as source, and unbind may run only once.
 */
package net.selderix.mcxd.ui.module.common;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.StateImageView;
import net.selderix.mcxd.ui.widget.ViewFinderView;

public final class BarcodeFragment_ViewBinding implements Unbinder {
  private BarcodeFragment target;

  @UiThread
  public BarcodeFragment_ViewBinding(BarcodeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the quoted field name labels that error.
    target.barcodeView = Utils.findRequiredViewAsType(source, R.id.barcode_scanner, "field 'barcodeView'", DecoratedBarcodeView.class);
    target.mFinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'mFinderView'", ViewFinderView.class);
    target.stateImageView = Utils.findRequiredViewAsType(source, R.id.close, "field 'stateImageView'", StateImageView.class);
  }

  @Override
  public void unbind() {
    BarcodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call finds null and throws
    // instead of touching the fragment again.
    this.target = null;

    target.barcodeView = null;
    target.mFinderView = null;
    target.stateImageView = null;
  }
}
