package com.zennelia.base

/**
 * An adapter with several row layouts: the type of each row and the layout of each type.
 */
interface MultiSupport<T> {
    fun getItemType(position: Int, t: T): Int

    fun getLayoutId(type: Int): Int
}
