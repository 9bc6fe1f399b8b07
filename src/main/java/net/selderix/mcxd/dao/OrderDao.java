/*
 * Maps Order objects to rows of the ORDERS SQLite table through greenDAO's AbstractDao. It creates
 * and drops the table, copies entity fields into statement parameters for writes, and builds or
 * refreshes entities from cursor rows. Four things share one column order and must stay in step:
 * the Properties ordinals, the column order in CREATE TABLE, the 1-based bind indexes (ordinal +
 * 1), and the cursor positions (offset + ordinal). Nullable wrapper fields are skipped when null,
 * so their parameter stays NULL. Primitive and boolean fields are always bound. After an insert,
 * the generated row id is written back into the entity's id.
 */
package net.selderix.mcxd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ORDERS".
*/
public class OrderDao extends AbstractDao<Order, Long> {

    /**
     * Table name referenced by the generated SQL; createTable and dropTable write it quoted.
     */
    public static final String TABLENAME = "ORDERS";

    /**
     * Properties of entity Order.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes five arguments: its ordinal, the Java type, the field name, a
         * primary-key flag and the column name. The ordinal is the column's position in the table
         * and in each row read by readEntity. Only Id is flagged as primary key, and its column is
         * named _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FlowStaffId = new Property(1, String.class, "flowStaffId", false, "FLOW_STAFF_ID");
        public final static Property FlowStaffName = new Property(2, String.class, "flowStaffName", false, "FLOW_STAFF_NAME");
        /**
         * Fields with primitive types (int, boolean) correspond to the NOT NULL columns in
         * createTable and are read without an isNull check. Fields with wrapper types correspond
         * to columns that accept NULL.
         */
        public final static Property DiscountType = new Property(3, int.class, "discountType", false, "DISCOUNT_TYPE");
        public final static Property Discount = new Property(4, Double.class, "discount", false, "DISCOUNT");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
        public final static Property Shipping_name = new Property(6, String.class, "shipping_name", false, "SHIPPING_NAME");
        public final static Property Shipping_price = new Property(7, Double.class, "shipping_price", false, "SHIPPING_PRICE");
        public final static Property Shop_id = new Property(8, Long.class, "shop_id", false, "SHOP_ID");
        public final static Property Edit_id = new Property(9, String.class, "edit_id", false, "EDIT_ID");
        public final static Property Edit_number = new Property(10, String.class, "edit_number", false, "EDIT_NUMBER");
        public final static Property Warehouse_id = new Property(11, Long.class, "warehouse_id", false, "WAREHOUSE_ID");
        public final static Property Shop_name = new Property(12, String.class, "shop_name", false, "SHOP_NAME");
        public final static Property Type = new Property(13, int.class, "type", false, "TYPE");
        public final static Property Seller_id = new Property(14, Long.class, "seller_id", false, "SELLER_ID");
        public final static Property Advance_id = new Property(15, String.class, "advance_id", false, "ADVANCE_ID");
        public final static Property Advance_number = new Property(16, String.class, "advance_number", false, "ADVANCE_NUMBER");
        public final static Property Seller_name = new Property(17, String.class, "seller_name", false, "SELLER_NAME");
        public final static Property Customer_id = new Property(18, Long.class, "customer_id", false, "CUSTOMER_ID");
        /**
         * Boolean fields are stored as INTEGER 0 or 1 and read back as true for any nonzero value.
         */
        public final static Property ShowAddress = new Property(19, boolean.class, "showAddress", false, "SHOW_ADDRESS");
        public final static Property Follow = new Property(20, boolean.class, "follow", false, "FOLLOW");
        public final static Property UpdateTime = new Property(21, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CreateTime = new Property(22, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property SpecialStr = new Property(23, String.class, "specialStr", false, "SPECIAL_STR");
        public final static Property UnPending = new Property(24, boolean.class, "unPending", false, "UN_PENDING");
        /**
         * SET is an SQL keyword; createTable quotes every column name, including this one.
         */
        public final static Property Set = new Property(25, String.class, "set", false, "SET");
        public final static Property ToZero = new Property(26, Double.class, "toZero", false, "TO_ZERO");
        public final static Property Backup = new Property(27, int.class, "backup", false, "BACKUP");
    }

    /**
     * Session handed to each entity in attachEntity; it stays null when the single-argument
     * constructor is used.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, so attachEntity passes null to entities.
     */
    public OrderDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session, besides passing it to the superclass, so
     * attachEntity can hand it to entities.
     */
    public OrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the positions that readEntity and the bind indexes rely on.
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so an insert that leaves
        // _id NULL gets an id assigned automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDERS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FLOW_STAFF_ID\" TEXT," + // 1: flowStaffId
                "\"FLOW_STAFF_NAME\" TEXT," + // 2: flowStaffName
                "\"DISCOUNT_TYPE\" INTEGER NOT NULL ," + // 3: discountType
                "\"DISCOUNT\" REAL," + // 4: discount
                "\"REMARK\" TEXT," + // 5: remark
                "\"SHIPPING_NAME\" TEXT," + // 6: shipping_name
                "\"SHIPPING_PRICE\" REAL," + // 7: shipping_price
                "\"SHOP_ID\" INTEGER," + // 8: shop_id
                "\"EDIT_ID\" TEXT," + // 9: edit_id
                "\"EDIT_NUMBER\" TEXT," + // 10: edit_number
                "\"WAREHOUSE_ID\" INTEGER," + // 11: warehouse_id
                "\"SHOP_NAME\" TEXT," + // 12: shop_name
                "\"TYPE\" INTEGER NOT NULL ," + // 13: type
                "\"SELLER_ID\" INTEGER," + // 14: seller_id
                "\"ADVANCE_ID\" TEXT," + // 15: advance_id
                "\"ADVANCE_NUMBER\" TEXT," + // 16: advance_number
                "\"SELLER_NAME\" TEXT," + // 17: seller_name
                "\"CUSTOMER_ID\" INTEGER," + // 18: customer_id
                "\"SHOW_ADDRESS\" INTEGER NOT NULL ," + // 19: showAddress
                "\"FOLLOW\" INTEGER NOT NULL ," + // 20: follow
                "\"UPDATE_TIME\" INTEGER," + // 21: updateTime
                "\"CREATE_TIME\" INTEGER," + // 22: createTime
                "\"SPECIAL_STR\" TEXT," + // 23: specialStr
                "\"UN_PENDING\" INTEGER NOT NULL ," + // 24: unPending
                "\"SET\" TEXT," + // 25: set
                "\"TO_ZERO\" REAL," + // 26: toZero
                "\"BACKUP\" INTEGER NOT NULL );"); // 27: backup
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDERS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, Order entity) {
        // Resets every parameter to NULL first. A statement reused for several entities would
        // otherwise keep an earlier entity's value in any slot skipped below for a null field.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns a new rowid on insert, and
        // updateKeyAfterInsert then stores it. A set id is bound as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String flowStaffId = entity.getFlowStaffId();
        if (flowStaffId != null) {
            stmt.bindString(2, flowStaffId);
        }
 
        String flowStaffName = entity.getFlowStaffName();
        if (flowStaffName != null) {
            stmt.bindString(3, flowStaffName);
        }
        // Primitive int fields are bound every time, so an unset discountType is written as 0
        // rather than NULL, matching its NOT NULL column.
        stmt.bindLong(4, entity.getDiscountType());
 
        Double discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindDouble(5, discount);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
 
        String shipping_name = entity.getShipping_name();
        if (shipping_name != null) {
            stmt.bindString(7, shipping_name);
        }
 
        Double shipping_price = entity.getShipping_price();
        if (shipping_price != null) {
            stmt.bindDouble(8, shipping_price);
        }
 
        Long shop_id = entity.getShop_id();
        if (shop_id != null) {
            stmt.bindLong(9, shop_id);
        }
 
        String edit_id = entity.getEdit_id();
        if (edit_id != null) {
            stmt.bindString(10, edit_id);
        }
 
        String edit_number = entity.getEdit_number();
        if (edit_number != null) {
            stmt.bindString(11, edit_number);
        }
 
        Long warehouse_id = entity.getWarehouse_id();
        if (warehouse_id != null) {
            stmt.bindLong(12, warehouse_id);
        }
 
        String shop_name = entity.getShop_name();
        if (shop_name != null) {
            stmt.bindString(13, shop_name);
        }
        stmt.bindLong(14, entity.getType());
 
        Long seller_id = entity.getSeller_id();
        if (seller_id != null) {
            stmt.bindLong(15, seller_id);
        }
 
        String advance_id = entity.getAdvance_id();
        if (advance_id != null) {
            stmt.bindString(16, advance_id);
        }
 
        String advance_number = entity.getAdvance_number();
        if (advance_number != null) {
            stmt.bindString(17, advance_number);
        }
 
        String seller_name = entity.getSeller_name();
        if (seller_name != null) {
            stmt.bindString(18, seller_name);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(19, customer_id);
        }
        // Booleans are bound as 1L or 0L; for example, showAddress true binds 1 at index 20
        // (ordinal 19 + 1).
        stmt.bindLong(20, entity.getShowAddress() ? 1L: 0L);
        stmt.bindLong(21, entity.getFollow() ? 1L: 0L);
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(22, updateTime);
        }
        stmt.bindLong(23, entity.getCreateTime());
 
        String specialStr = entity.getSpecialStr();
        if (specialStr != null) {
            stmt.bindString(24, specialStr);
        }
        stmt.bindLong(25, entity.getUnPending() ? 1L: 0L);
 
        String set = entity.getSet();
        if (set != null) {
            stmt.bindString(26, set);
        }
 
        Double toZero = entity.getToZero();
        if (toZero != null) {
            stmt.bindDouble(27, toZero);
        }
        // Index 28 is the last slot, for ordinal 27. A new column needs a matching slot here, in
        // the other bindValues, in createTable and in both readEntity methods.
        stmt.bindLong(28, entity.getBackup());
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, Order entity) {
        // Same bindings as the DatabaseStatement overload, but on Android's SQLiteStatement
        // directly. Both overloads must use the same indexes and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String flowStaffId = entity.getFlowStaffId();
        if (flowStaffId != null) {
            stmt.bindString(2, flowStaffId);
        }
 
        String flowStaffName = entity.getFlowStaffName();
        if (flowStaffName != null) {
            stmt.bindString(3, flowStaffName);
        }
        stmt.bindLong(4, entity.getDiscountType());
 
        Double discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindDouble(5, discount);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
 
        String shipping_name = entity.getShipping_name();
        if (shipping_name != null) {
            stmt.bindString(7, shipping_name);
        }
 
        Double shipping_price = entity.getShipping_price();
        if (shipping_price != null) {
            stmt.bindDouble(8, shipping_price);
        }
 
        Long shop_id = entity.getShop_id();
        if (shop_id != null) {
            stmt.bindLong(9, shop_id);
        }
 
        String edit_id = entity.getEdit_id();
        if (edit_id != null) {
            stmt.bindString(10, edit_id);
        }
 
        String edit_number = entity.getEdit_number();
        if (edit_number != null) {
            stmt.bindString(11, edit_number);
        }
 
        Long warehouse_id = entity.getWarehouse_id();
        if (warehouse_id != null) {
            stmt.bindLong(12, warehouse_id);
        }
 
        String shop_name = entity.getShop_name();
        if (shop_name != null) {
            stmt.bindString(13, shop_name);
        }
        stmt.bindLong(14, entity.getType());
 
        Long seller_id = entity.getSeller_id();
        if (seller_id != null) {
            stmt.bindLong(15, seller_id);
        }
 
        String advance_id = entity.getAdvance_id();
        if (advance_id != null) {
            stmt.bindString(16, advance_id);
        }
 
        String advance_number = entity.getAdvance_number();
        if (advance_number != null) {
            stmt.bindString(17, advance_number);
        }
 
        String seller_name = entity.getSeller_name();
        if (seller_name != null) {
            stmt.bindString(18, seller_name);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(19, customer_id);
        }
        stmt.bindLong(20, entity.getShowAddress() ? 1L: 0L);
        stmt.bindLong(21, entity.getFollow() ? 1L: 0L);
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(22, updateTime);
        }
        stmt.bindLong(23, entity.getCreateTime());
 
        String specialStr = entity.getSpecialStr();
        if (specialStr != null) {
            stmt.bindString(24, specialStr);
        }
        stmt.bindLong(25, entity.getUnPending() ? 1L: 0L);
 
        String set = entity.getSet();
        if (set != null) {
            stmt.bindString(26, set);
        }
 
        Double toZero = entity.getToZero();
        if (toZero != null) {
            stmt.bindDouble(27, toZero);
        }
        stmt.bindLong(28, entity.getBackup());
    }

    @Override
    public final void attachEntity(Order entity) {
        // After the superclass step, the entity receives this DAO's session through
        // __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the column where this entity's fields start in the cursor row, so the key is
        // at offset + 0. A NULL key returns null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Order readEntity(Cursor cursor, int offset) {
        // Arguments follow Order's constructor in ordinal order. Nullable columns are checked with
        // isNull first so a stored NULL comes back as null rather than as a numeric value. Boolean
        // columns come from getShort compared with 0, so 1 becomes true.
        Order entity = new Order( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // flowStaffId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // flowStaffName
            cursor.getInt(offset + 3), // discountType
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // discount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remark
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // shipping_name
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // shipping_price
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // shop_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // edit_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // edit_number
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // warehouse_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // shop_name
            cursor.getInt(offset + 13), // type
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // seller_id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // advance_id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // advance_number
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // seller_name
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // customer_id
            cursor.getShort(offset + 19) != 0, // showAddress
            cursor.getShort(offset + 20) != 0, // follow
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // updateTime
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // createTime
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // specialStr
            cursor.getShort(offset + 24) != 0, // unPending
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // set
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // toZero
            cursor.getInt(offset + 27) // backup
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Order entity, int offset) {
        // Refresh path: every field of an existing instance is overwritten from the row, including
        // setting wrapper fields back to null when their column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFlowStaffId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFlowStaffName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDiscountType(cursor.getInt(offset + 3));
        entity.setDiscount(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShipping_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShipping_price(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setShop_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setEdit_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEdit_number(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWarehouse_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setShop_name(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setType(cursor.getInt(offset + 13));
        entity.setSeller_id(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setAdvance_id(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAdvance_number(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSeller_name(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCustomer_id(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        // Nonzero reads as true; for example, a stored 0 in column offset + 19 sets showAddress to
        // false.
        entity.setShowAddress(cursor.getShort(offset + 19) != 0);
        entity.setFollow(cursor.getShort(offset + 20) != 0);
        entity.setUpdateTime(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        // createTime is read as a nullable Long here, with the same isNull check as updateTime.
        entity.setCreateTime(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setSpecialStr(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setUnPending(cursor.getShort(offset + 24) != 0);
        entity.setSet(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setToZero(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setBackup(cursor.getInt(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Order entity, long rowId) {
        // rowId is the value SQLite returned for the insert. Because _id is the rowid alias, it
        // equals the stored primary key; for example, an insert with a null id that returns 42
        // sets the entity's id to 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Order entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Order entity) {
        // True only when id is set. Unlike getKey, this dereferences the entity directly.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao's update operations for this entity type.
        return true;
    }
    
}
