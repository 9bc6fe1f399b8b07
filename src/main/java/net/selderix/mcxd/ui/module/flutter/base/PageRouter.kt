/*
 * Routes a page request from Flutter either to a native Android screen or, when no native route
 * matches, to a Flutter page. openPageByUrl takes the current activity from FlutterBoost and
 * passes the url and parameter map to openNativePageByUrl. That method compares the url with
 * FlutterProtocol route strings in order, and the first match wins. A match starts an activity,
 * calls a NativePathHelper or FlutterJumpHelper method, or posts an RxBus event. When nothing
 * matches it returns false, and openPageByUrl then opens the url in FlutterContainerActivity
 * through a FlutterBoost cached-engine intent. Some branches also write shared state, such as the
 * create-product flag in DataManager or the bound phone in MMKVHelper.
 */
package net.selderix.mcxd.ui.module.flutter.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.solriro.common.gmbase.bean.Plugin
import com.solriro.zennelia.common.utils.L
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.containers.FlutterBoostActivity

import io.flutter.embedding.android.FlutterActivityLaunchConfigs

import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.helper.LoginHelper
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.module.account.BeanHistoryActivity
import net.selderix.mcxd.ui.module.account.SecurityActivity
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.BaseCallBack
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.FlutterBaseMethodCallHandler
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper
import net.selderix.mcxd.ui.module.flutter.helper.NativePathHelper
import net.selderix.mcxd.ui.module.print.BluetToothPrintConnectActivity
import net.selderix.mcxd.ui.module.web.WebActivity
import net.selderix.mcxd.util.RxBus

