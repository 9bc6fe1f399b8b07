/*
 * Shows a product list rendered by Flutter. createEngine runs the searchGoodsV2 Dart entrypoint
 * from the app's engine group, adds plugins and method call handlers, and caches the engine under
 * a fixed name. A FlutterFragment bound to that name sits in R.id.container. Dart product clicks
 * reach OnFlutterProductListener, which sends them either to mListener or to the parent fragment's
 * detail pane. checkEngineState runs on resume, unhide and refresh, and a dead engine is rebuilt
 * and the child fragment re-added. onDestroy uncaches the engine and destroys it 300 ms later.
 */
package net.selderix.mcxd.ui.module.flutter.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.example.gm_utils.GmUtilsPlugin
import com.solriro.zennelia.common.utils.L
import com.idlefish.flutterboost.FlutterBoostPlugin
import com.idlefish.flutterboost.FlutterBoostUtils
import com.tekartik.sqflite.SqflitePlugin

import dev.fluttercommunity.plus.connectivity.ConnectivityPlugin

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugins.deviceinfo.DeviceInfoPlugin
import io.flutter.plugins.pathprovider.PathProviderPlugin
import io.flutter.view.FlutterMain

import net.selderix.mcxd.AppInitHelper
import net.selderix.mcxd.R
import net.selderix.mcxd.api.EnableCenter
import net.selderix.mcxd.ui.module.flutter.base.FlutterMethodCallHandler
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.FlutterDataIncreaseUpdateMethodCallHandler
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.FlutterDataSyncMethodCallHandler
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.FlutterSearchGoodsV2MethodCallHandler
import net.selderix.mcxd.ui.module.flutter.delegate.GMFlutterDelegate
import net.selderix.mcxd.ui.module.main.ParentFragment
import net.selderix.mcxd.ui.module.product.choose.ProductClickListener
import net.selderix.mcxd.ui.module.product.choose.ProductListInterface
import net.zennelia.flutterplugin.gmwebviewplugin.GmWebviewPlugin

/**
 * 以缓存的 Flutter 引擎嵌入 FlutterFragment 展示商品列表
 */
class FlutterProductListFragment : Fragment(), ProductListInterface {

    companion object {
        /**
         * The cache key shared by createEngine, checkEngineState and every
         * FlutterFragment.withCachedEngine call, so a new engine under this key evicts the old
         * one.
         */
        private const val FLUTTER_ENGINE_NAME = "product_list_engine_static"
        private const val ENTRANCE = "searchGoodsV2"
    }

