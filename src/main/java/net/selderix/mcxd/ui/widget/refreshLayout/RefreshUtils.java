/*
 * Helpers that merge a freshly loaded page into the list behind an adapter, advance the
 * RefreshConfig page index, end the layout's refresh or load-more animation and notify the
 * adapter. The load-more variants append, the refresh variants replace the whole list, and there
 * are ListView (BaseAdapter) and RecyclerView versions of each.
 */
package net.selderix.mcxd.ui.widget.refreshLayout;

import android.widget.BaseAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RefreshUtils {

    public static <T> void loadMoreListView(RefreshConfig config, RefreshLayout refreshLayout,
                                     List<T> infos, List<T> newInfos, BaseAdapter adapter) {
        // An empty or null page ends the load-more animation but leaves the list and the page
        // index untouched.
        if (newInfos == null || newInfos.size() == 0) {
            refreshLayout.finishLoadmore();
            return;
        }
        infos.addAll(newInfos);
        config.incrementAndGetPagerIndex();
        refreshLayout.finishLoadmore();
        adapter.notifyDataSetChanged();
    }

    public static <T> void loadMoreRecyclerView(RefreshConfig config, RefreshLayout refreshLayout,
                                                 List<T> infos, List<T> newInfos, RecyclerView.Adapter adapter) {
        // Same empty-page rule as the ListView version: the load-more animation ends and the page
        // index stays.
        if (newInfos == null || newInfos.size() == 0) {
            refreshLayout.finishLoadmore();
            return;
        }
        // skip items that are already in the list
        final Set<T> set = new HashSet<>();
        if (infos != null) {
            // Duplicates are detected through equals and hashCode of T, so the items must define
            // them for this filter to work.
            set.addAll(infos);
        }
        final List<T> insertList = new ArrayList<>();
        // Also drops repeats inside newInfos itself: with infos [a, b] and newInfos [b, c, c],
        // only c is inserted.
        for (T e : newInfos) {
            if (!set.contains(e)) {
                insertList.add(e);
                set.add(e);
            }
        }

        if (infos == null) {
            infos = new ArrayList<>();
        }
        int startPos = infos.size();
        infos.addAll(insertList);
        // The page index advances even when every new item was a duplicate, in which case a range
        // of 0 items is reported.
        config.incrementAndGetPagerIndex();
        refreshLayout.finishLoadmore();
        // Continuing the example, startPos is 2 and one item is reported, so the adapter animates
        // only the appended rows.
        adapter.notifyItemRangeInserted(startPos, insertList.size());
    }


    public static <T> void refreshListView(RefreshConfig config, RefreshLayout refreshLayout,
                                    List<T> infos, List<T> newInfos, BaseAdapter adapter) {
        // infos must not be null. A null newInfos leaves it empty, and the index still advances
        // and the refresh still finishes.
        infos.clear();
        if (newInfos != null) {
            infos.addAll(newInfos);
        }
        config.incrementAndGetPagerIndex();
        refreshLayout.finishRefreshing();
        adapter.notifyDataSetChanged();
    }

    public static <T> void refreshRecyclerView(RefreshConfig config, RefreshLayout refreshLayout,
                                                 List<T> infos, List<T> newInfos, RecyclerView.Adapter adapter) {

        // Same replace rule as refreshListView: infos must be non-null, and the whole data set is
        // reported as changed rather than as ranges.
        infos.clear();
        if (newInfos != null) {
            infos.addAll(newInfos);
        }
        config.incrementAndGetPagerIndex();
        refreshLayout.finishRefreshing();
        adapter.notifyDataSetChanged();
    }


}
