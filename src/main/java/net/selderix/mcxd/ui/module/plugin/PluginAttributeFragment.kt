/*
 * Shows two switches that mirror locally stored flags: one kept per plugin, keyed by the id taken
 * from the argument bundle, and one stored under a fixed key. When the view is created, the
 * fragment reads that id, sets each switch from storage and then subscribes to its changes, so
 * every toggle is written straight back.
 */
package net.selderix.mcxd.ui.module.plugin

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import butterknife.BindView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import net.selderix.mcxd.R
import net.selderix.mcxd.sp.LocalSettingHelper
import net.selderix.mcxd.ui.module.base.BaseFragment

class PluginAttributeFragment : BaseFragment() {

    @BindView(R.id.attribute_switch)
    lateinit var attributeSwitch : SwitchCompat

    @BindView(R.id.edit_switch)
    lateinit var editSwitch : SwitchCompat

    /**
     * Stays 0 when there are no arguments or no "PLUGIN_ID" entry, so the setting for id 0 is read
     * and written.
     */
    private var pluginId: Int = 0

    companion object {
        @JvmStatic
        fun newInstance(argument: Bundle): PluginAttributeFragment {
            val fragment = PluginAttributeFragment()
            fragment.arguments = argument
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_plugin_attribute

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            pluginId = bundle.getInt("PLUGIN_ID", 0)
        }
        // The switch is set before subscribing because checkedChanges emits the current state on
        // subscribe, and that first value is written back to storage.
        attributeSwitch.isChecked = LocalSettingHelper.getLocalPluginSetting(pluginId)
        RxCompoundButton.checkedChanges(attributeSwitch).subscribe { checked ->
            LocalSettingHelper.setLocalPluginSetting(pluginId, checked)
        }
        editSwitch.isChecked = LocalSettingHelper.getLocalKeySettingEnable("PRODUCT_KEEP_ATTRIBUTE_NUM")
        RxCompoundButton.checkedChanges(editSwitch).subscribe { checked ->
            LocalSettingHelper.setLocalKeySettingEnable("PRODUCT_KEEP_ATTRIBUTE_NUM", checked)
        }
    }
}
