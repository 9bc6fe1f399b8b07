/*
 * Holds eleven int figures, each with a plain getter and setter and no logic of its own. Whatever
 * fills the object, through the setters or by reflection, decides every value. Any field that is
 * never set reads as 0. The figures fall into three goods/money pairs, three period figures and
 * two day figures.
 */
package net.selderix.mcxd.bean;

public class Summary {

    /**
     * The next six fields form goods/money pairs for the all, none and some groups. Money is an
     * int here, so a fractional amount cannot be held and would be lost before it reached this
     * field.
     */
    private int all_goods;
    private int all_money;
    private int none_goods;
    private int none_money;
    private int some_goods;
    private int some_money;

    /**
     * The three period figures are independent values. The class keeps no relation between
     * this_week, this_month and three_month, so one is never derived from another.
     */
    private int this_month;
    private int this_week;
    private int three_month;

    /**
     * today and yesterday are stored separately as well. Neither one is computed from the other or
     * from the period figures above.
     */
    private int today;
    private int yesterday;

    public int getAll_goods() {
        return all_goods;
    }

    public int getAll_money() {
        return all_money;
    }

    public int getNone_goods() {
        return none_goods;
    }

    public int getNone_money() {
        return none_money;
    }

    public int getSome_goods() {
        return some_goods;
    }

    public int getSome_money() {
        return some_money;
    }

    public int getThis_month() {
        return this_month;
    }

    public int getThis_week() {
        return this_week;
    }

    public int getThree_month() {
        return three_month;
    }

    public int getToday() {
        return today;
    }

    public int getYesterday() {
        return yesterday;
    }

    public void setAll_goods(int all_goods) {
        this.all_goods = all_goods;
    }

    public void setAll_money(int all_money) {
        this.all_money = all_money;
    }

    public void setNone_goods(int none_goods) {
        this.none_goods = none_goods;
    }

    public void setNone_money(int none_money) {
        this.none_money = none_money;
    }

    public void setSome_goods(int some_goods) {
        this.some_goods = some_goods;
    }

    public void setSome_money(int some_money) {
        this.some_money = some_money;
    }

    public void setThis_month(int this_month) {
        this.this_month = this_month;
    }

    public void setThis_week(int this_week) {
        this.this_week = this_week;
    }

    public void setThree_month(int three_month) {
        this.three_month = three_month;
    }

    public void setToday(int today) {
        this.today = today;
    }

    public void setYesterday(int yesterday) {
        this.yesterday = yesterday;
    }
}
