/*
 * Holds one product read from a JSON payload. Field names follow the JSON keys or the
 * @SerializedName values, and getters expose them. Several getters choose or build a value instead
 * of returning a field. The default price and the promotion price are picked from the numbered
 * price fields using currency and plugin settings from DataManager. getSku lazily turns the raw
 * sku JSON objects into Sku beans and writes one SkuStock per warehouse through SessionHelper,
 * using the warehouse ids MMKVHelper holds on that first call.
 */
package net.selderix.mcxd.bean;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.dao.Barcode;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.dao.SkuStock;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.gson.GsonUtils;

public class ProductDetail {

    private Long id;
    private String name;
    private String goods_from;
    private BigDecimal price_in_last;
    private BigDecimal price;
    private BigDecimal sale;
    private BigDecimal price_1;
    private BigDecimal price_2;
    private BigDecimal price_3;
    private BigDecimal price_4;
    private BigDecimal price_5;
    private BigDecimal price_6;
    private BigDecimal price_7;
    private BigDecimal price_8;
    private BigDecimal sale_1;
    private BigDecimal sale_2;
    private BigDecimal sale_3;
    private BigDecimal sale_4;
    private BigDecimal sale_last;
    private String name_search_code;
    @SerializedName("size_ratio_switch")
    private int sizeRatioSwitch; //尺码配比开关 (0：关闭，1：打开）
    @SerializedName("client_goods_tip")
    private String priceWithSale = "";
    private long dtime;
    private long ctime;
    private String sku_id;
    private String cat_id;
    private String pic_url;
    private String desc;
    /**
     * Raw sku entries are kept as JsonObject so getSku can read the per-warehouse stock keys, such
     * as num_<id>, by name. Those keys are not part of the Sku bean.
     */
    private List<JsonObject> sku;
    private Integer disable;
    private CategoryInfo cat_info;
    private CategoryInfo brand;
    private CategoryInfo season;
    private CategoryInfo year;
    private OriginalPrice original_price;
    private List<Size> size_list;
    private BigDecimal sale_in_last;
    private BigDecimal weight;
    private BigDecimal last_price;
    private BigDecimal price_in;
    private BigDecimal num_per_pack;
    private String position_name;
    private Integer hot;
    private Double tax_rate;
    private Double surtax_rate;
    private String item_ref_search_code;
    private String item_ref;
    private String supplier_name;
    //材料
    private String remark_material;
    //包装
    private String remark_package;

    private String specification_piece_name;
    private String specification_pack_name;
    @SerializedName("color_default_unit_number")
    private Map<String, String> colorDefaultUnitNumber;

    //条码sku
    private List<Barcode> barcodes;

    /**
     * Cache built by getSku on its first call; null means not built yet. Once set, later calls
     * return it unchanged, even if sku or the warehouse list has changed.
     */
    private List<Sku> skuList;

    /**
     * When client currency is on, price_2 to price_4 select that field, and price_1 or any other
     * key selects price_1. For example, "price_3" gives price_3 and "price_6" gives price_1. With
     * client currency off the result is always price_1.
     */
    private BigDecimal getDefaultPrice() {
        if (DataManager.getInstance().isClientCurrencyEnable()) {
            String currency = DataManager.getInstance().getClientCurrency();
            switch (currency) {
                case "price_2":
                    return price_2;
                case "price_3":
                    return price_3;
                case "price_4":
                    return price_4;
                case "price_1":
                default:
                    return price_1;
            }
        } else {
            return price_1;
        }
    }

    /**
     * Gives 0 when the key is missing or its value can't be read as a double, such as JSON null or
     * non-numeric text. One bad field then still lets the whole SkuStock be built.
     */
    private double getSixStock(String key, JsonObject jsonObject) {
        JsonElement element = jsonObject.get(key);
        if (element == null) {
            return 0;
        }
        try {
            return element.getAsDouble();
        } catch (Exception e) {
            return 0;
        }
    }

    public List<Barcode> getBarcodes() {
        return barcodes;
    }

