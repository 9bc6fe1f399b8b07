/*
 * Three int view-type constants, 0 to 2, implicitly public static final.
 */
package net.selderix.mcxd.ui.listener;

public interface Type {
    int PRODUCT = 0;
    int COLOR_GROUP = 1;
    int ORDER_ITEM = 2;
}
