/*
 * Maps Barcode objects to the BARCODE SQLite table for greenDAO's AbstractDao. createTable and
 * dropTable manage the schema. The two bindValues overloads write an entity into an insert or
 * update statement, and the two readEntity forms read a row back. All of these walk the same seven
 * columns in one fixed order: id, type, goods_id, sku_id, color_id, barcode, dtime. The id is the
 * INTEGER PRIMARY KEY, so an entity inserted with a null id gets one from SQLite, which
 * updateKeyAfterInsert writes back into it.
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
 * DAO for table "BARCODE".
 */
public class BarcodeDao extends AbstractDao<Barcode, Long> {

    public static final String TABLENAME = "BARCODE";

    /**
     * Properties of entity Barcode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag; the column is _id while the property keeps the name
         * id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Goods_id = new Property(2, String.class, "goods_id", false, "GOODS_ID");
        public final static Property Sku_id = new Property(3, String.class, "sku_id", false, "SKU_ID");
        public final static Property Color_id = new Property(4, String.class, "color_id", false, "COLOR_ID");
        /**
         * Properties.Barcode is the barcode text column, not the entity class of the same name.
         */
        public final static Property Barcode = new Property(5, String.class, "barcode", false, "BARCODE");
        /**
         * dtime is stored as TEXT, so comparisons in queries on it are string comparisons, not
         * numeric ones.
         */
        public final static Property Dtime = new Property(6, String.class, "dtime", false, "DTIME");
    }

    public BarcodeDao(DaoConfig config) {
        super(config);
    }
    
    public BarcodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating an existing
        // table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BARCODE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT ," + // 1: type
                "\"GOODS_ID\" TEXT ," + // 2: goods_id
                "\"SKU_ID\" TEXT ," + // 3: sku_id
                "\"COLOR_ID\" TEXT ," + // 4: color_id
                "\"BARCODE\" TEXT ," + // 5: barcode
                "\"DTIME\" TEXT);"); // 6: dtime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BARCODE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Barcode entity) {
        // Every field below is bound only when non-null, so clearing first turns skipped fields
        // into NULL instead of leaving values from the entity bound before.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index = Properties ordinal + 1, e.g. Barcode ordinal 5 binds at 6 and Dtime ordinal
            // 6 at 7.
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String goods_id = entity.getGoods_id();
        if (goods_id != null) {
            stmt.bindString(3, goods_id);
        }
 
        String sku_id = entity.getSku_id();
        if (sku_id != null) {
            stmt.bindString(4, sku_id);
        }
 
        String color_id = entity.getColor_id();
        if (color_id != null) {
            stmt.bindString(5, color_id);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(6, barcode);
        }
 
        String dtime = entity.getDtime();
        if (dtime != null) {
            stmt.bindString(7, dtime);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Barcode entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement; both
        // must change together when a column is added.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String goods_id = entity.getGoods_id();
        if (goods_id != null) {
            stmt.bindString(3, goods_id);
        }
 
        String sku_id = entity.getSku_id();
        if (sku_id != null) {
            stmt.bindString(4, sku_id);
        }
 
        String color_id = entity.getColor_id();
        if (color_id != null) {
            stmt.bindString(5, color_id);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(6, barcode);
        }
 
        String dtime = entity.getDtime();
        if (dtime != null) {
            stmt.bindString(7, dtime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the row's starting offset; a NULL _id becomes null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Barcode readEntity(Cursor cursor, int offset) {
        // Every column is nullable, so each is tested with isNull before reading; the arguments
        // follow the Barcode constructor order.
        Barcode entity = new Barcode(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Barcode entity, int offset) {
        // Fills an existing object field by field, in the same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGoods_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSku_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColor_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBarcode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDtime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(Barcode entity, long rowId) {
        // Writes SQLite's new row id into the entity, so it counts as having a key for later
        // updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Barcode entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Barcode entity) {
        // Dereferences entity directly, so a null entity throws here, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows the base class to reload an existing object through the three-argument
        // readEntity.
        return true;
    }

}
