/*
 * Shows the selectable app languages and applies the chosen one. The options come from the
 * PLUGIN_DETAILS argument list, plus the translator mode when plugin 118 is on, and the current
 * selection is the language mode stored in MMKVHelper. Clicking a row saves the matching Locale,
 * then asks LanguageManager to refresh that language from the network. On success the new mode is
 * stored, and when it differs from the mode captured at view creation the app restarts into
 * MainActivity. On failure the previous Locale is restored and the error is shown.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zennelia.multilanguage.RefreshLanguageListener;
import com.zennelia.multilanguage.manager.LanguageManager;
import com.solriro.zennelia.pay.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Locale;

import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.BaseFragment;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper;
import net.selderix.mcxd.ui.module.main.MainActivity;

import org.jetbrains.annotations.NotNull;

public class PluginLanguageFragment extends BaseFragment {
    @BindView(R.id.lv)
    ListView lv;
    private int pluginId;
    private ArrayList<String> items;
    private PluginDetailAdapter adapter;
    private int languageType;

    /**
     * Ends the language flow by dismissing the wait dialog and, only when hosted by
     * PluginDetailActivity, finishing that activity; in any other host the fragment stays open.
     */
    private void close() {
        hideProgress();
        if (getContext() instanceof PluginDetailActivity)
            ((PluginDetailActivity) getContext()).finish();
    }

    private int getLanguageType() {
        return MMKVHelper.INSTANCE.getLanguageMode();
    }

    public static PluginLanguageFragment newInstance(Bundle bundle) {
        PluginLanguageFragment instance = new PluginLanguageFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plugin_searchmode;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // items and pluginId keep their defaults when no arguments were set.
            items = bundle.getStringArrayList("PLUGIN_DETAILS");
            pluginId = bundle.getInt("PLUGIN_ID", 0);
        }
        // The translator mode is appended after the bundle's entries, so it takes the last
        // position and is passed to getLocale like any other position.
        if (DataManager.getInstance().getPluginStatus(118)) {
            String mode = DataManager.getInstance().getTranslatorMode();
            if (!TextUtils.isEmpty(mode)) {
                items.add(mode);
            }
        }
        // languageType snapshots the mode before any click. The listeners compare against this
        // snapshot because setLanguageMode(position) overwrites the stored value before the
        // comparison runs.
        languageType = getLanguageType();
        adapter = new PluginDetailAdapter(items, mContext, R.layout.item_plugin_detail, MMKVHelper.INSTANCE.getLanguageMode());
        adapter.setListener(new PluginDetailAdapter.ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                showProgress();
                // The Locale is saved before the network refresh so LanguageManager works with the
                // new language; refreshFailed undoes this.
                Locale locale = DataManager.getInstance().getLocale(position);
                LanguageManager.saveLanguage(locale);
                LanguageManager.refreshLanguageFromNet(new RefreshLanguageListener() {
                    @Override
                    @SuppressLint("CheckResult")
                    public void refreshSuccess() {
                        MMKVHelper.INSTANCE.setLanguageMode(position);
                        // Example: with stored mode 0, tapping row 1 stores 1, and since 0 != 1
                        // the app reinitializes and opens MainActivity; tapping row 0 skips the
                        // restart and only closes.
                        if (languageTypeOf(PluginLanguageFragment.this) != position) {
                            LanguageManager.initPhilology();
                            AppInitHelper.INSTANCE.simulationRestartApp();
                            Intent intent = new Intent(getContext(), MainActivity.class);
                            startActivity(intent);
                        }
                        // Running close here hides the wait dialog after every successful refresh,
                        // whether or not the language changed.
                        closeFragment(PluginLanguageFragment.this);
                        if (null != FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler()) {
                            FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler().changeLanguage();
                        }
                    }

                    @Override
                    public void refreshFailed(@NotNull String msg) {
                        // Restores the Locale of the snapshot mode, since the stored language mode
                        // was not changed on this path.
                        LanguageManager.saveLanguage(DataManager.getInstance().getLocale(languageTypeOf(PluginLanguageFragment.this)));
                        ToastUtils.showLong(getContext(), msg);
                        closeFragment(PluginLanguageFragment.this);
                    }
                }, DataManager.getInstance().getLanguageByLocale(locale));
            }
        });
        lv.setAdapter(adapter);
    }

    @Override
    public void showProgress() {
        showProgress(getString(R.string.public_wait), null, false);
    }

    /**
     * These static accessors let the anonymous listeners reach the snapshot field and the private
     * close method.
     */
    public static int languageTypeOf(PluginLanguageFragment pluginLanguageFragment) {
        return pluginLanguageFragment.languageType;
    }

    public static void closeFragment(PluginLanguageFragment pluginLanguageFragment) {
        pluginLanguageFragment.close();
    }
}
