/*
 * Wraps a Category with an int type tag and a public checked flag that starts false.
 */
package net.selderix.mcxd.bean;

public class CategoryItem {

    public int type;
    public Category category;
    public boolean checked;

    public CategoryItem(int type, Category category) {
        this.type = type;
        this.category = category;
    }
}
