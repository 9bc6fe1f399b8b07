/*
 * Maps Product objects to rows of the PRODUCT SQLite table through greenDAO's AbstractDao, keyed
 * by the Long id stored in _id. The Properties constants, the column list in createTable, the
 * 1-based parameter indexes of both bindValues overloads and the 0-based cursor offsets of both
 * readEntity overloads all describe the same 52 columns in one order. A column added or moved must
 * therefore change in all of them together. Writes run from entity to bindValues to statement, and
 * reads run from cursor to readEntity to entity. The Size list passes through the same
 * SizeConverter in both directions, and attachEntity gives each managed entity the session this
 * DAO was built with.
 */
package net.selderix.mcxd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import net.selderix.mcxd.bean.Size;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PRODUCT".
 */
public class ProductDao extends AbstractDao<Product, Long> {

    /**
     * The SQL in createTable and dropTable writes the table name out again in quotes instead of
     * reading this constant, so a rename must change all three strings.
     */
    public static final String TABLENAME = "PRODUCT";

    /**
     * Properties of entity Product.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives, in order, the ordinal, Java type, entity field name, whether it is
         * the primary key, and the column name. The ordinal equals the column's cursor offset and
         * is one less than its bind index. For example, Price (ordinal 21) is bound at parameter
         * 22 and read at offset + 21. Only Id is marked as the key, and its column is _id rather
         * than an upper-cased field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Item_ref = new Property(1, String.class, "item_ref", false, "ITEM_REF");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Pic_url = new Property(3, String.class, "pic_url", false, "PIC_URL");
        public final static Property Cat_id = new Property(4, String.class, "cat_id", false, "CAT_ID");
        public final static Property Num_per_pack = new Property(5, Integer.class, "num_per_pack", false, "NUM_PER_PACK");
        public final static Property Hot = new Property(6, Integer.class, "hot", false, "HOT");
        public final static Property Desc = new Property(7, String.class, "desc", false, "DESC");
        public final static Property Remark_package = new Property(8, String.class, "remark_package", false, "REMARK_PACKAGE");
        public final static Property Remark_material = new Property(9, String.class, "remark_material", false, "REMARK_MATERIAL");
        public final static Property Disable = new Property(10, Integer.class, "disable", false, "DISABLE");
        public final static Property Sku_id = new Property(11, String.class, "sku_id", false, "SKU_ID");
        public final static Property Dtime = new Property(12, Long.class, "dtime", false, "DTIME");
        public final static Property Ctime = new Property(13, Long.class, "ctime", false, "CTIME");
        public final static Property Sale = new Property(14, Double.class, "sale", false, "SALE");
        public final static Property Sale_1 = new Property(15, Double.class, "sale_1", false, "SALE_1");
        public final static Property Sale_2 = new Property(16, Double.class, "sale_2", false, "SALE_2");
        public final static Property Sale_3 = new Property(17, Double.class, "sale_3", false, "SALE_3");
        public final static Property Sale_4 = new Property(18, Double.class, "sale_4", false, "SALE_4");
        public final static Property Sale_last = new Property(19, Double.class, "sale_last", false, "SALE_LAST");
        public final static Property Sale_in_last = new Property(20, Double.class, "sale_in_last", false, "SALE_IN_LAST");
        public final static Property Price = new Property(21, Double.class, "price", false, "PRICE");
        public final static Property Last_price = new Property(22, Double.class, "last_price", false, "LAST_PRICE");
        public final static Property Price_in_last = new Property(23, Double.class, "price_in_last", false, "PRICE_IN_LAST");
        public final static Property Price_in = new Property(24, Double.class, "price_in", false, "PRICE_IN");
        public final static Property Price_1 = new Property(25, Double.class, "price_1", false, "PRICE_1");
        public final static Property Price_2 = new Property(26, Double.class, "price_2", false, "PRICE_2");
        public final static Property Price_3 = new Property(27, Double.class, "price_3", false, "PRICE_3");
        public final static Property Price_4 = new Property(28, Double.class, "price_4", false, "PRICE_4");
        public final static Property Price_5 = new Property(29, Double.class, "price_5", false, "PRICE_5");
        public final static Property Price_6 = new Property(30, Double.class, "price_6", false, "PRICE_6");
        public final static Property Price_7 = new Property(31, Double.class, "price_7", false, "PRICE_7");
        public final static Property Price_8 = new Property(32, Double.class, "price_8", false, "PRICE_8");
        public final static Property Season_id = new Property(33, Long.class, "season_id", false, "SEASON_ID");
        public final static Property Brand_id = new Property(34, Long.class, "brand_id", false, "BRAND_ID");
        public final static Property Year_id = new Property(35, Long.class, "year_id", false, "YEAR_ID");
        public final static Property Click_volume = new Property(36, Integer.class, "click_volume", false, "CLICK_VOLUME");
        /**
         * The camel-case field name priceWithSale maps to the column PRICE_WITH_SALE, and this
         * constant carries that column name for queries.
         */
        public final static Property PriceWithSale = new Property(37, String.class, "priceWithSale", false, "PRICE_WITH_SALE");
        /**
         * Declared as String because the column holds text, while the entity keeps a List of Size.
         * Conversion happens only in bindValues and readEntity through size_listConverter, so a
         * QueryBuilder condition on this property compares against the stored text, not against
         * the list.
         */
        public final static Property Size_list = new Property(38, String.class, "size_list", false, "SIZE_LIST");
        public final static Property Size_ratio_switch = new Property(39, Integer.class, "size_ratio_switch", false, "SIZE_RATIO_SWITCH");
        public final static Property Item_ref_search_code = new Property(40, String.class, "item_ref_search_code", false, "ITEM_REF_SEARCH_CODE");
        public final static Property Name_search_code = new Property(41, String.class, "name_search_code", false, "NAME_SEARCH_CODE");
        public final static Property Specification_piece_name = new Property(42, String.class, "specification_piece_name", false, "SPECIFICATION_PIECE_NAME");
        public final static Property Specification_pack_name = new Property(43, String.class, "specification_pack_name", false, "SPECIFICATION_PACK_NAME");
        public final static Property Positon_name = new Property(44, String.class, "positon_name", false, "POSITON_NAME");
        public final static Property Weight = new Property(45, Double.class, "weight", false, "WEIGHT");
        public final static Property Tax_rate = new Property(46, Double.class, "tax_rate", false, "TAX_RATE");
        public final static Property Surtax_rate = new Property(47, Double.class, "surtax_rate", false, "SURTAX_RATE");
        public final static Property Cat_name = new Property(48, String.class, "cat_name", false, "CAT_NAME");
        public final static Property Brand_name = new Property(49, String.class, "brand_name", false, "BRAND_NAME");
        public final static Property Year_name = new Property(50, String.class, "year_name", false, "YEAR_NAME");
        /**
         * Season_name, at ordinal 51, is the highest ordinal, so there are 52 properties; that
         * count must equal the number of columns created in createTable.
         */
        public final static Property Season_name = new Property(51, String.class, "season_name", false, "SEASON_NAME");
    }

    /**
     * This single converter instance serves every write and read of SIZE_LIST. It turns the
     * entity's List of Size into the string bound at parameter 39, and turns the string at cursor
     * offset 38 back into a list.
     */
    private final SizeConverter size_listConverter = new SizeConverter();

    /**
     * Stays null when the one-argument constructor is used, so entities attached by such a DAO
     * receive a null session in attachEntity.
     */
    private DaoSession daoSession;


    /**
     * Builds a DAO without a session; nothing in this class sets daoSession afterwards.
     */
    public ProductDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session to the superclass and also keeps it here, because attachEntity hands it
     * to each entity.
     */
    public ProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on a database that already has PRODUCT does nothing instead of raising an SQL error.
        // With false, it fails if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column names are double-quoted so that DESC, an SQL keyword, is accepted as a column
        // name. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when an insert
        // leaves it NULL. Integer and Long fields use INTEGER, Double fields use REAL, and String
        // fields plus the converted size list use TEXT. No other column has NOT NULL or a default,
        // so every field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ITEM_REF\" TEXT," + // 1: item_ref
                "\"NAME\" TEXT," + // 2: name
                "\"PIC_URL\" TEXT," + // 3: pic_url
                "\"CAT_ID\" TEXT," + // 4: cat_id
                "\"NUM_PER_PACK\" INTEGER," + // 5: num_per_pack
                "\"HOT\" INTEGER," + // 6: hot
                "\"DESC\" TEXT," + // 7: desc
                "\"REMARK_PACKAGE\" TEXT," + // 8: remark_package
                "\"REMARK_MATERIAL\" TEXT," + // 9: remark_material
                "\"DISABLE\" INTEGER," + // 10: disable
                "\"SKU_ID\" TEXT," + // 11: sku_id
                "\"DTIME\" INTEGER," + // 12: dtime
                "\"CTIME\" INTEGER," + // 13: ctime
                "\"SALE\" REAL," + // 14: sale
                "\"SALE_1\" REAL," + // 15: sale_1
                "\"SALE_2\" REAL," + // 16: sale_2
                "\"SALE_3\" REAL," + // 17: sale_3
                "\"SALE_4\" REAL," + // 18: sale_4
                "\"SALE_LAST\" REAL," + // 19: sale_last
                "\"SALE_IN_LAST\" REAL," + // 20: sale_in_last
                "\"PRICE\" REAL," + // 21: price
                "\"LAST_PRICE\" REAL," + // 22: last_price
                "\"PRICE_IN_LAST\" REAL," + // 23: price_in_last
                "\"PRICE_IN\" REAL," + // 24: price_in
                "\"PRICE_1\" REAL," + // 25: price_1
                "\"PRICE_2\" REAL," + // 26: price_2
                "\"PRICE_3\" REAL," + // 27: price_3
                "\"PRICE_4\" REAL," + // 28: price_4
                "\"PRICE_5\" REAL," + // 29: price_5
                "\"PRICE_6\" REAL," + // 30: price_6
                "\"PRICE_7\" REAL," + // 31: price_7
                "\"PRICE_8\" REAL," + // 32: price_8
                "\"SEASON_ID\" INTEGER," + // 33: season_id
                "\"BRAND_ID\" INTEGER," + // 34: brand_id
                "\"YEAR_ID\" INTEGER," + // 35: year_id
                "\"CLICK_VOLUME\" INTEGER," + // 36: click_volume
                "\"PRICE_WITH_SALE\" TEXT," + // 37: priceWithSale
                "\"SIZE_LIST\" TEXT," + // 38: size_list
                "\"SIZE_RATIO_SWITCH\" INTEGER," + // 39: size_ratio_switch
                "\"ITEM_REF_SEARCH_CODE\" TEXT," + // 40: item_ref_search_code
                "\"NAME_SEARCH_CODE\" TEXT," + // 41: name_search_code
                "\"SPECIFICATION_PIECE_NAME\" TEXT," + // 42: specification_piece_name
                "\"SPECIFICATION_PACK_NAME\" TEXT," + // 43: specification_pack_name
                "\"POSITON_NAME\" TEXT," + // 44: positon_name
                "\"WEIGHT\" REAL," + // 45: weight
                "\"TAX_RATE\" REAL," + // 46: tax_rate
                "\"SURTAX_RATE\" REAL," + // 47: surtax_rate
                "\"CAT_NAME\" TEXT," + // 48: cat_name
                "\"BRAND_NAME\" TEXT," + // 49: brand_name
                "\"YEAR_NAME\" TEXT," + // 50: year_name
                "\"SEASON_NAME\" TEXT);"); // 51: season_name
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; with true, the drop
        // is skipped. All rows of the table are removed with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, using 1-based parameter indexes that
     * each equal the Properties ordinal plus one. Only non-null fields are bound, and skipped
     * parameters stay unbound, which SQLite treats as NULL. For example, a null name leaves
     * parameter 3 empty, the row stores NULL, and readEntity returns null for it again.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Product entity) {
        // The statement may be compiled once and reused for many entities. Clearing first drops
        // the previous entity's values, so a field that is null now does not inherit the last
        // bound value.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, letting AUTOINCREMENT choose the key on insert. A
        // set id is written as is and so fixes the row's key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // An empty string is not null, so it is bound and stored as empty TEXT rather than NULL.
        String item_ref = entity.getItem_ref();
        if (item_ref != null) {
            stmt.bindString(2, item_ref);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String pic_url = entity.getPic_url();
        if (pic_url != null) {
            stmt.bindString(4, pic_url);
        }

        String cat_id = entity.getCat_id();
        if (cat_id != null) {
            stmt.bindString(5, cat_id);
        }

        // Integer fields are widened to long for bindLong without changing the value; for example,
        // 12 is stored as 12.
        Integer num_per_pack = entity.getNum_per_pack();
        if (num_per_pack != null) {
            stmt.bindLong(6, num_per_pack);
        }

        Integer hot = entity.getHot();
        if (hot != null) {
            stmt.bindLong(7, hot);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(8, desc);
        }

        String remark_package = entity.getRemark_package();
        if (remark_package != null) {
            stmt.bindString(9, remark_package);
        }

        String remark_material = entity.getRemark_material();
        if (remark_material != null) {
            stmt.bindString(10, remark_material);
        }

        Integer disable = entity.getDisable();
        if (disable != null) {
            stmt.bindLong(11, disable);
        }

        String sku_id = entity.getSku_id();
        if (sku_id != null) {
            stmt.bindString(12, sku_id);
        }

        // Long fields are bound directly with bindLong, so the full 64-bit value is kept.
        Long dtime = entity.getDtime();
        if (dtime != null) {
            stmt.bindLong(13, dtime);
        }

        Long ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindLong(14, ctime);
        }

        // Double fields go in as REAL. The null check on the boxed value is what prevents unboxing
        // null, which would throw a NullPointerException.
        Double sale = entity.getSale();
        if (sale != null) {
            stmt.bindDouble(15, sale);
        }

        Double sale_1 = entity.getSale_1();
        if (sale_1 != null) {
            stmt.bindDouble(16, sale_1);
        }

        Double sale_2 = entity.getSale_2();
        if (sale_2 != null) {
            stmt.bindDouble(17, sale_2);
        }

        Double sale_3 = entity.getSale_3();
        if (sale_3 != null) {
            stmt.bindDouble(18, sale_3);
        }

        Double sale_4 = entity.getSale_4();
        if (sale_4 != null) {
            stmt.bindDouble(19, sale_4);
        }

        Double sale_last = entity.getSale_last();
        if (sale_last != null) {
            stmt.bindDouble(20, sale_last);
        }

        Double sale_in_last = entity.getSale_in_last();
        if (sale_in_last != null) {
            stmt.bindDouble(21, sale_in_last);
        }

        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(22, price);
        }

        Double last_price = entity.getLast_price();
        if (last_price != null) {
            stmt.bindDouble(23, last_price);
        }

        Double price_in_last = entity.getPrice_in_last();
        if (price_in_last != null) {
            stmt.bindDouble(24, price_in_last);
        }

        Double price_in = entity.getPrice_in();
        if (price_in != null) {
            stmt.bindDouble(25, price_in);
        }

        Double price_1 = entity.getPrice_1();
        if (price_1 != null) {
            stmt.bindDouble(26, price_1);
        }

        Double price_2 = entity.getPrice_2();
        if (price_2 != null) {
            stmt.bindDouble(27, price_2);
        }

        Double price_3 = entity.getPrice_3();
        if (price_3 != null) {
            stmt.bindDouble(28, price_3);
        }

        Double price_4 = entity.getPrice_4();
        if (price_4 != null) {
            stmt.bindDouble(29, price_4);
        }

        Double price_5 = entity.getPrice_5();
        if (price_5 != null) {
            stmt.bindDouble(30, price_5);
        }

        Double price_6 = entity.getPrice_6();
        if (price_6 != null) {
            stmt.bindDouble(31, price_6);
        }

        Double price_7 = entity.getPrice_7();
        if (price_7 != null) {
            stmt.bindDouble(32, price_7);
        }

        Double price_8 = entity.getPrice_8();
        if (price_8 != null) {
            stmt.bindDouble(33, price_8);
        }

        Long season_id = entity.getSeason_id();
        if (season_id != null) {
            stmt.bindLong(34, season_id);
        }

        Long brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindLong(35, brand_id);
        }

        Long year_id = entity.getYear_id();
        if (year_id != null) {
            stmt.bindLong(36, year_id);
        }

        Integer click_volume = entity.getClick_volume();
        if (click_volume != null) {
            stmt.bindLong(37, click_volume);
        }

        // Stored as plain text at index 38; nothing here parses or checks its contents.
        String priceWithSale = entity.getPriceWithSale();
        if (priceWithSale != null) {
            stmt.bindString(38, priceWithSale);
        }
 
        // The converter turns the list into one string before it is bound at 39. A null list skips
        // the converter entirely and stores NULL, but an empty list is still passed to it, so how
        // an empty list is stored depends on SizeConverter.
        List<Size> size_list = entity.getSize_list();
        if (size_list != null) {
            stmt.bindString(39, size_listConverter.convertToDatabaseValue(size_list));
        }
 
        Integer size_ratio_switch = entity.getSize_ratio_switch();
        if (size_ratio_switch != null) {
            stmt.bindLong(40, size_ratio_switch);
        }

        String item_ref_search_code = entity.getItem_ref_search_code();
        if (item_ref_search_code != null) {
            stmt.bindString(41, item_ref_search_code);
        }

        String name_search_code = entity.getName_search_code();
        if (name_search_code != null) {
            stmt.bindString(42, name_search_code);
        }

        String specification_piece_name = entity.getSpecification_piece_name();
        if (specification_piece_name != null) {
            stmt.bindString(43, specification_piece_name);
        }

        String specification_pack_name = entity.getSpecification_pack_name();
        if (specification_pack_name != null) {
            stmt.bindString(44, specification_pack_name);
        }

        String positon_name = entity.getPositon_name();
        if (positon_name != null) {
            stmt.bindString(45, positon_name);
        }

        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(46, weight);
        }

        Double tax_rate = entity.getTax_rate();
        if (tax_rate != null) {
            stmt.bindDouble(47, tax_rate);
        }

        Double surtax_rate = entity.getSurtax_rate();
        if (surtax_rate != null) {
            stmt.bindDouble(48, surtax_rate);
        }

        String cat_name = entity.getCat_name();
        if (cat_name != null) {
            stmt.bindString(49, cat_name);
        }

        String brand_name = entity.getBrand_name();
        if (brand_name != null) {
            stmt.bindString(50, brand_name);
        }

        String year_name = entity.getYear_name();
        if (year_name != null) {
            stmt.bindString(51, year_name);
        }

        // Index 52 is the last parameter, matching the 52 columns; a new column would take index
        // 53 here and in the SQLiteStatement overload.
        String season_name = entity.getSeason_name();
        if (season_name != null) {
            stmt.bindString(52, season_name);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, index for index, but on
     * Android's SQLiteStatement directly. The two must stay identical, since either one may write
     * the same table.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Product entity) {
        // Cleared for the same reason as in the other overload: the compiled statement can be
        // reused across entities.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String item_ref = entity.getItem_ref();
        if (item_ref != null) {
            stmt.bindString(2, item_ref);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String pic_url = entity.getPic_url();
        if (pic_url != null) {
            stmt.bindString(4, pic_url);
        }

        String cat_id = entity.getCat_id();
        if (cat_id != null) {
            stmt.bindString(5, cat_id);
        }

        Integer num_per_pack = entity.getNum_per_pack();
        if (num_per_pack != null) {
            stmt.bindLong(6, num_per_pack);
        }

        Integer hot = entity.getHot();
        if (hot != null) {
            stmt.bindLong(7, hot);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(8, desc);
        }

        String remark_package = entity.getRemark_package();
        if (remark_package != null) {
            stmt.bindString(9, remark_package);
        }

        String remark_material = entity.getRemark_material();
        if (remark_material != null) {
            stmt.bindString(10, remark_material);
        }

        Integer disable = entity.getDisable();
        if (disable != null) {
            stmt.bindLong(11, disable);
        }

        String sku_id = entity.getSku_id();
        if (sku_id != null) {
            stmt.bindString(12, sku_id);
        }

        Long dtime = entity.getDtime();
        if (dtime != null) {
            stmt.bindLong(13, dtime);
        }

        Long ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindLong(14, ctime);
        }

        Double sale = entity.getSale();
        if (sale != null) {
            stmt.bindDouble(15, sale);
        }

        Double sale_1 = entity.getSale_1();
        if (sale_1 != null) {
            stmt.bindDouble(16, sale_1);
        }

        Double sale_2 = entity.getSale_2();
        if (sale_2 != null) {
            stmt.bindDouble(17, sale_2);
        }

        Double sale_3 = entity.getSale_3();
        if (sale_3 != null) {
            stmt.bindDouble(18, sale_3);
        }

        Double sale_4 = entity.getSale_4();
        if (sale_4 != null) {
            stmt.bindDouble(19, sale_4);
        }

        Double sale_last = entity.getSale_last();
        if (sale_last != null) {
            stmt.bindDouble(20, sale_last);
        }

        Double sale_in_last = entity.getSale_in_last();
        if (sale_in_last != null) {
            stmt.bindDouble(21, sale_in_last);
        }

        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(22, price);
        }

        Double last_price = entity.getLast_price();
        if (last_price != null) {
            stmt.bindDouble(23, last_price);
        }

        Double price_in_last = entity.getPrice_in_last();
        if (price_in_last != null) {
            stmt.bindDouble(24, price_in_last);
        }

        Double price_in = entity.getPrice_in();
        if (price_in != null) {
            stmt.bindDouble(25, price_in);
        }

        Double price_1 = entity.getPrice_1();
        if (price_1 != null) {
            stmt.bindDouble(26, price_1);
        }

        Double price_2 = entity.getPrice_2();
        if (price_2 != null) {
            stmt.bindDouble(27, price_2);
        }

        Double price_3 = entity.getPrice_3();
        if (price_3 != null) {
            stmt.bindDouble(28, price_3);
        }

        Double price_4 = entity.getPrice_4();
        if (price_4 != null) {
            stmt.bindDouble(29, price_4);
        }

        Double price_5 = entity.getPrice_5();
        if (price_5 != null) {
            stmt.bindDouble(30, price_5);
        }

        Double price_6 = entity.getPrice_6();
        if (price_6 != null) {
            stmt.bindDouble(31, price_6);
        }

        Double price_7 = entity.getPrice_7();
        if (price_7 != null) {
            stmt.bindDouble(32, price_7);
        }

        Double price_8 = entity.getPrice_8();
        if (price_8 != null) {
            stmt.bindDouble(33, price_8);
        }

        Long season_id = entity.getSeason_id();
        if (season_id != null) {
            stmt.bindLong(34, season_id);
        }

        Long brand_id = entity.getBrand_id();
        if (brand_id != null) {
            stmt.bindLong(35, brand_id);
        }

        Long year_id = entity.getYear_id();
        if (year_id != null) {
            stmt.bindLong(36, year_id);
        }

        Integer click_volume = entity.getClick_volume();
        if (click_volume != null) {
            stmt.bindLong(37, click_volume);
        }

        String priceWithSale = entity.getPriceWithSale();
        if (priceWithSale != null) {
            stmt.bindString(38, priceWithSale);
        }
 
        // Uses the same size_listConverter instance as the other overload, so both paths write
        // SIZE_LIST in one format.
        List<Size> size_list = entity.getSize_list();
        if (size_list != null) {
            stmt.bindString(39, size_listConverter.convertToDatabaseValue(size_list));
        }
 
        Integer size_ratio_switch = entity.getSize_ratio_switch();
        if (size_ratio_switch != null) {
            stmt.bindLong(40, size_ratio_switch);
        }

        String item_ref_search_code = entity.getItem_ref_search_code();
        if (item_ref_search_code != null) {
            stmt.bindString(41, item_ref_search_code);
        }

        String name_search_code = entity.getName_search_code();
        if (name_search_code != null) {
            stmt.bindString(42, name_search_code);
        }

        String specification_piece_name = entity.getSpecification_piece_name();
        if (specification_piece_name != null) {
            stmt.bindString(43, specification_piece_name);
        }

        String specification_pack_name = entity.getSpecification_pack_name();
        if (specification_pack_name != null) {
            stmt.bindString(44, specification_pack_name);
        }

        String positon_name = entity.getPositon_name();
        if (positon_name != null) {
            stmt.bindString(45, positon_name);
        }

        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(46, weight);
        }

        Double tax_rate = entity.getTax_rate();
        if (tax_rate != null) {
            stmt.bindDouble(47, tax_rate);
        }

        Double surtax_rate = entity.getSurtax_rate();
        if (surtax_rate != null) {
            stmt.bindDouble(48, surtax_rate);
        }

        String cat_name = entity.getCat_name();
        if (cat_name != null) {
            stmt.bindString(49, cat_name);
        }

        String brand_name = entity.getBrand_name();
        if (brand_name != null) {
            stmt.bindString(50, brand_name);
        }

        String year_name = entity.getYear_name();
        if (year_name != null) {
            stmt.bindString(51, year_name);
        }

        String season_name = entity.getSeason_name();
        if (season_name != null) {
            stmt.bindString(52, season_name);
        }
    }

    /**
     * The superclass call runs first, and only then does the entity receive a session.
     */
    @Override
    public final void attachEntity(Product entity) {
        super.attachEntity(entity);
        // The session is the one kept by the two-argument constructor, or null if this DAO was
        // built with the one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /**
     * Returns only the key of the row, without building a Product.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's block, so it sits exactly at offset. A NULL there
        // yields null rather than going through getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Product from the row, reading column i at offset + i. offset is where this
     * entity's columns start in the row: 0 when they come first, larger when other columns come
     * before them. For example, with offset 10 the season name is read at 61.
     */
    @Override
    public Product readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the column order.
        // Every column is tested with isNull first, so NULL becomes a null field instead of a
        // primitive default. SIZE_LIST is handed to the converter only when it is not NULL.
        Product entity = new Product(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // item_ref
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pic_url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cat_id
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // num_per_pack
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // hot
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // desc
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remark_package
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // remark_material
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // disable
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sku_id
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // dtime
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // ctime
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // sale
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // sale_1
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // sale_2
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // sale_3
            cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // sale_4
            cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19), // sale_last
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // sale_in_last
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // price
            cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22), // last_price
            cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23), // price_in_last
            cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // price_in
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // price_1
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // price_2
            cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27), // price_3
            cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28), // price_4
            cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29), // price_5
            cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30), // price_6
            cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31), // price_7
            cursor.isNull(offset + 32) ? null : cursor.getDouble(offset + 32), // price_8
            cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33), // season_id
            cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34), // brand_id
            cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35), // year_id
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // click_volume
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // priceWithSale
            cursor.isNull(offset + 38) ? null : size_listConverter.convertToEntityProperty(cursor.getString(offset + 38)), // size_list
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // size_ratio_switch
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // item_ref_search_code
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // name_search_code
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // specification_piece_name
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // specification_pack_name
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // positon_name
            cursor.isNull(offset + 45) ? null : cursor.getDouble(offset + 45), // weight
            cursor.isNull(offset + 46) ? null : cursor.getDouble(offset + 46), // tax_rate
            cursor.isNull(offset + 47) ? null : cursor.getDouble(offset + 47), // surtax_rate
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // cat_name
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // brand_name
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // year_name
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51) // season_name
        );
        // This method does not call attachEntity, so the returned object has no session until
        // greenDAO attaches it.
        return entity;
    }
     
    /**
     * Overwrites the fields of an existing Product from the row instead of creating a new one,
     * using the same offsets and NULL handling as the constructor form. All 52 setters run, so no
     * field keeps its old value, and a NULL column clears the matching field.
     */
    @Override
    public void readEntity(Cursor cursor, Product entity, int offset) {
        // The id is overwritten too, so loading a row into an entity that held another row's id
        // replaces that id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItem_ref(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPic_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCat_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Integer fields are read with getInt, the counterpart of the bindLong used on write; a
        // value that came from an Integer fits back into int unchanged.
        entity.setNum_per_pack(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setHot(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemark_package(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemark_material(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDisable(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSku_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDtime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setCtime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        // REAL columns are read with getDouble, so a value written with bindDouble comes back as
        // the same double.
        entity.setSale(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setSale_1(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setSale_2(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setSale_3(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setSale_4(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setSale_last(cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19));
        entity.setSale_in_last(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setPrice(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setLast_price(cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22));
        entity.setPrice_in_last(cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23));
        entity.setPrice_in(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setPrice_1(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setPrice_2(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setPrice_3(cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27));
        entity.setPrice_4(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        entity.setPrice_5(cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29));
        entity.setPrice_6(cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30));
        entity.setPrice_7(cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31));
        entity.setPrice_8(cursor.isNull(offset + 32) ? null : cursor.getDouble(offset + 32));
        entity.setSeason_id(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
        entity.setBrand_id(cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34));
        entity.setYear_id(cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35));
        entity.setClick_volume(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        entity.setPriceWithSale(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        // Makes the same converter call as the constructor form. A NULL column sets the list to
        // null, not to an empty list.
        entity.setSize_list(cursor.isNull(offset + 38) ? null : size_listConverter.convertToEntityProperty(cursor.getString(offset + 38)));
        entity.setSize_ratio_switch(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setItem_ref_search_code(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setName_search_code(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setSpecification_piece_name(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setSpecification_pack_name(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setPositon_name(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setWeight(cursor.isNull(offset + 45) ? null : cursor.getDouble(offset + 45));
        entity.setTax_rate(cursor.isNull(offset + 46) ? null : cursor.getDouble(offset + 46));
        entity.setSurtax_rate(cursor.isNull(offset + 47) ? null : cursor.getDouble(offset + 47));
        entity.setCat_name(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setBrand_name(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setYear_name(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        // offset + 51 is the last column belonging to this entity, so any columns after it in the
        // row start at offset + 52.
        entity.setSeason_name(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
     }
    
    /**
     * After an insert, copies the SQLite row id into the entity and returns it as the key; for
     * example, rowId 57 leaves getId() returning 57. Because _id is an INTEGER PRIMARY KEY, the
     * row id and _id are the same value.
     */
    @Override
    public final Long updateKeyAfterInsert(Product entity, long rowId) {
        // The entity is changed in place, so the caller's reference holds the new key as soon as
        // this returns.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity instead of throwing, and also returns null for an entity
     * whose id was never set.
     */
    @Override
    public Long getKey(Product entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Product entity) {
        // Unlike getKey, this dereferences the entity, so the Product must not be null. True means
        // an id is present, for example after updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /**
     * Returning true means Product rows can be updated through this DAO, not only inserted and
     * deleted.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
