package net.selderix.mcxd.ui.module.pay.placeorder

object PlaceOrderErrorFactory {

    fun getErrorHelper(errorCode: Int): BasePlaceOrderError {
        // Only these six codes are handled; any other code throws IllegalArgumentException, so
        // callers must filter first.
        return when (errorCode) {
            10010 -> StockError()
            10024 -> PreSellNumMoreThanPreBuyError()
            100063 -> PurchaseError()
            100065 -> SellPriceMinError()
            100066 -> PriceError()
            100705 -> UnitNumberError()
            else -> throw IllegalArgumentException("不支持的提醒类型")
        }
    }
}
