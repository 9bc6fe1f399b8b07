/*
 * Builds and runs the main screen's function grid and its notification banner. The grid is rebuilt
 * by initAdapter on the first lazy load, on every resume and on sync or update events. It pairs
 * label and icon lists, trimmed by region, config and permission, into Function items and pads
 * them to a full row of four. Taps are dispatched by icon resource id to screens, sync actions or
 * web pages, and a successful return from the create screens starts a product sync through the
 * host activity's presenter. The banner auto-scrolls only while it has more than one page and the
 * fragment is showing, and the static visibility flag tracks whether the fragment is visible.
 */
package net.selderix.mcxd.ui.module.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.solriro.common.fresco.drawable.CircleProgressDrawable;
import com.solriro.common.fresco.widget.FrescoImageView;
import com.jakewharton.rxbinding2.view.RxView;

import com.solriro.common.gmbase.bean.Plugin;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.App;
import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.SDKHelper;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.Notification;
import net.selderix.mcxd.bean.Version;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.service.backgroundSync.UpdateBaseDataManager;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.MvpBaseFragment;
import net.selderix.mcxd.ui.module.customer.CustomerManagerActivity;
import net.selderix.mcxd.ui.module.debug.DebugActivity;
import net.selderix.mcxd.ui.module.feedback.TransparentEmptyActivity;
import net.selderix.mcxd.ui.module.plugin.PluginActivity;
import net.selderix.mcxd.ui.module.product.create.ProductCreateActivity;
import net.selderix.mcxd.ui.module.product.create.ProductFastCreateActivity;
import net.selderix.mcxd.ui.module.share.ProductShareActivity;
import net.selderix.mcxd.ui.module.web.WebActivity;
import net.selderix.mcxd.ui.widget.recyclerView.SpacingDecoration;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.Util;

public class FunctionFragment extends MvpBaseFragment<FunctionPresenter> implements FunctionView {
    /**
     * Intent extra key read from a scan result (request code 35, result code 36); its text is
     * shown in a dialog.
     */
    public static final String SCAN_RESULT = "scan_result";
    /**
     * Shared by every instance: set true in onVisible and false in onPause or onInvisible.
     */
    public static boolean visibility = false;
    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    FunctionRecyclerAdapter adapter;
    StaggeredGridLayoutManager layoutManager;
    MainPresenter mainPresenter;
    /**
     * Enabled notifications that feed the banner; their count decides whether the banner is shown,
     * whether it gets an indicator and whether it auto-scrolls.
     */
    private List<Notification> notifications;
    /**
     * Icon ids in the same order as initTextList's labels, followed by the version and feedback
     * icons whose labels initAdapter appends; both lists must stay index-aligned because each item
     * pairs them by position.
     */
    private Integer[] image = {R.mipmap.ic_menu_scan, R.mipmap.ic_menu_plugin, R.mipmap.ic_menu_sync, R.mipmap.ic_menu_create, R.mipmap.ic_menu_fast_create,
            R.mipmap.ic_menu_customer, R.mipmap.ic_menu_debug, R.mipmap.ic_menu_service, R.mipmap.ic_menu_share, R.mipmap.ic_menu_version, R.mipmap.ic_menu_feedback};
    private List<String> textList;
    private List<Integer> imageList;
    private List<net.selderix.mcxd.bean.Function> list;
    /**
     * Number of banner pages, set in init; it stays 0 until the first lazy load, so onResume and
     * onVisible do not start scrolling before then.
     */
    private int bannerSize = 0;

    /**
     * Static entry used by onReceiveEvent to rebuild the grid on the UI thread.
     */
    public static void refreshAdapter(FunctionFragment fragment) {
        fragment.initAdapter();
    }

