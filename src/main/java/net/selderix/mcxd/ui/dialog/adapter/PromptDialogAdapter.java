/*
 * Lists AttrAlias items in a RecyclerView through the MRecyclerBaseAdapter base, which is told the
 * row layout and how to wrap a row view in a holder. Each row shows the alias in its name view and
 * the attribute in its text view.
 */
package net.selderix.mcxd.ui.dialog.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.AttrAlias;
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter;

public class PromptDialogAdapter extends MRecyclerBaseAdapter<AttrAlias, PromptDialogAdapter.ViewHolder> {
    public PromptDialogAdapter(Context context, List<AttrAlias> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_prompt_dialog;
    }

    @Override
    public ViewHolder getHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Called with the holder, the item and its position; the position is not used here.
     */
    @Override
    public void getItemView(ViewHolder viewHolder, AttrAlias alias, int i) {
        viewHolder.name.setText(alias.getAlias());
        viewHolder.tv.setText(alias.getAttr());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.text)
        TextView tv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds name and tv from the row view so getItemView can set their text.
            ButterKnife.bind(this, itemView);
        }
    }
}
