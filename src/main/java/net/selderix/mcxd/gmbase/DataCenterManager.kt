/*
 * Holds one process-wide instance of each data holder and refreshes them by type name.
 * updateObject matches the type string and passes a mutable copy of the map to that holder's
 * setData. The holders are created once and never reassigned, so references obtained through the
 * fields or the getters stay the same objects across updates. Callers can reach a holder either
 * through its field or through its getter.
 */
package net.selderix.mcxd.gmbase

import com.solriro.common.gmbase.bean.AccountDataObject
import com.solriro.common.gmbase.bean.AppDataObject
import com.solriro.common.gmbase.bean.AttributeConfigArray
import com.solriro.common.gmbase.bean.CountryArray
import com.solriro.common.gmbase.bean.DocSaleConfigArray
import com.solriro.common.gmbase.bean.H5ConfigArray
import com.solriro.common.gmbase.bean.PluginArray
import com.solriro.common.gmbase.bean.ServerDomainObject
import com.solriro.common.gmbase.bean.UploadFileObject
import com.solriro.common.gmbase.bean.UserPermissionArray

import net.selderix.mcxd.gmbase.bean.LanguageObject
import net.selderix.mcxd.gmbase.bean.RuleConfigObject
import net.selderix.mcxd.gmbase.bean.UserDataObject
import net.selderix.mcxd.gmbase.bean.UserSettingObject

object DataCenterManager {

    /**
     * Nullable listener slot that holds at most one DataCenterListener; each assignment replaces
     * the previous one.
     */
    var mListener: DataCenterListener? = null

    // common region start
    @JvmField val appDataObject = AppDataObject()
    @JvmField val accountDataObject = AccountDataObject()
    @JvmField val languageObject = LanguageObject()
    @JvmField val userDataObject = UserDataObject()
    @JvmField val userSettingObject = UserSettingObject()
    @JvmField val serverDomainObject = ServerDomainObject()
    @JvmField val countryArray = CountryArray()
    @JvmField val pluginArray = PluginArray()
    @JvmField val attributeConfigArray = AttributeConfigArray()
    @JvmField val docSaleConfigArray = DocSaleConfigArray()
    @JvmField val uploadFileObject = UploadFileObject()
    @JvmField val userPermissionArray = UserPermissionArray()
    @JvmField val ruleConfigObject = RuleConfigObject()
    @JvmField val h5ConfigArray = H5ConfigArray()

    /**
     * toMutableMap gives each holder its own map, so later changes to the caller's map and the
     * holder's own edits do not reach each other; only the map is copied, not the values inside
     * it.
     */
    fun updateObject(type: String, map: Map<String, Any>) {
        // Matching is exact and case-sensitive, and each string reaches one holder. For example,
        // "country_array" calls only countryArray.setData, while "Country_Array" or any string
        // without a branch leaves every holder unchanged.
        when (type) {
            "app_data_object" -> {
                appDataObject.setData(map.toMutableMap())
            }
            "account_data_object" -> {
                accountDataObject.setData(map.toMutableMap())
            }
            "language_object" -> {
                languageObject.setData(map.toMutableMap())
            }
            "user_data_object" -> {
                userDataObject.setData(map.toMutableMap())
            }
            "user_setting_object" -> {
                userSettingObject.setData(map.toMutableMap())
            }
            "server_domain_object" -> {
                serverDomainObject.setData(map.toMutableMap())
            }
            "country_array" -> {
                countryArray.setData(map.toMutableMap())
            }
            "plugin_array" -> {
                pluginArray.setData(map.toMutableMap())
            }
            "attribute_config_array" -> {
                attributeConfigArray.setData(map.toMutableMap())
            }
            "doc_sale_config_array" -> {
                docSaleConfigArray.setData(map.toMutableMap())
            }
            "upload_file_object" -> {
                uploadFileObject.setData(map.toMutableMap())
            }
            "user_permission_array" -> {
                userPermissionArray.setData(map.toMutableMap())
            }
            "rule_config_object" -> {
                ruleConfigObject.setData(map.toMutableMap())
            }
            "h5_config_array" -> {
                h5ConfigArray.setData(map.toMutableMap())
            }
        }
    }

    // Called as getters from Java and Kotlin; the fields above are read directly too.
    fun getAppDataObject() = appDataObject
    /**
     * Each getter returns the same instance as its field. accountDataObject and
     * userPermissionArray have no getter and are read through their fields.
     */
    fun getAttributeConfigArray() = attributeConfigArray
    fun getCountryArray() = countryArray
    fun getDocSaleConfigArray() = docSaleConfigArray
    fun getH5ConfigArray() = h5ConfigArray
    fun getLanguageObject() = languageObject
    fun getPluginArray() = pluginArray
    fun getRuleConfigObject() = ruleConfigObject
    fun getServerDomainObject() = serverDomainObject
    fun getUploadFileObject() = uploadFileObject
    fun getUserDataObject() = userDataObject
    fun getUserSettingObject() = userSettingObject

    // common region end

}
