/*
 * Shows a sort button that opens a drop-down list of SortLayoutFilter entries and reports the
 * chosen index. Button clicks are throttled and open a PopupWindow that is built once and reused.
 * Its ListView adapter reads the same list that setFilterList refills, so notifying it on each
 * show picks up new entries. Picking a row stores mPosition, shows the name on the button, closes
 * the popup and passes the index to the action; getSelected maps mPosition back to the filter's
 * type. The view also serves as a refresh header whose pull callbacks do nothing.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder;
import net.selderix.mcxd.ui.module.base.baseAdapter.MBaseAdapter;
import net.selderix.mcxd.util.DimensionUtils;

/**
 * 排序控件
 */

public class SortLayout extends LinearLayout implements IHeaderView {
    TextView sortButton;
    LinearLayout sortLayout;
    private PopupWindow popupWindow;
    private List<SortLayoutFilter> list = new ArrayList<>();
    private BaseAdapter adapter;
    private Consumer<Integer> action;
    private int mPosition = 0;

    public SortLayout(Context context) {
        this(context, null);
    }

    public SortLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        // -1 is MATCH_PARENT for both width and height.
        LayoutParams params = new LayoutParams(-1, -1);
        addView(sortLayout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.view_shopcart_sort, null), params);
        sortButton = (TextView) sortLayout.findViewById(R.id.sort_button);
        // throttleFirst drops further clicks within 500 ms of the first, so a double tap does not
        // open the popup twice.
        RxView.clicks(sortButton)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe((o) -> {
                    showPopWindows();
                });
    }

    private void showPopWindows() {
        // Built only on the first show; the popup width is copied from sortButton's width at that
        // moment and not updated later.
        if (popupWindow == null) {
            ListView contentView = (ListView) View.inflate(getContext(), R.layout.layout_common_listview, null);
            // The adapter wraps the list field itself, which setFilterList refills in place rather
            // than replacing.
            contentView.setAdapter(adapter = getAdapter());

            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(DimensionUtils.dip2px(0));

            popupWindow = new PopupWindow(getContext(), null, R.attr.popupMenuStyle);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(sortButton.getWidth());
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(background);
        }

        if (adapter != null) {
            // Rows are refreshed every time the popup opens, since setFilterList may have changed
            // the list since the last show.
            adapter.notifyDataSetChanged();
        }
        popupWindow.showAsDropDown(sortButton);
    }

    public BaseAdapter getAdapter() {
        return new MBaseAdapter<SortLayoutFilter, ViewHolder>(list, getContext(), R.layout.item_sortlayout_item) {
            @Override
            public ViewHolder getHolder(View view, int viewType) {
                return new ViewHolder(view);
            }

            @Override
            public void getItemView(ViewHolder holder, SortLayoutFilter item) {
                holder.textView.setText(item.getName());
                // A click stream is attached only if an action is already set when the row is
                // bound; rows bound before setOnItemClickAction get no click handling.
                if (SortLayout.this.action != null) {
                    RxView.clicks(holder.textView)
                            .throttleFirst(500L, TimeUnit.MILLISECONDS)
                            .map(o -> holder.position)
                            .subscribe(integer -> {
                                SortLayout.this.mPosition = integer;
                                sortButton.setText(getItem(integer).getName());
                                hidePopWindows();
                                if (SortLayout.this.action != null) {
                                    SortLayout.this.action.accept(integer);
                                }
                            });
                }
            }
        };
    }

    /**
     * Needs a non-empty list: with no entries, mPosition 0 makes get throw.
     */
    public int getSelected() {
        return list.get(mPosition).getType();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeaderHeight, float headerHeight) {

    }

    @Override
    public void onPullReleasing(float fraction, float maxHeaderHeight, float headerHeight) {

    }

    @Override
    public void startAnim(float maxHeaderHeight, float headerHeight) {

    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {

    }

    public int getVisibleHeight() {
        return sortLayout == null ? 0 : sortLayout.getHeight();
    }

    @Override
    public void reset() {

    }

    public void hidePopWindows() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    /**
     * Copies the entries into the existing list and shows the first name. mPosition is reset
     * to 0.
     */
    public void setFilterList(List<SortLayoutFilter> list) {
        this.list.clear();
        this.list.addAll(list);
        this.mPosition = 0;
        if (this.list != null && !this.list.isEmpty()) {
            sortButton.setText(this.list.get(0).getName());
        }
    }

    public void setOnItemClickAction(Consumer<Integer> action) {
        this.action = action;
    }

    /**
     * An index at or past the list size falls back to entry 0, so this needs at least one entry.
     */
    public void setSortType(int i) {
        if (list != null && list.size() > i) {
            sortButton.setText(list.get(i).getName());
            this.mPosition = i;
        } else {
            sortButton.setText(list.get(0).getName());
            this.mPosition = 0;
        }
    }

    /**
     * Update sort layout height, limited to maxOffset
     */
    public void updateSortLayoutHeight(float headerHeight, int maxOffset) {
        // Clamps to the range 0..maxOffset and truncates: -5 becomes 0, 300 with maxOffset 120
        // becomes 120, and 80.7 becomes 80.
        if (headerHeight < 0) {
            headerHeight = 0;
        }
        headerHeight = headerHeight >= maxOffset ? maxOffset : headerHeight;
        LayoutParams lp = (LayoutParams) sortLayout.getLayoutParams();
        lp.height = (int) headerHeight;
        sortLayout.setLayoutParams(lp);
    }

    /**
     * One sort option: type is the value getSelected returns, and name is the text shown in the
     * list and on the button.
     */
    public static class SortLayoutFilter {
        private int type;
        private String name;

        public SortLayoutFilter(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    static public class ViewHolder extends BaseViewHolder {
        /**
         * Assigned by SortLayout$ViewHolder_ViewBinding from R.id.item_text.
         */
        @BindView(R.id.item_text)
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
