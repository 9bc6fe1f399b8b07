/*
 * Runs the network and storage steps for each sign-in path and reports the outcome to LoginView.
 * Device auto login, scanned-key login and demo-shop login each check connectivity first, call the
 * account API on RxJava with RxUtils schedulers, and on success store the session through
 * SwitchStaffHelper and MMKV flags before calling onLoginSuccess. Disposables go into the
 * inherited mSubscriptions. The old-version path makes no request and only sets flags.
 */
package net.selderix.mcxd.ui.module.account.login;

import androidx.annotation.StringRes;

import com.google.gson.reflect.TypeToken;
import com.solriro.zennelia.common.gsonConverter.GsonFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.Map;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.response.StartupResponse;
import net.selderix.mcxd.bean.response.TermsResponse;
import net.selderix.mcxd.helper.SwitchStaffHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnSimpleRequestCallback;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper;
import net.selderix.mcxd.util.NetUtil;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.T;

public class LoginPresenter extends BaseHttpPresenter<LoginView> {

    /**
     * Resolves a string resource id to text through ConstantKeyManager; used for the offline toast
     * and the demo-shop error.
     */
    private String getKeyText(@StringRes int resid) {
        return ConstantKeyManager.getInstance().getKeyText(resid);
    }

    /**
     * 设备号自动登陆
     */
    public void autoLogin(String deviceUUID) {
        // The device-login flag is cleared before anything else, so even an offline attempt stops
        // login() from trying device login on the next launch; it goes to autoLoginFailed instead.
        MMKVHelper.INSTANCE.setNeedDeviceLogin(false);
        if (!NetUtil.isConnected()) T.showShort(getKeyText(R.string.check_network_retry));
        else {
            // A key already stored short-circuits to success without a request.
            if (DataManager.getInstance().hasKey()) {
                if (mView != null) mView.onLoginSuccess();
            } else {
                // Sends the device UUID as device_sn. Both an unsuccessful response and a stream
                // error lead to autoLoginFailed, and the error also shows its message.
                Disposable disposable = Zennelia.Account().autoLogin(
                        new Zennelia.ParamsBuilder().put("device_sn", deviceUUID).build()).compose(RxUtils.applySchedulers()).subscribe(response -> {
                    if (response.isSuccess()) {
                        //设备号登陆成功
                        SwitchStaffHelper.login(response.getKey(), response.getUserInfo().getId(), response.getUserInfo().getStaffId(), false);
                        MMKVHelper.INSTANCE.setBindLogin(true);
                        // The demo flag and the success callback are applied only while a view is
                        // attached, though the session is already stored above.
                        if (mView != null) {
                            MMKVHelper.INSTANCE.setLoginDemo(false);
                            mView.onLoginSuccess();
                        }
                    } else if (mView != null) {
                        mView.autoLoginFailed();
                    }
                }, e -> {
                    e.printStackTrace();
                    if (mView != null) {
                        mView.autoLoginFailed();
                        mView.showErrMsg(e.getMessage());
                    }
                });
                mSubscriptions.add(disposable);
            }
        }
    }

    public void oldVersionLogin() {
        //老版本登录
        MMKVHelper.INSTANCE.setBindLogin(true);
        MMKVHelper.INSTANCE.setLoginDemo(false);
        SwitchStaffHelper.oldVersionLogin();
        mView.onLoginSuccess();
    }

    /**
     * 演示商店登陆
     */
    public void demoShopLogin() {
        if (!NetUtil.isConnected()) T.showShort(getKeyText(R.string.check_network_retry));
        else {
            mView.showBindingProgress();
            // Chains two requests: the demo-shop login, then a sync call made only after its key
            // has gone to SwitchStaffHelper.login. An unsuccessful first response throws inside
            // flatMap, which ends the chain in onError with the unknown-error text.
            Zennelia.Account()
                    .demoShop(new Zennelia.ParamsBuilder().put("project_id", "42").build())
                    .flatMap(response -> {
                        if (!response.isSuccess()) {
                            throw new Exception(getKeyText(R.string.public_unknown));
                        } else {
                            SwitchStaffHelper.login(response.key, -1L, -1L, true);
                            return Zennelia.Account().sync(new Zennelia.ParamsBuilder()
                                    .put("version", "2.74.4")
                                    .put("project", "42")
                                    .put("new_mask_token", 1)
                                    .build());
                        }
                    })
                    .compose(RxUtils.<StartupResponse>applySchedulers())
                    .subscribe(new Observer<StartupResponse>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            mSubscriptions.add(disposable);
                        }

                        @Override
                        public void onNext(StartupResponse response) {
                            // Grayscale data is parsed as a JSON map and handed to the Flutter
                            // method handler before success is checked, so it is applied even when
                            // the response is unsuccessful.
                            if (response.getStartupInfo().getGrayscale() != null) {
                                Type type = new TypeToken<Map<String, Object>>() {
                                }.getType();
                                Map<String, Object> map = GsonFactory.createGsonFixMap().fromJson(response.getStartupInfo().getGrayscale(), type);
                                FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler().changeGrayscaleHost(map);
                            }
                            // Progress is hidden in onNext, onError and onComplete; hideProgress
                            // dismisses only a showing dialog, so the later calls have no further
                            // effect.
                            mView.hideProgress();
                            if (response.isSuccess()) {
                                MMKVHelper.INSTANCE.setLoginDemo(true);
                                mView.onLoginSuccess();
                            } else {
                                T.showShort(response.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.hideProgress();
                            T.showShort(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            mView.hideProgress();
                        }
                    });
        }
    }

    /**
     * 获取使用条款
     */
    public void getTerms() {
        Zennelia.Account().getTerm().compose(RxUtils.applySchedulers()).subscribe(new OnSimpleRequestCallback<TermsResponse>() {
            @Override
            public void onResponse(TermsResponse termsResponse) {
                termsResponse.getData();
            }
        });
    }

    /**
     * 设备号登陆
     */
    public void login(String deviceUUID, String password) {
        // Called after the user confirms a scanned company, with the scanned key as password.
        // Unlike autoLogin, it does not short-circuit on an existing key, and an unsuccessful
        // response shows the server message instead of revealing the scan controls.
        if (!NetUtil.isConnected()) T.showShort(getKeyText(R.string.check_network_retry));
        else {
            mView.showBindingProgress();
            Disposable disposable = Zennelia.Account()
                    .login(new Zennelia.ParamsBuilder().put("device_sn", deviceUUID).put("password", password).build())
                    .compose(RxUtils.applySchedulers())
                    .subscribe(response -> {
                        if (mView != null) mView.hideProgress();
                        if (response.isSuccess()) {
                            SwitchStaffHelper.login(response.getKey(), response.getUserInfo().getId(), response.getUserInfo().getStaffId(), false);
                            if (mView != null) {
                                MMKVHelper.INSTANCE.setLoginDemo(false);
                                MMKVHelper.INSTANCE.setBindLogin(true);
                                mView.onLoginSuccess();
                            }
                        } else if (mView != null) mView.showErrMsg(response.getMsg());
                    }, e -> {
                        e.printStackTrace();
                        if (mView != null) {
                            mView.hideProgress();
                            mView.showErrMsg(e.getMessage());
                        }
                    });
            mSubscriptions.add(disposable);
        }
    }

}
