package net.selderix.mcxd.bean;

import java.io.Serializable;
import java.math.BigDecimal;

import net.selderix.mcxd.bean.response.Response;

/**
 * The coupon the server found for a scanned coupon code.
 */
public class PromotionCouponResponse extends Response {

    private PromotionCouponBean data;

    public PromotionCouponBean getData() {
        return data;
    }

    /**
     * One coupon: discount_type 1 takes value off the total, 2 takes value as a share of it; it
     * applies from condition on. Coupons of the same use setting may stand together only when
     * overlay is allowed.
     */
    public static class PromotionCouponBean implements Serializable {
        private String id;
        private String client_id;
        private String name;
        private long use_setting_id;
        private int can_overlay;
        private int discount_type;
        private BigDecimal value = BigDecimal.ZERO;
        private BigDecimal condition = BigDecimal.ZERO;
        private double enable_value;
        private long stime;
        private long etime;
        private long ctime;
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getClient_id() {
            return client_id;
        }

        public String getName() {
            return name;
        }

        public long getUse_setting_id() {
            return use_setting_id;
        }

        public boolean isSameType(long useSettingId) {
            return use_setting_id == useSettingId;
        }

        public boolean isCanOverlay() {
            return can_overlay == 1;
        }

        public int getDiscount_type() {
            return discount_type;
        }

        public BigDecimal getValue() {
            return value;
        }

        public BigDecimal getCondition() {
            return condition;
        }

        public double getEnable_value() {
            return enable_value;
        }

        public long getStime() {
            return stime;
        }

        public long getEtime() {
            return etime;
        }

        public long getCtime() {
            return ctime;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
