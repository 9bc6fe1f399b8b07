/*
 * A greenDAO entity that groups one product's order items by color into a single cart row. Its
 * fields can be filled by the factory methods, by copying another row, or by the full constructor.
 * __setDaoSession attaches the row to a session. Once attached, getAttributes, getSkuList and
 * getOrderItemList lazily load related rows, and delete, update and refresh forward to
 * ColorGroupItemDao; all of these throw DaoException while no session is set. The derived values
 * (stock, sale range, discount and promotion status, distinct quantities, largest sku id) are all
 * computed from those lazily loaded lists, so they also need an attached session.
 */
package net.selderix.mcxd.dao;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.Tuple2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * Meets StockStatusable through setStockStatus and isStockStatus; both read or write the same
 * stockStatus field that getStockStatus returns.
 */
public class ColorGroupItem implements StockStatusable,Serializable{
    private Long id;
    private Long product_id;
    private String pic_url;
    private Long color_id;
    private String color_name_not_size;
    private Long orderId;
    private String remark;
    private Long attribute_id;
    private Integer num_per_pack;
    private Double price;
    private Double totalPrice;
    private double totalWeight;
    private Double discount;
    private boolean confirmStock;
    private boolean stockStatus;
    private Integer order_by;
    private Long time;
    /**
     * Both totals start at 0 so that getTotalNumber and getRealTotalNumber can unbox them right
     * away. Passing null to either setter makes the matching getter throw a NullPointerException
     * when it unboxes.
     */
    private Double totalNumber = 0d;
    private Double realTotalNumber = 0d;
    /**
     * Holds the attribute_id that the cached attributes were loaded for. getAttributes reloads
     * whenever attribute_id no longer equals this key.
     */
    private transient Long attributes__resolvedKey;

    /** Used for active entity operations. */
    private transient ColorGroupItemDao myDao;

    private Attributes attributes;
    private List<OrderItem> orderItemList;
    private List<Sku> skuList;

    /**
     * Transient, so a deserialized instance has no session: its lazy getters and delete, update
     * and refresh throw until __setDaoSession is called again.
     */
    private transient DaoSession daoSession;

    private static final long serialVersionUID = -7069226094738260677L;
    /**
     * Only filterSkuByCondition and filterOrderItemByCondition read this flag, and only when the
     * current shopcart is also in edit mode.
     */
    private boolean fromDetail;
    private int is_promotion;
    private int fullReductionFlag=0;
    private int nItemsFlag = 0;

    public ColorGroupItem() {
    }

    /**
     * Delegates with order_by 0, so the delegate stamps time with the current clock and leaves
     * remark and attribute_id null.
     */
    public static ColorGroupItem createColorGroupItem(
            java.lang.Long product_id,
            java.lang.String pic_url,
            java.lang.Long color_id,
            java.lang.String color_name_not_size,
            java.lang.Long orderId,
            java.math.BigDecimal num_per_pack,
            java.math.BigDecimal price,
            java.math.BigDecimal discount) {
        return createColorGroupItem(product_id, pic_url, color_id, color_name_not_size, orderId, num_per_pack, price, discount, 0);
    }

    /**
     * The only factory that takes remark, attribute_id and a caller-supplied time. id stays null,
     * and so do totalPrice and the lazy relations.
     */
    public static ColorGroupItem createColorGroupItem(
            java.lang.Long product_id,
            java.lang.String pic_url,
            java.lang.Long color_id,
            java.lang.String color_name_not_size,
            java.lang.Long orderId,
            java.math.BigDecimal num_per_pack,
            java.math.BigDecimal price,
            java.math.BigDecimal discount,
            java.lang.String remark,
            java.lang.Long attribute_id,
            int order_by,
            long time){
        ColorGroupItem colorGroupItem = new ColorGroupItem();
        colorGroupItem.product_id = product_id;
        colorGroupItem.pic_url = pic_url;
        colorGroupItem.color_id = color_id;
        colorGroupItem.color_name_not_size = color_name_not_size;
        colorGroupItem.orderId = orderId;
        // Each BigDecimal argument goes through BigDecimalUtils to reach the Integer or Double
        // field type. The MaybeNull conversion is used only for price and discount.
        colorGroupItem.num_per_pack = BigDecimalUtils.bigDecimalToInt(num_per_pack);
        colorGroupItem.price = BigDecimalUtils.bigDecimalToDoubleMaybeNull(price);
        colorGroupItem.discount = BigDecimalUtils.bigDecimalToDoubleMaybeNull(discount);
        colorGroupItem.remark = remark;
        colorGroupItem.attribute_id = attribute_id;
        colorGroupItem.order_by = order_by;
        colorGroupItem.time = time;
        return colorGroupItem;
    }



