/*
 * Screen that stays open until a nonzero remaining work time arrives. Back presses are swallowed,
 * and the retry view asks the presenter to fetch the time again. The presenter's answer arrives in
 * remainWorkTime: zero shows a non-cancelable notice and keeps the screen, while any other value
 * starts UpdateWorkTimeManager and finishes.
 */
package net.selderix.mcxd.ui.module.account.worktime;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.service.remainwork.UpdateWorkTimeManager;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;

public class RemainWorkTimeActivity extends MvpBaseActivity<RemainWorkPresenter> implements RemainWorkView {

    @BindView(R.id.retry)
    TextView retry;

    @Override
    public int getLayoutId() {
        return R.layout.activity_remain_work_time;
    }

    /**
     * Empty on purpose, so the back key cannot close this screen; BaseActivity's single-key
     * handler also lands here.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // retry is bound inside super.onCreate, so the listener can only be attached after that
        // call.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getRemainWorkTime();
            }
        });

    }

    @Override
    public void remainWorkTime(long time) {
        // On 0 the dialog's button only closes the dialog; the user has to tap retry to ask again.
        if (time == 0) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.staff_offDutyTimeNow)
                    .setCancelable(false)
                    .setPositiveButton(R.string.public_Iknow, null)
                    .show();
        } else {
            // Any nonzero value, negative ones included, is handed to the manager before the
            // screen closes.
            UpdateWorkTimeManager.getInstance().startup(time);
            finish();
        }
    }
}
