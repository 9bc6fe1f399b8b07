package net.selderix.mcxd.dao;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.sp.OrderSet;
import net.selderix.mcxd.sp.OrderSetHelper;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

@Entity
public class Order {
    @IntDef({TYPE_DEFAULT,
            TYPE_PURCHASE,
            TYPE_RETURN,
            TYPE_FACTORY,
            TYPE_EXPENSE,
            TYPE_ADVANCE,
            TYPE_INVENTORY,
            TYPE_CASH,
            TYPE_TRANSFER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    public static final int DISCOUNT_PERCENT = 0;
    public static final int DISCOUNT_PRICE = 1;
    public static final int TYPE_DEFAULT = 1; //销售订单
    public static final int TYPE_PURCHASE = 2; //进货单
    public static final int TYPE_RETURN = 3; //退货单
    public static final int TYPE_FACTORY = 4; //退厂单
    public static final int TYPE_EXPENSE = 5; //费用单
    public static final int TYPE_ADVANCE = 6; //预定单
    public static final int TYPE_TRANSFER = 7; //调货单
    public static final int TYPE_RETAIL = 20; //零售 订单
    public static final int TYPE_WHOLESALE = 21; //批发 订单
    public static final int TYPE_TAGPRINT = 22; //只用于打印
    public static final int TYPE_SUPPLY = 23; //微仓货源补货订单
    public static final int TYPE_CASH = 9; //现金流水单
    public static final int TYPE_SALE_BHB = 24;
    public static final int TYPE_SALE_PRE_BHB = 25;
    public static final int TYPE_RFID_TAG_PRINT = 26;//RFID价签打印
    public static final int TYPE_PURCHASE_AND_FACTORY_APPLY = 27;//进货& 退厂申请单
    public static final int TYPE_UNIQUE_PRINT = 28;//唯一码标签打印

    public static final int TYPE_INVENTORY = 8; //盘点单

    @Id
    private Long id;

    private String flowStaffId; //流水员工ID
    private String flowStaffName; //流水员工名

    private int discountType; //优惠方式：0: 百分比，1: 优惠价格

    private Double discount; //优惠数值：百分比0.9，或价格10元

    private String remark;

    private String shipping_name; //快递名称
    private Double shipping_price; //快递费用

    private Long shop_id; //店铺id
    private String edit_id; //已保存编辑单的id
    private String edit_number; //自编号
    private Long warehouse_id; //仓库id
    private String shop_name; //店铺名称

    private int type;
    private Long seller_id; //营业员id
    private String advance_id;
    private String advance_number;

    private String seller_name;
    private Long customer_id; //客户id

    private boolean showAddress;

    private boolean follow;

    private Long updateTime;
    private Long createTime;

    private String specialStr;
    private boolean unPending;

    private String set;
    private Double toZero;
    private int backup;//是否是备份订单

    public static String getTypeName(int type) {
        int resId;
        switch (type) {
            case TYPE_DEFAULT:
                resId = R.string.public_saleOrder;
                break;
            case TYPE_PURCHASE:
                resId = R.string.order_purchaseOrder;
                break;
            case TYPE_RETURN:
                resId = R.string.order_exchangeOrder;
                break;
            case TYPE_FACTORY:
                resId = R.string.order_returnPurchaseOrder;
                break;
            case TYPE_EXPENSE:
                resId = R.string.order_expenseOrder;
                break;
            case TYPE_ADVANCE:
                resId = R.string.order_bookingOrder;
                break;
            case TYPE_TRANSFER:
                resId = R.string.order_adjustingOrder;
                break;
            case TYPE_INVENTORY:
                resId = R.string.order_takeStockOrder;
                break;
            case TYPE_RETAIL:
                resId = R.string.order_retailOrder;
                break;
            case TYPE_WHOLESALE:
                resId = R.string.public_wholesale_order;
                break;
            case TYPE_CASH:
                resId = R.string.public_cash_order;
                break;
            case TYPE_TAGPRINT:
                resId = R.string.public_labelPrint;
                break;
            case TYPE_SALE_BHB:
                resId = R.string.Order_sale_and_BHB;
                break;
            case TYPE_SALE_PRE_BHB:
                resId = R.string.Order_PreSale_and_BHB;
                break;
            case TYPE_SUPPLY:
                if (AppTypeUtils.isForeign()) {
                    resId = R.string.order_microStoreOrder;
                } else {
                    resId = R.string.order_replenishToolOrder;
                }
                break;
            case TYPE_RFID_TAG_PRINT:
                resId = R.string.rfid_tag_print;
                break;
            case TYPE_PURCHASE_AND_FACTORY_APPLY:
                resId = R.string.purchase_and_return_factory_application;
                break;
            case TYPE_UNIQUE_PRINT:
                resId = R.string.print_unique_code_label;
                break;
            default:
                resId = R.string.public_saleOrder;
        }
        return getKeyText(resId);
    }

    private static String getKeyText(@StringRes int resId) {
        return ConstantKeyManager.getInstance().getKeyText(resId);
    }

    public String getTypeName() {
        return Shopcart.getInstance().isPreSale() ? getKeyText(R.string.order_preSellOrder) : getTypeName(type);
    }

    public boolean inEdit() {
        return !TextUtils.isEmpty(edit_id) && !"0".equals(edit_id);
    }

    public void setFlowBelongStaff(String staffId, String staffName) {
        setFlowStaffId(staffId);
        setFlowStaffName(staffName);
    }

    public boolean isDefaultOrder() {
        return type == TYPE_DEFAULT;
    }

    public boolean isPurchaseAndFactoryApply() {
        return TYPE_PURCHASE_AND_FACTORY_APPLY == type;
    }

    public boolean isUniqueCodePrint() {
        return TYPE_UNIQUE_PRINT == type;
    }

    public boolean isRFIDTagPrint() {
        return TYPE_RFID_TAG_PRINT == type;
    }

    public boolean isPurchaseOrder() {
        return type == TYPE_PURCHASE;
    }

    public boolean isTransferOrder() {
        return type == TYPE_TRANSFER;
    }

    public boolean isRetailOrder() {
        return type == TYPE_RETAIL;
    }

    public boolean isInventoryOrder() {
        return type == TYPE_INVENTORY;
    }

    public boolean isExpenseOrder() {
        return type == TYPE_EXPENSE;
    }

    public boolean isAdvanceOrder() {
        return type == TYPE_ADVANCE;
    }

    //默认单 & 零售单
    public boolean isDefaultOrRetailOrder() {
        return isDefaultOrder() || isRetailOrder();
    }

    public boolean isNeedCheckOrderData() { //销售单&零售单&调货单需要检查单据数据
        return isDefaultOrder() || isRetailOrder() || isTransferOrder();
    }

    public boolean isCashOrder() {
        return type == TYPE_CASH;
    }

    public boolean isTagPrint() {
        return type == TYPE_TAGPRINT;
    }

    public boolean hasDiscount() {
        return discountType == DISCOUNT_PERCENT && this.discount != null && this.discount > 0 && this.discount < 1;
    }

    public boolean isChooseShipping() {
        return shipping_name != null && !TextUtils.isEmpty(shipping_name);
    }

    public boolean isDiscountPercent() {
        return discountType == DISCOUNT_PERCENT;
    }

    public boolean isDiscountPrice() {
        return discountType == DISCOUNT_PRICE;
    }

    public boolean isBackup() {
        return 1 == backup;
    }

    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 174183710)
    private transient OrderDao myDao;

    @ToMany(referencedJoinProperty = "order_id")
    private List<OrderItem> items;

    @ToMany(referencedJoinProperty = "order_id")
    private List<ColorGroupItem> groupItems;

    @Generated(hash = 1996101553)
    public Order(Long id) {
        this.id = id;
    }

    @Generated(hash = 1105174599)
    public Order() {
    }

    @Generated(hash = 344995032)
    public Order(Long id, String flowStaffId, String flowStaffName,
            int discountType, Double discount, String remark, String shipping_name,
            Double shipping_price, Long shop_id, String edit_id, String edit_number,
            Long warehouse_id, String shop_name, int type, Long seller_id, String advance_id,
            String advance_number, String seller_name, Long customer_id, boolean showAddress,
            boolean follow, Long updateTime, Long createTime, String specialStr,
            boolean unPending, String set, Double toZero, int backup) {
        this.id = id;
        this.flowStaffId = flowStaffId;
        this.flowStaffName = flowStaffName;
        this.discountType = discountType;
        this.discount = discount;
        this.remark = remark;
        this.shipping_name = shipping_name;
        this.shipping_price = shipping_price;
        this.shop_id = shop_id;
        this.edit_id = edit_id;
        this.edit_number = edit_number;
        this.warehouse_id = warehouse_id;
        this.shop_name = shop_name;
        this.type = type;
        this.seller_id = seller_id;
        this.advance_id = advance_id;
        this.advance_number = advance_number;
        this.seller_name = seller_name;
        this.customer_id = customer_id;
        this.showAddress = showAddress;
        this.follow = follow;
        this.updateTime = updateTime;
        this.createTime = createTime;
        this.specialStr = specialStr;
        this.unPending = unPending;
        this.set = set;
        this.toZero = toZero;
        this.backup = backup;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1118637183)
    public List<OrderItem> getItems() {
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrderItemDao targetDao = daoSession.getOrderItemDao();
            List<OrderItem> itemsNew = targetDao._queryOrder_Items(id);
            synchronized (this) {
                if (items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    @Generated(hash = 1130763636)
    public synchronized void resetItems() {
        items = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 685616300)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getOrderDao() : null;
    }

    public int getType() {
        if (type == 0) {
            type = TYPE_DEFAULT;
            if (myDao != null) {
                update();
            }
        }
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getSeller_id() {
        return this.seller_id;
    }

    public void setSeller_id(Long seller_id) {
        this.seller_id = seller_id;
    }

    public int getDiscountType() {
        return this.discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public Double getDiscount() {
        return this.discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public String getShipping_name() {
        return this.shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public Double getShipping_price() {
        return this.shipping_price;
    }

    public void setShipping_price(Double shipping_price) {
        this.shipping_price = shipping_price;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getCustomer_id() {
        if (customer_id == null) {
            customer_id = 0L;
        }
        return this.customer_id;
    }

    public void setCustomer_id(Long customer_id) {
        this.customer_id = customer_id;
    }

    public boolean isShowAddress() {
        return this.showAddress;
    }

    public boolean getShowAddress() {
        return this.showAddress;
    }

    public void setShowAddress(boolean showAddress) {
        this.showAddress = showAddress;
    }

    public boolean getFollow() {
        return this.follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public Long getShop_id() {
        return this.shop_id;
    }

    public void setShop_id(Long shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return this.shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public Long getUpdateTime() {
        if (updateTime == null) {
            updateTime = System.currentTimeMillis();
        }
        return this.updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        if (createTime == null) {
            createTime = System.currentTimeMillis();
        }
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Long getWarehouse_id() {
        return this.warehouse_id;
    }

    public void setWarehouse_id(Long warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getSeller_name() {
        return this.seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getAdvance_id() {
        return this.advance_id;
    }

    public void setAdvance_id(String advance_id) {
        this.advance_id = advance_id;
    }

    public String getAdvance_number() {
        return this.advance_number;
    }

    public void setAdvance_number(String advance_number) {
        this.advance_number = advance_number;
    }

    public String getSpecialStr() {
        return this.specialStr;
    }

    public void setSpecialStr(String specialStr) {
        this.specialStr = specialStr;
    }

    public boolean getUnPending() {
        return this.unPending;
    }

    public void setUnPending(boolean unPending) {
        this.unPending = unPending;
    }

    public String getSet() {
        return this.set;
    }

    public void setSet(String set) {
        this.set = set;
    }

    public OrderSet getOrderSet() {
        return OrderSetHelper.INSTANCE.getOrderSet(set);
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Double getToZero() {
        if (toZero == null) {
            toZero = 0d;
        }
        return this.toZero;
    }

    public void setToZero(Double toZero) {
        this.toZero = toZero;
    }

    public int getBackup() {
        return this.backup;
    }

    public void setBackup(int backup) {
        this.backup = backup;
    }

    public String getFlowStaffId() {
        return this.flowStaffId;
    }

    public void setFlowStaffId(String flowStaffId) {
        this.flowStaffId = flowStaffId;
    }

    public String getFlowStaffName() {
        return this.flowStaffName == null ? "" : this.flowStaffName;
    }

    public void setFlowStaffName(String flowStaffName) {
        this.flowStaffName = flowStaffName;
    }

    public String getEdit_id() {
        return this.edit_id;
    }

    public void setEdit_id(String edit_id) {
        this.edit_id = edit_id;
    }

    public String getEdit_number() {
        return this.edit_number;
    }

    public void setEdit_number(String edit_number) {
        this.edit_number = edit_number;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1915567162)
    public List<ColorGroupItem> getGroupItems() {
        if (groupItems == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ColorGroupItemDao targetDao = daoSession.getColorGroupItemDao();
            List<ColorGroupItem> groupItemsNew = targetDao._queryOrder_GroupItems(id);
            synchronized (this) {
                if (groupItems == null) {
                    groupItems = groupItemsNew;
                }
            }
        }
        return groupItems;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = 465088876)
    public synchronized void resetGroupItems() {
        groupItems = null;
    }

}
