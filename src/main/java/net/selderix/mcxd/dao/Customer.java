/*
 * Models a customer or supplier record that Gson fills from JSON and that Android passes between
 * components as a Parcelable. Placeholder records come from the factory methods and the two
 * id-and-name constructors, which fill the long argument list of the full constructor. Their ids
 * follow a scheme that isDefault, isRetailCustomer, hasChooseShop and getTransferInShopId decode.
 * writeToParcel and the Parcel constructor walk the fields in one fixed order and must stay in
 * step. The remaining methods are accessors, several of which turn null into "" or 0, and small
 * predicates that read "1" flags or numeric thresholds.
 */
package net.selderix.mcxd.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.HashMap;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.bean.Shop;
import net.selderix.mcxd.util.JsonUtils;

public class Customer implements Parcelable {
    /**
     * Values of type. The shop constructors store 0, which is neither of them, so such records are
     * neither customers nor suppliers.
     */
    public static final int TYPE_CUSTOMER = 1;
    public static final int TYPE_SUPPLIER = 2;
    /**
     * Equals the default customer's id of 0. Only type, TYPE_SUPPLIER instead of TYPE_CUSTOMER,
     * tells the two default records apart.
     */
    public static final long DEF_SUPPLIER_ID = 0;

    /**
     * Carries the record's kind as well as its identity. 0 and -19 to -11 count as default
     * (isDefault), and id <= 0 counts as retail for a customer type. Records built from a shop
     * hold -50 minus the shop id, so shop id 3 gives -53, which hasChooseShop accepts and
     * getTransferInShopId turns back into 3.
     */
    private Long id;
    private Integer vip;//会员等级
    private Integer type;// TYPE_CUSTOMER 客户；TYPE_SUPPLIER 供应商
    private String name;
    private String avatar;
    private String address;
    /**
     * Gson reads either the add_id or the address_id JSON key into this field and writes it back
     * under add_id. It names the active entry of address_info, which updateAddress switches.
     */
    @SerializedName(alternate = "address_id", value = "add_id")
    private String add_id;
    private String address_name;
    private String address_phone;
    private String address_address;
    private Double debt;
    private String city;
    private String tel;
    private String fax;
    private String zip;
    private String sex;
    private String phone;
    private String country;
    private String remark;
    private String vat_num; // VAT税号
    private String wxuser_id;
    private String current_point;
    private Integer age;
    private String member_num;
    private String email;
    private String company_name;
    public String birthday;
    private String bank_card1;
    private String bank_card2;
    private Long cat1_id;
    private Long cat2_id;
    private Long cat3_id;
    private Long cat4_id;
    private String cat1_name;
    private String cat2_name;
    private String cat3_name;
    private String cat4_name;
    private String id_number;
    private String province;
    private Long staff_id;
    private String staff_name;//服务人
    /**
     * Only the value 1 makes isMoreAddress true. Each of the four placeholder builders passes 0.
     */
    private int is_more_address;//是否多地址
    /**
     * Read only by isAddressSearch, which treats the string "1" as on and anything else, null
     * included, as off.
     */
    private String is_address_search;


    private String vip_card_no;
    /**
     * Card expiry in seconds since the epoch, since isOutOfExpire compares it with
     * System.currentTimeMillis() / 1000. 0 means the card has no expiry.
     */
    private Long vip_card_expire = 0L;
    /**
     * Maps an address id, matched against add_id, to a Customer whose address, company_name and
     * phone updateAddress copies into this record. The placeholder builders leave it null.
     */
    private HashMap<String, Customer> address_info;

    private String order_code;
    private Long ctime = 0L;
    /**
     * A value above 0 marks the record as deleted for isDelete.
     */
    private Long dtime = 0L;//数据删除时间
    /**
     * showDisable treats null, "" and "0" as enabled and any other text as disabled.
     */
    private String disable;//数据是否禁用

