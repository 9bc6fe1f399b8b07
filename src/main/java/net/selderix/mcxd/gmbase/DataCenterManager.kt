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

/**
 * Process-wide singleton with one holder per data type. The holders are created once and never
 * replaced; only their data is swapped.
 */
object DataCenterManager {

    var mListener: DataCenterListener? = null

    // common region start
    val appDataObject = AppDataObject()
    val accountDataObject = AccountDataObject()
    val languageObject = LanguageObject()
    val userDataObject = UserDataObject()
    val userSettingObject = UserSettingObject()
    val serverDomainObject = ServerDomainObject()
    val countryArray = CountryArray()
    val pluginArray = PluginArray()
    val attributeConfigArray = AttributeConfigArray()
    val docSaleConfigArray = DocSaleConfigArray()
    val uploadFileObject = UploadFileObject()
    val userPermissionArray = UserPermissionArray()
    val ruleConfigObject = RuleConfigObject()
    val h5ConfigArray = H5ConfigArray()

    /**
     * Replaces the whole data map of the holder whose key equals type. Matching is exact and
     * case-sensitive, and an unknown type is ignored without error. The listener is not called
     * here.
     */
    fun updateObject(type: String, map: Map<String, Any>) {
        // Each key must appear only once, because when takes the first matching branch and a
        // duplicate branch would never run.
        when (type) {
            "app_data_object" -> {
                appDataObject.data = map
            }
            "account_data_object" -> {
                accountDataObject.data = map
            }
            "language_object" -> {
                languageObject.data = map
            }
            "user_data_object" -> {
                userDataObject.data = map
            }
            "user_setting_object" -> {
                userSettingObject.data = map
            }
            "server_domain_object" -> {
                serverDomainObject.data = map
            }
            "country_array" -> {
                countryArray.data = map
            }
            "plugin_array" -> {
                pluginArray.data = map
            }
            "attribute_config_array" -> {
                attributeConfigArray.data = map
            }
            "doc_sale_config_array" -> {
                docSaleConfigArray.data = map
            }
            "upload_file_object" -> {
                uploadFileObject.data = map
            }
            "user_permission_array" -> {
                userPermissionArray.data = map
            }
            "rule_config_object" -> {
                // This holder takes its map through setData rather than through a data property.
                ruleConfigObject.setData(map)
            }
            "h5_config_array" -> {
                h5ConfigArray.data = map
            }
        }
    }

    // common region end

}