    public void setBarcodes(List<Barcode> barcodes) {
        this.barcodes = barcodes;
    }

    public CategoryInfo getBrand() {
        return brand;
    }

    public String getCatId() {
        return cat_id;
    }

    public CategoryInfo getCat_info() {
        return cat_info;
    }

    public Map<String, String> getColorDefaultUnitNumber() {
        return colorDefaultUnitNumber;
    }

    public void setColorDefaultUnitNumber(Map<String, String> colorDefaultUnitNumber) {
        this.colorDefaultUnitNumber = colorDefaultUnitNumber;
    }

    public long getCtime() {
        return ctime;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getDisable() {
        return disable;
    }

    public long getDtime() {
        return dtime;
    }

    /**
     * True only when goods_from is exactly "11"; null, empty or any other text gives false. The
     * isEmpty check keeps equals from being called on null.
     */
    public boolean getGoodsfrom() {
        return !TextUtils.isEmpty(goods_from) && goods_from.equals("11");
    }

    public Integer getHot() {
        return hot;
    }

    public Long getId() {
        return id;
    }

    public String getItemRef() {
        return item_ref;
    }

    public String getItem_ref_search_code() {
        return item_ref_search_code;
    }

    public BigDecimal getLastPrice() {
        return last_price;
    }

    public String getName() {
        return name;
    }

    public String getName_search_code() {
        return name_search_code;
    }

    public BigDecimal getNumPerPack() {
        return num_per_pack;
    }

    public OriginalPrice getOriginalPrice() {
        return original_price;
    }

    public String getPicUrl() {
        return pic_url;
    }

    /**
     * Returns "" for a null or empty position name, so callers can display it without a null
     * check.
     */
    public String getPosition_name() {
        return TextUtils.isEmpty(position_name) ? "" : position_name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    /**
     * Despite the name, returns the tier chosen by getDefaultPrice. That is price_1 only when
     * client currency is off or set to price_1 or an unknown key.
     */
    public BigDecimal getPrice1() {
        return getDefaultPrice();
    }

    public BigDecimal getPrice2() {
        return price_2;
    }

    public BigDecimal getPrice3() {
        return price_3;
    }

    public BigDecimal getPrice4() {
        return price_4;
    }

    public BigDecimal getPrice5() {
        return price_5;
    }

    public BigDecimal getPrice6() {
        return price_6;
    }

    public BigDecimal getPrice7() {
        return price_7;
    }

    public BigDecimal getPrice8() {
        return price_8;
    }

    public BigDecimal getPriceIn() {
        return price_in;
    }


    public String getPriceWithSale() {
        return priceWithSale;
    }

    public void setPriceWithSale(String priceWithSale) {
        this.priceWithSale = priceWithSale;
    }

    public BigDecimal getPrice_in_last() {
        return price_in_last;
    }

    /**
     * With plugin 247 on, picks one of price_5 to price_8 the same way getDefaultPrice picks a
     * base tier, but using the customer promotion currency. An unknown key or client currency
     * being off gives price_5. The chosen field itself may be null.
     */
    public BigDecimal getPromotionPrice() {
        if (DataManager.getInstance().getPluginStatus(247)) {
            if (DataManager.getInstance().isClientCurrencyEnable()) {
                String currency = DataManager.getInstance().getCustomerPromotionCurrency();
                switch (currency) {
                    case "price_5":
                    default:
                        return price_5;
                    case "price_6":
                        return price_6;
                    case "price_7":
                        return price_7;
                    case "price_8":
                        return price_8;
                }
            } else {
                return price_5;
            }

        } else {
            //插件未启用，没有促销价
            return BigDecimal.ZERO;
        }
    }

    public String getRemark_material() {
        return remark_material;
    }

    public String getRemark_package() {
        return remark_package;
    }

    public BigDecimal getSale() {
        return sale;
    }

    public BigDecimal getSale_1() {
        return sale_1;
    }

    public BigDecimal getSale_2() {
        return sale_2;
    }

    public BigDecimal getSale_3() {
        return sale_3;
    }

    public BigDecimal getSale_4() {
        return sale_4;
    }

    public BigDecimal getSale_Last() {
        return sale_last;
    }

    public BigDecimal getSale_in_last() {
        return sale_in_last;
    }

    public CategoryInfo getSeason() {
        return season;
    }

    public List<Size> getSizeList() {
        return size_list;
    }

    /**
     * Serializes size_list as it stands at call time, using the shared GsonUtils instance.
     */
    public String getSizeListString() {
        return GsonUtils.getInstance().toJson(size_list);
    }

    /**
     * Only the value 1 counts as enabled; every other value reads as off.
     */
    public boolean getSizeRatioEnable() {
        return sizeRatioSwitch == 1;
    }

    public int getSizeRatioSwitch() {
        return sizeRatioSwitch;
    }

    /**
     * On the first call, each raw object is re-serialized and parsed into a Sku. Then, for every
     * warehouse id, a SkuStock is built from the seven keys suffixed with that id and passed to
     * insertOrReplaceSkuStock. For example, warehouses [3, 7] and one sku mean two writes, one
     * reading num_3, one_num_3 and so on, the other num_7, one_num_7 and so on. A null or empty
     * sku list caches an empty list and writes nothing.
     */
    public List<Sku> getSku() {
        if (skuList == null) {
            skuList = new ArrayList<>();
            List<Long> warehouseIds = MMKVHelper.INSTANCE.getWareHouseIds();
            if (sku != null && sku.size() > 0) {
                for (JsonObject jsonObject : sku) {
                    String skuString = jsonObject.toString();
                    // This local shadows the sku field, so inside the loop "sku" is the parsed
                    // bean and no longer the raw list.
                    Sku sku = JsonUtils.getGson().fromJson(skuString, Sku.class);
                    for (Long warehouseId : warehouseIds) {
                        SkuStock skuStock = new SkuStock(sku.getId(), warehouseId,
                                getSixStock("num_" + warehouseId, jsonObject),
                                getSixStock("one_num_" + warehouseId, jsonObject),
                                getSixStock("one_store_stock_" + warehouseId, jsonObject),
                                getSixStock("one_sold_stock_" + warehouseId, jsonObject),
                                getSixStock("one_onway_stock_" + warehouseId, jsonObject),
                                getSixStock("one_pre_sell_stock_" + warehouseId, jsonObject),
                                getSixStock("one_pre_buy_stock_" + warehouseId, jsonObject)
                        );
                        SessionHelper.INSTANCE.insertOrReplaceSkuStock(skuStock);
                    }
                    skuList.add(sku);
                }
            }
        }
        return skuList;
    }

    public String getSku_id() {
        return sku_id;
    }

    public String getSpecification_pack_name() {
        return specification_pack_name;
    }

    public String getSpecification_piece_name() {
        return specification_piece_name;
    }

    public String getSupplier_name() {
        // Returns "" for a null or empty supplier name.
        if (TextUtils.isEmpty(supplier_name)) {
            return "";
        }
        return supplier_name;
    }

    public Double getSurtax_rate() {
        return surtax_rate;
    }

    public Double getTax_rate() {
        return tax_rate;
    }

    /**
     * Returns the map entry for colorId when there is one, otherwise num_per_pack as text. With
     * the map {"12":"6"}, color "12" gives "6" and color "15" gives the num_per_pack text. A null
     * or empty map always falls back to num_per_pack.
     */
    public String getUnitNumberByColorId(String colorId) {
        if (colorDefaultUnitNumber == null || colorDefaultUnitNumber.isEmpty()) {
            return num_per_pack.toString();
        } else {
            String num = colorDefaultUnitNumber.get(colorId);
            if (num == null) {
                return num_per_pack.toString();
            } else {
                return num;
            }
        }
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public CategoryInfo getYear() {
        return year;
    }

    /**
     * Common shape for category, brand, season and year: an id plus a display name and
     * description.
     */
    public static class CategoryInfo {
        public long id;
        public String name;
        public String desc;
    }
}
