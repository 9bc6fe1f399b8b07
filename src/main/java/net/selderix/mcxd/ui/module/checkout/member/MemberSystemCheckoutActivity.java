/*
 * Runs a member checkout screen. It takes the customer from the launching intent or from the
 * shared cart, and shows their debt or balance combined with the amount entered this time. The
 * user can also attach a remark, order tags and a commission staff member before submitting.
 * Payment amounts live in the shared CheckoutSession: setPayment writes into it, and updateUI then
 * recomputes mMoney, the toolbar button state and mUnPaid, in that order. Confirming passes the
 * session's merged pays, the tag string, the remark and the staff id to the presenter's
 * batchPayments, and onSuccess returns the document id and mUnPaid to the caller.
 */
package net.selderix.mcxd.ui.module.checkout.member;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.EnableCenter;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.FlowBelongStaff;
import net.selderix.mcxd.bean.Pay;
import net.selderix.mcxd.bean.Tag;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.dialogfragment.RechargeGiveMoneyDialogFragment;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.module.base.pagerAdapter.BaseFragmentPagerAdapter;
import net.selderix.mcxd.ui.module.checkout.CheckoutPresenter;
import net.selderix.mcxd.ui.module.checkout.CheckoutSession;
import net.selderix.mcxd.ui.module.checkout.CheckoutView;
import net.selderix.mcxd.ui.module.pay.cash.CashUtils;
import net.selderix.mcxd.ui.module.pay.cash.flow.FlowBelongStaffActivity;
import net.selderix.mcxd.ui.widget.NoScrollViewPager;
import net.selderix.mcxd.ui.widget.StateButton;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.ui.widget.shopcart.OnOrderCommonItemClickListener;
import net.selderix.mcxd.ui.widget.shopcart.OrderCommonItemLayout;
import net.selderix.mcxd.ui.widget.shopcart.RemarkLayout;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.Util;

