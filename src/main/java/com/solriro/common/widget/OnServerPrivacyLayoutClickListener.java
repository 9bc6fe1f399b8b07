package com.solriro.common.widget;

/**
 * Taps on the user agreement and privacy policy links of a ServerPrivacyLayout.
 */
public interface OnServerPrivacyLayoutClickListener {

    void onServerClick(String pageTitle, String h5Url);

    void onPrivacyClick(String pageTitle, String h5Url);
}
