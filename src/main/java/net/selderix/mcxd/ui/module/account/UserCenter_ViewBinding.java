/*
 * Wires a UserCenter's view fields to the views inside a given source view, and later clears them.
 * The constructor looks up each view by resource ID and assigns it straight into the target's
 * fields, so those fields must be reachable from this package. unbind then nulls the same fields
 * and drops the target reference, so one binding can be released only once.
 */
package net.selderix.mcxd.ui.module.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.wansir.lib.ui.widget.WithoutScrollListView;

import net.selderix.mcxd.R;

public class UserCenter_ViewBinding implements Unbinder {

  /**
   * Held only until unbind; a null value afterwards marks the binding as already released.
   */
  private UserCenter target;

  /**
   * Every lookup is required. With ButterKnife's Utils, a missing ID or a view of another type
   * throws IllegalStateException, and its message names the field from the quoted description. A
   * layout lacking any of these IDs therefore fails here rather than later with a
   * NullPointerException.
   */
  @UiThread
  public UserCenter_ViewBinding(UserCenter target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ScrollView.class);
    // The layout's R.id.chart element must be an MPAndroidChart LineChart for this typed lookup to
    // pass.
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
    target.lookDetail = Utils.findRequiredViewAsType(source, R.id.staff_look_detail, "field 'lookDetail'", TextView.class);
    target.lookDetailTitle = Utils.findRequiredViewAsType(source, R.id.staff_look_detail_title, "field 'lookDetailTitle'", TextView.class);
    // lv takes a WithoutScrollListView from the widget library, so the layout's R.id.lv element
    // must be of that class or a subclass.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", WithoutScrollListView.class);
    target.rankHeadLayout = Utils.findRequiredViewAsType(source, R.id.rank_head_layout, "field 'rankHeadLayout'", RelativeLayout.class);
    target.rankChampion = Utils.findRequiredViewAsType(source, R.id.rank_champion, "field 'rankChampion'", TextView.class);
    // rankGap, commissionGap and progressDivider use findRequiredView, which only checks that the
    // ID exists and does no type cast, so any view type in the layout is accepted for these three.
    target.rankGap = Utils.findRequiredView(source, R.id.rank_list_gap, "field 'rankGap'");
    target.staffTurnoverTodayTitle = Utils.findRequiredViewAsType(source, R.id.staff_turnover_today_title, "field 'staffTurnoverTodayTitle'", TextView.class);
    target.staffCommissionToday = Utils.findRequiredViewAsType(source, R.id.staff_commission_today, "field 'staffCommissionToday'", TextView.class);
    target.staffTurnoverToday = Utils.findRequiredViewAsType(source, R.id.staff_turnover_today, "field 'staffTurnoverToday'", TextView.class);
    target.staffRankToday = Utils.findRequiredViewAsType(source, R.id.staff_rank_today, "field 'staffRankToday'", TextView.class);
    target.staffWorkingDays = Utils.findRequiredViewAsType(source, R.id.staff_accumulated_working_days, "field 'staffWorkingDays'", TextView.class);
    target.staffOrderNumbers = Utils.findRequiredViewAsType(source, R.id.staff_accumulated_order_numbers, "field 'staffOrderNumbers'", TextView.class);
    target.staffSalesofgoods = Utils.findRequiredViewAsType(source, R.id.staff_accumulated_salesofgoods, "field 'staffSalesofgoods'", TextView.class);
    target.staffTurnover = Utils.findRequiredViewAsType(source, R.id.staff_accumulated_turnover, "field 'staffTurnover'", TextView.class);
    target.staffActuallyCharged = Utils.findRequiredViewAsType(source, R.id.staff_accumulated_actually_charged, "field 'staffActuallyCharged'", TextView.class);
    target.staffDayilyExpenses = Utils.findRequiredViewAsType(source, R.id.staff_accumulated_dayily_expenses, "field 'staffDayilyExpenses'", TextView.class);
    target.commissionGap = Utils.findRequiredView(source, R.id.commission_gap, "field 'commissionGap'");
    target.staffCommissionMonth = Utils.findRequiredViewAsType(source, R.id.staff_commission_month, "field 'staffCommissionMonth'", TextView.class);
    target.staffCommissionMonthLayout = Utils.findRequiredViewAsType(source, R.id.staff_commission_month_layout, "field 'staffCommissionMonthLayout'", RelativeLayout.class);
    target.staffCommissionFinishValue = Utils.findRequiredViewAsType(source, R.id.staff_commission_finish_value, "field 'staffCommissionFinishValue'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressDivider = Utils.findRequiredView(source, R.id.progress_divider, "field 'progressDivider'");
    target.staffCommissionGoal = Utils.findRequiredViewAsType(source, R.id.staff_commission_goal, "field 'staffCommissionGoal'", TextView.class);
    target.staffCommissionGoalHint = Utils.findRequiredViewAsType(source, R.id.staff_commission_goal_hint, "field 'staffCommissionGoalHint'", TextView.class);
    target.staffCommissionGoalLayout = Utils.findRequiredViewAsType(source, R.id.staff_commission_goal_layout, "field 'staffCommissionGoalLayout'", LinearLayout.class);
    target.commissionType = Utils.findRequiredViewAsType(source, R.id.commission_type, "field 'commissionType'", TextView.class);
  }

  /**
   * Per CallSuper, subclasses that override unbind must call this method so these fields still get
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserCenter target = this.target;
    // A second call finds target null and throws, so unbind is strictly one-shot; callers must not
    // release the same binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer keeps the
    // target object reachable.
    this.target = null;

    // Each field set in the constructor is nulled here, so the target stops holding the views.
    // This list must stay in step with the constructor whenever a field is added or removed.
    target.swipeLayout = null;
    target.mContent = null;
    target.chart = null;
    target.lookDetail = null;
    target.lookDetailTitle = null;
    target.lv = null;
    target.rankHeadLayout = null;
    target.rankChampion = null;
    target.rankGap = null;
    target.staffTurnoverTodayTitle = null;
    target.staffCommissionToday = null;
    target.staffTurnoverToday = null;
    target.staffRankToday = null;
    target.staffWorkingDays = null;
    target.staffOrderNumbers = null;
    target.staffSalesofgoods = null;
    target.staffTurnover = null;
    target.staffActuallyCharged = null;
    target.staffDayilyExpenses = null;
    target.commissionGap = null;
    target.staffCommissionMonth = null;
    target.staffCommissionMonthLayout = null;
    target.staffCommissionFinishValue = null;
    target.progressBar = null;
    target.progressDivider = null;
    target.staffCommissionGoal = null;
    target.staffCommissionGoalHint = null;
    target.staffCommissionGoalLayout = null;
    target.commissionType = null;
  }
}
