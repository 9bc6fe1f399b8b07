package com.example.gm_utils;

import android.content.Context;

import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Makes an AliPlayerView for each player Flutter puts on a page, with the creation parameters it
 * sends.
 */
public class AliPlayerViewFactory extends PlatformViewFactory {

    private final BinaryMessenger messenger;

    public AliPlayerViewFactory(BinaryMessenger messenger) {
        super(new StandardMessageCodec());
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        return new AliPlayerView(context, messenger, (Map) args);
    }
}
