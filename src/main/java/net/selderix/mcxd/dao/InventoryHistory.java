/*
 * Holds one inventory history row as a mutable entity: an operator, an update time, a SKU, the
 * quantity before and after, and an order id, mapped column by column by InventoryHistoryDao.
 */
package net.selderix.mcxd.dao;

public class InventoryHistory {

    /**
     * Null until the row is inserted; the DAO then fills it with the SQLite row id.
     */
    private Long id;

    private Long operatorId;

    private Long updateTime;

    /**
     * Boxed, but its column is NOT NULL and the DAO unboxes it when binding, so it must be set
     * before any insert or update.
     */
    private Long skuId;

    private Double beforeNum;

    private Double afterNum;

    private Long orderId;

    public InventoryHistory(Long id, Long operatorId, Long updateTime, Long skuId,
                            Double beforeNum, Double afterNum, Long orderId) {
        this.id = id;
        this.operatorId = operatorId;
        this.updateTime = updateTime;
        this.skuId = skuId;
        this.beforeNum = beforeNum;
        this.afterNum = afterNum;
        this.orderId = orderId;
    }

    /**
     * Leaves id null so an insert lets SQLite choose the key.
     */
    public InventoryHistory(Long operatorId, Long updateTime, Long skuId, Double beforeNum,
                            Double afterNum, Long orderId) {
        this.operatorId = operatorId;
        this.updateTime = updateTime;
        this.skuId = skuId;
        this.beforeNum = beforeNum;
        this.afterNum = afterNum;
        this.orderId = orderId;
    }

    /**
     * Leaves every field null; the setters or the DAO's in-place readEntity can populate it.
     */
    public InventoryHistory() {
    }

    public Double getAfterNum() {
        return afterNum;
    }

    public Double getBeforeNum() {
        return beforeNum;
    }

    public Long getId() {
        return id;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public Long getSkuId() {
        return skuId;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setAfterNum(Double afterNum) {
        this.afterNum = afterNum;
    }

    public void setBeforeNum(Double beforeNum) {
        this.beforeNum = beforeNum;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

}
