/*
 * Gates editing of a product's package count behind two plugin status checks, and decides whether
 * a default customer may create a sales order, reading flags from the DataManager and Shopcart
 * singletons.
 */
package net.selderix.mcxd.helper

import android.content.Context

import com.solriro.zennelia.common.utils.L

import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart

class CheckHelper {
    /**
     * 检测是否可以修改包装数，可以修改时回调checkSuccess
     */
    fun checkChangePackageEnable(
        context: Context,
        productHasSizeRatio: Boolean,
        checkSuccess: () -> Unit
    ) {
        // This check runs first: with plugin 223 on, a product with a size ratio gets a warning
        // dialog instead of the callback.
        if (DataManager.getInstance()
                .getPluginStatus(223) && productHasSizeRatio
        ) {
            DialogHelper().showSizeRatioWarningDialog(context)
            return
        }

        // With plugin 233 on, the change is only logged, so checkSuccess runs only if neither
        // check returns early.
        if (DataManager.getInstance()
                .getPluginStatus(233)
        ) {
            L.i("同款不同包装数不允许修改包装数,点了没反应")
            return
        }
        checkSuccess.invoke()
    }

    /**
     * 是否允许默认客户新建销售订单
     */
    fun isSaleOrderDefaultCustomerEnable():Boolean {
        return Shopcart.getInstance().current().isDefaultOrder &&
                DataManager.getInstance().config.isAllowDefaultCustomerSaleOrder &&
                Shopcart.getInstance().customer().isDefault
    }
}
