// Stand-in for the UBX device beeper: there is no device beeper here, so a beep is silent.
package com.ubx.usdk.util;

import android.content.Context;

public class SoundTool {
    private static final SoundTool INSTANCE = new SoundTool();

    public static SoundTool getInstance(Context context) {
        return INSTANCE;
    }

    public void playBeep(int times) {
    }
}
