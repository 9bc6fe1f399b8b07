/*
 * Hosts Flutter pages in a FlutterBoost container and adds native behaviour around them. Results
 * from activities started for result are routed by request code to the Flutter switch handler or
 * to LoginHelper. Each time the window regains focus, the clipboard is checked for a "GM" code,
 * which is sent to the server. An "import_receipt_order" reply leads to a confirmation dialog and
 * then to either the stream-import Flutter page or a web page, with the clipboard cleared along
 * the way. The companion functions build or launch this activity, and startPrintAc only stores a
 * MethodChannel result in printResult.
 */
package net.selderix.mcxd.ui.module.flutter.base

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.solriro.zennelia.common.utils.ClipboardUtils
import com.solriro.zennelia.common.utils.L
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.wansir.lib.logger.Logger

import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import io.flutter.plugin.common.MethodChannel

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import net.selderix.mcxd.App
import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.bean.response.CommandResponse
import net.selderix.mcxd.bean.response.Response
import net.selderix.mcxd.helper.LoginHelper
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.http.callback.OnSimpleRequestCallback
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.selderix.mcxd.ui.module.web.WebActivity
import net.selderix.mcxd.util.RxUtils

/**
 * 底层通用 FlutterBoostActivity 内 ActivityResult 的处理
 */