object PageRouter {
    /**
     * Returns false only when the url matches no branch. Routes that are handled by doing nothing
     * also return true, and so do routes whose handling threw. Several branches cast context to
     * Activity, so a non-Activity context throws ClassCastException there, and the catch below
     * logs it.
     */
    fun openNativePageByUrl(context: Context, url: String, map: Map<String, *>): Boolean {
        L.e("openPageByUrl $url\n$map")
        try {
            // Matching uses exact string equality on the protocol value, so any difference in case
            // or trailing text makes the url fall through to the Flutter fallback.
            if (url == FlutterProtocol.ROUTE_NATIVE_SECURITY.protocol) {
                NativePathHelper.toNative(context, SecurityActivity::class.java)
            } else if (url == FlutterProtocol.ROUTE_NATIVE_BEAN_HISTORY.protocol) {
                NativePathHelper.toNative(context, BeanHistoryActivity::class.java)
            } else if (url == FlutterProtocol.ROUTE_NATIVE_BEAN_MALL.protocol) {
                NativePathHelper.jumpBeanMall(context)
            } else if (url == FlutterProtocol.ROUTE_NATIVE_CHART_DETAILS.protocol) {
                NativePathHelper.jumpChartDetail(context, map)
            } else if (url == FlutterProtocol.ROUTE_NATIVE_PERSONAL_PERFORMANCE.protocol) {
                NativePathHelper.jumpPersonalPerformance(context)
            } else if (url == FlutterProtocol.ROUTE_NATIVE_SWITCH_USER.protocol) {
                NativePathHelper.jumpSwitchUser(context)
            } else if (url == FlutterProtocol.FLUTTER_TYPE_USER_INFO.protocol) {
                // Copies the caller's parameters into a mutable map so the user and company fields
                // from DataManager's config can be added. When the config is null, the strings
                // fall back to empty and the ids to 0L.
                val newMap = mutableMapOf<String, Any?>()
                newMap.putAll(map)
                val roleName =DataManager.getInstance().config?.roleName?:""
                val staffId =DataManager.getInstance().config?.staffId?:0L
                val staffName =DataManager.getInstance().config?.staffName?:""
                val companyId =DataManager.getInstance().config?.id?:0L
                val companyName =DataManager.getInstance().config?.companyName?:""
                newMap["roleName"] = roleName
                newMap["staffId"] = staffId
                newMap["staffName"] = staffName
                newMap["companyId"] = companyId
                newMap["companyName"] = companyName
                // isDemo is sent as the integer 1 or 0 rather than as a boolean.
                newMap["isDemo"] =  if (MMKVHelper.getLoginDemo()) 1 else 0
                L.i("角色名字: ${newMap["roleName"]}${newMap["staffName"] }")
                // Opens the user info Flutter page inside FlutterContainerActivity, with the
                // enriched map keyed by the same protocol string.
                FlutterContainerActivity.jumpFlutterContainerActivity(
                    context,
                    MapParams(Pair(FlutterProtocol.FLUTTER_TYPE_USER_INFO.protocol, newMap as Map<String, Any>)),
                    false,
                    1027
                )
            }
            //添加扫描
            else if (url == FlutterProtocol.ROUTE_NATIVE_SCANNING.protocol) {
                NativePathHelper.jumpScanning(context)
            } else if (url == FlutterProtocol.ROUTE_NATIVE_MORE_SALES.protocol) {
                NativePathHelper.jumpMoreSales(context)
            } else if (url == FlutterProtocol.ROUTE_NATIVE_SYNC.protocol) {
                NativePathHelper.jumpSync(false)
            } else if (url == FlutterProtocol.ROUTE_NATIVE_DEEP_SYNC.protocol) {
                NativePathHelper.jumpSync(true)
                //添加创建商品路由
            } else if (url == FlutterProtocol.ROUTE_NATIVE_CREATE_PRODUCT.protocol) {
                // filter stays empty when item_ref is absent. If item_ref is present but not a
                // String, the cast throws, the exception is caught below, and no page opens.
                var filter = ""
                if (map.containsKey("item_ref")) {
                    filter = map["item_ref"] as String
                }
                // The value is compared through toString ignoring case, so both the text "1" and
                // the number 1 set the flag. Any other value, or no key, clears it, so the flag
                // never carries over from an earlier request.
                if (map.containsKey("is_from_search") && "1".equals(map["is_from_search"].toString(),ignoreCase = true)) {
                    DataManager.getInstance().setCreateProductOnce(true)
                }else{
                    DataManager.getInstance().setCreateProductOnce(false)
                }
                NativePathHelper.jumpCreateProduct(context, filter)
                //添加快捷创建商品路由
            } else if (url ==FlutterProtocol.ROUTE_NATIVE_QUICK_CREATE_PRODUCT.protocol ){
               NativePathHelper.jumpQuickCreateProduct(context)
            } else if (url ==FlutterProtocol.ROUTE_NATIVE_QUICK_CREATE_PRODUCT.protocol ){
                NativePathHelper.jumpQuickCreateProduct(context)
                //添加客户路由
            } else if (url == FlutterProtocol.ROUTE_NATIVE_CLIENT.protocol) {
                NativePathHelper.jumpClient(context)
                //添加分享商品路由
            } else if (url == FlutterProtocol.ROUTE_NATIVE_SHARE_PRODUCT.protocol) {
                NativePathHelper.jumpShareProduct(context)
                //添加帮助中心路由
            } else if (url == FlutterProtocol.ROUTE_NATIVE_HELP_CENTER.protocol) {
                NativePathHelper.jumpHelpCenter(context)
                //添加专属销售路由
            } else if (url == FlutterProtocol.ROUTE_NATIVE_EXCLUSIVE_SALESPERSON.protocol) {
                NativePathHelper.jumpWebViewByPlugin(context,Plugin.PERSONAL_SALE_MAN)
                //添加会员邀请码路由
            } else if (url == FlutterProtocol.ROUTE_NATIVE_MEMBERSHIP_INVITATION_CODE.protocol) {
                NativePathHelper.jumpWebViewByPlugin(context,Plugin.MEMBERSHIP_INVITATION_CODE)
                //添加在线客服路由
            } else if (url == FlutterProtocol.ROUTE_NATIVE_CUSTOM_SERVICE.protocol) {
                // Asks the Flutter side for the bound phone through the shared handler held by
                // FlutterMethodHandlerHelper. If no handler is registered, nothing happens, but
                // the method still returns true.
                var baseMethodCallHandler: FlutterBaseMethodCallHandler? =
                    FlutterMethodHandlerHelper.flutterBaseMethodCallHandler
                if (baseMethodCallHandler != null) {
                    baseMethodCallHandler.getBindPhone(object : BaseCallBack {
                        override fun getPhone(phone: String){
                            // The phone is stored before the chat notification event is posted, so
                            // a subscriber reacting to the event can read it from MMKVHelper.
                            MMKVHelper.setBindPhone(phone)
                            RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_NOTIFICATION_CHAT));
                        }
                    })
                }
                //添加反馈路由
            } else if (url == FlutterProtocol.ROUTE_NATIVE_FEEDBACK.protocol) {
                NativePathHelper.jumpFeedback(context)
                //添加版本更新路由
            } else if (url == FlutterProtocol.ROUTE_NATIVE_VERSION.protocol) {
                NativePathHelper.jumpVersion(context)
            } else if (url == FlutterProtocol.ROUTE_BLUETOOTH_PRINT_STATUS.protocol) {
                // The context is cast to Activity to start the printer connection screen.
                var intent = Intent(context, BluetToothPrintConnectActivity::class.java)
                (context as Activity).startActivity(intent)
            }else if (url ==FlutterProtocol.ROUTE_NATIVE_DEVELOPER.protocol ){
                NativePathHelper.jumpDeveloper(context)
            } else if (url == FlutterProtocol.ROUTER_NATIVE_PART_SHIP.protocol){
                // Part-ship opens only when docId is present, and its value is passed through
                // toString, so a numeric 42 arrives as "42".
                if (map.get("docId")!=null){
                    NativePathHelper.jumpPartShip(context,map.get("docId").toString())
                }
            }else if (url ==FlutterProtocol.ROUTE_NATIVE_PRODUCT_POSITION.protocol ){
                //添加商品摆放位置设置
                NativePathHelper.jumpProductPosition(context)
            } else if (url == FlutterProtocol.ROUTER_NATIVE_REPORT.protocol){
                NativePathHelper.toReport(context,map)
            }else  if (url == FlutterProtocol.ROUTE_NATIVE_WEB_VIEW.protocol) {
                FlutterJumpHelper.jumpTest(context)
            } else if (url == FlutterProtocol.ROUTER_NATIVE_WEB_VIEW.protocol || url == FlutterProtocol.ROUTER_NATIVE_AUTO_WEB_VIEW.protocol) {
                // A non-empty host is used as the address unchanged. Otherwise a non-empty hostKey
                // is looked up in DataCenterManager.serverDomainObject and url is appended, so a
                // domain D with url "/list" gives "D/list". If neither key is set, ssps stays
                // empty and WebActivity still opens.
                var ssps: String = ""
                if (map.get("host")!=null && map.get("host").toString().length>0) {
                    ssps = map.get("host").toString()
                }else{
                    if (map.get("hostKey")!=null && map.get("hostKey").toString().length>0) {
                        ssps =
                            DataCenterManager.serverDomainObject[map.get("hostKey").toString()] + map.get(
                                "url"
                            )
                    }
                }
                // showBottomNavbar is true only when its string form is exactly "1". The last
                // argument is true unless url equals the stream import route.
                context.startActivity(
                    WebActivity.viewNoTitleAndFullScreen(
                        context,
                        ssps,
                        "1" == map.get("showBottomNavbar").toString(),
                        FlutterProtocol.ROUTER_NATIVE_STREAM_IMPORT.protocol != url
                    )
                );
            } else  if (url == FlutterProtocol.ROUTER_NATIVE_SYSTEM_BROWSER.protocol){
                // Hands the host to any app that handles ACTION_VIEW for that URI. A missing or
                // empty host does nothing. If no app can handle it, startActivity throws, and the
                // catch below logs the exception.
                if (map.get("host")!=null && map.get("host").toString().length>0){
                    val ssps = map.get("host").toString()
                    val  intent =  Intent();
                    intent.action =  Intent.ACTION_VIEW;
                    intent.data =  Uri.parse(ssps);
                    context.startActivity(intent);
                 }
            }
            // 打印标签 处理
            else if (url == FlutterProtocol.ROUTE_NATIVE_PRINT_BARCODE_TAG.protocol) {
                // These branches do not navigate themselves. They post an RxBus event and leave
                // the action to whichever screen subscribes to it.
                RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_CLICK_PRINT_BARCODE_TAG))
            }
            // 开单  处理
            else if (url ==  FlutterProtocol.ROUTE_NATIVE_CREATE_SALES_ORDER.protocol) {
                RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_CLICK_CREATE_SALES_ORDER))
            }
            // 采购商品  处理
            else if (url == FlutterProtocol.ROUTE_NATIVE_CREATE_PURCHASE_ORDER.protocol) {
                RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_CLICK_CREATE_PURCHASE_ORDER))
            }
            // 盘点商品  处理
            else if (url == FlutterProtocol.ROUTE_NATIVE_CREATE_INVENTORY_SHEET.protocol) {
                RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_CLICK_CREATE_INVENTORY_SHEET))
            }
            // 新建支出单处理
            else if (url == FlutterProtocol.ROUTE_NATIVE_CREATE_EXPENDITURE_DOC.protocol) {
                RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_CLICK_CREATE_EXPENDITURE_DOC))
            } else if ( url == FlutterProtocol.ROUTER_NATIVE_UPLOAD_VIDEO.protocol){
                // Upload video and doc detail both cast the context to Activity before calling
                // NativePathHelper.
                NativePathHelper.toUploadVideo(context as Activity,map)
            }
            // 这些路由视为已处理，不做跳转
            else if (url == FlutterProtocol.ROUTER_NATIVE_PRODUCT_DETAIL.protocol
                || url == FlutterProtocol.ROUTER_NATIVE_CLIENT_DETAIL.protocol
                || url == FlutterProtocol.ROUTER_NATIVE_SUPPLIER_DETAIL.protocol
                || url == FlutterProtocol.ROUTER_NATIVE_SUPPLIER_REPORT.protocol
                || url == FlutterProtocol.ROUTER_NATIVE_FLOW_DOC_DETAIL.protocol){
            }else if (url == FlutterProtocol.ROUTER_NATIVE_DOC_DETAIL.protocol){
                NativePathHelper.toDocDetail(context as Activity,map)
            }else if (url == FlutterProtocol.ROUTE_NATIVE_FASTESTLOGIN.protocol) {
                // Switching to fastest login is delegated to LoginHelper with the same context.
                LoginHelper.changeToFastestLogin(context)
            }else {
                // This is the only path that returns false, which tells openPageByUrl to treat the
                // url as a Flutter route.
                return false;
            }
        } catch (e: Exception) {
            // Exceptions from any branch are logged and swallowed, and the method returns true.
            // openPageByUrl therefore does not retry a failed native route as a Flutter page.
            L.e("跳转全局路由的原生页面错误: ${e.message}")
        }
        return true
    }

    /**
     * 按照全局路由打开 原生
     */
    fun openPageByUrl(url: String, map: Map<String, *>) {
        // FlutterBoost's current activity is used as the context, which the branches that cast to
        // Activity rely on.
        var mFlutterBoost = FlutterBoost.instance()
        var activity = mFlutterBoost.currentActivity()
        val openedNative = openNativePageByUrl(activity, url, map)
        // Fallback to Flutter: the engine is kept when the container closes so the cached engine
        // stays available to later pages, and the transparent background mode lets the underlying
        // activity show through.
        if (!openedNative) {
            //flutter 路由
            val intent = FlutterBoostActivity.CachedEngineIntentBuilder(FlutterContainerActivity::class.java)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                .destroyEngineWithActivity(false)
                .url(url)
                .urlParams(map)
                .build(FlutterBoost.instance().currentActivity())
            // The intent is built with and started from the current activity, re-read from
            // FlutterBoost rather than taken from the local variable above.
            FlutterBoost.instance().currentActivity().startActivity(intent)
        }
    }
}
