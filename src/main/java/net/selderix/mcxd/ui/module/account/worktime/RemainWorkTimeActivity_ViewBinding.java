/*
 * Binds and unbinds the retry view of RemainWorkTimeActivity through ButterKnife. The one-argument
 * constructor searches the window's decor view. unbind clears both the stored target and its retry
 * field.
 */
package net.selderix.mcxd.ui.module.account.worktime;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class RemainWorkTimeActivity_ViewBinding implements Unbinder {
  private RemainWorkTimeActivity target;

  @UiThread
  public RemainWorkTimeActivity_ViewBinding(RemainWorkTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemainWorkTimeActivity_ViewBinding(RemainWorkTimeActivity target, View source) {
    this.target = target;

    target.retry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'retry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemainWorkTimeActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.retry = null;
  }
}
