/*
 * Wraps the Umeng SDK to share web links or images to WeChat, WeChat Moments and QQ, and to send
 * Umeng analytics events. initShare must run first, because it registers the app key and the
 * per-platform keys that later shares rely on. shareMessage starts a share: with exactly one
 * requested type it shares at once, otherwise it opens a share board whose click callback picks
 * the platform. Both paths end in shareActionConfig, which builds the media and fires a
 * ShareAction. Outcomes come back through CustomShareListener, which shows toasts on the activity
 * if it is still reachable, and the singleton keeps the last ShareAction so shareActionClose can
 * dismiss the board.
 */
package com.zennelia.socialshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareManager {
    /**
     * Compared with SHARE_MEDIA.name() in onResult, so the favorite case is matched by enum name
     * as a string rather than by an enum constant.
     */
    private static final String WEIXIN_FAVORITE = "WEIXIN_FAVORITE";
    /**
     * Replaced by every shareMessage call and read by shareActionClose; it stays null until
     * shareMessage has run once.
     */
    private ShareAction mShareAction;
    /**
     * Stored by initShare; no other method in this class reads it.
     */
    private Context mContext;

    /**
     * 支持分享渠道
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareType {
        /**
         * These strings are both the labels given to addButton and the switch keys in shareMessage
         * and its board callback, so a label change must keep all of these places equal.
         */
        String WEIXIN = "微信";
        String WEIXIN_CIRCLE = "朋友圈";
        String QQ = "QQ";
    }

    /**
     * 分享内容渠道
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareChannel {
        /**
         * Selects the branch in shareActionConfig; any other value makes it throw
         * IllegalArgumentException.
         */
        int URL = 1;
        int IMAGE = 2;
    }

    /**
     * 应用程序渠道
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface APPType {
        int Zennelia2_Admin = 1;
        int Zennelia2_Sale = 2;
        int Zennelia3 = 3;
    }

    /**
     * The JVM initializes this holder only when getInstance first reads it, so the single instance
     * is created lazily and exactly once.
     */
    private static class Holder {
        private static ShareManager instance = new ShareManager();
    }

    private ShareManager() {

    }

    public static ShareManager getInstance() {
        return Holder.instance;
    }

    /**
     * 向友盟发送分享统计
     *
     * @param context       上下文
     * @param iDownloadApp  分享内容
     */
    private void UMengStatistics(Context context, ShareContentConfig iDownloadApp) {
        // Only the description goes into the event parameters, sent under the event id
        // Social_share.
        Map<String, String> map = new HashMap<>();
        map.put("desc", iDownloadApp.getDesc());//自定义统计参数
        //搜集人数,捕获用户属性信息
        MobclickAgent.onEvent(context, "Social_share", map);
        Log.e(this.getClass().getSimpleName(), "UMengStatistics:" + iDownloadApp.getDesc());

    }

    /**
     * 设置是否开启debug调试
     */
    private void logEnable(Boolean enable) {
        // initShare calls this with false as its last step, after the platform keys are set.
        UMConfigure.setLogEnabled(enable);
        try {
            Class configClass = Class.forName("com.umeng.commonsdk.UMConfigure");
            for (Field declaredField : configClass.getDeclaredFields()) {
                Log.e("xxxxxx", "ff=" + declaredField.getName() + "   " + declaredField.getType().getName());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


    }

    private void shareActionConfig(Activity activity, ShareContentConfig contentConfig,
                                   UMShareListener mShareListener,
                                   SHARE_MEDIA shareMedia) {
        String imageUrl = contentConfig.getImgUrl();
        String imgThumbUrl = contentConfig.getImgThumbUrl();
        String description = contentConfig.getDescription();
        // A null or empty description becomes a single space, so setDescription never receives an
        // empty value.
        if (TextUtils.isEmpty(description)) {
            description = " ";
        }
        switch (contentConfig.getShareChannel()) {
            case ShareChannel.URL: {
                UMWeb web = new UMWeb(contentConfig.getUrl());
                //分享到朋友圈标题多加"|模块名"
                if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    web.setTitle(contentConfig.getTitle());
                } else {
                    if (TextUtils.isEmpty(contentConfig.getModule())) {
                        web.setTitle(contentConfig.getTitle());
                    } else {
                        web.setTitle(contentConfig.getTitle().replace("|" + contentConfig.getModule(), ""));
                    }
                }
                web.setDescription(description);
                // The web thumbnail is built from the image URL; the separate thumbnail URL is
                // used only in the image branch.
                if (!TextUtils.isEmpty(imageUrl)) {
                    web.setThumb(new UMImage(activity, contentConfig.getImgUrl()));
                }
                new ShareAction(activity)
                        .withMedia(web)
                        .setPlatform(shareMedia)
                        .setCallback(mShareListener)
                        .share();
                break;
            }
            case ShareChannel.IMAGE: {
                UMImage umImage;
                // Raw image data takes priority over a URL and also serves as its own thumbnail.
                if (contentConfig.getImgdata() != null) {
                    umImage = new UMImage(activity, contentConfig.getImgdata());
                    umImage.setThumb(new UMImage(activity, contentConfig.getImgdata()));
                } else if (!TextUtils.isEmpty(imageUrl)) {
                    // An image URL without a thumbnail URL, or no image at all, returns without
                    // sharing, so no listener callback fires for that attempt.
                    if (TextUtils.isEmpty(imgThumbUrl)) return;
                    umImage = new UMImage(activity, imageUrl);
                    umImage.setThumb(new UMImage(activity, imgThumbUrl));
                } else return;
                new ShareAction(activity)
                        .withMedia(umImage)
                        .setPlatform(shareMedia)
                        .setCallback(mShareListener)
                        .share();
            }
            break;
            default:
                throw new IllegalArgumentException("非法参数~");
        }
    }

    /**
     * Records a phone login result as an analytics event with the code and message as parameters;
     * it does not touch any share state.
     */
    public void UMengStatisticsAliLogin(Context context, String return_code, String return_msg) {
        Map<String, String> map = new HashMap<>();
        map.put("return_code", return_code);//自定义统计参数
        map.put("return_msg", return_msg);//自定义统计参数
        //搜集人数,捕获用户属性信息
        MobclickAgent.onEvent(context, "Alinyun_phone_login", map);
        Log.e(this.getClass().getSimpleName(), "UMengStatistics:" + return_msg);
    }
    /**
     * 初始化分享
     */
    public void initShare(Context mContext, ShareInitConfig shareInitConfig) {
        this.mContext = mContext;
        // Checks run in order and throw on the first empty value; a null key fails with
        // NullPointerException from isEmpty instead.
        if (shareInitConfig.getAppKey().isEmpty()) {
            throw new IllegalArgumentException("Appkey 非法");
        }

        // The SDK is initialized before the platform checks, so a WeChat or QQ check that throws
        // afterwards leaves the SDK already initialized with the app key.
        UMConfigure.init(mContext, shareInitConfig.getAppKey(), "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");

        if (shareInitConfig.isWechatNeed()) {
            if (shareInitConfig.getWechatAppId().isEmpty()) {
                throw new IllegalArgumentException("Wechat AppId Error");
            }
            if (shareInitConfig.getWechatAppKey().isEmpty()) {
                throw new IllegalArgumentException("Wechat AppKey Error");
            }
            PlatformConfig.setWeixin(shareInitConfig.getWechatAppId(), shareInitConfig.getWechatAppKey());
            // The file provider value is passed on without the emptiness check applied to the id
            // and key.
            PlatformConfig.setWXFileProvider(shareInitConfig.getWechatFileProvider());
        }
        if (shareInitConfig.isQqNeed()) {
            if (shareInitConfig.getQqAppId().isEmpty()) {
                throw new IllegalArgumentException("QQ AppId Error");
            }
            if (shareInitConfig.getQqAppKey().isEmpty()) {
                throw new IllegalArgumentException("QQ AppKey Error");
            }
            PlatformConfig.setQQZone(shareInitConfig.getQqAppId(), shareInitConfig.getQqAppKey());
        }
        logEnable(false);
    }

    /**
     * 关闭分享弹窗
     */
    public void shareActionClose() {
        // Before any shareMessage call there is no action to close, so this does nothing.
        if (mShareAction != null) {
            mShareAction.close();
        }
    }

    /**
     * ACtivity页面的onActivityResult方法中，调用分享的onActivityResult方法
     */
    public void shareActivityOnResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Hands the activity result to the SDK instance for that activity; call it from the
        // activity's own onActivityResult.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 活动详情，商品详情等分享操作
     *
     * @param activity       需要传入 Activity 或 FragmentActivity，不能是ApplicationContext，否则分享后，在回调中无法后台自动finish 分享面板，也无法在回调中Toast提示分享结果
     * @param listener 分享点击回调
     */
    public void shareMessage(final Activity activity, final ShareContentConfig contentBean, final PlatformClickListener listener) {
        // A new listener per call holds the activity only weakly, so a pending callback does not
        // keep the activity alive.
        final UMShareListener mShareListener = new CustomShareListener<Activity>(activity);
        mShareAction = new ShareAction(activity);
        List<String> shareTypes = Arrays.asList(contentBean.getShareTypes());
        // Exactly one type shares at once; any other count, zero included, takes the board branch,
        // and with zero types the board gets no buttons.
        if (1 == shareTypes.size()) {
            // 直接分享
            SHARE_MEDIA target;
            switch (shareTypes.get(0)) {
                case ShareType.WEIXIN:
                    target = SHARE_MEDIA.WEIXIN;
                    // The direct path sets the platform label but calls neither UMengStatistics
                    // nor the click listener; only the board path does both.
                    contentBean.setSharePlatform("微信好友");
                    break;
                case ShareType.WEIXIN_CIRCLE:
                    target = SHARE_MEDIA.WEIXIN_CIRCLE;
                    contentBean.setSharePlatform("微信朋友圈");
                    break;
                case ShareType.QQ:
                    target = SHARE_MEDIA.QQ;
                    contentBean.setSharePlatform("QQ");
                    break;
                default:
                    throw new IllegalArgumentException("非法参数~");
            }
            shareActionConfig(activity, contentBean, mShareListener, target);
        } else {
            // 弹出分享面板
            for (String type : shareTypes) {
                switch (type) {
                    case ShareType.WEIXIN:
                        mShareAction.addButton(ShareType.WEIXIN, "umeng_socialize_wechat",
                                "umeng_socialize_wechat", "wechat");
                        break;
                    case ShareType.WEIXIN_CIRCLE:
                        mShareAction.addButton(ShareType.WEIXIN_CIRCLE, "umeng_socialize_wxcircle",
                                "umeng_socialize_wxcircle", "wxcircle");
                        break;
                    case ShareType.QQ:
                        mShareAction.addButton(ShareType.QQ, "umeng_socialize_qq",
                                "umeng_socialize_qq", "qq");
                        break;
                    // Unknown types are skipped when building the board, whereas the single-type
                    // path throws for them.
                    default:
                        break;
                }
            }
            mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    SHARE_MEDIA target;
                    // mShowWord holds the label given as the first addButton argument, so these
                    // cases must mirror the buttons added above.
                    switch (snsPlatform.mShowWord) {
                        case ShareType.WEIXIN:
                            target = SHARE_MEDIA.WEIXIN;
                            contentBean.setSharePlatform("微信好友");
                            break;
                        case ShareType.WEIXIN_CIRCLE:
                            target = SHARE_MEDIA.WEIXIN_CIRCLE;
                            contentBean.setSharePlatform("微信朋友圈");
                            break;
                        case ShareType.QQ:
                            target = SHARE_MEDIA.QQ;
                            contentBean.setSharePlatform("QQ");
                            break;
                        default:
                            throw new IllegalArgumentException("非法参数~");
                    }
                    // The listener receives the enum's string form, e.g. WEIXIN_CIRCLE for
                    // Moments, before the media is built.
                    if (listener != null) {
                        listener.onClick(target.toString());
                    }
                    // The analytics event is sent on every board click, even when
                    // shareActionConfig then returns early without sharing.
                    UMengStatistics(activity, contentBean);
                    shareActionConfig(activity, contentBean, mShareListener, target);
                }


            });

            //设置其他属性
            ShareBoardConfig boardConfig = new ShareBoardConfig();
            boardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE); //不设置icon背景形状
            boardConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
            // The dismiss listener comes straight from the content bean, so the caller learns when
            // the board closes.
            boardConfig.setOnDismissListener(contentBean.getOndismissListener());
            boardConfig.setTitleVisibility(false);//设置标题是否可见
            boardConfig.setIndicatorVisibility(false);//设置指示器是否可见
            boardConfig.setCancelButtonVisibility(false);//设置取消按钮文字是否可见
            // Opening the board shares nothing yet; the share starts only from the click callback
            // above.
            mShareAction.open(boardConfig);
        }
    }

    /**
     * 分享完成的内存释放
     */
    public void shareRelease(Context activity) {
        // Releases the SDK instance obtained for this context; later calls such as
        // shareActivityOnResult fetch one again through UMShareAPI.get.
        UMShareAPI.get(activity).release();
    }

    /**
     * Turns share outcomes into toasts; each toast first reads the weak reference, so callbacks
     * arriving after the activity has been collected show nothing.
     */
    public static class CustomShareListener<T extends Activity> implements UMShareListener {
        /**
         * 持有Activity的弱引用，在方法回调时可能已经Destroy了
         */
        private WeakReference<T> mActivity;

        private CustomShareListener(T activity) {
            // The constructor is private, so only ShareManager can create these listeners.
            mActivity = new WeakReference<>(activity);
        }

        /**
         * 分享开始的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * 分享成功的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only a favorite result shows a toast, built as the platform name followed by a
            // localized success text.
            if (platform.name().equals(WEIXIN_FAVORITE)) {
                T activity = mActivity.get();
                if (activity != null) {
                    Toast.makeText(activity, platform + activity.getString(R.string.collection_success), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS) {
                    // 分享成功不提示
                }
            }
        }

        /**
         * 分享失败的回调
         *
         * @param platform 平台类型
         * @param t        错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failures on any platform outside this list show a toast of the platform name plus
            // the failure text.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                T activity = mActivity.get();
                if (activity != null) {
                    Toast.makeText(activity, platform + activity.getString(R.string.public_sharedFailure), Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * 分享取消的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancellation toasts for every platform, with no exclusion list as in onError.
            T activity = mActivity.get();
            if (activity != null) {
                Toast.makeText(activity, platform + activity.getString(R.string.share_canceled), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
