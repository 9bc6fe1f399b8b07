/*
 * Shares orders, receipts and images to WeChat, through the SDK API object held by AppInitHelper,
 * or to the Android share sheet. Order sharing branches: a plain link becomes a webpage card with
 * a thumbnail, while a mini-program share goes through shareMiniProgram, which may load an H5
 * cover page in a WebView that is never attached to a layout. That page talks back by navigating
 * to native-asyn URLs. A userData request triggers updataUserData, whose reply runs as JavaScript
 * in the page, and a base64 image triggers shareProgramWithPic, which decodes it as the card
 * cover. An empty or undecodable image falls back to a bundled cover picture.
 */
package net.selderix.mcxd.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.solriro.zennelia.common.utils.L;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wansir.lib.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.App;
import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.R;
import net.selderix.mcxd.SDKHelper;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.PluginManager;
import net.selderix.mcxd.bean.ShareActionType;
import net.selderix.mcxd.bean.ShareBean;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.response.ShareResponse;
import net.selderix.mcxd.exception.BuglyExceptionUtil;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.sdk.OnShareListener;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.util.BitmapUtils;
import net.selderix.mcxd.util.FileUtil;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.Util;

import org.json.JSONObject;

public class ShareUtils {
	/**
	 * Entry point for the image payload sent by the page; see shareProgramWithPic for the shape it
	 * expects.
	 */
	public static void shareBase64Image(String jsonPic,ShareResponse shareResponse) {
	 	shareProgramWithPic(jsonPic,shareResponse);
	}

	private static String buildTransaction(final String type) {
		// Appends the current time in milliseconds to the type, so "miniProgram" at time 12345
		// gives "miniProgram12345"; a null type gives the time alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	public static void sendUserDataToWeb(WebView web,String callbackFun){
		updataUserData(web,callbackFun);
	}

	public static boolean checkCanShare() {
		// Asks the SDK whether the WeChat app is installed; the callers show a toast and stop when
		// it is not.
		return AppInitHelper.INSTANCE.getWXAPI().isWXAppInstalled();
	}

