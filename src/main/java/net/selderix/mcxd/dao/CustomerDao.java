/*
 * Maps Customer objects to and from rows of the CUSTOMER SQLite table through greenDAO's
 * AbstractDao, with the Long id as the key. Properties gives each column an ordinal, and that
 * ordinal ties together the schema in createTable, the 1-based parameter positions written by both
 * bindValues overloads, and the cursor positions read by both readEntity methods: ordinal n is
 * read at offset + n and bound at n + 1. AbstractDao drives the flow. It calls bindValues before
 * running insert or update statements, readKey and readEntity when loading cursor rows, and
 * updateKeyAfterInsert once SQLite returns a row id. Only the address_info map goes through a
 * converter; every other field goes straight to an INTEGER, REAL or TEXT column, and null Java
 * values stay SQL NULL.
 */
package net.selderix.mcxd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.HashMap;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CUSTOMER".
*/
public class CustomerDao extends AbstractDao<Customer, Long> {

    /**
     * Table name as a constant. The SQL in createTable and dropTable spells "CUSTOMER" out inline
     * rather than reading this field, so a rename must touch all three places.
     */
    public static final String TABLENAME = "CUSTOMER";

    /**
     * Properties of entity Customer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, the entity field name, a primary-key flag
         * and a column name. The ordinal is the column's position in the table and in each cursor
         * row, so it must match the order in createTable and readEntity. Only Id is flagged as the
         * key, and its column is named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Integer rather than int, so a missing value reads back as null instead of a number; Type
         * and Age follow the same pattern.
         */
        public final static Property Vip = new Property(1, Integer.class, "vip", false, "VIP");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Address = new Property(5, String.class, "address", false, "ADDRESS");
        /**
         * Declared String and stored in a TEXT column, so query conditions built on it compare
         * text, whereas Cat1_id to Cat4_id and Staff_id are Long and compare as integers.
         */
        public final static Property Add_id = new Property(6, String.class, "add_id", false, "ADD_ID");
        /**
         * Double properties become REAL columns, are bound with bindDouble and are read with
         * getDouble; Discount, Recharge_amount and Balance_amount take the same path.
         */
        public final static Property Debt = new Property(7, Double.class, "debt", false, "DEBT");
        public final static Property City = new Property(8, String.class, "city", false, "CITY");
        public final static Property Tel = new Property(9, String.class, "tel", false, "TEL");
        public final static Property Fax = new Property(10, String.class, "fax", false, "FAX");
        public final static Property Zip = new Property(11, String.class, "zip", false, "ZIP");
        public final static Property Sex = new Property(12, String.class, "sex", false, "SEX");
        public final static Property Phone = new Property(13, String.class, "phone", false, "PHONE");
        public final static Property Country = new Property(14, String.class, "country", false, "COUNTRY");
        public final static Property Remark = new Property(15, String.class, "remark", false, "REMARK");
        /**
         * A separate column from Vat_number at ordinal 49; writing one leaves the other as it was.
         */
        public final static Property Vat_num = new Property(16, String.class, "vat_num", false, "VAT_NUM");
        public final static Property Wxuser_id = new Property(17, String.class, "wxuser_id", false, "WXUSER_ID");
        /**
         * Kept as a String in a TEXT column, so ORDER BY on it sorts as text: "10" comes before
         * "9". Debt_limit at ordinal 43 behaves the same way.
         */
        public final static Property Current_point = new Property(18, String.class, "current_point", false, "CURRENT_POINT");
        public final static Property Age = new Property(19, Integer.class, "age", false, "AGE");
        public final static Property Address_name = new Property(20, String.class, "address_name", false, "ADDRESS_NAME");
        public final static Property Address_phone = new Property(21, String.class, "address_phone", false, "ADDRESS_PHONE");
        public final static Property Address_address = new Property(22, String.class, "address_address", false, "ADDRESS_ADDRESS");
        /**
         * The only primitive-typed property. The column is declared NOT NULL, bindValues writes it
         * unconditionally and readEntity reads it without an isNull check, so it comes back as a
         * concrete int.
         */
        public final static Property Is_more_address = new Property(23, int.class, "is_more_address", false, "IS_MORE_ADDRESS");
        public final static Property Member_num = new Property(24, String.class, "member_num", false, "MEMBER_NUM");
        public final static Property Email = new Property(25, String.class, "email", false, "EMAIL");
        public final static Property Company_name = new Property(26, String.class, "company_name", false, "COMPANY_NAME");
        public final static Property Birthday = new Property(27, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Bank_card1 = new Property(28, String.class, "bank_card1", false, "BANK_CARD1");
        public final static Property Bank_card2 = new Property(29, String.class, "bank_card2", false, "BANK_CARD2");
        /**
         * Cat1_id to Cat4_id hold Long values in INTEGER columns at ordinals 30 to 33. Each is
         * paired with a text column, Cat1_name to Cat4_name, at ordinals 34 to 37.
         */
        public final static Property Cat1_id = new Property(30, Long.class, "cat1_id", false, "CAT1_ID");
        public final static Property Cat2_id = new Property(31, Long.class, "cat2_id", false, "CAT2_ID");
        public final static Property Cat3_id = new Property(32, Long.class, "cat3_id", false, "CAT3_ID");
        public final static Property Cat4_id = new Property(33, Long.class, "cat4_id", false, "CAT4_ID");
        public final static Property Cat1_name = new Property(34, String.class, "cat1_name", false, "CAT1_NAME");
        public final static Property Cat2_name = new Property(35, String.class, "cat2_name", false, "CAT2_NAME");
        public final static Property Cat3_name = new Property(36, String.class, "cat3_name", false, "CAT3_NAME");
        public final static Property Cat4_name = new Property(37, String.class, "cat4_name", false, "CAT4_NAME");
        public final static Property Id_number = new Property(38, String.class, "id_number", false, "ID_NUMBER");
        public final static Property Province = new Property(39, String.class, "province", false, "PROVINCE");
        public final static Property Vip_card_no = new Property(40, String.class, "vip_card_no", false, "VIP_CARD_NO");
        public final static Property Vip_card_expire = new Property(41, Long.class, "vip_card_expire", false, "VIP_CARD_EXPIRE");
        /**
         * The Property type is String although the entity field is a HashMap, because the column
         * holds whatever text CustomerConverter produces. Query conditions on this property must
         * therefore use that text form, not a map.
         */
        public final static Property Address_info = new Property(42, String.class, "address_info", false, "ADDRESS_INFO");
        public final static Property Debt_limit = new Property(43, String.class, "debt_limit", false, "DEBT_LIMIT");
        public final static Property Invoice_country = new Property(44, String.class, "invoice_country", false, "INVOICE_COUNTRY");
        public final static Property Invoice_address = new Property(45, String.class, "invoice_address", false, "INVOICE_ADDRESS");
        public final static Property Invoice_zip = new Property(46, String.class, "invoice_zip", false, "INVOICE_ZIP");
        public final static Property Tax_number = new Property(47, String.class, "tax_number", false, "TAX_NUMBER");
        public final static Property Phone_code = new Property(48, String.class, "phone_code", false, "PHONE_CODE");
        public final static Property Vat_number = new Property(49, String.class, "vat_number", false, "VAT_NUMBER");
        public final static Property Invoice_title = new Property(50, String.class, "invoice_title", false, "INVOICE_TITLE");
        public final static Property Use_surtax = new Property(51, String.class, "use_surtax", false, "USE_SURTAX");
        /**
         * Long-typed like the category ids; a null in the entity becomes SQL NULL and reads back
         * as null.
         */
        public final static Property Staff_id = new Property(52, Long.class, "staff_id", false, "STAFF_ID");
        public final static Property Discount = new Property(53, Double.class, "discount", false, "DISCOUNT");
        public final static Property Currency = new Property(54, String.class, "currency", false, "CURRENCY");
        public final static Property Default_price_key = new Property(55, String.class, "default_price_key", false, "DEFAULT_PRICE_KEY");
        public final static Property Default_promotion_price_key = new Property(56, String.class, "default_promotion_price_key", false, "DEFAULT_PROMOTION_PRICE_KEY");
        public final static Property Currency_symbol = new Property(57, String.class, "currency_symbol", false, "CURRENCY_SYMBOL");
        public final static Property Recharge_amount = new Property(58, Double.class, "recharge_amount", false, "RECHARGE_AMOUNT");
        public final static Property Balance_amount = new Property(59, Double.class, "balance_amount", false, "BALANCE_AMOUNT");
        /**
         * Last ordinal, 60. With 61 columns in all, the highest bind index is 61 and the highest
         * cursor position read is offset + 60.
         */
        public final static Property District = new Property(60, String.class, "district", false, "DISTRICT");
    }

