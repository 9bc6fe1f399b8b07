/*
 * Shows a camera barcode scanner above a list that pairs each size of one product color with a
 * barcode, and hands the edited barcodes back to the host screen. Arguments supply the sizes,
 * existing barcodes, color id, row position and first selected row. onViewCreated turns them into
 * KeyValue entries for BarCodeAdapter. Each scan result reaches the adapter through onResult, and
 * on back press getBarCodes reads the adapter's entries into the result intent, together with the
 * color id and position it received. The PDA scanner is closed while this view exists and reopened
 * in onDestroy.
 */
package net.selderix.mcxd.ui.module.product.create;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.KeyValue;
import net.selderix.mcxd.helper.PdaScanHelper;
import net.selderix.mcxd.ui.module.common.BaseCameraFragment;
import net.selderix.mcxd.ui.module.common.CommonActivity;
import net.selderix.mcxd.ui.widget.ViewFinderView;
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.Util;

public class ProductBarCodeFragment extends BaseCameraFragment {

    /**
     * Size-to-barcode pairs built from the arguments and given to the adapter; getBarCodes reads
     * them back through the adapter's list.
     */
    List<KeyValue<String, String>> list;
    BarCodeAdapter adapter;
    /**
     * Position and color id are not used here except to be returned in the result intent under the
     * same keys they arrived with.
     */
    private int position;
    private Long colorId;
    /**
     * Row the adapter starts with selected; it is 0 when the argument is absent, because
     * Bundle.getInt defaults to 0.
     */
    private int selectPosition;

    @BindView(R.id.barcode_scanner)
    DecoratedBarcodeView barcodeView;
    @BindView(R.id.layout)
    RelativeLayout layout;
    @BindView(R.id.viewfinder_view)
    ViewFinderView mFinderView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    public static ProductBarCodeFragment newInstance(Bundle bundle) {
        ProductBarCodeFragment fragment = new ProductBarCodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public DecoratedBarcodeView getBarCodeView() {
        return barcodeView;
    }

    /**
     * Copies the value half of each entry, in adapter order, into an array whose length is the
     * adapter's item count; the sizes are dropped, so the receiver has to match barcodes to sizes
     * by index.
     */
    public String[] getBarCodes() {
        List<KeyValue<String, String>> list = adapter.getList();
        final int count = adapter.getItemCount();
        String[] barCodes = new String[count];
        for (int i = 0; i < count; i++) {
            barCodes[i] = list.get(i).value;
        }
        return barCodes;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_barcode;
    }

    @Override
    public void initCropRect() {
        // Both the top and the bottom of the viewfinder frame are shifted down by the action bar
        // height, e.g. frame (45,45,1034,495) with a 168 px action bar gives a crop rect of
        // (45,213,1034,663).
        final int actionBarHeight = (int) Util.getAttrValues(android.R.attr.actionBarSize);
        Rect frame = mFinderView.getFrame();
        mCropRect.set(frame.left, frame.top + actionBarHeight, frame.right, frame.bottom + actionBarHeight);
    }

    @Override
    public void onActivityBackPressed() {
        super.onActivityBackPressed();

        // The result keys match the argument keys read in onViewCreated, so the barcodes go back
        // as SKU_BARCODE; nothing is sent when the host is not a CommonActivity.
        Intent intent = new Intent();
        intent.putExtra("SKU_BARCODE", getBarCodes());
        intent.putExtra("EXTRA_COLORID", colorId);
        intent.putExtra("EXTRA_POSITION", position);
        if (getActivity() instanceof CommonActivity) {
            ((CommonActivity) getActivity()).sendResult(true, intent);
        }
    }

    @Override
    public void onDestroy() {
        // Reopens the PDA scanner that onViewCreated closed, before the base teardown runs.
        PdaScanHelper.openScan();
        super.onDestroy();
    }

    @Override
    public void onResult(String barCode) {
        // Which entry receives the scanned code is decided inside BarCodeAdapter.setBarcode.
        adapter.setBarcode(barCode);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Closed here and reopened in onDestroy, so these two calls pair up over the fragment's
        // lifetime.
        PdaScanHelper.closeScan();
        if (getActivity() instanceof CommonActivity) {
            ((CommonActivity) getActivity()).setContentBehindToolbar();
        }

        float width = Util.getScreenWidth();
        int margin = (int) DimensionUtils.dip2px(15);
        int topAngle = (int) DimensionUtils.dip2px(15);
        // The viewfinder is half the screen width tall, and the frame keeps a 15dp inset on the
        // left, right, top and bottom: with width 1080 and dip2px(15) giving 45, rectangleY is 540
        // and the frame is (45,45,1034,495), leaving 45 px below it inside the 540 px view.
        int rectangleY = (int) (width / 2);
        Rect frameRect = new Rect(margin, topAngle, (int) width - margin - 1, topAngle + rectangleY - (topAngle * 2));
        mFinderView.setFrame(frameRect);
        mFinderView.setMaskColor(Color.DKGRAY);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFinderView.getLayoutParams();
        params.height = rectangleY;
        mFinderView.setLayoutParams(params);
        list = new ArrayList<>();
        ArrayList<String> sizeList = null;
        ArrayList<String> barCodeList = null;
        Bundle bundle = getArguments();
        // Without arguments, colorId stays null and both positions stay 0.
        if (bundle != null) {
            position = bundle.getInt("EXTRA_POSITION");
            colorId = bundle.getLong("EXTRA_COLORID");
            selectPosition = bundle.getInt("EXTRA_SELECT_POSITION");
            sizeList = bundle.getStringArrayList("SKU_SIZE");
            barCodeList = bundle.getStringArrayList("SKU_BARCODE");
        }

        if (sizeList != null) {
            // With no barcodes, every size gets an empty string. Otherwise each size takes the
            // barcode at the same index, e.g. sizes [S,M] with barcodes [a,b] give (S,a) and
            // (M,b).
            final int barCodeCount = barCodeList == null ? 0 : barCodeList.size();
            for (int i = 0, count = sizeList.size(); i < count; i++) {
                String size = sizeList.get(i);
                String barCode;
                if (barCodeCount == 0) {
                    barCode = "";
                } else {
                    barCode = barCodeList.get(i);
                }
                list.add(new KeyValue<>(size, barCode));
            }
        }

        //第一次默认选中第一项，选中其他项需要将对应位置传入
        adapter = new BarCodeAdapter(mContext, list);
        adapter.initSelection(selectPosition);
        recyclerView.setAdapter(adapter);
        // One-pixel divider between rows, drawn in the line color.
        recyclerView.addItemDecoration(new DividerItemDecoration(1, 1, ContextCompat.getColor(mContext, R.color.line)));
    }
}
