/*
 * Assigns the dialog's view fields from its layout by id and clears them again on unbind.
 */
package net.selderix.mcxd.ui.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.fabbutton.FabButton;

public class PrintDialog_ViewBinding implements Unbinder {
  private PrintDialog target;

  @UiThread
  public PrintDialog_ViewBinding(PrintDialog target) {
    // Uses the window's decor view as the search root, so it must run after setContentView has
    // inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintDialog_ViewBinding(PrintDialog target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws an exception naming
    // the field instead of leaving it null.
    target.fabProgressCircle = Utils.findRequiredViewAsType(source, R.id.determinate, "field 'fabProgressCircle'", FabButton.class);
    target.btnPrintNow = Utils.findRequiredViewAsType(source, R.id.btn_print_now, "field 'btnPrintNow'", TextView.class);
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    target.tipsTextView = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tipsTextView'", TextView.class);
    target.secondTextView = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'secondTextView'", TextView.class);
    target.printImageView = Utils.findRequiredViewAsType(source, R.id.img_print, "field 'printImageView'", ImageView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's view fields are null, so any code that touches them must run before
    // unbinding.
    target.fabProgressCircle = null;
    target.btnPrintNow = null;
    target.tvCountdown = null;
    target.tipsTextView = null;
    target.secondTextView = null;
    target.printImageView = null;
    target.btnClose = null;
  }
}
