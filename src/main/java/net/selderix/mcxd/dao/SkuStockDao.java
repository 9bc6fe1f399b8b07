/*
 * Maps SkuStock entities to the SKU_STOCK table for greenDAO. It creates and drops the table,
 * binds entity fields into insert and update statements, and reads cursor rows back into entities.
 * Column positions come from the Properties ordinals: a statement binding index is the ordinal
 * plus one, and a cursor read uses offset plus the ordinal. A unique index on SKU_ID and
 * WAREHOUSE_ID allows one row per pair. A query built once and copied per thread lists the stocks
 * of one SKU.
 */
package net.selderix.mcxd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SKU_STOCK".
 */
public class SkuStockDao extends AbstractDao<SkuStock, Long> {

    public static final String TABLENAME = "SKU_STOCK";

    /**
     * Properties of entity SkuStock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and maps to the _id column. Each ordinal must match the
         * column's position in createTable, the bind index minus one, and the cursor offset used
         * below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sku_id = new Property(1, Long.class, "sku_id", false, "SKU_ID");
        public final static Property Warehouse_id = new Property(2, Long.class, "warehouse_id", false, "WAREHOUSE_ID");
        public final static Property Num = new Property(3, Double.class, "num", false, "NUM");
        public final static Property One_num = new Property(4, Double.class, "one_num", false, "ONE_NUM");
        public final static Property One_store_stock = new Property(5, Double.class, "one_store_stock", false, "ONE_STORE_STOCK");
        public final static Property One_sold_stock = new Property(6, Double.class, "one_sold_stock", false, "ONE_SOLD_STOCK");
        public final static Property One_onway_stock = new Property(7, Double.class, "one_onway_stock", false, "ONE_ONWAY_STOCK");
        public final static Property One_pre_sell_stock = new Property(8, Double.class, "one_pre_sell_stock", false, "ONE_PRE_SELL_STOCK");
        public final static Property One_pre_buy_stock = new Property(9, Double.class, "one_pre_buy_stock", false, "ONE_PRE_BUY_STOCK");
    }

    /**
     * Built on first use inside the synchronized block and reused after that; each caller works on
     * a per-thread copy of it.
     */
    private Query<SkuStock> sku_SkuStocksQuery;

    public SkuStockDao(DaoConfig config) {
        super(config);
    }
    
