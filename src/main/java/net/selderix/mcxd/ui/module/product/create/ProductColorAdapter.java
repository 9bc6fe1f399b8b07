/*
 * Binds one list row per product color on the product creation screen. Each row has a thumbnail
 * that opens the camera, album or multi-image screens, a delete button, the color name, stock
 * input and a barcode area. The colors list, stock map and barcode map come from the constructor
 * and are changed in place, so whoever passed them in sees every edit without a copy step. Stock
 * is keyed by the color id as a string and then by size, with the key size_none when there are no
 * sizes; barcodes are keyed by color id. getOperatePosition reports which row last started an
 * image action.
 */
package net.selderix.mcxd.ui.module.product.create;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.common.fresco.widget.FrescoImageView;
import com.solriro.zennelia.common.utils.DensityUtil;
import com.solriro.zennelia.common.utils.L;
import com.wansir.lib.ui.widget.IconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.ProductColor;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.helper.EditControlHelper;
import net.selderix.mcxd.helper.PrecisionHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.module.zhihu.matisse.Matisse;
import net.selderix.mcxd.ui.widget.shopcart.BarcodeLayout;
import net.selderix.mcxd.ui.widget.shopcart.SizeLayout;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.PermissionAskListener;
import net.selderix.mcxd.util.RxPermissionUtil;
import net.selderix.mcxd.util.SpanUtils;
import net.selderix.mcxd.util.image.ImagePickerHelper;
import net.selderix.mcxd.util.image.SmartImagePickerManager;

public class ProductColorAdapter extends RecyclerView.Adapter<ProductColorAdapter.Holder> {
    /**
     * Values of the PRODUCT_CREATE_CHOOSE_MODE setting. 0 means camera and also matches the camera
     * item's index in the long-press dialog, and 1 matches the album item; the bind and click code
     * treat any value other than 0 as album.
     */
    public static final int MODE_CAMERA = 0;
    private static final int MODE_ALBUM = 1;

    List<ProductColor> colors;
    String[] sizes;
    /**
     * Barcodes per color id. setBarCodes replaces an entry whole, and the single-barcode listener
     * replaces it with a one-element array; getBarCodes returns this same map.
     */
    HashMap<Long, String[]> hashMap;
    ProductColorSizeFragment context;
    boolean canUserGoodUnit;
    /**
     * Stock per color: the outer key is the color id as a string, the inner key is a size or
     * size_none, and values are the entered text.
     */
    Map<String, Map<String, String>> stockMap;
    private boolean isSupportEnterStock;
    /**
     * Passed to the size and barcode layouts on every bind; it stays 0 until setWidth is called.
     */
    private int itemWidth;
    private SmartImagePickerManager imagePickerManager;
    /**
     * Row and holder of the single-stock field that last gained focus; the shared textWatcher
     * writes to this row.
     */
    private int stockFocusPosition;
    private Holder stockFocusHolder;
    /**
     * Row whose image was last tapped or long-pressed; it is 0 when the holder had no adapter
     * position.
     */
    private int operatePosition;

    public ProductColorAdapter(ProductColorSizeFragment context, List<ProductColor> list, String[] sizes, HashMap<Long, String[]> hashMap,
                               Map<String, Map<String, String>> stockMap, boolean canUserGoodUnit, boolean supportEnterStock,
                               SmartImagePickerManager imagePickerManager) {
        colors = list;
        this.context = context;
        this.sizes = sizes;
        this.hashMap = hashMap;
        this.canUserGoodUnit = canUserGoodUnit;
        isSupportEnterStock = supportEnterStock;
        this.stockMap = stockMap;
        this.imagePickerManager = imagePickerManager;
    }

