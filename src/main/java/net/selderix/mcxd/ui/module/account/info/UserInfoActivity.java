/*
 * Shows the bound staff and company names, lets the user open agreement pages, switch staff when
 * allowed, and unbind after confirming. View setup in initViews runs from onCreate. The unbind
 * button opens a dialog whose OK calls UserInfoPresenter.unbind, which calls back onUnBindSuccess
 * to hand off to AppInitHelper.
 */
package net.selderix.mcxd.ui.module.account.info;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.solriro.common.widget.MiniServerPrivacyLayout;
import com.solriro.common.widget.OnServerPrivacyLayoutClickListener;
import com.jakewharton.rxbinding2.view.RxView;

import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.helper.SwitchStaffHelper;
import net.selderix.mcxd.service.order.UpdateOrderManager;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public class UserInfoActivity extends MvpBaseActivity<UserInfoPresenter> implements UserInfoView {

    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.toolbar)
    ToolbarCompat toolbar;
    @BindView(R.id.seller)
    TextView seller;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.layout_mini_server_privacy)
    MiniServerPrivacyLayout miniServerPrivacyLayout;
    @BindView(R.id.company_layout)
    RelativeLayout companyLayout;

    /**
     * Dereferences the bound view fields, so it must only run after they have been bound.
     */
    private void initViews() {
        seller.setText(DataManager.getInstance().getConfig().getStaffName());
        company.setText(DataManager.getInstance().getConfig().getCompanyName());
        // Both callbacks ignore the passed title and URL and open fixed pages through
        // FlutterJumpHelper instead.
        miniServerPrivacyLayout.setOnServerPrivacyLayoutClickListener(new OnServerPrivacyLayoutClickListener() {
            @Override
            public void onServerClick(String pageTitle, String h5Url) {
                FlutterJumpHelper.jumpUserAgreement(mContext);
            }

            @Override
            public void onPrivacyClick(String pageTitle, String h5Url) {
                FlutterJumpHelper.jumpPrivacyPolicy(mContext);
            }
        });

        // The layout is set to GONE when AppTypeUtils.isForeign() is true, so the terms row takes
        // up no space at all.
        miniServerPrivacyLayout.setVisibility(AppTypeUtils.isForeign() ? View.GONE : View.VISIBLE);

        // Switching needs both a non-demo shop and SwitchStaffHelper.hasLocalPort(); for example,
        // a demo shop hides the button even when a local port exists. INVISIBLE rather than GONE
        // leaves the toolbar's layout unchanged.
        boolean canSwitch = !DataManager.getInstance().isDemoShop() && SwitchStaffHelper.hasLocalPort();
        toolbar.getRightTextView().setVisibility(canSwitch ? View.VISIBLE : View.INVISIBLE);

        toolbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlutterJumpHelper.switchStaff(UserInfoActivity.this, 1);
            }
        });

        // Long clicks on the seller name are consumed without any action
        getSubscriptions().add(RxView.longClicks(seller).subscribe(o -> {
        }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        // Runs after initViews, so the screen is set up before the order sync starts.
        UpdateOrderManager.getInstance().startSync(true);
    }

    @Override
    public void onUnBindSuccess() {
        // Reached only from the presenter, after a response to the unbind request arrives.
        AppInitHelper.INSTANCE.onInvalid(true);
    }

    @OnClick(R.id.btn_unbind)
    public void onUnbindClick() {
        // The cancel button has no listener and just closes the dialog; only OK sends the unbind
        // request.
        new AlertDialog.Builder(this)
                .setMessage(R.string.public_unbind_staff)
                .setNegativeButton(R.string.public_cancel, null)
                .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.unbind();
                    }
                })
                .show();
    }
}
