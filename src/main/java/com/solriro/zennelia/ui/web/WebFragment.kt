/*
 * Hosts a full-screen X5 WebView inside a fragment whose behaviour is driven by a WebConfigBuilder
 * read from the fragment arguments. onCreate demands the builder, onCreateView supplies the root
 * layout, and onActivityCreated builds the views, applies settings and client callbacks, then
 * loads the configured URL, in that order, because each step uses what the previous one created.
 * Page-load callbacks drive a thin top progress bar and, when enabled, a pull-to-refresh spinner,
 * and forward start, finish and URL-routing events to the builder's listener. onDestroyView
 * blanks, detaches and destroys the WebView.
 */
package com.solriro.zennelia.ui.web

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.solriro.zennelia.common.utils.DensityUtil
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * Acts as its own SwipeRefreshLayout listener, so a pull gesture calls onRefresh, which reloads
 * the builder's current URL.
 */
class WebFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {


    /**
     * Created only in initWebView and only when mRefreshEnable is set, so any read while refresh
     * is disabled throws UninitializedPropertyAccessException.
     */
    private lateinit var refreshContainer: SwipeRefreshLayout
    /**
     * Stays null until initWebView runs from onActivityCreated.
     */
    private var webView: WebView? = null
    private lateinit var rlWeb: RelativeLayout
    private var progressBar: ProgressBar? = null
    /**
     * Built on the first finished page and reused for later pages.
     */
    private var alphaAnimation: AlphaAnimation? = null
    /**
     * Non-null once onCreate returns, since onCreate throws without it.
     */
    private var webConfigBuilder: WebConfigBuilder? = null
    private var webSettings: WebSettings? = null


    /**
     * Returns null if called before onActivityCreated has built the view.
     */
    fun getWebView(): WebView? {
        return webView
    }

    /**
     * 配置WebViewSettings
     */
    private fun configWebSettings() {
        // Reads settings from the WebView, so initWebView must already have run or every settings
        // call below is skipped.
        webSettings = webView?.settings
        //是否需要设置js
        if (webConfigBuilder != null && webConfigBuilder!!.mJavaScriptEnable) {
            // JavaScript, file access, script-opened windows and the user-agent change are all
            // applied only when the builder enables JavaScript.
            webSettings?.let {
                webSettings!!.javaScriptEnabled = true
                webSettings!!.allowFileAccess = true
                webSettings!!.userAgentString = webSettings!!.userAgentString + "Authorization: Basic " + "YOUR_BASIC_AUTH_TOKEN"
                webSettings!!.javaScriptCanOpenWindowsAutomatically = true
            }
        }
        // When caching is on, the app cache lives in the context's cache directory, and
        // LOAD_DEFAULT lets the engine choose between cached and network copies.
        if (webConfigBuilder != null && webConfigBuilder!!.mCacheEnable) {
            webSettings?.let {
                webSettings!!.setAppCacheEnabled(true)
                webSettings!!.appCachePath = context?.cacheDir?.path
                webSettings!!.cacheMode = WebSettings.LOAD_DEFAULT
            }
        }
        WebView.setWebContentsDebuggingEnabled(true)
        // insecure scripts on secure pages are blocked; other mixed content as in a browser
        webSettings?.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        // Always applied: pinch zoom without on-screen zoom buttons, a wide viewport with overview
        // mode so pages open fitted to the screen width, DOM storage, and single-column layout.
        webSettings?.let {
            it.setSupportZoom(true)
            it.setBuiltInZoomControls(true)
            it.setDisplayZoomControls(false)
            it.setUseWideViewPort(true)
            it.setDomStorageEnabled(true)
            it.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
            it.setLoadWithOverviewMode(true)
        }
    }

