/*
 * Debug screen that wires each row to one action through Rx bindings added to the activity's
 * subscriptions. Two switches save flags: the debug-dialog flag goes to SPUtils and to Global, and
 * the hot-Bugly development flag goes to MMKVHelper. Click rows open the change-server and Flutter
 * debugger pages, a fixed share test page in the Flutter browser, and the Bluetooth printer
 * connection activity.
 */
package net.selderix.mcxd.ui.module.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;

import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.constant.Global;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.BaseActivity;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.module.print.BluetToothPrintConnectActivity;
import net.selderix.mcxd.util.SPUtils;

public class DebugActivity extends BaseActivity {
    @BindView(R.id.dialog_switch)
    SwitchCompat mSwitch;

    @BindView(R.id.debug_change_server)
    RelativeLayout mChangeServer;

    @BindView(R.id.layout_flutter_proxy)
    RelativeLayout flutterProxyLayout;

    @BindView(R.id.layout_share_test)
    RelativeLayout testShareLayout;

    @BindView(R.id.hot_bugly_layout)
    RelativeLayout hotBuglyLayout;

    @BindView(R.id.layout_bluetooth_printer)
    RelativeLayout bluetoothPrinterLayout;

    @BindView(R.id.hot_bugly_switch)
    SwitchCompat hotBugylySwitch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_debug;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The switch is set before subscribing, because checkedChanges emits the current state on
        // subscribe and that first value is written back unchanged.
        mSwitch.setChecked(Global.DEBUG_DIALOG_ENABLE);
        getSubscriptions().add(RxCompoundButton.checkedChanges(mSwitch)
                .subscribe(checked -> {
                    // Saved to preferences for later launches and to the static field so running
                    // code sees the change at once.
                    SPUtils.commit("DEBUG_DIALOG_ENABLE", checked);
                    Global.DEBUG_DIALOG_ENABLE = checked;
                })
        );
        // Each click row is throttled to one event per 500 ms so a double tap opens only one page.
        getSubscriptions().add(RxView.clicks(mChangeServer)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    FlutterJumpHelper.jumpChangeServer(mContext);
                }));

        getSubscriptions().add(RxView.clicks(flutterProxyLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    FlutterJumpHelper.jumpFlutterDebugger(mContext);
                }));
        getSubscriptions().add(RxView.clicks(testShareLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // Opens a fixed test page.
                    FlutterJumpHelper.jumpFlutterBrowser(mContext, "https://share-test.example/test/share.html");
                }));
        getSubscriptions().add(RxView.clicks(bluetoothPrinterLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    startActivity(new Intent(mContext, BluetToothPrintConnectActivity.class));
                }));
        // The hot-Bugly row is hidden when AppTypeUtils.isForeign() returns true. Its switch is
        // still bound and initialised.
        hotBuglyLayout.setVisibility(AppTypeUtils.isForeign() ? View.GONE : View.VISIBLE);
        hotBugylySwitch.setChecked(MMKVHelper.INSTANCE.getBuglyDevelopment());
        // Each toggle, including the initial emission, writes the flag to MMKV.
        getSubscriptions().add(RxCompoundButton.checkedChanges(hotBugylySwitch)
                .subscribe(checked -> {
                    MMKVHelper.INSTANCE.setBuglyDevelopment(checked);
                }));
    }
}
