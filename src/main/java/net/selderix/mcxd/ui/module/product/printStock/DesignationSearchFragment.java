/*
 * Lets the user search products by item reference and tick them into a selection kept by the host
 * DesignationProductActivity. Each text change runs a query through SessionHelper and refills
 * queryList with the results. A result is marked checked when its id is already in the activity's
 * choose map. Tapping a row flips the product's flag, adds it to or removes it from that map, and
 * updates the toolbar counter. setItemChecked lets the activity push a change made elsewhere back
 * into the list on screen. The toolbar's right button sends control back to the activity's choose
 * fragment.
 */
package net.selderix.mcxd.ui.module.product.printStock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.ui.module.base.BaseFragment;
import net.selderix.mcxd.ui.widget.ClearEditText;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.Util;

public class DesignationSearchFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    ToolbarCompat toolbar;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Holds the latest search subscription, so a newer query can cancel it and onDestroy can
     * release it.
     */
    private Disposable disposable;

    /**
     * Set only when the host is DesignationProductActivity. The listeners and search code below
     * read it without a null check.
     */
    private DesignationProductActivity context;
    /**
     * The adapter is built with this list. search clears and refills it in place and then notifies
     * the adapter.
     */
    private List<Product> queryList;

    private DesignationProductAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_designation_search;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (disposable != null) {
            disposable.dispose();
        }

        queryList.clear();
        queryList = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All setup happens only under DesignationProductActivity, because the selection map and
        // the count both live there.
        if (mContext instanceof DesignationProductActivity) {
            context = (DesignationProductActivity) mContext;
            queryList = new ArrayList<>();

            // Runs first, so the toolbar count shows items already chosen in the activity before
            // any search is made.
            updateChooseSize();
            initClearEditText();
            initClick();
            initRecyclerView();
        }
    }

    private void initClearEditText() {
        Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.search_icon_gray);
        // setCompoundDrawables uses the drawable's own bounds. Here the icon spans 5dp to 25dp
        // across and is 20dp tall.
        drawable.setBounds((int) DimensionUtils.dip2px(5), 0, (int) DimensionUtils.dip2px(25), (int) DimensionUtils.dip2px(20));
        etSearch.setCompoundDrawables(drawable, null, null, null);

        int padding = (int) DimensionUtils.dip2px(15);
        etSearch.setDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_clear), padding, padding);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit calls search, including clearing the field. search ignores an empty
                // string, so the last results stay on screen.
                search(s.toString());
            }
        });
        etSearch.requestFocus();

        Util.showKeyBoardWidthDelay(etSearch);
    }

    private void initClick() {
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.toChooseFragment();
            }
        });
    }

    private void initRecyclerView() {
        adapter = new DesignationProductAdapter(mContext, queryList);

        recyclerView.addItemDecoration(new DividerItemDecoration(1, 1, ContextCompat.getColor(mContext, R.color.line)));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new DesignationProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Product product, int position) {
                // The new state is copied into the activity's map, keyed by product id, so later
                // searches show this product as checked. For example, tapping an unchecked product
                // with id 7 checks it and puts 7 in the map; a second tap unchecks it and removes
                // 7.
                product.setChecked(!product.getChecked());

                if (product.getChecked()) {
                    context.getChooseMap().put(product.getId(), product);
                } else {
                    context.getChooseMap().remove(product.getId());
                }
                updateChooseSize();
                // Only this row is bound again, which redraws its checkbox icon.
                adapter.notifyItemChanged(position);
            }
        });
    }

    private void search(String query) {
        // Before a new query starts, the previous one is disposed. Results still held by the 100
        // ms delay are then dropped, so only the latest query fills the list.
        if (!TextUtils.isEmpty(query)) {
            if (disposable != null) {
                disposable.dispose();
            }
            disposable = SessionHelper.INSTANCE.queryByItemRef(query)
                    .delay(100, TimeUnit.MILLISECONDS)
                    .compose(RxUtils.applySchedulers())
                    .doOnNext(products -> {
                        // Attaches the adapter again if the RecyclerView has none, before the list
                        // is refilled.
                        if (recyclerView.getAdapter() == null) {
                            recyclerView.setAdapter(adapter);
                        }
                        queryList.clear();

                        for (Product product : products) {
                            // A product counts as checked only when its id is a key in the choose
                            // map, so freshly loaded product objects pick up earlier choices.
                            product.setChecked(context.getChooseMap().get(product.getId()) != null);
                            queryList.add(product);
                        }
                        adapter.setQueryText(query);
                        adapter.notifyDataSetChanged();
                    })
                    .doOnError(throwable -> {

                    })
                    .subscribe(products -> {
                    }, throwable -> {
                    });
        }
    }

    /**
     * The activity updates its own count first. The toolbar's right text then shows the label
     * followed by "(n)", and it is disabled when n is 0.
     */
    private void updateChooseSize() {
        context.updateChooseNumber();

        int size = context.getChooseMap().size();
        toolbar.getRightTextView().setText(getString(R.string.public_selected_item) + "(" + size + ")");
        toolbar.getRightTextView().setEnabled(size > 0);
    }

    /**
     * Looks for the first result whose id equals productId, using Objects.equals. When found, it
     * sets the flag, updates the count, redraws that row and stops. It does nothing when queryList
     * is null or empty or has no match, and it never changes the choose map.
     */
    public void setItemChecked(boolean checked, Long productId) {
        if (queryList == null || queryList.size() <= 0) {
            return;
        }
        for (int i = 0; i < queryList.size(); i++) {
            if (Objects.equals(queryList.get(i).getId(), productId)) {
                queryList.get(i).setChecked(checked);

                updateChooseSize();
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }
}
