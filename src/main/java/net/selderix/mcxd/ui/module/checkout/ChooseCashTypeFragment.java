package net.selderix.mcxd.ui.module.checkout;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.module.base.BaseFragment;

/**
 * Page 1 of CheckoutActivity, shown while the debt switch is on: "cash" goes to page 0 to enter
 * the amount to offset, "choose bill" goes to page 2 to pick the bills to settle.
 */
public class ChooseCashTypeFragment extends BaseFragment {
    @BindView(R.id.cash)
    TextView cash;
    @BindView(R.id.choose_bill)
    TextView chooseBill;

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be CheckoutActivity, as for the other pages.
        CheckoutActivity checkoutActivity = (CheckoutActivity) getContext();
        RxView.clicks(cash).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> checkoutActivity.changeCurrentItem(0));
        RxView.clicks(chooseBill).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> checkoutActivity.changeCurrentItem(2));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_cash_type;
    }
}
