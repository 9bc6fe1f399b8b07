/*
 * Adapts a list to a ListView with view recycling. getView inflates the layout only for a new row,
 * builds a holder through the subclass's getHolder and stores it as the view's tag; a reused row
 * takes its holder back from the tag. Each call then sets the holder's position and passes it with
 * the row's item to getItemView for binding. updateSingleRow reruns getView on one visible child
 * to refresh that row in place.
 */
package net.selderix.mcxd.ui.module.base.baseAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.StringRes;

import java.util.List;

/**
 * adapter的必要方法,与findViewById的简化
 *
 * T:数据的实体类
 * VH: View的包装类
 */
public abstract class MBaseAdapter<T,VH extends BaseViewHolder> extends BaseAdapter {
    //列表的数据
    protected List<T> list;
    protected int layoutId;

    protected Context mContext;

    public MBaseAdapter(List<T> list, Context mContext, int layoutId){
        this.mContext = mContext;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so row 4 has id 4.
        return position;
    }

    /**
     * 获取String Resources文件key属性对应的文字
     * @param key string的key
     * @return
     */
    public String getKeyText(@StringRes int key) {
        return this.mContext.getResources().getString(key);
    }

    public List<T> getList() {
        return this.list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(this.mContext, this.layoutId, null);
            holder = getHolder(convertView,getItemViewType(position));
            convertView.setTag(holder);

        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }

        // Set on every bind, since a reused holder still carries the position of the row it last
        // showed.
        holder.position = position;
        getItemView((VH)holder, this.list.get(position));

        return convertView;
    }

    public abstract VH getHolder(View convertView,int type);

    public abstract void getItemView(VH viewHolder, T t);

    /**
     * 更新列表中的指定行
     *
     * @param listView
     * @param id 更新的行id
     */
    public void updateSingleRow(ListView listView, long id) {
        if (listView != null) {
            // 获取可以显示的第一条数据以及最后一条数据的下标
            int firstIndex = listView.getFirstVisiblePosition();
            int lastIndex = listView.getLastVisiblePosition();

            // 检查传入的id是否在显示列表中,需要根据Adapter对ID的实现方案修改(由于不能依赖于具体的ViewHolder,所以只能遍历检查是否需要更新)
            for (int i = firstIndex; i <= lastIndex; i++) {
                long itemIdAtPosition = listView.getItemIdAtPosition(i);
                if (id == itemIdAtPosition) {
                    // Children are indexed from the first visible row, so position 12 with
                    // firstIndex 10 is child 2; passing it as convertView rebinds it in place.
                    getView(i, listView.getChildAt(i - firstIndex), listView);
                    return;
                }
            }

        }
    }

}
