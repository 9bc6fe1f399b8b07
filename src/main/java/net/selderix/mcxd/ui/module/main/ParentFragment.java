/*
 * Hosts three child screens in one container (a detail screen, a scan screen and a product list)
 * and switches between them with hide and show transactions on the child fragment manager. Each
 * child is created lazily under a fixed tag and looked up by that tag first, so instances restored
 * after recreation are reused instead of duplicated. The product list slot holds either a Flutter
 * or a native fragment behind one interface, chosen by a feature flag when it is created. Outside
 * calls such as refreshes, order-type and customer changes, focus requests and activity results
 * are forwarded to whichever child exists or is visible.
 */
package net.selderix.mcxd.ui.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.L;

import io.reactivex.disposables.Disposable;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.EnableCenter;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.ui.module.base.BaseFragment;
import net.selderix.mcxd.ui.module.flutter.fragment.FlutterProductListFragment;
import net.selderix.mcxd.ui.module.product.choose.ProductHoldFragment;
import net.selderix.mcxd.ui.module.product.choose.ProductListInterface;

public class ParentFragment extends BaseFragment {
    /**
     * These tags are given when children are added and are the keys for findFragmentByTag when
     * recovering restored instances; both product list implementations share the product-hold tag.
     */
    private static final String FRAGMENT_TAG_DETAIL = "DetailFragment";
    private static final String FRAGMENT_TAG_PRODUCT_HOLD = "ProductHoldFragment";
    private static final String FRAGMENT_TAG_SCAN = "ScanFragment";
    @BindView(R.id.container)
    FrameLayout containerLayout;
    private DetailFragment detailFragment;
    private ScanFragment scanFragment;
    /**
     * Holds either a FlutterProductListFragment or a ProductHoldFragment; it is cast to Fragment
     * whenever it is added, hidden or shown, so every implementation has to be a Fragment.
     */
    private ProductListInterface productListInterface;
    private Disposable refreshDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_parent;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Event handling is set up before the first child transaction runs.
        receiveEvent();
        initFragments();
    }

    private void initFragments() {
        // No child is shown while the host activity is gone or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            showDetailFragment();
        }
    }

    /**
     * Returns the cached detail fragment, else one restored under its tag, else a new instance
     * that is not yet added; the caller has to add it, as showDetailFragment does.
     */
    public DetailFragment getDetailFragment() {
        if (detailFragment == null) {
            detailFragment = (DetailFragment) getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_DETAIL);
            if (detailFragment == null) {
                detailFragment = new DetailFragment();
            }
        }
        return detailFragment;
    }

    public static ProductListInterface getProductListInterface(ParentFragment parentFragment) {
        return parentFragment.productListInterface;
    }

    /**
     * Returns the scan fragment only while it is visible; a hidden but existing scan fragment
     * still yields null.
     */
    public ScanFragment getScanFragment() {
        if (checkScanFragment()) {
            return scanFragment;
        }
        return null;
    }

    /**
     * Brings the detail screen forward in one animated transaction: adds it if needed, hides the
     * scan screen and the product list, then shows it.
     */
    public void showDetailFragment() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
        detailFragment = getDetailFragment();
        if (!detailFragment.isAdded()) {
            ft.add(R.id.container, detailFragment, FRAGMENT_TAG_DETAIL);
        }
        // Scan and list fields are filled from their tags here so that children restored after
        // recreation are hidden too, rather than left visible under the detail screen.
        if (scanFragment == null) {
            scanFragment = (ScanFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_SCAN);
        }
        if (productListInterface == null) {
            productListInterface = (ProductListInterface) fragmentManager.findFragmentByTag(FRAGMENT_TAG_PRODUCT_HOLD);
        }
        if (scanFragment != null) {
            ft.hide(scanFragment);
            scanFragment.isShow(false);
        }
        hideProductListFragment(ft);
        // A fragment added in this same transaction is not yet added at this point and appears
        // anyway, so show only matters for one added earlier that may be hidden.
        if (detailFragment.isAdded()) {
            ft.show(detailFragment);
        }
        // commitAllowingStateLoss does not throw after state is saved, but the switch can then be
        // lost if the fragment is later restored.
        ft.commitAllowingStateLoss();
    }

    public void showScanFragment() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
        if (scanFragment == null) {
            scanFragment = (ScanFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_SCAN);
        }
        if (scanFragment == null) {
            // A new scan fragment is created only when neither the field nor a tagged instance
            // exists.
            scanFragment = ScanFragment.getInstance(false);
            ft.add(R.id.container, scanFragment, FRAGMENT_TAG_SCAN);
        }
        // The detail fragment is hidden only if the field is already set; it is not looked up by
        // tag here.
        if (detailFragment != null) {
            ft.hide(detailFragment);
        }
        hideProductListFragment(ft);
        ft.show(scanFragment);
        ft.commitAllowingStateLoss();
        // The scan fragment is told it is shown once the transaction is scheduled, before the
        // asynchronous commit has run.
        if (scanFragment != null) {
            scanFragment.isShow(true);
        }
    }

    private void hideProductListFragment(FragmentTransaction ft) {
        if (productListInterface != null) {
            ft.hide((Fragment) productListInterface);
        }
    }

    /**
     * Switches to the product list in two steps: hides detail and scan synchronously, then adds or
     * shows the list on a later pass of the view's message queue.
     */
    public void showProductListFragment() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.isStateSaved()) {
            // 状态已保存时不能提交事务
            L.i("ParentFragment", "无法显示ProductHoldFragment，Fragment状态已保存");
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Only children that are currently visible are hidden, and unlike showDetailFragment
        // nothing is looked up by tag first.
        if (this.detailFragment != null && this.detailFragment.isVisible()) {
            ft.hide(detailFragment);
        }
        if (this.scanFragment != null && this.scanFragment.isVisible()) {
            ft.hide(scanFragment);
            scanFragment.isShow(false);
        }

        // 立即提交隐藏操作
        ft.commitNow();

        // 将显示后续操作延迟到视图消息队列，以便正常处理片段转换
        View fragmentView = getView();
        // Without a root view there is no queue to post to, so the list is shown at once.
        if (fragmentView == null) {
            showProductHoldFragmentNow(fragmentManager);
        } else {
            fragmentView.post(() -> showProductHoldFragmentFor(this, fragmentManager));
        }
    }

    private boolean isDetailFragmentVisible() {
        return this.detailFragment != null && this.detailFragment.isVisible();
    }

    private boolean isScanFragmentVisible() {
        return this.scanFragment != null && this.scanFragment.isVisible();
    }

    /**
     * True only when the list slot holds a visible native ProductHoldFragment; a Flutter list
     * makes this false.
     */
    private boolean isProductHoldFragmentVisible() {
        return (productListInterface != null && (productListInterface instanceof ProductHoldFragment)) && (((ProductHoldFragment) productListInterface).isVisible());
    }

    /**
     * Runs the same test as isProductHoldFragmentVisible, true for a visible native list only.
     */
    private boolean isProductListNativeFragmentVisible() {
        return (productListInterface != null && (productListInterface instanceof ProductHoldFragment)) && (((ProductHoldFragment) productListInterface).isVisible());
    }

    /**
     * True only when the list slot holds a visible Flutter list.
     */
    private boolean isProductListFlutterFragmentVisible() {
        return (productListInterface != null && (productListInterface instanceof FlutterProductListFragment)) && (((FlutterProductListFragment) productListInterface).isVisible());
    }

    /**
     * Static entry used by the posted runnable; it only delegates to the instance method.
     */
    public static void showProductHoldFragmentFor(ParentFragment parentFragment, FragmentManager fragmentManager) {
        parentFragment.showProductHoldFragmentNow(fragmentManager);
    }

    /**
     * Adds the product list if needed and shows it; the activity and saved-state checks are
     * repeated because this may run after a post, when either can have changed.
     */
    private void showProductHoldFragmentNow(FragmentManager fragmentManager) {
        // Activity 已销毁或正在结束时不处理
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // 状态已保存时不能提交事务
        if (fragmentManager.isStateSaved()) {
            return;
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (productListInterface == null) {
            productListInterface = (ProductListInterface) fragmentManager.findFragmentByTag(FRAGMENT_TAG_PRODUCT_HOLD);
        }
        if (productListInterface == null) {
            // The Flutter-or-native choice is made only when no list exists, so a restored list
            // keeps its type whatever the flag says now.
            if (EnableCenter.INSTANCE.isProductListFromFlutter()) {
                productListInterface = new FlutterProductListFragment();
            } else {
                productListInterface = ProductHoldFragment.newInstance();
            }
            // The parent link is set before the transaction is committed, so it is in place before
            // the new list's lifecycle callbacks run.
            productListInterface.setParentFragment(this);
            ft.add(R.id.container, (Fragment) productListInterface, FRAGMENT_TAG_PRODUCT_HOLD);
        }
        ft.show((Fragment) productListInterface);
        ft.commitAllowingStateLoss();
    }

    /**
     * True only when the scan fragment exists and is visible.
     */
    public boolean checkScanFragment() {
        return this.scanFragment != null && isScanFragmentVisible();
    }

    /**
     * Reports whether the detail fragment exists and is visible.
     */
    public boolean checkProductSearchFragment() {
        return this.detailFragment != null && isDetailFragmentVisible();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReceiveEvent(int code, BaseEvent event) {
        super.onReceiveEvent(code, event);

        // Only this event code triggers work here; every other code is handled by the base class
        // alone.
        if (code == Event.EVENT_REFRESH_ALL_PRODUCT_LIST) {
            L.e("收到消息EVENT_REFRESH_ALL_PRODUCT_LIST");
            needRefreshProductList();
        }
    }

    public void needRefreshProductList() {
        refreshProductListByNet();
    }

    /**
     * Does nothing until a product list has been created or recovered by tag.
     */
    public void refreshProductListByNet() {
        if (productListInterface != null) {
            productListInterface.refreshProductListByNet();
        }
    }

    @Override
    public void onReceiveStickyEvent(int code, BaseEvent event) {
        super.onReceiveStickyEvent(code, event);
    }

    // 刷新商品列表
    public void refreshProductList() {
        if (productListInterface != null) {
            // Exceptions from the list's refresh are caught and logged, so a failing refresh does
            // not reach the caller.
            try {
                productListInterface.refreshData();
                L.i("ParentFragment", "商品列表更新ui - RxJava节流后延迟300ms执行");
            } catch (Exception e) {
                L.e("ParentFragment", "刷新失败: " + e.getMessage());
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L.i("parentFragment是否可见" + isVisibleToUser);
        // On becoming visible, refreshes whichever child is on screen: scan prices first, else the
        // Flutter list at once, else the native list after 100 ms; nothing happens when the
        // fragment is hidden.
        if (isVisibleToUser) {
            if (isScanFragmentVisible()) {
                scanFragment.updatePrice();
            } else {
                if (isProductListFlutterFragmentVisible()) {
                    productListInterface.refreshData();
                } else if (isProductListNativeFragmentVisible()) {
                    // The runnable reads the list again through the static accessor when it fires
                    // 100 ms later, so it acts on whatever list exists then and skips if there is
                    // none.
                    containerLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getProductListInterface(ParentFragment.this) != null) {
                                getProductListInterface(ParentFragment.this).checkRefresh();
                            }
                        }
                    }, 100);
                }
            }

        }
    }

    public void onOrderTypeChange() {
        if (productListInterface != null) {
            productListInterface.onOrderTypeChange();
        }
    }

    public void onCustomerChange() {
        if (productListInterface != null) {
            productListInterface.onClientChange();
        }
    }


    /**
     * true shows the detail screen, false the scan screen.
     */
    public void replaceFragment(boolean isProductSearch) {
        if (isProductSearch) {
            showDetailFragment();
        } else {
            showScanFragment();
        }
    }

    /**
     * true shows the product list, false the scan screen.
     */
    public void replaceProductListFragment(boolean isProductList) {
        if (isProductList) {
            showProductListFragment();
        } else {
            showScanFragment();
        }
    }


    public void requestFocus() {
        if (productListInterface != null) {
            productListInterface.requestFocus();
        }
    }


    public void requestFocusByText() {
        if (productListInterface != null) {
            productListInterface.requestFocusByText();
        }
    }


    /**
     * The scan screen is cleared only while visible, but a network refresh of the product list is
     * requested in every case.
     */
    public void clear() {
        if (scanFragment != null && scanFragment.isVisible()) {
            scanFragment.clear();
        }
        needRefreshProductList();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to at most one visible child, checked in the order native list, detail,
        // scan; a visible Flutter list receives nothing here.
        if (isProductHoldFragmentVisible()) {
            ((ProductHoldFragment) productListInterface).onActivityResult(requestCode, resultCode, data);
        } else if (isDetailFragmentVisible()) {
            detailFragment.onActivityResult(requestCode, resultCode, data);
        } else if (isScanFragmentVisible()) {
            scanFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    
    @Override
    public void onDestroy() {
        // 清理资源，避免内存泄漏
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
        super.onDestroy();
    }
}
