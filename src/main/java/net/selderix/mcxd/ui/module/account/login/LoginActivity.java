/*
 * Decides at launch how the device gets signed in, and moves to the main screen once it is.
 * onCreate ends duplicate launches that were brought to the front and records whether the start
 * came from a notification. It then calls login(), which first requires the phone-state
 * permission. After that it tries, in order, an old-version key, an existing stored key, a staff
 * switch and a device-number auto login through LoginPresenter. When none applies or auto login
 * fails, the scan and demo-shop entries appear, and a confirmed scanned company key goes to the
 * presenter, which answers through the LoginView callbacks.
 */
package net.selderix.mcxd.ui.module.account.login;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solriro.common.widget.ServerPrivacyLayout;
import com.wansir.lib.logger.Logger;

import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.ScanResult;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.helper.SwitchStaffHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.module.main.MainActivity;
import net.selderix.mcxd.util.PermissionAskListener;
import net.selderix.mcxd.util.RxPermissionUtil;
import net.selderix.mcxd.util.Util;

/**
 * @description Login
 */
@Deprecated
public class LoginActivity extends MvpBaseActivity<LoginPresenter> implements LoginView {
    @BindView(R.id.btn_scan)
    LinearLayout btnScan;

    @BindView(R.id.demo_shop)
    TextView demoShop;
    @BindView(R.id.foreign_tip)
    TextView foreignTip;

    @BindView(R.id.image)
    ImageView logoImageView;

    @BindView(R.id.layout_server_privacy)
    ServerPrivacyLayout serverPrivacyLayout;


    /**
     * The only progress dialog this screen keeps; showBindingProgress replaces it and hideProgress
     * dismisses it only while it is showing.
     */
    private ProgressDialog dialog;
    /**
     * Set from the notification extra in onCreate and passed on to MainActivity in onLoginSuccess,
     * so it stays false for a normal launch.
     */
    private boolean startFromNotification;


