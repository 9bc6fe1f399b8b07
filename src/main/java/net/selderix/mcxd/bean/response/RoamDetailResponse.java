/*
 * Reply wrapping one roam detail read from info, with a getter and setter.
 */
package net.selderix.mcxd.bean.response;

import net.selderix.mcxd.bean.RoamDetail;

public class RoamDetailResponse extends Response {

    private RoamDetail info;

    public RoamDetail getInfo() {
        return info;
    }

    public void setInfo(RoamDetail info) {
        this.info = info;
    }
}
