/*
 * Builds a version-1 database by hand with raw SQL and opens it through InitOpenHelper so the
 * upgrade path runs. It then reads the database through a DaoSession to check that the old row
 * survives, that new columns and tables exist and that the stock index is present.
 */
package net.selderix.mcxd.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.selderix.mcxd.helper.InitOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening a database of an older schema version migrates it and keeps its rows. */
@RunWith(RobolectricTestRunner.class)
public class DaoMasterUpgradeTest {

    /**
     * Name of a separate database file, kept apart from the app's own.
     */
    private static final String NAME = "upgrade_test";

    @Test
    public void upgradeKeepsRowsAddsColumnsAndTables() {
        Context context = RuntimeEnvironment.getApplication();
        // Deleting the file first keeps a database left by an earlier run, already at the newer
        // version, from skipping the upgrade.
        context.deleteDatabase(NAME);
        // Version 1: ATTRIBUTES without IS_SYSTEM and no BARCODE table, holding the gift attribute.
        SQLiteDatabase old = context.openOrCreateDatabase(NAME, Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE \"ATTRIBUTES\" (\"_id\" INTEGER PRIMARY KEY, \"NAME\" TEXT, \"NAME_ABBR\" TEXT, \"CODE\" TEXT)");
        old.execSQL("INSERT INTO \"ATTRIBUTES\" (\"_id\", \"NAME\", \"NAME_ABBR\", \"CODE\") VALUES (5, 'Gift', 'G', 'mark_giving')");
        // Version 1 is below DaoMaster.SCHEMA_VERSION, so getWritableDatabase below goes through
        // the helper's upgrade.
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new InitOpenHelper(context, NAME).getWritableDatabase();
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        DaoSession session = new DaoMaster(db).newSession();

        Attributes gift = session.getAttributesDao().load(5L);
        assertEquals("G", gift.getName_abbr());
        // The kept row, whose CODE is mark_giving, reads as a gift. IS_SYSTEM, which version 1
        // lacked, reads as null on that row.
        assertTrue(gift.isGive());
        assertNull(gift.getIs_system());
        // A count of 0 shows the BARCODE table exists after the upgrade but holds no rows.
        assertEquals(0, session.getBarcodeDao().count());

        // The stock table keeps its unique (sku, warehouse) index after the upgrade.
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'index' AND name = ?",
                new String[]{"IDX_SKU_STOCK_SKU_ID_WAREHOUSE_ID"});
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        cursor.close();
        db.close();
    }
}
