/*
 * Shows one product's detail for the current order: a list of colour groups, the packet, price and
 * discount buttons, a history price hint, a mutable stock header and a left drawer holding a
 * ProductDetailLayout. Loads start from loadProduct, searchProductBack, onSyncSuccess or
 * onCustomerChange, which ask the presenter through loadProductDetailAndUpdate, and results come
 * back through the three-argument onProductDetailLoad. That method builds the colour groups inside
 * an Observable and hands them to updateUI, which rebuilds the adapter on the UI thread. The many
 * change callbacks redraw by calling onProductDetailLoad again with the cached currentProduct and
 * currentProductDetail, and clear() resets that shared state. Attachments travel between the
 * presenter and a Flutter annex page through a MethodChannel, with replies sent on the channel's
 * Result.
 */
package net.selderix.mcxd.ui.module.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.android.material.snackbar.Snackbar;
import com.solriro.alivideo.manager.OnOperationListener;
import com.solriro.alivideo.manager.VideoManager;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.wansir.lib.logger.Logger;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.EnableCenter;
import net.selderix.mcxd.api.InventoryHistoryHelper;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.AnnexBean;
import net.selderix.mcxd.bean.ProductColor;
import net.selderix.mcxd.bean.ProductDetail;
import net.selderix.mcxd.bean.SearchProduct;
import net.selderix.mcxd.bean.StockDoc;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.UploadJournalType;
import net.selderix.mcxd.bean.img.MultiImgResult;
import net.selderix.mcxd.bean.response.AttachmentBean;
import net.selderix.mcxd.bean.response.AttachmentResponse;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.helper.CheckHelper;
import net.selderix.mcxd.helper.JournalHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.dialog.DiscountDialog;
import net.selderix.mcxd.ui.dialog.PriceDialog;
import net.selderix.mcxd.ui.dialog.PromptDialog;
import net.selderix.mcxd.ui.dialogfragment.PackageDialogFragment;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper;
import net.selderix.mcxd.ui.module.product.choose.ProductActivity;
import net.selderix.mcxd.ui.module.product.choose.ProductSearchActivity;
import net.selderix.mcxd.ui.module.split.SplitDetailListener;
import net.selderix.mcxd.ui.module.split.SplitScreenProductActivity;
import net.selderix.mcxd.ui.widget.ClearEditText;
import net.selderix.mcxd.ui.widget.OverScrollLayout;
import net.selderix.mcxd.ui.widget.recyclerView.FocusRecyclerView;
import net.selderix.mcxd.ui.widget.shopcart.ProductDetailLayout;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.ImageSelectHelper;
import net.selderix.mcxd.util.PermissionAskListener;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.RxPermissionUtil;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.RxViewUtils;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.gson.GsonUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Implements DetailView to receive presenter results, DrawerListener to decide what to refresh
 * when the detail drawer closes, and MethodCallHandler to serve the Flutter annex page's "delete"
 * and "bind" calls.
 */
public class DetailFragment extends BaseMainFragment<DetailPresenter, DetailView> implements DetailView, DrawerLayout.DrawerListener, MethodChannel.MethodCallHandler {

