// Stand-in for the Aliyun VOD player SDK factory: hands out a player that plays nothing (no media engine here).
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer();
    }
}
