/*
 * Lets the user pick a default payment from a single-choice list and stores the chosen payment id
 * under the user setting "default_payment". initPayment builds two parallel lists, the Payment
 * objects and their names, so a list position maps straight to a payment. The adapter shows the
 * names and marks the position found by getDefaultPaymentPosition, and a click writes that
 * position's id back to the setting.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import java.util.ArrayList;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.Payment;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.BaseFragment;

public class PluginDefaultPaymentFragment extends BaseFragment {
  @BindView(R.id.lv)
  ListView lv;

  private ArrayList<String> items = new ArrayList<>();
  private ArrayList<Payment> payments = new ArrayList<>();
  /**
   * Returns the index of the first payment whose id equals the stored default, so initPayment must
   * already have filled the list. If no id matches, for example because the stored payment is no
   * longer enabled, the setting is reset to "0" and index 0, the "none" entry, is selected.
   */
  private int getDefaultPaymentPosition() {
    for(int i = 0; i < payments.size(); i++) {
      if(payments.get(i).getId() == DataCenterManager.INSTANCE.getUserSettingObject().getInt("default_payment")) {
        return i;
      }
    }

    DataCenterManager.INSTANCE.getUserSettingObject().set("default_payment", "0");
    return 0;
  }

  private void initPayment() {
    // Fixed entries come first. "None" is always at index 0, the balance entry is added only when
    // plugin status 165 is on, and the two further entries also need 239. For example, with 165 on
    // and 239 off the list is none, balance, then the enabled stored payments.
    payments.add(new Payment(0L, getString(R.string.public_none)));
    if (DataManager.getInstance().getPluginStatus(165)) {
      payments.add(new Payment(-1L, getString(R.string.Option_pay_balance)));
      if (DataManager.getInstance().getPluginStatus(239)) {
        payments.add(new Payment(-106L, getString(R.string.balance_and_bonus)));
        payments.add(new Payment(-6L, getString(R.string.grant)));
      }
    }

    for (Payment payment : MMKVHelper.INSTANCE.getPayments()) {
      if (payment.enable()) {
        payments.add(payment);
      }
    }

    for (Payment payment : payments) {
      items.add(payment.getName());
    }
  }

  public static PluginDefaultPaymentFragment newInstance(Bundle args) {
    PluginDefaultPaymentFragment fragment = new PluginDefaultPaymentFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_plugin_default_payment;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initPayment();
    // initPayment has to run before the adapter is built, because both the item names and the
    // selected index come from the lists it fills.
    PluginDetailAdapter adapter = new PluginDetailAdapter(items, mContext,R.layout.item_plugin_detail, getDefaultPaymentPosition());
    lv.setAdapter(adapter);
    adapter.setListener(new PluginDetailAdapter.ItemClickListener() {
      @Override
      public void onItemClick(int position) {
        DataCenterManager.INSTANCE.getUserSettingObject().set("default_payment", String.valueOf(payments.get(position).getId()));
        adapter.notifyDataSetChanged();
      }
    });
  }
}
