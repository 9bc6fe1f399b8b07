/*
 * Represents one line of an order as a greenDAO entity, holding the sku, quantity, pack size,
 * price and discount with their initial copies, stock figures and scanned serial lists. Several
 * setters change other fields: a give-away attribute forces the price to 0, marking a line as a
 * promotion resets a non-1 discount to 1, and setting a non-1 discount on a promotion line
 * reprices it from the product and clears the promotion flag. The attribute relation is loaded
 * lazily through the attached DaoSession, so getAttributes, setPrice, resetPriceByAttribute,
 * delete, update and refresh need __setDaoSession to have been called with a session.
 */
package net.selderix.mcxd.dao;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.SkuSaleHistory;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.util.Util;

import org.greenrobot.greendao.DaoException;

/**
 * Most numeric getters turn a null field into 0, so callers cannot tell an unset value from a
 * stored zero through them.
 */
public class OrderItem implements StockStatusable,Serializable {

    private static final long serialVersionUID = 8905123661579353398L;

    private Long id;
    private Long orderId;
    private long skuId;
    private Long color_id;
    private Long groupId;
    /**
     * Nullable; getNum reads null as 0, while setNum with null fails when unboxing in its zero
     * check.
     */
    private Double num;
    private Double stockNumber;
    private Double stock;

    private boolean confirmStock;

    /**
     * Unlike the other numeric getters, getNum_per_pack returns null as it is.
     */
    private Integer num_per_pack;
    // 成交价
    private Double price;
    // 初始设置的价格，用于判断改价
    private Double oldPrice;

    /**
     * A fraction of the price; only values strictly between 0 and 1 count as a discount in
     * hasSale, so null, 0 and 1 all mean none.
     */
    private Double sale;
    // 初始化折扣，用于判断改变的折扣
    private Double oldSale;

    private Long product_id;
    private String size;
    private String remark;

    private Long attribute_id;
    /**
     * The attribute_id that the cached attributes were loaded for; when it differs from
     * attribute_id, getAttributes reloads.
     */
    private transient Long attributes__resolvedKey;
    private List<net.selderix.mcxd.bean.SkuSaleHistory> sale_history;
    /**
     * Only the value 1 marks a promotion in isPromotion; null and any other value mean not.
     */
    private Integer is_promotion;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient OrderItemDao myDao;

    private Attributes attributes;

    private boolean firstTime = true;
    // 初始化时的数量
    private Double oldNum;
    // 初始化时的箱数
    private Integer oldPacket;
    private boolean freshEnable = true;
    // 库存状态
    private boolean stockStatus;
    // 扫码RFID列表
    private List<String> rfid_sn_list;
    // 扫码正向唯一化列表
    private List<String> sn_unique_postive_list;
    // 扫码逆向唯一化列表
    private List<String> sn_unique_negative_list;
    // 满减标识
    private int fullReductionFlag=0;
    // 商品明细参与N件折扣标识
    private int nItemsFlag=0;
    /**
     * Assigns fields directly, so the setter side effects (give-away price, promotion repricing,
     * clearing scans) do not run; groupId, stock fields, size, is_promotion and the scan lists
     * keep their defaults.
     */
    public static OrderItem createOrderItem(Long id, Long orderId, long skuId, Long color_id, BigDecimal num, BigDecimal num_per_pack, BigDecimal price, BigDecimal oldPrice, BigDecimal sale, BigDecimal oldSale, Long product_id, String remark, Long attribute_id) {
        OrderItem item = new OrderItem();
        item.id = id;
        item.orderId = orderId;
        item.skuId = skuId;
        item.color_id = color_id;
        item.num = BigDecimalUtils.bigDecimalToDoubleMaybeNull(num);
        item.num_per_pack = BigDecimalUtils.bigDecimalToInt(num_per_pack);
        item.price = BigDecimalUtils.bigDecimalToDoubleMaybeNull(price);
        item.oldPrice = BigDecimalUtils.bigDecimalToDoubleMaybeNull(oldPrice);
        item.sale = BigDecimalUtils.bigDecimalToDoubleMaybeNull(sale);
        item.oldSale = BigDecimalUtils.bigDecimalToDoubleMaybeNull(oldSale);
        item.product_id = product_id;
        item.remark = remark;
        item.attribute_id = attribute_id;
        return item;
    }

