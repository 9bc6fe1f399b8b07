/*
 * Lets the user pick up to MAX_NUM products, reorder them by long-press drag, and share an image
 * built from them to one of two targets. On creation it posts a sticky EVENT_CHOOSE_SHARE_PRODUCT
 * event with the number of products that may still be chosen, then opens ProductActivity. Chosen
 * products come back through onReceiveEvent and are appended to productList. The right toolbar
 * action asks the presenter to build the share image into a temporary file, and onSuccess then
 * offers the share targets.
 */
package net.selderix.mcxd.ui.module.share;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solriro.common.letterSearch.sort.ItemTouchHelperCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.module.product.choose.ProductActivity;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.wxapi.ShareUtils;

public class ProductShareActivity extends MvpBaseActivity<ProductSharePresenter> implements ProductShareView {

    /**
     * Upper limit on shared products; the chooser is always told the remaining room, which is
     * MAX_NUM minus the number already listed.
     */
    private static final int MAX_NUM = 8;

    @BindView(R.id.toolbar)
    ToolbarCompat toolbar;
    @BindView(R.id.lv)
    RecyclerView recyclerView;

    private ProductShareAdapter mAdapter;
    /**
     * Created in onCreate after the toolbar listeners are set; those listeners only read it when
     * clicked, by which time it exists.
     */
    List<Product> productList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_share;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveEvent();
        final Intent inte = new Intent(mContext, ProductActivity.class);
        inte.putExtra("SHARE", true);
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs at least one product; otherwise a hint is shown and no image is
                // built.
                if (productList.size() < 1) {
                    T.showShort(getString(R.string.public_select_product_share));
                    return;
                }
                // Each tap gets its own path: the external cache dir, then "share", the current
                // milliseconds and "_temp.jpg".
                mPresenter.shareProduct(mContext, productList, mContext.getExternalCacheDir() + File.separator +
                        "share" + System.currentTimeMillis() + "_temp.jpg");
            }
        });
        toolbar.setOnRight2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the chooser how many more products fit before reopening it; with 3 already
                // listed it posts 8 - 3 = 5.
                RxBus.getInstance().postSticky(new BaseEvent<>(Event.EVENT_CHOOSE_SHARE_PRODUCT, MAX_NUM - productList.size()));
                startActivity(inte);
            }
        });

        productList = new ArrayList<>(MAX_NUM);

        mAdapter = new ProductShareAdapter(mContext, productList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(1, 1,
                ContextCompat.getColor(mContext, R.color.line)));
        recyclerView.setAdapter(mAdapter);
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(mAdapter);
        ((ItemTouchHelperCallback) callback).setLongPressDragEnabled(true);//长按拖动使能
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        // The chooser opens right away on creation, with the full allowance of MAX_NUM posted as a
        // sticky event first.
        RxBus.getInstance().postSticky(new BaseEvent<>(Event.EVENT_CHOOSE_SHARE_PRODUCT, MAX_NUM));
        startActivity(inte);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Any progress dialog still showing is hidden when the screen leaves the foreground.
        hideProgress();
    }

    @Override
    public void onReceiveEvent(int type, BaseEvent event) {
        // Only the chooser's return event is handled, and a null payload leaves the list
        // unchanged.
        if (type == Event.EVENT_CHOOSE_SHARE_PRODUCT_BACK) {
            if (event.getData() != null) {
                // ProductActivity, the only sender, posts the chosen products themselves
                productList.addAll((List<Product>) event.getData());
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onSuccess(final String path) {
        final String[] items = new String[]{getResources().getString(R.string.share_with_wechat_friend), getResources().getString(R.string.share_with_wechat_moment)};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // No item is preselected (-1). Index 0 shares to target 0 and any other index to target 1,
        // then the dialog closes.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    ShareUtils.shareImgToWX(path, 0);
                } else {
                    ShareUtils.shareImgToWX(path, 1);
                }

                dialogInterface.dismiss();
            }
        })
                .setNegativeButton(R.string.public_cancel, null)
                .show();
    }


    @Override
    public void showProgress() {
        showProgress(getString(R.string.public_wait_share_data), null, true);
    }


}
