/*
 * Maps InventoryHistory objects to the INVENTORY_HISTORY table for greenDAO. Properties fixes each
 * field's ordinal and column name. That ordinal is the cursor offset used by the read methods, and
 * ordinal plus one is the bind index used by bindValues, so all three must change together if a
 * column is added or reordered. createTable and dropTable run plain DDL, and the key methods tie
 * the entity's id to the SQLite row id.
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
 * DAO for table "INVENTORY_HISTORY".
 */
public class InventoryHistoryDao extends AbstractDao<InventoryHistory, Long> {

    public static final String TABLENAME = "INVENTORY_HISTORY";

    /**
     * Properties of entity InventoryHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key, stored in column _id; the ordinals 0 to 6 must
         * match the column order in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OperatorId = new Property(1, Long.class, "operatorId", false, "OPERATOR_ID");
        public final static Property UpdateTime = new Property(2, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property SkuId = new Property(3, Long.class, "skuId", false, "SKU_ID");
        public final static Property BeforeNum = new Property(4, Double.class, "beforeNum", false, "BEFORE_NUM");
        public final static Property AfterNum = new Property(5, Double.class, "afterNum", false, "AFTER_NUM");
        public final static Property OrderId = new Property(6, Long.class, "orderId", false, "ORDER_ID");
    }


    public InventoryHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public InventoryHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's row id alias, so an insert with no id gets a
        // fresh value; SKU_ID is the only column declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"INVENTORY_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"OPERATOR_ID\" INTEGER," + // 1: operatorId
                "\"UPDATE_TIME\" INTEGER," + // 2: updateTime
                "\"SKU_ID\" INTEGER NOT NULL ," + // 3: skuId
                "\"BEFORE_NUM\" REAL," + // 4: beforeNum
                "\"AFTER_NUM\" REAL," + // 5: afterNum
                "\"ORDER_ID\" INTEGER);"); // 6: orderId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVENTORY_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, InventoryHistory entity) {
        // Statements are reused, so bindings from the previous entity are cleared first; any field
        // left unbound below then goes in as NULL rather than an old value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long operatorId = entity.getOperatorId();
        if (operatorId != null) {
            stmt.bindLong(2, operatorId);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(3, updateTime);
        }
        // Not null-checked: a null skuId throws NullPointerException on unboxing, in line with the
        // NOT NULL column.
        stmt.bindLong(4, entity.getSkuId());
 
        Double beforeNum = entity.getBeforeNum();
        if (beforeNum != null) {
            stmt.bindDouble(5, beforeNum);
        }
 
        Double afterNum = entity.getAfterNum();
        if (afterNum != null) {
            stmt.bindDouble(6, afterNum);
        }
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(7, orderId);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, InventoryHistory entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; the
        // two must be kept in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long operatorId = entity.getOperatorId();
        if (operatorId != null) {
            stmt.bindLong(2, operatorId);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(3, updateTime);
        }
        stmt.bindLong(4, entity.getSkuId());
 
        Double beforeNum = entity.getBeforeNum();
        if (beforeNum != null) {
            stmt.bindDouble(5, beforeNum);
        }
 
        Double afterNum = entity.getAfterNum();
        if (afterNum != null) {
            stmt.bindDouble(6, afterNum);
        }
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(7, orderId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, at offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public InventoryHistory readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so with offset 7 the id comes
        // from column 7 and orderId from column 13; each nullable column is checked with isNull so
        // SQL NULL stays null.
        InventoryHistory entity = new InventoryHistory(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // operatorId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // updateTime
            cursor.getLong(offset + 3), // skuId
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // beforeNum
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // afterNum
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // orderId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InventoryHistory entity, int offset) {
        // Fills an existing object in place, using the same offsets as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOperatorId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUpdateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSkuId(cursor.getLong(offset + 3));
        entity.setBeforeNum(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setAfterNum(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setOrderId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    public final Long updateKeyAfterInsert(InventoryHistory entity, long rowId) {
        // After an insert the id takes the row id SQLite assigned, for example 42, and that value
        // is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(InventoryHistory entity) {
        // Null-safe, unlike hasKey, which calls getId on the entity directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InventoryHistory entity) {
        // False means the entity carries no key yet, as with the six-argument constructor.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // True lets greenDAO write changes to a loaded entity back with an update.
        return true;
    }

}
