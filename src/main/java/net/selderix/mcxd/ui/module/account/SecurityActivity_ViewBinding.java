/*
 * Butter Knife binding for SecurityActivity that finds the app-lock switch, the auto-lock time
 * layout and the lock-type TextView by id. It stores them in the activity's fields. The
 * one-argument constructor searches the window's decor view. unbind nulls all three fields and
 * throws if the binding was already cleared.
 */
package net.selderix.mcxd.ui.module.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class SecurityActivity_ViewBinding implements Unbinder {
  private SecurityActivity target;

  @UiThread
  public SecurityActivity_ViewBinding(SecurityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurityActivity_ViewBinding(SecurityActivity target, View source) {
    this.target = target;

    // The required lookups throw on a missing id or a view of another type, such as a plain Switch
    // in place of SwitchCompat.
    target.switchLock = Utils.findRequiredViewAsType(source, R.id.switch_app_lock, "field 'switchLock'", SwitchCompat.class);
    target.autoLockLayout = Utils.findRequiredViewAsType(source, R.id.auto_lock_time_layout, "field 'autoLockLayout'", LinearLayout.class);
    target.tvLockType = Utils.findRequiredViewAsType(source, R.id.tv_lock_type, "field 'tvLockType'", TextView.class);
  }

  @Override
  public void unbind() {
    SecurityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later unbind call fails fast.
    this.target = null;

    target.switchLock = null;
    target.autoLockLayout = null;
    target.tvLockType = null;
  }
}
