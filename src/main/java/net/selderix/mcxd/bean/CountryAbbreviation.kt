/*
 * Maps each country entry to its code, and England uses "GB".
 */
package net.selderix.mcxd.bean

enum class CountryAbbreviation(val code: String) {
    England("GB")
}
