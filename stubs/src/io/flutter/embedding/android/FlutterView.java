// Stand-in for Flutter's FlutterView (plain host): nothing renders; it shows the route name of its page as text.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterView extends TextView {
    private FlutterEngine flutterEngine;

    public FlutterView(Context context, FlutterEngine flutterEngine, String route) {
        super(context);
        this.flutterEngine = flutterEngine;
        setText(route);
        setGravity(Gravity.CENTER);
    }

    public FlutterEngine getAttachedFlutterEngine() {
        return flutterEngine;
    }
}
