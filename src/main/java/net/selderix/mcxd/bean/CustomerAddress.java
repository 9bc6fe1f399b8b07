/*
 * Read-only holder of one server-listed address, filled by Gson; the JSON key "default" is a Java
 * keyword, so it is mapped onto def.
 */
package net.selderix.mcxd.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One delivery address of a customer as the server lists it.
 */
public class CustomerAddress implements Serializable {
    private long id;
    private String company_name;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String address;
    @SerializedName("default")
    private int def;

    public long getId() {
        return id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Only the value 1 counts as default; 0, any other number, or a missing key (which leaves def
     * at 0) gives false.
     */
    public boolean isDefault() {
        return def == 1;
    }
}
