/*
 * Groups a type and a name with its ConfigDesc name-value pair.
 */
package net.selderix.mcxd.bean

data class ConfigOption(val type: String, val name: String, val desc: ConfigDesc)
