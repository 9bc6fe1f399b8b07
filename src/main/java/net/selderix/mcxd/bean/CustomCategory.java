/*
 * Plain data holder for a custom category and a nested descriptor with show, edit, name and days
 * values.
 */
package net.selderix.mcxd.bean;

public class CustomCategory {
    public CustomCategory() {
    }

    public Long id;
    public String name;
    public String type;
    public int sort_order;
    public Desc desc;

    /**
     * A non-static inner class, so every `Desc` instance is tied to an enclosing `CustomCategory`
     * instance.
     */
    public class Desc {
        public int show;
        public int edit;
        public String name;
        public String days;
    }
}
