/*
 * Response returning a newly created record's numeric cid and its address_id string.
 */
package net.selderix.mcxd.bean.response;

public class CustomerCreateResponse extends Response {
    long cid;
    String address_id;

    public String getAddressId() {
        return address_id;
    }

    public long getId() {
        return cid;
    }
}
