/*
 * Holds one order row: ids, a client name, a long creation time and two quantities. No setter or
 * constructor assigns the fields, so only reflective population can fill them.
 */
package net.selderix.mcxd.bean;

public class AdvanceOrder {

    private String id;
    private String type;
    private String number;
    private String client_name;
    private long ctime;
    /**
     * Both quantities are strings, so callers must parse them before comparing or summing.
     */
    private String goods_quantity;
    private String shipped_quantity;

    public String getClient_name() {
        return client_name;
    }

    public long getCtime() {
        return ctime;
    }

    public String getGoods_quantity() {
        return goods_quantity;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getShipped_quantity() {
        return shipped_quantity;
    }

    public String getType() {
        return type;
    }
}
