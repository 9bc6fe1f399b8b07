/*
 * Shows a list of tags, each with its color icon, its description with the search text
 * highlighted, and a marker when selected. Tapping a row flips the selected flag on the Tag object
 * itself, which is how TagsDialog learns the choice. setData swaps in a new list and query and
 * redraws every row.
 */
package net.selderix.mcxd.ui.dialog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.Tag;
import net.selderix.mcxd.util.SpanUtils;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.Holder> {


    private Context context;
    private List<Tag> tagList;
    /**
     * Empty until the first search, so nothing is highlighted at first.
     */
    private String query = "";//搜索内容
    private int filterColor;//过滤含有某个字符的颜色

    public TagsAdapter(Context context, List<Tag> tagList) {
        this.context = context;
        this.tagList = tagList;
        filterColor = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }

    public void setData(String query, List<Tag> tagList) {
        this.query = query;
        // Keeps the reference, not a copy, so later changes by the caller to that list show on the
        // next redraw.
        this.tagList = tagList;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Tag tag = tagList.get(position);
        // The tag's color value is used as a drawable resource id.
        holder.icon.setImageResource(tag.getColor());
        holder.tvTag.setText(tag.getDesc());
        // Replaces the plain text set just above with a version where the query is colored with
        // filterColor.
        holder.tvTag.setText(SpanUtils.setForeground(tag.getDesc(), query, filterColor));
        // A new listener on each bind captures this position's Tag, so a recycled holder always
        // toggles its current tag.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag.setSelected(!tag.isSelected());
                holder.selectImage.setVisibility(tag.isSelected() ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // Set on every bind because holders are reused; INVISIBLE keeps the marker's space so rows
        // don't shift.
        holder.selectImage.setVisibility(tag.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the layout params are set here to fill the width and wrap
        // the height.
        View view = View.inflate(context, R.layout.item_tag, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.root)
        LinearLayout rootView;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.tv_tag)
        TextView tvTag;
        @BindView(R.id.img_select)
        ImageView selectImage;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
