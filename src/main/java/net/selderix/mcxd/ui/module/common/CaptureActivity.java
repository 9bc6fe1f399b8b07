/*
 * Runs a scan screen that reads codes from the live back-camera preview, from an album image, or
 * from text typed into a dialog, then acts on the text according to the launching intent's action.
 * Preview frames arrive in onPreviewFrame and are skipped while the success flag, the inProgress
 * flag or the one-second lastTime pause says so. Accepted frames are rotated, cropped to rect and
 * decoded on a new thread, and the text is posted through the handler to onResult on the handler's
 * thread. onResult binds the device through a JSON payload and a login request, returns the text
 * to the caller, or passes it to the presenter. The presenter's getQRCodeResultSuccess callback
 * then opens a URL, submits an order code or imports shared goods into the cart. The camera opens
 * in surfaceCreated only after the camera permission is granted, is released in surfaceDestroyed,
 * and refocuses through the handler while open.
 */
package net.selderix.mcxd.ui.module.common;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.zennelia.camera.util.Utils;
import com.zennelia.camera.zxing.decode.DecodeFormatManager;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solriro.common.widget.AlphaStateImageView;
import com.solriro.zennelia.common.utils.StatusBarUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.journeyapps.barcodescanner.camera.CameraConfigurationUtils;
import com.mpaas.aar.demo.custom.widget.BarCodeDialog;
import com.wansir.lib.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.QRCodeResult;
import net.selderix.mcxd.bean.ScanResult;
import net.selderix.mcxd.bean.SkuInfo;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.helper.PdaScanHelper;
import net.selderix.mcxd.helper.SwitchStaffHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.module.common.capture.CapturePresenter;
import net.selderix.mcxd.ui.module.common.capture.CaptureView;
import net.selderix.mcxd.ui.module.web.WebActivity;
import net.selderix.mcxd.util.CameraUtils;
import net.selderix.mcxd.util.ImageSelectHelper;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.NetUtil;
import net.selderix.mcxd.util.PermissionAskListener;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.RxPermissionUtil;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.Util;
import net.selderix.mcxd.bean.response.Response;

/**
 * Scans barcodes and QR codes from the camera preview or from an image picked from the album.
 */
public class CaptureActivity extends MvpBaseActivity<CapturePresenter> implements CaptureView,SurfaceHolder.Callback,Camera.ErrorCallback,Camera.PreviewCallback,Camera.AutoFocusCallback,Handler.Callback{

    /**
     * Message codes for handleMessage: AUTO_FOCUS starts one focus cycle and DECODE carries a
     * decoded string to onResult.
     */
    private static final int AUTO_FOCUS = 0;
    private static final int DECODE = 1;
    /**
     * Milliseconds between the end of one autofocus cycle and the start of the next.
     */
    private static final int AUTO_DELAY = 2000;

    @BindView(R.id.surface_view)
    SurfaceView surfaceView;


    @BindView(R.id.toolbar_title)
    AppCompatTextView titleTextView;
    @BindView(R.id.toolbar_leftImage)
    AlphaStateImageView backImageView;
    @BindView(R.id.btn_album)
    TextView btnAlbum;
    @BindView(R.id.content)
    View content;
    @BindView(R.id.input_code)
    TextView inputCode;

    /**
     * Hints for camera-frame decoding, filled in onCreate; decodeFile builds its own QR-only hints
     * instead.
     */
    Map<DecodeHintType,Object> hints;
    ProgressDialog progressDialog;

