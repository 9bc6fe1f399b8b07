/*
 * Account data as string key-value pairs under ACCOUNT_DATA, with key names for security settings
 * and a helper that blanks the stored deletion password.
 */
package com.solriro.common.gmbase.bean

import com.solriro.common.gmbase.FlutterDataType
import net.selderix.mcxd.gmbase.bean.GMBaseObject

class AccountDataObject : GMBaseObject<String>(FlutterDataType.ACCOUNT_DATA) {
    companion object {
        const val SECURITY_DEL_PASSWORD = "security_del_password"

        //是否删除收款记录，需要密码
        const val DELETE_PAYMENT_NEED_PASSCODE = "delete_payment_need_passcode"
    }

    fun clearPassword() {
        this[SECURITY_DEL_PASSWORD] = ""
    }
}
