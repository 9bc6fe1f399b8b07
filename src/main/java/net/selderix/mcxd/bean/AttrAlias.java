/*
 * Mutable record pairing an attribute with its display alias, plus a type code, a selected state
 * and a choose-type string, all changed in place through setters. The two-argument constructor
 * leaves type at 0 and checked at false.
 */
package net.selderix.mcxd.bean;

public class AttrAlias {

    private String attr;//属性
    private String alias;//别名
    private int type;//属性类型
    private boolean checked;//是否选中
    /**
     * Starts as an empty string rather than null, though setChooseType can still store null.
     */
    private String chooseType = "";//多选单选类型

    public AttrAlias() {
    }

    public String getAlias() {
        return alias;
    }

    public String getAttr() {
        return attr;
    }

    public String getChooseType() {
        return chooseType;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setChooseType(String chooseType) {
        this.chooseType = chooseType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AttrAlias(String attr, String alias) {

        this.attr = attr;
        this.alias = alias;
    }
}