    /**
     * Uses this activity as its callback and is bound to the thread that constructs the activity,
     * so messages posted from the decode thread are handled back on that thread.
     */
    private Handler handler = new Handler(this);
    private BarCodeDialog barCodeDialog;
    private SoundPool sound;
    private Camera camera;
    /**
     * Preview size actually applied to the camera, read back in surfaceCreated; every frame is
     * decoded with this width and height, and it stays null until the camera has opened.
     */
    private Camera.Size size;
    /**
     * Scan window in the rotated frame's coordinates, set in surfaceCreated and used by decode to
     * crop each frame.
     */
    private Rect rect;
    private MultiFormatReader reader;
    private CompositeDisposable compositeDisposable;
    private ImageSelectHelper selectHelper;
    /**
     * Once true, onPreviewFrame drops every frame; set when a login result is returned or the home
     * item is selected.
     */
    private boolean success = false;
    /**
     * Hosts that checkDomainName accepts, either exactly or as a parent domain.
     */
    private List<String> httpList = new ArrayList<>();
    /**
     * Set by initCameraPreview and shown by surfaceCreated when it cannot open the camera.
     */
    private String permissionHint;


    @Override
    public void doBeforeSetContentView() {
        // Runs before the layout is set, so the status bar colors apply from the first frame
        // drawn.
        StatusBarUtils.setStatusBar(getWindow(),getResources().getColor(R.color.black28),getResources().getColor(R.color.black28),false);
    }

    /**
     * These static helpers only forward to private members; the anonymous listeners and observers
     * below reach the activity through them with CaptureActivity.this.
     */
    public static void handleResult(CaptureActivity activity, String rawResult, boolean showDialog) {
        activity.onResult(rawResult,showDialog);
    }

    public static void decodeFrame(CaptureActivity activity, int width, int height, byte[] data) {
        activity.decode(width,height,data);
    }

    public static Tuple2 decodeImageFile(CaptureActivity activity, final File file) {
        return activity.decodeFile(file);
    }

    public static void setInProgress(CaptureActivity activity, boolean inProgress) {
        activity.inProgress = inProgress;
    }

    public static CompositeDisposable getCompositeDisposable(CaptureActivity activity) {
        return activity.compositeDisposable;
    }

    public static ImageSelectHelper getSelectHelper(CaptureActivity activity) {
        return activity.selectHelper;
    }

    public static void setBarCodeDialog(CaptureActivity activity, BarCodeDialog barCodeDialog) {
        activity.barCodeDialog = barCodeDialog;
    }

    public static BarCodeDialog getBarCodeDialog(CaptureActivity activity) {
        return activity.barCodeDialog;
    }

    public static Camera.Size getPreviewSize2(CaptureActivity activity) {
        return activity.size;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for as long as this activity is in front, so the preview is not
        // interrupted by the display sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        // Paired with PdaScanHelper.openScan in onDestroy.
        PdaScanHelper.closeScan();

        compositeDisposable = new CompositeDisposable();
        // Fifteen formats are allowed for camera frames, covering both 1D barcodes and 2D codes.
        EnumSet<BarcodeFormat> decodeFormats = EnumSet.of(BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR, BarcodeFormat.QR_CODE,
                BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC, BarcodeFormat.PDF_417, BarcodeFormat.MAXICODE);
        hints = new EnumMap<DecodeHintType,Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS,decodeFormats);
        // initCameraPreview can call surfaceCreated at once when the permission is already
        // granted, so the views and hints must be ready first; barCodeDialog is only read when a
        // click or a frame arrives, so it is created last.
        initHttpList();
        initViews();
        initCameraPreview();

        // One stream is enough because onResult plays the single loaded sample once per result.
        sound = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
        sound.load(this,R.raw.tink,1);