    private String is_premium;
    private String currency;
    /**
     * Kept as text and parsed on each isAllowDebt call. Null or empty means no limit is set, and
     * debt is allowed.
     */
    private String debt_limit;//欠款额度
    /**
     * getDiscount hides any value outside the open range 0 to 1, so a stored 1.0 or 0 reads back
     * as 0.
     */
    private Double discount;//折扣率
    private String use_surtax; // 是否使用附税
    private String invoice_title; // 发票抬头
    private String tax_number; // 税务号
    /**
     * Separate from vat_num. Each is parcelled and exposed through its own accessor pair.
     */
    private String vat_number; // 增值税号
    private String phone_code;
    private String invoice_address;//发票地址
    private String invoice_country;//发票国家
    private String invoice_zip;//发票邮编
    private String default_price_key;//默认价格key
    private int tax_number_status;
    private String default_promotion_price_key;
    private String currency_symbol;
    /**
     * Both amounts start at 0, and their getters map a stored null back to 0, so callers of the
     * getters always get a number.
     */
    private Double recharge_amount = 0.0;//充值余额
    private Double balance_amount = 0.0;//余额
    private String currency_debt;
    private String district;
    /**
     * Kept as a raw JsonElement because the JSON may carry a single value or an array.
     * getClient_shop_id resolves it to one string.
     */
    private JsonElement client_shop_id;
    //扩展类型
    private Integer extend_type;

    /**
     * Sets only id. ctime, dtime, vip_card_expire, recharge_amount and balance_amount keep their
     * initial 0, is_more_address and tax_number_status are 0, and the object fields stay null.
     */
    public Customer(Long id) {
        this.id = id;
    }

    /**
     * Builds the placeholder customer: id 0, vip 1 and type TYPE_CUSTOMER, with a localized name.
     * The empty debt_limit lets isAllowDebt return true, use_surtax "0" keeps isUseSurtax false,
     * and discount 0.0 makes getDiscount return 0. The result is both isDefault and
     * isRetailCustomer.
     */
    public static Customer defaultCustomer() {
        return new Customer(0L,
                TYPE_CUSTOMER,
                TYPE_CUSTOMER,
                ConstantKeyManager.getInstance().getKeyText(R.string.client_tempCustomer),
                "",
                "",
                "",
                0.0,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0,
                "",
                "",
                "",
                0,
                "",
                "",
                "",
                "",
                "",
                "",
                0L,
                0L,
                0L,
                0L,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0L,
                null,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "0",
                null,
                0.0,
                "",
                "",
                "",
                "",
                0.0,
                0.0,
                "");
    }

    /**
     * Same id and field values as defaultCustomer. Only type TYPE_SUPPLIER and the name differ, so
     * isSupplier is true and isRetailCustomer false.
     */
    public static Customer defaultSupplier() {
        return new Customer(DEF_SUPPLIER_ID,
                TYPE_CUSTOMER,
                TYPE_SUPPLIER,
                ConstantKeyManager.getInstance().getKeyText(R.string.client_tempSupplier),
                "",
                "",
                "",
                0.0,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0,
                "",
                "",
                "",
                0,
                "",
                "",
                "",
                "",
                "",
                "",
                0L,
                0L,
                0L,
                0L,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0L,
                null,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "0",
                null,
                0.0,
                "",
                "",
                "",
                "",
                0.0,
                0.0,
                "");
    }

    /**
     * Wraps a shop as a record whose id is -50 minus the shop's id, so shop id 7 gives -57 and
     * getTransferInShopId returns 7. Type 0 makes isCustomer, isSupplier and isRetailCustomer all
     * false. The remaining fields match the default placeholders, apart from the shop's name.
     */
    public Customer(Shop shop) {
        this(-50 - shop.getId(),
                TYPE_CUSTOMER,
                0,
                shop.getName(),
                "",
                "",
                "",
                0.0,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0,
                "",
                "",
                "",
                0,
                "",
                "",
                "",
                "",
                "",
                "",
                0L,
                0L,
                0L,
                0L,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0L,
                null,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "0",
                null,
                0.0,
                "",
                "",
                "",
                "",
                0.0,
                0.0,
                "");
    }

