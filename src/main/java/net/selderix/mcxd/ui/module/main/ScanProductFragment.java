/*
 * Full-screen barcode scanner fragment built on BaseCameraFragment. onViewCreated sizes a centered
 * square frame on the ViewFinderView. initCropRect copies that frame into the base class's
 * mCropRect, which limits the area read for barcodes. A decoded result is only shown as a toast.
 */
package net.selderix.mcxd.ui.module.main;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.ToastUtils;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.module.common.BaseCameraFragment;
import net.selderix.mcxd.ui.widget.ViewFinderView;
import net.selderix.mcxd.util.DimensionUtils;

public class ScanProductFragment extends BaseCameraFragment {

    @BindView(R.id.viewfinder_view)
    ViewFinderView finderView;

    @BindView(R.id.iv_back)
    ImageView back;

    @BindView(R.id.barcode_scanner)
    DecoratedBarcodeView barcodeView;

    public static ScanProductFragment newInstance() {
        return new ScanProductFragment();
    }

    @Override
    public DecoratedBarcodeView getBarCodeView() {
        return barcodeView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_barcode_search_fullscreen;
    }

    @Override
    public void initCropRect() {
        Rect frameRect = finderView.getFrame();
        mCropRect.set(frameRect.left, frameRect.top, frameRect.right, frameRect.bottom);
    }

    @Override
    public void onResult(String rawResult) {
        // Only displays the decoded text; nothing is returned to the activity.
        ToastUtils.showShort(mContext, rawResult);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back closes the whole host activity, not just this fragment.
        back.setOnClickListener(v -> getActivity().finish());

        int maskColor = Color.parseColor("#66646464");
        int screenWidth = DimensionUtils.getScreenWidth();
        int screenHeight = DimensionUtils.getScreenHeight();
        int padding = (int) DimensionUtils.dip2px(27.0F);
        // The frame is a square that fills the width minus 27dp on each side. For a 1080×1920
        // screen where 27dp equals 81px: size = 1080 − 162 − 1 = 917, and paddingTop = (1920 −
        // 917) / 2 = 501.
        int size = screenWidth - padding * 2 - 1;
        int paddingTop = (screenHeight - size) / 2;
        // With the numbers above the rectangle is (81, 501, 998, 1418). Its width, 998 − 81,
        // equals its height, 1418 − 501, so it stays square and vertically centered.
        Rect maskRect =
                new Rect(
                        padding,
                        paddingTop,
                        screenWidth - padding - 1,
                        size + paddingTop);
        finderView.setCornerPadding((int) DimensionUtils.dip2px(6.0F));
        finderView.setFrame(maskRect);
        finderView.setMaskColor(maskColor);
        finderView.setScanLineEnable(true);
        // The base class gets a restart delay of 1000 for the preview after a result.
        setRestartPreviewAfterDelay(1000);
    }

}
