/*
 * Entry point of the payment SDK: a process-wide singleton that holds the context, the app type
 * and two config objects. It opens the amount dialog that leads to the QR-code or camera screens,
 * and runs refunds with an optional SMS verification step. Calls must come in order: init supplies
 * the context that setPayCommonConfig hands to ApplicationServiceManager, and setPayCashConfig
 * must come before startRefund, which reads its refund listener. The verifyDialog field is shared
 * by startRefund and refundDialog, so one verification dialog survives repeated refund attempts
 * until success or cancel clears it.
 */
package com.solriro.zennelia.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.solriro.zennelia.pay.domain.ApplicationServiceManager;
import com.solriro.zennelia.pay.domain.request.AggregatePayRequest;
import com.solriro.zennelia.pay.domain.request.QrCodeContentRequest;
import com.solriro.zennelia.pay.domain.request.RefundPayRequest;
import com.solriro.zennelia.pay.domain.response.PayBaseResponse;
import com.solriro.zennelia.pay.moudle.callback.RefundResultListener;
import com.solriro.zennelia.pay.moudle.ui.CameraActivity;
import com.solriro.zennelia.pay.moudle.ui.PayDialog;
import com.solriro.zennelia.pay.moudle.ui.QrCodeActivity;
import com.solriro.zennelia.pay.moudle.ui.VerifyDialog;
import com.solriro.zennelia.pay.utils.ProgressDialogHelper;
import com.solriro.zennelia.pay.utils.StringUtil;
import com.solriro.zennelia.pay.utils.ToastUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.LogcatLogStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

/**
 * pay sdk管理类
 */
public class PayManager {

    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a partly
     * constructed object.
     */
    private static volatile PayManager instance = null;

    /**
     * Set only by init; setPayCommonConfig passes it to ApplicationServiceManager and the refund
     * flow uses it for toasts, so it is null until init runs.
     */
    private Context mContext;
    private PayCommonConfig mPayCommonConfig;
    private PayCashConfig mPayCashConfig;
    /**
     * Value given to init; SuperActivity picks a white status bar when it equals 2 and a
     * transparent one otherwise.
     */
    private int appType;
    /**
     * Verification dialog kept across refund retries; set by refundDialog and cleared by cancel,
     * by a successful refund while it is showing, or by release.
     */
    private VerifyDialog verifyDialog;

    private PayManager() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both passed the first check from creating two instances.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    public int getAppType() {
        return appType;
    }

    public PayCashConfig getPayCashConfig() {
        return mPayCashConfig;
    }

    public PayCommonConfig getPayCommonConfig() {
        return mPayCommonConfig;
    }

