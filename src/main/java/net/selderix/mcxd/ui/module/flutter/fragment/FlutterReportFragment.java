/*
 * Embeds the Flutter report page as a child FlutterFragment running on one engine that every
 * instance shares through FlutterEngineCache under a fixed key. onAttach and onCreate both ensure
 * that engine exists, reusing the cached one or spawning one from the app's FlutterEngineGroup at
 * the report entrypoint, adding plugins and caching it. onCreate then counts the instance, puts a
 * FlutterFragment on the cached engine into R.id.container and registers method-call handlers;
 * onResume registers one handler again. Failures are logged rather than thrown, leaving the page
 * without a child.
 */
package net.selderix.mcxd.ui.module.flutter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solriro.zennelia.common.utils.L;
import com.idlefish.flutterboost.FlutterBoostPlugin;
import com.idlefish.flutterboost.FlutterBoostUtils;
import com.tekartik.sqflite.SqflitePlugin;

import dev.fluttercommunity.plus.connectivity.ConnectivityPlugin;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugins.deviceinfo.DeviceInfoPlugin;
import io.flutter.plugins.pathprovider.PathProviderPlugin;
import io.flutter.view.FlutterMain;

import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.module.flutter.base.FlutterMethodCallHandler;
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.FlutterDataIncreaseUpdateMethodCallHandler;
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.FlutterDataSyncMethodCallHandler;
import net.selderix.mcxd.ui.module.flutter.delegate.GMFlutterDelegate;
import net.zennelia.flutterplugin.gmwebviewplugin.GmWebviewPlugin;

/**
 * 用于嵌套 Flutter 报表模块 的 FlutterFragment
 * 核心逻辑：
 * 1. 在 onAttach()/onCreate() 中创建或复用缓存的 FlutterEngine
 */
public class FlutterReportFragment extends Fragment {
    /**
     * Cache key for one report engine shared by every instance of this fragment. The last live
     * instance's onDestroy removes and destroys that engine.
     */
    private static final String REPORT_FLUTTER_ENGINE = "report_engine_static";
    /**
     * Number of created and not yet destroyed instances sharing the cached engine.
     */
    private static int sLiveInstanceCount = 0;
    /**
     * Name of the Dart function the engine starts from; it must exist as a top-level function in
     * the bundle's main library.
     */
    private static final String REPORT_ENTRANCE = "report";
    
    /**
     * Child that renders the engine; null until onCreate succeeds and again after onDestroy.
     */
    FlutterFragment fragment;
    FlutterEngine flutterEngine;
    
    @Override
    public void onAttach(@NonNull Context context) {
        // 在attach之前确保FlutterEngine已经准备好
        ensureFlutterEngineExists();
        
        try {
            // An exception from super.onAttach is logged and not rethrown.
            super.onAttach(context);
        } catch (Exception e) {
            L.e("Fragment附加到Context时出错：" + e.getMessage());
        }
    }
    
    /**
     * 确保FlutterEngine已创建，如果没有则提前创建
     */
    private void ensureFlutterEngineExists() {
        // 如果已经缓存了引擎，直接使用
        if (FlutterEngineCache.getInstance().contains(REPORT_FLUTTER_ENGINE) && 
            FlutterEngineCache.getInstance().get(REPORT_FLUTTER_ENGINE) != null) {
            // Both onAttach and onCreate come through here, so usually the second call just picks
            // up the engine the first one cached.
            flutterEngine = FlutterEngineCache.getInstance().get(REPORT_FLUTTER_ENGINE);
            L.i("使用已缓存的引擎：" + REPORT_FLUTTER_ENGINE);
            return;
        }
        
        // 尝试创建新引擎
        createEngine();
    }
    
