/*
 * Holds one order's identifiers, creation time and price figures, plus two client-side fields for
 * settlement: the selection flag and the amount being paid now. It has no logic, so every relation
 * between the figures is up to the callers.
 */
package net.selderix.mcxd.bean;

public class UnPaidOrder {

    /**
     * Starts at 0 and changes only when setCheckTime is called.
     */
    private long checkTime = 0;

    private long ctime;
    /**
     * The class never converts between cTimeStr and ctime, so callers must set both if the two are
     * to agree.
     */
    private String cTimeStr;
    private String id;
    /**
     * number has a getter but no setter in this class.
     */
    private String number;

    private double paid_price;//已支付
    private double total_price;//总价
    private int type;

    private boolean isChecked; //结算中检查选择的订单
    /**
     * Starts at 0 and is kept apart from paid_price. Nothing here limits it to total_price minus
     * paid_price, so callers must check that range themselves.
     */
    private double currentPaid = 0;

    public long getCheckTime() {
        return checkTime;
    }

    public long getCtime() {
        return ctime;
    }

    public double getCurrentPaid() {
        return currentPaid;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public double getPaid_price() {
        return paid_price;
    }

    public double getTotal_price() {
        return total_price;
    }

    public int getType() {
        return type;
    }

    public String getcTimeStr() {
        return cTimeStr;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setCurrentPaid(double currentPaid) {
        this.currentPaid = currentPaid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPaid_price(double paid_price) {
        this.paid_price = paid_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setcTimeStr(String cTimeStr) {
        this.cTimeStr = cTimeStr;
    }
}
