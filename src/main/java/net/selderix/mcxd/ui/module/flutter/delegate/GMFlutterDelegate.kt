/*
 * Handles FlutterBoost navigation requests and logs each one with its page name and arguments.
 * Native pushes go to PageRouter, and Flutter pushes try PageRouter first before falling back to a
 * FlutterContainerActivity. Every launch starts from FlutterBoost's current activity.
 */
package net.selderix.mcxd.ui.module.flutter.delegate

import com.solriro.zennelia.common.utils.L
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.containers.FlutterBoostActivity

import io.flutter.embedding.android.FlutterActivityLaunchConfigs

import net.selderix.mcxd.ui.module.flutter.base.FlutterContainerActivity
import net.selderix.mcxd.ui.module.flutter.base.PageRouter

/**
 * registerWith in FlutterProductListFragment installs this on each product-list engine.
 */
class GMFlutterDelegate : FlutterBoostDelegate {
    override fun pushNativeRoute(options: FlutterBoostRouteOptions) {
        L.i(
            "FlutterBoost 跳转native页面拦截 " +
                    "路由: ${options.pageName()} " +
                    "参数:${options.arguments()} "
        )
        // The Boolean result is ignored here, so a page PageRouter cannot open is dropped after
        // logging.
        PageRouter.openNativePageByUrl(
            FlutterBoost.instance().currentActivity(),
            options.pageName(),
            options.arguments()
        )
    }

    override fun pushFlutterRoute(options: FlutterBoostRouteOptions) {
        L.i(
            "FlutterBoost 跳转flutter页面拦截 " +
                    "路由: ${options.pageName()} " +
                    "参数:${options.arguments()} "
        )
        //先尝试以原生页面打开，未能打开时再用 Flutter 容器页面打开
        if (!PageRouter.openNativePageByUrl(
                FlutterBoost.instance().currentActivity(),
                options.pageName(),
                options.arguments()
            )
        ) {
            // Reached only when PageRouter returns false. destroyEngineWithActivity(false) keeps
            // the engine alive after the container finishes, and uniqueId, url and urlParams carry
            // the page identity and arguments.
            val intent = FlutterBoostActivity.CachedEngineIntentBuilder(
                FlutterContainerActivity::class.java
            )
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                .destroyEngineWithActivity(false)
                .uniqueId(options.uniqueId())
                .url(options.pageName())
                .urlParams(options.arguments())
                .build(FlutterBoost.instance().currentActivity())
            FlutterBoost.instance().currentActivity().startActivity(intent)
        }
    }

    override fun popRoute(options: FlutterBoostRouteOptions): Boolean {
        L.i(
            "FlutterBoost 页面退出拦截拦截 " +
                    "路由: ${options.pageName()} " +
                    "参数:${options.arguments()} "
        )
        // Reports the pop as not handled here, so this delegate only logs it.
        return false
    }
}
