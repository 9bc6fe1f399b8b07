/*
 * Wraps a tax status object read from the info key and exposes its integer tax_number_status,
 * either directly or through the nested TaxStatus.
 */
package net.selderix.mcxd.bean.response;

import com.google.gson.annotations.SerializedName;

public class TaxStatusResponse extends Response {

    /**
     * The status codes 0, 1, 2 and -1 are what getTaxNumberStatus results are compared with.
     */
    public final static int TAX_STATUS_UN_KNOW = 0;

    public final static int TAX_STATUS_OK = 1;

    public final static int TAX_STATUS_ERROR = 2;

    public final static int TAX_STATUS_LOADING = -1;


    @SerializedName("info")
    TaxStatus taxStatus;

    /**
     * Needs info to have been present; a missing info leaves taxStatus null, and this call then
     * throws NullPointerException.
     */
    public int getTaxNumberStatus() {
        return taxStatus.taxNumberStatus;
    }

    public TaxStatus getTaxStatus() {
        return taxStatus;
    }


    public class TaxStatus {

        @SerializedName("tax_number_status")
        private int taxNumberStatus;

        public int getTaxNumberStatus() {
            return taxNumberStatus;
        }

        public void setTaxNumberStatus(int taxNumberStatus) {
            this.taxNumberStatus = taxNumberStatus;
        }
    }
}
