/*
 * Shows two switches for device settings: PDA mode, stored through MMKVHelper, and barcode fixed
 * display, stored in DataCenterManager's user settings object under barcode_fixed_display. The
 * second switch is shown only when barcode support is enabled. Each switch is first set from its
 * stored value and then subscribed, so each later toggle is written back.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.jakewharton.rxbinding2.widget.RxCompoundButton;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.BaseFragment;

public class PluginPdaFragment extends BaseFragment {
    @BindView(R.id.switch_pda)
    SwitchCompat pdaSwitch;
    @BindView(R.id.switch_fixed_display)
    SwitchCompat fixedDisplaySwitch;

    public static PluginPdaFragment newInstance(Bundle bundle) {
        PluginPdaFragment instance = new PluginPdaFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plugin_pda;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pdaSwitch.setChecked(MMKVHelper.INSTANCE.isPdaMode());
        // Hiding the switch with GONE leaves its stored setting untouched.
        fixedDisplaySwitch.setVisibility(DataManager.getInstance().getIsBarcodeEnable() ? View.VISIBLE : View.GONE);
        fixedDisplaySwitch.setChecked(DataCenterManager.INSTANCE.getUserSettingObject().isOpen("barcode_fixed_display"));
        // RxCompoundButton.checkedChanges emits the current state on subscribe, so setChecked must
        // come first; otherwise the layout's default state would be stored. The returned
        // Disposable is not kept, hence the CheckResult suppression.
        RxCompoundButton.checkedChanges(pdaSwitch).subscribe(aBoolean -> MMKVHelper.INSTANCE.setPdaMode(aBoolean));
        RxCompoundButton.checkedChanges(fixedDisplaySwitch).subscribe(aBoolean -> DataCenterManager.INSTANCE.getUserSettingObject().setOpen("barcode_fixed_display", aBoolean));
    }
}
