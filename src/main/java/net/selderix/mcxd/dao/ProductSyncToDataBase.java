/*
 * Copies server-supplied product, SKU, per-warehouse stock and barcode rows into the local
 * database as one INSERT OR REPLACE statement per table. Each incoming header array is matched
 * against the table's column list to pick which positions to keep, and the same index list builds
 * both the column clause and every row's value tuple, so columns and values stay aligned. Results
 * live in instance fields between sync and syncProductAndSku, and clearMemory nulls them at the
 * end, including the product and SKU column lists. Once they are nulled, later sync or
 * syncSkuStock calls on that instance return at their null checks, so getInstance hands out a
 * fresh object.
 */
package net.selderix.mcxd.dao;

import android.text.TextUtils;

import com.wansir.lib.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.helper.SkuStockHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.MigrationHelper;

import org.greenrobot.greendao.database.StandardDatabase;

public class ProductSyncToDataBase {
    public static final String INSERT_OR_REPLACE = "INSERT OR REPLACE INTO ";
    /**
     * Each builder is reused across calls and emptied by deleteStringBuilder first, so results are
     * always returned as new Strings before the builder is touched again.
     */
    private StringBuilder appendValueSb = new StringBuilder();
    private StringBuilder appendSkuStockValueSb = new StringBuilder();
    private StringBuilder appendColumnsSb = new StringBuilder();
    private StringBuilder getSkuStockIndexsSb = new StringBuilder();
    private List<String> productColumnList;
    private List<String> skuColumnList;
    private List<String> barcodeHeadList;
    private List<String> productValueList;
    private List<String> skuValueList;
    private List<String> skuStockValueList;
    private List<String> barcodeValueList;
    private String productColumns;
    private String skuColumns;
    /**
     * First part: one (warehouseId, header indexes) pair per warehouse; second part: the SKU_STOCK
     * column clause.
     */
    private Tuple2<List<Tuple2<Long, List<Integer>>>, String> skuStockIndexs;

    public ProductSyncToDataBase() {
        // Column names are read once here; a null list makes the matching sync method return
        // without writing.
        StandardDatabase db = new StandardDatabase(SessionHelper.INSTANCE.getDb());
        productColumnList = MigrationHelper.getTableColumns(db, "PRODUCT");
        skuColumnList = MigrationHelper.getTableColumns(db, "SKU");
        barcodeHeadList = MigrationHelper.getTableColumns(db, "BARCODE");
    }

    private String appendColumns(String[] head, List<Integer> indexs, boolean addUnderLine) {
        return appendColumns(head, indexs, addUnderLine, null);
    }

    /**
     * Builds a parenthesised, comma-joined, quoted tuple of head[index] for each index in order,
     * with preInfo placed first unquoted. With addUnderLine, an "id" entry is written as "_id" to
     * match the table column. An index past the row's end is logged and written as NULL. The final
     * substring drops the trailing comma, e.g. ["7","a"] with indexes [1,0] gives ('a','7').
     */
    private String appendColumns(String[] head, List<Integer> indexs, boolean addUnderLine, String preInfo) {
        deleteStringBuilder(appendColumnsSb);
        appendColumnsSb.append("(");
        if (!TextUtils.isEmpty(preInfo)) {
            appendColumnsSb.append(preInfo + ",");
        }
        for (Integer index : indexs) {
            try {
                if (addUnderLine && "id".equals(head[index])) {
                    appendColumnsSb.append(transferToStr("_" + head[index]));
                } else {
                    appendColumnsSb.append(transferToStr(head[index]));
                }
            } catch (Exception _e) {
                Logger.e("错误商品，length:%s++++数据:%s", index, JsonUtils.getInstance().objectToJson(head));
                appendColumnsSb.append("NULL");
            }
            appendColumnsSb.append(",");
        }
        return appendColumnsSb.substring(0, appendColumnsSb.length() - 1) + ")";
    }

