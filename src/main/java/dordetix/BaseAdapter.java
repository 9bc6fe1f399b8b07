/*
 * Generic RecyclerView adapter holding one item list and telling the view about each change.
 * Subclasses return a layout resource id from getItemViewType; onCreateViewHolder inflates it and
 * passes the view to createViewHolder, and onBindViewHolder calls bind and then bindPosition. Each
 * mutation sends a matching notify call and, when a listener is set, schedules onItemsChanged 500
 * ms later.
 */
package dordetix;

import bravovio.BaseViewHolder;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表通用适配器基类
 * 实现基本的数据操作
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {

    /**
     * 数据源列表引用
     */
    private List<T> items = new ArrayList<>();

    @Override
    @NonNull
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is inflated as a layout resource id, so subclasses must return one from
        // getItemViewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        //创建ViewHolder
        return createViewHolder(view, viewType);
    }

    /**
     * 创建VH抽象方法，由子类实现
     *
     * @param view     已加载的条目视图
     * @param viewType viewType类型标识
     * @return 新的ViewHolder
     */
    public abstract VH createViewHolder(View view, int viewType);

    /**
     * 将列表插入到数据源头部，列表为null时清空数据源
     *
     * @param list 数据源列表
     */
    public void prependItems(List<T> list) {
        if (list == null) {
            items.clear();
            notifyDataSetChanged();
        } else {
            // New items take positions 0 to size-1 and existing ones shift down, e.g. prepending 3
            // to 5 items gives 8, with the old first item at 3.
            items.addAll(0, list);
            notifyItemRangeInserted(0, list.size());
        }
        scheduleNotify();
    }

    public void replaceItems(List<T> list) {
        this.items.clear();
        if (list != null && list.size() > 0) {
            this.items.addAll(list);
        }
        notifyDataSetChanged();
        scheduleNotify();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever items are inserted or removed above.
        return position;
    }

    public interface OnItemsChangedListener {
        void onItemsChanged();
    }

    private OnItemsChangedListener listener;

    public void setListener(OnItemsChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (holder != null) {
            holder.bind(getItem(position));
            holder.bindPosition(getItem(position), position);
        }
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    public void updateItem(T newItem) {
        if (getItems() == null || newItem == null) {
            return;
        }

        // Found with indexOf, i.e. equals, so the item must already be in the list; the row is
        // only redrawn, nothing is replaced.
        int index = getItems().indexOf(newItem);
        if (index >= 0 && index < getItems().size()) {
            notifyItemChanged(index);
            scheduleNotify();
        }
    }

    public void removeItem(T item) {
        int index = items.indexOf(item);
        if (index < 0 || index > getItemCount()) {
            return;
        }

        removeItemAt(index);
    }

    /**
     * 追加数据到adapter中
     *
     * @param list 数据列表
     */
    public void appendItems(List<T> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // The old count is the start of the inserted range, e.g. appending 2 items to 5 notifies
        // positions 5 and 6.
        int listSize = getItemCount();
        items.addAll(list);
        notifyItemRangeInserted(listSize, list.size());
        scheduleNotify();
    }

    private void scheduleNotify() {
        if (listener != null) {
            // Handler() binds to the calling thread's Looper, so mutations must run on a Looper
            // thread; each mutation posts its own callback, so several quick changes fire the
            // listener several times.
            new Handler().postDelayed(() -> {
                notifyListener();
            }, 500);
        }
    }

    public void removeItemAt(int itemIndex) {
        items.remove(itemIndex);
        notifyItemRemoved(itemIndex);
        scheduleNotify();
    }

    /**
     * 插入单条数据到adapter中的指定位置
     *
     * @param index   插入位置索引
     * @param message 数据
     */
    public void insertItem(int index, T message) {
        // index may equal the item count, which appends at the end; anything outside 0 to count is
        // ignored.
        if (index < 0 || index > getItemCount()) {
            return;
        }
        items.add(index, message);
        notifyItemInserted(index);
        scheduleNotify();
    }

    public void replaceItemAt(int position, T message) {
        items.set(position, message);
        notifyItemChanged(position);
        scheduleNotify();
    }

    /**
     * 前插单条数据到adapter头部
     *
     * @param message 数据
     */
    public void prependItem(T message) {
        insertItem(0, message);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onItemsChanged();
        }
    }
}
