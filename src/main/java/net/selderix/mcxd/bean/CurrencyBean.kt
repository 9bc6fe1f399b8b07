/*
 * Mutable holder for a currency's code, name and symbol; as a plain class it compares by identity.
 */
package net.selderix.mcxd.bean

class CurrencyBean (
        // 币别标识
        var code: String,
        // 币别名称
        var name: String,
        // 币别符号
        var symbol: String
)
