package net.selderix.mcxd.bean;

/**
 * A cloud printer of the shop; type holds its kinds (needle, thermal, tag, rfid_tag).
 */
public class Printer {
    private String sn;
    private String type = "";
    private String remark;

    public String getSn() {
        return sn;
    }

    public String getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }
}
