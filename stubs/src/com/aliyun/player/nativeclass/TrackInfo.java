// Stand-in for the Aliyun VOD player SDK's media track.
package com.aliyun.player.nativeclass;

public class TrackInfo {
    private int index;

    public int getIndex() {
        return index;
    }
}
