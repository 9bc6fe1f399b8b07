/*
 * Holds one catalog product as a greenDAO entity that can also be passed between Android
 * components as a Parcelable and refreshed from server detail data. Price, discount and purchase
 * tiers are stored as nullable Doubles. getCustomerPrice, getDefaultPrice and getPromotionPrice
 * read settings from DataManager and the current Shopcart to choose which tier applies and whether
 * a promotion price lowers it. The sku list is loaded lazily from the attached DaoSession, and the
 * stock total and most range helpers walk that list, so the entity must be attached or already
 * carry skus before they run. The update methods copy new values into the fields and then persist
 * them through the attached ProductDao.
 */
package net.selderix.mcxd.dao;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.PriceWrapper;
import net.selderix.mcxd.bean.ProductDetail;
import net.selderix.mcxd.bean.Size;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.helper.SkuStockHelper;
import net.selderix.mcxd.util.Util;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class Product implements Parcelable {
    public static final Long MIX_COLOR_ID = -1L;
    /**
     * Category id that isExpenseProduct compares against after parsing cat_id as a long.
     */
    public static final int CAT_EXPENSE = -11;
    /**
     * Rebuilds a Product through the Parcel constructor, which must read values in exactly the
     * order writeToParcel writes them.
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            // Every array slot and every field not carried in the parcel starts from the Parcel
            // constructor's defaults.
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
    /**
     * Primary key; equals, hashCode and toString all use it, and getSkus passes it to the Sku
     * query.
     */
    private Long id;

    private Long season_id;

    private Long brand_id;

    private Long year_id;

    private Integer click_volume;
    private String item_ref;
    private String name;
    private String pic_url;
    /**
     * Kept as a String; isExpenseProduct parses it, and any non-numeric value counts as not an
     * expense.
     */
    private String cat_id;
    /**
     * These four names start as empty strings rather than null. Neither update(ProductDetail) nor
     * the parcel sets them, so only the full constructor and the setters change them.
     */
    private String cat_name = "";
    private String brand_name = "";
    private String year_name = "";
    private String season_name = "";
    /**
     * getNum_per_pack reads null here as 1.
     */
    private Integer num_per_pack;
    private Integer hot;
    private String desc;
    private String remark_package; //包装说明
    private String remark_material; //面辅料说明
    /**
     * isDisable treats any non-zero value as disabled.
     */
    private Integer disable;
    private String sku_id;
    /**
     * A non-null, non-zero value makes getNowPrice(boolean) return 0 and getCustomerPrice return
     * BigDecimal.ZERO.
     */
    private Long dtime;
    /**
     * 创建时间
     **/
    private Long ctime;
    /**
     * Base price; getNowPrice(boolean) falls back to it only when getPrice_1 yields null.
     */
    private Double price;
    /**
     * sale through sale_4 have matching per-sku values that the sale range methods compare;
     * getSale returns 1.0 when this field is null.
     */
    private Double sale;
    private Double sale_1;
    private Double sale_2;
    private Double sale_3;
    private Double sale_4;
    /**
     * sale_last and sale_in_last supply the single-value discount history ranges, which pass 1.0
     * as the second conversion argument.
     */
    private Double sale_last;
    private Double sale_in_last;
    /**
     * getCustomerPrice uses this as the history price only when it is called without a sku.
     */
    private Double last_price;
    private Double price_in_last;
    /**
     * Purchase price: getCustomerPrice returns it on the purchase path when no sku is given, and
     * getPrice_in reports null as 0.
     */
    private Double price_in;
    /**
     * Default sale tier; getPrice_1 may return price_2, price_3 or price_4 instead, depending on
     * the client currency setting.
     */
    private Double price_1;
    private Double price_2;
    private Double price_3;
    private Double price_4;
    /**
     * price_5 through price_8 are the candidates getPromotionPrice chooses from, so getPrice_5 may
     * return one of the others.
     */
    private Double price_5;
    private Double price_6;
    private Double price_7;
    private Double price_8;
    /**
     * Copied directly from ProductDetail and parceled; updateTaxRate and updateSurtaxTaxRate
     * persist new values at once.
     */
    private Double tax_rate;
    private Double surtax_rate;
    private String name_search_code;
    private String item_ref_search_code;
    private String specification_piece_name; //单位1
    private String specification_pack_name; //单位2
    /**
     * Filled from ProductDetail's position name and parceled; getPositionName reads the separate
     * position_name field instead.
     */
    private String positon_name; //商品默认仓位
    private String position_name;

    /**
     * Gson maps the JSON key client_goods_tip onto this field.
     */
    @SerializedName("client_goods_tip")
    private String priceWithSale = "";  // api返回
    /**
     * Each Size carries a ratio quantity read by the getSizeRatio methods; a null or empty list
     * makes them return 1.
     */
    private List<Size> size_list; // api返回
    /**
     * hasSizeRatio is true only for the value 1.
     */
    private Integer size_ratio_switch; // 是否启用尺码比
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProductDao myDao;

    /**
     * Null means not loaded yet: getSkus then queries the DAO, and resetSkus sets it back to null
     * to force a reload.
     */
    private List<Sku> skus;

    /**
     * fakeName, checked and splitMatch are set neither by the full constructor nor by
     * update(ProductDetail), but they do travel through the parcel.
     */
    private String fakeName;
    private boolean checked;
    private boolean splitMatch = false;
    /**
     * Defaults to 1 and is parceled as a plain int rather than a boxed value.
     */
    private int item_type = 1;
    /**
     * getWeight hands this value and 0.0 to Util.NullCheck.
     */
    private Double weight;
    /**
     * Holds the last total computed by calculateShowStock; it is not written to the parcel.
     */
    private double showStock = 0;


    /**
     * Leaves skus null, so getSkus needs an attached session before it can load them.
     */
    public Product() {
    }

    public Product(Long id) {
        this.id = id;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; adding or moving a field on only
     * one side shifts every later read. ctime, weight, the season, brand and year values,
     * click_volume, priceWithSale and size_ratio_switch are not in the parcel, so a copy built
     * here has them null or at their initial values.
     */
    public Product(Parcel s) {
        id = (Long) s.readValue(Long.class.getClassLoader());
        item_ref = s.readString();
        name = s.readString();
        pic_url = s.readString();
        cat_id = s.readString();
        num_per_pack = (Integer) s.readValue(Integer.class.getClassLoader());
        hot = (Integer) s.readValue(Integer.class.getClassLoader());
        desc = s.readString();
        remark_package = s.readString();
        remark_material = s.readString();
        disable = (Integer) s.readValue(Integer.class.getClassLoader());
        sku_id = s.readString();
        dtime = (Long) s.readValue(Long.class.getClassLoader());
        price = (Double) s.readValue(Double.class.getClassLoader());
        sale = (Double) s.readValue(Double.class.getClassLoader());
        sale_1 = (Double) s.readValue(Double.class.getClassLoader());
        sale_2 = (Double) s.readValue(Double.class.getClassLoader());
        sale_3 = (Double) s.readValue(Double.class.getClassLoader());
        sale_4 = (Double) s.readValue(Double.class.getClassLoader());
        sale_last = (Double) s.readValue(Double.class.getClassLoader());
        sale_in_last = (Double) s.readValue(Double.class.getClassLoader());
        last_price = (Double) s.readValue(Double.class.getClassLoader());
        price_in_last = (Double) s.readValue(Double.class.getClassLoader());
        price_in = (Double) s.readValue(Double.class.getClassLoader());
        price_1 = (Double) s.readValue(Double.class.getClassLoader());
        price_2 = (Double) s.readValue(Double.class.getClassLoader());
        price_3 = (Double) s.readValue(Double.class.getClassLoader());
        price_4 = (Double) s.readValue(Double.class.getClassLoader());
        price_5 = (Double) s.readValue(Double.class.getClassLoader());
        price_6 = (Double) s.readValue(Double.class.getClassLoader());
        price_7 = (Double) s.readValue(Double.class.getClassLoader());
        price_8 = (Double) s.readValue(Double.class.getClassLoader());
        // The copy gets a non-null sku list, so getSkus on it returns this list without touching a
        // DAO.
        skus = new ArrayList<>();
        s.readList(skus, Sku.class.getClassLoader());
        fakeName = s.readString();
        // Unboxed into the primitive field; writeToParcel writes it with writeValue as a Boolean.
        checked = (Boolean) s.readValue(Boolean.class.getClassLoader());
        item_ref_search_code = s.readString();
        name_search_code = s.readString();
        specification_piece_name = s.readString();
        specification_pack_name = s.readString();
        positon_name = s.readString();
        splitMatch = (Boolean) s.readValue(Boolean.class.getClassLoader());
        // readList needs a non-null target list
        ArrayList<Size> sizeList = new ArrayList<>();
        // Wrapped as an ArrayList of Size, so the copy's size_list is never null even if the
        // source had none.
        s.readList(sizeList, Size.class.getClassLoader());
        size_list = sizeList;

        // Pairs with writeInt in writeToParcel, unlike the boxed fields around it that use
        // writeValue.
        item_type = s.readInt();
        tax_rate = (Double) s.readValue(Double.class.getClassLoader());
        surtax_rate = (Double) s.readValue(Double.class.getClassLoader());
    }

    /**
     * Sets the stored columns only. skus stay null and are loaded by the first getSkus, while
     * fakeName, checked, splitMatch, item_type and showStock keep their defaults. The argument
     * list puts sale before price, which differs from the field order.
     */
    public Product(Long id, String item_ref, String name, String pic_url, String cat_id, Integer num_per_pack, Integer hot, String desc, String remark_package, String remark_material, Integer disable, String sku_id, Long dtime, Long ctime, Double sale, Double sale_1, Double sale_2, Double sale_3, Double sale_4, Double sale_last, Double sale_in_last, Double price, Double last_price, Double price_in_last, Double price_in, Double price_1, Double price_2, Double price_3, Double price_4, Double price_5, Double price_6, Double price_7, Double price_8, Long season_id, Long brand_id, Long year_id, Integer click_volume, String priceWithSale, List<Size> size_list, Integer size_ratio_switch, String item_ref_search_code, String name_search_code, String specification_piece_name, String specification_pack_name, String positon_name, Double weight, Double tax_rate, Double surtax_rate, String cat_name, String brand_name, String year_name, String season_name) {
        this.id = id;
        this.item_ref = item_ref;
        this.name = name;
        this.pic_url = pic_url;
        this.cat_id = cat_id;
        this.num_per_pack = num_per_pack;
        this.hot = hot;
        this.desc = desc;
        this.remark_package = remark_package;
        this.remark_material = remark_material;
        this.disable = disable;
        this.sku_id = sku_id;
        this.dtime = dtime;
        this.ctime = ctime;
        this.sale = sale;
        this.sale_1 = sale_1;
        this.sale_2 = sale_2;
        this.sale_3 = sale_3;
        this.sale_4 = sale_4;
        this.sale_last = sale_last;
        this.sale_in_last = sale_in_last;
        this.price = price;
        this.last_price = last_price;
        this.price_in_last = price_in_last;
        this.price_in = price_in;
        this.price_1 = price_1;
        this.price_2 = price_2;
        this.price_3 = price_3;
        this.price_4 = price_4;
        this.price_5 = price_5;
        this.price_6 = price_6;
        this.price_7 = price_7;
        this.price_8 = price_8;
        this.season_id = season_id;
        this.brand_id = brand_id;
        this.year_id = year_id;
        this.click_volume = click_volume;
        this.priceWithSale = priceWithSale;
        this.size_list = size_list;
        this.size_ratio_switch = size_ratio_switch;
        this.item_ref_search_code = item_ref_search_code;
        this.name_search_code = name_search_code;
        this.specification_piece_name = specification_piece_name;
        this.specification_pack_name = specification_pack_name;
        this.positon_name = positon_name;
        this.weight = weight;
        this.tax_rate = tax_rate;
        this.surtax_rate = surtax_rate;
        this.cat_name = cat_name;
        this.brand_name = brand_name;
        this.year_name = year_name;
        this.season_name = season_name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getItem_ref() {
        return item_ref;
    }

    public void setItem_ref(String item_ref) {
        this.item_ref = item_ref;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public Integer getNum_per_pack() {
        // Example: a product with no stored pack size reports 1 per pack.
        return num_per_pack == null ? 1 : num_per_pack;
    }

    public void setNum_per_pack(Integer num_per_pack) {
        this.num_per_pack = num_per_pack;
    }

    public Integer getHot() {
        return hot;
    }

    public void setHot(Integer hot) {
        this.hot = hot;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRemark_package() {
        return remark_package;
    }

    public void setRemark_package(String remark_package) {
        this.remark_package = remark_package;
    }

    public String getRemark_material() {
        return remark_material;
    }

    public void setRemark_material(String remark_material) {
        this.remark_material = remark_material;
    }

    public Integer getDisable() {
        return disable;
    }

    public boolean isDisable() {
        return disable != 0;
    }

    public void setDisable(Integer disable) {
        this.disable = disable;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public Long getDtime() {
        return dtime;
    }

    public void setDtime(Long dtime) {
        this.dtime = dtime;
    }

    public Long getCtime() {
        return ctime;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getSale() {
        return sale == null ? 1.0 : sale;
    }

    public void setSale(Double sale) {
        this.sale = sale;
    }

    public Double getSale_1() {
        return sale_1;
    }

    public void setSale_1(Double sale_1) {
        this.sale_1 = sale_1;
    }

    public Double getSale_2() {
        return sale_2;
    }

    public void setSale_2(Double sale_2) {
        this.sale_2 = sale_2;
    }

    public Double getSale_3() {
        return sale_3;
    }

    public void setSale_3(Double sale_3) {
        this.sale_3 = sale_3;
    }

    public Double getSale_4() {
        return sale_4;
    }

    public void setSale_4(Double sale_4) {
        this.sale_4 = sale_4;
    }

    public Double getSale_last() {
        return sale_last;
    }

    public void setSale_last(Double sale_last) {
        this.sale_last = sale_last;
    }

    public Double getSale_in_last() {
        return sale_in_last;
    }

    public void setSale_in_last(Double sale_in_last) {
        this.sale_in_last = sale_in_last;
    }

    /**
     * 历史售价
     **/
    public Double getLast_price() {
        return last_price;
    }

    public void setLast_price(Double last_price) {
        this.last_price = last_price;
    }

    public Double getPrice_in_last() {
        return price_in_last;
    }

    public void setPrice_in_last(Double price_in_last) {
        this.price_in_last = price_in_last;
    }

    public Double getPrice_in() {
        return price_in == null ? 0 : price_in;
    }

    public void setPrice_in(Double price_in) {
        this.price_in = price_in;
    }

    public Double getPrice_1() {
        // Returns the currency-selected default price, not the price_1 field: with the client
        // currency set to price_3 this returns price_3.
        return getDefaultPrice();
    }

    public Double getPrice_2() {
        return price_2;
    }

    public Double getPrice_3() {
        return price_3;
    }

    public Double getPrice_4() {
        return price_4;
    }

    public Double getPrice_5() {
        // Returns the plugin- and currency-selected promotion price, so the result can be 0 or
        // another tier rather than the price_5 field.
        return getPromotionPrice();
    }

    public Double getPrice_6() {
        return price_6;
    }

    public Double getPrice_7() {
        return price_7;
    }

    public Double getPrice_8() {
        return price_8;
    }

    public void setPrice_1(Double price_1) {
        // getPrice_1 does not simply read this value back; it goes through getDefaultPrice.
        this.price_1 = price_1;
    }

    public void setPrice_2(Double price_2) {
        this.price_2 = price_2;
    }

    public void setPrice_3(Double price_3) {
        this.price_3 = price_3;
    }

    public void setPrice_4(Double price_4) {
        this.price_4 = price_4;
    }

    public void setPrice_5(Double price_5) {
        // getPrice_5 likewise goes through getPromotionPrice rather than reading this field.
        this.price_5 = price_5;
    }

    public void setPrice_6(Double price_6) {
        this.price_6 = price_6;
    }

    public void setPrice_7(Double price_7) {
        this.price_7 = price_7;
    }

    public void setPrice_8(Double price_8) {
        this.price_8 = price_8;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes
     * to the target entity. */
    public List<Sku> getSkus() {
        // The query runs outside the lock. The lock only makes sure that when two threads race,
        // the first list assigned is the one kept and returned to both.
        if (skus == null) {
            DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown only when nothing is loaded yet and no session is attached; a list given
                // through setSkus or the parcel avoids the query.
                throw new DaoException("Entity is detached from DAO context");
            }
            SkuDao targetDao = daoSession.getSkuDao();
            // Loads the skus that reference this product's id.
            List<Sku> skusNew = targetDao._queryProduct_Skus(id);
            synchronized (this) {
                if (skus == null) {
                    skus = skusNew;
                }
            }
        }
        return skus;
    }

    public void setSkus(List<Sku> skus) {
        this.skus = skus;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSkus() {
        // update(ProductDetail) calls this before persisting, so the next getSkus queries the skus
        // again.
        skus = null;
    }

    public Long getSeason_id() {
        return season_id;
    }

    public void setSeason_id(Long season_id) {
        this.season_id = season_id;
    }

    public Long getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(Long brand_id) {
        this.brand_id = brand_id;
    }

    public Long getYear_id() {
        return year_id;
    }

    public void setYear_id(Long year_id) {
        this.year_id = year_id;
    }

    public Integer getClick_volume() {
        return click_volume;
    }

    public void setClick_volume(Integer click_volume) {
        this.click_volume = click_volume;
    }

    public String getFakeName() {
        return fakeName;
    }

    public void setFakeName(String fakeName) {
        this.fakeName = fakeName;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean ch) {
        this.checked = ch;
    }

    public boolean isSplitMatch() {
        return splitMatch;
    }

    public void setSplitMatch(boolean splitMatch) {
        this.splitMatch = splitMatch;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int itemType) {
        this.item_type = itemType;
    }

    public String getName_search_code() {
        return name_search_code;
    }

    public void setName_search_code(String name_search_code) {
        this.name_search_code = name_search_code;
    }

    public String getItem_ref_search_code() {
        return item_ref_search_code;
    }

    public void setItem_ref_search_code(String item_ref_search_code) {
        this.item_ref_search_code = item_ref_search_code;
    }

    public String getSpecification_piece_name() {
        return specification_piece_name;
    }

    public void setSpecification_piece_name(String specification_piece_name) {
        this.specification_piece_name = specification_piece_name;
    }

    public String getSpecification_pack_name() {
        return specification_pack_name;
    }

    public void setSpecification_pack_name(String specification_pack_name) {
        this.specification_pack_name = specification_pack_name;
    }

    public String getPositon_name() {
        return positon_name;
    }

    public void setPositon_name(String positon_name) {
        this.positon_name = positon_name;
    }

    public String getPositionName() {
        // Returns position_name; positon_name, which update(ProductDetail) and the parcel fill, is
        // read through getPositon_name.
        return position_name;
    }

    public Double getWeight() {
        return Util.NullCheck(weight, 0.0);
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Double getTax_rate() {
        return tax_rate;
    }

    public void setTax_rate(Double tax_rate) {
        this.tax_rate = tax_rate;
    }

    public Double getSurtax_rate() {
        return surtax_rate;
    }

    public void setSurtax_rate(Double surtax_rate) {
        this.surtax_rate = surtax_rate;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // update(ProductDetail), updatePrice, updateTaxRate and updateSurtaxTaxRate all end in
        // this call, so on a detached entity they throw DaoException after having already changed
        // the fields in memory.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null too, so delete, update and refresh
        // throw, and getSkus throws while skus is still null.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getProductDao() : null;
    }

    @Override
    public String toString() {
        return id.toString();
    }

    public Double getPromotionPrice() {
        // With plugin 247 off every promotion lookup returns 0, which the callers'
        // greater-than-zero checks treat as no promotion.
        if (DataManager.getInstance().getPluginStatus(247) == false) {
            return 0d;
        }
        // With client currency enabled the customer promotion currency key chooses the tier, and
        // any unrecognised key falls back to price_5. Example: key price_7 returns price_7, key
        // price_9 returns price_5.
        if (DataManager.getInstance().isClientCurrencyEnable()) {
            String currency = DataManager.getInstance().getCustomerPromotionCurrency();
            switch (currency) {
                case "price_6":
                    return price_6;
                case "price_7":
                    return price_7;
                case "price_8":
                    return price_8;
                case "price_5":
                default:
                    return price_5;
            }
        } else {
            return price_5;
        }
    }

    public String getPriceWithSale() {
        return priceWithSale;
    }

    public void setPriceWithSale(String priceWithSale) {
        this.priceWithSale = priceWithSale;
    }

    /**
     * getSizeList and getSize_list, like setSize_list and setSizeList, read and write the same
     * field.
     */
    public List<Size> getSizeList() {
        return size_list;
    }

    public List<Size> getSize_list() {
        return size_list;
    }

    public void setSize_list(List<Size> sizeList) {
        size_list = sizeList;
    }

    public void setSizeList(List<Size> sizeList) {
        size_list = sizeList;
    }


    /**是否启用尺码比*/
    public boolean hasSizeRatio() {
        // Example: a switch of 1 gives true; 0, 2 or null give false.
        if (size_ratio_switch == null) {
            return false;
        }
        return size_ratio_switch == 1 ? true : false;
    }

    public Integer getSize_ratio_switch() {
        return size_ratio_switch;
    }

    public void setSize_ratio_switch(Integer size_ratio_switch) {
        this.size_ratio_switch = size_ratio_switch;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getYear_name() {
        return year_name;
    }


    public void setYear_name(String year_name) {
        this.year_name = year_name;
    }


    public String getSeason_name() {
        return season_name;
    }


    public void setSeason_name(String season_name) {
        this.season_name = season_name;
    }

    public boolean isExpenseProduct() {
        try {
            // Long.parseLong also throws NumberFormatException for a null cat_id, so a product
            // without a category is not an expense. Example: "-11" gives true, "12" and "abc" give
            // false.
            long cat_long = Long.parseLong(cat_id);
            if (cat_long == CAT_EXPENSE) {
                return true;
            } else {
                return false;
            }
        } catch (NumberFormatException err) {
            return false;
        }
    }

    /**
     * Overwrites the detail-derived columns, turning BigDecimal values into nullable Doubles, then
     * clears the cached skus and persists. Season, brand and year ids and names, click volume,
     * ctime and category name are left as they were.
     */
    public void update(ProductDetail pd) {
        this.item_ref = pd.getItemRef();
        this.name = pd.getName();
        this.pic_url = pd.getPicUrl();
        this.cat_id = pd.getCatId();
        // The pack count becomes an int, unlike the prices, which stay nullable Doubles.
        this.num_per_pack = BigDecimalUtils.bigDecimalToInt(pd.getNumPerPack());
        this.hot = pd.getHot();
        this.desc = pd.getDesc();
        this.remark_package = pd.getRemark_package();
        this.remark_material = pd.getRemark_material();
        this.disable = pd.getDisable();
        this.sku_id = pd.getSku_id();
        this.dtime = pd.getDtime();
        this.sale = BigDecimalUtils.bigDecimalToDoubleMaybeNull(pd.getSale());
        this.sale_1 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(pd.getSale_1());
        this.sale_2 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(pd.getSale_2());
        this.sale_3 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(pd.getSale_3());
        this.sale_4 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(pd.getSale_4());
        this.sale_last = BigDecimalUtils.bigDecimalToDoubleMaybeNull(pd.getSale_Last());
        this.sale_in_last = BigDecimalUtils.bigDecimalToDoubleMaybeNull(pd.getSale_in_last());
        this.price = BigDecimalUtils.bigDecimalToDoubleMaybeNull(pd.getPrice());
        this.price_in = BigDecimalUtils.bigDecimalToDoubleMaybeNull(pd.getPriceIn());
        this.last_price = BigDecimalUtils.bigDecimalToDoubleMaybeNull(pd.getLastPrice());
        this.price_in_last = BigDecimalUtils.bigDecimalToDoubleMaybeNull(pd.getPrice_in_last());
        this.item_ref_search_code = pd.getItem_ref_search_code();
        this.name_search_code = pd.getName_search_code();
        this.size_list = pd.getSizeList();
        this.specification_piece_name = pd.getSpecification_piece_name();
        this.specification_pack_name = pd.getSpecification_pack_name();
        // The detail's position name goes into positon_name, the field that getPositon_name reads.
        this.positon_name = pd.getPosition_name();
        this.weight = BigDecimalUtils.bigDecimalToDoubleMaybeNull(pd.getWeight());
        this.priceWithSale = pd.getPriceWithSale();
        this.price_1 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(pd.getPrice1());
        this.price_2 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(pd.getPrice2());
        this.price_3 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(pd.getPrice3());
        this.price_4 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(pd.getPrice4());
        this.price_5 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(pd.getPrice5());
        this.price_6 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(pd.getPrice6());
        this.price_7 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(pd.getPrice7());
        this.price_8 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(pd.getPrice8());
        this.size_ratio_switch = pd.getSizeRatioSwitch();
        this.tax_rate = pd.getTax_rate();
        this.surtax_rate = pd.getSurtax_rate();
        this.resetSkus(); // 更新价格+库存
        this.update();
    }

    /**
     * Replaces all eight price tiers and both purchase prices, then persists. The cached skus are
     * not reset, so their prices stay as they were loaded.
     */
    public void updatePrice(PriceWrapper priceWrapper) {
        this.price_1 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(priceWrapper.getPrice_1());
        this.price_2 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(priceWrapper.getPrice_2());
        this.price_3 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(priceWrapper.getPrice_3());
        this.price_4 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(priceWrapper.getPrice_4());
        this.price_5 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(priceWrapper.getPrice_5());
        this.price_6 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(priceWrapper.getPrice_6());
        this.price_7 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(priceWrapper.getPrice_7());
        this.price_8 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(priceWrapper.getPrice_8());
        this.price_in = BigDecimalUtils.bigDecimalToDoubleMaybeNull(priceWrapper.getPrice_in());
        this.price_in_last = BigDecimalUtils.bigDecimalToDoubleMaybeNull(priceWrapper
                .getPrice_in_last());
        update();
    }

    /**
     * Stores the rate and persists it at once; the primitive is boxed into the Double field.
     */
    public void updateTaxRate(double tax_rate) {
        this.tax_rate = tax_rate;
        update();
    }

    public void updateSurtaxTaxRate(double surtax_rate) {
        this.surtax_rate = surtax_rate;
        update();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Comparing getClass rather than using instanceof keeps subclasses unequal to plain
        // Products.
        if (obj == null || getClass() != obj.getClass()) return false;
        Product p = (Product) obj;
        // Two products with null ids count as equal, which agrees with hashCode returning 0 for a
        // null id.
        return id != null ? id.equals(p.id) : p.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format read back by the Parcel constructor; the two must
        // change together.
        dest.writeValue(this.id);
        dest.writeString(this.item_ref);
        dest.writeString(this.name);
        dest.writeString(this.pic_url);
        dest.writeString(this.cat_id);
        dest.writeValue(this.num_per_pack);
        dest.writeValue(this.hot);
        dest.writeString(this.desc);
        dest.writeString(this.remark_package);
        dest.writeString(this.remark_material);
        dest.writeValue(this.disable);
        dest.writeString(this.sku_id);
        dest.writeValue(this.dtime);
        dest.writeValue(this.price);
        dest.writeValue(this.sale);
        dest.writeValue(this.sale_1);
        dest.writeValue(this.sale_2);
        dest.writeValue(this.sale_3);
        dest.writeValue(this.sale_4);
        dest.writeValue(this.sale_last);
        dest.writeValue(this.sale_in_last);
        dest.writeValue(this.last_price);
        dest.writeValue(this.price_in_last);
        dest.writeValue(this.price_in);
        dest.writeValue(this.price_1);
        dest.writeValue(this.price_2);
        dest.writeValue(this.price_3);
        dest.writeValue(this.price_4);
        dest.writeValue(this.price_5);
        dest.writeValue(this.price_6);
        dest.writeValue(this.price_7);
        dest.writeValue(this.price_8);
        // Writes the skus field as it stands, without calling getSkus, so no DAO query happens
        // while parceling.
        dest.writeList(this.skus);
        dest.writeString(this.fakeName);
        dest.writeValue(this.checked);
        dest.writeString(this.item_ref_search_code);
        dest.writeString(this.name_search_code);
        dest.writeString(this.specification_piece_name);
        dest.writeString(this.specification_pack_name);
        dest.writeString(this.positon_name);
        dest.writeValue(this.splitMatch);
        dest.writeList(this.size_list);
        dest.writeInt(this.item_type);
        dest.writeValue(this.tax_rate);
        dest.writeValue(this.surtax_rate);
    }

    /**
     * Deprecated check: true when the cart allows promotions and the promotion price is positive
     * and at least finalPrice. Example: promotion 80 with finalPrice 80 gives true; with
     * finalPrice 90 it gives false.
     */
    @Deprecated
    public boolean isPromotion(BigDecimal finalPrice) {
        return Shopcart.getInstance().canShowPromotion() && getPromotionPrice() != null && getPromotionPrice() > 0d && BigDecimalUtils.moreThanEquals(
                BigDecimalUtils.doubleToBigDecimal(getPromotionPrice()), finalPrice);
    }

    /**
     * The dtime check comes first, then the purchase price when adding; otherwise the
     * currency-selected default price, then price, then 0. Example: dtime 0, is_add false,
     * getPrice_1 null and price 50 give 50.
     */
    public double getNowPrice(boolean is_add) {
        if (dtime != null && dtime != 0) {
            return 0;
        } else if (is_add) {
            return price_in;
        } else {
            return getPrice_1() == null ? (price == null ? 0d : price) : getPrice_1();
        }
    }

    /**
     * Unlike the one-argument form, this skips the dtime check. Click levels 1, 2 and 3 map to
     * price_2, price_3 and price_4; any other level, or useClickLevel false, falls through to
     * getPrice_1. Example: level 2 returns price_3.
     */
    public double getNowPrice(boolean is_add, boolean useClickLevel, int clickLevel) {
        if (is_add) {
            return price_in;
        } else if (useClickLevel) {
            switch (clickLevel) {
                case 1:
                    return price_2;
                case 2:
                    return price_3;
                case 3:
                    return price_4;
            }
        }
        return getPrice_1();
    }

    /**
     * Shows promotion prices by default.
     */
    public BigDecimal getCustomerPrice(int clickLevel,
            int table,
            @Nullable Sku sku) {
        return getCustomerPrice(clickLevel, table, sku, true);
    }

    /**
     * Prices for the current cart's customer.
     */
    public BigDecimal getCustomerPrice(int clickLevel,
            int table,
            @Nullable Sku sku,
            boolean showPromotion) {
        return getCustomerPrice(clickLevel, table, sku, showPromotion, Shopcart.getInstance()
                .customer());
    }

    /**
     * Returns zero for a product with a non-zero dtime, otherwise a purchase price or a sale
     * price, never both. Example on the sale side: history-first on, a non-default customer, no
     * sku, last_price 100 and a showable promotion of 80 give 80; with a promotion of 120 the
     * result stays 100.
     */
    public BigDecimal getCustomerPrice(int clickLevel,
            int table,
            @Nullable Sku sku,
            boolean showPromotion,
            Customer shopcartCustomer) {

        if (dtime != null && dtime != 0) return BigDecimal.ZERO;

        // Table 2, or a purchase-and-factory cart, takes the purchase-price path whatever the
        // click level.
        if (table == 2 || Shopcart.getInstance().current().isPurchaseAndFactoryApply()) {
            // The sku's last purchase price wins only for a non-default customer, with
            // purchase-history-first on, outside a purchase-and-factory cart, and when the sku has
            // that value.
            if(!shopcartCustomer.isDefault() && DataManager.getInstance().getIsPriceInHistoryFirst()
                    && !Shopcart.getInstance().current().isPurchaseAndFactoryApply() && sku != null && sku.getPrice_in_last() != null) {
                return BigDecimalUtils.doubleToBigDecimal(sku.getPrice_in_last());
            } else {
                // Without a sku the product's own price_in is used.
                return sku != null ?
                        BigDecimalUtils.doubleToBigDecimal(sku.getPrice_in()) : BigDecimalUtils.doubleToBigDecimal(price_in);
            }
        } else {
            boolean customerPriceEnable = DataManager.getInstance().getIsCustomerPriceEnable();
            // 价格历史优先
            BigDecimal lastPrice = null;
            // The product's last_price is used only when no sku is given. A sku with no history
            // price leaves lastPrice null, so the tier pricing below applies.
            if (DataManager.getInstance().getIsPriceHistoryFirst() && !shopcartCustomer.isDefault()) {
                if (sku != null && sku.getPrice_history() != null) {
                    lastPrice = BigDecimalUtils.doubleToBigDecimal(sku.getPrice_history());
                } else if (last_price != null && sku == null) {
                    lastPrice = BigDecimalUtils.doubleToBigDecimal(last_price);
                }
            }
            if (lastPrice != null) {
                // When a sku is given, its promotion price replaces the product's.
                Double price5 = getPromotionPrice();
                if (sku != null) {
                    price5 = sku.getPromotionPrice();
                }
                // A promotion only lowers the history price, never raises it, and only when
                // showPromotion is set and the cart allows promotions.
                if (showPromotion && Shopcart.getInstance().canShowPromotion() && price5 != null && price5 > 0d && BigDecimalUtils.moreThan(
                        lastPrice, BigDecimalUtils.doubleToBigDecimal(price5))) {
                    //降价
                    lastPrice = BigDecimalUtils.doubleToBigDecimal(price5);
                }
                return lastPrice;
            } else {
                // Starts at zero but is always replaced below, because the switch's default shares
                // case 1.
                BigDecimal bigDecimal = BigDecimal.ZERO;
                // With customer price tiers enabled, levels 2 to 4 use price_2 to price_4. The
                // default label sits with case 1, so level 0, 5 or any other value uses the
                // default price like level 1.
                if (customerPriceEnable) {
                    //售价四级启用
                    switch (clickLevel) {
                        default:
                        case 1:
                            if (sku == null) {
                                bigDecimal = BigDecimalUtils.doubleToBigDecimal(getDefaultPrice());
                            } else {
                                bigDecimal = BigDecimalUtils.doubleToBigDecimal(sku.getPrice_1());
                            }
                            break;
                        case 2:
                            if (sku == null) {
                                bigDecimal = BigDecimalUtils.doubleToBigDecimal(getPrice_2());
                            } else {
                                bigDecimal = BigDecimalUtils.doubleToBigDecimal(sku.getPrice_2());
                            }
                            break;
                        case 3:
                            if (sku == null) {
                                bigDecimal = BigDecimalUtils.doubleToBigDecimal(getPrice_3());
                            } else {
                                bigDecimal = BigDecimalUtils.doubleToBigDecimal(sku.getPrice_3());
                            }
                            break;
                        case 4:
                            if (sku == null) {
                                bigDecimal = BigDecimalUtils.doubleToBigDecimal(getPrice_4());
                            } else {
                                bigDecimal = BigDecimalUtils.doubleToBigDecimal(sku.getPrice_4());
                            }
                            break;
                    }
                } else {
                    // With tiers disabled the default price is used whatever the level.
                    if (sku == null) {
                        bigDecimal = BigDecimalUtils.doubleToBigDecimal(getDefaultPrice());
                    } else {
                        bigDecimal = BigDecimalUtils.doubleToBigDecimal(sku.getDefaultPrice());
                    }
                }

                // Same lowering rule as on the history path: a positive promotion price below the
                // tier price replaces it. Example: tier 100 and promotion 90 give 90; a promotion
                // of 0 is ignored and 100 is returned.
                if (showPromotion && Shopcart.getInstance().canShowPromotion()) {
                    Double promotionPrice = sku != null ? sku.getPromotionPrice() : getPromotionPrice();
                    if (promotionPrice != null && promotionPrice > 0d && BigDecimalUtils.moreThan(
                            bigDecimal, BigDecimalUtils.doubleToBigDecimal(promotionPrice))) {
                        bigDecimal = BigDecimalUtils.doubleToBigDecimal(promotionPrice);
                    }
                }

                return bigDecimal;
            }
        }
    }

    /**
     * Serves as the default sale tier for getPrice_1 and getCustomerPrice. With client currency
     * enabled, keys price_2 to price_4 select that tier; any other key, or currency disabled,
     * returns price_1.
     */
    private Double getDefaultPrice() {
        if (DataManager.getInstance().isClientCurrencyEnable()) {
            String currency = DataManager.getInstance().getClientCurrency();
            switch (currency) {
                case "price_2":
                    return price_2;
                case "price_3":
                    return price_3;
                case "price_4":
                    return price_4;
            }
        }
        return price_1;
    }

    // -----
    public Tuple2<BigDecimal, BigDecimal> getSaleRange() {
        // The range methods that walk the skus share one pattern: the first sku seeds both min and
        // max, and later skus widen them. With no skus, both ends are still null when converted.
        // Example: sales of 0.9, 0.8 and 1.0 give (0.8, 1.0).
        Double min = null;
        Double max = null;

        for (Sku sku : getSkus()) {
            if (min == null) {
                min = sku.getSale();
                max = sku.getSale();
            } else {
                if (sku.getSale() < min) {
                    min = sku.getSale();
                }
                if (sku.getSale() > max) {
                    max = sku.getSale();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    public Tuple2<BigDecimal, BigDecimal> getSaleRangeByColorId(Long colorId) {
        Double min = null;
        Double max = null;

        for (Sku sku : getSkus()) {
            // The ByColorId variants skip every sku whose color id does not equal colorId, then
            // apply the same seeding rule.
            if (!sku.getColor_id().equals(colorId)) {
                continue;
            }
            if (min == null) {
                min = sku.getSale();
                max = sku.getSale();
            } else {
                if (sku.getSale() < min) {
                    min = sku.getSale();
                }
                if (sku.getSale() > max) {
                    max = sku.getSale();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }


    /**
     * Range of the sale_1 tier across all skus.
     */
    public Tuple2<BigDecimal, BigDecimal> getSale1Range() {
        Double min = null;
        Double max = null;

        for (Sku sku : getSkus()) {
            if (min == null) {
                min = sku.getSale_1();
                max = sku.getSale_1();
            } else {
                if (sku.getSale_1() < min) {
                    min = sku.getSale_1();
                }
                if (sku.getSale_1() > max) {
                    max = sku.getSale_1();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    /**
     * Range of the sale_2 tier across all skus.
     */
    public Tuple2<BigDecimal, BigDecimal> getSale2Range() {
        Double min = null;
        Double max = null;
        for (Sku sku : getSkus()) {
            if (min == null) {
                min = sku.getSale_2();
                max = sku.getSale_2();
            } else {
                if (sku.getSale_2() < min) {
                    min = sku.getSale_2();
                }
                if (sku.getSale_2() > max) {
                    max = sku.getSale_2();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }


    /**
     * Range of the sale_3 tier across all skus.
     */
    public Tuple2<BigDecimal, BigDecimal> getSale3Range() {
        Double min = null;
        Double max = null;
        for (Sku sku : getSkus()) {
            if (min == null) {
                min = sku.getSale_3();
                max = sku.getSale_3();
            } else {
                if (sku.getSale_3() < min) {
                    min = sku.getSale_3();
                }
                if (sku.getSale_3() > max) {
                    max = sku.getSale_3();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    /**
     * Range of the sale_4 tier across all skus.
     */
    public Tuple2<BigDecimal, BigDecimal> getSale4Range() {
        Double min = null;
        Double max = null;
        for (Sku sku : getSkus()) {
            if (min == null) {
                min = sku.getSale_4();
                max = sku.getSale_4();
            } else {
                if (sku.getSale_4() < min) {
                    min = sku.getSale_4();
                }
                if (sku.getSale_4() > max) {
                    max = sku.getSale_4();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    public Tuple2<BigDecimal, BigDecimal> getSale1RangeByColorId(Long colorId) {
        Double min = null;
        Double max = null;

        for (Sku sku : getSkus()) {
            if (!sku.getColor_id().equals(colorId)) {
                continue;
            }
            if (min == null) {
                min = sku.getSale_1();
                max = sku.getSale_1();
            } else {
                if (sku.getSale_1() < min) {
                    min = sku.getSale_1();
                }
                if (sku.getSale_1() > max) {
                    max = sku.getSale_1();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    public Tuple2<BigDecimal, BigDecimal> getSale2RangeByColorId(Long colorId) {
        Double min = null;
        Double max = null;

        for (Sku sku : getSkus()) {
            if (!sku.getColor_id().equals(colorId)) {
                continue;
            }
            if (min == null) {
                min = sku.getSale_2();
                max = sku.getSale_2();
            } else {
                if (sku.getSale_2() < min) {
                    min = sku.getSale_2();
                }
                if (sku.getSale_2() > max) {
                    max = sku.getSale_2();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    public Tuple2<BigDecimal, BigDecimal> getSale3RangeByColorId(Long colorId) {
        Double min = null;
        Double max = null;

        for (Sku sku : getSkus()) {
            if (!sku.getColor_id().equals(colorId)) {
                continue;
            }
            if (min == null) {
                min = sku.getSale_3();
                max = sku.getSale_3();
            } else {
                if (sku.getSale_3() < min) {
                    min = sku.getSale_3();
                }
                if (sku.getSale_3() > max) {
                    max = sku.getSale_3();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    public Tuple2<BigDecimal, BigDecimal> getSale4RangeByColorId(Long colorId) {
        Double min = null;
        Double max = null;

        for (Sku sku : getSkus()) {
            if (!sku.getColor_id().equals(colorId)) {
                continue;
            }
            if (min == null) {
                min = sku.getSale_4();
                max = sku.getSale_4();
            } else {
                if (sku.getSale_4() < min) {
                    min = sku.getSale_4();
                }
                if (sku.getSale_4() > max) {
                    max = sku.getSale_4();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    // --
    public Tuple2<BigDecimal, BigDecimal> getDiscountHistoryRange() {
        // Product level rather than per sku: both ends are the same sale_last value, converted
        // with 1.0 as the second argument.
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(sale_last, 1.0),
                BigDecimalUtils.doubleToBigDecimal(sale_last, 1.0));
    }

    public Tuple2<BigDecimal, BigDecimal> getDiscountHistoryRangeByColorId(Long colorId) {
        // The per-color history discount comes from the skus, unlike the product-level
        // getDiscountHistoryRange.
        Double min = null;
        Double max = null;

        for (Sku sku : getSkus()) {
            if (!sku.getColor_id().equals(colorId)) {
                continue;
            }
            if (min == null) {
                min = sku.getSale_last();
                max = sku.getSale_last();
            } else {
                if (sku.getSale_last() < min) {
                    min = sku.getSale_last();
                }
                if (sku.getSale_last() > max) {
                    max = sku.getSale_last();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    /**
     * Product level: both ends come from sale_in_last, converted with 1.0 as the second argument.
     */
    public Tuple2<BigDecimal, BigDecimal> getDiscountInHistoryRange() {
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(sale_in_last, 1.0),
                BigDecimalUtils.doubleToBigDecimal(sale_in_last, 1.0));
    }

    /**
     * Per-color purchase-history discount taken from the skus' sale_in_last values.
     */
    public Tuple2<BigDecimal, BigDecimal> getDiscountInHistoryRangeByColorId(Long colorId) {
        Double min = null;
        Double max = null;

        for (Sku sku : getSkus()) {
            if (!sku.getColor_id().equals(colorId)) {
                continue;
            }
            if (min == null) {
                min = sku.getSale_in_last();
                max = sku.getSale_in_last();
            } else {
                if (sku.getSale_in_last() < min) {
                    min = sku.getSale_in_last();
                }
                if (sku.getSale_in_last() > max) {
                    max = sku.getSale_in_last();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    // ----
    public Tuple2<BigDecimal, BigDecimal> getHistoryPriceRange() {
        // The first sku seeds the range even when its history price is null; only later skus with
        // a null history price are skipped.
        Double min = null;
        Double max = null;

        for (Sku sku : getSkus()) {
            if (min == null) {
                min = sku.getPrice_history();
                max = sku.getPrice_history();
                continue;
            }
            if (sku.getPrice_history() == null) continue;
            if (sku.getPrice_history() < min) {
                min = sku.getPrice_history();
            }
            if (sku.getPrice_history() > max) {
                max = sku.getPrice_history();
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    /**
     * Per-color history price range; unlike getHistoryPriceRange, this loop has no null skip.
     */
    public Tuple2<BigDecimal, BigDecimal> getHistoryPriceRangeByColor(Long colorId) {
        Double min = null;
        Double max = null;

        for (Sku sku : getSkus()) {
            if (!sku.getColor_id().equals(colorId)) {
                continue;
            }
            if (min == null) {
                min = sku.getPrice_history();
                max = sku.getPrice_history();
            } else {
                if (sku.getPrice_history() < min) {
                    min = sku.getPrice_history();
                }
                if (sku.getPrice_history() > max) {
                    max = sku.getPrice_history();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    public Tuple2<BigDecimal, BigDecimal> getPriceInHistoryRange() {
        // Both ends are the product's price_in_last; no sku is consulted.
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(price_in_last),
                BigDecimalUtils.doubleToBigDecimal(price_in_last));
    }


    /**
     * Per-color range of the skus' last purchase prices.
     */
    public Tuple2<BigDecimal, BigDecimal> getPriceInHistoryRangeByColor(Long colorId) {
        Double min = null;
        Double max = null;

        for (Sku sku : getSkus()) {
            if (!sku.getColor_id().equals(colorId)) {
                continue;
            }
            if (min == null) {
                min = sku.getPrice_in_last();
                max = sku.getPrice_in_last();
            } else {
                if (sku.getPrice_in_last() < min) {
                    min = sku.getPrice_in_last();
                }
                if (sku.getPrice_in_last() > max) {
                    max = sku.getPrice_in_last();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    public Tuple2<BigDecimal, BigDecimal> getDefaultPriceRange() {
        // Compares each sku's getDefaultPrice result rather than a fixed tier field.
        Double min = null;
        Double max = null;

        for (Sku sku : getSkus()) {
            if (min == null) {
                min = sku.getDefaultPrice();
                max = sku.getDefaultPrice();
            } else {
                if (sku.getDefaultPrice() < min) {
                    min = sku.getDefaultPrice();
                }
                if (sku.getDefaultPrice() > max) {
                    max = sku.getDefaultPrice();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    public Tuple2<BigDecimal, BigDecimal> getDefaultPriceRangeByColor(Long colorId) {
        Double min = null;
        Double max = null;

        for (Sku sku : getSkus()) {
            if (!sku.getColor_id().equals(colorId)) {
                continue;
            }
            if (min == null) {
                min = sku.getDefaultPrice();
                max = sku.getDefaultPrice();
            } else {
                if (sku.getDefaultPrice() < min) {
                    min = sku.getDefaultPrice();
                }
                if (sku.getDefaultPrice() > max) {
                    max = sku.getDefaultPrice();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }


    /**
     * Range of purchase prices across all skus.
     */
    public Tuple2<BigDecimal, BigDecimal> getPriceInRange() {
        Double min = null;
        Double max = null;

        for (Sku sku : getSkus()) {
            if (min == null) {
                min = sku.getPrice_in();
                max = sku.getPrice_in();
            } else {
                if (sku.getPrice_in() < min) {
                    min = sku.getPrice_in();
                }
                if (sku.getPrice_in() > max) {
                    max = sku.getPrice_in();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }


    /**
     * Range of purchase prices across the skus of one color.
     */
    public Tuple2<BigDecimal, BigDecimal> getPriceInRangeByColor(Long colorId) {
        Double min = null;
        Double max = null;

        for (Sku sku : getSkus()) {
            if (!sku.getColor_id().equals(colorId)) {
                continue;
            }
            if (min == null) {
                min = sku.getPrice_in();
                max = sku.getPrice_in();
            } else {
                if (sku.getPrice_in() < min) {
                    min = sku.getPrice_in();
                }
                if (sku.getPrice_in() > max) {
                    max = sku.getPrice_in();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }


    private Tuple2<BigDecimal, BigDecimal> getPrice1Range() {
        Double min = null;
        Double max = null;
        for (Sku sku : getSkus()) {
            if (min == null) {
                min = sku.getPrice_1();
                max = sku.getPrice_1();
            } else {
                if (sku.getPrice_1() < min) {
                    min = sku.getPrice_1();
                }
                if (sku.getPrice_1() > max) {
                    max = sku.getPrice_1();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    /**
     * Range of the price_2 tier across all skus; the ByColor variant below filters by color first.
     */
    public Tuple2<BigDecimal, BigDecimal> getPrice2Range() {
        Double min = null;
        Double max = null;
        for (Sku sku : getSkus()) {
            if (min == null) {
                min = sku.getPrice_2();
                max = sku.getPrice_2();
            } else {
                if (sku.getPrice_2() < min) {
                    min = sku.getPrice_2();
                }
                if (sku.getPrice_2() > max) {
                    max = sku.getPrice_2();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    public Tuple2<BigDecimal, BigDecimal> getPrice2RangeByColor(Long colorId) {
        Double min = null;
        Double max = null;

        for (Sku sku : getSkus()) {
            if (!sku.getColor_id().equals(colorId)) {
                continue;
            }
            if (min == null) {
                min = sku.getPrice_2();
                max = sku.getPrice_2();
            } else {
                if (sku.getPrice_2() < min) {
                    min = sku.getPrice_2();
                }
                if (sku.getPrice_2() > max) {
                    max = sku.getPrice_2();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    /**
     * Range of the price_3 tier across all skus.
     */
    public Tuple2<BigDecimal, BigDecimal> getPrice3Range() {
        Double min = null;
        Double max = null;
        for (Sku sku : getSkus()) {
            if (min == null) {
                min = sku.getPrice_3();
                max = sku.getPrice_3();
            } else {
                if (sku.getPrice_3() < min) {
                    min = sku.getPrice_3();
                }
                if (sku.getPrice_3() > max) {
                    max = sku.getPrice_3();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    public Tuple2<BigDecimal, BigDecimal> getPrice3RangeByColor(Long colorId) {
        Double min = null;
        Double max = null;

        for (Sku sku : getSkus()) {
            if (!sku.getColor_id().equals(colorId)) {
                continue;
            }
            if (min == null) {
                min = sku.getPrice_3();
                max = sku.getPrice_3();
            } else {
                if (sku.getPrice_3() < min) {
                    min = sku.getPrice_3();
                }
                if (sku.getPrice_3() > max) {
                    max = sku.getPrice_3();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    /**
     * Range of the price_4 tier across all skus.
     */
    public Tuple2<BigDecimal, BigDecimal> getPrice4Range() {
        Double min = null;
        Double max = null;
        for (Sku sku : getSkus()) {
            if (min == null) {
                min = sku.getPrice_4();
                max = sku.getPrice_4();
            } else {
                if (sku.getPrice_4() < min) {
                    min = sku.getPrice_4();
                }
                if (sku.getPrice_4() > max) {
                    max = sku.getPrice_4();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    public Tuple2<BigDecimal, BigDecimal> getPrice4RangeByColor(Long colorId) {
        Double min = null;
        Double max = null;

        for (Sku sku : getSkus()) {
            if (!sku.getColor_id().equals(colorId)) {
                continue;
            }
            if (min == null) {
                min = sku.getPrice_4();
                max = sku.getPrice_4();
            } else {
                if (sku.getPrice_4() < min) {
                    min = sku.getPrice_4();
                }
                if (sku.getPrice_4() > max) {
                    max = sku.getPrice_4();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    public Tuple2<BigDecimal, BigDecimal> getPromotionPriceRange() {
        // Compares each sku's getPromotionPrice result across all skus.
        Double min = null;
        Double max = null;

        for (Sku sku : getSkus()) {
            if (min == null) {
                min = sku.getPromotionPrice();
                max = sku.getPromotionPrice();
            } else {
                if (sku.getPromotionPrice() < min) {
                    min = sku.getPromotionPrice();
                }
                if (sku.getPromotionPrice() > max) {
                    max = sku.getPromotionPrice();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    /**
     * Per-color range of the skus' promotion prices.
     */
    public Tuple2<BigDecimal, BigDecimal> getPromotionPriceRangeByColor(Long colorId) {
        Double min = null;
        Double max = null;

        for (Sku sku : getSkus()) {
            if (!sku.getColor_id().equals(colorId)) {
                continue;
            }
            if (min == null) {
                min = sku.getPromotionPrice();
                max = sku.getPromotionPrice();
            } else {
                if (sku.getPromotionPrice() < min) {
                    min = sku.getPromotionPrice();
                }
                if (sku.getPromotionPrice() > max) {
                    max = sku.getPromotionPrice();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    /**
     * Multiplies the low end by the low end and the high end by the high end. Example: prices
     * (100, 120) with discounts (0.8, 0.9) give ends of 80 and 108. Both tuples need non-null
     * ends.
     */
    public Tuple2<BigDecimal, BigDecimal> getAfterDiscountPrinceRange(Tuple2<BigDecimal, BigDecimal> priceRange, Tuple2<BigDecimal, BigDecimal> discountRange) {
        return new Tuple2<>(priceRange._1.multiply(discountRange._1),
                priceRange._2.multiply(discountRange._2));
    }


    /**
     * Sums the ratio quantities across all sizes, while a missing or empty list gives 1 rather
     * than 0. Example: ratios 1, 2, 2 and 1 give 6.
     */
    public int getSizeRatioAll() {
        if (size_list == null || getSizeList().size() == 0) {
            return 1;
        }
        int ratio = 0;
        for (Size size : getSizeList()) {
            ratio += size.getRatio_quantity();
        }
        return ratio;
    }

    /**
     * Returns the ratio of the first size whose name equals sizeName; no match, like no sizes,
     * gives 1.
     */
    public int getSizeRatioByName(String sizeName) {
        if (size_list == null || getSizeList().size() == 0) {
            return 1;
        }
        for (Size size : getSizeList()) {
            if (size.getSize_name().equals(sizeName)) {
                return size.getRatio_quantity();
            }
        }
        return 1;
    }

    /**
     * Same lookup by size id instead of name, returning 1 when nothing matches.
     */
    public int getSizeRatioById(long size_id) {
        if (size_list == null || getSizeList().size() == 0) {
            return 1;
        }
        for (Size size : getSizeList()) {
            if (size_id == size.getSize_id()) {
                return size.getRatio_quantity();
            }
        }
        return 1;
    }

    public double getShowStock() {
        return showStock;
    }

    public void setShowStock(double showStock) {
        this.showStock = showStock;
    }

    /**
     * Counts stock with sizeMode false.
     */
    public double calculateShowStock(boolean isCurrentWarehouse, List<Long> colorIDList,
            List<Long> sizeIDList) {
        return calculateShowStock(isCurrentWarehouse, colorIDList, sizeIDList, false);
    }

    public double calculateShowStock(boolean isCurrentWarehouse, List<Long> colorIDList,
            List<Long> sizeIDList, boolean sizeMode) {
        // A set, so each warehouse is counted once even if it appears twice in the configured
        // list.
        Set<Long> warehouseIds = new HashSet<>();
        if (isCurrentWarehouse) {
            // Current-warehouse mode uses the cart's warehouse, falling back to the configured
            // warehouse when the cart has none.
            Long warehouseId = Shopcart.getInstance().current().getWarehouse_id();
            warehouseIds.add(warehouseId == null ?
                    DataManager.getInstance().getConfig().getWarehouseId() : warehouseId);
        } else {
            warehouseIds.addAll(DataManager.getInstance().getShowStockWarehousedList());
        }

        // Sku filter: with both lists empty every sku counts. With colors given, a sku needs a
        // listed color and, if sizes are given too, a listed size; with only sizes given, it needs
        // a listed size. Example: colors [5] and no sizes count every size of color 5.
        double show_stock = 0;
        for (Sku sku : getSkus()) {
            //size+color 分别检测
            if ((colorIDList.isEmpty() && sizeIDList.isEmpty())
                    || (!colorIDList.isEmpty()
                    ? (colorIDList.contains(sku.getColor_id()) && (sizeIDList.isEmpty() || sizeIDList
                    .contains(sku.getSize_id())))
                    : sizeIDList.contains(sku.getSize_id()))) {
                // Only stock rows in the chosen warehouses add to the total, each counted through
                // SkuStockHelper with sizeMode passed through.
                for (SkuStock skuStock : sku.getSkuStocks()) {
                    if (warehouseIds.contains(skuStock.getWarehouse_id())) {
                        show_stock +=
                                SkuStockHelper.INSTANCE.getProductStock(skuStock, sizeMode);
                    }
                }
            }
        }
        // Stores the total in showStock so getShowStock can return it later without recomputing.
        setShowStock(show_stock);
        return show_stock;
    }


}
