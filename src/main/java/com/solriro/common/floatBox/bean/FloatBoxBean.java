package com.solriro.common.floatBox.bean;

/**
 * One floating box: its icon (a resource id or an image url), text and link, whether it starts
 * expanded, and whether it offers a hide button with the given title.
 */
public class FloatBoxBean {

    private String icon;
    private String text;
    private String action_url;
    private boolean default_scaling_state;
    private boolean show_hidden_btn;
    private String hidden_btn_title;

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public String getAction_url() {
        return action_url;
    }

    public boolean getDefaultScalingState() {
        return default_scaling_state;
    }

    public boolean getShowHiddenBtn() {
        return show_hidden_btn;
    }

    public String getHiddenBtnTitle() {
        return hidden_btn_title;
    }
}
