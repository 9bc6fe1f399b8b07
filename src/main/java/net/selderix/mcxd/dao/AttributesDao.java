/*
 * Maps Attributes objects to the ATTRIBUTES SQLite table for greenDAO's AbstractDao. The base
 * class calls these methods to create or drop the table, to bind an entity to insert and update
 * statements, and to turn cursor rows back into objects. Columns keep one order everywhere:
 * Properties ordinals 0 to 4, cursor positions offset+0 to offset+4 and statement indexes 1 to 5
 * all mean id, name, name_abbr, code, is_system. The id column is the INTEGER PRIMARY KEY, so
 * SQLite assigns it when it is left unbound, and updateKeyAfterInsert copies it back.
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
 * DAO for table "ATTRIBUTES".
 */
public class AttributesDao extends AbstractDao<Attributes, Long> {

    public static final String TABLENAME = "ATTRIBUTES";

    /**
     * Properties of entity Attributes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks id as the primary key; its column is named _id, unlike the
         * upper-case names of the others, and createTable uses the same name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Name_abbr = new Property(2, String.class, "name_abbr", false, "NAME_ABBR");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        public final static Property Is_system = new Property(4, Integer.class, "is_system", false, "IS_SYSTEM");
    }

    public AttributesDao(DaoConfig config) {
        super(config);
    }
    
    public AttributesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ATTRIBUTES\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"NAME_ABBR\" TEXT ," + // 2: name_abbr
                "\"CODE\" TEXT ," + // 3: code
                "\"IS_SYSTEM\" INTEGER);"); // 4: is_system
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTRIBUTES\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Attributes entity) {
        // The statement is reused across entities and null fields below are skipped, so without
        // clearing, a null field would keep the previous entity's value instead of being written
        // as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement indexes start at 1, one above the Properties ordinal: id goes to 1 and
            // is_system to 5.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String name_abbr = entity.getName_abbr();
        if (name_abbr != null) {
            stmt.bindString(3, name_abbr);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        Integer is_system = entity.getIs_system();
        if (is_system != null) {
            stmt.bindLong(5, is_system);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Attributes entity) {
        // Binds exactly as the DatabaseStatement overload does, but for the platform
        // SQLiteStatement; a column change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String name_abbr = entity.getName_abbr();
        if (name_abbr != null) {
            stmt.bindString(3, name_abbr);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        Integer is_system = entity.getIs_system();
        if (is_system != null) {
            stmt.bindLong(5, is_system);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the row start partway along the cursor, as when columns of several tables
        // come from one join; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Attributes readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because the primitive Cursor getters cannot
        // return null; a row with IS_SYSTEM NULL thus yields is_system null, not 0.
        Attributes entity = new Attributes(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Attributes entity, int offset) {
        // Refills an existing object in the same column order instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName_abbr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIs_system(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(Attributes entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it lets later update and delete calls
        // address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Attributes entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Attributes entity) {
        // Unlike getKey, this dereferences entity, so a null entity throws.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class refresh an existing object through the three-argument
        // readEntity.
        return true;
    }

}
