/*
 * Single-method callback; implementers put their follow-up work in backSuccess.
 */
package net.selderix.mcxd.ui.module.cart

interface CartDataViewCallBack {
    fun backSuccess()
}
