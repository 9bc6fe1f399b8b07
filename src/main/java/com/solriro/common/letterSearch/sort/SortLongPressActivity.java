/*
 * Shows the items of SortDataManager's current config as a long-press draggable list under an OK
 * button. Drag moves go through ItemTouchHelperCallback to the adapter, which was given the same
 * models list that save() later reads. save() copies the items' current order back into
 * SortDataManager for the caller.
 */
package com.solriro.common.letterSearch.sort;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solriro.common.letterSearch.comment.SortModel;
import com.solriro.common.letterSearch.comment.StringConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorts the list of SortDataManager's config by long-press dragging. OK stores the new order in
 * SortDataManager and returns RESULT_OK; Back leaves the order as it was.
 */
public class SortLongPressActivity extends AppCompatActivity {

    /**
     * One row per config item, built in onCreate, shared with the adapter and read in its current
     * order by save().
     */
    private final List<SortModel> models = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SortConfig config = SortDataManager.getInstance().getConfig();
        // With no config or no list there is nothing to sort, so the screen closes without setting
        // a result and the caller sees the default cancelled result; the return stops the rest of
        // onCreate from running.
        if (config == null || config.getList() == null) {
            finish();
            return;
        }
        StringConverter converter = config.getConverter();
        for (Object item : config.getList()) {
            SortModel<Object> model = new SortModel<>();
            model.setData(item);
            // Without a converter the row name is String.valueOf(item), so a null item shows as
            // "null".
            model.setName(converter == null ? String.valueOf(item) : converter.toString(item));
            models.add(model);
        }
        setTitle(config.getTitle());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView ok = new TextView(this);
        ok.setText(android.R.string.ok);
        ok.setGravity(Gravity.END);
        ok.setTextColor(Color.rgb(0x1e, 0x88, 0xe5));
        // 12 dp converted to pixels and truncated by the cast; at density 2.0 the padding is 24
        // px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        ok.setPadding(pad, pad, pad, pad);
        ok.setOnClickListener(v -> save());
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        SortLongPressAdapter adapter = new SortLongPressAdapter(this, models);
        list.setAdapter(adapter);
        ItemTouchHelperCallback callback = new ItemTouchHelperCallback(adapter);
        // ItemTouchHelperCallback starts with long-press dragging off, so it has to be switched on
        // here or no row could be moved.
        callback.setLongPressDragEnabled(true);
        new ItemTouchHelper(callback).attachToRecyclerView(list);
        // Height 0 with weight 1 lets the list take all the space left below the OK row.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /**
     * Collects the wrapped data objects, not the SortModel rows, in their current order.
     * setSortList is package-private, so the result can only be written from this package.
     * RESULT_OK tells the caller that getSortList() holds the new order.
     */
    private void save() {
        List<Object> sorted = new ArrayList<>();
        for (SortModel model : models) {
            sorted.add(model.getData());
        }
        SortDataManager.getInstance().setSortList(sorted);
        setResult(RESULT_OK);
        finish();
    }
}
