/*
 * Carries an app type and a version name as a plain mutable bean with getters and setters.
 */
package com.zennelia.bluetoothprint.bean;

public class AppConfig {

    private String appType;
    private String versionName;

    /**
     * Leaves both fields null until the setters run.
     */
    public AppConfig() {
    }

    /**
     * Sets both fields at once, with no checks, so null is kept as given.
     */
    public AppConfig(String appType, String versionName) {
        this.appType = appType;
        this.versionName = versionName;
    }

    public String getAppType() {
        return appType;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
