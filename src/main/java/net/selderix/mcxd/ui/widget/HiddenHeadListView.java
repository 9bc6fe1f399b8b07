/*
 * List that grows or shrinks the sort header of a CartHeadLayout with vertical drags made while
 * the first row is showing. dispatchTouchEvent resizes the header during a move and, on release,
 * snaps it open or shut through a Scroller that computeScroll replays frame by frame.
 * setHiddenView must be called before the first touch, because down, move, up and cancel all read
 * the header. The listener hears each snap.
 */
package net.selderix.mcxd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.Scroller;

import net.selderix.mcxd.ui.widget.shopcart.CartHeadLayout;
import net.selderix.mcxd.util.DimensionUtils;

/**
 * Description:头部布局可隐藏的List
 */
public class HiddenHeadListView extends PinnedSectionListView {
    /**
     * Drag-to-height ratio: a 50px drag changes the header by 20px.
     */
    private static final float OFFSET_RADIO = 2.5f;
    private float downY = 0;
    private float downX = 0;
    private int downHeight;
    private CartHeadLayout cartHeadLayout;
    private int sortHeight;
    private Scroller scroller;

    private HiddenHeadListViewListener listener;

    public interface HiddenHeadListViewListener {
        void onChangeSortLayout();
    }


    public HiddenHeadListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HiddenHeadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context, new AccelerateInterpolator());
        // Header height in pixels; showScanEt switches it between 45dp and 90dp.
        sortHeight = (int) DimensionUtils.dip2px(45);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Remembered so that an upward drag can shrink the header relative to its height
                // at touch-down.
                downHeight = cartHeadLayout.getVisibleHeight();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Re-enables the list, which an upward drag disables.
                setEnabled(true);
                if (getFirstVisiblePosition() == 0) {
                    // Snaps to whichever state is nearer: with sortHeight 90, a header at 50 opens
                    // and one at 40 closes.
                    if (cartHeadLayout.getVisibleHeight() > sortHeight / 2) {
                        showSortLayout();
                    } else {
                        hideSortLayout();
                    }
                } else {
                    cartHeadLayout.updateSortLayoutHeight(0, sortHeight);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float differentY = ev.getY() - downY;
                float differentX = ev.getX() - downX;
                if (getFirstVisiblePosition() == 0 //首个显示的Position为0
                        && Math.abs(differentX) < Math.abs(differentY)//X方向变化量,小于Y方向变化量
                        && cartHeadLayout.getVisibleHeight() >= 0
                        ) {
                    // Pulling down grows the header by the scaled drag distance until it reaches
                    // sortHeight.
                    if (differentY > 0 && cartHeadLayout.getVisibleHeight() < sortHeight) {
                        cartHeadLayout.updateSortLayoutHeight(differentY / OFFSET_RADIO, sortHeight);
                        return super.dispatchTouchEvent(ev);
                    } else if (differentY < 0 && cartHeadLayout.getVisibleHeight() > 0) {
                        setEnabled(false);
                        //当向上滑动时,禁用listView,防止跳动
                        cartHeadLayout.hide();
                        // Shrinks from the height at touch-down by the scaled upward drag.
                        cartHeadLayout.updateSortLayoutHeight(downHeight + differentY / OFFSET_RADIO, sortHeight);
                        // Consumes the move so the list itself does not scroll.
                        return true;
                    }
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }

        // Reached after down, up and cancel, which still pass through to the list.
        return super.dispatchTouchEvent(ev);
    }

    private void hideSortLayout() {
        int visibleHeight = cartHeadLayout.getVisibleHeight();
        // Snap target: 0 at or below sortHeight, otherwise sortHeight. With sortHeight 90 and 60
        // visible, the scroll runs from 60 by -60 over 100ms.
        if (visibleHeight <= sortHeight) {
            visibleHeight = 0;
        } else {
            visibleHeight = sortHeight;
        }
        scroller.startScroll(0, cartHeadLayout.getVisibleHeight(), 0, visibleHeight - cartHeadLayout.getVisibleHeight(), 100);
        cartHeadLayout.hide();
        invalidate();
        if (listener != null) {
            listener.onChangeSortLayout();
        }
    }

    private void showSortLayout() {
        // The scroller's Y starts at the current height and travels a distance of sortHeight.
        scroller.startScroll(0, cartHeadLayout.getVisibleHeight(), 0, sortHeight, 100);
        cartHeadLayout.show();
        invalidate();
        if (listener != null) {
            listener.onChangeSortLayout();

        }
    }

    @Override
    public void computeScroll() {
        // While the scroll is running, each frame feeds its current Y to the header and posts
        // another redraw; this keeps going until computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            cartHeadLayout.updateSortLayoutHeight(scroller.getCurrY(), sortHeight);
            postInvalidate();
        }
        super.computeScroll();
    }

    public void setHiddenView(CartHeadLayout cartHeadLayout) {
        this.cartHeadLayout = cartHeadLayout;
    }

    public void setListener(HiddenHeadListViewListener listener) {
        this.listener = listener;
    }

    public void showScanEt(boolean show) {
        int visibleHeight = cartHeadLayout.getVisibleHeight();
        boolean showScan = cartHeadLayout.isShowScan();
        sortHeight = (int) DimensionUtils.dip2px(show ? 90 : 45);
        cartHeadLayout.showScanEt(show);
        // Only acts when the header is visible and the scan state actually changes; in that case
        // it passes 0 as the height along with the new sortHeight.
        if (visibleHeight > 0 && showScan != show) {
            cartHeadLayout.updateSortLayoutHeight(0, sortHeight);
        }
    }

}
