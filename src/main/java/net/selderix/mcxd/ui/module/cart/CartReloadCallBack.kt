/*
 * Single-method callback; implementers put their follow-up work in success.
 */
package net.selderix.mcxd.ui.module.cart

interface CartReloadCallBack {
    fun success()
}