    /**
     * A shallow copy that shares the sale_history list with the source; is_promotion, oldNum,
     * oldPacket, freshEnable, stockStatus, the scan lists and both flags are not copied, and the
     * copy has no DaoSession, so it is detached.
     */
    public static OrderItem createOrderItem(OrderItem orderItem) {
        OrderItem item = new OrderItem();
        item.id = orderItem.id;
        item.orderId = orderItem.orderId;
        item.skuId = orderItem.skuId;
        item.color_id = orderItem.color_id;
        item.groupId = orderItem.groupId;
        item.num = orderItem.num;
        item.stockNumber = orderItem.stockNumber;
        item.stock = orderItem.stock;
        item.confirmStock = orderItem.confirmStock;
        item.num_per_pack = orderItem.num_per_pack;
        item.price = orderItem.price;
        item.oldPrice = orderItem.oldPrice;
        item.sale = orderItem.sale;
        item.oldSale = orderItem.oldSale;
        item.product_id = orderItem.product_id;
        item.size = orderItem.size;
        item.remark = orderItem.remark;
        item.attribute_id = orderItem.attribute_id;
        item.firstTime = orderItem.firstTime;
        item.sale_history = orderItem.sale_history;
        return item;
    }

    /**
     * Passing null detaches the entity, after which delete, update and refresh throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getOrderItemDao() : null;
    }

    public OrderItem(Long id) {
        this.id = id;
    }

    public OrderItem() {
    }

    /**
     * Takes every persisted and state field and stores them without any setter logic.
     */
    public OrderItem(Long id, Long orderId, long skuId, Long color_id, Long groupId, Double num, Double stockNumber, Double stock, boolean confirmStock, Integer num_per_pack, Double price, Double oldPrice, Double sale, Double oldSale, Long product_id, String size, String remark, Long attribute_id, List<SkuSaleHistory> sale_history, Integer is_promotion,boolean firstTime,Double oldNum,Integer oldPacket,boolean freshEnable,boolean stockStatus,List<String> rfid_sn_list,List<String> sn_unique_postive_list,List<String> sn_unique_negative_list,int fullReductionFlag,int nItemsFlag) {
        this.id = id;
        this.orderId = orderId;
        this.skuId = skuId;
        this.color_id = color_id;
        this.groupId = groupId;
        this.num = num;
        this.stockNumber = stockNumber;
        this.stock = stock;
        this.confirmStock = confirmStock;
        this.num_per_pack = num_per_pack;
        this.price = price;
        this.oldPrice = oldPrice;
        this.sale = sale;
        this.oldSale = oldSale;
        this.product_id = product_id;
        this.size = size;
        this.remark = remark;
        this.attribute_id = attribute_id;
        this.sale_history = sale_history;
        this.is_promotion = is_promotion;
        this.firstTime = firstTime;
        this.oldNum = oldNum;
        this.oldPacket = oldPacket;
        this.freshEnable = freshEnable;
        this.stockStatus = stockStatus;
        this.rfid_sn_list = rfid_sn_list;
        this.sn_unique_postive_list = sn_unique_postive_list;
        this.sn_unique_negative_list = sn_unique_negative_list;
        this.fullReductionFlag = fullReductionFlag;
        this.nItemsFlag = nItemsFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public Long getColor_id() {
        return color_id;
    }

    public void setColor_id(Long color_id) {
        this.color_id = color_id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Double getNum() {
        return num == null ? 0 : num;
    }

    public void setNum(Double num) {
        this.num = num;
        // Comparing with an int unboxes num, and a zero quantity drops all scanned serials so
        // stale scans do not count toward a new quantity.
        if (0==num){// 数量清零时清空扫码记录
            getRfid_sn_list().clear();
            getSn_unique_postive_list().clear();
            getSn_unique_negative_list().clear();
        }
    }

    public Double getStockNumber() {
        return stockNumber == null ? 0 : stockNumber;
    }

    public void setStockNumber(Double stockNumber) {
        this.stockNumber = stockNumber;
    }

    public Double getStock() {
        return stock == null ? 0 : stock;
    }

    public void setStock(Double stock) {
        this.stock = stock;
    }

    public boolean getConfirmStock() {
        return this.confirmStock;
    }

    public void setConfirmStock(boolean confirmStock) {
        this.confirmStock = confirmStock;
    }

    public Integer getNum_per_pack() {
        return num_per_pack;
    }

    public void setNum_per_pack(Integer num_per_pack) {
        this.num_per_pack = num_per_pack;
    }

    public Double getPrice() {
        return price == null ? 0 : price;
    }

    /**
     * 获取折后的价格
     */
    public Double getPriceAfterSale() {
        // Example: price 100 and sale 0.8 give 80; with sale null or 1 the stored price is
        // returned unchanged.
        return hasSale() ? price * sale : price;
    }

    public void setPrice(Double price) {
        // Reads the attribute relation, which may load from the database or throw DaoException
        // when the entity is detached; a give-away line stores 0 whatever is passed.
        if (this.getAttributes() != null && this.getAttributes().isGive()) {
            this.price = 0d;
        } else {
            this.price = price;
        }
    }

    public Double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(Double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public Double getSale() {
        return sale;
    }

    public void setSale(Double sale) {
        // Example: on a promotion line, setSale(0.9) replaces price with the product's customer
        // price for the current cart customer's vip level and type, clears is_promotion to 0, then
        // stores 0.9; if no product is found for the sku, price and flag stay unchanged. oldSale
        // is not touched here.
        if (isPromotion() && sale != null && sale.compareTo(1d) != 0) {
            final SessionHelper sessionHelper = SessionHelper.INSTANCE;
            final Product product = sessionHelper.getProductBySku(skuId);
            if (product != null) {
                price = BigDecimalUtils.bigDecimalToDoubleMaybeNull(product.getCustomerPrice(
                        Shopcart.getInstance().customer().getVip(),
                        Shopcart.getInstance().customer().getType(),
                        sessionHelper.getSku(skuId), false));
                is_promotion = 0;
            }
        }

        this.sale = sale;
    }

    public Double getOldSale() {
        return oldSale;
    }

    public void setOldSale(Double oldSale) {
        this.oldSale = oldSale;
    }

    public Long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(Long product_id) {
        this.product_id = product_id;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getAttribute_id() {
        return attribute_id;
    }

    public void setAttribute_id(Long attribute_id) {
        this.attribute_id = attribute_id;
    }

    public List<SkuSaleHistory> getSale_history() {
        return sale_history;
    }

    public void setSale_history(List<SkuSaleHistory> sale_history) {
        this.sale_history = sale_history;
    }

    public Integer getIs_promotion() {
        return Util.NullCheck(is_promotion, 0);
    }

    public boolean isPromotion() {
        return is_promotion != null && is_promotion.intValue() == 1;
    }

    /**
     * Stores 1 for true and 0 for false through the Integer overload, so the discount reset below
     * also applies.
     */
    public void setIs_promotion(boolean isPromotion) {
        setIs_promotion(isPromotion ? 1 : 0);
    }

    public void setIs_promotion(Integer is_promotion) {
        // Turning a promotion on resets a non-1 discount and its initial copy to 1, so promotion
        // and discount do not stack and isSaleChanged then reports no change; a null sale is left
        // null.
        if (is_promotion != null && is_promotion.intValue() == 1) {
            if (sale != null && !sale.equals(1d)) {
                sale = 1d;
                oldSale = 1d;
            }
        }
        this.is_promotion = is_promotion;
    }

    public boolean getFirstTime() {
        return this.firstTime;
    }

    public boolean isFirstTime() {
        return this.firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    /** To-one relationship, resolved on first access. */
    public Attributes getAttributes() {
        // The cached attributes are reused only while the resolved key equals attribute_id; a null
        // resolved key always forces a load, so a detached item throws here unless setAttributes
        // stored a non-null attribute.
        Long __key = this.attribute_id;
        if (attributes__resolvedKey == null || !attributes__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AttributesDao targetDao = daoSession.getAttributesDao();
            Attributes attributesNew = targetDao.load(__key);
            // Assigning both fields together under the lock keeps the cache and its key consistent
            // for other threads.
            synchronized (this) {
                attributes = attributesNew;
                attributes__resolvedKey = __key;
            }
        }
        return attributes;
    }

    /**
     * Updates the foreign key and the resolved key together, so the next getAttributes returns
     * this object without a load; it does not reprice the line.
     */
    public void setAttributes(Attributes attributes) {
        synchronized (this) {
            this.attributes = attributes;
            attribute_id = attributes == null ? null : attributes.getId();
            attributes__resolvedKey = attribute_id;
        }
    }

    /**
     * Only lowers the price to 0 for give-away lines and never restores a price when the attribute
     * changes back.
     */
    public void resetPriceByAttribute() {
        if (getAttributes() != null && getAttributes().isGive()) {
            setPrice(0d);
        }
    }

    public Double getOldNum() {
        return this.oldNum == null ? 0 : this.oldNum;
    }

    public void setOldNum(Double oldNum) {
        this.oldNum = oldNum;
    }

    public Integer getOldPacket() {
        return this.oldPacket == null ? 0 : this.oldPacket;
    }

    public void setOldPacket(Integer oldPacket) {
        this.oldPacket = oldPacket;
    }

    public boolean isPriceChanged() {
        // A null on either side counts as changed; otherwise Double.equals compares exact values,
        // so 10.0 and 10.0 are unchanged.
        return oldPrice == null || price == null ? true : !oldPrice.equals(price);
    }

    public boolean isSaleChanged() {
        // Same rule as isPriceChanged: a missing initial or current discount is treated as a
        // change.
        return oldSale == null || sale == null ? true : !oldSale.equals(sale);
    }

    public boolean hasSale() {
        return sale != null && sale > 0d && sale < 1d;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)} using the primary key
     * that is defined in this entity object.
     */
    public void delete() {
        // delete, update and refresh all require a session set through __setDaoSession and throw
        // DaoException otherwise.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)} using the primary key
     * that is defined in this entity object.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)} using the primary key
     * that is defined in this entity object.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public boolean getFreshEnable() {
        return this.freshEnable;
    }

    public void setFreshEnable(boolean freshEnable) {
        this.freshEnable = freshEnable;
    }

    public boolean getStockStatus() {
        return this.stockStatus;
    }

    @Override
    public void setStockStatus(boolean stockStatus) {
        this.stockStatus = stockStatus;
    }

    @Override
    public boolean isStockStatus() {
        return this.stockStatus;
    }

    public List<String> getRfid_sn_list() {
        // Created on first access so callers always get a non-null list, and additions made
        // through the returned list stay on this item.
        if (rfid_sn_list==null){
            rfid_sn_list=new ArrayList<>();
        }
        return rfid_sn_list;
    }

    public void setRfid_sn_list(List<String> rfid_sn_list) {
        this.rfid_sn_list = rfid_sn_list;
    }

    public List<String> getSn_unique_postive_list() {
        if (sn_unique_postive_list==null){
            sn_unique_postive_list=new ArrayList<>();
        }
        return sn_unique_postive_list;
    }

    public void setSn_unique_postive_list(List<String> sn_unique_postive_list) {
        this.sn_unique_postive_list = sn_unique_postive_list;
    }

    public List<String> getSn_unique_negative_list() {
        if (sn_unique_negative_list==null){
            sn_unique_negative_list=new ArrayList<>();
        }
        return sn_unique_negative_list;
    }

    public void setSn_unique_negative_list(List<String> sn_unique_negative_list) {
        this.sn_unique_negative_list = sn_unique_negative_list;
    }


    /**
     * Appends without checking, so the same serial can be stored more than once; callers use
     * isSnUniqueNegativeExist to check first.
     */
    public void addSnNegativeUnique(String sn) {
        getSn_unique_negative_list().add(sn);
    }

    public void addSnPositiveUnique(String sn) {
        getSn_unique_postive_list().add(sn);
    }

    /**
     * The isEmpty test only skips the contains scan; the result is the same as contains alone.
     */
    public boolean isSnUniquePositiveExist(String sn) {
        if (!getSn_unique_postive_list().isEmpty()){
            return getSn_unique_postive_list().contains(sn);
        }
        return false;
    }

    public boolean isSnUniqueNegativeExist(String sn) {
        if (!getSn_unique_negative_list().isEmpty()){
            return getSn_unique_negative_list().contains(sn);
        }
        return false;
    }

    /**
     * List.remove(Object) drops just the first matching occurrence, so a duplicated serial stays
     * once.
     */
    public void removeSnPositiveUnique(String sn) {
        if (!getSn_unique_postive_list().isEmpty()){
            getSn_unique_postive_list().remove(sn);
        }
    }

    public void removeSnNegativeUnique(String sn) {
        if (!getSn_unique_negative_list().isEmpty()){
            getSn_unique_negative_list().remove(sn);
        }
    }

    /**
     * Only looks up the RFID list; entries reach it through setRfid_sn_list or the list returned
     * by getRfid_sn_list.
     */
    public boolean isAddByRfid(String sn) {
        if (!getRfid_sn_list().isEmpty()){
            return getRfid_sn_list().contains(sn);
        }
        return false;
    }



    /**
     * Both flags default to 0 and are neither copied by createOrderItem(OrderItem) nor set from
     * the BigDecimal factory.
     */
    public int getFullReductionFlag() {
        return fullReductionFlag;
    }

    public void setFullReductionFlag(int FullReductionFlag) {
        this.fullReductionFlag = FullReductionFlag;
    }

    public int getNItemsFlag() {
        return nItemsFlag;
    }

    public void setNItemsFlag(int NItemsFlag) {
        this.nItemsFlag = NItemsFlag;
    }
}
