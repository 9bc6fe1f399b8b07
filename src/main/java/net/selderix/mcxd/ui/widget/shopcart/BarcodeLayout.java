/*
 * Shows the barcode entry for one product color, in one of two modes chosen by setBarcode. With
 * sizes given, it shows a row of barcode icons, one per size, separated by thin dividers. A tap on
 * an icon opens a barcode screen with the current size and barcode lists. With no sizes, it shows
 * one text field plus a scan button, and each edit goes into the map and to the listener. Icon
 * views return to a RecyclerBin before each rebuild, and hashMap holds the size-to-barcode pairs
 * of the latest setBarcode call.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.helper.ScanHelper;
import net.selderix.mcxd.ui.helper.ScanResultCallback;
import net.selderix.mcxd.ui.module.common.CommonActivity;
import net.selderix.mcxd.ui.module.product.create.ProductCreateActivity;
import net.selderix.mcxd.ui.widget.TextWatcherEditText;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.Util;

public class BarcodeLayout extends LinearLayout {

    private RecyclerBin recyclerBin;
    private LinearLayout multiBarcode;
    private RelativeLayout singleBarcode;

    private int dividerWidth = 0;
    private int barcodeHeight;
    private int screenWidth = 0;

    /**
     * Insertion order keeps the key and value lists, sent on icon click, aligned by index;
     * single-size mode stores its barcode under a null key.
     */
    private LinkedHashMap<String,String> hashMap=new LinkedHashMap<>();

    public BarcodeLayout(Context context) {
        this(context, null);
    }

    public BarcodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = Util.getScreenWidth();
        dividerWidth = (int) DimensionUtils.dip2px(0.5f);
        barcodeHeight = (int) DimensionUtils.dip2px(15);
        setUpBarcode();
    }

    public interface OnSingleBarcodeChangeListener{
        void onChange(Long color_id, String barcode);
    }

    OnSingleBarcodeChangeListener listener;

    /**
     * Skips the last index, so n icons get n-1 dividers; scaleY 0.6 draws each divider at 60% of
     * the row height.
     */
    private void addDivider(int selectPosition, int size) {
        if (selectPosition != size - 1) {
            View view = new View(getContext());
            view.setLayoutParams(new LinearLayoutCompat.LayoutParams(dividerWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setScaleY(0.6f);
            view.setBackgroundColor(Color.argb(255, 234, 234, 234));
            multiBarcode.addView(view);
        }
    }

    private void setUpBarcode(){
        // Inflates with this as the parent, so the returned view is this layout and both
        // containers are found inside it.
        View view=View.inflate(getContext(), R.layout.view_barcode,this);
        singleBarcode=view.findViewById(R.id.single_barcode_layout);
        multiBarcode=view.findViewById(R.id.multi_barcode_layout);

        recyclerBin=new RecyclerBin() {
            @Override
            public ImageView makeView() {
                // These are LinearLayout params, which addImageView casts to before it resizes the
                // icon.
                LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageView view=new ImageView(BarcodeLayout.this.getContext());
                view.setImageResource(R.mipmap.ic_barcode);
                view.setLayoutParams(layoutParams);
                return view;
            }
        };
    }

    /**
     * Only ImageView children go back to the bin; dividers are plain Views, so they are dropped
     * and made again on the next build.
     */
    public void recyclerView(){
        for(int i=0;i<multiBarcode.getChildCount();i++) {
            if(multiBarcode.getChildAt(i) instanceof ImageView){
                recyclerBin.Recycling(multiBarcode.getChildAt(i));
            }
        }
        multiBarcode.removeAllViews();
    }

    private void addImageView(final Long color_id, final int position, final int selectPosition, int size, String barcode) {
        ImageView view=(ImageView) recyclerBin.obtain();

        // An icon whose size has no barcode is drawn at 40% opacity.
        if (TextUtils.isEmpty(barcode))
            view.setAlpha(0.4f);
        else
            view.setAlpha(1.0f);

        // Integer division: with a 1080 px width, 4 sizes and a 1 px divider, each icon is 1080/4
        // - 1 = 269 px; size is at least 1 because setBarcode calls this only for a non-empty
        // sizes array.
        int itemWidth = screenWidth / (size) - dividerWidth;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = barcodeHeight;
        layoutParams.gravity=Gravity.CENTER;
        view.setLayoutParams(layoutParams);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fragment id and request code are both 775; the size and barcode lists are copied
                // from hashMap when the icon is clicked, not when it was built.
                Intent intent = new Intent(getContext(), CommonActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("COMMON_FRAGMENT_ID", 775);
                bundle.putString("COMMON_TITLE", getContext().getResources().getString(R.string.item_ItemBarCode));
                bundle.putInt("EXTRA_POSITION", position);
                bundle.putInt("EXTRA_SELECT_POSITION", selectPosition);
                // putLong unboxes color_id, so it must be non-null when the icon is clicked.
                bundle.putLong("EXTRA_COLORID", color_id);
                bundle.putStringArrayList("SKU_SIZE", new ArrayList<String>(hashMap.keySet()));
                bundle.putStringArrayList("SKU_BARCODE", new ArrayList<String>(hashMap.values()));
                intent.putExtra("EXTRA_BUNDLE", bundle);
                // Nothing happens unless the view's context is a ProductCreateActivity, which then
                // gets the result.
                if (getContext() instanceof ProductCreateActivity)
                    ((ProductCreateActivity) getContext()).startActivityForResult(intent, 775);
            }
        });
        multiBarcode.addView(view);
    }

    /**
     * A nonzero width replaces screenWidth for this call and for later ones; the map is cleared,
     * so it only ever holds the current call's pairs.
     */
    public void setBarcode(final Context context, final Long color_id, final int position, String[] sizes, String[] barcodes,int width) {

        if(width!=0){
            screenWidth=width;
        }
        hashMap.clear();
        // 多尺码
        if (sizes != null && sizes.length != 0) {

            // Recycles the old icons before the new row is built, so repeated calls do not stack
            // icons.
            recyclerView();

            singleBarcode.setVisibility(GONE);
            multiBarcode.setVisibility(VISIBLE);
            for (int length = 0; length < sizes.length; length++) {
                String key = sizes[length];
                String value = "";
                // Sizes beyond the end of barcodes get an empty barcode; a repeated size
                // overwrites its map entry but still gets its own icon.
                if (barcodes != null && barcodes.length > length) {
                    value = barcodes[length];
                }
                hashMap.put(key, value);
                addImageView(color_id, position, length, sizes.length, value);
                addDivider(length, sizes.length);
            }
        }

        // 单尺码
        else {

            String value="";
            if (barcodes != null && barcodes.length > 0) {
                value = barcodes[0];
            }

            singleBarcode.setVisibility(VISIBLE);
            multiBarcode.setVisibility(GONE);

            hashMap.put(null,value);
            final TextWatcherEditText et= singleBarcode.findViewById(R.id.single_barcode);
            // Old watchers are removed before setText, so the loaded value notifies no listener
            // and watchers from earlier calls do not pile up.
            et.removeAllTextChangedListener();
            et.setText(value);
            // Places the cursor after the loaded text.
            et.setSelection(et.getText().toString().length());
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }
                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit updates the null-key entry and reports it with the color id
                    // captured by this setBarcode call.
                    hashMap.put(null,s.toString());
                    if(listener!=null){
                        listener.onChange(color_id,s.toString());
                    }
                }
            });

            ImageView image=singleBarcode.findViewById(R.id.sing_barcode_image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScanHelper.Companion.scanWithAskPermission(context, new ScanResultCallback() {
                        @Override
                        public void scanResult(@NonNull String scanResult) {
                            // Setting the scanned text goes through the watcher, so a scan updates
                            // the map and notifies the listener like typing does.
                            et.setText(scanResult);
                        }
                    });
                }
            });

        }

    }

    /**
     * Only the single-barcode field calls this listener; icon clicks go through the activity
     * result instead.
     */
    public void setSingleBarcodeChangeListener(OnSingleBarcodeChangeListener listener){
        this.listener=listener;
    }
}
