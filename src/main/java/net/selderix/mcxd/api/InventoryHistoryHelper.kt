/*
 * Records stock changes per SKU under a session code kept in randomCode, saving and reading them
 * through SessionHelper. generateRandomCode starts a session, addInventoryHistory keeps one record
 * per SKU for that session, and the show list leaves that record out.
 */
package net.selderix.mcxd.api

import java.math.BigDecimal
import net.selderix.mcxd.dao.InventoryHistory
import net.selderix.mcxd.dao.OrderItem
import net.selderix.mcxd.helper.SessionHelper

object InventoryHistoryHelper {

    /**
     * Stays 0 until generateRandomCode sets it to the current time in milliseconds.
     */
    var randomCode = 0L

    fun addInventoryHistory(skuId: Long, before: BigDecimal, after: BigDecimal) {
        val sessionHelper = SessionHelper
        var inventoryHistory = sessionHelper.getInventoryHistoryByIdAndSkuId(randomCode, skuId)
        // A repeat change in the same session keeps the first before value and only moves after:
        // 10→8 and then 8→5 leaves before 10, after 5.
        if (inventoryHistory == null) {
            inventoryHistory = InventoryHistory(
                randomCode,
                System.currentTimeMillis(),
                skuId,
                before.toDouble(),
                after.toDouble(),
                Shopcart.getInstance().currentOrderId
            )
        } else {
            inventoryHistory.updateTime = System.currentTimeMillis()
            inventoryHistory.afterNum = after.toDouble()
        }
        sessionHelper.addInventoryHistory(inventoryHistory)
    }

    fun generateRandomCode() {
        randomCode = System.currentTimeMillis()
    }

    fun getInventoryHistoryListBySkuId(skuId: Long): List<InventoryHistory> {
        return SessionHelper.getInventoryHistoryListBySkuId(skuId)
    }

    fun getInventoryHistoryShowListBySkuId(skuId: Long): List<InventoryHistory> {
        val inventoryHistoryList = SessionHelper.getInventoryHistoryListBySkuId(skuId)
        var inventoryHistory: InventoryHistory? = null
        var i = 0
        val n = inventoryHistoryList.size
        while (i < n) {
            if (inventoryHistoryList[i].operatorId !== null && inventoryHistoryList[i].operatorId == randomCode) {
                inventoryHistory = inventoryHistoryList[i]
                break
            }
            i++
        }
        // Only the first match is removed, taken out of the list that SessionHelper returned.
        if (inventoryHistory != null) inventoryHistoryList.remove(inventoryHistory)
        return inventoryHistoryList
    }

    fun deleteInventoryHistory(orderId: Long) {
        SessionHelper.deleteInventoryHistory(orderId)
    }

    fun deleteInventoryHistoryBySkuId(skuId: Long) {
        SessionHelper.deleteInventoryHistoryBySkuId(skuId)
    }

    fun confirmStockAuto(orderItem: OrderItem) {
        // When the setting is off, confirmStock keeps its current value.
        if (DataManager.getInstance().config.isInventoryQuantityEqualKeep) {
            orderItem.confirmStock = true
        }
    }
}
