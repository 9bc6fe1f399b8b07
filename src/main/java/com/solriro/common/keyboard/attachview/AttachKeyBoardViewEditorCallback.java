package com.solriro.common.keyboard.attachview;

/**
 * What the caller of AttachKeyBoardViewActivity does with the input: onConfirmClick checks it and
 * returns an error to show, or "" to accept it.
 */
public interface AttachKeyBoardViewEditorCallback {

    String onConfirmClick(String content);

    void onCancelClick();
}