    /**
     * Runs on the first lazy load, after onViewCreated has set layoutManager, which initAdapter
     * needs for its span count; the cast assumes the host is MainActivity.
     */
    private void init() {
        mainPresenter = ((MainActivity) mContext).getMainPresenter();
        initAdapter();

        //banner 设置
        notifications = DataManager.getInstance().getEnableNotifications();
        bannerSize = notifications.size();
        if (bannerSize == 0 || AppTypeUtils.isForeign()) {
            banner.setVisibility(View.GONE);
        }
        if (bannerSize > 1) {
            banner.setPageIndicator(new int[]{R.drawable.viewpager_dot_unselected, R.drawable.viewpager_dot_selected});
        }
        //banner 等高
        int bannerHeight = (int) (24 * Util.getScreenWidth() / 75.);
        // The cast assumes the banner sits inside a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.height = bannerHeight;
        banner.setLayoutParams(layoutParams);
        // Each page is a LocalImageHolderView bound to one Notification.
        banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, notifications);
    }

    private void initAdapter() {
        // Labels are rebuilt from scratch on every call, so the index removals below always start
        // from the full nine-entry list.
        initTextList();

        // Copied into an ArrayList because the fixed-size list from Arrays.asList does not support
        // the remove calls below; a fresh copy on each call also restores all eleven icons.
        imageList = new ArrayList<>(Arrays.asList(image));


        /**
         * 国外或不可查看售价时不显示分享商品
         */
        if (AppTypeUtils.isForeign() || !DataManager.getInstance().getConfig().getViewSalePriceEnable()) {
            // remove(int) removes by position, not by value, on both lists; index 8 is share
            // product. Removals run from high to low index (8, 7, 3), so an earlier removal never
            // shifts a position a later one relies on.
            textList.remove(8);
            imageList.remove(8);
        }
        int type = DataManager.getInstance().getConfig().getType();
        /**
         * 非演示商店的 type 1 或国外隐藏客服
         */
        boolean isDemoShop = DataManager.getInstance().isDemoShop();
        if (((type == 1) && !isDemoShop) || AppTypeUtils.isForeign()) {
            // Index 7 is still customer service, since at most index 8 has been removed so far.
            textList.remove(7);
            imageList.remove(7);
        }

        int typeLen;
        // typeLen is the insert position used below: it comes after the first five built-in items,
        // or after the first four when new item is removed.
        if (!ConfigCenterManager.INSTANCE.getPermission().isAddPurchaseOrderEnable()) {
            textList.remove(3);
            imageList.remove(3);
            typeLen = 4;
        } else {
            typeLen = 5;
        }
        String versionName;
        // Types 1, 2 and 0 each map to their own version label; any other value uses the default
        // label.
        switch (type) {
            case 1:
                versionName = getString(R.string.version_trial);
                break;
            case 2:
                versionName = getString(R.string.public_11Version);
                break;
            case 0:
                versionName = getString(R.string.public_demoVersion);
                break;
            default:
                versionName = getString(R.string.piblic_25Version);
                break;
        }
        // Appended after the removals so they line up with the version and feedback icons at the
        // end of imageList; with nothing removed, both lists hold 11 entries.
        textList.add(versionName);
        textList.add(getString(R.string.option_feedback));
        list = new ArrayList<>();

        // Pairs label i with icon i; type 0 tells the adapter to show a local resource.
        for (int i = 0; i < textList.size(); i++) {
            net.selderix.mcxd.bean.Function function = new net.selderix.mcxd.bean.Function();
            function.type = 0;
            function.text = textList.get(i);
            function.image = imageList.get(i);
            function.showReadDot = false;
            //如果存在未读消息并且文字是客服，那么显示脉冲点
            if (function.text.equals(getString(R.string.public_customerService)) && SDKHelper.INSTANCE.getUnReadMsgCount() > 0) {
                function.showReadDot = true;
            }
            list.add(function);
        }

        List<net.selderix.mcxd.bean.Function> tempArr = new ArrayList<>();
        // Orders entries by ascending positionOrder before they are inserted at index typeLen.
        Collections.sort(tempArr, new Comparator<net.selderix.mcxd.bean.Function>() {
            @Override
            public int compare(net.selderix.mcxd.bean.Function function1, net.selderix.mcxd.bean.Function function2) {
                return function1.positionOrder - function2.positionOrder;
            }
        });
        list.addAll(typeLen, tempArr);

        //补充空白项
        int some = list.size() % layoutManager.getSpanCount() == 0 ? 0 : (layoutManager.getSpanCount() - list.size() % layoutManager.getSpanCount());
        for (int i = 0; i < some; i++) {
            net.selderix.mcxd.bean.Function function = new net.selderix.mcxd.bean.Function();
            function.type = 2;
            function.showReadDot = false;
            function.image = -1;
            list.add(function);
        }


        // A missing or empty stored version falls back to 2.74.4, which compares equal and so
        // shows no dot.
        Version version = MMKVHelper.INSTANCE.getVersion();
        String nowVersion = version == null ? "2.74.4" : version.getCurrent();
        if (TextUtils.isEmpty(nowVersion)) {
            nowVersion = "2.74.4";
        }
        // Compared numerically part by part. For example, "2.74.4" is greater than "2.8.0"
        // because 74 > 8.
        int versionDiff = compareVersion(nowVersion, "2.74.4");
        boolean showDot = false;
        // The dot and the stored version are kept only when the stored version is newer than
        // 2.74.4; otherwise the value passed on reverts to 2.74.4.
        if (versionDiff > 0) {
            showDot = true;
        }
        nowVersion = showDot ? nowVersion : "2.74.4";
        // The adapter and its version flag are fixed when it is first created; later calls only
        // swap in the new list and redraw.
        if (adapter == null) {
            adapter = new FunctionRecyclerAdapter(mContext, list, nowVersion, showDot) {
                @SuppressLint("StringFormatInvalid")
                @Override
                public void OnItemClick(FunctionRecyclerAdapter.ViewHolder viewHolder, net.selderix.mcxd.bean.Function function, int position) {
                    // Entries with image 0 open their url in WebActivity, titled with their text,
                    // except the DAY_REPORT plugin.
                    if (function.image == 0) {
                        if (function.plugins_id != Plugin.DAY_REPORT) {
                            String url = function.url;
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra("WEB_TITLE", function.text);
                            intent.putExtra("WEB_URL", url);
                            startActivity(intent);
                        }
                    } else {
                        // All other entries are dispatched by icon resource id, so the icon also
                        // serves as the action key.
                        switch (function.image) {
                            case R.mipmap.ic_menu_scan:
                                getString(R.string.public_permission_camera);
                                break;
                            case R.mipmap.ic_menu_plugin:
                                startActivity(new Intent(mContext, PluginActivity.class));
                                break;
                            case R.mipmap.ic_menu_sync:
                                // Marks the next background data update as user-started; foreign
                                // builds also refresh company info through the host presenter.
                                UpdateBaseDataManager.getInstance().setActiveUpdate(true);
                                if (App.isForeign()) {
                                    mainPresenter.getCompanyInfo();
                                }
                                break;
                            case R.mipmap.ic_menu_create:
                                Intent intent = new Intent(mContext, ProductCreateActivity.class);
                                intent.setAction("net.selderix.mcxd.product.create.more");
                                // Request code 34 makes a successful return trigger productSyncNew
                                // in onActivityResult.
                                startActivityForResult(intent, 34);
                                break;
                            case R.mipmap.ic_menu_fast_create:
                                Intent fastCreateIntent = new Intent(mContext, ProductFastCreateActivity.class);
                                fastCreateIntent.setAction("net.selderix.mcxd.product.create.more");
                                startActivityForResult(fastCreateIntent, 34);
                                break;
                            case R.mipmap.ic_menu_customer:
                                startActivity(new Intent(mContext, CustomerManagerActivity.class));
                                break;
                            case R.mipmap.ic_menu_debug:
                                startActivity(new Intent(mContext, DebugActivity.class));
                                break;
                            case R.mipmap.ic_menu_service:
                                // The presenter answers through onGetAccountSuccess.
                                mPresenter.getHuanxinAccount();
                                break;
                            case R.mipmap.ic_menu_share:
                                startActivity(new Intent(mContext, ProductShareActivity.class));
                                break;
                            case R.mipmap.ic_menu_feedback:
                                //反馈
                                startActivity(new Intent(FunctionFragment.this.getContext(), TransparentEmptyActivity.class));
                                break;
                            case R.mipmap.ic_menu_version:
                                // Foreign and custom builds do nothing on this tap.
                                if (AppTypeUtils.isForeign() || AppTypeUtils.isCustom()) {
                                    return;
                                }
                                // The stored base URL is prepended unchanged, so it must end with
                                // a slash for the path to join correctly.
                                String url1 = String.format("%sweb/version_list", MMKVHelper.INSTANCE.getBaseUrl());
                                Intent intent31 = new Intent(mContext, WebActivity.class);
                                intent31.putExtra("WEB_TITLE", versionName);
                                intent31.putExtra("WEB_URL", url1);
                                intent31.putExtra("WEB_CACHE_ENABLE", false);
                                startActivity(intent31);
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void OnItemLongClick(ViewHolder viewHolder, net.selderix.mcxd.bean.Function function, int position) {
                    // Only the sync item reacts to a long press: after the user confirms, it
                    // starts a deep sync.
                    if (function.image == R.mipmap.ic_menu_sync) {
                        new AlertDialog.Builder(mContext)
                                .setMessage(R.string.public_sync_deep)
                                .setNegativeButton(R.string.public_cancel, null)
                                .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DataManager.getInstance().onDepthSync();
                                    }
                                })
                                .show();
                    }
                }
            };
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Nine labels in the fixed order that the image array and the index removals in initAdapter
     * depend on.
     */
    private void initTextList() {
        if (textList == null) {
            textList = new ArrayList<>();
        }
        textList.clear();
        textList.add(getString(R.string.option_scanQRCode));
        textList.add(getString(R.string.public_features));
        textList.add(getString(R.string.option_sync));
        textList.add(getString(R.string.item_newItem));
        textList.add(getString(R.string.item_fastCreateItem));
        textList.add(getString(R.string.public_client));
        textList.add(getString(R.string.option_debug));
        textList.add(getString(R.string.public_customerService));
        textList.add(getString(R.string.option_shareProduct));
    }

    /**
     * Compares dot-separated versions part by part as numbers and returns the first nonzero
     * Long.compare result (-1 or 1), or 0. Missing parts count as 0, so "2.74" equals "2.74.0",
     * and "2.75" against "2.74.4" returns 1 at the second part.
     */
    static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int diff = Long.compare(versionPart(pa, i), versionPart(pb, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /**
     * Reads part i as a number from its leading digits only: "4-beta" gives 4, while a part past
     * the end or one with no leading digit gives 0.
     */
    private static long versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        String digits = parts[i].trim().replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_function;
    }

    @Override
    public void lazyLoad() {
        init();
        if (banner != null && bannerSize > 1) {
            banner.startTurning(3000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 34 comes from the product create screens; a successful return syncs products
        // when the host presenter is set.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 34) {
                if (mainPresenter != null) {
                    mainPresenter.productSyncNew();
                }
            }
        } else if (requestCode == 35 && resultCode == 36) {
            String result = data.getStringExtra(SCAN_RESULT);
            if (TextUtils.isEmpty(result)) {
                return;
            }
            new AlertDialog.Builder(getContext()).setMessage(result).setPositiveButton(R.string.Public_okay, null).show();
        }
    }

    private void toChatActivity() {
    }

    @Override
    public void onGetAccountSuccess(String response, String account) {
        toChatActivity();
    }

    @Override
    public void onInvisible() {
        visibility = false;
        if (banner != null) {
            banner.stopTurning();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        visibility = false;
        if (banner != null) {
            banner.stopTurning();
        }
    }

    @Override
    public void onReceiveEvent(int what, BaseEvent event) {
        switch (what) {
            case Event.EVENT_SYNC_SUCCESS:
            case Event.EVENT_UPDATE_FUNCTION:
                // The rebuild is posted to the activity's UI thread because the adapter's views
                // may only be changed there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FunctionFragment.refreshAdapter(FunctionFragment.this);
                    }
                });
                break;
            case Event.EVENT_NOTIFICATION_CHAT:
                mPresenter.getHuanxinAccount();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the grid on each resume so unread counts and config changes appear; scrolling
        // restarts only once the first lazy load has set up the banner.
        initAdapter();
        if (banner != null && isLazyLoaded() && bannerSize > 1) {
            banner.startTurning(3000);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subscribes to the events handled in onReceiveEvent.
        receiveEvent();
        ViewCompat.setElevation(recyclerView, 0.5f);
        // The span count of 4 drives the padding in initAdapter, so it must be set before any
        // initAdapter call.
        layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);//瀑布流布局设置
        recyclerView.setLayoutManager(layoutManager);
        // Half a dip of line-colored spacing draws the grid lines between cells.
        int spacing = (int) DimensionUtils.dip2px(0.5f);
        recyclerView.addItemDecoration(new SpacingDecoration(spacing, spacing, ContextCompat.getColor(mContext, R.color.line)));
    }

    @Override
    public void onVisible() {
        super.onVisible();
        visibility = true;
        if (banner != null && isLazyLoaded() && bannerSize > 1) {
            banner.startTurning(3000);
        }
    }

    /**
     * Banner page holder; createView runs before UpdateUI, which uses the image view that
     * createView creates.
     */
    public class LocalImageHolderView implements Holder<Notification> {
        private FrescoImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = (FrescoImageView) View.inflate(context, R.layout.layout_fresco_imageview, null);
            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            // Shows a 15 dip circular progress indicator while the image loads.
            hierarchy.setProgressBarImage(new CircleProgressDrawable(context, (int) DimensionUtils.dip2px(15)));
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, final Notification notification) {
            imageView.loadView(notification.getBannerImg());
            if (notification.isClick()) {
                // throttleFirst keeps only the first tap in each 500 ms window, so quick repeated
                // taps open a single page.
                RxView.clicks(imageView)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(click -> {
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra("WEB_URL", notification.getUrl());
                            intent.putExtra("WEB_TITLE", notification.getTitle());
                            intent.putExtra("WEB_CACHE_ENABLE", false);
                            startActivity(intent);

                        });
            }
        }
    }
}
