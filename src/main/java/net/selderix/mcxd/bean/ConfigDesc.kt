/*
 * Immutable pair of a name and an integer value.
 */
package net.selderix.mcxd.bean

data class ConfigDesc(val name: String, val value: Int)
