/*
 * Builds three single-choice lists for keyboard preferences, each backed by one key in
 * LocalSettingHelper: the search keyboard mode and the barcode keyboard mode (numeric or
 * alphabetic), and the item quantity keyboard (common or calculator). Each list gets a header
 * title and a two-option PluginDetailAdapter seeded with the stored value for its key. Each list
 * also gets a click listener that writes the clicked position back to that key and redraws the
 * list. The lists share nothing but the settings store, so they can be changed in any order.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import java.util.ArrayList;

import net.selderix.mcxd.R;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.module.base.BaseFragment;

public class PluginKeyBoardModeFragment extends BaseFragment {
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.lv2)
    ListView lv2;
    @BindView(R.id.lv3)
    ListView lv3;
    private int pluginId;

    /**
     * Attaches the given bundle as arguments; the shown code of this fragment reads no argument
     * from it.
     */
    public static PluginKeyBoardModeFragment newInstance(Bundle bundle) {
        PluginKeyBoardModeFragment instance = new PluginKeyBoardModeFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plugin_keyboardmode;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View.inflate with a null root returns the layout's root view, which is cast to TextView,
        // so layout_plugin_headview must have a TextView as its root. A fresh header is inflated
        // for each list because one view can have only one parent.
        TextView headerView = (TextView) View.inflate(mContext, R.layout.layout_plugin_headview, null);
        headerView.setText(getString(R.string.option_searchKeyboardModeTitle));
        lv.addHeaderView(headerView);
        ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.option_numKeyboard));
        items.add(getString(R.string.option_alphaKeyboard));
        // The stored value is the clicked position, so the order of the items.add calls above
        // fixes the meaning of each number: 0 is numeric and 1 is alphabetic.
        PluginDetailAdapter adapter = new PluginDetailAdapter(items, mContext, R.layout.item_plugin_detail, LocalSettingHelper.INSTANCE.getLocalKeySetting("PLUGIN_KEYBOARD_MODE"));
        adapter.setListener(new PluginDetailAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The setting is persisted first, then notifyDataSetChanged redraws the rows with
                // the new choice.
                LocalSettingHelper.INSTANCE.setLocalKeySetting("PLUGIN_KEYBOARD_MODE", position);
                adapter.notifyDataSetChanged();
            }
        });
        lv.setAdapter(adapter);

        headerView = (TextView) View.inflate(mContext, R.layout.layout_plugin_headview, null);
        headerView.setText(getString(R.string.option_barcodeKeyboardModeTitle));
        lv2.addHeaderView(headerView);
        items = new ArrayList<>();
        items.add(getString(R.string.option_numKeyboard));
        items.add(getString(R.string.option_alphaKeyboard));
        PluginDetailAdapter adapter2 = new PluginDetailAdapter(items, mContext, R.layout.item_plugin_detail, LocalSettingHelper.INSTANCE.getLocalKeySetting("PLUGIN_CODE_KEYBOARD_MODE"));
        adapter2.setListener(new PluginDetailAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LocalSettingHelper.INSTANCE.setLocalKeySetting("PLUGIN_CODE_KEYBOARD_MODE", position);
                adapter2.notifyDataSetChanged();
            }
        });
        lv2.setAdapter(adapter2);

        headerView = (TextView) View.inflate(mContext, R.layout.layout_plugin_headview, null);
        headerView.setText(getString(R.string.option_quantityKeyboardModeTitle));
        lv3.addHeaderView(headerView);
        items = new ArrayList<>();
        items.add(getString(R.string.option_commonKeyboard));
        items.add(getString(R.string.option_calculateKeyboard));
        // The key string must stay exactly as written, since the stored position is read and
        // written under it.
        PluginDetailAdapter adapter3 = new PluginDetailAdapter(items, mContext, R.layout.item_plugin_detail, LocalSettingHelper.INSTANCE.getLocalKeySetting("item_quantity_keyboard"));
        adapter3.setListener(new PluginDetailAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LocalSettingHelper.INSTANCE.setLocalKeySetting("item_quantity_keyboard", position);
                adapter3.notifyDataSetChanged();
            }
        });
        lv3.setAdapter(adapter3);
    }
}
