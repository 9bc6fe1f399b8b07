/*
 * Builds a header with a sort bar and a scan input row, whose heights follow a drag distance.
 * updateSortLayoutHeight splits that distance between the two rows. The showScan flag decides
 * whether the scan row may get any height. ScanEtListener is told whether the scan field should be
 * shown, and hide and show report the same choice without resizing.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import net.selderix.mcxd.R;
import net.selderix.mcxd.util.DimensionUtils;

public class CartHeadLayout extends LinearLayout {

    private EditText tvScan;
    private SortLayout sortLayout;
    private ScanEtListener mListener;

    private boolean showScan = false;

    //尺寸设置
    private int sortHeight;

    private LinearLayout sortContainerLayout;
    private LinearLayout scanLayout;

    public CartHeadLayout(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public CartHeadLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.widget_cart_head_view, this);
        tvScan = findViewById(R.id.scan_view);
        scanLayout = findViewById(R.id.scan_layout);
        sortLayout = findViewById(R.id.sort_layout);
        sortContainerLayout = findViewById(R.id.layout_container_sort);
        // Fixed 45 dp share of the drag that goes to the sort bar before the scan row starts to
        // grow.
        sortHeight = (int) DimensionUtils.dip2px(45);
    }

    public SortLayout getSortLayout() {
        return sortLayout;
    }

    public void setOnScanChangListener(ScanEtListener listener) {
        mListener = listener;
    }

    public void setScanText(String text) {
        tvScan.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    public void setScanHint(String hint) {
        tvScan.setHint(TextUtils.isEmpty(hint) ? "" : hint);
    }

    public boolean isShowScan() {
        return showScan;
    }

    public void showScanEt(boolean show) {
        // Only records the flag; the layout changes on the next updateSortLayoutHeight, and the
        // listener hears of it on the next show.
        showScan = show;
    }

    public int getVisibleHeight() {
        // Sums the rows' current laid-out heights, which updateSortLayoutHeight sets.
        return sortContainerLayout == null ? 0 : sortContainerLayout.getHeight() + scanLayout.getHeight();
    }

    private LinearLayout.LayoutParams sortLayoutParams;
    private LinearLayout.LayoutParams scanLayoutParams;

    public void updateSortLayoutHeight(float deltaY, int defaultHeight) {
        // A negative drag counts as no drag, so both rows collapse to zero.
        deltaY = deltaY < 0 ? 0 : deltaY;
        sortLayoutParams = (LinearLayout.LayoutParams) sortContainerLayout.getLayoutParams();
        scanLayoutParams = (LinearLayout.LayoutParams) scanLayout.getLayoutParams();
        if (!showScan) {
            // With the scan row off, the sort bar takes the whole drag up to defaultHeight and the
            // listener is told to hide the scan field.
            sortLayoutParams.height = (int) (deltaY < defaultHeight ? deltaY : defaultHeight);
            scanLayoutParams.height = 0;
            if (null != mListener) {
                mListener.showScanEt(false);
            }
        } else {
            // With the scan row on, the first sortHeight pixels of drag go to the sort bar, capped
            // at half of defaultHeight (integer division).
            if (deltaY <= sortHeight) {
                sortLayoutParams.height = (int) (deltaY < defaultHeight / 2 ? deltaY : defaultHeight / 2);
                scanLayoutParams.height = 0;
            } else {
                sortLayoutParams.height = Math.min(sortHeight, defaultHeight / 2);
                // Example: sortHeight 135, defaultHeight 300, deltaY 200 gives a sort bar of
                // min(135, 150) = 135 and a scan row of min(65, 150) = 65.
                float tempHeight = deltaY - sortHeight;
                scanLayoutParams.height = (int) (tempHeight < defaultHeight / 2 ? tempHeight : defaultHeight / 2);
            }
        }
        sortContainerLayout.setLayoutParams(sortLayoutParams);
        scanLayout.setLayoutParams(scanLayoutParams);
    }

    public void hide() {
        if (null != mListener) {
            mListener.showScanEt(false);
        }
    }

    public void show() {
        // Tells the listener the current showScan value, and nothing happens when no listener is
        // set.
        if (null != mListener && showScan) {
            mListener.showScanEt(true);
        } else if (null != mListener) {
            mListener.showScanEt(false);
        }
    }

    public interface ScanEtListener {
        /**
         * 展示或者隐藏scan输入框
         */
        void showScanEt(boolean showScan);
    }
}
