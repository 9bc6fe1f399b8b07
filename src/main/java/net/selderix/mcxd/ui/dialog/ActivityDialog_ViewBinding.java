package net.selderix.mcxd.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solriro.common.fresco.widget.FrescoImageView;

import net.selderix.mcxd.R;

/**
 * Binds the close icon, the picture and the two buttons of ActivityDialog from the decor view.
 * Each id must exist with a matching type or binding throws.
 */
public final class ActivityDialog_ViewBinding implements Unbinder {
  private ActivityDialog target;

  @UiThread
  public ActivityDialog_ViewBinding(ActivityDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityDialog_ViewBinding(ActivityDialog target, View source) {
    this.target = target;

    target.ivDismiss = Utils.findRequiredViewAsType(source, R.id.iv_dismiss, "field 'ivDismiss'", ImageView.class);
    target.mFivPic = Utils.findRequiredViewAsType(source, R.id.fiv_pic, "field 'mFivPic'", FrescoImageView.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btCancel'", Button.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    ActivityDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDismiss = null;
    target.mFivPic = null;
    target.btCancel = null;
    target.btConfirm = null;
  }
}
