/*
 * Binds twelve views from the fragment's layout to fields of FindRFIDDialogFragment and clears
 * them again on unbind. The constructor looks up each view by id in source and casts it through
 * ButterKnife's Utils.findRequiredViewAsType, which throws if a view is missing or has the wrong
 * type. unbind nulls every field so the fragment keeps no view references once its views are gone.
 */
package net.selderix.mcxd.ui.dialogfragment;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solriro.common.fresco.widget.FrescoImageView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.progressbar.CircularProgressBar;

public final class FindRFIDDialogFragment_ViewBinding implements Unbinder {
  /**
   * This becomes null after unbind and then acts as the guard against unbinding twice.
   */
  private FindRFIDDialogFragment target;

  @UiThread
  public FindRFIDDialogFragment_ViewBinding(FindRFIDDialogFragment target, View source) {
    this.target = target;

    // The quoted field text only names the field in the error raised when the view is missing or
    // mistyped.
    target.frescoImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'frescoImageView'", FrescoImageView.class);
    target.itemRefTextView = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'itemRefTextView'", TextView.class);
    target.colorSizeTextView = Utils.findRequiredViewAsType(source, R.id.tv_color_size, "field 'colorSizeTextView'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.scanPowerTextView = Utils.findRequiredViewAsType(source, R.id.tv_scan_power, "field 'scanPowerTextView'", TextView.class);
    target.closeTextView = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'closeTextView'", TextView.class);
    target.circularProgressBar = Utils.findRequiredViewAsType(source, R.id.circular_progress_bar, "field 'circularProgressBar'", CircularProgressBar.class);
    target.hintTextView = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'hintTextView'", TextView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'statusTextView'", TextView.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'searchButton'", Button.class);
    target.foundButton = Utils.findRequiredViewAsType(source, R.id.btn_found, "field 'foundButton'", Button.class);
    target.clearButton = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'clearButton'", Button.class);
  }

  @Override
  public void unbind() {
    FindRFIDDialogFragment target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding holds nothing even if a later
    // step fails.
    this.target = null;

    target.frescoImageView = null;
    target.itemRefTextView = null;
    target.colorSizeTextView = null;
    target.seekBar = null;
    target.scanPowerTextView = null;
    target.closeTextView = null;
    target.circularProgressBar = null;
    target.hintTextView = null;
    target.statusTextView = null;
    target.searchButton = null;
    target.foundButton = null;
    target.clearButton = null;
  }
}