class FlutterContainerActivity : BaseBoostFlutterActivity() {


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.e("requestCode:%s-----resultCode:%s", requestCode, resultCode)
        // Only RESULT_OK reaches the branches below, so cancelled results are dropped for every
        // request code; each branch reads the "login.data" extra, which is null when data is null.
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {

                // If flutterSwitchMethodCallHandler is null, the safe call skips the 1025 result
                // without any other effect.
                1025 ->
                    flutterSwitchMethodCallHandler?.bindSuccess(data?.getStringExtra("login.data"))

                1028 ->
                    LoginHelper.getKeySuccess(data?.getStringExtra("login.data"))
                else -> {
                }
            }
        }
    }

    /**
     *获取焦点
     * 确认是否启用剪切板功能
     * 调用方法处理剪切板内容
     *
     * @param hasFocus
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // This runs on every focus gain, so the clipboard may be checked many times; it is skipped
        // when the container's url is the stream-import route.
        if (hasFocus && FlutterProtocol.ROUTER_NATIVE_STREAM_IMPORT.protocol != url) {
            handleClipboard()
        }
    }

    private fun handleClipboard() {
        // Because of the three early returns, the clipboard is read only when reload mode is off,
        // the key is non-empty and checkPrivacyStatus returns true.
        if (DataManager.getInstance().inModeReload()) {
            return
        }
        val key: CharSequence = DataManager.getInstance().key
        if (key.isEmpty()) {
            return
        }
        if (!MMKVHelper.checkPrivacyStatus()) {
            return
        }
        // 1.获取 剪切板内容
        val text = ClipboardUtils.getText(App.getContext()).toString()
        // Only text starting with "GM" counts as a code: "GM12ab" is sent as the "code" parameter,
        // while "gm12ab" or empty text is ignored. The clipboard is cleared right after
        // subscribing, before the reply arrives, so a later focus change finds nothing to resend.
        if (text.isNotEmpty() && text.startsWith("GM")) {
            // 3. 调用接口 检验 短码是什么内容.
            Zennelia.Account().getActionByPassword(Zennelia.ParamsBuilder()
                    .put("code", text)
                    .build())
                    .compose(RxUtils.applySchedulers<CommandResponse>())
                    .subscribe(object : OnSimpleRequestCallback<CommandResponse>() {

                        // A null response or null data ends here, and any action other than
                        // "import_receipt_order" shows nothing.
                        override fun onResponse(response: CommandResponse?) {
                            if (response == null || response.getData() == null) {
                                return
                            }
                            // 2. 粘贴板 内容 基本可以确认是 口令. 但是目前只处理 有相关逻辑的口令
                            val action = response.getData()!!.action
                            val data = response.getData()!!.data
                            if (action == "import_receipt_order") {
                                showGoodsWarehouseDialog(text, data)
                            }
                        }

                        override fun onFailed(code: Int, message: String) {
                            // Code 9999 shows a dialog titled with the copied text, whose OK
                            // button only dismisses it. CLIPBOARD_SHOW_MESSAGE falls back to the
                            // base callback, and every other failure code is silent.
                            if (9999 == code) {
                                // 口令过期
                                AlertDialog.Builder(mContext)
                                        .setTitle(text)
                                        .setMessage(R.string.password_expired_copy_it_again)
                                        .setPositiveButton(R.string.Public_okay) { dialog: DialogInterface, which: Int -> }
                                        .show()
                            } else if (Response.CLIPBOARD_SHOW_MESSAGE == code) {
                                super.onFailed(code, message)
                            }
                        }

                        // Exceptions from the check show nothing to the user.
                        override fun onException(message: String) {
                            // do nothing
                        }
                    })
            // 3. 清空粘贴板.
            ClipboardUtils.clear(App.getContext())
        }
    }

    private fun handleGoodsWarehouseProcess(data: String) {
        // Plugin 236 decides the flow: when it is enabled, the stream-import Flutter page opens
        // with 0; otherwise the clipboard is cleared and the server's data string is passed to
        // WebActivity.viewNoTitle.
        if (DataManager.getInstance().getPluginStatus(236/*货到自动入库*/)) {
            FlutterJumpHelper.jumpStreamImport(mContext, 0)
        } else {
            // 跳转出口令. 只是清了粘贴板 没清 变量.
            ClipboardUtils.clear(App.getContext())
            startActivity(WebActivity.viewNoTitle(mContext, data, false, ""))
        }
    }

    private fun showGoodsWarehouseDialog(text: String, data: String) {
        // The positive button continues with the server data string, and the negative button
        // clears the clipboard.
        AlertDialog.Builder(mContext)
                .setTitle(text)
                .setMessage(R.string.copied_the_password_and_are_about_to_enter_the_goods_warehousing_process)
                .setPositiveButton(R.string.public_enter) { dialog, which -> handleGoodsWarehouseProcess(data) }
                .setNegativeButton(R.string.public_cancel) { dialog, which -> ClipboardUtils.clear(App.getContext()) }.show()
    }

    /**
     * Holds the Flutter MethodChannel result given to startPrintAc and stays null until that call.
     */
    private var printResult: MethodChannel.Result? = null;

    companion object {

        /**
         * "flutter_code" carries toMainActivity, and "flutter_data" is set only for a non-null
         * mapParams. FLAG_ACTIVITY_NEW_TASK is added whenever context is not an Activity, null
         * included.
         */
        @JvmStatic
        @JvmOverloads
        fun getFlutterContainerActivityIntent(context: Context?, mapParams: MapParams? = null, toMainActivity: Boolean = false): Intent {
            val intent = Intent(context, FlutterContainerActivity::class.java)
            intent.putExtra("flutter_code", toMainActivity)
            if (null != mapParams) {
                intent.putExtra("flutter_data", mapParams)
            }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }

        /**
         * Builds the intent with the FlutterBoost cached-engine builder, an opaque background and
         * an engine that outlives the activity. url and params come from mapParams.pair and are
         * both null when mapParams is null.
         */
        @JvmStatic
        @JvmOverloads
        fun jumpFlutterContainerActivity(context: Context?, mapParams: MapParams? = null, toMainActivity: Boolean = false,
                                         requestCode: Int? = null) {
            val map: Map<String, Any>? = mapParams?.pair?.second

            val url: String? = mapParams?.pair?.first
            L.i("jumpFlutterContainerActivity: ${url}\n map: ${map}")
            val intent = FlutterBoostActivity.CachedEngineIntentBuilder(FlutterContainerActivity::class.java)
                    .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                    .destroyEngineWithActivity(false)
                    .url(url)
                    .urlParams(map)
                    .build(context);
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Without a requestCode, any non-null context starts the intent. With one, only an
            // Activity does, so an application context with requestCode 1025 starts nothing.
            if (null == requestCode) {
                context?.startActivity(intent)
            } else {
                if (context is Activity) {
                    context.startActivityForResult(intent, requestCode)
                }
            }
        }

        @JvmStatic
        @JvmOverloads
        fun jumpFlutterContainerActivity(fragment: Fragment?, mapParams: MapParams? = null, toMainActivity: Boolean = false,
                                         requestCode: Int? = null) {
            // Unlike the Context overload, this builds a plain Intent and adds
            // FLAG_ACTIVITY_NEW_TASK unless a requestCode is given. A null fragment starts nothing.
            val intent = Intent(fragment?.context, FlutterContainerActivity::class.java)
            intent.putExtra("flutter_code", toMainActivity)
            if (null != mapParams) {
                intent.putExtra("flutter_data", mapParams)
            }
            if (null == requestCode) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                fragment?.startActivity(intent)
            } else {
                fragment?.startActivityForResult(intent, requestCode)
            }
        }

    }

    /**
     * Replaces printResult, so passing null clears any earlier result.
     */
    fun startPrintAc(result: MethodChannel.Result?) {
        printResult = result;

    }
}
