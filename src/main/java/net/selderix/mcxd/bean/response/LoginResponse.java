/*
 * Login reply holding a key string and the startup info parsed from user_info.
 */
package net.selderix.mcxd.bean.response;

import net.selderix.mcxd.bean.StartupInfo;

public class LoginResponse extends Response {
    private String key;
    private StartupInfo user_info;

    public String getKey() {
        return key;
    }

    /**
     * @return UserInfo
     */
    public StartupInfo getUserInfo() {
        return user_info;
    }
}
