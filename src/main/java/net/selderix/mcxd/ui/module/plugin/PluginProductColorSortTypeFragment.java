/*
 * Holds the product-detail display settings, each persisted in LocalSettingHelper under its own
 * key. They are a single-choice list for product color sort order, a single-choice list for stock
 * display (all stock or current warehouse), and a switch for the sold-out mark. Each list is built
 * with a header, a PluginDetailAdapter seeded from the stored position, and a listener that stores
 * the clicked position and redraws. The stock list is always built; only its visibility depends on
 * the stock distribution permission.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import java.util.ArrayList;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.module.base.BaseFragment;

public class PluginProductColorSortTypeFragment extends BaseFragment {
    @BindView(R.id.lv2)
    ListView lv2;
    @BindView(R.id.lv_stock_display)
    ListView stockDisplayListView;
    @BindView(R.id.switch_show_sold_out)
    Switch showSoldOutSwitch;
    private int pluginId;
    private ArrayList<String> items;
    /**
     * Stays empty when no arguments were given; with arguments, getString returns null if
     * PLUGIN_HINT is absent.
     */
    private String hint = "";

    public static PluginProductColorSortTypeFragment newInstance(Bundle bundle) {
        PluginProductColorSortTypeFragment instance = new PluginProductColorSortTypeFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plugin_product_color_sort_type;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            items = bundle.getStringArrayList("PLUGIN_DETAILS");
            pluginId = bundle.getInt("PLUGIN_ID", 0);
            hint = bundle.getString("PLUGIN_HINT");
        }

        TextView sortModeHeaderView = (TextView) View.inflate(mContext, R.layout.layout_plugin_headview, null);
        sortModeHeaderView.setText(getString(R.string.sort_by_product_color));
        lv2.addHeaderView(sortModeHeaderView);
        // The order of the options defines the stored numbers: 0 is setting order, 1 is A to Z
        // initials, 2 is inventory high to low, and 3 is creation time descending, which is added
        // only when AppTypeUtils.isForeign() is true.
        ArrayList<String> items2 = new ArrayList<>();
        items2.add(getString(R.string.commodity_setting_order));
        items2.add(getString(R.string.initials_A_Z));
        items2.add(getString(R.string.inventory_more_to_less));
        if (AppTypeUtils.isForeign()) {
            items2.add(getString(R.string.creation_time_desc));
        }
        PluginDetailAdapter adapter2 = new PluginDetailAdapter(items2, mContext, R.layout.item_plugin_detail, LocalSettingHelper.INSTANCE.getLocalKeySetting("PLUGIN_PRODUCT_COLOR_SORT_MODE"));
        lv2.setAdapter(adapter2);
        adapter2.setListener(new PluginDetailAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LocalSettingHelper.INSTANCE.setLocalKeySetting("PLUGIN_PRODUCT_COLOR_SORT_MODE", position);
                adapter2.notifyDataSetChanged();
            }
        });
        // Each helper sets up its own view independently, so their order relative to the sort list
        // does not matter.
        initStockDisplay();
        initSoldOutDisplay();
    }

    private void initSoldOutDisplay() {
        // setChecked runs before the listener is attached, so restoring the stored value does not
        // trigger a write.
        showSoldOutSwitch.setChecked(LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("product_detail_show_sold_out_mark"));
        showSoldOutSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("product_detail_show_sold_out_mark", b);
            }
        });
    }

    private void initStockDisplay() {
        // With the permission off the list is GONE but is still populated, so the stored stock
        // mode is left as it was.
        boolean allowStockDistributionEnable = ConfigCenterManager.INSTANCE.getPermission().isAllowStockDistributionEnable();
        if (allowStockDistributionEnable) {
            stockDisplayListView.setVisibility(View.VISIBLE);
        } else {
            stockDisplayListView.setVisibility(View.GONE);
        }
        TextView stockDisplayHeaderView = (TextView) View.inflate(mContext, R.layout.layout_plugin_headview, null);
        stockDisplayHeaderView.setText(getString(R.string.stock_view_mode));
        stockDisplayListView.addHeaderView(stockDisplayHeaderView);
        ArrayList<String> stockItems = new ArrayList<>();
        // Position 0 stores all stock and position 1 stores current warehouse stock under
        // product_detail_stock_show_mode.
        stockItems.add(getString(R.string.all_stock));
        stockItems.add(getString(R.string.current_warehouse_stock));
        PluginDetailAdapter stockModeAdapter = new PluginDetailAdapter(stockItems, mContext, R.layout.item_plugin_detail, LocalSettingHelper.INSTANCE.getLocalKeySetting("product_detail_stock_show_mode"));
        stockDisplayListView.setAdapter(stockModeAdapter);
        stockModeAdapter.setListener(new PluginDetailAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LocalSettingHelper.INSTANCE.setLocalKeySetting("product_detail_stock_show_mode", position);
                stockModeAdapter.notifyDataSetChanged();
            }
        });
    }
}
