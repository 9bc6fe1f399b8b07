/*
 * Serializable staff id and name pair.
 */
package net.selderix.mcxd.bean

import android.text.TextUtils

import java.io.Serializable

/**
 *    desc   : 履约成员的Bean类
 */
data class FlowBelongStaff(
    var id: String? = null,
    var name: String = ""
) : Serializable {

    /**
     * True only when id is non-null, non-empty and not "0".
     */
    fun hasChooseStaff(): Boolean = !TextUtils.isEmpty(id) && "0" != id
}
