/*
 * Feeds the control screen's list with two kinds of row: type 0 header rows that show item_ref and
 * stay pinned, and type 1 SKU rows that show color, size, document quantity and reserve quantity,
 * with clear and confirm buttons. A row's type comes from the item itself and selects both its
 * layout and its holder. Button taps change the item's doc quantity in place, report the item
 * through OnNumChangeListener, and redraw only that row when it is on screen.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.PlaceOrderControlSku;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder;
import net.selderix.mcxd.ui.module.base.baseAdapter.MultiBaseAdapter;
import net.selderix.mcxd.ui.widget.PinnedSectionListView;

public class AdvanceOrderControlAdapter extends MultiBaseAdapter<PlaceOrderControlSku> implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Read once when the adapter is built; later changes to the setting do not reach it.
     */
    private final boolean canUserGoodUnit = DataManager.getInstance().canUserGoodUnit();
    /**
     * Used by notifyItemChanged to redraw a single visible row; while it is unset, every change
     * refreshes the whole list.
     */
    private ListView listView;
    private OnNumChangeListener mListener;

    public AdvanceOrderControlAdapter(List<PlaceOrderControlSku> stockItems, Context context) {
        super(stockItems, context);
    }

    @Override
    public BaseViewHolder getHolder(View view, int viewType) {
        switch (viewType) {
            case 0:
                return new TextHolder(view);
            case 1:
                return new ViewHolder(view);
        }
        return null;
    }

    @Override
    public int getLayoutId(int type) {
        switch (type) {
            case 1:
                return R.layout.item_advance_order_control;
            case 0:
                return R.layout.item_place_order_text;
        }
        return R.layout.item_place_order_text;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getItemType(int position, PlaceOrderControlSku item) {
        return item.getType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getItemView(BaseViewHolder holder, PlaceOrderControlSku item) {
        // holder.type is fixed by the holder constructor: 0 for TextHolder and 1 for ViewHolder.
        if (holder.type == 0) {
            ((TextHolder) holder).textView.setText(checkEmpty(item.getItem_ref()));
        } else {
            ViewHolder vHolder = (ViewHolder) holder;
            vHolder.tvColorName.setText(checkEmpty(item.getColor_name()));
            vHolder.tvSize.setText(checkEmpty(item.getSize_name()));
            vHolder.tvNumber.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.stringToBigdecimal(item.getDoc_quantity()), PrecisionAndStrategy.getQUANTITY(), true, false));
            // The pack label shows when goods units are enabled or the unit is not 1, e.g.
            // unit_number "6" gives "x6"; with units off and a unit of 1 it stays blank.
            if (canUserGoodUnit || BigDecimalUtils.stringToInt(item.getUnit_number()) != 1) {
                vHolder.tvPacket.setText(String.format("x%d", BigDecimalUtils.stringToInt(item.getUnit_number(), 1)));
            } else {
                vHolder.tvPacket.setText("");
            }
            // Without a positive reserve, the reserve number and pack turn INVISIBLE, keeping
            // their space, and confirm is GONE.
            if (BigDecimalUtils.moreThanZero(BigDecimalUtils.stringToBigdecimal(item.getReserve_quantity()))) {
                vHolder.saleNum.setVisibility(View.VISIBLE);
                vHolder.salePacket.setVisibility(View.VISIBLE);
                vHolder.btnConfirm.setVisibility(View.VISIBLE);
            } else {
                vHolder.saleNum.setVisibility(View.INVISIBLE);
                vHolder.salePacket.setVisibility(View.INVISIBLE);
                vHolder.btnConfirm.setVisibility(View.GONE);
            }
            // A document quantity above the reserve shows in dark red, e.g. 10 against 8; 8
            // against 8 stays black.
            boolean moreThan = BigDecimalUtils.moreThan(BigDecimalUtils.stringToBigdecimal(item.getDoc_quantity()), BigDecimalUtils.stringToBigdecimal(item.getReserve_quantity()));
            vHolder.tvNumber.setTextColor(moreThan ? ContextCompat.getColor(mContext, R.color.dark_red) : Color.BLACK);

            vHolder.saleNum.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.stringToBigdecimal(item.getReserve_quantity()), PrecisionAndStrategy.getQUANTITY(), true, false));
            if (canUserGoodUnit || BigDecimalUtils.stringToInt(item.getUnit_number()) != 1) {
                vHolder.salePacket.setText(String.format("x%d", BigDecimalUtils.stringToInt(item.getUnit_number(), 1)));
            } else {
                vHolder.salePacket.setText("");
            }
            RxView.clicks(vHolder.btnClear).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        // Clear sets the quantity to "0", which keepDataToCart treats as the case
                        // that touches only this SKU's order item.
                        item.setDoc_quantity(String.valueOf(0));
                        if (mListener != null) {
                            mListener.change(item);
                        }
                        notifyItemChanged(vHolder.position);
                    });
            RxView.clicks(vHolder.btnConfirm).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        // Confirm copies the reserve into the doc quantity, so the number is black
                        // when the row is redrawn.
                        item.setDoc_quantity(item.getReserve_quantity());
                        if (mListener != null) {
                            mListener.change(item);
                        }
                        notifyItemChanged(vHolder.position);
                    });
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 0;
    }

    private String checkEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    public void setChangeListener(OnNumChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * Rebinds only an on-screen row by passing its existing child view to getView; the child index
     * is position minus the first visible position, e.g. position 6 with 4 first visible uses
     * child 2. Rows off screen are skipped and bind normally when scrolled in.
     */
    private void notifyItemChanged(int position) {
        if (listView != null) {
            int firstVisiblePos = listView.getFirstVisiblePosition();//ListView显示的第一条数据的索引
            int lastVisiblePos = listView.getLastVisiblePosition();//ListView显示的最后一条数据的索引
            if (position >= firstVisiblePos && position <= lastVisiblePos) {
                getView(position, listView.getChildAt(position - firstVisiblePos), listView);
            }
        } else {
            // Without a listView, the whole list is refreshed.
            notifyDataSetChanged();
        }
    }

    /**
     * Called after a button changes an item's doc quantity; the activity stores the item so it can
     * be written back to the cart.
     */
    public interface OnNumChangeListener {
        void change(PlaceOrderControlSku item);
    }

    /**
     * Holder for SKU rows, type 1.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_packet)
        TextView tvPacket;
        @BindView(R.id.tv_color_name)
        TextView tvColorName;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.sale_num)
        TextView saleNum;
        @BindView(R.id.sale_packet)
        TextView salePacket;
        @BindView(R.id.btn_num)
        RelativeLayout btnNum;
        @BindView(R.id.btn_clear)
        ImageView btnClear;
        @BindView(R.id.btn_confirm)
        ImageView btnConfirm;

        public ViewHolder(View view) {
            super(view, 1);
        }
    }

    /**
     * Holder for header rows, type 0, the only type that isItemViewTypePinned pins.
     */
    public static class TextHolder extends BaseViewHolder {
        @BindView(R.id.text)
        TextView textView;

        public TextHolder(View view) {
            super(view, 0);
        }
    }
}
