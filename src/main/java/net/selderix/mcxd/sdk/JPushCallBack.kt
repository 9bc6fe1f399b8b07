package net.selderix.mcxd.sdk

/**
 * 极光推送回调接口
 */
interface JPushCallBack {
    /**
     * 接收到消息的回调
     * @param extras 额外信息
     */
    fun onNotificationReceive(extras: String)

    /**
     * 点击消息回调
     * @param extras 额外信息
     */
    fun onNotificationClick(extras: String)
}
