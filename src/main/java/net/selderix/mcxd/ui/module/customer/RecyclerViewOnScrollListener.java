/*
 * On every scroll, classifies the list position from its first and last fully visible items and
 * posts the result on RxBus as a pull-to-refresh event. The state passed in at construction
 * travels with the result as a Pair, so a listener can tell which list sent it.
 */
package net.selderix.mcxd.ui.module.customer;

import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.util.RxBus;

class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {

    private final RefreshState refreshState;

    public RecyclerViewOnScrollListener(RefreshState refreshState) {

        this.refreshState = refreshState;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The cast assumes a LinearLayoutManager; any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //获取第一个完整显示的位置
        int firstItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        //获取最后一个完整显示的位置
        int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

        // With no page state given, nothing is posted.
        if (refreshState != null) {
            //第一个位置是 0 且 最后一个位置是 总数 - 1
            if (firstItemPosition == 0 && lastItemPosition == layoutManager.getItemCount() - 1) {
                RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_SEND_MSG_PULL_TO_REFRESH, new Pair<>(refreshState, RefreshState.STATE_PAGE_REFRESH_DOWN_UP)));
            }
            //第一个位置是 0
            else if (firstItemPosition == 0) {
                RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_SEND_MSG_PULL_TO_REFRESH, new Pair<>(refreshState, RefreshState.STATE_PAGE_REFRESH_DOWN)));

            }
            //最后一个位置是 总数 - 1
            else if (lastItemPosition == layoutManager.getItemCount() - 1) {
                RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_SEND_MSG_PULL_TO_REFRESH, new Pair<>(refreshState, RefreshState.STATE_PAGE_REFRESH_UP)));

            } else {
                // This is posted on every scroll callback made in mid-list, not just when the
                // state changes.
                RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_SEND_MSG_PULL_TO_REFRESH, new Pair<>(refreshState, RefreshState.STATE_PAGE_REFRESH_IDLE)));

            }
        }
    }
}
