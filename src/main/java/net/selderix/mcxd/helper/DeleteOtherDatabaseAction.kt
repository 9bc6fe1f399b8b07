/*
 * Invoked with a Context it does not use, this schedules deletion of the file at rootDbPath plus
 * an underscore and sign three seconds later, skipping files that do not exist.
 */
package net.selderix.mcxd.helper

import android.content.Context
import android.os.Handler

import java.io.File

class DeleteOtherDatabaseAction(private val sign: String) : (Context) -> Unit {
    override fun invoke(context: Context) {
        Handler().postDelayed({
            val path = SessionHelper.rootDbPath + "_" + sign
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
        }, 3000)
    }
}
