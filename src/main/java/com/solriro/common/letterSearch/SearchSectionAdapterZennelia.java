/*
 * Groups SortModel rows by first sort letter, as SearchSectionAdapter does, with three
 * differences: every row is shown, headers are always computed outside search mode, and a header
 * shows the whole sort-letters string. The caller's layout is inflated into each row and bound
 * through the SearchListener, and clicks are passed on to the hosting activity's onItemClick. Rows
 * must be sorted so that each letter's rows are contiguous for the section lookups to work.
 */
package com.solriro.common.letterSearch;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zennelia.base.BaseViewHolder;
import com.zennelia.base.MBaseAdapter;
import com.solriro.common.R;
import com.solriro.common.letterSearch.comment.SearchConfig;
import com.solriro.common.letterSearch.comment.SearchDataManager;
import com.solriro.common.letterSearch.comment.SearchListener;
import com.solriro.common.letterSearch.comment.SortModel;

import java.util.List;

/**
 * 根据首字母进行分类显示 --适用于为从数据对象获取用于分类的字段为一个且首字母数据对应的显示样式也不同的情况
 * 例：联系人(名称)分类 其中内部较为复杂不能只是简单的一个与首字母类似的标记。
 *
 * @param <T>
 */
public class SearchSectionAdapterZennelia<T> extends MBaseAdapter<SortModel, SearchSectionAdapterZennelia.ViewHolder> implements SectionIndexer {

    private Context context;
    private int layoutId;
    private SearchListener listener;
    private boolean fromSearch;

    /**
     * The current query, passed to the listener with every row it binds.
     */
    private String mFilter = "";

    public SearchSectionAdapterZennelia(List<SortModel> data, Context context, View view) {
        super(data, context, R.layout.duokecommon_item_search_section);
        this.context = context;
    }

    public void setLayoutAndListener(SearchListener listener, int layoutId) {
        this.listener = listener;
        this.layoutId = layoutId;
    }

    /**
     * The list may be null, for example for an empty query.
     */
    public void updateListView(List<SortModel> list, String filter) {
        this.list = list;
        this.mFilter = filter;
        notifyDataSetChanged();
    }

    public void setData(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder getHolder(View view, int viewType) {
        ViewHolder holder = new ViewHolder(view);
        // getItemView reads this inflated layout back with getChildAt(0), so item_content must
        // start empty.
        View.inflate(context, layoutId, holder.itemLayout);
        return holder;
    }

    @Override
    public void getItemView(ViewHolder holder, final SortModel item) {
        // A header shows on the first row of a letter, as found by getPositionForSection's scan of
        // every row. Search mode shows no headers and keeps every divider.
        if (!fromSearch) {
            //根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(holder.position);
            //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            if (holder.position == getPositionForSection(section)) {
                holder.itemLetter.setVisibility(View.VISIBLE);
                // The full sort-letters string is shown, not just its first character.
                holder.itemLetter.setText(item.getSortLetters());

                if (IsOnlyOneSectionItem(holder.position, section)) {
                    holder.line.setVisibility(View.GONE);
                } else {
                    holder.line.setVisibility(View.VISIBLE);
                }
            } else if (holder.position == getLastPositionForSection(section)) {
                holder.itemLetter.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            } else {
                holder.itemLetter.setVisibility(View.GONE);
                holder.line.setVisibility(View.VISIBLE);
            }
        } else {
            holder.itemLetter.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        }

        View contentView = holder.itemLayout.getChildAt(0);
        if (listener != null) {
            listener.setItemView(contentView, item.getData(), getRealPosition(holder.position), mFilter, fromSearch, this);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The list is not refreshed after the listener's click handling, so any data
                    // change the listener makes is drawn on the next refresh.
                    listener.onItemClick(item.getData(), fromSearch, getRealPosition(holder.position));
                }
                if (SearchSectionAdapterZennelia.this.mContext instanceof SearchDetailActivity) {
                    ((SearchDetailActivity) SearchSectionAdapterZennelia.this.mContext).onItemClick();
                } else if (SearchSectionAdapterZennelia.this.mContext instanceof SearchActivity) {
                    ((SearchActivity) SearchSectionAdapterZennelia.this.mContext).onItemClick();
                }
            }
        });
    }

    /**
     * 是否只有这一个section的item
     *
     * @param position
     * @param section
     * @return
     */
    private boolean IsOnlyOneSectionItem(int position, int section) {
        // Checks only the following row, so it is meaningful for a section's first row.
        int nextItem = position + 1;
        if (nextItem >= this.getCount()) {
            // 如果现在这个是最后一个item, 则是最后一项
            return true;
        } else {
            // 如果现在这个的section和下个item的section不一样, 则是单独项
            if (list.get(nextItem).getSortLetters().charAt(0) != section) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns i when row i-1 is in the section and row i+1 is not; on reaching index count-2 it
     * returns count-1. Example: for letters A, B, B, section A gives -1 (row 0 is never tested)
     * and section B gives 2.
     */
    private int getLastPositionForSection(int section) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (i < 1 || i + 1 >= count) {
                continue;
            }
            // 检查上一个item属于该section, 且下一个item不属于该section
            char preForm = list.get(i - 1).getSortLetters().charAt(0); // 上一个的首字母
            char nextForm = list.get(i + 1).getSortLetters().charAt(0); // 下个列表的首字母
            if (preForm == section && section != nextForm) {
                // 找到section最后一个元素了, 返回
                return i;
            } else if (i == count - 2) {
                return i + 1; // 倒数第二个元素, 则返回最后一个元素
            }
        }
        return -1;
    }

    /**
     * Returns the init-list index of the row's object, matched by reference, or the list position
     * itself when no match is found.
     */
    private int getRealPosition(int listPosition) {
        SearchConfig config = SearchDataManager.getInstance().getConfig();
        List<T> initList = null;
        if (config != null) {
            initList = config.getInitList();
        }
        int realPosition = listPosition;
        if (initList != null && initList.size() > 0) {
            for (int i = 0; i < initList.size(); i++) {
                if (initList.get(i) == list.get(listPosition).getData()) {
                    realPosition = i;
                    return realPosition;
                }
            }
        }
        return realPosition;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans from the top and returns the first matching row, or -1.
        int count = getCount();
        for (int i = 0; i < count; i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return (int) getItem(position).getSortLetters().charAt(0);
    }

    /**
     * Unlike the other adapter's holder it has no outer container, because rows are never hidden
     * here.
     */
    public static class ViewHolder extends BaseViewHolder {

        TextView itemLetter;  //首字母
        LinearLayout itemLayout;//数据位置
        View line;       //分割线

        public ViewHolder(View itemView) {
            super(itemView);
            itemLetter = (TextView) itemView.findViewById(R.id.item_letter);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_content);
            line = itemView.findViewById(R.id.item_line);
        }

    }

    public void setFromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
    }
}
