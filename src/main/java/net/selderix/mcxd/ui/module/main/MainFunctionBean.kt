/*
 * Pairs a main-screen feature with the layout resource of its tab.
 */
package net.selderix.mcxd.ui.module.main

data class MainFunctionBean(val function: Function, val tabLayoutId: Int)
