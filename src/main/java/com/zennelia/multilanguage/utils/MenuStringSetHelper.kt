/*
 * Sets menu item titles by position: item i gets title i. Items past the end of the supplied
 * titles keep their current titles, and extra titles are ignored.
 */
package com.zennelia.multilanguage.utils

import android.view.Menu

class MenuStringSetHelper {

    companion object {

        @JvmStatic
        fun setString(menu: Menu, vararg intRess: Int) {
            val size = menu.size()
            for (i in 0 until size) {
                val item = menu.getItem(i)
                // Stops at the first item with no matching title; with 5 items and 3 ids, items 3
                // and 4 stay unchanged.
                if (i >= intRess.size) {
                    return
                }
                item.setTitle(intRess.get(i))
            }
        }

        @JvmStatic
        fun setStringByArray(menu: Menu, array: Array<String>) {
            val size = menu.size()
            for (i in 0 until size) {
                val item = menu.getItem(i)
                if (i >= array.size) {
                    return
                }
                item.setTitle(array.get(i))
            }
        }

        @JvmStatic
        fun setString(menu: Menu, array: Array<String>) {
            val size = menu.size()
            for (i in 0 until size) {
                val item = menu.getItem(i)
                if (i >= array.size) {
                    return
                }
                item.setTitle(array.get(i))
            }
        }
    }


}
