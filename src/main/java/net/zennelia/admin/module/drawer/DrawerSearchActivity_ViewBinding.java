/*
 * Binds four views of a DrawerSearchActivity and wires the back button to its onBackClick through
 * a debouncing click listener. unbind nulls the fields and removes the listener. Two of the IDs
 * come from other packages' R classes, so the activity's layout must contain views with those IDs.
 */
package net.zennelia.admin.module.drawer;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solriro.common.refreshLayout.RefreshContainer;

import net.selderix.mcxd.R;

public final class DrawerSearchActivity_ViewBinding implements Unbinder {
  private DrawerSearchActivity target;

  /**
   * Kept only so unbind can detach the click listener it installed.
   */
  private View btnBackView;

  @UiThread
  public DrawerSearchActivity_ViewBinding(DrawerSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrawerSearchActivity_ViewBinding(final DrawerSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshContainer = Utils.findRequiredViewAsType(source, R.id.refresh_container, "field 'mRefreshContainer'", RefreshContainer.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    // The ID comes from another package's R class. The layout must still contain a view with it,
    // or binding throws.
    target.etSearch = Utils.findRequiredViewAsType(source, udesk.sdk.demo.R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, com.solriro.trojan.R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
    btnBackView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so onBackClick does not run
    // twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    DrawerSearchActivity target = this.target;
    // Prevents a second unbind, which would otherwise hit the null btnBackView below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshContainer = null;
    target.list = null;
    target.etSearch = null;
    target.tvConfirm = null;

    // Removing the listener releases its reference to the activity held by the button.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
