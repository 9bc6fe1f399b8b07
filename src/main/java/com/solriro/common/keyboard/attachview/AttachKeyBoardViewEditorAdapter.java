/*
 * A default callback: onConfirmClick returns "", so confirmClick accepts every value, and
 * onCancelClick does nothing. It holds the screen weakly, and the activity sets it in initView.
 */
package com.solriro.common.keyboard.attachview;

import java.lang.ref.WeakReference;

public class AttachKeyBoardViewEditorAdapter implements AttachKeyBoardViewEditorCallback{
    WeakReference<AttachKeyBoardViewActivity> weakReference;
    /**
     * Throws a NullPointerException if called before setAttachKeyBoardActivity, and returns null
     * once the activity has been collected.
     */
    public AttachKeyBoardViewActivity getAttachKeyBoardActivity(){
        return weakReference.get();
    }
    @Override
    public String onConfirmClick(String content) {
        return "";
    }

    @Override
    public void onCancelClick() {

    }

    public void setAttachKeyBoardActivity(AttachKeyBoardViewActivity attachKeyBoardActivity){
        weakReference = new WeakReference<>(attachKeyBoardActivity);
    }
}
