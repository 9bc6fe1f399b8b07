/*
 * Shows the result screen after an order is created, edited or cashed. It asks the presenter for
 * the order detail, and each onGetDetailSuccess runs initConfig, which reads intent extras or the
 * OrderDetail cached in MMKVHelper, fills the summary, sets up sharing, the ticket QR code, the
 * shake lottery and auto-print, and may then clear the shopping cart. For a fresh order the
 * summary values come from the current Shopcart order; after cashing or editing they come from the
 * cached detail, so the cart must not be cleared before initData runs. Presenter callbacks through
 * OrderSuccessView drive sharing, printing, QR display and the shake result. Leaving returns a
 * result intent naming the main-page tab to open, and with the Flutter cash desk an RxBus event is
 * also posted.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.solriro.common.bugtag.OnShakeListener;
import com.solriro.common.bugtag.ShakeUtils;
import com.solriro.common.fresco.widget.FrescoImageView;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;
import com.solriro.zennelia.common.utils.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.App;
import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.FlutterCashManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.Guest;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.ShakeResult;
import net.selderix.mcxd.bean.response.PrintResponse;
import net.selderix.mcxd.bean.response.PrinterListResponse;
import net.selderix.mcxd.bean.response.ShareResponse;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.service.order.UpdateOrderManager;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.dialog.PrintDialog;
import net.selderix.mcxd.ui.dialog.PrintMultiDialog;
import net.selderix.mcxd.ui.dialog.ShakeResultDialog;
import net.selderix.mcxd.ui.dialog.order.OrderPrintModeDialog;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.module.main.Function;
import net.selderix.mcxd.ui.module.main.MainFunctionManager;
import net.selderix.mcxd.ui.module.pay.cash.CashActivity;
import net.selderix.mcxd.ui.module.print.PrintOrderHelper;
import net.selderix.mcxd.ui.module.web.WebActivity;
import net.selderix.mcxd.util.BitmapUtils;
import net.selderix.mcxd.util.FileUtil;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.PermissionAskListener;
import net.selderix.mcxd.util.PrintHelper;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.RxPermissionUtil;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.wxapi.ShareUtils;

/**
 * Most fields below are set in initConfig and initData, so they stay unset until the detail
 * request has succeeded at least once.
 */