    /**
     * 配置WebView
     */
    @SuppressLint("JavascriptInterface")
    private fun configWebView() {
        val webView = this.webView ?: return
        // Falls back to software rendering unless the builder asks for hardware acceleration.
        if ((webConfigBuilder == null || !webConfigBuilder!!.mHardwareAccelerateEnable)  ) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        webView.isHorizontalScrollBarEnabled = false
        webView.overScrollMode = WebView.OVER_SCROLL_NEVER

        // Drops three JavaScript interfaces that older system WebViews registered on their own, so
        // page scripts cannot reach them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_")
        webView.removeJavascriptInterface("accessibilityTraversal")
        webView.removeJavascriptInterface("accessibility")
        webView.webChromeClient = object : WebChromeClient() {
            // The bar's range is left at its default maximum of 100, matching the 0 to 100
            // progress the engine reports.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (webConfigBuilder != null && webConfigBuilder!!.mProgressEnable) {
                    if (progressBar != null) {
                        progressBar?.progress = newProgress
                    }
                }
            }

        }
        webView.webViewClient = object : WebViewClient() {
            // The listener hears about the page before the bar is made visible.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (webConfigBuilder != null) {
                    if (webConfigBuilder!!.mWebListener != null) {
                        webConfigBuilder!!.mWebListener!!.onPageStart(view, url, favicon)
                    }
                }
                super.onPageStarted(view, url, favicon)
                if (webConfigBuilder != null && webConfigBuilder!!.mProgressEnable) {
                    if (progressBar != null) {
                        progressBar!!.visibility = View.VISIBLE
                    }
                }
            }

            // On finish, any fade already running is cancelled and restarted from full opacity;
            // once it ends, the bar is hidden again until the next onPageStarted shows it.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (webConfigBuilder != null && webConfigBuilder!!.mProgressEnable) {
                    if (alphaAnimation != null) {
                        alphaAnimation!!.cancel()
                    }
                    if (alphaAnimation == null) {
                        // Fades the bar from opaque to transparent over 1000 ms.
                        alphaAnimation = AlphaAnimation(1f, 0f)
                        alphaAnimation!!.duration = 1000
                        alphaAnimation!!.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation) {

                            }

                            override fun onAnimationEnd(animation: Animation) {
                                if (progressBar != null) {
                                    progressBar!!.visibility = View.GONE
                                }
                            }

                            override fun onAnimationRepeat(animation: Animation) {

                            }
                        })
                    }
                    if (progressBar != null) {
                        progressBar!!.startAnimation(alphaAnimation)
                    }
                }
                if (webConfigBuilder != null && webConfigBuilder!!.mRefreshEnable) {
                    // The spinner is stopped only for a non-empty URL, so a finish with an empty
                    // URL leaves it spinning.
                    if (url.isNotEmpty()) {
                        if (refreshContainer.isRefreshing) {
                            refreshContainer.isRefreshing = false
                        }
                    }
                }
                if (webConfigBuilder != null) {
                    if (webConfigBuilder!!.mWebListener != null) {
                        webConfigBuilder!!.mWebListener!!.onPageFinished(view, url)
                    }
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.e("H5 Url", url)
                // mailto, sms, geo and tel links are handed to the system as ACTION_VIEW intents.
                // For example, tel:123 opens a dialer instead of loading in the page.
                return if (url.startsWith("mailto:") || url.startsWith("sms:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Log.e("H5 Url", "No activity found for $url")
                    }
                    // Returns true even when no app handled the intent, so the WebView never tries
                    // to load these schemes itself.
                    true
                } else {
                    // Any other URL is left to the listener. With no builder or listener the
                    // result is false, and the WebView loads the URL itself.
                    webConfigBuilder?.mWebListener?.overrideUrlLoading(view, url) ?: false
                }
            }
        }
    }
    /**
     * 初始化WebView
     */
    private fun initWebView() {
        //水平进度条
        progressBar =
            ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        // The progress bar is 2 dp tall and pinned to the top of the parent, above the WebView,
        // because it is added to rlWeb after it.
        val imgHeight = DensityUtil.dip2px(context, 2f)
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        progressBar!!.layoutParams = layoutParams
        progressBar!!.visibility = View.GONE
        val layoutParamsWeb = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        WebView.mWebViewCreated
        // Built from the application context rather than the activity.
        webView = WebView(context?.applicationContext)
        webView!!.layoutParams = layoutParamsWeb
        // With refresh enabled the WebView is wrapped in a SwipeRefreshLayout, and that layout is
        // the only place refreshContainer is assigned.
        if (webConfigBuilder != null && webConfigBuilder!!.mRefreshEnable) {
            refreshContainer = SwipeRefreshLayout(context!!)
            refreshContainer.isNestedScrollingEnabled = true
            refreshContainer.addView(webView)
            refreshContainer.setOnRefreshListener(this)
            rlWeb!!.addView(refreshContainer)
            rlWeb!!.addView(progressBar)
        } else {
            rlWeb!!.addView(webView)
            rlWeb!!.addView(progressBar)
        }

    }

    /**
     * 释放所有WebView相关Callback
     */
    private fun releaseAllWebViewCallback() {
        // Clears the static sConfigCallback field of the platform BrowserFrame class by
        // reflection, dropping whatever that static still references. On platforms without that
        // class or field, the exceptions are swallowed and nothing happens.
        try {
            val sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback")
            if (sConfigCallback != null) {
                sConfigCallback.isAccessible = true
                sConfigCallback.set(null, null)
            }
        } catch (e: NoSuchFieldException) {
        } catch (e: ClassNotFoundException) {
        } catch (e: IllegalAccessException) {
        }
    }
    /**
     * 加载URL
     */
    fun loadUrl(url: String?) {
        // Null or empty URLs are logged and ignored.
        if (TextUtils.isEmpty(url)) {
            Log.e("H5 Url", "WebFragment加载url为空")
            return
        }

        // A non-empty mUrlArgs is sent with the URL through the two-argument loadUrl. Otherwise
        // the plain one-argument form is used.
        if (webConfigBuilder?.mUrlArgs != null && !webConfigBuilder?.mUrlArgs!!.isEmpty()) {
            webView?.let {
                it.loadUrl(url, if (webConfigBuilder != null) webConfigBuilder?.mUrlArgs else null)
            }

        } else {
            webView?.let {
                it.loadUrl(url)
            }
        }
    }
    /**
     * 加载已创立Fragment的WebView
     */
    fun loadView() {
        // With refresh enabled, the first load goes through onRefreshWebView, so the spinner shows
        // until onPageFinished stops it.
        if (webConfigBuilder != null && webConfigBuilder!!.mRefreshEnable) {
            refreshContainer.isRefreshing = true
            onRefreshWebView(webConfigBuilder?.mUrl)
        } else {
            loadUrl(webConfigBuilder?.mUrl)
        }
    }
    /**
     * Order matters: the views must exist before settings are read from the WebView, and both must
     * be configured before the first URL loads.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initWebView()
        configWebSettings()
        configWebView()
        loadView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the builder stored by newInstance. A fragment created without it fails here in
        // onCreate.
        if (arguments != null) {
            webConfigBuilder = arguments?.getParcelable(WEB_CONFIG_BUILDER)
        }
        if (webConfigBuilder == null) {
            throw IllegalArgumentException("必须配置webConfigBuilder")
        }

    }

    /**
     * Returns a bare RelativeLayout. Its children are added later in initWebView, which needs
     * rlWeb to be assigned first.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rlWeb = RelativeLayout(context)
        val relLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rlWeb.layoutParams = relLayoutParams
        return rlWeb
    }


    override fun onDestroyView() {
        if (alphaAnimation != null) {
            alphaAnimation!!.cancel()
        }
        val webView = this.webView
        if (webView != null) {
            // Loads an empty page and clears history before teardown so nothing from the current
            // page stays loaded.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView.clearHistory()
            // The WebView is removed from its parent before destroy is called.
            if (webView.parent != null && webView.parent is ViewGroup) {
                (webView.parent as ViewGroup).removeView(webView)
            }
            webView.removeAllViews()
            // The static callback is released before the WebView itself is destroyed.
            releaseAllWebViewCallback()
            webView.destroy()

        }
        super.onDestroyView()
    }

    companion object {
        private const val WEB_CONFIG_BUILDER = "WebConfigBuilder"

        /**
         * Stores the builder as a Parcelable argument, which lets onCreate read it back when the
         * fragment is created or recreated.
         */
        fun newInstance(webConfigBuilder: WebConfigBuilder): WebFragment {
            val args = Bundle()
            args.putParcelable(WEB_CONFIG_BUILDER, webConfigBuilder)
            val webFragment = WebFragment()
            webFragment.arguments = args
            return webFragment
        }
    }

    /**
     * Shows the spinner and reloads mUrl, touching refreshContainer, so this must only run while
     * refresh is enabled.
     */
    override fun onRefresh() {
        refreshContainer.isRefreshing = true
        loadUrl(webConfigBuilder?.mUrl)
    }

    /**
     * Replaces the builder's stored URL, so later pull-to-refresh gestures reload this new URL
     * rather than the original one.
     */
    fun onRefreshWebView(url: String?) {
            webConfigBuilder?.mUrl = url
        onRefresh()
    }
}
