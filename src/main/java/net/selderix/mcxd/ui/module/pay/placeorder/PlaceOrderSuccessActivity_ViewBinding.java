/*
 * Binds the views of PlaceOrderSuccessActivity from its layout ids and wires its history and next
 * buttons to click handlers. The constructor fills every field from the source view, and unbind
 * reverses all of it. A binding can be used once: after unbind, both target and the retained
 * button views are null.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solriro.common.fresco.widget.FrescoImageView;

import net.selderix.mcxd.R;

public class PlaceOrderSuccessActivity_ViewBinding implements Unbinder {
  private PlaceOrderSuccessActivity target;

  /**
   * These two buttons are kept so that unbind can remove their click listeners.
   */
  private View btnHistoryView;
  private View btnNextView;

  @UiThread
  public PlaceOrderSuccessActivity_ViewBinding(PlaceOrderSuccessActivity target) {
    // Uses the activity window's decor view as the root, so all ids are looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaceOrderSuccessActivity_ViewBinding(final PlaceOrderSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is not in the layout, so the
    // layout must contain every id bound here.
    view = Utils.findRequiredView(source, R.id.btn_history, "field 'btnHistory' and method 'onHistoryClick'");
    target.btnHistory = Utils.castView(view, R.id.btn_history, "field 'btnHistory'", Button.class);
    btnHistoryView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, which prevents double navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHistoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNextClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
    // Each of these lookups also casts to the given class and fails with the quoted description if
    // the view has a different type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.shareOrder = Utils.findRequiredViewAsType(source, R.id.toolbar_share_order, "field 'shareOrder'", ImageView.class);
    target.shareLinkImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_share_link, "field 'shareLinkImageView'", ImageView.class);
    target.shareLongPicImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_share_long_pic, "field 'shareLongPicImageView'", ImageView.class);
    target.shareExcelImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_share_excel, "field 'shareExcelImageView'", ImageView.class);
    target.sharePdfImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_share_pdf, "field 'sharePdfImageView'", ImageView.class);
    target.tvCash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'tvCash'", TextView.class);
    target.normalHead = Utils.findRequiredViewAsType(source, R.id.normal_head, "field 'normalHead'", LinearLayout.class);
    target.activityHead = Utils.findRequiredViewAsType(source, R.id.activity_head, "field 'activityHead'", ImageView.class);
    target.tvCustomerTitle = Utils.findRequiredViewAsType(source, R.id.tv_customer_title, "field 'tvCustomerTitle'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tvPayment'", TextView.class);
    target.debtTextView = Utils.findRequiredViewAsType(source, R.id.tv_debt, "field 'debtTextView'", TextView.class);
    target.debtMoneyTextView = Utils.findRequiredViewAsType(source, R.id.tv_debt_money, "field 'debtMoneyTextView'", TextView.class);
    target.tvTransport = Utils.findRequiredViewAsType(source, R.id.tv_transport, "field 'tvTransport'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.btnPrint = Utils.findRequiredViewAsType(source, R.id.btn_print, "field 'btnPrint'", Button.class);
    target.layoutShip = Utils.findRequiredViewAsType(source, R.id.layout_ship, "field 'layoutShip'", LinearLayout.class);
    target.layoutRemark = Utils.findRequiredViewAsType(source, R.id.layout_remark, "field 'layoutRemark'", LinearLayout.class);
    target.layoutQrCode = Utils.findRequiredViewAsType(source, R.id.layout_qr_code, "field 'layoutQrCode'", LinearLayout.class);
    target.imgQrCode = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'imgQrCode'", FrescoImageView.class);
    target.layoutTvQr = Utils.findRequiredViewAsType(source, R.id.layout_tv_qr, "field 'layoutTvQr'", LinearLayout.class);
    target.tvQrCode = Utils.findRequiredViewAsType(source, R.id.tv_qr_code, "field 'tvQrCode'", TextView.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'imgArrow'", ImageView.class);
    target.debtLayout = Utils.findRequiredViewAsType(source, R.id.layout_debt, "field 'debtLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceOrderSuccessActivity target = this.target;
    // Calling unbind a second time throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so the binding no longer holds the activity.
    this.target = null;

    target.btnHistory = null;
    target.btnNext = null;
    target.title = null;
    target.shareOrder = null;
    target.shareLinkImageView = null;
    target.shareLongPicImageView = null;
    target.shareExcelImageView = null;
    target.sharePdfImageView = null;
    target.tvCash = null;
    target.normalHead = null;
    target.activityHead = null;
    target.tvCustomerTitle = null;
    target.tvCustomerName = null;
    target.tvTotalPrice = null;
    target.tvPayment = null;
    target.debtTextView = null;
    target.debtMoneyTextView = null;
    target.tvTransport = null;
    target.tvRemark = null;
    target.btnPrint = null;
    target.layoutShip = null;
    target.layoutRemark = null;
    target.layoutQrCode = null;
    target.imgQrCode = null;
    target.layoutTvQr = null;
    target.tvQrCode = null;
    target.imgArrow = null;
    target.debtLayout = null;

    // Listeners are removed before the references are dropped, so the buttons stop calling back
    // into the activity.
    btnHistoryView.setOnClickListener(null);
    btnHistoryView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
