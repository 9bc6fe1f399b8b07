/*
 * Maps an Event error code to a new warning object for that code. Six codes are handled, and any
 * other code throws IllegalArgumentException, so callers must pass only these codes or catch the
 * exception.
 */
package net.selderix.mcxd.ui.module.pay.placeorder

import net.selderix.mcxd.event.Event

object PlaceOrderErrorFactory {

    fun getErrorHelper(errorCode: Int): BasePlaceOrderError {
        return when (errorCode) {
            Event.EVENT_PLACE_ORDER_CONTROL -> StockError()
            Event.EVENT_PRE_SELL_NUM_MORE_THAN_PRE_BUY -> PreSellNumMoreThanPreBuyError()
            Event.EVENT_PLACE_ORDER_BELOW_PURCHASE_PRICE -> PurchaseError()
            Event.EVENT_PLACE_ORDER_SELL_MIN_PRICE -> SellPriceMinError()
            Event.EVENT_ERROR_PRICE -> PriceError()
            Event.EVENT_UNIT_NUMBER_ERROR -> UnitNumberError()
            else -> throw IllegalArgumentException("不支持的提醒类型")
        }
    }
}
