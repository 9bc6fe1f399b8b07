package net.selderix.mcxd.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import java.util.List;
import java.util.Objects;

import net.selderix.mcxd.R;
import net.selderix.mcxd.dao.Attributes;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder;
import net.selderix.mcxd.ui.module.base.baseAdapter.MBaseAdapter;

/**
 * Picks the attribute (mark) of a cart line from the stored attributes, starting from the line's
 * current one. Tapping the checked row again clears the choice, so the line can lose its
 * attribute. OK hands the choice (getSelectAttribute, null for none) to the caller's listener.
 */
public class AttributeDialog {

    private final Context mContext;
    private final List<Attributes> list;
    private Attributes selectAttribute;

    public AttributeDialog(Context mContext, Attributes current) {
        this.mContext = mContext;
        this.list = SessionHelper.INSTANCE.getAttributeList();
        this.selectAttribute = current;
    }

    public Attributes getSelectAttribute() {
        return selectAttribute;
    }

    public void show(DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(mContext)
                .setView(getListView())
                .setNegativeButton(R.string.public_cancel, null)
                .setPositiveButton(R.string.public_OK, onOk)
                .show();
    }

    private boolean isSelected(Attributes attributes) {
        return selectAttribute != null && attributes != null && Objects.equals(selectAttribute.getId(), attributes.getId());
    }

    private ListView getListView() {
        ListView view = (ListView) View.inflate(mContext, R.layout.layout_attribute_listview, null);
        view.setAdapter(new MBaseAdapter<Attributes, ViewHolder>(list, mContext, R.layout.item_text_check) {
            @Override
            public ViewHolder getHolder(View v, int viewType) {
                return new ViewHolder(v);
            }

            @Override
            public void getItemView(ViewHolder holder, Attributes attributes) {
                holder.itemTitle.setText(attributes.getName());
                holder.itemChecked.setVisibility(isSelected(attributes) ? View.VISIBLE : View.GONE);
                holder.itemLayout.setOnClickListener(v -> {
                    selectAttribute = isSelected(attributes) ? null : attributes;
                    notifyDataSetChanged();
                });
            }
        });
        return view;
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_title)
        TextView itemTitle;
        @BindView(R.id.item_checked)
        ImageView itemChecked;
        @BindView(R.id.item_layout)
        RelativeLayout itemLayout;

        public ViewHolder(View v) {
            super(v);
        }
    }
}
