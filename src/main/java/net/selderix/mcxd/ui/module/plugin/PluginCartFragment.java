/*
 * Lets the user turn two local cart settings on or off, stored under the keys "PLUGIN_PLACE_CART"
 * and "PLUGIN_EDIT_CART". Each switch is loaded from its key when the view is created. From then
 * on it writes every change straight back to the same key, with no separate save step.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.jakewharton.rxbinding2.widget.RxCompoundButton;

import net.selderix.mcxd.R;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.module.base.BaseFragment;

public class PluginCartFragment extends BaseFragment {
  @BindView(R.id.place_switch)
  SwitchCompat placeSwitch;
  @BindView(R.id.edit_switch)
  SwitchCompat editSwitch;

  private boolean oldState;
  private String pluginComment;
  public static PluginCartFragment newInstance(Bundle args) {
    PluginCartFragment fragment = new PluginCartFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_plugin_cart;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    placeSwitch.setChecked(LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_PLACE_CART"));
    editSwitch.setChecked(LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_EDIT_CART"));
    // The subscription fires at once with the switch's current state, so each switch is set from
    // storage before subscribing; otherwise that first emission would overwrite the stored value
    // with the switch's default state.
    RxCompoundButton.checkedChanges(placeSwitch).subscribe(isChecked -> {
        LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("PLUGIN_PLACE_CART", isChecked);
    });

    RxCompoundButton.checkedChanges(editSwitch).subscribe(isChecked -> {
        LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("PLUGIN_EDIT_CART", isChecked);
    });
  }
}
