/*
 * Pairs a price name with its alias; both default to empty.
 */
package net.selderix.mcxd.bean

class PriceAlias(val name: String = "", val alias: String = "")
