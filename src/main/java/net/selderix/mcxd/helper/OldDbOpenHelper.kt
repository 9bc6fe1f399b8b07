package net.selderix.mcxd.helper

import android.content.Context

import net.selderix.mcxd.dao.DaoMaster

import org.greenrobot.greendao.database.Database

/**
 * Always opens the fixed name "zennelia"; upgrades migrate but clear no times.
 */
class OldDbOpenHelper(context: Context) : DaoMaster.DevOpenHelper(context, "zennelia") {
    override fun onUpgrade(db: Database?, oldVersion: Int, newVersion: Int) {
        db?.let {
            SessionHelper.migrate(it)
        }
    }
}
