/*
 * Gives access to session values held in DataManager and MMKVHelper: the language key, the local
 * token and the mask token.
 */
package net.selderix.mcxd.helper

import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.sp.MMKVHelper

/**
 * 兼容帮助类
 */
object CompatibleHelper {

    /**
     * 获取语言简写
     */
    fun checkLanguageKey(): String {
        val flutterLanguage = DataManager.getInstance().flutterLanguage
        return flutterLanguage
    }

    /**
     * 获取本地token
     */
    fun checkLocalToken(): String {
        // In mode reload the stored reload key is the token. Otherwise the token comes from the
        // port mapped to the stored port string, or is empty if no port matches.
        if (DataManager.getInstance().inModeReload()) {
            return MMKVHelper.getModeReloadKey()
        } else {
            val port = SwitchStaffHelper.getPortMap()[MMKVHelper.getLocalPortStr()]
            return port?.token ?: ""
        }
    }

    /**
     * 获取maskToken
     */
    fun checkMaskToken(): String {
        return DataManager.getInstance().maskToken
    }

}
