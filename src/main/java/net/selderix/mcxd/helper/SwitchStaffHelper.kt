/*
 * Keeps one stored record per logged-in account, keyed by a "companyId_staffId" string and holding
 * its token and sync times, and tracks which key is current. Each read goes through getPortMap,
 * which returns a copy of the stored map, so every change must be written back with
 * MMKVHelper.setBindPorts to persist. Login paths first set the current key, then switch MMKV and
 * the session database to that key, then store the record. Deleting a record also removes that
 * key's MMKV store and database.
 */
package net.selderix.mcxd.helper

import android.text.TextUtils

import com.solriro.zennelia.common.utils.L

import net.selderix.mcxd.AppInitHelper
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.bean.LocalPort
import net.selderix.mcxd.bean.StartupInfo
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.bean.response.LoginResponse
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.sp.MMKVHelper

class SwitchStaffHelper {
    companion object {
        /**
         * These defaults give the key "-1_-1" when login is called without ids.
         */
        const val DEFAULT_COMPANY_ID = -1L
        const val DEFAULT_STAFF_ID = -1L

        /**
         * The record is filed under the current key, not under a key built from its own ids, so
         * the current key must be set first. A null record is ignored, which makes the setters
         * below do nothing when there is no current record.
         */
        private fun addPort(port: LocalPort?) {
            port ?: return
            val portMap = getPortMap()
            portMap[MMKVHelper.getLocalPortStr()] = port
            MMKVHelper.setBindPorts(portMap)

        }

        /**
         * Login, bind, logout and deletion of the current record all empty this startup map.
         */
        private fun clearCache() {
            MMKVHelper.startUpMap.clear()
        }

        /**
         * Builds one companyId/staffId map per stored record, in the map's iteration order, for
         * the account switcher.
         */
        private fun getStaffs(): ArrayList<HashMap<String, Any>> {
            val list = arrayListOf<HashMap<String, Any>>()
            val map = getPortMap()
            for ((_, value) in map) {
                val hashMap: HashMap<String, Any> = hashMapOf()
                hashMap["companyId"] = value.companyId
                hashMap["staffId"] = value.staffId
                list.add(hashMap)
            }
            return list
        }

        /**
         * Parses the current key back into ids: "12_34" gives (12, 34), while an empty key, a key
         * without "_" or a non-numeric part gives (0, 0).
         */
        private fun splitPortId(): Tuple2<Long, Long> {
            val split = MMKVHelper.getLocalPortStr()
            if (TextUtils.isEmpty(split)) {
                return Tuple2(0L, 0L)
            }

            val portArray = split.split("_")
            return try {
                Tuple2(portArray[0].toLong(), portArray[1].toLong())
            } catch (e: Exception) {
                Tuple2(0L, 0L)
            }
        }

        /**
         * Writes the token and ids to user data, then either replaces the token of the current
         * record or creates a new record from these values, and saves the map.
         */
        private fun updatePort(key: String, companyId: Long, staffId: Long) {
            DataCenterManager.getUserDataObject().setUserData(key, companyId.toString(), staffId.toString())
            val portMap = getPortMap()
            val port = portMap[MMKVHelper.getLocalPortStr()]
            if (port != null) {
                port.token = key
            } else {
                portMap[MMKVHelper.getLocalPortStr()] = LocalPort(key, 0, companyId, staffId)
            }
            MMKVHelper.setBindPorts(portMap)

        }

        /**
         * 在本地port里面添加port
         */
        @JvmStatic
        fun addLocalPort(response: LoginResponse) {
            val port = getLocalPort(response)
            // User data is written here because addPort only persists the record.
            DataCenterManager.getUserDataObject().setUserData(port.token, port.companyId.toString(), port.staffId.toString())
            addPort(port)
        }

        /**
         * 更新bindport
         */
        @JvmStatic
        fun bindPort(response: LoginResponse) {
            // The cache is cleared and the new key set before switchPortMMKV and addLocalPort,
            // since both work on the current key; the database is switched after the record is
            // stored.
            clearCache()
            val key = response.userInfo
            MMKVHelper.setLocalPortStr("${key.id}_${key.staffId}")
            MMKVHelper.switchPortMMKV()
            addLocalPort(response)
            SessionHelper.switchPortDB()
            MMKVHelper.setBindLogin(true)
        }

        /**
         * 清除所有的时间
         */
        @JvmStatic
        fun clearAllTime() {
            // Once the times are reset to 0, the getters report 0 as if no sync had run. Nothing
            // happens without a current record.
            val port = getPort()

            port?.uTime = 0

            port?.stockSyncTime = 0
            port?.barcodeSyncTime = 0
            addPort(port)
        }

        /**
         * 删除所有的本地port和token
         */
        @JvmStatic
        fun deleteAllLocalPort() {
            // The copy is taken before current data is cleared, so every key is still known when
            // its MMKV store and database are deleted.
            val portMap = getPortMap()
            clearCache()
            AppInitHelper.clearCurrentData()

            for ((key) in portMap) {
                MMKVHelper.deleteOtherPort(key)
                SessionHelper.deleteOtherDatabase(key)
            }
            portMap.clear()
            MMKVHelper.setBindPorts(portMap)
            // With an empty key, getPort finds no record and splitPortId returns (0, 0).
            MMKVHelper.setLocalPortStr("")

        }

        /**
         * 删除指定的本地port和token
         */
        @JvmStatic
        fun deleteLocalPort(companyId: Long, staffId: Long) {
            // Nothing is done when no record has this key. Removing the current account also
            // clears the cache and the current data.
            val portId = "${companyId}_${staffId}"
            val localPortStr = MMKVHelper.getLocalPortStr()
            val portMap = getPortMap()
            if (portMap.containsKey(portId)) {
                portMap.remove(portId)
                MMKVHelper.setBindPorts(portMap)
                MMKVHelper.deleteOtherPort(portId)
                SessionHelper.deleteOtherDatabase(portId)
                if (portId == localPortStr) {
                    clearCache()
                    AppInitHelper.clearCurrentData()

                }
            }

        }

        /**
         * 得到所有token除了当前port的其他port
         */
        @JvmStatic
        fun getAllToken(): List<String> {
            val list = arrayListOf<String>()
            val portMap = getPortMap()
            val localPortStr = MMKVHelper.getLocalPortStr()

            for ((key, value) in portMap) {
                if (localPortStr != key) {
                    list.add(value.token)
                }
            }
            return list
        }

        /**
         * 得到所有token除了当前port的其他port 并删除port
         */
        @JvmStatic
        fun getAllTokenAndDeletePort(): List<String> {
            val list = arrayListOf<String>()
            val portMap = getPortMap()
            val localPortStr = MMKVHelper.getLocalPortStr()
            // Removal goes through the iterator so the copy can be edited while it is walked. The
            // pruned copy is then saved, keeping only the current key's record.
            val iterator = portMap.iterator()
            while (iterator.hasNext()) {
                val it = iterator.next()
                if (localPortStr != it.key) {
                    list.add(it.value.token)
                    MMKVHelper.deleteOtherPort(it.key)
                    SessionHelper.deleteOtherDatabase(it.key)
                    iterator.remove()
                }
            }
            MMKVHelper.setBindPorts(portMap)
            return list
        }

        /**
         * 得到barcode的时间
         */
        @JvmStatic
        fun getBarcodeTime(): Long {
            val port = getPort()
            return port?.barcodeSyncTime ?: 0L
        }

        /**
         * 获取当前的店员的token
         */
        @JvmStatic
        fun getKey(): String {
            // In reload mode the reload key takes precedence over any record. Otherwise the
            // current record's token is used, falling back to the "token" user data entry when
            // there is no record or its token is null.
            if (DataManager.getInstance().inModeReload()) {
                return MMKVHelper.getModeReloadKey()
            }

            val port = getPort()
            val token = port?.token
            if (token != null) return token
            val userData = DataCenterManager.getUserDataObject().get("token")
            return userData
        }

        /**
         * 根据company和staff生成的port，并获取login的LocalPort
         */
        @JvmStatic
        fun getLocalPort(response: LoginResponse): LocalPort {
            val key = response.userInfo
            // The ids come from response.userInfo through the StartupInfo overload of updatePort.
            // The record is returned, not saved.
            val port = LocalPort()
            port.token = response.key

            port.uTime = 0
            updatePort(port, key)
            return port
        }

        /**
         * 店铺切换展示用的数据
         */
        fun getLocalStaffs(): HashMap<String, Any> {
            val hashMap = hashMapOf<String, Any>()
            val split = splitPortId()
            hashMap["currentCompanyId"] = split._1
            hashMap["currentStaffId"] = split._2
            hashMap["staffs"] = getStaffs()
            return hashMap
        }

        /**
         * 获取当前记录的port
         */
        fun getPort(): LocalPort? {
            return getPortMap()[MMKVHelper.getLocalPortStr()]
        }

        /**
         * 获取本地port
         */
        fun getPortMap(): MutableMap<String, LocalPort> {
            // toMutableMap returns a new map, so edits reach storage only after setBindPorts.
            return MMKVHelper.getBindPorts().toMutableMap()
        }

        /**
         * 获取库存时间
         */
        @JvmStatic
        fun getSkuStockTime(): Long {
            return getPort()?.stockSyncTime ?: 0
        }

        /**
         * 获取utime
         */
        @JvmStatic
        fun getUtime(): Long {
            // Reload mode always reports 0, as if nothing had been synced.
            if (DataManager.getInstance().inModeReload()) {
                return 0
            }

            val port = getPort()
            return port?.uTime ?: 0

        }

        /**
         * 是否有本地port
         */
        @JvmStatic
        fun hasLocalPort(): Boolean {
            return getPortMap().isNotEmpty()
        }

        /**
         * 查看是否有多个port
         */
        @JvmStatic
        fun hasMoreLocalPort(): Boolean {
            return getPortMap().size > 1

        }

        /**
         * 是否是当前人员
         */
        @JvmStatic
        fun isCurrentStaff(): Boolean {
            // A null or empty current port id counts as not current.
            val currentPort = MMKVHelper.getCurrentPortId()
            if (currentPort.isNullOrEmpty()) {
                return false
            }
            return currentPort == MMKVHelper.getLocalPortStr()
        }

        /**
         * 登陆company staff 账号demoLogin表示演示登陆
         */
        @JvmStatic
        fun login(key: String, companyId: Long = DEFAULT_COMPANY_ID, staffId: Long = DEFAULT_STAFF_ID, demoLogin: Boolean = false): Boolean {
            // Returns true only for non-demo logins. Demo logins store the record without clearing
            // the cache and set the bind flag to false.
            var addPort = false
            val portId = "${companyId}_${staffId}"
            MMKVHelper.setLoginDemo(demoLogin)
            MMKVHelper.setLocalPortStr(portId)
            MMKVHelper.switchPortMMKV()
            SessionHelper.switchPortDB()
            if (demoLogin) {
                val port = LocalPort(key, companyId = companyId, staffId = staffId)
                DataCenterManager.getUserDataObject().setUserData(port.token, port.companyId.toString(), port.staffId.toString())
                addPort(port)
                MMKVHelper.setBindLogin(false)
            } else {
                clearCache()
                val portMap = getPortMap()
                // An existing record keeps its sync times and gets only the new token; otherwise a
                // new record starts from the given ids.
                if (portMap.containsKey(portId)) {
                    updatePort(key, companyId, staffId)
                } else {
                    val port = LocalPort(key, companyId = companyId, staffId = staffId)
                    DataCenterManager.getUserDataObject().setUserData(port.token, port.companyId.toString(), port.staffId.toString())
                    addPort(port)
                }
                addPort = true
                MMKVHelper.setBindLogin(true)
            }
            return addPort
        }

        /**
         * 清除当前的port和缓存，并清除当前数据
         */
        @JvmStatic
        fun logoutCurrent() {
            clearCache()
            // Stored records stay in place; only the current key is emptied.
            MMKVHelper.setLocalPortStr("")
            AppInitHelper.clearCurrentData()
        }

        /**
         * 旧版本登陆
         */
        @JvmStatic
        fun oldVersionLogin() {
            // Moves the token and ids from the older stored entries into a record under the
            // current key, then removes those entries.
            val staffInfo = MMKVHelper.getOldStartInfo()
            MMKVHelper.setLocalPortStr("${staffInfo.id}_${staffInfo.staffId}")
            MMKVHelper.switchPortMMKV()
            val port = LocalPort()
            port.token = MMKVHelper.getOldVersionKey()
            port.uTime = 0
            port.companyId = staffInfo.id
            port.staffId = staffInfo.staffId
            DataCenterManager.getUserDataObject().setUserData(port.token, port.companyId.toString(), port.staffId.toString())
            addPort(port)
            MMKVHelper.removeOldVersionKey()
            MMKVHelper.removeOldStartInfo()
        }

        /**
         * 设置barcode时间
         */
        @JvmStatic
        fun setBarcodeTime(time: Long) {
            val port = getPort()
            port?.barcodeSyncTime = time
            addPort(port)

        }

        /**
         * 设置token
         */
        @JvmStatic
        public fun setKey(key: String) {
            // In reload mode the token is not written, and getKey then reads the reload key
            // instead. Without a current record, the map is saved unchanged.
            if (!DataManager.getInstance().inModeReload()) {
                L.e("设置当前token")
                val portMap = getPortMap()
                val port = portMap[MMKVHelper.getLocalPortStr()]
                port?.token = key
                MMKVHelper.setBindPorts(portMap)

            }
        }

        /**
         * 设置库存时间
         */
        @JvmStatic
        fun setSkuStockTime(time: Long) {
            val port = getPort()
            port?.stockSyncTime = time
            addPort(port)

        }

        /**
         * 设置utime
         */
        @JvmStatic
        fun setUtime(time: Long) {
            val port = getPort()
            // The first utime also seeds the stock time. For example, with stockSyncTime 0,
            // setUtime(500) sets both values to 500, and later calls change only uTime.
            if (port != null && port.stockSyncTime == 0L) {
                port.stockSyncTime = time

            }
            port?.uTime = time
            addPort(port)

        }

        /**
         * 根据StartupInfo更新当前port
         */
        @JvmStatic
        fun updateLocalPort(info: StartupInfo) {
            // The record is edited in place inside the copy, which is then saved. Without a
            // current record, the map is saved unchanged.
            val portMap = getPortMap()
            val port = portMap[MMKVHelper.getLocalPortStr()]
            updatePort(port, info)
            MMKVHelper.setBindPorts(portMap)

        }

        /**
         * 更新port的company和staff
         */
        private fun updatePort(port: LocalPort?, info: StartupInfo) {
            port?.companyId = info.id
            port?.staffId = info.staffId

        }


    }


}
