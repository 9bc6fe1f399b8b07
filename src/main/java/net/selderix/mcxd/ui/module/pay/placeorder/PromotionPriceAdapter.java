/*
 * Feeds a pinned-section list of promotion price changes. Rows of type 0 show a product reference
 * as a header, and rows of type 1 show one SKU with its old and new promotion price. The item's
 * own type picks both the layout and the holder, and getItemView fills that holder. Tapping a
 * SKU's image flips the item's change flag, redraws the list and calls the listener so the owning
 * screen can recompute its total.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.PromotionSkuChange;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder;
import net.selderix.mcxd.ui.module.base.baseAdapter.MultiBaseAdapter;
import net.selderix.mcxd.ui.widget.PinnedSectionListView;

public class PromotionPriceAdapter extends MultiBaseAdapter<PromotionSkuChange> implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Called after every toggle of a row's change flag; when null, a toggle only redraws the list.
     */
    private OnPriceChangeListener mListener;

    public interface OnPriceChangeListener {
        void change();
    }

    /**
     * Optional; when set, notifyItemChanged redraws a single visible row instead of refreshing the
     * whole list.
     */
    private ListView listView;

    public PromotionPriceAdapter(List<PromotionSkuChange> items, Context context) {
        super(items, context);
    }

    /**
     * Turns null or empty text into an empty string, so setText always gets a non-null value.
     */
    private String checkEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        return str;
    }

    /**
     * Rebinds only a row whose position lies between the first and last visible positions, reusing
     * its child at position minus the first visible one. For example, with first visible 3,
     * position 5 uses child 2. Off-screen rows are skipped, and without a list view the whole data
     * set is refreshed.
     */
    private void notifyItemChanged(int position) {
        if (listView != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
                getView(position, listView.getChildAt(position - firstVisiblePosition), listView);
            }
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemType(int position, PromotionSkuChange item) {
        return item.getType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Only the row at position 0 stays pinned, whatever its type.
        return position == 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            // Any type other than 1 falls back to the header text layout.
            default:
            case 0:
                return R.layout.item_place_order_text;
            case 1:
                return R.layout.item_promotion_change;
        }
    }

    @Override
    public BaseViewHolder getHolder(View view, int viewType) {
        switch (viewType) {
            case 0:
                return new TextHolder(view);
            case 1:
                return new ViewHolder(view);
            default:
                return null;
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void getItemView(BaseViewHolder holder, final PromotionSkuChange item) {
        if (holder.type == 0) {
            TextHolder h = (TextHolder) holder;
            h.textView.setText(checkEmpty(item.getItem_ref()));
        } else {
            ViewHolder h = (ViewHolder) holder;
            h.tvColorName.setText(checkEmpty(item.getColor_name()));
            h.tvSize.setText(checkEmpty(item.getSize_name()));
            // INVISIBLE rather than GONE keeps the attribute's space, so the row does not shift
            // when it is empty.
            if (TextUtils.isEmpty(item.getSku_mark())) {
                h.tvAttribute.setVisibility(View.INVISIBLE);
            } else {
                h.tvAttribute.setText(item.getSku_mark());
                h.tvAttribute.setVisibility(View.VISIBLE);
            }
            h.tvOld.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(item.getPromotionPrice()), PrecisionAndStrategy.getPRICE(), true));
            h.tvNowPrice.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(item.getNewPromotionPrice()), PrecisionAndStrategy.getPRICE(), true));
            // The two colors are opposite. When change is set, the old price is gray and the new
            // one black; otherwise the reverse. The icon swaps between revocation and gray confirm
            // in the same way.
            h.tvOld.setTextColor(ContextCompat.getColor(mContext, item.isChange() ? R.color.grayAF : R.color.black));
            h.tvNowPrice.setTextColor(ContextCompat.getColor(mContext, !item.isChange() ? R.color.grayAF : R.color.black));
            h.img.setImageDrawable(ContextCompat.getDrawable(mContext, item.isChange() ? R.mipmap.ic_revocation : R.mipmap.ic_confirm_gray));
            h.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag lives on the item object, which the activity also keeps in its map
                    // by order item id, so its recomputed total sees this toggle.
                    item.setChange(!item.isChange());
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.change();
                    }
                }
            });
        }
    }

    public static class TextHolder extends BaseViewHolder {
        @BindView(R.id.text)
        TextView textView;

        public TextHolder(View view) {
            super(view, 0);
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.old_price)
        TextView tvOld;
        @BindView(R.id.tv_color_name)
        TextView tvColorName;
        @BindView(R.id.tv_attribute)
        TextView tvAttribute;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.now_price)
        TextView tvNowPrice;
        @BindView(R.id.img_confirm)
        ImageView img;

        public ViewHolder(View view) {
            super(view, 1);
        }
    }

    public void setChangeListener(OnPriceChangeListener mListener) {
        this.mListener = mListener;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }
}
