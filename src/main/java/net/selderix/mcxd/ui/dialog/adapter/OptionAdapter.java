/*
 * Feeds a RecyclerView grid inside a dialog. onCreateViewHolder builds each cell in code, and
 * onBindViewHolder fills it from the Option at that position and attaches tap and long-press
 * handlers, both of which go through choose. The dialog, listener and order are fixed at
 * construction; the four-argument constructor passes a null order, which reaches the listener
 * unchanged.
 */
package net.selderix.mcxd.ui.dialog.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.selderix.mcxd.bean.HistoryOrder;
import net.selderix.mcxd.bean.Option;
import net.selderix.mcxd.ui.dialog.BottomSheet;
import net.selderix.mcxd.util.DimensionUtils;

/**
 * Grid cells of a bottom sheet, each an icon over its name. A tap or long press closes the sheet
 * and reports the option's id (with the sheet's order) to the listener.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.Holder> {

    private final Context context;
    private final List<Option> options;
    private final BottomSheet.OnOptionClickListener listener;
    private final Dialog dialog;
    /**
     * Handed back unchanged with every choice; it is null when the short constructor is used.
     */
    private final HistoryOrder order;

    public OptionAdapter(Context context, List<Option> options, BottomSheet.OnOptionClickListener listener, Dialog dialog) {
        this(context, options, listener, dialog, null);
    }

    public OptionAdapter(Context context, List<Option> options, BottomSheet.OnOptionClickListener listener, Dialog dialog, HistoryOrder order) {
        this.context = context;
        this.options = options;
        this.listener = listener;
        this.dialog = dialog;
        this.order = order;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each cell is vertical, centred and full width, with 10dp padding above and below. It
        // holds a 40dp square icon above a 12sp centred label.
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) DimensionUtils.dip2px(10);
        cell.setPadding(0, padding, 0, padding);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(context);
        int size = (int) DimensionUtils.dip2px(40);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        name.setTextSize(12);
        cell.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The holder keeps the icon and the label, so binding needs no view lookups.
        return new Holder(cell, icon, name);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Option option = options.get(position);
        holder.icon.setImageResource(option.getRes());
        holder.name.setText(option.getName());
        // Listeners are set again on every bind because recycled cells are reused for other
        // options. Each lambda captures the Option of its own bind.
        holder.itemView.setOnClickListener(v -> choose(false, option));
        holder.itemView.setOnLongClickListener(v -> {
            choose(true, option);
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        });
    }

    private void choose(boolean isLongClick, Option option) {
        // The dialog is dismissed before the listener runs. Either one may be null and is then
        // skipped.
        if (dialog != null) dialog.dismiss();
        if (listener != null) listener.onOptionClick(isLongClick, option.getItemId(), order);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(LinearLayout itemView, ImageView icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }
}
