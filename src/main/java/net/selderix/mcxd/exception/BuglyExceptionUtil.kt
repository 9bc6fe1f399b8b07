/*
 * Builds error reports that carry company and staff details taken from DataManager's config, and
 * posts them through SDKHelper.postCatchException, logging some of them first. Every method reads
 * the config afresh when it runs, so each report reflects whatever config is current at that
 * moment. A null config yields either a fallback text or no prefix at all.
 */
package net.selderix.mcxd.exception

import com.google.gson.JsonIOException
import com.wansir.lib.logger.Logger

import net.selderix.mcxd.SDKHelper
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.helper.LoginHelper
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.util.JsonUtils
import net.selderix.mcxd.util.gson.GsonUtils

object BuglyExceptionUtil {
    /**
     * Recomputed on every read; the row of asterisks keeps any appended text visibly apart from
     * the prefix.
     */
    private val message: String
        get() {
            val config = DataManager.getInstance().config
            return if (config != null) {
                "公司id:" + config.id + ", 公司名:" + config.companyName + " , 端口id:" + config.staffId + ", 端口名:" + config.staffName + "  ********"
            } else {
                "未知公司信息"
            }
        }

    /**
     * 异常信息单独上报
     */
    private fun uploadError(msg: String) {
        Logger.e("BuglyExceptionUtil: uploadError: $msg")
        SDKHelper.postCatchException(msg)
    }

    fun onInvalid(msg: String) {
        // Reports only while not logged in; when LoginHelper.hasLogin is true, nothing is sent.
        if (LoginHelper.hasLogin) {
            return
        }
        val message = StringBuilder(msg)
        val config = DataManager.getInstance().config
        if (config != null) {
            // Inserting at index 0 places the company and staff prefix before the caller's text,
            // so "timeout" ends as the prefix, then "**** 退出信息：**** ", then "timeout".
            message.insert(
                0, "退出端口:公司id:" + config.id + ", 公司名:" + config.companyName +
                        " , 端口id:" + config.staffId + ", 端口名:" + config.staffName +
                        " **** 退出信息：**** "
            )
            // The bound ports are serialized to JSON and the current port is appended, but only
            // when a config exists.
            message.append(" ************端口信息:${JsonUtils.getInstance().objectToJson(MMKVHelper.getBindPorts())},当前端口:${MMKVHelper.getLocalPortStr()}")
        }
        // Wrapping the text in a JsonIOException posts it as a throwable rather than as a plain
        // string.
        SDKHelper.postCatchException(JsonIOException(message.toString()))
    }

    fun totalAmountError() {
        val config = DataManager.getInstance().config
        if (config != null) {
            val id = config.id
            val companyName = config.companyName
            val staffId = config.staffId
            val staffName = config.staffName
        }
        // The cart colour groups are serialized with Gson, so the report records the cart state
        // alongside the company details.
        uploadError(
            "应付金额计算错误统计：" + message + " " + GsonUtils.getInstance()
                .beanToJson(SessionHelper.getCartColorGroups())
        )
    }

    fun uploadErrorWithMessage(msg: String) {
        Logger.e("BuglyExceptionUtil: uploadErrorWithMessage: $msg")
        // Unlike uploadError, the company prefix is joined directly to the caller's message, with
        // no separator.
        SDKHelper.postCatchException(message + msg)
    }
}
