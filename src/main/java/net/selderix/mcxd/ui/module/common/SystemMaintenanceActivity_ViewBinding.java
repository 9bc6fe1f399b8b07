/*
 * A view binder that fills the maintenance screen's two text fields, retry button, image and
 * unbind text view by view id, and clears them again in unbind().
 */
package net.selderix.mcxd.ui.module.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.TimeButton;

public class SystemMaintenanceActivity_ViewBinding implements Unbinder {
  private SystemMaintenanceActivity target;

  @UiThread
  public SystemMaintenanceActivity_ViewBinding(SystemMaintenanceActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemMaintenanceActivity_ViewBinding(SystemMaintenanceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing or the view has the wrong type, so the
    // layout must contain all five views.
    target.messageTitle = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'messageTitle'", TextView.class);
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", TextView.class);
    target.retry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'retry'", TimeButton.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.unbind = Utils.findRequiredViewAsType(source, R.id.unbind, "field 'unbind'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMaintenanceActivity target = this.target;
    // The target is cleared before the fields, so a second unbind() call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTitle = null;
    target.messageContent = null;
    target.retry = null;
    target.imageView = null;
    target.unbind = null;
  }
}
