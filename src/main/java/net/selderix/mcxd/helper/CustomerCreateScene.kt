/*
 * Three scenes for creating a customer: shop cart, customer manager and customer search.
 */
package net.selderix.mcxd.helper

enum class CustomerCreateScene {
    SHOP_CART, CUSTOMER_MANAGER, CUSTOMER_SEARCH
}