    private String getKeyText(@StringRes int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * One watcher instance serves all rows and is attached only while a row's stock field has
     * focus, so it looks up the focused row instead of capturing one.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // only store the stock when the text is a valid number
                Double.parseDouble(s.toString());
                // Text that does not parse, such as an empty field or a lone minus sign, ends in
                // the empty catch, so the stored stock keeps its old value. Valid text such as
                // 12.5 replaces the color's whole inner map with size_none mapped to 12.5.
                Map<String, String> map = new HashMap<String, String>();
                map.put("size_none", s.toString());
                // Reading the holder's position now, rather than the value saved at focus time,
                // keeps the key right if rows above were removed in the meantime.
                if (stockFocusHolder != null) {
                    stockFocusPosition = stockFocusHolder.getAdapterPosition();
                }
                stockMap.put(String.valueOf(colors.get(stockFocusPosition).getId()), map);
            } catch (Exception e) {

            }
        }
    };

    /**
     * Returns the live map that the rows edit, not a copy.
     */
    public HashMap<Long, String[]> getBarCodes() {
        return hashMap;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public int getOperatePosition() {
        return operatePosition;
    }

    public void setBarCodes(Long colorId, int position, String[] barCodes) {
        // A negative position or a missing map is ignored; otherwise the color's barcodes are
        // replaced and only that row is rebound.
        if (position >= 0 && hashMap != null) {
            hashMap.put(colorId, barCodes);
            notifyItemChanged(position);
        }
    }

    public void setSizes(String[] sizes) {
        // A full rebind is needed because each row switches between the size grid and the single
        // stock field depending on whether sizes is empty.
        this.sizes = sizes;
        notifyDataSetChanged();
    }

    public void setWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final ProductColor color = colors.get(position);
        // Read from the stored setting on each bind, this only picks the placeholder icon; the
        // click handler reads the setting again.
        int sourceChoseMode = MODE_ALBUM;

        if (0 == LocalSettingHelper.INSTANCE.getLocalKeySetting("PRODUCT_CREATE_CHOOSE_MODE")) {
            sourceChoseMode = MODE_CAMERA;
        }

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting the mixed color is reported to the fragment before the row is removed.
                if (Product.MIX_COLOR_ID.equals(color.getId())) {
                    context.setMixColorDelete(true);
                }
                // The live adapter position is used because earlier deletions shift the rows; a
                // holder with a negative position does nothing.
                if (holder.getAdapterPosition() >= 0) {
                    try {
                        // Stock is dropped before the color so its id can still be read; a failure
                        // is only logged, and the removal goes on.
                        stockMap.remove(String.valueOf(colors.get(holder.getAdapterPosition()).getId()));
                    } catch (Exception e) {
                        L.e("移除库存出错" + e.getMessage());
                    }
                    colors.remove(holder.getAdapterPosition());
                    notifyItemRemoved(holder.getAdapterPosition());
                    context.resetCreateButton();
                }
            }
        });

        // The thumbnail is decoded at 50dp square.
        holder.image.setResizeOptions(DensityUtil.dip2px(context.getContext(), 50), DensityUtil.dip2px(context.getContext(), 50));
        // With no images, the placeholder shows the current source, camera or album. Otherwise the
        // first image is shown, and the shadow appears only when there are two or more images.
        if (color.getImages() == null || color.getImages().isEmpty()) {
            holder.shadow.setVisibility(View.GONE);
            holder.image.setImageDrawable(ContextCompat.getDrawable(context.getContext(), (sourceChoseMode == MODE_CAMERA ? R.mipmap.ic_camera : R.mipmap.ic_album)));
        } else {
            holder.image.loadView(color.getImages().get(0), (sourceChoseMode == MODE_CAMERA ? R.mipmap.ic_camera : R.mipmap.ic_album));
            holder.shadow.setVisibility(color.getImages().size() == 1 ? View.GONE : View.VISIBLE);
        }

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recorded for getOperatePosition, falling back to row 0 when the holder has no
                // position.
                operatePosition = holder.getAdapterPosition() >= 0 ? holder.getAdapterPosition() : 0;
                // Two or more images open the multi-image screen. Otherwise the stored mode picks
                // the camera, after camera permission is granted, or the album picker; a denied
                // permission does nothing.
                if (color.getImages() != null && color.getImages().size() > 1) {
                    startToMultiImageActivity(color);
                } else {
                    if (0 == LocalSettingHelper.INSTANCE.getLocalKeySetting("PRODUCT_CREATE_CHOOSE_MODE")) {
                        String hint = context.getString(R.string.public_permission_camera);
                        RxPermissionUtil.INSTANCE.requestPermissionWithReason(context.getContext(), hint, new PermissionAskListener() {
                            @Override
                            public void doAfterGrand(String... permission) {
                                // Request code 11111 is the same one startToMultiImageActivity
                                // uses.
                                Matisse.takePhoto(context, 11111);
                            }

                            @Override
                            public void doAfterDenied(String... permission) {

                            }
                        }, Manifest.permission.CAMERA);
                    } else {
                        ImagePickerHelper.INSTANCE.requestPermissionAndPickImages(context.getContext(), imagePickerManager, false);

                    }
                }
            }
        });

        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Same row recording as the tap handler, so a dialog choice acts on this row.
                operatePosition = (holder.getAdapterPosition() >= 0 ? holder.getAdapterPosition() : 0);
                if (color.getImages() != null && color.getImages().size() > 1) {
                    startToMultiImageActivity(color);
                } else {
                    new AlertDialog.Builder(context.getContext()).setTitle(context.getResources().getString(R.string.public_selectMode))
                            .setItems(new CharSequence[]{
                                            getKeyText(R.string.public_camera),
                                            getKeyText(R.string.public_album_select),
                                            getKeyText(R.string.public_multi_picture_mode),
                                            SpanUtils.setForeground(getKeyText(R.string.public_remove), getKeyText(R.string.public_remove), Color.RED)},
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Items 0 and 1 save camera or album as the new mode,
                                            // then performClick runs the normal tap path so the
                                            // chosen source opens at once, and the full refresh
                                            // updates every placeholder icon. Item 2 opens the
                                            // multi-image screen, and item 3 clears this color's
                                            // images.
                                            if (which == 0 || which == 1) {
                                                LocalSettingHelper.INSTANCE.setLocalKeySetting("PRODUCT_CREATE_CHOOSE_MODE", which);
                                                holder.image.performClick();
                                                notifyDataSetChanged();
                                            } else if (which == 2) {
                                                startToMultiImageActivity(color);
                                            } else {
                                                color.setImages(null);
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }
                            ).show();
                }
                // Returning true consumes the long press, so the ordinary click does not also
                // fire.
                return true;
            }
        });

        if (canUserGoodUnit) {
            // With goods units, the name carries the pack count, e.g. Red with getPacket()
            // returning 6 shows "Red x6".
            holder.tvColorName.setText(String.format("%s x%s", color.getName(), context.getPacket()));
        } else {
            holder.tvColorName.setText(color.getName());
        }

        // With sizes, stock is edited per size in sizeLayout; without sizes, the single field
        // stores its value under size_none.
        if (sizes != null && sizes.length > 0) {
            holder.sizeLayout.setVisibility(View.VISIBLE);
            holder.singleStock.setVisibility(View.GONE);
            holder.sizeLayout.setSupportEditStock(isSupportEnterStock);
            holder.sizeLayout.setSizeStringArray(itemWidth, String.valueOf(color.getId()), sizes, stockMap);
        } else {
            holder.sizeLayout.setVisibility(View.GONE);
            holder.singleStock.setVisibility(View.VISIBLE);
            holder.singleStock.setEnabled(isSupportEnterStock);
            EditControlHelper.editTextWrapper(true, PrecisionHelper.isDecimalPrecision(), holder.singleStock, PrecisionHelper.getCommonPrecision(12));

            // For a color with no stock entry, the outer get returns null and the chained call
            // throws, so such rows show 0, as do entries without size_none.
            try {
                String stock = stockMap.get(String.valueOf(color.getId())).get("size_none");
                holder.singleStock.setText(stock != null ? stock : "0");
            } catch (Exception e) {
                holder.singleStock.setText("0");
            }
            holder.singleStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap selects the whole value, so typing replaces it.
                    holder.singleStock.setSelection(0, holder.singleStock.getText().length());
                }
            });
            holder.singleStock.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    // The shared watcher is added when the field gains focus and removed when it
                    // loses focus, so edits to fields without focus are not recorded; the focus
                    // position is clamped to 0 when the holder has none.
                    if (hasFocus) {
                        stockFocusPosition = Math.max(holder.getAdapterPosition(), 0);
                        stockFocusHolder = holder;
                        holder.singleStock.addTextChangedListener(textWatcher);
                    } else {
                        holder.singleStock.removeTextChangedListener(textWatcher);
                    }
                }
            });
        }

        if (DataManager.getInstance().getIsBarcodeEnable()) {
            holder.barcodeLayout.setVisibility(View.VISIBLE);
            // When the layout reports a single barcode, the color's whole entry is replaced by a
            // one-element array.
            holder.barcodeLayout.setSingleBarcodeChangeListener((colorId, barcode) -> {
                hashMap.put(colorId, new String[]{barcode});
            });
            // The color's stored barcodes, or null if it has none, go to the layout together with
            // the sizes and the width.
            holder.barcodeLayout.setBarcode(context.getContext(), color.getId(), position, sizes, hashMap.get(color.getId()), itemWidth);
        } else {
            holder.barcodeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout_ attributes from the XML are
        // not applied.
        View view = View.inflate(parent.getContext(), R.layout.item_product_color, null);
        return new Holder(view);
    }

    private void startToMultiImageActivity(ProductColor color) {
        Intent intent = new Intent(context.getActivity(), MultiImageActivity.class);
        // Passes the images and paths, plus the per-image camera flags as JSON only when that list
        // is non-empty. The activity, not the fragment, starts the screen with request code 11111,
        // so the result arrives in the activity's onActivityResult.
        intent.putParcelableArrayListExtra("extra_result_selection", color.getImages());
        intent.putStringArrayListExtra("extra_result_selection_path", color.getImagePaths());
        final ArrayList<Boolean> isCameraMode = color.getImagesFromCamera();
        if (isCameraMode != null && isCameraMode.size() > 0) {
            intent.putExtra("extra_result_selection_mode", JsonUtils.getInstance().listToJson(isCameraMode));
        }
        context.getActivity().startActivityForResult(intent, 11111);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_delete)
        IconTextView btnDelete;
        @BindView(R.id.image)
        FrescoImageView image;
        @BindView(R.id.image_shadow)
        View shadow;
        @BindView(R.id.tv_color_name)
        TextView tvColorName;
        @BindView(R.id.sizeLayout)
        SizeLayout sizeLayout;
        @BindView(R.id.barcodeLayout)
        BarcodeLayout barcodeLayout;
        @BindView(R.id.single_stock)
        EditText singleStock;

        public Holder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields from itemView through the Holder's view
            // binding.
            ButterKnife.bind(this, itemView);
        }
    }
}
