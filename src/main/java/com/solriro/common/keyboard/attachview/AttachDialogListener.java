package com.solriro.common.keyboard.attachview;

/**
 * The cancel and confirm buttons of an AttachDialogView.
 */
public interface AttachDialogListener {

    void onCancel();

    void onConfirm(String input);
}
