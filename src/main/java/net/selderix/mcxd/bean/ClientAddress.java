package net.selderix.mcxd.bean;

import java.io.Serializable;

/**
 * The delivery address an order was made out to.
 */
public class ClientAddress implements Serializable {
    private String company_name;
    private String phone;
    private String address;

    public String getCompany_name() {
        return company_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
