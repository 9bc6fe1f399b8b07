package net.selderix.mcxd.ui.module.zhihu.matisse.listener;

/**
 * A listener for click interactions in matisse
 */
public interface OnFragmentInteractionListener {
    /**
     * Called when a click happens.
     */
    void onClick();
}
