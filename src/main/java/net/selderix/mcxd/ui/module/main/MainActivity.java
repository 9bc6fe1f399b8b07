/*
 * Hosts the main paged screen. Its tabs come from MainFunctionManager's function list, and
 * MainPageAdapter builds the search/detail, cart, history, report and More pages. The activity
 * receives Shopcart listener callbacks, MainPresenter and PlaceOrderControlPresenter view
 * callbacks, and RxBus events, and passes each change on to the cart, detail, parent and
 * split-screen pages, mostly on the UI thread. Checkout is a chain: onPlaceOrderClick reloads the
 * cart, then local checks, server order checks and price dialogs run, and the chain ends on the
 * native or Flutter cash page. Results from launched native and Flutter pages come back through
 * onActivityResult, keyed by request code, and often re-enter that chain.
 */
package net.selderix.mcxd.ui.module.main;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennelia.bluetoothprint.BluetoothPrintManager;
import com.zennelia.bluetoothprint.bean.AppConfig;
import com.zennelia.camera.ui.CameraFragment;
import com.zennelia.multilanguage.manager.LanguageManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;
import com.solriro.zennelia.common.utils.StatusBarUtils;
import com.solriro.zennelia.common.utils.ToastUtils;
import com.idlefish.flutterboost.FlutterBoost;
import com.wansir.lib.logger.Logger;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.App;
import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.SDKHelper;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.EnableCenter;
import net.selderix.mcxd.api.FlutterCashManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.CustomerAddress;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.PlaceOrderControlSku;
import net.selderix.mcxd.bean.PromotionCouponResponse;
import net.selderix.mcxd.bean.PromotionSkuChange;
import net.selderix.mcxd.bean.QRCodeResult;
import net.selderix.mcxd.bean.ReturnProductCheckInfo;
import net.selderix.mcxd.bean.RoamDetail;
import net.selderix.mcxd.bean.ShopTransferInfo;
import net.selderix.mcxd.bean.SkuInfo;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.UploadJournalType;
import net.selderix.mcxd.bean.Version;
import net.selderix.mcxd.bean.img.MultiImgResult;
import net.selderix.mcxd.bean.response.BluetoothInfoResponse;
import net.selderix.mcxd.bean.response.LogParameterResponse;
import net.selderix.mcxd.bean.response.PopResponse;
import net.selderix.mcxd.bean.response.RoamCreateResponse;
import net.selderix.mcxd.bean.shopcart.ProductSkuBatch;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.constant.Global;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.helper.CustomerCreateScene;
import net.selderix.mcxd.helper.JournalHelper;
import net.selderix.mcxd.helper.JumpCheckHelper;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.service.UpdateBarcodeManager;
import net.selderix.mcxd.service.UpdateSkuStockManager;
import net.selderix.mcxd.service.backgroundSync.UpdateBaseDataManager;
import net.selderix.mcxd.service.product.ProductSyncSetNumService;
import net.selderix.mcxd.service.upload.UploadManager;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.dialog.InventoryTipDialog;
import net.selderix.mcxd.ui.helper.FlutterRemarkManager;
import net.selderix.mcxd.ui.listener.ShopcartListener;
import net.selderix.mcxd.ui.module.account.expire.ExpireActivity;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.module.cart.CartReloadCallBack;
import net.selderix.mcxd.ui.module.checkout.CheckoutActivity;
import net.selderix.mcxd.ui.module.checkout.member.MemberSystemCheckoutActivity;
import net.selderix.mcxd.ui.module.flutter.base.FlutterCloseAction;
import net.selderix.mcxd.ui.module.flutter.base.FlutterPageKey;
import net.selderix.mcxd.ui.module.flutter.base.PageRouter;
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.TrackAction;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper;
import net.selderix.mcxd.ui.module.flutter.helper.NativePathHelper;
import net.selderix.mcxd.ui.module.pay.cash.CashActivity;
import net.selderix.mcxd.ui.module.pay.cash.CashSession;
import net.selderix.mcxd.ui.module.pay.placeorder.AdvanceOrderControlActivity;
import net.selderix.mcxd.ui.module.pay.placeorder.CheckGoodsErrActivity;
import net.selderix.mcxd.ui.module.pay.placeorder.PlaceOrderControlControlActivity;
import net.selderix.mcxd.ui.module.pay.placeorder.PlaceOrderControlPresenter;
import net.selderix.mcxd.ui.module.pay.placeorder.PlaceOrderControlView;
import net.selderix.mcxd.ui.module.pay.placeorder.PlaceOrderSuccessActivity;
import net.selderix.mcxd.ui.module.pay.placeorder.PromotionPriceChangeActivity;
import net.selderix.mcxd.ui.module.pay.placeorder.PurchaseAndFactoryApplySuccessActivity;
import net.selderix.mcxd.ui.module.product.edit.GoodsConflictActivity;
import net.selderix.mcxd.ui.module.product.shipment.PartialShipmentActivity;
import net.selderix.mcxd.ui.module.product.updateStock.UpdateStockShowActivity;
import net.selderix.mcxd.ui.module.split.SplitDataChangeListener;
import net.selderix.mcxd.ui.module.split.SplitScreenProductActivity;
import net.selderix.mcxd.ui.module.web.WebActivity;
import net.selderix.mcxd.ui.widget.GMIconTextView;
import net.selderix.mcxd.ui.widget.ScrollableViewPager;
import net.selderix.mcxd.ui.widget.SyncProgressDialog;
import net.selderix.mcxd.util.AndroidUtil;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.PermissionAskListener;
import net.selderix.mcxd.util.PrintHelper;
import net.selderix.mcxd.util.PrintHelperListener;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.RxPermissionUtil;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.Util;
import net.selderix.mcxd.util.gson.GsonUtils;

/**
 * Serves as the view for both MainPresenter (mPresenter) and the PlaceOrderControlPresenter
 * created in initMainActivity. That is why sync callbacks and server order-check callbacks both
 * land in this one class.
 */
