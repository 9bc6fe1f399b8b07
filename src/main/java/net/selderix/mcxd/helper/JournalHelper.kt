/*
 * Keeps one journal text file per type in app storage and hands those files, plus single log
 * messages, to the Flutter side. appendJournal adds timestamped entries only while
 * MMKVHelper.isFlutterJournalOpen() is true. postJournal then passes the file path to the Flutter
 * base handler. Whatever result comes back goes through postJournalFinish, which empties the file
 * and notifies the listener. The postInfoLog, postJournalToService and postWtfLog methods all end
 * in postToFlutterLog, which differs only in grade and message shape.
 */
package net.selderix.mcxd.helper

import com.solriro.common.gmbase.bean.FlutterLogBean
import com.solriro.zennelia.common.utils.DateUtils
import com.wansir.lib.logger.Logger
import io.flutter.plugin.common.MethodChannel
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import net.selderix.mcxd.App
import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.bean.UploadErrorBean
import net.selderix.mcxd.bean.UploadJournalType
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper
import net.selderix.mcxd.util.JsonUtils

object JournalHelper {
    /**
     * Written after every entry so that consecutive entries in one file stay separable.
     */
    private const val dividing_line = "============================================="
    /**
     * Evaluated once, when the object is first touched, so App.getContext() must already be usable
     * by then.
     */
    private val base_path = App.getContext().filesDir.absolutePath + File.separator
    const val JOURNAL_URL = "https://journal.example/pro/prod/j/config-server/config/production/client-test"

    // One journal file per type, kept in a folder per local port
    private fun getFile(type: String): File {
        // mkdirs runs before any writer opens the file, since FileWriter creates the file itself
        // but not its parent folder.
        var file = File("$base_path${File.separator}${MMKVHelper.getLocalPortStr()}")
        if (!file.exists()) {
            file.mkdirs()
        }
        // Only builds the path; a missing file reports length 0, which postJournal treats as
        // nothing to upload.
        file = File(file.path, type)
        return file
    }

    /**
     * Truncates before calling the listener, so anything appended from inside uploadFinish lands
     * in an already emptied file.
     */
    internal fun postJournalFinish(type: String, listener: UploadJournalListener?) {
        Logger.i("postJournalFinish--------type:${type}   time:${System.currentTimeMillis()}")
        clearJournal(type)
        listener?.uploadFinish()

    }

    @Throws(IOException::class)
    fun appendJournal(@JournalType type: String, content: String) {
        if (!MMKVHelper.isFlutterJournalOpen()) {
            return
        }
        val file = getFile(type)
        // Append mode; each call reopens the file and writes three lines: the formatted current
        // time, the content, then the divider.
        BufferedWriter(FileWriter(file, true)).run {
            write(DateUtils.getTodayInterval(System.currentTimeMillis().toLong(), AppTypeUtils.isForeign(), true))
            newLine()
            write(content)
            newLine()
            write(dividing_line)
            newLine()
            flush()
            close()
        }
    }

    fun clearJournal(@JournalType type: String) {
        val file = getFile(type)
        // Opening without the append flag truncates the file to zero length, and it also creates
        // the file if it is absent.
        BufferedWriter(FileWriter(file)).run {
            write("")
            flush()
            close()
        }
    }

    fun postInfoLog(msg: String = "") {
        postToFlutterLog(msg, UploadJournalType.JOURNAL_INFO.key, grade = "i")
    }

    fun postJournal(@JournalType type: String, listener: UploadJournalListener? = null) {
        val file = getFile(type)
        Logger.i("postJournal--------type:${type}   time:${System.currentTimeMillis()}    size:${file.length()}")
        // Both early exits notify the listener without clearing the file, so entries written
        // before the flag was turned off stay on disk.
        if (file.length() == 0L) {
            listener?.uploadFinish()
            return
        }
        if (!MMKVHelper.isFlutterJournalOpen()) {
            listener?.uploadFinish()
            return
        }
        // If flutterBaseMethodCallHandler is null, nothing runs and the listener is not called.
        // Success, error and notImplemented all clear the file, so an upload that reports an error
        // still discards its entries.
        FlutterMethodHandlerHelper.flutterBaseMethodCallHandler?.run {
            uploadJournal(type, file.path, object : MethodChannel.Result {
                override fun success(result: Any?) {
                    postJournalFinish(type, listener)
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    postJournalFinish(type, listener)

                }

                override fun notImplemented() {
                    postJournalFinish(type, listener)
                }
            })
        }
    }

    fun postJournalToService(msg: String = "", type: String = UploadJournalType.JOURNAL_NET.key) {
        val config = MMKVHelper.getConfig()
        // The same type string is used inside the bean and as the log type; the bean is serialised
        // to JSON, and that JSON becomes the message logged at grade "d".
        UploadErrorBean(
                type,
                msg,
                DataManager.getInstance().maskToken,
                config.id.toString(),
                config.staffId.toString(),
                "2.74.4",
                "42",
                DataManager.getInstance().language
        ).run {
            JsonUtils.getInstance().objectToJson(this)
        }.run {
            postToFlutterLog(this, type, grade = "d")
        }


    }

    fun postToFlutterLog(msg: String = "", type: String = UploadJournalType.JOURNAL_NET.key, grade: String) {
        // Arguments are passed in the order grade, message, type.
        FlutterLogBean(
                grade,
                msg,
                type
        ).run {
            FlutterMethodHandlerHelper.flutterLoggerMethodHandler.writeLog(this)
        }
    }

    fun postWtfLog(msg: String = "") {
        val config = MMKVHelper.getConfig()
        // Inside this block, this is the JOURNAL_NET key, and it is used as the log type. The raw
        // msg, not JSON, is sent at grade "wtf".
        UploadJournalType.JOURNAL_NET.key.run {
            UploadErrorBean(
                    this,
                    msg,
                    DataManager.getInstance().maskToken,
                    config.id.toString(),
                    config.staffId.toString(),
                    "2.74.4",
                    "42",
                    DataManager.getInstance().language
            )
            postToFlutterLog(msg, type = this, grade = "wtf")
        }


    }
}
