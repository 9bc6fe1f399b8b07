/*
 * Lists SortModel rows grouped by their first sort letter. Each row holds the caller's item
 * layout, inflated from setLayoutAndListener, and binding and clicks are handed to a
 * SearchListener. The SectionIndexer methods find sections by scanning the list linearly, so rows
 * must be sorted with each letter's rows kept together. In search mode, or when first letters are
 * off, no headers show and every row keeps its divider. Clicks also notify a hosting
 * SearchDetailActivity or SearchActivity through onItemClick.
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
 * 根据首字母进行分类显示  --适用于从数据对象获取用于分类的字段为一个但首字母显示 样式没有变化的情况
 *
 * @param <T>
 */
public class SearchSectionAdapter<T> extends MBaseAdapter<SortModel, SearchSectionAdapter.ViewHolder> implements SectionIndexer {

    private Context context;
    /**
     * Must be set before getHolder runs, because each new row inflates it.
     */
    private int layoutId;
    private SearchListener listener;
    private boolean fromSearch;

    /**
     * The current query, handed to the listener with every row it binds.
     */
    private String mFilter = "";
    /**
     * Stays false with the three-argument constructor, so headers are hidden unless it is enabled.
     */
    private boolean isShowFirstLetter;

    public SearchSectionAdapter(List<SortModel> data, Context context, View view) {
        super(data, context, R.layout.duokecommon_item_search_section);
        this.context = context;
    }

    public SearchSectionAdapter(List<SortModel> data, Context context, View view, boolean isShowFirstLetter) {
        super(data, context, R.layout.duokecommon_item_search_section);
        this.context = context;
        this.isShowFirstLetter = isShowFirstLetter;
    }

    public void setShowFirstLetter(boolean showFirstLetter) {
        isShowFirstLetter = showFirstLetter;
    }

    public void setLayoutAndListener(SearchListener listener, int layoutId) {
        this.listener = listener;
        this.layoutId = layoutId;
    }

    /**
     * The list may be null; SearchDetailActivity passes null for an empty query.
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
        // The listener's layout becomes a child of item_content, and getItemView reads it back
        // with getChildAt(0), so that container must start empty.
        View.inflate(context, layoutId, holder.itemLayout);
        return holder;
    }

    @Override
    public void getItemView(ViewHolder holder, final SortModel item) {
        // A hidden row collapses its container and skips binding entirely.
        if (item.isShowItem()) {
            holder.llContainer.setVisibility(View.VISIBLE);
        } else {
            holder.llContainer.setVisibility(View.GONE);
            return;
        }
        // The section is the char code of the first sort letter ('A' = 65). A section's first shown
        // row shows the letter and hides its line if it is alone. A section's last row hides its line.
        if (!fromSearch && isShowFirstLetter) {
            //根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(holder.position);
            //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            if (holder.position == getFirstShownPositionForSection(section)) {
                holder.itemLetter.setVisibility(View.VISIBLE);
                holder.itemLetter.setText(item.getSortLetters().substring(0, 1));

                // Example: with sort letters A, A, B at positions 0–2, row 0 keeps its divider
                // because row 1 is also A. Row 2 is the first B and the last item, so its divider
                // is hidden.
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

        // The first child of item_content is the layout inflated in getHolder.
        View contentView = holder.itemLayout.getChildAt(0);
        if (listener != null) {
            listener.setItemView(contentView, item.getData(), getRealPosition(holder.position), mFilter, fromSearch, this);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item.getData(), fromSearch, getRealPosition(holder.position));
                    // Rebinds all rows, so any change the listener made to item data is redrawn.
                    notifyDataSetChanged();
                }
                if (SearchSectionAdapter.this.mContext instanceof SearchDetailActivity) {
                    ((SearchDetailActivity) SearchSectionAdapter.this.mContext).onItemClick();
                } else if (SearchSectionAdapter.this.mContext instanceof SearchActivity) {
                    ((SearchActivity) SearchSectionAdapter.this.mContext).onItemClick();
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
        // Looks only at the next row, so it answers correctly only for a section's first row,
        // which is where getItemView calls it.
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
     * Unlike getPositionForSection, it skips hidden rows, so a header moves to the first visible
     * row. Returns -1 when none is visible.
     */
    private int getFirstShownPositionForSection(int section) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            SortModel model = list.get(i);
            if (model.isShowItem() && model.getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Skips the first and last index. It returns i when the row before i is in the section and the
     * row after is not; on reaching index count-2 it returns count-1. Example: for letters A, A,
     * B, B, section A gives 1 and section B gives 3. With fewer than three rows it returns -1.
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
     * Returns the index, in the config's init list, of the object held by this row. Matching is by
     * reference (==), not equals. Example: filtered row 0 holding the init list's sixth object
     * gives 5. With no init list or no match, the list position is returned.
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
        // Each SortModel needs non-empty sort letters, or charAt(0) throws. The section value is
        // the letter's char code.
        return (int) getItem(position).getSortLetters().charAt(0);
    }

    public static class ViewHolder extends BaseViewHolder {
        /**
         * Wraps the whole row so that hidden items collapse to nothing.
         */
        LinearLayout llContainer;
        TextView itemLetter;  //首字母
        LinearLayout itemLayout;//数据位置
        View line;       //分割线

        public ViewHolder(View itemView) {
            super(itemView);
            llContainer = itemView.findViewById(R.id.ll_container);
            itemLetter = (TextView) itemView.findViewById(R.id.item_letter);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_content);
            line = itemView.findViewById(R.id.item_line);
        }

    }

    public void setFromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
    }
}
