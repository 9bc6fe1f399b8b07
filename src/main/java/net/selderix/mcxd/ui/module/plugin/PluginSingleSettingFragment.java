/*
 * Shows one on/off plugin setting with its title, hint and optional comment, all taken from the
 * arguments. The switch starts from the stored value and writes each change straight back: to
 * MMKVHelper's PDA mode for the PDA plugin id, and to LocalSettingHelper's per-plugin setting for
 * any other id. On back press, a changed non-PDA setting is announced on RxBus with the plugin id.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.jakewharton.rxbinding2.widget.RxCompoundButton;

import com.solriro.common.gmbase.bean.Plugin;
import net.selderix.mcxd.R;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.BaseFragment;
import net.selderix.mcxd.util.RxBus;

public class PluginSingleSettingFragment extends BaseFragment {

  @BindView(R.id.plugin_switch)
  SwitchCompat pluginSwitch;
  @BindView(R.id.plugin_hint)
  TextView pluginHint;
  @BindView(R.id.plugin_title)
  TextView pluginTitle;
  @BindView(R.id.plugin_comment)
  TextView tvPluginComment;

  /**
   * Stored value when the view was created, used as the baseline on back press.
   */
  private boolean oldState;
  private int pluginId;
  /**
   * True for the PDA plugin id, which routes reads and writes to MMKVHelper instead of the
   * per-plugin setting.
   */
  private boolean pdaSetting;
  private String pluginComment;

  public static PluginSingleSettingFragment newInstance(Bundle mBundle) {
    PluginSingleSettingFragment singleSettingFragment = new PluginSingleSettingFragment();
    singleSettingFragment.setArguments(mBundle);
    return singleSettingFragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_plugin_single_setting;
  }

  @Override
  public void onActivityBackPressed() {
    // PDA mode changes never post the event. For other plugins only a net change counts: stored
    // false at open and toggled on posts the id, while on and then off again posts nothing.
    if (!pdaSetting) {
      if (oldState != LocalSettingHelper.INSTANCE.getLocalPluginSetting(pluginId)) {
          RxBus.postWithCheck(new BaseEvent<>(Event.EVENT_PLUGIN_CONFIG_CHANGE, Integer.valueOf(pluginId)));
      }
    }
  }

  @SuppressLint("CheckResult")
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Bundle mBundle = getArguments();
    // Without arguments, pluginId stays 0 and the hint and title keep their layout text.
    if (mBundle != null) {
      pluginId = mBundle.getInt("PLUGIN_ID", 0);
      pluginHint.setText(mBundle.getString("PLUGIN_HINT"));
      pluginTitle.setText(mBundle.getString("PLUGIN_TITLE"));
      pluginComment = mBundle.getString("PLUGIN_COMMENT");
    }

    // plugin id -311 is the PDA mode setting, stored separately
    pdaSetting = pluginId == Plugin.ID_PDA_MODE;
    if (pdaSetting) {
      oldState = MMKVHelper.INSTANCE.isPdaMode();
    } else {
      oldState = LocalSettingHelper.INSTANCE.getLocalPluginSetting(pluginId);
    }
    pluginSwitch.setChecked(oldState);
    // checkedChanges emits the current state on subscribe, so the first write stores oldState back
    // unchanged. Later emissions follow user toggles.
    RxCompoundButton.checkedChanges(pluginSwitch)
        .subscribe(aBoolean -> {
          if (pdaSetting) {
            MMKVHelper.INSTANCE.setPdaMode(aBoolean);
          } else {
            LocalSettingHelper.INSTANCE.setLocalPluginSetting(pluginId, aBoolean);
          }
        });

    // isEmpty treats both null and "" as no comment, so the comment view is hidden in either case.
    if (TextUtils.isEmpty(pluginComment)) {
      tvPluginComment.setVisibility(View.GONE);
    } else {
      tvPluginComment.setVisibility(View.VISIBLE);
      tvPluginComment.setText(pluginComment);
    }
  }
}