	public static Bitmap getBitmap(String url) {
		// Blocking network download, so on Android it must run off the main thread;
		// saveImageFromUrl wraps it in an Observable. The cast to HttpURLConnection means a
		// non-HTTP URL throws and yields null. Any failure is printed and null is returned, and
		// the finally block closes the stream and disconnects.
		URL imageUrl = null;
		Bitmap bitmap = null;
		URLConnection connection = null;
		InputStream inputStream = null;
		try {
			imageUrl = new URL(url);
			connection = imageUrl.openConnection();
			// Reading the content length before connect already opens the connection; the value is
			// -1 when the server sends no length.
			int length = ((HttpURLConnection) connection).getContentLength();
			connection.connect();
			inputStream = connection.getInputStream();
			// 长度未知时(-1)使用默认缓冲区
			BufferedInputStream bis = length > 0 ? new BufferedInputStream(inputStream, length) : new BufferedInputStream(inputStream);
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception ignored) {
				}
			}
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
		}
		return bitmap;
	}

	public static boolean isLargerThan128KB(byte[] binaryData) {
		// True only above 128 * 1024 = 131072 bytes; null and exactly 131072 bytes both give
		// false.
		if (null == binaryData || binaryData.length <= 128 * 1024) {
			return false;
		}

		return true;
	}

	/**
	* 调用系统分享
	*/
	public static void nativeShare(Context context, ShareResponse shareResponse) {
		// The title is the localized template filled with "# <doc number> <customer name>". In
		// text mode the title and the URL are sent as text. Otherwise a bitmap, when present, is
		// saved to a file and shared by URI as a PNG, and without one the share falls back to
		// text.
		String title = String.format(context.getString(R.string.Order_orderShareTitle),String.format("# %s %s", shareResponse.getDoc_number(), shareResponse.getCustomer_name()));
	 	Intent shareIntent = new Intent(Intent.ACTION_SEND);
	 	if (shareResponse.nativeShare()) {
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, title + " " + shareResponse.getUrl());
		} else {
			if(shareResponse.getBitmap() != null){
				shareIntent.setType("image/png");
				Uri fileUri = FileUtil.saveBitmap(shareResponse.getBitmap() ,"sale_native_share", false);
				shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
			}else{
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, title + " " + shareResponse.getUrl());
			}
		}
		context.startActivity(Intent.createChooser(shareIntent, title));
	}

	public static Observable<Tuple2<Boolean, Bitmap>> saveImageFromUrl(String url) {
		// A failed download is never signalled as an error: the Observable emits (false, null) and
		// then completes, so subscribers must check the flag. The download runs on whatever
		// scheduler the caller subscribes on.
		return Observable.create(new ObservableOnSubscribe<Tuple2<Boolean, Bitmap>>() {
			@Override
			public void subscribe(ObservableEmitter<Tuple2<Boolean, Bitmap>> e) throws Exception {
				Bitmap img = ShareUtils.getBitmap(url);
				if (img != null) {
					e.onNext(new Tuple2<>(true, img));
				} else {
					e.onNext(new Tuple2<>(false, null));
				}
				e.onComplete();
			}
		});
	}

	/**
	 * 分享小票
	 * @param shareResponse
	 */
	public static void shareHistoryOrder(ShareResponse shareResponse) {
		// Shares the receipt as a webpage card; a null response or a missing WeChat app stops
		// before anything is sent.
		if (shareResponse == null) {
			return;
		}

		if (!checkCanShare()) {
			T.showShort("您的手机还未安装微信，无法分享！");
			return;
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareResponse.getUrl();

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareResponse.getTitle();
		// A missing bitmap falls back to the app icon; bitmap2Bytes gets 128 * 1024 as its size
		// limit for the thumbnail.
		Bitmap bitmap = shareResponse.getBitmap() == null ? BitmapFactory.decodeResource(App.getContext().getResources(), R.mipmap.app_icon) : shareResponse.getBitmap();
		msg.thumbData = net.selderix.mcxd.util.Util.bitmap2Bytes(bitmap, 128 * 1024);
		// The description has three fixed-label lines: shop name, document number and date.
		msg.description = "店铺名称：" + shareResponse.getShop_name() + "\n单据号：" + shareResponse.getDoc_number() + "\n日期：" + shareResponse.getDate();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Always sent to a chat session, never to the timeline.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		AppInitHelper.INSTANCE.getWXAPI().sendReq(req);
	}

	/**
	 * Platform names are passed as strings to the share SDK helper; with both flags false the list
	 * is empty. Any exception while building or opening the share is swallowed.
	 */
	public static void shareImg(Activity activity, String path, boolean messagePlatform, boolean timelinePlatform, OnShareListener listener) {
		try {
			List<String> plantforms = new ArrayList<>();
			if (messagePlatform) {
				plantforms.add("AppMessage");
			}
			if (timelinePlatform) {
				plantforms.add("TimeLine");
			}
			// The path goes into two positions of ShareBean, with the content type "image" and the
			// SHARE_NOW action.
			ShareBean shareBean = new ShareBean(plantforms, "image", path, "",
					"", path, "", "", ShareActionType.SHARE_NOW.getType(), null, ""
			);

			SDKHelper.INSTANCE.openYouMengShare(activity, shareBean, listener);
		}catch (Exception e){
		}
	}

	/**
	 * sceneFlag goes straight into req.scene, for example SendMessageToWX.Req.WXSceneSession or
	 * WXSceneTimeline. The image is referenced by file path rather than by bitmap data.
	 */
	public static void shareImgToWX(String imagePath, int sceneFlag) {
		if (!checkCanShare()) {
			T.showShort(ConstantKeyManager.getInstance().getKeyText(R.string.option_installWXTip));
			return;
		}
		WXImageObject imgObj = new WXImageObject();
		imgObj.imagePath = imagePath;

		//创建WXMediaMessage对象来对我们分享的内容进行包装
		WXMediaMessage msg = new WXMediaMessage(imgObj);

		//创建SendMessageToWx.Req发送消息给微信，其中transaction为是一个唯一标识
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		//分享场景由调用方指定
		req.scene = sceneFlag;
		AppInitHelper.INSTANCE.getWXAPI().sendReq(req);
	}

	/**
	 * 分享到微信小程序
	 * @param id 单据ID
	 */
	private static void shareMiniProgram(String id,ShareResponse shareResponse){
	   String url = DataCenterManager.INSTANCE.getH5ConfigArray().getH5UrlByCode("share_detail_cover");
	   // With no cover URL configured, the card is shared at once with the bundled cover.
	   if (url.isEmpty()) {
		   L.e("配置的获取网页地址为空，取默认图片分享");
		   Bitmap headPic = BitmapFactory.decodeResource(App.getContext().getResources(), R.mipmap.doc_share_mini_program);
		   shareProgramWithBimap(headPic, shareResponse);
		   return;
	   }
	   // The WebView is created from the application context and never added to a view; only the
	   // error callback and the base64 branch below destroy it.
	   WebView webViewShare = new WebView(App.getContext());
	   WebSettings webSettings = webViewShare.getSettings();
	   webSettings.setJavaScriptEnabled(true);
	   webSettings.setDomStorageEnabled(true);
	   webViewShare.setVisibility(View.VISIBLE);
	   // The id and timestamp are appended as a new query string, which expects the configured URL
	   // to have none of its own. The timestamp makes every load a distinct URL.
	   String keyUrl = url + "?id=" + id+"&timestamp="+System.currentTimeMillis();
	   L.i("获取封面图加载的url: " + keyUrl);
	   webViewShare.loadUrl(keyUrl);
	   webViewShare.setWebViewClient(new WebViewClient() {
		   @RequiresApi(api = 23)
		   @Override
		   public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			   super.onReceivedError(view, request, error);
		   }


		   @Override
		   public void onReceivedError(WebView webView, int i, String s, String s1) {
			   // On this error callback the view is destroyed through post, so the destroy runs
			   // after the callback returns; no share is sent in that case.
			   webViewShare.post(webViewShare::destroy);
		   }

		   @Override
		   public boolean shouldOverrideUrlLoading(WebView view, String url) {
			   Logger.i("webViewShare shouldOverrideUrlLoading : "+url);
			   Log.e("operate1",url);
			   // The page sends messages as navigations shaped like
			   // native-asyn::operate::arg1::arg2::arg3, split on "::". For example,
			   // native-asyn::system::userData::cb gives operate "system", arg1 "userData" and
			   // arg2 "cb".
			   if (url.startsWith("native-asyn")) {//获取网页H5数据，生成海报分享
				   String[] tem = url.split("::");
				   String nativeAsyn = tem[0];
				   final String operate = tem[1];
				   String arg1 = null, arg2 = null, arg3 = null;
				   L.i("native-asyn:" + nativeAsyn + " operate:" + operate);
				   if (tem.length > 2) {
					   arg1 = tem[2];
					   L.i("arg1:" + arg1);
				   }
				   if (tem.length > 3) {
					   arg2 = tem[3];
					   L.i("arg2:" + arg2);
				   }
				   if (tem.length > 4) {
					   arg3 = tem[4];
					   L.i("arg3:" + arg3);
				   }
				   switch (operate) {
					   case "system":
						   // In base64 mode arg3 carries the JSON image payload, and the WebView
						   // is destroyed after sharing. In userData mode arg2 names the JS
						   // callback, and the WebView is kept so the page can go on and later
						   // send its image.
						   if (TextUtils.equals("base64",arg1)&&!TextUtils.isEmpty(arg3)) {
							   shareBase64Image(arg3,shareResponse);
							   webViewShare.post(webViewShare::destroy);
						   }else if(TextUtils.equals("userData",arg1)&&!TextUtils.isEmpty(arg2)){
							   sendUserDataToWeb(webViewShare,arg2);

						   }
						   break;
				   }
			   }
			   // Returning true for every URL keeps the WebView from navigating anywhere,
			   // including to URLs that are not native-asyn.
			   return true;
		   }

		   @Override
		   public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
			   super.onPageStarted(webView, s, bitmap);
		   }

		   @Override
		   public void onPageFinished(WebView webView, String s) {
			   super.onPageFinished(webView, s);
		   }

	   });
   }

	/**
    * 分享单据到朋友
    * @param id 单据ID
    */
   public static void shareOrder(String id,ShareResponse shareResponse) {
	   // A null response or a missing WeChat app returns before any request is built.
	   if (shareResponse == null) {
		   return;
	   }
	   if (!checkCanShare()) {
		   T.showShort(ConstantKeyManager.getInstance().getKeyText(R.string.option_installWXTip));
		   return;
	   }
	   SendMessageToWX.Req req = new SendMessageToWX.Req();
	   WXMediaMessage msg = null;
	   if (shareResponse.isMiniProgram()) {
		  // The H5 cover is used only when the plugin flag is on and both id and share_pic_url are
		  // non-empty; otherwise the card goes out with the bundled cover.
		  if(PluginManager.INSTANCE.isShowCoverDetail() && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(shareResponse.getShare_pic_url())){
		  	 shareMiniProgram(id,shareResponse);
		  }else{
		  	 Bitmap headPic = BitmapFactory.decodeResource(App.getContext().getResources(),R.mipmap.doc_share_mini_program);
		  	 shareProgramWithBimap(headPic, shareResponse);
		  }
	   } else {
		   WXWebpageObject webpage = new WXWebpageObject();
		   webpage.webpageUrl = shareResponse.getUrl();
		   msg = new WXMediaMessage(webpage);
		   msg.title = shareResponse.getTitle();
		   // A missing bitmap falls back to the app icon, as in shareHistoryOrder.
		   Bitmap bitmap = shareResponse.getBitmap() == null ? BitmapFactory.decodeResource(App.getContext().getResources(), R.mipmap.app_icon) : shareResponse.getBitmap();
		   msg.thumbData = net.selderix.mcxd.util.Util.bitmap2Bytes(bitmap, 128 * 1024);
		   // Same three lines as in shareHistoryOrder, except that the date label here is
		   // localized through ConstantKeyManager.
		   msg.description = "店铺名称：" + shareResponse.getShop_name() + "\n单据号：" + shareResponse.getDoc_number() + "\n" + ConstantKeyManager.getInstance().getKeyText(R.string.public_date) + "：" + shareResponse.getDate();
		   req.transaction = String.valueOf(System.currentTimeMillis());
	   }
	   req.message = msg;
	   req.scene = SendMessageToWX.Req.WXSceneSession;
	   AppInitHelper.INSTANCE.getWXAPI().sendReq(req);
   }

	/**
	 * 以小程序卡片分享到微信
	 * @param bitmap 封面图
	 */
	private static void shareProgramWithBimap(Bitmap bitmap,ShareResponse shareResponse){
		//初始化 WXMiniProgramObject，填写原始ID与路径。
		WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
		// 兼容低版本的网页链接
		miniProgramObj.webpageUrl = shareResponse.getWebpageUrl();
		// 正式版:0，测试版:1，体验版:2
		miniProgramObj.miniprogramType = shareResponse.getMiniprogramType();
		//小程序原始id
		miniProgramObj.userName = shareResponse.getUserName();
		//小程序页面路径
		miniProgramObj.path = shareResponse.getPath();
		// Every mini-program field comes from shareResponse; this method only supplies the cover
		// bitmap.
		WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
		//小程序消息title
		msg.title = shareResponse.getTitle();
		// 小程序消息缩略图
		msg.thumbData = net.selderix.mcxd.util.Util.bitmap2Bytes(bitmap, 128 * 1024);
		msg.description = shareResponse.getDesc();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is "miniProgram" followed by the time in milliseconds.
		req.transaction = buildTransaction("miniProgram");
		req.message = msg;
		//发送给会话
		req.scene = SendMessageToWX.Req.WXSceneSession;
		//调用api接口，发送数据到微信
		AppInitHelper.INSTANCE.getWXAPI().sendReq(req);
	}

	/**
	 * 以web传来的base64图片作为封面分享小程序，失败时使用默认图
	 * @param jsPic
	 * @param shareResponse
	 */
	private static void shareProgramWithPic(String jsPic,ShareResponse shareResponse){
		try{
			// Expects a JSON object whose data field holds the image, possibly as a data URI. Bad
			// JSON or a missing field throws into the catch, which shares the bundled cover
			// instead.
			JSONObject jsonObject = new JSONObject(jsPic);
			// transform base64 to bitmap
			String base64Pic = jsonObject.getString("data");
			if(TextUtils.isEmpty(base64Pic)){
				Bitmap headPic = BitmapFactory.decodeResource(App.getContext().getResources(),R.mipmap.doc_share_mini_program);
				shareProgramWithBimap(headPic,shareResponse);
				L.e("web给的数据为空，使用默认图分享：");
				return;
			}
			// A data URI such as data:image/png;base64,AAAA is cut after its first comma, leaving
			// AAAA; plain base64 passes through unchanged.
			int flag = base64Pic.indexOf("data:");
			if (flag != -1) {
				base64Pic = base64Pic.substring(base64Pic.indexOf(",") + 1);
			}
			// Line breaks are removed before decoding.
			base64Pic = base64Pic.replaceAll("\r|\n", "").trim();
			Bitmap bitmap = BitmapUtils.base64ToBitmap(base64Pic);
			// Only logs the decoded size in KB; the same bitmap is then passed on as the cover.
			L.i("原始图片大小: " + net.selderix.mcxd.util.Util.bitmap2BytesWithoutRecycle(bitmap).length / 1024 + "KB");
			shareProgramWithBimap(bitmap,shareResponse);
		}catch (Exception e){
			Bitmap headPic = BitmapFactory.decodeResource(App.getContext().getResources(),R.mipmap.doc_share_mini_program);
			shareProgramWithBimap(headPic,shareResponse);
			L.e("分享失败，使用默认图分享："+e.getMessage());
		}
	}

	public static void shareToTimeline(Bitmap bitmap){
		if (!checkCanShare()) {
			T.showShort(ConstantKeyManager.getInstance().getKeyText(R.string.option_installWXTip));
			return;
		}
		//用要分享的bitmap初始化一个WXImageObject对象
		WXImageObject imageObject = new WXImageObject(bitmap);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObject;

		msg.description = "星港分享";
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Goes to the timeline scene rather than a chat session, and no thumbnail is set.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		AppInitHelper.INSTANCE.getWXAPI().sendReq(req);
	}

	private static void updataUserData(WebView web ,String callbackFun){
		// Builds the data the H5 page asked for: the session key as token, fixed app version and
		// project id, device brand, model and OS release, the environment, and the mask token when
		// there is one.
		Map<String,Object> param = new HashMap<>();
		param.put("token", DataManager.getInstance().getKey());
		param.put("appVersion", "2.74.4");
		param.put("deviceInfo", "设备名称:" + Build.BRAND + Build.MODEL + ",系统版本号:" + Build.VERSION.RELEASE);
		param.put("projId", "42");
		param.put("env", MMKVHelper.INSTANCE.getEnvironment());
		String masksToken = DataManager.getInstance().getMaskToken();
		if(!TextUtils.isEmpty(masksToken)) {
			param.put("masksToken", masksToken);
		}else{
			// A missing mask token is reported as an error and left out of the payload.
			BuglyExceptionUtil.INSTANCE.uploadErrorWithMessage("web来拿数据的时候maskToken为空");
		}
		String paramJson = JsonUtils.getInstance().objectToJson(param);
		userJavascript(web,paramJson,callbackFun);
	}

	/**
	 * Builds javascript:nativeCallback(name, data). JSONObject.quote turns the callback name into
	 * a string literal, while paramJson is inserted as a raw object literal; for example, cb and
	 * {"env":"x"} give javascript:nativeCallback("cb",{"env":"x"}).
	 */
	private static void userJavascript(WebView webView, String paramJson,String callbackFun) {
		//第一个参数为回调键名，第二个为回调数据
		String webDataParam = String.format("%s,%s", JSONObject.quote(callbackFun), paramJson);
		//拼接 JavaScript 交互脚本
		String javaScript = String.format("javascript:nativeCallback(%s)", webDataParam);
		//脚本含有token，日志只记录回调名
		Logger.e(" json javaScript callback:" + callbackFun);
		// A null WebView skips the call, and the script's return value is ignored.
		if (null != webView) {
			webView.evaluateJavascript(javaScript, new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String value) {
				}
			});
		}
	}
}
