/*
 * Maps Sku objects to and from rows of the SQLite table SKU for greenDAO's AbstractDao, which
 * calls these hooks during inserts, loads and queries. createTable and dropTable manage the table
 * itself. Several places must stay aligned: the Properties ordinals, the column order in
 * createTable, the 1-based bind indices in both bindValues methods, and the cursor offsets in both
 * readEntity methods. Column n is bound at index n+1 and read at offset+n. The imgs list passes
 * through an SkuImgsConverter in both directions. Two lazily built, cached queries fetch rows by
 * goods id, or by goods id plus color id, sorted by ORDER_BY, and attachEntity hands the DAO's
 * session to entities as they are attached.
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
 * DAO for table "SKU".
 */
public class SkuDao extends AbstractDao<Sku, Long> {

    /**
     * The SQL in createTable and dropTable spells the name out instead of using this constant, so
     * renaming the table has to touch all three places.
     */
    public static final String TABLENAME = "SKU";

    /**
     * One converter instance serves both directions: bindValues turns the List<String> into the
     * TEXT stored in IMGS, and readEntity turns that TEXT back into a list. A null list or a NULL
     * column is never passed to it.
     */
    private final SkuImgsConverter imgsConverter=new SkuImgsConverter();

    /**
     * Properties of entity Sku.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the cursor offset used by readEntity and one less than the bind
         * index used by bindValues. Id is the only key and maps to the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Goods_id = new Property(1, Long.class, "goods_id", false, "GOODS_ID");
        public final static Property Goods_sn = new Property(2, String.class, "goods_sn", false, "GOODS_SN");
        public final static Property Rfid_sn = new Property(3, String.class, "rfid_sn", false, "RFID_SN");
        /**
         * Order_by is the only primitive type in this list, matching the NOT NULL column, so it is
         * always bound and read without a null check.
         */
        public final static Property Order_by = new Property(4, int.class, "order_by", false, "ORDER_BY");
        public final static Property Color_id = new Property(5, Long.class, "color_id", false, "COLOR_ID");
        public final static Property Size_id = new Property(6, Long.class, "size_id", false, "SIZE_ID");
        public final static Property Color_name = new Property(7, String.class, "color_name", false, "COLOR_NAME");
        public final static Property Color_name_not_size = new Property(8, String.class, "color_name_not_size", false, "COLOR_NAME_NOT_SIZE");
        public final static Property Size_name = new Property(9, String.class, "size_name", false, "SIZE_NAME");
        public final static Property Pic_url = new Property(10, String.class, "pic_url", false, "PIC_URL");
        public final static Property Num = new Property(11, Double.class, "num", false, "NUM");
        /**
         * One_num sits at ordinal 12, so every later property, column, bind index and cursor
         * offset is numbered one higher than it would be without it. Inserting another property
         * means renumbering all of them the same way in every method below.
         */
        public final static Property One_num=new Property(12,Double.class,"one_num",false,"ONE_NUM");
        public final static Property Price_history = new Property(13, Double.class, "price_history", false, "PRICE_HISTORY");
        public final static Property Price_in_last = new Property(14, Double.class, "price_in_last", false, "PRICE_IN_LAST");
        public final static Property Sale = new Property(15, Double.class, "sale", false, "SALE");
        public final static Property Sale_1 = new Property(16, Double.class, "sale_1", false, "SALE_1");
        public final static Property Sale_2 = new Property(17, Double.class, "sale_2", false, "SALE_2");
        public final static Property Sale_3 = new Property(18, Double.class, "sale_3", false, "SALE_3");
        public final static Property Sale_4 = new Property(19, Double.class, "sale_4", false, "SALE_4");
        public final static Property Sale_last = new Property(20, Double.class, "sale_last", false, "SALE_LAST");
        public final static Property Sale_in_last = new Property(21, Double.class, "sale_in_last", false, "SALE_IN_LAST");
        public final static Property Auto_remark = new Property(22, String.class, "auto_remark", false, "AUTO_REMARK");
        /**
         * Declared as String because the column holds the converter's TEXT form, while the entity
         * itself exposes a List<String>.
         */
        public final static Property Imgs = new Property(23, String.class, "imgs", false, "IMGS");
        public final static Property Dtime = new Property(24, Long.class, "dtime", false, "DTIME");
        public final static Property Price_in = new Property(25, Double.class, "price_in", false, "PRICE_IN");
        public final static Property Price_1 = new Property(26, Double.class, "price_1", false, "PRICE_1");
        public final static Property Price_2 = new Property(27, Double.class, "price_2", false, "PRICE_2");
        public final static Property Price_3 = new Property(28, Double.class, "price_3", false, "PRICE_3");
        public final static Property Price_4 = new Property(29, Double.class, "price_4", false, "PRICE_4");
        public final static Property Price_5 = new Property(30, Double.class, "price_5", false, "PRICE_5");
        public final static Property Price_6 = new Property(31, Double.class, "price_6", false, "PRICE_6");
        public final static Property Price_7 = new Property(32, Double.class, "price_7", false, "PRICE_7");
        public final static Property Price_8 = new Property(33, Double.class, "price_8", false, "PRICE_8");
        /**
         * Ordinal 34 is the last, so there are 35 properties, 35 columns, and bindValues uses
         * indices 1 through 35.
         */
        public final static Property Pure_color_name = new Property(34, String.class, "pure_color_name", false, "PURE_COLOR_NAME");
    }

    /**
     * Session handed to entities in attachEntity; it stays null when the single-argument
     * constructor is used.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, leaving daoSession null, so attachEntity will pass null to
     * entities.
     */
    public SkuDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The base class receives the session too; the field copy is what attachEntity passes on to
     * each attached entity.
     */
    public SkuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "SKU" (...), so calling
        // it when the table exists does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals noted in each trailing comment.
        // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid, so a row inserted with
        // no id gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"SKU\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GOODS_ID\" INTEGER," + // 1: goods_id
                "\"GOODS_SN\" TEXT," + // 2: goods_sn
                "\"RFID_SN\" TEXT," + // 3: rfid_sn
                "\"ORDER_BY\" INTEGER NOT NULL ," + // 4: order_by
                "\"COLOR_ID\" INTEGER," + // 5: color_id
                "\"SIZE_ID\" INTEGER," + // 6: size_id
                "\"COLOR_NAME\" TEXT," + // 7: color_name
                "\"COLOR_NAME_NOT_SIZE\" TEXT," + // 8: color_name_not_size
                "\"SIZE_NAME\" TEXT," + // 9: size_name
                "\"PIC_URL\" TEXT," + // 10: pic_url
                "\"NUM\" REAL," + // 11: num
                "\"ONE_NUM\" REAL," + // 12: one_num
                "\"PRICE_HISTORY\" REAL," + // 13: price_history
                "\"PRICE_IN_LAST\" REAL," + // 14: price_in_last
                "\"SALE\" REAL," + // 15: sale
                "\"SALE_1\" REAL," + // 16: sale_1
                "\"SALE_2\" REAL," + // 17: sale_2
                "\"SALE_3\" REAL," + // 18: sale_3
                "\"SALE_4\" REAL," + // 19: sale_4
                "\"SALE_LAST\" REAL," + // 20: sale_last
                "\"SALE_IN_LAST\" REAL," + // 21: sale_in_last
                "\"AUTO_REMARK\" TEXT," + // 22: auto_remark
                "\"IMGS\" TEXT," + // 23: imgs
                "\"DTIME\" INTEGER," + // 24: dtime
                "\"PRICE_IN\" REAL," + // 25: price_in
                "\"PRICE_1\" REAL," + // 26: price_1
                "\"PRICE_2\" REAL," + // 27: price_2
                "\"PRICE_3\" REAL," + // 28: price_3
                "\"PRICE_4\" REAL," + // 29: price_4
                "\"PRICE_5\" REAL," + // 30: price_5
                "\"PRICE_6\" REAL," + // 31: price_6
                "\"PRICE_7\" REAL," + // 32: price_7
                "\"PRICE_8\" REAL," + // 33: price_8
                "\"PURE_COLOR_NAME\" TEXT);"); // 34: pure_color_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For ifExists false the statement is DROP TABLE "SKU", which fails if the table is
        // absent; true adds IF EXISTS so it does not.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SKU\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, Sku entity) {
        // The statement is reused across entities, and a null field is simply not bound. Clearing
        // first is what makes such a field go in as NULL; without it, a null field would keep the
        // value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the insert stores NULL in _id and SQLite assigns the next
        // rowid, which updateKeyAfterInsert then writes back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long goods_id = entity.getGoods_id();
        if (goods_id != null) {
            stmt.bindLong(2, goods_id);
        }
 
        String goods_sn = entity.getGoods_sn();
        if (goods_sn != null) {
            stmt.bindString(3, goods_sn);
        }
 
        String rfid_sn = entity.getRfid_sn();
        if (rfid_sn != null) {
            stmt.bindString(4, rfid_sn);
        }
        // order_by is a primitive int, so it is bound unconditionally; index 5 is its ordinal 4
        // plus one.
        stmt.bindLong(5, entity.getOrder_by());
 
        Long color_id = entity.getColor_id();
        if (color_id != null) {
            stmt.bindLong(6, color_id);
        }
 
        Long size_id = entity.getSize_id();
        if (size_id != null) {
            stmt.bindLong(7, size_id);
        }
 
        String color_name = entity.getColor_name();
        if (color_name != null) {
            stmt.bindString(8, color_name);
        }
 
        String color_name_not_size = entity.getColor_name_not_size();
        if (color_name_not_size != null) {
            stmt.bindString(9, color_name_not_size);
        }
 
        String size_name = entity.getSize_name();
        if (size_name != null) {
            stmt.bindString(10, size_name);
        }
 
        String pic_url = entity.getPic_url();
        if (pic_url != null) {
            stmt.bindString(11, pic_url);
        }
 
        Double num = entity.getNum();
        if (num != null) {
            stmt.bindDouble(12, num);
        }
 
        // Index 13 follows the 1-based rule for ordinal 12, and every binding after it is shifted
        // by one accordingly.
        Double one_num=entity.getOne_num();
        if(one_num!=null){
            stmt.bindDouble(13,one_num);
        }
 
        Double price_history = entity.getPrice_history();
        if (price_history != null) {
            stmt.bindDouble(14, price_history);
        }
 
        Double price_in_last = entity.getPrice_in_last();
        if (price_in_last != null) {
            stmt.bindDouble(15, price_in_last);
        }
 
        Double sale = entity.getSale();
        if (sale != null) {
            stmt.bindDouble(16, sale);
        }
 
        Double sale_1 = entity.getSale_1();
        if (sale_1 != null) {
            stmt.bindDouble(17, sale_1);
        }
 
        Double sale_2 = entity.getSale_2();
        if (sale_2 != null) {
            stmt.bindDouble(18, sale_2);
        }
 
        Double sale_3 = entity.getSale_3();
        if (sale_3 != null) {
            stmt.bindDouble(19, sale_3);
        }
 
        Double sale_4 = entity.getSale_4();
        if (sale_4 != null) {
            stmt.bindDouble(20, sale_4);
        }
 
        Double sale_last = entity.getSale_last();
        if (sale_last != null) {
            stmt.bindDouble(21, sale_last);
        }
 
        Double sale_in_last = entity.getSale_in_last();
        if (sale_in_last != null) {
            stmt.bindDouble(22, sale_in_last);
        }
 
        String auto_remark = entity.getAuto_remark();
        if (auto_remark != null) {
            stmt.bindString(23, auto_remark);
        }
 
        List<String> imgs = entity.getImgs();
        if (imgs != null) {
            // Stored as the converter's string at index 24, which is ordinal 23 plus one. An empty
            // list still goes through the converter; only a null list skips binding and leaves the
            // column NULL.
            stmt.bindString(24,imgsConverter.convertToDatabaseValue(imgs));
        }
 
        Long dtime = entity.getDtime();
        if (dtime != null) {
            // dtime is stored as an INTEGER through bindLong and read back with getLong at
            // offset+24.
            stmt.bindLong(25, dtime);
        }
 
        Double price_in = entity.getPrice_in();
        if (price_in != null) {
            stmt.bindDouble(26, price_in);
        }
 
        Double price_1 = entity.getPrice_1();
        if (price_1 != null) {
            stmt.bindDouble(27, price_1);
        }
 
        Double price_2 = entity.getPrice_2();
        if (price_2 != null) {
            stmt.bindDouble(28, price_2);
        }
 
        Double price_3 = entity.getPrice_3();
        if (price_3 != null) {
            stmt.bindDouble(29, price_3);
        }
 
        Double price_4 = entity.getPrice_4();
        if (price_4 != null) {
            stmt.bindDouble(30, price_4);
        }
 
        Double price_5 = entity.getPrice_5();
        if (price_5 != null) {
            stmt.bindDouble(31, price_5);
        }
 
        Double price_6 = entity.getPrice_6();
        if (price_6 != null) {
            stmt.bindDouble(32, price_6);
        }
 
        Double price_7 = entity.getPrice_7();
        if (price_7 != null) {
            stmt.bindDouble(33, price_7);
        }
 
        Double price_8 = entity.getPrice_8();
        if (price_8 != null) {
            stmt.bindDouble(34, price_8);
        }
 
        String pure_color_name = entity.getPure_color_name();
        if (pure_color_name != null) {
            // Index 35 is the last placeholder, covering the last column in createTable's order.
            stmt.bindString(35, pure_color_name);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, Sku entity) {
        // Same bindings as the DatabaseStatement overload, but for Android's raw SQLiteStatement.
        // Both must be changed together, or the two statement paths would store different rows for
        // the same entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long goods_id = entity.getGoods_id();
        if (goods_id != null) {
            stmt.bindLong(2, goods_id);
        }
 
        String goods_sn = entity.getGoods_sn();
        if (goods_sn != null) {
            stmt.bindString(3, goods_sn);
        }
 
        String rfid_sn = entity.getRfid_sn();
        if (rfid_sn != null) {
            stmt.bindString(4, rfid_sn);
        }
        // Always bound, as in the other overload, because the NOT NULL column cannot be left
        // unset.
        stmt.bindLong(5, entity.getOrder_by());
 
        Long color_id = entity.getColor_id();
        if (color_id != null) {
            stmt.bindLong(6, color_id);
        }
 
        Long size_id = entity.getSize_id();
        if (size_id != null) {
            stmt.bindLong(7, size_id);
        }
 
        String color_name = entity.getColor_name();
        if (color_name != null) {
            stmt.bindString(8, color_name);
        }
 
        String color_name_not_size = entity.getColor_name_not_size();
        if (color_name_not_size != null) {
            stmt.bindString(9, color_name_not_size);
        }
 
        String size_name = entity.getSize_name();
        if (size_name != null) {
            stmt.bindString(10, size_name);
        }
 
        String pic_url = entity.getPic_url();
        if (pic_url != null) {
            stmt.bindString(11, pic_url);
        }
 
        Double num = entity.getNum();
        if (num != null) {
            stmt.bindDouble(12, num);
        }
 
        // One_num again takes index 13, and all later indices must match the DatabaseStatement
        // overload exactly.
        Double one_num=entity.getOne_num();
        if(one_num!=null){
            stmt.bindDouble(13,one_num);
        }
 
        Double price_history = entity.getPrice_history();
        if (price_history != null) {
            stmt.bindDouble(14, price_history);
        }
 
        Double price_in_last = entity.getPrice_in_last();
        if (price_in_last != null) {
            stmt.bindDouble(15, price_in_last);
        }
 
        Double sale = entity.getSale();
        if (sale != null) {
            stmt.bindDouble(16, sale);
        }
 
        Double sale_1 = entity.getSale_1();
        if (sale_1 != null) {
            stmt.bindDouble(17, sale_1);
        }
 
        Double sale_2 = entity.getSale_2();
        if (sale_2 != null) {
            stmt.bindDouble(18, sale_2);
        }
 
        Double sale_3 = entity.getSale_3();
        if (sale_3 != null) {
            stmt.bindDouble(19, sale_3);
        }
 
        Double sale_4 = entity.getSale_4();
        if (sale_4 != null) {
            stmt.bindDouble(20, sale_4);
        }
 
        Double sale_last = entity.getSale_last();
        if (sale_last != null) {
            stmt.bindDouble(21, sale_last);
        }
 
        Double sale_in_last = entity.getSale_in_last();
        if (sale_in_last != null) {
            stmt.bindDouble(22, sale_in_last);
        }
 
        String auto_remark = entity.getAuto_remark();
        if (auto_remark != null) {
            stmt.bindString(23, auto_remark);
        }
 
        List<String> imgs = entity.getImgs();
        if (imgs != null) {
            // Uses the same converter call as the other overload, so both paths store the same
            // TEXT for a given list.
            stmt.bindString(24, imgsConverter.convertToDatabaseValue(imgs));
        }
 
        Long dtime = entity.getDtime();
        if (dtime != null) {
            stmt.bindLong(25, dtime);
        }
 
        Double price_in = entity.getPrice_in();
        if (price_in != null) {
            stmt.bindDouble(26, price_in);
        }
 
        Double price_1 = entity.getPrice_1();
        if (price_1 != null) {
            stmt.bindDouble(27, price_1);
        }
 
        Double price_2 = entity.getPrice_2();
        if (price_2 != null) {
            stmt.bindDouble(28, price_2);
        }
 
        Double price_3 = entity.getPrice_3();
        if (price_3 != null) {
            stmt.bindDouble(29, price_3);
        }
 
        Double price_4 = entity.getPrice_4();
        if (price_4 != null) {
            stmt.bindDouble(30, price_4);
        }
 
        Double price_5 = entity.getPrice_5();
        if (price_5 != null) {
            stmt.bindDouble(31, price_5);
        }
 
        Double price_6 = entity.getPrice_6();
        if (price_6 != null) {
            stmt.bindDouble(32, price_6);
        }
 
        Double price_7 = entity.getPrice_7();
        if (price_7 != null) {
            stmt.bindDouble(33, price_7);
        }
 
        Double price_8 = entity.getPrice_8();
        if (price_8 != null) {
            stmt.bindDouble(34, price_8);
        }
 
        String pure_color_name = entity.getPure_color_name();
        if (pure_color_name != null) {
            stmt.bindString(35, pure_color_name);
        }
    }

    /**
     * Reads only the key column at offset+0 and returns null for a NULL _id. The offset is where
     * this entity's columns start in the cursor row, which is 0 for a plain query on SKU.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Sku readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its 35-argument constructor, whose parameter order must
        // match the column order. Each nullable column is checked with isNull first so that NULL
        // stays null rather than whatever getLong, getDouble or getString would return for it.
        // With offset 10, for example, imgs comes from cursor column 33.
        Sku entity = new Sku( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // goods_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // goods_sn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // rfid_sn
            cursor.getInt(offset + 4), // order_by
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // color_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // size_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // color_name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // color_name_not_size
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // size_name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pic_url
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // num
            cursor.isNull(offset + 12) ? null : cursor.getDouble((offset + 12)), // one_num
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // price_history
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // price_in_last
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // sale
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // sale_1
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // sale_2
            cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // sale_3
            cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19), // sale_4
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // sale_last
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // sale_in_last
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // auto_remark
            cursor.isNull(offset + 23) ? null : imgsConverter.convertToEntityProperty(cursor.getString(offset + 23)), // imgs
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // dtime
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // price_in
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // price_1
            cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27), // price_2
            cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28), // price_3
            cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29), // price_4
            cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30), // price_5
            cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31), // price_6
            cursor.isNull(offset + 32) ? null : cursor.getDouble(offset + 32), // price_7
            cursor.isNull(offset + 33) ? null : cursor.getDouble(offset + 33), // price_8
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34) // pure_color_name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Sku entity, int offset) {
        // Refills an existing entity in place, using the same column-to-offset mapping as the
        // constructor form, for when an object already held is reloaded from a row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGoods_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGoods_sn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRfid_sn(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Read without a null check, relying on the NOT NULL constraint on ORDER_BY.
        entity.setOrder_by(cursor.getInt(offset + 4));
        entity.setColor_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSize_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setColor_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setColor_name_not_size(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSize_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPic_url(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNum(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setOne_num(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setPrice_history(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setPrice_in_last(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setSale(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setSale_1(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setSale_2(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setSale_3(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setSale_4(cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19));
        entity.setSale_last(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setSale_in_last(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setAuto_remark(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // A NULL IMGS column gives a null list and skips the converter; any stored string goes
        // through convertToEntityProperty.
        entity.setImgs(cursor.isNull(offset + 23) ? null : imgsConverter.convertToEntityProperty(cursor.getString(offset + 23)));
        entity.setDtime(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setPrice_in(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setPrice_1(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setPrice_2(cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27));
        entity.setPrice_3(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        entity.setPrice_4(cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29));
        entity.setPrice_5(cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30));
        entity.setPrice_6(cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31));
        entity.setPrice_7(cursor.isNull(offset + 32) ? null : cursor.getDouble(offset + 32));
        entity.setPrice_8(cursor.isNull(offset + 33) ? null : cursor.getDouble(offset + 33));
        entity.setPure_color_name(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Sku entity, long rowId) {
        // Receives the SQLite rowid of the inserted row. Because _id is INTEGER PRIMARY KEY, the
        // rowid is the key, so it is stored into the entity and returned. For example, inserting
        // with a null id into a table whose highest _id is 41 normally yields rowId 42, and the
        // entity's id becomes 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Sku entity) {
        // Accepts a null entity and returns null; an entity that has not been inserted yet also
        // gives null, because its id is unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Sku entity) {
        // Unlike getKey, this reads the id directly, so the entity must be non-null. The result is
        // true once an id is present, whether it was set by the caller or written back after an
        // insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Tells AbstractDao that Sku objects may be modified after creation, which the key
        // write-back in updateKeyAfterInsert depends on.
        return true;
    }
    
    /** Internal query for the skus of one goods id and color id, ordered by ORDER_BY. */
    public List<Sku> _queryColorGroupItem_SkuList(Long goods_id, Long color_id) {
        // Builds the query once under the DAO's lock, so concurrent first calls end up sharing a
        // single instance. The eq(null) conditions are placeholders whose values are set on each
        // call.
        synchronized (this) {
            if (colorGroupItem_SkuListQuery == null) {
                QueryBuilder<Sku> queryBuilder = queryBuilder();
                // Parameter 0 is the goods_id condition and parameter 1 the color_id one, numbered
                // in the order the where calls are made.
                queryBuilder.where(Properties.Goods_id.eq(null));
                queryBuilder.where(Properties.Color_id.eq(null));
                // T is the alias greenDAO gives the SKU table in built queries, so the raw
                // ordering names the ORDER_BY column through it; rows come back in ascending
                // ORDER_BY.
                queryBuilder.orderRaw("T.'ORDER_BY' ASC");
                colorGroupItem_SkuListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy of the shared query, so the parameters
        // set below cannot clash with another thread running the same query.
        Query<Sku> query = colorGroupItem_SkuListQuery.forCurrentThread();
        query.setParameter(0, goods_id);
        // Index 1 must stay paired with the second where call; swapping the two indices would
        // match goods ids against colors.
        query.setParameter(1, color_id);
        return query.list();
    }

    /** Internal query for the skus of one goods id, ordered by ORDER_BY. */
    public List<Sku> _queryProduct_Skus(Long goods_id) {
        // Same lazy, lock-guarded build as the query above, but with a single placeholder:
        // parameter 0 is the goods_id condition.
        synchronized (this) {
            if (product_SkusQuery == null) {
                QueryBuilder<Sku> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Goods_id.eq(null));
                queryBuilder.orderRaw("T.'ORDER_BY' ASC");
                product_SkusQuery = queryBuilder.build();
            }
        }
        // A per-thread copy again keeps this call's goods_id separate from values set on other
        // threads.
        Query<Sku> query = product_SkusQuery.forCurrentThread();
        query.setParameter(0, goods_id);
        return query.list();
    }

    /**
     * Cached queries, null until their method is first called and reused afterwards. They are
     * assigned only inside synchronized (this).
     */
    private Query<Sku> colorGroupItem_SkuListQuery;
    private Query<Sku> product_SkusQuery;

    /** @inheritdoc */
    @Override
    public final void attachEntity(Sku entity) {
        // The base class attaches the entity first; then the DAO's session, which may be null, is
        // stored on the entity through __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
