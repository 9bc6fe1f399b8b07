/*
 * Holds one order-line attribute row. AttributesDao fills it from the ATTRIBUTES table through the
 * all-field constructor, taking the columns in table order.
 */
package net.selderix.mcxd.dao;

import java.io.Serializable;

/**
 * An order-line attribute (gift, return, ...) as the server sends it; code names the kind.
 */
public class Attributes implements Serializable {
    /**
     * Fixes the serialized form's version, so copies written out earlier still read back after
     * compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private Long id;
    private String name;
    private String name_abbr;
    private String code;
    private Integer is_system;

    public Attributes() {
    }

    /**
     * Arguments follow the column order id, name, name_abbr, code, is_system, which
     * AttributesDao.readEntity relies on.
     */
    public Attributes(Long id, String name, String name_abbr, String code, Integer is_system) {
        this.id = id;
        this.name = name;
        this.name_abbr = name_abbr;
        this.code = code;
        this.is_system = is_system;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_abbr() {
        return name_abbr;
    }

    public void setName_abbr(String name_abbr) {
        this.name_abbr = name_abbr;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getIs_system() {
        return is_system;
    }

    public void setIs_system(Integer is_system) {
        this.is_system = is_system;
    }

    /** The gift attribute, the one SessionHelper looks up as "mark_giving". */
    public boolean isGive() {
        // Comparing from the literal makes a null code return false.
        return "mark_giving".equals(code);
    }
}
