/*
 * Gson-populated entry that is either a shop or a staff member, told apart by type, with a
 * selection flag and a left-side label.
 */
package net.selderix.mcxd.bean

import com.google.gson.annotations.SerializedName

class FlowStaffBelongBean {

    /**
     * 类型：组$shop_id$ 、人$staff_id$
     */
    var id: Long = 0
        private set

    /**
     * Holds TYPE_SHOP (0) or TYPE_STAFF (1), so the default 0 means a shop.
     */
    var type: Int = 0

    var isSelect: Boolean = false

    var leftName = ""

    val name: String = ""

    @SerializedName("shop_id")
    var shopId = 0L
        private set

    @SerializedName("group_id")
    val groupId: String = ""

    @SerializedName("shop_name")
    val shopName: String = ""

    @SerializedName("group_name")
    val groupName: String = ""

    companion object {

        // 组的类型
        const val TYPE_SHOP = 0

        //人的类型
        const val TYPE_STAFF = 1
    }
}
