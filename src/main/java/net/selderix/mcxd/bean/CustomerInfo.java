/*
 * Data holder for one customer record, covering contact, invoice, bank, category, VIP, currency
 * and balance details. Two helpers classify the record by its `type` and `id`. The balance and
 * recharge amounts are boxed `Double` fields, so they can be null when unset, which keeps them
 * distinct from zero.
 */
package net.selderix.mcxd.bean;

import java.math.BigDecimal;
import java.util.List;

public class CustomerInfo {
    public long id;
    public String name;
    public String country;
    public Integer sex;
    public String avatar;
    public String age;
    public String address;
    public String phone;
    public String fax;
    public String email;
    public String city;
    public String district;//地区
    public String zip;
    public String business_number;//营业执照号
    public String member_num;//会员号
    public String invoice_address;//发票地址
    public String invoice_country;//发票国家
    public String invoice_zip;//发票邮政编码
    public String use_surtax;
    public String remark;
    public int type;
    public double discount;
    public int vip;
    public String tel;

    public String birthday;//生日
    public String bank_card1;
    public String bank_card2;
    public String cat1Id;
    public String cat2Id;
    public String cat3Id;
    public String cat4Id;
    public String staff_id;//业务员
    public String invoice_title;//发票抬头
    public String idCard;//身份证号码
    public List<CustomerAddressUpload> address_info;
    public String navitePlace;//老家
    /**
     * 是否是内部合作商
     */
    public boolean isInternalPartner;

    public String vipCard;
    public String vipCardExpire;
    public String order_code;

    public String tax_number;
    public String vat_num;
    public String default_price_key;
    public String default_promotion_price_key;
    public String currency;
    public String currency_symbol;

    //客户余额
    public Double balance_amount;
    //预存金额
    public Double recharge_amount;
    //信用额度
    public BigDecimal overDraft;

    // 账期
    public String debt_limit;

    //手机区号
    public String phone_code;

    /**
     * Only `type` 1 counts as a customer; every other value returns false.
     */
    public boolean isCustomer() {
        return 1 == type;
    }

    /**
     * Requires both customer `type` and a non-positive id: `type` 1 with id 0 returns true, while
     * `type` 1 with id 42 returns false.
     */
    public boolean isRetailCustomer() {
        return isCustomer() && id <= 0;
    }

}