    /**
     * Receives product clicks only when EnableCenter.isSplitMode() is true.
     */
    var mListener: ProductClickListener? = null
    /**
     * The current child FlutterFragment; reattachFragment swaps it for a new instance, and
     * onDestroy sets it to null.
     */
    var fragment: FlutterFragment? = null
    var flutterEngine: FlutterEngine? = null
    private var flutterEngineName = FLUTTER_ENGINE_NAME
    /**
     * Null until createEngine succeeds and again after onDestroy; every caller uses ?. so calls
     * are skipped while null.
     */
    private var flutterSearchGoodsV2MethodCallHandler: FlutterSearchGoodsV2MethodCallHandler? = null
    private lateinit var onFlutterProductListener: OnFlutterProductListener
    /**
     * 标识 Flutter 引擎是否需要在退出页面时销毁
     */
    private var shouldDestroyEngine = false
    /**
     * Set through setParentFragment and used only outside split mode.
     */
    private var parentFragment: ParentFragment? = null
    /**
     * Set by onDestroyView when it removed the child fragment, so onViewCreated knows to add a
     * fresh one.
     */
    private var childRemovedWithView = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_container,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the flag first so a single onViewCreated re-adds the child only once.
        if (childRemovedWithView) {
            childRemovedWithView = false
            reattachFragment()
        }
    }

    /**
     * onAttach has already called createEngine, so this second call evicts that engine and caches
     * a new one whenever context is non-null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 在 onCreate 开始时立即确保引擎存在
        ensureFlutterEngineExists()

        super.onCreate(savedInstanceState)
        
        // withCachedEngine resolves the engine by name from FlutterEngineCache, so the engine must
        // be cached before this line, which is why createEngine runs first.
        fragment = FlutterFragment.withCachedEngine(flutterEngineName)
            .renderMode(RenderMode.texture)
            .build()

        childFragmentManager.beginTransaction()
            .replace(R.id.container, fragment!!)
            .commitAllowingStateLoss() // Avoids exceptions with lifecycle callbacks
    }

    override fun onAttach(context: Context) {
        // 在关联到 Context 之前就创建引擎，这样 Fragment 关联时引擎已经准备好了
        ensureFlutterEngineExists()
        
        // An exception from the framework's onAttach is logged and not rethrown.
        try {
            super.onAttach(context)
        } catch (e: Exception) {
            L.e("Fragment附加到Context时出错: ${e.message}")
        }
    }

    override fun onResume() {
        super.onResume()
        checkEngineState()
    }

    /**
     * Calls createEngine without checking the cache, so each call builds a new engine.
     */
    private fun ensureFlutterEngineExists() {
        createEngine()
    }

    /**
     * Treats the engine as dead if it is null, has no DartExecutor, is not executing Dart, or is
     * missing from the cache; an exception while checking counts as dead too. For example, if the
     * cache entry was removed elsewhere, contains returns false, and a new engine is built and the
     * child re-attached.
     */
    private fun checkEngineState() {
        // 确保flutterEngine对象和内部组件都有效且活跃
        val needDestroy = try {
            flutterEngine == null || 
            (flutterEngine?.run {
                dartExecutor == null || !dartExecutor.isExecutingDart || 
                !FlutterEngineCache.getInstance().contains(flutterEngineName)
            } ?: true)
        } catch (e: Exception) {
            L.e("检查引擎状态时出错: ${e.message}")
            true
        }

        if (needDestroy) {
            createEngine()
            // The old FlutterFragment is still bound to the evicted engine, so a new one must pick
            // up the new cached instance.
            reattachFragment() // 引擎状态改变时需要重新 attach
        }
    }

    /**
     * Does nothing when context is null, and then flutterEngine keeps its previous value.
     */
    private fun createEngine() {
        val appBundlePath = FlutterMain.findAppBundlePath()
        val dartEntrypoint = DartExecutor.DartEntrypoint(appBundlePath, ENTRANCE)

        // 创建引擎前先清除任何可能存在的旧引擎
        context?.let { ctx ->
            if (FlutterEngineCache.getInstance().contains(flutterEngineName)) {
                // The old engine leaves the cache at once but is destroyed 100 ms later on the
                // main looper, so a fragment still bound to it is not torn down mid-frame. A
                // failure during that destroy is only logged.
                try {
                    // 不要立即销毁旧引擎，先缓存引用
                    val oldEngine = FlutterEngineCache.getInstance().get(flutterEngineName)
                    
                    // 先从缓存中移除，防止新代码获取到将被销毁的引擎
                    FlutterEngineCache.getInstance().remove(flutterEngineName)
                    
                    // 延迟一段时间再销毁旧引擎
                    Handler(Looper.getMainLooper()).postDelayed({
                        try {
                            oldEngine?.destroy()
                        } catch (e: Exception) {
                            L.e("延迟销毁旧引擎时出错: ${e.message}")
                        }
                    }, 100)
                } catch (e: Exception) {
                    L.e("销毁旧FlutterEngine时出错: ${e.message}")
                }
            }
            
            // Plugins must be added by registerWith because engines from the group are built here
            // rather than by a FlutterActivity.
            flutterEngine = AppInitHelper.flutterEngineGroup.createAndRunEngine(
                ctx,
                dartEntrypoint
            )

            flutterEngine?.let {
                registerWith(it)
                // Cached before any FlutterFragment is rebuilt, because withCachedEngine looks the
                // engine up by this name.
                FlutterEngineCache.getInstance().put(flutterEngineName, it)
                // 更新 MethodCallHandler 接入对应的 FlutterEngine
                FlutterMethodCallHandler(it.dartExecutor, null)
                FlutterDataSyncMethodCallHandler(it.dartExecutor, false)
                FlutterDataIncreaseUpdateMethodCallHandler(it.dartExecutor)
                // A new listener is built for each engine. In split mode a click goes to
                // mListener; otherwise the parent shows its detail fragment, starts its progress
                // and loads the product by id.
                onFlutterProductListener = object : OnFlutterProductListener {
                    override fun onProductClick(productId: Long) {
                        if (EnableCenter.isSplitMode()) {
                            mListener?.click(productId, null)
                        } else {
                            parentFragment?.showDetailFragment()
                            parentFragment?.getDetailFragment()?.showProgress()
                            parentFragment?.getDetailFragment()?.loadProduct(productId)
                        }
                    }

                    override fun onBackClick() {
                        parentFragment?.showDetailFragment()
                    }
                }
                // activity may still be null when this runs from onAttach.
                flutterSearchGoodsV2MethodCallHandler =
                    FlutterSearchGoodsV2MethodCallHandler(
                        it.dartExecutor,
                        activity,
                        onFlutterProductListener
                    )
                // Each new engine gets onShopCartChange at once, the same call refreshData and
                // onHiddenChanged make.
                flutterSearchGoodsV2MethodCallHandler?.onShopCartChange()
            }
        }
    }

    /**
     * Adds a fixed set of plugins to the given engine.
     */
    private fun registerWith(flutterEngine: FlutterEngine) {
        flutterEngine.plugins.add(DeviceInfoPlugin())
        flutterEngine.plugins.add(PathProviderPlugin())
        flutterEngine.plugins.add(GmWebviewPlugin())
        flutterEngine.plugins.add(SqflitePlugin())
        flutterEngine.plugins.add(GmUtilsPlugin())
        flutterEngine.plugins.add(ConnectivityPlugin())
        flutterEngine.plugins.add(FlutterBoostPlugin())
        // FlutterBoostPlugin must be added first because getPlugin looks up the instance
        // registered on this engine.
        FlutterBoostUtils.getPlugin(flutterEngine).delegate = GMFlutterDelegate()
    }

    override fun setParentFragment(parentFragment: ParentFragment) {
        this.parentFragment = parentFragment
    }

    override fun refreshData() {
        // The engine is checked before onShopCartChange, so a rebuilt engine's handler receives
        // the call.
        checkEngineState()
        flutterSearchGoodsV2MethodCallHandler?.onShopCartChange()
    }

    override fun refreshProductListByNet() {
        // onClientChange is sent before refreshByNet, so the network reload runs with the client
        // change already applied.
        flutterSearchGoodsV2MethodCallHandler?.onClientChange()
        flutterSearchGoodsV2MethodCallHandler?.refreshByNet()
    }

    override fun requestFocusByText() {
        flutterSearchGoodsV2MethodCallHandler?.requestFocusByText()
    }

    override fun requestFocus() {
        flutterSearchGoodsV2MethodCallHandler?.requestFocus()
    }

    override fun checkRefresh() {
    }

    override fun onClientChange() {
        flutterSearchGoodsV2MethodCallHandler?.onClientChange()
    }

    override fun onOrderTypeChange() {
        flutterSearchGoodsV2MethodCallHandler?.onOrderTypeChange()
    }

    /**
     * The cache entry is removed first so no withCachedEngine call can pick up an engine that is
     * about to be destroyed. The destroy runs 300 ms later on the captured reference, because
     * flutterEngine is set to null right after.
     */
    override fun onDestroy() {
        L.i("销毁引擎onDestroy: ${flutterEngineName}")
        
        // 先从缓存中移除，防止其他地方获取到
        FlutterEngineCache.getInstance().remove(flutterEngineName)
        
        // 延迟销毁引擎
        val engineToDestroy = flutterEngine
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                engineToDestroy?.destroy()
                L.i("延迟销毁引擎成功: ${flutterEngineName}")
            } catch (e: Exception) {
                L.e("延迟销毁FlutterEngine时出错: ${e.message}")
            }
        }, 300) // 延迟300毫秒销毁引擎
        
        // 清除引用
        flutterEngine = null
        fragment = null
        flutterSearchGoodsV2MethodCallHandler = null

        super.onDestroy()
    }

    /**
     * 页面重新显示时检查引擎状态，
     * 引擎异常则重新创建引擎并重新挂载 FlutterFragment，然后刷新购物车
     * @param hidden
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // 只有在页面可见时才检查引擎状态
            checkEngineState()
            flutterSearchGoodsV2MethodCallHandler?.onShopCartChange()
        }
    }

    /**
     * 引擎重建后重新挂载 FlutterFragment
     */
    private fun reattachFragment() {
        // The old child is removed with commitNow so it is gone before the replace is queued. Any
        // exception is logged and the fragment field may then be left unchanged.
        try {
            // 移除可能已存在的 FlutterFragment
            val existingFragment = fragment
            if (existingFragment?.isAdded == true) {
                childFragmentManager.beginTransaction()
                    .remove(existingFragment)
                    .commitNowAllowingStateLoss()
            }
            
            // 创建新的 FlutterFragment
            fragment = FlutterFragment.withCachedEngine(flutterEngineName)
                .renderMode(RenderMode.texture)
                .build()
                
            childFragmentManager.beginTransaction()
                .replace(R.id.container, fragment!!)
                .commitAllowingStateLoss()
        } catch (e: Exception) {
            L.e("Fragment reattachment failed: ${e.message}")
        }
    }

    /**
     * Removes the FlutterFragment synchronously before super.onDestroyView, so its view goes
     * before the container view. The flag lets onViewCreated restore it.
     */
    override fun onDestroyView() {
        L.i("onDestroyView: 提前清理FlutterFragment的View")
        try {
            // 在 View 销毁前移除 FlutterFragment
            val existingFragment = fragment
            if (existingFragment?.isAdded == true) {
                childFragmentManager.beginTransaction()
                    .remove(existingFragment)
                    .commitNowAllowingStateLoss()
                childRemovedWithView = true
            }
        } catch (e: Exception) {
            L.e("onDestroyView移除FlutterFragment时出错: ${e.message}")
        }
        super.onDestroyView()
    }
}