    /** 初始化log */
    private void initLogger() {
        // Logcat format that shows thread info and two method frames at offset five, under the
        // zenneliaPay tag.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .methodCount(2)
                .methodOffset(5)
                .logStrategy(new LogcatLogStrategy())
                .tag("zenneliaPay")
                .build();
        // isLoggable returns false for every priority, so this adapter prints nothing.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return false;
            }
        });
    }

    /**
     * Must be called before setPayCommonConfig, which hands the context stored here to
     * ApplicationServiceManager.
     */
    public PayManager init(Context mContext, int type) {
        initLogger();
        this.mContext = mContext;
        appType = type;
        return this;
    }

    /**
     * Clears only the dialog reference and cash config; context, app type and common config stay
     * set, so startRefund needs a new setPayCashConfig afterwards.
     */
    public void release() {
        verifyDialog = null;
        mPayCashConfig = null;
    }

    /**
     * Replacing the cash config also calls ApplicationServiceManager.resetUrl; both setters return
     * this for chaining.
     */
    public PayManager setPayCashConfig(PayCashConfig mPayCashConfig) {
        this.mPayCashConfig = mPayCashConfig;
        ApplicationServiceManager.resetUrl();
        return this;
    }

    /**
     * Depends on init having set mContext, since that context is what
     * ApplicationServiceManager.initialize receives; called before init it passes null.
     */
    public PayManager setPayCommonConfig(PayCommonConfig mPayCommonConfig) {
        this.mPayCommonConfig = mPayCommonConfig;
        ApplicationServiceManager.initialize(mContext);
        return this;
    }

    /**
     * Shows an amount dialog that a touch outside cannot cancel. Alipay and WeChat put the
     * dialog's numeric amount and their type into the QR-code request and open QrCodeActivity.
     * Scan copies the dialog's amount text into the aggregate request and opens CameraActivity
     * with it as the INTENT_AGGREGATE_NUMBER extra.
     */
    public void startPay(Activity activity, AggregatePayRequest aggregatePayRequest, QrCodeContentRequest qrCodeContentRequest) {
        final PayDialog dialog = new PayDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        // A null or empty fee pre-fills the dialog with an empty string instead of null.
        dialog.setAmount(TextUtils.isEmpty(aggregatePayRequest.getFee()) ? "" : aggregatePayRequest.getFee())
                .setAlipayListener(new PayDialog.OnAlipayListener() {
                    @Override
                    public void onAlipay() {
                        Double money = dialog.getMoney();
                        // A zero amount returns before dismiss, so the dialog stays open and no
                        // screen starts; the other two buttons check the same way.
                        if (money == 0) {
                            return;
                        }
                        dialog.dismiss();
                        qrCodeContentRequest.setType(QrCodeContentRequest.ALIPAY);
                        // String.valueOf on the Double keeps a decimal part, e.g. 12 becomes
                        // "12.0" and 12.5 stays "12.5".
                        qrCodeContentRequest.setFee(String.valueOf(money));
                        startQrCodeActivity(activity, qrCodeContentRequest);
                    }
                }).setWechatListener(new PayDialog.OnWechatListener() {
                    @Override
                    public void onWechat() {
                        Double money = dialog.getMoney();
                        if (money == 0) {
                            return;
                        }
                        dialog.dismiss();
                        qrCodeContentRequest.setType(QrCodeContentRequest.WECHAT);
                        qrCodeContentRequest.setFee(String.valueOf(money));
                        startQrCodeActivity(activity, qrCodeContentRequest);
                    }
                }).setScanListener(new PayDialog.OnScanListener() {
                    @Override
                    public void onScan() {
                        if (dialog.getMoney() == 0) {
                            return;
                        }
                        dialog.dismiss();
                        // Unlike the QR paths, the fee here is the dialog's amount text, not the
                        // parsed number.
                        aggregatePayRequest.setFee(dialog.getAmount());
                        Intent intent = new Intent(activity, CameraActivity.class);
                        intent.putExtra("INTENT_AGGREGATE_NUMBER", aggregatePayRequest);
                        activity.startActivity(intent);
                    }
                }).show();
    }

    /**
     * Maps the type to the INTENT_PAY_TYPE_KEY extra: ALIPAY ("ZFB") gives 2 and any other type,
     * including WECHAT, gives 3. getType() must be non-null because equals is called on it.
     */
    private void startQrCodeActivity(Activity activity, QrCodeContentRequest qrCodeContentRequest) {
        Intent intent = new Intent(activity, QrCodeActivity.class);
        intent.putExtra("INTENT_PAY_TYPE_KEY",
                qrCodeContentRequest.getType()
                .equals(QrCodeContentRequest.ALIPAY) ? 2 : 3);
        intent.putExtra("INTENT_AGGREGATEPAYCODE_KEY", qrCodeContentRequest);
        activity.startActivity(intent);
    }

    /**
     * Shows a progress dialog, sends the refund on the io scheduler and handles the reply on the
     * main thread. Success, failure codes and errors go to the cash config's RefundResultListener
     * when one is set. Code 6200 instead opens the verification dialog, whose buttons call this
     * method again with the same request.
     */
    public void startRefund(final Activity activity, final RefundPayRequest request) {
        final WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        final ProgressDialogHelper dialogHelper = new ProgressDialogHelper(weakActivity.get());
        dialogHelper.showProgress();
        // Read once before the call, so a config change during the request does not switch
        // listeners.
        final RefundResultListener refundResultListener = getPayCashConfig().getRefundResultListener();
        ApplicationServiceManager.getPayService()
                .refundPay(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PayBaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PayBaseResponse response) {
                        dialogHelper.hideProgress();
                        // On success an open verification dialog is dismissed and cleared before
                        // the listener is told, but only when a listener exists.
                        if (response.isSuccess()) {
                            if (refundResultListener != null) {
                                if (verifyDialog != null && verifyDialog.isShowing()) {
                                    verifyDialog.dismiss();
                                    verifyDialog = null;
                                }
                                refundResultListener.onSuccess(response);
                            }
                        } else {
                            // Apart from 6200, every code ends in onFailed when a listener is set;
                            // the listed codes and the default branch behave the same.
                            switch (response.getCode()) {
                                case 6089:
                                case 6090:
                                case 6099:
                                case 6201:
                                case 6202:
                                case 6203:
                                    if (refundResultListener != null)
                                        refundResultListener.onFailed(response.getCode(), response.getMessage());
                                    break;
                                case 6200:
                                    // 需要短信验证码，弹出验证框
                                    if (request.getPhone() != null && request.getPhone().length() == 11) {
                                        // Returning skips the toast; the refund continues from the
                                        // dialog's confirm or resend button.
                                        refundDialog(weakActivity.get(), request);
                                        return;
                                    }
                                    // A null phone, or one that is not exactly 11 characters, gets
                                    // only this toast, and the listener is not called.
                                    ToastUtils.showShort(mContext, R.string.public_not_right_phone_num);
                                    break;
                                default:
                                    if (refundResultListener != null)
                                        refundResultListener.onFailed(response.getCode(), response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach the listener as code -1 with the exception message.
                        dialogHelper.hideProgress();
                        if (refundResultListener != null)
                            refundResultListener.onFailed(-1, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Builds the dialog once and reuses it while verifyDialog is non-null; the content string gets
     * the phone after StringUtil.replaceRange with positions 3 and 7 and "****".
     */
    private void refundDialog(final Activity response, final RefundPayRequest request) {
        if (verifyDialog == null) {
            verifyDialog = new VerifyDialog.Builder()
                    .setTitle(response.getResources().getString(R.string.order_refund))
                    .setTheme(R.style.VerifyDialog)
                    .setContent(String.format(response.getResources().getString(R.string.public_phone_code),
                            StringUtil.replaceRange(request.getPhone(), 3, 7, "****")))
                    .setOnVerifyListener(new VerifyDialog.OnVerifyListener() {
                        @Override
                        public void cancelClicked() {
                            // Clearing the field makes the next 6200 response build a fresh
                            // dialog.
                            verifyDialog.dismiss();
                            verifyDialog = null;
                        }

                        @Override
                        public void confirmClicked(String vcode) {
                            // Stores the entered code on the same request and resubmits it; the
                            // dialog stays open until a successful response dismisses it.
                            request.setVcode(vcode);
                            startRefund(response, request);
                        }

                        @Override
                        public void resendMsg() {
                            // Empties the code and resubmits the same request; startRefund handles
                            // the reply like any other.
                            request.setVcode("");
                            startRefund(response, request);
                        }
                    })
                    .builder(response);
        }
        verifyDialog.show();
    }

}
