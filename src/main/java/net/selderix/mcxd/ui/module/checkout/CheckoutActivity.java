/*
 * Runs the checkout screen where a customer's or supplier's debt is settled with one or more
 * payments. Three fragments sit in a pager that cannot be swiped: page 0 takes payment amounts,
 * page 1 is shown while the switch is on, and page 2 lists orders to choose from. The fragments
 * call back into changeCurrentItem, setPayment, updateUI and chooseBill. Amounts live in the
 * CheckoutSession singleton, which onCreate clears first, while customer, remark and staff come
 * from the Shopcart singleton. The toolbar's right button either sends the merged payments to the
 * presenter or opens a follow-up screen under request code 769, whose OK result finishes this
 * screen.
 */
package net.selderix.mcxd.ui.module.checkout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.pay.PayManager;
import com.jakewharton.rxbinding2.view.RxView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.FlowBelongStaff;
import net.selderix.mcxd.bean.Pay;
import net.selderix.mcxd.bean.Tag;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.module.base.pagerAdapter.BaseFragmentPagerAdapter;
import net.selderix.mcxd.ui.module.pay.cash.CashUtils;
import net.selderix.mcxd.ui.module.pay.cash.flow.FlowBelongStaffActivity;
import net.selderix.mcxd.ui.widget.NoScrollViewPager;
import net.selderix.mcxd.ui.widget.StateButton;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.ui.widget.shopcart.OnOrderCommonItemClickListener;
import net.selderix.mcxd.ui.widget.shopcart.OrderCommonItemLayout;
import net.selderix.mcxd.ui.widget.shopcart.RemarkLayout;
import net.selderix.mcxd.util.SpanUtils;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.Util;

public class CheckoutActivity extends MvpBaseActivity<CheckoutPresenter> implements CheckoutView {

  @BindView(R.id.customer_name)
  TextView mName;
  @BindView(R.id.customer_amount)
  TextView mAmount;
  @BindView(R.id.order_remark)
  StateButton mOrderRemark;
  @BindView(R.id.order_tag)
  StateButton mOrderTag;
  /**
   * Tag ids built by the tag dialog as "#id#id#", or empty when none is chosen; sent with the
   * payment and to both follow-up screens.
   */
  private String tag = "";
  /**
   * Seeded from the current cart order in onCreate and replaced only when the remark dialog is
   * confirmed.
   */
  private String remark = "";
  @BindView(R.id.layout_flow_belong_staff)
  OrderCommonItemLayout flowBelongStaffLayout;
  private BaseFragmentPagerAdapter fragmentPagerAdapter;
  @BindView(R.id.viewpager)
  NoScrollViewPager viewPager;
  @BindView(R.id.custome_recharge_switch)
  SwitchCompat mSwitch;
  @BindView(R.id.custome_recharge_title)
  TextView mSwitchTitle;
  @BindView(R.id.toolbar)
  ToolbarCompat mToolbar;
  CheckoutSession mSession;
  Customer mCustomer;
  private FlowBelongStaff flowBelongStaff;
  /**
   * Mirrors the switch: when true the right button reads "next step" and needs a positive total;
   * when false it confirms directly and accepts negative totals too.
   */
  private boolean mSwitchEnable = false;
  /**
   * Whether the switch may be shown at all; setDebt also needs a positive debt before showing it.
   */
  boolean pluginEnable;
  /**
   * Sum of the session payments, refreshed by updateCash; may be negative.
   */
  public BigDecimal mMoney = BigDecimal.ZERO;
  /**
   * Stays zero unless the debt-viewing permission for this customer type is granted.
   */
  public BigDecimal mDebt = BigDecimal.ZERO;
  /**
   * Debt minus payments, recomputed by doSetDebtInformation and getUnPaidByPayment; sendResult
   * returns its negation.
   */
  public BigDecimal mUnPaid = BigDecimal.ZERO;
  private AlertDialog dialog;
  /**
   * Checked state per tag row, created on the first tag dialog and reused so earlier choices
   * reappear checked.
   */
  boolean[] selected;
  /**
   * Set when the staff picker was opened from the right button, so the picker result repeats that
   * click.
   */
  private boolean isWantToPlaceOrder;

  /**
   * Taken from the cart customer; it picks labels and the debt permission, and goes out as
   * CUSTOMER_TYPE.
   */
  boolean isSupply;

