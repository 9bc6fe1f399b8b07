/*
 * Feeds a list-backed widget one fixed-height TextView per entry of valueList, labelled with that
 * entry's "name" value. getItem returns the whole entry map.
 */
package com.solriro.common.virtualKeyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * The twelve keys of the virtual keyboard, each showing its "name" value (a digit, "-", "." or
 * blank).
 */
public class KeyBoardAdapter extends BaseAdapter {

    private final Context context;
    private final List<Map<String, String>> valueList;

    public KeyBoardAdapter(Context context, List<Map<String, String>> valueList) {
        this.context = context;
        this.valueList = valueList;
    }

    @Override
    public int getCount() {
        return valueList.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return valueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays stable only while the list order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView when one is passed in; null or any other view type gets a new
        // one. Styling is applied on every call, whether the view is reused or new.
        TextView key = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        key.setGravity(Gravity.CENTER);
        key.setTextSize(22);
        key.setTextColor(Color.BLACK);
        key.setBackgroundColor(Color.WHITE);
        // 52 dp converted to pixels; at density 3.0 each key is 156 px tall.
        int height = (int) (52 * context.getResources().getDisplayMetrics().density);
        // AbsListView.LayoutParams is the type an AbsListView parent expects for its children; the
        // width fills the cell.
        key.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // An entry without a "name" key gives null, which shows as empty text.
        key.setText(valueList.get(position).get("name"));
        return key;
    }
}
