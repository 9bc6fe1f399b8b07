/*
 * Describes a payment method by id and name, together with a set of constant method ids and an
 * enable flag.
 */
package net.selderix.mcxd.bean;

public class Payment {

    public static final int DEFAULT_PAY_BALANCE_GIVE_MONEY = -106;
    public static final int DEFAULT_PAY_GIVE_MONEY = -6;
    public static final long Pay_AliPay = -11;
    public static final long Pay_Wechat = -12;
    public static final int DEFAULT_PAY_NONE = 0;

    public static final int DEFAULT_PAY_BALANCE = -1;
    @Deprecated
    private int disable;
    private long id;
    private String name;
    private int enable;

    public Payment(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public boolean enable() {
        // Only 1 counts as enabled. There is no setter and the constructor leaves enable at 0, so
        // a newly constructed Payment reports false.
        return enable == 1;
    }

    @Deprecated
    public boolean isNormalPayEnable() {
        // Inverse sense: 0, the int default, means enabled.
        return disable == 0;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
