/*
 * Maps price settings to a request code: 1 when purchase transfer is enabled; otherwise price
 * choices 1, 2 and 3 map to 2, 3 and 4, and anything else to 0.
 */
package net.selderix.mcxd.api

import kotlin.jvm.JvmStatic
import net.selderix.mcxd.sp.MMKVHelper

object NetRequestBuildHelper {
    @JvmStatic
    fun getTransMode(): Int {
        if (DataManager.getInstance().transferPurchaseEnable) {
            return 1//采购价
        }
            return when (MMKVHelper.getTransferSalePriceChoice()) {
                2 -> 3
                3 -> 4
                1 -> 2
                else -> 0//不传价
            }
    }
}
