/*
 * Wraps an Android WebView as a Flutter platform view and drives it through its own MethodChannel,
 * named from a fixed prefix plus the view id. The constructor configures the settings and sends
 * the default user agent to Dart. It also installs a chrome client that handles fullscreen custom
 * views, titles and file choosers. A view client reports back/forward state and sends link clicks
 * through urlLoading. Dart calls arrive in onMethodCall and are dispatched to loading, navigation,
 * JavaScript evaluation, closing and user-agent changes. A file upload spans two callbacks:
 * onShowFileChooser stores the page's callback in uploadMessage, and the activity result listener
 * answers and clears it. dispose undoes the channel and listener registration and destroys the
 * WebView.
 */
package net.zennelia.flutterplugin.gmwebviewplugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import unnamed.PlatformViewHelper;

public class FlutterWebView implements PlatformView, MethodChannel.MethodCallHandler {
    private final MethodChannel methodChannel;
    private WebView webView;
    private final Activity activity;
    private final ActivityPluginBinding binding;
    /**
     * Kept in a field so dispose can remove the same instance that was registered.
     */
    private PluginRegistry.ActivityResultListener activityResultListener;
    /**
     * Matches file chooser results in activityResultListener; results with other request codes are
     * passed over.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * The page's pending file-input callback; at most one is held at a time, and it is cleared
     * once answered.
     */
    public ValueCallback<Uri[]> uploadMessage;

