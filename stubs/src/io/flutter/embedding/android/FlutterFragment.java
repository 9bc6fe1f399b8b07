// Stand-in for Flutter's FlutterFragment (plain host).
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.view.FlutterMain;

/**
 * A fragment showing its route name as text, on an engine taken from FlutterEngineCache (withCachedEngine) or made
 * for it; the engine's plugins get the host activity.
 */
public class FlutterFragment extends Fragment {
    protected static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    protected static final String ARG_RENDER_MODE = "flutterview_render_mode";

    public static class CachedEngineFragmentBuilder {
        private final String engineId;
        private RenderMode renderMode = RenderMode.surface;

        CachedEngineFragmentBuilder(String engineId) {
            this.engineId = engineId;
        }

        public CachedEngineFragmentBuilder renderMode(RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterFragment> T build() {
            FlutterFragment fragment = new FlutterFragment();
            Bundle args = new Bundle();
            args.putString(ARG_CACHED_ENGINE_ID, engineId);
            // The render mode is stored but never read, whereas Flutter picks a surface or texture
            // view by it.
            args.putString(ARG_RENDER_MODE, renderMode.name());
            fragment.setArguments(args);
            return (T) fragment;
        }
    }

    public static CachedEngineFragmentBuilder withCachedEngine(String engineId) {
        return new CachedEngineFragmentBuilder(engineId);
    }

    private FlutterEngine flutterEngine;
    private boolean ownsEngine;

    public FlutterFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (flutterEngine == null) {
            flutterEngine = provideFlutterEngine(context);
            if (flutterEngine == null) {
                flutterEngine = new FlutterEngine(context);
                flutterEngine.getDartExecutor().executeDartEntrypoint(
                        new DartExecutor.DartEntrypoint(FlutterMain.findAppBundlePath(), "main"));
                ownsEngine = true;
            }
        }
        if (getActivity() != null) {
            flutterEngine.attachToActivity(getActivity());
        }
    }

    /** The cached engine named by the arguments, or null for an engine of its own. */
    protected FlutterEngine provideFlutterEngine(Context context) {
        String id = getArguments() == null ? null : getArguments().getString(ARG_CACHED_ENGINE_ID);
        // A missing cached engine gives null here and the fragment makes its own engine, unlike
        // Flutter, which throws an IllegalStateException.
        return id == null ? null : FlutterEngineCache.getInstance().get(id);
    }

    /** The text the page shows: the engine's Dart entrypoint, else "/". */
    protected String getRouteName() {
        DartExecutor.DartEntrypoint entrypoint =
                flutterEngine == null ? null : flutterEngine.getDartExecutor().getEntrypoint();
        // Flutter's fragment takes its initial route from its arguments instead.
        return entrypoint == null ? "/" : entrypoint.dartEntrypointFunctionName;
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FlutterView view = new FlutterView(inflater.getContext(), flutterEngine, getRouteName());
        view.setId(FlutterActivity.FLUTTER_VIEW_ID);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Flutter's fragment detaches its view from the engine here; this stub only calls through.
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        android.app.Activity activity = getActivity();
        super.onDetach();
        if (flutterEngine != null) {
            if (activity != null) {
                flutterEngine.detachFromActivity(activity);
            }
            if (ownsEngine) {
                flutterEngine.destroy();
            }
        }
    }
}
