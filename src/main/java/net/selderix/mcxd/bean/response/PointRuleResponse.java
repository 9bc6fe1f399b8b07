/*
 * Reply whose setting object is mapped to a point rule, read through getPointRule.
 */
package net.selderix.mcxd.bean.response;

import com.google.gson.annotations.SerializedName;

import net.selderix.mcxd.bean.PointRule;

public class PointRuleResponse extends Response {

    @SerializedName("setting")
    PointRule pointRule;

    public PointRule getPointRule() {
        return pointRule;
    }
}
