package net.selderix.mcxd.ui.module.checkout;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.UnPaidOrder;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder;
import net.selderix.mcxd.ui.module.base.baseAdapter.MultiBaseAdapter;
import net.selderix.mcxd.ui.widget.PinnedSectionListView;

/**
 * Unpaid bills grouped under pinned section rows (type 0); type 1 rows hold one bill each and are
 * ticked by a tap. With an amount (ChooseBillActivity) a tick pays the bill from what is left of
 * the amount; without one (ChooseBillFragment) a tick adds the bill's whole outstanding sum.
 */
public class UnPaidAdapter extends MultiBaseAdapter<UnPaidAdapter.UnPaidItem> implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Sum paid by the ticked bills.
     */
    public BigDecimal mMoneyConsumed = BigDecimal.ZERO;
    /**
     * What is left of the amount; only meaningful with an amount.
     */
    public BigDecimal mMoneyRemain = BigDecimal.ZERO;
    private BigDecimal mMoney = BigDecimal.ZERO;
    private boolean withAmount;
    private ItemClickListener listener;

    public UnPaidAdapter(List<UnPaidItem> list, Context context) {
        super(list, context);
    }

    public void setMoney(BigDecimal money) {
        mMoney = money;
        mMoneyRemain = money.subtract(mMoneyConsumed);
    }

    public void setMoneyConsumed(BigDecimal consumed) {
        mMoneyConsumed = consumed;
        mMoneyRemain = mMoney.subtract(consumed);
    }

    /**
     * withAmount true pays ticked bills out of the amount given by setMoney.
     */
    public void setTypeAndListener(boolean withAmount, ItemClickListener listener) {
        this.withAmount = withAmount;
        this.listener = listener;
    }

    /**
     * Forgets the ticks' sum; the caller unticks the bills.
     */
    public void initData() {
        setMoneyConsumed(BigDecimal.ZERO);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getLayoutId(int type) {
        return type == 1 ? R.layout.item_unpaid_order : R.layout.item_place_order_text;
    }

    @Override
    public int getItemType(int position, UnPaidItem item) {
        return item.type == 1 ? 1 : 0;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 0;
    }

    @Override
    public BaseViewHolder getHolder(View view, int type) {
        return type == 1 ? new ViewHolder(view) : new TextHolder(view);
    }

    @Override
    public void getItemView(BaseViewHolder holder, UnPaidItem item) {
        if (holder.type != 1) {
            ((TextHolder) holder).text.setText(item.title);
            return;
        }
        ViewHolder h = (ViewHolder) holder;
        UnPaidOrder order = item.unPaidOrder;
        h.number.setText(order.getNumber());
        h.time.setText(order.getcTimeStr());
        h.unpaid.setText(PrecisionStrategyHelper.bigDecimalToString(outstanding(order), PrecisionAndStrategy.getPRICE(), true));
        h.currentPaid.setText(order.isChecked() && withAmount
                ? PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(order.getCurrentPaid()), PrecisionAndStrategy.getPRICE(), true)
                : "");
        h.checkBox.setChecked(order.isChecked());
        h.root.setOnClickListener(v -> {
            if (toggle(order)) {
                notifyDataSetChanged();
                if (listener != null) {
                    listener.itemClick();
                }
            }
        });
    }

    /**
     * Returns false when nothing changed: a bill can't be ticked once the amount is used up.
     */
    private boolean toggle(UnPaidOrder order) {
        if (order.isChecked()) {
            BigDecimal paid = withAmount ? BigDecimal.valueOf(order.getCurrentPaid()) : outstanding(order);
            if (withAmount) {
                order.setPaid_price(order.getPaid_price() - order.getCurrentPaid());
                order.setCurrentPaid(0);
            }
            order.setChecked(false);
            setMoneyConsumed(mMoneyConsumed.subtract(paid));
            return true;
        }
        BigDecimal pay = outstanding(order);
        if (withAmount) {
            if (mMoneyRemain.compareTo(BigDecimal.ZERO) <= 0) {
                return false;
            }
            pay = pay.min(mMoneyRemain);
            order.setCurrentPaid(pay.doubleValue());
            order.setPaid_price(order.getPaid_price() + order.getCurrentPaid());
        }
        order.setChecked(true);
        order.setCheckTime(System.currentTimeMillis());
        setMoneyConsumed(mMoneyConsumed.add(pay));
        return true;
    }

    private static BigDecimal outstanding(UnPaidOrder order) {
        return BigDecimal.valueOf(order.getTotal_price()).subtract(BigDecimal.valueOf(order.getPaid_price()))
                .setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Told after every tick or untick.
     */
    public interface ItemClickListener {
        void itemClick();
    }

    /**
     * One list row: type 1 is a bill, any other type a section title.
     */
    public static class UnPaidItem {
        public int type;
        public UnPaidOrder unPaidOrder;
        public String title;

        public UnPaidItem(int type, UnPaidOrder unPaidOrder, String title) {
            this.type = type;
            this.unPaidOrder = unPaidOrder;
            this.title = title;
        }
    }

    static class ViewHolder extends BaseViewHolder {
        final View root;
        final TextView number;
        final TextView time;
        final TextView unpaid;
        final TextView currentPaid;
        final CheckBox checkBox;

        ViewHolder(View view) {
            super(view, 1);
            root = view;
            number = view.findViewById(R.id.tv_number);
            time = view.findViewById(R.id.tv_time);
            unpaid = view.findViewById(R.id.tv_price);
            currentPaid = view.findViewById(R.id.tv_current_paid);
            checkBox = view.findViewById(R.id.check_box);
            // The row takes the tap, so the box only shows the tick.
            checkBox.setClickable(false);
        }
    }

    static class TextHolder extends BaseViewHolder {
        final TextView text;

        TextHolder(View view) {
            super(view, 0);
            text = view.findViewById(R.id.text);
        }
    }
}
