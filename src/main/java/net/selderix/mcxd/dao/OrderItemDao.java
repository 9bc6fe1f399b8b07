/*
 * Maps OrderItem objects to and from rows of the SQLite table ORDER_ITEM through greenDAO's
 * AbstractDao. Four orderings must stay in step: the Properties ordinals, the column order in
 * createTable, the statement indexes in both bindValues overloads (ordinal plus one), and the
 * cursor offsets in readEntity (offset plus ordinal). List-valued fields pass through converter
 * objects to become TEXT on write and lists again on read. Relationship queries are built once,
 * cached, and handed to each thread as its own copy. Deep loading joins ATTRIBUTES onto each row
 * and needs the DaoSession supplied by the two-argument constructor.
 */
package net.selderix.mcxd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.bean.SkuSaleHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "ORDER_ITEM".
*/
public class OrderItemDao extends AbstractDao<OrderItem, Long> {

    /**
     * The SQL in createTable, dropTable and getSelectDeep spells out the table name itself, so
     * changing this constant alone does not rename the table those methods use.
     */
    public static final String TABLENAME = "ORDER_ITEM";

    /**
     * Properties of entity OrderItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position: Num, with ordinal 5, is bound at
         * statement index 6 and read from cursor offset+5. Id is the only property flagged as
         * primary key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderId = new Property(1, Long.class, "orderId", false, "ORDER_ID");
        /**
         * SkuId uses primitive long, so its column is NOT NULL and bindValues always binds it,
         * with no null check.
         */
        public final static Property SkuId = new Property(2, long.class, "skuId", false, "SKU_ID");
        public final static Property Color_id = new Property(3, Long.class, "color_id", false, "COLOR_ID");
        public final static Property GroupId = new Property(4, Long.class, "groupId", false, "GROUP_ID");
        public final static Property Num = new Property(5, Double.class, "num", false, "NUM");
        public final static Property StockNumber = new Property(6, Double.class, "stockNumber", false, "STOCK_NUMBER");
        public final static Property Stock = new Property(7, Double.class, "stock", false, "STOCK");
        /**
         * Booleans such as ConfirmStock are stored as INTEGER 1 or 0 in NOT NULL columns.
         */
        public final static Property ConfirmStock = new Property(8, boolean.class, "confirmStock", false, "CONFIRM_STOCK");
        public final static Property Num_per_pack = new Property(9, Integer.class, "num_per_pack", false, "NUM_PER_PACK");
        public final static Property Price = new Property(10, Double.class, "price", false, "PRICE");
        public final static Property OldPrice = new Property(11, Double.class, "oldPrice", false, "OLD_PRICE");
        public final static Property Sale = new Property(12, Double.class, "sale", false, "SALE");
        public final static Property OldSale = new Property(13, Double.class, "oldSale", false, "OLD_SALE");
        public final static Property Product_id = new Property(14, Long.class, "product_id", false, "PRODUCT_ID");
        public final static Property Size = new Property(15, String.class, "size", false, "SIZE");
        public final static Property Remark = new Property(16, String.class, "remark", false, "REMARK");
        public final static Property Attribute_id = new Property(17, Long.class, "attribute_id", false, "ATTRIBUTE_ID");
        /**
         * The property type is String because the column holds the text form produced by the
         * converter, so query conditions on this property compare against that text, not against
         * list elements.
         */
        public final static Property Sale_history = new Property(18, String.class, "sale_history", false, "SALE_HISTORY");
        public final static Property Is_promotion = new Property(19, Integer.class, "is_promotion", false, "IS_PROMOTION");
        public final static Property FirstTime = new Property(20, boolean.class, "firstTime", false, "FIRST_TIME");
        public final static Property OldNum = new Property(21, Double.class, "oldNum", false, "OLD_NUM");
        public final static Property OldPacket = new Property(22, Integer.class, "oldPacket", false, "OLD_PACKET");
        public final static Property FreshEnable = new Property(23, boolean.class, "freshEnable", false, "FRESH_ENABLE");
        public final static Property StockStatus = new Property(24, boolean.class, "stockStatus", false, "STOCK_STATUS");
        public final static Property Rfid_sn_list = new Property(25, String.class, "rfid_sn_list", false, "RFID_SN_LIST");
        public final static Property Sn_unique_postive_list = new Property(26, String.class, "sn_unique_postive_list", false, "SN_UNIQUE_POSTIVE_LIST");
        public final static Property Sn_unique_negative_list = new Property(27, String.class, "sn_unique_negative_list", false, "SN_UNIQUE_NEGATIVE_LIST");
        /**
         * The two flag properties are primitive int, so their columns are NOT NULL and they are
         * always bound.
         */
        public final static Property FullReductionFlag = new Property(28, int.class, "fullReductionFlag", false, "FULL_REDUCTION_FLAG");
        public final static Property NItemsFlag = new Property(29, int.class, "nItemsFlag", false, "N_ITEMS_FLAG");
    }

    /**
     * Each list column has its own converter instance, and the same instance serves both
     * bindValues and readEntity, so the write and read formats of a column stay paired.
     */
    private final OrderItemSaleHistoryConverter sale_historyConverter = new OrderItemSaleHistoryConverter();
    private final ListStringConverter rfid_sn_listConverter = new ListStringConverter();
    private final ListStringConverter sn_unique_postive_listConverter = new ListStringConverter();
    private final ListStringConverter sn_unique_negative_listConverter = new ListStringConverter();

    /**
     * The session stays null when the one-argument constructor is used; attachEntity,
     * getSelectDeep and loadCurrentDeep then have no session to draw on, and the two deep methods
     * call methods on it.
     */
    private DaoSession daoSession;

    /**
     * Relationship queries are built on first use and reused afterwards; building them is guarded
     * by synchronizing on this DAO.
     */
    private Query<OrderItem> colorGroupItem_OrderItemListQuery;
    private Query<OrderItem> order_ItemsQuery;
    /**
     * The deep SELECT prefix is built once by getSelectDeep and cached here.
     */
    private String selectDeep;

    public OrderItemDao(DaoConfig config) {
        super(config);
    }
    
    public OrderItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Chooses between a plain CREATE TABLE, which fails if the table exists, and CREATE TABLE
        // IF NOT EXISTS, which then does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. NOT NULL is set exactly on the
        // columns whose properties use primitive types, and "_id" is INTEGER PRIMARY KEY, so
        // SQLite treats it as the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORDER_ID\" INTEGER," + // 1: orderId
                "\"SKU_ID\" INTEGER NOT NULL ," + // 2: skuId
                "\"COLOR_ID\" INTEGER," + // 3: color_id
                "\"GROUP_ID\" INTEGER," + // 4: groupId
                "\"NUM\" REAL," + // 5: num
                "\"STOCK_NUMBER\" REAL," + // 6: stockNumber
                "\"STOCK\" REAL," + // 7: stock
                "\"CONFIRM_STOCK\" INTEGER NOT NULL ," + // 8: confirmStock
                "\"NUM_PER_PACK\" INTEGER," + // 9: num_per_pack
                "\"PRICE\" REAL," + // 10: price
                "\"OLD_PRICE\" REAL," + // 11: oldPrice
                "\"SALE\" REAL," + // 12: sale
                "\"OLD_SALE\" REAL," + // 13: oldSale
                "\"PRODUCT_ID\" INTEGER," + // 14: product_id
                "\"SIZE\" TEXT," + // 15: size
                "\"REMARK\" TEXT," + // 16: remark
                "\"ATTRIBUTE_ID\" INTEGER," + // 17: attribute_id
                "\"SALE_HISTORY\" TEXT," + // 18: sale_history
                "\"IS_PROMOTION\" INTEGER," + // 19: is_promotion
                "\"FIRST_TIME\" INTEGER NOT NULL ," + // 20: firstTime
                "\"OLD_NUM\" REAL," + // 21: oldNum
                "\"OLD_PACKET\" INTEGER," + // 22: oldPacket
                "\"FRESH_ENABLE\" INTEGER NOT NULL ," + // 23: freshEnable
                "\"STOCK_STATUS\" INTEGER NOT NULL ," + // 24: stockStatus
                "\"RFID_SN_LIST\" TEXT," + // 25: rfid_sn_list
                "\"SN_UNIQUE_POSTIVE_LIST\" TEXT," + // 26: sn_unique_postive_list
                "\"SN_UNIQUE_NEGATIVE_LIST\" TEXT," + // 27: sn_unique_negative_list
                "\"FULL_REDUCTION_FLAG\" INTEGER NOT NULL ," + // 28: fullReductionFlag
                "\"N_ITEMS_FLAG\" INTEGER NOT NULL );"); // 29: nItemsFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * Statement parameters are numbered from 1, so each index is the property ordinal plus one.
     * Nullable fields that are null are left unbound, which SQLite treats as NULL.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, OrderItem entity) {
        // Clearing first matters because the statement may be reused. Without it, a null field
        // would keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, parameter 1 stays NULL, and on insert SQLite assigns the next rowid
            // for the INTEGER PRIMARY KEY column.
            stmt.bindLong(1, id);
        }
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(2, orderId);
        }
        // skuId is a primitive, so it is bound unconditionally and the NOT NULL column always gets
        // a value.
        stmt.bindLong(3, entity.getSkuId());
 
        Long color_id = entity.getColor_id();
        if (color_id != null) {
            stmt.bindLong(4, color_id);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(5, groupId);
        }
 
        Double num = entity.getNum();
        if (num != null) {
            stmt.bindDouble(6, num);
        }
 
        Double stockNumber = entity.getStockNumber();
        if (stockNumber != null) {
            stmt.bindDouble(7, stockNumber);
        }
 
        Double stock = entity.getStock();
        if (stock != null) {
            stmt.bindDouble(8, stock);
        }
        // true is stored as 1 and false as 0; readEntity reads any non-zero value back as true.
        stmt.bindLong(9, entity.getConfirmStock() ? 1L: 0L);
 
        Integer num_per_pack = entity.getNum_per_pack();
        if (num_per_pack != null) {
            stmt.bindLong(10, num_per_pack);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(11, price);
        }
 
        Double oldPrice = entity.getOldPrice();
        if (oldPrice != null) {
            stmt.bindDouble(12, oldPrice);
        }
 
        Double sale = entity.getSale();
        if (sale != null) {
            stmt.bindDouble(13, sale);
        }
 
        Double oldSale = entity.getOldSale();
        if (oldSale != null) {
            stmt.bindDouble(14, oldSale);
        }
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(15, product_id);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(16, size);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(17, remark);
        }
 
        Long attribute_id = entity.getAttribute_id();
        if (attribute_id != null) {
            stmt.bindLong(18, attribute_id);
        }
 
        List<SkuSaleHistory> sale_history = entity.getSale_history();
        if (sale_history != null) {
            // The list is turned into a single string by the converter; a null list leaves the
            // column NULL, and readEntity then restores null without calling the converter.
            stmt.bindString(19, sale_historyConverter.convertToDatabaseValue(sale_history));
        }
 
        Integer is_promotion = entity.getIs_promotion();
        if (is_promotion != null) {
            stmt.bindLong(20, is_promotion);
        }
        stmt.bindLong(21, entity.getFirstTime() ? 1L: 0L);
 
        Double oldNum = entity.getOldNum();
        if (oldNum != null) {
            stmt.bindDouble(22, oldNum);
        }
 
        Integer oldPacket = entity.getOldPacket();
        if (oldPacket != null) {
            stmt.bindLong(23, oldPacket);
        }
        stmt.bindLong(24, entity.getFreshEnable() ? 1L: 0L);
        stmt.bindLong(25, entity.getStockStatus() ? 1L: 0L);
 
        List<String> rfid_sn_list = entity.getRfid_sn_list();
        if (rfid_sn_list != null) {
            stmt.bindString(26, rfid_sn_listConverter.convertToDatabaseValue(rfid_sn_list));
        }
 
        List<String> sn_unique_postive_list = entity.getSn_unique_postive_list();
        if (sn_unique_postive_list != null) {
            stmt.bindString(27, sn_unique_postive_listConverter.convertToDatabaseValue(sn_unique_postive_list));
        }
 
        List<String> sn_unique_negative_list = entity.getSn_unique_negative_list();
        if (sn_unique_negative_list != null) {
            stmt.bindString(28, sn_unique_negative_listConverter.convertToDatabaseValue(sn_unique_negative_list));
        }
        // Both int flags are always bound, matching their NOT NULL columns.
        stmt.bindLong(29, entity.getFullReductionFlag());
        stmt.bindLong(30, entity.getNItemsFlag());
    }

    /**
     * Same mapping as the DatabaseStatement overload, for the platform SQLiteStatement type. A
     * column change made in one overload must be repeated here, or the two write paths store
     * different rows.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, OrderItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(2, orderId);
        }
        stmt.bindLong(3, entity.getSkuId());
 
        Long color_id = entity.getColor_id();
        if (color_id != null) {
            stmt.bindLong(4, color_id);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(5, groupId);
        }
 
        Double num = entity.getNum();
        if (num != null) {
            stmt.bindDouble(6, num);
        }
 
        Double stockNumber = entity.getStockNumber();
        if (stockNumber != null) {
            stmt.bindDouble(7, stockNumber);
        }
 
        Double stock = entity.getStock();
        if (stock != null) {
            stmt.bindDouble(8, stock);
        }
        stmt.bindLong(9, entity.getConfirmStock() ? 1L: 0L);
 
        Integer num_per_pack = entity.getNum_per_pack();
        if (num_per_pack != null) {
            stmt.bindLong(10, num_per_pack);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(11, price);
        }
 
        Double oldPrice = entity.getOldPrice();
        if (oldPrice != null) {
            stmt.bindDouble(12, oldPrice);
        }
 
        Double sale = entity.getSale();
        if (sale != null) {
            stmt.bindDouble(13, sale);
        }
 
        Double oldSale = entity.getOldSale();
        if (oldSale != null) {
            stmt.bindDouble(14, oldSale);
        }
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(15, product_id);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(16, size);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(17, remark);
        }
 
        Long attribute_id = entity.getAttribute_id();
        if (attribute_id != null) {
            stmt.bindLong(18, attribute_id);
        }
 
        List<SkuSaleHistory> sale_history = entity.getSale_history();
        if (sale_history != null) {
            stmt.bindString(19, sale_historyConverter.convertToDatabaseValue(sale_history));
        }
 
        Integer is_promotion = entity.getIs_promotion();
        if (is_promotion != null) {
            stmt.bindLong(20, is_promotion);
        }
        stmt.bindLong(21, entity.getFirstTime() ? 1L: 0L);
 
        Double oldNum = entity.getOldNum();
        if (oldNum != null) {
            stmt.bindDouble(22, oldNum);
        }
 
        Integer oldPacket = entity.getOldPacket();
        if (oldPacket != null) {
            stmt.bindLong(23, oldPacket);
        }
        stmt.bindLong(24, entity.getFreshEnable() ? 1L: 0L);
        stmt.bindLong(25, entity.getStockStatus() ? 1L: 0L);
 
        List<String> rfid_sn_list = entity.getRfid_sn_list();
        if (rfid_sn_list != null) {
            stmt.bindString(26, rfid_sn_listConverter.convertToDatabaseValue(rfid_sn_list));
        }
 
        List<String> sn_unique_postive_list = entity.getSn_unique_postive_list();
        if (sn_unique_postive_list != null) {
            stmt.bindString(27, sn_unique_postive_listConverter.convertToDatabaseValue(sn_unique_postive_list));
        }
 
        List<String> sn_unique_negative_list = entity.getSn_unique_negative_list();
        if (sn_unique_negative_list != null) {
            stmt.bindString(28, sn_unique_negative_listConverter.convertToDatabaseValue(sn_unique_negative_list));
        }
        stmt.bindLong(29, entity.getFullReductionFlag());
        stmt.bindLong(30, entity.getNItemsFlag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's block, so offset+0 is read; a NULL key comes back
        // as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrderItem readEntity(Cursor cursor, int offset) {
        // Arguments are passed in the order OrderItem's constructor expects, which must follow the
        // column order. The offset lets this entity's columns start anywhere in a joined row.
        // Nullable columns are tested with isNull so that NULL becomes null instead of 0 or 0.0.
        OrderItem entity = new OrderItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // orderId
            cursor.getLong(offset + 2), // skuId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // color_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // groupId
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // num
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // stockNumber
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // stock
            cursor.getShort(offset + 8) != 0, // confirmStock
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // num_per_pack
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // price
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // oldPrice
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // sale
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // oldSale
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // product_id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // size
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // remark
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // attribute_id
            cursor.isNull(offset + 18) ? null : sale_historyConverter.convertToEntityProperty(cursor.getString(offset + 18)), // sale_history
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // is_promotion
            cursor.getShort(offset + 20) != 0, // firstTime
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // oldNum
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // oldPacket
            cursor.getShort(offset + 23) != 0, // freshEnable
            cursor.getShort(offset + 24) != 0, // stockStatus
            cursor.isNull(offset + 25) ? null : rfid_sn_listConverter.convertToEntityProperty(cursor.getString(offset + 25)), // rfid_sn_list
            cursor.isNull(offset + 26) ? null : sn_unique_postive_listConverter.convertToEntityProperty(cursor.getString(offset + 26)), // sn_unique_postive_list
            cursor.isNull(offset + 27) ? null : sn_unique_negative_listConverter.convertToEntityProperty(cursor.getString(offset + 27)), // sn_unique_negative_list
            cursor.getInt(offset + 28), // fullReductionFlag
            cursor.getInt(offset + 29) // nItemsFlag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderItem entity, int offset) {
        // Refreshes an existing instance in place instead of creating one, setting every field
        // from the same offsets as the constructor form, including nulls.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSkuId(cursor.getLong(offset + 2));
        entity.setColor_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setGroupId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setNum(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setStockNumber(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setStock(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setConfirmStock(cursor.getShort(offset + 8) != 0);
        entity.setNum_per_pack(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setPrice(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setOldPrice(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setSale(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setOldSale(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setProduct_id(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setSize(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRemark(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAttribute_id(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setSale_history(cursor.isNull(offset + 18) ? null : sale_historyConverter.convertToEntityProperty(cursor.getString(offset + 18)));
        entity.setIs_promotion(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setFirstTime(cursor.getShort(offset + 20) != 0);
        entity.setOldNum(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setOldPacket(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setFreshEnable(cursor.getShort(offset + 23) != 0);
        entity.setStockStatus(cursor.getShort(offset + 24) != 0);
        entity.setRfid_sn_list(cursor.isNull(offset + 25) ? null : rfid_sn_listConverter.convertToEntityProperty(cursor.getString(offset + 25)));
        entity.setSn_unique_postive_list(cursor.isNull(offset + 26) ? null : sn_unique_postive_listConverter.convertToEntityProperty(cursor.getString(offset + 26)));
        entity.setSn_unique_negative_list(cursor.isNull(offset + 27) ? null : sn_unique_negative_listConverter.convertToEntityProperty(cursor.getString(offset + 27)));
        entity.setFullReductionFlag(cursor.getInt(offset + 28));
        entity.setNItemsFlag(cursor.getInt(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(OrderItem entity, long rowId) {
        // The rowid returned by the insert becomes the entity's id. This holds because "_id" is
        // INTEGER PRIMARY KEY and therefore aliases the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OrderItem entity) {
        // Returns null both for a null entity and for an entity that has not been given an id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(OrderItem entity) {
        // Unlike getKey, this dereferences the entity directly, so a null entity raises
        // NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final void attachEntity(OrderItem entity) {
        // Besides the base attach step, the entity receives the session kept from the constructor,
        // which is null if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "colorGroupItem_OrderItemList" to-many relationship. */
    public List<OrderItem> _queryColorGroupItem_OrderItemList(Long product_id, Long color_id, Long groupId, Long orderId) {
        // The lock ensures only one thread builds and stores the shared query. Each eq(null) call
        // adds a parameter placeholder; the placeholders are numbered 0 to 3 in the order of these
        // where calls.
        synchronized (this) {
            if (colorGroupItem_OrderItemListQuery == null) {
                QueryBuilder<OrderItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Product_id.eq(null));
                queryBuilder.where(Properties.Color_id.eq(null));
                queryBuilder.where(Properties.GroupId.eq(null));
                queryBuilder.where(Properties.OrderId.eq(null));
                colorGroupItem_OrderItemListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so the setParameter calls
        // below cannot overwrite parameters another thread has set.
        Query<OrderItem> query = colorGroupItem_OrderItemListQuery.forCurrentThread();
        // Parameter indexes follow the order of the where clauses above: 0 product_id, 1 color_id,
        // 2 groupId, 3 orderId.
        query.setParameter(0, product_id);
        query.setParameter(1, color_id);
        query.setParameter(2, groupId);
        query.setParameter(3, orderId);
        return query.list();
    }

    /** Internal query to resolve the "order_Items" to-many relationship. */
    public List<OrderItem> _queryOrder_Items(Long orderId) {
        // Same build-once pattern as above, with a single placeholder for ORDER_ID.
        synchronized (this) {
            if (order_ItemsQuery == null) {
                QueryBuilder<OrderItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.OrderId.eq(null));
                order_ItemsQuery = queryBuilder.build();
            }
        }
        // Takes this thread's copy before setting parameter 0, so concurrent callers with
        // different order ids do not share parameter state.
        Query<OrderItem> query = order_ItemsQuery.forCurrentThread();
        query.setParameter(0, orderId);
        return query.list();
    }

    /**
     * Builds and caches the SELECT prefix for deep loading. Its shape is "SELECT T.<order item
     * columns>,T0.<attribute columns> FROM ORDER_ITEM T LEFT JOIN ATTRIBUTES T0 ON
     * T."ATTRIBUTE_ID"=T0."_id" ". All OrderItem columns come first, which is what
     * loadCurrentDeep's offsets rely on. The cache check is not synchronized.
     */
    public String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            // Separates the last OrderItem column from the first Attributes column.
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAttributesDao().getAllColumns());
            builder.append(" FROM ORDER_ITEM T");
            // A LEFT JOIN keeps order items whose ATTRIBUTE_ID is NULL or matches no row; their T0
            // columns come back as NULL.
            builder.append(" LEFT JOIN ATTRIBUTES T0 ON T.\"ATTRIBUTE_ID\"=T0.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    @SuppressWarnings("Duplicates")
    public OrderItem loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the OrderItem from the start of the joined row, at offset 0.
        OrderItem entity = loadCurrent(cursor, 0, lock);
        // The Attributes columns begin right after all 30 OrderItem columns, so this offset is 30,
        // and the attribute's first column is read at cursor index 30.
        int offset = getAllColumns().length;

        // The Attributes DAO reads its entity from the second column block, and the result is set
        // on the order item.
        entity.setAttributes(loadCurrentOther(daoSession.getAttributesDao(), cursor, offset));

        return entity;    
    }

    public OrderItem loadDeep(Long key) {
        // Deep loading by key supports only a single-column primary key, and this check throws
        // otherwise.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T's primary key with a "?" placeholder, for example WHERE
        // T."_id"=?.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string selection argument, bound to that single placeholder.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result returns null. If the first row is not also the last, more than one
            // row matched, and the exception reports the full count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because no identity-scope lock is held on this single-row path.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every exit, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new OrderItem objects. */
    public List<OrderItem> loadAllDeepFromCursor(Cursor cursor) {
        // The row count presizes the list and is used to reserve room in the identity scope before
        // the rows are read.
        int count = cursor.getCount();
        List<OrderItem> list = new ArrayList<OrderItem>(count);
        
        if (cursor.moveToFirst()) {
            // The identity-scope lock is taken once for the whole loop and released in the finally
            // block, even if reading a row throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Passes lock false because this method already holds the identity-scope lock,
                    // when there is one, for the whole loop.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // A cursor with no rows returns an empty list, and the identity scope is not touched.
        return list;
    }
    
    /**
     * Same as loadAllDeepFromCursor, but the cursor is always closed, even when reading throws.
     */
    public List<OrderItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<OrderItem> queryDeep(String where, String... selectionArg) {
        // The caller's text is appended straight after the prefix's trailing space, so it should
        // begin with a clause keyword, for example queryDeep("WHERE T.\"ORDER_ID\"=?", "5").
        // Columns must be qualified with T or T0, because both tables have an "_id" column and an
        // unqualified reference is ambiguous. The cursor is closed by loadDeepAllAndCloseCursor.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
