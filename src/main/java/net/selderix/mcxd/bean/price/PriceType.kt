/*
 * Lists the price choices a PriceOption can hold; the names are lowercase and used exactly as
 * written.
 */
package net.selderix.mcxd.bean.price

enum class PriceType {
    price_default,
    price_1,
    price_2,
    price_3,
    price_4,
    price_promotion,
    price_custom,
    price_history,
    price_in,
    price_in_history
}
