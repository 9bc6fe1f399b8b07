/*
 * Full-screen host for ScanProductFragment. It sets the status bar colors before the layout is
 * applied, then puts the fragment into R.id.container.
 */
package net.selderix.mcxd.ui.module.main;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solriro.zennelia.common.utils.StatusBarUtils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.module.base.BaseActivity;

public class ScanProductActivity extends BaseActivity {
    @Override
    public void doBeforeSetContentView() {
        StatusBarUtils.setStatusBar(getWindow(),getResources().getColor(R.color.black28),getResources().getColor(R.color.black28),false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_product;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set to OK at creation and again in onDestroy, so the caller gets RESULT_OK
        // when the activity closes.
        setResult(Activity.RESULT_OK);
        ScanProductFragment fragment = new ScanProductFragment();
        // replace, rather than add, leaves at most one fragment with this tag in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, ScanProductFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void onDestroy() {
        setResult(Activity.RESULT_OK);
        super.onDestroy();
    }
}
