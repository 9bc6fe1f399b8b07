/*
 * Adds app id, version and token headers to each outgoing OkHttp request, logs it, then sends it,
 * retrying only requests that isRetryableRequest accepts. Any response with a Content-Type that is
 * neither PDF nor image goes through check, which reads the whole body, acts on a JSON "err" code
 * and rebuilds the consumed body via string2Response. Failures are written to the log and the
 * journal, then rethrown as an IOException that carries a localized network error message and
 * wraps the cause. The requestUrl field is written only by printRequestInfo and is shared by every
 * call made through this instance.
 */
package net.selderix.mcxd.http;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.solriro.zennelia.common.utils.DateUtils;
import com.solriro.zennelia.common.utils.L;
import com.wansir.lib.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Map;

import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.HttpErrorUpload;
import net.selderix.mcxd.bean.response.SystemMaintenanceResponse;
import net.selderix.mcxd.exception.BuglyExceptionUtil;
import net.selderix.mcxd.helper.JournalHelper;
import net.selderix.mcxd.ui.module.common.SystemMaintenanceActivity;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.Util;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealResponseBody;

import okio.Buffer;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

public final class ZenneliaInterceptor implements Interceptor {

    private String requestUrl;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Headers are added before logging, so the logged headers include them, with Authorization
        // stripped from the log.
        Request request = addHeader(chain.request());

        printRequestInfo(request);
        String requestUrl = request.url().toString();

        long startTime = System.currentTimeMillis();
        boolean canRetry = isRetryableRequest(request);
        // A retryable request gets up to three attempts (i = 0, 1, 2); any other request gets
        // exactly one.
        int maxRetries = canRetry ? 2 : 0;
        IOException lastException = null;
        
        for (int i = 0; i <= maxRetries; i++) {
            try {
                Response response = chain.proceed(request);
                long endTime = System.currentTimeMillis();
                String contentType = response.header("Content-Type");
                // A null Content-Type also skips check, so check can assume the header is present.
                // An IOException thrown inside check, such as one from reading the body, is
                // handled by the catch below like one from proceed.
                return (contentType == null || contentType.contains("application/pdf")  || contentType.contains("image"))? response : check(request, response);
            } catch (IOException e) {
                lastException = e;

                // Only these three message fragments count as transient, so timeouts and
                // unknown-host errors fail on the first attempt even for retryable requests.
                boolean isNetworkIssue = e.getMessage() != null &&
                    (e.getMessage().contains("unexpected end of stream") ||
                     e.getMessage().contains("Connection reset") ||
                     e.getMessage().contains("Broken pipe"));

                // On the last attempt i equals maxRetries, so the else branch always throws and
                // the loop never ends without either returning or throwing.
                if (canRetry && isNetworkIssue && i < maxRetries) {
                    L.w("网络连接异常，正在进行第 " + (i + 1) + " 次重试: " + requestUrl);
                    try {

                        // The backoff grows linearly: 100 ms after the first failure and 200 ms
                        // after the second. An interrupt stops the sleep early and restores the
                        // flag, but the loop still goes on to the next attempt.
                        long delay = 100 * (i + 1);
                        Thread.sleep(delay);
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                    }
                } else {

                    long endTime = System.currentTimeMillis();
                    String errorInfo = "请求--失败:\n" + requestUrl + "\n发起请求时间:" + DateUtils.formatDataTime(startTime)
                    +" \n耗时: " + (endTime - startTime) + "毫秒" + "\n重试次数: " + (i + 1)
                    + (canRetry ? "" : "\n(该请求不允许自动重试)") + "\n异常信息: " + e.getMessage();
                    L.e(errorInfo);
                    JournalHelper.INSTANCE.postInfoLog(errorInfo);
                    L.e("网络请求异常的url: "+ requestUrl + "\n 异常: " + e.getMessage());
                    // This throw leaves the loop; the catch clause below does not see it, because
                    // sibling catch clauses do not catch exceptions thrown inside each other.
                    throw new IOException(ConstantKeyManager.getInstance().getKeyText(R.string.network_error_tip), e);
                }
                
            } catch (Exception e) {
                // Runtime exceptions, for example from check or the invalid-listener calls, are
                // never retried; they are logged and wrapped the same way.
                long endTime = System.currentTimeMillis();
                String errorInfo = "请求--失败:\n" + requestUrl + "\n发起请求时间:" + DateUtils.formatDataTime(startTime)+" \n耗时: " +
                        (endTime - startTime) + "毫秒\n异常信息: " + e.getMessage();
                L.e(errorInfo);
                JournalHelper.INSTANCE.postInfoLog(errorInfo);

                L.e("网络请求异常的url: "+ requestUrl + "\n 异常: " + e.getMessage());
                throw new IOException(ConstantKeyManager.getInstance().getKeyText(R.string.network_error_tip), e);
            }
        }
        

