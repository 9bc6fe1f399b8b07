/*
 * Holds the settings for one cash-payment session: flags for wipe-to-zero, aggregate pay and merge
 * pay, the total and swipe amounts, the customer, the order type, the flow-owning staff and the
 * order id. Callers get a Builder from newBuilder, chain its setters in any order, then call
 * build. build copies every builder field into the final fields of a new instance. A setter that
 * is never called leaves the Java default of false, 0 or null.
 */
package net.selderix.mcxd.ui.module.pay.cash;

import java.math.BigDecimal;

import net.selderix.mcxd.dao.Customer;

public final class CashConfig {
    private final boolean wipeZeroEnable;
    private final boolean aggregatePayEnable;
    private final boolean mergePayEnable;
    private final BigDecimal totalPrice;
    /**
     * Stored apart from totalPrice; this class checks no relation between the two amounts, and
     * either may be null.
     */
    private final BigDecimal swipePrice;
    private final Customer customer;
    /**
     * Plain int code with no range check; it is 0 when setOrderType is never called.
     */
    private final int orderType;
    private final String flowBelongStaffId;
    private final String flowBelongStaffName;
    private final String orderId;

    /**
     * Each call returns a new, empty builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean isWipeZeroEnable() {
        return wipeZeroEnable;
    }

    public boolean isAggregatePayEnable() {
        return aggregatePayEnable;
    }

    public boolean isMergePayEnable() {
        return mergePayEnable;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public BigDecimal getSwipePrice() {
        return swipePrice;
    }

    public Customer getCustomer() {
        return customer;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getFlowBelongStaffId() {
        return flowBelongStaffId;
    }

    public String getFlowBelongStaffName() {
        return flowBelongStaffName;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Private, so instances come only from Builder.build. Fields are copied by reference, so the
     * Customer object is the same one passed to the builder.
     */
    private CashConfig(Builder builder) {
        wipeZeroEnable = builder.wipeZeroEnable;
        aggregatePayEnable = builder.aggregatePayEnable;
        mergePayEnable = builder.mergePayEnable;
        totalPrice = builder.totalPrice;
        swipePrice = builder.swipePrice;
        customer = builder.customer;
        orderType = builder.orderType;
        flowBelongStaffId = builder.flowBelongStaffId;
        flowBelongStaffName = builder.flowBelongStaffName;
        orderId = builder.orderId;
    }

    /**
     * A builder can be reused. Calling build again after more setters gives a new CashConfig that
     * reflects the builder's state at that moment, and earlier instances stay unchanged because
     * their fields are final.
     */
    public static class Builder {
        private boolean wipeZeroEnable;
        private boolean aggregatePayEnable;
        private boolean mergePayEnable;
        private BigDecimal totalPrice;
        private BigDecimal swipePrice;
        private Customer customer;
        private int orderType;
        private String flowBelongStaffId;
        private String flowBelongStaffName;
        private String orderId;

        /**
         * Every setter returns this same builder to allow chaining; setting a field twice keeps
         * the last value.
         */
        public Builder setWipeZeroEnable(boolean wipeZeroEnable) {
            this.wipeZeroEnable = wipeZeroEnable;
            return this;
        }

        public Builder setAggregatePayEnable(boolean aggregatePayEnable) {
            this.aggregatePayEnable = aggregatePayEnable;
            return this;
        }

        public Builder setMergePayEnable(boolean mergePayEnable) {
            this.mergePayEnable = mergePayEnable;
            return this;
        }

        public Builder setTotalPrice(BigDecimal val) {
            totalPrice = val;
            return this;
        }

        public Builder setSwipePrice(BigDecimal val) {
            swipePrice = val;
            return this;
        }

        public Builder setCustomer(Customer val) {
            customer = val;
            return this;
        }

        public Builder setOrderType(int val) {
            orderType = val;
            return this;
        }

        public Builder setFlowBelongStaffId(String val) {
            flowBelongStaffId = val;
            return this;
        }

        public Builder setFlowBelongStaffName(String val) {
            flowBelongStaffName = val;
            return this;
        }

        public Builder setOrderId(String val) {
            orderId = val;
            return this;
        }

        /**
         * No field is required, so build succeeds even with null prices, customer or order id.
         */
        public CashConfig build() {
            return new CashConfig(this);
        }
    }
}
