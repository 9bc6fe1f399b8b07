/*
 * Opens the named database; on a schema upgrade it migrates through SessionHelper and then clears
 * all stored switch times.
 */
package net.selderix.mcxd.helper

import android.content.Context

import net.selderix.mcxd.dao.DaoMaster

import org.greenrobot.greendao.database.Database

class InitOpenHelper(context: Context, name: String) : DaoMaster.DevOpenHelper(context, name) {
    override fun onUpgrade(db: Database?, oldVersion: Int, newVersion: Int) {
        db?.let {
            SessionHelper.migrate(it)
        }
        // This runs even when db is null, so the times are cleared on every upgrade callback.
        SwitchStaffHelper.clearAllTime()
    }
}
