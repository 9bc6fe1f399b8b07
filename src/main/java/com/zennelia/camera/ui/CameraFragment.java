package com.zennelia.camera.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.Size;

/**
 * A fragment that scans barcodes with the camera view the subclass gives (getBarCodeView). Codes
 * are decoded inside the crop rect the subclass sets in initCropRect (its size sets the decoding
 * frame, unless the screen is split); each code goes to onResult, after which decoding pauses
 * and, when a restart delay is set, resumes after it. The camera runs while the fragment is
 * resumed and scanning is to resume.
 */
public abstract class CameraFragment extends Fragment {

    protected Rect mCropRect = new Rect();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DecoratedBarcodeView barcodeView;
    private boolean resumeScan = true;
    private boolean fromSplit;
    private long restartPreviewDelay;
    private boolean restartPending;

    private final Runnable restart = () -> {
        if (barcodeView != null && resumeScan && isResumed()) {
            restartPending = false;
            barcodeView.resume();
            barcodeView.decodeSingle(new ResultCallback());
        }
    };

    public abstract DecoratedBarcodeView getBarCodeView();

    public abstract void initCropRect();

    public abstract void onResult(String result);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.post(this::onOrientationChanged);
    }

    /** Runs once the subclass's onViewCreated has set up its camera view. */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        barcodeView = getBarCodeView();
        if (barcodeView != null) {
            barcodeView.decodeSingle(new ResultCallback());
        }
    }

    /** Recomputes the crop rect once the layout has its new size. */
    public void onOrientationChanged() {
        View view = getView();
        if (view == null) {
            return;
        }
        view.post(() -> {
            initCropRect();
            if (barcodeView != null && !fromSplit && mCropRect.width() > 0 && mCropRect.height() > 0) {
                barcodeView.getBarcodeView().setFramingRectSize(new Size(mCropRect.width(), mCropRect.height()));
            }
        });
    }

    /** Whether the camera runs when the fragment resumes; false also stops it now. */
    public void setResumeScan(boolean resumeScan) {
        this.resumeScan = resumeScan;
        if (!resumeScan && barcodeView != null) {
            handler.removeCallbacks(restart);
            barcodeView.pause();
        }
    }

    /** Stops the camera while another input (scan gun, RFID) is in use. */
    public void hide() {
        setResumeScan(false);
    }

    /** Starts the camera again after hide(). */
    public void show() {
        resumeScan = true;
        handler.post(restart);
    }

    /** A split screen keeps the whole camera picture as the decoding frame. */
    public void setFromSplit(boolean fromSplit) {
        this.fromSplit = fromSplit;
    }

    /** Milliseconds after a result until decoding resumes; 0 leaves it paused. */
    public void setRestartPreviewAfterDelay(long delayMillis) {
        this.restartPreviewDelay = delayMillis;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (barcodeView != null && resumeScan) {
            barcodeView.resume();
            if (restartPending) {
                handler.postDelayed(restart, restartPreviewDelay);
            }
        }
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(restart);
        if (barcodeView != null) {
            barcodeView.pause();
        }
        super.onPause();
    }

    private class ResultCallback implements BarcodeCallback {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (result.getText() == null) {
                return;
            }
            barcodeView.pause();
            onResult(result.getText());
            if (restartPreviewDelay > 0) {
                restartPending = true;
                handler.postDelayed(restart, restartPreviewDelay);
            }
        }
    }
}
