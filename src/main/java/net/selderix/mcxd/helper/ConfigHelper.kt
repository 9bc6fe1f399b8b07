/*
 * Provides static config lookups: price aliases from DataManager's config, a fixed list of
 * European country codes, an Italy check, and which customer creation screen to open. Every
 * function sits in the companion object and is marked @JvmStatic, so Java can call it as a static
 * method.
 */
package net.selderix.mcxd.helper

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.EnableCenter
import net.selderix.mcxd.ui.module.customer.CustomerCreateActivity
import net.selderix.mcxd.ui.module.customer.QueryCompanyInfoActivity

class ConfigHelper {

    companion object {
        const val PRICE_A = "price_1"
        const val PRICE_B = "price_2"
        const val PRICE_C = "price_3"
        const val PRICE_D = "price_4"

        val europe = arrayListOf(
            "AT",
            "BE",
            "BG",
            "CY",
            "HR",
            "CZ",
            "DK",
            "EE",
            "FI",
            "FR",
            "DE",
            "GR",
            "HU",
            "IE",
            "IT",
            "LV",
            "LT",
            "LU",
            "MT",
            "NL",
            "PL",
            "PT",
            "RO",
            "SK",
            "SI",
            "ES",
            "SE",
            "GB"
        )

        @JvmStatic
        fun getPriceAlias(mode: String): String {
            // Returns an empty string when mode is empty, when the alias list is null or empty, or
            // when no name matches. If names repeat, the first matching alias wins.
            if (mode.isEmpty()) return ""
            val list = DataManager.getInstance().config.priceAliases
            if (list.isNullOrEmpty()) return ""
            for (alias in list) {
                if (mode == alias.name) {
                    return alias.alias
                }
            }
            return ""
        }

        @JvmStatic
        fun getTransferPriceAlias(priceConfigType: String): String {
            val priceAlias = getPriceAlias(priceConfigType)
            // Wraps a non-empty alias in parentheses with spaces, so alias "VIP" gives "( VIP )".
            // An empty alias is returned as it is.
            return if (!TextUtils.isEmpty(priceAlias)) {
                "( $priceAlias )"
            } else {
                priceAlias
            }
        }

        @JvmStatic
        fun isEuropeCountry(countryCode: String?): Boolean {
            // A null code is not in the list and gives false. Matching is case-sensitive, so "it"
            // gives false too.
            return europe.contains(countryCode)
        }

        @JvmStatic
        fun isItalyCompany(): Boolean {
            return "IT" == DataManager.getInstance().companyInfo.company_country
        }

        @JvmStatic
        fun toCreateCustomerClass(context: Context): Intent {
            // Only builds the Intent and leaves starting it to the caller:
            // QueryCompanyInfoActivity when EnableCenter asks for a company info query, else
            // CustomerCreateActivity.
            return if (EnableCenter.isNeedQueryCompanyInfo()) {
                Intent(context, QueryCompanyInfoActivity::class.java)
            } else {
                Intent(context, CustomerCreateActivity::class.java)
            }
        }
    }

}
