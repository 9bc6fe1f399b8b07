package com.solriro.common.bugtag;

/**
 * Told when the phone is shaken.
 */
public interface OnShakeListener {

    void onShake();
}
