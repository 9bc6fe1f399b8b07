/*
 * Shows two switches: the sales percentage plugin flag, kept in LocalSettingHelper under
 * Plugin.SALES_PERCENTAGE, and pre_order_show_staff, kept in the DataCenterManager user settings.
 * Both switches are set from storage before they are subscribed, because
 * RxCompoundButton.checkedChanges emits the current state at once and would otherwise store the
 * layout default.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.jakewharton.rxbinding2.widget.RxCompoundButton;

import com.solriro.common.gmbase.bean.Plugin;
import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.module.base.BaseFragment;

public class PluginSalePercentageFragment extends BaseFragment {
    @BindView(R.id.sale_switch)
    SwitchCompat saleSwitch;
    @BindView(R.id.pre_sale_switch)
    SwitchCompat preSaleSwitch;
    @BindView(R.id.layout_pre_sale)
    RelativeLayout layoutPreSale;

    public static PluginSalePercentageFragment newInstance(Bundle bundle) {
        PluginSalePercentageFragment instance = new PluginSalePercentageFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plugin_sale_percentage;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setChecked comes before the subscription below, so the first emission writes the stored
        // value back unchanged.
        saleSwitch.setChecked(LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.SALES_PERCENTAGE));
        preSaleSwitch.setChecked(DataCenterManager.INSTANCE.getUserSettingObject().isOpen("pre_order_show_staff"));
        RxCompoundButton.checkedChanges(saleSwitch).subscribe(aBoolean -> {
            LocalSettingHelper.INSTANCE.setLocalPluginSetting(Plugin.SALES_PERCENTAGE, aBoolean);
        });
        // Foreign builds hide the pre-sale row, but its switch is still initialized and
        // subscribed, so the stored pre_order_show_staff value is kept.
        if (AppTypeUtils.isForeign())
            layoutPreSale.setVisibility(View.GONE);
        else
            layoutPreSale.setVisibility(View.VISIBLE);
        // Each toggle writes straight to the user settings object; the Disposable is not retained,
        // which is why CheckResult is suppressed on this method.
        RxCompoundButton.checkedChanges(preSaleSwitch).subscribe(aBoolean -> {
            DataCenterManager.INSTANCE.getUserSettingObject().setOpen("pre_order_show_staff", aBoolean);
        });
    }
}
