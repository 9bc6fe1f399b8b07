/*
 * Turns a list of HistoryOrder objects into order rows of a RecyclerView. onCreateViewHolder
 * inflates item_history_order, and Holder binds that row's views through ButterKnife.
 * onBindViewHolder sets each mark, text, colour bar and progress bar from the order at that
 * position and from global switches: DataManager plugin status, LocalSettingHelper keys,
 * ConfigCenterManager config and AppTypeUtils.isForeign. Two vertical bars show paid fraction and
 * shipping state. A strip of small coloured bars shows the order's comma-separated tags, using
 * colours prepared in the constructor. Row clicks go to the OnOrderClickListener with the order
 * and its bind-time position.
 */
package net.selderix.mcxd.ui.module.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DateUtils;
import com.solriro.zennelia.common.utils.DensityUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.ClientAddress;
import net.selderix.mcxd.bean.HistoryOrder;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.listener.OnOrderClickListener;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.Util;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.Holder> {


    /**
     * The caller's list itself, not a copy, so changes made by the caller appear after a notify
     * call; must not be null because getItemCount reads its size.
     */
    List<HistoryOrder> orders;

    /**
     * May be null; the click handler checks it on every click, so a missing listener simply
     * ignores taps.
     */
    OnOrderClickListener onOrderClickListener;

    View.OnCreateContextMenuListener onCreateContextMenuListener;

    /**
     * Colour resource ids where index n-1 holds the colour for tag n (1..15) and index 15 holds
     * bg_tag_no, the fallback for tags above 15.
     */
    List<Integer> tagColors;

    /**
     * mContext and tagColors are both set here, and onBindViewHolder needs both for strings,
     * colours, drawables and dp sizes.
     */
    public OrdersAdapter(List<HistoryOrder> orders, OnOrderClickListener
            onOrderClickListener, Context context) {
        this.orders = orders;
        this.onOrderClickListener = onOrderClickListener;
        mContext = context;
        initTagColors();
    }

    /**
     * Insertion order is the lookup rule: tag 3 reads index 2 (tag_3), so reordering these lines
     * recolours tags.
     */
    private void initTagColors() {
        tagColors = new ArrayList<>();
        tagColors.add(R.color.tag_1);
        tagColors.add(R.color.tag_2);
        tagColors.add(R.color.tag_3);
        tagColors.add(R.color.tag_4);
        tagColors.add(R.color.tag_5);
        tagColors.add(R.color.tag_6);
        tagColors.add(R.color.tag_7);
        tagColors.add(R.color.tag_8);
        tagColors.add(R.color.tag_9);
        tagColors.add(R.color.tag_10);
        tagColors.add(R.color.tag_11);
        tagColors.add(R.color.tag_12);
        tagColors.add(R.color.tag_13);
        tagColors.add(R.color.tag_14);
        tagColors.add(R.color.tag_15);
        tagColors.add(R.color.bg_tag_no);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Lint warning is suppressed because the remark label is built by string concatenation.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final HistoryOrder order = orders.get(position);
        ClientAddress address = order.getClient_address_info();
        // No address info or an empty address hides the line; otherwise company, phone and address
        // are joined by spaces with nulls turned into "", so a null phone leaves two spaces
        // between company and address.
        if (address == null || TextUtils.isEmpty(address.getAddress())) {
            holder.tvAddress.setVisibility(View.GONE);
        } else {
            String temp = "";
            temp += Util.NullCheck(address.getCompany_name(), "");
            temp += " ";
            temp += Util.NullCheck(address.getPhone(), "");
            temp += " ";
            temp += Util.NullCheck(address.getAddress(), "");
            holder.tvAddress.setText(temp);
            holder.tvAddress.setVisibility(View.VISIBLE);
        }


        // Only the exact flag value 1 shows the attachment icon; 0 or any other value hides it.
        holder.ivAttachment.setVisibility(order.getShow_attachment_tag() == 1 ? View.VISIBLE :
                View.GONE);
        holder.fromImg.setVisibility(
                (order.isMicroStoreOrder() && AppTypeUtils.isForeign())
                        ? View.VISIBLE : View.GONE);

        // The remark text is set even when hidden, with the localized label and a full-width colon
        // before it.
        holder.tvRemark.setVisibility(TextUtils.isEmpty(order.getRemark()) ? View.GONE : View
                .VISIBLE);
        holder.tvRemark.setText(mContext.getString(R.string.public_remark) + "：" +
                Util.NullCheck(order.getRemark(), ""));

        holder.lockMark.setVisibility(order.isLocked() ? View.VISIBLE : View.GONE);
        holder.tvTransferMark.setVisibility(order.isTransferOrder() ? View.VISIBLE : View.GONE);
        // The label is set for every order but only visible on transfer orders; anything not a
        // transfer-out shows the transfer-in text.
        holder.tvTransferMark.setText(order.isTransferOutOrder() ? mContext.getString(R.string
                .tansfer_out) : mContext.getString(R.string.transfer_in_order));

        // Needs plugin 228 enabled and a transfer order; source "7" shows only the single-store
        // label, "6" only the multi-store label. Every branch sets both views because recycled
        // rows would otherwise keep the previous order's labels.
        boolean showStoreSend = DataManager.getInstance().getPluginStatus(228)
                && order.isTransferOrder();
        if (showStoreSend) {
            if ("7".equals(order.getFrom())) {
                holder.warehouseSendToStore.setVisibility(View.VISIBLE);
                holder.warehouseSendToMultiStore.setVisibility(View.GONE);
            } else if ("6".equals(order.getFrom())) {
                holder.warehouseSendToStore.setVisibility(View.GONE);
                holder.warehouseSendToMultiStore.setVisibility(View.VISIBLE);
            } else {
                holder.warehouseSendToStore.setVisibility(View.GONE);
                holder.warehouseSendToMultiStore.setVisibility(View.GONE);
            }
        } else {
            holder.warehouseSendToStore.setVisibility(View.GONE);
            holder.warehouseSendToMultiStore.setVisibility(View.GONE);
        }


        if (order.isTimeout()) {
            holder.timeoutMark.setVisibility(View.VISIBLE);
        } else {
            holder.timeoutMark.setVisibility(View.GONE);
        }
        holder.reserveMark.setVisibility(order.isReserve() ? View.VISIBLE : View.GONE);
        holder.advanceMark.setVisibility(order.isAdvance() ? View.VISIBLE : View.GONE);
        holder.inventoryMark.setVisibility(order.isInventoryOrder() ? View.VISIBLE : View.GONE);
        // getClient_type returns a boolean here; true picks the pre-sell text, false the booking
        // text, for the same advance mark.
        holder.advanceMark.setText(mContext.getString(order.getClient_type()
                ? R.string.order_preSellOrder
                : R.string.order_bookingOrder));

        holder.tvDeclaration.setVisibility(order.showDeclaration() ? View.VISIBLE : View.GONE);
        // Shown only when the order is both an advance order and reserve-complete.
        holder.advanceComplete.setVisibility((order.isAdvance() && order.isReserveComplete()) ?
                View.VISIBLE : View.GONE);


        LocalSettingHelper localSettingHelper = LocalSettingHelper.INSTANCE;
        holder.ivShipment.setVisibility(localSettingHelper.getLocalKeySettingEnable
                ("PLUGIN_ORDER_SHOW_PRINT_MARK") ? View.VISIBLE : View.GONE);

        // INVISIBLE rather than GONE keeps the tax icon's space, so neighbouring views keep their
        // positions whether or not the order has VAT.
        holder.taxImg.setVisibility(order.isVat() ? View.VISIBLE : View.INVISIBLE);
        // 外贸   已打印配货打印标记

        if (AppTypeUtils.isForeign()) {
            // Foreign builds use the distribution-print setting plus the order's
            // distribution-printed flag, with a fixed icon, and show a separate invoice mark from
            // the print-mark setting plus the invoice-printed flag.
            holder.ivShipment.setVisibility(localSettingHelper.getLocalKeySettingEnable
                    ("PLUGIN_DISTRIBUTION_ORDER_PRINT_MARK")&&order.isDistribution_printed() ?  View.VISIBLE : View.GONE);
            holder.ivShipment.setImageResource(R.mipmap.ic_orderblank);

            holder.invoicePrintMark.setVisibility(localSettingHelper.getLocalKeySettingEnable
                    ("PLUGIN_ORDER_SHOW_PRINT_MARK")&& order.isInvoice_printed()  ? View.VISIBLE : View.GONE);
            holder.invoicePrintMark.setImageResource(R.mipmap.ic_invoice);
        } else {
            // Other builds show one mark whenever the print-mark setting is on, choosing the icon
            // by whether the order was printed.
            holder.ivShipment.setVisibility(localSettingHelper.getLocalKeySettingEnable
                    ("PLUGIN_ORDER_SHOW_PRINT_MARK") ? View.VISIBLE : View.GONE);

            holder.ivShipment.setImageResource(order.isPrinted() ? R.mipmap.print_p : R.mipmap
                    .print_n);
        }


        holder.tvOrderId.setText(String.format("#%s", order.getNumber()));
        // When OrderUtils.isTransferWaitIn(order, false) holds, the shop name takes the customer
        // name's place.
        holder.tvCustomerName.setText(OrderUtils.isTransferWaitIn(order, false) ?
                order.getShop_name() : order.getCustomer_name());
        String goodsStr;
        // The central config decides which quantity string is shown; both are formatted with the
        // quantity precision below.
        if (ConfigCenterManager.INSTANCE.getConfig().isOrderListNumShowX1()) {
            goodsStr = order.getGoods_quantity_x1();
        } else {
            goodsStr = order.getGoods_quantity();
        }
        holder.tvNumber.setText(PrecisionStrategyHelper.stringToString(goodsStr, BigDecimal.ZERO,
                PrecisionAndStrategy.getQUANTITY(), true));
        String totalPrice;
        // Cash orders display the paid amount, all others the total, both with price precision.
        if (order.isCashOrder()) {
            totalPrice = PrecisionStrategyHelper.bigDecimalToString(order.getPaidPrice(),
                    PrecisionAndStrategy.getPRICE(), true);
        } else {
            totalPrice = PrecisionStrategyHelper.bigDecimalToString(order.getTotalPrice(),
                    PrecisionAndStrategy.getPRICE(), true);
        }
        holder.tvTotalPrice.setText(totalPrice);
        // ctime is in seconds; multiplying by 1000L gives milliseconds and keeps the product in
        // long arithmetic.
        holder.tvTime.setText(DateUtils.getTodayInterval(order.getCtime() * 1000L,
                AppTypeUtils.isForeign()));

        //两个bar的数值
        BigDecimal totalPriceV = order.getTotalPrice() == null ? BigDecimal.ZERO : order
                .getTotalPrice().abs();
        // totalPriceV is the absolute total, zero when missing; the paid price must be non-null
        // here because compareTo below calls into it directly.
        BigDecimal paidPriceV = order.getPaidPrice();

        // A negative pack quantity on an order whose type is not 8 swaps both bars to the brown
        // and gray drawables; all other orders get the standard pair.
        if (BigDecimalUtils.stringToDoubleNoLimit(order.getOrder_quantity_pack()) < 0 && order.getType() != 8) {
            Drawable draweleft = ContextCompat.getDrawable(mContext, R.drawable
                    .progress_bar_vertical_brown);
            Drawable drawerright = ContextCompat.getDrawable(mContext, R.drawable
                    .progress_bar_vertical_gray);
            holder.progress1.setProgressDrawable(draweleft);
            holder.progress2.setProgressDrawable(drawerright);
        } else {
            Drawable draweleft = ContextCompat.getDrawable(mContext, R.drawable
                    .progress_bar_vertical2);
            Drawable drawerright = ContextCompat.getDrawable(mContext, R.drawable
                    .progress_bar_vertical);
            holder.progress1.setProgressDrawable(draweleft);
            holder.progress2.setProgressDrawable(drawerright);
        }


        // Bar 1 is 100 when paid is at least the absolute total, 0 when paid is zero, else
        // paid/total rounded half-up to two places: paid 1, total 3 gives 0.33, progress 33.
        if (paidPriceV.compareTo(totalPriceV) >= 0) {
            holder.progress1.setProgress(100);
        } else if (paidPriceV.floatValue() == 0) {
            holder.progress1.setProgress(0);
        } else { //covert to bigDecimal because of double or float won't get accuracy
            int progress = 0;
            // Reached with a zero total only when paid is negative; BigDecimal.equals also
            // compares scale, so a total of 0.00 passes this check, divide throws, and the catch
            // leaves progress at 0.
            if (!totalPriceV.equals(BigDecimal.ZERO)) {
                try {
                    float oldValue = order.getPaidPrice().divide(totalPriceV, 2,
                            BigDecimal.ROUND_HALF_UP).floatValue();
                    progress = (int) (oldValue * 100);
                } catch (ArithmeticException e) {
                    e.printStackTrace();
                }
            }
            holder.progress1.setProgress(progress);

        }

        //tag 更新
        List<String> tags = Arrays.asList(order.getTag().split(","));
        // at most 15 tags are shown
        if (tags.size() > 15) {
            tags = tags.subList(0, 15);
        }
        // getTag must be non-null since it is split directly; an empty tag string yields one empty
        // entry that fails parsing and adds nothing. Old bars are removed first because the row is
        // reused.
        holder.layout0.removeAllViews();
        for (String tag : tags) {
            int tagInt;
            try {
                // "3,20,x" gives a tag_3 bar, a bg_tag_no bar for 20, and nothing for x; tag 0 or
                // below indexes -1 or less, throws, and is skipped, all before addView.
                tagInt = Integer.parseInt(tag);
                View View = new View(mContext);
                // Each bar is 16dp wide and 4dp high with a 4dp right margin, converted to pixels
                // for the current screen.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil
                        .dip2px(mContext, 16), DensityUtil.dip2px(mContext, 4));
                params.setMargins(0, 0, DensityUtil.dip2px(mContext, 4), 0);
                View.setLayoutParams(params);
                View.setBackgroundColor(ContextCompat.getColor(mContext, tagInt > 15 ?
                        tagColors.get(15) : tagColors.get(tagInt - 1)));
                holder.layout0.addView(View);
            } catch (Exception ignored) {
            }
        }

        // Status 0, 1 and 2 map to 0, 50 and 100; any other value leaves bar 2 at whatever the
        // recycled row last held.
        switch (order.getShipping_status()) {
            case 0:
                holder.progress2.setProgress(0);
                break;
            case 1:
                holder.progress2.setProgress(50);
                break;
            case 2:
                holder.progress2.setProgress(100);
                break;
        }
        // Must follow both bar updates: transfers awaiting receipt force both bars to empty,
        // overriding the paid and shipping values.
        if (OrderUtils.isTransferWaitIn(order, false)) {
            holder.progress1.setProgress(0);
            holder.progress2.setProgress(0);
        }

        // The listener is read at click time, but position is the one captured when this row was
        // bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onOrderClickListener)
                    onOrderClickListener.onOrderClick(order, position);
            }
        });

        // Stores the bind-time position on the row view for code that reads the view's tag.
        holder.itemView.setTag(position);


        // Transfer orders swap the left description block for the shop-out/shop-in summary.
        holder.leftDesLayout.setVisibility(order.isTransferOrder() ? View.GONE : View.VISIBLE);
        holder.transferOrderSummaryLayout.setVisibility(order.isTransferOrder() ? View.VISIBLE :
                View.GONE);
        if (order.isTransferOrder()) {
            // For transfer-in orders the customer name is the sending shop and the shop name the
            // receiving one; transfer-out reverses the pair.
            if (order.isTransferInOrder()) {
                holder.shopOutTextView.setText(order.getCustomer_name());
                holder.shopInTextView.setText(order.getShop_name());
            } else {
                holder.shopOutTextView.setText(order.getShop_name());
                holder.shopInTextView.setText(order.getCustomer_name());
            }
        }

    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null root means the row root's layout_* attributes are not turned into
        // layout params here.
        View view = View.inflate(parent.getContext(), R.layout.item_history_order, null);
        return new Holder(view);
    }


    public static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress_1)
        ProgressBar progress1;

        @BindView(R.id.progress_2)
        ProgressBar progress2;

        @BindView(R.id.layout_0)
        LinearLayout layout0;

        @BindView(R.id.layout_des_left)
        LinearLayout leftDesLayout;

        @BindView(R.id.layout_transfer_order_summary)
        LinearLayout transferOrderSummaryLayout;

        @BindView(R.id.tv_shop_out)
        TextView shopOutTextView;

        @BindView(R.id.tv_shop_in)
        TextView shopInTextView;

        @BindView(R.id.tv_order_id)
        TextView tvOrderId;

        @BindView(R.id.timeout_mark)
        TextView timeoutMark;

        @BindView(R.id.lock_mark)
        TextView lockMark;

        @BindView(R.id.tv_transfer_mark)
        TextView tvTransferMark;

        @BindView(R.id.tv_warehouse_send_to_store)
        TextView warehouseSendToStore;

        @BindView(R.id.tv_warehouse_send_to_multi_store)
        TextView warehouseSendToMultiStore;
        //        预定标志
        @BindView(R.id.reserve_mark)
        TextView reserveMark;
        @BindView(R.id.advance_mark)
        TextView advanceMark;

        @BindView(R.id.inventory_mark)
        TextView inventoryMark;


        @BindView(R.id.tv_declaration)
        TextView tvDeclaration;

        @BindView(R.id.advance_complete)
        TextView advanceComplete;

        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.layout_1)
        LinearLayout layout1;

        @BindView(R.id.tv_customer_name)
        TextView tvCustomerName;

        @BindView(R.id.tv_number)
        TextView tvNumber;

        @BindView(R.id.tv_total_price)
        TextView tvTotalPrice;

        /**
         * Its icon changes by build type: a fixed blank icon in foreign builds, printed or
         * not-printed icons otherwise.
         */
        @BindView(R.id.shipment)
        ImageView ivShipment;
        /**
         * 外贸显示已打印的发票
         */
        @BindView(R.id.img_invoice_print)
        ImageView invoicePrintMark;

        @BindView(R.id.tv_address)
        TextView tvAddress;

        @BindView(R.id.tv_remark)
        TextView tvRemark;

        @BindView(R.id.tax_img)
        ImageView taxImg;

        @BindView(R.id.attachment_mark)
        ImageView ivAttachment;

        @BindView(R.id.img_from)
        ImageView fromImg;

        public Holder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Set only in the constructor; supplies strings, colours, drawables and dp conversions during
     * binding.
     */
    private Context mContext;

}
