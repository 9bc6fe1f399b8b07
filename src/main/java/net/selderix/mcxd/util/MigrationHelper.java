/*
 * Works in three passes over the given DAO classes, and each pass ends for all classes before the
 * next begins: save and drop, then create, then restore. Table names come from greenDAO's
 * DaoConfig, and every name is put in double quotes in the SQL. The data goes back only once every
 * new table exists.
 */
package net.selderix.mcxd.util;

import android.database.Cursor;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Schema upgrade that keeps the rows: each table is copied aside, the tables are created anew in
 * the current schema, and the columns that both versions have are copied back.
 */
public final class MigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            // Removes a copy left from an earlier run, which would make CREATE TABLE AS fail.
            db.execSQL("DROP TABLE IF EXISTS \"" + table + TEMP_SUFFIX + "\"");
            // A table missing from the database gets no copy, so the restore pass skips it and it
            // starts empty.
            if (tableExists(db, table)) {
                db.execSQL("CREATE TABLE \"" + table + TEMP_SUFFIX + "\" AS SELECT * FROM \"" + table + "\"");
                db.execSQL("DROP TABLE \"" + table + "\"");
            }
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // Calls the DAO's static createTable(Database, boolean) by reflection with true; any
            // failure ends the migration with IllegalStateException, leaving the _TEMP copies in
            // place.
            invokeStatic(daoClass, "createTable", db, true);
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + TEMP_SUFFIX;
            if (!tableExists(db, temp)) {
                continue;
            }
            List<String> oldColumns = getTableColumns(db, temp);
            List<String> common = new ArrayList<>();
            List<String> values = new ArrayList<>();
            // Only columns found in both the new and the old table are copied; columns removed
            // from the schema are lost with the copy.
            for (String column : getTableColumns(db, table)) {
                if (oldColumns.contains(column)) {
                    common.add("\"" + column + "\"");
                    values.add("\"" + column + "\"");
                }
            }
            for (Property property : config.properties) {
                // Fields of primitive type with no old column get 0 in every copied row. For
                // example, old _id and NAME plus a new int COUNT give INSERT INTO "T"
                // ("_id","NAME","COUNT") SELECT "_id","NAME",0 FROM "T_TEMP".
                if (property.type.isPrimitive() && !oldColumns.contains(property.columnName)) {
                    common.add("\"" + property.columnName + "\"");
                    values.add("0");
                }
            }
            // With no column to copy, the rows are not copied, but the copy is still dropped.
            if (!common.isEmpty()) {
                String columns = TextUtils.join(",", common);
                db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + TextUtils.join(",", values) + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    public static List<String> getTableColumns(Database db, String tableName) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still holds the column names; any error is
            // logged and gives an empty list.
            cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
            columns.addAll(Arrays.asList(cursor.getColumnNames()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return columns;
    }

    private static boolean tableExists(Database db, String tableName) {
        // The name is bound as a parameter, and count(*) is 0 when sqlite_master has no such
        // table.
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static void invokeStatic(Class<?> daoClass, String name, Database db, boolean flag) {
        try {
            Method method = daoClass.getDeclaredMethod(name, Database.class, boolean.class);
            method.invoke(null, db, flag);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot " + name + " for " + daoClass.getSimpleName(), e);
        }
    }
}
