/*
 * Answers ConfigInter's two Boolean settings by looking up named switches in the
 * AttributeConfigArray taken from DataCenterManager when the instance is built; every read queries
 * that array again.
 */
package net.selderix.mcxd.config.impl

import com.solriro.common.gmbase.bean.AttributeConfigArray

import net.selderix.mcxd.config.inter.ConfigInter
import net.selderix.mcxd.gmbase.DataCenterManager

class ConfigDataCenter : ConfigInter {

    private val attributeConfigArray: AttributeConfigArray = DataCenterManager.attributeConfigArray



    override val isOrderListNumShowX1: Boolean
        get() {
        return attributeConfigArray.getSwitchByKey("allow_show_quantity_x1_doc_list")
    }

    override val isReturnedItemsDeduction: Boolean
        get() {
        return attributeConfigArray.getSwitchByKey("returned_items_deduction")
    }
}
