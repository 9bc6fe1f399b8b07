/*
 * Reply whose ret field holds the shake result, returned by getData.
 */
package net.selderix.mcxd.bean.response;

import net.selderix.mcxd.bean.ShakeResult;

public class ShakeResponse extends Response {


    ShakeResult ret;

    public ShakeResult getData() {
        return ret;
    }
}
