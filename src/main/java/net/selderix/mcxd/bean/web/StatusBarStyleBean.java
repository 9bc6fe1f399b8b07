package net.selderix.mcxd.bean.web;

/**
 * The status bar a web page asks for, e.g. {"bgColor": "#ff00ff", "isLightMode": false}.
 */
public class StatusBarStyleBean {
    private String bgColor;
    private boolean isLightMode;

    public String getBgColor() {
        return bgColor;
    }

    public boolean isLigntMode() {
        return isLightMode;
    }
}