    /**
     * Used only to timestamp log lines.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd :hh:mm:ss.SSSS");
    /**
     * Non-null while a fullscreen custom view is shown; onShowCustomView checks it to refuse a
     * second one.
     */
    FrameLayout container;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public FlutterWebView(Activity activity, BinaryMessenger messenger, int id, Map<String, Object> params, ActivityPluginBinding binding) {
        this.activity = activity;
        this.binding = binding;
        webView = new WebView(activity);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setEnabled(true);
        webView.setPadding(0, 0, 0, 0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置此属性，可任意比例缩放,大视图模式
        webView.getSettings().setUseWideViewPort(true);
        //最小字号
        webView.getSettings().setMinimumFontSize(1);
        webView.getSettings().setMinimumFontSize(1);
        webView.getSettings().setDomStorageEnabled(true);
        // 设置出现缩放工具
        webView.getSettings().setSupportZoom(true);
        //扩大比例的缩放
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        //自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        //允许访问文件
        webView.getSettings().setAllowFileAccess(true);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);   //允许加载 http 请求
        // Remote inspection of web contents is turned on only for debuggable builds. The setting
        // is static on WebView, so it covers every WebView in the process.
        webView.setWebContentsDebuggingEnabled((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Removes these named interfaces so page scripts cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);
        Log.i("controller时间", "native controller: net.zennelia.net/webview_" + id + "time: " + dateFormat.format(new Date()));
        // The Dart side must use the same name for this view; for example, id 3 gives the suffix
        // "webview_3".
        methodChannel = new MethodChannel(messenger, "net.zennelia.net/webview_" + id);
        methodChannel.setMethodCallHandler(this);
        // Sent once at creation with no result callback; Dart can later replace the agent through
        // the "userAgent" call.
        methodChannel.invokeMethod("getUserAgent", webView.getSettings().getUserAgentString(), null);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A custom view is already showing, so a second request is ignored.
                if (container != null) {
                    return;
                }
                container = new FrameLayout(activity);
                container.setBackgroundColor(0xff000000);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                container.setLayoutParams(params);
                container.setClickable(true);
                container.addView(view);
                // The page is hidden while the black container covers the decor view. The cast
                // below requires that the activity's decor view is a FrameLayout.
                webView.setVisibility(View.INVISIBLE);
                ((FrameLayout) activity.getWindow().getDecorView()).addView(container);
            }

            @Override
            public void onHideCustomView() {
                if (container != null) {
                    ((FrameLayout) activity.getWindow().getDecorView()).removeView(container);
                    webView.setVisibility(View.VISIBLE);
                    container = null;
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {

            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                Log.i("getTitle出来了", title);
                // Forwarded to Dart every time the page reports a title, with no reply expected.
                methodChannel.invokeMethod("getTitle", title, null);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                Log.i("onShowFileChooser点了", "xxx");
                // Any unanswered earlier request is completed as cancelled before the new callback
                // is stored, so the page is not left waiting.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    activity.startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // No app can handle the chooser intent. The callback is dropped and false is
                    // returned, so the WebView treats this request as not taken.
                    uploadMessage = null;
                    return false;
                }
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                Log.e("WebView加载时间", "X5加载完成----------------" + dateFormat.format(new Date()));
                // Back/forward state is pushed on both page start and page finish, so Dart's
                // navigation buttons follow the history.
                methodChannel.invokeMethod("getCanGoBack", FlutterWebView.this.webView.canGoBack(), null);
                methodChannel.invokeMethod("getCanGoForward", FlutterWebView.this.webView.canGoForward(), null);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                Log.e("WebView加载时间", "X5加载开始----------------" + dateFormat.format(new Date()));
                methodChannel.invokeMethod("getCanGoBack", FlutterWebView.this.webView.canGoBack(), null);
                methodChannel.invokeMethod("getCanGoForward", FlutterWebView.this.webView.canGoForward(), null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both overloads route to urlLoading; the WebResourceRequest one is used from API
                // 24, this one on older systems.
                return urlLoading(view, url);
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                return urlLoading(view, url);
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves every key, including back, to default handling.
                return false;
            }
        });


        activityResultListener = new PluginRegistry.ActivityResultListener() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == REQUEST_SELECT_FILE) {
                    if (uploadMessage == null)
                        return false;
                    // parseResult turns the result code and intent into the selected Uris, or null
                    // when the user cancelled. The page's callback gets that value, then
                    // uploadMessage is cleared for the next chooser.
                    uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    uploadMessage = null;
                }
                // False is returned even after handling, so other listeners on the binding still
                // see the result.
                return false;
            }
        };
        binding.addActivityResultListener(activityResultListener);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void evaluateJavaScript(String js, MethodChannel.Result result) {
        // A null, empty or whitespace-only script throws here. The result is then not answered by
        // this method.
        if (js == null || js.trim().isEmpty()) {
            throw new UnsupportedOperationException("JavaScript string cannot be null");
        }
        // The result is answered asynchronously with the JSON-encoded value. For example, "1+1"
        // yields "2", and a string result comes back quoted.
        this.webView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // wrap result with null check
                if (result != null) {
                    result.success(value);
                }
            }
        });
    }

    /**
     * Returns "" for null. First, a % not followed by two hex digits becomes %25, so decoding does
     * not reject it. Then + becomes %2B, so it stays a plus instead of turning into a space. For
     * example, "a+b%2" becomes "a%2Bb%252", which decodes to "a+b%2". If UTF-8 decoding raised, ""
     * would be returned.
     */
    public static String getURLDecoderString(String str) {
        if (null == str) {
            return "";
        }
        String result = "";
        try {
            String temp = str.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            temp = temp.replaceAll("\\+", "%2B");
            result = URLDecoder.decode(temp, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }


    @SuppressLint("WrongConstant")
    private void loadUrl(Map arguments, MethodChannel.Result result) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd :hh:mm:ss.SSSS");//设置日期格式
        String url = (String) arguments.get("url");
        // These casts unbox, so "hasCache" and "isLocal" must be present and non-null, and
        // "params" must be a non-null map.
        boolean cache = (Boolean) arguments.get("hasCache");
        boolean isLocalAsset = (Boolean) arguments.get("isLocal");
        Map<String, String> mapData = (Map<String, String>) arguments.get("params");
        Log.i("loadUrl时间", url);
        Log.i("time:", df.format(new Date()));

        if (cache == false) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        if (isLocalAsset) {
            String dataStr = url;
            String contactDelimiter = "#@@#";
            String opUrl = dataStr.replace("?", contactDelimiter);
            String[] dataArr = opUrl.split(contactDelimiter);
            Log.i("url:", dataArr[0]);
            String param = "";
            if (dataArr.length > 1) {
                param = dataArr[1];
            }
            Log.i("data ", opUrl);
            url = Uri.fromFile(new File(dataArr[0])).toString() + "?" + param;
            Log.i("加载本地h5处理后的url ", url);
        }

        Log.i("map size ", String.valueOf(mapData.size()));
        // Each entry is appended as an encoded query parameter; for example, "page.html" with
        // {"t":"1"} becomes "page.html?t=1".
        if (!mapData.isEmpty()) {
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : mapData.entrySet()) {
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = uriBuilder.build().toString();
            Log.i("param有值情况下最终url: ", url);
            webView.loadUrl(url);
        } else {
            Log.i("param没值情况下最终url: ", url);
            webView.loadUrl(url);
        }
        // Answered as soon as loading starts, not when the page finishes.
        result.success(null);
    }

    /**
     * Blanks the page, clears history and child views, then destroys the WebView, and answers with
     * the string "true". If webView is null, nothing is answered. The field and the channel
     * handler stay as they are.
     */
    private void onClose(MethodChannel.Result result) {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            if (result != null) {
                result.success("true");
            }
        }
    }

    private void setUserAgent(String agent) {
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString(agent);
    }


    @Override
    public View getView() {
        return this.webView;
    }

    /**
     * Detaches the channel handler first, so no Dart call reaches a destroyed WebView, then
     * removes the file result listener.
     */
    @Override
    public void dispose() {
        methodChannel.setMethodCallHandler(null);
        binding.removeActivityResultListener(activityResultListener);
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * These four callbacks each hand this view to a different PlatformViewHelper method. Detaching
     * locks the input connection, locking unlocks it, and unlocking disposes the view.
     */
    @Override
    public void onFlutterViewAttached(View flutterView) {
        PlatformViewHelper.attachView(this, flutterView);
    }

    @Override
    public void onFlutterViewDetached() {
        PlatformViewHelper.lockInputConnection(this);
    }

    @Override
    public void onInputConnectionLocked() {
        PlatformViewHelper.unlockInputConnection(this);
    }

    @Override
    public void onInputConnectionUnlocked() {
        PlatformViewHelper.disposeView(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Any method name not listed gets notImplemented, so Dart sees a missing-method error.
        switch (call.method) {
            case "loadUrl":
                this.loadUrl((Map) call.arguments, result);
                break;
            case "canGoBack":
                result.success(this.webView.canGoBack());
                Log.i("androidWeb", this.webView.canGoBack() + "");
                break;
            case "canGoForward":
                result.success(this.webView.canGoForward());
                break;
            case "goBack":
                this.webView.goBack();
                result.success(null);
                break;
            case "goForward":
                this.webView.goForward();
                result.success(null);
                break;
            case "reload":
                this.webView.reload();
                result.success(null);
                break;
            case "evalJS":
                // The call's arguments must be the script string itself.
                this.evaluateJavaScript((String) call.arguments, result);
                break;
            case "close":
                this.onClose(result);
                break;
            case "userAgent":
                this.setUserAgent((String) call.arguments);
                result.success(null);
                break;
            default:
                result.notImplemented();
        }
    }

    /**
     * Returning true means the WebView does not load the URL itself. Mail, SMS, map and phone
     * links open an external activity; true is returned even when no app handles them. A
     * "native-asyn::" URL has its remainder decoded and sent to Dart as asyncFuncCall, e.g.
     * "native-asyn::a%20b" sends "a b". HTTP and HTTPS links are loaded in this WebView. Any other
     * scheme returns false and is left to the WebView.
     */
    public boolean urlLoading(WebView view, String url) {
        Log.i("gm", url);
        if (url.startsWith("mailto:") || url.startsWith("sms:") || url.startsWith("geo:") || url.startsWith("tel:")) {
            final Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            Context ctx = view.getContext();
            try {
                ctx.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.i("gm", "No activity found for " + url);
            }
            return true;
        } else if (url.startsWith("native-asyn::")) {
            methodChannel.invokeMethod("asyncFuncCall", getURLDecoderString(url.substring("native-asyn::".length())), null);
            return true;
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            try {
                this.webView.loadUrl(url);
                return true;
            } catch (Exception e) {
                Log.i("gm", "shouldOverrideUrlLoading Exception:" + e);
            }
            return true;
        }
        return false;
    }

}
