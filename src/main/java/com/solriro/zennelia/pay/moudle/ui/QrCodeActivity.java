/*
 * Reads the pay type and a parcelable content request from the launching intent, lays out a title,
 * image and message view in code, and asks the pay service for QR content on an IO thread.
 * showCode encodes the returned code URL as a QR bitmap, keeps the payment id and starts poll,
 * which reposts itself every POLL_MS until the result says paid or the server reports failure.
 * Success and failures go to the aggregate pay code listener of the current cash config, looked up
 * on each call. onDestroy removes pending polls and clears subscriptions so no callback outlives
 * the screen.
 */
package com.solriro.zennelia.pay.moudle.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.solriro.zennelia.pay.PayCashConfig;
import com.solriro.zennelia.pay.PayManager;
import com.solriro.zennelia.pay.domain.ApplicationServiceManager;
import com.solriro.zennelia.pay.domain.request.QrCodeContentRequest;
import com.solriro.zennelia.pay.domain.request.QrCodePayRequest;
import com.solriro.zennelia.pay.domain.response.AggregatePay;
import com.solriro.zennelia.pay.domain.response.PayBaseResponse;
import com.solriro.zennelia.pay.moudle.PayType;
import com.solriro.zennelia.pay.moudle.callback.AggregatePayCodeResultListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows the QR code the customer pays by (Alipay or WeChat, INTENT_PAY_TYPE_KEY) for the
 * payment the server creates from INTENT_AGGREGATEPAYCODE_KEY, then asks the server every two
 * seconds until it is paid; the result goes to the cash config's QR code listener.
 */
public class QrCodeActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds between the end of one status query and the start of the next.
     */
    private static final long POLL_MS = 2000;

    /**
     * Holds every network subscription so onDestroy can drop them all in one call.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Main-looper handler that schedules the polls; its queue is emptied in onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView code;
    private TextView message;
    private String payId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the extra missing the default is WECHAT, and any value other than ALIPAY gets the
        // WeChat title.
        int payType = getIntent().getIntExtra("INTENT_PAY_TYPE_KEY", PayType.WECHAT);
        QrCodeContentRequest request = getIntent().getParcelableExtra("INTENT_AGGREGATEPAYCODE_KEY");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(this);
        title.setText(payType == PayType.ALIPAY ? "Alipay" : "WeChat Pay");
        title.setTextSize(20);
        root.addView(title);
        code = new ImageView(this);
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        root.addView(code, new LinearLayout.LayoutParams(size, size));
        message = new TextView(this);
        root.addView(message);
        setContentView(root);
        // Without a request nothing is fetched and the screen shows only the title. A network
        // error reports code -1 with the exception's message.
        if (request != null) {
            disposables.add(ApplicationServiceManager.getPayService().getQrCodeContent(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showCode, e -> fail(-1, e.getMessage())));
        }
    }

    private void showCode(PayBaseResponse<AggregatePay> response) {
        // An unsuccessful response or an empty result reports the server's code and message, and
        // returns before any polling starts.
        if (!response.isSuccess() || response.getResult() == null) {
            fail(response.getCode(), response.getMessage());
            return;
        }
        try {
            // Encodes a 512 x 512 pixel bitmap, which is scaled into the 240 dp image view.
            Bitmap bitmap = new BarcodeEncoder().encodeBitmap(response.getResult().getCodeUrl(), BarcodeFormat.QR_CODE, 512, 512);
            code.setImageBitmap(bitmap);
        } catch (Exception e) {
            fail(-1, e.getMessage());
            return;
        }
        // payId must be set before the first poll, because poll builds its request from it.
        payId = String.valueOf(response.getResult().getId());
        handler.postDelayed(this::poll, POLL_MS);
    }

    private void poll() {
        // A network error does not end the loop; the error handler just schedules the next query.
        disposables.add(ApplicationServiceManager.getPayService().queryQrCodePay(new QrCodePayRequest(payId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // There are three outcomes: a paid result notifies the listener and finishes
                    // the screen, a failed response stops polling and reports, and a successful
                    // but unpaid response schedules the next query.
                    if (response.isSuccess() && response.getResult() != null && response.getResult().isPaid()) {
                        AggregatePayCodeResultListener listener = listener();
                        if (listener != null) listener.onSuccess(response);
                        finish();
                    } else if (!response.isSuccess()) {
                        fail(response.getCode(), response.getMessage());
                    } else {
                        handler.postDelayed(this::poll, POLL_MS);
                    }
                }, e -> handler.postDelayed(this::poll, POLL_MS)));
    }

    private void fail(int code, String text) {
        // The error is shown on screen as well as reported, and the screen stays open.
        message.setText(text);
        AggregatePayCodeResultListener listener = listener();
        if (listener != null) listener.onFailed(code, text);
    }

    /**
     * Read fresh on each call, so a listener set on the config after launch is still used; null
     * when there is no config.
     */
    private AggregatePayCodeResultListener listener() {
        PayCashConfig config = PayManager.getInstance().getPayCashConfig();
        return config == null ? null : config.getAggregatePayCodeResultListener();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending poll; clearing the disposables drops in-flight
        // requests so their results never reach the views of a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        disposables.clear();
        super.onDestroy();
    }
}
