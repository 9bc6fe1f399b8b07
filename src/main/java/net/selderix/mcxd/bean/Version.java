/*
 * Read-only holder of three strings. It has no setters or constructor arguments, so its fields
 * stay null unless filled by reflection.
 */
package net.selderix.mcxd.bean;

public class Version {
    private String current;
    private String link;
    private String note;

    public String getCurrent() {
        return current;
    }

    public String getLink() {
        return link;
    }

    public String getNote() {
        return note;
    }
}
