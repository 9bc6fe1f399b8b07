/*
 * Plain mutable holder of inventory totals: SKU counts, amounts, and loss and profit figures for
 * sold and unchecked stock, plus a zero SKU count. All fields start at zero.
 */
package net.selderix.mcxd.helper

class InventoryData {
    var soldSku: Int = 0
    var soldAmount: Int = 0
    var unCheckSku: Int = 0
    var unCheckAmount: Int = 0
    var soldLossNum: Double = 0.0
    var soldLossPrice: Double = 0.0
    var soldProfitNum: Double = 0.0
    var soldProfitMoney: Double = 0.0
    var unCheckLossNum: Double = 0.0
    var unCheckLossPrice: Double = 0.0
    var unCheckProfitNum: Double = 0.0
    var unCheckProfitMoney: Double = 0.0
    var zeroSku: Int = 0
}