    public SkuStockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both statements do nothing on an existing schema. With false, a
        // second call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid, so a null id on insert
        // gets a new key. The two id columns are NOT NULL, and the REAL columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SKU_STOCK\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SKU_ID\" INTEGER NOT NULL ," + // 1: sku_id
                "\"WAREHOUSE_ID\" INTEGER NOT NULL ," + // 2: warehouse_id
                "\"NUM\" REAL," + // 3: num
                "\"ONE_NUM\" REAL," + // 4: one_num
                "\"ONE_STORE_STOCK\" REAL," + // 5: one_store_stock
                "\"ONE_SOLD_STOCK\" REAL," + // 6: one_sold_stock
                "\"ONE_ONWAY_STOCK\" REAL," + // 7: one_onway_stock
                "\"ONE_PRE_SELL_STOCK\" REAL," + // 8: one_pre_sell_stock
                "\"ONE_PRE_BUY_STOCK\" REAL);"); // 9: one_pre_buy_stock
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SKU_STOCK_SKU_ID_WAREHOUSE_ID ON \"SKU_STOCK\"" +
                " (\"SKU_ID\" ASC,\"WAREHOUSE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, the drop fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SKU_STOCK\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SkuStock entity) {
        // Clearing first matters because statements are reused. Any column skipped below for a
        // null value is then bound as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both ids are unboxed here, so they must be set before saving. They form the unique
        // index, so a plain insert of a second row with the same pair violates it.
        stmt.bindLong(2, entity.getSku_id());
        stmt.bindLong(3, entity.getWarehouse_id());
 
        // num can still be null, in which case NUM is stored as NULL.
        Double num = entity.getNum();
        if (num != null) {
            stmt.bindDouble(4, num);
        }
 
        // The getters for the six per-unit figures turn null into 0.0 and store it on the entity,
        // so these checks always pass and a missing figure is written as 0.0. For example, a stock
        // loaded with NULL in ONE_NUM and saved again ends with 0.0 in that column.
        Double one_num = entity.getOne_num();
        if (one_num != null) {
            stmt.bindDouble(5, one_num);
        }
 
        Double one_store_stock = entity.getOne_store_stock();
        if (one_store_stock != null) {
            stmt.bindDouble(6, one_store_stock);
        }
 
        Double one_sold_stock = entity.getOne_sold_stock();
        if (one_sold_stock != null) {
            stmt.bindDouble(7, one_sold_stock);
        }
 
        Double one_onway_stock = entity.getOne_onway_stock();
        if (one_onway_stock != null) {
            stmt.bindDouble(8, one_onway_stock);
        }
 
        Double one_pre_sell_stock = entity.getOne_pre_sell_stock();
        if (one_pre_sell_stock != null) {
            stmt.bindDouble(9, one_pre_sell_stock);
        }
 
        Double one_pre_buy_stock = entity.getOne_pre_buy_stock();
        if (one_pre_buy_stock != null) {
            stmt.bindDouble(10, one_pre_buy_stock);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, for the plain Android statement
     * type; when a column is added, both methods must change together.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SkuStock entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSku_id());
        stmt.bindLong(3, entity.getWarehouse_id());
 
        Double num = entity.getNum();
        if (num != null) {
            stmt.bindDouble(4, num);
        }
 
        Double one_num = entity.getOne_num();
        if (one_num != null) {
            stmt.bindDouble(5, one_num);
        }
 
        Double one_store_stock = entity.getOne_store_stock();
        if (one_store_stock != null) {
            stmt.bindDouble(6, one_store_stock);
        }
 
        Double one_sold_stock = entity.getOne_sold_stock();
        if (one_sold_stock != null) {
            stmt.bindDouble(7, one_sold_stock);
        }
 
        Double one_onway_stock = entity.getOne_onway_stock();
        if (one_onway_stock != null) {
            stmt.bindDouble(8, one_onway_stock);
        }
 
        Double one_pre_sell_stock = entity.getOne_pre_sell_stock();
        if (one_pre_sell_stock != null) {
            stmt.bindDouble(9, one_pre_sell_stock);
        }
 
        Double one_pre_buy_stock = entity.getOne_pre_buy_stock();
        if (one_pre_buy_stock != null) {
            stmt.bindDouble(10, one_pre_buy_stock);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at column offset + 0. The offset lets this entity's columns start anywhere in
        // a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public void readEntity(Cursor cursor, SkuStock entity, int offset) {
        // Refreshes an existing entity in place, reading NULL as null for every nullable column.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSku_id(cursor.getLong(offset + 1));
        entity.setWarehouse_id(cursor.getLong(offset + 2));
        entity.setNum(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        // setOne_num stores null here, but the getter replaces it with 0.0 on its next call.
        entity.setOne_num(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setOne_store_stock(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setOne_sold_stock(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setOne_onway_stock(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setOne_pre_sell_stock(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setOne_pre_buy_stock(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
     }
    
    @Override
    public SkuStock readEntity(Cursor cursor, int offset) {
        // Uses the constructor that takes an id, so the new entity already has its key and hasKey
        // returns true for it.
        SkuStock entity = new SkuStock(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // sku_id
            cursor.getLong(offset + 2), // warehouse_id
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // num
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // one_num
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // one_store_stock
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // one_sold_stock
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // one_onway_stock
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // one_pre_sell_stock
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9) // one_pre_buy_stock
        );
        return entity;
    }
     

    @Override
    public final Long updateKeyAfterInsert(SkuStock entity, long rowId) {
        // Copies the SQLite rowid into the entity after an insert, so later updates and deletes
        // can find the row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SkuStock entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SkuStock entity) {
        // Unlike getKey, this dereferences the entity, so the entity must not be null. A null id
        // means the row has not been inserted.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows by key.
        return true;
    }
    
    /** Internal query for the stocks that belong to the given sku id. */
    public List<SkuStock> _querySku_SkuStocks(Long id) {
        // The lock guards only the building of the shared query, so two threads that call at once
        // still build it a single time.
        synchronized (this) {
            if (sku_SkuStocksQuery == null) {
                QueryBuilder<SkuStock> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder, which setParameter fills with
                // the SKU id on each call.
                queryBuilder.where(Properties.Sku_id.eq(null));
                sku_SkuStocksQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy, so setting the parameter here does not
        // change what another thread's query sees.
        Query<SkuStock> query = sku_SkuStocksQuery.forCurrentThread();
        // A null id gives SKU_ID = NULL, which matches no row in SQL, so the list comes back
        // empty.
        query.setParameter(0, id);
        // Loads every matching row; the unique index means there is at most one row per warehouse.
        return query.list();
    }

}
