package net.selderix.mcxd.ui.module.zhihu.matisse.listener;

/**
 * A listener for changes in the checked state of matisse
 */
public interface OnCheckedListener {

    /**
     * Called when the checked state has changed.
     */
    void onCheck(boolean isChecked);
}