    @BindView(R.id.tv_packet)
    TextView btnGlobalPacket;
    @BindView(R.id.btn_global_price)
    TextView btnGlobalPrice;
    @BindView(R.id.tv_discount)
    TextView btnDiscount;
    @BindView(R.id.tv_history_price)
    TextView tvHistoryPrice;
    @BindView(R.id.tv_item_ref)
    TextView tvItemRef;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.product_detail)
    ProductDetailLayout productDetailLayout;

    @BindView(R.id.img_search_mode)
    ImageView imgSearchMode;

    /**
     * Product on screen; it is set inside the build in onProductDetailLoad and nulled by clear(),
     * so null means nothing is shown (see isEmpty). onColorAdd, the packet, price and discount
     * clicks, and the attachment calls read it without a check, so they need a product to be
     * shown.
     */
    public Product currentProduct;

    /**
     * Its getLastFocusPosition() tells numIncrease, numDecrease and showMutableDialog which row to
     * act on.
     */
    @BindView(R.id.lv)
    FocusRecyclerView list;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;

    @BindView(R.id.et_color_search)
    ClearEditText colorSearchEditText;

    @BindView(R.id.overScrollLayout)
    OverScrollLayout overScrollLayout;

    @BindView(R.id.mutable_stock_layout)
    RelativeLayout mutableStockLayout;
    @BindView(R.id.mutable_stock_container)
    LinearLayout mutableStockContainer;
    @BindView(R.id.mutable_stock_mark)
    ImageView stockMark;
    @BindView(R.id.layout_go_shop_cart)
    LinearLayout goShopcartLayout;
    @BindView(R.id.btn_go_shop_cart)
    Button goShopcartBtn;
    @BindView(R.id.containerLayout)
    LinearLayout containerLayout;
    @BindView(R.id.title_bar)
    LinearLayout titleBar;
    @BindView(R.id.btn_search)
    LinearLayout searchLayout;
    @BindView(R.id.btn_product_list)
    LinearLayout productListLayout;
    @BindView(R.id.iv_promotion)
    ImageView ivPromotion;

    /**
     * The colour group build in flight. It is disposed before a new build starts and in
     * onDestroyView, so an older build's result is not passed on to updateUI.
     */
    private Disposable mLoadListDisposable;

    private MainActivity mainActivity;
    /**
     * Last search text; it is stored on both OK and cancelled results and sent back as "QUERY"
     * when the search screen is opened again.
     */
    private String lastQuery;
    private SplitDetailListener splitListener;

    /**
     * Read from the "is_split_mode" argument in onViewCreated. When true, the top layout is
     * hidden, the item ref click goes to splitListener, the search mode icon opens the drawer and
     * the drawer's swipe edge is widened.
     */
    private boolean fromSplit = false;
    /**
     * 是否为搜索返回后加载详情。
     * true：加载时显示等待框，加载完成后复位。
     */
    private boolean fromSearch;
    /**
     * Recreated on every updateUI, so row state lives in the adapter only until the next load.
     */
    private ColorGroupAdapter currentAdapter;
    /**
     * Read only by removePresenceColor, as the colours whose ids are removed from its argument.
     */
    private List<ProductColor> productColors;
    /**
     * Set in updateUI from the first colour group's SKU count; setMutable hides the mutable stock
     * header when it is true.
     */
    private boolean hasSize = false;
    /**
     * Gets every activity result and the multi-image event, and is handed to each new adapter.
     */
    private ImageSelectHelper selectHelper;
    /**
     * Server detail of the shown product, reused by the one-argument onProductDetailLoad for local
     * redraws; its ctime also feeds the edit timeout check in onColorAdd.
     */
    private ProductDetail currentProductDetail;
    /**
     * Reset to false whenever a product with a different id is loaded.
     */
    private boolean hasShowErrorColorHint = false;
    /**
     * Computed in setHistoryPriceHint; it also switches the pull-down of overScrollLayout on or
     * off.
     */
    private boolean showHistoryPrice = false;

    /**
     * Factory that stores the split-mode flag under "is_split_mode", which onViewCreated reads
     * back.
     */
    public static DetailFragment getInstance(boolean fromSplit) {
        DetailFragment fragment = new DetailFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_split_mode", fromSplit);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Attachments are fetched only through the permission step; the list arrives in
     * onGetAttachmentSuccess.
     */
    private void getAttachmentData() {
        askPermission();
    }

    /**
     * Two routes: when the app is foreign or no external storage request is needed, camera, audio
     * and storage permissions are asked with a reason and the list loads on grant. Otherwise a
     * dialog only offers requestExternalStorage, and no list is loaded on that route.
     */
    private void askPermission() {
        if (AppTypeUtils.isForeign() || !RxPermissionUtil.INSTANCE.isNeedRequestExternalStorage(mContext)) {
            RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, getString(R.string.public_permission_storage),
                    new PermissionAskListener() {
                        @Override
                        public void doAfterDenied(@NonNull String... permission) {
                        }

                        @Override
                        public void doAfterGrand(@NonNull String... permission) {
                            // Uses currentProduct's id, so the product must still be shown when
                            // the grant arrives.
                            mPresenter.getListData(String.valueOf(currentProduct.getId()));
                        }
                    },
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            return;
        }

        // Cancel closes the dialog with no action, and OK only starts the storage request.
        new AlertDialog.Builder(mContext).setMessage(getString(R.string.public_permission_storage))
                .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RxPermissionUtil.INSTANCE.requestExternalStorage(mContext);
                    }
                }).setNegativeButton(R.string.public_cancel, null)
                .create().show();
    }

    @Override
    public void onGetAttachmentSuccess(AttachmentResponse response) {
        List<AttachmentBean> list = response.getList();
        AnnexBean annexBean = new AnnexBean(list);
        ArrayList<AnnexBean.Segment> segments = new ArrayList<>();
        ConfigCenterManager centerManager = ConfigCenterManager.INSTANCE;
        if (centerManager.getPermission().isEditGoodsAttachmentPrivateEnable()) {
            segments.add(new AnnexBean.Segment("private", getResources().getString(R.string.public_private)));
        }
        if(centerManager.getPermission().isEditGoodsAttachmentPublicEnable()){
            segments.add(new AnnexBean.Segment("public", getResources().getString(R.string.public_public)));
        }
        annexBean.setSegments(segments)
                .setShowTakeVideo(AppTypeUtils.isForeign() ? 0 : 1)
                .setShowChooseVideo(AppTypeUtils.isForeign() ? 0 : 1)
                .setShowSave(1);
        // The bean goes through Gson JSON and back through fastjson into a HashMap, so the page
        // receives plain map and list values rather than the bean object.
        HashMap map = JSON.parseObject(GsonUtils.getInstance().beanToJson(annexBean), HashMap.class);
        FlutterJumpHelper.jumpAnnex(mContext, map);
    }

    @Override
    public void onGetAttachmentSuccessNotJump(AttachmentResponse response, MethodChannel.Result result) {
        List<AttachmentBean> list = response.getList();
        AnnexBean annexBean = new AnnexBean(list);
        Map annexMap = JSON.parseObject(GsonUtils.getInstance().beanToJson(annexBean), HashMap.class);
        HashMap<String, Object> success = new HashMap<>();
        success.put("code", list.size() > 0 ? 0 : 1);
        success.put("list", annexMap.get("list"));
        result.success(success);
    }

    @Override
    public void addAttachmentSuccessNotJump(String id, MethodChannel.Result channelResult) {
        mPresenter.getListDataNotJump(String.valueOf(currentProduct.getId()), channelResult);
    }

    @Override
    public void delAttachmentSuccess(String id, MethodChannel.Result channelResult) {
        HashMap<String, Object> success = new HashMap<>();
        success.put("code", "".equals(id) ? 1 : 0);
        success.put("id", id);
        channelResult.success(success);
    }

    @Override
    public void getMaskTokenSuccess(String body) {
        VideoManager.INSTANCE.setMaskTokenAndNotifyKeepOn(body);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail;
    }


    /**
     * Skipped while the colour search box is GONE (fewer than 10 groups), so any leftover text
     * does not filter a short list; loadProduct empties the text before each load.
     */
    private void filterColor() {
        if (View.GONE == colorSearchEditText.getVisibility()) return;
        if (currentAdapter != null)
            currentAdapter.filterColors(colorSearchEditText.getText().toString());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) fromSplit = getArguments().getBoolean("is_split_mode");
        receiveEvent();

        if (mContext instanceof MainActivity) {
            mainActivity = (MainActivity) this.mContext;
        }

        selectHelper = new ImageSelectHelper(this);

        // overScrollLayout may be pulled only when the first visible row's top is exactly 0,
        // meaning the list is at its top. For example, after scrolling by 5 px the first child's
        // top is -5 and pulling is blocked.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View firstVisibleItemView = recyclerView.getChildAt(0);
                boolean canScroll = firstVisibleItemView != null && firstVisibleItemView.getTop() == 0;
                if (overScrollLayout != null)
                    overScrollLayout.setCanScroll(canScroll);
            }
        });
        LinearLayoutManager layout = new LinearLayoutManager(this.mContext);
        list.setLayoutManager(layout);


        overScrollLayout.setOverScrollChild(containerLayout);
        // Starts from showHistoryPrice, which is false here, until setHistoryPriceHint sets it
        // during updateUI.
        overScrollLayout.setOverScrollEnable(showHistoryPrice);

        final PromptDialog promptDialog = new PromptDialog(getContext());
        stockMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap reads the current mutable stock types, so the tip follows setting
                // changes.
                promptDialog.tipShow(DataManager.getInstance().showMutableStock());
            }
        });

        if (mainActivity != null) mainActivity.detailFragmentCreate();

        tvItemRef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromSplit) {
                    itemRefClick();
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
        imgSearchMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromSplit) {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });

        topLayout.setVisibility(fromSplit ? View.GONE : View.VISIBLE);
        imgSearchMode.setVisibility(View.GONE);

        drawerLayout.addDrawerListener(this);
        // In split mode the swipe area for the left drawer is widened to a fifth of the screen
        // width.
        if (fromSplit) setDrawerLeftEdgeSize((Activity) mContext, drawerLayout, 0.2f);
        // The drawer stays locked while nothing is shown; loads unlock it and clear() locks it
        // again.
        setDrawerLocked(true);

        // An expired mask token makes the presenter fetch a new one, which comes back through
        // getMaskTokenSuccess. A finished video upload is acknowledged to VideoManager and its
        // file id is sent to the Flutter annex handler.
        VideoManager.INSTANCE.setOperationListener(new OnOperationListener() {
            @Override
            public void maskTokenOverdue() {
                mPresenter.getMaskToken();
            }

            @Override
            public void onVideoUpLoad(@NotNull String fileId, boolean b) {
                L.e("s" + fileId + " b: " + b);
                VideoManager.INSTANCE.notifyBindSuccess();
                FlutterMethodHandlerHelper.flutterAnnexMethodCallHandler.sendVideoId(fileId);
            }
        });

        initGoShopCart();

        RxViewUtils.clicks(searchLayout, 500)
                .subscribe(unit -> searchProduct());
        RxViewUtils.clicks(productListLayout, 500)
                .subscribe(unit -> onProductListClick());
        // 15 dp in pixels, used as both padding values of the clear icon.
        int paddingDrawable = (int) DimensionUtils.dip2px(15);
        Drawable searchDrawable = getResources().getDrawable(R.drawable.ic_search);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic size
        // is set first.
        searchDrawable.setBounds(0, 0, searchDrawable.getIntrinsicWidth(), searchDrawable.getIntrinsicHeight());
        colorSearchEditText.setCompoundDrawables(searchDrawable, null, null, null);
        colorSearchEditText.setDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_clear),
                paddingDrawable,
                paddingDrawable);
        // Filtering runs after each text change; filterColor ignores it while the box is hidden.
        getSubscriptions().add(RxTextView.afterTextChangeEvents(colorSearchEditText)
                .subscribe(event -> filterColor()));
    }

    private void initGoShopCart() {
        // The shortcut to the cart shows only while the stored tip flag is true. A tap posts
        // EVENT_GO_TO_SHOP_CART, hides the shortcut and records the tip through
        // setGoToShopCartTip.
        if (MMKVHelper.INSTANCE.getGoToShopCartTip()) {
            goShopcartLayout.setVisibility(View.VISIBLE);
            goShopcartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_GO_TO_SHOP_CART));
                    goShopcartLayout.setVisibility(View.GONE);
                    MMKVHelper.INSTANCE.setGoToShopCartTip();
                }
            });
        }
    }

    /**
     * Closes the wait dialog opened for a search load and resets fromSearch. It then shows
     * progress again while the presenter still takes product info from the network and the last
     * price must be awaited.
     */
    private void changeFromSearch() {
        if (fromSearch) {
            // 加载完成后，隐藏加载框
            hideProgress();
            fromSearch = false;
        }
        if (EnableCenter.INSTANCE.isNeedWaitLastPrice() && mPresenter != null && mPresenter.isGetProductInfoFromNet()) {
            showProgress();
        }
    }

    /**
     * A width of 0 with weight 1 makes each stock label take an equal share of the container.
     */
    private TextView createStockText() {
        TextView stockText = new TextView(getContext());
        stockText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        stockText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        stockText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        return stockText;
    }

    /**
     * Rebuilds the header from scratch with one end-aligned label per type. The weight sum equals
     * the count, so with 3 types each label gets a third of the width.
     */
    private void setMutableContainer(List<Integer> showMutableStockTypes) {
        mutableStockContainer.removeAllViews();
        mutableStockContainer.setWeightSum(showMutableStockTypes.size());

        for (Integer type : showMutableStockTypes) {
            TextView stockText = createStockText();
            stockText.setText(StockDoc.getTypeName(type));
            mutableStockContainer.addView(stockText);
        }
    }

    public void isSearch(boolean isSearch) {
        // Shows the icon with the drawer image whatever the argument; its click opens the drawer
        // only in split mode.
        imgSearchMode.setVisibility(View.VISIBLE);
        imgSearchMode.setImageResource(R.mipmap.ic_drawer);
    }

    /**
     * 仅当传入的商品是当前详情页的商品时刷新。
     *
     * @param productId
     */
    public void reLoadProduct(Long productId) {
        // Long.equals compares values, so a boxed id equal to the shown one triggers a redraw, and
        // any null skips it.
        if (productId != null && currentProduct != null && productId.equals(currentProduct.getId())) {
            onProductDetailLoad(currentProduct);
        }
    }

    public void reLoadList() {
        // Does nothing when no product is shown, because onProductDetailLoad returns on null.
        onProductDetailLoad(currentProduct);
    }

    public void setDrawerLocked(boolean isLocked) {
        if (drawerLayout != null)
            drawerLayout.setDrawerLockMode(isLocked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                    : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void closeDrawer() {
        if (drawerLayout != null)
            drawerLayout.closeDrawer(Gravity.LEFT);
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        // Resets the sale history shown in the drawer each time it opens.
        if (null != productDetailLayout) {
            productDetailLayout.reSetSaleHistory();
        }
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        // A needed sale history update triggers a full reload through onSyncSuccess when the
        // SHOW_SALE_HISTORY_KEY setting is on, or only a redraw of rows when it is off. Changes to
        // product, customer info or SKU remark only redraw the rows.
        if (productDetailLayout.needUpdateSaleHistory()) {
            // 需要更新售卖历史
            if(LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("SHOW_SALE_HISTORY_KEY")) {
                onSyncSuccess();
            }else {
                notifyDataSetChanged();
            }
        } else if (productDetailLayout.isNeedProductRefresh() || productDetailLayout.needUpdateCustomerInfo() || productDetailLayout.isChangeSkuRemark()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    public void onShopChange() {
        // Rows are redrawn only when a product is shown.
        if (currentProduct != null)
            notifyDataSetChanged();
    }

    public void loadProduct(long productId) {
        // Empties the colour filter so the new product's groups are not hidden by the previous
        // query; nothing loads while the presenter is null.
        colorSearchEditText.setText("");
        if (mPresenter != null) {
            mPresenter.loadProductDetailAndUpdate(productId);
        }
    }

    public void onCustomerChange() {
        // Reloads the shown product with the extra true flag. With no product or presenter, it
        // goes straight to the cart's customer change handling.
        if (currentProduct != null && mPresenter != null) {
            mPresenter.loadProductDetailAndUpdate(currentProduct.getId(), true);
        } else {
            onCustomerChangeProductLoad();
        }
    }

    @Override
    public void onCustomerChangeProductLoad() {
        Shopcart.getInstance().onCustomerChangeProductLoad();
    }

    public void searchProduct() {
        // Split mode opens its own product screen in a new task. Otherwise roaming blocks the
        // search, the Flutter product list is shown inside the parent fragment when enabled, and
        // in all other cases the search activity opens with the last query.
        if (fromSplit) {
            Intent intent = new Intent(mContext, SplitScreenProductActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            boolean isRoamEnable = MMKVHelper.INSTANCE.getRoamStatus();
            if (isRoamEnable) {
                T.showShort(getString(R.string.roam_order_cannot_search_goods));
                return;
            }
            if (EnableCenter.INSTANCE.isProductListFromFlutter()) {
                if (mainActivity != null && mainActivity.getParentFragment() != null) {
                    mainActivity.getParentFragment().showProductListFragment();
                    mainActivity.getParentFragment().requestFocusByText();
                }
            } else {
                Intent intent = new Intent(mContext, ProductSearchActivity.class);
                intent.putExtra("QUERY", lastQuery);
                // Request code 18 is shared with the product list; onActivityResult reads "QUERY"
                // and "PRODUCT" from its result.
                startActivityForResult(intent, 18);
            }
        }
    }

    public void onProductListClick() {
        // Inside the main screen's parent fragment, the embedded list is shown and told to
        // refresh. Without it, a sticky settings event is posted before ProductActivity starts, so
        // the new screen can still receive it after it subscribes.
        boolean isRoamEnable = MMKVHelper.INSTANCE.getRoamStatus();
        if (isRoamEnable) {
            T.showShort(getString(R.string.roam_order_cannot_select_goods));
            return;
        }
        if (mainActivity != null && mainActivity.getParentFragment() != null) {
            mainActivity.getParentFragment().showProductListFragment();
            mainActivity.getParentFragment().requestFocusByText();
            RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_REFRESH_PRODUCT_LIST, null));
        } else {
            RxBus.getInstance().postSticky(new BaseEvent<>(Event.EVENT_PRODUCT_LIST_SETTING, null));
            startActivityForResult(new Intent(getContext(), ProductActivity.class), 18);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 18:
                    if (data != null) {
                        searchProductBack(data.getStringExtra("QUERY"), data.getLongExtra("PRODUCT", 0));
                    }
                    break;
            }
        } else if (Activity.RESULT_CANCELED == resultCode) {
            if (requestCode == 18 && null != data) {
                lastQuery = data.getStringExtra("QUERY");
            }
        }
        if (selectHelper != null) {
            selectHelper.handleOnActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 搜索或选择商品返回后，请求服务器获取详情数据
     *
     * @param lastQuery
     */
    public void searchProductBack(String lastQuery, long productId) {
        fromSearch = true;
        this.lastQuery = lastQuery;
        if (0 != productId) {
            mPresenter.loadProductDetailAndUpdate(productId);
        }
    }

    @Override
    public void onReceiveEvent(int action, BaseEvent baseEvent) {
        switch (action) {
            case Event.EVENT_SEARCH_PRODUCT_BACK:
                SearchProduct searchProduct = (SearchProduct) baseEvent.getData();
                searchProductBack(searchProduct.getQuery(), searchProduct.getProductId());
                break;
            case Event.EVENT_MULTI_IMG_BACK:
                MultiImgResult multiImgResult = (MultiImgResult) baseEvent.getData();
                selectHelper.getHandleImgListener().onMultiImgHandleFinish(multiImgResult);
                break;
            case Event.EVENT_CLOSE_DETAIL_LAYOUT:
                closeDrawer();
                break;
            default:
        }
    }

    @Override
    public void onReceiveStickyEvent(int action, BaseEvent data) {
        switch (action) {
            case Event.EVENT_CLICK_SEARCH_PRODUCT:
                searchProduct();
                break;
            case Event.EVENT_CLICK_PRODUCT_LIST:
                onProductListClick();
                break;
        }
    }

    @Override
    public void onColorAdd() {
        final boolean isEdit = DataManager.getInstance().getConfig().isEditGoodsEnable()
                && !DataManager.getInstance().editGoodsOrClientTimeOut(true, currentProductDetail == null ? 0 : currentProductDetail.getCtime() * 1000L);
        FlutterJumpHelper.jumpGoodsEditOnlyShowStock(mContext, String.valueOf(currentProduct.getId()), isEdit, isEdit ? 1539 : 1024);
    }

    @Override
    public void onColorAdded() {
        // Asks the main presenter for a new product sync after a colour is added.
        if (mainActivity != null) {
            mainActivity.getMainPresenter().productSyncNew();
        }
    }

    public void onSyncSuccess() {
        // Reloads the shown product through the presenter; nothing happens when no product is
        // shown.
        Logger.i("详情页:[数据同步成功]");
        if (currentProduct != null && mPresenter != null) {
            mPresenter.loadProductDetailAndUpdate(currentProduct.getId());
        }
    }

    public void onOrderTypeChange() {
        // An expense order cannot show a non-expense product, so such a product is cleared and any
        // other is redrawn. With nothing shown, only the mutable stock header is hidden.
        Logger.i("详情页:[单据类型变化]");
        if (currentProduct != null) {
            if (Shopcart.getInstance().current().isExpenseOrder() && !currentProduct.isExpenseProduct()) {
                clear();
            } else {
                onProductDetailLoad(currentProduct);
            }
        } else {
            if (mutableStockLayout != null) {
                mutableStockLayout.setVisibility(View.GONE);
            }
        }
    }

    public void onCountChange(Long productId) {
        // Rows are redrawn only while the main activity is at position 0 and an adapter exists.
        if (mainActivity != null && mainActivity.getCurrentPosition() == 0 && currentAdapter != null) {
            currentAdapter.notifyDataSetChanged();
        }
    }

    public void onCustomPriceChange(Long productId) {
        // Price, package and discount changes redraw from local data with the cached detail,
        // without a server call.
        onProductDetailLoad(currentProduct);
    }

    public void onGlobalPriceChange(Long productId) {
        onProductDetailLoad(currentProduct);
    }

    public void onGlobalDiscountChange(){
        onProductDetailLoad(currentProduct);
    }

    public void onCustomPackageChange(Long productId) {
        onProductDetailLoad(currentProduct);
    }

    public void onGlobalPacketChange() {
        onProductDetailLoad(currentProduct);
    }

    public void onCustomDiscountChange(Long productId) {
        onProductDetailLoad(currentProduct);
    }

    public void onRemarkChange() {
        notifyDataSetChanged();
    }

    /**
     * A colour group or an item's attributes changed in the cart: the shown product's groups are
     * reloaded from the database.
     */
    public void onAttributeChange() {
        // The cached detail is reused, and fromServer is false, so promotions and packages are not
        // reset.
        onProductDetailLoad(currentProduct);
    }

    private void updateGlobalPrice(Product p) {
        // 是否隐藏价格
        boolean needHidePrice = DataManager.getInstance().getHidePriceInEnable();

        if (mPresenter != null && mPresenter.isGetProductInfoFromNet()
                && (EnableCenter.INSTANCE.isPriceFollow() || EnableCenter.INSTANCE.isPriceInFollow())
        ) {
            btnGlobalPrice.setText("");
        } else {
            String price = needHidePrice ? "0.00" : Shopcart.getInstance().getPriceRange(p);
            btnGlobalPrice.setText(price);
        }
        btnGlobalPrice.setVisibility(Shopcart.getInstance().current().isInventoryOrder() ? View.GONE : View.VISIBLE);
    }

    private void updateGlobalDiscount(Product p) {
        // Follows the same rule as the price button: blank while a followed discount is pending
        // from the network, hidden for inventory orders.
        if (mPresenter != null && mPresenter.isGetProductInfoFromNet()
                && (EnableCenter.INSTANCE.isDiscountFollow() || EnableCenter.INSTANCE.isDiscountInFollow())) {
            btnDiscount.setText("");
        } else {
            String discount = Shopcart.getInstance().getDetailDiscountRange(p);
            btnDiscount.setText(discount);
        }
        btnDiscount.setVisibility(Shopcart.getInstance().current().isInventoryOrder() ? View.GONE : View.VISIBLE);
    }

    /**
     * True when no product is shown, which is also the state after clear().
     */
    public boolean isEmpty() {
        return null == currentProduct;
    }

    public void onProductDetailLoad(Product product) {
        // Local redraw: fromServer is false, so the promotion item setup, package update, number
        // reset and cart notify that a server load does are all skipped.
        onProductDetailLoad(product, currentProductDetail, false);
    }

    @Override
    public void onProductDetailLoad(Product p, ProductDetail pd, boolean fromServer) {
        if (p == null) return;
        if (mLoadListDisposable != null) {
            // Cancels the previous build so an older, slower build cannot overwrite the newer
            // product's rows.
            mLoadListDisposable.dispose();
        }
        if (fromSearch) {
            // Search loads show a wait dialog that cannot be cancelled and clear the old product
            // first.
            showProgress(this.getString(R.string.public_wait), null, false);
            clear();
        }
        setDrawerLocked(false);
        // The build runs inside Observable.create, composed with RxUtils.applySchedulers; updateUI
        // still posts its own work to the UI thread.
        mLoadListDisposable = Observable.create(new ObservableOnSubscribe<Tuple2<List<ColorGroupItem>, List<ColorGroupItem>>>() {
            @Override
            public void subscribe(ObservableEmitter<Tuple2<List<ColorGroupItem>, List<ColorGroupItem>>> emitter) throws Exception {
                List<ColorGroupItem> deletedGroupItem = null;
                if (currentProduct != null && !currentProduct.getId().equals(p.getId())) {
                    // 商品 id 不同时将限制提示复位
                    hasShowErrorColorHint = false;
                }
                // currentProduct and currentProductDetail change only when the build runs, not
                // when onProductDetailLoad is called.
                currentProduct = p;
                currentProductDetail = pd;
                // Order items for the promotion are set up only on a server load, when the cart
                // may show promotions, the promotion price is above zero and the product has
                // nothing in the cart yet.
                if (fromServer && Shopcart.getInstance().canShowPromotion() && checkPromotion(pd) &&
                        Shopcart.getInstance().productEmptyForCart(currentProduct.getId())) {
                    SessionHelper.INSTANCE.initProductOrderItems(currentProduct.getId());
                }

                List<ColorGroupItem> colorGroupItems = Shopcart.getInstance().getColorGroupItem(currentProduct, pd, fromServer);

                List<ColorGroupItem> needRemovedColorGroup = new ArrayList<>();

                List<Long> deletedSkuIdList = Shopcart.getInstance().getCurrentProductDeletedSkuIds();
                // Stock values are keyed by product id string, then colour id string, then size
                // name or "size_none", and each value is a numeric string. The entry is used once
                // and removed after the loop.
                Map productStockMap = (Map) DataManager.getInstance().getProductStockMap().get(String.valueOf(p.getId()));
                for (ColorGroupItem colorGroupItem : colorGroupItems) {
                    colorGroupItem.setFromDetail(true);
                    if (productStockMap != null) {
                        L.i("购物车展示库存数据:" + GsonUtils.getInstance().beanToJson(productStockMap));
                        if (colorGroupItem.getOrderItemList() != null) {
                            try {
                                // With a single order item, "size_none" is tried first and then
                                // the item's size. For example {"size_none":"5"} sets the item's
                                // number to 5.0 and saves it.
                                if (colorGroupItem.getOrderItemList().size() == 1) {
                                    OrderItem orderItem = colorGroupItem.getOrderItemList().get(0);
                                    String stockNum = (String) ((Map) productStockMap.get(colorGroupItem.getColor_id().toString())).get("size_none");
                                    if (stockNum == null || TextUtils.isEmpty(stockNum)) {
                                        stockNum = (String) ((Map) productStockMap.get(colorGroupItem.getColor_id().toString())).get(orderItem.getSize());
                                    }
                                    if (stockNum != null && !TextUtils.isEmpty(stockNum)) {
                                        orderItem.setNum(Double.valueOf(stockNum));
                                        SessionHelper.INSTANCE.insertOrReplaceOrderItem(orderItem);
                                    }
                                } else {
                                    // With several order items, each takes the stock for its own
                                    // size; sizes missing from the map keep their number.
                                    for (OrderItem orderItem : colorGroupItem.getOrderItemList()) {
                                        String stockNum = (String) ((Map) productStockMap.get(colorGroupItem.getColor_id().toString())).get(orderItem.getSize());
                                        if (stockNum != null && !TextUtils.isEmpty(stockNum)) {
                                            orderItem.setNum(Double.valueOf(stockNum));
                                            SessionHelper.INSTANCE.insertOrReplaceOrderItem(orderItem);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                L.e("库存赋值的时候出错: " + e.getMessage());
                            }
                        }
                    }

                    // Groups with no SKUs or no order items are collected here and removed after
                    // the loop, so the list is not changed while it is being iterated.
                    if (colorGroupItem.getSkuList() == null || colorGroupItem.getSkuList().isEmpty() ||
                            colorGroupItem.getOrderItemList() == null || colorGroupItem.getOrderItemList().isEmpty()) {
                        needRemovedColorGroup.add(colorGroupItem);
                    }
                    // In edit mode a group holding any deleted SKU is added to the deleted list
                    // once (the break stops after the first match), and its SKUs and order items
                    // are filtered.
                    if (Shopcart.getInstance().current().inEdit()
                            && (colorGroupItem.getSkuList() != null && !colorGroupItem.getSkuList().isEmpty())) {
                        for (Sku sku : colorGroupItem.getSkuList()) {
                            if (deletedSkuIdList.contains(sku.getId())) {
                                if (deletedGroupItem == null) {
                                    deletedGroupItem = new ArrayList<>();
                                }
                                deletedGroupItem.add(colorGroupItem);

                                //过滤出需要显示的sku，和对应的orderItemList
                                colorGroupItem.filterSkuByCondition(colorGroupItem.getSkuList());
                                colorGroupItem.filterOrderItemByCondition(colorGroupItem.getSkuList(), colorGroupItem.getOrderItemList());
                                break;
                            }
                        }
                    }
                }
                if (productStockMap != null) {
                    DataManager.getInstance().getProductStockMap().remove(String.valueOf(p.getId()));
                }
                for (ColorGroupItem colorGroupItem : needRemovedColorGroup) {
                    // Dropped groups are also deleted from the session store, not just from the
                    // shown list.
                    SessionHelper.INSTANCE.deleteColorGroupItem(colorGroupItem);
                }
                colorGroupItems.removeAll(needRemovedColorGroup);
                Shopcart.getInstance().productDetailColorCompare(colorGroupItems);
                if (fromServer) {
                    // Only server loads update the product's package.
                    Shopcart.getInstance().updatePackage(p);
                }

                // The second element is null when no group held a deleted SKU.
                Tuple2 result = new Tuple2(colorGroupItems, deletedGroupItem);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).compose(RxUtils.applySchedulers())
                .subscribe(new Consumer<Tuple2<List<ColorGroupItem>, List<ColorGroupItem>>>() {
                    @Override
                    public void accept(Tuple2<List<ColorGroupItem>, List<ColorGroupItem>> tuple) throws Exception {
                        updateUI(p, pd, tuple._1, tuple._2, fromServer);
                        hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        L.e("商品详情处理遇到错误: " + throwable.getMessage());
                        hideProgress();
                    }
                });
    }

    /**
     * 移除已存在于 productColors 中的颜色
     *
     * @param colors
     */
    private void removePresenceColor(List<ProductColor> colors) {
        if (productColors != null && productColors.size() > 0 && colors != null && colors.size() > 0) {
            Iterator<ProductColor> iterator = colors.iterator();
            while (iterator.hasNext()) {
                ProductColor color = iterator.next();
                for (ProductColor productColor : productColors) {
                    if (color != null && productColor != null && color.getId().equals(productColor.getId())) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    public void updateUI(Product p, ProductDetail pd, List<ColorGroupItem> colorGroupItems, List<ColorGroupItem> deletedGroupItem, boolean fromServer) {
        // Everything below runs on the UI thread through runOnUiThread, so mContext must be an
        // Activity.
        L.i("更新ui是否从服务器返回 " + fromServer + " 是否搜索返回 " + fromSearch);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (titleBar != null) {
                    titleBar.setVisibility(View.VISIBLE);
                }
                if (tvItemRef != null) {
                    tvItemRef.setText(p.getItem_ref());
                }
                final DataManager permission = DataManager.getInstance();

                if (fromServer) {
                    Shopcart.getInstance().checkProductPacket(p);
                }
                // The packet button shows when goods units are enabled and the product does not
                // support only the x1 package.
                boolean isShowPacket = permission.canUserGoodUnit() && !permission.isCurrentProductOnlySupportPackageX1(p);
                btnGlobalPacket.setVisibility(isShowPacket ? View.VISIBLE : View.GONE);
                btnGlobalPacket.setText(Shopcart.getInstance().getPacketRange(p));
                updateGlobalPrice(p);
                updateGlobalDiscount(p);
                setHistoryPriceHint(p);
                // Only the first group is checked. For example, a first group with S, M and L
                // gives hasSize true, and one SKU or no groups gives false.
                if (colorGroupItems == null || colorGroupItems.size() <= 0 || colorGroupItems.get(0).getSkuList().size() <= 1) {
                    hasSize = false;
                } else {
                    hasSize = true;
                }

                if (list != null) {
                    list.setVisibility(View.VISIBLE);
                    // A new adapter is made for each load. The colour search box shows at 10
                    // groups or more, so 9 groups hide it.
                    currentAdapter = new ColorGroupAdapter(mContext, DetailFragment.this, currentProduct, selectHelper, mPresenter, colorGroupItems);
                    colorSearchEditText.setVisibility(colorGroupItems != null && colorGroupItems.size() >= 10 ? View.VISIBLE : View.GONE);
                    if (pd != null)
                        currentAdapter.fromType(pd.getGoodsfrom());
                    // The current query is applied before the swap, so the new rows appear already
                    // filtered.
                    filterColor();
                    // swapAdapter with false keeps the existing views for reuse instead of
                    // recycling them.
                    list.swapAdapter(currentAdapter, false);
                    // After 100 ms the search wait dialog is closed and the first row takes focus.
                    list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeFromSearch();
                            currentAdapter.firstItemRequestFocus();
                        }
                    }, 100);
                }

                setDrawerLocked(false);
                if (pd != null) {
                    productDetailLayout.load(p, pd, DetailFragment.this);
                }
                // After a server load the cart numbers are reset and the cart is told which
                // product changed.
                if (fromServer) {
                    Shopcart.getInstance().resetNumbers();
                    Shopcart.getInstance().notifyCartProduct(p.getId());
                }
                //刷新可变库存
                setMutable();
                ivPromotion.setVisibility(checkPromotion(pd) ? View.VISIBLE : View.GONE);
            }
        });
    }


    private boolean checkPromotion(ProductDetail pd) {
        //如果有促销价格
        return pd != null && pd.getPromotionPrice() != null && BigDecimalUtils.moreThanZero(pd.getPromotionPrice());
    }

    private void setMutable() {
        // The header shows only when real mutable stock is on, the product has no multiple sizes
        // and at least one stock type is set up. Otherwise it is hidden.
        if (mutableStockLayout == null) {
            return;
        }
        boolean isOpen = DataManager.getInstance().isRealMutableOpen();
        mutableStockLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        if (!isOpen) {
            mutableStockLayout.setVisibility(View.GONE);
        } else {
            List<Integer> showMutableStockTypes = DataManager.getInstance().showMutableStock();

            if (hasSize || showMutableStockTypes == null || showMutableStockTypes.size() <= 0) {
                // 有多个规格或没有可变库存类型时隐藏
                mutableStockLayout.setVisibility(View.GONE);
            } else {
                setMutableContainer(showMutableStockTypes);
            }
        }
    }


    public void notifyDataSetChanged() {
        if (currentAdapter != null) currentAdapter.notifyDataSetChanged();
    }

    public void notifyItemChanged(int position) {
        // The local refresh flag is set on the adapter before that single row is redrawn.
        if (currentAdapter != null) {
            currentAdapter.setLocalRefresh(true);
            currentAdapter.notifyItemChanged(position);
        }
    }

    public void notifyItemRemoved(int position) {
        if (currentAdapter != null) currentAdapter.notifyItemRemoved(position);
    }

    @Override
    public void onProductDetailDelete(Long productId) {
        Logger.i("详情页:[商品被移除]");
        changeFromSearch();
        //在主线程清空当前显示的商品
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (productId != null && currentProduct != null && productId.equals(currentProduct.getId())) {
                    clear();
                }
            }
        });
    }

    /**
     * The list becomes INVISIBLE, keeping its space, while the title bar, history hint and colour
     * search box are GONE. The drawer is locked again until the next load.
     */
    public void clear() {
        Logger.i("详情页:[清空数据]");
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
        if (list != null) {
            list.setVisibility(View.INVISIBLE);
        }
        if (tvHistoryPrice != null) {
            tvHistoryPrice.setVisibility(View.GONE);
        }
        if (colorSearchEditText != null)
            colorSearchEditText.setVisibility(View.GONE);
        currentProduct = null;
        currentProductDetail = null;
        setDrawerLocked(true);
    }

    @Override
    public void onDestroyView() {
        // Stops a running colour group build so updateUI is not called after the view is gone.
        super.onDestroyView();
        if (mLoadListDisposable != null)
            mLoadListDisposable.dispose();
    }

    @OnClick(R.id.tv_discount)
    public void onDiscountClick() {
        new DiscountDialog(getContext(), currentProduct, 0).show();
    }

    @OnClick(R.id.tv_packet)
    public void onGlobalPacketClick() {
        new CheckHelper().checkChangePackageEnable(mContext, currentProduct.hasSizeRatio(),
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        PackageDialogFragment dialog = PackageDialogFragment.Companion.getInstance(0, true, currentProduct, null, null);
                        dialog.show(getChildFragmentManager(), "");
                        return Unit.INSTANCE;
                    }
                });
    }

    @OnClick(R.id.btn_global_price)
    public void onGlobalPriceClick() {
        new PriceDialog(getContext(), currentProduct, 0).show();
    }

    public void numIncrease() {
        // The number change applies to the row that last had focus in the list.
        if (currentAdapter != null) currentAdapter.numIncrease(list.getLastFocusPosition());
    }

    public void numDecrease() {
        if (currentAdapter != null) currentAdapter.numDecrease(list.getLastFocusPosition());
    }

    public void showMutableDialog() {
        if (currentAdapter != null)
            currentAdapter.showMutableDialog(list.getLastFocusPosition());
    }

    public void attachmentClick() {
        // Registers this fragment as the annex channel's handler before loading, so the Flutter
        // page's later calls arrive in onMethodCall.
        FlutterMethodHandlerHelper.INSTANCE.getFlutterAnnexMethodCallHandler().bindAnnex(this::onMethodCall);
        getAttachmentData();
    }

    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        switch (methodCall.method) {
            case "delete":
                HashMap map = (HashMap) methodCall.arguments;
                flutterDelAnnex(map.get("id").toString(), result);
                break;
            case "bind":
                HashMap urlMap = (HashMap) methodCall.arguments;
                flutterUpload(urlMap.get("type").toString(),
                        (List<String>) urlMap.get("url"),
                        urlMap.get("index").toString(),
                        result);
                break;
        }
    }


    @Override
    public void deletePhoto(Long photoId) {
        if (currentAdapter != null) {
            currentAdapter.notifyDataSetChanged();
        }
    }

    public void flutterUpload(String type, List<String> url, String index, MethodChannel.Result channelResult) {
        // Uploads are bound to the shown product's id, with the channel result passed on.
        mPresenter.attachment(type, String.valueOf(currentProduct.getId()), url, index, channelResult);
    }

    public void flutterDelAnnex(String id, MethodChannel.Result channelResult) {
        mPresenter.delAttachment(id, channelResult);
    }

    @Override
    public void showErrorMessage(CharSequence message) {
        Snackbar snackbar = Snackbar.make(list, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.material_redA400));
        snackbar.show();
        JournalHelper.INSTANCE.postJournalToService("DetailFragment----" + message, UploadJournalType.JOURNAL_LOCAL.getKey());
    }

    private void itemRefClick() {
        if (splitListener != null) {
            splitListener.onItemRefClick();
        }
    }

    public void setSplitListener(SplitDetailListener splitListener) {
        this.splitListener = splitListener;
    }

    public void setHistoryPriceHint(final Product p) {
        // The hint shows only when plugin 106 is on and the order is a default or purchase order.
        // For the default customer it asks to pick a customer, and otherwise it shows the
        // product's sale price; the pull-down follows the same flag.
        if (!(DataManager.getInstance().getPluginStatus(106)
                && (Shopcart.getInstance().current().isDefaultOrder() || Shopcart.getInstance().current().isPurchaseOrder()))) {
            showHistoryPrice = false;
        } else {
            showHistoryPrice = true;
        }
        overScrollLayout.setOverScrollEnable(showHistoryPrice);
        if (showHistoryPrice) {
            String hint;
            if (Shopcart.getInstance().customer().isDefault())
                hint = getString(R.string.order_selectClientViewHistory);
            else
                hint = p.getPriceWithSale();
            tvHistoryPrice.setText(hint);
            tvHistoryPrice.setVisibility(View.VISIBLE);
        } else {
            tvHistoryPrice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new random code is made each time the fragment resumes.
        InventoryHistoryHelper.INSTANCE.generateRandomCode();
    }

    /**
     * Reads DrawerLayout's private mLeftDragger and that ViewDragHelper's mEdgeSize by reflection
     * and sets the edge to the larger of the current value and the screen width times the
     * fraction. For example, on a 1200 px wide screen at 0.2, the edge becomes at least 240 px.
     * Any reflection failure is ignored and the default edge stays.
     */
    private void setDrawerLeftEdgeSize(Activity activity, DrawerLayout drawerLayout, float displayWidthPercentage) {
        if (activity == null || drawerLayout == null) return;
        try {
            // 找到 ViewDragHelper 并设置 Accessible 为true
            Field leftDraggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerLayout);

            // 找到 edgeSizeField 并设置 Accessible 为true
            Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(leftDragger);

            // 设置新的边缘大小
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            Logger.e("max:-----------:%s", Math.max(edgeSize, (int) (dm.widthPixels * displayWidthPercentage)));
            edgeSizeField.setInt(leftDragger, Math.max(edgeSize, (int) (dm.widthPixels * displayWidthPercentage)));
        } catch (Exception e) {
        }
    }
}
