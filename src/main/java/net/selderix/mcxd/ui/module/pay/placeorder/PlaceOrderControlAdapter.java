/*
 * Renders a list of PlaceOrderControlSku rows, picking a layout and a holder from each item's
 * getType(): 0 is a title, 1 and 5 are editable quantity rows, 2 and 3 are quantity rows that can
 * only be cleared, 4 is a price-mismatch row, and 6 is a pack-size change row. Quantity rows
 * compute pack counts and sale figures with BigDecimal from buy_quantity, buy_unit_number and the
 * saleable or presell quantity. Click handlers change the item in place, report through the one
 * OnNumChangeListener, then redraw just that row with notifyItemChanged. That method rebinds the
 * visible child of the ListView given to setListView, or redraws the whole list when none was set.
 * canUserGoodUnit, read once in the constructor, decides whether an "x1" pack size is still
 * printed.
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

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.PlaceOrderControlSku;
import net.selderix.mcxd.dao.Attributes;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.ui.dialog.SkuNumberDialog;
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder;
import net.selderix.mcxd.ui.module.base.baseAdapter.MultiBaseAdapter;
import net.selderix.mcxd.ui.widget.PinnedSectionListView;

public class PlaceOrderControlAdapter extends MultiBaseAdapter<PlaceOrderControlSku> implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Single receiver for all row changes; while it is null, the click handlers still change items
     * and redraw rows but tell nobody. The handlers read this field at click time, so setting it
     * later also covers rows already bound.
     */
    private OnNumChangeListener mListener;
    /**
     * Read once from DataManager in the constructor. When true, the "x<pack size>" text is shown
     * even for a pack size of 1; when false, a pack size of 1 leaves the field blank.
     */
    private final boolean canUserGoodUnit;
    /**
     * Optional list used for single-row redraws; while it is null, notifyItemChanged falls back to
     * notifyDataSetChanged.
     */
    private ListView listView;

    public PlaceOrderControlAdapter(List<PlaceOrderControlSku> list, Context mContext) {
        super(list, mContext);
        this.canUserGoodUnit = DataManager.getInstance().canUserGoodUnit();
    }

    private String checkEmpty(String s) {
        // Turns null or "" into "", so setText always receives a non-null string.
        return TextUtils.isEmpty(s) ? "" : s;
    }

    @Override
    public int getItemType(int position, PlaceOrderControlSku item) {
        // The type stored on the item chooses both the layout and the holder, so getLayoutId and
        // getHolder must agree on every value.
        return item.getType();
    }

    @Override
    public int getViewTypeCount() {
        // Covers the types 0 through 6 handled by the switches below.
        return 7;
    }


    @Override
    public boolean isItemViewTypePinned(int position) {
        // PinnedSectionListView pins only the row at position 0, whatever its item type.
        return position == 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Types 1, 2, 3 and 5 share one layout, so it has to contain every view that both
        // ViewHolder and PriceInViewHolder look up. Any other value, including 0, gets the title
        // layout.
        switch (viewType) {
            case 1:
            case 5:
            case 2:
            case 3:
                return R.layout.item_place_order_control;
            case 4:
                return R.layout.item_place_order_error_price;
            case 6:
                return R.layout.item_place_order_unit_number;
            default:
                // 0 普通的商品标题
                return R.layout.item_place_order_text;
        }
    }

    @Override
    public BaseViewHolder getHolder(View view, int viewType) {
        // Must stay in step with getLayoutId. Types outside 0 to 6 get no holder, although
        // getLayoutId still returns the title layout for them.
        switch (viewType) {
            case 0:
                return new TextHolder(view);
            case 1:
            case 5:
                return new ViewHolder(view, viewType);
            case 2:
            case 3:
                return new PriceInViewHolder(view, viewType);
            case 4:
                return new PriceErrorHolder(view, viewType);
            case 6:
                return new UnitNumberViewHolder(view, viewType);
            default:
                return null;
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void getItemView(final BaseViewHolder holder, final PlaceOrderControlSku item) {
        // Each case casts the holder to the class getHolder created for the same type, so a type
        // mismatch between the item and its holder would fail the cast. Every button subscription
        // uses throttleFirst(500 ms), so repeated taps within half a second count once.
        int itemViewType = item.getType();
        switch (itemViewType) {
            case 1:
            case 5:
                final ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.tvColorName.setText(checkEmpty(item.getColor_name()));
                viewHolder.tvSize.setText(checkEmpty(item.getSize_name()));

                // INVISIBLE rather than GONE keeps the attribute view's space in the row, whether
                // the mark code is empty or has no Attributes entry in the session.
                if (TextUtils.isEmpty(item.getSkuMarkCode())) {
                    viewHolder.tvAttribute.setVisibility(View.INVISIBLE);
                } else {
                    Attributes attribute = SessionHelper.INSTANCE.getAttribute(item.getSkuMarkCode());
                    if (null != attribute) {
                        viewHolder.tvAttribute.setText(attribute.getName_abbr());
                        viewHolder.tvAttribute.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvAttribute.setVisibility(View.INVISIBLE);
                    }
                }

                BigDecimal buyQuantity = BigDecimal.ZERO;
                // The pack size uses ONE as its fallback. Type 1 compares against
                // saleable_one_num, and type 5 compares against presell_quantity.
                BigDecimal buy_unit_number_decimal = BigDecimalUtils.stringToBigdecimal(item.getBuy_unit_number(), BigDecimal.ONE);
                String saleableOneNum;
                if (1 == item.getType()) {
                    saleableOneNum = item.getSaleable_one_num();
                } else {
                    saleableOneNum = item.getPresell_quantity();
                }
                BigDecimal saleNumInt, salePacketInt;
                // With a non-zero pack size, buyQuantity is the number of packs bought. Example:
                // buy_quantity 12 and pack size 6 give 2 packs. If the available quantity divides
                // evenly, the sale figure shows packs: 30 available gives "5" and "x6". Otherwise
                // it shows raw units: 32 available gives "32" and "x1".
                if (!BigDecimalUtils.equalZero(BigDecimalUtils.stringToBigdecimal(item.getBuy_unit_number(), BigDecimal.ONE))) {
                    buyQuantity = BigDecimalUtils.safeDivide(BigDecimalUtils.stringToBigdecimal(item.getBuy_quantity()), BigDecimalUtils.stringToBigdecimal(item.getBuy_unit_number()));
                    if (BigDecimalUtils.equalZero(BigDecimalUtils.safeRem(BigDecimalUtils.stringToBigdecimal(saleableOneNum), BigDecimalUtils.stringToBigdecimal(item.getBuy_unit_number())))) {
                        saleNumInt = BigDecimalUtils.safeDivide(BigDecimalUtils.stringToBigdecimal(saleableOneNum), BigDecimalUtils.stringToBigdecimal(item.getBuy_unit_number()));
                        salePacketInt = buy_unit_number_decimal;
                    } else {
                        saleNumInt = BigDecimalUtils.stringToBigdecimal(saleableOneNum);
                        salePacketInt = BigDecimal.ONE;
                    }

                } else {
                    // A zero pack size leaves the pack count and both sale figures at zero.
                    salePacketInt = saleNumInt = buyQuantity;
                }


                // realNum converts packs back to units. Example: 2 packs × 6 = 12 against 10
                // available turns the number dark red; against 12 or more available it stays
                // black.
                BigDecimal realNum = BigDecimalUtils.safeMultiply(buyQuantity, buy_unit_number_decimal);
                boolean more = BigDecimalUtils.moreThan(realNum, BigDecimalUtils.stringToBigdecimal(saleableOneNum));
                viewHolder.tvNumber.setTextColor(more ? ContextCompat.getColor(mContext, R.color.dark_red) : Color.BLACK);
                viewHolder.tvNumber.setText(String.valueOf(buyQuantity));   // 数量

                // A pack size of 6 prints "x6"; a pack size of 1 prints "x1" only when
                // canUserGoodUnit is set, and otherwise the field is blank.
                if (canUserGoodUnit || !BigDecimalUtils.equals(buy_unit_number_decimal, BigDecimal.ONE)) {
                    viewHolder.tvPacket.setText(String.format("x%s", PrecisionStrategyHelper.bigDecimalToString(buy_unit_number_decimal, PrecisionAndStrategy.getUNIT_QUANTITY(), true, false)));       // 袋装数量
                } else {
                    viewHolder.tvPacket.setText("");
                }

                // 当开启了销售规格，就会出现 *n 材料，这里只涉及到显示而已
                viewHolder.saleNum.setText(PrecisionStrategyHelper.bigDecimalToString(saleNumInt, PrecisionAndStrategy.getQUANTITY(), true, false));// 数量
                if (canUserGoodUnit || !BigDecimalUtils.equals(salePacketInt, BigDecimal.ONE)) {
                    viewHolder.salePacket.setText(String.format("x%s", PrecisionStrategyHelper.bigDecimalToString(salePacketInt, PrecisionAndStrategy.getUNIT_QUANTITY(), true, false)));       // 袋装数量
                } else {
                    viewHolder.salePacket.setText("");       // 袋装数量
                }

                // Clear sets the quantity to "0" and reports change(item, false) before redrawing,
                // so the listener sees the zero.
                RxView.clicks(viewHolder.btnClear)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(object -> {
                            item.setBuy_quantity(String.valueOf(0));
                            if (null != mListener) {
                                mListener.change(item, false);
                            }
                            notifyItemChanged(viewHolder.position);
                        });

                // Confirm buys everything available. When that amount is not a whole number of
                // packs, the pack size is reset to "1" so the quantity is counted in units.
                // Example: 32 available with pack size 6 leaves a remainder of 2, so buy_quantity
                // becomes "32", buy_unit_number becomes "1", and the listener gets change(item,
                // true).
                RxView.clicks(viewHolder.btnConfirm)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(object -> {
                            BigDecimal result = BigDecimalUtils.safeRem(BigDecimalUtils.stringToBigdecimal(saleableOneNum), BigDecimalUtils.stringToBigdecimal(item.getBuy_unit_number()));
                            boolean isBeyondQuantity = !BigDecimalUtils.equalZero(result);
                            item.setBuy_quantity(saleableOneNum);
                            // 规格是否够整除
                            if (isBeyondQuantity) {
                                item.setBuy_quantity(saleableOneNum);
                                item.setBuy_unit_number(String.valueOf(1));
                            }
                            if (null != mListener) {
                                mListener.change(item, isBeyondQuantity);
                            }
                            notifyItemChanged(viewHolder.position);
                        });

                // buyQuantity is assigned more than once and so cannot be captured by the lambda;
                // this final copy carries the current pack count into the dialog as its starting
                // value.
                final BigDecimal dialogQuantity = buyQuantity;
                RxView.clicks(viewHolder.btnNum)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(object ->
                                new SkuNumberDialog(mContext, item, new SkuNumberDialog.OnConfirmClickListener() {
                                    @Override
                                    public void confirm(BigDecimal numDecimal) {

                                        // The entered value is multiplied by the current pack size
                                        // and stored at QUANTITY precision. The listener is looked
                                        // up when the dialog confirms, not at bind time.
                                        numDecimal = BigDecimalUtils.safeMultiply(numDecimal, BigDecimalUtils.stringToBigdecimal(item.getBuy_unit_number()));
                                        item.setBuy_quantity(PrecisionStrategyHelper.bigDecimalToString(numDecimal, PrecisionAndStrategy.getQUANTITY(), true, false));
                                        if (null != getListener(PlaceOrderControlAdapter.this)) {
                                            getListener(PlaceOrderControlAdapter.this).change(item, false);
                                        }
                                        // Goes through the static helper to reach the private
                                        // notifyItemChanged from inside the anonymous listener,
                                        // redrawing the row at the position the holder carries.
                                        refreshItem(PlaceOrderControlAdapter.this, viewHolder.position);
                                    }
                                }, String.valueOf(dialogQuantity)).show());

                // Types 2 and 3 hide subLayout on the same layout, so every bind of a type 1 or 5
                // row sets it visible again.
                viewHolder.subLayout.setVisibility(View.VISIBLE);

                break;
            case 4:
                final PriceErrorHolder priceErrorHolder = (PriceErrorHolder) holder;
                priceErrorHolder.tvColorName.setText(checkEmpty(item.getColor_name()));
                priceErrorHolder.tvSize.setText(checkEmpty(item.getSize_name()));


                // isPriceChanged decides the row's look. When true, the row shows the fallback
                // icon and hides the arrow and the target price. When false, it shows the cross
                // icon with both visible.
                priceErrorHolder.btnClear.setImageResource(item.isPriceChanged() ? R.mipmap.place_order_fallback : R.mipmap.place_order_cross);
                priceErrorHolder.arrowTextView.setVisibility(item.isPriceChanged() ? View.GONE : View.VISIBLE);
                priceErrorHolder.targetPriceTextView.setVisibility(item.isPriceChanged() ? View.GONE : View.VISIBLE);

                // The listener receives the flipped flag before the item itself is flipped.
                // Example: with isPriceChanged false, it is called with change2ShopCartPrice(item,
                // true); then the flag becomes true and the row redraws with the fallback icon.
                RxView.clicks(priceErrorHolder.btnClear)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(object -> {
                            if (null != mListener) {
                                mListener.change2ShopCartPrice(item, !item.isPriceChanged());
                            }
                            item.setPriceChanged(!item.isPriceChanged());
                            notifyItemChanged(priceErrorHolder.position);
                        });

                BigDecimal buy_unit_number_decimal2 = BigDecimalUtils.stringToBigdecimal(item.getBuy_unit_number(), BigDecimal.ONE);
                if (canUserGoodUnit || !BigDecimalUtils.equals(buy_unit_number_decimal2, BigDecimal.ONE)) {
                    priceErrorHolder.tvPacket.setText(String.format("x%s", PrecisionStrategyHelper.bigDecimalToString(buy_unit_number_decimal2, PrecisionAndStrategy.getUNIT_QUANTITY(), true, false)));       // 袋装数量
                } else {
                    priceErrorHolder.tvPacket.setText("");
                }
                // An unparsable quantity falls back to ONE, and the number turns dark red whenever
                // bigDecimalToInt of it is above zero.
                BigDecimal priceNumberDecimal = BigDecimalUtils.stringToBigdecimal(item.getBuy_quantity(), BigDecimal.ONE);
                priceErrorHolder.tvNumber.setTextColor(BigDecimalUtils.bigDecimalToInt(priceNumberDecimal) > 0 ? ContextCompat.getColor(mContext, R.color.dark_red) : Color.BLACK);
                priceErrorHolder.tvNumber.setText(String.valueOf(priceNumberDecimal));   // 数量

                // Both prices fall back to ONE and are formatted at PRICE precision; the target
                // price is only visible while isPriceChanged is false.
                priceErrorHolder.currentPriceTextView.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.stringToBigdecimal(item.getBuy_price(), BigDecimal.ONE), PrecisionAndStrategy.getPRICE(), true, false));
                priceErrorHolder.targetPriceTextView.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.stringToBigdecimal(item.getShould_be_price(), BigDecimal.ONE), PrecisionAndStrategy.getPRICE(), true, false));

                break;
            case 2:
            case 3:
                final PriceInViewHolder priceInViewHolder = (PriceInViewHolder) holder;
                // Types 2 and 3 hide the sale figures and the confirm button. Only clear gets a
                // click handler here, so btnNum does nothing for these rows.
                priceInViewHolder.subLayout.setVisibility(View.INVISIBLE);
                priceInViewHolder.btnConfirm.setVisibility(View.GONE);

                priceInViewHolder.tvColorName.setText(checkEmpty(item.getColor_name()));
                priceInViewHolder.tvSize.setText(checkEmpty(item.getSize_name()));

                RxView.clicks(priceInViewHolder.btnClear)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(object -> {
                            // Clearing works as it does for type 1 and 5 rows: the quantity
                            // becomes "0", the listener gets change(item, false), and the row
                            // redraws.
                            item.setBuy_quantity(String.valueOf(0));
                            if (null != mListener) {
                                mListener.change(item, false);
                            }
                            notifyItemChanged(priceInViewHolder.position);
                        });

                BigDecimal buy_unit_number_decimal3 = BigDecimalUtils.stringToBigdecimal(item.getBuy_unit_number(), BigDecimal.ONE);
                if (canUserGoodUnit || !BigDecimalUtils.equals(buy_unit_number_decimal3, BigDecimal.ONE)) {
                    priceInViewHolder.tvPacket.setText(String.format("x%s", PrecisionStrategyHelper.bigDecimalToString(buy_unit_number_decimal3, PrecisionAndStrategy.getUNIT_QUANTITY(), true, false)));       // 袋装数量
                } else {
                    priceInViewHolder.tvPacket.setText("");       // 袋装数量
                }


                BigDecimal buy_quantity_decimal = BigDecimalUtils.stringToBigdecimal(item.getBuy_quantity(), BigDecimal.ONE);
                priceInViewHolder.tvNumber.setTextColor(BigDecimalUtils.bigDecimalToInt(buy_quantity_decimal) > 0 ? ContextCompat.getColor(mContext, R.color.dark_red) : Color.BLACK);
                priceInViewHolder.tvNumber.setText(String.valueOf(buy_quantity_decimal));   // 数量


                break;
            case 6:
                final UnitNumberViewHolder unitNumberViewHolder = (UnitNumberViewHolder) holder;
                unitNumberViewHolder.btnConfirm.setVisibility(View.VISIBLE);
                RxView.clicks(unitNumberViewHolder.btnConfirm)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(object -> {
                            // Confirm copies reserve_unit_number into unit_number and reports
                            // changeUnitNumber. After the redraw, tvPacket and unitNumberTextView
                            // show the same pack size.
                            item.setUnit_number(item.getReserve_unit_number());
                            if (null != mListener) {
                                mListener.changeUnitNumber(item);
                            }
                            notifyItemChanged(unitNumberViewHolder.position);
                        });

                unitNumberViewHolder.tvColorName.setText(checkEmpty(item.getColor_name()));
                unitNumberViewHolder.tvSize.setText(checkEmpty(item.getSize_name()));

                // tvPacket shows the current unit_number, while unitNumberTextView always shows
                // the reserve. Example: a current value of 6 and a reserve of 12 show "x6" and
                // "x12"; with a current value of 1 and canUserGoodUnit off, tvPacket is blank.
                BigDecimal buy_unit_number_decimal4 = BigDecimalUtils.stringToBigdecimal(item.getUnit_number(), BigDecimal.ONE);
                if (canUserGoodUnit || !BigDecimalUtils.equals(buy_unit_number_decimal4, BigDecimal.ONE)) {
                    unitNumberViewHolder.tvPacket.setText(String.format("x%s", PrecisionStrategyHelper.bigDecimalToString(buy_unit_number_decimal4, PrecisionAndStrategy.getUNIT_QUANTITY(), true, false)));       // 袋装数量
                } else {
                    unitNumberViewHolder.tvPacket.setText("");       // 袋装数量
                }
                unitNumberViewHolder.unitNumberTextView.setText("x" + PrecisionStrategyHelper.stringToString(item.getReserve_unit_number(), BigDecimal.ONE, PrecisionAndStrategy.getUNIT_QUANTITY(), true, false));       // 规格


                // This row type reads getQuantity, not buy_quantity, with ONE as the fallback. It
                // colours the number dark red when bigDecimalToInt of it is above zero.
                BigDecimal qu = BigDecimalUtils.stringToBigdecimal(item.getQuantity(), BigDecimal.ONE);
                unitNumberViewHolder.tvNumber.setTextColor(BigDecimalUtils.bigDecimalToInt(qu) > 0 ? ContextCompat.getColor(mContext, R.color.dark_red) : Color.BLACK);
                unitNumberViewHolder.tvNumber.setText(String.valueOf(qu));   // 数量


                break;
            case 0:
                // 普通的商品标题
                final TextHolder textHolder = (TextHolder) holder;
                // A title row shows only item_ref, or an empty string when item_ref is null or
                // empty.
                textHolder.textView.setText(checkEmpty(item.getItem_ref()));
                break;
            default:
                break;
        }
    }

    /**
     * Converts an adapter position to a child index by subtracting the first visible position,
     * then rebinds that existing child through getView. Example: with rows 10 to 15 visible,
     * position 12 maps to child 2, and position 20 is skipped because it is off screen.
     */
    private void notifyItemChanged(int position) {
        if (listView != null) {
            int startPosition = listView.getFirstVisiblePosition();
            int endPosition = listView.getLastVisiblePosition();
            if (position >= startPosition && position <= endPosition) {
                View touchView = listView.getChildAt(position - startPosition);
                getView(position, touchView, listView);
            }
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Holder for type 0 title rows; it always passes view type 0 to the base holder.
     */
    public static class TextHolder extends BaseViewHolder {
        @BindView(R.id.text)
        TextView textView;

        public TextHolder(View view) {
            super(view, 0);
        }
    }

    /**
     * Holder for type 1 and 5 rows. ButterKnife fills the annotated fields through the matching
     * binding class, so each field must keep its name, its type and package access.
     */
    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_color_name)
        TextView tvColorName;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.tv_attribute)
        TextView tvAttribute;
        @BindView(R.id.sale_num)
        TextView saleNum;
        @BindView(R.id.sale_packet)
        TextView salePacket;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_packet)
        TextView tvPacket;
        @BindView(R.id.btn_num)
        RelativeLayout btnNum;
        @BindView(R.id.btn_clear)
        ImageView btnClear;
        @BindView(R.id.layout_sub)
        RelativeLayout subLayout;
        @BindView(R.id.btn_confirm)
        ImageView btnConfirm;

        public ViewHolder(View view, int viewType) {
            super(view, viewType);
        }
    }


    /**
     * Holder for type 2 and 3 rows. It declares the same views as ViewHolder on the same layout,
     * but the adapter writes only the number, pack and name fields.
     */
    public static class PriceInViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_color_name)
        TextView tvColorName;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.tv_attribute)
        TextView tvAttribute;
        @BindView(R.id.sale_num)
        TextView saleNum;
        @BindView(R.id.sale_packet)
        TextView salePacket;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_packet)
        TextView tvPacket;
        @BindView(R.id.btn_num)
        RelativeLayout btnNum;
        @BindView(R.id.btn_clear)
        ImageView btnClear;
        @BindView(R.id.btn_confirm)
        ImageView btnConfirm;
        @BindView(R.id.layout_sub)
        RelativeLayout subLayout;


        public PriceInViewHolder(View view, int viewType) {
            super(view, viewType);
        }
    }

    /**
     * Holder for type 6 rows; unitNumberTextView carries the reserve pack size, and btnConfirm
     * applies it.
     */
    public static class UnitNumberViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_color_name)
        TextView tvColorName;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.tv_attribute)
        TextView tvAttribute;
        @BindView(R.id.tv_unit_number)
        TextView unitNumberTextView;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_packet)
        TextView tvPacket;
        @BindView(R.id.btn_num)
        RelativeLayout btnNum;
        @BindView(R.id.btn_confirm)
        ImageView btnConfirm;

        public UnitNumberViewHolder(View view, int viewType) {
            super(view, viewType);
        }
    }

    /**
     * Holder for type 4 rows, showing the current price and the target price, with an arrow
     * between them.
     */
    public static class PriceErrorHolder extends BaseViewHolder {

        @BindView(R.id.tv_color_name)
        TextView tvColorName;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.tv_attribute)
        TextView tvAttribute;
        @BindView(R.id.tv_current_price)
        TextView currentPriceTextView;
        @BindView(R.id.tv_target_price)
        TextView targetPriceTextView;
        @BindView(R.id.tv_arrow)
        TextView arrowTextView;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_packet)
        TextView tvPacket;
        @BindView(R.id.btn_num)
        RelativeLayout btnNum;
        @BindView(R.id.btn_clear)
        ImageView btnClear;

        public PriceErrorHolder(View view, int viewType) {
            super(view, viewType);
        }
    }

    /**
     * change receives true only from a type 1 or 5 confirm that reset the pack size to 1; clear
     * and the number dialog pass false. changeUnitNumber fires from a type 6 confirm.
     * change2ShopCartPrice receives the price flag's new value.
     */
    public interface OnNumChangeListener {
        void change(PlaceOrderControlSku item, boolean isBeyondQuantity);

        void changeUnitNumber(PlaceOrderControlSku item);

        void change2ShopCartPrice(PlaceOrderControlSku item, boolean isTargetPrice);
    }

    /**
     * Replaces any earlier listener; there is only one slot.
     */
    public void setChangeListener(OnNumChangeListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Static entry point to the private single-row redraw, used from the number dialog's anonymous
     * listener.
     */
    public static void refreshItem(PlaceOrderControlAdapter adapter, int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * Returns the current listener, which may be null when none has been set.
     */
    public static OnNumChangeListener getListener(PlaceOrderControlAdapter adapter) {
        return adapter.mListener;
    }

    /**
     * Once a list is set, notifyItemChanged rebinds only visible rows instead of calling
     * notifyDataSetChanged.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }
}
