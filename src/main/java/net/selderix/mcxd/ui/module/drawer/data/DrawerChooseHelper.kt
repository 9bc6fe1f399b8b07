/*
 * Reads and writes the drawer order-list filter kept in the user settings under
 * "drawer_order_list", stored as JSON for a map from filter key to DrawerFilterSelectedBean.
 * orderSearchHasCustomerDate and isSupportOrderFilter parse that stored JSON on each call. The
 * other predicates take a map that is already parsed and check the keys "type", "vip",
 * "order_type" and "disable". toTransferWaitIn overwrites the stored filter with a fixed preset
 * and also writes a start and end day.
 */
package net.selderix.mcxd.ui.module.drawer.data

import com.google.gson.reflect.TypeToken
import com.solriro.zennelia.common.utils.DateUtils
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.ui.module.drawer.DrawerFilterSelectedBean
import net.selderix.mcxd.util.JsonUtils
import java.util.Date

class DrawerChooseHelper {
    companion object {
        @JvmStatic
        fun orderSearchHasCustomerDate(): Boolean {
            val json = DataCenterManager.userSettingObject.get("drawer_order_list")
            val tmp = JsonUtils.getGson().fromJson<Map<String, DrawerFilterSelectedBean>>(json, object : TypeToken<Map<String, DrawerFilterSelectedBean>>() {}.type)
            // A null parse result counts as having no custom date.
            return tmp?.let { hasCustomerDate(it) } ?: false
        }

        @JvmStatic
        fun noChooseVip(params: MutableMap<String, DrawerFilterSelectedBean>): Boolean {
            if (params.isEmpty()) {
                return true
            }
            val vip = params["vip"]
            // Returns true when the map is empty, when there is no "vip" entry, or when that entry
            // has nothing selected.
            return vip == null || !vip.hasSelected()
        }

        @JvmStatic
        fun hasCustomerDate(params: Map<String, DrawerFilterSelectedBean>): Boolean {
            if (params.isEmpty()) {
                return false
            }
            val type = params["type"]
            // Only a single "custom" option counts, so ["custom"] gives true and ["custom",
            // "today"] gives false.
            return type != null && type.options.size == 1 && "custom" == type.options[0]
        }

        @JvmStatic
        fun isSupportOrderFilter(): Boolean {
            val json = DataCenterManager.userSettingObject.get("drawer_order_list")
            val params = JsonUtils.getGson().fromJson<Map<String, DrawerFilterSelectedBean>>(json, object : TypeToken<Map<String, DrawerFilterSelectedBean>>() {}.type)
            // Returns true when there is no stored filter or no "order_type" entry. It returns
            // false when all types are selected or when any option is expenditure_order or
            // payment_order, so ["sale_order", "payment_order"] gives false.
            if (params != null && !params.isEmpty()) {
                val selectedBean = params["order_type"]
                if (selectedBean != null) {
                    if (selectedBean.isAllSelected) {
                        return false
                    }
                    for (option in selectedBean.options) {
                        if (option == "expenditure_order" || option == "payment_order") {
                            return false
                        }
                    }
                }
            }
            return true
        }

        @JvmStatic
        fun isHideOrderSummary(params: MutableMap<String, DrawerFilterSelectedBean>): Boolean {
            if (params.isEmpty()) {
                return false
            }
            var selectedBean = params["order_type"]
            if (selectedBean != null) {
                if (selectedBean.isAllSelected) {
                    return false
                }
                // Only payment orders hides the summary, and selecting all types shows it. Any
                // other order_type choice falls through to the "disable" check.
                if (selectedBean.options.size == 1 && selectedBean.options[0] == "payment_order") {
                    return true
                }
            }
            selectedBean = params["disable"]
            // The summary is also hidden when "disable" holds exactly the single option "1".
            return selectedBean != null && selectedBean.options.size == 1 && "1" == selectedBean.options[0]
        }

        @JvmStatic
        fun toTransferWaitIn() {
            // Builds a preset with order type wait_to_be_transfer_order_in and date type "custom",
            // so hasCustomerDate is true for the stored result.
            val tmp = mutableMapOf<String, DrawerFilterSelectedBean>()
            //1.订单类型 待转入
            val orderTypeSelectedBean = DrawerFilterSelectedBean(0, mutableListOf())
            orderTypeSelectedBean.options.add("wait_to_be_transfer_order_in")
            tmp["order_type"] = orderTypeSelectedBean
            val dateTypeSelectedBean = DrawerFilterSelectedBean(0, mutableListOf())
            dateTypeSelectedBean.options.add("custom")
            tmp["type"] = dateTypeSelectedBean
            DataCenterManager.userSettingObject.set("drawer_order_list", JsonUtils.getInstance().objectToJson(tmp))
            // Date(0) is the Unix epoch, so the custom range runs from the epoch to today.
            DataCenterManager.userSettingObject.set("history_filter_date_sday", DateUtils.formatDate(Date(0), false))
            DataCenterManager.userSettingObject.set("history_filter_date_eday", DateUtils.formatDate(Date(), false))
        }
    }
}
