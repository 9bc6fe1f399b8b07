/*
 * Holds one SKU record as a greenDAO entity: identifiers, colour and size labels, image paths,
 * stock counts, up to eight price fields and several discount rates. Instances come from
 * parse(SkuInfo), from the full constructor or from the DAO, and they attach to a DaoSession
 * through __setDaoSession, which delete, refresh, update and the lazy getSkuStocks query all need.
 * Pricing methods read switches from the DataManager and Shopcart singletons to choose which price
 * field or discount rate applies. Stock methods sum SkuStock rows fetched through SessionHelper.
 * Null prices read as 0 and null discount rates read as 1 through their getters.
 */
package net.selderix.mcxd.dao;

import android.text.TextUtils;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.PriceCondition;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.PriceWrapper;
import net.selderix.mcxd.bean.SkuInfo;
import net.selderix.mcxd.bean.SkuSaleHistory;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.util.Util;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class Sku implements Serializable {
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    private transient SkuDao myDao;
    private Long id; // sku_id
    private Long goods_id;
    private Double num; // 总的库存量
    private Double one_num; // 可订货库存
    private String size_name;// 尺码
    private Long color_id;
    private String color_name;
    private String rfid_sn; // 资产码
    private String old_unit_number;// 规格编码
    private String color_name_not_size;
    private String goods_sn;
    private String pic_url;
    /**
     * Raw image paths: getFullImgs turns the non-empty ones into full URIs, and getImgs returns an
     * empty list in place of null.
     */
    private List<String> imgs;
    /**
     * Cache for the to-many SkuStock relation. It is filled by the first getSkuStocks call and
     * cleared by resetSkuStocks so that the next call queries again.
     */
    private List<SkuStock> skuStocks;
    private Double price_1; //建议售价(吊牌价/单价)
    /**
     * price_2 to price_4 are chosen by getDefaultPrice from the client currency setting, or by
     * getNowPrice from a position index.
     */
    private Double price_2;
    private Double price_3;
    private Double price_4;
    /**
     * price_5 to price_8 are the candidates that getPromotionPrice chooses from; each getter reads
     * null as 0.
     */
    private Double price_5;
    private Double price_6;
    private Double price_7;
    private Double price_8;
    /**
     * The getters for sale through sale_last replace null with 1.0 and store it back into the
     * field; getSale_in_last returns 1 without storing it.
     */
    private Double sale;
    private Double sale_1;
    private Double sale_2;
    private Double sale_3;
    private Double sale_4;
    private Double sale_last;
    private Double sale_in_last;
    private Double price_in; //采购价
    private Double price_history; //上次售价
    private Double price_in_last; //上次采购价
    /**
     * Any non-null, non-zero value makes getNowSale and getCustomerSale return a rate of one;
     * parse always sets it to 1.
     */
    private Long dtime;
    private Long size_id;
    private int order_by;
    private String auto_remark;
    private String sale_total_quantity;
    private String sale_total_one_quantity;
    private List<SkuSaleHistory> sale_history;
    private String pure_color_name;

    /**
     * Builds a detached entity from an API SkuInfo. It has no DaoSession, so delete, refresh,
     * update and getSkuStocks throw until __setDaoSession is called.
     */
    public static Sku parse(SkuInfo skuInfo) {
        Sku sku = new Sku();
        sku.setId(skuInfo.getSkuId());
        sku.setGoods_id(skuInfo.getGoodsId());
        sku.setGoods_sn(skuInfo.getGoods_sn());
        sku.setColor_id(skuInfo.getColor_id());
        sku.setColor_name(skuInfo.getColor_name());
        sku.setColor_name_not_size(skuInfo.getColor_name_not_size());
        sku.setSize_name(skuInfo.getSize_name());
        sku.setPic_url(skuInfo.getPic_url());
        sku.setNum(BigDecimalUtils.bigDecimalToDoubleMaybeNull(skuInfo.getNum()));
        sku.setOne_num(BigDecimalUtils.bigDecimalToDoubleMaybeNull(skuInfo.getOne_num()));
        // Prices 1 to 4 and sale_1 to sale_4 are copied only when present, so missing values stay
        // null and later read as 0 or 1 through the getters; price_5 to price_8 and price_in are
        // never set here.
        if (skuInfo.getPrice_1() != null ) sku.setPrice_1(Double.valueOf(skuInfo.getPrice_1()));
        if (skuInfo.getPrice_2() != null ) sku.setPrice_2(Double.valueOf(skuInfo.getPrice_2()));
        if (skuInfo.getPrice_3() != null ) sku.setPrice_3(Double.valueOf(skuInfo.getPrice_3()));
        if (skuInfo.getPrice_4() != null ) sku.setPrice_4(Double.valueOf(skuInfo.getPrice_4()));
        if (skuInfo.getSale() != null)sku.setSale(BigDecimalUtils.bigDecimalToDoubleMaybeNull(skuInfo.getSale()));
        if (skuInfo.getSale_1() != null)sku.setSale_1(Double.valueOf(skuInfo.getSale_1()));
        if (skuInfo.getSale_2() != null)sku.setSale_2(Double.valueOf(skuInfo.getSale_2()));
        if (skuInfo.getSale_3() != null)sku.setSale_3(Double.valueOf(skuInfo.getSale_3()));
        if (skuInfo.getSale_4() != null)sku.setSale_4(Double.valueOf(skuInfo.getSale_4()));
        sku.setImgs(skuInfo.getImg());
        sku.setPic_url(skuInfo.getPic_url());
        // With dtime set to 1, a parsed SKU always gets BigDecimal.ONE from getNowSale and
        // getCustomerSale.
        sku.setDtime(1l);
        return sku;
    }

    public Sku() {
    }

    /**
     * 是否有尺码
     */
    public boolean hasSize() {
        // TextUtils.isEmpty treats both null and "" as having no size.
        return !TextUtils.isEmpty(size_name);
    }

    public String getColor_name_not_size() {
        return color_name_not_size;
    }

    public void setColor_name_not_size(String color_name_not_size) {
        this.color_name_not_size = color_name_not_size;
    }

    public Double getPromotionPrice() {
        // When plugin 247 is off, the result is 0 whatever price_5 to price_8 hold. When it is on
        // and client currency is off, price_5 is used.
        if (DataManager.getInstance().getPluginStatus(247)) {
            if (DataManager.getInstance().isClientCurrencyEnable()) {
                String currency = DataManager.getInstance().getCustomerPromotionCurrency();
                // The currency key names the promotion field directly; for example, "price_7"
                // returns getPrice_7(), and any other key falls back to price_5.
                switch (currency) {
                    case "price_6":
                        return getPrice_6();
                    case "price_7":
                        return getPrice_7();
                    case "price_8":
                        return getPrice_8();
                    default:
                        return getPrice_5();
                }
            } else {
                return getPrice_5();
            }
        }
        return 0d;
    }

    public Double getDefaultPrice() {
        // The client currency key selects price_2, price_3 or price_4; any other key, or currency
        // being off, gives price_1. For example, "price_3" returns getPrice_3(), and 0.0 if that
        // field is null.
        if (DataManager.getInstance().isClientCurrencyEnable()) {
            String currency = DataManager.getInstance().getClientCurrency();
            switch (currency) {
                case "price_2":
                    return getPrice_2();
                case "price_3":
                    return getPrice_3();
                case "price_4":
                    return getPrice_4();
                default:
                    return getPrice_1();
            }
        }
        return getPrice_1();

    }


    /**
     * Returns a primitive double. This is safe to unbox because every price getter used here maps
     * null to 0.
     */
    public double getNowPrice(boolean seePurPrice, boolean sellShop, int pos) {

        // The purchase price wins over every other flag when seePurPrice is true.
        if (seePurPrice) {
            return getPrice_in();
        } else {
            if (sellShop) {
                // The pos index is only consulted for a selling shop: 1, 2 and 3 map to price_2,
                // price_3 and price_4, and any other value, such as 0, goes through
                // getDefaultPrice.
                switch (pos) {
                    case 1:
                        return getPrice_2();
                    case 2:
                        return getPrice_3();
                    case 3:
                        return getPrice_4();
                    default:
                        return getDefaultPrice();
                }
            } else {
                return getDefaultPrice();
            }
        }

    }

    public BigDecimal getPromotionPriceBigDecimal() {
        return BigDecimalUtils.doubleToBigDecimal(getPromotionPrice());
    }

    public void updatePrice(PriceWrapper response) {
        // Overwrites the purchase, history and price_1 to price_5 fields from the response,
        // leaving price_6 to price_8 as they were; a value converted to null later reads as 0
        // through the getters.
        this.price_in_last = BigDecimalUtils.bigDecimalToDoubleMaybeNull(response.getPrice_in_last());
        this.price_history = BigDecimalUtils.bigDecimalToDoubleMaybeNull(response.getPrice_last());
        this.price_1 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(response.getPrice_1());
        this.price_2 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(response.getPrice_2());
        this.price_3 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(response.getPrice_3());
        this.price_4 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(response.getPrice_4());
        this.price_5 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(response.getPrice_5());
        this.price_in = BigDecimalUtils.bigDecimalToDoubleMaybeNull(response.getPrice_in());

    }

    public void updateSale(PriceWrapper response) {
        // Refreshes sale_1 to sale_4 and both last-sale rates; the plain sale field is not
        // touched.
        this.sale_1 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(response.getSale_1());
        this.sale_2 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(response.getSale_2());
        this.sale_3 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(response.getSale_3());
        this.sale_4 = BigDecimalUtils.bigDecimalToDoubleMaybeNull(response.getSale_4());
        this.sale_last = BigDecimalUtils.bigDecimalToDoubleMaybeNull(response.getSale_last());
        this.sale_in_last = BigDecimalUtils.bigDecimalToDoubleMaybeNull(response.getSale_in_last());
    }

    public BigDecimal getNowSale(boolean hasRight, boolean show3Cut) {
        // Logs both flags at info level on every call.
        L.i(hasRight + "   getNowSale   " + show3Cut);
        // The order of checks matters: a non-zero dtime or hasRight returns one before show3Cut is
        // looked at.
        if (dtime != null && dtime != 0) {
            return BigDecimal.ONE;
        } else if (hasRight) {
            return BigDecimal.ONE;
        } else if (show3Cut) {
            // The raw fields are read here, not the getters, so the fallback goes from sale_1 to
            // sale and then to one without writing 1.0 back.
            return sale_1 != null ? BigDecimalUtils.doubleToBigDecimal(sale_1) : sale != null ? BigDecimalUtils.doubleToBigDecimal(sale) : BigDecimal.ONE;
        } else {
            return BigDecimal.ONE;
        }
    }

    /**
     * Picks the discount rate for the current cart customer. Fidelity, a non-zero dtime and
     * purchase or factory carts all give one. A supplier with a stored sale_in_last and the
     * in-history flag set gets that rate, and a non-supplier with sale_last and the history flag
     * set gets that one; the default customer skips both. Only then are the discount switches and
     * userPriceLevel consulted.
     */
    public BigDecimal getCustomerSale(int userPriceLevel, int userSaleId, boolean isFidelityEffective) {
        if (isFidelityEffective) {
            return BigDecimal.ONE;
        }
        if (dtime != null && dtime != 0) {
            return BigDecimal.ONE;
        }
        if (Shopcart.getInstance().current().isPurchaseAndFactoryApply()) {
            //来自供货商或生产商的调货单
            return BigDecimal.ONE;
        } else {
            boolean isSupplier = Shopcart.getInstance().customer().isSupplier();
            if (sale_in_last != null
                    && DataManager.getInstance().getIsDiscountInHistoryFirst()
                    && isSupplier
                    && !Shopcart.getInstance().customer().isDefault()) {
                return BigDecimalUtils.doubleToBigDecimal(sale_in_last);
            } else if (sale_last != null
                    && DataManager.getInstance().getIsDiscountHistoryFirst()
                    && !isSupplier
                    && !Shopcart.getInstance().customer().isDefault()) {
                return BigDecimalUtils.doubleToBigDecimal(sale_last);
            } else {
                // A freshly built PriceCondition supplies notFollowDiscount; nothing in this
                // method sets it.
                PriceCondition condition = new PriceCondition();
                // This branch runs when the customer discount is disabled, or when a supplier does
                // not follow discounts. Example: discount disabled and notFollowDiscount false
                // gives sale_1, else sale, else one; with notFollowDiscount true the result is
                // one.
                if (!DataManager.getInstance().getIsCustomerDiscountEnable() || (isSupplier && condition.notFollowDiscount)) {
                    if (!condition.notFollowDiscount) {

                        if (sale_1 != null) {
                            return BigDecimalUtils.doubleToBigDecimal(sale_1);
                        } else if (sale != null) {
                            return BigDecimalUtils.doubleToBigDecimal(sale);
                        } else return BigDecimal.ONE;
                    }else return BigDecimal.ONE;
                }

                // Levels 1 to 4 read the matching sale field directly, without a null fallback.
                // Any other level falls back from sale_1 to sale and then to one.
                switch (userPriceLevel) {
                    case 1:
                        return BigDecimalUtils.doubleToBigDecimal(sale_1);
                    case 2:
                        return BigDecimalUtils.doubleToBigDecimal(sale_2);
                    case 3:
                        return BigDecimalUtils.doubleToBigDecimal(sale_3);
                    case 4:
                        return BigDecimalUtils.doubleToBigDecimal(sale_4);
                    default:
                        if (sale_1 != null) {
                            return BigDecimalUtils.doubleToBigDecimal(sale_1);
                        } else if (sale != null) {
                            return BigDecimalUtils.doubleToBigDecimal(sale);
                        } else return BigDecimal.ONE;
                }
            }
        }
    }

    /*
   判断商品sku是否处于促销阶段
    */
    public boolean isPromotion(BigDecimal sale) {
        // True only when the cart allows promotions, the promotion price is above 0, and
        // BigDecimalUtils.moreThanEquals passes with the promotion price first and the given sale
        // second.
        if (Shopcart.getInstance().canShowPromotion() && getPromotionPrice() != null && getPromotionPrice() > 0
                && BigDecimalUtils.moreThanEquals(BigDecimalUtils.doubleToBigDecimal(getPromotionPrice()), sale)) {
            return true;
        } else {
            return false;
        }
    }

    public void delete() {
        // Takes a local copy of the DAO so that the null check and the call see the same
        // reference; it is null until __setDaoSession attaches a session.
        AbstractDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void refresh() {
        AbstractDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void update() {
        AbstractDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public int getOrder_by() {
        return this.order_by;
    }

    public void setOrder_by(int order_by) {
        this.order_by = order_by;
    }

    public String getAuto_remark() {
        return this.auto_remark;
    }

    public void setAuto_remark(String auto_remark) {
        this.auto_remark = auto_remark;
    }

    public Long getSize_id() {
        return this.size_id;
    }

    public void setSize_id(Long size_id) {
        this.size_id = size_id;
    }

    public Long getDtime() {
        return this.dtime;
    }

    public void setDtime(Long dtime) {
        this.dtime = dtime;
    }

    /**
     * The getters for sale, sale_1 to sale_4 and sale_last mutate state: a null field becomes 1.0
     * on first read, so later raw-field checks such as sale_1 != null in getCustomerSale then see
     * a value.
     */
    public Double getSale() {
        // 为空时默认赋值1
        if (sale == null) {
            sale = 1.0;
        }
        return this.sale;
    }

    public void setSale(Double sale) {
        this.sale = sale;
    }

    public Double getSale_1() {
        if (sale_1 == null) {
            sale_1 = 1.0;
        }
        return this.sale_1;
    }

    public void setSale_1(Double sale_1) {
        this.sale_1 = sale_1;
    }

    public Double getSale_2() {
        if (sale_2 == null) {
            sale_2 = 1.0;
        }
        return this.sale_2;
    }

    public void setSale_2(Double sale_2) {
        this.sale_2 = sale_2;
    }

    public Double getSale_3() {
        if (sale_3 == null) {
            sale_3 = 1.0;
        }
        return this.sale_3;
    }

    public void setSale_3(Double sale_3) {
        this.sale_3 = sale_3;
    }

    public Double getSale_4() {
        if (sale_4 == null) {
            sale_4 = 1.0;
        }
        return this.sale_4;
    }

    public void setSale_4(Double sale_4) {
        this.sale_4 = sale_4;
    }

    public Double getSale_last() {
        if (sale_last == null) {
            sale_last = 1.0;
        }
        return this.sale_last;
    }

    public void setSale_last(Double sale_last) {
        this.sale_last = sale_last;
    }

    public Double getSale_in_last() {
        // Unlike the other sale getters, this returns 1 without storing it, so the field stays
        // null.
        return this.sale_in_last == null ? Double.valueOf(1) : this.sale_in_last;
    }

    public void setSale_in_last(Double sale_in_last) {
        this.sale_in_last = sale_in_last;
    }

    public Double getPrice_in() {
        // A null purchase price reads as 0, which lets getNowPrice unbox it.
        return this.price_in == null ? Double.valueOf(0) : this.price_in;
    }

    public void setPrice_in(Double price_in) {
        this.price_in = price_in;
    }

    public Double getPrice_history() {
        return this.price_history;
    }

    public void setPrice_history(Double price_history) {
        this.price_history = price_history;
    }

    public Double getPrice_in_last() {
        return this.price_in_last;
    }

    public void setPrice_in_last(Double price_in_last) {
        this.price_in_last = price_in_last;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGoods_id() {
        return this.goods_id;
    }

    public void setGoods_id(Long goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_sn() {
        return this.goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getRfid_sn() {
        return this.rfid_sn;
    }

    public void setRfid_sn(String rfid_sn) {
        this.rfid_sn = rfid_sn;
    }

    public Long getColor_id() {
        return this.color_id;
    }

    public void setColor_id(Long color_id) {
        this.color_id = color_id;
    }

    public String getColor_name() {
        return this.color_name;
    }

    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }

    public String getSize_name() {
        return this.size_name;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }

    public String getPic_url() {
        return this.pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public List<String> getFullImgs() {
        List<String> list = new ArrayList<>();
        // Skips null and empty entries and maps each remaining path through Util.getFixedImageUri.
        // Example: ["a.jpg", "", null] yields a list with one URI string.
        if (imgs != null) {
            for (String s : imgs) {
                if (!TextUtils.isEmpty(s)) {
                    list.add(Util.getFixedImageUri(s, false).toString());
                }
            }
        }
        return list;
    }

    public List<String> getImgs() {
        if (imgs == null) {
            // The empty list is not stored, so anything added to it is lost and the field stays
            // null.
            return new ArrayList<>();
        }
        return this.imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    /**
     * To-many relationship, resolved on first access.
     */
    public List<SkuStock> getSkuStocks() {
        // Requires an attached DaoSession on the first call, and throws otherwise. The query runs
        // outside the lock, and the re-check inside it keeps the first stored list if two threads
        // race.
        if (skuStocks == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SkuStockDao targetDao = daoSession.getSkuStockDao();
            List<SkuStock> skuStocksNew = targetDao._querySku_SkuStocks(id);
            synchronized (this) {
                if (skuStocks == null) {
                    skuStocks = skuStocksNew;
                }
            }
        }
        return skuStocks;
    }

    public Double getOne_num() {
        return this.one_num;
    }

    public void setOne_num(Double one_num) {
        this.one_num = one_num;
    }

    public Double getNum() {
        return this.num;
    }

    public void setNum(Double num) {
        this.num = num;
    }

    public Double getPrice_1() {
        return this.price_1 == null ? Double.valueOf(0.0) : this.price_1;
    }

    public void setPrice_1(Double price_1) {
        this.price_1 = price_1;
    }

    public Double getPrice_2() {
        return this.price_2 == null ? Double.valueOf(0.0) : this.price_2;
    }

    public void setPrice_2(Double price_2) {
        this.price_2 = price_2;
    }

    public Double getPrice_3() {
        return this.price_3 == null ? Double.valueOf(0.0) : this.price_3;
    }

    public void setPrice_3(Double price_3) {
        this.price_3 = price_3;
    }

    public Double getPrice_4() {
        return this.price_4 == null ? Double.valueOf(0.0) : this.price_4;
    }

    public void setPrice_4(Double price_4) {
        this.price_4 = price_4;
    }

    public Double getPrice_5() {
        return this.price_5 == null ? Double.valueOf(0.0) : this.price_5;
    }

    public Double getPrice_6() {
        return this.price_6 == null ? Double.valueOf(0.0) : this.price_6;
    }

    public void setPrice_6(Double price_6) {
        this.price_6 = price_6;
    }

    public Double getPrice_7() {
        return this.price_7 == null ? Double.valueOf(0.0) : this.price_7;
    }

    public void setPrice_7(Double price_7) {
        this.price_7 = price_7;
    }

    public Double getPrice_8() {
        return this.price_8 == null ? Double.valueOf(0.0) : this.price_8;
    }

    public void setPrice_8(Double price_8) {
        this.price_8 = price_8;
    }

    public void setPrice_5(Double price_5) {
        this.price_5 = price_5;
    }

    public List<SkuSaleHistory> getSale_history() {
        if (sale_history == null) {
            // The empty list is stored in the field, so later calls return the same instance.
            sale_history = new ArrayList<>(0);
        }
        return sale_history;
    }

    public void setSale_history(List<SkuSaleHistory> sale_history) {
        this.sale_history = sale_history;
    }

    public String getSale_total_quantity() {
        return sale_total_quantity;
    }

    public void setSale_total_quantity(String sale_total_quantity) {
        this.sale_total_quantity = sale_total_quantity;
    }

    public String getSale_total_one_quantity() {
        return sale_total_one_quantity;
    }

    public void setSale_total_one_quantity(String sale_total_one_quantity) {
        this.sale_total_one_quantity = sale_total_one_quantity;
    }

    public String getOld_unit_number() {
        return old_unit_number;
    }

    public void setOld_unit_number(String old_unit_number) {
        this.old_unit_number = old_unit_number;
    }

    public String getPure_color_name() {
        return pure_color_name;
    }

    public void setPure_color_name(String pure_color_name) {
        // Null is normalised to an empty string here, but the full constructor assigns
        // pure_color_name without this check.
        if (pure_color_name==null){
            this.pure_color_name="";
        }else this.pure_color_name = pure_color_name;
    }

    public boolean hasrfid_sn() {
        // True only when rfid_sn is neither null nor empty.
        return !TextUtils.isEmpty(rfid_sn);
    }

    /**
     * Sums one stock quantity chosen by type over the selected warehouses: 1 is pre-sell, 2
     * pre-buy, 3 on-way, 4 sold, 5 in-store, and any other value uses one_num.
     */
    public Double getMutableStock(int type){
        // The warehouse falls back from the current cart, to the config warehouse, to 0L; it is
        // only used when the show mode is not 0.
        Long wid = Shopcart.getInstance().current().getWarehouse_id();
        if (wid == null) {
            wid = DataManager.getInstance().getConfig().getWarehouseId();
            if (wid == null)
                wid = 0L;
        }
        Double result = 0d;
        List<SkuStock> skuStocks = new ArrayList<>();
        int showType = LocalSettingHelper.INSTANCE.getLocalKeySetting("product_detail_stock_show_mode");
        // Mode 0 gathers stocks from every warehouse in the shown-stock list; any other mode looks
        // up the single stock for wid, which may be null.
        if (showType == 0) {
            Set<Long> warehouseIds = DataManager.getInstance().getShowStockWarehousedList();
            List<SkuStock> skuStockList = SessionHelper.INSTANCE.getSkuStockByWarehouses(id, warehouseIds);
            if (skuStockList != null) {
                skuStocks.addAll(skuStockList);
            }
        } else {
            SkuStock skuStock = SessionHelper.INSTANCE.getSkuStock(id, wid);
            skuStocks.add(skuStock);
        }
        if(!skuStocks.isEmpty()) {
            for (SkuStock skuStock : skuStocks) {
                // Null entries, such as a missing single-warehouse stock, are skipped, so an empty
                // selection yields 0.
                if (skuStock == null){
                    continue;
                }
                switch (type) {
                    case 1:
                        // 预售
                        result += skuStock.getOne_pre_sell_stock();
                        break;
                    case 2:
                        // 预购
                        result += skuStock.getOne_pre_buy_stock();
                        break;
                    case 3:
                        // 在途
                        result += skuStock.getOne_onway_stock();
                        break;
                    case 4:
                        // 已售
                        result += skuStock.getOne_sold_stock();
                        break;
                    case 5:
                        // 在库
                        result += skuStock.getOne_store_stock();
                        break;
                    default:
                        result += skuStock.getOne_num();
                        break;
                }
            }
        }
        return result;
    }

    public Double getOneNumByShop(Long shopId, boolean isShowStockVal) {
        // A null shop id is looked up as shop 0.
        if (shopId == null) {
            shopId = 0l;
        }

        Double oneNum = 0d;
        SkuStock skuStock = SessionHelper.INSTANCE.getSkuStock(getId(), shopId);
        // The fallback goes from the shop's stock row, to this SKU's own one_num, to 0. Example:
        // no stock row and one_num 12.0 gives 12.0; no row and a null one_num gives 0.
        Double shopOneNum = skuStock != null && skuStock.getOne_num() != null ? skuStock.getOne_num() : null;

        if (shopOneNum == null) {
            shopOneNum = getOne_num();
        }
        if (shopOneNum != null) {
            oneNum = shopOneNum;
        }
        return oneNum;
    }

    // 获取SKU所能显示的所有仓库的库存, 并支持仓库过滤
    public Double getOneNumAllStock(){
        // The result starts at 0 and stays 0 when the lookup returns null or an empty list.
        Double oneNumAllStock = 0d;

        Set<Long> warehouseIds = DataManager.getInstance().getShowStockWarehousedList();
        List<SkuStock> skuStockList = SessionHelper.INSTANCE.getSkuStockByWarehouses(this.getId(), warehouseIds);

        if (skuStockList != null) {
            for (SkuStock skuStock : skuStockList) {
                oneNumAllStock += skuStock.getOne_num();
            }
        }

        return oneNumAllStock;
    }

    public Sku(Long id) {
        this.id = id;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Stores the session and derives myDao from it; passing null detaches the entity, so the
        // active-entity methods throw again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSkuDao() : null;
    }

    public synchronized void resetSkuStocks() {
        // Synchronized on the same monitor as the double-check in getSkuStocks, so the next call
        // reloads the relation from the DAO.
        skuStocks = null;
    }
    

    @Override
    public String toString() {
        // Returns the id alone, so two SKUs with the same id print the same.
        return id.toString();
    }

    /**
     * Takes every persisted column in a fixed order; skuStocks, sale_history and the two
     * total-quantity strings are left unset.
     */
    public Sku(Long id, Long goods_id, String goods_sn, String rfid_sn, int order_by, Long color_id, Long size_id, String color_name,
                String color_name_not_size, String size_name, String pic_url, Double num, Double one_num, Double price_history, Double price_in_last,
                Double sale, Double sale_1, Double sale_2, Double sale_3, Double sale_4, Double sale_last, Double sale_in_last, String auto_remark,
                List<String> imgs, Long dtime, Double price_in, Double price_1, Double price_2, Double price_3, Double price_4, Double price_5, Double price_6,
                Double price_7, Double price_8, String pure_color_name) {
        this.id = id;
        this.goods_id = goods_id;
        this.goods_sn = goods_sn;
        this.rfid_sn = rfid_sn;
        this.order_by = order_by;
        this.color_id = color_id;
        this.size_id = size_id;
        this.color_name = color_name;
        this.color_name_not_size = color_name_not_size;
        this.size_name = size_name;
        this.pic_url = pic_url;
        this.num = num;
        this.one_num = one_num;
        this.price_history = price_history;
        this.price_in_last = price_in_last;
        this.sale = sale;
        this.sale_1 = sale_1;
        this.sale_2 = sale_2;
        this.sale_3 = sale_3;
        this.sale_4 = sale_4;
        this.sale_last = sale_last;
        this.sale_in_last = sale_in_last;
        this.auto_remark = auto_remark;
        this.imgs = imgs;
        this.dtime = dtime;
        this.price_in = price_in;
        this.price_1 = price_1;
        this.price_2 = price_2;
        this.price_3 = price_3;
        this.price_4 = price_4;
        this.price_5 = price_5;
        this.price_6 = price_6;
        this.price_7 = price_7;
        this.price_8 = price_8;
        // Assigned directly, so a null here stays null instead of becoming "" as it would through
        // setPure_color_name.
        this.pure_color_name = pure_color_name;
    }
}
