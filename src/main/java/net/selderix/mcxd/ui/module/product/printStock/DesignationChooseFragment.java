/*
 * Second page of DesignationProductActivity's pager, listing the products currently chosen. Its
 * list is a copy rebuilt from the activity's chooseMap by notifyData. Tapping a row removes that
 * product from the map and tells the search page to uncheck it by id. The row then leaves this
 * list with item animations. All setup runs only when the host is a DesignationProductActivity;
 * otherwise list, adapter and context stay null, so notifyData must not be called in that case.
 */
package net.selderix.mcxd.ui.module.product.printStock;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.ui.module.base.BaseFragment;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration;

public class DesignationChooseFragment extends BaseFragment {
    private DesignationProductAdapter     adapter;
    private DesignationProductActivity    context;
    @BindView(R.id.toolbar)
    ToolbarCompat                      toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView                       recyclerView;
    private List<Product> list;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_designation_choose;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast target provides getChooseMap, notifySearchFragment and toSearchFragment, which
        // the rest of this class depends on.
        if (mContext instanceof DesignationProductActivity) {
            this.context = (DesignationProductActivity) mContext;
            list = new ArrayList<>();
            initRecyclerView();
            // The toolbar's left button returns to pager page 0 instead of closing the screen.
            toolbar.setOnLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.toSearchFragment();
                }
            });
        }
    }

    private void initRecyclerView() {
        // The adapter works on this fragment's list, so notifyData and the click handler change
        // the rows shown.
        adapter = new DesignationProductAdapter(mContext, list);
        RecyclerView.ItemDecoration divider = new DividerItemDecoration(1, 1, ContextCompat.getColor(mContext, R.color.line));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new DesignationProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Product item, int position) {
                // The map is changed first, so the search page and later notifyData calls no
                // longer see this product.
                context.getChooseMap().remove(item.getId());
                context.notifySearchFragment(false, item.getId());
                list.remove(position);
                adapter.notifyItemRemoved(position);
                // Rows after the removed one move up by one; for example, removing index 2 of 5
                // moves old rows 3 and 4 to 2 and 3, and this call rebinds them there.
                adapter.notifyItemRangeChanged(position, adapter.getItemCount());
            }
        });
        // Fills the list once at setup with whatever the map holds at that moment.
        notifyData();
    }

    public void notifyData() {
        list.clear();
        // Row order follows the map's key iteration order, not the order products were chosen.
        for (Long id : context.getChooseMap().keySet()) {
            list.add(context.getChooseMap().get(id));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a host that skipped setup, where list was never created.
        if (list != null) {
            list.clear();
            list = null;
        }
    }
}
