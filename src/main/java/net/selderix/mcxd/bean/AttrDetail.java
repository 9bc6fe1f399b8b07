package net.selderix.mcxd.bean;

import java.io.Serializable;

/**
 * A selectable entry of the shop's attribute lists (brand, year, season, customer categories): id, name and whether it is picked.
 */
public class AttrDetail implements Serializable {
    private long id;
    private String name;
    private boolean checked;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
