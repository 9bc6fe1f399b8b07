/*
 * Shows one category's products in a grid with pull-to-refresh and automatic load-more, and picks
 * one of two modes from the custom-category argument. Custom categories page through server
 * requests, 30 items per page starting at page 1. Other categories query SessionHelper, 500 per
 * page starting at 0, filtered by search text, chosen colors, chosen sizes and the selected sort,
 * with the filter layout serving as the refresh header. Every load stores its subscription in one
 * shared disposable and cancels the previous one first. Display settings arrive through
 * onConfigChange, and color and size picker results return through onActivityResult under request
 * codes 272 and 273.
 */
package net.selderix.mcxd.ui.module.product.choose;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solriro.common.fresco.listener.FrescoRecyclerScrollListener;
import com.solriro.zennelia.common.utils.L;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.response.CategoryProductResponse;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnSimpleRequestCallback;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.module.base.BaseFragment;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.widget.product.ProductFilterLayout;
import net.selderix.mcxd.ui.widget.refreshLayout.LoadingMoreView;
import net.selderix.mcxd.ui.widget.refreshLayout.OnRefreshListenerAdapter;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshLayout;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.gson.GsonUtils;

/**
 * 类说明：点货页面显示商品列表
 *
 */
public class ProductListFragment extends BaseFragment implements ProductFragment.OnConfigChangeListener {

    /**
     * Bundle keys under which newInstance stores the arguments that the getters below read back.
     */
    private static final String CATEGORY_ID = "category-id";
    private static final String CATEGORY_NAME = "category-name";
    private static final String CATEGORY_IS_CUSTOM = "CATEGORY_IS_CUSTOM";
    private static final String CATEGORY_SERVER_NAME = "CATEGORY_SERVER_NAME";
    private static final String SHARE_ENABLE = "SHARE_ENABLE";

    private static final String CATEGORY_DAYS = "CATEGORY_DAYS";
    @BindView(R.id.lv)
    RecyclerView list;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Created in onViewCreated rather than bound by id. It is the refresh header for non-custom
     * categories and supplies the color ids, size ids and sort selection for every local query.
     */
    ProductFilterLayout productFilterLayout;
    private ProductGridAdapter adapter;
    /**
     * Next page to request. In custom mode it is incremented after each successful response. In
     * local mode it is incremented before a load-more query and reset to 0 by loadProductFromDB.
     */
    private int pagerIndex;
    private int pagerSize;
    private GridLayoutManager layoutManager;
    /**
     * Backing list shared with the adapter. Loads change it in place and then notify the adapter,
     * so it must stay the same instance once the adapter holds it.
     */
    private List<Product> products;
    /**
     * Single handle for whichever request is in flight. Each load disposes it before starting, and
     * onDestroyView disposes it so no callback touches a destroyed view.
     */
    private Disposable disposable;
    /**
     * Starts from the stored local setting and is overwritten by onConfigChange, so a view created
     * later uses the newest span count.
     */
    private int defaultSpanCount = LocalSettingHelper.INSTANCE.getProductListShowCount();
    private long categoryId = 0;
    private String title = "";
    private String serverName = "";
    private String days = "";
    private boolean isCustomCategory;//是否是自定义分类
    private boolean shareEnable;
    private String searchKey = "";

    /**
     * Held only in this field, not in the argument Bundle. A fragment that Android rebuilds
     * through the empty constructor therefore has it null until setProductFragment is called.
     */
    private ProductFragment productFragment;

    /**
     * Android recreates fragments through this no-argument constructor and then restores the saved
     * arguments.
     */
    public ProductListFragment() {
    }

