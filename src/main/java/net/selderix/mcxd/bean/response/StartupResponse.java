/*
 * Holds the startup payload as four parts: user config, app config, version and startup info. Gson
 * reads each from its own key and a getter returns it as is, so an absent key leaves that getter
 * returning null.
 */
package net.selderix.mcxd.bean.response;

import com.google.gson.annotations.SerializedName;

import net.selderix.mcxd.bean.AppConfig;
import net.selderix.mcxd.bean.StartupInfo;
import net.selderix.mcxd.bean.UserConfig;
import net.selderix.mcxd.bean.Version;

public final class StartupResponse extends Response {

    @SerializedName("user_config")
    private UserConfig userConfig;

    @SerializedName("app_config")
    private AppConfig appConfig;

    private Version ver;

    /**
     * With no annotation, Gson reads this from the key user_info, matching the field name;
     * getStartupInfo returns it.
     */
    private StartupInfo user_info;

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public StartupInfo getStartupInfo() {
        return user_info;
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    public Version getVersion() {
        return ver;
    }


}
