/*
 * Hosts a Flutter tab page tagged through its arguments and keeps its route name and params, plus
 * the visibility reported through setUserVisibleHint. On create it registers a touch listener with
 * the host MainActivity: while this fragment is visible, a move near the top of the screen blocks
 * page scrolling and a down or up event releases it. The other lifecycle callbacks only log the
 * route. Route and params live in plain fields, not the arguments, so an instance rebuilt through
 * the no-argument constructor has both null.
 */
package net.selderix.mcxd.ui.module.flutter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solriro.zennelia.common.utils.L;

import java.util.Map;

import net.selderix.mcxd.ui.module.base.BaseActivity;
import net.selderix.mcxd.ui.module.flutter.base.BaseFlutterFragment;
import net.selderix.mcxd.ui.module.main.MainActivity;

public class FlutterContainerFragment extends BaseFlutterFragment {
    private String routeName;
    private Map params;
    /**
     * False until setUserVisibleHint reports true, so the touch listener ignores every event
     * before that.
     */
    private boolean userVisible = false;

    /**
     * Lets the system re-create the fragment from its arguments; routeName and params stay null on
     * this path.
     */
    public FlutterContainerFragment() {
    }

    public FlutterContainerFragment(String routeName, Map params) {
        this.params = params;
        this.routeName = routeName;
    }

    public static FlutterContainerFragment instance(String tag, String routeName, Map params) {
        FlutterContainerFragment fragment = new FlutterContainerFragment(routeName, params);
        fragment.setTabTag(tag);
        return fragment;
    }

    /**
     * Replaces the whole arguments bundle with one holding only the tag, and calls the base
     * setArguments directly, skipping the override below.
     */
    public void setTabTag(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        super.setArguments(bundle);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        // A null bundle is replaced by one whose tag is the empty string, so a "tag" key is
        // present after any call.
        if (args == null) {
            args = new Bundle();
            args.putString("tag", "");
        }
        super.setArguments(args);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        L.i("onAttach " + this.getClass().getName()+ " 路由 " + routeName);
    }

    @Override
    public boolean onActivityBackPressed() {
        return super.onActivityBackPressed();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        L.i("onDetach " + this.getClass().getName() + " 路由 " + routeName );
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i("onCreate " + this.getClass().getName() + " 路由 " + routeName );

        // The host must be a MainActivity; any other activity makes this cast throw
        // ClassCastException.
        final MainActivity activity = (MainActivity) getActivity();
        activity.registerMyOnTouchListener(new BaseActivity.FlutterMoreOnTouchListener() {
            @Override
            public boolean onTouch(MotionEvent ev) {
                if (!isUserVisible(FlutterContainerFragment.this)) return false;

                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        activity.setPagesNoScroll(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                            // Raw Y is in screen pixels from the top: a move at 650 blocks page
                            // swiping, while a move at 800 leaves the last setting in place.
                            if(ev.getRawY() < 700) {
                                activity.setPagesNoScroll(true);
                            }
                        } else {
                            activity.setPagesNoScroll(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        activity.setPagesNoScroll(false);
                        break;
                }
                return false;

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i("onDestroy " + this.getClass().getName() + " 路由 " + routeName );
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    public static boolean isUserVisible(FlutterContainerFragment fragment) {
        return fragment.userVisible;
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i("onResume " + this.getClass().getName() + " 路由 " + routeName );
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i("onPause " + this.getClass().getName() + " 路由 " + routeName );
    }
}
