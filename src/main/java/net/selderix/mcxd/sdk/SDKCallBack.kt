package net.selderix.mcxd.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import net.selderix.mcxd.bean.ShareBean
import net.selderix.mcxd.ui.module.emptyFragment.ShareConfig

/**
 * sdk 接口抽象，规范混合 native app 的各种调用方
 */
interface SDKCallBack {
    /**
     * app 启动 增加 C 端聊天功能入口
     */
    fun initCustomerService(context: Context)

    /**
     * 获取未读消息
     */
    fun getUnReadMsgCount(): Int

    /**
     * 聊天
     */
    fun toChat()

    /**
     * 客服页面
     */
    fun toCustomerService(context: Context)

    /**
     * 处理消息（打开通知消息）
     */
    fun dealNotificationClick(extras: String)

    /**
     * 极光初始化
     */
    fun initJPush(context: Context, jpushcallBack: JPushCallBack, udeskCallBack: UdeskCallBack)

    /**
     * 设置极光别名和标签
     *
     * @param alias 别名
     * @param tag 标签
     */
    fun setJPushAlias(alias: String, tag: String)

    /**
     * 友盟分享
     *
     * @param activity
     * @param shareBean
     * @param onShareListener
     */
    fun openYouMengShare(activity: Activity, shareBean: ShareBean, onShareListener: OnShareListener?)

    /**
     * 友盟分享
     *
     * @param activity
     * @param shareConfig
     */
    fun openYouMengShare(activity: Activity, shareConfig: ShareConfig)

    /**
     * 原生分享
     */
    fun openNativeShare(activity: Activity, shareBean: ShareBean)

    /**
     * 分享 activity onResult
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    fun shareActivityOnResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent)

    /**
     * 初始化友盟
     *
     * @param key
     */
    fun initUmeng(key: String)

    /**
     * 预初始化友盟
     *
     * @param key
     */
    fun preinitUmeng(key: String)

    /**
     * 友盟统计登录 log
     *
     * @param context
     * @param code
     * @param msg 登录结果
     */
    fun umengStatisticsAliLogin(context: Context, code: String?, msg: String?)

    /**
     * 释放分享资源
     */
    fun shareRelease(activity: Activity)

    /**
     * 恢复 activity
     */
    fun umengResume(it: Activity)

    /**
     * 暂停 activity
     */
    fun umengPaused(it: Activity)

    /**
     * 阿里登录是否可用
     */
    fun isAliLoginAvailable(): Boolean

    /**
     * 阿里登录
     */
    fun authLogin(context: Context)

    /**
     * 阿里登录初始化
     */
    fun initAliLogin(context: Context)

    /**
     * Bugly 初始化
     */
    fun initBugly()

    /**
     * Bugly 开发设备设置
     */
    fun setBuglyDevelopment()

    /**
     * 更新 Bugly 信息
     */
    fun updateBuglyInfo()

    /**
     * 监控捕获异常
     */
    fun postCatchException(msg: String)

    /**
     * 捕获异常对象
     */
    fun postCatchException(throwable: Throwable)

    /**
     * 初始化分享信息
     *
     * @param key
     * @param wxId
     * @param wxKey
     */
    fun initShare(key: String, wxId: String, wxKey: String)

    /**
     * 图片分享渠道
     */
    fun getImageShareChannel(): Int

    /**
     * 微信分享类型
     */
    fun getShareWXType(): String
}
