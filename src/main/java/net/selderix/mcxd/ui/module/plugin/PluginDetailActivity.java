/*
 * Hosts the settings screen of one plugin. It reads the plugin's name and id from the
 * "EXTRA_BUNDLE" intent extra, shows the name in the toolbar and places the matching fragment in
 * the container. getFragment picks the fragment class from the id and passes the same bundle on as
 * the fragment's arguments. Back presses go to that fragment before the activity handles them.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.solriro.common.gmbase.bean.Plugin;
import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.module.base.BaseActivity;
import net.selderix.mcxd.ui.module.base.BaseFragment;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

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
   * Several ids share one fragment, such as the text-size and split-mode ids, or the six ids
   * served by PluginSingleSettingFragment, which receives the same bundle. Any id not listed
   * returns null, and onCreate then adds nothing to the container.
   */
  public Fragment getFragment(int pluginId, Bundle bundle) {
    switch (pluginId) {
      case Plugin.ID_PRODUCT_SEARCH_TYPE:
        return PluginSearchModeFragment.newInstance(bundle);
      case Plugin.ID_PRINTER_SETTING:
        return PluginAutoPrinterFragment.newInstance(bundle);
      case Plugin.ID_AUTO_SET_ATTRIBUTE:
        return PluginAttributeFragment.newInstance(bundle);
      case Plugin.ID_KEYBOARD_TYPE:
        return PluginKeyBoardModeFragment.newInstance(bundle);
      case Plugin.ID_TEXT_FONT_SIZE:
      case Plugin.ID_SPLIT_MODE:
        return PluginTextSizeFragment.newInstance(bundle);
      case Plugin.ID_LANGUAGE_TYPE:
        return PluginLanguageFragment.newInstance(bundle);
      case Plugin.ID_PRODUCT_COLOR_SORT_TYPE:
        return PluginProductColorSortTypeFragment.newInstance(bundle);
      case Plugin.ID_CART_SWITCH_CUSTOMER:
        return PluginCartFragment.newInstance(bundle);
      case Plugin.ID_PDA_MODE:
        return PluginPdaFragment.newInstance(bundle);
      case Plugin.ID_HIDE_STOCK:
      case Plugin.FLOW_BELONG_STAFF:
      case Plugin.ID_PURCHASE_DISCOUNT:
      case Plugin.ID_DEFAULT_TAX_INCLUDED:
      case Plugin.ID_BELOW_PURCHASE:
      case Plugin.ID_SHOW_PRICE_MODE:
        return PluginSingleSettingFragment.newInstance(bundle);
      case Plugin.ID_SHOP_CART_BARCODE_FIXED_DISPLAY:
        return PluginBarcodeFixedDisplayFragment.newInstance(bundle);

      case Plugin.SALES_PERCENTAGE:
        return PluginSalePercentageFragment.newInstance(bundle);
      case Plugin.ID_DEFAULT_PAYMENT:
        return PluginDefaultPaymentFragment.newInstance(bundle);
      default:
        break;
    }

    return null;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without the intent extra, the title stays empty, pluginId stays 0 and getFragment receives a
    // null bundle.
    Intent intent = getIntent();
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
    // After recreation the fragment manager has already restored the old fragment, so it is looked
    // up in the container rather than built anew; adding a new one would place a second fragment
    // on top.
    fragment = savedInstanceState != null
        ? getSupportFragmentManager().findFragmentById(R.id.container)
        : getFragment(pluginId, bundle);
    // The transaction is begun in both cases but committed only when a newly created fragment
    // exists.
    if (fragment != null && savedInstanceState == null) {
      transaction.add(R.id.container, fragment).commit();
    }
  }

  @Override
  public void onBackPressed() {
    // fragment is assigned only in onCreate, so it refers to the restored or newly added instance.
    if(fragment != null && fragment instanceof BaseFragment) {
      ((BaseFragment) fragment).onActivityBackPressed();
    }
    super.onBackPressed();
  }
}
