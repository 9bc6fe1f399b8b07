/*
 * Shows the printing-related switches and keeps each one in step with a boolean local setting. On
 * view creation every switch is set from LocalSettingHelper, then an RxBinding subscription writes
 * each later toggle back under the same key. The print-mark value is also snapshotted, so
 * onDestroy can post a refresh event for the order list when that setting changed. The sync
 * section is hidden in foreign builds.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.jakewharton.rxbinding2.widget.RxCompoundButton;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.module.base.BaseFragment;
import net.selderix.mcxd.util.RxBus;

public class PluginAutoPrinterFragment extends BaseFragment {

  @BindView(R.id.auto_printer_create_order)
  SwitchCompat autoPrinterCreateOrder;
  @BindView(R.id.auto_printer_edit_order)
  SwitchCompat autoPrinterEditOrder;

  @BindView(R.id.order_print_mark)
  SwitchCompat printMark;

  @BindView(R.id.sync_printer_new_order)
  SwitchCompat syncPrinterNewOrder;
  @BindView(R.id.sync_printer_edit_order)
  SwitchCompat syncPrinterEditOrder;
  @BindView(R.id.sync_printer_history_order)
  SwitchCompat syncPrinterHistoryOrder;

  @BindView(R.id.print_remind)
  SwitchCompat printRemind;

  @BindView(R.id.ll_sync_func)
  LinearLayout mLLSyncFunc;

  @BindView(R.id.switch_logistic_order)
  SwitchCompat logisticOrderSwitch;
  /**
   * Read from the PLUGIN_ID argument; stays 0 when there are no arguments or the key is absent.
   */
  private int pluginId;
  /**
   * Boxed Boolean, so it stays null until onViewCreated fills it.
   */
  private Boolean orderShowPrint;

  /**
   * The bundle becomes the fragment's arguments; onViewCreated reads PLUGIN_ID from it.
   */
  public static PluginAutoPrinterFragment newInstance(Bundle bundle) {
    PluginAutoPrinterFragment fragment = new PluginAutoPrinterFragment();
    fragment.setArguments(bundle);
    return fragment;
  }


  @Override
  public int getLayoutId() {
    return R.layout.fragment_plugin_autoprinter;
  }

  @Override
  public void onDestroy() {
    // Posts event 100060 only when the print-mark setting differs from the snapshot taken in
    // onViewCreated. Nothing is posted when no snapshot was taken.
    if (orderShowPrint != null && orderShowPrint.booleanValue() != LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_ORDER_SHOW_PRINT_MARK")) {
      RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_FRESH_ORDER_LIST));
    }
    super.onDestroy();
  }

  @SuppressLint("CheckResult")
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Only the layout is hidden; its three sync switches are still bound, set and written back
    // below.
    if (AppTypeUtils.isForeign()) {
      mLLSyncFunc.setVisibility(View.GONE);
    }

    Bundle arguments = getArguments();
    if (arguments != null) {
      pluginId = arguments.getInt("PLUGIN_ID", 0);
    }
    // Each switch is set from storage before it is subscribed. checkedChanges emits the current
    // state on subscribe, so each key is written back once with the value it already had.
    autoPrinterCreateOrder.setChecked(LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_AUTO_PRINT_CREATE_ORDER"));
    RxCompoundButton.checkedChanges(autoPrinterCreateOrder).subscribe(isChecked -> LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("PLUGIN_AUTO_PRINT_CREATE_ORDER", isChecked));

    autoPrinterEditOrder.setChecked(LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_AUTO_PRINT_EDIT_ORDER"));
    RxCompoundButton.checkedChanges(autoPrinterEditOrder).subscribe(isChecked -> LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("PLUGIN_AUTO_PRINT_EDIT_ORDER", isChecked));

    syncPrinterNewOrder.setChecked(LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_SYNC_PRINT_NEW_ORDER"));
    RxCompoundButton.checkedChanges(syncPrinterNewOrder).subscribe(isChecked -> LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("PLUGIN_SYNC_PRINT_NEW_ORDER", isChecked));

    syncPrinterHistoryOrder.setChecked(LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_SYNC_PRINT_HISTORY_ORDER"));
    RxCompoundButton.checkedChanges(syncPrinterHistoryOrder).subscribe(isChecked -> LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("PLUGIN_SYNC_PRINT_HISTORY_ORDER", isChecked));
    // Snapshot taken before printMark is wired, so it keeps the value the screen opened with while
    // the toggle handler updates storage; onDestroy compares the two. It is unboxed for setChecked
    // on the next line.
    orderShowPrint = LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_ORDER_SHOW_PRINT_MARK");
    printMark.setChecked(orderShowPrint);
    RxCompoundButton.checkedChanges(printMark).subscribe(isChecked -> LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("PLUGIN_ORDER_SHOW_PRINT_MARK", isChecked));
    printRemind.setChecked(LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_ORDER_PRINT_REMIND"));
    RxCompoundButton.checkedChanges(printRemind).subscribe(isChecked -> {
      LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("PLUGIN_ORDER_PRINT_REMIND", isChecked);
    });

    syncPrinterEditOrder.setChecked(LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_SYNC_PRINT_EDIT_ORDER"));
    RxCompoundButton.checkedChanges(syncPrinterEditOrder).subscribe(isChecked -> LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("PLUGIN_SYNC_PRINT_EDIT_ORDER", isChecked));

    //物流单号
    logisticOrderSwitch.setChecked(LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("logistic_order_num_switch"));
    // Writes under the same key read just above, which keeps the switch and the stored value in
    // step.
    RxCompoundButton.checkedChanges(logisticOrderSwitch).subscribe(isChecked -> LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("logistic_order_num_switch", isChecked));
  }

}