    /**
     * Matches each temp stock column to a header entry for every warehouse. Example: warehouses
     * [5,7], columns [sku_id, qty], head [id, name, qty_5, qty_7] gives indexes [0,2] for 5 and
     * [0,3] for 7, and clause (warehouse_id,sku_id,qty).
     */
    private Tuple2<List<Tuple2<Long, List<Integer>>>, String> getSkuStockIndexs(String[] head) {
        deleteStringBuilder(getSkuStockIndexsSb);
        List<Long> warehouseIdList = MMKVHelper.INSTANCE.getWareHouseIds();
        List<String> columns = SkuStockHelper.INSTANCE.getTempColumnList();
        List<Tuple2<Long, List<Integer>>> tupleList = new ArrayList<>();
        boolean needAddTemp = true;
        getSkuStockIndexsSb.append("(");
        getSkuStockIndexsSb.append("warehouse_id,");
        for (Long warehouseId : warehouseIdList) {
            List<Integer> headIndexs = new ArrayList<>();
            for (int columnIndex = 0; columnIndex < columns.size(); columnIndex++) {
                String columnName = columns.get(columnIndex);
                for (int headIndex = 0; headIndex < head.length; headIndex++) {
                    String headName = head[headIndex];
                    // sku_id comes from the head's "id", other columns are suffixed with the warehouse id
                    String tempColumnName = "sku_id".equals(columnName) ? "id" : (columns.get(columnIndex) + "_" + warehouseId);
                    if (!tempColumnName.toLowerCase().equals(headName)) continue;
                    // Column names are added only while handling the first warehouse, since every
                    // warehouse shares one clause.
                    if (needAddTemp) {
                        getSkuStockIndexsSb.append(columns.get(columnIndex) + ",");
                    }
                    headIndexs.add(headIndex);
                    break;
                }
            }
            tupleList.add(Tuple2.create(warehouseId, headIndexs));
            needAddTemp = false;
        }
        return Tuple2.create(tupleList, getSkuStockIndexsSb.substring(0, getSkuStockIndexsSb.length() - 1) + ")");
    }

    /**
     * Joins one tuple per row; an empty row array yields null, which execSQL skips.
     */
    private String appendValue(String[][] products, List<Integer> indexs) {
        deleteStringBuilder(appendValueSb);
        for (String[] product : products) {
            appendValueSb.append(appendColumns(product, indexs, false)).append(",");
        }
        String temp = appendValueSb.toString();
        return TextUtils.isEmpty(temp) ? null : temp.substring(0, temp.length() - 1);
    }

    /**
     * Expands each SKU row into one tuple per warehouse with the warehouse id prepended, e.g. row
     * [11, x, 3, 4] becomes (5,'11','3'),(7,'11','4'). Depends on skuStockIndexs being set
     * beforehand.
     */
    private String appendSkuStockValue(String[][] products) {
        deleteStringBuilder(appendSkuStockValueSb);
        for (String[] product : products) {
            for (Tuple2<Long, List<Integer>> tuple : skuStockIndexs._1) {
                appendSkuStockValueSb.append(appendColumns(product, tuple._2, false, String.valueOf(tuple._1))).append(",");
            }
        }
        String temp = appendSkuStockValueSb.toString();
        return TextUtils.isEmpty(temp) ? null : temp.substring(0, temp.length() - 1);
    }

    /**
     * Returns header positions in table-column order; table columns absent from the header are
     * skipped, and the first matching header wins.
     */
    private List<Integer> getIndexForHead(List<String> columns, String[] head) {
        List<Integer> indexs = new ArrayList<>();
        for (String columnName : columns) {
            if (TextUtils.isEmpty(columnName)) continue;
            for (int headIndex = 0; headIndex < head.length; headIndex++) {
                String headName = head[headIndex];
                // The server's "id" corresponds to the table's "_id" column.
                if (headName.equals("id")) {
                    headName = "_id";
                }
                // Locale.ENGLISH keeps lower-casing independent of the device locale, which
                // otherwise can change letters such as I.
                if (AppTypeUtils.isForeign()) {
                    if (columnName.toLowerCase(Locale.ENGLISH).equals(headName)) {
                        indexs.add(headIndex);
                        break;
                    }
                } else {
                    if (columnName.toLowerCase().equals(headName)) {
                        indexs.add(headIndex);
                        break;
                    }
                }
            }
        }
        return indexs;
    }

    public static ProductSyncToDataBase getInstance() {
        return new ProductSyncToDataBase();
    }

