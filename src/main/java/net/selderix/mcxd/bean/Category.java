package net.selderix.mcxd.bean;

/**
 * A selectable entry of the shop's goods categories: id, name and whether it is picked, as any
 * other attribute entry.
 */
public class Category extends AttrDetail {
}
