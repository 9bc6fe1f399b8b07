/*
 * Lets the user settle the current customer's unpaid orders against an amount passed in the
 * launching intent. onCreate reads the amount, the rounding-off value and the payment, tag and
 * remark strings, then asks the presenter for the unpaid orders and wires throttled sort,
 * auto-match and confirm clicks. onGetUnPaidOrdersSuccess fills the list through updateData.
 * Selection state lives on the UnPaidOrder objects and in the adapter's consumed and remaining
 * totals, which updateUI renders. Confirming sends the checked order ids to the presenter's
 * Commit, and onCommitSuccess returns the resulting document id as the activity result.
 */
package net.selderix.mcxd.ui.module.checkout;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.UnPaidOrder;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.widget.PinnedSectionListView;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.util.BusinessDataUtil;
import net.selderix.mcxd.util.T;

public class ChooseBillActivity extends MvpBaseActivity<ChooseBillPresenter> implements ChooseBillView {

    @BindView(R.id.toolbar)
    ToolbarCompat mToolbar;
    @BindView(R.id.bill_amount)
    TextView mAmount;//实收
    @BindView(R.id.tv_to_zero_price)
    TextView mToZeroAmount;//抹零
    @BindView(R.id.bill_person_amount)
    TextView mPersonAmount;//个人已收
    @BindView(R.id.bill_sys_amount)
    TextView mSysAmount;//系统冲账后剩余金额
    @BindView(R.id.bill_sort)
    TextView mSort;//排序
    @BindView(R.id.tv_match)
    TextView tvMatch;//一键匹配
    @BindView(R.id.listView)
    PinnedSectionListView lv;

    /**
     * Orders from the presenter; null until onGetUnPaidOrdersSuccess runs, and read by the sort
     * and confirm handlers.
     */
    private List<UnPaidOrder> unPaidList;
    /**
     * This same instance is handed to the adapter and rebuilt in place by updateData, so
     * reassigning it would disconnect the list from what is shown.
     */
    private ArrayList<UnPaidAdapter.UnPaidItem> unPaidItemList;//实际listview的item列表
    private UnPaidAdapter mAdapter;
    /**
     * These three strings are passed unchanged from the intent extras to Commit.
     */
    private String pays = "";
    private String tag = "";
    private String remark = "";

    private BigDecimal mToZero = BigDecimal.ZERO;//抹零
    private BigDecimal mMoney = BigDecimal.ZERO;//待冲账金额

    /**
     * Direction used by the next updateData call; it is flipped after each rebuild, so repeated
     * sort clicks alternate.
     */
    private boolean newToOld = true;
    /**
     * True while auto-match results are applied; matchOrder toggles it on each click.
     */
    private boolean isMatch = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_bill;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get params
        Intent intent = getIntent();
        if (intent != null) {
            // new BigDecimal throws if the extra is not a decimal string, so callers must send the
            // amount as numeric text.
            if (intent.hasExtra("CHOOSE_PAY_ORDER")) {
                String check_money = intent.getStringExtra("CHOOSE_PAY_ORDER");
                mMoney = new BigDecimal(check_money);
            }

            if (intent.hasExtra("TO_ZERO")) {
                String cipherPrice = intent.getStringExtra("TO_ZERO");
                mToZero = new BigDecimal(cipherPrice);
            }

            if (intent.hasExtra("PAYMENTS")) {
                pays = intent.getStringExtra("PAYMENTS");
            }

            if (intent.hasExtra("TAG")) {
                tag = intent.getStringExtra("TAG");
            }

            if (intent.hasExtra("REMARK")) {
                remark = intent.getStringExtra("REMARK");
            }
        }

        //获取当前客户的未付款订单
        final long customerId = Shopcart.getInstance().customer().getId();
        // Asynchronous; the orders arrive in onGetUnPaidOrdersSuccess.
        mPresenter.getUnpaidOrders(customerId);

