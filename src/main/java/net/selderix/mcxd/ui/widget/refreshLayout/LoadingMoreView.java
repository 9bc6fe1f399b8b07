/*
 * Supplies a plain ProgressBar as the footer view of the load-more area of a
 * TwinklingRefreshLayout. The constructor fixes its size and centring, and the layout calls the
 * IBottomView hooks while the user pulls and releases. Every hook is empty, so the pull gestures
 * change nothing here and the footer's look comes from the ProgressBar alone.
 */
package net.selderix.mcxd.ui.widget.refreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IBottomView;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

public class LoadingMoreView extends ProgressBar implements IBottomView {

    public LoadingMoreView(Context context) {
        this(context, null);
    }

    public LoadingMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed square of 34 dp, converted to pixels (about 68 px on a density-2 screen), and
        // centred in a FrameLayout parent.
        int size = DensityUtil.dp2px(context, 34);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
    }

    @Override
    public View getView() {
        // The layout adds this returned view to its footer, so the progress bar itself is the
        // footer.
        return this;
    }

    @Override
    public void startAnim(float maxHeadHeight, float finalHeight) {

    }

    @Override
    public void onPullingUp(float fraction, float maxHeadHeight, float finalHeight) {

    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float finalHeight) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void reset() {

    }
}
