/*
 * Feeds a list-type view one TextView per number in values, which it keeps by reference rather
 * than copying. Each key is styled as black text on white and sized by itemHeight.
 */
package com.solriro.common.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The number keys of the digital keyboard, one cell a number, each cell itemHeight tall.
 */
public class DigitalKeyBoardAdapter extends BaseAdapter {

    private final Context context;
    private final List<Integer> values;
    /**
     * Stays 0 until set, which lets each key wrap its text; a value of 120 would make every key
     * 120 px tall.
     */
    private int itemHeight;

    public DigitalKeyBoardAdapter(Context context, List<Integer> values) {
        this.context = context;
        this.values = values;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        // Redraws the keys so the new height applies to those already shown.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Integer getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is restyled in full, so no property depends on how it was first
        // built.
        TextView key = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        key.setGravity(Gravity.CENTER);
        key.setTextSize(22);
        key.setTextColor(Color.BLACK);
        key.setBackgroundColor(Color.WHITE);
        key.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        key.setText(String.valueOf(values.get(position)));
        return key;
    }
}
