/*
 * Maps discount_type codes to kinds: "1" is PRICE, "2" is DISCOUNT.
 */
package net.selderix.mcxd.bean.response

enum class ReductionType(var type: String) {
    PRICE("1"), DISCOUNT("2")
}
