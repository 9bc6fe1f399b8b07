/*
 * Mutable customer name holder; the default lets it build without arguments.
 */
package net.selderix.mcxd.bean

data class TempSaveData(
    var customerName: String = "",
)
