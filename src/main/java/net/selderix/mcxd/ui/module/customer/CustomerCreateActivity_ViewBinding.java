/*
 * Binds CustomerCreateActivity's views. The constructor finds the four required views by id and
 * assigns them to the activity's fields, and it fails if any view is missing or has the wrong
 * type. It also wires the cancel button to onCancel through a debouncing listener. unbind clears
 * all of these.
 */
package net.selderix.mcxd.ui.module.customer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.selderix.mcxd.R;

public class CustomerCreateActivity_ViewBinding implements Unbinder {
  private CustomerCreateActivity target;

  private View btnCancel;

  @UiThread
  public CustomerCreateActivity_ViewBinding(CustomerCreateActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerCreateActivity_ViewBinding(final CustomerCreateActivity target, View source) {
    this.target = target;

    View view;
    target.btnCreate = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btnCreate'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.pagers = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'pagers'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
    btnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerCreateActivity target = this.target;
    // target is nulled right after this check, so a second unbind call always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCreate = null;
    target.title = null;
    target.tabs = null;
    target.pagers = null;

    btnCancel.setOnClickListener(null);
    btnCancel = null;
  }
}