    // KEEP FIELDS - put your custom fields here
    private final CustomerConverter address_infoConverter = new CustomerConverter();
    // KEEP FIELDS END

    public CustomerDao(DaoConfig config) {
        // Constructor for use without a session. DaoConfig carries the table and column metadata
        // that AbstractDao uses to build its statements.
        super(config);
    }
    
    /**
     * Passes the owning DaoSession on to AbstractDao together with the config, for when this DAO
     * is created as part of a session.
     */
    public CustomerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the call runs without failing on a database that already has the
        // table. With false, creating a table that already exists makes SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order defines the positions used everywhere else: _id first, then ordinals 1
        // to 60 in the same order as Properties. _id is INTEGER PRIMARY KEY, which SQLite treats
        // as the rowid, so inserting a NULL id makes SQLite choose one. Only IS_MORE_ADDRESS is
        // NOT NULL; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VIP\" INTEGER," + // 1: vip
                "\"TYPE\" INTEGER," + // 2: type
                "\"NAME\" TEXT," + // 3: name
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"ADDRESS\" TEXT," + // 5: address
                "\"ADD_ID\" TEXT," + // 6: add_id
                "\"DEBT\" REAL," + // 7: debt
                "\"CITY\" TEXT," + // 8: city
                "\"TEL\" TEXT," + // 9: tel
                "\"FAX\" TEXT," + // 10: fax
                "\"ZIP\" TEXT," + // 11: zip
                "\"SEX\" TEXT," + // 12: sex
                "\"PHONE\" TEXT," + // 13: phone
                "\"COUNTRY\" TEXT," + // 14: country
                "\"REMARK\" TEXT," + // 15: remark
                "\"VAT_NUM\" TEXT," + // 16: vat_num
                "\"WXUSER_ID\" TEXT," + // 17: wxuser_id
                "\"CURRENT_POINT\" TEXT," + // 18: current_point
                "\"AGE\" INTEGER," + // 19: age
                "\"ADDRESS_NAME\" TEXT," + // 20: address_name
                "\"ADDRESS_PHONE\" TEXT," + // 21: address_phone
                "\"ADDRESS_ADDRESS\" TEXT," + // 22: address_address
                "\"IS_MORE_ADDRESS\" INTEGER NOT NULL ," + // 23: is_more_address
                "\"MEMBER_NUM\" TEXT," + // 24: member_num
                "\"EMAIL\" TEXT," + // 25: email
                "\"COMPANY_NAME\" TEXT," + // 26: company_name
                "\"BIRTHDAY\" TEXT," + // 27: birthday
                "\"BANK_CARD1\" TEXT," + // 28: bank_card1
                "\"BANK_CARD2\" TEXT," + // 29: bank_card2
                "\"CAT1_ID\" INTEGER," + // 30: cat1_id
                "\"CAT2_ID\" INTEGER," + // 31: cat2_id
                "\"CAT3_ID\" INTEGER," + // 32: cat3_id
                "\"CAT4_ID\" INTEGER," + // 33: cat4_id
                "\"CAT1_NAME\" TEXT," + // 34: cat1_name
                "\"CAT2_NAME\" TEXT," + // 35: cat2_name
                "\"CAT3_NAME\" TEXT," + // 36: cat3_name
                "\"CAT4_NAME\" TEXT," + // 37: cat4_name
                "\"ID_NUMBER\" TEXT," + // 38: id_number
                "\"PROVINCE\" TEXT," + // 39: province
                "\"VIP_CARD_NO\" TEXT," + // 40: vip_card_no
                "\"VIP_CARD_EXPIRE\" INTEGER," + // 41: vip_card_expire
                "\"ADDRESS_INFO\" TEXT," + // 42: address_info
                "\"DEBT_LIMIT\" TEXT," + // 43: debt_limit
                "\"INVOICE_COUNTRY\" TEXT," + // 44: invoice_country
                "\"INVOICE_ADDRESS\" TEXT," + // 45: invoice_address
                "\"INVOICE_ZIP\" TEXT," + // 46: invoice_zip
                "\"TAX_NUMBER\" TEXT," + // 47: tax_number
                "\"PHONE_CODE\" TEXT," + // 48: phone_code
                "\"VAT_NUMBER\" TEXT," + // 49: vat_number
                "\"INVOICE_TITLE\" TEXT," + // 50: invoice_title
                "\"USE_SURTAX\" TEXT," + // 51: use_surtax
                "\"STAFF_ID\" INTEGER," + // 52: staff_id
                "\"DISCOUNT\" REAL," + // 53: discount
                "\"CURRENCY\" TEXT," + // 54: currency
                "\"DEFAULT_PRICE_KEY\" TEXT," + // 55: default_price_key
                "\"DEFAULT_PROMOTION_PRICE_KEY\" TEXT," + // 56: default_promotion_price_key
                "\"CURRENCY_SYMBOL\" TEXT," + // 57: currency_symbol
                "\"RECHARGE_AMOUNT\" REAL," + // 58: recharge_amount
                "\"BALANCE_AMOUNT\" REAL," + // 59: balance_amount
                "\"DISTRICT\" TEXT);"); // 60: district
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing. With false, SQLite reports an
        // error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER\"";
        // Runs at once, and the table's rows are removed along with it.
        db.execSQL(sql);
    }

    /**
     * Writes each field of the entity into a statement through greenDAO's Database abstraction.
     * The parameter index is the Property ordinal plus one because SQLite parameters start at 1:
     * id goes to 1 and district, ordinal 60, goes to 61. Adding a column means adding a bind here,
     * in the SQLiteStatement overload and in both readEntity methods, all at the same position.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Customer entity) {
        // Compiled statements are reused between calls, and SQLite keeps bindings until they are
        // cleared. Clearing first sets every parameter to NULL, so a field skipped below because
        // it is null really stores NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which on insert lets SQLite assign the rowid;
        // updateKeyAfterInsert then copies that value back onto the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer vip = entity.getVip();
        // The Integer widens to long for bindLong without loss, and readEntity narrows it back
        // with getInt.
        if (vip != null) {
            stmt.bindLong(2, vip);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
 
        String add_id = entity.getAdd_id();
        if (add_id != null) {
            stmt.bindString(7, add_id);
        }
 
        Double debt = entity.getDebt();
        // A null debt keeps the REAL column NULL rather than 0.0, so a missing value stays
        // distinguishable from zero.
        if (debt != null) {
            stmt.bindDouble(8, debt);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(9, city);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(10, tel);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(11, fax);
        }
 
        String zip = entity.getZip();
        if (zip != null) {
            stmt.bindString(12, zip);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(13, sex);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(14, phone);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(15, country);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(16, remark);
        }
 
        String vat_num = entity.getVat_num();
        if (vat_num != null) {
            stmt.bindString(17, vat_num);
        }
 
        String wxuser_id = entity.getWxuser_id();
        if (wxuser_id != null) {
            stmt.bindString(18, wxuser_id);
        }
 
        String current_point = entity.getCurrent_point();
        if (current_point != null) {
            stmt.bindString(19, current_point);
        }
 
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(20, age);
        }
 
        String address_name = entity.getAddress_name();
        if (address_name != null) {
            stmt.bindString(21, address_name);
        }
 
        String address_phone = entity.getAddress_phone();
        if (address_phone != null) {
            stmt.bindString(22, address_phone);
        }
 
        String address_address = entity.getAddress_address();
        if (address_address != null) {
            stmt.bindString(23, address_address);
        }
        // No null check is needed because is_more_address is a primitive int and the column is NOT
        // NULL. A zero value is written as 0, not as NULL.
        stmt.bindLong(24, entity.getIs_more_address());
 
        String member_num = entity.getMember_num();
        if (member_num != null) {
            stmt.bindString(25, member_num);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(26, email);
        }
 
        String company_name = entity.getCompany_name();
        if (company_name != null) {
            stmt.bindString(27, company_name);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(28, birthday);
        }
 
        String bank_card1 = entity.getBank_card1();
        if (bank_card1 != null) {
            stmt.bindString(29, bank_card1);
        }
 
        String bank_card2 = entity.getBank_card2();
        if (bank_card2 != null) {
            stmt.bindString(30, bank_card2);
        }
 
        // Category ids are bound with bindLong at indices 31 to 34, each one more than its ordinal
        // 30 to 33.
        Long cat1_id = entity.getCat1_id();
        if (cat1_id != null) {
            stmt.bindLong(31, cat1_id);
        }
 
        Long cat2_id = entity.getCat2_id();
        if (cat2_id != null) {
            stmt.bindLong(32, cat2_id);
        }
 
        Long cat3_id = entity.getCat3_id();
        if (cat3_id != null) {
            stmt.bindLong(33, cat3_id);
        }
 
        Long cat4_id = entity.getCat4_id();
        if (cat4_id != null) {
            stmt.bindLong(34, cat4_id);
        }
 
        String cat1_name = entity.getCat1_name();
        if (cat1_name != null) {
            stmt.bindString(35, cat1_name);
        }
 
        String cat2_name = entity.getCat2_name();
        if (cat2_name != null) {
            stmt.bindString(36, cat2_name);
        }
 
        String cat3_name = entity.getCat3_name();
        if (cat3_name != null) {
            stmt.bindString(37, cat3_name);
        }
 
        String cat4_name = entity.getCat4_name();
        if (cat4_name != null) {
            stmt.bindString(38, cat4_name);
        }
 
        String id_number = entity.getId_number();
        if (id_number != null) {
            stmt.bindString(39, id_number);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(40, province);
        }
 
        String vip_card_no = entity.getVip_card_no();
        if (vip_card_no != null) {
            stmt.bindString(41, vip_card_no);
        }
        // Bound with no null check, so getVip_card_expire must yield a value whenever the entity
        // is saved.
        stmt.bindLong(42, entity.getVip_card_expire());
 
        HashMap<String,Customer> address_info = entity.getAddress_info();
        if (address_info != null) {
            // The map is turned into a single string by address_infoConverter and stored in
            // ADDRESS_INFO. A null map leaves the column NULL, and the converter is not called.
            // The same converter instance turns the text back into a map in readEntity.
            stmt.bindString(43, address_infoConverter.convertToDatabaseValue(address_info));
        }
 
        String debt_limit = entity.getDebt_limit();
        if (debt_limit != null) {
            stmt.bindString(44, debt_limit);
        }
 
        String invoice_country = entity.getInvoice_country();
        if (invoice_country != null) {
            stmt.bindString(45, invoice_country);
        }
 
        String invoice_address = entity.getInvoice_address();
        if (invoice_address != null) {
            stmt.bindString(46, invoice_address);
        }
 
        String invoice_zip = entity.getInvoice_zip();
        if (invoice_zip != null) {
            stmt.bindString(47, invoice_zip);
        }
 
        String tax_number = entity.getTax_number();
        if (tax_number != null) {
            stmt.bindString(48, tax_number);
        }
 
        String phone_code = entity.getPhone_code();
        if (phone_code != null) {
            stmt.bindString(49, phone_code);
        }
 
        String vat_number = entity.getVat_number();
        if (vat_number != null) {
            stmt.bindString(50, vat_number);
        }
 
        String invoice_title = entity.getInvoice_title();
        if (invoice_title != null) {
            stmt.bindString(51, invoice_title);
        }
 
        String use_surtax = entity.getUse_surtax();
        if (use_surtax != null) {
            stmt.bindString(52, use_surtax);
        }
 
        Long staff_id = entity.getStaff_id();
        if (staff_id != null) {
            stmt.bindLong(53, staff_id);
        }
 
        // Discount is REAL; a null discount leaves the column NULL, so readers can tell a missing
        // discount from a zero one.
        Double discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindDouble(54, discount);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(55, currency);
        }
 
        String default_price_key = entity.getDefault_price_key();
        if (default_price_key != null) {
            stmt.bindString(56, default_price_key);
        }
 
        String default_promotion_price_key = entity.getDefault_promotion_price_key();
        if (default_promotion_price_key != null) {
            stmt.bindString(57, default_promotion_price_key);
        }
 
        String currency_symbol = entity.getCurrency_symbol();
        if (currency_symbol != null) {
            stmt.bindString(58, currency_symbol);
        }
 
        Double recharge_amount = entity.getRecharge_amount();
        if (recharge_amount != null) {
            stmt.bindDouble(59, recharge_amount);
        }
 
        Double balance_amount = entity.getBalance_amount();
        if (balance_amount != null) {
            stmt.bindDouble(60, balance_amount);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            // Last parameter: index 61 for ordinal 60. After this, each of the 61 parameters is
            // either bound or NULL from clearBindings.
            stmt.bindString(61, district);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but against Android's SQLiteStatement
     * directly; AbstractDao picks the overload that fits the statement it holds. Any change to
     * indices or conversions must be mirrored in both overloads, or rows written by one path would
     * differ from rows written by the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Customer entity) {
        // Clears what the previous use of this compiled statement left behind, so null fields
        // below end up as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when id is null, which gives SQLite the NULL it needs to generate a
            // key.
            stmt.bindLong(1, id);
        }
 
        Integer vip = entity.getVip();
        if (vip != null) {
            stmt.bindLong(2, vip);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
 
        String add_id = entity.getAdd_id();
        if (add_id != null) {
            stmt.bindString(7, add_id);
        }
 
        Double debt = entity.getDebt();
        if (debt != null) {
            stmt.bindDouble(8, debt);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(9, city);
        }
 
        String tel = entity.getTel();
        if (tel != null) {
            stmt.bindString(10, tel);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(11, fax);
        }
 
        String zip = entity.getZip();
        if (zip != null) {
            stmt.bindString(12, zip);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(13, sex);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(14, phone);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(15, country);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(16, remark);
        }
 
        String vat_num = entity.getVat_num();
        if (vat_num != null) {
            stmt.bindString(17, vat_num);
        }
 
        String wxuser_id = entity.getWxuser_id();
        if (wxuser_id != null) {
            stmt.bindString(18, wxuser_id);
        }
 
        String current_point = entity.getCurrent_point();
        if (current_point != null) {
            stmt.bindString(19, current_point);
        }
 
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(20, age);
        }
 
        String address_name = entity.getAddress_name();
        if (address_name != null) {
            stmt.bindString(21, address_name);
        }
 
        String address_phone = entity.getAddress_phone();
        if (address_phone != null) {
            stmt.bindString(22, address_phone);
        }
 
        String address_address = entity.getAddress_address();
        if (address_address != null) {
            stmt.bindString(23, address_address);
        }
        // Always bound, as in the other overload, because the int field cannot be null and the
        // column rejects NULL.
        stmt.bindLong(24, entity.getIs_more_address());
 
        String member_num = entity.getMember_num();
        if (member_num != null) {
            stmt.bindString(25, member_num);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(26, email);
        }
 
        String company_name = entity.getCompany_name();
        if (company_name != null) {
            stmt.bindString(27, company_name);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(28, birthday);
        }
 
        String bank_card1 = entity.getBank_card1();
        if (bank_card1 != null) {
            stmt.bindString(29, bank_card1);
        }
 
        String bank_card2 = entity.getBank_card2();
        if (bank_card2 != null) {
            stmt.bindString(30, bank_card2);
        }
 
        Long cat1_id = entity.getCat1_id();
        if (cat1_id != null) {
            stmt.bindLong(31, cat1_id);
        }
 
        Long cat2_id = entity.getCat2_id();
        if (cat2_id != null) {
            stmt.bindLong(32, cat2_id);
        }
 
        Long cat3_id = entity.getCat3_id();
        if (cat3_id != null) {
            stmt.bindLong(33, cat3_id);
        }
 
        Long cat4_id = entity.getCat4_id();
        if (cat4_id != null) {
            stmt.bindLong(34, cat4_id);
        }
 
        String cat1_name = entity.getCat1_name();
        if (cat1_name != null) {
            stmt.bindString(35, cat1_name);
        }
 
        String cat2_name = entity.getCat2_name();
        if (cat2_name != null) {
            stmt.bindString(36, cat2_name);
        }
 
        String cat3_name = entity.getCat3_name();
        if (cat3_name != null) {
            stmt.bindString(37, cat3_name);
        }
 
        String cat4_name = entity.getCat4_name();
        if (cat4_name != null) {
            stmt.bindString(38, cat4_name);
        }
 
        String id_number = entity.getId_number();
        if (id_number != null) {
            stmt.bindString(39, id_number);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(40, province);
        }
 
        String vip_card_no = entity.getVip_card_no();
        if (vip_card_no != null) {
            stmt.bindString(41, vip_card_no);
        }
        // Same unconditional bind as in the other overload, so the getter's value must be present
        // at save time.
        stmt.bindLong(42, entity.getVip_card_expire());
 
        HashMap<String,Customer> address_info = entity.getAddress_info();
        if (address_info != null) {
            // The conversion runs on each save of a non-null map, so the stored text reflects the
            // map's contents at that moment.
            stmt.bindString(43, address_infoConverter.convertToDatabaseValue(address_info));
        }
 
        String debt_limit = entity.getDebt_limit();
        if (debt_limit != null) {
            stmt.bindString(44, debt_limit);
        }
 
        String invoice_country = entity.getInvoice_country();
        if (invoice_country != null) {
            stmt.bindString(45, invoice_country);
        }
 
        String invoice_address = entity.getInvoice_address();
        if (invoice_address != null) {
            stmt.bindString(46, invoice_address);
        }
 
        String invoice_zip = entity.getInvoice_zip();
        if (invoice_zip != null) {
            stmt.bindString(47, invoice_zip);
        }
 
        String tax_number = entity.getTax_number();
        if (tax_number != null) {
            stmt.bindString(48, tax_number);
        }
 
        String phone_code = entity.getPhone_code();
        if (phone_code != null) {
            stmt.bindString(49, phone_code);
        }
 
        String vat_number = entity.getVat_number();
        if (vat_number != null) {
            stmt.bindString(50, vat_number);
        }
 
        String invoice_title = entity.getInvoice_title();
        if (invoice_title != null) {
            stmt.bindString(51, invoice_title);
        }
 
        String use_surtax = entity.getUse_surtax();
        if (use_surtax != null) {
            stmt.bindString(52, use_surtax);
        }
 
        Long staff_id = entity.getStaff_id();
        if (staff_id != null) {
            stmt.bindLong(53, staff_id);
        }
 
        Double discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindDouble(54, discount);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(55, currency);
        }
 
        String default_price_key = entity.getDefault_price_key();
        if (default_price_key != null) {
            stmt.bindString(56, default_price_key);
        }
 
        String default_promotion_price_key = entity.getDefault_promotion_price_key();
        if (default_promotion_price_key != null) {
            stmt.bindString(57, default_promotion_price_key);
        }
 
        String currency_symbol = entity.getCurrency_symbol();
        if (currency_symbol != null) {
            stmt.bindString(58, currency_symbol);
        }
 
        Double recharge_amount = entity.getRecharge_amount();
        if (recharge_amount != null) {
            stmt.bindDouble(59, recharge_amount);
        }
 
        Double balance_amount = entity.getBalance_amount();
        if (balance_amount != null) {
            stmt.bindDouble(60, balance_amount);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            // Index 61 closes the parameter list: ordinal 60 plus one.
            stmt.bindString(61, district);
        }
    }

    /**
     * Reads only the primary key, from the first column of this entity's block at offset; a NULL
     * _id gives null. This lets AbstractDao get the key without reading the other 60 columns.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Customer readEntity(Cursor cursor, int offset) {
        // Builds a new Customer from 61 consecutive columns starting at offset. The offset is
        // nonzero when the cursor row holds other columns first: with offset 5, the id is at
        // column 5 and district at column 65. Argument order must match Customer's constructor.
        // Each isNull check turns SQL NULL into a Java null instead of letting getInt, getLong or
        // getDouble produce a number for a NULL cell.
        Customer entity = new Customer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // vip
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // address
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // add_id
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // debt
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // city
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // tel
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fax
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // zip
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sex
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // phone
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // country
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // remark
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // vat_num
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // wxuser_id
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // current_point
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // age
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // address_name
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // address_phone
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // address_address
            cursor.getInt(offset + 23), // is_more_address
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // member_num
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // email
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // company_name
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // birthday
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // bank_card1
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // bank_card2
            cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30), // cat1_id
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // cat2_id
            cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32), // cat3_id
            cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33), // cat4_id
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // cat1_name
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // cat2_name
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // cat3_name
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // cat4_name
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // id_number
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // province
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // vip_card_no
            cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41), // vip_card_expire
            cursor.isNull(offset + 42) ? null : address_infoConverter.convertToEntityProperty(cursor.getString(offset + 42)), // address_info
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // debt_limit
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // invoice_country
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // invoice_address
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // invoice_zip
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // tax_number
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // phone_code
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // vat_number
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // invoice_title
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // use_surtax
            cursor.isNull(offset + 52) ? null : cursor.getLong(offset + 52), // staff_id
            cursor.isNull(offset + 53) ? null : cursor.getDouble(offset + 53), // discount
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // currency
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // default_price_key
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // default_promotion_price_key
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // currency_symbol
            cursor.isNull(offset + 58) ? null : cursor.getDouble(offset + 58), // recharge_amount
            cursor.isNull(offset + 59) ? null : cursor.getDouble(offset + 59), // balance_amount
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60) // district
        );
        return entity;
    }
     
    /**
     * Refreshes an existing Customer in place from the same 61 columns, for when an object already
     * held must take the row's current values rather than be replaced. Each setter receives
     * exactly what the other readEntity passes to the constructor, so the two methods must change
     * together.
     */
    @Override
    public void readEntity(Cursor cursor, Customer entity, int offset) {
        // The id is overwritten too, so after a refresh the object's key is whatever the row
        // holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVip(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAdd_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDebt(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setCity(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTel(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFax(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setZip(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSex(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPhone(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCountry(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRemark(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVat_num(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setWxuser_id(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCurrent_point(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAge(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setAddress_name(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAddress_phone(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAddress_address(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // Read without isNull because the column is NOT NULL and the setter takes a primitive int.
        entity.setIs_more_address(cursor.getInt(offset + 23));
        entity.setMember_num(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setEmail(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setCompany_name(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setBirthday(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setBank_card1(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setBank_card2(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setCat1_id(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30));
        entity.setCat2_id(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        entity.setCat3_id(cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32));
        entity.setCat4_id(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
        entity.setCat1_name(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setCat2_name(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setCat3_name(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setCat4_name(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setId_number(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setProvince(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setVip_card_no(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        // Read as nullable: a NULL cell in VIP_CARD_EXPIRE passes a null Long to the setter.
        entity.setVip_card_expire(cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41));
        // Text from ADDRESS_INFO goes through the shared converter back into a HashMap. A NULL
        // column gives a null map without calling the converter, so on this path
        // convertToEntityProperty only receives non-null strings.
        entity.setAddress_info(cursor.isNull(offset + 42) ? null : address_infoConverter.convertToEntityProperty(cursor.getString(offset + 42)));
        entity.setDebt_limit(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setInvoice_country(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setInvoice_address(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setInvoice_zip(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setTax_number(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setPhone_code(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setVat_number(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setInvoice_title(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setUse_surtax(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setStaff_id(cursor.isNull(offset + 52) ? null : cursor.getLong(offset + 52));
        entity.setDiscount(cursor.isNull(offset + 53) ? null : cursor.getDouble(offset + 53));
        entity.setCurrency(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setDefault_price_key(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setDefault_promotion_price_key(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setCurrency_symbol(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setRecharge_amount(cursor.isNull(offset + 58) ? null : cursor.getDouble(offset + 58));
        entity.setBalance_amount(cursor.isNull(offset + 59) ? null : cursor.getDouble(offset + 59));
        // Last column, offset + 60. Nothing past this block is read, so any columns that follow it
        // in the cursor row are left for other readers.
        entity.setDistrict(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
     }
    
    /**
     * Called after an insert with the rowid SQLite returned. Because _id is INTEGER PRIMARY KEY,
     * it equals the rowid, so storing rowId on the entity gives the object its real key. For
     * example, inserting with a null id into a table whose largest id is 41 normally returns 42
     * and sets id to 42.
     */
    @Override
    public final Long updateKeyAfterInsert(Customer entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields null instead of throwing. Otherwise the result is the entity's id,
     * which is null until the entity is inserted or given an id.
     */
    @Override
    public Long getKey(Customer entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity carries an id. Unlike getKey, this dereferences the entity directly, so
     * the caller must pass a non-null entity.
     */
    @Override
    public boolean hasKey(Customer entity) {
        return entity.getId() != null;
    }

    /**
     * Fixed at true, declaring Customer entities updateable to the AbstractDao base; updates
     * locate the row by its _id key.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