    /**
     * 创建FlutterEngine
     */
    private void createEngine() {
        try {
            // 确保没有旧的引擎
            if (FlutterEngineCache.getInstance().contains(REPORT_FLUTTER_ENGINE)) {
                FlutterEngine oldEngine = FlutterEngineCache.getInstance().get(REPORT_FLUTTER_ENGINE);
                if (oldEngine != null) {
                    try {
                        oldEngine.destroy();
                    } catch (Exception e) {
                        L.e("销毁旧FlutterEngine时出错：" + e.getMessage());
                    }
                }
                // The key is removed even when its value was null, so the put below starts from an
                // empty slot.
                FlutterEngineCache.getInstance().remove(REPORT_FLUTTER_ENGINE);
            }
            
            // 创建DartEntrypoint，入口函数为 report
            DartExecutor.DartEntrypoint entrypoint = new DartExecutor.DartEntrypoint(
                FlutterMain.findAppBundlePath(),
                REPORT_ENTRANCE
            );
            
            // 使用引擎组创建并运行
            FlutterEngineGroup flutterEngineGroup = AppInitHelper.flutterEngineGroup;
            if (flutterEngineGroup == null) {
                L.e("FlutterEngineGroup 未初始化");
                // Nothing is cached on this path, so onCreate's cache check stops before building
                // the child fragment.
                return;
            }
            
            try {
                // Engines spawned from one group share resources with each other, which makes this
                // cheaper than starting a standalone engine.
                flutterEngine = flutterEngineGroup.createAndRunEngine(
                    getContext(),
                    entrypoint
                );
                
                if (flutterEngine == null) {
                    L.e("创建 FlutterEngine 失败");
                    return;
                }
                
                // 注册插件
                registerWith(flutterEngine);
                
                // 缓存引擎
                FlutterEngineCache.getInstance().put(REPORT_FLUTTER_ENGINE, flutterEngine);
                L.i("成功创建并缓存引擎：" + REPORT_FLUTTER_ENGINE);
            } catch (Exception e) {
                L.e("创建 FlutterEngine 时发生错误：" + e.getMessage());
            }
        } catch (Exception e) {
            L.e("创建 FlutterEngine 时发生错误：" + e.getMessage());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 再次确保FlutterEngine已创建（以防onAttach过程中出现问题）
        ensureFlutterEngineExists();
        // Incremented even when no engine could be made, so it stays paired with the unconditional
        // decrement in onDestroy.
        sLiveInstanceCount++;
        
        // The engine is cached before super.onCreate, which restores saved child fragments; a
        // restored FlutterFragment built on the cached engine looks the key up at that point.
        super.onCreate(savedInstanceState);
        
        // 检查引擎是否存在，如果不存在则后续操作会被跳过
        if (!FlutterEngineCache.getInstance().contains(REPORT_FLUTTER_ENGINE)) {
            L.e("FlutterEngine 未能正确缓存，无法创建Fragment");
            return;
        }
        
        // 使用缓存的 FlutterEngine 创建 FlutterFragment
        fragment = FlutterFragment
                .withCachedEngine(REPORT_FLUTTER_ENGINE)
                .renderMode(RenderMode.texture)
                .build();
        
        // R.id.container comes from the layout inflated in onCreateView; the child only gets its
        // view once this fragment's view exists.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();
        
        // 注册方法调用处理器
        if (flutterEngine != null) {
            // The handler objects are constructed on the engine's Dart executor and not stored in
            // any field.
            new FlutterMethodCallHandler(flutterEngine.getDartExecutor(), null);
            new FlutterDataSyncMethodCallHandler(flutterEngine.getDartExecutor(), false);
            new FlutterDataIncreaseUpdateMethodCallHandler(flutterEngine.getDartExecutor());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_container, container, false);
    }
    
    @Override
    public void onDestroy() {
        // 如果引擎存在，先移除引用再销毁
        sLiveInstanceCount--;
        // With two live instances, the first onDestroy takes the count from 2 to 1 and keeps the
        // engine; the second takes it to 0, removes it from the cache and destroys it.
        if (flutterEngine != null && sLiveInstanceCount <= 0) {
            // 先移除缓存引用
            FlutterEngineCache.getInstance().remove(REPORT_FLUTTER_ENGINE); 
            
            try {
                // 安全销毁引擎
                flutterEngine.destroy();
            } catch (Exception e) {
                L.e("销毁FlutterEngine时出错：" + e.getMessage());
            }
        }
        
        // 最后调用super.onDestroy()
        super.onDestroy();
        
        // 清空引擎引用，帮助GC
        flutterEngine = null;
        fragment = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // 每次 Fragment 恢复时，重新注册方法调用处理器
        if (flutterEngine != null) {
            // Only this handler is built again on resume, and with the activity, where the
            // onCreate call passed null.
            new FlutterMethodCallHandler(flutterEngine.getDartExecutor(), getActivity());
        }
    }
    
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        try {
            // Errors from saving state are logged and swallowed, so nothing is thrown out of this
            // method.
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            L.e("Fragment状态保存出错：" + e.getMessage());
        }
    }

    /**
     * Adds six plugins to a newly created engine, then finds the FlutterBoost plugin on it to set
     * its delegate.
     */
    private void registerWith(@NonNull FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new DeviceInfoPlugin());
        flutterEngine.getPlugins().add(new PathProviderPlugin());
        flutterEngine.getPlugins().add(new GmWebviewPlugin());
        flutterEngine.getPlugins().add(new SqflitePlugin());
        flutterEngine.getPlugins().add(new ConnectivityPlugin());
        flutterEngine.getPlugins().add(new FlutterBoostPlugin());

        // The lookup depends on FlutterBoostPlugin having been added just above; doing it first
        // would leave no plugin to find.
        FlutterBoostPlugin boostPlugin = FlutterBoostUtils.getPlugin(flutterEngine);
        boostPlugin.setDelegate(new GMFlutterDelegate());
    }
}
