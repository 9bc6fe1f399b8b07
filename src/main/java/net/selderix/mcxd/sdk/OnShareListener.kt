package net.selderix.mcxd.sdk

/**
 * 原生分享回调
 */
interface OnShareListener {
    /**
     * 点击第三方分享按钮回调
     *
     * @param type 分享类型
     */
    fun onShareClick(type: String)

    /**
     * 分享结果
     *
     * @param isSuccess 是否分享成功
     * @param msg       提示信息
     */
    fun result(isSuccess: Boolean, msg: String)
}