    /**
     * Same id encoding as the Shop constructor for a bare id and name: id 12 becomes -62, which
     * hasChooseShop accepts.
     */
    public Customer(long id, String name) {
        this(-50 - id,
                TYPE_CUSTOMER,
                0,
                name,
                "",
                "",
                "",
                0.0,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0,
                "",
                "",
                "",
               0,
                "",
                "",
                "",
                "",
                "",
                "",
                0L,
                0L,
                0L,
                0L,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0L,
                null,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "0",
                null,
                0.0,
                "",
                "",
                "",
                "",
                0.0,
                0.0,
                "");
    }

    /**
     * Leaves every field at its initializer. When Gson builds an instance through a no-argument
     * constructor like this one, fields missing from the JSON keep those initial values.
     */
    public Customer() {
    }

    /**
     * ctime, dtime, disable, tax_number_status, is_premium, order_code, currency_debt,
     * client_shop_id, staff_name, is_address_search and extend_type are not parameters and keep
     * their field defaults. A null recharge_amount or balance_amount stored here is parcelled
     * as 0.
     */
    public Customer(Long id, Integer vip, Integer type, String name, String avatar, String address, String add_id, Double debt,
                    String city, String tel, String fax, String zip, String sex, String phone, String country, String remark,
                    String vat_num, String wxuser_id, String current_point, Integer age,
                     String address_name, String address_phone, String address_address,
                    int is_more_address, String member_num, String email,String company_name, String birthday,
                    String bank_card1, String bank_card2, Long cat1_id, Long cat2_id, Long cat3_id, Long cat4_id, String cat1_name, String cat2_name,
                    String cat3_name, String cat4_name, String id_number,String province, String vip_card_no,Long vip_card_expire, HashMap<String, Customer> address_info,
                    String debt_limit, String invoice_country, String invoice_address, String invoice_zip, String tax_number, String
                            phone_code, String vat_number, String invoice_title, String use_surtax, Long staff_id, Double discount, String currency,
                    String default_price_key, String default_promotion_price_key,String currency_symbol, Double recharge_amount, Double balance_amount, String district) {
        this.id = id;
        this.vip = vip;
        this.type = type;
        this.name = name;
        this.avatar = avatar;
        this.address = address;
        this.add_id = add_id;
        this.debt = debt;
        this.city = city;
        this.tel = tel;
        this.fax = fax;
        this.zip = zip;
        this.sex = sex;
        this.phone = phone;
        this.country = country;
        this.remark = remark;
        this.vat_num = vat_num;
        this.wxuser_id = wxuser_id;
        this.current_point = current_point;
        this.age = age;
        this.address_name = address_name;
        this.address_phone = address_phone;
        this.address_address = address_address;
        this.is_more_address = is_more_address;
        this.member_num = member_num;
        this.email = email;
        this.company_name = company_name;
        this.birthday = birthday;
        this.bank_card1 = bank_card1;
        this.bank_card2 = bank_card2;
        this.cat1_id = cat1_id;
        this.cat2_id = cat2_id;
        this.cat3_id = cat3_id;
        this.cat4_id = cat4_id;
        this.cat1_name = cat1_name;
        this.cat2_name = cat2_name;
        this.cat3_name = cat3_name;
        this.cat4_name = cat4_name;
        this.id_number = id_number;
        this.province = province;

        this.vip_card_no = vip_card_no;
        this.vip_card_expire = vip_card_expire;
        this.address_info = address_info;

        this.debt_limit = debt_limit;
        this.invoice_country = invoice_country;
        this.invoice_address = invoice_address;
        this.invoice_zip = invoice_zip;
        this.tax_number = tax_number;
        this.phone_code = phone_code;
        this.vat_number = vat_number;
        this.invoice_title = invoice_title;
        this.use_surtax = use_surtax;
        this.staff_id = staff_id;
        this.discount = discount;
        this.currency = currency;
        this.default_price_key = default_price_key;
        this.default_promotion_price_key = default_promotion_price_key;
        this.currency_symbol = currency_symbol;
        this.recharge_amount = recharge_amount;
        this.balance_amount = balance_amount;
        this.district = district;
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field in the exact order the Parcel constructor reads it back, with staff_id
     * right after age and address_info after email rather than in declaration order. Adding,
     * removing or moving one write without the matching read shifts every later field. Nullable
     * boxed numbers go through writeValue so that null survives, and writeMap parcels each
     * Customer value of address_info in turn.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.vip);
        dest.writeValue(this.type);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.address);
        dest.writeString(this.add_id);
        dest.writeString(this.address_name);
        dest.writeString(this.address_phone);
        dest.writeString(this.address_address);
        dest.writeValue(this.debt);
        dest.writeString(this.city);
        dest.writeString(this.tel);
        dest.writeString(this.fax);
        dest.writeString(this.zip);
        dest.writeString(this.sex);
        dest.writeString(this.phone);
        dest.writeString(this.country);
        dest.writeString(this.remark);
        dest.writeString(this.vat_num);
        dest.writeString(this.wxuser_id);
        dest.writeString(this.current_point);
        dest.writeValue(this.age);
        dest.writeValue(this.staff_id);
        dest.writeString(this.member_num);
        dest.writeString(this.email);
        dest.writeMap(this.address_info);
        dest.writeString(this.company_name);
        dest.writeString(this.birthday);
        dest.writeString(this.bank_card1);
        dest.writeString(this.bank_card2);
        dest.writeValue(this.cat1_id);
        dest.writeValue(this.cat2_id);
        dest.writeValue(this.cat3_id);
        dest.writeValue(this.cat4_id);
        dest.writeString(this.cat1_name);
        dest.writeString(this.cat2_name);
        dest.writeString(this.cat3_name);
        dest.writeString(this.cat4_name);
        dest.writeString(this.id_number);
        dest.writeString(this.province);
        dest.writeString(this.vip_card_no);
        dest.writeValue(this.vip_card_expire);
        dest.writeString(this.invoice_country);
        dest.writeString(this.phone_code);
        dest.writeString(this.invoice_address);
        dest.writeString(this.invoice_zip);
        dest.writeString(this.tax_number);
        dest.writeString(this.vat_number);
        dest.writeString(this.invoice_title);
        dest.writeString(this.use_surtax);
        dest.writeValue(this.discount);
        dest.writeString(this.debt_limit);
        // writeLong and writeDouble take primitives, so a null ctime, dtime, recharge_amount or
        // balance_amount is written as 0. The initializers set them to 0, but setCtime(null) or
        // the full constructor can store null.
        dest.writeLong(this.ctime == null ? 0L : this.ctime);
        dest.writeLong(this.dtime == null ? 0L : this.dtime);
        dest.writeString(this.disable);
        dest.writeString(this.currency);
        dest.writeString(this.default_price_key);
        dest.writeInt(this.tax_number_status);
        dest.writeString(this.default_promotion_price_key);
        dest.writeString(this.currency_symbol);
        dest.writeDouble(getRecharge_amount());
        dest.writeDouble(getBalance_amount());
        dest.writeString(this.district);
    }

    /**
     * Mirrors writeToParcel step for step. Boxed numbers come back through readValue and may be
     * null, except id and vip_card_expire, which fall back to 0. ctime, dtime, recharge_amount and
     * balance_amount are read as primitives, so they are never null afterwards.
     */
    public Customer(Parcel in) {
        Long readId = (Long) in.readValue(Long.class.getClassLoader());
        // A record parcelled with a null id comes back with id 0. isDefault then reports it as
        // default, and so does isRetailCustomer when its type is TYPE_CUSTOMER.
        this.id = readId == null ? 0L : readId;
        this.vip = (Integer) in.readValue(Integer.class.getClassLoader());
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.avatar = in.readString();
        this.address = in.readString();
        this.add_id = in.readString();
        this.address_name = in.readString();
        this.address_phone = in.readString();
        this.address_address = in.readString();
        this.debt = (Double) in.readValue(Double.class.getClassLoader());
        this.city = in.readString();
        this.tel = in.readString();
        this.fax = in.readString();
        this.zip = in.readString();
        this.sex = in.readString();
        this.phone = in.readString();
        this.country = in.readString();
        this.remark = in.readString();
        this.vat_num = in.readString();
        this.wxuser_id = in.readString();
        this.current_point = in.readString();
        this.age = (Integer) in.readValue(Integer.class.getClassLoader());
        this.staff_id = (Long) in.readValue(Long.class.getClassLoader());
        this.member_num = in.readString();
        this.email = in.readString();
        // Customer's class loader is passed so the nested Customer values of the map can be found
        // and rebuilt through CREATOR.
        this.address_info = in.readHashMap(Customer.class.getClassLoader());
        this.company_name = in.readString();
        this.birthday = in.readString();
        this.bank_card1 = in.readString();
        this.bank_card2 = in.readString();
        this.cat1_id = (Long) in.readValue(Long.class.getClassLoader());
        this.cat2_id = (Long) in.readValue(Long.class.getClassLoader());
        this.cat3_id = (Long) in.readValue(Long.class.getClassLoader());
        this.cat4_id = (Long) in.readValue(Long.class.getClassLoader());
        this.cat1_name = in.readString();
        this.cat2_name = in.readString();
        this.cat3_name = in.readString();
        this.cat4_name = in.readString();
        this.id_number = in.readString();
        this.province = in.readString();
        this.vip_card_no = in.readString();
        Long aLong = (Long) in.readValue(Long.class.getClassLoader());
        this.vip_card_expire = aLong != null ? aLong : 0L;
        this.invoice_country = in.readString();
        this.phone_code = in.readString();
        this.invoice_address = in.readString();
        this.invoice_zip = in.readString();
        this.tax_number = in.readString();
        this.vat_number = in.readString();
        this.invoice_title = in.readString();
        this.use_surtax = in.readString();
        this.discount = (Double) in.readValue(Double.class.getClassLoader());
        this.debt_limit = in.readString();
        this.ctime = in.readLong();
        this.dtime = in.readLong();
        this.disable = in.readString();
        this.currency = in.readString();
        this.default_price_key = in.readString();
        this.tax_number_status = in.readInt();
        this.default_promotion_price_key = in.readString();
        this.currency_symbol = in.readString();
        this.recharge_amount = in.readDouble();
        this.balance_amount = in.readDouble();
        this.district = in.readString();
    }

    /**
     * Android looks up this public static field by name to recreate Customer objects from a
     * Parcel, including those nested in address_info.
     */
    public static final Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel source) {
            return new Customer(source);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };

    /**
     * Reads balance_amount, not debt. A balance of 12.5 gives true, while 0, a negative value or
     * null, which is read as 0, gives false.
     */
    public boolean isHasDebt() {
        return getBalance_amount() > 0;
    }

    public Double getDebt() {
        return debt;
    }

    /**
     * Converts debt through BigDecimalUtils. isBalancePositive tests the result.
     */
    public BigDecimal getDebtBigDecimal() {
        return BigDecimalUtils.doubleToBigDecimal(debt);
    }

    public void setDebt(Double debt) {
        this.debt = debt;
    }

    /**
     * Replaces a null city with "" in the field itself, so later direct reads of city also see the
     * empty string.
     */
    public String getCity() {
        if (city == null) {
            city = "";
        }
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCurrent_point() {
        return current_point;
    }

    /**
     * Parses current_point as a number. "12.5" gives true, and "0" or "-3" give false. Null, "" or
     * non-numeric text such as "abc" also give false, the last through the caught
     * NumberFormatException.
     */
    public boolean isCurrentPointEnable() {
        try {
            return !TextUtils.isEmpty(getCurrent_point()) && Double.valueOf(getCurrent_point()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void setCurrent_point(String current_point) {
        this.current_point = current_point;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getVip() {
        return vip;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getAdd_id() {
        return add_id;
    }

    public void setAdd_id(String add_id) {
        this.add_id = add_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getVip_card_no() {
        return vip_card_no;
    }

    public void setVip_card_no(String vip_card_no) {
        this.vip_card_no = vip_card_no;
    }

    public HashMap<String, Customer> getAddress_info() {
        return address_info;
    }

    public void setAddress_info(HashMap<String, Customer> address_info) {
        this.address_info = address_info;
    }

    /**
     * Switches this record to the address whose id the given customer carries. Nothing happens
     * when that id is empty, address_info is null or the id is not a key. Otherwise add_id is set
     * first. Then the stored entry goes through JsonUtils to JSON and back into a Customer, and
     * its address, company_name and phone become address, address_name and address_phone. An
     * exception in that step is swallowed after add_id has already changed, which keeps the
     * earlier address fields. The passed object itself is not modified.
     */
    public void updateAddress(Customer customer) {
        if (!TextUtils.isEmpty(customer.getAdd_id()) && address_info != null && address_info.containsKey(customer.getAdd_id())) {
            this.add_id = customer.getAdd_id();
            try {
                customer = JsonUtils.getInstance().json2Object(JsonUtils.getInstance().objectToJson(address_info.get(add_id)), Customer.class);
                address = customer.getAddress();
                address_name = customer.getCompany_name();
                address_phone = customer.getPhone();
            } catch (Exception ignored) {
            }
        }
    }

    public String getCurrency() {
        return currency;
    }
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Never returns null: a missing key reads as "", the same as in
     * getDefault_promotion_price_key.
     */
    public String getDefault_price_key() {
        return default_price_key == null ? "" : default_price_key;
    }

    public void setDefault_price_key(String default_price_key) {
        this.default_price_key = default_price_key;
    }

    public String getDebt_limit() {
        return debt_limit;
    }

    public void setDebt_limit(String debt_limit) {
        this.debt_limit = debt_limit;
    }

    /**
     * True when debt_limit is null or empty, or when it parses to a non-zero number. "500" gives
     * true, while "0" and "0.00" give false. Text that does not parse throws
     * NumberFormatException, which is not caught here.
     */
    public boolean isAllowDebt() {
        if (!TextUtils.isEmpty(debt_limit) && Double.parseDouble(debt_limit) != 0 || TextUtils.isEmpty(debt_limit)) {
            return true;
        }
        return false;
    }

    /**
     * Matches the ids of the default records: 0 and the block -19 to -11. -15 is default, while
     * -10, -20 and every shop id from -51 down are not.
     */
    public boolean isDefault() {
        return id == 0L || id == 0L || (id >= -19 && id <= -11);
    }

    public boolean isCustomer() {
        return type == TYPE_CUSTOMER;
    }

    /**
     * True only for customer-typed records with a positive id, for example id 42 with type 1.
     */
    public boolean isNotRetailCustomer() {
        return isCustomer() && !isRetailCustomer();
    }

    /**
     * A customer-typed record with id 0 or below counts as retail, for example defaultCustomer.
     * Shop records carry type 0, so isCustomer already excludes them.
     */
    public boolean isRetailCustomer() {
        return isCustomer() && id <= 0L;
    }

    public boolean isSupplier() {
        return type == TYPE_SUPPLIER;
    }

    public Double getRecharge_amount() {
        return recharge_amount == null ? Double.valueOf(0.0) : recharge_amount;
    }

    public void setRecharge_amount(Double recharge_amount) {
        this.recharge_amount = recharge_amount;
    }

    public void setBalance_amount(Double balance_amount) {
        this.balance_amount = balance_amount;
    }

    public Double getBalance_amount() {
        return balance_amount == null ? Double.valueOf(0.0) : balance_amount;
    }

    public String getVat_num() {
        return vat_num;
    }

    public void setVat_num(String vat_num) {
        this.vat_num = vat_num;
    }

    public String getMember_num() {
        return member_num;
    }

    public void setMember_num(String member_num) {
        this.member_num = member_num;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBank_card1() {
        return bank_card1;
    }

    public void setBank_card1(String bank_card1) {
        this.bank_card1 = bank_card1;
    }

    public String getBank_card2() {
        return bank_card2;
    }

    public void setBank_card2(String bank_card2) {
        this.bank_card2 = bank_card2;
    }

    public String getCat1_name() {
        return cat1_name;
    }

    public void setCat1_name(String cat1_name) {
        this.cat1_name = cat1_name;
    }

    public String getCat2_name() {
        return cat2_name;
    }

    public void setCat2_name(String cat2_name) {
        this.cat2_name = cat2_name;
    }

    public String getCat3_name() {
        return cat3_name;
    }

    public void setCat3_name(String cat3_name) {
        this.cat3_name = cat3_name;
    }

    public String getCat4_name() {
        return cat4_name;
    }

    public void setCat4_name(String cat4_name) {
        this.cat4_name = cat4_name;
    }

    public String getWxuser_id() {
        return wxuser_id;
    }

    public void setWxuser_id(String wxuser_id) {
        this.wxuser_id = wxuser_id;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    /**
     * Returns "" for a null province without writing it back, unlike getCity and getDistrict.
     */
    public String getProvince() {
        return province == null ? "" : province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public Long getCat1_id() {
        return cat1_id;
    }

    public void setCat1_id(Long cat1_id) {
        this.cat1_id = cat1_id;
    }

    public Long getCat2_id() {
        return cat2_id;
    }

    public void setCat2_id(Long cat2_id) {
        this.cat2_id = cat2_id;
    }

    public Long getCat3_id() {
        return cat3_id;
    }

    public void setCat3_id(Long cat3_id) {
        this.cat3_id = cat3_id;
    }

    public Long getCat4_id() {
        return cat4_id;
    }

    public void setCat4_id(Long cat4_id) {
        this.cat4_id = cat4_id;
    }

    public long getVip_card_expire() {
        // A null expiry, which setVip_card_expire(Long) accepts, reads as 0, no expiry.
        return vip_card_expire == null ? 0L : vip_card_expire;
    }

    public void setVip_card_expire(long vip_card_expire) {
        this.vip_card_expire = vip_card_expire;
    }

    public void setVip_card_expire(Long vip_card_expire) {
        this.vip_card_expire = vip_card_expire;
    }

    /**
     * A negative stored expiry is treated like 0 here, meaning no expiry.
     */
    public boolean hasExpire() {
        return getVip_card_expire() > 0;
    }

    /**
     * Compares whole seconds. With vip_card_expire at 5000, a clock of 5,000,999 ms gives 5000 and
     * the card is still valid, while 5,001,000 ms gives 5001 and it is out. hasExpire runs first,
     * so the field is known to be non-null and positive before it is unboxed.
     */
    public boolean isOutOfExpire() {
        return hasExpire() && (System.currentTimeMillis() / 1000) > vip_card_expire;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getInvoice_country() {
        return invoice_country;
    }

    public void setInvoice_country(String invoice_country) {
        this.invoice_country = invoice_country;
    }

    public String getPhone_code() {
        return phone_code;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }

    public String getInvoice_address() {
        return invoice_address;
    }

    public void setInvoice_address(String invoice_address) {
        this.invoice_address = invoice_address;
    }

    public String getInvoice_zip() {
        return invoice_zip;
    }

    public void setInvoice_zip(String invoice_zip) {
        this.invoice_zip = invoice_zip;
    }

    public String getTax_number() {
        return tax_number;
    }

    public void setTax_number(String tax_number) {
        this.tax_number = tax_number;
    }

    public String getVat_number() {
        return vat_number;
    }

    public void setVat_number(String vat_number) {
        this.vat_number = vat_number;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public String getUse_surtax() {
        return use_surtax;
    }

    public void setUse_surtax(String use_surtax) {
        this.use_surtax = use_surtax;
    }

    public Long getCtime() {
        return ctime;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }

    public String getAddress_name() {
        return address_name;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public String getAddress_phone() {
        return address_phone;
    }

    public void setAddress_phone(String address_phone) {
        this.address_phone = address_phone;
    }

    public String getAddress_address() {
        return address_address;
    }

    public void setAddress_address(String address_address) {
        this.address_address = address_address;
    }

    /**
     * Deleted means a deletion time above 0. Both the initial 0 and a 0 read from a Parcel count
     * as not deleted.
     */
    public boolean isDelete() {
        return dtime > 0;
    }

    public boolean showDisable() {
        return !TextUtils.isEmpty(disable) && !"0".equals(disable);
    }

    /**
     * Inverts the id encoding of the shop constructors, so id -53 yields shop id 3. The arithmetic
     * applies to any id: id 0 gives -50.
     */
    public Long getTransferInShopId() {
        return -50L - id;
    }

    /**
     * Accepts only ids made from shop ids of 1 or more. Shop id 0 maps to -50 and fails this test.
     */
    public boolean hasChooseShop() {
        return id <= -51L;
    }

    public Double getDiscount() {
        // Returns the stored rate only when it lies strictly between 0 and 1. 0.85 stays 0.85,
        // while null, 0, 1.0 or 1.2 all give 0. The null check comes first, so a null is never
        // unboxed.
        return discount != null && discount > 0 && discount < 1 ? discount : 0;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public void setExtendType(Integer extend_type) {
        this.extend_type = extend_type;
    }

    public boolean isExtendType() {
        return extend_type != null && extend_type == 1;
    }

    public int getTax_number_status() {
        return tax_number_status;
    }

    public void setTax_number_status(int tax_number_status) {
        this.tax_number_status = tax_number_status;
    }

    /**
     * "1".equals keeps a null flag from throwing. isPremium and isUseSurtax read their flags the
     * same way.
     */
    public boolean isAddressSearch() {
        return "1".equals(is_address_search);
    }

    public String getClient_shop_id() {
        // A primitive is returned as its string, and an array yields its first element. null, JSON
        // null or an empty array falls back to "1". Any other element, such as an object, makes
        // getAsJsonArray() throw IllegalStateException.
        if (client_shop_id != null && !client_shop_id.isJsonNull()) {
            if (client_shop_id.isJsonPrimitive()) {
                return client_shop_id.getAsString();
            } else {
                JsonArray jsonArray = client_shop_id.getAsJsonArray();
                if (jsonArray.size() > 0) {
                    return jsonArray.get(0).getAsString();
                }
            }
        }
        return "1";
    }

    public String getDefault_promotion_price_key() {
        return default_promotion_price_key == null ? "" : default_promotion_price_key;
    }

    public void setDefault_promotion_price_key(String default_promotion_price_key) {
        this.default_promotion_price_key = default_promotion_price_key;
    }

    public boolean isPremium() {
        return "1".equals(is_premium);
    }

    /**
     * Looks at debt, whereas isHasDebt looks at balance_amount, so the two can disagree for the
     * same record.
     */
    public boolean isBalancePositive() {
        return BigDecimalUtils.lessEqualZero(getDebtBigDecimal());
    }

    public String getCurrency_debt() {
        return currency_debt;
    }

    public void setCurrency_debt(String currency_debt) {
        this.currency_debt = currency_debt;
    }


    public int getIs_more_address() {
        return is_more_address;
    }

    public boolean isMoreAddress() {
        return is_more_address == 1;
    }

    public void setIs_more_address(int is_more_address) {
        this.is_more_address = is_more_address;
    }

    public Long getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(Long staff_id) {
        this.staff_id = staff_id;
    }
    public boolean isUseSurtax() {
        return "1".equals(use_surtax);
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    /**
     * Like getCity, stores "" back into a null district.
     */
    public String getDistrict() {
        if (district == null) {
            district = "";
        }
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Maps VIP levels 1 to 4 onto the letters A to D and any other level to "". The four
     * placeholder builders set vip 1, so their records show "A".
     */
    public String getVipString() {
        switch (vip) {
            case 1:
                return "A";
            case 2:
                return "B";
            case 3:
                return "C";
            case 4:
                return "D";
            default:
                return "";
        }
    }

}
