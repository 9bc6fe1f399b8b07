/*
 * Callback through which a Flutter phone lookup hands back its string result.
 */
package net.selderix.mcxd.ui.module.flutter.base.methodCallHandler

interface BaseCallBack {
    fun getPhone(phone: String)
}