public class MemberSystemCheckoutActivity
        extends MvpBaseActivity<CheckoutPresenter>
        implements CheckoutView {

    @BindView(R.id.toolbar)
    ToolbarCompat mToolbar;
    @BindView(R.id.customer_name)
    TextView mName;
    @BindView(R.id.customer_amount)
    TextView mAmount;
    @BindView(R.id.order_remark)
    StateButton mOrderRemark;
    @BindView(R.id.order_tag)
    StateButton mOrderTag;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewPager;
    @BindView(R.id.layout_flow_belong_staff)
    OrderCommonItemLayout flowBelongStaffLayout;
    @BindView(R.id.layout_give_money)
    LinearLayout giveMoneyLayout;
    @BindView(R.id.tv_check_activity)
    TextView checkActivityTextView;
    @BindView(R.id.tv_give_money_amount)
    TextView giveMoneymountTextView;
    @BindView(R.id.tv_balance_label)
    TextView balanceLabelTextView;

    private BaseFragmentPagerAdapter fragmentPagerAdapter;

    Customer mCustomer;

    /**
     * Amount paid this time, copied from the session's payed total by updateCash; zero until a
     * payment is entered.
     */
    public BigDecimal mMoney = BigDecimal.ZERO;
    /**
     * Negated balance or debt of the customer, set only when the permission check in isShowDebt
     * allows it, otherwise left at zero.
     */
    public BigDecimal mDebt = BigDecimal.ZERO;
    /**
     * Always mDebt plus mMoney after doSetDebtInformation; this is the figure shown to the user
     * and returned as BALANCE.
     */
    public BigDecimal mUnPaid = BigDecimal.ZERO;
    private AlertDialog dialog;
    private String tag = "";//选择的订单标签
    private String remark = "";//备注
    /**
     * Checked state of the tag dialog, created on the first open and kept so earlier choices are
     * pre-checked when the dialog is reopened.
     */
    boolean[] selected;
    private FlowBelongStaff flowBelongStaff;
    boolean pluginEnable;
    boolean isSupply;

    CheckoutSession mSession;
    /**
     * True when no customer came with the intent, in which case the cart's current order supplies
     * the staff and receives the chosen staff back.
     */
    private boolean isCash = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_checkout_member_system;
    }


    /**
     * A single cash page, so the pager only ever has item 0.
     */
    private List<? extends Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>(1);
        fragments.add(new MemberSystemCashFragment());
        return fragments;
    }

    /**
     * Recomputes debt and the amounts shown once the presenter has synced the customer started in
     * onCreate.
     */
    @Override
    public void onSyncCustomerSuccess() {
        setDebt();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The CUSTOMER extra is optional; when absent, mCustomer stays null and is filled from the
        // cart later.
        if (getIntent() != null) {
            mCustomer = getIntent().getParcelableExtra("CUSTOMER");
        }


        // A supplier that is the default customer cannot check out here, so the screen closes
        // before any view or session setup runs.
        isSupply = Shopcart.getInstance().customer().isSupplier();
        if (isSupply) {
            if (Shopcart.getInstance().customer().isDefault()) {
                T.showShort(getString(R.string.client_tempSupplier));
                finish();
                return;
            }
        }

        mSession = CheckoutSession.getInstance();

        // Clearing before initSupportPaymentList keeps pays from an earlier checkout out of this
        // one.
        mSession.clear();
        mSession.initSupportPaymentList();

        remark = Shopcart.getInstance().current().getRemark();
        pluginEnable = Shopcart.getInstance().isSupportChooseOrder();

        if (!DataManager.getInstance().getPluginStatus(182)) {
            mOrderTag.setVisibility(View.GONE);
        }

        // Called after the pager is set up as well as before, but with a single page the current
        // item is 0 either way, so the button ends up visible.
        setButtonText();
        fragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), getFragments(), null);
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setOffscreenPageLimit(1);

        // Without a customer, the screen syncs one through the presenter and treats the checkout
        // as cash; setDebt then runs again in onSyncCustomerSuccess.
        if (mCustomer == null) {//根本没客户信息
            isCash = true;
            mPresenter.syncCustomer();
        } else {
            isCash = false;
        }
        // Runs at once with whatever customer is available so the name and amounts are never left
        // blank while the sync is pending.
        setDebt();

        // throttleFirst drops repeat taps within 500 ms so only one dialog opens.
        RxView.clicks(mOrderRemark).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(click -> {
            RemarkLayout remarkLayout = new RemarkLayout(mContext);
            remarkLayout.setContent(remark);
            remarkLayout.setHeadVisibility(View.GONE);

            new AlertDialog.Builder(mContext)
                    .setView(remarkLayout)
                    .setPositiveButton(R.string.public_OK, (dialog, which) -> {
                        remark = remarkLayout.getContent();
                        // The remark button turns yellow once a remark is set and gray when it is
                        // empty.
                        resetButtonColor(TextUtils.isEmpty(remark), mOrderRemark);
                    })
                    .setNegativeButton(R.string.public_cancel, null)
                    .setOnDismissListener(dialogInterface -> Util.hideKeyBoard(remarkLayout.getEditText()))
                    .show();

            // The keyboard is requested with a delay so that the dialog's edit text exists and is
            // shown first; the dismiss listener hides it again.
            Util.showKeyBoardWidthDelay(remarkLayout.getEditText());
        });

        RxView.clicks(mOrderTag).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(click -> {
            List<Tag> tags = DataManager.getInstance().getOrderTags();
            List<String> labels = new ArrayList<>();
            List<Tag> shownTags = new ArrayList<>();

            // Sized to the full tag list, while labels only hold tags with a non-empty
            // description.
            if (selected == null) {
                selected = new boolean[tags.size()];
            }

            for (Tag tag : tags) {
                if (tag != null && !TextUtils.isEmpty(tag.getDesc())) {
                    labels.add(tag.getDesc());
                    shownTags.add(tag);
                }
            }

            // Positions in this dialog index labels and shownTags, which stay aligned because both
            // are filled only by the same filter.
            dialog = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.public_flow_lable)
                    .setMultiChoiceItems(labels.toArray(new String[labels.size()]), selected, null)
                    .setNegativeButton(R.string.public_cancel, null)
                    .setPositiveButton(R.string.public_OK, (DialogInterface dialogInterface, int which) -> {
                        SparseBooleanArray booleanArray = dialog.getListView().getCheckedItemPositions();

                        // Every flag is reset first so that unchecked items do not keep an old
                        // true value, then the checked positions reported by the list view are
                        // copied in.
                        for (int i = 0; i < selected.length; i++) {
                            selected[i] = false;
                        }

                        for (int i = 0; i < booleanArray.size(); i++) {
                            selected[booleanArray.keyAt(i)] = booleanArray.get(booleanArray.keyAt(i));
                        }

                        // Joins the ids of checked tags with '#' on both sides, e.g. ids 3 and 7
                        // give "#3#7#"; with nothing checked the bare "#" becomes an empty tag.
                        StringBuilder tempStr = new StringBuilder("#");
                        for (int i = 0; i < labels.size(); i++) {
                            if (selected[i]) {
                                tempStr.append(shownTags.get(i).getId()).append("#");
                            }
                        }

                        tag = TextUtils.equals(tempStr.toString(), "#") ? "" : tempStr.toString();
                        resetButtonColor(TextUtils.isEmpty(tag), mOrderTag);
                    })
                    .show();
        });

        RxView.clicks(mToolbar.getRightButton()).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(click -> {
            // 判断是否有开启提成插件和有数据是是否选择过该订单单据的职员
            boolean pluginStatus = DataManager.getInstance().getPluginStatus(222);
            // When the staff picker is required, it opens with isWantToPlaceOrder set and returns
            // here; onActivityResult clicks this button again after a staff is chosen.
            if (pluginStatus && !flowBelongStaff.hasChooseStaff() && mSession.hasPayment()) {
                if (LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.FLOW_BELONG_STAFF) || DataManager.getInstance().inModeReload()) {
                    chooseFlowBelongStaff(true);
                    return;
                }
            }

            // Nothing is submitted while the amount paid is zero, which matches updateCash
            // disabling the button in that case.
            if (mMoney.compareTo(BigDecimal.ZERO) != 0) {
                // 抹零金额
                BigDecimal toZero = mSession.getToZeroPay().price;

                // The shown amount is mMoney minus the rounding pay, e.g. 100.00 paid with 0.50
                // rounded off reads 99.50.
                String msg = getString(R.string.order_paymentThisTime) +
                        PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.safeSubtract(mMoney, toZero),
                                new PrecisionAndStrategy(1, 13), true) +
                        "," + getString(R.string.public_continueOrNot) + "?";

                new AlertDialog.Builder(mContext)
                        .setMessage(msg)
                        .setPositiveButton(R.string.public_OK, (dialog, which) -> {
                            // Sends all merged session pays with the customer id, the '#'-joined
                            // tag ids, the remark and the staff id; the result comes back through
                            // onSuccess or onPlaceOrderCustomerDebtLimit.
                            mPresenter.batchPayments(mSession.getMergePays(), mCustomer.getId(), tag, remark, flowBelongStaff.getId());
                        })
                        .setNegativeButton(R.string.public_cancel, null)
                        .show();
            }
        });

        // Runs last because it depends on isCash, which is decided above.
        initFlowBelongStaff();
    }

    /**
     * Stores whether the order should be submitted after picking, then opens the picker under
     * request code 1285 with the current staff id.
     */
    private void chooseFlowBelongStaff(boolean isWantToPlaceOrder) {
        this.isWantToPlaceOrder = isWantToPlaceOrder;
        Intent intent = new Intent(mContext, FlowBelongStaffActivity.class);
        intent.putExtra("staff_id", flowBelongStaff.getId());
        startActivityForResult(intent, 1285);
    }

    /**
     * Falls back to the cart's customer so that later reads of mCustomer have a value even before
     * the sync finishes.
     */
    private void setDebt() {
        if (mCustomer == null) {
            mCustomer = Shopcart.getInstance().customer();
        }

        // With gift money enabled, the balance amount is used instead of the debt; both are
        // converted through double and negated, e.g. a debt of 50 gives mDebt -50.
        if (isShowDebt()) {
            if (EnableCenter.INSTANCE.isGiveMoneyEnable()) {
                mDebt = BigDecimal.valueOf(mCustomer.getBalance_amount().doubleValue()).negate();
            } else {
                mDebt = BigDecimal.valueOf(mCustomer.getDebt().doubleValue()).negate();
            }
        }
        doSetDebtInformation();
    }

    /**
     * With mDebt -50 and mMoney 30, mUnPaid is -20, which is what the amount view shows.
     */
    private void doSetDebtInformation() {
        mUnPaid = mDebt.add(mMoney);

        mName.setText(mCustomer.getName());
        mAmount.setText(PrecisionStrategyHelper.bigDecimalToString(mUnPaid, PrecisionAndStrategy.getPRICE()));

        // Refreshed here so that gift money added to the session appears on every updateUI.
        initGiveMoney();
    }

    /**
     * A cash checkout reuses the staff stored on the cart's current order, while a checkout with a
     * passed customer starts from the cart's default staff.
     */
    private void initFlowBelongStaff() {
        if (isCash) {
            flowBelongStaff = new FlowBelongStaff(Shopcart.getInstance().current().getFlowStaffId(), Shopcart.getInstance().current().getFlowStaffName());
        } else {
            flowBelongStaff = new FlowBelongStaff(Shopcart.getInstance().getDefaultFlowStaffId(), Shopcart.getInstance().getDefaultFlowStaffName());
        }

        if (DataManager.getInstance().getPluginStatus(222)) {
            flowBelongStaffLayout.setVisibility(View.VISIBLE);
            flowBelongStaffLayout
                    .setLeftImageSrc(R.mipmap.img_staff)
                    .setTitle(getResources().getString(R.string.cash_ownership))
                    .setContent(flowBelongStaff.getName());
            // The row can only be tapped to pick a staff member when the local plugin setting is
            // on or the data manager is in reload mode; picking from here does not submit the
            // order.
            if (LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.FLOW_BELONG_STAFF) || DataManager.getInstance().inModeReload()) {
                flowBelongStaffLayout.setMoreVisible(View.VISIBLE).setOnOrderCommonItemClickListener(new OnOrderCommonItemClickListener() {
                    @Override
                    public void onItemClick() {
                        chooseFlowBelongStaff(false);
                    }
                });
            } else {
                flowBelongStaffLayout.setMoreVisible(View.GONE);
            }
        } else {
            flowBelongStaffLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When gift money is enabled, the balance shown is the recharge amount (zero if debt may not
     * be shown) plus the session's gift money, e.g. 200 plus 20 shows 220.
     */
    private void initGiveMoney() {
        boolean giveMoneyEnable = EnableCenter.INSTANCE.isGiveMoneyEnable();
        if (giveMoneyEnable) {
            balanceLabelTextView.setText(R.string.principal_balance);
            giveMoneyLayout.setVisibility(View.VISIBLE);
            BigDecimal originalBalance = BigDecimal.ZERO;
            if (isShowDebt()) {
                originalBalance = BigDecimal.valueOf(mCustomer.getRecharge_amount().doubleValue());
            }
            BigDecimal giveMoney = mSession.getGiveMoney();
            originalBalance = BigDecimalUtils.safeAdd(originalBalance, giveMoney);
            giveMoneymountTextView.setText(PrecisionStrategyHelper.bigDecimalToString(originalBalance, PrecisionAndStrategy.getPRICE()));
            checkActivityTextView.setText(mContext.getString(R.string.check_activity) + ">");
            checkActivityTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RechargeGiveMoneyDialogFragment dialogFragment = new RechargeGiveMoneyDialogFragment();
                    dialogFragment.show(getSupportFragmentManager(), "RechargeGiveMoneyDialogFragment");
                }
            });
        } else {
            giveMoneyLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Suppliers and customers are governed by separate permissions for showing debt.
     */
    private boolean isShowDebt() {
        if (isSupply) {
            return ConfigCenterManager.INSTANCE.getPermission().showSupplierDebtEnable();
        } else {
            return ConfigCenterManager.INSTANCE.getPermission().showCustomerDebtEnable();
        }
    }

    /**
     * updateCash must run before doSetDebtInformation so that mUnPaid is computed from the new
     * mMoney.
     */
    public void updateUI() {
        updateCash();
        setButtonText();
        doSetDebtInformation();
    }


    /**
     * Non-empty content gets yellow stroke and text, empty content gets gray, for both the normal
     * and the pressed state.
     */
    private void resetButtonColor(boolean isEmpty, StateButton tagButton) {
        if (!isEmpty) {
            tagButton.setNormalStrokeColor(ContextCompat.getColor(mContext, R.color.material_yellow700)); //黄色
            tagButton.setNormalTextColor(ContextCompat.getColor(mContext, R.color.material_yellow700)); //黄色
            tagButton.setPressedStrokeColor(ContextCompat.getColor(mContext, R.color.material_yellow200)); //黄色渐变
            tagButton.setPressedTextColor(ContextCompat.getColor(mContext, R.color.material_yellow200)); //黄色渐变
        } else {
            tagButton.setNormalStrokeColor(ContextCompat.getColor(mContext, R.color.dark_gray));
            tagButton.setNormalTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
            tagButton.setPressedStrokeColor(ContextCompat.getColor(mContext, R.color.light_gray));
            tagButton.setPressedTextColor(ContextCompat.getColor(mContext, R.color.light_gray));
        }
    }

    /**
     * The confirm button is enabled only when the session's payed total is non-zero.
     */
    private void updateCash() {
        mMoney = mSession.getPayed();

        boolean enabled = mMoney.compareTo(BigDecimal.ZERO) != 0;

        mToolbar.getRightButton().setEnabled(enabled);
    }

    /**
     * Visibility follows the pager page: pages 0 and 2 show the confirm button and page 1 hides
     * it; the text is always the confirm label.
     */
    private void setButtonText() {
        int currentItem = viewPager.getCurrentItem();

        if (currentItem == 0) {
            mToolbar.getRightButton().setVisibility(View.VISIBLE);
        } else if (currentItem == 1) {
            mToolbar.getRightButton().setVisibility(View.INVISIBLE);
        } else if (currentItem == 2) {
            mToolbar.getRightButton().setVisibility(View.VISIBLE);
        }

        mToolbar.getRightButton().setText(getString(R.string.public_confirm));
    }

    @Override
    public void onSuccess(String docId) {
        T.showLong(getString(isSupply ? R.string.public_checkout_success_pay : R.string.public_checkout_success));

        // The cart is cleared after a successful checkout only when roam status is on.
        if (MMKVHelper.INSTANCE.getRoamStatus()) {
            Shopcart.getInstance().clear();
        }

        sendResult(docId);
    }

    @Override
    public void onPlaceOrderCustomerDebtLimit() {
        CashUtils.onPlaceOrderCustomerDebtLimit(this);
    }

    /**
     * Returns the document id and the final mUnPaid as the result and closes the screen.
     */
    private void sendResult(String docId) {
        Intent intent = new Intent();
        intent.putExtra("DOC_ID", docId);
        intent.putExtra("BALANCE", mUnPaid);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored for both request codes.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 769:
                    // Forwards the returned DOC_ID, or an empty string when the extra is absent,
                    // as this screen's own result.
                    sendResult(data.hasExtra("DOC_ID") ? data.getStringExtra("DOC_ID") : "");
                    break;
                case 1285:
                    // The chosen staff replaces the current one; its label is only updated when
                    // the name is non-empty.
                    if (data != null && data.hasExtra("flow_belong_staff")) {
                        flowBelongStaff = (FlowBelongStaff) data.getSerializableExtra("flow_belong_staff");
                        if (!TextUtils.isEmpty(flowBelongStaff.getName())) {
                            flowBelongStaffLayout.setContent(flowBelongStaff.getName());
                        }
                        // In a cash checkout, the choice is also written back to the cart so that
                        // it stays with the current order.
                        if (isCash) {
                            Shopcart.getInstance().setFlowBelongStaff(flowBelongStaff.getId(), flowBelongStaff.getName());
                        }
                        // Replays the confirm tap so that the order started before the picker
                        // opened is submitted without a second tap.
                        if (isWantToPlaceOrder) {
                            mToolbar.getRightButton().performClick();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Overwrites the price of the session pay at the given index and then refreshes all amounts
     * through updateUI.
     */
    public void setPayment(int position, BigDecimal value) {
        Pay pay = mSession.getPays().get(position);
        pay.setPrice(value);
        updateUI();
    }

    /**
     * Set by chooseFlowBelongStaff and read when the picker returns with code 1285.
     */
    private boolean isWantToPlaceOrder;

    /**
     * Static entry point that lets other classes open the staff picker on a given activity
     * instance.
     */
    public static void chooseFlowBelongStaffFor(MemberSystemCheckoutActivity activity, boolean uploadOrder) {
        activity.chooseFlowBelongStaff(uploadOrder);
    }

}
