/*
 * Holds a seller's name and id, and toStaff passes the id then the name to a new Staff.
 */
package net.selderix.mcxd.bean;

public class OrderStaff {
    public String getName() {
        return name;
    }

    public long getSeller_id() {
        return seller_id;
    }

    private String name;
    private long seller_id;

    public Staff toStaff() {
        return new Staff(seller_id, name);
    }
}
