/*
 * Hosts one fragment chosen by an integer ID from the intent's "EXTRA_BUNDLE" bundle, with a
 * toolbar title and an optional full-screen mode. doBeforeSetContentView reads that bundle and
 * adjusts window flags and soft-input mode, and onCreate relies on the fragmentId, bundle and
 * title it stored to set the title and add the fragment, or on recreation to find the one the
 * fragment manager restored. Back presses and orientation changes are forwarded to the hosted
 * fragment when it implements IActivityBackPressed or is a CameraFragment. sendResult sets the
 * activity result and finishes.
 */
package net.selderix.mcxd.ui.module.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.zennelia.camera.ui.CameraFragment;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.module.account.CommissionFragment;
import net.selderix.mcxd.ui.module.account.TurnoverFragment;
import net.selderix.mcxd.ui.module.base.BaseActivity;
import net.selderix.mcxd.ui.module.base.IActivityBackPressed;
import net.selderix.mcxd.ui.module.customer.address.AddressListFragment;
import net.selderix.mcxd.ui.module.product.create.ProductBarCodeFragment;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

/**
 * 一个activity包含多个fragment情况
 */
public class CommonActivity extends BaseActivity {

  @BindView(R.id.toolbar)
  ToolbarCompat toolbar;
  @BindView(R.id.container)
  FrameLayout content;
  /**
   * The hosted fragment; null when the ID matches no case in getFragment.
   */
  Fragment fragment;

  private Bundle bundle;

  /**
   * Stays 0 when the bundle or key is missing, and 0 matches no case, so no fragment is added.
   */
  private int fragmentId;
  private boolean fullScreen;
  /**
   * Bundle.getString returns null for a missing key, so title can become null here.
   */
  private String title = "";

  /**
   * Hides the toolbar and drops the container's top margin so the fragment takes the freed space.
   */
  public void HideToolbar() {
    toolbar.setVisibility(View.GONE);
    setContentBehindToolbar();
  }

  @Override
  public void doBeforeSetContentView() {
    Intent intent = getIntent();
    if (intent != null) {
      this.bundle = intent.getBundleExtra("EXTRA_BUNDLE");
      if (bundle != null) {
        fragmentId = bundle.getInt("COMMON_FRAGMENT_ID", fragmentId);
        title = bundle.getString("COMMON_TITLE");
        fullScreen = bundle.getBoolean("COMMON_FULL_SCREEN", false);
      }
    }
    dealKeyboard(fragmentId);
    if (fullScreen) {
      // Window features have to be requested before content is set, which is why this runs in
      // doBeforeSetContentView.
      supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // Masking removes only the adjust bits and then sets ADJUST_PAN, keeping the state bits; for
      // ID 776 in full screen the mode ends as STATE_ALWAYS_VISIBLE | ADJUST_PAN.
      getWindow().setSoftInputMode((getWindow().getAttributes().softInputMode
          & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
          | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
    super.doBeforeSetContentView();
  }

  // 条码相关页面默认弹出软键盘
  private void dealKeyboard(int code) {
    // 775 and 776 are the IDs getFragment maps to ProductBarCodeFragment and BarcodeFragment;
    // setSoftInputMode replaces the whole mode here.
    if (code == 775 || code == 776) {
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
  }

  //定制化，只需要传递当前的Fragment
  public Fragment getFragment(int fragmentId, Bundle bundle) {
    Fragment fragment = null;
    // An ID with no case returns null, and onCreate then adds nothing to the container.
    switch (fragmentId) {
      case 784:
        fragment = AddressListFragment.newInstance(bundle);
        break;
      case 774:
        fragment = TurnoverFragment.newInstance(bundle);
        break;

      case 777:
        fragment = CommissionFragment.newInstance(bundle);
        break;
      case 775:
        fragment = ProductBarCodeFragment.newInstance(bundle);
        break;
      case 776:
        fragment = BarcodeFragment.Companion.newInstance(bundle);
        break;
    }
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_common;
  }

  @Override
  public void onBackPressed() {
    //通知fragment 父activity 的返回事件
    if (fragment != null && fragment instanceof IActivityBackPressed) {
      ((IActivityBackPressed) fragment).onActivityBackPressed();
    }

    // super runs after the notification, so the fragment is told but cannot stop the activity's
    // own back handling.
    super.onBackPressed();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    //处理横竖屏
    if (fragment != null && fragment instanceof CameraFragment) {
      ((CameraFragment) fragment).onOrientationChanged();
    }
  }


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //设置标题
    toolbar.setTitle(title);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // After recreation the manager has already restored the fragment into the container, so it is
    // looked up instead of built, which avoids adding a second copy.
    fragment = savedInstanceState == null ? getFragment(fragmentId, bundle)
        : getSupportFragmentManager().findFragmentById(R.id.container);
    if (fragment != null && savedInstanceState == null) {
      transaction.add(R.id.container, fragment).commit();
    }
  }

  public void sendResult(boolean isOK, Intent intent) {
    // For example sendResult(false, data) sets RESULT_CANCELED with data and closes the activity.
    int resultCode = isOK ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    setResult(resultCode, intent);
    finish();
  }

  public void setContentBehindToolbar() {
    // The cast requires the container's parent to be a LinearLayout; any other parent throws
    // ClassCastException.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content.getLayoutParams();
    params.topMargin = 0;
    content.setLayoutParams(params);
  }


}
