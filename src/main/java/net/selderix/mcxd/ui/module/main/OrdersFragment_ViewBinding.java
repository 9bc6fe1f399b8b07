/*
 * Connects an OrdersFragment to its inflated layout. The constructor looks up thirteen views by
 * resource id and stores them in the fragment's fields, then attaches debounced click listeners to
 * three buttons that forward to the fragment's handlers. The parent binding runs first in the
 * constructor and last in unbind, so its views are bound before and released after these. unbind
 * reverses everything the constructor set, and a second call throws.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.module.drawer.DrawerBaseFragment_ViewBinding;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshLayout;
import net.selderix.mcxd.ui.widget.shopcart.SortLayout;

public class OrdersFragment_ViewBinding extends DrawerBaseFragment_ViewBinding {
  /**
   * Holds the fragment from construction until unbind; null afterwards means the bindings are
   * already cleared.
   */
  private OrdersFragment target;

  /**
   * The button views are kept only so unbind can detach their listeners.
   */
  private View btnStime;

  private View btnEtime;

  private View btnMenu;

  @UiThread
  public OrdersFragment_ViewBinding(final OrdersFragment target, View source) {
    // The parent binding runs first so the drawer views it handles are in place before this class
    // binds its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if the id is absent or the view has another type, and
    // the quoted field name is used in that error.
    target.layoutTimePicker = Utils.findRequiredViewAsType(source, R.id.ly_time_picker, "field 'layoutTimePicker'", LinearLayout.class);
    target.tvSday = Utils.findRequiredViewAsType(source, R.id.tv_sday, "field 'tvSday'", TextView.class);
    target.tvEday = Utils.findRequiredViewAsType(source, R.id.tv_eday, "field 'tvEday'", TextView.class);
    target.todayTotalNumber = Utils.findRequiredViewAsType(source, R.id.today_total_number, "field 'todayTotalNumber'", TextView.class);
    target.todayTax = Utils.findRequiredViewAsType(source, R.id.today_tax, "field 'todayTax'", TextView.class);
    target.todayTotalMoney = Utils.findRequiredViewAsType(source, R.id.today_total_money, "field 'todayTotalMoney'", TextView.class);
    target.lyToday = Utils.findRequiredViewAsType(source, R.id.ly_today, "field 'lyToday'", LinearLayout.class);
    target.clientVipTotalLayout = Utils.findRequiredViewAsType(source, R.id.layout_client_vip_total, "field 'clientVipTotalLayout'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchView.class);
    target.tvMenuTitle = Utils.findRequiredViewAsType(source, R.id.tv_menu_title, "field 'tvMenuTitle'", TextView.class);
    target.sortLayout = Utils.findRequiredViewAsType(source, R.id.sort_layout, "field 'sortLayout'", SortLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_stime, "method 'onSdayClick'");
    btnStime = view;
    // The debouncing listener ignores clicks that arrive while an earlier one is still pending, so
    // a quick double tap calls onSdayClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSdayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_etime, "method 'onEdayClick'");
    btnEtime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEdayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_menu, "method 'onClickMenu'");
    btnMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenu();
      }
    });
  }

  @Override
  public void unbind() {
    OrdersFragment target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already-nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTimePicker = null;
    target.tvSday = null;
    target.tvEday = null;
    target.todayTotalNumber = null;
    target.todayTax = null;
    target.todayTotalMoney = null;
    target.lyToday = null;
    target.clientVipTotalLayout = null;
    target.rv = null;
    target.refreshLayout = null;
    target.searchBar = null;
    target.tvMenuTitle = null;
    target.sortLayout = null;

    // Each anonymous listener captures target, so detaching it stops the button from keeping the
    // fragment reachable.
    btnStime.setOnClickListener(null);
    btnStime = null;
    btnEtime.setOnClickListener(null);
    btnEtime = null;
    btnMenu.setOnClickListener(null);
    btnMenu = null;

    // The parent is released last, mirroring the constructor's order.
    super.unbind();
  }
}
