/*
 * Shows a single switch for the barcode fixed-display setting, stored under the user setting key
 * "barcode_fixed_display". When the view is created, the switch is hidden unless barcode support
 * is enabled and is set from the stored value. After that, every toggle writes the new state back.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.jakewharton.rxbinding2.widget.RxCompoundButton;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.ui.module.base.BaseFragment;

public class PluginBarcodeFixedDisplayFragment extends BaseFragment {

  @BindView(R.id.switch_fixed_display)
  SwitchCompat fixedDisplaySwitch;

  public static PluginBarcodeFixedDisplayFragment newInstance(Bundle args) {
    PluginBarcodeFixedDisplayFragment fragment = new PluginBarcodeFixedDisplayFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_plugin_barcode_fixed_display;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // GONE rather than INVISIBLE, so the switch takes no space when barcode support is off; its
    // stored value is still loaded below.
    fixedDisplaySwitch.setVisibility(DataManager.getInstance().getIsBarcodeEnable() ? View.VISIBLE : View.GONE);
    fixedDisplaySwitch.setChecked(DataCenterManager.INSTANCE.getUserSettingObject().isOpen("barcode_fixed_display"));
    // checkedChanges emits the current checked state as soon as it is subscribed, so setChecked
    // must run first; the first emission then only rewrites the value just loaded.
    RxCompoundButton.checkedChanges(fixedDisplaySwitch).subscribe(isChecked -> {
      DataCenterManager.INSTANCE.getUserSettingObject().setOpen("barcode_fixed_display", isChecked);
    });
  }
}
