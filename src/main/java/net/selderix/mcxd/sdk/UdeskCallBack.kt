package net.selderix.mcxd.sdk

/**
 * UDesk 回调接口
 */
interface UdeskCallBack {
    /**
     * 回调新消息数量
     * @param msgCount 新消息数量
     */
    fun newMsgCallback(msgCount: Int)
}