    /**
     * Returns without writing if either header is empty or a column list is missing. All product
     * rows go into a single statement, likewise all SKU rows and all stock rows.
     */
    public void sync(String[] productHead, String[] skuHead, String[][] productProduct, String[][] skuProduct) {
        if (productHead.length == 0 || skuHead.length == 0) return;
        if (productColumnList == null) return;
        if (skuColumnList == null) return;
        List<Integer> productIndexs = getIndexForHead(productColumnList, productHead);
        List<Integer> skuIndexs = getIndexForHead(skuColumnList, skuHead);
        skuStockIndexs = getSkuStockIndexs(skuHead);

        productColumns = appendColumns(productHead, productIndexs, true);
        skuColumns = appendColumns(skuHead, skuIndexs, true);

        productValueList = new ArrayList<>();
        skuValueList = new ArrayList<>();
        skuStockValueList = new ArrayList<>();

        productValueList.add(appendValue(productProduct, productIndexs));
        skuValueList.add(appendValue(skuProduct, skuIndexs));
        skuStockValueList.add(appendSkuStockValue(skuProduct));
        syncProductAndSku();

        clearMemory();
    }

    /**
     * Writes in order PRODUCT, SKU, SKU_STOCK; execSQL skips lists that are null, and any failure
     * is rethrown unchecked.
     */
    public void syncProductAndSku() {
        try {
            execSQL(productValueList, "PRODUCT", productColumns);
            execSQL(skuValueList, "SKU", skuColumns);
            execSQL(skuStockValueList, "SKU_STOCK", skuStockIndexs._2);
        } catch (Exception _e) {
            _e.printStackTrace();
            throw new RuntimeException(_e);
        }
    }

    /**
     * Rebuilds only the stock data; with the product and SKU lists null, only SKU_STOCK is
     * written.
     */
    public void syncSkuStock(String[] skuStockHead, String[][] skuStockProduct) {
        if (skuStockHead.length == 0) return;
        if (skuColumnList == null) return;
        skuStockIndexs = getSkuStockIndexs(skuStockHead);
        skuStockValueList = new ArrayList<>();
        skuStockValueList.add(appendSkuStockValue(skuStockProduct));

        syncProductAndSku();
        clearMemory();
    }

    public void syncBarcode(String[] barcodeHead, String[][] barcodeProduct) {
        if (barcodeHead.length == 0) return;
        if (barcodeHeadList == null) return;
        List<Integer> barcodeIndexs = getIndexForHead(barcodeHeadList, barcodeHead);
        String colums = appendColumns(barcodeHead, barcodeIndexs, true);
        barcodeValueList = new ArrayList<>();
        barcodeValueList.add(appendValue(barcodeProduct, barcodeIndexs));
        // Unlike syncProductAndSku, a failed barcode insert is only printed, and the cleanup below
        // still runs.
        try {
            execSQL(barcodeValueList, "BARCODE", colums);
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearMemory();
        barcodeValueList = null;

        SessionHelper.INSTANCE.clearBarcodeByDtime();
    }

    private void execSQL(List<String> sqlList, String tableName, String columns) {
        if (sqlList != null && sqlList.size() > 0) {
            for (String values : sqlList) {
                if (!TextUtils.isEmpty(values)) {
                    // Values arrive already quoted by transferToStr, so the statement is assembled
                    // by plain concatenation.
                    String sql = INSERT_OR_REPLACE + tableName + " " + columns + " VALUES " + values;
                    SessionHelper.INSTANCE.execSQL(sql);
                }
            }
        }
    }

    private void deleteStringBuilder(StringBuilder stringBuilder) {
        if (stringBuilder.length() > 0) {
            stringBuilder.delete(0, stringBuilder.length());
        }
    }

    private void clearMemory() {
        productValueList = null;
        skuValueList = null;
        productColumnList = null;
        skuColumnList = null;
        skuStockIndexs = null;
        skuStockValueList = null;
    }

    /**
     * Doubles embedded single quotes and wraps the value in quotes, e.g. O'Neil becomes 'O''Neil'.
     */
    private String transferToStr(String tempStr) {
        if (!TextUtils.isEmpty(tempStr))
            tempStr = tempStr.replace("'", "''");
        return "'" + tempStr + "'";
    }
}
