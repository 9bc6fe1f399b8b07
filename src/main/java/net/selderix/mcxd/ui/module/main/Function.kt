/*
 * Names the main-screen features that a bottom tab can open.
 */
package net.selderix.mcxd.ui.module.main

enum class Function {
    SEARCH,
    SHOPCART,
    REPORT,
    HISTORY,
    MORE
}
