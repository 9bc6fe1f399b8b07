/*
 * Callback told which permissions a request granted or denied.
 */
package net.selderix.mcxd.util

interface PermissionAskListener {
    /**
     * 授权成功
     */
    fun doAfterGrand(vararg permission: String?)
    /**
     * 授权失败
     */
    fun doAfterDenied(vararg permission: String?)
}
