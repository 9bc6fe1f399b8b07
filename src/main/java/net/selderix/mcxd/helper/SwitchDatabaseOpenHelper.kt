/*
 * Opens the named database with no cursor factory. On a schema upgrade it migrates the schema and
 * resets DataManager's utime to 0.
 */
package net.selderix.mcxd.helper

import android.content.Context

import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.dao.DaoMaster

import org.greenrobot.greendao.database.Database

class SwitchDatabaseOpenHelper(context: Context, name: String) : DaoMaster.DevOpenHelper(context, name, null) {
    override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
        SessionHelper.migrate(db)
        DataManager.getInstance().utime = 0
    }
}
