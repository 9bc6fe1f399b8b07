package net.selderix.mcxd.bean.response

import net.selderix.mcxd.bean.ProductColor

class ColorResponse : Response() {
    /**
     * Null until assigned, so callers of getList must handle null.
     */
    internal var list: List<ProductColor>? = null

    // Public read access alongside the module-internal property accessors
    fun getList(): List<ProductColor>? = list
}
