package net.selderix.mcxd.ui.module.base.baseAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Extends the recycling adapter to several row layouts. Each position's type comes from
 * getItemType, and getLayoutId turns that type into a layout. A recycled view is reused only when
 * its holder's type matches; otherwise a fresh view is inflated.
 */
public abstract class MultiBaseAdapter<T> extends MBaseAdapter<T, BaseViewHolder> implements MultiSupport<T> {
    public MultiBaseAdapter(List<T> list, Context context) {
        // The -1 layout is never inflated, because getView here looks up the layout for each type.
        super(list, context, -1);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position, this.list.get(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        final int viewType = this.getItemViewType(position);
        final int layoutId = getLayoutId(viewType);
        if (convertView == null) {
            convertView = View.inflate(this.mContext, layoutId, null);
            //多布局中的核心点
            holder = getHolder(convertView, viewType);
            convertView.setTag(holder);

        } else {
            holder = (BaseViewHolder) convertView.getTag();
            // A recycled view of another type would bind the wrong holder, so a freshly inflated
            // one replaces it.
            if (holder.type != viewType) {
                convertView = View.inflate(this.mContext, layoutId, null);
                //多布局中的核心点
                holder = getHolder(convertView, viewType);
                convertView.setTag(holder);
            }
        }
        holder.position = position;
        getItemView(holder, this.list.get(position));
        return convertView;
    }
}