    /**
     * Like the full factory, but remark and attribute_id stay null and time is taken from
     * System.currentTimeMillis() at creation.
     */
    public static ColorGroupItem createColorGroupItem(
            java.lang.Long product_id,
            java.lang.String pic_url,
            java.lang.Long color_id,
            java.lang.String color_name_not_size,
            java.lang.Long orderId,
            java.math.BigDecimal num_per_pack,
            java.math.BigDecimal price,
            java.math.BigDecimal discount,
            int order_by) {
        ColorGroupItem colorGroupItem = new ColorGroupItem();
        colorGroupItem.product_id = product_id;
        colorGroupItem.pic_url = pic_url;
        colorGroupItem.color_id = color_id;
        colorGroupItem.color_name_not_size = color_name_not_size;
        colorGroupItem.orderId = orderId;
        colorGroupItem.num_per_pack = BigDecimalUtils.bigDecimalToInt(num_per_pack);
        colorGroupItem.price = BigDecimalUtils.bigDecimalToDoubleMaybeNull(price);
        colorGroupItem.discount = BigDecimalUtils.bigDecimalToDoubleMaybeNull(discount);
        colorGroupItem.order_by = order_by;
        colorGroupItem.time = System.currentTimeMillis();
        return colorGroupItem;
    }

    /**
     * Copies the key and the stored columns, id included, so the copy shares its primary key with
     * the source. totalWeight, the number totals, the flags, fromDetail, is_promotion, the session
     * and any cached relations are not copied, so the copy starts detached with empty caches.
     */
    public static ColorGroupItem createColorGroupItem(ColorGroupItem colorGroupItem, boolean keepOrder){
        ColorGroupItem newColorGroupItem = new ColorGroupItem();
        newColorGroupItem.id = colorGroupItem.id;
        newColorGroupItem.product_id = colorGroupItem.product_id;
        newColorGroupItem.pic_url = colorGroupItem.pic_url;
        newColorGroupItem.color_id = colorGroupItem.color_id;
        newColorGroupItem.color_name_not_size = colorGroupItem.color_name_not_size;
        newColorGroupItem.orderId = colorGroupItem.orderId;
        newColorGroupItem.remark = colorGroupItem.remark;
        newColorGroupItem.attribute_id = colorGroupItem.attribute_id;
        newColorGroupItem.num_per_pack = colorGroupItem.num_per_pack;
        newColorGroupItem.price = colorGroupItem.price;
        newColorGroupItem.totalPrice = colorGroupItem.totalPrice;
        newColorGroupItem.discount = colorGroupItem.discount;
        newColorGroupItem.confirmStock = colorGroupItem.confirmStock;
        newColorGroupItem.stockStatus = colorGroupItem.stockStatus;
        // When keepOrder is false, order_by becomes one less than the source's; for example 5
        // becomes 4. Because getOrder_by maps null to 0, a null source becomes -1. When keepOrder
        // is true, a null source stays null.
        newColorGroupItem.order_by = (keepOrder) ? colorGroupItem.order_by : Integer.valueOf(colorGroupItem.getOrder_by() - 1);
        newColorGroupItem.time = System.currentTimeMillis();
        return newColorGroupItem;
    }