        //排序按钮点击
        RxView.clicks(mSort).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            // With zero or one order there is nothing to reorder; this check also covers clicks
            // before the orders have loaded.
            if (unPaidList == null || unPaidList.size() <= 1) {
                return;
            }
            updateData();
        });

        //一键匹配按钮点击
        RxView.clicks(tvMatch).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(o -> matchOrder());

        //确认按钮点击
        RxView.clicks(mToolbar.getRightButton()).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            // Checked state is read from the orders themselves, whether it was set by item clicks
            // in the adapter or by matchOrder.
            final List<UnPaidOrder> checkList = new ArrayList<>();
            for (UnPaidOrder order : unPaidList) {
                if (order.isChecked()) {
                    checkList.add(order);
                }
            }
            String orderSize;
            // Falls back to the unformatted string if formatting the resource throws.
            try {
                orderSize = String.format(getString(R.string.public_total_order), String.valueOf(checkList.size()));
            } catch (Exception e) {
                orderSize = getString(R.string.public_total_order);
            }
            String msg = getString(R.string.public_person_bill) + PrecisionStrategyHelper.bigDecimalToString(mAdapter.mMoneyConsumed, PrecisionAndStrategy.getPRICE(), true)
                    + "," + getString(R.string.order_strikeABalanceAutoly) + PrecisionStrategyHelper.bigDecimalToString(mAdapter.mMoneyRemain, PrecisionAndStrategy.getPRICE(), true) + "," + orderSize + "," + getString(R.string.public_continueOrNot) + "?";
            new AlertDialog.Builder(mContext)
                    .setMessage(msg)
                    .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                            Collections.sort(checkList, new Comparator<UnPaidOrder>() {
                                @Override
                                public int compare(UnPaidOrder movieVo, UnPaidOrder t1) {
                                    // Sorts ascending by getCheckTime, e.g. times 5, 2, 9 give 2,
                                    // 5, 9, so ids are submitted in that order.
                                    return (int) (movieVo.getCheckTime() - t1.getCheckTime());
                                }
                            });
                            StringBuilder sb = new StringBuilder();
                            // Builds a bracketed id list, e.g. ids 7 and 12 give "[7,12]"; the
                            // closing bracket is added after the last id.
                            sb.append("[");
                            int len = checkList.size();
                            for (int i = 0; i < len; i++) {
                                sb.append(checkList.get(i).getId());
                                if (i == len - 1) {
                                    sb.append("]");
                                } else {
                                    sb.append(",");
                                }
                            }
                            mPresenter.Commit(customerId, getPays(ChooseBillActivity.this), sb.toString(), getTag(ChooseBillActivity.this), getRemark(ChooseBillActivity.this));
                        }
                    }).setNegativeButton(R.string.public_cancel, null)
                    .show();
        });

        unPaidItemList = new ArrayList<>();
        mAdapter = new UnPaidAdapter(unPaidItemList, this);
        mAdapter.setMoney(mMoney);
        // Each item click in the adapter re-renders the totals through updateUI.
        mAdapter.setTypeAndListener(true, new UnPaidAdapter.ItemClickListener() {
            @Override
            public void itemClick() {
                refreshUi(ChooseBillActivity.this);
            }
        });
        lv.setAdapter(mAdapter);
        // Computes the starting remaining amount from mMoney and the adapter's consumed total,
        // then renders the header.
        doSetMoney();
    }

    @Override
    public void onGetUnPaidOrdersSuccess(List<UnPaidOrder> orders) {
        // Keeps the presenter's list as is; updateData rebuilds the rows from it using the current
        // sort direction.
        unPaidList = orders;
        updateData();
    }

    private void doSetMoney() {
        // Remaining is computed here only at start-up; matchOrder and item clicks do not call this
        // method.
        mAdapter.mMoneyRemain = mMoney.subtract(mAdapter.mMoneyConsumed);
        updateUI();
    }

    private void matchOrder() {
        // Clicks alternate: one click applies a match, and the next clears all selections.
        isMatch = !isMatch;
        BigDecimal orderCurrentSumPrice = BigDecimal.ZERO;//订单当前的累加应收额

        //重置所有未付款订单相关状态
        for (UnPaidAdapter.UnPaidItem res : unPaidItemList) {
            UnPaidOrder selectedOrder = res.unPaidOrder;
            if (selectedOrder.isChecked()) {
                selectedOrder.setChecked(false);
                double paid_price = selectedOrder.getPaid_price();
                selectedOrder.setPaid_price(paid_price - selectedOrder.getCurrentPaid());
                selectedOrder.setCurrentPaid(0);
            }
        }

        if (isMatch) {
            //找到匹配的订单组合,更改结果:是否选中,订单当前冲账额,订单总的已付款,订单当前总应收
            for (UnPaidAdapter.UnPaidItem res : unPaidItemList) {
                UnPaidOrder order = res.unPaidOrder;

                // Only rows of type 1 are matched; other row types are skipped.
                if (res.type == 1) {
                    // Walks the rows in display order, adding each outstanding balance until the
                    // running sum reaches mMoney. With mMoney 100 and balances 30, 50, 40, the
                    // first two are paid in full (sum 80). The third raises the sum to 120, above
                    // 100, so it gets 100 - 80 = 20, the sum is capped at 100 and the loop stops.
                    BigDecimal diff = BigDecimal.valueOf(order.getTotal_price() - order.getPaid_price());
                    orderCurrentSumPrice = orderCurrentSumPrice.add(diff);
                    int result = mMoney.compareTo(orderCurrentSumPrice);

                    if (result < 0) {
                        order.setChecked(true);
                        // Partial payment of what is left of mMoney after earlier orders; unlike
                        // full payments, it is not rounded to two places.
                        order.setCurrentPaid(mMoney.subtract(orderCurrentSumPrice.subtract(diff)).doubleValue());
                        double paid_price = order.getPaid_price();
                        order.setPaid_price(paid_price + order.getCurrentPaid());
                        orderCurrentSumPrice = mMoney;
                        break;
                    } else {
                        order.setChecked(true);
                        // Full balance, rounded half-up to two decimals.
                        order.setCurrentPaid(diff.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                        double paid_price = order.getPaid_price();
                        order.setPaid_price(paid_price + order.getCurrentPaid());
                        if (result == 0) {
                            // An exact match uses up all the money, so later orders stay
                            // unchecked.
                            break;
                        }
                    }
                }
            }
        }
        tvMatch.setText(isMatch ? R.string.cancel_auto_match : R.string.auto_match);
        mAdapter.notifyDataSetChanged();
        // Consumed becomes the matched sum, which is zero after a cancel, or the total of all
        // balances when they fall short of mMoney.
        mAdapter.setMoneyConsumed(orderCurrentSumPrice);
        updateUI();
    }

    private void updateData() {
        // The label names the order being applied now, before the flag flips for the next click.
        mSort.setText(newToOld ? R.string.public_orderFromNewToOld : R.string.public_orderFromOldToNew);
        BusinessDataUtil.getUnPaidItem(unPaidItemList, unPaidList, newToOld);
        mAdapter.notifyDataSetChanged();
        newToOld = !newToOld;
    }

    private void updateUI() {
        // Amount received is mMoney minus the rounding-off value.
        mAmount.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.safeSubtract(mMoney, mToZero), PrecisionAndStrategy.getPRICE(), true));
        // abs().negate() shows the rounding-off as zero or negative, whatever its sign in the
        // intent.
        mToZeroAmount.setText(PrecisionStrategyHelper.bigDecimalToString(mToZero.abs().negate(), PrecisionAndStrategy.getPRICE(), true));
        mPersonAmount.setText(PrecisionStrategyHelper.bigDecimalToString(mAdapter.mMoneyConsumed, PrecisionAndStrategy.getPRICE(), true));
        mSysAmount.setText(PrecisionStrategyHelper.bigDecimalToString(mAdapter.mMoneyRemain, PrecisionAndStrategy.getPRICE(), true));
        // Confirm stays disabled until some amount has been allocated to orders.
        mToolbar.getRightButton().setEnabled(mAdapter.mMoneyConsumed.compareTo(BigDecimal.ZERO) > 0);
    }

    @Override
    public void onCommitSuccess(String order) {
        T.showLong(getString(R.string.public_bill_pay_success));
        Intent intent = new Intent();
        // The caller reads the committed document's id from the DOC_ID extra.
        intent.putExtra("DOC_ID", order);
        setResult(RESULT_OK, intent);
        finish();
    }

    public static String getPays(ChooseBillActivity activity) {
        return activity.pays;
    }

    public static String getTag(ChooseBillActivity activity) {
        return activity.tag;
    }

    public static String getRemark(ChooseBillActivity activity) {
        return activity.remark;
    }

    public static void refreshUi(ChooseBillActivity activity) {
        activity.updateUI();
    }
}
