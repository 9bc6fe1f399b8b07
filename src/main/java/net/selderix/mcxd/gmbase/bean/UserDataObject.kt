package net.selderix.mcxd.gmbase.bean

import com.solriro.common.gmbase.FlutterDataType

/**
 * The logged-in port's data shared with Flutter: token, company_id, staff_id, mask_token, ...
 */
class UserDataObject : GMBaseObject<String>(FlutterDataType.USER_DATA) {

    fun setUserData(token: String, companyId: String, staffId: String) {
        setValues(mutableMapOf("token" to token, "company_id" to companyId, "staff_id" to staffId))
    }
}