        if (lastException != null) {
            throw lastException;
        }
        throw new IOException(ConstantKeyManager.getInstance().getKeyText(R.string.network_error_tip));
    }
    
    /**
     * 判断请求是否支持重试
     */
    private boolean isRetryableRequest(Request request) {
        String url = request.url().toString();
        // Every GET is retryable, whatever its path.
        if (getMethod.equals(request.method())) {
            return true;
        }

        // The exclusions are checked before the allowed paths, so a POST to ".../pay/get" is not
        // retried even though it contains "/get".
        if (url.contains("/order/add") ||
            url.contains("/order/edit") ||
            url.contains("/pay/") ||
            url.contains("/purchaseAndFactoryApply")) {
            return false;
        }

        // Any other non-GET request is retryable only if its URL contains one of these fragments;
        // a POST to ".../user/save" gets a single attempt.
        return url.contains("/sync") ||
               url.contains("/detail") ||
               url.contains("/get") ||
               url.contains("/list");
    }

    private Response check(Request request, Response response) throws IOException {
        if(null != response&& response.header("Content-Type").contains("image"))
            return  response;
        String temp = "";
        
        if (response != null && response.body() != null) {
            // string() consumes the one-shot body, which is why the response has to be rebuilt
            // from temp before it is returned.
            temp = response.body().string();
            response.body().contentLength();

            // Like the check above, this relies on Content-Type being non-null, which intercept
            // guarantees before calling check.
            if (response.header("Content-Type").contains("application/json")) {

                try {
                    JSONObject jsonObject = new JSONObject(temp);
                    // Passing the text back through JSONObject re-serializes it, so callers
                    // receive the normalized JSON rather than the raw server bytes.
                    temp = jsonObject.toString();
                    if (jsonObject.has("err")) {
                        int err = jsonObject.getInt("err");
                        switch (err) {
                            case 10000:
                            // Codes 10000 and 10002 both open the maintenance screen; the final
                            // argument is true only for 10002. Title and content fall back to ""
                            // when info is null.
                            case 10002: SystemMaintenanceResponse maintenanceResponse = JsonUtils.getInstance().json2Object(temp, SystemMaintenanceResponse.class);
                                String s = JsonUtils.getInstance().objectToJson(maintenanceResponse.info);
                                SystemMaintenanceActivity.open(
                                    null != maintenanceResponse.info ? JsonUtils.getInstance().getJson(s, "title") : "",
                                    Util.NullCheck(null != maintenanceResponse.info ? JsonUtils.getInstance().getJson(s, "content") : "", ""),
                                        err == 10002
                                );

                                break;
                            // Code 5 reports the mask token as invalid through the app-wide
                            // listener.
                            case 5: AppInitHelper.INSTANCE.getOnInvalidListener().maskTokenInvalid();
                                break;
                            case 6011:
                                String requestUrl = request.url().toString();
                                AppInitHelper.INSTANCE.getOnInvalidListener();
                                // A call whose URL ends in "index.php/" is only reported. Any
                                // other URL also tells the listener onInvalid(false) before
                                // reporting.
                                if (requestUrl.endsWith("index.php/"))
                                    BuglyExceptionUtil.INSTANCE.onInvalid("无效接口调用" + requestUrl);
                                else {
                                    AppInitHelper.INSTANCE.getOnInvalidListener().onInvalid(false);
                                    BuglyExceptionUtil.INSTANCE.onInvalid("接口调用" + requestUrl);
                                }

                                break;
                            default: break;
                        }
                    }
                } catch (JSONException e) {
                    // Text that is not valid JSON is kept as read, so the caller still receives
                    // the original body.
                    e.printStackTrace();
                }
            }
        }

        // The response is rebuilt even when the body was not JSON or had no "err" field.
        return  string2Response(temp, response);
    }

    private Request addHeader(Request request) {
        //添加你需要的header信息，token等
        Request.Builder builder = request.newBuilder()
                .addHeader("gm-app-pid",
                "42")
                .addHeader("gm-app-version",
                        "2.74.4");
        // The Authorization header is added only when a non-empty mask token is stored. addHeader
        // appends, so any header of the same name already on the request stays as well.
        String maskToken = DataManager.getInstance().getMaskToken();
        if (!TextUtils.isEmpty(maskToken))
            builder.addHeader("Authorization",
                    maskToken);

        return builder.build();
    }
    /**
     * Compared against Request.method(), which OkHttp holds in upper case.
     */
    private static final String getMethod = "GET";

    /**
     * 用给定内容重新构建响应
     */
    private Response string2Response(String content,
                                     Response response) {

        // Response.body对象为一次性对象，需要重新包装一下
        byte[] bytes = content.getBytes();
        // getBytes() uses the platform default charset, and the length passed to RealResponseBody
        // is the byte count, not the string length.
        InputStream in = new ByteArrayInputStream(bytes);

        // For a null response this returns null.
        if(null != response)
            return response.newBuilder().body(new RealResponseBody(response.header(
                    "Content-Type"), bytes.length, Okio.buffer(Okio
                    .source(in)))).build();

        else
            return null;
    }

    /**
     * 打印请求内容
     */
    private void printRequestInfo(Request request)
            throws IOException {
        if (getMethod.equals(request.method())) {
            // requestUrl is one instance field shared by all calls. intercept and check use each
            // request's own URL instead.
            requestUrl = request.url().toString();
            Logger.t("HTTP_REQUEST").i(requestUrl );
        } else {

            // A non-GET request with no body or no content type is not logged here and leaves
            // requestUrl unchanged.
            if (request.body() != null
                    && request.body().contentType() != null) {
                String temp = "";
                // Only form-encoded bodies are read; for JSON or multipart bodies temp stays
                // empty, so the logged line is the URL followed by a bare "?".
                if (request.body().contentType().subtype()
                        .equals("x-www-form-urlencoded")) {
                    Buffer buffer = new Buffer();
                    request.body().writeTo(buffer);
                    temp = buffer.readUtf8();
                }

                // Decoding turns "a=1%202" into "a=1 2", so the logged parameters are readable.
                String tempData = URLDecoder.decode(temp, "utf-8");

                requestUrl = request.url() + "?" + tempData;
                Logger.t("HTTP-REQUEST").i(requestUrl);
            }
        }
        // 不输出令牌
        L.i("请求头: " + request.headers().newBuilder().removeAll("Authorization").build().toString());

    }

    @Deprecated
    @SuppressLint("CheckResult")
    private void uploadError(Request request, String temp) {

        // Failures of the app log endpoint itself are never uploaded.
        if (null == request) return;
        if (request.url().toString().contains("/index.php/system/add_app_log"))
            return;
        // The report is built on the io scheduler and then posted through uploadHttpLogInfo;
        // upload errors are only printed.
        Observable.create(emitter2 -> {
            Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
            HttpErrorUpload upload = new HttpErrorUpload();
            HttpErrorUpload.UserInfo userInfo = new HttpErrorUpload.UserInfo();
            // Shop and staff names are joined directly to their ids, with no separator.
            userInfo.setShop_id(DataManager.getInstance().getConfig().getShopName() + DataManager.getInstance().getConfig().getShopId());
            userInfo.setStaff_id(DataManager.getInstance().getConfig().getStaffName() + DataManager.getInstance().getConfig().getStaffId());
            upload.setUserInfo(userInfo);

            HttpErrorUpload.DeviceInfo deviceInfo = new HttpErrorUpload.DeviceInfo();
            deviceInfo.setApp_name("Android红端");
            deviceInfo.setApp_version("V_" + "2.74.4");
            deviceInfo.setDevice_model("手机品牌: " + android.os.Build.BRAND + "\n" + "手机型号: " + android.os.Build.MODEL);
            deviceInfo.setSystem_info("API版本: " + android.os.Build.VERSION.SDK_INT + "\n" + "系统版本: " + android.os.Build.VERSION.RELEASE);
            upload.setDeviceInfo(deviceInfo);

            HttpErrorUpload.ErrorLog errorLog = new HttpErrorUpload.ErrorLog();
            Buffer buffer = new Buffer();
            // If the body cannot be written, params ends up empty and the report is still sent.
            try {
                if (request.body() != null)
                    request.body().writeTo(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String params = buffer.readUtf8();
            errorLog.setApi_url(request.url().toString());
            errorLog.setClient_params(params);
            errorLog.setResult_data(temp);
            upload.setErrorLog(errorLog);
            builder.put("KEY", "YOUR_UPLOAD_KEY");
            builder.put("data", JsonUtils.getInstance().objectToJson(upload));
            Logger.e("--------------------upload error log-----------", builder.toString());
            emitter2.onNext(builder.build());
            emitter2.onComplete();
        }).subscribeOn(Schedulers.io()).flatMap(o -> Zennelia.Product().uploadHttpLogInfo((Map<String, String>) o))
                .subscribe(response -> {
                }, Throwable::printStackTrace);
    }
}
