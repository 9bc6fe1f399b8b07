/*
 * Hosts a web page in an X5 WebView and connects it to native features. The page calls native code
 * by navigating to URLs that begin with obj-c or native-asyn. shouldOverrideUrlLoading passes
 * those URLs to parseProtocol, which switches on the fields separated by "::". Native code answers
 * through userJavascript, which evaluates nativeCallback(function, json) in the page, and through
 * requestWebViewFN, which evaluates nativeCall. The two toolbar buttons carry a string tag set by
 * the show* methods, and their throttled click handlers read that tag and ask the page for data
 * through showOptionCallback. When an ORDER_ID extra is present, the presenter loads that order
 * into selectItem, which the more-options sheet, print and share paths then read.
 */
package net.selderix.mcxd.ui.module.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.google.gson.reflect.TypeToken;
import com.solriro.common.fresco.widget.FrescoImageView;
import com.solriro.common.widget.AlphaStateImageView;
import com.solriro.zennelia.common.utils.AlertDialogHelper;
import com.solriro.zennelia.common.utils.ClipboardUtils;
import com.solriro.zennelia.common.utils.L;
import com.solriro.zennelia.common.utils.StatusBarUtils;
import com.solriro.zennelia.common.utils.StringUtils;
import com.solriro.zennelia.common.utils.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wansir.lib.logger.Logger;
import com.wansir.lib.ui.widget.IconTextView;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.App;
import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.SDKHelper;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.AppbarTrailing;
import net.selderix.mcxd.bean.HistoryOrder;
import net.selderix.mcxd.bean.ShareBean;
import net.selderix.mcxd.bean.Shop;
import net.selderix.mcxd.bean.WebViewStyleBean;
import net.selderix.mcxd.bean.response.ShareResponse;
import net.selderix.mcxd.bean.response.ShopListResponse;
import net.selderix.mcxd.bean.web.StatusBarStyleBean;
import net.selderix.mcxd.bean.web.WebOption;
import net.selderix.mcxd.bean.Option;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.exception.BuglyExceptionUtil;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.helper.JumpCheckHelper;
import net.selderix.mcxd.service.appupdate.VersionUpdateService;
import net.selderix.mcxd.service.order.UpdateOrderManager;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.dialog.BottomSheet;
import net.selderix.mcxd.ui.dialog.DeliveryShareBottomSheet;
import net.selderix.mcxd.ui.dialog.OrderDisableDialog;
import net.selderix.mcxd.ui.dialog.PrintMultiDialog;
import net.selderix.mcxd.ui.dialog.order.LogisticOrderNumberDialog;
import net.selderix.mcxd.ui.helper.ScanHelper;
import net.selderix.mcxd.ui.helper.ScanResultCallback;
import net.selderix.mcxd.ui.listener.UploadDataListener;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.module.emptyFragment.ShareController;
import net.selderix.mcxd.ui.module.feedback.TransparentEmptyActivity;
import net.selderix.mcxd.ui.module.flutter.base.FlutterPageKey;
import net.selderix.mcxd.ui.module.flutter.base.PageRouter;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.module.main.CartFragment;
import net.selderix.mcxd.ui.module.main.Function;
import net.selderix.mcxd.ui.module.main.MainActivity;
import net.selderix.mcxd.ui.module.print.PrintOrderHelper;
import net.selderix.mcxd.ui.module.product.shipment.PartialShipmentActivity;
import net.selderix.mcxd.ui.widget.StateButton;
import net.selderix.mcxd.ui.widget.webview.BackForwardLayout;
import net.selderix.mcxd.ui.widget.webview.BackForwardListener;
import net.selderix.mcxd.util.AndroidUtil;
import net.selderix.mcxd.util.FileUtil;
import net.selderix.mcxd.util.ImageUtil;
import net.selderix.mcxd.util.ImgDonwloads;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.NetUtils;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.PermissionAskListener;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.RxPermissionUtil;
import net.selderix.mcxd.util.SimpleGson;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.Util;
import net.selderix.mcxd.util.gson.GsonUtils;
import net.selderix.mcxd.wxapi.ShareUtils;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebPresenter replies to this activity through the IWebView methods further down, such as
 * onGetOrderDetail, getShopList, onGetShareUrlSuccess and reserveComplete.
 */
public class WebActivity extends MvpBaseActivity<WebPresenter> implements IWebProtocol, IWebView {
    /**
     * onShowFileChooser passes this request code to startActivityForResult. onActivityResult
     * matches it before it checks RESULT_OK, so the pending file callback is answered even when
     * the user cancels; parseResult then receives the non-OK code.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    @BindView(R.id.webkit)
    WebView webkit;

    @BindView(R.id.parent)
    ViewGroup parent;

    @BindView(R.id.toolbar_leftImage)
    AlphaStateImageView backImageView;

    @BindView(R.id.toolbar_title)
    AppCompatTextView titleTextView;

    @BindView(R.id.btn_text)
    StateButton stateButton;

    @BindView(R.id.btn_save)
    FrescoImageView btnSave;

    @BindView(R.id.img_share_delivery)
    ImageView deliveryShareImageView;

    @BindView(R.id.ic_more)
    IconTextView iconMore;

    @BindView(R.id.toolbar)
    RelativeLayout toolbar;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * The back/forward bar is shown only when WEB_SHOW_BACK_FORWARD was true. After that,
     * onPageFinished shows or hides it and enables each arrow by history.
     */
    @BindView(R.id.layout_back_forward)
    BackForwardLayout backForwardLayout;

    /**
     * Starts as an empty string and is replaced only when WEB_TITLE is present. newWindows reuses
     * it as the title of the child page when the protocol gives no title.
     */
    @Nullable
    private String title = "";

    /**
     * Each flag below keeps its initial value unless the matching extra exists, because onCreate
     * reads each extra only inside a hasExtra check.
     */
    private boolean mShowSave = false;
    private boolean mCacheEnable = true; // 开启缓存
    private boolean mJavaScriptEnable = true;
    /**
     * Set to true once the page registers a back-key handler through system::registerCB. From then
     * on onKeyDown sends every back press to the page and never goes back or finishes by itself.
     */
    private boolean registerCB = false;
    private boolean showTitle = true;

    private PrintMultiDialog dialog;
    /**
     * The pending file-chooser callback from the WebView, or null. At most one is held: a new
     * chooser request first answers the old one with null, and onActivityResult clears it after
     * answering.
     */
    public ValueCallback<Uri[]> uploadMessage;
    private String mUrl;
    private boolean isShowBackFroward = false;
    /**
     * Holds the callback name given by scanCode. A scan result that arrives either through
     * ScanHelper or through onActivityResult request 35 is sent to this function.
     */
    private String verifyCode = "";
    WebSettings webSettings;

    /**
     * 传入的订单 id，有值时加载订单详情
     */
    private String toOrderDetailWithId;

    /**
     * 更多功能对应的订单信息
     */
    private HistoryOrder selectItem;
    /**
     * When the show_more extra is true, the more icon is shown whatever the order type is, once
     * the order detail has loaded.
     */
    private boolean showMore;

    /**
     * 网页注册的回调，按返回键时交给网页处理
     */
    private String registerCBCode;
    /**
     * Created lazily in onPageFinished and reused on every later page load; onDestroy cancels it
     * and drops it.
     */
    private AlphaAnimation alphaAnimation;
    private ShareController shareController;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * Builds the basic launch intent. Any extra it does not set falls back to the field defaults
     * in onCreate, so JavaScript and caching stay on and the key query parameter is appended.
     */
    public static Intent viewUrl(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("WEB_TITLE", title);
        intent.putExtra("WEB_URL", url);
        return intent;
    }

    /**
     * Adds the title-bar flag; onCreate shows the toolbar only when WEB_SHOW_title_bar is true or
     * absent.
     */
    public static Intent viewNoTitle(Context context, String url, boolean showTitleBar, String title) {
        Intent intent = viewUrl(context, title, url);
        intent.putExtra("WEB_SHOW_title_bar", showTitleBar);
        return intent;
    }

    /**
     * Always hides the title bar and passes an empty title. The back/forward bar and clipboard
     * flags are passed through unchanged.
     */
    public static Intent viewNoTitleAndFullScreen(Context context, String url, boolean showBackForward, boolean needAutoReadClipboard) {
        Intent intent = viewNoTitle(context, url, false, "");
        intent.putExtra("WEB_FULL_SCREEN", true);
        intent.putExtra("WEB_SHOW_BACK_FORWARD", showBackForward);
        intent.putExtra("need_auto_read_clipboard", needAutoReadClipboard);
        return intent;
    }

