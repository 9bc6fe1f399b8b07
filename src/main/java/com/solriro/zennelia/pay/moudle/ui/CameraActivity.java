/*
 * Shows a full-screen barcode view, decodes one code, writes its text as the payment code into the
 * AggregatePayRequest from the intent and posts it through the pay service on an io thread. The
 * answer is handled on the main thread: code 0 calls onSuccess, other codes and errors call
 * onFailed, and the activity then finishes. The listener is read from PayManager when the answer
 * arrives.
 */
package com.solriro.zennelia.pay.moudle.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.solriro.zennelia.pay.PayCashConfig;
import com.solriro.zennelia.pay.PayManager;
import com.solriro.zennelia.pay.domain.ApplicationServiceManager;
import com.solriro.zennelia.pay.domain.request.AggregatePayRequest;
import com.solriro.zennelia.pay.moudle.callback.AggregatePayResultListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Scans the customer's payment code and charges the amount of INTENT_AGGREGATE_NUMBER with it;
 * the result goes to the cash config's scan listener and the screen closes.
 */
public class CameraActivity extends AppCompatActivity {

    /**
     * Holds the pending request so onDestroy can dispose it and no listener is called after the
     * screen is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private DecoratedBarcodeView scanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AggregatePayRequest request = getIntent().getParcelableExtra("INTENT_AGGREGATE_NUMBER");
        scanner = new DecoratedBarcodeView(this);
        setContentView(scanner);
        scanner.decodeSingle(result -> {
            // A missing extra or a code with no text closes the screen without calling any
            // listener.
            if (request == null || result.getText() == null) {
                finish();
                return;
            }
            request.setPay_code(result.getText());
            disposables.add(ApplicationServiceManager.getPayService().aggregatePay(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        AggregatePayResultListener listener = listener();
                        if (listener != null) {
                            if (response.isSuccess()) {
                                listener.onSuccess(response);
                            } else {
                                listener.onFailed(response.getCode(), response.getMessage());
                            }
                        }
                        finish();
                    }, e -> {
                        AggregatePayResultListener listener = listener();
                        // A network or parsing error reports code -1 with the exception's message,
                        // which may be null.
                        if (listener != null) listener.onFailed(-1, e.getMessage());
                        finish();
                    }));
        });
    }

    /**
     * Read when the answer arrives, so a config set meanwhile receives it; null when no config or
     * listener is set.
     */
    private AggregatePayResultListener listener() {
        PayCashConfig config = PayManager.getInstance().getPayCashConfig();
        return config == null ? null : config.getAggregatePayResultListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanner.resume();
    }

    @Override
    protected void onPause() {
        scanner.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
