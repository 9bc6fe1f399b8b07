/*
 * Runs the color-and-size step of product creation. It keeps the list of colors, the chosen size
 * group, a barcode map and a barcode stock map, and hands all of them to one ProductColorAdapter
 * shown in the RecyclerView. A color-selection event replaces the list and rebuilds the adapter.
 * The size group is picked in a dialog, after which a mix-color row may be appended. Images for
 * the color at the adapter's operate position arrive from an activity result, an event or
 * handleImagePickerResult, and each path overwrites that color's images, paths and camera flags.
 * Reordering goes through the sort activity, whose result is copied back into the same list.
 */
package net.selderix.mcxd.ui.module.product.create;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solriro.common.letterSearch.comment.StringConverter;
import com.solriro.common.letterSearch.sort.SortConfig;
import com.solriro.common.letterSearch.sort.SortDataManager;
import com.solriro.common.letterSearch.sort.SortLongPressActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.ProductColor;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.BaseFragment;
import net.selderix.mcxd.ui.module.colorSelector.ColorSelectorActivity;
import net.selderix.mcxd.ui.module.zhihu.matisse.Matisse;
import net.selderix.mcxd.util.FileUtil;
import net.selderix.mcxd.util.Util;
import net.selderix.mcxd.util.image.SmartImagePickerManager;

public class ProductColorSizeFragment extends BaseFragment {
    // Keys
    private final static String IS_SUPPORT_ENTER_STOCK = "IS_SUPPORT_ENTER_STOCK";

    @BindView(R.id.btn_add_color)
    LinearLayout btnAddColor;

    @BindView(R.id.color_sort)
    ImageButton colorSort;

    @BindView(R.id.color_list)
    RecyclerView colorList;
    /**
     * Read in onViewCreated and passed to the adapter only when the adapter is built.
     */
    private boolean canUserGoodUnit;

    /**
     * The adapter holds this same instance, so it is only changed in place with clear and addAll
     * and never reassigned.
     */
    List<ProductColor> productColors = new ArrayList<>();
    /**
     * The most recent mix row added by addMultiColor; it is also an element of productColors.
     */
    ProductColor mixColor;

    // 适配器
    ProductColorAdapter adapter;

    /**
     * An empty array means the dialog was cancelled or sizes are switched off. isOnlyMixColor
     * reads its length, so it must be non-null by then.
     */
    String[] sizes; // sizes 为 null 说明用户未选择或不需要尺码的情况
    /**
     * Given to the adapter at construction as its barcode map; resetView(true) clears it.
     */
    HashMap<Long, String[]> hashMap;
    /**
     * Also given to the adapter, and emptied on every resetView.
     */
    Map<String, Map<String, String>> stockMap = new HashMap<>(); // 条码库存

    // 数据
    boolean sizeEnable;
    boolean multiEnable;
    boolean isMixColorDeleted; // 混色是否被删除过
    /**
     * Stays false until onViewCreated copies it from the arguments, just before the first adapter
     * is built there.
     */
    private boolean isSupportEnterStock = false;