    /**
     * The intent extras are read first, because mJavaScriptEnable and mCacheEnable decide which
     * WebSettings blocks run further down, and mUrl decides whether any page loads at all.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

        getIntent().getBooleanExtra("WEB_FULL_SCREEN", false);

        receiveEvent();

        Intent intent = getIntent();
        if (intent != null) {
            isShowBackFroward = intent.getBooleanExtra("WEB_SHOW_BACK_FORWARD", false);
            isNeedAutoReadClipBoard = intent.getBooleanExtra("need_auto_read_clipboard", true);
            // Example: if no WEB_SHOW_title_bar extra is present, showTitle stays true and the
            // toolbar is shown.
            if (intent.hasExtra("WEB_SHOW_title_bar")) {
                showTitle = intent.getBooleanExtra("WEB_SHOW_title_bar", true);
            }
            if (intent.hasExtra("WEB_TITLE")) { title = intent.getStringExtra("WEB_TITLE");
            }
            if (intent.hasExtra("WEB_URL")) { mUrl = intent.getStringExtra("WEB_URL"); }
            if (intent.hasExtra("WEB_CACHE_ENABLE")) { mCacheEnable = intent.getBooleanExtra("WEB_CACHE_ENABLE", true); }
            if (intent.hasExtra("WEB_SHOW_SAVE")) { mShowSave = intent.getBooleanExtra("WEB_SHOW_SAVE", false); }
            if (intent.hasExtra("WEB_JS_ENABLE")) { mJavaScriptEnable = intent.getBooleanExtra("WEB_JS_ENABLE", true); }
            if (intent.hasExtra("ORDER_ID")) { toOrderDetailWithId = intent.getStringExtra("ORDER_ID"); }
            if (intent.hasExtra("show_more")) { showMore = intent.getBooleanExtra("show_more", false); }

        }
        // Does nothing without ORDER_ID. Otherwise the presenter answers through onGetOrderDetail,
        // which fills selectItem.
        getOrderDetail();

        // Each arrow moves only when history in that direction exists. onPageFinished keeps the
        // enabled state of the arrows in step.
        backForwardLayout.setBackForwardListener(new BackForwardListener() {
            @Override
            public void onLeftClick() {
                if (webkit.canGoBack()) {
                    webkit.goBack();
                }
            }

            @Override
            public void onRightClick() {
                if (webkit.canGoForward()) {
                    webkit.goForward();
                }
            }
        });
        toolbar.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        shareController = new ShareController(this);
        // throttleFirst drops any further taps within 500 ms of an accepted tap. The tag was set
        // by showSave or showShare; with no tag, nothing happens.
        RxView.clicks(btnSave).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            String btnCode = (String) btnSave.getTag(R.id.btn_save);
            if (TextUtils.isEmpty(btnCode))
                return;
            switch (btnCode) {
                case "save":
                    // With the save tag, the page's own clickSave function runs and its return
                    // value is ignored.
                    webkit.loadUrl("javascript:clickSave()");
                    break;
                case "share":
                    // The page returns the share data from showOptionCallback('funcShare'). If
                    // parseJson yields null, no share request is sent.
                    webkit.evaluateJavascript("javascript:showOptionCallback('funcShare')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            WebOption webOption = parseJson(value);
                            if (webOption != null) {
                                mPresenter.getHistoryShareUrl(webOption);
                            }
                        }
                    });
                    break;
            }
        });

        // iconMore becomes visible through showMore, which onGetOrderDetail calls after it assigns
        // selectItem. On that path, selectItem is set before this sheet is built from it.
        RxView.clicks(iconMore).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(o -> {
            BottomSheet bottomSheet = new BottomSheet(mContext, optionClickListener, selectItem);
            bottomSheet.fromOrderDetail(true, selectItem.getType());
            bottomSheet.show();
        });

        // This icon is made visible only by the page's showOption::funDeliveryShare request. Its
        // click asks the page for the order and shipping ids.
        RxView.clicks(deliveryShareImageView).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    webkit.evaluateJavascript("javascript:showOptionCallback('funDeliveryShare')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            L.i("发货分享交互参数 " + value);
                            //{"docID":"2962019830","shippingID":"7809500446593987917"}
                            Map<String, String> webMap = GsonUtils.getInstance().jsonToBean(StringUtils.replaceJson(value), Map.class);
                            // The raw result is passed through StringUtils.replaceJson before it
                            // is parsed into a Map. A missing docID or shippingID becomes an empty
                            // string rather than null.
                            if (webMap == null) {
                                return;
                            }
                            String orderId = webMap.containsKey("docID") ? webMap.get("docID") : "";
                            String shippingId = webMap.containsKey("shippingID") ? webMap.get("shippingID") : "";
                            showDeliveryShareBottomSheet(orderId, shippingId);
                        }
                    });
                });

        // The tag here is print or shareWebviewCapture, set by showPrint or
        // showToolbarRightWebCapture; any other tag does nothing.
        RxView.clicks(stateButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(o -> {
            String actionCode = (String) stateButton.getTag(R.id.btn_text);
            if (TextUtils.isEmpty(actionCode))
                return;
            switch (actionCode) {
                case "print":
                    webkit.evaluateJavascript("javascript:showOptionCallback('funcPrint')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            L.i("打印交互参数 " + value);
                            //正式打印：{"templateID":"9000100","docID":"1008500367","projID":"42","receiptsID":"8314200217597165957"}
                            //或者：{"docID":"849700388","projID":"42enter","receipts":[{"templateID":8000200050,"title":"送货单"}]}
                            final WebOption webOption = parseJson(value);
                            if (webOption == null) {
                                return;
                            }
                            // With an empty receiptsID only the delivery-order item is offered, so
                            // case 1 below can only be chosen when receiptsID is present.
                            String[] items = TextUtils.isEmpty(webOption.getReceiptsID()) ? new String[]{getString(R.string.order_printDeliverOrder)} : new String[]{getString(R.string.order_printDeliverOrder), getString(R.string.print_logistics_order)};
                            new AlertDialog.Builder(WebActivity.this).setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            printShippingOrder(webOption);
                                            break;
                                        case 1:
                                            // When the local setting logistic_order_num_switch is
                                            // on, the user picks the number of copies in a dialog.
                                            // Otherwise one copy is printed.
                                            if (LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("logistic_order_num_switch")) {
                                                (new LogisticOrderNumberDialog()).show(mContext, number -> choosePrintLogisticsShop(webOption.getReceiptsID(), number));
                                            } else {
                                                choosePrintLogisticsShop(webOption.getReceiptsID(), 1);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }).show();
                        }
                    });
                    break;
                case "shareWebviewCapture":
                    shareWebViewCapture();
                    break;
                default:
            }
        });

        /* 对 WebSettings 进行设置 */
        webSettings = webkit.getSettings();

        // Everything in this block depends on the WEB_JS_ENABLE extra. With JavaScript off, the
        // page also gets no window.android bridge and no changed user agent. On the platform
        // WebView, only methods annotated for JavaScript are reachable through the bridge.
        if (mJavaScriptEnable) {
            webSettings.setJavaScriptEnabled(mJavaScriptEnable);
            webSettings.setAllowFileAccess(true); /*启用或禁止WebView访问文件数据*/

            // 网页通过 window.android 调用本页面的方法
            webkit.addJavascriptInterface(this, "android");
            webSettings.setUserAgentString(webSettings.getUserAgentString() +
                "Authorization: Basic <BASIC_AUTH_PLACEHOLDER> Android Zennelia sale v2.74.4");
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        }

        /*
         *   缓存模式如下：
         *   LOAD_DEFAULT: 根据cache-control决定是否从网络上取数据。
         *   LOAD_NO_CACHE: 不使用缓存,只从网络获取数据.
         *   LOAD_CACHE_ONLY: 不使用网络,只读取本地缓存数据
         *   LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
         */
        if (mCacheEnable) {
            //缓存模式
            webSettings.setAppCacheEnabled(true);
            //设置缓存路径
            webSettings.setAppCachePath(this.getCacheDir().getPath());
            // In this mode a cached copy is used whenever one exists, even if it is stale. Callers
            // that need fresh content pass WEB_CACHE_ENABLE false, which skips this block and
            // keeps the engine's default mode. newWindows passes the current value on to child
            // pages.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //设置缓存模式
        }
        // Remote debugging of the page is turned on only when the app's FLAG_DEBUGGABLE bit is
        // set.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // 允许加载http和https混合的页面
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件,解决上滑页面出现放大缩小button的问题
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webkit.setHorizontalScrollBarEnabled(false); //水平不显示滚动条
        webkit.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Removes these interface names, which some older system WebView versions register by
        // themselves, so that page script cannot reach them.
        webkit.removeJavascriptInterface("searchBoxJavaBridge_");
        webkit.removeJavascriptInterface("accessibilityTraversal");
        webkit.removeJavascriptInterface("accessibility");