public class PlaceOrderSuccessActivity extends MvpBaseActivity<OrderSuccessPresenter> implements OrderSuccessView {
    @BindView(R.id.toolbar_share_order)
    ImageView shareOrder;
    @BindView(R.id.toolbar_share_link)
    ImageView shareLinkImageView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar_share_long_pic)
    ImageView shareLongPicImageView;
    @BindView(R.id.toolbar_share_excel)
    ImageView shareExcelImageView;
    @BindView(R.id.toolbar_share_pdf)
    ImageView sharePdfImageView;
    @BindView(R.id.activity_head)
    ImageView activityHead;
    @BindView(R.id.normal_head)
    LinearLayout normalHead;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_customer_title)
    TextView tvCustomerTitle;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_payment)
    TextView tvPayment;
    @BindView(R.id.tv_cash)
    TextView tvCash;
    @BindView(R.id.layout_ship)
    LinearLayout layoutShip;
    @BindView(R.id.tv_transport)
    TextView tvTransport;
    @BindView(R.id.layout_remark)
    LinearLayout layoutRemark;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.layout_debt)
    LinearLayout debtLayout;
    @BindView(R.id.tv_debt_money)
    TextView debtMoneyTextView;
    @BindView(R.id.tv_debt)
    TextView debtTextView;
    @BindView(R.id.btn_history)
    Button btnHistory;
    @BindView(R.id.btn_print)
    Button btnPrint;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.layout_tv_qr)
    LinearLayout layoutTvQr;
    @BindView(R.id.img_qr_code)
    FrescoImageView imgQrCode;
    @BindView(R.id.layout_qr_code)
    LinearLayout layoutQrCode;
    @BindView(R.id.img_arrow)
    ImageView imgArrow;
    @BindView(R.id.tv_qr_code)
    TextView tvQrCode;

    private PrintHelper mPrintHelper;
    /**
     * Mirrors the user setting "show_ticket_qrcode"; a tap on the QR row flips it and writes it
     * back.
     */
    private boolean isOpen;
    /**
     * Read once in onCreate, before initConfig may clear the cart. It selects labels, the debt
     * permission, the export types and print options.
     */
    private boolean supplier;
    /**
     * Set from the "customer_cash" extra; it forces the Flutter path and hides history, shipping
     * and remark.
     */
    private boolean fromCustomerCash;
    private boolean purchaseOrder;
    private PrintDialog printDialog;
    private ShakeResult shakeResult;
    /**
     * True after the Flutter cash desk; order number, free amount and payments are then read from
     * the cached OrderDetail.
     */
    private boolean fromFlutter;

    /**
     * Countdown timer for the print button; disposed in onDestroy.
     */
    private Disposable printDisposable;
    /**
     * Customer balance for the debt row; stays zero when the cached detail has no customer. Zero
     * or more is shown as debt, negative as stored value.
     */
    BigDecimal debt = BigDecimal.ZERO;

    @Override
    public int getLayoutId() {
        return R.layout.activity_place_order_success;
    }

    /**
     * Comes from the intent action on the non-Flutter path. It selects the cached-detail branch of
     * initData and enables the re-cash prompt.
     */
    boolean afterEdit;
    /**
     * On the Flutter path it comes from the source extra in onCreate; otherwise initConfig
     * overwrites it from the intent action.
     */
    boolean afterCash;
    /**
     * Marks a return order: an intent extra on the native path, or a negative total on the Flutter
     * path. It is passed to getPaymentString.
     */
    boolean isTypeBack;
    String orderId;
    String orderNumber;
    String customerName;
    String totalPrice;
    String payments;
    String transports;
    String remark;
    int orderType;
    /**
     * Amount dropped from the total. Any nonzero value adds a note after the total, shown as an
     * absolute value.
     */
    private Double toZeroPrice;
    private ShakeUtils shake;
    private SoundPool soundPool;
    /**
     * Stays empty until a QR url arrives; showOrHideQRCode uses the empty value to decide whether
     * to request it.
     */
    private String qrCodeUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveEvent();
        Intent intent = getIntent();
        orderId = intent.getStringExtra("ORDER_ID");
        String s = intent.getStringExtra("from_admin_flutter_cash");
        fromFlutter = !TextUtils.isEmpty(s);
        // Read here because initConfig may clear the cart later, after which this customer would
        // be gone.
        supplier = Shopcart.getInstance().customer().isSupplier();
        fromCustomerCash = intent.getBooleanExtra("customer_cash", false);
        // Customer cash runs as a Flutter create flow, so s is replaced and afterCash below
        // becomes false.
        if (fromCustomerCash) {
            fromFlutter = true;
            s = "from_create_order";
        }
        // Nothing is shown yet: all views are filled in initConfig, which runs from
        // onGetDetailSuccess.
        mPresenter.getDetail(orderId);
        // s is non-null here, because fromFlutter needs a non-empty s or the customer-cash
        // override. Any source other than "from_create_order" counts as a cash update; for
        // example, "from_updated_order" gives afterCash true.
        if (fromFlutter) {
            //从收银台进来的，根据来源判断此次交易是创建还是更新
            afterCash = !s.equals("from_create_order");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page's shake detector exists only when initShaking set it up, so it is null on plain
        // order screens.
        if (shake != null) {
            shake.onResume();
        }
    }

    private void initConfig() {
        Intent intent = getIntent();
        orderNumber = intent.getStringExtra("ORDER_NUMBER");
        if (fromFlutter) {
            MMKVHelper mmkvHelper = MMKVHelper.INSTANCE;
            // On the Flutter path the cash desk has already stored the finished order here.
            OrderDetail orderDetail = mmkvHelper.getOrderDetail();
            //flutter收银后各项数据在sp内
            orderNumber = orderDetail.getNumber();
            // A negative total marks a return; for example, a total of -30 gives isTypeBack true.
            isTypeBack = BigDecimalUtils.lessThanZero(orderDetail.getTotalPrice());
            toZeroPrice = orderDetail.getFree().doubleValue();
            // Puts the detail's payments into the cart so that getPaymentString in initData can
            // format them.
            Shopcart.getInstance().setPays(orderDetail.getPosPayment());
        } else {
            // On this path the action alone decides both flags. An intent without an action leaves
            // them false, which initData treats as a fresh order.
            afterEdit = (intent.getAction() != null && intent.getAction().equals("net.selderix.mcxd.order.editOrder"));
            afterCash = (intent.getAction() != null && intent.getAction().equals("net.selderix.mcxd.order.cash"));
            if (intent.hasExtra("EXTRA_TYPE_BACK")) {
                isTypeBack = intent.getBooleanExtra("EXTRA_TYPE_BACK", false);
            }
            // Defaults to 0 when absent, so no drop note is added to the total.
            toZeroPrice = intent.getDoubleExtra("TO_ZERO_PRICE", 0);
        }
        // Order matters. initViews reads the cart through initData, and autoPrint checks whether
        // the cart order is in edit, so both run before the cart is cleared below.
        initViews();
        initShaking();
        autoPrint();
        // The cart survives only after cashing an order that is not in edit; in every other case
        // it is reset here.
        if (!afterCash || Shopcart.getInstance().current().inEdit()) {
            Shopcart.getInstance().clear(false);
        }
    }

    private void initData() {
        MMKVHelper mmkvHelper = MMKVHelper.INSTANCE;
        OrderDetail orderDetail = mmkvHelper.getOrderDetail();
        if (orderDetail.getCustomer() != null) {
            debt = orderDetail.getCustomer().getDebtBigDecimal();
        }
        // Fresh order: it is neither cashed nor edited, so its values still live in the current
        // cart.
        if (!afterCash && !afterEdit) {
            //来自创建订单，从当前购物车订单更新本地数据
            Order order = Shopcart.getInstance().current();
            // Customer id 0 is the walk-in guest. The name comes from the stored Guest company
            // name and keeps its previous value when that is missing.
            if (Shopcart.getInstance().customer().getId() == 0) {
                Guest guest = mmkvHelper.getGuest();
                if (guest != null && !TextUtils.isEmpty(guest.company_name)) {
                    customerName = guest.company_name;
                }
            } else {
                customerName = Shopcart.getInstance().customer().getName();
            }
            totalPrice = PrecisionStrategyHelper.bigDecimalToString(Shopcart.getInstance().getTotalPriceFinal(), PrecisionAndStrategy.getPRICE(), true);
            //收银相关
            try {
                // A NullPointerException leaves payments at its previous value (null on the first
                // run), so the payment line shows empty text.
                payments = Shopcart.getInstance().getPaymentString(BigDecimal.valueOf(toZeroPrice), isTypeBack);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // The shipping text is the name plus the price in brackets, unless the price is
            // exactly 0.0. For example, "Express" with price 8 gives "Express(8.00)" at two-digit
            // precision, and price 0 gives "Express".
            transports = String.format("%s%s",
                    order.getShipping_name() == null ? "" : order.getShipping_name(),
                    Double.valueOf(0.00).equals(order.getShipping_price()) ?
                            "" : String.format("(%s)",
                            PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(order.getShipping_price()), PrecisionAndStrategy.getPRICE(), true)));
            remark = order.getRemark();
            orderType = order.getType();
        } else {
            //来自收银或订单编辑，从订单详情更新数据
            toZeroPrice = BigDecimalUtils.bigDecimalToDouble(mmkvHelper.getOrderDetail().getFree());
            customerName = orderDetail.getCustomer() == null ? "" : orderDetail.getCustomer().getName();
            totalPrice = orderDetail.getTotalPrice() == null ? "" : PrecisionStrategyHelper.bigDecimalToString(orderDetail.getTotalPrice(), PrecisionAndStrategy.getPRICE(), true);
            //收银相关
            try {
                payments = Shopcart.getInstance().getPaymentString(BigDecimalUtils.doubleToBigDecimal(toZeroPrice), isTypeBack);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Same format as the fresh-order branch, but the zero check is done on the BigDecimal
            // shipping price.
            transports = String.format("%s%s",
                    orderDetail.getShipping_name() == null ? "" : orderDetail.getShipping_name(),
                    BigDecimalUtils.equalZero(orderDetail.getShipping_price()) ? "" :
                            String.format("(%s)", PrecisionStrategyHelper.bigDecimalToString(orderDetail.getShipping_price(), PrecisionAndStrategy.getPRICE(), true)));
            remark = orderDetail.getRemark();
            orderType = orderDetail.getType();
        }
    }

    private void initQrCode() {
        // The toggle is offered only in the domestic build and only when the cached detail
        // supports ticket codes. Otherwise this method changes nothing.
        if (!AppTypeUtils.isForeign() && MMKVHelper.INSTANCE.getOrderDetail().isSupportShowTicketCode()) {
            layoutTvQr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flip is saved at once, so the next success screen opens in the same
                    // state.
                    isOpen = !isOpen;
                    DataCenterManager.INSTANCE.getUserSettingObject().setBoolean("show_ticket_qrcode", isOpen);
                    showOrHideQRCode();
                }
            });
            layoutTvQr.setVisibility(View.VISIBLE);
            isOpen = DataCenterManager.INSTANCE.getUserSettingObject().isOpen("show_ticket_qrcode");
            L.e("是否显示二维码:" + isOpen);
            // Only an open panel needs work at start; a closed one keeps its layout.
            if (isOpen) {
                showOrHideQRCode();
            }
        }
    }

    private void showOrHideQRCode() {
        // Opening with no cached url fetches it, and onGetOrderWXPicUrlSuccess then shows the
        // panel. Any other case shows or hides the panel directly.
        if (isOpen && qrCodeUrl.isEmpty()) {
            mPresenter.getOrderWXPicUrl(orderId);
        } else
            setQrCode(isOpen);
    }

    //订单分享
    private void initShare() {

        // Each share button accepts one click per 500 ms, so a quick double tap sends only one
        // request.
        if (OrderUtils.supportWeChatShare(orderType)) {
            shareOrder.setVisibility(View.VISIBLE);
            RxView.clicks(shareOrder)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        // Foreign builds request a share link (false here, true for the link
                        // button below). Domestic builds request a share url, which
                        // onGetShareUrlSuccess handles.
                        if (AppTypeUtils.isForeign()) {
                            mPresenter.getShareLink(orderId, false);
                        } else {
                            mPresenter.getShareUrl(orderId);
                        }
                    });
        } else {
            shareOrder.setVisibility(View.GONE);
        }

        if (AppTypeUtils.isForeign()) {
            shareLinkImageView.setVisibility(View.VISIBLE);
            RxView.clicks(shareLinkImageView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        mPresenter.getShareLink(orderId, true);
                    });
        } else {
            shareLinkImageView.setVisibility(View.GONE);
        }

        if (AppTypeUtils.isForeign()) {
            shareLongPicImageView.setVisibility(View.GONE);
        } else {
            shareLongPicImageView.setVisibility(View.VISIBLE);
            RxView.clicks(shareLongPicImageView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        // A configured long-image template of 4 takes its own request; any other
                        // value uses the normal long-picture request.
                        if (4 == DataCenterManager.INSTANCE.getAttributeConfigArray().getSelectByKeyAsInt("share_long_image_template")) {
                            mPresenter.getLongPicShareUrl(orderId);
                        } else {
                            mPresenter.getLongPicShareUrlNormal(orderId);
                        }
                    });
        }

        //导出EXCEL
        if (AppTypeUtils.isForeign()) {
            shareExcelImageView.setVisibility(View.GONE);
        } else {
            // Excel export covers type 1, and type 6 only for suppliers, where the sheet type is
            // "preBuyOrderDetail".
            if (1 == orderType || (6 == orderType && supplier)) {
                shareExcelImageView.setVisibility(View.VISIBLE);
                RxView.clicks(shareExcelImageView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
                    String excelType = (6 == orderType && supplier) ? "preBuyOrderDetail" : "saleOrderDetail";
                    FlutterJumpHelper.jumpOrderShareExcel(mContext, mContext.getString(R.string.share_excel),
                            orderId, excelType);
                });
            }
        }

        //导出PDF
        if (AppTypeUtils.isForeign()) {
            // PDF export is foreign-only. It covers type 1, and type 6 only for non-suppliers, the
            // opposite supplier case from Excel.
            if (1 == orderType || (6 == orderType && !supplier)) {
                sharePdfImageView.setVisibility(View.VISIBLE);
                RxView.clicks(sharePdfImageView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
                    sharePdf();
                });
            }
        } else {
            sharePdfImageView.setVisibility(View.GONE);
        }
    }

    //导出PDF
    private void sharePdf() {
        String reason = mContext.getString(R.string.public_permission_storage);
        // The PDF url is requested only after storage permission is granted; on denial the
        // callback does nothing.
        RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, reason, new PermissionAskListener() {
            @Override
            public void doAfterGrand(@NonNull String... permission) {
                mPresenter.getPdfUrl(orderId);
            }

            @Override
            public void doAfterDenied(@NonNull String... permission) {
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @SuppressLint("CheckResult")
    private void initViews() {
        // This runs before initData, so it may use only the cached detail and orderId, not the
        // fields initData sets.
        initQrCode();
        initData();
        // Purchase orders are type 2, or type 6 with a supplier; the flag only changes the
        // next-button text.
        purchaseOrder = 2 == orderType || (6 == orderType && supplier);
        if (DataManager.getInstance().inModeReload()) {
            btnNext.setText(getString(R.string.public_back));
            btnHistory.setVisibility(View.GONE);
        } else {
            btnNext.setText(getString(purchaseOrder ? R.string.order_nextSupplier : R.string.order_nextCustomer));
        }
        // This branch overrides the button texts chosen above, so it must stay after them.
        if (fromCustomerCash) {
            btnHistory.setVisibility(View.GONE);
            btnNext.setText(R.string.public_close);
            btnNext.setTextSize(16);
            layoutShip.setVisibility(View.INVISIBLE);
            layoutRemark.setVisibility(View.INVISIBLE);
        }
        title.setText(String.format("#%s", orderNumber));
        tvCustomerName.setText(customerName);
        // Type 7 labels the counterpart as a shop; otherwise the supplier flag picks supplier or
        // client.
        tvCustomerTitle.setText(getString(orderType == 7 ? R.string.public_shop : (supplier ? R.string.public_supplier : R.string.public_client)));
        // For example, total "100.00" with toZeroPrice -0.5 shows "100.00 (" followed by the drop
        // label and "0.50)" at two-digit precision.
        tvTotalPrice.setText(totalPrice + (toZeroPrice != 0 ? (" (" + getString(R.string.order_dropPrice) + PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(toZeroPrice).abs(), PrecisionAndStrategy.getPRICE(), true) + ")") : ""));
        tvPayment.setText(payments);
        tvTransport.setText(transports);
        tvRemark.setText(remark);
        if (isShowDebt()) {
            debtLayout.setVisibility(View.VISIBLE);
            // For example, a debt of -20 shows the stored-value label with 20; a debt of 0 shows
            // the debt label.
            if (BigDecimalUtils.moreEqualZero(debt)) {
                debtTextView.setText(R.string.client_debt);
            } else {
                debtTextView.setText(R.string.client_storedValue);
            }
            debtMoneyTextView.setText(PrecisionStrategyHelper.bigDecimalToString(debt.abs(), PrecisionAndStrategy.getPRICE(), true));
        } else {
            debtLayout.setVisibility(View.GONE);
        }
        RxView.clicks(btnPrint).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            printOrder(false);
            if (!AppTypeUtils.isForeign()) {
                // 打印后按钮倒计时3秒再恢复可点
                btnPrint.setEnabled(false);
                // interval first fires after one second, and take(4) gives ticks 0 to 3, which are
                // mapped to 3, 2, 1, 0. The label counts 3s, 2s, 1s, and the button returns at 0,
                // about four seconds after the click.
                printDisposable = Observable.interval(1, TimeUnit.SECONDS)
                        .take(4)
                        .map(aLong -> (int) (3 - aLong))
                        .compose(RxUtils.applySchedulers())
                        .subscribe(integer -> {
                            if (btnPrint != null) {
                                btnPrint.setText(getResources().getString(R.string.public_print) + "(" + integer + "s)");
                                if (integer == 0) {
                                    btnPrint.setEnabled(true);
                                    btnPrint.setText(getResources().getString(R.string.public_print));
                                }
                            }
                        });
            }
        });
        // A long press sends longClick true to PrintOrderHelper; it does not start the countdown.
        RxView.longClicks(btnPrint).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            printOrder(true);
        });
        RxView.clicks(tvCash).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // With no cached detail id the detail is fetched again instead of leaving; the
                // user must tap again once it has loaded.
                if (MMKVHelper.INSTANCE.getOrderDetail().getId() == null) {
                    mPresenter.getDetail(orderId);
                } else {
                    // The Flutter cash desk opens with request code 22. Otherwise CashActivity is
                    // started directly in reload mode, or handed back as the result intent. Once
                    // an id is known, the screen always finishes.
                    if (DataManager.getInstance().useFlutterCashDesk()) {
                        //跳转到flutter收银界面。
                        FlutterJumpHelper.jumpCash(mContext, FlutterCashManager.getFlutterDataModel("from_updated_order"), 22);
                    } else {
                        Intent it = new Intent(getApplicationContext(), CashActivity.class);
                        it.setAction("net.selderix.mcxd.order.cash");
                        if (DataManager.getInstance().inModeReload()) {
                            startActivity(it);
                        } else {
                            setResult(RESULT_OK, it);
                        }
                    }
                    finish();
                }
            }
        });
        // After an edit, with cash permission and a type other than 7, the cash link appears and a
        // non-cancellable dialog offers to re-cash. OK runs the same steps as the cash link, and
        // Cancel just stays.
        if (afterEdit && orderType != 7 && ConfigCenterManager.INSTANCE.getPermission().isAllowOrderCash()) {
            tvCash.setVisibility(View.VISIBLE);
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.order_weatherChangeCasher))
                    .setCancelable(false)
                    .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (MMKVHelper.INSTANCE.getOrderDetail().getId() == null) {
                                mPresenter.getDetail(orderId);
                            } else {
                                if (DataManager.getInstance().useFlutterCashDesk()) {
                                    //跳转到flutter收银界面。
                                    FlutterJumpHelper.jumpCash(mContext, FlutterCashManager.getFlutterDataModel("from_updated_order"), 22);
                                } else {
                                    Intent it = new Intent(getApplicationContext(), CashActivity.class);
                                    it.setAction("net.selderix.mcxd.order.cash");
                                    if (DataManager.getInstance().inModeReload()) {
                                        startActivity(it);
                                    } else {
                                        setResult(RESULT_OK, it);
                                    }
                                }
                                finish();
                            }
                        }
                    })
                    .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }

        // Runs on every successful detail load, since initViews is reached through initConfig each
        // time.
        UpdateOrderManager.getInstance().startSync(true);
        initShare();
    }


    private boolean isShowDebt() {
        // The supplier flag decides which permission controls the debt row.
        return supplier ? ConfigCenterManager.INSTANCE.getPermission().showSupplierDebtEnable() : ConfigCenterManager.INSTANCE.getPermission().showCustomerDebtEnable();
    }

    private void printOrder(boolean longClick) {
        // A manual print of the cached order, always flagged as a new-order print. printLogistics
        // errors appear in a dialog and other messages in a toast.
        PrintOrderHelper printOrderHelper = new PrintOrderHelper().setContext(mContext);
        printOrderHelper.setIsLongClick(longClick).setOrderId(MMKVHelper.INSTANCE.getOrderDetail().getId()).setOrderType(MMKVHelper.INSTANCE.getOrderDetail().getType()).setIsNewOrderPrint(true).setIsSupplier(supplier).
                setPrintMultiListener(new PrintMultiDialog.PrintMultiListener() {
                    @Override
                    public void printSuccess(String s) {
                    }

                    @Override
                    public void printLogistics(boolean isError, String s) {
                        if (isError) {
                            new AlertDialog.Builder(mContext)
                                    .setMessage(s)
                                    .setPositiveButton(R.string.public_OK, null)
                                    .show();
                        } else {
                            ToastUtils.showShort(mContext, s);
                        }
                    }
                }).startPrintOrder();
    }

    private void airAutoPrint(boolean isNewOrder) {
        // Domestic auto-print through printBySN with the order's shop id; isNewOrder is false for
        // an edit, so it prints as a changed order.
        PrintOrderHelper printOrderHelper = new PrintOrderHelper().setContext(mContext);
        printOrderHelper.setIsLongClick(false).setOrderId(MMKVHelper.INSTANCE.getOrderDetail().getId()).setOrderType(MMKVHelper.INSTANCE.getOrderDetail().getType()).setIsNewOrderPrint(isNewOrder).setIsSupplier(supplier).
                setPrintMultiListener(new PrintMultiDialog.PrintMultiListener() {
                    @Override
                    public void printSuccess(String s) {
                    }

                    @Override
                    public void printLogistics(boolean isError, String s) {
                        if (isError) {
                            new AlertDialog.Builder(mContext)
                                    .setMessage(s)
                                    .setPositiveButton(R.string.public_OK, null)
                                    .show();
                        } else {
                            ToastUtils.showShort(mContext, s);
                        }
                    }
                }).printBySN("", MMKVHelper.INSTANCE.getOrderDetail().getShop_id(), "", true, false);
    }

    @OnClick(R.id.btn_history)
    public void onHistoryClick() {
        // With the Flutter cash desk the main screen is also told through RxBus to switch to
        // history. The result intent carries the same tab position.
        if (DataManager.getInstance().useFlutterCashDesk()) {
            RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_MAIN_ACTIVITY_POSITION, MainFunctionManager.INSTANCE.findPositionByFunction(Function.HISTORY)));
        }

        Intent intent = new Intent();
        intent.putExtra("MAIN_PAGE", MainFunctionManager.INSTANCE.findPositionByFunction(Function.HISTORY));
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.btn_next)
    public void onNextClick() {
        // The cached detail is cleared before leaving; the result then carries the cart tab, the
        // order type and the supplier flag.
        MMKVHelper.INSTANCE.clearOrderDetail();
        if (DataManager.getInstance().useFlutterCashDesk()) {
            RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_MAIN_ACTIVITY_POSITION, MainFunctionManager.INSTANCE.findPositionByFunction(Function.SHOPCART)));
        }
        Intent intent = new Intent();
        intent.putExtra("MAIN_PAGE", MainFunctionManager.INSTANCE.findPositionByFunction(Function.SHOPCART));
        intent.putExtra("ORDER_TYPE", orderType);
        intent.putExtra("is_supplier", supplier);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetShareUrlSuccess(ShareResponse response) {
        // Native or long-picture shares use the system share; others go to ShareUtils.shareOrder
        // with the order id.
        if (response.nativeShare() || response.isLongPicShare()) {
            ShareUtils.nativeShare(mContext, response);
        } else {
            ShareUtils.shareOrder(orderId, response);
        }
    }

    @Override
    public void onGetLongImageUrl(String url) {
        mContext.startActivity(WebActivity.viewUrl(mContext, "", url));
    }

    @Override
    public void onGetOrderWXPicUrlSuccess(String url) {
        // An empty url is ignored and qrCodeUrl stays empty, so the next open requests it again. A
        // valid url is cached and drawn as a 120 by 120 QR bitmap.
        if (!TextUtils.isEmpty(url)) {
            this.qrCodeUrl = url;
            imgQrCode.setImageBitmap(BitmapUtils.generateQRCodeBitmap(qrCodeUrl, 120, 120));
            setQrCode(true);
        }
    }

    private void setQrCode(boolean isShow) {
        layoutQrCode.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvQrCode.setText(isShow ? R.string.hide_the_qr_code_of_electronic_receipt
                : R.string.display_the_qr_code_of_electronic_receipt);

        // Cancelling first stops a running flip, so fast toggles end at the right angle; 180
        // degrees marks the open state.
        imgArrow.animate().cancel();
        imgArrow.animate().rotationX(isShow ? 180f : 0f).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
    }

    @Override
    public void onGetPdfUrl(String fileUrl) {
        // Reached after sharePdf's permission grant; the url is shared with the PDF mime type.
        FileUtil.shareFile(mContext, fileUrl, "application/pdf");
    }

    private void backFromWXShare() {
        // The share is reported only for a lottery result that needs sharing and has a uuid.
        // Without a shake result nothing is sent.
        if (shakeResult != null && shakeResult.getIs_blowing() && shakeResult.isShare_for_blowing() && !TextUtils.isEmpty(shakeResult.getBlowing_uuid())) {
            mPresenter.sendShareSuccess(shakeResult.getBlowing_uuid());
        }
    }

    @Override
    public void onBlowAuthSuccess() {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.system_received_successed)
                .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    @Override
    public void onGetDetailSuccess() {
        // Each call reruns all of initConfig, including autoPrint and the cart clear.
        initConfig();
    }

    @Override
    public void onPrintersResult(PrinterListResponse printerListResponse, boolean showQRCode) {
        // With exactly one printer and no QR request, the order prints straight to it. Otherwise a
        // chooser lists the printer names with none selected. The chosen index is used in snList
        // too, so both lists must be in the same order.
        if (printerListResponse.getContentList().size() == 1 && !showQRCode) {
            mPresenter.printOrder(orderId, 1, printerListResponse.getSnList().get(0), 0, afterEdit, supplier);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(mContext.getResources().getString(R.string.public_selectPrinter))
                    .setSingleChoiceItems(printerListResponse.getContentList().toArray(new String[printerListResponse.getContentList().size()]), -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String sn = printerListResponse.getSnList().get(which);
                            mPresenter.printOrder(orderId, 1, sn, 0, afterEdit, supplier);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.public_cancel, null)
                    .show();
        }

    }

    @Override
    public void onPrintSuccess(final String orderId, final String sn, PrintResponse.Result state) {
        // A null state or zero further copies ends with a toast. A positive count opens
        // PrintDialog, whose onNext prints again with the chosen multi value.
        if (state == null || state.getNextPrintTimes() == 0) { //当次数为0或state=null时直接弹窗提示无需继续弹窗设置
            Toast.makeText(this, getString(R.string.public_print_success), Toast.LENGTH_SHORT).show();
        } else if (state != null && state.getNextPrintTimes() != 0) {
            printDialog = new PrintDialog(this, state.getNextPrintTimes(), state.getTime(), new PrintDialog.OnPrintNextListener() {
                @Override
                public void onNext(int multi) {
                    if (mPresenter != null) {
                        mPresenter.printOrder(orderId, 1, sn, multi, afterEdit, supplier);
                    }
                }
            });
            printDialog.show();
        }
    }

    /**
     * A device shake and a tap on the lottery header both lead to playShake.
     */
    OnShakeListener onShakeListener = new OnShakeListener() {
        @Override
        public void onShake() {
            playShake();
        }
    };

    public void initShaking() {
        // The lottery runs only while the activity is open and only for a fresh order. Cashing,
        // editing or customer cash keep the normal header and set no shake listener.
        if (!DataManager.getInstance().getActivity().isActivityOpen() || afterCash || afterEdit || fromCustomerCash) {
            activityHead.setVisibility(View.GONE);
            normalHead.setVisibility(View.VISIBLE);
            return;
        }
        // The app-wide shake handler is off while this page listens; onDestroy restores it from
        // plugin status.
        AppInitHelper.shakeUtils.setEnable(false);
        // Foreign builds do not show the lottery header here, yet the shake listener is still set
        // up below.
        if (!AppTypeUtils.isForeign()) {
            activityHead.setVisibility(View.VISIBLE);
        }
        normalHead.setVisibility(View.GONE);
        shake = new ShakeUtils(mContext);
        shake.setEnable(true);
        shake.setOnShakeListener(onShakeListener);
        shake.onResume();
        activityHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playShake();
            }
        });
        // playShake and onShakeResult play these sounds by ids 1 and 2, in the order of the two
        // load calls.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundPool.load(this, R.raw.shake_sound_male, 10000);
        soundPool.load(this, R.raw.shake_match, 10000);
    }

    /**
     * Allows one lottery request per screen. playShake clears it and only onShakeError sets it
     * back, so after a successful shake later shakes show the used-chance dialog.
     */
    boolean shakeEnable = true;

    private void playShake() {
        if (shakeEnable) {
            shakeEnable = false;
            soundPool.play(1, 10, 10, 10000, 0, 1);
            mPresenter.shaking();
        } else {
            showLotteryUnableDialog();
        }
    }

    private void showLotteryUnableDialog() {
        new AlertDialog.Builder(mContext)
                .setMessage(R.string.order_lottoryChanceUsedMessage)
                .setPositiveButton(R.string.public_OK, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .show();
    }

    @Override
    public void onShakeResult(ShakeResult shakeResult) {
        // The result is kept for the share check in backFromWXShare. The match sound plays only
        // when a dot was won.
        this.shakeResult = shakeResult;
        if (shakeResult.isGetDotSuccess()) {
            soundPool.play(2, 10, 10, 10000, 0, 1);
        }
        new ShakeResultDialog(this, shakeResult).show();
    }

    @Override
    public void onShakeError() {
        shakeEnable = true;
    }


    @Override
    public void onSingleKeyClicked(int keyCode, KeyEvent event) {
        super.onSingleKeyClicked(keyCode, event);
        // Key 0 acts as the print button and respects the countdown's disabled state; N acts as
        // next.
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                if (btnPrint.isEnabled()) {
                    btnPrint.performClick();
                }
                break;
            case KeyEvent.KEYCODE_N:
                onNextClick();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Goes to the cart tab like onNextClick, but keeps the cached detail and sends no order
        // type or supplier flag.
        Intent intent = new Intent();
        intent.putExtra("MAIN_PAGE", MainFunctionManager.INSTANCE.findPositionByFunction(Function.SHOPCART));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 25 returns a new payment string that replaces the payment line.
        if (resultCode == RESULT_OK && requestCode == 25) {
            payments = data.getStringExtra("PAYMENTS");
            tvPayment.setText(payments);
        }
    }

    @Override
    public void onDestroy() {
        // Gives the app-wide shake handler back the state set by plugin 212.
        AppInitHelper.shakeUtils.setEnable(DataManager.getInstance().getPluginStatus(212));
        if (mPrintHelper != null) {
            mPrintHelper.clear();
        }
        if (printDialog != null && printDialog.isShowing()) {
            printDialog.dismiss();
        }
        // Stops the countdown so that it no longer updates the print button.
        if (printDisposable != null) {
            printDisposable.dispose();
        }
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }

    @Override
    public void onReceiveEvent(int what, BaseEvent event) {
        super.onReceiveEvent(what, event);
        switch (what) {
            // A WeChat share success may count as the share needed for the lottery.
            case Event.EVENT_WX_SHARE_SUCCESS:
                backFromWXShare();

                break;
            default:
                break;
        }
    }

    private void autoPrint() {
        //外贸版单据打印，否则按插件“自动打印”设置打印
        if (App.isForeign()) {
            if (1 == orderType) foreignAutoPrint();
        } else {
            boolean isNewOrder = !afterCash && !Shopcart.getInstance().current().inEdit();
            //创建订单自动打印
            if (isNewOrder && LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_AUTO_PRINT_CREATE_ORDER") ||
                    //（修改订单）
                    Shopcart.getInstance().current().inEdit() && LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PLUGIN_AUTO_PRINT_EDIT_ORDER")) {
                airAutoPrint(isNewOrder);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shake != null) {
            shake.onPause();
        }
    }

    private void foreignAutoPrint() {
        // Here a new order means neither cashed nor edited, unlike the domestic check, which uses
        // the cart's edit state.
        boolean isNewOrder = !afterCash && !afterEdit;
        mPresenter.silentForeignPrint(isNewOrder, orderId);
    }

    private void foreignPrint(boolean showQrCode) {
        if (1 == orderType) {
            OrderPrintModeDialog modeDialog = new OrderPrintModeDialog(this, orderType, new OrderPrintModeDialog.PrintModeClickListener() {
                @Override
                public void printMode(String mode, long templateId) {
                    mPresenter.printOrder(orderId, 1, "", 0, afterEdit, mode, templateId);
                }
            });
            modeDialog.show();
        } else {
            mPresenter.printOrder(orderId, orderType, "", 0, afterEdit, supplier);
        }
    }
}
