// Stand-in for FlutterBoost's FlutterBoostFragment (plain host).
package com.idlefish.flutterboost.containers;

import android.content.Context;

import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * A Flutter fragment on the shared FlutterBoost engine showing its route (getUrl()) as text.
 */
public class FlutterBoostFragment extends FlutterFragment implements FlutterViewContainer {
    public static final String ARG_URL = "url";

    /** The Flutter route of this page; "/" when the arguments name none. */
    @Override
    public String getUrl() {
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        return url == null ? "/" : url;
    }

    @Override
    protected FlutterEngine provideFlutterEngine(Context context) {
        FlutterEngine engine = super.provideFlutterEngine(context);
        return engine != null ? engine : FlutterBoost.instance().getEngine();
    }

    @Override
    protected String getRouteName() {
        return getUrl();
    }

    @Override
    public void onResume() {
        super.onResume();
        onUpdateSystemUiOverlays();
    }

    /** Nothing to update: the stand-in draws no system bars of its own. */
    public void onUpdateSystemUiOverlays() {
    }
}
