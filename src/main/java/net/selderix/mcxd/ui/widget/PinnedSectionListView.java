/*
 * Keeps a separate copy of the current section row, built with the adapter's getView, and draws it
 * over the top of the list in dispatchDraw. The internal scroll listener forwards each event to
 * the caller's listener and then calls updatePinned. The data observer drops the copy and
 * recomputes after the next layout. updatePinned finds the section of the first visible item,
 * creates or reuses the copy, measures it and sets pinnedOffset from the next section row.
 * dispatchTouchEvent catches touches over the drawn copy so they become item clicks instead of
 * reaching the row underneath.
 */
package net.selderix.mcxd.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import net.selderix.mcxd.util.DimensionUtils;

/**
 * ListView that keeps the section row (an item whose view type the adapter marks as pinned) of
 * the first visible item drawn at its top while the list scrolls. The next section row pushes the
 * pinned one up. A tap on the pinned row is a click on that section's item.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Adapter side: which view types are section rows.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    /**
     * Data position, without header views, of the section the copy shows, or -1 when nothing is
     * drawn; pinnedView may stay set while this is -1 so it can be reused.
     */
    private int pinnedPosition = -1;
    /**
     * Zero or negative: how far the next section row has pushed the copy up.
     */
    private int pinnedOffset;
    private boolean shadowVisible = true;
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x40000000, 0x00000000});
    private final int shadowHeight = (int) DimensionUtils.dip2px(4);
    private OnScrollListener userScrollListener;
    /**
     * Copy of an ACTION_DOWN that landed on the pinned row, held until the gesture ends or leaves
     * the row; it is replayed to the list if the finger moves off.
     */
    private MotionEvent downOnPinned;

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (userScrollListener != null) userScrollListener.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (userScrollListener != null)
                userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            updatePinned(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls super so that ListView calls the internal listener; the overridden
        // setOnScrollListener below only stores the caller's listener.
        super.setOnScrollListener(scrollListener);
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The caller's listener is called from scrollListener before the pinned row is updated.
        userScrollListener = listener;
    }

    /**
     * Changed data rebuilds the pinned row from the adapter on the next scroll or layout.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            pinnedView = null;
            pinnedPosition = -1;
            // Posted so it runs after the list has laid out rows for the new data; getChildCount
            // is passed as the visible item count.
            post(() -> updatePinned(getFirstVisiblePosition(), getChildCount()));
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter old = getAdapter();
        // Moves the observer from the old adapter to the new one, so changes in a replaced adapter
        // no longer reset the pinned row.
        if (old != null) old.unregisterDataSetObserver(dataObserver);
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerDataSetObserver(dataObserver);
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        // Positions outside the data, and adapters that do not implement PinnedSectionListAdapter,
        // count as no section.
        if (!(adapter instanceof PinnedSectionListAdapter) || position < 0 || position >= adapter.getCount()) {
            return false;
        }
        return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinned(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        int headers = getHeaderViewsCount();
        // Turns a list position into a data position; while a header view is still at the top,
        // first is negative and nothing is pinned.
        int first = firstVisibleItem - headers;
        if (adapter == null || visibleItemCount == 0 || first < 0) {
            clearPinned();
            return;
        }
        // With header or footer views ListView wraps the adapter, so the inner adapter is asked,
        // because its positions match first.
        ListAdapter data = adapterOf(adapter);
        int section = first;
        // Walks back from the first visible item to the nearest section row at or above it; with
        // sections at 0 and 5 and first visible item 3, section becomes 0.
        while (section >= 0 && !isPinned(data, section)) {
            section--;
        }
        View firstChild = getChildAt(0);
        // A section row that sits exactly at the top needs no copy.
        if (section < 0 || (section == first && firstChild != null && firstChild.getTop() >= getPaddingTop())) {
            clearPinned();
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            // The old copy is passed to getView as convertView only when its view type matches the
            // new section's, as ListAdapter's convertView contract requires.
            boolean reuse = pinnedView != null && pinnedPosition >= 0 && pinnedPosition < data.getCount()
                    && data.getItemViewType(section) == data.getItemViewType(pinnedPosition);
            pinnedView = data.getView(section, reuse ? pinnedView : null, this);
            pinnedPosition = section;
            measurePinned();
        }
        pinnedOffset = 0;
        // The next section row pushes the pinned one up.
        for (int i = 1; i < visibleItemCount; i++) {
            // Only the first section row below the top one can push the copy.
            if (isPinned(data, first + i)) {
                View next = getChildAt(i);
                if (next != null) {
                    int bottom = getPaddingTop() + pinnedView.getMeasuredHeight();
                    // Example: with top padding 0, a 40px copy and the next section row's top at
                    // 25, pinnedOffset is 25 - 40 = -15, so the copy is drawn 15px higher.
                    if (next.getTop() < bottom) pinnedOffset = next.getTop() - bottom;
                }
                break;
            }
        }
        invalidate();
    }

    private ListAdapter adapterOf(ListAdapter adapter) {
        if (adapter instanceof android.widget.WrapperListAdapter) {
            return ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    private void measurePinned() {
        // The copy is as wide as the list's content area; its height is the row's fixed layout
        // height if one is given, otherwise its natural height.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        LayoutParams lp = pinnedView.getLayoutParams() instanceof LayoutParams ? (LayoutParams) pinnedView.getLayoutParams() : null;
        int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pinnedView.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightSpec);
        // The copy is never attached to the list, so this layout call is what gives it the size
        // that dispatchDraw and the touch check read.
        pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
    }

    private void clearPinned() {
        if (pinnedPosition != -1) {
            pinnedPosition = -1;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A width change needs a new measure, because the copy's width follows the list's.
        if (pinnedView != null && pinnedPosition != -1) measurePinned();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView == null || pinnedPosition == -1) return;
        int left = getPaddingLeft();
        int top = getPaddingTop() + pinnedOffset;
        canvas.save();
        // The clip's top stays at the top padding, so the part pushed up by a negative offset is
        // cut off instead of being drawn over the padding; the bottom grows by the shadow height
        // when the shadow is shown.
        canvas.clipRect(left, getPaddingTop(), left + pinnedView.getWidth(), getPaddingTop() + pinnedView.getHeight() + pinnedOffset + (shadowVisible ? shadowHeight : 0));
        canvas.translate(left, top);
        drawChild(canvas, pinnedView, getDrawingTime());
        // The shadow is drawn only while the copy is not being pushed.
        if (shadowVisible && pinnedOffset == 0) {
            shadow.setBounds(0, pinnedView.getHeight(), pinnedView.getWidth(), pinnedView.getHeight() + shadowHeight);
            shadow.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pinnedView != null && pinnedPosition != -1) {
            // The touch area follows the drawn copy, from the top padding to its bottom after the
            // push offset.
            boolean onPinned = ev.getY() >= getPaddingTop() && ev.getY() <= getPaddingTop() + pinnedView.getHeight() + pinnedOffset;
            if (ev.getAction() == MotionEvent.ACTION_DOWN && onPinned) {
                downOnPinned = MotionEvent.obtain(ev);
                // The down is consumed so the row underneath never sees it; the later events of
                // this gesture go through the branch below.
                return true;
            }
            if (downOnPinned != null) {
                if (ev.getAction() == MotionEvent.ACTION_UP && onPinned) {
                    // The click reports the list position (data position plus headers) and that
                    // position's item id.
                    performItemClick(pinnedView, pinnedPosition + getHeaderViewsCount(), getAdapter().getItemId(pinnedPosition + getHeaderViewsCount()));
                }
                if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    downOnPinned.recycle();
                    downOnPinned = null;
                } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !onPinned) {
                    // The finger left the pinned row: the list takes over from the original down.
                    MotionEvent down = downOnPinned;
                    downOnPinned = null;
                    super.dispatchTouchEvent(down);
                    down.recycle();
                    return super.dispatchTouchEvent(ev);
                }
                // Moves that stay over the copy are consumed.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