        webkit.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    // The engine reports progress from 0 to 100. The bar is shown again in
                    // onPageStarted and faded out in onPageFinished.
                    progressBar.setProgress(newProgress);
                }
            }

            /**
             * Android H5上传图片
             */
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The earlier callback is answered with null before being replaced, so every
                // callback the WebView hands over gets exactly one answer.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;
                Intent intent = fileChooserParams.createIntent();

                try {
                    // Returning true tells the engine this activity now owns filePathCallback. If
                    // no activity can pick files, the field is cleared and false is returned.
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    toast("Cannot Open File Chooser");
                    return false;
                }
                return true;
            }
        });

        // When Util.isWeiShiLi() is true, the WebView draws in software rather than with a
        // hardware layer.
        if (Util.isWeiShiLi()) {
            webkit.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // key is appended only when the URL lacks it and WEB_WITH_KEY is not false; lang is
        // appended only when missing; version and project are always appended. Example: a URL
        // whose query holds lang=en gets key, version and project added but no second lang.
        if (!TextUtils.isEmpty(mUrl)) {
            final Uri uri1 = Uri.parse(mUrl);
            Uri.Builder uriBuilder = uri1.buildUpon();
            //H5要求URL固定必须带有以下的参数,需要额外增加几个
            if (TextUtils.isEmpty(uri1.getQueryParameter("key")) && getIntent().getBooleanExtra("WEB_WITH_KEY", true)) {
                uriBuilder.appendQueryParameter("key", DataManager.getInstance().getKey());
            }
            uriBuilder.appendQueryParameter("version", "2.74.4");
            uriBuilder.appendQueryParameter("project", "42");
            if (TextUtils.isEmpty(uri1.getQueryParameter("lang"))) {
                uriBuilder.appendQueryParameter("lang", DataManager.getInstance().getLanguage());
            }
            // The logged address has its whole query cleared, so none of the appended parameters,
            // key included, reaches the log.
            L.i("加载的地址: " + uri1.buildUpon().clearQuery().build().toString());
            webkit.loadUrl(uriBuilder.build().toString());
        }


        webkit.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                // A fade still running from an earlier load is cancelled before the shared
                // animation restarts.
                if (alphaAnimation != null) {
                    alphaAnimation.cancel();
                }
                if (alphaAnimation == null) {
                    alphaAnimation = new AlphaAnimation(1f, 0f);
                    alphaAnimation.setDuration(1000);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(android.view.animation.Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(android.view.animation.Animation animation) {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(android.view.animation.Animation animation) {

                        }
                    });
                }
                if (progressBar != null) {
                    // The bar fades from opaque to transparent over 1000 ms, and the listener sets
                    // it to GONE at the end.
                    progressBar.startAnimation(alphaAnimation);
                }

                // The bar is visible only when history exists in at least one direction, and each
                // arrow is enabled only for its own direction.
                if (isShowBackFroward) {
                    if (webkit.canGoBack() || webkit.canGoForward()) {
                        backForwardLayout.setVisibility(View.VISIBLE);
                        backForwardLayout.getLeftImg().setEnabled(webkit.canGoBack());
                        backForwardLayout.getRightImg().setEnabled(webkit.canGoForward());
                    } else {
                        backForwardLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                super.onPageStarted(view, s, bitmap);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String decodedUrl;
                try {
                    decodedUrl = URLDecoder.decode(url);
                } catch (IllegalArgumentException e) {
                    decodedUrl = url;
                }
                final String webUrl = decodedUrl;
                Logger.i("webUrl解码后:%s", webUrl);
                // 邮件、短信、地图交给系统处理
                if (webUrl.startsWith("mailto:") || webUrl.startsWith("sms:") || webUrl.startsWith("geo:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        L.e("No activity found for " + webUrl);
                    }
                    return true;
                }
                if (webUrl.startsWith("tel:")) {
                    // Everything after the first colon is the number: "tel:010-1234" gives
                    // "010-1234". justTel strips the hyphens later.
                    String tel = webUrl.substring(webUrl.indexOf(":") + 1);
                    telClick(tel);
                    return true;
                }

                // Only these two prefixes reach the bridge. Any other URL is loaded again in this
                // same WebView instead of opening an external app.
                if (webUrl.startsWith("obj-c") || webUrl.startsWith("native-asyn")) {
                    parseProtocol(webUrl);
                } else {
                    // The original URL is loaded, not the decoded one, so encoded characters in
                    // its query stay as they were.
                    view.loadUrl(url);
                    return true;
                }

                // 自定义协议由本页面处理
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Only this newer error callback passes the description on; the older
                // four-argument overload above just calls super.
                showWebError(String.valueOf(webResourceError.getDescription()));
            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.this.finish();
            }
        });
        titleTextView.setText(title);
    }

    /**
     * Creates the shared print dialog once and reuses it. getShopList uses the dialog field
     * directly, so printShippingOrder must have called this method first.
     */
    private PrintMultiDialog getPrintMultiDialog() {
        if (dialog == null) {
            dialog = new PrintMultiDialog(mContext);
        }
        return dialog;
    }

    /**
     * Printing happens in two steps: the option is stored on the dialog, then the presenter
     * fetches shops and calls getShopList with the same receiptsID and docID.
     */
    private void printShippingOrder(final WebOption webOption) {
        getPrintMultiDialog().setWebOption(webOption);
        mPresenter.getShopList(webOption.getReceiptsID(), webOption.getDocID());
    }

    /**
     * In foreign builds the user picks a shop from the same product group. The names are added in
     * list order, so the tapped index `which` maps straight back to that shop. Other builds pass
     * shop id 0.
     */
    private void choosePrintLogisticsShop(final String receiptsID, final int logisticOrderNum) {
        if (AppTypeUtils.isForeign()) {
            List<Shop> sameProductGroupShops = DataManager.getInstance().getSameProductGroupShops();
            List<String> chooseNames = new ArrayList<>();
            for (Shop mine : sameProductGroupShops) {
                chooseNames.add(mine.getName());
            }
            new android.app.AlertDialog.Builder(mContext).setItems(chooseNames.toArray(new String[chooseNames.size()]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Shop shop = sameProductGroupShops.get(which);
                    printLogisticOrder(receiptsID, logisticOrderNum, shop.getId());
                }
            }).setPositiveButton(R.string.public_cancel, null).show();
        } else {
            printLogisticOrder(receiptsID, logisticOrderNum,0);
        }
    }

    //去掉网页回传结果外层的引号和转义符后解析
    private WebOption parseJson(final String json) {
        // evaluateJavascript returns the page's object as a quoted JSON string. Stripping the
        // outer quotes and then every backslash turns "{\"docID\":\"1\"}" into {"docID":"1"};
        // backslashes inside values are removed too.
        String jsonStr = json;
        if (jsonStr.startsWith("\"")) {
            jsonStr = jsonStr.substring(1);
        }
        if (jsonStr.endsWith("\"")) {
            jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
        }
        jsonStr = jsonStr.replace("\\", "");
        return JsonUtils.getGson().fromJson(jsonStr, WebOption.class);
    }

    /**
     * The URL is split on every "::". Element 1 is the action, 2 is sign, 3 is function (usually
     * the page callback name) and 4 is extra JSON. A payload that itself contains "::" is cut off
     * at that point. Example: obj-c::system::userData::cb gives action system, sign userData,
     * function cb and no json.
     */
    private void parseProtocol(final String webUrl) {
        String[] protocols = webUrl.split("::");
        String callType = protocols[0];
        String actionType = protocols[1];
        /**
         * 会有两种 eg: obj-c::callback
         * obj-c::webViewUserData::saleNative:WebViewCallback
         * */
        String sign = protocols.length > 2 ? protocols[2] : null;
        String function = protocols.length > 3 ? protocols[3] : null;
        /**
         * 额外参数。JSON {"id":"123456"}
         * */
        String json = protocols.length > 4 ? protocols[4] : null;
        switch (actionType) {
            case "order_empty":
                toast(getString(R.string.public_order_not_exists));
                break;
            // The download starts only when the install-permission check passes, and sign carries
            // the download link. From Android O on, a service started from the app must be a
            // foreground service, hence the split.
            case "update":
                if (AndroidUtil.checkAfterAndroid8hasInstallPermission()) {
                    T.showLong(getString(R.string.public_start_download));
                    Intent intent = new Intent(this, VersionUpdateService.class);
                    intent.putExtra("LINK", sign);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        App.getContext().startForegroundService(intent);
                    } else {
                        App.getContext().startService(intent);
                    }
                }
                break;
            case "maskTokenExpired":
                AppInitHelper.INSTANCE.maskTokenInvalid();
                break;
            case "showSave":
                showSave();
                break;
            case "showSuccess":
                hideProgressDialog();
                toast(sign);
                if (function != null && !function.equals("0")) {// 只要不是0, 不管有没有结果, 会退出页面
                    finish();
                }
                break;
            case "showFail":
                hideProgressDialog();
                toast(sign);
                break;
            case "closeWindows":
                finish();
                break;
            case "openWindow":
                // Only the bugtraceFeedback type opens a screen, yet any JSON that has a type
                // field reports success. JSON without type throws JSONException, and failure code
                // 999 is sent back.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String type = jsonObject.getString("type");
                        if (!TextUtils.isEmpty(type) && "bugtraceFeedback".equals(type)) {
                            Intent intent = new Intent(mContext, TransparentEmptyActivity.class);
                            startActivity(intent);
                        }
                        callScriptSuccess(true, function);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callScriptSuccess(false, function);
                    }
                }
                break;
            case "alert":
                // Only alert::share with a JSON payload does anything; the payload is read as a
                // ShareBean and handed to shareController.
                if (TextUtils.equals("share", sign) && !TextUtils.isEmpty(json)) {
                    youmengShare(json);
                }
                break;
            case "hideLoading":
                hideProgressDialog();
                break;
            case "showLoading":
                showProgressDialog();
                break;
            case "newWindows":
                // sign is the target URL, and function is an optional URL-encoded title. If
                // decoding fails, no title extra is set and the child page falls back to an empty
                // title. The child inherits this page's JavaScript and cache flags.
                if (!TextUtils.isEmpty(sign)) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    try {
                        intent.putExtra("WEB_TITLE", TextUtils.isEmpty(function) ? title : URLDecoder.decode(function, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("WEB_URL", sign);
                    // The session key goes only to this page's own host or the server's, never to a foreign site.
                    String host = Uri.parse(sign).getHost();
                    intent.putExtra("WEB_WITH_KEY", TextUtils.equals(host, Uri.parse(mUrl).getHost())
                            || TextUtils.equals(host, Uri.parse(MMKVHelper.INSTANCE.getBaseUrl()).getHost()));
                    intent.putExtra("WEB_JS_ENABLE", mJavaScriptEnable);
                    intent.putExtra("WEB_CACHE_ENABLE", mCacheEnable);
                    mContext.startActivity(intent);
                }
                break;
            case "showOption":
                dealShowOption(sign, function, json);
                break;
            case "system":
                // userData sends the session data to the callback named in function. Without a
                // function name, the request is ignored.
                if (TextUtils.equals("userData", sign)) {
                    if (TextUtils.isEmpty(function)) { return; }
                    backWebUserData(function);
                } else if (TextUtils.equals("registerCB", sign) && !TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        registerCBCode = "'" + jsonObject.getString("ns") + "::" +
                            jsonObject.getString("fn") + "'";
                        registerCB = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals("close", sign)) {
                    finish();
                } else if (TextUtils.equals("saveImage", sign) && !TextUtils.isEmpty(json)) {
                    saveImage(function, json);
                } else if (TextUtils.equals("viewPurchaseOrder", sign) && !TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Opens the order review, tells the main screen to select its history tab
                        // through RxBus, then closes this page.
                        OrderUtils.loadOrderReview(WebActivity.this, String.valueOf(jsonObject.get("orderId")), String.valueOf(jsonObject.get("orderNumber")), 2);
                        RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_SELECT_MAIN_ITEM, Function.HISTORY));
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals("clientDetail", sign) && !TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String id = jsonObject.getString("id");
                        new JumpCheckHelper().onCustomerDetailClick(mContext, id);
                    } catch (JSONException e) {
                        L.e("跳转客户详情失败: " + e.getMessage());
                    }
                } else if (TextUtils.equals("selectClient", sign) && !TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String id = jsonObject.getString("id");
                        // The chosen customer id goes out on RxBus as EVENT_UPDATE_CUSTOMER, and
                        // this page closes right after.
                        RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_UPDATE_CUSTOMER, id));
                        finish();
                    } catch (JSONException e) {
                        L.e("选择客户到购物策车失败: " + e.getMessage());
                    }
                } else if (TextUtils.equals("statusBarStyle", sign) && !TextUtils.isEmpty(json)) {
                    changeStatusBarStyle(json);
                } else if (TextUtils.equals("previewPicture", sign) && !TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String originalImageUrl = jsonObject.getString("content");
                        List<String> originalImages = new ArrayList<>();
                        originalImages.add(originalImageUrl);
                        // The image browser gets a one-item list opened at index 0, and success is
                        // reported without waiting for it.
                        FlutterJumpHelper.jumpImageBrowser(this, originalImages, "", 0);
                        callScriptSuccess(true, function);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callScriptSuccess(false, function);
                    }
                } else if (TextUtils.equals("savePicture", sign) && !TextUtils.isEmpty(json)) {
                    // content 可能是图片地址，也可能是 base64 图片数据
                    //{"content":"data:image/png;base64,xxxx"}
                    savePic(function, json);
                } else if (TextUtils.equals("viewShipOrder", sign) && !TextUtils.isEmpty(json)) {
                    //查看发货单
                    // {"title":"发货单","docId":"12499900035","projId":42}
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Opens PartialShipmentActivity with request 1552; when it returns
                        // RESULT_OK, onActivityResult reloads this page.
                        editShipping(jsonObject.getString("docId"));
                        callScriptSuccess(true, function);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callScriptSuccess(false, function);
                    }
                } else if (TextUtils.equals("recoveryPendingOrder", sign) && !TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String orderNumber = jsonObject.getString("id");
                        UpdateOrderManager.getInstance().recoveryPendingOrder(orderNumber, new UploadDataListener() {
                            @Override
                            public void success() {
                                callScriptSuccess(true, function);
                            }

                            @Override
                            public void error() {
                                callScriptSuccess(false, function);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callScriptSuccess(false, function);
                    }
                } else if (TextUtils.equals("recoveryPendingOrderV2", sign) && !TextUtils.isEmpty(json)) {
                    // This branch is entered only with non-empty json, but the json is not read;
                    // the outcome comes back through the listener.
                    UpdateOrderManager.getInstance().recoveryPendingOrderV2(new UploadDataListener() {
                        @Override
                        public void success() {
                            callScriptSuccess(true, function);
                        }

                        @Override
                        public void error() {
                            callScriptSuccess(false, function);
                        }
                    });
                } else if (TextUtils.equals("scanCode", sign)) {
                    //签约需要
                    verifyCode = function;
                    // The scan result is sent back only when it is non-empty, as {"resultStr":
                    // code}, to the verifyCode callback.
                    ScanHelper.Companion.scanWithAskPermission(mContext, new ScanResultCallback() {
                        @Override
                        public void scanResult(@NonNull String resultCode) {
                            if (!TextUtils.isEmpty(resultCode)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("resultStr", resultCode);
                                callScript(map, verifyCode);
                            }
                        }
                    });
                } else if (TextUtils.equals("webViewStyle", sign) && !TextUtils.isEmpty(json)) {
                    // The style JSON arrives URL-encoded and is decoded before showWebViewStyle
                    // parses it.
                    String result = NetUtils.getURLDecoderString(json);
                    showWebViewStyle(result);
                } else if (TextUtils.equals("paste2clipboard", sign) && !TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String context = jsonObject.getString("context");
                        if (!TextUtils.isEmpty(context)) {
                            copyClip(NetUtils.getURLDecoderString(context));
                        }
                        toast(getString(R.string.public_copyed));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals("clipboardData", sign) && !TextUtils.isEmpty(function)) {
                    // Sends the current clipboard text to the page and then clears the clipboard;
                    // see callClipBoardSuccess.
                    callClipBoardSuccess(function);
                }
                break;
            case "navigation":
                // customerService opens the support screen, general routes to a Flutter page, and
                // associationOrder opens an order review with a decoded title.
                if (TextUtils.equals("customerService", sign)) {
                    SDKHelper.INSTANCE.toCustomerService(mContext);
                } else if (TextUtils.equals("general", sign) && !TextUtils.isEmpty(json)) {
                    //跳转 flutter
                    toFlutter(json);
                } else if (TextUtils.equals("associationOrder", sign) && !TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String title = NetUtils.getURLDecoderString(jsonObject.getString("title"));
                        String doc_id = jsonObject.getString("doc_id");
                        OrderUtils.loadOrderReview(mContext, doc_id, title, 1, true);
                        callScriptSuccess(true, function);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callScriptSuccess(false, function);
                    }
                }
                break;
        }
    }

    /**
     * The two options map to share channels: mini_program for the WeChat option and native for the
     * system share sheet. Both go through getDeliveryShareUrl with the same ids.
     */
    private void showDeliveryShareBottomSheet(String orderId, String shippingId) {
        DeliveryShareBottomSheet bottomSheet = new DeliveryShareBottomSheet(mContext, new BottomSheet.OnOptionClickListener() {
            @Override
            public void onOptionClick(boolean isLongClick, int optionId, HistoryOrder selectItem) {
                switch (optionId) {
                    case Option.FUNCTION_SHARE: // 微信分享
                        mPresenter.getDeliveryShareUrl(orderId,shippingId, "mini_program");
                        break;
                    case Option.FUNCTION_SHARE_MORE: // 系统分享
                        mPresenter.getDeliveryShareUrl(orderId,shippingId, "native");
                        break;
                    default:
                }
            }
        });
        bottomSheet.show();
    }

    /**
     * Collects session and device data into a JSON object and passes it to nativeCallback under
     * callBackFN. The mask token is added under masksToken only when it is non-empty; otherwise an
     * error message is uploaded and the key is left out.
     */
    private void backWebUserData(String callBackFN) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", DataManager.getInstance().getKey());
        map.put("appVersion", "2.74.4");
        map.put("companyId", DataCenterManager.INSTANCE.getUserDataObject().get("company_id"));
        map.put("deviceInfo", "设备名称:" + Build.BRAND + Build.MODEL + ",系统版本号:" + Build.VERSION.RELEASE);
        map.put("projId", "42");
        map.put("env", MMKVHelper.INSTANCE.getEnvironment());
        String maskToken = DataManager.getInstance().getMaskToken();
        if (!TextUtils.isEmpty(maskToken)) {
            map.put("masksToken", maskToken);
        } else {
            BuglyExceptionUtil.INSTANCE.uploadErrorWithMessage("web来拿数据的时候maskToken为空");
        }
        String json = JsonUtils.getInstance().objectToJson(map);
        userJavascript(json, callBackFN);
    }

    /**
     * Only sign picks the button; the other two arguments are not read. The share icon is never
     * shown in foreign builds.
     */
    private void dealShowOption(String sign, String json, String data) {
        if (TextUtils.equals(sign, "funcPrint")) { showPrint(); }
        else if (TextUtils.equals(sign, "funcShare")) {
            if (AppTypeUtils.isForeign()) { return; }
            showShare();
        } else if (TextUtils.equals(sign, "funShareWebviewCapture")) {
            showToolbarRightWebCapture();
        } else if (TextUtils.equals(sign, "funDeliveryShare")) {
            //发货成功分享
            deliveryShareImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Color.parseColor throws on a malformed color string, and the catch logs it. The same color
     * is passed as both colors to setStatusBar.
     */
    private void changeStatusBarStyle(String json) {
        try {
            //{"bgColor": "#ff00ff", "isLightMode": false, "hideStatusBar": false}
            StatusBarStyleBean styleBean = GsonUtils.getInstance().jsonToBean(json, StatusBarStyleBean.class);
            if (styleBean != null) {
                int bgColor = Color.parseColor(styleBean.getBgColor());
                StatusBarUtils.setStatusBar(getWindow(), bgColor, bgColor, styleBean.isLigntMode());
            }
        } catch (Exception e) {
            L.e("改变状态栏颜色出错: " + e.getMessage());
        }
    }

    /**
     * The bitmap is as large as the scroll ranges, and the canvas is scaled by range divided by
     * content size so the whole page fits. Example: ranges 1080x5400 over content 360x1800 give
     * scale 3x3. If the X5 extension is missing, capturePicture is drawn into an RGB_565 bitmap
     * instead.
     */
    private Bitmap captureX5WebViewUnSharp(WebView x5Webview) {
        if (x5Webview == null) {
            return null;
        }
        Bitmap webviewbmp = null;
        try {
            int contentWidth = 0;
            int contentHeight = 0;
            showProgress();
            contentWidth = x5Webview.computeHorizontalScrollRange();
            contentHeight = x5Webview.computeVerticalScrollRange();
            // Zero or negative ranges make createBitmap throw. The catch then leaves webviewbmp
            // null, and the finally block still hides the progress indicator.
            webviewbmp = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(webviewbmp);
            canvas.scale((float) contentWidth / x5Webview.getContentWidth(), (float) contentHeight / x5Webview.getContentHeight());
            IX5WebViewExtension ix = x5Webview.getX5WebViewExtension();
            if (ix != null) {
                ix.snapshotWholePage(canvas, false, false);
            } else {
                L.e("截长图异常:x5 webview扩展功能为null,改用非x5内核截图方式");
                Picture picture = x5Webview.capturePicture();
                int picWidth = picture.getWidth();
                int picHeight = picture.getHeight();
                if (picWidth > 0 && picHeight > 0) {
                    Bitmap pictureBmp = Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.RGB_565);
                    Canvas canvasPic = new Canvas(pictureBmp);
                    picture.draw(canvasPic);
                    webviewbmp = pictureBmp;
                }
            }
        } catch (Exception e) {
            L.e("截长图异常:" + e.getMessage());
        } finally {
            hideProgress();
        }
        return webviewbmp;
    }

    //分享长图
    private void shareWebViewCapture() {
        // The capture and share run only after storage permission is granted; if it is denied,
        // nothing happens.
        RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, mContext.getString(R.string.public_permission_storage), new PermissionAskListener() {
            @Override
            public void doAfterGrand(@NonNull String... strings) {
                Bitmap bitmap = captureX5WebViewUnSharp(webkit);
                if (bitmap != null) {
                    nativeShareBitmap(bitmap);
                }
            }

            @Override
            public void doAfterDenied(@NonNull String... strings) {
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The PNG is written through FileUtil.saveBitmap, and whatever that returns becomes the
     * EXTRA_STREAM of a chooser with an empty title.
     */
    public void nativeShareBitmap(Bitmap bitmap) {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.setType("image/png");
        share_intent.putExtra(Intent.EXTRA_STREAM, FileUtil.saveBitmap(bitmap, "sale_native_share", false));
        mContext.startActivity(Intent.createChooser(share_intent, ""));
    }


    /**
     * 按网页传来的路由和参数打开 flutter 页面
     *
     * @param json
     */
    private void toFlutter(String json) {

        // params is read as text with getString and parsed again by Gson into a map. Gson turns
        // JSON numbers in a Map<String, Object> into Double. A missing route or params field stops
        // the call with only a stack trace.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String route = jsonObject.getString("route");
            String paramsJsons = jsonObject.getString("params");
            Map<String, Object> params = SimpleGson.getInstance().fromJson(paramsJsons, new TypeToken<Map<String, Object>>() {
            }.getType());
            PageRouter.INSTANCE.openPageByUrl(route, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The clip has no label. Any failure, including a null clipboard service, is caught and only
     * printed.
     */
    private void copyClip(String text) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText((CharSequence) null, text);
            clipboardManager.setPrimaryClip(clipData);
            toast(getString(R.string.copy_success));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 按网页传来的样式设置标题栏
     *
     * @param url 样式 JSON
     */
    @SuppressLint("CheckResult")
    private void showWebViewStyle(String url) {
        // The title is URL-decoded before it is shown. Only the first entry of appbarTrailing is
        // used, and only when its key is share. An empty list returns after the title update.
        WebViewStyleBean webViewStyleBean = JsonUtils.getInstance().json2Object(url, WebViewStyleBean.class);
        List<AppbarTrailing> appbarLeading = webViewStyleBean.getAppbarLeading();

        String appbarTitle = webViewStyleBean.getAppbarTitle();
        if (!TextUtils.isEmpty(appbarTitle)) {
            try {
                titleTextView.setText(URLDecoder.decode(appbarTitle, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        List<AppbarTrailing> appbarTrailings = webViewStyleBean.getAppbarTrailing();

        if (appbarTrailings.size() == 0) {
            return;
        }


        for (int i = 0; i < appbarTrailings.size(); i++) {
            if (i == 0) {
                AppbarTrailing appbarTrailing = appbarTrailings.get(i);
                String key = appbarTrailing.getKey();
                if (TextUtils.equals(key, "share")) {
                    View btn = btnSave;
                    // An img entry shows btnSave with a picture from the given URL, and a text
                    // entry shows stateButton with the given text. Either way, a click calls the
                    // page's nativeCall('system::webViewAction', {"key":"share"}).
                    if (TextUtils.equals(appbarTrailing.getType(), "img")) {
                        stateButton.setVisibility(View.GONE);
                        btnSave.setVisibility(View.VISIBLE);
                        setFrescoImage(appbarTrailing.getContent(), btnSave);
                        btn = btnSave;
                    } else if (TextUtils.equals(appbarTrailing.getType(), "text")) {
                        stateButton.setVisibility(View.VISIBLE);
                        btnSave.setVisibility(View.GONE);
                        stateButton.setText(appbarTrailing.getContent());
                        btn = stateButton;

                    }

                    RxView.clicks(btn).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            requestWebViewFN("system", "webViewAction", "{\"key\":\"share\"}");
                        }
                    });

                }
            }
        }

    }

    /**
     * An empty URL leaves the view unchanged. The old controller is passed in so Fresco can reuse
     * it, and every image goes through redMeshPostprocessor.
     */
    private void setFrescoImage(String urls, FrescoImageView ivPersonIcon) {
        if (TextUtils.isEmpty(urls)) {
            return;
        }
        final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(urls))
                .setPostprocessor(redMeshPostprocessor)
                .build();
        final PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(ivPersonIcon.getController())
                .build();
        ivPersonIcon.setController(controller);
    }

    /**
     * 把图片中不透明的像素都涂成黑色
     */
    Postprocessor redMeshPostprocessor = new BasePostprocessor() {

        @Override
        public String getName() {
            return "redMeshPostprocessor";
        }

        // Every pixel with non-zero alpha becomes opaque Color.BLACK, and fully transparent pixels
        // stay as they are. Example: 0x80FF0000 becomes 0xFF000000, which makes a coloured icon
        // render as a solid black silhouette.
        @Override
        public void process(Bitmap bitmap) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int index = y * width + x;
                    int oneColor = pixels[index];
                    int currentIndex = Color.alpha(oneColor);
                    if (currentIndex != 0) {
                        pixels[index] = Color.BLACK;
                    }
                }
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
    };

    private void telClick(final String tel) {
        // Foreign builds offer call, WhatsApp and copy. Other builds show the number with a single
        // call button.
        if (AppTypeUtils.isForeign()) {
            //请给该用户拨打电话、发起WhatsApp聊天或者复制号码
            List<String> itemNames = new ArrayList<>();
            itemNames.add(getString(R.string.make_phone_call));
            itemNames.add(getString(R.string.initiate_whatsapp_conversation));
            itemNames.add(getString(R.string.copy));
            new AlertDialog.Builder(mContext).setItems(itemNames.toArray(new String[itemNames.size()]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            justTel(tel);
                            break;
                        case 1:
                            turn2whatsApp(tel);
                            break;
                        case 2:
                            copyClip(tel);
                            break;
                    }
                }
            }).setNegativeButton(R.string.public_cancel, null).show();
        } else {
            telAsk(tel);
        }
    }

    /**
     * WhatsApp's package is tried first. If no activity in it resolves the wa.me link, the package
     * is cleared so any app that handles the link can open it. Failures are only logged.
     */
    private void turn2whatsApp(@NonNull String tel) {
        try {
            String url = "https://wa.me/" + tel;
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            sendIntent.setPackage("com.whatsapp");
            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(sendIntent);
            } else {
                sendIntent.setPackage(null);
                startActivity(sendIntent);
            }
        } catch (Exception e) {
            L.e("跳转whatsapp失败:" + e.getMessage());
        }
    }

    private void telAsk(final String tel) {
        try {
            new AlertDialog.Builder(mContext).setMessage(tel).setPositiveButton(R.string.public_call, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!TextUtils.isEmpty(tel)) {
                        justTel(tel);
                    }
                }
            }).setNegativeButton(R.string.public_cancel, null).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ACTION_DIAL only fills in the dialer and does not place the call. Hyphens are removed first:
     * "010-1234-5678" becomes "01012345678".
     */
    private void justTel(final String tel) {
        Uri dialUri = Uri.parse("tel:" + tel.replace("-", ""));
        Intent intent = new Intent(Intent.ACTION_DIAL, dialUri);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            L.e("No activity found for " + dialUri);
        }
    }


    /**
     * A content value starting with http is downloaded; anything else has the PNG data-URI prefix
     * removed and is decoded as base64. Saving happens only inside the callback from
     * ImageUtil.longClick. The file name is the md5 of the key plus the current time.
     */
    private void savePic(final String finalFunction, String finalJson) {
        try {
            JSONObject jsonObject = new JSONObject(finalJson);
            String url = jsonObject.getString("content");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            final boolean isImageUrl;
            final String finalImageUrl;
            if (url.startsWith("http")) {
                isImageUrl = true;
                finalImageUrl = url;
            } else {
                finalImageUrl = url.replace("data:image/png;base64,", "");
                isImageUrl = false;
            }
            ImageUtil.getInstance().longClick(mContext, finalImageUrl, new ImageUtil.SaveImageListener() {
                @Override
                public void saveImage(String content) {
                    if (isImageUrl) {
                        new ImgDonwloads().donwloadImg(mContext, finalImageUrl, new ImgDonwloads.OnImgDownloadAndUpdate() {
                            @Override
                            public void onSuccess() {
                                toast(getString(R.string.public_save_image_success));
                                callScriptSuccess(true, finalFunction);
                            }

                            @Override
                            public void onFailed() {
                                toast(getString(R.string.public_save_image_failed));
                                callScriptSuccess(false, finalFunction);
                            }
                        });
                    } else if (!TextUtils.isEmpty(finalImageUrl)) {
                        FileUtil.decoderBase64File(finalImageUrl, mContext.getExternalFilesDir("pic").getPath() + "/zenneliaPic/", Util.md5(DataManager.getInstance().getKey() + System.currentTimeMillis()) + ".png", false);
                        callScriptSuccess(true, finalFunction);
                        toast(getString(R.string.public_save_image_success));
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            callScriptSuccess(false, finalFunction);
        }
    }

    /**
     * Only the types SaveContentPic and SaveImageData act. Any other type, or empty imageData,
     * sends no reply. JSON missing a required field replies with failure code 999 and a failure
     * toast.
     */
    private void saveImage(final String functionKey, final String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String type = jsonObject.getString("type");
            if (TextUtils.equals(type, "SaveContentPic")) {//网络图片
                String imageUrl = jsonObject.getString("imageUrl");
                ImgDonwloads imgDonwloads = new ImgDonwloads();
                imgDonwloads.donwloadImg(mContext, imageUrl, new ImgDonwloads.OnImgDownloadAndUpdate() {
                    @Override
                    public void onSuccess() {
                        callScriptSuccess(true, functionKey);
                        toast(getString(R.string.public_save_image_success));
                    }

                    @Override
                    public void onFailed() {
                        callScriptSuccess(false, functionKey);
                        toast(getString(R.string.public_save_image_failed));
                    }
                });
            } else if (TextUtils.equals(type, "SaveImageData")) {//图片二进制数据
                String imageData = jsonObject.getString("imageData");
                if (!TextUtils.isEmpty(imageData)) {
                    // Base64 data is decoded into the app's external pic folder under zenneliaPic,
                    // with the same md5 naming as savePic, and success is reported at once.
                    FileUtil.decoderBase64File(imageData.replace("data:image/png;base64,", ""), mContext.getExternalFilesDir("pic").getPath() + "/zenneliaPic/", Util.md5(DataManager.getInstance().getKey() + System.currentTimeMillis()) + ".png", false);
                    callScriptSuccess(true, functionKey);
                    toast(getString(R.string.public_save_image_success));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callScriptSuccess(false, functionKey);
            toast(getString(R.string.public_save_image_failed));
        }
    }

    /**
     * 把结果码回传给网页的回调
     *
     * @param success 成功回传 0，失败回传 999
     */
    private void callScriptSuccess(boolean success, String function) {
        // The page receives {"resultCode":"0"} on success or {"resultCode":"999"} on failure,
        // through userJavascript.
        String resultCode;
        if (success) {
            resultCode = "0";
        } else {
            resultCode = "999";
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("resultCode", resultCode);
        String json = JsonUtils.getInstance().objectToJson(hashMap);
        userJavascript(json, function);
    }

    private void callScript(HashMap<String, String> hashMap, String function) {
        String json = JsonUtils.getInstance().objectToJson(hashMap);
        userJavascript(json, function);
    }

    /**
     * The clipboard text is read and sent to the page first, and the clipboard is cleared only
     * after the script has been queued.
     */
    private void callClipBoardSuccess(final String function) {
        // 把剪贴板内容回传给网页后清空剪贴板
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("result", ClipboardUtils.getText(App.getContext()).toString());
        String json = GsonUtils.getInstance().beanToJson(hashMap);
        userJavascript(json, function);
        ClipboardUtils.clear(App.getContext());
    }


    /**
     * Example: function cb with {"resultCode":"0"} gives
     * javascript:nativeCallback('cb',{"resultCode":"0"}). The JSON is inserted as an object
     * literal and the name is wrapped in single quotes, so a name containing a quote ends the
     * string early. Nothing runs once onDestroy has nulled webkit.
     */
    private void userJavascript(String json, String function) {
        String param = String.format("'%s',%s", function, json);
        String javaScript = String.format("javascript:nativeCallback(%s)", param);
        Logger.e(" json javaScript:" + function);
        if (webkit != null) {
            webkit.evaluateJavascript(javaScript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    /**
     * Example: system, webViewAction and {"key":"share"} give
     * nativeCall('system::webViewAction',{"key":"share"}); the result is ignored.
     */
    private void requestWebViewFN(String nameSpace, String function, String json) {
        String param = String.format("%s,%s", "'" + nameSpace + "::" + function + "'", json);
        String javaScript = String.format("nativeCall(%s)", param);
        Logger.e("requestWebViewFN json javaScript:" + javaScript);
        webkit.evaluateJavascript(javaScript, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }


    private void youmengShare(String json) {
        ShareBean shareBean = JsonUtils.getInstance().json2Object(json, ShareBean.class);
        shareController.openYouMengShare(shareBean);
    }

    /**
     * An order already marked complete is sent straight away with false. Otherwise the dialog asks
     * first: the neutral button sends true to create a new order, the negative one sends false,
     * and the positive one cancels.
     */
    private void completeAdvanceOrder() {
        if (selectItem.isReserveComplete()) {
            mPresenter.reserveComplete(selectItem.getId(), selectItem.isReserveComplete(), false);
        } else {
            new android.app.AlertDialog.Builder(mContext).setTitle(R.string.mark_as_completed_creat_new_ask).setMessage(R.string.new_order_time_remain).setNeutralButton(R.string.need, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mPresenter.reserveComplete(selectItem.getId(), selectItem.isReserveComplete(), true);
                }
            }).setPositiveButton(R.string.public_cancel, null).setNegativeButton(R.string.no_need_just_complete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mPresenter.reserveComplete(selectItem.getId(), selectItem.isReserveComplete(), false);
                }
            }).show();
        }
    }

    /**
     * With a non-empty cart, the positive button goes on at once and the neutral one first moves
     * the cart to pending through Shopcart.pending. An empty cart skips the dialog.
     */
    private void createReserveOrder() {
        if (!Shopcart.getInstance().isEmpty()) {
            new AlertDialog.Builder(mContext).setMessage(R.string.clear_order_tip).setNegativeButton(R.string.public_cancel, null).setPositiveButton(R.string.order_clearCart, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkNeedFollow();
                }
            }).setNeutralButton(R.string.go_pending, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Shopcart.getInstance().pending();
                    checkNeedFollow();
                }
            }).show();
        } else {
            checkNeedFollow();
        }
    }

    private void checkNeedFollow() {
        mPresenter.createReserveOrder(selectItem.getId(), false);
    }

    private void showReturnOrderDialog(boolean isCopy) {
        new AlertDialog.Builder(mContext).setTitle(isCopy ? R.string.prohibit_copy_order : R.string.prohibit_modification_order).setMessage(R.string.prohibit_operating_order).setPositiveButton(R.string.public_OK, null).show();
    }

    /**
     * A return order that already has returned quantities cannot be edited. Every other path sets
     * CartFragment.isModifyDefaultFlag before it asks the presenter to edit.
     */
    private void editOrder() {
        /*退货单已有退货数量时不允许修改*/
        if (OrderUtils.checkDocReturnOrder(selectItem.getType()) && selectItem.getReturnQuantity()) {
            showReturnOrderDialog(false);
            return;
        }
        if (!Shopcart.getInstance().isEmpty()) {
            new AlertDialog.Builder(mContext).setMessage(R.string.clear_order_tip).setNegativeButton(R.string.public_cancel, null).setPositiveButton(R.string.order_clearCart, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CartFragment.isModifyDefaultFlag = true;
                    mPresenter.editOrder(selectItem.getId());
                }
            }).setNeutralButton(R.string.go_pending, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Shopcart.getInstance().pending();
                    CartFragment.isModifyDefaultFlag = true;
                    mPresenter.editOrder(selectItem.getId());
                }
            }).show();
        } else {
            CartFragment.isModifyDefaultFlag = true;
            mPresenter.editOrder(selectItem.getId());
        }
    }

    private void editShipping(String id) {
        Intent intent = new Intent(this, PartialShipmentActivity.class);
        intent.putExtra("ORDER_ID",id);//orderId
        intent.putExtra("ORDER_DETAIL", true);
        startActivityForResult(intent,1552);
    }

    private void transferReceipt(final HistoryOrder selectItem) {
        // Shows the order number prefixed with #. On confirm, the order's trans_code is sent to
        // the presenter, and transferReceiptSuccess reloads the page.
        AlertDialogHelper.showDefaultAlertDialog(
                this,
                getString(R.string.accept_transfer_order_in),
                "#" + selectItem.getNumber(),
                getString(R.string.public_cancel),
                null,
                getString(R.string.public_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.transferReceipt(selectItem.getTrans_code());
                    }
                }
        );
    }

    @Override
    public void onReceiveEvent(int order, BaseEvent event) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    BottomSheet.OnOptionClickListener optionClickListener = new BottomSheet.OnOptionClickListener() {

        // Each branch reads the selectItem field rather than the order argument. The edit, void
        // and contract options go ahead only when checkElectronicContract allows them.
        @Override
        public void onOptionClick(boolean isLongClick, int optionId, HistoryOrder order) {
            switch (optionId) {
                case Option.FUNCTION_EDIT: // 修改
                    if (checkElectronicContract()) {
                        editOrder();
                    }
                    break;
                case Option.FUNCTION_PRINT_ORDER: // 打印
                    // The order counts as a supplier order when client_type is false, and print
                    // results are reported through printMultiListener.
                    new PrintOrderHelper().setContext(mContext).
                            setIsLongClick(isLongClick).
                            setOrderId(selectItem.getId()).
                            setOrderType(selectItem.getType()).
                            setIsSupplier(!selectItem.getClient_type()).
                            setPrintMultiListener(printMultiListener).
                            startPrintOrder();
                    break;
                case Option.FUNCTION_SHARE: // 微信分享
                    wechatShare();
                    break;
                case Option.FUNCTION_CREATE_RELEVANCE: // 转预订单
                    createReserveOrder();
                    break;
                case Option.FUNCTION_COMPLETE: // 预订单完结
                    completeAdvanceOrder();
                    break;
                case Option.FUNCTION_SHARE_MORE: // 系统分享
                    mPresenter.getShareUrl(selectItem.getId(), "native");
                    break;
                case Option.FUNCTION_TRANSFER_WAIT_IN: // 接收调拨
                    transferReceipt(selectItem);
                    break;
                case Option.FUNCTION_SHARE_LONG_PIC: // 分享单据图片
                    mPresenter.getShareUrl(selectItem.getId(), "receipt_png");
                    break;
                case Option.FUNCTION_SHARE_PDF: // 分享 PDF
                    RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, mContext.getString(R.string.public_permission_storage), new PermissionAskListener() {
                        @Override
                        public void doAfterGrand(@NonNull String... strings) {
                            mPresenter.getPdfUrl(selectItem.getId());
                        }

                        @Override
                        public void doAfterDenied(@NonNull String... strings) {
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
                case Option.FUNCTION_SHARE_EXCEL: // 分享 Excel
                    String tag = selectItem.isPreBuyOrder() ? "preBuyOrderDetail" : "saleOrderDetail";
                    FlutterJumpHelper.jumpOrderShareExcel(mContext, mContext.getString(R.string.share_excel), selectItem.getId(), tag);
                    break;
                case Option.FUNCTION_SHARE_PICKING_LIST: // 分享拣货单
                    mPresenter.getPickingListShareUrl(selectItem.getId());
                    break;
                case Option.FUNCTION_DISABLE: // 作废
                    if (checkElectronicContract()) {
                        new OrderDisableDialog(mContext, selectItem.getNumber(), selectItem.isDisableNeedReturnUsedCouponWarning(), selectItem.isDisableNeedGiveCouponWarning(), new OrderDisableDialog.OnOrderDisableDialogListener() {
                            @Override
                            public void disable(boolean isReturnCoupon, boolean isGiveCoupon) {
                                mPresenter.disableOrder(selectItem.getId(), isReturnCoupon, isGiveCoupon);
                            }
                        });
                    }
                    break;
                case Option.FUNCTION_START_ELECTRONIC_CONTRACT: // 电子合同签署
                    if (checkElectronicContract()) {
                        mPresenter.authCheck();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns true when the order allows the operation under its contract. Otherwise it shows the
     * warning dialog and returns false.
     */
    public boolean checkElectronicContract() {
        if (selectItem.isSupportOperationByContract()) { return true; }
        showElectronicContractWarning();
        return false;
    }

    public void showElectronicContractWarning() {
        new android.app.AlertDialog.Builder(mContext).setTitle(R.string.public_tip).setMessage(R.string.this_order_has_e_contract).setPositiveButton(R.string.public_Iknow, null).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A registered page handler comes first, then WebView history; the activity's default back
        // behaviour runs only when neither applies.
        if (registerCB && keyCode == KeyEvent.KEYCODE_BACK) {
            webkit.evaluateJavascript("javascript:nativeCall(" + registerCBCode + ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && webkit.canGoBack()) {
            webkit.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void reload() {
        if (webkit != null) {
            webkit.reload();
        }
    }

    public void showMore() {
        iconMore.setVisibility(View.VISIBLE);
    }

    private void showWebError(String msg) {

    }

    @Override
    public void onDestroy() {
        // The steps run in this order: stop the fade, clear the print dialog, detach the WebView
        // from its parent, release static callbacks, then destroy it. webkit is nulled afterwards,
        // which userJavascript and reload check for.
        if (alphaAnimation != null) {
            alphaAnimation.cancel();
            alphaAnimation = null;
        }

        if (dialog != null) {
            dialog.clear();
        }

        if (webkit != null) {

            if (parent != null) {
                parent.removeView(webkit);
            }
            webkit.removeAllViews();

            releaseAllWebViewCallback();

            webkit.destroy();
            webkit = null;
        }
        super.onDestroy();
    }

    // 通过反射清掉 BrowserFrame 的静态回调，避免 WebView 泄漏
    private void releaseAllWebViewCallback() {
        // Clears the static BrowserFrame.sConfigCallback field by reflection. A missing class or
        // field, or refused access, is silently ignored.
        try {
            Field sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
            if (sConfigCallback != null) {
                sConfigCallback.setAccessible(true);
                sConfigCallback.set(null, null);
            }
        } catch (NoSuchFieldException e) {
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The file-chooser result always goes back to the page and then returns early, so super is
        // not called for it. Every other request code is handled only with RESULT_OK.
        if (requestCode == REQUEST_SELECT_FILE) {

            if (uploadMessage == null) { return; }
            uploadMessage.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadMessage = null;
            return;
        } else if (resultCode == RESULT_OK) {
            HashMap<String, Object> result = null;
            switch (requestCode) {
                case 1552:
                    reload();
                    break;
                case 35:
                    if (data != null && data.getExtras() != null) {
                        // Request 35 carries a serialized result map. When its key is the SCAN
                        // page key, params.code goes to the verifyCode callback as resultStr.
                        result = (HashMap<String, Object>) data.getExtras().getSerializable("ActivityResult");
                        L.i(" flutter 返回数据： " + GsonUtils.getInstance().beanToJson(result));
                    }
                    if (result != null && FlutterPageKey.SCAN.getKey().equals(result.get("key"))) {
                        HashMap<String, String> params = (HashMap<String, String>) result.get("params");
                        String code = params.get("code");
                        if (!TextUtils.isEmpty(code)) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("resultStr", code);
                            callScript(map, verifyCode);
                        }
                    }
                    break;
                default:
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGetShareUrlSuccess(@NotNull ShareResponse shareResponse) {
        // Native and long-picture shares use the system sheet. Any other share goes to shareOrder,
        // with an empty id when no order has loaded.
        if (shareResponse.nativeShare() || shareResponse.isLongPicShare()) {
            ShareUtils.nativeShare(mContext, shareResponse);
        } else {
            if (selectItem == null) {
                // 没有订单信息时传入空字符串来分享
                ShareUtils.shareOrder("", shareResponse);
            } else {
                ShareUtils.shareOrder(selectItem.getId(), shareResponse);
            }
        }
    }

    @Override
    public void onGetOrderDetail(@NotNull HistoryOrder historyOrder) {
        this.selectItem = historyOrder;
        // The more icon appears when the show_more extra was set, or when the order is an advance,
        // default or purchase order, or a transfer waiting to be received.
        if (showMore || selectItem.isAdvance() || selectItem.isDefault() || selectItem.isPurchaseOrder() || OrderUtils.isTransferWaitIn(selectItem,true)) {
            showMore();
        }
    }

    private void getOrderDetail() {
        if (!TextUtils.isEmpty(toOrderDetailWithId)) {
            mPresenter.getOrderDetail(toOrderDetailWithId);
        }
    }

    @Override
    public void onDisableSuccess() {
        reload();
    }

    @Override
    public void onAuthCheckContract(boolean isContract) {
        if (isContract) {
            FlutterJumpHelper.jumpStartOrderElectronicContract(mContext,String.valueOf(selectItem.getId()));
        } else {
            FlutterJumpHelper.jumpElectronicSignature(mContext);
        }
    }

    @Override
    public void reserveComplete(@NotNull String msg) {
        // Flips the local reserve-complete flag so that a later completion dialog sees the new
        // state, then reloads the page.
        if (selectItem != null) {
            ToastUtils.showShort(mContext, msg);
            selectItem.setReserve_complete(!selectItem.isReserveComplete());
        }
        reload();
    }

    @Override
    public void showPrint() {
        // The print button is a text button, so btnSave is hidden and the print tag is set for the
        // stateButton handler in onCreate.
        btnSave.setVisibility(View.GONE);
        stateButton.setVisibility(View.VISIBLE);
        stateButton.setText(getString(R.string.public_print));
        stateButton.setTag(R.id.btn_text, "print");
    }

    private void showToolbarRightWebCapture() {
        btnSave.setVisibility(View.GONE);
        stateButton.setVisibility(View.VISIBLE);
        stateButton.setText(getString(R.string.public_shareOrder));
        stateButton.setTag(R.id.btn_text, "shareWebviewCapture");
    }

    @Override
    public void showSave() {
        // Has no effect unless the WEB_SHOW_SAVE extra was true. Otherwise the save icon is shown
        // and tagged save.
        if (mShowSave) {
            stateButton.setVisibility(View.GONE);
            btnSave.loadView("", R.mipmap.ic_save);
            btnSave.setVisibility(View.VISIBLE);
            btnSave.setTag(R.id.btn_save, "save");
        }
    }

    @Override
    public void showShare() {
        stateButton.setVisibility(View.GONE);
        // The save icon is loaded first and then replaced with the share icon; the share tag sends
        // clicks to the share branch in onCreate.
        btnSave.loadView("", R.mipmap.ic_save);
        btnSave.setVisibility(View.VISIBLE);
        btnSave.setImageResource(R.mipmap.share_icon_black);
        btnSave.setTag(R.id.btn_save, "share");
    }

    @Override
    public void showProgressDialog() {
        // Both progress methods pass straight to the base activity's showProgress and
        // hideProgress.
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    @Override
    public void toMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity back and closes the activities
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void toast(String msg) {
        // Empty or null messages are dropped, so protocol toasts without a sign show nothing.
        if (!TextUtils.isEmpty(msg)) {
            T.showShort(msg);
        }
    }

    @Override
    public void transferReceiptSuccess() {
        reload();
    }

    @Override
    public void getShopList(@NotNull ShopListResponse shopListResponse, String receiptsID, String docID) {
        List<Shop> shopList = shopListResponse.getList();
        long mainShopId = DataManager.getInstance().getConfig().getShopId();
        boolean isSync = isSyncPrint(mainShopId, shopList);
        if (isSync) {
            dialog.printShipOrder(docID, receiptsID, null, 0);
        } else {
            dialog.showShipOrderDialog(receiptsID, docID);
        }
    }

    private boolean isSyncPrint(long shopId, List<Shop> shopList) {
        // A null or empty list gives false. Otherwise the result is true only if the shop with the
        // main id meets both printer conditions.
        if (shopList != null && shopList.size() > 0) {
            for (Shop shop : shopList) {
                if (shop.getId() == shopId && shop.hasSyncPrinter() && shop.printShippingOnlySync()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onGetPdfUrl(@Nullable String url) {
        // The PDF URL comes from the presenter after storage permission was granted in the
        // share-PDF option.
        FileUtil.shareFile(mContext, url, "application/pdf");
    }


    private void wechatShare() {
        mPresenter.getShareUrl(selectItem.getId(),"");
    }


    PrintMultiDialog.PrintMultiListener printMultiListener = new PrintMultiDialog.PrintMultiListener() {
        // When logistic order numbers are enabled, the number is shown in a dialog that needs
        // confirming; otherwise only a short toast appears.
        @Override
        public void printLogistics(boolean logisticOrderNumberEnable, String logisticOrderNumber) {
            if (logisticOrderNumberEnable) {
                new AlertDialog.Builder(mContext).setMessage(logisticOrderNumber).setPositiveButton(R.string.public_OK, null).show();
            } else {
                ToastUtils.showShort(mContext, logisticOrderNumber);
            }
        }

        @Override
        public void printSuccess(@Nullable String orderId) {

        }
    };

    private void beforePrintOrder(boolean isLongClick) {
        // Prints the current order with no extra order ids and shop id 0.
        print("", 0L,isLongClick);
    }

    private void printLogisticOrder(String orderId, int count, long shop) {
        // Builds a fresh PrintMultiDialog instead of the shared one, so the copy count and shop id
        // set here do not change the dialog that getShopList uses.
        new PrintMultiDialog(mContext).setLogisticOrderNum(count).setPrintShopId(shop).showNoAskWithType(orderId, 1, printMultiListener, "print_shipping_logistics", 3);
    }

    private void print(String orderIds, long shopId, boolean isLongClick) {
        String defaultPrinterSN = LocalSettingHelper.INSTANCE.getDefaultPrinterSN();
        // With no default printer, or after a long press, the printer-choice dialog opens.
        // Otherwise the order goes straight to the default printer with copy count 0.
        if (TextUtils.isEmpty(defaultPrinterSN) || isLongClick) {
            getPrintMultiDialog().showNoAsk(selectItem.getId(), selectItem.getType(), printMultiListener, orderIds, shopId, !selectItem.getClient_type());
        } else {
            getPrintMultiDialog().printOrder(selectItem.getId(), selectItem.getType(), defaultPrinterSN, 0, printMultiListener, orderIds, shopId, !selectItem.getClient_type());
        }
    }
}
