/*
 * Holds the settings for the attached keyboard screen and builds them through the nested Builder.
 * The Builder starts with showInputMenu true and backgroundDim 0.3, and every other field starts
 * as null or false. create() passes the Builder to the constructor, which copies each field once.
 * The config then exposes only getters. AttachKeyBoardViewActivity reads the keypad and close or
 * clear flags, and AttachKeyBoardView reads the titles, texts and input provider.
 */
package com.solriro.common.keyboard.attachview;

import android.widget.EditText;

import com.solriro.common.keyboard.DigitalKeyBoardConfig;
import com.solriro.zennelia.ui.widget.logic.attachview.IShopcartInputFiledProvider;

/**
 * The object is a snapshot: setters called on the Builder after create() do not reach a config
 * that was already made.
 */
public class AttachKeyBoardConfig {
    private final boolean showInputMenu;// 是否显示屏幕菜单，是否调起自带的物理键盘
    private final EditText inputEt;
    private final String titleLeftContent;
    private final String hintContent;
    private final String titleRightContent;
    private final String editContent;
    private final String editHintContent;
    /**
     * These four fields are not final, but this class has no setters, so they keep the Builder's
     * values.
     */
    private DigitalKeyBoardConfig keyBoardConfig;
    private boolean needCloseKeyBoard;
    private boolean needClearEditText;
    private boolean needCloseAttachView;
    private final IShopcartInputFiledProvider inputFiledProvider;
    /**
     * Stored as a primitive, while the Builder keeps a boxed Float; the constructor unboxes it.
     */
    private final float backgroundDim;
    private String title;
    private CharSequence content;

    /**
     * Copies every Builder field as it is. If setBackgroundDim(null) was called, unboxing
     * backgroundDim throws a NullPointerException here.
     */
    public AttachKeyBoardConfig(Builder builder) {
        showInputMenu = builder.showInputMenu;
        this.inputEt = builder.inputEt;
        this.titleLeftContent = builder.titleLeftContent;
        this.hintContent = builder.hintContent;
        this.titleRightContent = builder.titleRightContent;
        this.editContent = builder.editContent;
        this.editHintContent = builder.editHintContent;
        this.keyBoardConfig = builder.keyBoardConfig;
        this.needCloseKeyBoard = builder.needCloseKeyBoard;
        this.needClearEditText = builder.needClearEditText;
        this.needCloseAttachView = builder.needCloseAttachView;
        inputFiledProvider = builder.inputFiledProvider;
        backgroundDim = builder.backgroundDim;
        title = builder.title;
        content = builder.content;

    }

    public float getBackgroundDim() {
        return backgroundDim;
    }

    public CharSequence getContent() {
        return content;
    }

    public String getEditContent() {
        return editContent;
    }

    public String getEditHintContent() {
        return editHintContent;
    }

    public String getHintContent() {
        return hintContent;
    }

    public EditText getInputEt() {
        return inputEt;
    }

    public IShopcartInputFiledProvider getInputFiledProvider() {
        return inputFiledProvider;
    }

    public DigitalKeyBoardConfig getKeyBoardConfig() {
        return keyBoardConfig;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleLeftContent() {
        return titleLeftContent;
    }

    public String getTitleRightContent() {
        return titleRightContent;
    }

    public boolean isNeedClearEditText() {
        return needClearEditText;
    }

    public boolean isNeedCloseAttachView() {
        return needCloseAttachView;
    }

    public boolean isNeedCloseKeyBoard() {
        return needCloseKeyBoard;
    }

    public boolean isShowInputMenu() {
        return showInputMenu;
    }

    public static class Builder {
        /**
         * Defaults to true, unlike the three need flags, which default to false until set.
         */
        boolean showInputMenu = true;// 是否显示屏幕菜单，是否调起自带的物理键盘
        EditText inputEt;
        String titleLeftContent;
        String hintContent;
        String titleRightContent;
        String editContent;
        String editHintContent;
        DigitalKeyBoardConfig keyBoardConfig;
        boolean needCloseKeyBoard;
        boolean needClearEditText;
        boolean needCloseAttachView;
        IShopcartInputFiledProvider inputFiledProvider;
        /**
         * Boxed, so the setter accepts null, but create() then fails when the value is unboxed.
         * Without a setter call, the activity dims the window behind it to 0.3.
         */
        Float backgroundDim = 0.3f;

        String title;
        CharSequence content;

        public Builder() {
        }

        /**
         * Each call returns a new config from the Builder's current state, so one Builder can make
         * several configs that differ only in what was set between calls.
         */
        public AttachKeyBoardConfig create() {
            return new AttachKeyBoardConfig(this);
        }

        public Builder setBackgroundDim(Float backgroundDim) {
            this.backgroundDim = backgroundDim;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setEditContent(String editContent) {
            this.editContent = editContent;
            return this;
        }

        public Builder setEditHintContent(String editHintContent) {
            this.editHintContent = editHintContent;
            return this;
        }

        public Builder setHintContent(String hintContent) {
            this.hintContent = hintContent;
            return this;
        }

        public Builder setInputEt(EditText inputEt) {
            this.inputEt = inputEt;
            return this;
        }

        /**
         * AttachKeyBoardView uses this provider when it rebuilds: an input type of 1 limits the
         * field to digits.
         */
        public Builder setInputFieldProvider(IShopcartInputFiledProvider inputFiledProvider) {
            this.inputFiledProvider = inputFiledProvider;
            return this;
        }

        /**
         * The activity passes this straight to DigitalKeyBoardView.setConfig.
         */
        public Builder setKeyBoardConfig(DigitalKeyBoardConfig keyBoardConfig) {
            this.keyBoardConfig = keyBoardConfig;
            return this;
        }

        public Builder setNeedClearEditText(boolean needClearEditText) {
            this.needClearEditText = needClearEditText;
            return this;
        }

        public Builder setNeedCloseAttachView(boolean needCloseAttachView) {
            this.needCloseAttachView = needCloseAttachView;
            return this;
        }

        /**
         * Read only by the keypad's confirm button in the activity, to decide whether an accepted
         * value closes the screen.
         */
        public Builder setNeedCloseKeyBoard(boolean needCloseKeyBoard) {
            this.needCloseKeyBoard = needCloseKeyBoard;
            return this;
        }

        public Builder setShowInputMenu(boolean showInputMenu) {
            this.showInputMenu = showInputMenu;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleLeftContent(String titleLeftContent) {
            this.titleLeftContent = titleLeftContent;
            return this;
        }

        public Builder setTitleRightContent(String titleRightContent) {
            this.titleRightContent = titleRightContent;
            return this;
        }

    }

}
