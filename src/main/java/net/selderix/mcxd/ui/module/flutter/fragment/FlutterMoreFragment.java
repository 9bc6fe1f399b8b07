/*
 * Shows the Flutter "more" page named by FlutterProtocol and applies the user's chosen font scale
 * to the host's resources on create. It registers a touch listener on the host MainActivity that
 * blocks page scrolling for moves near the top, with no visibility check. On detach it destroys
 * its engine only when that engine is not the shared FlutterBoost one.
 */
package net.selderix.mcxd.ui.module.flutter.fragment;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.embedding.engine.FlutterEngine;

import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.BaseActivity;
import net.selderix.mcxd.ui.module.flutter.base.BaseFlutterFragment;
import net.selderix.mcxd.ui.module.flutter.base.FlutterProtocol;
import net.selderix.mcxd.ui.module.main.MainActivity;
import net.selderix.mcxd.ui.module.main.MainPresenter;

public class FlutterMoreFragment extends BaseFlutterFragment {

    /**
     * Taken from the host MainActivity in onCreate; null before that.
     */
    MainPresenter mainPresenter;

    @Override
    public String getUrl() {
        return FlutterProtocol.FLUTTER_TYPE_MORE.getProtocol();
    }

    @Override
    public boolean onActivityBackPressed() {
        return super.onActivityBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFontScale();
        final MainActivity activity = (MainActivity) getActivity();
        mainPresenter = activity.getMainPresenter();
        // No visibility check here, so the listener reacts to every touch the activity passes it,
        // even while another page is shown.
        activity.registerMyOnTouchListener(new BaseActivity.FlutterMoreOnTouchListener() {
            @Override
            public boolean onTouch(MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        activity.setPagesNoScroll(false);

                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                            // Same threshold as the container fragment: a move at raw Y 650 blocks
                            // paging, one at 800 changes nothing.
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

    }

    @Override
    public void onDetach() {
        // A reference comparison: an engine other than FlutterBoost's shared one belongs to this
        // fragment and is destroyed here; the shared one is left running.
        if(getFlutterEngine()  != FlutterBoost.instance().getEngine()){
            FlutterEngine engine = getFlutterEngine();

            super.onDetach();

            // Destroyed only after super.onDetach, so the base class detaches from a live engine;
            // the reference was taken beforehand so it is still in hand here.
            engine.destroy();
        }else{
            super.onDetach();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Maps the stored level 0 to 3 onto scales rising by 0.125, so level 2 gives 1.25; any other
     * level keeps 1.
     */
    public void setFontScale() {
        Resources res = getContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration config = new android.content.res.Configuration();
        float fontScale = 1;
        switch (MMKVHelper.INSTANCE.getTextFontSize()) {
            case 0:
                fontScale = 1;
                break;
            case 1:
                fontScale = 1.125f;
                break;
            case 2:
                fontScale = 1.25f;
                break;
            case 3:
                fontScale = 1.375f;
                break;
        }
        config.fontScale = fontScale;
        // Changes the Resources object reached through this context, so the scale also applies to
        // other views reading from it.
        res.updateConfiguration(config, dm);

    }

}
