/*
 * Runs a partial shipment screen for one order: it loads the order, splits its items into a ship
 * page and a receive page, and submits the per-item quantities. The presenter calls back
 * onSyncSuccess, which sets the hasShipping and hasReceive flags that later steps read, builds the
 * pages and fills the toolbar and bottom bar. The ship button goes through onShipClick, an
 * optional shop and printer lookup, then doShipping and ship. Print results either close the
 * screen or open a PrintDialog for further print rounds. Scan helpers draw overlays on a separate
 * full-screen scan activity.
 */
package net.selderix.mcxd.ui.module.product.shipment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alipay.android.phone.scancode.export.adapter.MPScanStarter;
import com.google.android.material.tabs.TabLayout;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.Shop;
import net.selderix.mcxd.bean.SkuInfo;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.response.PrintResponse;
import net.selderix.mcxd.bean.response.PrinterListResponse;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.dialog.PrintDialog;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.module.base.pagerAdapter.BaseFragmentPagerAdapter;
import net.selderix.mcxd.ui.widget.NoScrollViewPager;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.ui.widget.partialShipment.PartialBarLayout;
import net.selderix.mcxd.ui.widget.scan.PartShipScanResultLayout;

public class PartialShipmentActivity extends MvpBaseActivity<PartialShipmentPresenter>
  implements PartialShipmentView {

  @BindView(R.id.toolbar)
  ToolbarCompat toolbar;

  @BindView(R.id.tabs)
  TabLayout tabs;

  @BindView(R.id.view_pager)
  NoScrollViewPager viewPager;

  @BindView(R.id.partial_bar)
  PartialBarLayout barLayout;
  //打印参数sort,打印排序类型
  private int printSort = 0;
  //打印对话框
  private PrintDialog printDialog;
  //编辑部分发货标志
  private boolean mEdit = false;
  //订单详情
  private OrderDetail detail;
  //订单id
  private String orderId;
  /**
   * Set from the order type in onSyncSuccess and true only for type 1; it swaps which quantity
   * sign counts as shipping and which as receiving.
   */
  protected boolean isSaleOrder = true;

  /**
   * Holds the ship page first and the receive page second when both exist; this order fixes the
   * tab indexes 0 and 1 used by the scan listeners and onSyncSuccess.
   */
  private List<BasePartialFragment> basePartialFragmentList = new ArrayList<>();

  private BaseFragmentPagerAdapter partialPageAdapter;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Both branches read extras from data, so they run only for RESULT_OK.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 771) {
        String text = data.getStringExtra("TEXT_CONTENT");
        barLayout.setRemark(text);
      } else if (requestCode == 1286) {
        // The extra is a list position that the bar maps to a sort type; if the extra is missing,
        // the current printSort is used as the position.
        int position = data.getIntExtra("EXTRA_SELECT_POSITION", printSort);
        int printSortType = barLayout.getSortType(position);
        // Pages and the bar label change only when the sort type really differs; picking a
        // position that maps to the current type does nothing.
        if (printSortType != printSort) {
          printSort = printSortType;
          for (BasePartialFragment basePartialFragment : basePartialFragmentList) {
            basePartialFragment.setPrintSort(printSort);
          }
          barLayout.setPositionText(position);
        }
      }
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_partial_shipment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // In edit mode an existing shipping record is loaded. Otherwise the order is loaded, and in
    // reload mode the start-up sync runs first and its success callback then calls syncOrder.
    orderId = getIntent().getStringExtra("ORDER_ID");
    mEdit = getIntent().getBooleanExtra("ORDER_DETAIL", false);
    if (mEdit) {
      mPresenter.getOrderShipping(orderId);
    } else {
      if (DataManager.getInstance().inModeReload()) {
        sync();
      } else {
        mPresenter.syncOrder(orderId);
      }
    }
    barLayout.setPrintState(LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("part_ship_is_print_order"));

    // throttleFirst drops taps for 500 ms after one that gets through, so a double tap cannot
    // submit twice.
    RxView.clicks(toolbar.getRightButton())
      .throttleFirst(500, TimeUnit.MILLISECONDS)
      .subscribe(avoid -> onShipClick());
  }

  /**
   * Titles are collected in list order so they line up with the pages passed to the adapter.
   */
  private List<CharSequence> getPageTitles() {
    List<CharSequence> list = new ArrayList<>();
    for (BasePartialFragment basePartialFragment : basePartialFragmentList) {
      list.add(basePartialFragment.getTitle());
    }
    return list;
  }

  private void initBasePartialFragmentList() {
    //是否有待发货，待收货
    for (SkuInfo info : detail.getSkuInfo()) {
      // For a sale order a positive quantity means goods to ship and a negative one goods to
      // receive; for other types the signs swap. The flags only go from false to true, and nothing
      // here resets them.
      if (!hasShipping
        && ((isSaleOrder && BigDecimalUtils.moreThanZero(info.getQuantity()))
        || (!isSaleOrder && BigDecimalUtils.lessThanZero(info.getQuantity())))
        ) {
        hasShipping = true;
      } else if (!hasReceive
        && ((isSaleOrder && BigDecimalUtils.lessThanZero(info.getQuantity()))
        || (!isSaleOrder && BigDecimalUtils.moreThanZero(info.getQuantity())))
        ) {
        hasReceive = true;
      }
    }
    //清空之前的
    basePartialFragmentList.clear();
    // A page exists only for a direction with at least one item, so the list holds zero, one or
    // two pages.
    if (hasShipping) {
      shipFragment = ShipPartialFragment.getInstance(mEdit);
      shipFragment.setPartialShipmentActivity(this);
      shipFragment.setOnBasePartialFragmentListener(new BasePartialFragment.OnBasePartialFragmentListener() {
        @Override
        public void onTryHandleScanResult(List<Long> skuIds) {
          // A scan the ship page could not match is retried on the receive page; if that page
          // accepts it, the pager moves to index 1 and focus goes there.
          if (receiveFragment != null && receiveFragment.handleScanResult(skuIds, false)) {
            viewPager.setCurrentItem(1);
            receiveFragment.requestFocus();
          }
        }
      });
      basePartialFragmentList.add(shipFragment);
    }
    if (hasReceive) {
      receiveFragment = ReceivePartialFragment.getInstance(mEdit);
      receiveFragment.setPartialShipmentActivity(this);
      receiveFragment.setOnBasePartialFragmentListener(new BasePartialFragment.OnBasePartialFragmentListener() {
        @Override
        public void onTryHandleScanResult(List<Long> skuIds) {
          // The reverse case: a scan the receive page could not match is retried on the ship page,
          // which sits at index 0.
          if (shipFragment != null && shipFragment.handleScanResult(skuIds, true)) {
            viewPager.setCurrentItem(0);
            shipFragment.requestFocus();
          }
        }
      });
      basePartialFragmentList.add(receiveFragment);
    }

    partialPageAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), basePartialFragmentList, getPageTitles());
    // With a single page there is nothing to switch between, so the tabs are hidden.
    if (1 == basePartialFragmentList.size()) {
      tabs.setVisibility(View.GONE);
    } else {
      tabs.setVisibility(View.VISIBLE);
    }
    viewPager.setAdapter(partialPageAdapter);
    // A limit of 1 keeps both pages of a two-page list alive side by side.
    viewPager.setOffscreenPageLimit(1);
    tabs.setupWithViewPager(viewPager);
    // The order is handed to the pages only after the adapter is set, and each page gets the same
    // detail object.
    for (BasePartialFragment fragment : basePartialFragmentList) {
      fragment.onSyncSuccess(detail);
    }
  }

  private void initNormalView() {
    toolbar.setTitle(String.format("#%s", this.detail.getNumber()));
    if (detail != null && detail.getCustomer() != null) {
      toolbar.setSubTitle(detail.getCustomer().getName());
    }
    // In edit mode the right button finishes the edit. Otherwise its label follows the directions
    // present; for example, both flags true gives the generic done label.
    if (mEdit) {
      toolbar.getRightButton().setText(getString(R.string.finish_edit));
      toolbar.getRightButton().setBackground(ContextCompat.getDrawable(mContext, R.drawable.edit_shipping_bg));
    } else {
      if (hasShipping && hasReceive) {
        toolbar.getRightButton().setText(getString(R.string.public_done));
      } else if (hasShipping) {
        toolbar.getRightButton().setText(getString(R.string.order_deliverGoods));
      } else if (hasReceive) {
        toolbar.getRightButton().setText(getString(R.string.order_receiveGoods));
      }
      toolbar.getRightButton().setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_place_order_selector));
    }
    // The bar texts use the same three cases; with neither flag set, none of them is written.
    if (hasShipping && hasReceive) {
      barLayout.setShipText(getString(R.string.order_received_deliver_AllTheRest));
      barLayout.setThisProductNameText(getString(R.string.receiving_deliver_thisTimeProduct));
    } else if (hasShipping) {
      barLayout.setShipText(getString(R.string.order_deliveredAllTheRest));
      barLayout.setThisProductNameText(getString(R.string.shipping_thisTimeProduct));
    } else if (hasReceive) {
      barLayout.setShipText(getString(R.string.order_receivedAllTheRest));
      barLayout.setThisProductNameText(getString(R.string.receiving_thisTimeProduct));
    }
    // When the bar's state changes, every page redraws its list.
    barLayout.setData(this, detail, new PartialBarLayout.PartialBarStateChangeListener() {
      @Override
      public void notifyAdapter() {
        for (BasePartialFragment fragment : basePartialFragmentList) {
          fragment.notifyDataSetChanged();
        }
      }
    });
  }

  /**
   * Set in initBasePartialFragmentList and read by the toolbar, the bar, the scan listeners and
   * the public getters.
   */
  boolean hasShipping = false;
  boolean hasReceive = false;
  private boolean hasPositionSetting;

  @Override
  public void onSyncSuccess(OrderDetail detail) {
    long time = System.currentTimeMillis();
    L.i("onSyncSuccess: start");
    this.detail = detail;
    int type = detail.getType();
    // Position sorting needs plugin 208 enabled and an order type from 1 to 5.
    hasPositionSetting = DataManager.getInstance().getPluginStatus(208)
      && (type == 1 || type == 2 || type == 3 || type == 4 || type == 5);
    // Must be set before initBasePartialFragmentList, which reads it to interpret quantity signs.
    isSaleOrder = 1 == type;
    initBasePartialFragmentList();
    // printSort starts at 0 and becomes 1 when position sorting is on. In edit mode, the sort
    // stored with the shipping record overrides both.
    if (hasPositionSetting) {
      printSort = 1;
    }
    if (mEdit) {
      printSort = detail.getShipping_position_order();
    }
    initNormalView();
    // For non-sale orders with both pages, index 1 is the receive page.
    if (hasShipping && hasReceive && !isSaleOrder) {
      // 收发都有且非销售单时，默认切到收货页
      viewPager.setCurrentItem(1);
    }
    // In edit mode the remark comes from the shipping record; otherwise it comes from the order.
    if (detail.getSkuInfo() != null && !detail.getSkuInfo().isEmpty()) {
      barLayout.setRemark(mEdit ? detail.getShipping_remark() : detail.getRemark());
      barLayout.isPositionSortSetting(hasPositionSetting);
      if (mEdit) {
        barLayout.setSortType(printSort);
      }
    }
    checkReset();
    L.i("onSyncSuccess: " + (System.currentTimeMillis() - time));
  }

  public void checkReset() {
    if (barLayout != null) {
      barLayout.checkReset();
    }
  }

  public void onlyShowRemainPendingChange(boolean onlyShowRemainPendingChange) {
    for (BasePartialFragment fragment : basePartialFragmentList) {
      fragment.onlyShowRemainPendingChange(onlyShowRemainPendingChange);
    }
  }

  /**
   * detail stays null until the first sync succeeds, so taps before that are ignored.
   */
  public void onShipClick() {
    if (detail == null) {
      return;
    }
    // The first item with a non-zero shipped quantity decides the path and ends the method. If no
    // item has one, an alert says nothing can be shipped.
    for (SkuInfo info : detail.getSkuInfo()) {
      if (info != null && !BigDecimalUtils.equalZero(info.getShippedQuantity())) {
        // No printer lookup is needed in print mode 1, or when neither receipt nor tag printing is
        // checked. Otherwise the shop list is fetched and its callback continues the flow.
        if (DataManager.getInstance().getConfig().isPrintMode_1()) {
          doShipping(null);
        } else if (!barLayout.getShipCheck() && !barLayout.getTagPrintCheck()) {
          doShipping(null);
        } else {
          mPresenter.getShopList();
        }
        return;
      }
    }
    new AlertDialog.Builder(PartialShipmentActivity.this)
      .setMessage(getString(R.string.order_cannotDeliverByNoNum))
      .setPositiveButton(R.string.public_OK, null)
      .show();
  }

  @Override
  public void getShopList(List<Shop> ls) {
    // A configured shop id of 0 falls back to the order's own shop.
    long shopId = DataManager.getInstance().getConfig().getShopId();
    if (shopId == 0L) {
      shopId = detail.getShop_id();
    }
    // If that shop prints shipments only through its sync printer, shipping goes ahead without a
    // printer serial. Otherwise its printer list is fetched and onPrintersResult continues.
    if(isSyncPrint(shopId, ls)){
      doShipping(null);
    }else{
      mPresenter.getPrinterList(shopId);
    }

  }

  private boolean isSyncPrint(long orderShopId, List<Shop> ls){
    // A null or empty list gives no match.
    if(ls == null || ls.size() <= 0){
      return false;
    }

    for(Shop s : ls){
      if(s.getId() == orderShopId && s.hasSyncPrinter() && s.printShippingOnlySync()){
        return true;
      }
    }

    return false;
  }

  /**
   * sn is the chosen printer serial, or null when no printer is picked on this side.
   */
  public void doShipping(String sn) {
    Map<String, String> ship = new HashMap<>();
    boolean needDeduct = false;
    if (detail != null) {
      for (SkuInfo skuInfo : detail.getSkuInfo()) {
        if (skuInfo != null) {
          // Each key is the SKU id, plus an underscore and the full mark when one exists. For
          // example, SKU 12 with mark A gives 12_A, and without a mark just 12.
          String skuKey;
          if (!TextUtils.isEmpty(skuInfo.getSku_full_mark())) {
            skuKey = "_" + skuInfo.getSku_full_mark();
          } else {
            skuKey = "";
          }
          // Quantities are formatted with the app's quantity precision; a later item with the same
          // key overwrites an earlier one.
          ship.put(skuInfo.getSkuId() + skuKey, PrecisionStrategyHelper.bigDecimalToString(skuInfo.getShippedQuantity(), PrecisionAndStrategy.getQUANTITY(), false));
          //开启退货抵扣 && 非零售客户 && 本次有退货数量
          if (!AppTypeUtils.isForeign() && ConfigCenterManager.INSTANCE.getConfig().isReturnedItemsDeduction()
            && this.detail.getCustomer() != null
            && this.detail.getCustomer().isNotRetailCustomer() && this.detail.isDefaultOrRetailOrder()
            && BigDecimalUtils.moreThanZero(skuInfo.getShippedQuantity())
            && BigDecimalUtils.lessThanZero(skuInfo.getQuantity())) {
            // One such item is enough; the dialog below then asks once for the whole shipment.
            needDeduct = true;
          }
        }
      }
      // Bar parameters are read before any dialog opens, so both answers submit the same values.
      Tuple2<String, String> params = barLayout.getParams();
      //需要询问是否扣款
      if (needDeduct) {
        new AlertDialog.Builder(mContext).setMessage(mContext.getResources().getString(R.string.want_to_deduct_unissued_goods))
          .setPositiveButton(R.string.yes_deduction, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              ship(ship, sn, params, true);
            }
          }).setNegativeButton(R.string.no_deduction, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ship(ship, sn, params, false);
          }
        }).show();
      } else {//不需要询问是否扣款
        ship(ship, sn, params, false);
      }
    }
  }

  private void ship(Map<String, String> ship, String sn, Tuple2<String, String> params, boolean deductStock) {
    // Edit mode updates the record by the order id from the intent, while a new shipment uses
    // detail's id. Both pass the sort, print count, tag print mode and the deduction answer.
    if (mEdit) {
      mPresenter.editHistoryShipping(orderId, ship, sn, params, detail.getType(), printSort,
        barLayout.getShipmentPrintNum(), barLayout.getPrintTagMode(), deductStock);
    } else {
      mPresenter.shipping(detail.getId(), ship, sn, params, detail.getType(), printSort, barLayout.getShipmentPrintNum(),
        barLayout.getPrintTagMode(), deductStock);
    }
  }


  private void closeActivity() {
    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Dismissing here keeps a still-open print dialog from outliving the activity window.
    if (printDialog != null && printDialog.isShowing()) {
      printDialog.dismiss();
    }
  }

  @Override
  public void onPrintersResult(final PrinterListResponse response) {
    // When receipt printing is checked, a single printer is used directly and an empty list stops
    // with an alert. Several printers fall through to the picker.
    if (barLayout.getShipCheck()) {
      if (response.getContentList().size() == 1) {
        doShipping(response.getSnList().get(0));
        return;
      } else if (response.getContentList().isEmpty()) {
        new AlertDialog.Builder(this).setMessage(getString(R.string.np_print_link_cmd_type_error))
          .setPositiveButton(R.string.public_OK, null)
          .show();
        return;
      }
    }
    // Tag printers are handled the same way, but only if the receipt step did not already return.
    if (barLayout.getTagPrintCheck()) {
      if (response.getTagPrinterList().size() == 1) {
        doShipping(response.getTagPrinterList().get(0));
        return;
      } else if (response.getTagPrinterList().isEmpty()) {
        new AlertDialog.Builder(this).setMessage(getString(R.string.np_print_link_cmd_type_error))
          .setPositiveButton(R.string.public_OK, null)
          .show();
        return;
      }
    }

    // The picker lists the names of the list built last: the tag printers' when tag printing is
    // checked, else the receipt printers'. The chosen index is read from that same list.
    String[] contents = response.getContentList().toArray(new String[response.getContentList().size()]);
    new AlertDialog.Builder(this).setTitle(mContext.getResources().getString(R.string.public_selectPrinter))
      .setSingleChoiceItems(contents, -1, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

          String tagSn = barLayout.getTagPrintCheck() ? response.getTagPrinterList().get(which) : response.getSnList().get(which);

          doShipping(tagSn);

          dialog.dismiss();
        }
      }).setNegativeButton(R.string.public_cancel, null)
      .show();
  }

  @Override
  public void onPrintSuccess(String id, String sn, PrintResponse.Result result) {
    // A missing result, or zero remaining print rounds, ends the screen with RESULT_OK.
    if (result == null || result.getNextPrintTimes() == 0) {
      closeActivity();
    } else {
      // Each onNext sends another print for the same id and printer, re-reading the bar parameters
      // and the current sort.
      printDialog = new PrintDialog(this, result.getNextPrintTimes(), result.getTime(), new PrintDialog.OnPrintNextListener() {
        @Override
        public void onNext(int times) {
          Tuple2<String, String> params = barLayout.getParams();
          mPresenter.printOrder(id, sn, times, barLayout.getShipmentPrintNum(), params, printSort);
        }
      });
      printDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          // Only a cancelled dialog closes the screen; other dismissals leave it open.
          if (printDialog.isCancel()) {
            closeActivity();
          }
        }
      });
      printDialog.show();
    }
  }

  @Override
  public void onPrintFailed() {
    // A failed print closes the screen the same way a finished one does, returning RESULT_OK.
    closeActivity();
  }

  @Override
  public void startUpSyncSuccess() {
    // This is the second step of the reload path started by sync(): once the start-up sync is
    // done, the order itself is loaded.
    mPresenter.syncOrder(orderId);
  }


  private void sync() {

    mPresenter.startUpSync();
  }

  public boolean isHasReceive() {
    return hasReceive;
  }

  public boolean isHasShipping() {
    return hasShipping;
  }

  /**
   * A failed scan is worth retrying on the other page only when both pages exist.
   */
  public boolean isScanFailNeedRetry() {
    return hasShipping && hasReceive;
  }

  private BasePartialFragment shipFragment;
  private BasePartialFragment receiveFragment;

  /**
   * Set by the scan screen so this activity can finish it and draw into its container; while it is
   * null, the scan helpers do nothing.
   */
  private Activity fullScreenScanActivity;

  public void setFullScreenScanActivity(Activity fullScreenScanActivity) {
    this.fullScreenScanActivity = fullScreenScanActivity;
  }

  public void fullScreenScanActivityFinish() {
    if (fullScreenScanActivity != null) fullScreenScanActivity.finish();
  }

  /**
   * Covers the scan container with an empty layer; tapping the layer restarts the scanner and
   * removes it.
   */
  public void addFullScreenTransparent() {
    if (fullScreenScanActivity != null && scanStarter != null) {
      ViewGroup group = fullScreenScanActivity.findViewById(R.id.scan_frag_container);
      FrameLayout layout = new FrameLayout(mContext);
      layout.setOnClickListener(view -> {
        scanStarter.restart();
        group.removeView(layout);
      });
      group.addView(layout);
    }
  }

  private MPScanStarter scanStarter;

  public void setScanStarter(MPScanStarter scanStarter) {
    this.scanStarter = scanStarter;
  }

  /**
   * Shows the scanned product over the scan view, passing isFraction inverted to update. A tap
   * restarts the scanner and removes the card.
   */
  public void addFullScreenScanUI(Product product, SkuInfo skuInfo, boolean isFraction) {
    if (fullScreenScanActivity != null && scanStarter != null) {
      ViewGroup group = fullScreenScanActivity.findViewById(R.id.scan_frag_container);
      PartShipScanResultLayout layout = new PartShipScanResultLayout(mContext);
      layout.update(product, skuInfo, !isFraction);
      layout.setOnClickListener(view -> {
        scanStarter.restart();
        group.removeView(layout);
      });
      group.addView(layout);
    }
  }
}
