/*
 * Common base for the app's screens. It wraps the context for the chosen language, sets the layout
 * from getLayoutId and binds views with ButterKnife, then tears down dialogs, bindings and Rx
 * subscriptions in onDestroy. It also feeds touches to registered listeners, turns key code 523
 * into an RFID scan event, tracks held keys to report single or combined presses on release, and
 * scales fonts from a stored setting. When the window gains focus it may send clipboard text
 * starting with "GM" to the server and offer the goods warehousing flow. Subclasses opt into bus
 * events by calling receiveEvent.
 */
package net.selderix.mcxd.ui.module.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennelia.multilanguage.manager.LanguageManager;
import com.solriro.common.info.PhoneInfoHelper;
import com.solriro.common.info.PhoneInfoUtils;
import com.solriro.zennelia.common.utils.ClipboardUtils;
import com.solriro.zennelia.common.utils.L;
import com.solriro.zennelia.common.utils.StatusBarUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.selderix.mcxd.App;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.EnableCenter;
import net.selderix.mcxd.bean.UploadJournalType;
import net.selderix.mcxd.bean.response.CommandResponse;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.helper.JournalHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnSimpleRequestCallback;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.account.security.ValidateActivity;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper;
import net.selderix.mcxd.ui.module.start.StartActivity;
import net.selderix.mcxd.ui.module.web.WebActivity;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.image.SmartImagePickerManager;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    /**
     * Assigned in onCreate only after setContentView, so doBeforeSetContentView and beforeBindView
     * still see null here.
     */
    public Context mContext;
    protected Unbinder mUnbinder;

    /**
     * Created lazily by getSubscriptions. onDestroy clears it, which disposes the held
     * subscriptions but leaves the container usable.
     */
    private CompositeDisposable compositeDisposable;


    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Built on first use and then reused, so only the first call's message, title and cancelable
     * flag take effect.
     */
    protected ProgressDialog dataCenterProgressDialog;
    /**
     * Same lazy, reuse-once pattern as dataCenterProgressDialog, driven by showProgress.
     */
    protected ProgressDialog progressDialog;
    /**
     * Created in onCreate; picked results are copied into a new list and passed to
     * imagePickerResult.
     */
    protected SmartImagePickerManager imagePickerManager;


    /**
     * Receives every touch before normal dispatch; its return value is ignored and cannot consume
     * the event.
     */
    public interface FlutterMoreOnTouchListener {
        boolean onTouch(MotionEvent event);
    }

    /**
     * Listeners are called in registration order and null entries are skipped; nothing in this
     * class removes them.
     */
    private ArrayList<FlutterMoreOnTouchListener> onTouchListeners = new ArrayList<>(10);

    /**
     * Codes of keys currently held, filled by onKeyDown and emptied on the next onKeyUp.
     */
    private HashSet<Integer> pressedKeyCodeSet = new HashSet<>();

    /**
     * Whether the clipboard is read automatically when the window gains focus.
     */
    protected boolean isNeedAutoReadClipBoard = true;

    @Override
    public void attachBaseContext(Context newBase){
        // Wrapping before super makes the language setting apply to every resource this activity
        // loads.
        newBase = LanguageManager.getWrapContext(newBase);
        super.attachBaseContext(newBase);
    }

    public void registerMyOnTouchListener(FlutterMoreOnTouchListener onTouchListener) {
        onTouchListeners.add(onTouchListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners run first, then the touch continues through normal dispatch whatever they
        // return.
        for (FlutterMoreOnTouchListener listener : onTouchListeners) {
            if (listener != null) {
                listener.onTouch(ev);
            }
        }

        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Check for Intent with large extras before saving state to prevent
        // TransactionTooLargeException/BundleTooLargeException in Binder
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            try {
                // Writes the extras into a temporary Parcel only to measure their size, and
                // recycles it before any logging. The threshold is 500 * 1024 = 512000 bytes; a
                // 600000-byte bundle logs as 585 KB because the integer division truncates.
                Parcel parcel = Parcel.obtain();
                parcel.writeBundle(extras);
                int size = parcel.dataSize();
                parcel.recycle();
                if (size > 500 * 1024) { // 500KB 阈值
                    L.w(getClass().getSimpleName()
                            + " - Intent extras size is too large: "
                            + (size / 1024) + " KB"
                            + " (keys: " + extras.size() + ")"
                            + ", may cause TransactionTooLargeException");
                }
            } catch (Exception e) {
                // Measuring is best effort: a failure is logged and saving state goes on.
                L.e(getClass().getSimpleName() + " - Failed to measure bundle size: " + e.getMessage());
            }
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Set true by onStart and onResume and false by onPause; onStop does not touch it.
     */
    protected boolean isActivityInForeground = false;
    @Override

    public void onStart() {
        super.onStart();
        isActivityInForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityInForeground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityInForeground = true;
    }

    public @Override
    void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The language check is skipped only for StartActivity.
        if (!(this instanceof StartActivity)) {
            App.checkLanguage();
        }

        // Order matters. The status bar is styled before any content is set. A layout id of 0
        // means no layout is set. BindView runs after setContentView so ButterKnife can find the
        // views, so subclasses must call super before using bound fields.
        doBeforeSetContentView();
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }

        beforeBindView();
        mContext = this;
        BindView();

        // The picker's result is copied into a new ArrayList before it reaches imagePickerResult.
        imagePickerManager = new SmartImagePickerManager(this, result -> {
            imagePickerResult(new ArrayList<>(result));
            return null;
        });

        // Installed last, once the decor view and content exist.
        setupViewExceptionHandler();
    }

    /**
     * Override to change or skip binding; if no binding happens, mUnbinder stays null, which
     * onDestroy tolerates.
     */
    public void BindView() {
        mUnbinder = ButterKnife.bind(this);
    }

    /**
     * By default sets both status bar colors to white; override to style it differently before the
     * layout is set.
     */
    public void doBeforeSetContentView() {
        StatusBarUtils.setStatusBar(this.getWindow(), Color.WHITE, Color.WHITE, true);
    }

    public void beforeBindView() {

    }

    public void imagePickerResult(List<Uri> result) {

    }

    @Override
    public void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (dataCenterProgressDialog != null && dataCenterProgressDialog.isShowing()) {
            dataCenterProgressDialog.dismiss();
        }
        // progressDialog and dataCenterProgressDialog are dismissed before super so their windows
        // are not left attached to a destroyed activity.
        super.onDestroy();
        // Unbinding nulls the bound view fields, so code that runs after onDestroy must not use
        // them.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    public CompositeDisposable getSubscriptions() {
        // Lazy creation gives receiveEvent and subclasses one shared container, which onDestroy
        // clears.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    @Override
    public void showErrorMessage(CharSequence message) {
        // The message is first posted to the journal service, tagged with the local class name,
        // and then passed to T.showLong.
        JournalHelper.INSTANCE.postJournalToService(getLocalClassName() + "----" + message, UploadJournalType.JOURNAL_LOCAL.getKey());
        T.showLong(message);
    }

    @Override
    public void showProgress() {
        showProgress(getString(R.string.public_wait), null, true);
    }

    public void showDataCenterProgress() {
        showDataCenterProgress(getString(R.string.public_wait), null, true);
    }

    public void showProgress(CharSequence message, CharSequence title, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(message);
            progressDialog.setTitle(title);
            progressDialog.setCancelable(cancelable);
            progressDialog.setIndeterminate(true);
        }
        // An already showing dialog is not shown again, and nothing is shown while the activity is
        // finishing.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void showDataCenterProgress(CharSequence message, CharSequence title, boolean cancelable) {
        if (dataCenterProgressDialog == null) {
            dataCenterProgressDialog = new ProgressDialog(this);
            dataCenterProgressDialog.setMessage(message);
            dataCenterProgressDialog.setTitle(title);
            dataCenterProgressDialog.setCancelable(cancelable);
            dataCenterProgressDialog.setIndeterminate(true);
        }
        if (!dataCenterProgressDialog.isShowing() && !isFinishing()) {
            dataCenterProgressDialog.show();
        }
        // dataCenterProgressDialog 在 onDestroy 中 dismiss
    }


    /**
     * 数据中心数据传输loading统一处理
     */
    public void hideDataCenterProgress() {
        // Dismissal is skipped while finishing; in that case onDestroy dismisses the dialog.
        if (dataCenterProgressDialog != null && !isFinishing()) {
            dataCenterProgressDialog.dismiss();
        }
    }

    @Override
    public void hideProgress() {
        // Same rule as hideDataCenterProgress, with onDestroy covering the finishing case.
        if (progressDialog != null && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only applies when RFID is enabled. The first down event of key code 523 posts
        // EVENT_RFID_SCAN_CLICK, and its up event is consumed too, so neither reaches onKeyDown or
        // onKeyUp. Events with a repeat count above 0 fall through to normal dispatch.
        if (EnableCenter.INSTANCE.isRFIDEnable()) {
            if (event.getKeyCode() == 523 && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_RFID_SCAN_CLICK));
                return true;
            } else if (event.getKeyCode() == 523 && event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Being a set, it absorbs key repeats: a held key sends repeated down events but its code
        // is stored once.
        pressedKeyCodeSet.add(keyCode);

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        L.i("onKeyUp ：" + keyCode + " " + event.toString());
        // Example: press A, press B, release B. The set is {A, B}, so onMultiKeyClicked runs.
        // Releasing A afterwards finds an empty set and does nothing. A single held key released
        // on its own code goes to onSingleKeyClicked.
        if (pressedKeyCodeSet.size() > 0) {
            if (pressedKeyCodeSet.size() == 1 && pressedKeyCodeSet.contains(keyCode)) {
                // effect for single key
                onSingleKeyClicked(keyCode, event);
            } else {
                // effect for multi key
                onMultiKeyClicked(pressedKeyCodeSet);
            }
            // Clearing here makes a whole key combination fire once, on the first release.
            pressedKeyCodeSet.clear();
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Key code 45 calls onBackPressed; every other code is ignored unless a subclass overrides
     * this.
     */
    public void onSingleKeyClicked(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case 45:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the live set, which onKeyUp clears right after this returns; copy it to keep its
     * contents.
     */
    public void onMultiKeyClicked(HashSet<Integer> keyCodeSet) {

    }

    /**
     * Nothing in this class calls it. Each call adds two more subscriptions, so calling it twice
     * delivers every event twice until onDestroy clears them.
     */
    public void receiveEvent() {
        Disposable mEvent = RxBus.getInstance().toObservable(BaseEvent.class)
                .subscribe(data -> {
                    onReceiveEvent(data.getEventCode(), data);
                }, Throwable::printStackTrace);

        Disposable mStickyEvent = RxBus.getInstance().toObservableSticky(BaseEvent.class)
                .subscribe(data -> {
                    onReceiveStickyEvent(data.getEventCode(), data);
                }, Throwable::printStackTrace);

        getSubscriptions().add(mEvent);
        getSubscriptions().add(mStickyEvent);
    }

    public void onReceiveEvent(int eventCode, BaseEvent event) {
        L.i("收到通知： " + eventCode);
        // Processing shows the data-center dialog and success hides it. Retry hides it and opens a
        // non-cancelable dialog whose button reruns the task.
        switch (eventCode) {
            case Event.EVENT_TASK_PROCESSING:
                showDataCenterProgress();
                break;
            case Event.EVENT_TASK_SUCCESS:
                hideDataCenterProgress();
                break;
            case Event.EVENT_TASK_RETRY:
                hideDataCenterProgress();
                new android.app.AlertDialog.Builder(mContext)
                        .setMessage(getResources().getString(R.string.check_network_retry))
                        .setCancelable(false)
                        .setPositiveButton(R.string.public_retry, ((dialog, which) -> {
                            // The event data must be an Integer task id; any other type fails this
                            // cast when the button is tapped.
                            int taskId = (Integer) event.getData();
                            FlutterMethodHandlerHelper.flutterTaskTriggerMethodCallHandler.runTaskById(taskId);
                            dialog.dismiss();
                        }))
                        .show();
        }
    }

    public void onReceiveStickyEvent(int eventCode, BaseEvent event) {
    }

    public String getKeyText(int resId) {
        // Uses mContext, so this works only after onCreate; the text goes through the font-scaled
        // getResources below.
        return mContext.getResources().getString(resId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home (up) button is consumed with no navigation.
            case android.R.id.home:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // A fresh Configuration carries only the font scale from the stored setting. 0 or any
        // unknown value gives 1.0, 1 gives 1.125, 2 gives 1.25 and 3 gives 1.375; with setting 2,
        // 16sp text renders as 20sp.
        Configuration configuration = new Configuration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int fontStyle = MMKVHelper.INSTANCE.getTextFontSize();
        switch (fontStyle) {
            case 0:
            default:
                configuration.fontScale = 1.0f;
                break;
            case 1:
                configuration.fontScale = 1.125f;
                break;
            case 2:
                configuration.fontScale = 1.25f;
                break;
            case 3:
                configuration.fontScale = 1.375f;
                break;
        }
        // Applied on every getResources call, so each lookup re-reads the stored setting.
        resources.updateConfiguration(configuration, displayMetrics);
        return resources;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs each time the window regains focus, for example on returning from another app,
        // unless a subclass sets isNeedAutoReadClipBoard to false.
        if (hasFocus) {
            // User active trigger
            if (isNeedAutoReadClipBoard) {
                handleClipboard();
            }
        }
    }

    private void handleClipboard() {
        // Skipped in reload mode, with an empty key, on ValidateActivity, or while
        // checkPrivacyStatus is false.
        boolean ignore = DataManager.getInstance().inModeReload() || DataManager.getInstance().getKey().isEmpty() || this instanceof ValidateActivity || !MMKVHelper.INSTANCE.checkPrivacyStatus();
        if (ignore) {
            return;
        }

        CharSequence clip = ClipboardUtils.getText(App.getContext());
        final String code = clip.toString();
        // Only text starting with "GM" is sent as the code parameter. The check is case-sensitive,
        // so "GM1234" is posted and "gm1234" is ignored.
        if (code.isEmpty() || !code.startsWith("GM")) {
            return;
        }

        Zennelia.ParamsBuilder params = new Zennelia.ParamsBuilder()
                .put("code", code);

        Zennelia.Account().getActionByPassword(params.build()).compose(RxUtils.applySchedulers()).subscribe(new OnSimpleRequestCallback<CommandResponse>() {
            @Override
            public void onException(String error) {
            }

            @Override
            public void onResponse(CommandResponse response) {
                // A response without data is ignored. import_receipt_order is the only action
                // handled: it opens the warehousing dialog with the nested data string.
                if (null == response.getData()) {
                    return;
                }

                final String compareVal = response.getData().getAction();
                switch (compareVal) {
                    case "import_receipt_order":
                        launchGoodsWarehouse(BaseActivity.this, response.getData().getData());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Code 9999 shows a dialog titled with the current clipboard text.
                // Response.CLIPBOARD_SHOW_MESSAGE falls back to the default failure handling.
                // Other failure codes produce no output, and onException above is empty, so
                // exceptions do too.
                if (9999 == code) {
                    new androidx.appcompat.app.AlertDialog.Builder(mContext)
                            .setTitle(ClipboardUtils.getText(App.getContext()))
                            .setMessage(R.string.password_expired_copy_it_again)
                            .setPositiveButton(R.string.Public_okay, (dialog, which) -> {
                            })
                            .show();
                } else if (Response.CLIPBOARD_SHOW_MESSAGE == code) {
                    super.onFailed(code, msg);
                }

            }
        });
    }

    /**
     * Static entry point that forwards to the private dialog, so code outside BaseActivity can
     * open it on a given activity.
     */
    public static void launchGoodsWarehouse(BaseActivity activity, String productArray) {
        activity.showGoodsWarehouseDialog(productArray);
    }

    /**
     * show & handle the dialog for entering the goods warehousing process.
     * @param productArray product array pass to goods warehousing process.
     */
    private void showGoodsWarehouseDialog(final String productArray) {
        new androidx.appcompat.app.AlertDialog.Builder(mContext)
                .setTitle(ClipboardUtils.getText(App.getContext()))
                .setMessage(R.string.copied_the_password_and_are_about_to_enter_the_goods_warehousing_process)
                .setPositiveButton(R.string.public_enter, (dialog, which) -> {
                    // Plugin status 236 picks the route. When it is off, the clipboard is cleared
                    // and the product array opens in a WebActivity without a title. When it is on,
                    // the stream import screen opens with 0 and the clipboard keeps its text.
                    boolean isEnable = DataManager.getInstance().getPluginStatus(236);
                    if (!isEnable) {
                        ClipboardUtils.clear(App.getContext());
                        handleGoodsWarehouseProcess(productArray);
                    } else {
                        FlutterJumpHelper.jumpStreamImport(mContext, 0);
                    }
                })
                .setNegativeButton(R.string.public_cancel, ((dialog, which) -> {
                    //清空Clipboard先
                    ClipboardUtils.clear(App.getContext());
                }))
                .show();
    }

    /**
     * handle the goods warehousing process.
     * @param productArray product array pass to goods warehousing process.
     */
    private void handleGoodsWarehouseProcess(final String productArray) {
        // productArray is passed to WebActivity.viewNoTitle with false and an empty string.
        startActivity(WebActivity.viewNoTitle(mContext, productArray, false, ""));
    }

    private void initPhoneInfo(){
        PhoneInfoHelper instance = PhoneInfoHelper.INSTANCE;
        PhoneInfoUtils.Companion companion = PhoneInfoUtils.Companion;
        // Copies the navigation bar height and whether the bar exists into the shared
        // PhoneInfoHelper.
        instance.setNavigationHeight(companion.getNavigationHeight(this));
        instance.setNavigationBarExist(companion.isNavigationBarExist(this));
    }

    /**
     * View 异常处理
     */
    private void setupViewExceptionHandler() {
        try {
            // Watches only the decor view's direct children and clears focus on a removed child
            // that still holds it. Setting this listener replaces any listener set earlier on the
            // decor view.
            ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
            rootView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                    if (child != null && child.hasFocus()) {
                        child.clearFocus();
                    }
                }
            });
        } catch (Exception e) {
            // A failure here is logged and onCreate continues without the handler.
            L.e(this.getClass().getSimpleName() + " - setupViewExceptionHandler error: " + e.getMessage());
        }
    }
}
