package net.selderix.mcxd.bean;

import java.io.Serializable;

/**
 * One row of a single-choice list: its name, an optional hint, an optional code and whether it is
 * the chosen one.
 */
public class ChooseType implements Serializable {
    private String name;
    private String hint;
    private boolean checked;
    private String code;

    public ChooseType(String name, String hint, boolean checked) {
        this(name, hint, checked, null);
    }

    public ChooseType(String name, String hint, boolean checked, String code) {
        this.name = name;
        this.hint = hint;
        this.checked = checked;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getHint() {
        return hint;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getCode() {
        return code;
    }
}
