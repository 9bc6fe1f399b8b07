package com.solriro.zennelia.pay.base;

/**
 * A pay screen a presenter drives: progress and messages.
 */
public interface BaseView {

    void showProgress(boolean isCancellable);

    void hideProgress();

    void showMessage(CharSequence msg);
}
