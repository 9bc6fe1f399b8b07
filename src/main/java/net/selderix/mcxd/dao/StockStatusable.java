package net.selderix.mcxd.dao;

/**
 * A cart row whose stock state can be marked (ColorGroupItem, OrderItem).
 */
public interface StockStatusable {

    void setStockStatus(boolean stockStatus);

    boolean isStockStatus();
}
