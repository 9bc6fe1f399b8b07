/*
 * Lets the user pick either a split-screen mode (two choices) or a text size (four choices) from
 * one list, the mode being chosen once from the plugin id in the fragment arguments. Each tap
 * writes the tapped position straight into MMKVHelper storage, while the value read when the view
 * was created is kept as a snapshot. When the user backs out, the stored value is compared with
 * that snapshot, and only a change triggers work: a new split mode restarts the activity stack,
 * and a new text size first applies the matching font scale and then restarts it.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.solriro.common.gmbase.bean.Plugin;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.R;
import net.selderix.mcxd.constant.Global;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.BaseFragment;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper;
import net.selderix.mcxd.ui.module.main.MainActivity;

public class PluginTextSizeFragment extends BaseFragment {
    @BindView(R.id.lv)
    ListView lv;
    /**
     * Read from the arguments in onViewCreated; stays 0 when there are no arguments or no
     * PLUGIN_ID key, so the text-size list is shown unless the id matches Plugin.ID_SPLIT_MODE.
     */
    private int pluginId;
    private PluginDetailAdapter adapter;
    /**
     * Snapshots taken when the view is created; onActivityBackPressed compares the stored value
     * against them to decide whether anything changed.
     */
    private int currentTextSize;
    private int currentSplitMode;
    private boolean splitSetting;

    public static PluginTextSizeFragment newInstance(Bundle args) {
        PluginTextSizeFragment fragment = new PluginTextSizeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plugin_textsize;
    }

    @Override
    public void onActivityBackPressed() {
        super.onActivityBackPressed();
        if (splitSetting) {
            if (currentSplitMode != MMKVHelper.INSTANCE.getSplitMode()){
                restartMainActivity();
            }
        } else {
            int currentSize = MMKVHelper.INSTANCE.getTextFontSize();
            // An unchanged size returns here, before any rescale or restart.
            if (currentSize == currentTextSize) return;
            // Maps the stored size to a font scale in steps of 0.125, e.g. TEXT_SIZE_EXTRA_LARGE
            // gives 1.25; a value matching none of the four constants falls through with no
            // rescale and no restart.
            switch (currentSize) {
                case Global.TEXT_SIZE_NORMAL:
                    applyFontScale(mContext, 1f);
                    break;
                case Global.TEXT_SIZE_LARGE:
                    applyFontScale(mContext, 1.125f);
                    break;
                case Global.TEXT_SIZE_EXTRA_LARGE:
                    applyFontScale(mContext, 1.25f);
                    break;
                case Global.TEXT_SIZE_SUPER_LARGE:
                    applyFontScale(mContext, 1.375f);
                    break;

            }
        }
    }

    private void restartMainActivity() {
        // Finishes every tracked activity except PluginDetailActivity, then launches a fresh
        // MainActivity.
        for (Activity activity : AppInitHelper.INSTANCE.getActivityStack()) {
            if (activity instanceof PluginDetailActivity) {
                continue;
            }
            activity.finish();
        }
        Intent homeIntent = new Intent(mContext, MainActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(homeIntent);
    }

    public void applyFontScale(Context context, float scale) {
        Resources resources = context.getResources();
        resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // Writes the scale into the resources' own configuration, then tells the Flutter side
        // (when a handler is registered) before restarting the stack.
        configuration.fontScale = scale;
        context.createConfigurationContext(configuration);
        if (FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler() != null) {
            FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler().changeTextSize(scale);
        }
        restartMainActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            pluginId = arguments.getInt("PLUGIN_ID", 0);
        }
        // -312 is the plugin id of the split-screen setting
        splitSetting = pluginId == Plugin.ID_SPLIT_MODE;
        if (splitSetting) {
            currentSplitMode = MMKVHelper.INSTANCE.getSplitMode();
            List<String> data = new ArrayList<>();
            data.add(getString(R.string.auto_split_screen_mode));
            data.add(getString(R.string.manual_split_screen_mode));
            // The list order defines the stored values: position 0 is automatic and 1 is manual,
            // and the current stored mode is handed to the adapter along with the labels.
            adapter = new PluginDetailAdapter(data, mContext, R.layout.item_plugin_detail, currentSplitMode);
        } else {
            currentTextSize = MMKVHelper.INSTANCE.getTextFontSize();
            List<String> data = new ArrayList<>();
            data.add(getString(R.string.Option_Size_standard));
            data.add(getString(R.string.Option_Size_big));
            data.add(getString(R.string.xlarge));
            data.add(getString(R.string.Option_Size_supBig));
            // Positions 0 to 3 are stored as the size value itself, so this order must line up
            // with the TEXT_SIZE constants checked on back press.
            adapter = new PluginDetailAdapter(data, mContext, R.layout.item_plugin_detail, currentTextSize);
        }
        lv.setAdapter(adapter);
        adapter.setListener(new PluginDetailAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (splitSetting) {
                    // Saved at once, before leaving; the snapshot field is not updated, so the
                    // back-press comparison still sees the value from when the view was created.
                    MMKVHelper.INSTANCE.setSplitMode(position);
                } else {
                    MMKVHelper.INSTANCE.setTextFontSize(position);
                }
                // Redraws every row after the new value is stored.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
