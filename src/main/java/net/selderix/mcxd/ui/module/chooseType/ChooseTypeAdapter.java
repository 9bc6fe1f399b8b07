/*
 * Renders each ChooseType as a row showing a name, an optional hint and a check mark. Checked
 * items get a highlighted name. The base adapter calls getItemView to bind rows and OnItemClick on
 * taps. The tap is passed to an optional listener before the base handling runs.
 */
package net.selderix.mcxd.ui.module.chooseType;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.ChooseType;
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter;
import net.selderix.mcxd.util.Util;

public class ChooseTypeAdapter extends MRecyclerBaseAdapter<ChooseType, ChooseTypeAdapter.ViewHolder> {

    public ChooseTypeAdapter(Context context, List<ChooseType> mNewList) {
        super(context, mNewList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_choose_type;
    }

    /**
     * This listener is optional and may stay null; OnItemClick checks it before use.
     */
    private ItemClickListener mListener;

    // 定义接口
    public interface ItemClickListener {
        void onItemClick(ChooseType item, int position);
    }

    public void setOnClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void OnItemClick(ViewHolder holder, ChooseType item, int position) {
        // With no listener set, taps still reach the base class handling below.
        if (mListener != null) {
            mListener.onItemClick(item, position);
        }
        // The listener runs first. In ChooseTypeActivity it posts the event and finishes before
        // the base handling runs.
        super.OnItemClick(holder, item, position);
    }

    @Override
    public ViewHolder getHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void getItemView(final ViewHolder holder, final ChooseType item, int position) {
        holder.tvName.setText(Util.NullCheck(item.getName(), ""));
        // TextUtils.isEmpty is true for both null and "", so the hint row is hidden in either
        // case.
        holder.tvHint.setVisibility(TextUtils.isEmpty(item.getHint()) ? View.GONE : View.VISIBLE);
        holder.tvHint.setText(Util.NullCheck(item.getHint(), ""));
        // Holders are recycled, so both the visible and gone states and both colours are set on
        // every bind. Otherwise a reused row could keep a stale check mark.
        holder.image.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        holder.tvName.setTextColor(ContextCompat.getColor(mContext, item.isChecked() ? R.color.primaryBlueDark : R.color.black));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_hint)
        TextView tvHint;
        @BindView(R.id.image)
        ImageView image;

        public ViewHolder(View view) {
            super(view);
            // This triggers the generated ChooseTypeAdapter$ViewHolder_ViewBinding, which fills
            // the three fields from this item view.
            ButterKnife.bind(this, view);
        }
    }
}