public class MainActivity extends MvpBaseActivity<MainPresenter> implements PlaceOrderControlView,
        MainView, TabLayout.OnTabSelectedListener, ShopcartListener, ViewPager.OnPageChangeListener {

    /**
     * Used as the logger tag in resetNumbers and as the prefix of the journal text posted by
     * showErrorMessage.
     */
    public static final String TAG = "MainActivity";
    /**
     * Looked up in createMainAdapter only when the MORE function is present, so it stays null
     * otherwise. onTabSelected and resetVersionRedDot check it before use.
     */
    View mVersionRedDot;
    /**
     * setPagesNoScroll toggles swiping on this pager. Every tab switch in this class goes through
     * setCurrentItem on it.
     */
    @BindView(R.id.pagers)
    ScrollableViewPager pagers;
    @BindView(R.id.sliding_tab)
    TabLayout slidingTab;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    /**
     * Visible only while the current cart order is in edit; resetEditMark shows and hides it.
     */
    @BindView(R.id.edit_mark)
    TextView editMark;
    /**
     * Made visible only when DataManager reports isNeedBackToMain. Its click handler,
     * onBackToAdminClick, simply finishes the activity.
     */
    @BindView(R.id.backToAdmin)
    ImageButton backToAdmin;
    private MainPageAdapter adapter;
    /**
     * Quantity badge on the cart tab. It stays null when the function list has no SHOPCART entry,
     * and resetNumbers checks it before each update.
     */
    private TextView numbers;
    private SyncProgressDialog progressBar;
    /**
     * True while the search tab shows the product detail/search page, false while it shows the
     * scanner. It picks the search tab icon in updateTabText and is flipped only by
     * onTabSearchLongClick, showDetailFragment and detailFragmentCreate.
     */
    private boolean isDetail = true;
    /**
     * Last cart quantity computed by resetNumbers. It is written asynchronously after that
     * method's debounce, so placeOrder and checkForPlaceOrder read the most recently finished
     * count, not a fresh one.
     */
    private BigDecimal cartCount;

    /* 已同步商品数量 */
    private int countSize;
    /* 需要同步的商品数量 */
    private int totalSize;
    /**
     * Written by onPageScrolled; nothing in this class reads it.
     */
    private int offset;

    /**
     * Set by resetVersionRedDot when the stored current version compares greater than the fixed
     * version string there.
     */
    private boolean hasNewVersion = false;
    /**
     * Time of the last back press that MainHelper.onBackPressed accepted. The helper receives it
     * on the next press.
     */
    private long lastTime;

    /**
     * Product id last shown by showDetailFragment in single-screen mode. detailFragmentCreate
     * reloads it when the detail page is recreated after scan mode.
     */
    private long loadProductId;
    /**
     * Kept in a field so that onResume can retry installApp after the user grants the
     * install-unknown-apps permission.
     */
    private File apkFile;
    /**
     * Sync-failure dialog. showSyncFailDialog replaces it on every failure so failures never
     * stack, and onDestroy dismisses it.
     */
    private AlertDialog mDialog;
    /**
     * One ProgressDialog shared by showProgress and showPlaceOrderProgress. It is created once and
     * then only gets its message replaced.
     */
    private ProgressDialog dialog;
    private AlertDialog bluetoothDialog;

    /**
     * Source of tab order. Tab positions are looked up through findPositionByFunction, so the
     * order can change at runtime; only the hardware-key shortcuts in onSingleKeyClicked use fixed
     * indexes.
     */
    private final MainFunctionManager mainFunction = MainFunctionManager.INSTANCE;
    /**
     * Read from the launch intent in initMainActivity. When true, each onSyncSuccess also posts
     * the chat-notification event, which opens customer service in goChat.
     */
    private boolean startFromNotification;

    /**
     * These tab icon and title views are filled in createMainAdapter and stay null when their
     * function is missing from the tab list. Callers check them before use.
     */
    GMIconTextView searchTabText;
    GMIconTextView shopCartTabText;
    GMIconTextView historyTabText;
    GMIconTextView moreTab;
    TextView searchTabTitle;
    private TextView transWaitNumber;
    
    /**
     * Read once in onCreate from EnableCenter. In split mode the orientation is not locked,
     * product detail goes to the split-screen listener, and the search tab opens a separate
     * activity.
     */
    private boolean splitMode;

    /**
     * Created in initMainActivity. onOrderCheckSuccess calls checkOrderData on it for server-side
     * order checks, and the outcomes return through the PlaceOrderControlView callbacks below.
     */
    private PlaceOrderControlPresenter placeOrderControlPresenter;

    /**
     * Guards onCheckGoodsErr so only one goods-error dialog is open at a time. The dialog's
     * callback clears the flag.
     */
    private boolean hasShowErrGoodsDialog = false;

    /**
     * Comes from the Shopcart singleton and may be null. Every caller in this class checks it for
     * null before notifying the split screen.
     */
    public SplitDataChangeListener getSplitDataChangeListener() {
        return Shopcart.getInstance().getSplitDataChangeListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Startup order matters. Fragment state is stripped before super.onCreate, split mode is read
     * before the orientation is locked, and initData refreshes the function list before
     * initMainActivity builds the pager from it.
     */
    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        // 不恢复已保存的 Fragment 状态
        Bundle savedStates = savedInstanceState == null ? null : savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        // The bundle under this key is where the AndroidX saved-state registry keeps activity
        // state. Dropping the fragments entry before super.onCreate means no pager fragments are
        // restored, and createMainAdapter builds them fresh instead.
        if (savedStates != null) {
            savedStates.remove("android:support:fragments");
        }
        super.onCreate( savedInstanceState );

        AppInitHelper.INSTANCE.back2App(this);
        // Single-screen mode is locked to portrait; split mode leaves the orientation free, and
        // onConfigurationChanged then re-lays out the tabs.
        splitMode = EnableCenter.INSTANCE.isSplitMode();
        if (!splitMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        MainHelper.init(this);
        // Must run before initMainActivity, because createMainAdapter reads the function list that
        // this call refreshes from the bottom menu.
        initData();

        // The Flutter base handler may not exist yet. When it does, Flutter is told the user is
        // logged in.
        if (FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler() != null) {
            FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler().notifyFlutterLoginStatus(true);
        }
        initMainActivity();
        // Asks the presenter for Bluetooth printer info. The answer arrives in needBlueToothPrint,
        // which requests permissions and then starts the print manager check.
        initBluetoothPrint();
        mPresenter.getAliLogInfo();

        mPresenter.updateMaskToken();

        JournalHelper.INSTANCE.postJournal("log_android", null);
    }

    /**
     * Rebuilds MainFunctionManager's function list from the configured bottom menu.
     * createMainAdapter reads that list for tab count, order and layouts.
     */
    private void initData() {
        mainFunction.refreshMainFunctionBeanListByBottomMenu();
    }

    /**
     * The Observable emits nothing; it is subscribed only so that ConstantKeyManager.init runs on
     * the schedulers RxUtils.applySchedulers provides. No result is awaited.
     */
    @SuppressLint("CheckResult")
    private void initLanguage() {
        Observable.create( new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe( ObservableEmitter<Object> e ) throws Exception {
                ConstantKeyManager.getInstance().init( MainActivity.this );
            }
        } ).compose( RxUtils.<Object>applySchedulers() ).subscribe();
    }

    /**
     * Order here matters. The place-order presenter is created after the views exist and before
     * sync starts. Background updaters start only when DataManager has a key. The part-shipping
     * action is handled last, once the presenter and views are ready.
     */
    private void initMainActivity() {
        if (getIntent() != null) {
            // A launch from a notification is remembered so that onSyncSuccess can post the chat
            // event after the first sync completes.
            if (getIntent().hasExtra("EXTRA_NOTIFICATION_BUNDLE")){
                startFromNotification = getIntent().getBooleanExtra("EXTRA_NOTIFICATION_BUNDLE",false);
            }
        }
        receiveEvent();
        initLanguage();
        initViews();
        // Must exist before any checkout path reaches onOrderCheckSuccess, which calls
        // checkOrderData on it without a null check.
        placeOrderControlPresenter = new PlaceOrderControlPresenter(this);
        // Marks an active update in progress. onSyncSuccess sets it back to false when the sync
        // finishes, and EVENT_SYNC sets it again.
        UpdateBaseDataManager.getInstance().setActiveUpdate(true);
        mPresenter.sync(true, true);
        if ( App.isForeign() ) {
            mPresenter.getCompanyInfo();
        }

        // The base-data, stock and barcode background updaters start only when DataManager.hasKey
        // is true.
        if (DataManager.getInstance().hasKey()) {
            UpdateBaseDataManager.getInstance().startup();
            UpdateSkuStockManager.INSTANCE.startup();
            UpdateBarcodeManager.INSTANCE.startup();
        }

        if ("net.zennelia.action.part.shipping".equals(getIntent().getAction())) {
            // The -1 default marks a missing id, so partShipping runs only when the part-shipping
            // intent actually carried an order id.
            long orderId = getIntent().getLongExtra("id", -1);
            if (orderId != -1) {
                mPresenter.partShipping(orderId);
            }
        }
    }

    /**
     * Wires the toolbar, builds the pager and tabs, and registers this activity as the Shopcart
     * listener, which onDestroy clears. It then refreshes the badge, edit mark and pending label
     * once. The transfer list is requested only outside reload mode.
     */
    private void initViews() {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        createMainAdapter();

        Shopcart.getInstance().setListener( this );
        resetNumbers();
        resetEditMark();
        resetPendingCount();
        if (!DataManager.getInstance().inModeReload()) {
            mPresenter.getTransferList();
        }
    }


    /**
     * Rebuilds the adapter, tabs and tab views from the current function list. It runs on create,
     * on state restore, when the bottom menu changes and when the report tab is toggled, so every
     * tab view field is looked up again on each call.
     */
    private void createMainAdapter() {
        L.i("createMainAdapter : " + mainFunction.getFunctionList());
        adapter = new MainPageAdapter(getSupportFragmentManager(), this, mainFunction.getFunctionList());
        pagers.setAdapter(adapter);
        pagers.setOnPageChangeListener(this);
        slidingTab.setupWithViewPager(pagers);
        slidingTab.setOnTabSelectedListener(this);
        // The offscreen limit equals the page count, so once a page is created it stays alive when
        // tabs switch, and the adapter's fragment getters keep returning it.
        pagers.setOffscreenPageLimit(mainFunction.getFunctionList().size());

        // Tab i gets the custom layout of function bean i, so the adapter's page order and
        // getMainFunctionBeanList must line up index by index.
        for (int i = 0; i < mainFunction.getFunctionList().size(); i++) {
            TabLayout.Tab mainTab = slidingTab.getTabAt(i);
            if (mainTab != null) {
                mainTab.setCustomView(mainFunction.getMainFunctionBeanList().get(i).getTabLayoutId());
            }
        }

        // Start page: the cart in split mode, More when isMiniZenneLia() holds, otherwise search.
        pagers.setCurrentItem(splitMode ? mainFunction.findPositionByFunction(Function.SHOPCART) :
                AppTypeUtils.isMiniZenneLia() ? mainFunction.findPositionByFunction(Function.MORE) :
                        mainFunction.findPositionByFunction(Function.SEARCH));
        
        // Returning to the main screen overrides the start page picked above and always opens the
        // cart.
        if (DataManager.getInstance().isNeedBackToMain()) {
            backToAdmin.setVisibility(View.VISIBLE);
            pagers.setCurrentItem(mainFunction.findPositionByFunction(Function.SHOPCART));
        }

        if (mainFunction.isContainFunction(Function.HISTORY)) {
            historyTabText = slidingTab.findViewById(R.id.icon_history);

            if (null != adapter.getOrdersFragment()) {
                adapter.getOrdersFragment().initAdapter();
            }
        }

        // The cart tab uses a raw touch listener instead of tab clicks, so a short tap can switch
        // pages and a press of 500 ms or more can open the pending-order popup.
        if (mainFunction.isContainFunction(Function.SHOPCART)) {
            shopcartTabLayout = (RelativeLayout) slidingTab.findViewById(R.id.tab1);
            shopCartTabText =  slidingTab.findViewById(R.id.icon_shopcart);
            numbers = (TextView) slidingTab.findViewById(R.id.numbers);
            tabPendingTv = (TextView) slidingTab.findViewById(R.id.tv_pending);
            //tab shopcart
            if (shopcartTabLayout != null) {
                shopcartTabLayout.setOnTouchListener(tabShopcartTouchListener);
            }
        }

        // The search tab also uses a touch listener; a long press toggles between detail and scan
        // mode in onTabSearchLongClick.
        if (mainFunction.isContainFunction(Function.SEARCH)) {
            searchTabText =  slidingTab.findViewById(R.id.icon_search);
            TabLayout.Tab tab = slidingTab.getTabAt(mainFunction.findPositionByFunction(Function.SEARCH));
            View customView = tab.getCustomView();
            searchTabTitle = customView.findViewById(R.id.tv_title_1);
            customView.setOnTouchListener(tabSearchTouchListener);
        }

        if (mainFunction.isContainFunction(Function.MORE)) {
            moreTab = slidingTab.findViewById(R.id.icon_more);
            mVersionRedDot = slidingTab.findViewById(R.id.version_red_dot);
            transWaitNumber = slidingTab.findViewById(R.id.trans_wait_number);
            // On that app type the More tab shows a home icon and the first-page title, and
            // updateTabText keeps the home icon pair when the tab is selected or unselected.
            if (AppTypeUtils.isMiniZenneLia()) {
                moreTab.setText(R.string.ic_home_selected);
                ((TextView) slidingTab.findViewById(R.id.tv_more)).setText(R.string.Option_fisrtPage);
            }
        }
        // Runs after the custom views are set, because setTabWidth resizes exactly those views.
        setTabWidth();
    }

    public PlaceOrderControlPresenter getPlaceOrderPresenter() {
        return placeOrderControlPresenter;
    }

    public void setPagesNoScroll(boolean noScroll) {
        pagers.setNoScroll(noScroll);
    }

    /**
     * Called when the detail page is recreated. Only when scan mode was active (isDetail false)
     * does it switch back and reload the product stored in loadProductId.
     */
    public void detailFragmentCreate() {
        if (adapter != null && !isDetail) {
            isDetail = true;
            adapter.getDetailFragment().loadProduct(loadProductId);
        }
    }

    /**
     * In split mode the product goes to the split-screen listener. Otherwise the pager moves to
     * the search tab, the detail page is swapped in, the product is loaded, and its id is stored
     * so detailFragmentCreate can reload it.
     */
    public void showDetailFragment(long productId) {
        isDetail = true;
        if (splitMode) {
            if (getSplitDataChangeListener() != null) {
                getSplitDataChangeListener().chooseProduct(productId);
            }
        } else {
            pagers.setCurrentItem(mainFunction.findPositionByFunction(Function.SEARCH), true);
            if (searchTabText != null) {
                searchTabText.setText(getResources().getString(R.string.ic_magnet_selected));
                searchTabTitle.setText(getResources().getString(R.string.public_search));
            }
            if (adapter != null) {
                adapter.replaceFragment(true);
                adapter.getDetailFragment().loadProduct(productId);
                loadProductId = productId;
            }
        }
    }

    /**
     * Only on API 29 and up. If the GPS provider is off, a dialog can open system location
     * settings; when GPS is already on, nothing is shown. It is called after the location
     * permission is granted on pre-API-31 devices, before Bluetooth printing.
     */
    private void askGPSPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsEnabled) {
                new AlertDialog.Builder(mContext)
                        .setMessage(R.string.search_bluetooth_permission_system_location)
                        .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent openGPSIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                openGPSIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(openGPSIntent);
                            }
                        })
                        .setNegativeButton(R.string.public_cancel, null)
                        .create().show();
            }
        }
    }

    /**
     * Tab widths depend on screen width, so they are recomputed after rotation. The scanner inside
     * the parent fragment is also told about the new orientation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setTabWidth();
        if (adapter != null && adapter.getParentFragment() != null) {
            CameraFragment scanFragment = adapter.getParentFragment().getScanFragment();
            if (scanFragment != null) {
                scanFragment.onOrientationChanged();
            }
        }
    }

    /**
     * Splits the screen width evenly across tabs with integer division. For example, 1080 px and 5
     * tabs gives 216 px per tab, and any remainder pixels are left unused.
     */
    private void setTabWidth() {
        int width = AndroidUtil.getScreenWidth(this);
        int count = slidingTab.getTabCount();
        int itemWidth = width / count;
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = slidingTab.getTabAt(i);
            if (tab == null)  continue;
            View tabView = tab.getCustomView();
            if (tabView != null) {
                int w = tabView.getWidth();
                // getWidth is 0 before the first layout, so the first call always sets the width.
                // Later calls skip tabs that already match and trigger no new layout.
                if (w != itemWidth) {
                    ViewGroup.LayoutParams lp = tabView.getLayoutParams();
                    lp.width = itemWidth;
                    tabView.setLayoutParams(lp);
                }
            }

        }
    }

    /**
     * Restoring state rebuilds the adapter again, because onCreate stripped the saved fragments
     * and the pager needs fresh pages tied to the current function list.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        createMainAdapter();
    }

    /**
     * Selecting More clears the stored version hint for good and hides the red dot. The pager is
     * moved only when the tab and pager positions differ, which avoids a second page-selected
     * callback.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == mainFunction.findPositionByFunction(Function.MORE)) {
            MMKVHelper.INSTANCE.setVersionHint(false);
            if (mVersionRedDot != null) {
                mVersionRedDot.setVisibility(View.GONE);
            }
        }
        if (tab.getPosition() != pagers.getCurrentItem()) {
            pagers.setCurrentItem(tab.getPosition());
        }
        updateTabText(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateTabText(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Swaps each tab's icon font glyph between its selected and unselected forms. The search tab
     * also depends on isDetail: a magnet icon in detail mode, a scan icon in scan mode.
     */
    private void updateTabText(TabLayout.Tab tab, boolean isSelected) {
        if (tab.getPosition() == mainFunction.findPositionByFunction(Function.SEARCH)) {
            if (searchTabText != null) {
                if (isDetail) {
                    searchTabText.setText(isSelected ? R.string.ic_magnet_selected : R.string.ic_magnet_unselected);
                } else {
                    searchTabText.setText(isSelected ? R.string.ic_scan_selected : R.string.ic_scan_unselected);
                }
            }
        } else if (tab.getPosition() == mainFunction.findPositionByFunction(Function.SHOPCART)) {
            if (shopCartTabText != null) {
                shopCartTabText.setText(isSelected ? R.string.ic_notebook_selected : R.string.ic_notebook_unselected);
            }
        } else if (tab.getPosition() == mainFunction.findPositionByFunction(Function.HISTORY)) {
            if (historyTabText != null) {
                historyTabText.setText(isSelected ? R.string.ic_history_selected : R.string.ic_history_unselected);
            }
        } else if (tab.getPosition() == mainFunction.findPositionByFunction(Function.MORE)) {
            if (moreTab != null) {
                if (AppTypeUtils.isMiniZenneLia()) {
                    moreTab.setText(isSelected ? R.string.ic_home_selected : R.string.ic_home_unselected);
                } else {
                    moreTab.setText(isSelected ? R.string.ic_dot_selected : R.string.ic_dot_unselected);
                }
            }
        }
    }

    /******************************************* Handler (Event) *****************************************************/

    @Override
    public void onOrderTypeChange() {
        // Shopcart can call this off the UI thread, so all view work runs inside runOnUiThread.
        // Plugin views are refreshed first, then the badge, then the split, detail, cart and
        // parent pages.
        Logger.i("onOrderTypeChange: %s", Thread.currentThread());
        runOnUiThread( () -> {
            syncPlugin();
            resetNumbers();
            if (getSplitDataChangeListener() != null) {
                getSplitDataChangeListener().onOrderTypeChange();
            }
            DetailFragment detailFragment = adapter.getDetailFragment();
            if (detailFragment != null) {
                detailFragment.onOrderTypeChange();
            }
            adapter.getCartFragment().onOrderTypeChange();

            ParentFragment parentFragment = adapter.getParentFragment();
            if (parentFragment != null) {
                parentFragment.onOrderTypeChange();
            }
        } );
    }

    @Override
    public void onEdit() {
        // Called when the cart has loaded an order for editing. It shows the edit mark, jumps to
        // the cart tab without animation, and clears any product shown on the detail page or split
        // screen.
        Logger.i( "主页:[编辑单据]" );
        resetEditMark();
        pagers.setCurrentItem(mainFunction.findPositionByFunction(Function.SHOPCART), false);
        resetNumbers();
        if (getSplitDataChangeListener() != null) {
            getSplitDataChangeListener().clearCurrent();
        }
        adapter.getDetailFragment().clear();
        adapter.getCartFragment().onEdit();
        if (adapter.getParentFragment() != null) {
            adapter.getParentFragment().onOrderTypeChange();
        }
    }

    @Override
    public void onLoad() {
        // Called after a pending order is reloaded into the cart. The pending label is refreshed,
        // listeners get EVENT_PENDING_SUCCESS, and the order's customer is re-synced from the
        // presenter.
        resetPendingCount();

        Logger.i( "主页:[购物车重载]" );
        RxBus.getInstance().post( new BaseEvent<>( Event.EVENT_PENDING_SUCCESS ) );
        mPresenter.syncCustomer( Shopcart.getInstance().customer().getId().longValue() );
    }

    @Override
    public void onCustomerChangeProductLoad() {
        // Hops to the UI thread because onCustomerChange calls it directly from whatever thread
        // delivered the customer change.
        runOnUiThread( () -> adapter.getCartFragment().onCustomerChange() );
    }

    @Override
    public void onCopy() {
        // Same flow as onEdit, but the cart fragment handles the copy of an existing order instead
        // of an edit.
        Logger.i( "主页:[复制单据]" );
        resetEditMark();
        pagers.setCurrentItem(mainFunction.findPositionByFunction(Function.SHOPCART), false);
        resetNumbers();
        if (getSplitDataChangeListener() != null) {
            getSplitDataChangeListener().clearCurrent();
        }
        adapter.getDetailFragment().clear();
        adapter.getCartFragment().onCopy();
        if (adapter.getParentFragment() != null) {
            adapter.getParentFragment().onOrderTypeChange();
        }
    }

    @Override
    public void onCartClear() {
        // Unlike onEdit and onCopy, each page is null-checked here, so a cart clear is handled
        // even before every fragment exists.
        Logger.i( "主页:[购物车清空]" );
        resetEditMark();
        resetNumbers();
        if (adapter.getParentFragment() != null) {
            adapter.getParentFragment().clear();
        }
        if (getSplitDataChangeListener() != null) {
            getSplitDataChangeListener().clearCurrent();
        }
        if (adapter.getDetailFragment() != null) {
            adapter.getDetailFragment().clear();
        }
        if (adapter.getCartFragment() != null) {
            adapter.getCartFragment().onCartClear();
        }
    }

    @Override
    public void onCustomerChange() {
        // The done button is refreshed first. In detail mode, or when a split screen is attached,
        // the detail page and split screen react. In scan mode the cart fragment reloads products
        // for the new customer instead. The parent page is told in every case.
        Logger.i("MainActivity 客户变化: %s", Thread.currentThread() );
        resetDoneButtonStatus();
        if (isDetail || getSplitDataChangeListener() != null) {
            if (getSplitDataChangeListener() != null) {
                getSplitDataChangeListener().notifyDetailAndCart();
            }
            runOnUiThread(() -> {
                DetailFragment detailFragment = adapter.getDetailFragment();
                if (detailFragment != null) {
                    detailFragment.onCustomerChange();
                }
            });
        } else {
            onCustomerChangeProductLoad();
        }
        ParentFragment parentFragment = adapter.getParentFragment();
        if (parentFragment != null) {
            parentFragment.onCustomerChange();
        }
    }

    @Override
    public void onSyncSuccess(boolean reSyncService) {
        // Called when a data sync finishes. When reSyncService is true and the current order's
        // products still exist, the cart reloads them. Every page is then notified, the
        // active-update flag from initMainActivity is cleared, push is initialised, and any unread
        // chat count is pushed to the More page.
        Logger.i( "主页:[数据同步成功]" ,Thread.currentThread());
        AppInitHelper.INSTANCE.initAliVideo();
        MainHelper.checkOrderType();
        if ( reSyncService ) {
            if (SessionHelper.INSTANCE.checkCurrentOrderProductExist() &&
                    adapter != null && adapter.getCartFragment() != null) {
                adapter.getCartFragment().reLoadAllProduct();
            }
            resetNumbers();
        }

        if (adapter != null && adapter.getCartFragment() != null) {
            adapter.getCartFragment().onSyncSuccess( reSyncService );
        }

        if (adapter != null && getSplitDataChangeListener() != null) {
            getSplitDataChangeListener().loadData();
        }

        if (adapter != null && adapter.getDetailFragment() != null) {
            adapter.getDetailFragment().onSyncSuccess();
        }

        if (adapter != null && adapter.getOrdersFragment() != null) {
            adapter.getOrdersFragment().onSyncSuccess(this);
        }

        RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_SYNC_SUCCESS));
        // Only a launch from a notification posts the chat event. onReceiveEvent handles it by
        // opening customer service through goChat.
        if (startFromNotification) {
            RxBus.getInstance().post( new BaseEvent<>( Event.EVENT_NOTIFICATION_CHAT ) );
        }

        // 同步结束
        UpdateBaseDataManager.getInstance().setActiveUpdate(false);
        MainHelper.initJPush();
        if (SDKHelper.INSTANCE.getUnReadMsgCount() > 0) {
            invokeMoreSendChatUnreadCount(SDKHelper.INSTANCE.getUnReadMsgCount());
        }
    }

    /**
     * Runs on EVENT_SYNC_START_UP_SUCCESS. When the configured bottom menu differs from the
     * current tabs, the function list and pager are rebuilt, except in reload mode, where the tab
     * order is kept. Plugins and the size group are synced either way.
     */
    private void onStartupSyncSuccess() {
        if (mainFunction.isSameBottomMenuList(DataManager.getInstance().getConfig().getAppConfig().getBottomMenuList())) {
            L.i("底部菜单没有变化");
        } else {
            L.i("底部菜单有变化");
            if (DataManager.getInstance().inModeReload()){
                L.i("黑跳红模式，不刷新底部栏顺序");
            } else {
                mainFunction.refreshMainFunctionBeanListByBottomMenu();
                createMainAdapter();
            }
        }
        syncPlugin();
        mPresenter.syncSizeGroup();
    }

    @Override
    public void onWeightErrorRefresh( ) {
        refreshCart();
    }

    /**
     * Null-checks both the adapter and the cart page, so it is a no-op before the pager exists.
     */
    private void refreshCart() {
        if (adapter != null && adapter.getCartFragment() != null) {
            adapter.getCartFragment().onRefresh();
        }
    }

    @Override
    public void onGlobalPriceChange( Long id ) {
        // A global price change affects every page showing prices, so the cart, detail page and
        // split screen are all told the product id.
        runOnUiThread( () -> {
            adapter.getCartFragment().onGlobalPriceChange( id );
            adapter.getDetailFragment().onGlobalPriceChange( id );
            if (getSplitDataChangeListener() != null) {
                getSplitDataChangeListener().notifyData(id);
            }
        } );
    }

    @Override
    public void onCustomPriceChange( Long id ) {
        adapter.getCartFragment().onCustomPriceChange( id );
        if (getSplitDataChangeListener() != null) {
            getSplitDataChangeListener().notifyDetailAdapter(id);
        }
        adapter.getDetailFragment().onCustomPriceChange( id );
    }

    /**
     * Uses 0 and null instead of a product id when it asks the cart, detail page and split screen
     * to refresh after a custom-price sync.
     */
    @Override
    public void onCustomPriceSync( ) {
        adapter.getCartFragment().onCustomPriceSync( 0 );
        if (getSplitDataChangeListener() != null) {
            getSplitDataChangeListener().notifyDetailAdapter(null);
        }
        adapter.getDetailFragment().onCustomPriceChange( 0L );
    }

    @Override
    public void onGlobalPackageChange( Long id ) {
        // The package change can alter quantities, so the badge is recomputed before the cart and
        // detail pages update.
        runOnUiThread( () -> {
            resetNumbers();
            adapter.getCartFragment().onGlobalPacketChange( id );
            adapter.getDetailFragment().onGlobalPacketChange();
            if (getSplitDataChangeListener() != null) {
                getSplitDataChangeListener().notifyData(id);
            }
        } );
    }

    @Override
    public void onCustomPackageChange( Long id ) {
        runOnUiThread( () -> {
            resetNumbers();
            adapter.getCartFragment().onCustomPackageChange( id );
            adapter.getDetailFragment().onCustomPackageChange( id );
        } );
    }

    @Override
    public void onDiscountChange( ) {
        runOnUiThread( () -> adapter.getCartFragment().onDiscountChange() );
    }

    @Override
    public void onSellerChange() {
        adapter.getCartFragment().onSellerChange();
    }

    @Override
    public void onMemberPointChange( ) {
        runOnUiThread( () -> adapter.getCartFragment().onMemberPointChange() );
    }

    @Override
    public void onCustomDiscountChange( Long id ) {
        adapter.getCartFragment().onCustomDiscountChange( id );
        if (getSplitDataChangeListener() != null) {
            getSplitDataChangeListener().notifyDetailAdapter(id);
        }

        adapter.getDetailFragment().onCustomDiscountChange( id );
    }

    @Override
    public void onGlobalDiscountChange( Long id ) {
        runOnUiThread( () -> {
            adapter.getCartFragment().onGlobalDiscountChange( id );
            adapter.getDetailFragment().onGlobalDiscountChange();
            if (getSplitDataChangeListener() != null) {
                getSplitDataChangeListener().notifyData(id);
            }
        } );
    }

    @Override
    public void onShopChange() {
        Logger.i( "主页:[店铺变化]",Thread.currentThread() );
        runOnUiThread( () -> {
            if (getSplitDataChangeListener() != null) {
                getSplitDataChangeListener().notifyDetailAdapter(null);
            }
            DetailFragment detailFragment = adapter.getDetailFragment();
            if (detailFragment != null) {
                detailFragment.onShopChange();
            }
            adapter.getCartFragment().onShopChange();
        } );
    }

    @Override
    public void onSelectPromotion( ) {
        runOnUiThread( () -> adapter.getCartFragment().onSelectPromotion() );
    }

    @Override
    public void onPromotionCouponChange() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adapter.getCartFragment().onPromotionCouponChange();
            }
        });
    }

    @Override
    public void onCountChange( Long id, int cartPosition ) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.i("主页:[数量变化]");
                resetNumbers();
                if (cartPosition != -1) {
                    adapter.getDetailFragment().notifyItemChanged(cartPosition);
                } else {
                    adapter.getDetailFragment().onCountChange(id);
                }
                if (getSplitDataChangeListener() != null) {
                    getSplitDataChangeListener().notifyData(id);
                }
                adapter.getCartFragment().onCountChange(id);
            }
        });
    }

    /**
     * Same fan-out as onCountChange, but without a UI-thread hop, and it refreshes the cart
     * adapter row instead of calling onCountChange. It runs on the caller's thread.
     */
    public void notifyScanProduct(Long id) {
        Logger.i("主页:[数量变化]");
        resetNumbers();
        if (getSplitDataChangeListener() != null) {
            getSplitDataChangeListener().notifyData(id);
        }
        adapter.getDetailFragment().onCountChange(id);
        adapter.getCartFragment().notifyAdapter(id);
    }

    @Override
    public void onProductChange( Long id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetNumbers();
                adapter.getDetailFragment().reLoadProduct(id);
                adapter.getCartFragment().onCustomPriceChange(id);
                if (getSplitDataChangeListener() != null) {
                    getSplitDataChangeListener().notifyData(id);
                }
            }
        });
    }

    @Override
    public void onAttributeChange(Long id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetNumbers();
                adapter.getCartFragment().onAttributeChange(id);
                if (adapter.getDetailFragment() != null) {
                    adapter.getDetailFragment().onAttributeChange();
                }
                if (getSplitDataChangeListener() != null) {
                    getSplitDataChangeListener().notifyData(id);
                }
            }
        });
    }

    @Override
    public boolean isBeyondCartSku(Long id) {
        return adapter.getCartFragment().isBeyondCartSku(id);
    }

    /**
     * After a batch add, the badge, cart list and parent product list are all refreshed so
     * quantities match.
     */
    @Override
    public void batchAddShopCartSuccess() {
        resetNumbers();
        refreshCart();
        ParentFragment parentFragment = adapter.getParentFragment();
        if (parentFragment != null) {
            parentFragment.refreshProductList();
        }
    }

    /**
     * Stores the file so that onResume can retry the install once the install-unknown-apps
     * permission is granted.
     */
    public void installApp( File file ) {
        apkFile = file;
        installApp();
    }

    /**
     * Updates the waiting-transfer count on the More tab. The view exists only when the More
     * function is present; EVENT_TO_FRESH_WAIT_IN_NUM also calls this, with needShow false for a
     * count of 0.
     */
    @Override
    public void transferSuccess( String num, boolean needShow ) {
        if (transWaitNumber != null) {
            transWaitNumber.setText(num);
            transWaitNumber.setVisibility(needShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Pushes the unread count to the More page's Flutter handler on the UI thread, then shows the
     * red dot on the More tab.
     */
    private void invokeMoreSendChatUnreadCount(final int count) {
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                FlutterMethodHandlerHelper.INSTANCE.getFlutterMoreMethodCallHandler().invokeSendChatUnreadCount(count);
            }
        } );
        setMoreBadge(View.VISIBLE);
    }

    /**
     * The OK button moves the order's create time forward; Cancel leaves the order as it is.
     */
    @Override
    public void onOrderRepetition(final String msg) {
        new AlertDialog.Builder(this)
                .setMessage( msg )
                .setPositiveButton( R.string.public_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        // The current order's create time moves forward by 1 to 10 ms, so the
                        // next submit is a new order.
                        Shopcart.getInstance().current().setCreateTime(Shopcart.getInstance().current().getCreateTime() + 1 + (long)(Math.random() * 10));
                    }
                } )
                .setNegativeButton( R.string.public_cancel, null )
                .show();
    }

    /**
     * Returns the raw pager index. Compare it with findPositionByFunction rather than a fixed
     * number, because tab order comes from configuration.
     */
    public int getCurrentPosition() {
        return pagers.getCurrentItem();
    }

    public MainPageAdapter getMainPagerAdapter() {
        return adapter;
    }

    public MainPresenter getMainPresenter() {
        return mPresenter;
    }

    public ParentFragment getParentFragment() {
        if (adapter != null) {
            return adapter.getParentFragment();
        }
        return null;
    }

    /**
     * Reapplies the white status bar each time the window regains focus, since dialogs and other
     * activities can change it.
     */
    @Override
    public void onWindowFocusChanged( boolean hasFocus ) {
        super.onWindowFocusChanged( hasFocus );
        if (hasFocus) {
            StatusBarUtils.setStatusBar(getWindow(), Color.WHITE, Color.WHITE, true);
        }
    }

    @Override
    public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {
        offset = positionOffsetPixels;
    }

    /**
     * Posted to the UI thread. The scanner shows only while the search tab is current. The search
     * tab reloads the detail list, the cart tab scrolls its page, and the More tab tells Flutter
     * to show its page. checkWhiteScreen then runs for every position.
     */
    @Override
    public void onPageSelected(int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null && adapter.getParentFragment() != null) {
                    ScanFragment scanFragment = adapter.getParentFragment().getScanFragment();
                    if (scanFragment != null) {
                        scanFragment.isShow(position == mainFunction.findPositionByFunction(Function.SEARCH));
                    }
                }
                if (position == mainFunction.findPositionByFunction(Function.SEARCH)) {
                    if (adapter != null && adapter.getDetailFragment() != null) {
                        adapter.getDetailFragment().reLoadList();
                    }
                } else if (position == mainFunction.findPositionByFunction(Function.SHOPCART)) {
                    if (adapter.getCartFragment() != null) {
                        adapter.getCartFragment().pageScroll();
                    }
                } else if (position == mainFunction.findPositionByFunction(Function.MORE)) {
                    FlutterMethodHandlerHelper.INSTANCE.getFlutterFragmentMethodCallHandler().toMorePage();
                }

                checkWhiteScreen(position);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged( int state ) {
    }

    /**
     * Requests storage, then camera, then microphone permission in a chain, and opens customer
     * service only after all three are granted. Any denial stops the chain silently.
     */
    private void goChat() {
        String reason = mContext.getString(R.string.public_permission_storage);
        RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, reason, new PermissionAskListener() {
            @Override
            public void doAfterGrand(@NonNull String... permission) {
                String reason = mContext.getString(R.string.public_permission_camera);
                RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, reason, new PermissionAskListener() {
                    @Override
                    public void doAfterGrand(@NonNull String... permission) {
                        String reason = mContext.getString(R.string.public_permission_record_audio);
                        RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, reason, new PermissionAskListener() {
                            @Override
                            public void doAfterGrand(@NonNull String... permission) {
                                SDKHelper.INSTANCE.toCustomerService(mContext);
                            }

                            @Override
                            public void doAfterDenied(@NonNull String... permission) {
                            }
                        }, Manifest.permission.RECORD_AUDIO);
                    }

                    @Override
                    public void doAfterDenied(@NonNull String... permission) {
                    }
                }, Manifest.permission.CAMERA);
            }

            @Override
            public void doAfterDenied(@NonNull String... permission) {
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Acts only on the More tab. It calls a method on a Flutter check channel of the FlutterBoost
     * engine, and only the notImplemented outcome does anything: it refreshes the More fragment.
     * Success and error are ignored.
     */
    private void checkWhiteScreen(int position) {
        if (position != mainFunction.findPositionByFunction(Function.MORE)) {
            return;
        }
        MethodChannel methodChannel = new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor(), "com.solriro.flutter/check");
        methodChannel.invokeMethod("", null, new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object result) {
            }

            @Override
            public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
            }

            @Override
            public void notImplemented() {
                MoreFragment moreFragment = adapter.getMoreFragment();
                if (moreFragment != null) {
                    moreFragment.refresh();
                }
            }
        });
    }

    private void batchAddShopCart(ProductSkuBatch skuBatch) {
        mPresenter.batchAddShopCart(mContext, skuBatch);
    }

    /**
     * Reached when the place-order control page returns 786 for an order in edit. Cart discounts
     * are re-checked, then the stored order detail goes through editOrder.
     */
    private void justEditOrder() {
        Shopcart.getInstance().checkCartDiscountEffective();
        OrderDetail orderDetail = MMKVHelper.INSTANCE.getOrderDetail();
        editOrder(orderDetail);
    }

    /********************************************第三方返回处理（flutter、相机等）**************************************************************/
    @Override
    public void onActivityResult( final int requestCode, int resultCode, Intent data ) {
        // Flutter pages return a serializable HashMap under the ActivityResult extra, usually with
        // key, event, err and params entries, where an err of "0" marks success. OK results branch
        // on requestCode; other result codes are matched as request and result pairs in the else
        // part.
        if (resultCode == RESULT_OK) {
            L.i("onActivityResult MainActivity " + requestCode );
            HashMap<String,Object> result = null;
            if ( data != null && data.getExtras() != null ) {
                result = (HashMap<String,Object>)data.getExtras().getSerializable("ActivityResult");
                L.i( " flutter 返回数据： ", GsonUtils.getInstance().beanToJson( result  ) );
            }
            // A scan result from the Flutter scan page. Foreign builds send the code to the
            // presenter as a cart-head scan; other builds pass a non-empty code straight to the
            // cart page.
            if (1542 == requestCode) {
                if (result != null && FlutterPageKey.SCAN.getKey().equals(result.get("key"))) {
                    String code = (String) ((HashMap<String, Object>) result.get("params")).get("code");
                    if (AppTypeUtils.isForeign()) {
                        mPresenter.sendCodeShopCartHead(code);
                    } else if (!TextUtils.isEmpty(code)) {
                        adapter.getCartFragment().onResult(code, true);
                    }
                }
            } else if (1557 == requestCode) {
                // Returned from the print-tag page opened by getPrintTagInfoCodeSuccess. When the
                // printed flag is "1", the cart is cleared, except on foreign builds.
                if (result != null) {
                    HashMap<String, Object> printResult = (HashMap<String, Object>) result.get("result");
                    if (printResult != null) {
                        String printTag = String.valueOf(printResult.get("tag_printed"));
                        if ("1".equals(printTag) && !AppTypeUtils.isForeign()) {
                            Shopcart.getInstance().clear();
                        }
                    }
                }
            } else if (1556 == requestCode) {
                // The chosen transfer shops become the order's shop and customer. For example,
                // with current shop A, out-shop B and in-shop C, the customer name is "B->C"; with
                // out-shop A it is just "C". The order type then switches to transfer, and any
                // parse failure is only logged.
                try {
                    ShopTransferInfo shopTransferInfo = GsonUtils.getInstance().fromJson(GsonUtils.getInstance().beanToJson(result.get("params")), new TypeToken<ShopTransferInfo>(){}.getType());
                    Shopcart.getInstance().current().setShop_id(shopTransferInfo.getShop_transfer_out().getId());
                    String name = shopTransferInfo.getShop_transfer_in().getName();
                    if (DataManager.getInstance().getConfig().getShopId() != shopTransferInfo.getShop_transfer_out().getId()) {
                        name = shopTransferInfo.getShop_transfer_out().getName() + "->" + shopTransferInfo.getShop_transfer_in().getName();
                    }
                    Customer customer = new Customer(shopTransferInfo.getShop_transfer_in().getId(), name);
                    Shopcart.getInstance().setCustomerAndUpdateType(customer, true, true, Order.TYPE_TRANSFER);
                } catch (Exception e) {
                    L.e("调货单店铺选择异常 " + e.getMessage());
                }

            } else if (1558 == requestCode && result != null && result.get("event") != null) {
              // Only the choose event applies an address: the params are round-tripped through
              // JSON into a CustomerAddress, set on the cart, and the cart header is redrawn.
              String event = result.get("event").toString();
              if (FlutterCloseAction.CHOOSE.getAction().equals(event)) {
                  Object params = result.get("params");
                  String jsonBean = GsonUtils.getInstance().beanToJson(params);
                  CustomerAddress customerAddress =  GsonUtils.getInstance().fromJson(jsonBean, CustomerAddress.class);
                  Shopcart.getInstance().resetCustomerAddress(customerAddress);
                  if (adapter.getCartFragment() != null) {
                      adapter.getCartFragment().resetCustomer();
                  }
              }
            } else if (1559 == requestCode) {
                // A remark page result is applied only when err is "0"; the remark string goes to
                // FlutterRemarkManager, and any parse failure is only logged.
                if (result != null && "0".equals(result.get("err"))) {
                    try {
                        HashMap<String, Object> map = (HashMap<String, Object>) result.get("params");
                        if (map != null) {
                            String remark = (String) map.get("remark");
                            FlutterRemarkManager.getInstance().handleRemarkResult(remark);
                        }
                    } catch (Exception e) {
                        L.e("备注设置处理异常: " + e.getMessage());
                    }
                }
            } else if (1541 == requestCode) {
                // Closing the inventory filter page re-reads the saved filter from local settings
                // and broadcasts it with EVENT_INVENTORY_FILTER.
                if (data != null && null != result
                        && FlutterCloseAction.ClOSE.getAction().equals(result.get("event"))
                        && FlutterPageKey.INVENTORY_FILTER.getKey().equals(result.get("key"))) {
                    HashMap<String,String> inventoryFilter = LocalSettingHelper.INSTANCE.getInventoryFilter();
                    RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_INVENTORY_FILTER, inventoryFilter));
                }
            } else if (1536 == requestCode || 1538 == requestCode) {
                // A customer created from these two request codes is synced by its new id from
                // params. The id may arrive as any number type, so it is parsed from its string
                // form.
                if (null != result && "0".equals(result.get("err"))
                        && FlutterCloseAction.CREATE.getAction().equals(result.get("event"))) {
                    Object clientId = ((Map)result.get("params")).get("id");
                    long id = Long.parseLong(clientId.toString());
                    mPresenter.syncCustomer(id, false, true);
                }
            } else if (1553 == requestCode || 1554 == requestCode) {
                // Same customer-create handling as above, but constant pricing is turned off
                // first, and the cart is told whether the create came from the multi-choice path
                // (request 1553) or the single one (1554).
                if (null != result && "0".equals(result.get("err"))
                        && FlutterCloseAction.CREATE.getAction().equals(result.get("event"))) {
                    final boolean isMultiChoice = 1553 == requestCode;
                    Shopcart.getInstance().setConstantPrice(false);
                    Object clientId = ((Map)result.get("params")).get("id");
                    long id = Long.parseLong(clientId.toString());
                    mPresenter.syncCustomer(id, false, true);
                    if (adapter.getCartFragment() != null) {
                        adapter.getCartFragment().changeWithCreateClient(isMultiChoice);
                    }
                }
            } else if (requestCode == 1537) {
                // A successful customer edit re-syncs that customer through editCustomerSuccess.
                if (null != result && "0".equals(result.get("err"))
                        && FlutterCloseAction.EDIT.getAction().equals(result.get("event"))) {
                    Object clientId = ((Map) result.get("params")).get("id");
                    editCustomerSuccess(Long.parseLong(clientId.toString()));
                }

            } else if (requestCode == 1539) {
                // Only a successful edit event from the edit-product page continues. Any other err
                // or event returns early, which also skips super.onActivityResult.
                if (null != result && FlutterPageKey.EDIT_PRODUCT.getKey().equals(result.get("key"))) {
                    if (!"0".equals(result.get("err")) ||
                            !FlutterCloseAction.EDIT.getAction().equals(result.get("event"))) return;
                    Map<String,Object> params = (Map<String,Object>) result.get("params");
                    Object spuId = params.get("id");
                    editGoodsSuccess(Long.parseLong(spuId.toString()));
                }
            } else if (requestCode == 1024) {
                // Reloads the detail page as after a sync.
                if (adapter.getDetailFragment() != null) {
                    adapter.getDetailFragment().onSyncSuccess();
                }
            } else if (requestCode == 22) {
                // Code 22 collects results from the cash and order-success pages. MAIN_PAGE picks
                // the tab to show, and -1 marks its absence. In reload mode the result is
                // forwarded to the caller and the activity finishes.
                int mainPage = data.hasExtra("MAIN_PAGE") ? data.getIntExtra("MAIN_PAGE", 0) : -1;
                if (DataManager.getInstance().inModeReload()) {
                    setResult(resultCode);
                    finish();
                    return;
                }
                // Returning to the cart may also switch the order type. Type 6 additionally sets
                // the per-sale click state from is_supplier before the type change is applied.
                if (mainPage == mainFunction.findPositionByFunction(Function.SHOPCART)) {
                    pagers.setCurrentItem(mainFunction.findPositionByFunction(Function.SHOPCART));
                    if (data.hasExtra("ORDER_TYPE") && adapter.getCartFragment() != null
                            && adapter.getCartFragment().shopCartHeaderView != null) {
                        int orderType = data.getIntExtra("ORDER_TYPE", 1);
                        if (6 == orderType) {
                            boolean isSupplier = data.getBooleanExtra("is_supplier", false);
                            adapter.getCartFragment().shopCartHeaderView.setClickPerSale(!isSupplier);
                        }
                        adapter.getCartFragment().shopCartHeaderView.willOrderTypeChange(orderType);
                    }
                } else if (mainPage == mainFunction.findPositionByFunction(Function.HISTORY)) {
                    pagers.setCurrentItem(mainFunction.findPositionByFunction(Function.HISTORY));
                    RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_FRESH_ORDER_LIST));
                } else {
                    // Any other page value relaunches the returned intent itself for result 22, so
                    // chained pages keep reporting back here. Launch failures are only logged.
                    if (!DataManager.getInstance().inModeReload() && adapter.getOrdersFragment() != null) {
                        RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_FRESH_ORDER_LIST));
                    }
                    try {
                        startActivityForResult(data, 22);
                    } catch (Exception e) {
                        L.e("跳转错误 " + e.getMessage());
                    }
                }
            } else if (requestCode == 770) {
                // Code 770 comes from the checkout pages opened by placeOrder for a zero-quantity
                // cart. A returned DOC_ID opens the order-success page marked as a customer-cash
                // order.
                if (data.hasExtra("DOC_ID")) {
                    String docId = data.getStringExtra("DOC_ID");
                    Intent intent = new Intent(mContext, PlaceOrderSuccessActivity.class);
                    intent.putExtra("customer_cash", true);
                    intent.putExtra("ORDER_ID", docId);
                    startActivity(intent);
                }
            } else if (requestCode == 512) {
                // Only a continue flag resumes checkout through cashOrder.
                if (data.getBooleanExtra("continue",false)) {
                    cashOrder();
                }
            } else if (requestCode == 772 || requestCode == 773) {
                // Codes 772 and 773 (the goods-conflict page) reload the cart and badge, keeping
                // the cart items as they are.
                if (adapter.getCartFragment() != null) {
                    resetNumbers();
                    adapter.getCartFragment().reLoadAllProduct();
                }
            } else if (requestCode == 513) {
                //盘点提交
                if (adapter.getCartFragment() != null) {
                    // Unlike the branch above, the cart items are reset before the reload; 513 is
                    // also the code onSellMin uses for the promotion price page.
                    Shopcart.getInstance().current().resetItems();
                    adapter.getCartFragment().reLoadAllProduct();
                }
            } else if (requestCode == 34) {
                // Code 34 comes from the product-create and product-copy pages. Whatever the
                // outcome, new products are then synced and the parent product list is marked for
                // refresh.
                if (data != null) {
                    if (result != null && "0".equals(result.get("err"))) {
                        String eventType = result.get("event").toString();
                        if (FlutterCloseAction.CREATE.getAction().equals(eventType)) {
                            // When products are created one at a time, the new product's stock is
                            // stored and the product is shown on the detail page after 500 ms.
                            // Otherwise the create page opens again for the next product.
                            if (DataManager.getInstance().isCreateProductOnce()){
                                Map<String, Object> paramsMap = (Map<String,Object>) result.get("params");
                                if (!paramsMap.containsKey("id")) {
                                    L.e("展示商品失败,没有id");
                                } else {
                                    syncStock(paramsMap);
                                    pagers.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.getParentFragment().showDetailFragment();
                                            adapter.getDetailFragment().loadProduct(Long.parseLong(paramsMap.get("id").toString()));
                                        }
                                    }, 500);
                                }
                            } else {
                                new JumpCheckHelper().onProductCreateClick(mContext, "", false, false);
                            }
                        } else if(FlutterCloseAction.PRODUCT_COPY.getAction().equals(eventType)
                                || FlutterCloseAction.PRODUCT_COPY_WITH_SKU.getAction().equals(eventType)) {
                            // A copy event reopens the copy page with request 34 again, so its
                            // result returns to this same branch; whether SKUs are copied follows
                            // the event type.
                            Map<String, Object> params = (Map<String, Object>) result.get("params");
                            FlutterJumpHelper.jumpGoodsCopy(mContext, params.get("id").toString(), Integer.valueOf(34), params.get("item_ref").toString(), FlutterCloseAction.PRODUCT_COPY_WITH_SKU.getAction().equals(eventType));
                        }
                    }

                    if (mPresenter != null) {
                        mPresenter.productSyncNew();
                    }
                } else {
                    if (mPresenter != null) {
                        mPresenter.productSyncNew();
                    }
                }

                if (adapter.getParentFragment() != null) {
                    adapter.getParentFragment().needRefreshProductList();
                }
            } else if (requestCode == 1287) {
                // A non-empty multi-image result is converted and broadcast with
                // EVENT_MULTI_IMG_BACK; an empty map is ignored.
                if (result != null) {
                    L.i("多图返回数据： " + result.toString());
                    if (!result.isEmpty()) {
                        RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_MULTI_IMG_BACK, MultiImgResult.transfer(result)));
                    }
                }
            } else if (requestCode == 1282) {
                // The coupon-selection result is parsed from the raw intent in setPromotionCoupon.
                setPromotionCoupon(data);
            } else if (19 == requestCode || 20 == requestCode) {
                // Codes 19 and 20 come from the Flutter search page. Code 19 is customer choice
                // with price handling and 20 is the must-choose path. Create and scan events run
                // for both, and other events apply the choice only when err is "0".
                if (result != null && "search".equals(result.get("key"))) {
                    String actionName = result.get("event").toString();
                    switch (actionName){
                        case "create": {
                            Map<String, Object> params = (Map<String, Object>) result.get("params");
                            String keyWord = (String) params.get("keyWord");
                            // The type param decides between creating a customer and a supplier
                            // from the typed keyword. The customer keyword is also saved, so a
                            // later client-group click (EVENT_CLIENT_GROUPS_CLICK) can prefill the
                            // name.
                            boolean isClient = "client".equals(params.get("type"));
                            if (isClient) {
                                DataManager.getInstance().getTempSaveData().setCustomerName(keyWord);
                                new JumpCheckHelper().onCustomerCreateClick(mContext, CustomerCreateScene.SHOP_CART, null, keyWord, 20 == requestCode);
                            } else {
                                new JumpCheckHelper().onSupplierCreateClick(mContext, CustomerCreateScene.SHOP_CART, keyWord, 20 == requestCode);
                            }
                            break;
                        }
                        case "scan":
                            NativePathHelper.jumpScanning(mContext);
                            break;
                        default:
                            // For code 19 the price mode from the event is applied before the
                            // customer is selected, so the cart uses the chosen pricing when it
                            // reloads for that customer.
                            if ("0".equals(result.get("err"))) {
                                if (19 == requestCode) {
                                    updatePrice(result);
                                    selectCustomer(result);
                                } else {
                                    Shopcart.getInstance().setConstantPrice(false);
                                    String jsonBean = GsonUtils.getInstance().beanToJson(result.get("params"));
                                    Customer customer = GsonUtils.getInstance().fromJson(jsonBean, Customer.class);
                                    if (adapter.getCartFragment() != null) {
                                        adapter.getCartFragment().customerMust(customer);
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        } else {
            // Result 786 after the control page on a new order (785) or the advance-control page
            // (788) means the user resolved the issues, so order checks restart at
            // onOrderCheckSuccess.
            if (requestCode == 785 && resultCode == 786) {
                onOrderCheckSuccess();
            } else if (requestCode == 789 && resultCode == 786) {
                justEditOrder();
            } else if (requestCode == 22 && resultCode == 787) {
                // Result 787 from the cash pages (22) or the goods-error page (514) resets the
                // cart items and reloads the cart and badge.
                if (adapter.getCartFragment() != null) {
                    Shopcart.getInstance().current().resetItems();
                    resetNumbers();
                    adapter.getCartFragment().reLoadAllProduct();
                }
            } else if (requestCode == 788 && resultCode == 786) {
                onOrderCheckSuccess();
            } else if (requestCode == 514 && resultCode == 787) {
                if (adapter.getCartFragment() != null) {
                    Shopcart.getInstance().current().resetItems();
                    resetNumbers();
                    adapter.getCartFragment().reLoadAllProduct();
                }
            } else if (requestCode == 35 && resultCode == 36) {
                // A code scanned on page 35 is shown in a plain dialog; an empty result shows
                // nothing and also skips super.onActivityResult.
                String qrCode = data.getStringExtra("scan_result");
                if (TextUtils.isEmpty(qrCode)) {
                    return;
                }
                new AlertDialog.Builder(this).setMessage(qrCode)
                        .setPositiveButton(R.string.Public_okay, null).show();
            }
        }
        super.onActivityResult( requestCode, resultCode, data );
    }

    /**
     * Only runs when entering stock is supported. The params extra map is keyed by item_ref; its
     * stock map is stored under the product id in DataManager, and ProductSyncSetNumService is
     * started to push it. Missing pieces leave it a no-op, and exceptions are logged.
     */
    private void syncStock(Map<String,Object> paramsMap){
        try {
            if (!EnableCenter.INSTANCE.isSupportEnterStock()) return;
            String id = paramsMap.get("id").toString();
            String spuRef = paramsMap.get("item_ref").toString();
            Map stockExecInit = null;
            Object extra = paramsMap.get("extra");
            Map stockInitMap = extra instanceof Map? (Map) extra : null;
            if (stockInitMap != null) {
                 Object stockInit = stockInitMap.get(spuRef);
                 stockExecInit = stockInit instanceof Map? (Map) stockInit : null;
            }
            if (stockExecInit != null) {
                DataManager.getInstance().getProductStockMap().put(id, stockExecInit);
                Intent intent = new Intent(mContext, ProductSyncSetNumService.class);
                mContext.startService(intent);
            }
        }catch (Exception e){
            L.e("同步库存异常: " + e.getMessage());
        }
    }

    @Override
    public void isAdvanceOrderSkuPriceEqualCartSkuPrice( boolean isEqual, OrderDetail orderDetail ) {
        // When advance-order prices match the cart, checks continue directly. Otherwise the user
        // chooses: the "no apply" button continues with cart prices, and "apply" copies the
        // advance-order prices into the cart. Supplier customers get the pre-book wording.
        L.i( "是否价格完全匹配 " + isEqual );
        if ( isEqual ) {
            mPresenter.checkForAdvance();
        } else {
            boolean isPurchase = Shopcart.getInstance().customer().isSupplier();
            new AlertDialog.Builder( mContext )
                    .setTitle( isPurchase ? R.string.order_use_prebook_item_price :R.string.order_use_presell_item_price )
                    .setMessage( isPurchase ? R.string.order_use_prebook_item_price_tips : R.string.order_use_presell_item_price_tips )
                    .setPositiveButton( R.string.public_no_apply, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which ) {
                            mPresenter.checkForAdvance();
                        }
                    } )
                    .setNegativeButton( R.string.public_apply, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which ) {
                            mPresenter.setShopCartPriceByAdvanceOrder( orderDetail );
                        }
                    } ).show();
        }
    }


    /*******************************************View（UI）**************************************************************/

    @Override
    public void getCartDataSuccess(Long id, boolean success) {
        // Passes the cart-data fetch outcome for that id to MainHelper, which decides what tips to
        // show.
        MainHelper.syncCartDataTips(id, success);
    }

    @Override
    public void showCartDataTips() {
        // First of two non-cancelable prompts. Retry marks a bind login and refetches the cloud
        // cart, and Cancel escalates to the stronger wording in showCartDataTipsAgain.
        new AlertDialog.Builder(mContext)
                .setMessage(LanguageManager.getString("cloud_shopping_cart_data_not_recovered_try_again"))
                .setNegativeButton(LanguageManager.getString("public_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showCartDataTipsAgain();
                    }
                })
                .setPositiveButton(LanguageManager.getString("public_retry"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MMKVHelper.INSTANCE.setBindLogin(true);
                        mPresenter.getCartData();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void showCartDataTipsAgain() {
        // Cancelling here gives up on the cloud cart and marks the sync as done with
        // syncSuccess(true). Retry does the same as in the first prompt.
        new AlertDialog.Builder(mContext)
                .setMessage(LanguageManager.getString("cloud_shopping_cart_data_not_recovered_try_again_emphasis"))
                .setNegativeButton(LanguageManager.getString("public_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.syncSuccess(true);
                    }
                })
                .setPositiveButton(LanguageManager.getString("public_retry"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MMKVHelper.INSTANCE.setBindLogin(true);
                        mPresenter.getCartData();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void addTransOrderResult(String result) {
        // Shows the presenter's result text for adding a transfer order from a scanned code.
        ToastUtils.showShort(mContext, result);
    }

    @SuppressLint("InflateParams")
    private void onTabShopcartLongClick() {
        // MainHelper can veto the long press, in which case nothing changes. Otherwise the tab is
        // highlighted, the cart page opens, and the pending-order popup anchors to the tab. Its
        // dismiss listener clears the highlight.
        if (MainHelper.tabClickCheckStatus(shopcartTabLayout)) {
            return;
        }
        shopcartTabLayout.setBackgroundResource(R.drawable.tab1_long_pressed);

        pagers.setCurrentItem(mainFunction.findPositionByFunction(Function.SHOPCART));
        PendingOrderPopup popup = new PendingOrderPopup(this);
        popup.show(shopcartTabLayout, popupDismissListener);
    }

    @Override
    public void resetCustomer() {
        runOnUiThread(()-> adapter.getCartFragment().resetCustomer());
    }

    /**
     * Callback contract for pending-order rows: choosing an order together with its customer, or
     * deleting one.
     */
    public interface OnPendingOrderClickListener{
        void onPendingOrderClick(Order order, Customer customer);
        void onDeleteClick(Order order);
    }

    /**
     * Clears the long-press highlight and refreshes the pending label, since the popup may have
     * removed or restored pending orders.
     */
    PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            if (shopcartTabLayout != null) {
                shopcartTabLayout.setBackgroundColor(0);
            }
            resetPendingCount();
        }
    };

    @Override
    public void onBeforeCartClear(Order order) {
        // Before the cart clears an order, the pending copy of that order is deleted on the
        // server.
        mPresenter.deletePendingOrderNet(order);
    }

    /**
     * The params string, with spaces removed, is parsed as a coupon list. An empty list clears the
     * coupons. Otherwise the first coupon's client id is compared with the cart customer: a match
     * applies the whole list, and a mismatch is passed to the cart page.
     */
    private void setPromotionCoupon(Intent data) {
        if (data != null) {
            HashMap<String,Object> result = (HashMap<String,Object>)data.getExtras().getSerializable("ActivityResult");
            if (result != null && result.containsKey("params")) {
                List<PromotionCouponResponse.PromotionCouponBean> list = JsonUtils.getInstance().json2ObList(result.get("params").toString().replace(" ", ""), PromotionCouponResponse.PromotionCouponBean.class);
                if (list != null) {
                    L.i("优惠券返回的信息： " + list);
                    if (list.isEmpty()) {
                        Shopcart.getInstance().clearPromotionCoupon();
                    } else {
                        PromotionCouponResponse.PromotionCouponBean bean = list.get(0);
                        long clientId = Long.parseLong(bean.getClient_id());
                        long currentId = Shopcart.getInstance().customer().getId();
                        if (clientId == currentId) {
                            try {
                                Shopcart.getInstance().updatePromotionCouponList(list);
                                ToastUtils.showShort(App.getContext(), App.getContext().getString(R.string.public_add_promotion_coupon_success));
                            } catch (Exception e) {
                                L.e("解析优惠券数据异常：" + e.getMessage());
                            }
                        } else {
                            setPromotion(bean, clientId);
                        }

                    }
                }
            }
        }
    }

    public void setPromotion(PromotionCouponResponse.PromotionCouponBean data, long clientId) {
        adapter.getCartFragment().onCouponCustomerIsNotSameWithCart(data, clientId);
    }

    RelativeLayout shopcartTabLayout;
    private TextView tabPendingTv;
    /**
     * In split mode the search tab opens the product list in an adjacent window instead of paging,
     * unless a split window is already open in multi-window mode. Other taps first check for a
     * repeat search tap, then switch pages.
     */
    private void onTabClick(int position) {
        if (position == mainFunction.findPositionByFunction(Function.SEARCH) && splitMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode() && AppInitHelper.INSTANCE.isSplitScreenOpen()) {
                return;
            }
            Intent intent = new Intent(this, SplitScreenProductActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
            startActivity(intent);
            return;
        }
        checkProductSearch(position);
        pagers.setCurrentItem(position);
    }

    /**
     * Tapping the search tab while already on it starts a product search when the parent shows the
     * search page, and focuses the parent page either way.
     */
    private void checkProductSearch(int position) {
        if (position == mainFunction.findPositionByFunction(Function.SEARCH) &&
                pagers.getCurrentItem() == mainFunction.findPositionByFunction(Function.SEARCH)) {
            if (adapter.getParentFragment().checkProductSearchFragment()) {
                adapter.getDetailFragment().searchProduct();
            }
            adapter.getParentFragment().requestFocus();
        }
    }

    @SuppressLint("InflateParams")
    private void onTabSearchLongClick() {
        // Works only when barcode use is enabled. The pager jumps to search first, and the 200 ms
        // delay lets that page settle before its fragment is replaced by the detail or scan page.
        // The Flutter product list, when enabled, is swapped instead of the native one.
        if (splitMode) {//分屏模式下不支持切换模式
            return;
        }
        if (DataManager.getInstance().getIsBarcodeEnable()) {
            if (pagers != null) {
                pagers.setCurrentItem(mainFunction.findPositionByFunction(Function.SEARCH), false);
                pagers.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDetail){
                            isDetail = false;
                            searchTabText.setText(getResources().getString(R.string.ic_scan_selected));
                            searchTabTitle.setText(getResources().getString(R.string.public_scanCode));
                        } else {
                            isDetail = true;
                            searchTabText.setText(getResources().getString(R.string.ic_magnet_selected));
                            searchTabTitle.setText(getResources().getString(R.string.public_search));
                        }
                        if (EnableCenter.INSTANCE.isProductListFromFlutter()) {
                            adapter.replaceProductListFragment(isDetail);
                        } else {
                            adapter.replaceFragment(isDetail);
                        }
                    }
                }, 200);
            }
        }

    }

    /**
     * A tap is a down followed by an up within 500 ms. Each down also posts a message tagged with
     * its own down time, due after 500 ms.
     */
    View.OnTouchListener tabShopcartTouchListener = new View.OnTouchListener() {
        long downTime;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction())
            {
                case MotionEvent.ACTION_UP:
                    // Every up and cancel overwrites downTime, so a pending long-press message
                    // from an earlier down no longer matches and is ignored.
                    if (System.currentTimeMillis() - downTime < 500) {
                        shopcartTabLayout.setBackgroundColor(0);
                        onTabClick(mainFunction.findPositionByFunction(Function.SHOPCART));
                    }
                    downTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    shopcartTabLayout.setBackgroundColor(Color.argb(255, 238, 238, 238));
                    longClickHandle.sendMessageDelayed(longClickHandle.obtainMessage(0, downTime), 500);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (System.currentTimeMillis() - downTime < 500 ) {
                        shopcartTabLayout.setBackgroundColor(0);
                    }
                    downTime = System.currentTimeMillis();
                    break;
            }
            return true;
        }

        // Fires the long press only when the message still carries the current downTime, meaning
        // no up or cancel came within 500 ms. The Long in msg.obj is compared by value.
        Handler longClickHandle = new Handler() {
            @Override
            public void handleMessage( Message msg ) {
                if (msg.obj.equals(downTime)) {
                    onTabShopcartLongClick();
                }
            }
        };
    };

    /**
     * Taps use the 500 ms limit, but the long-press message is due after 800 ms. A press released
     * between 500 and 800 ms therefore triggers neither, because the up also resets mDownTime.
     */
    View.OnTouchListener tabSearchTouchListener = new View.OnTouchListener() {
        long mDownTime;
        @Override
        public boolean onTouch( View v, MotionEvent event ) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // 按下不足500毫秒视为点击
                    if (System.currentTimeMillis() - mDownTime < 500) {
                        onTabClick(mainFunction.findPositionByFunction(Function.SEARCH));
                    }
                    mDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_DOWN:
                    mDownTime = System.currentTimeMillis();
                    handler.sendMessageDelayed(handler.obtainMessage(0, mDownTime), 800);
                    break;
                default:
                    break;
            }

            return true;
        }

        // Same matching rule as the cart tab: only the message whose time still equals mDownTime
        // switches modes.
        Handler handler = new Handler() {
            @Override
            public void handleMessage( Message msg ) {
                if (msg.obj.equals(mDownTime)) {
                    onTabSearchLongClick();
                }
            }
        };
    };

    @Override
    public void onCartGoodRepeat(List<String> skuRefIds) {
        MainHelper.onCartGoodRepeat(skuRefIds);
    }

    /**
     * Computes the cart count, then on the subscriber updates the cart-tab badge and animates it.
     * A zero count hides the badge as INVISIBLE, so its space is kept. The cart page, done button
     * and pending label are refreshed after the count is stored in cartCount.
     */
    @Override
    @SuppressLint("CheckResult")
    public void resetNumbers() {
        Observable.create(new ObservableOnSubscribe<BigDecimal>() {
            @Override
            public void subscribe(ObservableEmitter<BigDecimal> emitter) throws Exception {
                emitter.onNext(Shopcart.getInstance().getCount());
                emitter.onComplete();
            }
        })
        .debounce(400, TimeUnit.MILLISECONDS)
        .compose(RxUtils.<BigDecimal>applySchedulers())
        .subscribe(new Consumer<BigDecimal>() {
            @Override
            public void accept(BigDecimal count) throws Exception {
                cartCount = count;
                if (numbers != null && !BigDecimalUtils.equalZero(cartCount)) {
                    numbers.setText(PrecisionStrategyHelper.bigDecimalToString(cartCount, PrecisionAndStrategy.getQUANTITY(),true));
                    numbers.setVisibility(View.VISIBLE);
                    startShapeAnimation(numbers);
                } else if (numbers != null) {
                    numbers.setVisibility( View.INVISIBLE);
                }
                if (adapter != null && adapter.getCartFragment() != null) {
                    adapter.getCartFragment().resetNumber();
                }
                Logger.t(TAG).d("重设数量:%s", cartCount);
                resetDoneButtonStatus();
                resetPendingCount();
            }
        });
    }

    /**
     * Delegates to the cart page when it exists; many cart changes funnel through here.
     */
    @SuppressLint("CheckResult")
    private void resetDoneButtonStatus() {
        if (adapter.getCartFragment() != null) {
            adapter.getCartFragment().resetDoneButtonStatus();
        }
    }

    /**
     * The place-order tab label switches to its pending wording whenever at least one pending
     * order exists. A null list counts as none.
     */
    private void resetPendingCount() {
        if (tabPendingTv != null) {
            List<Order> temps = SessionHelper.INSTANCE.pendingOrders();
            boolean hasPending = temps != null && temps.size() > 0;
            tabPendingTv.setText(hasPending ? getString(R.string.public_placeOrderPending) : getString(R.string.public_placeOrder));
        }
    }

    /**
     * An empty or missing stored version falls back to the fixed string, so it compares equal and
     * shows no dot. The dot appears only when the stored version is newer and the hint flag is
     * still set; onTabSelected clears that flag when More is opened.
     */
    private void resetVersionRedDot() {
        if (mVersionRedDot == null) return;
        Version version = MMKVHelper.INSTANCE.getVersion();
        String newVersion = version == null ? "2.74.4" : version.getCurrent();
        newVersion = TextUtils.isEmpty(newVersion) ? "2.74.4" : newVersion;
        hasNewVersion = FunctionFragment.compareVersion(newVersion, "2.74.4") > 0;
        if (hasNewVersion && MMKVHelper.INSTANCE.getVersionHint()) {
            mVersionRedDot.setVisibility(View.VISIBLE);
        } else {
            mVersionRedDot.setVisibility( View.GONE);
        }
    }

    /**
     * The mark reads the editing label followed by " #" and the edit number. The done button is
     * refreshed after either branch.
     */
    private void resetEditMark() {
        if (Shopcart.getInstance().current().inEdit()) {
            editMark.setVisibility(View.VISIBLE);
            String editMarkText = String.format(getString(R.string.order_orderEditing) + " #%s",
                    Shopcart.getInstance().current().getEdit_number());
            editMark.setText(editMarkText);
        } else {
            editMark.setText("");
            editMark.setVisibility(View.GONE);
        }

        resetDoneButtonStatus();
    }

    /**
     * The badge background must be an AnimatedStateListDrawable, because it is cast directly. Its
     * state is set to expanded while the view scales 1.0 to 1.5 to 0.8 and back to 1.0 over 350
     * ms.
     */
    private void startShapeAnimation(View view){
        AnimatedStateListDrawable drawable = (AnimatedStateListDrawable) view.getBackground();
        drawable.jumpToCurrentState();
        view.setBackground(drawable);

        //执行放大的动作
        drawable.setState(new int[]{R.id.expanded});
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.5f, 0.8f, 1.0f);
        animator.setDuration(350);
        animator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            view.setScaleX(scale);
            view.setScaleY(scale);
        });
        animator.start();
    }

    /**
     * MainHelper runs its edit checks first. Only when they pass is the stored order detail passed
     * to editOrder.
     */
    private void checkAndEditOrder() {
        MainHelper.checkEditOrder(() -> {
            OrderDetail orderDetail = MMKVHelper.INSTANCE.getOrderDetail();
            editOrder(orderDetail);
        });
    }

    /**
     * Compares the original paid price with the absolute value of the new total minus the rounding
     * amount. For example, if 100 was paid and the new total is 80 with 0 rounding, 100 > 80, so
     * the cash page opens to settle the difference. A new total of 120 gives false, and the edit
     * is applied directly.
     */
    private void editOrder(OrderDetail orderDetail) {
        //原来的金额
        BigDecimal originalTotal = orderDetail == null ? BigDecimal.ZERO : orderDetail.getPaid_price();
        BigDecimal newTotal = Util.NullCheck(Shopcart.getInstance().getTotalPriceFinal(), BigDecimal.ZERO);
        BigDecimal toZeroPrice = Shopcart.getInstance().getToZeroPrice();
        // A null order detail gives an original total of 0, which is never more than an absolute
        // value, so the branch that writes into orderDetail is reached only with a real detail.
        if (BigDecimalUtils.moreThan(originalTotal, BigDecimalUtils.safeSubtract(newTotal, toZeroPrice).abs())) {
            Order order = Shopcart.getInstance().current();
            orderDetail.setRemark(order.getRemark());
            orderDetail.setShipping_name(order.getShipping_name());
            orderDetail.setShipping_price(BigDecimalUtils.doubleToBigDecimal(order.getShipping_price()));
            orderDetail.setTotalPrice(BigDecimalUtils.safeSubtract(newTotal, toZeroPrice));
            // The history list refresh is skipped while the cart's modify-default flag is set.
            if (!CartFragment.isModifyDefaultFlag) {
                if ( null != adapter.getOrdersFragment() ) {
                    adapter.getOrdersFragment().refreshList();
                }
            }
            MMKVHelper.INSTANCE.setOrderDetail(orderDetail);
            if (DataManager.getInstance().useFlutterCashDesk()){
                FlutterJumpHelper.jumpCash(mContext, FlutterCashManager.getFlutterDataModel("from_updating_order"), 22);
            } else {
                Intent intent = new Intent(this, CashActivity.class);
                intent.setAction("net.selderix.mcxd.order.editOrder");
                startActivityForResult(intent, 22);
            }
        } else {
            // Even when the price did not drop, the Flutter cash desk opens whenever the order has
            // a non-zero currency adjustment; otherwise the presenter applies the edit.
            if (DataManager.getInstance().useFlutterCashDesk() && orderDetail != null && !BigDecimalUtils.equalZero(orderDetail.getCurrencyAdjustPrice())) {
                FlutterJumpHelper.jumpCash(mContext, FlutterCashManager.getFlutterDataModel("from_updating_order"), 22);
            } else {
                mPresenter.applyEdit();
            }
        }
    }


    /**
     * Transfer orders skip price checks and are placed by the presenter. Otherwise
     * checkProductPrice returns two messages: _1 for zero-price goods and _2 for below-price
     * goods. Each non-empty one shows its confirm dialog in that order before placeOrder.
     */
    public void cashOrder() {
        if ( Shopcart.getInstance().current().isTransferOrder() ) {
            mPresenter.placeOrder();
        } else {
            Tuple2<String,String> placeOrderTypeTuple = SessionHelper.INSTANCE.checkProductPrice();
            if (!TextUtils.isEmpty(placeOrderTypeTuple._1)) {
                MainHelper.showZeroPriceDialog(placeOrderTypeTuple, new MainHelper.MainHelperListener() {
                    @Override
                    public void callBack() {
                        if (TextUtils.isEmpty(placeOrderTypeTuple._2)) {
                            placeOrder();
                        } else {
                            MainHelper.showLessThanPriceDialog(placeOrderTypeTuple._2, new MainHelper.MainHelperListener() {
                                @Override
                                public void callBack() {
                                    placeOrder();
                                }
                            });
                        }
                    }
                });
            } else if (!TextUtils.isEmpty(placeOrderTypeTuple._2)) {
                MainHelper.showLessThanPriceDialog(placeOrderTypeTuple._2, new MainHelper.MainHelperListener() {
                    @Override
                    public void callBack() {
                        placeOrder();
                    }
                });
            } else {
                placeOrder();
            }
        }
    }

    /**
     * MainHelper returns true when all local checks pass. When it stops on an issue, its callback
     * reruns this method from the start, so every check runs again after the user resolves one.
     */
    private void checkForPlaceOrder() {
        boolean checkFinish = MainHelper.checkPlaceOrder(mPresenter, cartCount, new MainHelper.MainHelperListener() {
            @Override
            public void callBack() {
                checkForPlaceOrder();
            }
        });
        if ( checkFinish ) {
            onOrderCheckSuccess();
        }
    }

    @Override
    public void onOrderCheckSuccess() {
        // Inventory orders go to the stock update page and purchase/factory applications need a
        // confirmation. Orders in roam status are created through roamCreate, which calls
        // cashOrder on success. All other orders continue below.
        if ( Shopcart.getInstance().current().isInventoryOrder() ) {
            startActivityForResult(new Intent(this, UpdateStockShowActivity.class), 22);
        } else if (Shopcart.getInstance().current().isPurchaseAndFactoryApply()) { /* 采购申请 */
            new AlertDialog.Builder(mContext)
                    .setTitle(getString(R.string.submit_purchase_question))
                    .setMessage(getString(R.string.will_enter_waiting_for_review_state))
                    .setPositiveButton(getString(R.string.public_OK), (dialog, which) -> mPresenter.purchaseAndFactoryApply())
                    .setNegativeButton(getString(R.string.public_cancel), null)
                    .show();
        } else {
            if (MMKVHelper.INSTANCE.getRoamStatus()) {
                mPresenter.roamCreate();
            } else {
                // A false return stops here; the helper's callback later resumes at cashOrder, not
                // at onOrderCheckSuccess.
                if (!MainHelper.onOrderExpanseCheck(new MainHelper.MainHelperListener() {
                    @Override
                    public void callBack() {
                        MainActivity.this.cashOrder();
                    }
                })) return;

                Shopcart cart = Shopcart.getInstance();
                // A return-controlled sales order is a default-type order for a non-default
                // customer with plugin 178 and return control enabled. Such orders, and orders
                // needing data or pre-sell quantity checks, go to the server check; the rest go
                // straight to cashOrder.
                boolean isInPutOrder = !cart.customer().isDefault() && DataManager.getInstance().getPluginStatus(178) &&
                        DataManager.getInstance().isOpenReturnControl() && cart.current().isDefaultOrder();
                if (cart.current().isNeedCheckOrderData() || isInPutOrder || EnableCenter.isNeedCheckPreSellOrderNum()) {
                    L.e("调用3");
                    placeOrderControlPresenter.checkOrderData(false, false);
                } else {
                    cashOrder();
                }
            }
        }
    }

    private void placeOrder() {
        // A zero-quantity cart for a customer that supports user cash goes to checkout with
        // request 770, using the Flutter or member-system page when configured. Other carts pass
        // lastLocalCheck before the cash page.
        if (BigDecimalUtils.equalZero(cartCount) && Shopcart.getInstance().isSupportUserCash()) {
            if ( DataManager.getInstance().useFlutterCashDesk() ) {
                FlutterJumpHelper.jumpCash(mContext, FlutterCashManager.getFlutterDataModel("from_relation"), 770);
            } else {
                if (Shopcart.getInstance().isSupportMemberSystemUserCash()) {
                    startActivityForResult(new Intent(this, MemberSystemCheckoutActivity.class), 770);
                } else {
                    startActivityForResult(new Intent(this, CheckoutActivity.class), 770);
                }
            }
        } else {
            if (lastLocalCheck()) {
                go2CashPage();
            }
        }
    }

    /**
     *
     * @return 是否可以去结账
     */
    private boolean lastLocalCheck() {
        // Returns false when it shows the deduction dialog. Both buttons then record the choice in
        // CashSession and open the cash page themselves, so the caller must not open it too.
        if (EnableCenter.INSTANCE.isNeedShowDeductWarningOrderAdd()) {
            new AlertDialog.Builder(mContext)
                    .setMessage(mContext.getResources().getString(R.string.want_to_deduct_unissued_goods))
                    .setPositiveButton(R.string.yes_deduction, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which ) {
                            CashSession.getInstance().setReturnedItemsDeduction(true);
                            go2CashPage();
                        }
                    }).setNegativeButton(R.string.no_deduction, new DialogInterface.OnClickListener() {
                @Override
                public void onClick( DialogInterface dialog, int which ) {
                    CashSession.getInstance().setReturnedItemsDeduction(false);
                    go2CashPage();
                }
            }).show();
            return false;
        }
        return true;
    }

    /**
     * 直接去支付页面
     */
    private void go2CashPage(){
        // The Flutter desk learns whether this is an edit or a new order from the model's source
        // string. The native path re-checks discounts and marks edits through the intent action.
        // Both report back with request 22.
        if (DataManager.getInstance().useFlutterCashDesk()) {
            FlutterJumpHelper.jumpCash(mContext, FlutterCashManager.getFlutterDataModel(Shopcart.getInstance().current().inEdit() ? "from_updating_order" : "from_create_order"), 22);
        } else {
            Shopcart.getInstance().checkCartDiscountEffective();
            Intent intent = new Intent(this, CashActivity.class);
            if (Shopcart.getInstance().current().inEdit()) {
                intent.setAction("net.selderix.mcxd.order.editOrder");
            }

            startActivityForResult(intent, 22);
        }
    }

    /**
     * Ensures detail mode on the search tab, toggling out of scan mode when needed. The event is
     * posted sticky so a page created after this call still receives it.
     */
    public void onProductListClick() {
        pagers.setCurrentItem(mainFunction.findPositionByFunction(Function.SEARCH));
        if (!isDetail) {
            onTabSearchLongClick();
        }
        RxBus.getInstance().postSticky( new BaseEvent<>( Event.EVENT_CLICK_PRODUCT_LIST ) );
    }

    /**
     * Same as onProductListClick, but the sticky event asks for a product search instead of the
     * product list.
     */
    public void onSearchClick() {
        pagers.setCurrentItem(mainFunction.findPositionByFunction(Function.SEARCH));
        if (!isDetail) {
            onTabSearchLongClick();
        }
        RxBus.getInstance().postSticky( new BaseEvent<>( Event.EVENT_CLICK_SEARCH_PRODUCT ) );
    }

    /**
     * A missing or deleted file is ignored. On API 24 and up the APK is shared through a
     * FileProvider URI with read permission. On API 26 and up without install permission, the
     * settings page opens instead and onResume retries. Once the installer starts, this activity
     * finishes.
     */
    private void installApp() {
        if (apkFile == null || !apkFile.exists()) {
            return;
        }

        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri apkURI = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkURI = FileProvider.getUriForFile(mContext, "net.selderix.mcxd.fileProvider", apkFile);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(apkURI, "application/vnd.android.package-archive");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mContext.getPackageManager().canRequestPackageInstalls()) {
                startInstallPermissionSettingActivity(this);
                return;
            }
        } else {
            installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(installIntent);
        finish();
    }

    /**
     * Set when the install permission settings page is opened. onResume clears it and retries
     * installApp if the permission was granted.
     */
    private boolean toInstallSetting;

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        // The flag is set before the settings page opens, so the onResume that follows the user's
        // return can react.
        toInstallSetting = true;
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * True asks for a cart refresh on the UI thread: badge, custom prices and promotion activity.
     * False continues checkout through cashOrder.
     */
    @Override
    public void placeOrderSuccess(boolean shouldResetVolume) {
        if (shouldResetVolume) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetNumbers();
                    adapter.getCartFragment().onCustomPriceSync( 0 );
                    adapter.getCartFragment().checkPromotionActivity();
                }
            });
        } else {
            cashOrder();
        }
    }

    @Override
    public void onPlaceOrderSuccess(String orderId, String orderNumber, String docNo) {
        // A fresh order reaches the success page with zero deduction and rounding, and without the
        // back-payment flag, reporting back with request 22.
        Intent intent = new Intent(getApplicationContext(), PlaceOrderSuccessActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra("ORDER_NUMBER", orderNumber);
        intent.putExtra("DEDUCTION_PRICE", 0.0);
        intent.putExtra("TO_ZERO_PRICE", 0.0);
        intent.putExtra("EXTRA_TYPE_BACK", false);
        startActivityForResult(intent, 22);
    }

    @Override
    public void onEditSuccess() {
        if (!CartFragment.isModifyDefaultFlag && adapter.getOrdersFragment() != null) {
            adapter.getOrdersFragment().refreshList();
        }
        Intent intent = new Intent(getApplicationContext(), PlaceOrderSuccessActivity.class);
        intent.putExtra("ORDER_ID", Shopcart.getInstance().current().getEdit_id());
        intent.putExtra("ORDER_NUMBER", Shopcart.getInstance().current().getEdit_number());
        // The back-payment flag is set when the edited order's final total is negative, meaning
        // money goes back to the customer.
        intent.putExtra("EXTRA_TYPE_BACK", Shopcart.getInstance().getTotalPriceFinal().compareTo(BigDecimal.ZERO) < 0);
        intent.setAction("net.selderix.mcxd.order.editOrder");
        startActivityForResult(intent, 22);
        // In reload mode the activity finishes right after launching the success page, so only
        // that page remains.
        if (DataManager.getInstance().inModeReload()) {
            finish();
        }
    }

    @Override
    public void onCash() {
        Logger.i("主页:[修改收银]");
        // The cash desk choice passes true, unlike the other useFlutterCashDesk calls, and both
        // paths report back with request 22.
        if (DataManager.getInstance().useFlutterCashDesk(true)) {
            FlutterJumpHelper.jumpCash(mContext, FlutterCashManager.getFlutterDataModel("from_updated_order"), 22);
        } else {
            Intent intent = new Intent(this, CashActivity.class);
            intent.setAction("net.selderix.mcxd.order.cash");
            startActivityForResult(intent, 22);
        }
    }

    @Override
    public void onModifyShip(OrderDetail orderDetail) {
        // Opens partial shipment for the given order id with request 32.
        Intent intent = new Intent(this, PartialShipmentActivity.class);
        intent.putExtra("ORDER_ID", orderDetail.getId());
        startActivityForResult(intent, 32);
    }

    @Override
    public void onExpired() {
        startActivity(new Intent(this, ExpireActivity.class));
    }

    @Override
    public void onExitRoam() {
        // Leaving roam mode only needs the badge and cart list redrawn.
        resetNumbers();
        refreshCart();
    }

    @Override
    public void onSellMin() {
        // The sticky event carries the lowest-price context to the promotion price page, whose
        // result (513) resets and reloads the cart.
        RxBus.getInstance().postSticky(new BaseEvent<>(Event.EVENT_PLACE_ORDER_LOWEST_SELLING_PRICE));
        startActivityForResult(new Intent(mContext, PromotionPriceChangeActivity.class), 513);
    }

    @Override
    public void onPurchaseAndFactoryApplySuccess() {
        // After a purchase/factory application, the cart is emptied and reset to the default
        // customer with that same order type, ready for the next application.
        Shopcart.getInstance().clear();
        Shopcart.getInstance().setCustomerAndUpdateType(Customer.defaultCustomer(), false, false, Order.TYPE_PURCHASE_AND_FACTORY_APPLY);
        Shopcart.getInstance().setType(Order.TYPE_PURCHASE_AND_FACTORY_APPLY, true);
        startActivity(new Intent(mContext, PurchaseAndFactoryApplySuccessActivity.class));
    }

    public void onDefaultSupplierChoose() {
        // Switches the cart to the default supplier from user settings, with constant pricing off,
        // through a customer sync.
        Shopcart.getInstance().setConstantPrice(false);
        mPresenter.syncCustomer(DataCenterManager.INSTANCE.getUserSettingObject().getDefaultSupplierId(), false, true);
    }

    @Override
    public void showErrorMessage( CharSequence charSequence ) {
        // Each error shown to the user is also journalled locally, prefixed with TAG.
        JournalHelper.INSTANCE.postJournalToService(TAG + "----" + charSequence, UploadJournalType.JOURNAL_LOCAL.getKey());
        T.showLong(charSequence);
    }

    @Override
    public void showProgress(String message) {
        showProgressDialog( message );
    }

    @Override
    public void showPlaceOrderProgress(String message) {
        showProgressDialog( message );
    }

    /**
     * The first call creates the dialog as indeterminate and not cancelable. Later calls reuse it
     * and only replace the message.
     */
    private void showProgressDialog(String message) {
        if (dialog == null) {
            dialog = ProgressDialog.show(this, null, message, true, false);
        }
        dialog.setMessage(message);
        dialog.show();
    }

    @Override
    public void showSyncFailDialog( String message ) {
        JournalHelper.INSTANCE.postJournalToService(message, UploadJournalType.JOURNAL_NET.getKey());
        if ( mDialog != null ) {
            mDialog.dismiss();
        }
        L.e( "同步数据失败 " + message);
        mDialog = new AlertDialog.Builder( this )
                .setCancelable( false )
                .setMessage( R.string.public_sync_failed )
                .setPositiveButton( R.string.public_retry, (dialog, which) -> mPresenter.sync( false, true ) )
                .show();
    }

    @Override
    public void initSyncCount(int size) {
        countSize = size;
    }

    @Override
    public void initSyncTotalCount(int num) {
        totalSize = num;
    }

    @Override
    public void hideProgress() {
        // Hops to the UI thread. The dialog is dismissed only while the activity is still alive,
        // since a finishing or destroyed activity can no longer own a shown window.
        runOnUiThread( () -> {
            super.hideProgress();
            if (!isFinishing() && !isDestroyed()) {
                if ( dialog != null && dialog.isShowing() ) {
                    dialog.dismiss();
                }
            }
        });

    }

    @Override
    public synchronized void showProgressBar(String message, int progress) {
        if ( progressBar == null ) {
            progressBar = new SyncProgressDialog(this);
        }
        progressBar.setUpdateProgress( progress, message );
        if ( !isFinishing() && !progressBar.isShowing() ) {
            try {
                progressBar.show();
            } catch (IllegalStateException e) {
                L.e("进度条异常" + e.getMessage());
            }

        }

    }

    @Override
    public void hideProgressBar() {
        // The isShowing check runs on the caller's thread, before the dismiss is posted to the UI
        // thread.
        if ( progressBar != null && progressBar.isShowing() ) {
            runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    progressBar.dismiss();
                }
            });
        }
    }

    @Override
    public void needBlueToothPrint(Tuple2<BluetoothInfoResponse, LogParameterResponse> response) {
        // Runs only when Bluetooth printing is supported. API 31 and up requests the Bluetooth
        // scan, connect and advertise permissions plus fine location. Older versions request only
        // fine location and then check GPS. After the grant, the print manager gets the config and
        // optional log parameters and runs its check; a denial does nothing.
        if (EnableCenter.isSupportBlueToothPrint()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                String reason = getString(R.string.search_bluetooth_permission_app_location);
                RxPermissionUtil.INSTANCE.requestPermissionWithReason(this, reason, new PermissionAskListener() {
                    @Override
                    public void doAfterGrand(@NonNull String... permission) {
                        BluetoothPrintManager bluetoothPrintManager = BluetoothPrintManager.getInstance()
                                .setBluetoothPrintConfig(response._1.getResult())
                                .setAppConfig(new AppConfig("42", "2.74.4"));
                        if (response._2.getLogParameter() != null) {
                            bluetoothPrintManager.setLogParameter(response._2.getLogParameter());
                        }
                        bluetoothPrintManager.check();
                    }

                    @Override
                    public void doAfterDenied(@NonNull String... permission) {
                    }
                }, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE
                        , Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                String reason = getString(R.string.search_bluetooth_permission_app_location);
                RxPermissionUtil.INSTANCE.requestPermissionWithReason(this, reason, new PermissionAskListener() {
                    @Override
                    public void doAfterGrand(@NonNull String... permission) {
                        BluetoothPrintManager bluetoothPrintManager = BluetoothPrintManager.getInstance()
                                .setBluetoothPrintConfig(response._1.getResult())
                                .setAppConfig(new AppConfig("42", "2.74.4"));
                        if (response._2.getLogParameter() != null) {
                            bluetoothPrintManager.setLogParameter(response._2.getLogParameter());
                        }
                        bluetoothPrintManager.check();
                        askGPSPermission();
                    }

                    @Override
                    public void doAfterDenied(@NonNull String... permission) {
                    }
                }, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
    }

    @Override
    public void syncLocalSetting() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.getCartFragment().syncLocalSetting();
            }
        });
    }

    @Override
    public void reLoadList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetNumbers();
                adapter.getCartFragment().resetPriceTotal();
                adapter.getDetailFragment().reLoadList();
                if (getSplitDataChangeListener() != null) {
                    getSplitDataChangeListener().notifyData(null);
                }
            }
        });

    }

    @Override
    public void onProductNotExist( List<Long> productIds ) {
        MainHelper.onProductNotExist(productIds);

    }

    @Override
    public void reserveAdvanceErr( final int ex, List<PlaceOrderControlSku> errorList ) {
        RxBus.getInstance().postSticky( new BaseEvent<>( Event.EVENT_ADVANCE_ORDER_CONTROL, new Tuple2<>(ex, errorList) ) );
        startActivityForResult( new Intent( this, AdvanceOrderControlActivity.class ), 788 );
    }

    @Override
    public void refreshCartAdapter() {
        runOnUiThread( () -> adapter.getCartFragment().refreshCartAdapter() );
    }

    @Override
    public void checkProductVolume(Long productId) {
        adapter.getCartFragment().checkProductVolume(productId);
    }

    @Override
    public void getPopDataSuccess(PopResponse response) {
        dealAdvertisementWithButtonDialog(response);
    }

    private void dealAction(final String activityId, String code, List<PopResponse.DataBean.ActionsBean> actions) {
        // Finds the first action whose name matches the code the popup returned. noRemind stores a
        // read tag so the activity's popups are skipped from then on. A non-empty route opens that
        // page, and closeButton is only tracked. Only the first match is handled.
        for (PopResponse.DataBean.ActionsBean action : actions) {
            if (!code.equals(action.getActionName())) {
                continue;
            }
            if ("noRemind".equals(action.getActionType())) {//不再提示
                FlutterMethodHandlerHelper.flutterSystemMethodCallHandler
                        .invokeMethodEventTrack(TrackAction.getActionByActivityId(activityId, "action.pop.%s.noRemind"));
                MMKVHelper.INSTANCE.setReadTag(activityId, true);
            }
            if (!(action.getRoute() == null)) {
                if (!TextUtils.isEmpty(action.getRoute())) {
                    FlutterMethodHandlerHelper.flutterSystemMethodCallHandler
                            .invokeMethodEventTrack(TrackAction.getActionByActivityId(activityId, "action.pop.%s.viewDetail"));
                    PageRouter.INSTANCE.openPageByUrl(action.getRoute(), action.getParams());
                }
            }

            if ("closeButton".equals(code)) {//关闭按钮
                FlutterMethodHandlerHelper.flutterSystemMethodCallHandler
                        .invokeMethodEventTrack(TrackAction.getActionByActivityId(activityId, "action.pop.%s.close"));
            }
            break;
        }
    }

    /**
     * 活动弹窗逻辑：
     *
     *     处理活动弹窗，一次弹出一个（有按钮的优先级最高）
     * @param response
     */
    private void dealAdvertisementWithButtonDialog(PopResponse response) {
        // Shows at most one popup at a time. Button popups are tried first, skipping read
        // activities and beans already flagged as shown. Each answer calls back into this method,
        // so the next one is picked until none remain; the chain then moves to popups without
        // buttons, and after those to feature introductions.
        List<PopResponse.DataBean.ActivityPopBean.PopWithButtonBean> buttonBeans = response.getData().getActivity_pop().getPop_with_button();
        if (buttonBeans == null || buttonBeans.size() == 0) {
            dealAdvertisementWithoutButtonDialog(response);
        } else {
            boolean hasButtonShowed = false;
            for (PopResponse.DataBean.ActivityPopBean.PopWithButtonBean bean : buttonBeans) {

                if (MMKVHelper.INSTANCE.isReadByTag(bean.getActivityId())){
                    continue;
                }

                if (!bean.isShowed()) {//有按钮的弹窗
                    bean.setShowed(true);
                    hasButtonShowed = true;
                    showAdWithButtonDialog(response, bean);
                    break;
                }
            }
            if (!hasButtonShowed){
                dealAdvertisementWithoutButtonDialog(response);
            }
        }
    }

    /**
     * 活动弹窗逻辑：
     *
     *     处理活动弹窗，一次弹出一个（没有按钮的优先级最低）
     * @param response
     */
    private void dealAdvertisementWithoutButtonDialog(PopResponse response) {
        // Same selection rule as the button chain. When no unread, unshown bean is left, the first
        // feature introduction is tried.
        List<PopResponse.DataBean.ActivityPopBean.PopWithoutButtonBean> withoutButtonBeans = response.getData().getActivity_pop().getPop_without_button();
        if (withoutButtonBeans == null || withoutButtonBeans.size() == 0) {
            dealNewFunctionDialog(response);
        } else {
            boolean hasWithoutButtonShowed = false;
            for (PopResponse.DataBean.ActivityPopBean.PopWithoutButtonBean bean : withoutButtonBeans) {
                if (MMKVHelper.INSTANCE.isReadByTag(bean.getActivityId())){
                    continue;
                }

                if (!bean.isShowed()) {//无按钮的弹窗
                    bean.setShowed(true);
                    hasWithoutButtonShowed = true;
                    showAdWithoutButtonDialog(response, bean);
                    break;
                }
            }

            if (!hasWithoutButtonShowed) {
                dealNewFunctionDialog(response);
            }
        }
    }

    private void showAdWithButtonDialog(final PopResponse response, final PopResponse.DataBean.ActivityPopBean.PopWithButtonBean bean) {
        // A show event is tracked before Flutter draws the popup. A non-empty result code runs the
        // matching action, then resumes the button chain; errors and notImplemented only log,
        // which ends the chain.
        FlutterMethodHandlerHelper.flutterSystemMethodCallHandler
                .invokeMethodEventTrack(TrackAction.getActionByActivityId(bean.getActivityId(), "action.pop.%s.show"));
        final Map<String, Object> map =GsonUtils.getInstance().object2MapJava(bean);
        FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler().showWithButtonAlert(map, new MethodChannel.Result() {
            @Override
            public void success(Object o) {
                L.e("弹窗 活动 with button success " + o.toString());
                String code = o.toString();
                if (!TextUtils.isEmpty(code)) {
                    dealAction(bean.getActivityId(), code, bean.getActions());
                    dealAdvertisementWithButtonDialog(response);
                }
            }

            @Override
            public void error(String s, String s1, Object o) {
                L.e("弹窗 活动 with button error"  );
            }

            @Override
            public void notImplemented() {
                L.e("弹窗 活动 with button notImplemented"  );
            }
        });
    }

    private void showAdWithoutButtonDialog(final PopResponse response, final PopResponse.DataBean.ActivityPopBean.PopWithoutButtonBean bean) {
        // Mirror of showAdWithButtonDialog for popups without buttons; a non-empty answer resumes
        // the chain without buttons.
        FlutterMethodHandlerHelper.flutterSystemMethodCallHandler.invokeMethodEventTrack(TrackAction.getActionByActivityId(bean.getActivityId(), "action.pop.%s.show"));
        final Map<String, Object> map = GsonUtils.getInstance().object2MapJava(bean);
        FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler().showAdvertisementAlert(map, new MethodChannel.Result() {
            @Override
            public void success(Object o) {
                L.i("弹窗 活动 without button success " + o.toString());

                String code = o.toString();
                if (!TextUtils.isEmpty(code)) {
                    dealAction(bean.getActivityId(), code, bean.getActions());
                    dealAdvertisementWithoutButtonDialog(response);
                }
            }

            @Override
            public void error(String s, String s1, Object o) {
                L.e("弹窗 活动 without button error " + s1  );
            }

            @Override
            public void notImplemented() {
                L.e("弹窗 活动 without button notImplemented" );
            }
        });

    }

    /**
     * 处理新功能弹窗：一次弹出一个
     *
     * @param response
     */
    private void dealNewFunctionDialog(PopResponse response) {
        // Only the first feature introduction is considered, and only when it was not shown before
        // and not marked read. This is the last popup of the chain.
        List<PopResponse.DataBean.IntroducePopBean> versionBeans = response.getData().getIntroduce_pop();
        if (versionBeans != null && versionBeans.size() > 0){
            PopResponse.DataBean.IntroducePopBean bean = versionBeans.get(0);
            if (!bean.isShowed() && !MMKVHelper.INSTANCE.isReadByTag(bean.getActivityId())){
                bean.setShowed(true);
                showVersionFunctionDialog(bean);
            }
        }
    }

    private void showVersionFunctionDialog(final PopResponse.DataBean.IntroducePopBean bean) {
        // Uses the same Flutter button alert as activity popups. Its answer runs the matching
        // action, but nothing is chained after it.
        FlutterMethodHandlerHelper.flutterSystemMethodCallHandler.invokeMethodEventTrack(TrackAction.getActionByActivityId(bean.getActivityId(), "action.pop.%s.show"));
        final Map<String, Object> map = GsonUtils.getInstance().object2MapJava(bean);
        FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler().showWithButtonAlert(map, new MethodChannel.Result() {
            @Override
            public void success(Object o) {
                L.e("弹窗 版本 success " + o.toString());
                String code = o.toString();
                if (!TextUtils.isEmpty(code)) {
                    dealAction(bean.getActivityId(), code, bean.getActions());
                }
            }

            @Override
            public void error(String s, String s1, Object o) {
                L.e("弹窗 版本 error"  );
            }

            @Override
            public void notImplemented() {
                L.e("弹窗 版本 notImplemented" );
            }
        });
    }

    @Override
    public void showErrMsg(String msg) {
        // Network errors are journalled and shown in a long red Snackbar anchored to the pager.
        JournalHelper.INSTANCE.postJournalToService(msg, UploadJournalType.JOURNAL_NET.getKey());
        Snackbar snackbar = Snackbar.make( pagers, msg, Snackbar.LENGTH_LONG );
        snackbar.getView().setBackgroundColor( getResources().getColor( R.color.red ) );
        snackbar.show();
    }

    @Override
    public void unitNumberError(List<PlaceOrderControlSku> list) {
        // The sticky event hands the unit-number errors to the control page, which is opened
        // without a result code.
        RxBus.getInstance().postSticky( new BaseEvent<>( Event.EVENT_UNIT_NUMBER_ERROR, list ) );
        startActivity(new Intent(this, PlaceOrderControlControlActivity.class));
    }

    @Override
    public void unrelatedSku(List<String> skuList) {
        // MainHelper reports the SKUs, and the cart drops its advance-order link.
        MainHelper.unrelatedSku(skuList);
        if (adapter.getCartFragment() != null) {
            adapter.getCartFragment().resetAdvanceId();
        }
    }

    @Override
    public void preSellNumMoreThanPreBuy(List<PlaceOrderControlSku> controlSkus) {
        goToPlaceOrderControl(Event.EVENT_PRE_SELL_NUM_MORE_THAN_PRE_BUY,controlSkus);
    }

    @Override
    public void placeOrderFailed(List<PlaceOrderControlSku> isVaned) {
        goToPlaceOrderControl(Event.EVENT_PLACE_ORDER_CONTROL,isVaned);
    }

    @Override
    public void placeOrderSalePriceBelowPriceIn(List<PlaceOrderControlSku> isVaned, boolean hasPriceIn) {
        goToPlaceOrderControl(hasPriceIn ? Event.EVENT_PLACE_ORDER_BELOW_PURCHASE_PRICE : Event.EVENT_PLACE_ORDER_SELL_MIN_PRICE,isVaned);
    }

    /**
     * The sticky event carries the failing SKUs to the control page. Request 789 for an edit and
     * 785 for a new order decide where its 786 result resumes: justEditOrder or
     * onOrderCheckSuccess.
     */
    private void goToPlaceOrderControl(int eventCode,List<PlaceOrderControlSku> its){
        RxBus.getInstance().postSticky( new BaseEvent<>( eventCode, its));
        startActivityForResult( new Intent( mContext, PlaceOrderControlControlActivity.class ), Shopcart.getInstance().current().inEdit() ? 789 : 785 );
    }


    @Override
    public void onCheckGoodsErr(List<Long> goodsIds, List<Long> propertiesIds) {
        // While a goods-error dialog is open, further reports are dropped until its callback
        // clears the flag.
        if (!hasShowErrGoodsDialog) {
            hasShowErrGoodsDialog = true;
            MainHelper.showCheckGoodsErr(goodsIds, propertiesIds, new MainHelper.MainHelperListener() {
                @Override
                public void callBack() {
                    hasShowErrGoodsDialog = false;
                }
            });
        }
    }

    @Override
    public void onPromotionSkuChange( List<PromotionSkuChange> promotionSkuChangeList ) {
        MainHelper.showPromotionDialog(promotionSkuChangeList);
    }

    @Override
    public void onPromotionPriceChange(List<PromotionSkuChange> promotionSkuChangeList) {
        MainHelper.showPromotionDialog(promotionSkuChangeList);
    }

    @Override
    public void onCheckReturnProductSuccess( ArrayList<ReturnProductCheckInfo> returnProductList ) {
        MainHelper.onCheckReturnProductSuccess(returnProductList);
    }

    @Override
    public void onErrorPriceChange( List<PlaceOrderControlSku> isVanedSkus ) {
        // Error-price SKUs reach the control page through a sticky event, which is opened without
        // a result code.
        RxBus.getInstance().postSticky( new BaseEvent<>( Event.EVENT_ERROR_PRICE, isVanedSkus ) );
        startActivity( new Intent( this, PlaceOrderControlControlActivity.class ) );
    }

    @Override
    public void onRemarkChange(Long id, int cartPosition) {
        // A cartPosition of -1 falls back to a full remark refresh on the detail page; otherwise
        // only that row is redrawn.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.getCartFragment().onRemarkChange( id );
                if (cartPosition != -1) {
                    adapter.getDetailFragment().notifyItemChanged(cartPosition);
                } else {
                    adapter.getDetailFragment().onRemarkChange();
                }
                if (getSplitDataChangeListener() != null) {
                    getSplitDataChangeListener().notifyDetailAdapter(id);
                }
            }
        });

    }

    @Override
    public void onVersionUpdate(final Version version, final int badge) {
        // MainHelper handles the update prompt. Its callback restarts sync without the first-sync
        // flag and fetches popup data, which feeds dealAdvertisementWithButtonDialog.
        MainHelper.versionUpdate(version, badge, () -> {
            mPresenter.sync(false,true);
            mPresenter.getPopData();
        });
    }

    @Override
    public void onUserSyncSuccess() {
        resetVersionRedDot();
    }

    private void setMoreBadge(final int visibility) {
        // Looks the More tab up by function each time, so it still works after the tabs are
        // rebuilt. It does nothing when the tab or its dot is missing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int tabIndex = mainFunction.findPositionByFunction(Function.MORE);
                TabLayout.Tab tab = slidingTab.getTabAt(tabIndex);
                if (tab != null && tab.getCustomView() != null){
                    View badge = tab.getCustomView().findViewById(R.id.version_red_dot);
                    if (badge != null) {
                        badge.setVisibility(visibility);
                    }
                }
            }
        });
    }

    /**
     * Set from outside through setIsNeedShowInventoryTip. onResume shows the tip at most once and
     * then clears the flag, whether or not the stored setting allowed it.
     */
    private boolean isNeedShowInventoryTip = false;
    @Override
    public void onResume() {
        // Each resume re-checks the More page, refreshes the pending label, retries a pending APK
        // install and may show the inventory tip.
        super.onResume();
        checkWhiteScreen(pagers.getCurrentItem());
        resetPendingCount();
        // When the activity was launched for order modification outside reload mode, it finishes
        // on resume.
        if ("net.zennelia.action.order.modify".equals(getIntent().getAction())) {
            if (!DataManager.getInstance().inModeReload()) {
                finish();
            }
        }

        if (toInstallSetting && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            toInstallSetting = false;
            if (mContext.getPackageManager().canRequestPackageInstalls()) {
                installApp();
            }
        }
        if (isNeedShowInventoryTip && MMKVHelper.INSTANCE.getInventoryTip()) {
            InventoryTipDialog inventoryTipDialog = new InventoryTipDialog(mContext, R.style.CustomDialog);
            inventoryTipDialog.show();
        }
        isNeedShowInventoryTip = false;
    }

    public void setIsNeedShowInventoryTip(boolean isNeedShowInventoryTip){
        this.isNeedShowInventoryTip = isNeedShowInventoryTip;
    }

    @Override
    public void onRoam() {
        resetEditMark();
        resetNumbers();
        pagers.setCurrentItem(mainFunction.findPositionByFunction(Function.SHOPCART), false);
        adapter.getCartFragment().onRoam();
    }

    @Override
    public void roamSuccess(RoamDetail.Content content, String docNo) {
        // An empty SKU list stops with a toast. A repeated SKU id stops with a dialog before the
        // cart is changed. Each checked SKU gets the picture domain prefixed to its picture URL
        // before the roam data goes into the cart.
        ArrayList<SkuInfo> skuInfos = content.getSku_info();
        if (skuInfos == null || skuInfos.size() <= 0) {
            ToastUtils.showShort(mContext, getString(R.string.public_roam_goods_info));
            return;
        }
        int skuCount = skuInfos.size();
        List<Long> hasSkuIds = new ArrayList<>(skuCount);
        for (int i = 0; i < skuCount; i ++) {
            if (hasSkuIds.contains(skuInfos.get(i).getSkuId())) {
                new AlertDialog.Builder(mContext)
                        .setMessage(R.string.order_hasMarkSkuNot)
                        .setTitle(R.string.public_tip)
                        .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                return;
            }
            hasSkuIds.add(skuInfos.get(i).getSkuId());
            content.getSku_info().get(i).setPic_url(content.getPic_domain() + "/" + content.getSku_info().get(i).getPic_url());
        }
        RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_ONROAM_SUCCESS));

        Shopcart.getInstance().roam(content.getGoods_info(), content.getSku_info(), false, docNo);
        Shopcart.getInstance().onRoam();
    }

    @Override
    public void onRoamCreateSuccess( RoamCreateResponse response ) {
        // A successful roam create resumes checkout at cashOrder.
        cashOrder();
    }

    @Override
    public void onRoamCreateFailed( RoamCreateResponse response ) {
        // Conflicting goods are stored for the conflict page, whose 773 result reloads the cart.
        MMKVHelper.INSTANCE.setGoodsConflict(response.getGoodsConflictList());
        startActivityForResult(new Intent(this, GoodsConflictActivity.class), 773);
    }

    // PDA删除数据后重置购物车总计
    @Override
    public void onPdaDelete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.i("主页:[PDA删除数据]");
                resetNumbers();
                adapter.getCartFragment().resetPriceTotal();
            }
        } );
    }

    @Override
    public void onSingleKeyClicked(int keyCode, KeyEvent event) {
        // Hardware key shortcuts use fixed pager indexes 0 to 4, not function positions. Minus and
        // numpad-subtract decrease, and equals and numpad-add increase, on page 0. F1 searches on
        // page 0 or jumps there, F2 picks a customer on page 1 or jumps there, and F9 places the
        // order on page 1.
        switch (keyCode) {
            case KeyEvent.KEYCODE_S:
                if (pagers.getCurrentItem() == 0) {
                    adapter.getDetailFragment().showMutableDialog();
                }
                break;

            case KeyEvent.KEYCODE_MINUS:
                numDecrease();
                break;

            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                numDecrease();
                break;

            case KeyEvent.KEYCODE_F9:
                if (1 == pagers.getCurrentItem()) {
                    adapter.getCartFragment().simulatePlaceOrderClick();
                }
                break;

            case KeyEvent.KEYCODE_NUMPAD_ADD:
                numIncrease();
                break;

            case KeyEvent.KEYCODE_EQUALS:
                numIncrease();
                break;
            case KeyEvent.KEYCODE_F1:
                if (pagers.getCurrentItem() == 0) {
                    adapter.getDetailFragment().searchProduct();
                } else {
                    pagers.setCurrentItem(0);
                }
                break;
            case KeyEvent.KEYCODE_F2:
                if (1 == pagers.getCurrentItem()) {
                    adapter.getCartFragment().simulateCustomerClick();
                } else {
                    pagers.setCurrentItem(1);
                }
                break;
            case KeyEvent.KEYCODE_F3:
                pagers.setCurrentItem(2);
                break;
            case KeyEvent.KEYCODE_F4:
                pagers.setCurrentItem(3);
                break;
            case KeyEvent.KEYCODE_F5:
                pagers.setCurrentItem(4);
                break;
            default:
                // Keys not listed above fall through to the base activity.
                super.onSingleKeyClicked(keyCode, event);
                break;
        }
    }

    private void numIncrease() {
        // Adjusts the quantity on the detail page only when page 0 is current; on other pages the
        // key is ignored.
        if (pagers.getCurrentItem() == 0) {
            adapter.getDetailFragment().numIncrease();
        }
    }

    private void numDecrease() {
        if (pagers.getCurrentItem() == 0) {
            adapter.getDetailFragment().numDecrease();
        }
    }

    @Override
    public void syncCustomerFinish() {
        resetEditMark();
        resetNumbers();
        if (getSplitDataChangeListener() != null) {
            getSplitDataChangeListener().clearCurrent();
        }
        adapter.getDetailFragment().clear();
        adapter.getCartFragment().onLoad();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posts a show-mask event when the activity becomes visible (false) and when it stops
        // (true).
        RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_SHOW_MASK, Boolean.FALSE));
    }

    @Override
    public void onStop() {
        super.onStop();
        RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_SHOW_MASK, Boolean.TRUE));
    }

    @Override
    public void onDestroy() {
        //蓝牙关闭
        BluetoothPrintManager.getInstance().release();
        // Teardown order: Bluetooth printing is released, the sync dialog is closed, and the
        // Shopcart listener is detached so the cart no longer calls into this activity. Sticky
        // events are dropped and the upload service stops before the base class tears down.
        if ( mDialog != null && mDialog.isShowing() ) {
            mDialog.dismiss();
        }
        MainHelper.clear();
        Shopcart.getInstance().setListener(null);
        RxBus.getInstance().removeAllStickyEvents();
        UploadManager.getInstance().stopService();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // MainHelper decides what a back press does; lastTime is updated only when it returns
        // true, so the next press can be compared against it.
        if (MainHelper.onBackPressed(lastTime, pagers)) lastTime = System.currentTimeMillis();
    }

    @OnClick(R.id.backToAdmin)
    public void onBackToAdminClick() {
        finish();
    }

    @Override
    public void syncOrderFilter() {
        if (adapter.getOrdersFragment() != null) {
            adapter.getOrdersFragment().refreshDrawer();
        }
    }
    
    public void onScanClick() {
        // After camera permission, the pager opens the search tab and switches to scan mode when
        // it is in detail mode; a denial does nothing.
        String reason = mContext.getString(R.string.public_permission_camera);
        RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, reason, new PermissionAskListener() {
            @Override
            public void doAfterGrand(@NonNull String... permission) {
                pagers.setCurrentItem(mainFunction.findPositionByFunction(Function.SEARCH));
                if (isDetail) {
                    onTabSearchLongClick();
                }
            }
            
            @Override
            public void doAfterDenied(@NonNull String... permission) {
            }
        },Manifest.permission.CAMERA);
    }

    @Override
    public void onReceiveEvent(int code, BaseEvent baseEvent) {
        L.i("onReceiveEvent MAIN " + code);
        super.onReceiveEvent(code, baseEvent);
        switch (code) {
            case Event.EVENT_CLIENT_GROUPS_CLICK: {
                // The group id comes from a map payload. The customer name saved by the
                // search-page create flow prefills the new customer.
                long defTypeId = Long.parseLong(((HashMap) baseEvent.getData()).get("client_group_id").toString());
                new JumpCheckHelper().onCustomerCreateClick(mContext, CustomerCreateScene.SHOP_CART, defTypeId, DataManager.getInstance().getTempSaveData().getCustomerName(), false);
                break;
            }
            case Event.EVENT_SYNC_START_UP_SUCCESS:
                onStartupSyncSuccess();
                break;
            case Event.EVENT_NOTIFICATION_CHAT:
                goChat();
                setMoreBadge(View.GONE);
                break;
            case Event.EVENT_REFRESH_PRODUCTS: {
                Set<String> skuIdSet = (Set<String>) baseEvent.getData();
                if (adapter.getCartFragment() != null) {
                    // The payload set is not used; the whole cart is reset and reloaded.
                    Shopcart.getInstance().current().resetItems();
                    resetNumbers();
                    adapter.getCartFragment().reLoadAllProduct();
                }
                break;
            }
            case Event.EVENT_SELECT_MAIN_ITEM: {
                Function main = (Function) baseEvent.getData();
                pagers.setCurrentItem(mainFunction.findPositionByFunction(main));
                break;
            }
            case Event.EVENT_SELECT_CUSTOMER: {
                Customer customer = (Customer) baseEvent.getData();
                if (adapter.getCartFragment() != null) {
                    adapter.getCartFragment().selectCustomer(customer);
                }
                break;
            }
            case Event.EVENT_MAIN_PROMOTION_PRICE_CHANGE:
                onPromotionPriceChange((List<PromotionSkuChange>) baseEvent.getData());
                break;
            case Event.EVENT_NOTIFICATION_REPLENISHMENT_ORDER:
                try {
                    // Order review links open with type 6 here and 7 for transfers below. Any
                    // failure, including a wrong payload, is ignored.
                    Tuple2 review = (Tuple2) baseEvent.getData();
                    OrderUtils.loadOrderReview(mContext, (String) review._1, (String) review._2, 6);
                } catch (Exception ignored) {
                }
                break;
            case Event.EVENT_NOTIFICATION_TRANSFER_WAIT_ORDER:
                try {
                    Tuple2 review = (Tuple2) baseEvent.getData();
                    OrderUtils.loadOrderReview(mContext, (String) review._1, (String) review._2, 7);
                } catch (Exception ignored) {
                }
                break;
            case Event.EVENT_MAIN_TO_CHECK_GOODS_ERR:
                startActivityForResult( new Intent( this, CheckGoodsErrActivity.class ), 514 );
                break;
            case Event.EVENT_SYNC:
                UpdateBaseDataManager.getInstance().setActiveUpdate(true);
                // The sync itself runs only while the activity is in the foreground, but the
                // active-update flag, company info and mask token refresh happen either way.
                if (isActivityInForeground) {
                    mPresenter.sync(false, false);
                }

                if (App.isForeign()) {
                    mPresenter.getCompanyInfo();
                }
                mPresenter.updateMaskToken();
                break;
            case Event.EVENT_DEEP_SYNC:
                new AlertDialog.Builder(mContext)
                        .setMessage(R.string.public_sync_deep)
                        .setNegativeButton(R.string.public_cancel, null)
                        .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The deep sync is confirmed first, then DataManager prepares it
                                // before a full sync starts.
                                DataManager.getInstance().onDepthSync();
                                mPresenter.sync(false, true);
                            }
                        }).show();
                break;
            case Event.EVENT_SELECT_PROMOTION_COUPON:
                FlutterJumpHelper.jumpPromotionCouponSelect(mContext);
                break;
            case Event.EVENT_OPEN_MAIN_REPORT:
                DataManager.getInstance().getConfig().setShowReportEntrance(true);
                // Toggling the report entrance adds or removes the report tab and rebuilds the
                // pager.
                configReportFragment();
                break;
            case Event.EVENT_CLOSE_MAIN_REPORT:
                DataManager.getInstance().getConfig().setShowReportEntrance(false);
                configReportFragment();
                break;
            case Event.EVENT_CHAT_UNREAD: {
                Integer count = (Integer) baseEvent.getData();
                invokeMoreSendChatUnreadCount(count);
                break;
            }
            case Event.EVENT_FLUTTER_CUSTOMER_SEARCH_CREATE_SUCCESS: {
                long customerId = ((Long) baseEvent.getData());
                mPresenter.syncCustomer(customerId, false, true);
                break;
            }
            case Event.EVENT_UPDATE_CUSTOMER: {
                long customerId = ((Long) baseEvent.getData());
                mPresenter.syncCustomer(customerId, false, false);
                break;
            }
            case Event.EVENT_UPDATE_BY_ORDER_WARNING_ERROR_PRICE:
                mPresenter.syncCustomer(Shopcart.getInstance().customer().getId(), false, false);
                break;
            case Event.EVENT_EDIT_GOODS_SUCCESS:
                editGoodsSuccess((Long) baseEvent.getData());
                break;
            case Event.EVENT_CART_EDIT_CLIENT_SUCCESS:
                editCustomerSuccess(((Customer) baseEvent.getData()).getId());
                break;
            case Event.EVENT_TO_TRANSFER_WAIT_IN:
                toTransferWaitIn();
                break;
            case Event.EVENT_TO_FRESH_WAIT_IN_NUM: {
                int waitCount = (Integer) baseEvent.getData();
                // A count of 0 hides the waiting-transfer badge.
                transferSuccess(String.valueOf(waitCount), waitCount != 0);
                break;
            }
            case Event.EVENT_RECOVERY_PENDING:
                onSyncSuccess(true);
                break;
            case Event.EVENT_INSERT_DATA:
                // Insert events are dropped while the activity is in the background, and handled
                // on the UI thread only while the presenter still exists.
                if (!isActivityInForeground) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ( mPresenter == null ) {
                            return;
                        }
                        if (countSize != -1) {
                            boolean isSuccess = (Boolean) baseEvent.getData();
                            if (isSuccess) {
                                // A zero total means there is nothing to count, so attribute sync
                                // starts right after the first successful insert.
                                if (totalSize == 0) {
                                    mPresenter.syncAttr();
                                } else {
                                    countSize++;
                                    // Progress maps inserts onto 20 to 90 percent. For example, 30
                                    // of 60 gives (30 / 60 × 70) + 20 = 55.
                                    showProgressBar(LanguageManager.getString("sync_goods_data"),
                                            (int) (countSize * 1.0 / totalSize * 70.0) + 20);

                                    // Attribute sync starts only when the last expected insert
                                    // succeeds.
                                    if ( countSize == totalSize ) {
                                        mPresenter.syncAttr( );
                                    }
                                }
                            } else {
                                // 同步失败，清除网络缓存并提示
                                mPresenter.clearNetWort();
                                showSyncFailDialog(mContext.getString(R.string.sync_fail));
                            }
                        } else {
                            mPresenter.syncAttr();
                        }
                    }
                });
                break;
            case Event.EVENT_MAIN_ACTIVITY_POSITION: {
                int position = (Integer) baseEvent.getData();
                pagers.setCurrentItem(position);
                // Opening history by position also asks the order list to refresh.
                if (position == mainFunction.findPositionByFunction(Function.HISTORY)) {
                    RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_FRESH_ORDER_LIST));
                }
                break;
            }
            case Event.EVENT_REFRESH_SHOP_CART:
                resetNumbers();
                if (adapter != null && adapter.getCartFragment() != null) {
                    adapter.getCartFragment().reLoadAllProduct();
                }
                break;
            case Event.EVENT_SCAN_RESULT: {
                String barCode = (String) baseEvent.getData();
                // Scanned codes are sent to the presenter; a null code is ignored.
                if (barCode != null) mPresenter.sendCodeMore(barCode);
                break;
            }
            case Event.EVENT_GO_TO_SHOP_CART:
                pagers.setCurrentItem(mainFunction.findPositionByFunction(Function.SHOPCART));
                break;
            case Event.EVENT_CLICK_PRINT_BARCODE_TAG:
                pagers.setCurrentItem(mainFunction.findPositionByFunction(Function.SHOPCART));
                // These shortcut events all open the cart and, when the header exists, ask it to
                // switch to one order type: tag print, sales, purchase, inventory or expense.
                if (adapter.getCartFragment() != null && adapter.getCartFragment().shopCartHeaderView != null) {
                    adapter.getCartFragment().shopCartHeaderView.willOrderTypeChange(Order.TYPE_TAGPRINT);
                }
                break;
            case Event.EVENT_CLICK_CREATE_SALES_ORDER:
                pagers.setCurrentItem(mainFunction.findPositionByFunction(Function.SHOPCART));
                if (adapter.getCartFragment() != null && adapter.getCartFragment().shopCartHeaderView != null) {
                    adapter.getCartFragment().shopCartHeaderView.willOrderTypeChange(Order.TYPE_DEFAULT);
                }
                break;
            case Event.EVENT_CLICK_CREATE_PURCHASE_ORDER:
                pagers.setCurrentItem(mainFunction.findPositionByFunction(Function.SHOPCART));
                if (adapter.getCartFragment() != null && adapter.getCartFragment().shopCartHeaderView != null) {
                    adapter.getCartFragment().shopCartHeaderView.willOrderTypeChange(Order.TYPE_PURCHASE);
                }
                break;
            case Event.EVENT_CLICK_CREATE_INVENTORY_SHEET:
                pagers.setCurrentItem(mainFunction.findPositionByFunction(Function.SHOPCART));
                if (adapter.getCartFragment() != null && adapter.getCartFragment().shopCartHeaderView != null) {
                    adapter.getCartFragment().shopCartHeaderView.willOrderTypeChange(Order.TYPE_INVENTORY);
                }
                break;
            case Event.EVENT_CLICK_CREATE_EXPENDITURE_DOC:
                pagers.setCurrentItem(mainFunction.findPositionByFunction(Function.SHOPCART));
                if (adapter.getCartFragment() != null && adapter.getCartFragment().shopCartHeaderView != null) {
                    adapter.getCartFragment().shopCartHeaderView.willOrderTypeChange(Order.TYPE_EXPENSE);
                }
                break;
            case Event.EVENT_CHANGE_SCAN_PAGE:
                onScanClick();
                break;
            case Event.EVENT_BATCH_ADD_CART: {
                ProductSkuBatch skuBatch = (ProductSkuBatch) baseEvent.getData();
                batchAddShopCart(skuBatch);
                break;
            }
            case Event.EVENT_SHOW_FLUTTER_PRODUCT_LIST:
                if (EnableCenter.INSTANCE.isProductListFromFlutter()) {
                    // The Flutter product list is shown only when that feature is enabled.
                    adapter.getParentFragment().showProductListFragment();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiveStickyEvent(int code, BaseEvent baseEvent) {
        L.i("onReceiveStickyEvent MAIN " + code);
        super.onReceiveStickyEvent(code, baseEvent);

        if (code == Event.EVENT_UPDATE_CUSTOMER) {
            try {
                String customerId = baseEvent.getData().toString();
                mPresenter.syncCustomer(Long.parseLong(customerId), false, false);
                pagers.setCurrentItem(mainFunction.findPositionByFunction(Function.SHOPCART));
            } catch (Exception e) {
                L.e("更新客户失败: " + e.getMessage());
            }
        }

    }

    private void toTransferWaitIn() {
        // Opens history and asks the orders page to show waiting transfers.
        pagers.setCurrentItem(mainFunction.findPositionByFunction(Function.HISTORY));
        if (adapter.getOrdersFragment() != null) {
            adapter.getOrdersFragment().toTransferWaitIn();
        }
    }

    private void editCustomerSuccess(long customerId) {

        // Re-syncs the edited customer; the boolean flags chosen here differ from the create paths
        // in onActivityResult.
        mPresenter.syncCustomer(customerId, true, false);

    }

    private void editGoodsSuccess(long skuId) {
        // The cart takes the edited product, any open detail layout is asked to close, and the
        // product is reloaded where it is shown.
        Shopcart.getInstance().editProductSuccess(skuId);
        RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_CLOSE_DETAIL_LAYOUT));
        updateProductInfo(skuId);
    }

    private void updateProductInfo(long id) {
        // Split mode selects the product on the split screen; single-screen mode loads it on the
        // detail page.
        if (splitMode) {
            if (getSplitDataChangeListener() != null) {
                getSplitDataChangeListener().chooseProduct(id);
            }
        } else {
            if (adapter != null && adapter.getDetailFragment() != null) {
                adapter.getDetailFragment().loadProduct(id);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The split screen gets a full refresh, with null in place of a product id.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.getDetailFragment().notifyDataSetChanged();

                if (getSplitDataChangeListener() != null) {
                    getSplitDataChangeListener().notifyDetailAdapter(null);
                }

            }
        } );
    }


    @Override
    public void notifyItemChanged(int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.getDetailFragment().notifyItemChanged(position);
                if (getSplitDataChangeListener() != null) {
                    getSplitDataChangeListener().notifyDetailAdapter(null);
                }
            }
        } );
    }

    @Override
    public void notifyItemRemoved(int position) {
        // Only the detail page removes the row; the split screen is not notified here.
        runOnUiThread(() -> adapter.getDetailFragment().notifyItemRemoved(position));
    }

    @Override
    public void notifyCartProduct(Long id) {
        runOnUiThread( () -> adapter.getCartFragment().notifyAdapter( id ) );
    }

    @Override
    public void notifySubtotal() {
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                adapter.getCartFragment().notifySubtotal();
            }
        } );
    }

    private void syncPlugin() {
        // Both the scanner and the cart page re-read plugin state. Each is skipped when its page
        // does not exist.
        if ( adapter != null && adapter.getParentFragment() != null ) {
            ScanFragment scanFragment = adapter.getParentFragment().getScanFragment();
            if (scanFragment != null) {
                scanFragment.updatePlugin();
            }
        }

        if ( adapter != null && adapter.getCartFragment() != null ) {
            adapter.getCartFragment().updatePlugin();
        }

    }

    private void initBluetoothPrint(){
        mPresenter.getBluetoothInfo();
    }

    /**
     * Adds the report tab at index 2 when the entrance is on and the tab is missing, or removes it
     * when the entrance is off and the tab is present. The pager is rebuilt only in those two
     * cases, and resetNumbers then fills the rebuilt badge.
     */
    private void configReportFragment() {
        if ( DataManager.getInstance().getConfig().getShowReportEntrance() && !mainFunction.isContainFunction(Function.REPORT) ) {
            mainFunction.addFunctionBean(2,new MainFunctionBean(Function.REPORT, R.layout.layout_tab4));
            createMainAdapter();
        } else if ( !DataManager.getInstance().getConfig().getShowReportEntrance() && mainFunction.isContainFunction(Function.REPORT) ) {
            mainFunction.removeFunction(Function.REPORT);
            createMainAdapter();
        }
        resetNumbers();
    }

    public void onPlaceOrderClick() {
        if ( adapter == null || adapter.getCartFragment() == null ) {
            return;
        }
        // With more than 7 products, a wait dialog covers the cart reload. The callback hides it
        // and then routes edits to checkAndEditOrder and new orders to checkForPlaceOrder.
        final boolean isLargeData = SessionHelper.INSTANCE.getProductIds().size() > 7;
        if ( isLargeData ) {
            showProgress( getString( R.string.public_wait ) );
        }
        adapter.getCartFragment().reloadListener(new CartReloadCallBack() {
            @Override
            public void success() {
                if ( isLargeData ) {
                    hideProgress();
                }
                if ( Shopcart.getInstance().current().inEdit() ) {
                    checkAndEditOrder();
                } else {
                    checkForPlaceOrder();
                }
            }
        });
    }

    private void updatePrice( HashMap<String,Object> result ) {
        // Each choose event sets the cart's constant-price flag. Updating all prices also resets
        // item sale prices first; keeping the current price turns constant pricing on. Other
        // events leave the flag unchanged.
        String type = result.get( "event" ).toString();
        if("choose.updateAllPrice".equals(type)) {
            SessionHelper.INSTANCE.initOrderItemPriceSale();
            Shopcart.getInstance().setConstantPrice(false);
        } else if ("choose.updateSomePrice".equals(type)) {
            Shopcart.getInstance().setConstantPrice(false);
        } else if ("choose.keepCurrentPrice".equals(type)) {
            Shopcart.getInstance().setConstantPrice(true);
        }
    }

    private void selectCustomer( HashMap<String,Object> result ) {
        // The params are round-tripped through JSON into a Customer. The chosen address, looked up
        // by add_id in address_info, is copied onto the customer before the cart selects it.
        Object data = result.get("params");
        String jsonBean = GsonUtils.getInstance().beanToJson(data);
        Customer customer = GsonUtils.getInstance().fromJson(jsonBean, Customer.class);
        if (adapter.getCartFragment() != null) {
            Shopcart.getInstance().current().setShowAddress(customer.isAddressSearch());
            Customer customerInfo = customer.getAddress_info().get(customer.getAdd_id());
            if(customerInfo != null){
                customer.setAddress_name(customerInfo.getCompany_name());
                customer.setAddress_phone(customerInfo.getPhone());
                customer.setAddress_address(customerInfo.getAddress());
                customer.setProvince(customerInfo.getProvince());
                customer.setCity(customerInfo.getCity());
                customer.setDistrict(customerInfo.getDistrict());
            }

            adapter.getCartFragment().selectCustomer(customer);
        }
    }
    @Override
    public void getPrintTagInfoCodeSuccess(String code) {
       //sku打印
        if (AppTypeUtils.isForeign()) {
            FlutterJumpHelper.jumpMCShopCartPrintTag(mContext, code, "", 1557);
        } else {
            final PrintHelper printHelper = new PrintHelper(mContext);
            printHelper.setPrintOptionKey("print_barcode");
            printHelper.setPrintHelperListener(new PrintHelperListener(mContext) {
                @Override
                public void doPrint(String printTag, int printTagDialogCount) {
                    FlutterJumpHelper.jumpMCShopCartPrintTag(mContext, code, printTag, 1557);
                }
            });
            printHelper.start();
        }
    }

    @Override
    public void getQRCodeResultSuccess(QRCodeResult qrCodeResult) {
        String action = qrCodeResult.getAction();
        // Scanned QR actions either add a transfer order, load a shared document as a roam when
        // adding purchase orders is permitted, or open a URL; unknown actions are ignored.
        switch (action) {
            case "add_trans_order":
                mPresenter.addTransOrder((String) qrCodeResult.getData().get("code"));
                break;
            case "get_share_document":
                if ( ConfigCenterManager.INSTANCE.getPermission().isAddPurchaseOrderEnable()) {
                    mPresenter.roamDetail((String) qrCodeResult.getData().get("code"));
                } else {
                    new AlertDialog.Builder(mContext)
                            .setMessage(R.string.order_noRightToPurchase)
                            .setTitle(R.string.public_tip)
                            .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                }
                break;
            case "redirect_url":
                startActivity(WebActivity.viewNoTitle( mContext, (String)qrCodeResult.getData().get("url"), false,""));
                break;
            default:
                break;
        }
    }

    // 根据设置的字号调整字体缩放
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration cfg = new Configuration();
        // The stored font size setting maps to a font scale: normal 1, large 1.125, extra large
        // 1.25, super large 1.375. Unknown values stay at 1.
        double fs = 1;
        int fss = MMKVHelper.INSTANCE.getTextFontSize();
        switch (fss) {
            case Global.TEXT_SIZE_NORMAL:
                fs = 1;
                break;
            case Global.TEXT_SIZE_LARGE:
                fs = 1.125;
                break;
            case Global.TEXT_SIZE_EXTRA_LARGE:
                fs = 1.25;
                break;
            case Global.TEXT_SIZE_SUPER_LARGE:
                fs = 1.375;
                break;
        }
        cfg.fontScale = (float) fs;
        // The scale is applied on every getResources call, so a changed setting takes effect the
        // next time resources are read.
        resources.updateConfiguration(cfg, displayMetrics);
        return resources;
    }
}