    /**
     * Sets the stored columns directly with no conversion. totalNumber and realTotalNumber keep
     * their 0 defaults, and the session stays unset.
     */
    public ColorGroupItem(Long id, Long product_id, String pic_url, Long color_id, String color_name_not_size, Long orderId, String remark, Long attribute_id, Integer num_per_pack, Double price, Double totalPrice, double totalWeight, Double discount, boolean confirmStock, boolean stockStatus, Integer order_by, Long time, int fullReductionFlag, int nItemsFlag) {
        this.id = id;
        this.product_id = product_id;
        this.pic_url = pic_url;
        this.color_id = color_id;
        this.color_name_not_size = color_name_not_size;
        this.orderId = orderId;
        this.remark = remark;
        this.attribute_id = attribute_id;
        this.num_per_pack = num_per_pack;
        this.price = price;
        this.totalPrice = totalPrice;
        this.totalWeight = totalWeight;
        this.discount = discount;
        this.confirmStock = confirmStock;
        this.stockStatus = stockStatus;
        this.order_by = order_by;
        this.time = time;
        this.fullReductionFlag = fullReductionFlag;
        this.nItemsFlag = nItemsFlag;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, update and refresh throw
        // DaoException afterwards.
        myDao = daoSession != null ? daoSession.getColorGroupItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(Long product_id) {
        this.product_id = product_id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public Long getColor_id() {
        return color_id;
    }

    public void setColor_id(Long color_id) {
        this.color_id = color_id;
    }

    public String getColor_name_not_size() {
        return color_name_not_size;
    }

    public void setColor_name_not_size(String color_name_not_size) {
        this.color_name_not_size = color_name_not_size;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getRemark() {
        // Never returns null: a missing remark reads as an empty string.
        return remark == null ? "" : remark;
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

    public Integer getNum_per_pack() {
        return num_per_pack;
    }

    public void setNum_per_pack(Integer num_per_pack) {
        this.num_per_pack = num_per_pack;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(double totalWeight) {
        this.totalWeight = totalWeight;
    }

    public Double getDiscount() {
        // A null discount reads as 1 rather than null.
        return discount == null ? 1 : discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public boolean getConfirmStock() {
        return confirmStock;
    }

    public void setConfirmStock(boolean confirmStock) {
        this.confirmStock = confirmStock;
    }

    public boolean getStockStatus() {
        return stockStatus;
    }

    @Override
    public void setStockStatus(boolean stockStatus) {
        this.stockStatus = stockStatus;
    }

    public Integer getOrder_by() {
        // A null order_by reads as 0; createColorGroupItem with keepOrder false relies on this
        // too.
        return order_by == null ? 0 : order_by;
    }

    public void setOrder_by(Integer order_by) {
        this.order_by = order_by;
    }


    public Long getTime() {
        // A null time reads as 0.
        return time == null ? 0 : time;
    }

    public void setTime(Long time) {
        this.time = time;
    }


    @Override
    public boolean isStockStatus() {
        return stockStatus;
    }

    public boolean hasPromotion(){
        // True when at least one order item has is_promotion equal to 1, that is, status 1 or 2.
        // It loads the order items, so it needs an attached session.
        return getPromotionStatus() != 0;
    }

    /** To-one relationship, resolved on first access. */
    public Attributes getAttributes() {
        Long __key = this.attribute_id;
        // The key is checked without locking. When attribute_id and the resolved key are both
        // null, the condition holds on every call, so each call loads again.
        if (attributes__resolvedKey == null || !attributes__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AttributesDao targetDao = daoSession.getAttributesDao();
            Attributes attributesNew = targetDao.load(__key);
            // The load runs outside the lock, so two threads can both load. The lock only makes
            // sure the entity and its key are published together.
            synchronized (this) {
                attributes = attributesNew;
                attributes__resolvedKey = __key;
            }
        }
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        // Keeps attribute_id and the resolved key equal to the given entity's id, so the next
        // getAttributes returns it without loading. Passing null clears all three.
        synchronized (this) {
            this.attributes = attributes;
            attribute_id = attributes == null ? null : attributes.getId();
            attributes__resolvedKey = attribute_id;
        }
    }

    public double getTotalNumber() {
        return totalNumber;
    }

    public double getRealTotalNumber() {
        return realTotalNumber;
    }

    public void setRealTotalNumber(Double realTotalNumber) {
        this.realTotalNumber = realTotalNumber;
    }

    public void setTotalNumber(Double totalNumber) {
        this.totalNumber = totalNumber;
    }



    /** To-many relationship, resolved on first access (and after reset). */
    public List<Sku> getSkuList() {
        // Loads the skus that match product_id and color_id. The list is cached until resetSkuList
        // sets the field back to null.
        if (skuList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SkuDao targetDao = daoSession.getSkuDao();
            List<Sku> skuListNew = targetDao._queryColorGroupItem_SkuList(product_id, color_id);
            synchronized (this) {
                // Checked again under the lock: if another thread stored a list first, that list
                // is kept and this load is discarded.
                if(skuList == null) {
                    skuList = skuListNew;
                }
            }
        }
        return skuList;
    }

    /**
     * Works on the list argument, which shadows the field, and changes it in place. If given the
     * list from getSkuList, it also prunes the cached list. Skus whose dtime is 1 are removed only
     * when fromDetail is set and the current shopcart is in edit mode.
     */
    public void filterSkuByCondition(List<Sku> skuList){
        if(isFromDetail() && Shopcart.getInstance().current().inEdit()){
            // The matches are collected first and removed afterwards, because removing inside the
            // for-each loop would throw ConcurrentModificationException.
            List<Sku> toRemove = new ArrayList<>();
            for(Sku sku : skuList){
                if(sku.getDtime() == 1L){
                    toRemove.add(sku);
                }
            }
            skuList.removeAll(toRemove);
        }
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<OrderItem> getOrderItemList() {
        if (orderItemList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrderItemDao targetDao = daoSession.getOrderItemDao();
            // Order items are keyed by four values: product_id, color_id, this row's id and
            // orderId. Rows created by the factories have a null id until one is set.
            List<OrderItem> orderItemListNew = targetDao._queryColorGroupItem_OrderItemList(product_id, color_id, id, orderId);
            synchronized (this) {
                if(orderItemList == null) {
                    orderItemList = orderItemListNew;
                }
            }
        }
        return orderItemList;
    }

    /**
     * Under the same condition as filterSkuByCondition, removes from orderItemList every item
     * whose skuId matches no sku id in skuList. Passing the list that filterSkuByCondition already
     * pruned drops the order items of the removed skus too. The scan is quadratic and does not
     * stop at the first match.
     */
    public void filterOrderItemByCondition(List<Sku> skuList, List<OrderItem> orderItemList){
        if(isFromDetail() && Shopcart.getInstance().current().inEdit()){
            List<OrderItem> toRemove = new ArrayList<>();
            for(OrderItem orderItem : orderItemList){
                boolean exists = false;
                for(Sku sku : skuList){
                    if(sku.getId().equals(orderItem.getSkuId())){
                        exists = true;
                    }
                }
                if(!exists){
                    toRemove.add(orderItem);
                }
            }
            orderItemList.removeAll(toRemove);
        }
    }

    /** Resets the to-many relationship so the next call to getSkuList() queries it again. */
    public synchronized void resetSkuList() {
        // Synchronized on the same monitor the lazy loaders use when they publish their result.
        skuList = null;
    }

    /** Resets the to-many relationship so the next call to getOrderItemList() queries it again. */
    public synchronized void resetOrderItemList() {
        orderItemList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Needs an attached session; a detached copy or a deserialized instance throws here. The
        // same holds for update and refresh.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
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

    public boolean isFromDetail() {
        return fromDetail;
    }

    public void setFromDetail(boolean fromDetail) {
        this.fromDetail = fromDetail;
    }

    public int getIs_promotion() {
        return is_promotion;
    }

    public void setIs_promotion(int is_promotion) {
        this.is_promotion = is_promotion;
    }

    public String getOnlyColorName(){
        // With more than one sku it returns color_name_not_size. With exactly one it returns that
        // sku's own color name, and with none an empty string. The first getSkuList call loads the
        // list, so the later calls reuse the cached list.
        boolean multiColor = getSkuList().size() > 1;
        Sku sku = (getSkuList() == null || getSkuList().isEmpty()) ? null : getSkuList().get(0);
        return multiColor ? getColor_name_not_size() : (sku == null ? "" : sku.getColor_name());
    }

    public List<String> getSkuIdList(){
        // Collects sku ids as strings in list order; with no skus the list is empty and never
        // null.
        List<String> idList = new ArrayList<>();
        if(getSkuList() != null && !getSkuList().isEmpty()){
            for (Sku sku : getSkuList()){
                idList.add(String.valueOf(sku.getId()));
            }
        }
        return idList;
    }

    /**
     * Sums getOne_num over all skus; for example skus with 2, 5 and 0 give 7.0. No skus give 0.
     */
    public double getStock(){
        List<Sku> skuList = getSkuList();
        if(skuList == null){
            return 0;
        }

        double stock = 0;
        if(skuList != null && !skuList.isEmpty()){
            for (Sku sku : skuList){
                //TODO 计算规则？
                stock += sku.getOne_num();
            }
        }
        return stock;
    }

    public Tuple2<BigDecimal, BigDecimal> getSaleRange(){
        Double min = null;
        Double max = null;
        // The first order item sets both bounds, and later items widen them; for example sales
        // 8.5, 6.0 and 9.0 give (6.0, 9.0). With no order items, both bounds stay null when they
        // are passed to doubleToBigDecimal.
        for(OrderItem orderItem : getOrderItemList()){
            if(min == null){
                min = orderItem.getSale();
                max = orderItem.getSale();
            } else {
                if(orderItem.getSale() < min){
                    min = orderItem.getSale();
                }
                if(orderItem.getSale() > max){
                    max = orderItem.getSale();
                }
            }
        }
        return new Tuple2<>(BigDecimalUtils.doubleToBigDecimal(min), BigDecimalUtils.doubleToBigDecimal(max));
    }

    /**
     * Always false. fullReductionFlag is not read here, and nItemsFlag is not read by hasNItems.
     */
    public boolean hasFullReduction(){
        return false;
    }

    public boolean hasNItems(){
        return false;
    }

    /**
     * @return 0: 未拥参与活动，1:部分参与活动，2:全部参与活动
     */
    public int getDiscountStatus() {
        // Counts the items for which hasSale is true; for example 3 items with 2 on sale give 1.
        // The zero check comes before the size comparison, so an empty list gives 0, not 2.
        List<OrderItem> orderItemList = getOrderItemList();
        int selected = 0;
        for (OrderItem orderItem : orderItemList) {
            if (orderItem.hasSale()) {
                selected ++;
            }
        }
        if (selected == 0) {
            return 0;
        } else if (selected == orderItemList.size()) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * @return 0: 未拥参与活动，1:部分参与活动，2:全部参与活动
     */
    public int getPromotionStatus() {
        // Same counting as getDiscountStatus but tests is_promotion equal to 1. hasPromotion is
        // true whenever this returns 1 or 2.
        List<OrderItem> orderItemList = getOrderItemList();
        int selected = 0;
        for (OrderItem orderItem : orderItemList) {
            if (orderItem.getIs_promotion() == 1) {
                selected ++;
            }
        }
        if (selected == 0) {
            return 0;
        } else if (selected == orderItemList.size()) {
            return 2;
        } else {
            return 1;
        }
    }
    public Double getSingleAfterDiscountPrice() {
        // Reads only the first order item's price after sale and assumes the others match; an
        // empty list gives 0.0.
        if (!getOrderItemList().isEmpty()) {
            return getOrderItemList().get(0).getPriceAfterSale();
        }
        return 0.0;
    }

    public HashSet<Double> getSkuNumSet() {
        // Collects the distinct quantities; for example nums 2, 2 and 3 give {2.0, 3.0}. A set of
        // size 1 means every order item has the same quantity.
        HashSet<Double> set = new HashSet<>();
        for (OrderItem orderItem : getOrderItemList()) {
            set.add(orderItem.getNum());
        }
        return set;
    }

    public long getMaxSkuId() {
        // Starts from 0, so an empty list, or one where no skuId is above 0, returns 0.
        long maxSkuId = 0;
        for (OrderItem orderItem : getOrderItemList()) {
            if (maxSkuId < orderItem.getSkuId()) {
                maxSkuId = orderItem.getSkuId();
            }
        }
        return maxSkuId;
    }

    public int getFullReductionFlag() {
        return fullReductionFlag;
    }

    public void setFullReductionFlag(int fullReductionFlag) {
        this.fullReductionFlag = fullReductionFlag;
    }

    public int getNItemsFlag() {
        return nItemsFlag;
    }

    public void setNItemsFlag(int nItemsFlag) {
        this.nItemsFlag = nItemsFlag;
    }

}
