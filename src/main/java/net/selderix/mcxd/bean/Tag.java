/*
 * Holds a tag's numeric id, its description and a selection flag. getColor turns the id into a
 * background drawable resource. The description and id are fixed at construction, while the flag
 * can be toggled by callers.
 */
package net.selderix.mcxd.bean;

import androidx.annotation.DrawableRes;

import java.io.Serializable;

import net.selderix.mcxd.R;

/**
 * Every field is an int, a String or a boolean, so Java serialization writes the whole object,
 * including the current selection state.
 */
public class Tag implements Serializable {

    /**
     * The fields are package-private, so code in the same package can read or change them without
     * the accessors.
     */
    int id;
    String desc;
    /**
     * The constructor does not set this flag, so each new Tag starts unselected (false).
     */
    boolean isSelected;

    public Tag(int id, String desc) {
        this.id = id;
        this.desc = desc;
    }

    /**
     * Maps ids 1 to 15 to the matching bg_tag_N drawable, and maps every other id, including 0,
     * negative values and 16 or more, to bg_tag_no. For example, id 7 gives bg_tag_7 and id 16
     * gives bg_tag_no.
     */
    @DrawableRes
    public int getColor() {
        switch (id) {
            case 1:
                return R.drawable.bg_tag_1;
            case 2:
                return R.drawable.bg_tag_2;
            case 3:
                return R.drawable.bg_tag_3;
            case 4:
                return R.drawable.bg_tag_4;
            case 5:
                return R.drawable.bg_tag_5;
            case 6:
                return R.drawable.bg_tag_6;
            case 7:
                return R.drawable.bg_tag_7;
            case 8:
                return R.drawable.bg_tag_8;
            case 9:
                return R.drawable.bg_tag_9;
            case 10:
                return R.drawable.bg_tag_10;
            case 11:
                return R.drawable.bg_tag_11;
            case 12:
                return R.drawable.bg_tag_12;
            case 13:
                return R.drawable.bg_tag_13;
            case 14:
                return R.drawable.bg_tag_14;
            case 15:
                return R.drawable.bg_tag_15;
            default:
                return R.drawable.bg_tag_no;
        }
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
