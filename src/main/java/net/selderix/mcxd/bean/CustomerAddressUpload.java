/*
 * Mutable address record, built empty, from four text fields, or copied from a server
 * CustomerAddress, then adjusted through setters before it is serialized. Gson writes def under
 * the key "default"; autoAdd is transient, so it stays on the device and never appears in the sent
 * JSON. is_del and syncInvoice can only be set, not read back.
 */
package net.selderix.mcxd.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An address of the customer being created or edited, as it is sent in address_info. def is 1 for
 * the default address; is_del 1 marks one to delete; autoAdd marks the one made from the customer's
 * own data when the list was empty.
 */
public class CustomerAddressUpload implements Serializable {
    private String id;
    private String company_name;
    private String phone;
    private String phoneCode;
    private String address;
    private String country;
    private String city;
    private String zip;
    @SerializedName("default")
    private int def;
    private int is_del;
    private int syncInvoice;
    /**
     * Transient, so Gson skips it in both directions; after a round trip through JSON it is false
     * again.
     */
    private transient boolean autoAdd;

    public CustomerAddressUpload() {
    }

    /**
     * Leaves def, is_del and syncInvoice at 0, so the address starts as non-default and not marked
     * for deletion.
     */
    public CustomerAddressUpload(String id, String company_name, String phone, String address) {
        this.id = id;
        this.company_name = company_name;
        this.phone = phone;
        this.address = address;
    }

    /**
     * Copies id as text (42 becomes "42"), company name, phone, address, city and the default
     * flag; province and district are dropped, and phoneCode, country and zip stay null.
     */
    public CustomerAddressUpload(CustomerAddress address) {
        this(String.valueOf(address.getId()), address.getCompany_name(), address.getPhone(), address.getAddress());
        this.city = address.getCity();
        setDefault(address.isDefault());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * The raw int as it is sent; isDefault is its boolean view.
     */
    public int getDef() {
        return def;
    }

    public boolean isDefault() {
        return def == 1;
    }

    /**
     * Stores true as 1 and false as 0, the same encoding isDefault reads back and CustomerAddress
     * uses.
     */
    public void setDefault(boolean isDefault) {
        this.def = isDefault ? 1 : 0;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public void setSyncInvoice(int syncInvoice) {
        this.syncInvoice = syncInvoice;
    }

    public void setAutoAdd(boolean autoAdd) {
        this.autoAdd = autoAdd;
    }
}