  /**
   * Callers pass TextUtils.isEmpty of the value, so a button turns yellow once its remark or tag
   * is set and gray when it is empty.
   */
  private void resetButtonColor(boolean isReset, StateButton button) {
    if (!isReset) {
      button.setNormalStrokeColor(ContextCompat.getColor(mContext, R.color.material_yellow700));
      button.setNormalTextColor(ContextCompat.getColor(mContext, R.color.material_yellow700));
      button.setPressedStrokeColor(ContextCompat.getColor(mContext, R.color.material_yellow200));
      button.setPressedTextColor(ContextCompat.getColor(mContext, R.color.material_yellow200));
    } else {
      button.setNormalStrokeColor(ContextCompat.getColor(mContext, R.color.dark_gray));
      button.setNormalTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
      button.setPressedStrokeColor(ContextCompat.getColor(mContext, R.color.light_gray));
      button.setPressedTextColor(ContextCompat.getColor(mContext, R.color.light_gray));
    }

  }

  /**
   * Handles the two request codes started from this screen; any result other than RESULT_OK is
   * ignored and leaves the state unchanged.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (Activity.RESULT_OK == resultCode) {
      switch (requestCode) {
        case 769:
          // A follow-up payment screen finished, so this screen finishes too, passing on its
          // DOC_ID or an empty string.
          sendResult(data.hasExtra("DOC_ID") ? data.getStringExtra("DOC_ID") : "");
          break;
        case 1285:
          //收银员
          if (data != null && data.hasExtra("flow_belong_staff")) {
            flowBelongStaff = (FlowBelongStaff) data.getSerializableExtra("flow_belong_staff");
            if (!TextUtils.isEmpty(flowBelongStaff.getName())) {
              flowBelongStaffLayout.setContent(flowBelongStaff.getName());
            }
            // Stores the staff in the cart so the order keeps it, and batchPayments sends its id.
            Shopcart.getInstance()
                .setFlowBelongStaff(flowBelongStaff.getId(), flowBelongStaff.getName());
            // The staff choice was a step inside checkout, so clicking the right button again
            // resumes it with the staff now set.
            if (isWantToPlaceOrder) {
              mToolbar.getRightButton().performClick();
            }
          }
          break;
      }
    }

  }

  /**
   * Order matters: the session is cleared before any fragment reads it, the adapter is set before
   * setDebt attaches the switch listener, and the staff row is set up last.
   */
  @Override
  @SuppressLint("CheckResult")
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getIntent() != null) {
      // May stay null; setDebt then falls back to the cart's customer and syncCustomer refreshes
      // it later.
      mCustomer = getIntent().getParcelableExtra("CUSTOMER");
    }
    isSupply = Shopcart.getInstance().customer().isSupplier();
    // A default customer that is a supplier cannot check out; the screen closes before the session
    // is touched.
    if (isSupply && Shopcart.getInstance().customer().isDefault()) {
      T.showShort(getString(R.string.client_tempSupplier));
      finish();
      return;
    }

    mSession = CheckoutSession.getInstance();
    // The session is a singleton, so payments from an earlier checkout would carry over without
    // this clear.
    mSession.clear();
    mSession.initSupportPaymentList();

    remark = Shopcart.getInstance().current().getRemark();

    pluginEnable = Shopcart.getInstance().isSupportChooseOrder();

    // Only hides the switch here; setDebt later decides visibility again from the debt.
    if (!pluginEnable) {
      mSwitch.setVisibility(View.GONE);
      mSwitchTitle.setVisibility(View.GONE);
    }

    if (!DataManager.getInstance().getPluginStatus(182)) {
      mOrderTag.setVisibility(View.GONE);
    }

    // The pager has no adapter yet, so setButtonText sees page 0.
    setTitleBar(0);
    setButtonText();

    fragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(),
        getFragments(), null);
    viewPager.setAdapter(fragmentPagerAdapter);
    // A limit of 4 is above the three pages, so every fragment stays attached and keeps its state
    // while pages change.
    viewPager.setOffscreenPageLimit(4);

    // onSyncCustomerSuccess later reloads the customer and runs setDebt a second time.
    if (mCustomer == null) {
      mPresenter.syncCustomer();
    }

    setDebt();

    // throttleFirst drops repeated taps within 500 ms so only one dialog opens.
    RxView.clicks(mOrderRemark)
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .subscribe(o -> {
          RemarkLayout layout = new RemarkLayout(mContext);
          layout.setContent(remark);
          layout.setHeadVisibility(View.GONE);
          new AlertDialog.Builder(mContext)
              .setView(layout)
              .setPositiveButton(R.string.public_OK, (dialog1, which) -> {
                remark = layout.getContent();
                resetButtonColor(TextUtils.isEmpty(remark), mOrderRemark);
              })
              .setNegativeButton(R.string.public_cancel, null)
              .setOnDismissListener(dialog12 -> Util.hideKeyBoard(layout.getEditText()))
              .show();
          // Opens the keyboard on the edit field after the dialog is shown; dismissing it hides
          // the keyboard again.
          Util.showKeyBoardWidthDelay(layout.getEditText());
        });

    RxView.clicks(mOrderTag)
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .subscribe(o -> {
          List<Tag> tags = DataManager.getInstance().getOrderTags();
          List<String> tagDescs = new ArrayList<>();
          List<Tag> shownTags = new ArrayList<>();
          // Sized from the full tag list, while rows keep only tags with a description, so row i
          // lines up with selected[i] and shownTags.get(i).
          if (selected == null) {
            selected = new boolean[tags.size()];
          }
          for (Tag tag : tags) {
            if (tag != null && !TextUtils.isEmpty(tag.getDesc())) {
              tagDescs.add(tag.getDesc());
              shownTags.add(tag);
            }
          }

          dialog = new AlertDialog.Builder(mContext)
              .setTitle(R.string.public_flow_lable)
              .setMultiChoiceItems(tagDescs.toArray(new String[tagDescs.size()]), selected,
                  null)
              .setNegativeButton(R.string.public_cancel, null)
              .setPositiveButton(R.string.public_OK, (dia, which) -> {
                SparseBooleanArray checkedItemPositions = dialog.getListView()
                    .getCheckedItemPositions();
                // Cleared and refilled from the list view's checked positions, so selected matches
                // exactly what was confirmed.
                for (int i = 0; i < selected.length; i++) {
                  selected[i] = false;
                }

                for (int i = 0; i < checkedItemPositions.size(); i++) {
                  selected[checkedItemPositions.keyAt(i)] = checkedItemPositions.get(
                      checkedItemPositions.keyAt(i));
                }

                // Example: rows with ids 5 and 9 checked give "#5#9#"; with nothing checked the
                // lone "#" becomes an empty tag.
                StringBuilder sb = new StringBuilder("#");
                for (int i = 0; i < tagDescs.size(); i++) {
                  if (selected[i]) {
                    sb.append(shownTags.get(i).getId()).append("#");
                  }
                }
                tag =
                    TextUtils.equals(sb.toString(), "#") ? "" : sb.toString();
                resetButtonColor(TextUtils.isEmpty(tag), mOrderTag);
              })
              .show();
        });

    RxView.clicks(mToolbar.getRightButton())
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .subscribe(o -> {

          // If the 222 plugin check passes, no staff is chosen, a payment exists and staff choice
          // is allowed locally or in reload mode, the staff picker opens first and
          // onActivityResult resumes the checkout.
          if (DataManager.getInstance().getPluginStatus(222)
              && !flowBelongStaff.hasChooseStaff() && mSession.hasPayment()
              && (LocalSettingHelper.INSTANCE
              .getLocalPluginSetting(Plugin.FLOW_BELONG_STAFF) || DataManager
              .getInstance().inModeReload())) {
            chooseFlowBelongStaff(true);
            return;
          }

          int currentItem = viewPager.getCurrentItem();

          // On page 0 a zero total does nothing; page 1 has no branch since its button is hidden.
          if (currentItem == 0) {
            if (mMoney.compareTo(BigDecimal.ZERO) != 0) {
              BigDecimal toZero = mSession.getToZeroPay().price;

              // With the switch off the payment goes out after a warning; with it on only a
              // positive total opens ChooseBillActivity, with amount and round-off formatted to
              // price precision.
              if (!mSwitchEnable) {
                warningBeforeBatchPayments();
              } else if (mMoney.compareTo(BigDecimal.ZERO) > 0) {
                Intent intent = new Intent(mContext, ChooseBillActivity.class);
                intent.putExtra("CHOOSE_PAY_ORDER",
                    PrecisionStrategyHelper.bigDecimalToString(mMoney,
                        PrecisionAndStrategy.getPRICE(),
                        false, true));
                if (mSession.getPays() != null) {
                  intent.putExtra("PAYMENTS",
                      mPresenter.getPayData(mSession.getMergePays()));
                }
                intent.putExtra("TO_ZERO",
                    PrecisionStrategyHelper.bigDecimalToString(toZero, PrecisionAndStrategy.getPRICE(), false, true));
                intent.putExtra("TAG", tag);
                intent.putExtra("REMARK", remark);
                startActivityForResult(intent, 769);
              }
            }
          } else if (currentItem == 2) {
            Intent intent = new Intent(mContext, ChooseBillCashActivity.class);
            Fragment f = fragmentPagerAdapter.getItem(2);
            if (f instanceof ChooseBillFragment) {
              Tuple2<String, String> tuple2 = ((ChooseBillFragment) f).getChooseData();
              intent.putExtra("TOTAL_DEBT", tuple2._1);
              intent.putExtra("ORDER_IDS", tuple2._2);
            }
            intent.putExtra("CUSTOMER_TYPE", isSupply);
            intent.putExtra("TAG", tag);
            intent.putExtra("REMARK", remark);
            startActivityForResult(intent, 769);
          }
        });
    initFlowBelongStaff();
  }

  /**
   * Releases the PayManager singleton when the screen is gone.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    PayManager.getInstance().release();
  }

  /**
   * Runs from onCreate and again after a customer sync; each run re-attaches the switch listener,
   * which replaces the earlier one.
   */
  private void setDebt() {
    if (mCustomer == null) {
      mCustomer = Shopcart.getInstance().customerNoCache();
    }
    if (isShowDebt()) {
      mDebt = BigDecimal.valueOf(mCustomer.getDebt().doubleValue());
    }

    doSetDebtInformation();

    // The switch only makes sense with something owed: a debt of 0, or a hidden debt left at zero,
    // keeps it hidden and leaves only direct payment.
    if (mDebt.compareTo(BigDecimal.ZERO) > 0) {
      if (pluginEnable) {
        mSwitch.setVisibility(View.VISIBLE);
        mSwitchTitle.setVisibility(View.VISIBLE);
      } else {
        mSwitch.setVisibility(View.GONE);
        mSwitchTitle.setVisibility(View.GONE);
      }
      mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
        mSwitchEnable = isChecked;
        // Turning the switch off refreshes the order list on page 2.
        if (!isChecked) {
          Fragment f = fragmentPagerAdapter.getItem(2);
          if (f instanceof ChooseBillFragment) {
            ((ChooseBillFragment) f).updateUI();
          }
        }
        // On goes to page 1 and off to page 0, then title, button enablement and text follow the
        // new page.
        viewPager.setCurrentItem(mSwitchEnable ? 1 : 0);
        setTitleBar(viewPager.getCurrentItem());
        updateCash();
        setButtonText();
      });
    } else {
      mSwitch.setVisibility(View.GONE);
      mSwitchTitle.setVisibility(View.GONE);
    }
  }

  /**
   * Supplier and customer debt are shown under separate permissions.
   */
  private boolean isShowDebt() {
    if (isSupply) {
      return ConfigCenterManager.INSTANCE.getPermission().showSupplierDebtEnable();
    } else {
      return ConfigCenterManager.INSTANCE.getPermission().showCustomerDebtEnable();
    }
  }

  @Override
  public void onSyncCustomerSuccess() {
    mCustomer = Shopcart.getInstance().customerNoCache();
    setDebt();
  }

  /**
   * Example: debt 100 and payments 30 give unpaid 70, shown as not settled in dark red; payments
   * of 100 give 0, shown as settled in tag_1 color. Without the permission no status is shown and
   * the amount stays 0.
   */
  private void doSetDebtInformation() {
    mUnPaid = mDebt.subtract(mMoney);
    String payKind = isSupply ? getString(R.string.client_vendor) : getString(R.string.public_client);
    StringBuilder sb = new StringBuilder();
    int colorRes = R.color.dark_red;
    String debtInfo = "";
    sb.append(payKind);
    sb.append(":");
    sb.append(mCustomer.getName());
    if (isShowDebt()) {
      if (mUnPaid.compareTo(BigDecimal.ZERO) <= 0) {
        debtInfo = getString(R.string.settled);
        colorRes = R.color.tag_1;
      } else {
        debtInfo = getString(R.string.no_settled);
      }
      sb.append(debtInfo);
    }
    mName.setText(SpanUtils.setForeground(sb.toString(), debtInfo, ContextCompat.getColor(this, colorRes)));
    mAmount.setText(PrecisionStrategyHelper.bigDecimalToString(mDebt, PrecisionAndStrategy.getPRICE()));
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_checkout;
  }

  /**
   * Moving to page 2 zeroes every session payment and refreshes page 0, so amounts typed there do
   * not add to the chosen orders.
   */
  public void changeCurrentItem(int position) {
    if (position == 2) {
      for (Pay p : mSession.getPays()) {
        p.setPrice(BigDecimal.ZERO);
      }
      Fragment f = fragmentPagerAdapter.getItem(0);
      if (f instanceof CashFragment) {
        ((CashFragment) f).updateUI();
      }
    }
    viewPager.setCurrentItem(position);
    setTitleBar(position);
    updateCash();
  }

  /**
   * Page positions 0, 1 and 2 used across this class depend on this order.
   */
  private List<? extends Fragment> getFragments() {
    List<Fragment> fragments = new ArrayList<>(3);
    fragments.add(new CashFragment());
    fragments.add(new ChooseCashTypeFragment());
    fragments.add(new ChooseBillFragment());
    return fragments;
  }

  /**
   * Any position other than 1 or 2 gets the cashier or, for suppliers, the payment title.
   */
  private void setTitleBar(int position) {
    int resId;
    if (position == 1) {
      resId = R.string.order_strikeABalanceManuly;
    } else if (position == 2) {
      resId = R.string.order_selectBalanceOrder;
    } else {
      resId = isSupply ? R.string.public_Payment : R.string.public_cashier;
    }
    mToolbar.setTitle(getString(resId));
    setButtonText();
  }

  /**
   * INVISIBLE on page 1 hides the button but keeps its space in the toolbar.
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
    if (mSwitchEnable) {
      mToolbar.getRightButton().setText(getString(R.string.public_nextStep));
    } else {
      mToolbar.getRightButton().setText(getString(R.string.public_confirm));
    }
  }

  /**
   * Called by the fragments after amounts change, to refresh the button and the debt header.
   */
  public void updateUI() {
    updateCash();
    setButtonText();
    doSetDebtInformation();
  }

  /**
   * Example: a total of -20 enables the button when the switch is off (refund), but not when on,
   * where only positive totals pass.
   */
  private void updateCash() {
    mMoney = mSession.getPayed();
    boolean enable;
    if (mSwitchEnable) {
      enable = mMoney.compareTo(BigDecimal.ZERO) > 0;
    } else {
      enable = mMoney.compareTo(BigDecimal.ZERO) != 0;
    }
    mToolbar.getRightButton().setEnabled(enable);
  }

  /**
   * Lets page 2 enable the button by order choice rather than by payment total.
   */
  public void chooseBill(boolean canOrder) {
    mToolbar.getRightButton().setEnabled(canOrder);
  }

  public BigDecimal getUnPaidByPayment() {
    // Uses the total without the round-off payment; the value also overwrites mUnPaid, which
    // sendResult returns.
    mUnPaid = mDebt.subtract(mSession.getPayedExcludeZero());
    return mUnPaid;
  }

  private void sendResult(String orderNo) {
    Intent mIntent = new Intent();
    mIntent.putExtra("DOC_ID", orderNo);
    // Negated so the caller gets the balance: unpaid 70 returns -70, an overpayment of 10 returns
    // 10.
    mIntent.putExtra("BALANCE", mUnPaid.negate());
    setResult(RESULT_OK, mIntent);
    finish();
  }

  @Override
  public void onSuccess(String orderNo) {
    T.showLong(getString(isSupply ? R.string.public_checkout_success_pay : R.string.public_checkout_success));
    // The cart is cleared only when the roam status is set; in all cases the screen finishes with
    // the result.
    if (MMKVHelper.INSTANCE.getRoamStatus()) {
      Shopcart.getInstance().clear();
    }
    sendResult(orderNo);
  }

  @Override
  public void onPlaceOrderCustomerDebtLimit() {
    CashUtils.onPlaceOrderCustomerDebtLimit(this);
  }

  /**
   * Starts from the staff stored on the current cart order; the row shows only when the 222 plugin
   * check passes and is tappable under the same local-setting or reload-mode rule the right button
   * uses.
   */
  private void initFlowBelongStaff() {
    flowBelongStaff = new FlowBelongStaff(Shopcart.getInstance().current().getFlowStaffId(),
        Shopcart.getInstance().current().getFlowStaffName());
    if (DataManager.getInstance().getPluginStatus(222)) {
      flowBelongStaffLayout.setVisibility(View.VISIBLE);
      flowBelongStaffLayout
          .setLeftImageSrc(R.mipmap.img_staff)
          .setTitle(getResources().getString(R.string.cash_ownership))
          .setContent(flowBelongStaff.getName());
      if (LocalSettingHelper.INSTANCE
          .getLocalPluginSetting(Plugin.FLOW_BELONG_STAFF) || DataManager.getInstance()
          .inModeReload()) {
        flowBelongStaffLayout.setMoreVisible(View.VISIBLE)
            .setOnOrderCommonItemClickListener(new OnOrderCommonItemClickListener() {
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
   * Passes the current staff id; the pick comes back in onActivityResult under 1285.
   */
  private void chooseFlowBelongStaff(boolean isPlaceOrder) {
    this.isWantToPlaceOrder = isPlaceOrder;
    Intent intent = new Intent(mContext, FlowBelongStaffActivity.class);
    intent.putExtra("staff_id", flowBelongStaff.getId());
    startActivityForResult(intent, 1285);
  }

  /**
   * Foreign app types get only the plain confirmation. A positive total with the cash warning on,
   * or a negative total with the refund warning on, first shows a warning whose neutral button
   * turns that warning off without paying; otherwise the plain confirmation follows.
   */
  private void warningBeforeBatchPayments() {
    if (AppTypeUtils.isForeign()) {
      batchPaymentWarning();
      return;
    }
    if (BigDecimalUtils.moreThanZero(mMoney)) {
      //正数
      if (MMKVHelper.INSTANCE.getCustomerCashWarning()) {
        new AlertDialog.Builder(mContext)
            .setTitle(getPayShowInfo())
            .setMessage(getString(R.string.customer_cashiering_payment_against_debt_sales_order))
            .setPositiveButton(R.string.public_continue, (dialog, which) -> batchPayments())
            .setNegativeButton(R.string.public_cancel, null)
            .setNeutralButton(R.string.Option_noAleart, (dialog, which) -> MMKVHelper.INSTANCE
                .setCustomerCashWarning(false))
            .show();
        return;
      }
    } else if (BigDecimalUtils.lessThanZero(mMoney)) {
      if (MMKVHelper.INSTANCE.getNegativeCashRefundWarning()) {
        new AlertDialog.Builder(mContext)
            .setTitle(getPayShowInfo())
            .setMessage(getString(R.string.negative_cashier_offset_unrefunded_return_order))
            .setPositiveButton(R.string.public_continue, (dialog, which) -> batchPayments())
            .setNegativeButton(R.string.public_cancel, null)
            .setNeutralButton(R.string.Option_noAleart,
                (dialog, which) -> MMKVHelper.INSTANCE.setNegativeCashRefundWarning(false))
            .show();
        return;
      }
    }
    batchPaymentWarning();
  }

  private void batchPaymentWarning() {
    new AlertDialog.Builder(mContext)
        .setMessage(getPayShowInfo())
        .setPositiveButton(R.string.public_OK, (dialog, which) -> batchPayments())
        .setNegativeButton(R.string.public_cancel, null)
        .show();
  }

  /**
   * Sends the merged session payments with the customer id, tag, remark and staff id; the
   * presenter reports back through onSuccess or onPlaceOrderCustomerDebtLimit.
   */
  private void batchPayments() {
    mPresenter.batchPayments(mSession.getMergePays(), mCustomer.getId(), tag, remark,
        flowBelongStaff.getId());
  }

  /**
   * Example: a total of 100.30 holding a 0.30 round-off shows 100.00 paid and a drop of -0.30;
   * abs().negate() always shows the drop as zero or negative.
   */
  private String getPayShowInfo() {
    BigDecimal toZero = mSession.getToZeroPay().price;
    return getString(R.string.order_paymentThisTime) +
        PrecisionStrategyHelper.bigDecimalToString(
            BigDecimalUtils.safeSubtract(mMoney, toZero),
            PrecisionAndStrategy.getPRICE(), true) +
        ","
        + getString(R.string.order_dropPrice) +
        PrecisionStrategyHelper
            .bigDecimalToString(toZero.abs().negate(), PrecisionAndStrategy.getPRICE(), true) +
        ","
        + getString(R.string.public_continueOrNot) + "?";
  }

  /**
   * pos indexes the session payment list, so it must match the order the fragment shows.
   */
  public void setPayment(int pos, BigDecimal money) {
    mSession.getPays().get(pos).setPrice(money);
    updateUI();
  }
}
