/*
 * Lists a customer's unpaid orders and lets the user tick the ones to settle. On view creation it
 * asks the presenter for the current cart customer's unpaid orders. onGetUnPaidOrdersSuccess
 * stores them and builds the rows through BusinessDataUtil. After each item click the fragment
 * reads the adapter's mMoneyConsumed, shows it as the balance and reports it to the hosting
 * CheckoutActivity through chooseBill, passing true only when it is above zero. getChooseData then
 * turns the ticked orders into a total amount and a bracketed id list.
 */
package net.selderix.mcxd.ui.module.checkout;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.UnPaidOrder;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.ui.module.base.MvpBaseFragment;
import net.selderix.mcxd.ui.widget.PinnedSectionListView;
import net.selderix.mcxd.util.BusinessDataUtil;

public class ChooseBillFragment extends MvpBaseFragment<ChooseBillPresenter> implements ChooseBillView{
    @BindView(R.id.listView)
    PinnedSectionListView listView;
    @BindView(R.id.bill_sort)
    TextView billSort;
    @BindView(R.id.balance_debt)
    TextView balanceDebt;
    /**
     * Direction for the next rebuild. updateData flips it after each use, so it alternates with
     * each sort tap.
     */
    private boolean newToOld = true;
    private List<UnPaidOrder> unPaidOrderList;
    private List<UnPaidAdapter.UnPaidItem> unPaidItemList;
    private UnPaidAdapter unPaidAdapter;
    private CheckoutActivity checkOutActivity;

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be hosted by CheckoutActivity, or this cast fails.
        checkOutActivity = (CheckoutActivity) getContext();
        mPresenter.getUnpaidOrders(Shopcart.getInstance().customer().getId());
        unPaidItemList = new ArrayList<>();
        unPaidAdapter = new UnPaidAdapter(unPaidItemList, getContext());
        listView.setAdapter(unPaidAdapter);
        RxView.clicks(billSort).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe((unit) -> {
            // Sorting is skipped until the orders have arrived and there are at least two of them.
            if (unPaidOrderList != null && unPaidOrderList.size() > 1) {
                updateData();
            }
        });
        unPaidAdapter.setTypeAndListener(false, new UnPaidAdapter.ItemClickListener() {
            @Override
            public void itemClick() {
                updateButton();
            }
        });
        balanceDebt.setText(PrecisionStrategyHelper.bigDecimalToString(unPaidAdapter.mMoneyConsumed, PrecisionAndStrategy.getPRICE(), true));
    }

    /**
     * Unchecks every order, rebuilds the rows in the order currently shown, calls the adapter's
     * initData, and then refreshes the balance and the host's button state.
     */
    public void updateUI() {
        if (unPaidOrderList != null && !unPaidOrderList.isEmpty()) {
            for (UnPaidOrder unPaidOrder : unPaidOrderList) {
                unPaidOrder.setChecked(false);
            }
        }
        // Flips to the shown order for the rebuild, then back so the next tap uses the other order.
        newToOld = !newToOld ? true : false; // 交换一下
        BusinessDataUtil.getUnPaidItem(unPaidItemList, unPaidOrderList, newToOld);
        newToOld = !newToOld;
        unPaidAdapter.notifyDataSetChanged();
        unPaidAdapter.initData();
        updateButton();
    }

    /**
     * Shows the adapter's consumed total and tells the host that a bill is chosen only when that
     * total is above zero.
     */
    private void updateButton(){
        balanceDebt.setText(PrecisionStrategyHelper.bigDecimalToString(unPaidAdapter.mMoneyConsumed,PrecisionAndStrategy.getPRICE(), true));
        checkOutActivity.chooseBill(unPaidAdapter.mMoneyConsumed.compareTo(BigDecimal.ZERO) > 0);
    }

    /**
     * Sets the label and builds the rows in the current direction, then flips it. Starting from
     * true, the first build is new-to-old and the next sort tap gives old-to-new.
     */
    private void updateData() {
        billSort.setText(newToOld?R.string.public_orderFromNewToOld:R.string.public_orderFromOldToNew);
        BusinessDataUtil.getUnPaidItem(unPaidItemList, unPaidOrderList, newToOld);
        unPaidAdapter.notifyDataSetChanged();
        newToOld = !newToOld;
    }

    /**
     * Needs unPaidOrderList to be loaded. It sums total minus paid over the checked orders and
     * lists their ids in brackets: order 12 (total 80, paid 30) plus order 15 (total 20, paid 0)
     * gives ("70.00", "[12,15]"). substring cuts the trailing comma, so with nothing checked only
     * "]" is left.
     */
    public Tuple2<String, String> getChooseData() {
        BigDecimal consumed = BigDecimal.ZERO;
        //所选账单总欠额
        StringBuilder strBuilder = new StringBuilder("[");
        for (UnPaidOrder item : unPaidOrderList) {
            if (item.isChecked()) {
                consumed =
                        consumed.add(BigDecimal.valueOf(item.getTotal_price()).subtract
                                (BigDecimal.valueOf(item.getPaid_price())));
                strBuilder.append(item.getId());
                strBuilder.append(",");
            }
        }
        String orderIdStr = strBuilder.toString().substring(0,
                strBuilder.length() - 1) + "]";
        return new Tuple2<>(consumed.setScale(2, BigDecimal.ROUND_HALF_UP).toString(), orderIdStr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_bill;
    }

    @Override
    public void onGetUnPaidOrdersSuccess(List<UnPaidOrder> unPaidOrderList) {
        // Keeps the list reference; updateData builds the rows from it and sets the sort label.
        this.unPaidOrderList = unPaidOrderList;
        updateData();
    }

    @Override
    public void onCommitSuccess(String s) {

    }
}
