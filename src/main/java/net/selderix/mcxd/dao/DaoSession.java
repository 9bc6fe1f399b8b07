/*
 * Builds one greenDAO session over a database. Each of the ten DAO configs from the shared map is
 * cloned and given an identity scope of the requested type, then a DAO is built on that clone and
 * registered under its entity class. clear() later empties those same scopes. The configs stay as
 * fields because clear() needs them after construction, while the DAOs are handed out through
 * plain getters. Order matters: a config must be cloned and scoped before the DAO that reads it is
 * created, and registration needs the finished DAO.
 */
package net.selderix.mcxd.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the map's configs; each one holds the identity scope that its matching
     * DAO uses and that clear() empties.
     */
    private final DaoConfig attributesDaoConfig;
    private final DaoConfig barcodeDaoConfig;
    private final DaoConfig colorGroupItemDaoConfig;
    private final DaoConfig customerDaoConfig;
    private final DaoConfig inventoryHistoryDaoConfig;
    private final DaoConfig orderDaoConfig;
    private final DaoConfig orderItemDaoConfig;
    private final DaoConfig productDaoConfig;
    private final DaoConfig skuDaoConfig;
    private final DaoConfig skuStockDaoConfig;

    /**
     * One DAO per entity, built once in the constructor and returned as the same instance by every
     * getter call.
     */
    private final AttributesDao attributesDao;
    private final BarcodeDao barcodeDao;
    private final ColorGroupItemDao colorGroupItemDao;
    private final CustomerDao customerDao;
    private final InventoryHistoryDao inventoryHistoryDao;
    private final OrderDao orderDao;
    private final OrderItemDao orderItemDao;
    private final ProductDao productDao;
    private final SkuDao skuDao;
    private final SkuStockDao skuStockDao;

    /**
     * The map must hold a config for every one of the ten DAO classes; a missing entry makes get
     * return null and the clone call throw NullPointerException. The type decides the kind of
     * identity scope every DAO in this session gets.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope off the shared map entry, so sessions built from the
        // same map do not share one scope.
        attributesDaoConfig = daoConfigMap.get(AttributesDao.class).clone();
        attributesDaoConfig.initIdentityScope(type);

        barcodeDaoConfig = daoConfigMap.get(BarcodeDao.class).clone();
        barcodeDaoConfig.initIdentityScope(type);

        colorGroupItemDaoConfig = daoConfigMap.get(ColorGroupItemDao.class).clone();
        colorGroupItemDaoConfig.initIdentityScope(type);

        customerDaoConfig = daoConfigMap.get(CustomerDao.class).clone();
        customerDaoConfig.initIdentityScope(type);

        inventoryHistoryDaoConfig = daoConfigMap.get(InventoryHistoryDao.class).clone();
        inventoryHistoryDaoConfig.initIdentityScope(type);

        orderDaoConfig = daoConfigMap.get(OrderDao.class).clone();
        orderDaoConfig.initIdentityScope(type);

        orderItemDaoConfig = daoConfigMap.get(OrderItemDao.class).clone();
        orderItemDaoConfig.initIdentityScope(type);

        productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(type);

        skuDaoConfig = daoConfigMap.get(SkuDao.class).clone();
        skuDaoConfig.initIdentityScope(type);

        skuStockDaoConfig = daoConfigMap.get(SkuStockDao.class).clone();
        skuStockDaoConfig.initIdentityScope(type);

        // Passing this ties each DAO to the session that built it.
        attributesDao = new AttributesDao(attributesDaoConfig, this);
        barcodeDao = new BarcodeDao(barcodeDaoConfig, this);
        colorGroupItemDao = new ColorGroupItemDao(colorGroupItemDaoConfig, this);
        customerDao = new CustomerDao(customerDaoConfig, this);
        inventoryHistoryDao = new InventoryHistoryDao(inventoryHistoryDaoConfig, this);
        orderDao = new OrderDao(orderDaoConfig, this);
        orderItemDao = new OrderItemDao(orderItemDaoConfig, this);
        productDao = new ProductDao(productDaoConfig, this);
        skuDao = new SkuDao(skuDaoConfig, this);
        skuStockDao = new SkuStockDao(skuStockDaoConfig, this);

        // Registration maps each entity class to its DAO, which the base session uses to route its
        // generic per-entity calls.
        registerDao(Attributes.class, attributesDao);
        registerDao(Barcode.class, barcodeDao);
        registerDao(ColorGroupItem.class, colorGroupItemDao);
        registerDao(Customer.class, customerDao);
        registerDao(InventoryHistory.class, inventoryHistoryDao);
        registerDao(Order.class, orderDao);
        registerDao(OrderItem.class, orderItemDao);
        registerDao(Product.class, productDao);
        registerDao(Sku.class, skuDao);
        registerDao(SkuStock.class, skuStockDao);
    }
    
    /**
     * Empties every DAO's identity scope, so later loads read rows again instead of returning
     * cached entity objects; rows already in the database are not touched.
     */
    public void clear() {
        attributesDaoConfig.clearIdentityScope();
        barcodeDaoConfig.clearIdentityScope();
        colorGroupItemDaoConfig.clearIdentityScope();
        customerDaoConfig.clearIdentityScope();
        inventoryHistoryDaoConfig.clearIdentityScope();
        orderDaoConfig.clearIdentityScope();
        orderItemDaoConfig.clearIdentityScope();
        productDaoConfig.clearIdentityScope();
        skuDaoConfig.clearIdentityScope();
        skuStockDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance built in the constructor; no new DAO is created per call.
     */
    public AttributesDao getAttributesDao() {
        return attributesDao;
    }

    public BarcodeDao getBarcodeDao() {
        return barcodeDao;
    }

    public ColorGroupItemDao getColorGroupItemDao() {
        return colorGroupItemDao;
    }

    public CustomerDao getCustomerDao() {
        return customerDao;
    }

    public InventoryHistoryDao getInventoryHistoryDao() {
        return inventoryHistoryDao;
    }

    public OrderDao getOrderDao() {
        return orderDao;
    }

    public OrderItemDao getOrderItemDao() {
        return orderItemDao;
    }

    public ProductDao getProductDao() {
        return productDao;
    }

    public SkuDao getSkuDao() {
        return skuDao;
    }

    public SkuStockDao getSkuStockDao() {
        return skuStockDao;
    }

}
