package net.selderix.mcxd.ui.module.plugin;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.module.base.BaseActivity;
import net.selderix.mcxd.ui.module.base.BaseFragment;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

/**
 * Hosts the settings page for one plugin, chosen by PLUGIN_ID from the intent's EXTRA_BUNDLE.
 */
public class PluginDetailActivity extends BaseActivity {
  @BindView(R.id.toolbar)
  ToolbarCompat toolbar;

  Fragment fragment;
  private int pluginId = 0;
  @Override
  public int getLayoutId() {
    return R.layout.activity_plugin_detail;
  }

  /**
   * Maps a plugin id to its page; several ids share one page. An unknown id returns null, and the
   * screen then shows only the toolbar.
   */
  public Fragment getFragment(int pluginId, Bundle bundle) {
    switch (pluginId) {
      case -300:
        return PluginSearchModeFragment.newInstance(bundle);
      case -301:
        return PluginAutoPrinterFragment.newInstance(bundle);
      case -303:
        return PluginAttributeFragment.newInstance(bundle);
      case -304:
        return PluginKeyBoardModeFragment.newInstance(bundle);
      case -302:
      case -312:
        return PluginTextSizeFragment.newInstance(bundle);
      case -306:
        return PluginLanguageFragment.newInstance(bundle);
      case -315:
        return PluginProductColorSortTypeFragment.newInstance(bundle);
      case -309:
        return PluginCartFragment.newInstance(bundle);
      case -311:
        return PluginPdaFragment.newInstance(bundle);
      case 117:
      case 222:
      case -305:
      case -307:
      case -308:
      case -310:
        return PluginSingleSettingFragment.newInstance(bundle);
      case -316:
        return PluginBarcodeFixedDisplayFragment.newInstance(bundle);

      case 105:
        return PluginSalePercentageFragment.newInstance(bundle);
      case -317:
        return PluginDefaultPaymentFragment.newInstance(bundle);
      default:
        break;
    }

    return null;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    // With no intent or bundle, pluginId stays 0, which matches no page, so nothing is added.
    String pluginName = "";
    Bundle bundle  = null;
    if (intent != null) {
      bundle = intent.getBundleExtra("EXTRA_BUNDLE");
      if (bundle != null) {
        pluginName = bundle.getString("PLUGIN_NAME");
        pluginId = bundle.getInt("PLUGIN_ID");
      }
    }

    toolbar.setTitle(pluginName);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // The same bundle becomes the page's arguments, so the page can read the extras passed to this
    // activity.
    fragment = savedInstanceState != null
        ? getSupportFragmentManager().findFragmentById(R.id.container)
        : getFragment(pluginId, bundle);
    if (fragment != null && savedInstanceState == null) {
      transaction.add(R.id.container, fragment).commit();
    }
  }

  @Override
  public void onBackPressed() {
    // The page is notified before the normal back handling finishes the activity.
    if(fragment != null && fragment instanceof BaseFragment) {
      ((BaseFragment) fragment).onActivityBackPressed();
    }
    super.onBackPressed();
  }
}
