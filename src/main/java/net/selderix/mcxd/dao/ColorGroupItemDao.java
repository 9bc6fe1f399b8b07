/*
 * Maps ColorGroupItem objects to the COLOR_GROUP_ITEM SQLite table for greenDAO's AbstractDao, and
 * serves the groupItems relation of Order by ORDER_ID. The nineteen columns keep one order
 * throughout: Properties ordinal n, cursor position offset+n and statement index n+1 all name the
 * same field. Columns backed by wrapper types are nullable and are bound or read only after a null
 * check. The five backed by primitives (totalWeight, confirmStock, stockStatus, fullReductionFlag,
 * nItemsFlag) are NOT NULL and are always bound. Each entity this DAO attaches receives the
 * DaoSession, and the relation query is built once and reused with a new parameter per call.
 */
package net.selderix.mcxd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "COLOR_GROUP_ITEM".
 */
public class ColorGroupItemDao extends AbstractDao<ColorGroupItem, Long> {

    public static final String TABLENAME = "COLOR_GROUP_ITEM";

    /**
     * Properties of entity ColorGroupItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag; the column is _id, while the other columns use
         * upper-case names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Product_id = new Property(1, Long.class, "product_id", false, "PRODUCT_ID");
        public final static Property Pic_url = new Property(2, String.class, "pic_url", false, "PIC_URL");
        public final static Property Color_id = new Property(3, Long.class, "color_id", false, "COLOR_ID");
        public final static Property Color_name_not_size = new Property(4, String.class, "color_name_not_size", false, "COLOR_NAME_NOT_SIZE");
        public final static Property OrderId = new Property(5, Long.class, "orderId", false, "ORDER_ID");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
        public final static Property Attribute_id = new Property(7, Long.class, "attribute_id", false, "ATTRIBUTE_ID");
        public final static Property Num_per_pack = new Property(8, Integer.class, "num_per_pack", false, "NUM_PER_PACK");
        public final static Property Price = new Property(9, Double.class, "price", false, "PRICE");
        public final static Property TotalPrice = new Property(10, Double.class, "totalPrice", false, "TOTAL_PRICE");
        /**
         * double.class, a primitive, matches the NOT NULL TOTAL_WEIGHT column; bindValues writes
         * it unconditionally and readEntity reads it without an isNull test.
         */
        public final static Property TotalWeight = new Property(11, double.class, "totalWeight", false, "TOTAL_WEIGHT");
        public final static Property Discount = new Property(12, Double.class, "discount", false, "DISCOUNT");
        /**
         * Booleans are stored as INTEGER 1 or 0; true binds 1 and reads back as getShort(...) !=
         * 0.
         */
        public final static Property ConfirmStock = new Property(13, boolean.class, "confirmStock", false, "CONFIRM_STOCK");
        public final static Property StockStatus = new Property(14, boolean.class, "stockStatus", false, "STOCK_STATUS");
        public final static Property Order_by = new Property(15, Integer.class, "order_by", false, "ORDER_BY");
        public final static Property Time = new Property(16, Long.class, "time", false, "TIME");
        /**
         * int.class, like N_ITEMS_FLAG, is a NOT NULL integer column, always bound and read
         * directly.
         */
        public final static Property FullReductionFlag = new Property(17, int.class, "fullReductionFlag", false, "FULL_REDUCTION_FLAG");
        public final static Property NItemsFlag = new Property(18, int.class, "nItemsFlag", false, "N_ITEMS_FLAG");
    }

    /**
     * Set only by the two-argument constructor; attachEntity hands it to each entity this DAO
     * attaches.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on the first call to _queryOrder_GroupItems and reused afterwards.
     */
    private Query<ColorGroupItem> order_GroupItemsQuery;

    /**
     * This form leaves daoSession null, so entities attached through this DAO receive a null
     * session.
     */
    public ColorGroupItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session for attachEntity; super stores its own reference for the base class.
     */
    public ColorGroupItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when ifNotExists is true; otherwise creating an existing table
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL appears exactly on the five columns backed by primitive fields, so an insert
        // cannot leave them empty.
        db.execSQL("CREATE TABLE " + constraint + "\"COLOR_GROUP_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PRODUCT_ID\" INTEGER ," + // 1: product_id
                "\"PIC_URL\" TEXT ," + // 2: pic_url
                "\"COLOR_ID\" INTEGER ," + // 3: color_id
                "\"COLOR_NAME_NOT_SIZE\" TEXT ," + // 4: color_name_not_size
                "\"ORDER_ID\" INTEGER ," + // 5: orderId
                "\"REMARK\" TEXT ," + // 6: remark
                "\"ATTRIBUTE_ID\" INTEGER ," + // 7: attribute_id
                "\"NUM_PER_PACK\" INTEGER ," + // 8: num_per_pack
                "\"PRICE\" REAL ," + // 9: price
                "\"TOTAL_PRICE\" REAL ," + // 10: totalPrice
                "\"TOTAL_WEIGHT\" REAL NOT NULL ," + // 11: totalWeight
                "\"DISCOUNT\" REAL ," + // 12: discount
                "\"CONFIRM_STOCK\" INTEGER NOT NULL ," + // 13: confirmStock
                "\"STOCK_STATUS\" INTEGER NOT NULL ," + // 14: stockStatus
                "\"ORDER_BY\" INTEGER ," + // 15: order_by
                "\"TIME\" INTEGER ," + // 16: time
                "\"FULL_REDUCTION_FLAG\" INTEGER NOT NULL ," + // 17: fullReductionFlag
                "\"N_ITEMS_FLAG\" INTEGER NOT NULL);"); // 18: nItemsFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLOR_GROUP_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ColorGroupItem entity) {
        // Nullable fields are skipped when null, so clearing first makes them NULL instead of
        // keeping values from the previously bound entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement index is ordinal + 1: id at 1, PRODUCT_ID at 2, N_ITEMS_FLAG at 19.
            stmt.bindLong(1, id);
        }
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(2, product_id);
        }
 
        String pic_url = entity.getPic_url();
        if (pic_url != null) {
            stmt.bindString(3, pic_url);
        }
 
        Long color_id = entity.getColor_id();
        if (color_id != null) {
            stmt.bindLong(4, color_id);
        }
 
        String color_name_not_size = entity.getColor_name_not_size();
        if (color_name_not_size != null) {
            stmt.bindString(5, color_name_not_size);
        }
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(6, orderId);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
 
        Long attribute_id = entity.getAttribute_id();
        if (attribute_id != null) {
            stmt.bindLong(8, attribute_id);
        }
 
        Integer num_per_pack = entity.getNum_per_pack();
        if (num_per_pack != null) {
            stmt.bindLong(9, num_per_pack);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(10, price);
        }
 
        Double totalPrice = entity.getTotalPrice();
        if (totalPrice != null) {
            stmt.bindDouble(11, totalPrice);
        }
        // TOTAL_WEIGHT is NOT NULL and the getter returns a primitive, so no null check is needed;
        // a weight of 0.0 is stored as 0.0.
        stmt.bindDouble(12, entity.getTotalWeight());
 
        Double discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindDouble(13, discount);
        }
        // Booleans become 1L or 0L; confirmStock true gives CONFIRM_STOCK 1.
        stmt.bindLong(14, entity.getConfirmStock() ? 1L: 0L);
        stmt.bindLong(15, entity.getStockStatus() ? 1L: 0L);
 
        Integer order_by = entity.getOrder_by();
        if (order_by != null) {
            stmt.bindLong(16, order_by);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(17, time);
        }
        // The int flags widen to long for bindLong, e.g. fullReductionFlag 2 is stored as 2.
        stmt.bindLong(18, entity.getFullReductionFlag());
        stmt.bindLong(19, entity.getNItemsFlag());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ColorGroupItem entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement; any
        // column change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(2, product_id);
        }
 
        String pic_url = entity.getPic_url();
        if (pic_url != null) {
            stmt.bindString(3, pic_url);
        }
 
        Long color_id = entity.getColor_id();
        if (color_id != null) {
            stmt.bindLong(4, color_id);
        }
 
        String color_name_not_size = entity.getColor_name_not_size();
        if (color_name_not_size != null) {
            stmt.bindString(5, color_name_not_size);
        }
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(6, orderId);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
 
        Long attribute_id = entity.getAttribute_id();
        if (attribute_id != null) {
            stmt.bindLong(8, attribute_id);
        }
 
        Integer num_per_pack = entity.getNum_per_pack();
        if (num_per_pack != null) {
            stmt.bindLong(9, num_per_pack);
        }
 
        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(10, price);
        }
 
        Double totalPrice = entity.getTotalPrice();
        if (totalPrice != null) {
            stmt.bindDouble(11, totalPrice);
        }
        stmt.bindDouble(12, entity.getTotalWeight());
 
        Double discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindDouble(13, discount);
        }
        stmt.bindLong(14, entity.getConfirmStock() ? 1L: 0L);
        stmt.bindLong(15, entity.getStockStatus() ? 1L: 0L);
 
        Integer order_by = entity.getOrder_by();
        if (order_by != null) {
            stmt.bindLong(16, order_by);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(17, time);
        }
        stmt.bindLong(18, entity.getFullReductionFlag());
        stmt.bindLong(19, entity.getNItemsFlag());
    }

    @Override
    protected final void attachEntity(ColorGroupItem entity) {
        // Lets the base class attach the entity first, then gives the entity this DAO's session.
        super.attachEntity(entity);
        // The entity keeps the session, which it can use to reach other DAOs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id becomes a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ColorGroupItem readEntity(Cursor cursor, int offset) {
        // Nullable columns are read after an isNull test; the NOT NULL ones at offset+11, +13,
        // +14, +17 and +18 are read directly. With offset 0, totalWeight comes from position 11,
        // which bindValues wrote at index 12.
        ColorGroupItem entity = new ColorGroupItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10),
            cursor.getDouble(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12),
            cursor.getShort(offset + 13) != 0,
            cursor.getShort(offset + 14) != 0,
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16),
            cursor.getInt(offset + 17),
            cursor.getInt(offset + 18)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ColorGroupItem entity, int offset) {
        // Refills an existing object in the same order as the constructor form, for refreshing it
        // from the database.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProduct_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPic_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColor_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setColor_name_not_size(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrderId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAttribute_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setNum_per_pack(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setPrice(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setTotalPrice(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        // Read without isNull because TOTAL_WEIGHT is NOT NULL.
        entity.setTotalWeight(cursor.getDouble(offset + 11));
        entity.setDiscount(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        // A stored 1 reads back as true and 0 as false; any other non-zero value also reads as
        // true.
        entity.setConfirmStock(cursor.getShort(offset + 13) != 0);
        entity.setStockStatus(cursor.getShort(offset + 14) != 0);
        entity.setOrder_by(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        // Plain int reads; the NOT NULL schema ensures a value is present.
        entity.setFullReductionFlag(cursor.getInt(offset + 17));
        entity.setNItemsFlag(cursor.getInt(offset + 18));
     }

    @Override
    protected final Long updateKeyAfterInsert(ColorGroupItem entity, long rowId) {
        // Copies SQLite's new row id into the entity, so hasKey is true afterwards and updates
        // address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ColorGroupItem entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ColorGroupItem entity) {
        // Unlike getKey, a null entity throws here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows the base class to refresh an existing object through the three-argument
        // readEntity.
        return true;
    }


    /** Internal query to resolve the "groupItems" to-many relationship of Order. */
    public List<ColorGroupItem> _queryOrder_GroupItems(Long orderId) {
        // Locks while checking and building, so two threads arriving first cannot both build the
        // query; later calls reuse the stored one.
        synchronized (this) {
            if (order_GroupItemsQuery == null) {
                QueryBuilder<ColorGroupItem> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the actual order id is set on each call
                // below.
                queryBuilder.where(Properties.OrderId.eq(null));
                order_GroupItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy belonging to the calling thread, so setting its
        // parameter does not disturb the same query running on another thread.
        Query<ColorGroupItem> query = order_GroupItemsQuery.forCurrentThread();
        // Fills slot 0 reserved by eq(null), so the WHERE clause becomes ORDER_ID equal to
        // orderId.
        query.setParameter(0, orderId);
        // Returns every row stored with that ORDER_ID; for orderId 42, the rows whose ORDER_ID is
        // 42, or an empty list if there are none.
        return query.list();
    }

}
