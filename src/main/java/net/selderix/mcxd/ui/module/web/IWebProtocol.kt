/*
 * Declares the callbacks that JavaScript in a WebView page can call on the host, covering progress
 * dialogs, toasts and print, save and share prompts.
 */
package net.selderix.mcxd.ui.module.web

import android.webkit.JavascriptInterface

interface IWebProtocol{
    @JavascriptInterface
    fun hideProgressDialog()

    @JavascriptInterface
    fun showProgressDialog()

    @JavascriptInterface
    fun toast(message: String)

    @JavascriptInterface
    fun showPrint()

    @JavascriptInterface
    fun showSave()

    @JavascriptInterface
    fun showShare()
}
