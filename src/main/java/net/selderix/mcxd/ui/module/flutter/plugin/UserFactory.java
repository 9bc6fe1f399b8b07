/*
 * Flutter calls create once for each staff-center view it embeds. The factory hands every view the
 * same messenger it was given, and the creation arguments reach create already decoded by the
 * standard codec.
 */
package net.selderix.mcxd.ui.module.flutter.plugin;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

import net.selderix.mcxd.ui.module.account.UserCenter;

/**
 * Builds the staff-center platform view for each Flutter request, with the creation arguments as
 * its params.
 */
public class UserFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;

    public UserFactory(BinaryMessenger messenger) {
        super(new StandardMessageCodec());
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // args comes out of the StandardMessageCodec passed to super, so a map sent from Dart
        // arrives as a Map; a null passes this cast unchanged.
        return new UserCenter(context, messenger, (Map) args);
    }
}
