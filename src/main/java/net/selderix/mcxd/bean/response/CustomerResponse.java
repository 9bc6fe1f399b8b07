/*
 * Response carrying one Customer under the JSON key "info". A static factory builds error
 * responses locally without a server reply.
 */
package net.selderix.mcxd.bean.response;

import com.google.gson.annotations.SerializedName;

import net.selderix.mcxd.dao.Customer;

public class CustomerResponse extends Response {

    @SerializedName("info")
    public Customer customer;

    public CustomerResponse() {
    }

    /**
     * Sets only the error code and message through Response's setters. The customer stays null, so
     * callers must check the error before reading it.
     */
    public static CustomerResponse createCustomerResponse(int errorCode, String errorMessage) {
        CustomerResponse response = new CustomerResponse();
        response.setErr(errorCode);
        response.setMsg(errorMessage);
        return response;
    }

    public Customer getCustomer() {
        return customer;
    }
}
