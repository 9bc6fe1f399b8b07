/*
 * Holds a company's profile as nullable fields, with two derived checks: whether company_country
 * is the England code, and whether the VAT-with-freight flag is on.
 */
package net.selderix.mcxd.bean

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

class CompanyInfo {

    var address: String? = null

    var city: String? = null

    var company_country: String? = null

    var company_account: String? = null

    var company_bic: String? = null

    var company_fax: String? = null

    var company_iban: String? = null

    var company_remark: String? = null

    var company_person: String? = null

    var company_tariff: String? = null

    var company_web: String? = null

    var company_zip: String? = null

    var company_brand: String? = null

    var email: String? = null

    var id: String? = null

    var industry: List<String>? = null

    var company_avatar: String? = null

    var name: String? = null

    var phone: String? = null

    var vat: String? = null

    var company_vat_number: String? = null

    /**
     * Mapped from the JSON name vat_with_freight.
     */
    @SerializedName("vat_with_freight")
    var vatWithFreight: String? = null

    /**
     * Compares with "GB", so a null company_country gives false.
     */
    fun isEngland(): Boolean = CountryAbbreviation.England.code == company_country

    /**
     * Null or empty gives false, and only the exact string "1" counts as on.
     */
    fun isVatWithFreight(): Boolean = if (TextUtils.isEmpty(vatWithFreight)) false else "1" == vatWithFreight
}
