/*
 * Hosts a product list inside a child ProductFragment below a toolbar and routes item clicks to a
 * detail pane owned by the ParentFragment. The child is created in a Runnable posted after the
 * view is created, and only when the fragment is attached and the child manager has not saved
 * state. Order-type, client and network refresh events only set the child's need-refresh flag;
 * checkRefresh and refreshData act on it later. setParentFragment must run before item clicks can
 * load a product into the detail pane.
 */
package net.selderix.mcxd.ui.module.product.choose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.L;

import net.selderix.mcxd.R;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.ui.module.base.BaseFragment;
import net.selderix.mcxd.ui.module.main.DetailFragment;
import net.selderix.mcxd.ui.module.main.ParentFragment;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.util.RxBus;

public class ProductHoldFragment extends BaseFragment implements ProductListInterface {

    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.toolbar)
    ToolbarCompat toolbar;
    private ProductFragment productFragment;
    private DetailFragment detailFragment;

    private ParentFragment parentFragment;

    private void initViews() {
        toolbar.setTitle(getResources().getString(R.string.option_itemList));
        toolbar.setRightButtonVisibility(View.GONE);
        // The toolbar's left button switches to the detail pane rather than closing the screen.
        toolbar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailFragment();
            }
        });

        // Posting defers the child transaction until the toolbar's message queue runs, by which
        // time the hosting state may have changed, hence the checks below.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                // 检查Activity状态
                if (getActivity() == null || getActivity().isFinishing() || !isAdded() || getChildFragmentManager().isStateSaved()) {
                    L.e("ProductHoldFragment", "Cannot initialize ProductFragment, Fragment not attached or state already saved");
                    setNeedRefresh();
                    return;
                }

                try {
                    final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    productFragment = ProductFragment.Companion.getInstance(false, false);
                    // commitAllowingStateLoss avoids an exception if state is saved between the
                    // check and the commit; the transaction may then be lost on restore.
                    fragmentTransaction.replace(R.id.container, productFragment).commitAllowingStateLoss();

                    // The listener is set right after scheduling the commit; the commit runs
                    // asynchronously, so the listener is in place before the child is displayed.
                    productFragment.setListener(new ProductClickListener() {
                        @Override
                        public void click(long productId, @Nullable Product product) {
                            // The product is loaded only if the parent supplied a detail fragment;
                            // the pane is shown either way.
                            if (detailFragment != null) {
                                detailFragment.loadProduct(productId);
                            }
                            showDetailFragment();
                        }

                        @Override
                        public void onProductItemSearch(@NonNull String searchContent) {}
                    });
                } catch (IllegalStateException e) {
                    // 捕获可能的异常，防止崩溃
                    setNeedRefresh();
                    L.e("ProductHoldFragment", "Error creating ProductFragment: " + e.getMessage());
                }
            }
        });
    }

    public static ProductHoldFragment newInstance() {
        return new ProductHoldFragment();
    }

    /**
     * 标记需要刷新
     */
    private void setNeedRefresh() {
        // Does nothing while the child does not exist; in that case refreshData rebuilds it
        // through initViews instead.
        if (productFragment != null) {
            productFragment.setNeedRefresh(true);
        }
    }

    @Override
    public void checkRefresh() {
        if (productFragment != null) {
            productFragment.checkRefresh();
        }
    }

    /**
     * 设置父fragment
     */
    @Override
    public void setParentFragment(ParentFragment parentFragment) {
        this.parentFragment = parentFragment;
        // The detail fragment is taken from the parent at this moment, so later clicks use this
        // instance.
        detailFragment = parentFragment.getDetailFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results are handed to the child so its own request handling runs.
        if (productFragment != null) {
            productFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClientChange() {
        setNeedRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        boolean isUserVisible = !hidden;
        L.i("ProductHoldFragment", "onHiddenChanged - 是否可见: " + isUserVisible);

        // Becoming visible broadcasts a product-list refresh event on RxBus, but only once the
        // child has been created.
        if (!hidden && productFragment != null) {
            RxBus.getInstance().post(new BaseEvent(Event.EVENT_REFRESH_PRODUCT_LIST));
        }
    }

    @Override
    public void onOrderTypeChange() {
        setNeedRefresh();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void refreshData() {
        // 首先检查ChildFragmentManager状态
        if (getActivity() == null || getActivity().isFinishing() || getChildFragmentManager().isStateSaved()) {
            L.i("ProductHoldFragment", "无法刷新ui因为 Fragment state already saved");
            // 标记需要在适当时机重新创建UI
            setNeedRefresh();
            return;
        }

        if (productFragment == null) {
            try {
                // 在合适时机重新创建UI
                initViews();
                L.i("ProductHoldFragment", "重建ui");
            } catch (IllegalStateException e) {
                // 捕获可能的异常，防止崩溃
                setNeedRefresh();
                L.e("ProductHoldFragment", "Failed to init views: " + e.getMessage());
            }
        } else {
            try {
                // 安全地初始化适配器
                productFragment.initAdapter();
                L.i("ProductHoldFragment", "刷新ui initAdapter");
            } catch (IllegalStateException e) {
                // 捕获可能的异常，防止崩溃
                setNeedRefresh();
                L.e("ProductHoldFragment", "Failed to refresh data: " + e.getMessage());
            }
        }
    }

    @Override
    public void refreshProductListByNet() {
        setNeedRefresh();
    }

    @Override
    public void requestFocus() {
    }

    @Override
    public void requestFocusByText() {
    }

    public void showDetailFragment() {
        if (parentFragment != null) {
            parentFragment.showDetailFragment();
        }
    }
}
