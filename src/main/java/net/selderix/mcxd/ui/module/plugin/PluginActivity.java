/*
 * Shows the locally sorted top plugins in a list and, on a tap, routes each plugin to the screen
 * that edits it. Plugins with a local setting open PluginDetailActivity with an EXTRA_BUNDLE built
 * by one of the getBase, getSingleBase or getProductSearchMode helpers, or jump to a Flutter page
 * or a WebActivity. Plugins with only a web setting open their own URL in a WebActivity. The
 * adapter field is set in onCreate and read by onItemClick, so clicks rely on initViews having
 * run.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.solriro.common.gmbase.bean.Plugin;

import java.util.ArrayList;
import java.util.Arrays;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.ui.module.base.BaseActivity;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.module.web.WebActivity;

public class PluginActivity extends BaseActivity implements AdapterView.OnItemClickListener {
  @BindView(R.id.lv)
  ListView list;

  PluginAdapter adapter;

  @Override
  public int getLayoutId() {
    return R.layout.activity_plugin;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initViews dereferences the list field, so that field must already be bound when this line
    // runs.
    initViews();
  }

  private void initViews() {
    // Positions passed to onItemClick index into this same list through adapter.getItem.
    adapter = new PluginAdapter(DataManager.getInstance().getSortLocalTopPlugins(), this);
    list.setAdapter(adapter);
    list.setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // A null item returns early, so tapping it does nothing.
    Plugin plugin = adapter.getItem(position);
    if (plugin == null) {
      return;
    }
    // The local-setting check is tested first, so a plugin with both flags set never reaches the
    // web branch. A local-setting plugin whose id matches none of the branches below does nothing,
    // and the intent built for it is dropped.
    if (plugin.localSettingEnable()) {
      // One intent is built here and filled in by whichever helper the id selects; the Flutter and
      // web branches leave it unused.
      Intent intent = new Intent(mContext, PluginDetailActivity.class);
      int pluginId = plugin.getPluginId();

      if (pluginId == Plugin.SALES_PERCENTAGE) {
        startActivity(getSingleBase(plugin, intent, getString(R.string.option_selectStaffWhenPlaceAnOrder), getString(R.string.option_selectStaff)));
      } else if (pluginId == Plugin.ID_HIDE_STOCK) {
        startActivity(getSingleBase(plugin, intent, getString(R.string.order_hideStockQuantityWhenEnable), getString(R.string.option_completelyHideInventory), getString(R.string.hint_stock_tips)));
      } else if (pluginId == Plugin.FLOW_BELONG_STAFF) {
        startActivity(getSingleBase(plugin, intent, getString(R.string.cash_allow_to_select_ownership), getString(R.string.cash_ownership)));
      } else if (pluginId == Plugin.BIRTHDAY_REMIND) {
        FlutterJumpHelper.jumpBrowserRelative(mContext, "/birthday-reminder.html", null, null);
      } else if (pluginId == Plugin.ID_DEFAULT_PAYMENT) {
        // The hint is an empty string, so PLUGIN_HINT is stored as "" rather than left out of the
        // bundle.
        startActivity(getSingleBase(plugin, intent, "", getString(R.string.sales_order_default_use_this_payment_method_for_full_payment)));
      } else if (pluginId == Plugin.ID_SHOP_CART_BARCODE_FIXED_DISPLAY) {
        startActivity(getSingleBase(plugin, intent, getString(R.string.options_pda_mode_reboot), getString(R.string.barcode_fixed_display)));
      } else if (pluginId == Plugin.ID_PRODUCT_COLOR_SORT_TYPE || pluginId == Plugin.ID_PRODUCT_SEARCH_TYPE) {
        // Both ids share one detail screen fed with the same three display-mode labels.
        startActivity(getProductSearchMode(plugin, intent));
      } else if (pluginId == Plugin.ID_IMAGE_UPLOAD) {
        FlutterJumpHelper.jumpImageUpload(mContext);
      } else if (pluginId == Plugin.ID_RECOVER_ORDER) {
        // The URL is read from the startup config on each click. This page opens with the title
        // bar hidden, unlike the plugin web pages below.
        String recoverPendingUrl = DataManager.getInstance().getConfig().getStartupInfo().getRecoverPendingUrl();
        toWebActivity(getString(R.string.recover_pending_order), recoverPendingUrl, false);
      } else if (pluginId == Plugin.ID_SPLIT_MODE || pluginId == Plugin.ID_KEYBOARD_TYPE || pluginId == Plugin.ID_TEXT_FONT_SIZE || pluginId == Plugin.ID_PRINTER_SETTING) {
        startActivity(getBase(plugin, intent));
      } else if (pluginId == Plugin.ID_PDA_MODE) {
        startActivity(getSingleBase(plugin, intent, getString(R.string.options_pda_mode_reboot), getString(R.string.options_pda_mode)));
      } else if (pluginId == Plugin.ID_SHOW_PRICE_MODE) {
        startActivity(getSingleBase(plugin, intent, getString(R.string.public_show_price_mode), getString(R.string.show_specific_numbers)));
      } else if (pluginId == Plugin.ID_CART_SWITCH_CUSTOMER) {
        startActivity(getSingleBase(plugin, intent, getString(R.string.public_cart_refresh_setting), getString(R.string.place_order_switch_customer)));
      } else if (pluginId == Plugin.ID_BELOW_PURCHASE) {
        startActivity(getSingleBase(plugin, intent, getString(R.string.option_lessThanPricePopTip), getString(R.string.option_popTips)));
      } else if (pluginId == Plugin.ID_DEFAULT_TAX_INCLUDED) {
        startActivity(getSingleBase(plugin, intent, getString(R.string.option_default_tax_secTip), getString(R.string.option_default_tax)));
      } else if (pluginId == Plugin.ID_LANGUAGE_TYPE) {
        FlutterJumpHelper.jumpMultiLanguage(mContext);
      } else if (pluginId == Plugin.ID_PURCHASE_DISCOUNT) {
        startActivity(getSingleBase(plugin, intent, getString(R.string.public_purchase_discount_hint), getString(R.string.public_purchase_discount_title)));
      } else if (pluginId == Plugin.ID_AUTO_SET_ATTRIBUTE) {
        startActivity(getSingleBase(plugin, intent, getString(R.string.option_autoPropertySettingDescription), getString(R.string.piblic_autoPropertySetting)));
      }

    } else if (plugin.isWebSettingEnable()) {
      // Plugin web pages use the plugin's name as the title and show the title bar.
      toWebActivity(plugin.getName(), plugin.getUrl(), true);
    }

  }

  /**
   * Puts only PLUGIN_ID and PLUGIN_NAME into a new bundle under EXTRA_BUNDLE and returns the same
   * intent it was given.
   */
  private Intent getBase(Plugin plugin, Intent intent) {
    Bundle bundle = new Bundle();
    bundle.putInt("PLUGIN_ID", plugin.getPluginId());
    bundle.putString("PLUGIN_NAME", plugin.getName());
    intent.putExtra("EXTRA_BUNDLE", bundle);
    return intent;
  }

  /**
   * Builds the four-key bundle through the overload below, then fetches that bundle back from the
   * intent to add PLUGIN_COMMENT. This lookup works only because the overload has just stored the
   * bundle under EXTRA_BUNDLE.
   */
  private Intent getSingleBase(Plugin plugin, Intent intent, String hint, String title, String comment) {
    Intent singleBase = getSingleBase(plugin, intent, hint, title);
    singleBase.getBundleExtra("EXTRA_BUNDLE").putString("PLUGIN_COMMENT", comment);
    return singleBase;
  }

  /**
   * Adds PLUGIN_HINT and PLUGIN_TITLE to the id and name. The intent passed in is modified and
   * returned, not copied.
   */
  private Intent getSingleBase(Plugin plugin, Intent intent, String hint, String title) {
    Bundle bundle = new Bundle();
    bundle.putInt("PLUGIN_ID", plugin.getPluginId());
    bundle.putString("PLUGIN_NAME", plugin.getName());
    bundle.putString("PLUGIN_HINT", hint);
    bundle.putString("PLUGIN_TITLE", title);
    intent.putExtra("EXTRA_BUNDLE", bundle);
    return intent;
  }

  private Intent getLanguageMode(Plugin plugin, Intent intent) {
    Bundle bundle = new Bundle();
    bundle.putInt("PLUGIN_ID", plugin.getPluginId());
    bundle.putString("PLUGIN_NAME", plugin.getName());
    ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.plugin_language_type)));
    arrayList.add(0, getString(R.string.piblic_followSystem));
    bundle.putStringArrayList("PLUGIN_DETAILS", arrayList);
    intent.putExtra("EXTRA_BUNDLE", bundle);
    return intent;
  }

  /**
   * PLUGIN_DETAILS holds the three mode labels in the order text, text and image, image. The hint
   * is a fixed string here, not a parameter.
   */
  private Intent getProductSearchMode(Plugin plugin, Intent intent) {
    Bundle bundle = new Bundle();
    bundle.putInt("PLUGIN_ID", plugin.getPluginId());
    bundle.putString("PLUGIN_NAME", plugin.getName());
    bundle.putString("PLUGIN_HINT", getString(R.string.option_searchShowModeTitle));
    ArrayList<String> arrayList = new ArrayList<>();
    arrayList.add(getString(R.string.option_textMode));
    arrayList.add(getString(R.string.option_textImageMode));
    arrayList.add(getString(R.string.option_imageMode));
    bundle.putStringArrayList("PLUGIN_DETAILS", arrayList);
    intent.putExtra("EXTRA_BUNDLE", bundle);
    return intent;
  }

  /**
   * JavaScript and the save option are always on and the cache always off; only the title, URL and
   * title-bar flag vary between calls.
   */
  private void toWebActivity(String title, String url, boolean isShowTitleBar) {
    Intent intent = new Intent(mContext, WebActivity.class);
    intent.putExtra("WEB_TITLE", title);
    intent.putExtra("WEB_URL", url);
    intent.putExtra("WEB_JS_ENABLE", true);
    intent.putExtra("WEB_SHOW_title_bar", isShowTitleBar);
    intent.putExtra("WEB_CACHE_ENABLE", false);
    intent.putExtra("WEB_SHOW_SAVE", true);
    startActivity(intent);
  }
}
