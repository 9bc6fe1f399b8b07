/*
 * Stores a ShopCartBar and its context, like OrderTransportDialog, but show has an empty body, so
 * calling it displays nothing.
 */
package net.selderix.mcxd.ui.dialog.order

import android.content.Context

import net.selderix.mcxd.ui.widget.shopcart.ShopCartBar

class OrderTypeDialog {
    private lateinit var context: Context
    private lateinit var shopCartBar: ShopCartBar

    constructor(shopCartBar: ShopCartBar){
        this.context = shopCartBar.context
        this.shopCartBar = shopCartBar
    }

    constructor()

    fun show() {

    }

}
