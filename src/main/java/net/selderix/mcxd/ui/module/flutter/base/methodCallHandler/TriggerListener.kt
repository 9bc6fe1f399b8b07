package net.selderix.mcxd.ui.module.flutter.base.methodCallHandler

/**
 * flutter 的触发监听
 */
interface TriggerListener {


    /**
     * 触发成功
     */
    fun onTriggerSuccess()
}
