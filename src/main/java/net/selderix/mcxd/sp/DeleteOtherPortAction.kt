/*
 * Deletes the MMKV data file and its .crc companion for the given port signature, 1.5 seconds
 * after the callback is invoked with a Context.
 */
package net.selderix.mcxd.sp

import android.content.Context
import android.os.Handler
import java.io.File
import net.selderix.mcxd.App

/**
 * 延迟删除另一端口对应的 MMKV 文件
 */
internal class DeleteOtherPortAction(
    /**
     * 端口签名
     */
    private val sign: String
) : Function1<Context, Unit> {

    override fun invoke(p: Context) {
        // Handler() takes the calling thread's Looper, so invoke must run on a thread that has
        // one.
        Handler().postDelayed({ deletePortFiles(sign) }, 1500L)
    }

    private fun deletePortFiles(sign: String) {
        val fileName = "zennelia.port_" + sign
        val baseDir = App.getContext().filesDir.absolutePath + "/mmkv"
        // Delete results are ignored, so files that do not exist are simply skipped.
        File(baseDir, fileName).delete()
        File(baseDir, fileName + ".crc").delete()
    }
}