    /**
     * The flag goes into the arguments Bundle so the framework can restore it when it re-creates
     * the fragment.
     */
    public static ProductColorSizeFragment getInstance(boolean isSupportEnterStock) {
        ProductColorSizeFragment fragment = new ProductColorSizeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_SUPPORT_ENTER_STOCK, isSupportEnterStock);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before onViewCreated builds the adapter that receives this map.
        hashMap = new HashMap<>();
    }

    /**
     * 添加混色条目
     */
    private void addMultiColor() {
        // No existing mix row is checked for, so each call with multiEnable set appends another
        // one.
        if (multiEnable) {
            mixColor = new ProductColor(Product.MIX_COLOR_ID, getString(R.string.item_mixColor));
            // The mix row starts out selected.
            mixColor.setSelectedItem(true);
            productColors.add(mixColor);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 弹出尺码表选择
     */
    private void showSizeDialog(final boolean needAddMixedColor) {
        // Reset to an empty array first, so sizes is non-null whichever branch runs below,
        // including when sizes are disabled.
        sizes = new String[]{};
        if (sizeEnable) {
            // Labels come from appendSizeGroups and values from sizeGroups at the same index. For
            // example, tapping the second label (which = 1) loads sizeGroups.get(1), so the two
            // lists must line up.
            final List<List<String>> sizeGroups = MMKVHelper.INSTANCE.getSizeGroups();
            final List<String> appendSizeGroups = MMKVHelper.INSTANCE.getAppendSizeGroups();
            String[] sizeItems = new String[appendSizeGroups.size()];
            appendSizeGroups.toArray(sizeItems);
            // With -1 nothing is preselected. setCancelable(false) means the dialog closes only
            // through a choice or Cancel.
            new AlertDialog.Builder(mContext).setTitle(getString(R.string.public_size))
                    .setSingleChoiceItems(sizeItems, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sizes = sizeGroups.get(which).toArray(new String[sizeGroups.get(which).size()]);
                            getAdapter().setSizes(sizes);
                            if (needAddMixedColor) {
                                addMultiColor();
                            }
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel keeps sizes empty rather than null, so the screen counts as "no
                    // sizes" and not as "not yet asked".
                    sizes = new String[]{};
                    getAdapter().setSizes(sizes);
                    if (needAddMixedColor) {
                        addMultiColor();
                    }
                }
            }).setCancelable(false)
                    .show();
        } else if (needAddMixedColor) {
            // With sizes off, no dialog is shown, but the mix row is still added if the caller
            // asked for it.
            addMultiColor();
        }
    }

    /**
     * The adapter is built lazily, and the first call captures the current sizes and flags. To
     * rebuild it with new values, set adapter to null first, as the color-selection event does.
     */
    public ProductColorAdapter getAdapter() {
        if (adapter == null) {
            SmartImagePickerManager smartImagePickerManager = null;
            // The picker manager is only available when hosted by ProductCreateActivity; in any
            // other host the adapter gets null.
            if (getActivity() instanceof ProductCreateActivity) {
                smartImagePickerManager = ((ProductCreateActivity) getActivity()).getImagePickerManager();
            }
            adapter = new ProductColorAdapter(this, productColors, sizes, hashMap, stockMap, canUserGoodUnit,
                    isSupportEnterStock,
                    smartImagePickerManager);
            return adapter;
        } else {
            // The width is 0 before layout, so it is only pushed once the list has been measured.
            if (colorList != null && colorList.getWidth() != 0) {
                adapter.setWidth(colorList.getWidth());
            }
            return adapter;
        }
    }

    /**
     * Goes through getAdapter, so it may create the adapter if none exists yet.
     */
    public HashMap<Long, String[]> getBarcodes() {
        return getAdapter().getBarCodes();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_colorsize;
    }

    /**
     * Falls back to 1 when the host is not ProductCreateActivity.
     */
    public int getPacket() {
        if (getActivity() instanceof ProductCreateActivity) {
            return ((ProductCreateActivity) getActivity()).getPacket();
        }
        return 1;
    }

    /**
     * Returns the live list that the adapter also uses, not a copy.
     */
    public List<ProductColor> getProductColors() {
        return productColors;
    }

    public String[] getSizes() {
        return sizes;
    }

    public Map<String, Map<String, String>> getStockMap() {
        return stockMap;
    }

    /**
     * Each uri is copied to a temp file. A uri whose copy fails or is empty is dropped from both
     * lists. There is one camera flag per uri, and the flag is true when mode is 0.
     */
    public void handleImagePickerResult(final List<Uri> imageUris) {
        ArrayList<String> selectPaths = new ArrayList<>();
        ArrayList<Uri> selectUris = new ArrayList<>();
        for (Uri uri : imageUris) {
            String uriToTempFilePath = null;
            try {
                uriToTempFilePath = FileUtil.copyUriToTempFile(mContext, uri);
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(uriToTempFilePath)) {
                selectPaths.add(uriToTempFilePath);
                selectUris.add(uri);
            }
        }
        ArrayList<String> imagePaths = selectPaths;
        ArrayList<Boolean> imageList = new ArrayList<>();
        int mode = LocalSettingHelper.INSTANCE.getLocalKeySetting("PRODUCT_CREATE_CHOOSE_MODE");
        boolean isCamera = mode == 0 ? true : false;

        // Images go to the color at the adapter's operate position. If that index is past the end
        // of the list, the result is dropped.
        if (productColors != null) {
            if (productColors.size() > adapter.getOperatePosition()) {
                // 初始化拍照标记
                for (int i = 0; i < selectUris.size(); i++) {
                    imageList.add(isCamera);
                }

                // Replaces this color's images, paths and camera flags rather than appending to
                // them.
                productColors.get(adapter.getOperatePosition()).setImages(selectUris);
                productColors.get(adapter.getOperatePosition()).setImagePaths(imagePaths);
                productColors.get(adapter.getOperatePosition()).setImageFromCamera(imageList);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * For example, a single mix row with sizes {} gives true, while the same row with sizes
     * {"S","M"} gives false.
     */
    public boolean isOnlyMixColor() {
        return productColors.size() == 1
                && Product.MIX_COLOR_ID == productColors.get(0).getId()
                && sizes.length == 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matisse result: the paths come from Matisse itself, not from temp-file copies.
        if (resultCode == Activity.RESULT_OK && requestCode == 11111) {
            ArrayList<Uri> mSelected = (ArrayList<Uri>) Matisse.obtainResult(data);
            ArrayList<String> imagePaths = (ArrayList<String>) Matisse.obtainPathResult(data);
            ArrayList<Boolean> imageList = new ArrayList<>();
            int mode = LocalSettingHelper.INSTANCE.getLocalKeySetting("PRODUCT_CREATE_CHOOSE_MODE");
            boolean isCamera = mode == 0 ? true : false;

            // A null selection leaves the color's images unchanged.
            if (mSelected != null) {
                if (productColors != null) {
                    if (productColors.size() > adapter.getOperatePosition()) {
                        // 初始化拍照标记
                        for (int i = 0; i < mSelected.size(); i++) {
                            imageList.add(isCamera);
                        }

                        productColors.get(adapter.getOperatePosition()).setImages(mSelected);
                        productColors.get(adapter.getOperatePosition()).setImagePaths(imagePaths);
                        productColors.get(adapter.getOperatePosition()).setImageFromCamera(imageList);

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK &&
                requestCode == 12345) {
            // A null or empty sort result keeps the current order. Otherwise the sorted order is
            // copied into the existing list, which the adapter also holds.
            List sortList = SortDataManager.getInstance().getSortList();
            if (sortList != null && sortList.size() > 0) {
                // Copying before clear keeps the items even if sortList shares storage with
                // productColors, which was passed as the sort's initial list.
                List<ProductColor> sorted = new ArrayList<ProductColor>(sortList);
                productColors.clear();
                productColors.addAll(sorted);
                getAdapter().notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onReceiveEvent(int code, BaseEvent event) {
        switch (code) {
            // The incoming colors replace the list. The adapter is then dropped and rebuilt so it
            // picks up the current sizes and flags. Passing true to swapAdapter removes and
            // recycles the old views.
            case Event.EVENT_LIST_SELECTOR_COLOR_CREATE_BACK:
                productColors.clear();
                List<ProductColor> newData = (List<ProductColor>) event.getData();
                if (newData != null) {
                    productColors.addAll(newData);
                }
                adapter = null;
                colorList.swapAdapter(getAdapter(), true);

                // Enables sorting only for two or more colors, and an empty list sets sizes back
                // to null.
                resetCreateButton();

                // sizes is null when it was never chosen or was just cleared by an empty list; the
                // dialog then opens without adding a mix row.
                if (sizes == null) {
                    showSizeDialog(false);
                }
                break;

            case Event.EVENT_CREATE_PRODUCT_MULTI_IMAGE_BACK:
                // The payload nests ((uris, paths), camera flags); the three lists go to the color
                // as they are.
                Tuple2<Tuple2<ArrayList<Uri>, ArrayList<String>>, ArrayList<Boolean>> data =
                        (Tuple2<Tuple2<ArrayList<Uri>, ArrayList<String>>, ArrayList<Boolean>>) event.getData();

                ArrayList<Uri> imageUris = data._1._1;
                ArrayList<String> imagePaths = data._1._2;
                ArrayList<Boolean> imageList = data._2;

                Log.e("PC onReceiveEventA"  , imageUris.toString());
                Log.e("PC onReceiveEventB"  , imagePaths.toString());

                if (productColors != null) {
                    if (productColors.size() > adapter.getOperatePosition()) {


                        productColors.get(adapter.getOperatePosition()).setImages(imageUris);
                        productColors.get(adapter.getOperatePosition()).setImagePaths(imagePaths);
                        productColors.get(adapter.getOperatePosition()).setImageFromCamera(imageList);

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 当用户选中 “颜色尺码” 时调用
     *
     * @param page
     */
    public void onSelected(int page) {
        // Only page 1 does anything here.
        if (page == 1) {
            Util.hideKeyBoard(btnAddColor);
            getAdapter().notifyDataSetChanged();
            // On the first visit with mix color enabled, the size dialog opens and adds the mix
            // row afterwards.
            if (sizes == null && multiEnable) {
                showSizeDialog(true);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        receiveEvent();

        // Assumes the fragment was created through getInstance; otherwise getArguments is null.
        isSupportEnterStock = getArguments().getBoolean(IS_SUPPORT_ENTER_STOCK);

        // Plugin switches read on each view creation. sizeEnable gates the size dialog, and
        // multiEnable gates the mix row and the first-visit dialog.
        sizeEnable = DataManager.getInstance()
                .getPluginStatus(
                        158);
        multiEnable = DataManager.getInstance()
                .getPluginStatus(
                        155);
        canUserGoodUnit = DataManager.getInstance().canUserGoodUnit();
        btnAddColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ColorSelectorActivity.class);
                // The current colors are sent as the preselection. The cast holds because
                // productColors is created as an ArrayList and never reassigned.
                intent.putParcelableArrayListExtra("select_color", (ArrayList<? extends Parcelable>) productColors);
                intent.putExtra("product_edit", true);
                startActivity(intent);
            }
        });

        // Stays disabled until resetCreateButton sees more than one color.
        colorSort.setEnabled(false);
        colorSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The config goes into the SortDataManager singleton, and onActivityResult reads
                // the sorted list back from the same place for request 12345.
                SortDataManager.getInstance().setConfig(new SortConfig.Builder<>()
                        .setConverter(stringConverter)
                        .setInitList(productColors)
                        .setTitle(getString(R.string.public_sort))
                        .builder()
                );
                Intent intent = new Intent(mContext, SortLongPressActivity.class);
                startActivityForResult(intent, 12345);
            }
        });

        colorList.setAdapter(getAdapter());
    }

    public void resetCreateButton() {
        // For example, one color disables sorting. Zero colors also null sizes, so the next
        // color-selection event reopens the size dialog.
        colorSort.setEnabled(productColors.size() > 1);
        if (productColors.size() == 0) {
            sizes = null;
        }
    }

    public void resetView(boolean keepColorSizePhoto) {
        // true keeps the colors and sizes but drops the image URIs and the barcode map. false
        // clears the colors and sizes, and the adapter's sizes too.
        if (keepColorSizePhoto) {
            for (ProductColor color : productColors) {
                if (color.getImages() != null) {
                    // Only the URI list is cleared; the image paths and camera flags stay set.
                    color.getImages().clear();
                }
            }
            hashMap.clear();
        } else {
            sizes = null;
            productColors.clear();
            getAdapter().setSizes(null);
        }
        // Cleared in both modes.
        stockMap.clear(); // 清空条码库存

        getAdapter().notifyDataSetChanged();
    }

    public void setBarCodes(Long colorId, int sizeSize, String[] barCodes) {
        getAdapter().setBarCodes(colorId, sizeSize, barCodes);
    }

    public void setMixColorDelete(boolean isMixColorDeleted) {
        this.isMixColorDeleted = isMixColorDeleted;
    }

    /**
     * Gives the sort screen each color's name; anything that is not a ProductColor is shown as an
     * empty string.
     */
    StringConverter stringConverter = new StringConverter() {
        @Override
        public String toString(Object o) {
            if (o instanceof ProductColor) {
                return ((ProductColor) o).getName();
            }
            return "";
        }
    };

}
