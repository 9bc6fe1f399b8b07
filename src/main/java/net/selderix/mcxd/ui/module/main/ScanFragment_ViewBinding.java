/*
 * Butter Knife binding for ScanFragment. The constructor finds each view by its layout id and
 * writes it into the matching field of the fragment. unbind later sets those fields back to null.
 * The two steps follow the view lifecycle: bind once per inflated view, then unbind once when that
 * view is gone.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.solriro.common.fresco.widget.FrescoImageView;

import net.selderix.mcxd.R;

/**
 * One instance belongs to one fragment and one inflated view; the target reference is the only
 * state it keeps between the two calls.
 */
public class ScanFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value means the bindings have already
   * been released.
   */
  private ScanFragment target;

  @UiThread
  public ScanFragment_ViewBinding(ScanFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the id is missing from the layout or the view is not
    // of the given class. The quoted field name appears in that error message.
    target.scanTab = Utils.findRequiredViewAsType(source, R.id.scan_tab, "field 'scanTab'", TabLayout.class);
    target.scanViewpager = Utils.findRequiredViewAsType(source, R.id.scan_viewpager, "field 'scanViewpager'", ViewPager.class);
    target.scanImage = Utils.findRequiredViewAsType(source, R.id.scan_image, "field 'scanImage'", FrescoImageView.class);
    target.scanNumber = Utils.findRequiredViewAsType(source, R.id.scan_number, "field 'scanNumber'", TextView.class);
    target.scanNumberAnimation = Utils.findRequiredViewAsType(source, R.id.scan_number_animation, "field 'scanNumberAnimation'", TextView.class);
    target.scanProductId = Utils.findRequiredViewAsType(source, R.id.scan_product_id, "field 'scanProductId'", TextView.class);
    target.scanProductName = Utils.findRequiredViewAsType(source, R.id.scan_product_name, "field 'scanProductName'", TextView.class);
    target.scanProductDescription = Utils.findRequiredViewAsType(source, R.id.scan_product_description, "field 'scanProductDescription'", TextView.class);
    target.scanProductPrice = Utils.findRequiredViewAsType(source, R.id.scan_product_price, "field 'scanProductPrice'", TextView.class);
    target.scanProductRemark = Utils.findRequiredViewAsType(source, R.id.scan_product_remark, "field 'scanProductRemark'", TextView.class);
    target.scanSwitch = Utils.findRequiredViewAsType(source, R.id.scan_switch, "field 'scanSwitch'", SwitchCompat.class);
    target.rfidScanSwitch = Utils.findRequiredViewAsType(source, R.id.rfid_scan_switch, "field 'rfidScanSwitch'", SwitchCompat.class);
    target.stockLayout = Utils.findRequiredViewAsType(source, R.id.stock_layout, "field 'stockLayout'", LinearLayout.class);
    target.tvStock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tvStock'", TextView.class);
    target.tvStockNum = Utils.findRequiredViewAsType(source, R.id.tv_stock_num, "field 'tvStockNum'", TextView.class);
    target.stockTvContainer = Utils.findRequiredViewAsType(source, R.id.stock_tv_container, "field 'stockTvContainer'", LinearLayout.class);
    target.stockNumContainer = Utils.findRequiredViewAsType(source, R.id.stock_num_container, "field 'stockNumContainer'", LinearLayout.class);
    target.scanTipLayout = Utils.findRequiredViewAsType(source, R.id.scan_tip_layout, "field 'scanTipLayout'", RelativeLayout.class);
    target.tvKnow = Utils.findRequiredViewAsType(source, R.id.tv_know, "field 'tvKnow'", TextView.class);
    // Some field names differ from their layout ids, so layout_container_rfid feeds rfidContainer
    // and layout_container_info feeds productInfoLayout; a renamed id must be changed here as
    // well.
    target.rfidContainer = Utils.findRequiredViewAsType(source, R.id.layout_container_rfid, "field 'rfidContainer'", LinearLayout.class);
    target.productInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_container_info, "field 'productInfoLayout'", LinearLayout.class);
    target.rfidSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'rfidSeekBar'", SeekBar.class);
    target.rfidScanPowerTextView = Utils.findRequiredViewAsType(source, R.id.tv_scan_power, "field 'rfidScanPowerTextView'", TextView.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'searchButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanFragment target = this.target;
    // A second unbind call fails here instead of nulling the fields again, so each binding may be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binder no longer holds the
    // fragment even while the nulling runs.
    this.target = null;

    // Nulling each view field lets the old view tree be collected while the fragment instance
    // lives on; any code that reads these fields after unbind gets null.
    target.scanTab = null;
    target.scanViewpager = null;
    target.scanImage = null;
    target.scanNumber = null;
    target.scanNumberAnimation = null;
    target.scanProductId = null;
    target.scanProductName = null;
    target.scanProductDescription = null;
    target.scanProductPrice = null;
    target.scanProductRemark = null;
    target.scanSwitch = null;
    target.rfidScanSwitch = null;
    target.stockLayout = null;
    target.tvStock = null;
    target.tvStockNum = null;
    target.stockTvContainer = null;
    target.stockNumContainer = null;
    target.scanTipLayout = null;
    target.tvKnow = null;
    target.rfidContainer = null;
    target.productInfoLayout = null;
    target.rfidSeekBar = null;
    target.rfidScanPowerTextView = null;
    target.searchButton = null;
  }
}
