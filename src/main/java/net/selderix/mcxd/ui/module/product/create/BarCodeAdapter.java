/*
 * Shows a list of key/value pairs as rows, each with the key as a size label and the value in an
 * editable barcode field, with one row selected. The selected row is drawn in the dark blue colour
 * and takes input focus. Focusing another row moves the selection and redraws all rows. A barcode
 * from outside goes into the selected row's value through setBarcode, while text typed into a row
 * is written straight back into its item. keyBoardType stays 0, the keyboard branch, until
 * initSelection reads the stored mode.
 */
package net.selderix.mcxd.ui.module.product.create;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.KeyValue;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter;
import net.selderix.mcxd.ui.widget.TextWatcherEditText;
import net.selderix.mcxd.util.Util;

public class BarCodeAdapter extends MRecyclerBaseAdapter<KeyValue<String, String>, BarCodeAdapter.ViewHolder> {
    /**
     * Index into list of the highlighted row; 0 until initSelection or setSelectedPosition sets
     * it.
     */
    private int selectedPosition;
    /**
     * 0 means keyboard entry with digits; any other value means scanner entry with upper-case
     * text.
     */
    private int keyBoardType;

    public BarCodeAdapter(Context context, List<KeyValue<String, String>> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_barcode;
    }

    public void initSelection(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.keyBoardType = LocalSettingHelper.INSTANCE.getBarKeyBoardMode();
    }

    public void setBarcode(String barcode) {
        // A null or empty barcode is ignored and the selected row keeps its value; otherwise only
        // that row is redrawn.
        if (!TextUtils.isEmpty(barcode)) {
            list.get(selectedPosition).value = barcode;
            notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public ViewHolder getHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void getItemView(final ViewHolder holder, KeyValue<String, String> item, int position) {
        final boolean isSelected = position == selectedPosition;
        int color = isSelected ? ContextCompat.getColor(mContext, R.color.primaryBlueDark) : ContextCompat.getColor(mContext, R.color.dark_gray);
        // When Util.isSamSungInputMethod() is true, the input type is left as the layout sets it.
        if (!Util.isSamSungInputMethod()) {
            if (keyBoardType == 0) {
                // 键盘
                holder.barcode.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                // 扫码枪
                holder.barcode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            }
        }
        // A recycled holder still carries the watcher of its previous item, so it is removed
        // before setText; otherwise filling in this item's text would overwrite the old item's
        // value.
        holder.barcode.removeAllTextChangedListener();
        holder.size.setText(item.key);
        holder.barcode.setText(item.value);
        holder.size.setTextColor(color);
        holder.barcode.setTextColor(color);
        // 处理手动选择的
        holder.barcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The check skips the redraw when focus lands on the row already selected, as
                    // happens after the requestFocus call below during binding.
                    if (getSelectedPosition() != position) {
                        setSelectedPosition(position);
                        notifyDataSetChanged();
                    }
                }
            }
        });
        // 处理默认选中
        if (isSelected) {
            holder.barcode.requestFocus();
        } else {
            holder.barcode.clearFocus();
        }

        // The watcher is added only after setText, so filling the field during binding does not
        // write back into the item.
        holder.barcode.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is stored into the bound item, so the list holds what the fields show.
                item.value = s.toString();
            }
        });
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.barcode)
        TextWatcherEditText barcode;
        @BindView(R.id.size)
        TextView size;
        @BindView(R.id.item_layout)
        RelativeLayout linearLayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
