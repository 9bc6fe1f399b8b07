/*
 * Response exposing the company details sent under the JSON key "info". The getter and setter work
 * on that field.
 */
package net.selderix.mcxd.bean.response;

import com.google.gson.annotations.SerializedName;

import net.selderix.mcxd.bean.CompanyInfo;

public class CompanyInfoResponse extends Response {

    /**
     * Gson fills this field from the "info" key, so renaming the field does not change the JSON
     * key.
     */
    @SerializedName("info")
    CompanyInfo companyInfo;

    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(CompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
    }
}