        barCodeDialog = new BarCodeDialog(this,barCodeListener);
    }

    private void initHttpList() {
        httpList.add("shop.example");
        httpList.add("store.example");
        httpList.add("market.example");
        httpList.add("trade.example");
        httpList.add("sales.example");
        httpList.add("orders.example");
        httpList.add("goods.example");
        httpList.add("retail.example");
        httpList.add("vendor.example");
        httpList.add("supply.example");
        httpList.add("stock.example");
        httpList.add("cart.example");
        httpList.add("depot.example");
        httpList.add("outlet.example");
        httpList.add("bazaar.example");
    }

    private void initViews() {
        // Only the login and scan actions change the title; any other action keeps the layout's
        // title.
        if(getIntent().getAction().equals("net.selderix.mcxd.login")){
            titleTextView.setText(getString(R.string.user_bindCompany));
        }else if(getIntent().getAction().equals("net.selderix.mcxd.scan")){
            titleTextView.setText(getString(R.string.public_scan_barCode));
        }

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Manual code entry is offered only for the scan action.
        inputCode.setVisibility(getIntent().getAction().equals("net.selderix.mcxd.scan") ? View.VISIBLE : View.GONE);

        selectHelper = new ImageSelectHelper(this);
        selectHelper.setOnHandleImageListener(new ImageSelectHelper.HandleImageListener() {
            @Override
            public void onFailedMessage(String message) {
                T.showLong(message);
            }

            @Override
            public void handleSelectAlbum(final File file) {
                // The album image is wrapped in a one-item stream so decoding runs on the
                // schedulers from RxUtils.applySchedulers and the result is handled in the
                // observer below.
                Observable.create((ObservableOnSubscribe<File>)(emitter) -> {
                    emitter.onNext(file);
                    emitter.onComplete();
                }).map(new Function<File, Tuple2<String, Boolean>>() {
                    @Override
                    public Tuple2<String, Boolean> apply(File file) throws Exception {
                        // A large photo can exhaust memory while its pixels are copied, so
                        // OutOfMemoryError is caught and a null result becomes the generic
                        // analysis-error message.
                        Tuple2 decode = null;
                        try {
                            decode = decodeImageFile(CaptureActivity.this,file);
                        }catch (OutOfMemoryError error){
                            error.printStackTrace();
                        }
                        return decode != null ? decode : new Tuple2<>(getString(R.string.public_dataAnalysisErrorMessage),false);
                    }
                }).compose(RxUtils.applySchedulers()).subscribe(new Observer<Tuple2<String, Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The progress dialog is shown as the subscription starts and hidden in
                        // both onError and onComplete, so it closes on either outcome.
                        showProgress(false);
                        getCompositeDisposable(CaptureActivity.this).add(d);
                    }

                    @Override
                    public void onNext(Tuple2<String, Boolean> result) {
                        // _2 is true only when decodeFile found text; otherwise _1 is a message
                        // for the user.
                        if(result._2){
                            // An album result enters onResult with showDialog false, the same as a
                            // camera frame.
                            handleResult(CaptureActivity.this,result._1,false);
                        }else{
                            T.showLong(result._1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
            }
        });
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String hint = getString(R.string.public_permission_camera);
                // Reading the album needs READ_EXTERNAL_STORAGE; on denial only the hint is shown
                // and the picker is not opened.
                RxPermissionUtil.INSTANCE.requestPermissionWithReason(CaptureActivity.this, hint, new PermissionAskListener() {
                    @Override
                    public void doAfterGrand(String... permission) {
                        getSelectHelper(CaptureActivity.this).selectAlbum();
                    }

                    @Override
                    public void doAfterDenied(String... permission) {
                        T.showLong(hint);
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });

        // throttleFirst lets the first tap in each 500 ms window through, so a double tap opens
        // the dialog only once.
        RxView.clicks(inputCode).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe((o) -> {
            barCodeDialog.show();
        });
    }

    /**
     * Typed codes go through onResult with showDialog true, which lets later error tips reopen the
     * entry dialog instead of finishing the screen.
     */
    BarCodeDialog.OnConfirmClickListener barCodeListener = new BarCodeDialog.OnConfirmClickListener() {
        @Override
        public void confirm(String code) {
            handleResult(CaptureActivity.this,code,true);
            getBarCodeDialog(CaptureActivity.this).hide();
        }
    };

    private void initCameraPreview() {
        String hint = permissionHint = getString(R.string.public_permission_camera);
        // When the permission is granted, the surface callback is registered; if the permission is
        // denied, nothing opens the camera and the preview stays blank.
        RxPermissionUtil.INSTANCE.requestPermissionWithReason(CaptureActivity.this, hint, new PermissionAskListener() {
            @Override
            public void doAfterGrand(String... permission) {
                SurfaceHolder holder = surfaceView.getHolder();
                holder.addCallback(CaptureActivity.this);
                // If the surface already exists, its surfaceCreated has passed, so the camera is opened here.
                if (camera == null && holder.getSurface() != null && holder.getSurface().isValid()) {
                    surfaceCreated(holder);
                }
            }

            @Override
            public void doAfterDenied(String... permission) {}
        }, Manifest.permission.CAMERA);
        // Created whether or not the permission is granted; decode uses it only once frames
        // arrive.
        reader = new MultiFormatReader();
    }

    /**
     * Starts another instance with the scan action under request code 35; the context argument is
     * used only to build the intent.
     */
    public void open(Context context) {
        Intent intent = new Intent(context,CaptureActivity.class);
        intent.setAction("net.selderix.mcxd.scan");
        startActivityForResult(intent, 35);
    }
    /**
     * Dispatches on the intent action; an action other than the three checked here only logs and
     * plays the sound.
     */
    private void onResult(String rawResult, boolean showDialog) {
        Logger.d("decode success");
        sound.play(1,10,10,0,0,1);
        if(getIntent().getAction().equals("net.selderix.mcxd.bind.port")){
            bindPort(rawResult);
        }else if(getIntent().getAction().equals("net.selderix.mcxd.login")){
            // Setting success stops further frames from being decoded before finish takes effect.
            success = true;
            Intent intent = new Intent();
            intent.putExtra("login.data",rawResult);
            setResult(RESULT_OK,intent);
            finish();
        }else if(getIntent().getAction().equals("net.selderix.mcxd.scan")){
            mPresenter.sendCode(showDialog,rawResult);
        }
    }

    /**
     * Volatile because the decode thread and the handler's thread both read and write it; it stays
     * true from the start of a decode until a result is handled, rejected or cancelled.
     */
    private volatile boolean inProgress = false;
    /**
     * Time of the last failed order submission; onPreviewFrame ignores frames for 1000 ms after
     * it.
     */
    private long lastTime = 0;
    /**
     * Expects a JSON ScanResult whose data carries a company name and a key; the user confirms
     * before login is called, and every early exit clears inProgress so scanning resumes.
     */
    private void bindPort(String content) {
        ScanResult scanResult;
        try {
            if (TextUtils.isEmpty(content)) {
                inProgress = false;
                Toast.makeText(this, getString(R.string.public_bind_failed), Toast.LENGTH_SHORT).show();
                return;
            }
            // A malformed string throws JsonSyntaxException, which the outer catch turns into the
            // bind-failed message.
            scanResult = JsonUtils.getInstance().json2Object(content,ScanResult.class);
            if (scanResult == null || scanResult.getData() == null) {
                inProgress = false;
                showErrMsg(getString(R.string.public_bind_failed));
                return;
            }
            String message;
            // If the company name cannot be formatted into the message, the string is used without
            // an argument.
            try {
                message = getString(R.string.user_willBindWithCompany, scanResult.getData().getCompanyName());
            }catch (Exception e){
                message = getString(R.string.user_willBindWithCompany);
            }
            new AlertDialog.Builder(this).setTitle(R.string.user_bindCompany).setMessage(message).setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sends the device UUID and the scanned key; inProgress stays true while the
                    // request runs, so no new frames are decoded.
                    login(Util.getDeviceUUID(getApplicationContext()), scanResult.getData().getKey());
                }
            }).setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling clears inProgress, so the next frame is decoded again.
                    inProgress = false;
                }
            }).show();
        }catch (JsonSyntaxException e){
            inProgress = false;
            showErrMsg(getString(R.string.public_bind_failed));
        }
    }

    /**
     * Accepts only http or https URLs whose host, lowercased, equals a listed domain or ends with
     * a dot plus that domain.
     */
    private boolean checkDomainName(String domainName) {
        if (TextUtils.isEmpty(domainName)) {
            return false;
        }
        Uri uri = Uri.parse(domainName);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null
                || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase();
        if (httpList != null && httpList.size() > 0) {
            for (String httpDomainName : httpList) {
                String domain = httpDomainName.toLowerCase();
                // The leading dot is needed for suffix matches: a host of m.shop.example matches
                // shop.example, but myshop.example does not.
                if (host.equals(domain) || host.endsWith("." + domain)) {
                    return true;
                }
            }
        }
        return false;
    }
    public void showErrMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getQRCodeResultSuccess(boolean showDialog, @NonNull QRCodeResult result) {
        // The action string from the presenter selects the branch; unknown actions do nothing and
        // leave the screen open.
        switch (result.getAction()){
            case "redirect_url":
                Object redirectUrl = result.getData() != null ? result.getData().get("url") : null;
                if (redirectUrl instanceof String && checkDomainName((String) redirectUrl)) {
                    startActivity(WebActivity.viewNoTitle(this, (String) redirectUrl, false, ""));
                } else {
                    showErrMsg(getString(R.string.public_dataAnalysisErrorMessage));
                }
                // The screen finishes whether or not the URL passed the check.
                finish();
                break;
            case "add_trans_order":
                showProgress(true);
                // Submits the scanned code as an order; showProgress(true) lets the user cancel
                // the wait.
                Disposable disposable = Zennelia.Order().trans(new Zennelia.ParamsBuilder().put("code", (String) result.getData().get("code")).build()).compose(RxUtils.applySchedulers()).subscribe(response -> {
                    hideProgress();
                    if (response.isSuccess()) {
                        // A successful submission goes to showTip(false), which returns the
                        // message with result code 36 and finishes.
                        showTip(false, response.getMsg());
                    } else {
                        if (showDialog && response.getCode() == Response.CODE_ERROR) {
                            response.setMsg(getString(R.string.more_barCodeWrongAndEnterAgain));
                        }
                        // On failure, lastTime starts a one-second pause and clearing inProgress
                        // lets the next frame be decoded after it.
                        lastTime = System.currentTimeMillis();
                        inProgress = false;
                        showTip(showDialog, response.getMsg());
                    }
                }, e -> {
                    hideProgress();
                    // A network error always takes the finishing path, whatever showDialog is.
                    showTip(false, e.getMessage());
                });

                getCompositeDisposable(this).add(disposable);
                break;
            case "get_share_document":
                // Without the purchase-order permission, a dialog explains this and its OK button
                // finishes the screen.
                if (!ConfigCenterManager.INSTANCE.getPermission().isAddPurchaseOrderEnable()) {
                    new AlertDialog.Builder(this).setMessage(R.string.order_noRightToPurchase).setTitle(R.string.public_tip).setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
                    return;
                }
                showProgress(true);
                Disposable subscribe = Zennelia.Order().roamDetail(new Zennelia.ParamsBuilder().put("code", (String) result.getData().get("code")).build()).compose(RxUtils.applySchedulers()).subscribe(response -> {
                    if (response.isSuccess()) {
                        hideProgress();
                        if (response.getInfo() != null) {
                            ArrayList<SkuInfo> sku_info = response.getInfo().getContent().getSku_info();
                            if (sku_info != null && sku_info.size() > 0) {
                                List<Long> skuIdList = new ArrayList<>(sku_info.size());
                                for (int i = 0; i < sku_info.size(); i++) {
                                    // A SKU id seen twice aborts the import with a dialog; earlier
                                    // entries have already had their picture URLs rewritten by
                                    // then.
                                    if (skuIdList.contains(sku_info.get(i).getSkuId())) {
                                        new AlertDialog.Builder(this).setMessage(R.string.order_hasMarkSkuNot).setTitle(R.string.public_tip).setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                hideProgress();
                                                finish();
                                            }
                                        }).show();
                                        return;
                                    }
                                    skuIdList.add(sku_info.get(i).getSkuId());
                                    // Each picture URL becomes pic_domain plus a slash plus the
                                    // relative path.
                                    response.getInfo().getContent().getSku_info().get(i).setPic_url(response.getInfo().getContent().getPic_domain() + "/" + response.getInfo().getContent().getSku_info().get(i).getPic_url());
                                }
                                // The event is posted and the goods are handed to the shop cart
                                // only after every SKU has passed the duplicate check.
                                RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_ONROAM_SUCCESS));
                                Shopcart.getInstance().roam(response.getInfo().getContent().getGoods_info(), response.getInfo().getContent().getSku_info(), false, response.getInfo().getCode());
                                Shopcart.getInstance().onRoam();
                                finish();
                                return;
                            }
                        }

                        // Reached when the response has no info or an empty SKU list.
                        showTip(showDialog, getString(R.string.public_roam_goods_info));
                    } else {
                        // For typed codes, a response code of 1000 gets the re-enter-code message
                        // instead of the server's message.
                        if (showDialog && response.getCode() == 1000) {
                            response.setMsg(getString(R.string.more_barCodeWrongAndEnterAgain));
                        }
                        hideProgress();
                        showTip(showDialog, response.getMsg());
                    }

                },e -> {
                    hideProgress();
                    showTip(showDialog, e.getMessage());
                });

                getCompositeDisposable(this).add(subscribe);
                break;
            default:
                break;
        }
    }

    /**
     * With showDialog true, the message is shown and OK reopens code entry; otherwise the message
     * is returned to the caller and the screen finishes.
     */
    private void showTip(boolean showDialog, String msg) {
        if (showDialog) {
            new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A new dialog is built each time rather than reopening the old one.
                    setBarCodeDialog(CaptureActivity.this,new BarCodeDialog(CaptureActivity.this,barCodeListener));
                    getBarCodeDialog(CaptureActivity.this).show();
                }
            }).setNegativeButton(R.string.public_cancel, null).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("scan_result", msg);
            // Result code 36 with the scan_result extra is how callers receive the message.
            setResult(36, intent);
            finish();
        }
    }

    /**
     * Sends the first argument as device_sn and the second as password; without a network only a
     * short toast is shown and the screen stays open.
     */
    public void login(String phone,String password){
        if (!NetUtil.isConnected()) {
            T.showShort(getString(R.string.check_network_retry));
            return;
        }
        showProgress(true);
        Disposable disposable = Zennelia.Account().login(new Zennelia.ParamsBuilder().put("device_sn",phone).put("password",password).build()).compose(RxUtils.applySchedulers()).subscribe(response -> {
            hideProgress();
            if (response.isSuccess()) {
                // On success the response is stored through SwitchStaffHelper and the app switches
                // port; this method does not finish the screen on success.
                SwitchStaffHelper.bindPort(response);
                AppInitHelper.INSTANCE.switchPort(this);
            } else {
                showErrMsg(response.getMsg());
                finish();
                return;
            }
        },e -> {
            e.printStackTrace();
            hideProgress();
            showErrMsg(e.getMessage());
            finish();
        });

        compositeDisposable.add(disposable);
    }

    /**
     * The dialog is built once and reused; cancelable is applied on every show, and nothing
     * happens if it is already showing or the activity is finishing.
     */
    public void showProgress(boolean cancelable) {
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.public_wait));
            progressDialog.setTitle(null);
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
        }
        if(!progressDialog.isShowing() && !isFinishing()){
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        // Skipped while finishing, so no dialog is dismissed on an activity that is closing.
        if( progressDialog != null && !isFinishing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album picks come back here and are passed to the select helper, which calls
        // handleSelectAlbum.
        if(selectHelper != null){
            selectHelper.handleOnActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onDestroy(){
        // Clearing the disposables cancels pending requests, so their callbacks do not run on a
        // destroyed activity.
        if(compositeDisposable != null){
            compositeDisposable.clear();
        }
        barCodeDialog.hide();
        sound.release();
        // Reopens what onCreate closed.
        PdaScanHelper.openScan();
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what){
            case AUTO_FOCUS:
                // The camera may already be released by surfaceDestroyed when a delayed focus
                // message arrives.
                if(camera == null){
                    break;
                }
                try {
                    // autoFocus can throw RuntimeException, for example while the preview is
                    // stopping; the exception is logged and the focus loop ends here.
                    camera.autoFocus(this);
                } catch (RuntimeException re) {
                    re.printStackTrace();
                }
                break;
            case DECODE:
                onResult((String) message.obj,false);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(camera != null){
            // Keeps the preview upright after rotation.
            camera.setDisplayOrientation(Utils.getOrientation(this));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Checked again here because this callback also runs when the surface is recreated.
            if(!RxPermissionUtil.INSTANCE.hasPermissions(this, Manifest.permission.CAMERA) || !Util.canMeizuUseCamera()){
                T.showLong(permissionHint);
                return;
            }
            // Camera callbacks are delivered on the thread that opens the camera, here the thread
            // that runs this surface callback.
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            camera.setErrorCallback(this);
            camera.setPreviewCallback(this);
            camera.setDisplayOrientation(Utils.getOrientation(this));
            Camera.Parameters parameters = camera.getParameters();
            CameraConfigurationUtils.setBarcodeSceneMode(parameters);
            CameraConfigurationUtils.setBestPreviewFPS(parameters);
            Display display = getWindowManager().getDefaultDisplay();
            Point screenResolution = getDisplaySize(display);
            // CameraUtils picks a supported preview size for the screen; x is the frame's long
            // side before rotation.
            Point bestPreviewSizeValue = CameraUtils.findBestPreviewSizeValue(parameters, screenResolution);
            parameters.setPreviewSize(bestPreviewSizeValue.x,bestPreviewSizeValue.y);
            // scan area in the coordinates of the frame rotated to portrait
            int length = bestPreviewSizeValue.y * 3 / 4;
            int margin = (bestPreviewSizeValue.y - length) / 2;
            int top = (bestPreviewSizeValue.x - length) / 2;
            // For a 1920x1080 preview: length = 810, margin = 135, top = 555, giving a rect from
            // (135, 555) to (945, 1365), an 810-pixel square centred in the 1080x1920 rotated
            // frame.
            rect = new Rect(margin,top,bestPreviewSizeValue.y * 7 / 8,top + length);
            camera.setParameters(parameters);
            camera.setPreviewDisplay(surfaceView.getHolder());
            // Read back after setParameters so decode uses the size the camera really applied.
            size = camera.getParameters().getPreviewSize();
            camera.startPreview();
            // Starts the focus loop, which onAutoFocus keeps going.
            handler.sendEmptyMessage(AUTO_FOCUS);
        } catch (Exception e) {
            Logger.e(e.getCause(),e.getMessage());
            // Any failure while opening or configuring the camera shows an error dialog that
            // closes the screen.
            displayFrameworkBugMessageAndExit();
        }
    }
    /**
     * Display.getSize may be missing on old platform versions; the deprecated width and height
     * getters are used then.
     */
    private Point getDisplaySize(final Display display) {
        final Point point = new Point();
        try {
            display.getSize(point);
        } catch (NoSuchMethodError ignore) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    /**
     * Both OK and cancelling the dialog finish the activity.
     */
    private void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CaptureActivity.this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(R.string.public_camera_error);
        builder.setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview callback is set again after the restart so frames keep coming.
        if(camera != null){
            camera.stopPreview();
            camera.setPreviewCallback(this);
            camera.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(camera != null){
            // The callback is removed before release so no frame arrives for a released camera;
            // camera is nulled so handleMessage skips focusing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // A frame is dropped while success is set, while a decode is pending, or within a second
        // of lastTime: after a failure at 10000 ms, frames up to 11000 ms are ignored.
        if(success || inProgress || System.currentTimeMillis() - lastTime <= 1000){
            return;
        }
        // Set on this thread before the worker starts, so the next frame already sees the decode
        // as pending.
        inProgress = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the size field, not the frame's own size, so it relies on surfaceCreated
                // having set it.
                decodeFrame(CaptureActivity.this,size.width,size.height,data);
            }
        }).start();
    }

    /**
     * Runs on the worker thread; a successful decode leaves inProgress true until the result is
     * handled, and only a not-found result clears it here.
     */
    private void decode(int width, int height, final byte[] data) {
        // While the manual-entry dialog is showing, frames are dropped and inProgress is cleared.
        if (barCodeDialog.isShow()) {
            inProgress = false;
            return;
        }
        // Set again in case a handler-thread path cleared it while this thread was starting.
        inProgress = true;
        // rotate the luminance plane by 90 degrees clockwise
        byte[] rotateData = new byte[data.length];
        // Only the width*height luminance bytes are moved; for width 4 and height 2, the pixel at
        // (0,0) goes to index 1 and the pixel at (0,1) to index 0, so each old column becomes a
        // new row.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotateData[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Swapping the sizes makes width and height describe the rotated frame that rect was
        // computed for.
        int temp = width;
        width = height;
        height = temp;
        // The crop to rect means only codes inside the scan window are read.
        final PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotateData, width, height, rect.left, rect.top,rect.width(), rect.height(), false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // Throws NotFoundException when no code is found within the window.
            Result result = reader.decode(bitmap,hints);
            String rawResult = result.getText();
            // An EAN-13 result has its leading digit removed, so a 13-digit code becomes 12
            // digits.
            if (BarcodeFormat.EAN_13 == (result.getBarcodeFormat())) {
                rawResult = rawResult.substring(1);
            }

            if(!TextUtils.isEmpty(rawResult)){
                // The result is posted to the handler because onResult shows dialogs and starts
                // activities.
                handler.obtainMessage(DECODE,rawResult).sendToTarget();
            }
        } catch (NotFoundException e) {
            inProgress = false;
        }
    }
    /**
     * Reads the whole image and looks only for a QR code, returning the code with true or a user
     * message with false.
     */
    private Tuple2<String,Boolean> decodeFile(final File file){
        if(file == null || file.exists() == false){
            return new Tuple2<>(getString(R.string.public_file_not_exists),false);
        }
        String path = file.getAbsolutePath();
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if(bitmap == null){
            Log.e("tag", "file is not a bitmap,"+path);
            return new Tuple2<>(getString(R.string.public_photo_empty), false);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The copy costs four bytes per pixel: a 4000x3000 photo needs 12,000,000 ints, about 48
        // MB, which is why the caller catches OutOfMemoryError.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels,0,width,0,0,width,height);
        // The bitmap is recycled once its pixels are copied, since only the int array is used
        // after this.
        bitmap.recycle();
        RGBLuminanceSource source = new RGBLuminanceSource(width,height,pixels);
        // GlobalHistogramBinarizer applies one threshold to the whole image, unlike the
        // HybridBinarizer used for camera frames.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
        QRCodeReader codeReader = new QRCodeReader();
        Hashtable<DecodeHintType,Object> hints = new Hashtable<>(2);
        Vector<BarcodeFormat> decodeFormats = new Vector<>();
        if(decodeFormats.isEmpty()){
            decodeFormats.addAll(DecodeFormatManager.getQrCodeFormats());
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS,decodeFormats);
        // The character set hint tells the QR decoder to read byte-mode content as UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET,"UTF-8");
        try {
            Result result = codeReader.decode(binaryBitmap,hints);
            String code = result.getText();
            if(!TextUtils.isEmpty(code)){
                return new Tuple2<>(code, true);
            }
            return new Tuple2<>(getString(R.string.public_photo_no_code), false);
        } catch (NotFoundException|FormatException|ChecksumException e) {
            Log.e("tag", "decode exception", e);
            return new Tuple2<>(getString(R.string.public_photo_no_code), false);
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Whether or not focus succeeded, the next cycle is scheduled 2000 ms later, so focus
        // repeats until the camera is released.
        handler.sendEmptyMessageDelayed(AUTO_FOCUS,AUTO_DELAY);
    }

    @Override
    public void onError(int error, Camera camera) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Setting success stops frame decoding while the activity finishes.
                success = true;
                finish();
                return true;
        }
        return false;
    }
}
