/*
 * Callbacks for increase, decrease and adding a color in a SKU list.
 */
package net.selderix.mcxd.ui.listener;

public interface SkuListListener {
    void onIncrease();
    void onDecrease();
    void onColorAdd();
}
