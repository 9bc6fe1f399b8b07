/*
 * Builds and shows an alert dialog where the user picks tags for an order, with a search box that
 * narrows the list as they type. The constructor keeps the DataManager tags that have a non-empty
 * description, marks those whose id appears in the order's comma-separated tag string, and shows
 * them through TagsAdapter. The adapter toggles the selected flag on the Tag objects themselves.
 * OK then collects the ids of every selected tag and passes them to the listener. The dialog's
 * height is capped at 70% of the screen after its first layout.
 */
package net.selderix.mcxd.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.HistoryOrder;
import net.selderix.mcxd.bean.Tag;
import net.selderix.mcxd.ui.dialog.adapter.TagsAdapter;
import net.selderix.mcxd.ui.widget.ClearEditText;
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.Util;

public class TagsDialog {

    private Context context;

    /**
     * List the adapter currently shows: either all of tags or the subset whose description
     * contains the query.
     */
    private List<Tag> localTags;
    /**
     * Every tag with a non-empty description; filtering never changes it, and OK reads selection
     * from it, so tags hidden by a search stay selected.
     */
    private final List<Tag> tags;
    private String query;//搜索内容
    private OnPositiveClickListener listener;

    private int filterColor;//过滤含有某个字符的颜色
    /**
     * Upper bound on the dialog height, e.g. 1400 px when the screen is 2000 px high.
     */
    private int maxHeight = (int) (Util.getScreenHeight() * 0.7);

    public interface OnPositiveClickListener {
        void onClick(List<String> listValue);
    }

    @SuppressLint("CheckResult")
    public TagsDialog(Context context, HistoryOrder order, OnPositiveClickListener listener) {
        this.context = context;
        List<Tag> tags = DataManager.getInstance().getTags();
        this.tags = new ArrayList<>();
        for (Tag tag : tags) {
            if (!TextUtils.isEmpty(tag.getDesc())) {
                this.tags.add(tag);
            }
        }
        // The tag string is split on commas with no trimming and compared to ids as strings, so
        // "3,7" selects the tags with ids 3 and 7.
        List<String> selectList = Arrays.asList(order.getTag().split(","));
        // With no usable tags the dialog is never built or shown.
        if (this.tags == null || this.tags.size() == 0)
            return;
        filterColor = ContextCompat.getColor(context, R.color.colorPrimary);
        // A separate copy, so clearing it during a search leaves tags untouched.
        localTags = new ArrayList<>(this.tags);
        for (Tag tag : this.tags) {
            // Overwrites any earlier selected flag on each tag with membership in this order's
            // list.
            tag.setSelected(selectList.contains(String.valueOf(tag.getId())));
        }
        final View dialogView = View.inflate(context, R.layout.dialog_tags, null);
        ClearEditText editText = dialogView.findViewById(R.id.tags_et);
        int px = (int) DimensionUtils.dip2px(15);
        editText.setDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_clear), px, px);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = dialogView.findViewById(R.id.tags_recycler);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.addItemDecoration(new DividerItemDecoration(1,
                1, ContextCompat.getColor(context, R.color.line)));
        // The adapter keeps this very list, which the search handler clears and refills.
        TagsAdapter adapter = new TagsAdapter(context, localTags);
        rv.setAdapter(adapter);
        (new AlertDialog.Builder(context)).setView(dialogView).
                setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            List<String> listValue = new ArrayList<>();
                            // Reads the full list rather than localTags, so the result does not
                            // depend on the current search.
                            for (Tag tag : TagsDialog.this.tags) {
                                if (tag.isSelected()) {
                                    listValue.add(String.valueOf(tag.getId()));
                                }
                            }
                            listener.onClick(listValue);
                            // Cleared only after the listener has returned.
                            listValue.clear();
                        }
                    }
                }).
                setNegativeButton(R.string.public_cancel, null).show();
        dialogView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Height is the smaller of the measured height and maxHeight, e.g. measured 1800
                // with a max of 1400 gives 1400; width fills the parent.
                dialogView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        maxHeight > dialogView.getHeight() ? dialogView.getHeight() : maxHeight));
                // Removed after the first pass so that setting new params does not trigger this
                // again on every layout.
                dialogView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        //editText监听文本变换
        RxTextView.afterTextChangeEvents(editText).subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
            @Override
            public void accept(TextViewAfterTextChangeEvent e) {
                query = e.editable().toString();
                if (TextUtils.isEmpty(query)) {
                    // An empty query gives a fresh copy of all tags instead of refilling the list
                    // the adapter held.
                    localTags = new ArrayList<>(TagsDialog.this.tags);
                } else {
                    // Clears and refills the list the adapter currently holds. Matching is a
                    // case-sensitive substring test, e.g. query "ab" keeps "tab" but not "TAB".
                    localTags.clear();
                    for (Tag tag : TagsDialog.this.tags) {
                        if (tag.getDesc().contains(query)) {
                            localTags.add(tag);
                        }
                    }
                }
                // Passes the query too, so the adapter can highlight it in each description.
                adapter.setData(query, localTags);
            }
        });

    }
}