    /**
     * 创建Fragment对象
     *
     * @param categoryId   对应的分类ID
     * @param categoryName 分类名称
     */
    public static ProductListFragment newInstance(long categoryId, String categoryName, boolean isCustomCategory, String serverName, boolean shareEnable, String days, ProductFragment productFragment) {
        // Everything except productFragment goes into the Bundle, so those values survive
        // recreation. productFragment is only set directly on the new instance.
        ProductListFragment productListFragment = new ProductListFragment();
        productListFragment.setProductFragment(productFragment);
        Bundle bundle = new Bundle();
        bundle.putLong(CATEGORY_ID, categoryId);
        bundle.putString(CATEGORY_NAME, categoryName);
        bundle.putBoolean(CATEGORY_IS_CUSTOM, isCustomCategory);
        bundle.putString(CATEGORY_SERVER_NAME, serverName);
        bundle.putBoolean(SHARE_ENABLE, shareEnable);
        bundle.putString(CATEGORY_DAYS, days);
        productListFragment.setArguments(bundle);
        return productListFragment;
    }

    private ProductListHelper productListHelper;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_list;
    }

    @Override
    public void onConfigChange(int spanCount, int showMode, boolean isShare, long categoryId) {
        defaultSpanCount = spanCount;
        if (layoutManager != null) {
            layoutManager.setSpanCount(spanCount);
            adapter.setShowMode(showMode);
            adapter.setSpanCount(spanCount);
            adapter.setIsShare(isShare);
            adapter.setCategoryId(categoryId);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 是否为自定义分类
     *
     */
    public boolean isCustomCategory() {
        // Each getter copies its argument into the backing field and returns the field, which
        // keeps its initial value when there are no arguments. For a missing string key,
        // Bundle.getString returns null, which then replaces the empty-string default.
        if (getArguments() != null) {
            isCustomCategory = getArguments().getBoolean(CATEGORY_IS_CUSTOM);
        }
        return isCustomCategory;
    }

    public long getCategoryId() {
        if (getArguments() != null) {
            categoryId = getArguments().getLong(CATEGORY_ID);
        }
        return categoryId;
    }

    public String getCategoryTitle() {
        if (getArguments() != null) {
            title = getArguments().getString(CATEGORY_NAME);
        }
        return title;
    }

    public String getServerName() {
        if (getArguments() != null) {
            serverName = getArguments().getString(CATEGORY_SERVER_NAME);
        }
        return serverName;
    }

    public String getDays() {
        if (getArguments() != null) {
            days = getArguments().getString(CATEGORY_DAYS);
        }
        return days;
    }

    public boolean isShareEnable() {
        if (getArguments() != null) {
            shareEnable = getArguments().getBoolean(SHARE_ENABLE);
        }
        return shareEnable;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productListHelper = new ProductListHelper();
        getCategoryId();
        getCategoryTitle();
        getServerName();
        isCustomCategory();
        isShareEnable();
        getDays();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onReceiveEvent(int action, BaseEvent event) {
        super.onReceiveEvent(action, event);
        // The reload is posted 50 ms later on the list. A custom category starts a pull-refresh,
        // which runs onRefresh below; any other category asks the filter layout to refresh. The
        // null checks cover a view that is gone by then.
        if (action == Event.EVENT_REFRESH_PRODUCT_LIST) {
            list.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isCustomCategory) {
                        if (refreshLayout != null) {
                            refreshLayout.startRefresh();
                        }
                    } else {
                        if (productFilterLayout != null) {
                            productFilterLayout.refreshAll();
                        }
                    }
                }
            }, 50);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        receiveEvent();

        // For example, a custom category requests page 1 with 30 items and then page 2. A local
        // category queries page 0 with up to 500 items and then page 1.
        pagerIndex = isCustomCategory ? 1 : 0;
        pagerSize = isCustomCategory ? 30 : 500;
        list.addOnScrollListener(new FrescoRecyclerScrollListener());
        layoutManager = new GridLayoutManager(getContext(), defaultSpanCount);
        list.setLayoutManager(layoutManager);
        list.setItemAnimator(new DefaultItemAnimator());
        products = new ArrayList<>();
        productFilterLayout = new ProductFilterLayout(getActivity());
        // The adapter receives the current color and size id lists here. Later changes are pushed
        // through setColorIdList and setSizeIdList in the listener below.
        adapter = new ProductGridAdapter(products, defaultSpanCount, shareEnable, productFragment, categoryId, isCustomCategory,
                productFilterLayout.getColorIdList(), productFilterLayout.getSizeIdList());
        list.setAdapter(adapter);
        // Any filter-item click reloads the list from page 0 with the new filter state.
        productFilterLayout.setOnItemClickAction((typePos) -> loadProductFromDB());
        productFilterLayout.setSearchEditTextVisible(shareEnable);
        productFilterLayout.setOnProductFilterLayoutListener(new ProductFilterLayout.OnProductFilterLayoutListener() {

            @Override
            public void onColorClick(@NonNull List<Long> selectedIdList) {
                // Opens the color picker with request code 272. Its result is parsed in
                // onActivityResult, which refreshes the filter layout.
                FlutterJumpHelper.jumpColorSelect(ProductListFragment.this, selectedIdList, 272);
            }

            @Override
            public void onColorUpdate() {
                adapter.setColorIdList(productFilterLayout.getColorIdList());
                loadProductFromDB();
            }

            @Override
            public void onSearchTextChanged(@NonNull String text) {
                searchKey = text;
                loadProductFromDB();
            }

            @Override
            public void onSizeClick(@NonNull List<Long> selectedIdList) {
                // The size picker uses request code 273, handled in the same way as colors.
                FlutterJumpHelper.jumpSizeSelect(ProductListFragment.this, selectedIdList, 273);
            }

            @Override
            public void onSizeUpdate() {
                adapter.setSizeIdList(productFilterLayout.getSizeIdList());
                loadProductFromDB();
            }
        });
        // A custom category gets a plain progress header. Other categories show the filter layout
        // as the header, and its height grows when the search box is visible (shareEnable): 140
        // against 100, with a maximum of 170 against 135.
        refreshLayout.setHeaderView(isCustomCategory ? new ProgressLayout(mContext) : productFilterLayout);
        if (!isCustomCategory) {
            refreshLayout.setHeaderHeight(shareEnable ? 140 : 100);
            refreshLayout.setMaxHeadHeight(shareEnable ? 170 : 135);
        }
        refreshLayout.setBottomView(new LoadingMoreView(mContext));
        refreshLayout.setOverScrollHeight(0);
        // Floating refresh is used only for custom categories, whose header is just a progress
        // indicator.
        refreshLayout.setFloatRefresh(isCustomCategory);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                if (disposable != null) {
                    disposable.dispose();
                }
                if (isCustomCategory) {
                    pagerIndex = 1;
                    Observable<CategoryProductResponse> observable;
                    // Category id -9998 selects the customer goods-history request, keyed by the
                    // current document type and customer id. The address id is added when the
                    // current cart shows addresses.
                    if (categoryId == -9998L) {
                        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder().put("page", pagerIndex)
                                .put("page_num", pagerSize)
                                .put("doc_type", Shopcart.getInstance().current().getType())
                                .put("client_id", Shopcart.getInstance().customer().getId());
                        if (Shopcart.getInstance().current().isShowAddress()) {
                            builder.put("add_id", Shopcart.getInstance().customer().getAdd_id());
                        }
                        observable = Zennelia.Customer().getCustomerGoodsHistory(builder.build()).observeOn(AndroidSchedulers.mainThread());
                    } else {
                        // Other custom categories use the ordered-product request, adding
                        // goods_box and days only when they are non-empty.
                        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder().put("page", pagerIndex).put("page_num", pagerSize);
                        if (!TextUtils.isEmpty(serverName)) {
                            builder.put("goods_box", serverName);
                        }
                        if (!TextUtils.isEmpty(days)) {
                            builder.put("days", days);
                        }
                        // not_sales adds the current customer id. For stock_top, a stored stock
                        // display mode of 0 sends all_stock, and any other value sends
                        // local_stock.
                        if ("not_sales".equals(serverName)) {
                            builder.put("client_id", Shopcart.getInstance().customer().getId());
                        }
                        if ("stock_top".equals(serverName)) {
                            if (LocalSettingHelper.INSTANCE.getLocalKeySetting("product_list_stock_show_mode") == 0) {
                                builder.put("stock_by", "all_stock");
                            } else {
                                builder.put("stock_by", "local_stock");
                            }
                        }
                        observable = Zennelia.Product().getProductByOrder(builder.build()).observeOn(AndroidSchedulers.mainThread());
                    }
                    // Runs the request on the io scheduler and delivers results on the main
                    // thread.
                    observable.subscribeOn(Schedulers.io()).subscribe(new OnSimpleRequestCallback<CategoryProductResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The handle is stored before super.onSubscribe, so a later refresh,
                            // load-more or onDestroyView can cancel this request.
                            disposable = d;
                            super.onSubscribe(d);
                        }

                        @Override
                        public void onResponse(CategoryProductResponse response) {
                            // Replaces the whole list with page 1, then advances to page 2 for the
                            // next load-more.
                            products.clear();
                            products.addAll(response.getList());
                            pagerIndex++;
                            refreshLayout.finishRefreshing();
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (disposable != null) {
                    disposable.dispose();
                }
                if (isCustomCategory) {
                    Observable<CategoryProductResponse> observable;
                    if (categoryId == -9998L) {//历史售价
                        // Builds the same parameters as onRefresh but sends the current pagerIndex
                        // instead of resetting it to 1.
                        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder().put("page", pagerIndex).put("page_num", pagerSize)
                                .put("doc_type", Shopcart.getInstance().current().getType())
                                .put("client_id", Shopcart.getInstance().customer().getId());
                        if (Shopcart.getInstance().current().isShowAddress()) {
                            builder.put("add_id", Shopcart.getInstance().customer().getAdd_id());
                        }
                        observable = Zennelia.Customer().getCustomerGoodsHistory(builder.build()).observeOn(AndroidSchedulers.mainThread());
                    } else {
                        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder().put("page", pagerIndex).put("page_num", pagerSize);
                        if (!TextUtils.isEmpty(serverName)) {
                            builder.put("goods_box", serverName);
                        }
                        if (!TextUtils.isEmpty(days)) {
                            builder.put("days", days);
                        }
                        if ("not_sales".equals(serverName)) {
                            builder.put("client_id", Shopcart.getInstance().customer().getId());
                        }
                        if ("stock_top".equals(serverName)) {
                            if (LocalSettingHelper.INSTANCE.getLocalKeySetting("product_list_stock_show_mode") == 0) {
                                builder.put("stock_by", "all_stock");
                            } else {
                                builder.put("stock_by", "local_stock");
                            }
                        }
                        observable = Zennelia.Product().getProductByOrder(builder.build()).observeOn(AndroidSchedulers.mainThread());
                    }
                    observable.subscribeOn(Schedulers.io()).subscribe(new OnSimpleRequestCallback<CategoryProductResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                            super.onSubscribe(d);
                        }

                        @Override
                        public void onResponse(CategoryProductResponse response) {
                            List<Product> productList = response.getList();
                            // A null or empty page ends the spinner without advancing pagerIndex,
                            // so the next load-more asks for the same page again.
                            if (productList == null || productList.size() == 0) {
                                refreshLayout.finishLoadmore();
                                return;
                            }
                            // The insert starts at the old size. For example, with 30 items shown
                            // and 30 new ones, rows 30 to 59 are announced as inserted instead of
                            // rebinding the whole grid.
                            int positionStart = Math.max(products.size(), 0);
                            products.addAll(productList);
                            pagerIndex++;
                            refreshLayout.finishLoadmore();
                            adapter.notifyItemRangeInserted(positionStart, productList.size());
                        }
                    });
                } else {
                    // The page is advanced before the query, so after loadProductFromDB has shown
                    // page 0 the first load-more asks for page 1.
                    pagerIndex++;
                    disposable = getObservable().compose(RxUtils.applySchedulers()).subscribe(productList -> {
                        if (productList == null || productList.size() == 0) {
                            refreshLayout.finishLoadmore();
                            return;
                        }
                        int positionStart = Math.max(products.size(), 0);
                        products.addAll(productList);
                        refreshLayout.finishLoadmore();
                        adapter.notifyItemRangeInserted(positionStart, productList.size());
                    }, e -> {
                    });
                }
            }
        });
        // The first load starts as soon as the view exists, through the same path the matching
        // refresh uses.
        if (isCustomCategory) {
            refreshLayout.startRefresh();
        } else {
            productFilterLayout.refreshAll();
        }
    }

    public Observable<List<Product>> getObservable() {
        // Reads searchKey, pagerIndex and the filter state when it is called, so callers must set
        // pagerIndex first. It needs productFilterLayout, which exists only after onViewCreated.
        return SessionHelper.INSTANCE.getProductsWithColorSize(searchKey, categoryId, pagerSize, pagerIndex,
                Shopcart.getInstance().current().isDefaultOrder(),
                productFilterLayout.getColorIdList(), productFilterLayout.getSizeIdList(),
                productFilterLayout.getSortLayout().getSelected());

    }

    /**
     * 刷新adapter
     */
    public void refreshAdapter() {
        // The adapter is null until onViewCreated has run, and in that case the method only logs.
        if (adapter != null) {
            try {
                adapter.notifyDataSetChanged();
                L.i("ProductListFragment", "适配器刷新完成 - categoryId: " + categoryId);
            } catch (Exception e) {
                L.e("ProductListFragment", "刷新适配器时出现异常: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            L.e("ProductListFragment", "适配器为空，无法刷新");
        }
    }

    public void loadProductFromDB() {
        // Every filter or search change comes through here: it restarts at page 0, cancels any
        // in-flight load, and replaces the list contents.
        pagerIndex = 0;
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = getObservable()
                .compose(RxUtils.applySchedulers())
                .subscribe(data -> {
                    products.clear();
                    products.addAll(data);
                    adapter.notifyDataSetChanged();
                }, e -> {
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled picker changes nothing.
        if (resultCode == -1) {
            L.i("onActivityResult ProductListFragment " + requestCode);
            if (data != null && data.getExtras() != null) {
                try {
                    // Expected shape: an extras map under ActivityResult, holding a params map,
                    // holding a selected list of maps. Each of those maps carries selectedId as a
                    // decimal string and selectedName. Any cast or parse failure is caught and
                    // logged, and nothing is applied.
                    HashMap fluttResultMap = (HashMap) data.getExtras().getSerializable("ActivityResult");
                    L.i(" flutter 返回数据： " + GsonUtils.getInstance().beanToJson(fluttResultMap));
                    HashMap paramsMap = (HashMap) fluttResultMap.get("params");
                    List selecteds = (List) paramsMap.get("selected");
                    List<Tuple2<Long, String>> result = new ArrayList<>();
                    for (Map m : (List<Map>) selecteds) {
                        result.add(new Tuple2<>(Long.parseLong((String) m.get("selectedId")), (String) m.get("selectedName")));
                    }
                    // The choice is stored in DataManager and pushed into the filter layout. Code
                    // 272 means colors and 273 means sizes; any other code is ignored after
                    // parsing.
                    if (requestCode == 272) { //颜色
                        DataManager.getInstance().setProductFilterColorList(result);
                        productFilterLayout.refreshColorList(result, true);
                    } else if (requestCode == 273) {//尺码
                        DataManager.getInstance().setProductFilterSizeList(result);
                        productFilterLayout.refreshSizeList(result, true);
                    }
                } catch (Exception e) {
                    L.e("接收数据解析出错 " + e.getMessage());
                }
            }
        }
    }

    public void setProductFragment(ProductFragment productFragment) {
        this.productFragment = productFragment;
    }
}
