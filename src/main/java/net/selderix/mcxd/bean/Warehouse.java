/*
 * Read-only id and name with no setters. The id stays 0 and the name stays null unless they are
 * filled by reflection.
 */
package net.selderix.mcxd.bean;

public class Warehouse {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
