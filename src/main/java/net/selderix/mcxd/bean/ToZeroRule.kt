/*
 * Mutable rule settings; isAutoCalculate is true only when autoCalculate equals exactly 1.
 */
package net.selderix.mcxd.bean

data class ToZeroRule(
    var swipeMode: Int = 0,
    var dotPosition: Int = Int.MAX_VALUE,
    var autoCalculate: Int = 0
) {
    fun isAutoCalculate() : Boolean{
        return autoCalculate == 1
    }
}
