/*
 * Binds the product fragment's tab strip, view pager and settings text from its root view and
 * clears them on unbind.
 */
package net.selderix.mcxd.ui.module.product.choose;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.selderix.mcxd.R;

public final class ProductFragment_ViewBinding implements Unbinder {
  private ProductFragment target;

  @UiThread
  public ProductFragment_ViewBinding(ProductFragment target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is absent or the view has another
    // type.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.pagers = Utils.findRequiredViewAsType(source, R.id.pagers, "field 'pagers'", ViewPager.class);
    target.setting = Utils.findRequiredViewAsType(source, R.id.product_setting, "field 'setting'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductFragment target = this.target;
    // Clearing target first turns a second unbind into this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.pagers = null;
    target.setting = null;
  }
}