    /**
     * Static and set to true in onCreate only after the duplicate-launch check, so once any
     * instance gets that far it stays true for the life of the process.
     */
    public static boolean hasAppInit = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onBackPressed() {

        // Back does not go to a previous screen: every activity is finished and the process is
        // killed, so the app exits entirely.
        AppInitHelper.INSTANCE.finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onReceiveEvent(int action, BaseEvent data) {
        super.onReceiveEvent(action, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveEvent();
        // 被带到前台的重复启动，直接结束掉
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Finishing with no transition animation and returning early skips all setup below,
            // including the login attempt.
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        getWindow().setBackgroundDrawable(null);
        // The data layer is re-initialised with the application context when it reports reload
        // mode, before login() reads its key state.
        if (DataManager.getInstance().inModeReload()) {
            DataManager.init(getApplicationContext());
        }
        hasAppInit = true;
        // Both the presence and the value of the extra are used; a missing extra leaves
        // startFromNotification false.
        if (getIntent() != null && getIntent().hasExtra("EXTRA_NOTIFICATION_BUNDLE")) {
            Logger.d(LoginActivity.class.getSimpleName(), "login start from notification !!!");
            startFromNotification = getIntent().getBooleanExtra("EXTRA_NOTIFICATION_BUNDLE", false);
        }
        // Foreign builds show a tip and hide the demo-shop entry; autoLoginFailed keeps it hidden
        // for them later too.
        if (AppTypeUtils.isForeign()) {
            foreignTip.setVisibility(View.VISIBLE);
            demoShop.setVisibility(View.GONE);
        }
        // The listener returns false for every long press on the logo, so it consumes none of
        // them.
        logoImageView.setOnLongClickListener(v -> false);

        login();
    }

    /**
     * Tries the sign-in paths in a fixed order and stops at the first that applies. Because the
     * permission check comes first, nothing else runs while the request dialog is open, until
     * onRequestPermissionsResult calls login() again.
     */
    private void login() {
        if (requestPermission()) return;
        //老版本登录
        if (!TextUtils.isEmpty(MMKVHelper.INSTANCE.getOldVersionKey())) {
            mPresenter.oldVersionLogin();
            return;
        }
        // 账号已登陆
        if (DataManager.getInstance().hasKey()) {
            onLoginSuccess();
            return;
        }
        // 切换员工
        if (SwitchStaffHelper.hasLocalPort()) {
            // When a local port is stored, staff switching takes precedence over device-number
            // login.
            toSwitchStaff();
        } else if (MMKVHelper.INSTANCE.isNeedDeviceLogin()) {
            //用设备号登陆
            mPresenter.autoLogin(Util.getDeviceUUID(getApplicationContext()));
        } else {
            // With no path left, the scan and demo-shop controls are revealed for manual binding.
            autoLoginFailed();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, which belongs to READ_PHONE_STATE, the first
        // permission requested; an empty array from a cancelled request goes to the dialog. A
        // grant restarts the whole login sequence, while the dialog's OK asks again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            login();
        } else {
            new AlertDialog.Builder(this).setTitle(getString(R.string.public_tip)).setMessage(R.string.public_device_failed).setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkPermission(LoginActivity.this);
                }
            }).show();
        }
    }

    /**
     * Returns true after asking for READ_PHONE_STATE together with camera and storage permissions
     * when the phone-state permission is denied (-1 is PERMISSION_DENIED). The caller must then
     * stop and wait for the result callback; false means it is already granted.
     */
    private boolean requestPermission() {
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == -1) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static entry used by the permission dialog; it re-requests permissions, and that caller
     * ignores the returned value.
     */
    public static boolean checkPermission(LoginActivity context) {
        return context.requestPermission();
    }

    private void toSwitchStaff() {
        // The delay is one second on a Handler bound to the current thread's looper; after it the
        // staff-switch screen opens with argument 0 and this activity finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FlutterJumpHelper.switchStaff(LoginActivity.this, 0);
                finish();
            }
        }, 1000);
    }


    private void capture() {
        String msg = getString(R.string.public_permission_camera);
        // Asks for the camera with an explanatory message; a grant calls startCapture and a denial
        // is ignored.
        RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, msg, new PermissionAskListener() {
            @Override
            public void doAfterGrand(@NonNull String... permission) {
                LoginActivity.startCapture(LoginActivity.this);
            }


            @Override
            public void doAfterDenied(@NonNull String... permission) {

            }
        }, Manifest.permission.CAMERA);
    }

    public static void startCapture(LoginActivity context) {
        context.toCapture();
    }

    private void toCapture() {
    }

    private void init() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPresenter != null) {
                    mPresenter.autoLogin(Util.getDeviceUUID(getApplicationContext()));
                }
            }
        }, 1000);
    }


    @Override
    public void onCheckToken() {
        AppInitHelper.INSTANCE.switchPort(LoginActivity.this);
    }

    @OnClick(R.id.btn_scan)
    public void onScanClick() {
        // Starts an external binding screen through an implicit intent, with request code 0x11,
        // which onActivityResult matches. If no activity handles that action,
        // startActivityForResult throws, and the catch falls back to the camera permission path.
        try {
            Intent intent = new Intent("net.zennelia.action.client.bind");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivityForResult(intent, 0x11);
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            capture();
        }
    }

    @OnLongClick(R.id.btn_scan)
    public boolean onScanLongClick() {
        capture();
        // Returning false leaves the long press unconsumed, so Android still delivers the click on
        // release and onScanClick can run after capture().
        return false;
    }

    @OnClick(R.id.demo_shop)
    public void onDemoShopClick() {
        // The demo login runs only after the user confirms; cancel just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.public_loginShowShopTip)
                .setNegativeButton(R.string.public_cancel, null)
                .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.demoShopLogin();
                    }
                })
                .show();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0x11 is handled. RESULT_OK passes the "login.data" extra to onScanSuccess,
        // a non-OK code above 4000 shows a wait toast and falls back to the camera path, and any
        // other code, such as a plain cancel, is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0x11) {
                onScanSuccess(data.getStringExtra("login.data"));
            }
        } else {
            if (requestCode == 0x11 && resultCode > 4000) {
                Toast.makeText(this, getString(R.string.public_wait), Toast.LENGTH_SHORT).show();
                capture();
            }
        }
    }

    /**
     * An empty result gives a toast; a null parse, one without data or unparsable JSON gives an
     * error message. If the company name cannot be read, a generic message is used. The key is
     * sent only after the user confirms.
     */
    private void onScanSuccess(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                Toast.makeText(this, getString(R.string.public_bind_failed), Toast.LENGTH_SHORT).show();
                return;
            }
            Gson gson = new Gson();
            // Gson returns null for blank input, and malformed input throws JsonSyntaxException,
            // which the outer catch turns into the bind-failed message.
            ScanResult scanResult = gson.fromJson(result, ScanResult.class);
            if (scanResult == null || scanResult.getData() == null) {
                showErrMsg(getString(R.string.public_bind_failed));
                return;
            }
            String msg;
            try {
                msg = getString(R.string.user_willBindWithCompany, scanResult.getData().getCompanyName());
            } catch (Exception e) {
                msg = getString(R.string.user_willBindWithCompany);
            }
            new AlertDialog.Builder(this)
                    .setTitle(R.string.user_bindCompany)
                    .setMessage(msg)
                    .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // scanResult is read when OK is tapped, and its key is sent as the
                            // password alongside the device UUID; the presenter then shows
                            // progress and answers through onLoginSuccess or showErrMsg.
                            mPresenter.login(Util.getDeviceUUID(getApplicationContext()), scanResult.getData().getKey());
                        }
                    })
                    .setNegativeButton(R.string.public_cancel, null)
                    .show();
        } catch (JsonSyntaxException e) {
            showErrMsg(getString(R.string.public_bind_failed));
        }
    }

    @Override
    public void onLoginSuccess() {
        Logger.d(LoginActivity.class.getSimpleName(), "<<<<<<<<<Login success>>>>>>>>");
        // Reached directly from login() when a key exists, and from the presenter after each
        // successful path. It passes the notification flag on and finishes this activity, so the
        // login screen is not left in the back stack.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("EXTRA_NOTIFICATION_BUNDLE", startFromNotification);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        this.finish();
    }

    @Override
    public void autoLoginFailed() {
        // Both controls fade in by animating alpha to 1, over 200 ms for scan and 300 ms for the
        // demo shop; foreign builds keep the demo shop hidden.
        btnScan.setVisibility(View.VISIBLE);
        btnScan.animate().alpha(1).setDuration(200).start();
        if (AppTypeUtils.isForeign()) {
            demoShop.setVisibility(View.GONE);
        } else {
            demoShop.setVisibility(View.VISIBLE);
            demoShop.animate().alpha(1).setDuration(300).start();
        }
    }

    @Override
    public void showBindingProgress() {
        // Any dialog still showing is dismissed first, so repeated calls leave one visible; the
        // new one is indeterminate and cannot be cancelled by the user.
        hideProgress();
        dialog = ProgressDialog.show(LoginActivity.this, null, getString(R.string.public_wait), true, false);
    }

    @Override
    public void showErrMsg(String msg) {
        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideProgress() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
