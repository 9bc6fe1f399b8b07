/*
 * Settings screen for product search. The user picks a search mode and a sort order from two
 * lists, turns showing price and stock in results on or off, chooses how stock is viewed, and
 * toggles an advanced mode. Each pick is written at once through LocalSettingHelper or the user
 * setting object, and every list marks its selected row from the same stored key. onViewCreated
 * builds the two lists, then runs initProductExtraShow and initStockDisplay, and last wires the
 * advance switch and calls updateUI. The advance state read at creation is kept, so leaving the
 * screen after changing it triggers an app restart.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import java.util.ArrayList;

import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.R;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.module.base.BaseFragment;
import net.selderix.mcxd.ui.module.main.MainActivity;

public class PluginSearchModeFragment extends BaseFragment {

  @BindView(R.id.lv)
  ListView lv;
  @BindView(R.id.lv2)
  ListView lv2;
  @BindView(R.id.lv_stock_display)
  ListView stockDisplayListView;

  @BindView(R.id.switch_item_price)
  Switch priceSwitch;
  @BindView(R.id.switch_item_stock)
  Switch stockSwitch;
  @BindView(R.id.layout_stock)
  RelativeLayout stockLayout;
  @BindView(R.id.tv_stock)
  TextView stockTextView;
  @BindView(R.id.layout_extra)
  LinearLayout extraLayout;


  @BindView(R.id.layout_advance)
  RelativeLayout advanceLayout;
  @BindView(R.id.switch_advance)
  Switch advanceSwitch;
  @BindView(R.id.layout_content)
  LinearLayout contentLayout;

  /**
   * Replaced by the PLUGIN_HINT argument when arguments exist, and that value may be null.
   */
  private String hint = "";
  private int pluginId;
  /**
   * Stays null when the fragment was created without arguments.
   */
  private ArrayList<String> items;

  /**
   * Advance mode as stored when the view was created; onActivityBackPressed compares it with the
   * switch to decide whether to restart.
   */
  private boolean isAdvanceModeOpen = false;

  /**
   * Static entry point used by the search-mode list listener to re-run initProductExtraShow on the
   * given fragment.
   */
  public static void refreshProductExtraShow(PluginSearchModeFragment view){
      view.initProductExtraShow();
  }

  /**
   * Runs at creation, after every search-mode pick and after every stock switch change, so it sets
   * the switch states and listeners again on each call.
   */
  private void initProductExtraShow() {
    LocalSettingHelper spHelper = LocalSettingHelper.INSTANCE;
    // search mode 2 hides the extra product info options
    if (2 == spHelper.getLocalKeySetting("PLUGIN_PRODUCT_SEARCH_MODE")) {
      extraLayout.setVisibility(View.GONE);
      // Mode 2 also hides the stock view list, matching the rule in initStockDisplay.
      stockDisplayListView.setVisibility(View.GONE);

    } else {
      extraLayout.setVisibility(View.VISIBLE);
      initProductExtraShowSingle(priceSwitch, "PLUGIN_PRODUCT_SEARCH_SHOW_PRICE");
      priceSwitch.setChecked(spHelper.getLocalKeySettingEnable("PLUGIN_PRODUCT_SEARCH_SHOW_PRICE"));
      priceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("PLUGIN_PRODUCT_SEARCH_SHOW_PRICE", isChecked));


      // The stock row appears only with the view-stock permission. Without it the row is hidden
      // and stockSwitch is left unwired.
      if (ConfigCenterManager.INSTANCE.getPermission().isViewStockEnable()) {
        stockLayout.setVisibility(View.VISIBLE);
        stockSwitch.setChecked(spHelper.getLocalKeySettingEnable("PLUGIN_PRODUCT_SEARCH_SHOW_STOCK"));
        // setChecked with the value just saved does not change a CompoundButton, so the re-run at
        // the end does not fire this listener again and no loop arises.
        stockSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
          LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("PLUGIN_PRODUCT_SEARCH_SHOW_STOCK", isChecked);
          if (ConfigCenterManager.INSTANCE.getPermission().isAllowStockDistributionEnable()) {
            stockDisplayListView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
          }

          initProductExtraShow();
        });
        // Needs both the checked switch and the distribution permission. For example, checked
        // without the permission gives GONE.
        stockDisplayListView.setVisibility(stockSwitch.isChecked()
                && ConfigCenterManager.INSTANCE.getPermission().isAllowStockDistributionEnable() ? View.VISIBLE : View.GONE);

      } else {
        stockLayout.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Loads a boolean key into the given switch and saves each later change under that key. The
   * parameter hides the stockSwitch field, so only the switch that is passed in is touched.
   */
  private void initProductExtraShowSingle(Switch stockSwitch, String show_stock) {
    stockSwitch.setChecked(LocalSettingHelper.INSTANCE.getLocalKeySettingEnable(show_stock));
    stockSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      LocalSettingHelper.INSTANCE.setLocalKeySettingEnable(show_stock, isChecked);
    });
  }

  /**
   * Called once from onViewCreated. Calling it again would add a second header and adapter to the
   * same list.
   */
  private void initStockDisplay() {
    boolean isOpenStock = false;
    if (ConfigCenterManager.INSTANCE.getPermission().isAllowStockDistributionEnable()) {

      LocalSettingHelper spHelper = LocalSettingHelper.INSTANCE;
      // Open only when distribution is allowed, the search mode is not 2, and show-stock is saved
      // on. For example, mode 1 with show-stock true and the permission gives VISIBLE.
      boolean isOpenDistributeStock = (2 != spHelper.getLocalKeySetting("PLUGIN_PRODUCT_SEARCH_MODE"))
              && spHelper.getLocalKeySettingEnable("PLUGIN_PRODUCT_SEARCH_SHOW_STOCK");

      isOpenStock = isOpenDistributeStock;
    }
    stockDisplayListView.setVisibility(isOpenStock ? View.VISIBLE : View.GONE);

    TextView headView = (TextView) View.inflate(mContext, R.layout.layout_plugin_headview, null);
    headView.setText(getString(R.string.stock_view_mode));
    stockDisplayListView.addHeaderView(headView);
    ArrayList<String> list = new ArrayList<>();
    list.add(getString(R.string.all_stock));
    list.add(getString(R.string.current_warehouse_stock));

    // The adapter receives the saved row index for "show_sale_history_sku_remark" so it can mark
    // the current choice among the two stock options.
    PluginDetailAdapter adapter = new PluginDetailAdapter(list, mContext, R.layout.item_plugin_detail, LocalSettingHelper.INSTANCE.getLocalKeySetting("show_sale_history_sku_remark"));
    stockDisplayListView.setAdapter(adapter);
    adapter.setListener(new PluginDetailAdapter.ItemClickListener() {
      @Override
      public void onItemClick(int pos) {
        // Stores the clicked position, then redraws so the mark moves to that row.
        LocalSettingHelper.INSTANCE.setLocalKeySetting("show_sale_history_sku_remark", pos);
        adapter.notifyDataSetChanged();
      }
    });
  }

  /**
   * Static entry point used by the advance switch listener to re-run updateUI.
   */
  public static void refreshAdvanceUI(PluginSearchModeFragment view){
      view.updateUI();
  }
  public static PluginSearchModeFragment newInstance(Bundle mBundle) {
    PluginSearchModeFragment searchModeFragment = new PluginSearchModeFragment();
    searchModeFragment.setArguments(mBundle);
    return searchModeFragment;
  }


  /**
   * The advance row is shown only when the "sale_search_goods" attribute switch is on. In that
   * case the normal content is hidden while advance mode is checked. When the row is hidden,
   * contentLayout keeps its last visibility.
   */
  private void updateUI() {

    boolean change = DataCenterManager.INSTANCE.getAttributeConfigArray().getSwitchByKey("sale_search_goods");
    if (change) {
      advanceLayout.setVisibility(View.VISIBLE);
      if (advanceSwitch.isChecked()) {
        contentLayout.setVisibility(View.GONE);
      } else {
        contentLayout.setVisibility(View.VISIBLE);
      }
    } else {
      advanceLayout.setVisibility(View.GONE);
    }
  }


  @Override
  public int getLayoutId() {
    return R.layout.fragment_plugin_searchmode;
  }

    /**
     * Only a net change counts. Turning advance mode on and then off again before leaving restarts
     * nothing.
     */
    @Override
    public void onActivityBackPressed() {
        super.onActivityBackPressed();
        if (isAdvanceModeOpen != advanceSwitch.isChecked()) {
            AppInitHelper.INSTANCE.reStartApp(getActivity());
            Intent intent = new Intent(getActivity(), MainActivity.class);
            getActivity().startActivity(intent);


        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, pluginId stays 0, items stays null and hint stays "".
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            items = mBundle.getStringArrayList("PLUGIN_DETAILS");
            pluginId = mBundle.getInt("PLUGIN_ID", 0);
            hint = mBundle.getString("PLUGIN_HINT");
        }

        TextView headView = (TextView) View.inflate(mContext, R.layout.layout_plugin_headview, null);
        headView.setText(hint);
        lv.addHeaderView(headView);
        // The selected row comes from PLUGIN_PRODUCT_SEARCH_MODE. A click saves the position and
        // refreshes the extras, so picking mode 2 hides the price and stock options at once.
        final PluginDetailAdapter adapter = new PluginDetailAdapter(items, mContext, R.layout.item_plugin_detail, LocalSettingHelper.INSTANCE.getLocalKeySetting("PLUGIN_PRODUCT_SEARCH_MODE"));
        lv.setAdapter(adapter);
        adapter.setListener(new PluginDetailAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                LocalSettingHelper.INSTANCE.setLocalKeySetting("PLUGIN_PRODUCT_SEARCH_MODE", pos);
                adapter.notifyDataSetChanged();
                refreshProductExtraShow(PluginSearchModeFragment.this);
            }
        });

        TextView hear2 = (TextView) View.inflate(mContext, R.layout.layout_plugin_headview, null);
        hear2.setText(getString(R.string.option_searchSortMode));
        lv2.addHeaderView(hear2);
        // The four sort choices are stored by list position under
        // PLUGIN_PRODUCT_SEARCH_RESULT_MODE.
        ArrayList<String> sortModeItems = new ArrayList<>();
        sortModeItems.add(getString(R.string.public_create_time_sort));
        sortModeItems.add(getString(R.string.public_click_volume_sort));
        sortModeItems.add(getString(R.string.public_initials_sort));
        sortModeItems.add(getString(R.string.matching_accuracy));
        final PluginDetailAdapter adapter2 = new PluginDetailAdapter(sortModeItems, mContext, R.layout.item_plugin_detail, LocalSettingHelper.INSTANCE.getLocalKeySetting("PLUGIN_PRODUCT_SEARCH_RESULT_MODE"));
        lv2.setAdapter(adapter2);
        adapter2.setListener(new PluginDetailAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                LocalSettingHelper.INSTANCE.setLocalKeySetting("PLUGIN_PRODUCT_SEARCH_RESULT_MODE", pos);
                adapter2.notifyDataSetChanged();
            }
        });

        initProductExtraShow();
        // Runs after initProductExtraShow and sets the stock list visibility again by its own
        // rule.
        initStockDisplay();
        // The listener is attached before setChecked below. If the stored value differs from the
        // switch's current state, setChecked fires it, which writes the same value back and
        // refreshes; updateUI then runs once more anyway.
        advanceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved immediately. The restart decision waits until the back press.
                DataCenterManager.INSTANCE.getUserSettingObject().setOpen("search_product_advance_mode_2025", isChecked);
                refreshAdvanceUI(PluginSearchModeFragment.this);
            }
        });
        isAdvanceModeOpen = DataCenterManager.INSTANCE.getUserSettingObject().isOpen("search_product_advance_mode_2025");
        advanceSwitch.setChecked(isAdvanceModeOpen);
        updateUI();
    }
}
