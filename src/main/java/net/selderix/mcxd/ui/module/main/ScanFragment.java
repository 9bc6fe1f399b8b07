/*
 * Lets the user add goods to or take them out of the current shopping cart by scanning codes with
 * a scanner gun field, the camera, a full-screen scan activity or an RFID reader, each on its own
 * tab. Every scanned code goes through onResult. Member codes and coupons are routed to
 * ScanPresenter, and any other code is looked up locally and handed to loadProductLocal, which
 * changes the matching OrderItems in Shopcart. It then shows image, name, quantity, stock and
 * price, and plays a sound that reflects stock. The currentProduct, currentSku, currentGroup and
 * currentItem fields hold the last scan; the quantity dialog, updatePrice and updateStockLayout
 * all read them. onViewCreated must run updatePlugin, initFunctionList, initViews and initSound in
 * that order, because each later step reads what the earlier one built.
 */
package net.selderix.mcxd.ui.module.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.adapter.MPScan;
import com.alipay.android.phone.scancode.export.adapter.MPScanCallbackAdapter;
import com.alipay.android.phone.scancode.export.adapter.MPScanResult;
import com.alipay.android.phone.scancode.export.adapter.MPScanStarter;
import com.google.android.material.tabs.TabLayout;
import com.solriro.common.fresco.widget.FrescoImageView;
import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.zennelia.common.tuple.Tuple3;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DensityUtil;
import com.solriro.zennelia.common.utils.L;
import com.solriro.zennelia.common.utils.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.ubx.usdk.util.SoundTool;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.EnableCenter;
import net.selderix.mcxd.api.GMRFIDListener;
import net.selderix.mcxd.api.GMRfidManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.ProductDetail;
import net.selderix.mcxd.bean.PromotionCouponResponse;
import net.selderix.mcxd.bean.StockDoc;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.response.CustomersResponse;
import net.selderix.mcxd.bean.scan.ScanFunction;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.Barcode;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.helper.PdaScanHelper;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.dialog.ScanNumberDialog;
import net.selderix.mcxd.ui.helper.ScanHelper;
import net.selderix.mcxd.ui.listener.OnProductListener;
import net.selderix.mcxd.ui.module.base.pagerAdapter.BasePagerAdapter;
import net.selderix.mcxd.ui.module.common.BaseCameraFragment;
import net.selderix.mcxd.ui.module.product.choose.ProductFilterBottomSheetFragment;
import net.selderix.mcxd.ui.widget.ViewFinderView;
import net.selderix.mcxd.util.BusinessDataUtil;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.MutableUtils;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.RxUtils;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.Util;

/**
 * Receives ScanPresenter callbacks through ScanView, such as customer search, coupon checks and
 * loaded product details. The scan hooks used here, including mCropRect, setResumeScan, show, hide
 * and getSubscriptions, are inherited from BaseCameraFragment.
 */
public class ScanFragment extends BaseCameraFragment implements ScanView {

    /**
     * Argument key written by getInstance and read back into split in onViewCreated.
     */
    private static final String KEY_IS_SPLIT_MODE = "is_split_mode";
    @BindView(R.id.scan_tab)
    TabLayout scanTab;
    @BindView(R.id.scan_viewpager)
    ViewPager scanViewpager;

    /**
     * Views inside the result overlay that goes on top of the full-screen scan activity. They are
     * non-null only while that overlay is attached, so every method that writes to the normal
     * result views also writes here after a null check. Tapping the overlay's blank space sets
     * them all back to null.
     */
    FrescoImageView fullScreenScanImage;
    TextView fullScreenScanProductId;
    TextView fullScreenScanProductName;
    TextView fullScreenTvStockNum;
    TextView fullScreenScanNumberAnimation;
    View fullScreenSpaceLayout;
    LinearLayout fullScreenStockLayout;
    TextView fullScreenTvStock;
    TextView fullScreenScanProductRemark;
    TextView fullScreenScanProductPrice;
    TextView fullScanScanNumber;
    TextView fullScreenScanProductDescription;
    /**
     * Text colours for the stock number, resolved in onViewCreated and passed to
     * OrderUtils.setStock.
     */
    int hasStockColor;
    int noStockColor;
    @BindView(R.id.btn_search)
    Button searchButton;
    @BindView(R.id.rfid_scan_switch)
    SwitchCompat rfidScanSwitch;
    @BindView(R.id.seek_bar)
    SeekBar rfidSeekBar;
    @BindView(R.id.tv_scan_power)
    TextView rfidScanPowerTextView;
    @BindView(R.id.layout_container_rfid)
    LinearLayout rfidContainer;
    @BindView(R.id.layout_container_info)
    LinearLayout productInfoLayout;
    /**
     * Full-screen scan activity that delivered the latest result. loadProductLocal finishes it and
     * sets it to null before it opens the product chooser or the detail page, so those appear over
     * this fragment and not behind the scanner.
     */
    private Activity fullScreenScanActivity;
    private BasePagerAdapter mAdapter;
    private ScanPresenter mPresenter;
    private EditText scanEt;
    private DecoratedBarcodeView barcodeScanner;
    private View mGunView;
    private View mCameraView;
    private View rfidView;
    /**
     * Built once by showRfidDialog and then reused: later calls only change its message.
     */
    private AlertDialog rfidDialog;
    private ViewFinderView mFinderView;
    /**
     * True while an RFID inventory is running. startSearchRfid and stopSearchRfid flip it, and
     * showRfidDialog only shows the dialog while it is set.
     */
    private boolean isSearchRfid = false;
    /**
     * Set around setChecked calls that the code makes on rfidScanSwitch itself, so that the change
     * listener does not open the clear-cart prompt again for those changes.
     */
    private boolean isManualChange = false;

    /**
     * Barcode of the last product lookup that passed the validity checks. Any failure sets it back
     * to null. updateStockLayout reads its one-hand type to decide whether to hide the stock row.
     */
    private Barcode lastBarcode = null;
    /**
     * Quantity that pre-fills ScanNumberDialog. Each product scan and clear set it back to 1, and
     * closing the dialog stores the number that was entered.
     */
    private Double lastNumber = 1d;
    /**
     * Product and customer of the last scan shown on screen. When the next scan matches both,
     * loadProductLocal redraws locally and does not ask the presenter to reload details.
     */
    private Long lastProductId;
    private Long lastCustomerId;
    /**
     * When true, scans subtract from the cart (returns) and the quantity label is shown in red
     * with a minus sign. It follows scanSwitch.
     */
    private boolean mSwitchEnabled = false;
    private String lastImgUrl = "";
    private boolean sameCode = false;
    /**
     * Context of the most recent product scan. onResult clears these four before each lookup, and
     * loadProductLocal fills them. The quantity dialog and updatePrice act only when all four are
     * set.
     */
    private Product currentProduct;
    private ColorGroupItem currentGroup;
    private OrderItem currentItem;
    private Sku currentSku;
    @BindView(R.id.scan_switch)
    SwitchCompat scanSwitch;
    @BindView(R.id.scan_tip_layout)
    RelativeLayout scanTipLayout;
    @BindView(R.id.tv_know)
    TextView tvKnow;
    @BindView(R.id.scan_image)
    FrescoImageView scanImage;
    @BindView(R.id.scan_product_id)
    TextView scanProductId;
    @BindView(R.id.scan_product_name)
    TextView scanProductName;
    @BindView(R.id.scan_product_description)
    TextView scanProductDescription;
    @BindView(R.id.scan_product_price)
    TextView scanProductPrice;
    @BindView(R.id.scan_product_remark)
    TextView scanProductRemark;
    @BindView(R.id.scan_number)
    TextView scanNumber;
    @BindView(R.id.scan_number_animation)
    TextView scanNumberAnimation;
    private TextView tvFullScreenScan;

    @BindView(R.id.stock_layout)
    LinearLayout stockLayout;
    @BindView(R.id.tv_stock)
    TextView tvStock;
    @BindView(R.id.tv_stock_num)
    TextView tvStockNum;
    @BindView(R.id.stock_num_container)
    LinearLayout stockNumContainer;
    @BindView(R.id.stock_tv_container)
    LinearLayout stockTvContainer;
    /**
     * Stock-type settings loaded by updatePlugin. The size of mutableStockList chooses which
     * branch of updateStockLayout runs.
     */
    private List<Integer> mutableStockList;
    private boolean mutableOpen;
    private boolean viewStockEnable;
    private boolean hideStockEnable;

    /**
     * Stops a second product chooser from opening while one is already shown. The chooser's click
     * handler sets it back to false.
     */
    private boolean isProductBottomSheetShowing = false;

    private boolean split = false;

    /**
     * While true, onResult drops every result and checkResumeScan keeps camera resume turned off.
     */
    private boolean showMask = false;

    /**
     * Tab order for the pager. Position i in this list is both page i and tab i, and
     * findPositionByType searches it.
     */
    private final List<ScanFunction> scanFunctionList = new ArrayList<>();
    private GMRfidManager gmRfidManager = GMRfidManager.INSTANCE;
    /**
     * Visibility last given to isShow. checkResumeScan and onResume do nothing while it is false.
     */
    private boolean currentShow = false;

    /**
     * Static helpers that let listeners and other classes read or change this fragment's private
     * state, or call its private methods, without holding a direct reference to the private
     * members.
     */
    public static void setProductBottomSheetShowing(ScanFragment scanFragment, boolean isProductBottomSheetShowing) {
        scanFragment.isProductBottomSheetShowing = isProductBottomSheetShowing;
    }

    public static void setLastNumber(ScanFragment scanFragment, Double lastNumber) {
        scanFragment.lastNumber = lastNumber;
    }

    public static void setSwitchEnabled(ScanFragment scanFragment, boolean mSwitchEnabled) {
        scanFragment.mSwitchEnabled = mSwitchEnabled;
    }

    public static void dispatchPlusOrReduce(ScanFragment scanFragment, double number) {
        scanFragment.doSetPlusOrReduce(number);
    }

    public static void dispatchRfid(ScanFragment scanFragment, String sn) {
        scanFragment.handleRfid(sn);
    }

    public static void dispatchLoadProductLocal(ScanFragment scanFragment, Tuple3<List<Product>, List<Sku>, List<Barcode>> tuple3, String s) {
        scanFragment.loadProductLocal(tuple3, s);
    }

    public static void dispatchResult(ScanFragment scanFragment, String s) {
        scanFragment.setResult(s);
    }

    public static void dispatchProductFilterBottomSheet(ScanFragment scanFragment, List<Product> productList, Tuple3<List<Product>, List<Sku>, List<Barcode>> tuple3, String s) {
        scanFragment.showProductFilterBottomSheet(productList, tuple3, s);
    }

    public static void dispatchSwitchMode(ScanFragment scanFragment) {
        scanFragment.switchMode();
    }

    public static void dispatchUpdateSelect(ScanFragment scanFragment, int position) {
        scanFragment.updateSelect(position);
    }

    /**
     * Collects the pages in scanFunctionList order. getTitles uses the same order, so each tab
     * title lines up with its page in BasePagerAdapter.
     */
    private List<? extends View> getViews() {
        List<View> list = new ArrayList<>(3);
        for (ScanFunction scanFunction : scanFunctionList) {
            list.add(scanFunction.getView());
        }
        return list;
    }

    private List<CharSequence> getTitles() {
        List<CharSequence> list = new ArrayList<>(3);
        for (ScanFunction scanFunction : scanFunctionList) {
            list.add(scanFunction.getTitle());
        }
        return list;
    }

    /**
     * Adds or removes one unit for an RFID tag. It returns true only when the product is enabled,
     * both product and SKU exist, the product is not an expense item in a default order, and an
     * OrderItem exists for the SKU's colour group. The results of OrderItemAdd and OrderItemSub
     * are not checked, so true means the item was found and changed, not that the count moved.
     */
    private boolean addProductByRRID(Tuple2<Product, Sku> productSkuTuple2, String sn, boolean plus) {
        boolean success = false;
        Product product = productSkuTuple2._1;
        Sku sku = productSkuTuple2._2;
        if (product == null || !product.isDisable()) {
            if (product != null && sku != null) {
                if (!checkIsDefaultOrderWithExpense(product)) {
                    boolean isStockOrder = Shopcart.getInstance().current().isInventoryOrder();
                    ColorGroupItem colorGroupItem = SessionHelper.INSTANCE.getColorGroupItems(product, sku);
                    if (colorGroupItem == null) {
                        return success;
                    }
                    OrderItem orderItem = SessionHelper.INSTANCE.getOrderItem(sku, colorGroupItem.getId());
                    if (orderItem != null) {
                        success = true;
                        // The tag serial is stored on the order item on both the add path and the
                        // subtract path.
                        orderItem.getRfid_sn_list().add(sn);
                        // The pack size of the order item takes priority; the product's pack size
                        // is used only when the item has none.
                        Integer num_per_pack = orderItem.getNum_per_pack() == null ? product.getNum_per_pack() : orderItem.getNum_per_pack();
                        if (isStockOrder) {
                            // On the first touch in an inventory order, the system stock is loaded
                            // and counted stock starts at 0 and is marked confirmed. Later touches
                            // reset the count only if it was never confirmed, so a confirmed count
                            // is kept.
                            if (orderItem.isFirstTime()) {
                                //初始化库存
                                BigDecimal stock = Shopcart.getInstance().getStock(sku, num_per_pack);
                                orderItem.setStockNumber(0d);
                                orderItem.setStock(BigDecimalUtils.bigDecimalToDouble(stock));
                                orderItem.setConfirmStock(true);
                                orderItem.setFirstTime(false);
                            } else {
                                if (!orderItem.getConfirmStock()) {
                                    orderItem.setStockNumber(0d);
                                    orderItem.setConfirmStock(true);
                                }
                            }
                        }
                        // plus is the inverse of rfidScanSwitch, so turning that switch on makes
                        // tags subtract.
                        if (plus) {
                            OrderUtils.OrderItemAdd(getContext(), orderItem, LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE), false,
                                    false,
                                    false, "");
                        } else {
                            OrderUtils.OrderItemSub(getContext(), colorGroupItem, orderItem, LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE), false,
                                    DataManager.getInstance().isUniqueAttributeEnable(), false, false, "");
                        }
                        Shopcart.getInstance().justInsertOrReplace(orderItem);
                    }
                }
            }
        }
        return success;
    }

    /**
     * Opens the tab saved by isShow when the fragment was last hidden. An empty setting selects
     * the gun tab. An unknown type, such as "rfid" after RFID was turned off, falls back to
     * position 0 in findPositionByType.
     */
    private void changeTabSelected() {
        String selectedScan = DataCenterManager.INSTANCE.getUserSettingObject().get("default_scan_select");
        if (selectedScan.isEmpty()) {
            scanViewpager.setCurrentItem(findPositionByType("gun"));
        } else {
            scanViewpager.setCurrentItem(findPositionByType(selectedScan));
        }
    }

    /**
     * True only in a default order for a product whose cat_id parses to -11. For example, "-11"
     * returns true, while an empty or null cat_id returns false without parsing.
     */
    private boolean checkIsDefaultOrderWithExpense(Product product) {
        //默认订单状态下 费用商品不支持用枪枪扫
        return Shopcart.getInstance().current().isDefaultOrder() && (!TextUtils.isEmpty(product.getCat_id()) &&
                Integer.valueOf(product.getCat_id()) == -11);
    }

    /**
     * A promotion counts only when its price exists and is above zero, so a price of 0 returns
     * false.
     */
    private boolean checkPromotion(ProductDetail productDetail) {
        return productDetail.getPromotionPrice() != null && BigDecimalUtils.moreThanZero(productDetail.getPromotionPrice());
    }

    @SuppressLint("CheckResult")
    private void checkResumeScan() {
        if (!currentShow) {
            return;
        }
        String currentScanSelect = "";
        int position = 0;
        if (scanViewpager != null) {
            position = scanViewpager.getCurrentItem();
        }
        // Guards the lookup, because the pager position may not match a list that was rebuilt.
        if (scanFunctionList.size() > position) {
            ScanFunction scanFunction = scanFunctionList.get(position);
            currentScanSelect = scanFunction.getType();
        }
        if (!PdaScanHelper.isPdaScan()) {
            setResumeScan(!showMask && currentShow && "camera".equals(currentScanSelect));
        }
        if ("camera".equals(currentScanSelect)) {
            if (barcodeScanner != null) {
                barcodeScanner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        barcodeScanner.resume();
                    }
                }, 200);
            }
        } else if ("rfid".equals(currentScanSelect)) {

        }
    }

    /**
     * Returns true to tell the coupon handlers to stop. It also plays the failure sound and asks
     * the user to add goods first.
     */
    private boolean checkShopCartEmpty() {
        if (Shopcart.getInstance().isEmpty()) {
            soundFailed();
            ToastUtils.showShort(mContext, getString(R.string.public_please_add_goods));
            return true;
        }
        return false;
    }

    /**
     * Colours the stock number and returns whether the scan counts as short of stock. An advance
     * order is black and returns false. A displayed "0" is dark red and returns true whatever was
     * passed in. Otherwise, a passed-in true gives dark red and a passed-in false gives black. For
     * example, stock text "0" with success false returns true, so the deficiency sound plays.
     */
    private boolean checkStockColor(boolean success) {
        int color;
        int black;
        black = ContextCompat.getColor(mContext, R.color.black);
        boolean isAdvanceOrder = Shopcart.getInstance().current().isAdvanceOrder();
        //预订订单字用黑色
        if (isAdvanceOrder) {
            color = ContextCompat.getColor(mContext, R.color.black);
            success = false;
        } else if ("0".equals(tvStockNum.getText().toString())) {
            color = ContextCompat.getColor(mContext, R.color.dark_red);
            success = true;
        } else if (success) {
            color = ContextCompat.getColor(mContext, R.color.dark_red);
        } else {
            color = ContextCompat.getColor(mContext, R.color.black);
        }
        tvStockNum.setTextColor(color);
        if (fullScreenTvStockNum != null) {
            fullScreenTvStockNum.setTextColor(color);
        }
        return success;
    }

    /**
     * The width of 0 with weight 1 makes every stock-type label in stockTvContainer take an equal
     * share of the row.
     */
    private TextView createStockText() {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(16);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray7E));
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        return textView;
    }

    /**
     * Moves the quantity label 100 px right and 100 px up while fading it to 10% opacity over one
     * second. The full-screen label runs the same AnimationSet instance.
     */
    private void doPlusOrReduceAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 100, 0, -100);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(1000);
        scanNumberAnimation.startAnimation(animationSet);
        if (fullScreenScanNumberAnimation != null) {
            fullScreenScanNumberAnimation.startAnimation(animationSet);
        }
    }

    /**
     * Fills the normal result area, and the full-screen overlay when one is attached, with the
     * product image and texts. An empty URL loads only the placeholder. updateStockLayout runs
     * last and also plays the scan sound, so this call sounds once per displayed scan. lastImgUrl
     * is written only after the log line that prints it.
     */
    private void doSetInformation(String imgUrl, String productId, String name, String desc, String remark, int number) {
        L.e(imgUrl + " doSetInformation " + lastImgUrl);
        if (!TextUtils.isEmpty(imgUrl)) {
            scanImage.loadView(Util.getFixedImageUri(imgUrl, true), R.mipmap.zennelia_default_150);
            if (fullScreenScanImage != null) {
                fullScreenScanImage.loadView(Util.getFixedImageUri(imgUrl, true), R.mipmap.zennelia_default_150);
            }
        } else {
            scanImage.loadView("", R.mipmap.zennelia_default_150);
            if (fullScreenScanImage != null) {
                fullScreenScanImage.loadView("", R.mipmap.zennelia_default_150);
            }
        }
        // The int count widens to double here, so a count of 3 shows as "+3.0".
        doSetPlusOrReduce(number);
        doPlusOrReduceAnimation();
        scanProductId.setText(productId);
        if (fullScreenScanProductId != null) {
            fullScreenScanProductId.setText(productId);
        }
        scanProductName.setText(name);
        if (fullScreenScanProductName != null) {
            fullScreenScanProductName.setText(name);
        }
        scanProductDescription.setText(desc);
        if (fullScreenScanProductDescription != null) {
            fullScreenScanProductDescription.setText(desc);
        }
        scanProductRemark.setText(remark);
        if (fullScreenScanProductRemark != null) {
            fullScreenScanProductRemark.setText(remark);
        }
        updateStockLayout();
        lastImgUrl = imgUrl;
    }

    /**
     * Writes the quantity label and its animation copy. In subtract mode the text is "-" plus the
     * absolute value in light red, so both 2.0 and -2.0 show "-2.0". Otherwise the text is "+"
     * plus the raw value in green.
     */
    private void doSetPlusOrReduce(double number) {
        if (mSwitchEnabled) {
            int red = ContextCompat.getColor(getContext(), R.color.light_red);
            scanNumber.setText("-" + Math.abs(number));
            scanNumber.setTextColor(red);
            if (fullScanScanNumber != null) {
                fullScanScanNumber.setText("-" + Math.abs(number));
                fullScanScanNumber.setTextColor(red);
            }
            scanNumberAnimation.setText("-" + Math.abs(number));
            scanNumberAnimation.setTextColor(red);
            if (fullScreenScanNumberAnimation != null) {
                fullScreenScanNumberAnimation.setText("-" + Math.abs(number));
                fullScreenScanNumberAnimation.setTextColor(red);
            }
        } else {
            scanNumber.setText("+" + number);
            scanNumber.setTextColor(Color.GREEN);
            if (fullScanScanNumber != null) {
                fullScanScanNumber.setText("+" + number);
                fullScanScanNumber.setTextColor(Color.GREEN);
            }
            scanNumberAnimation.setText("+" + number);
            scanNumberAnimation.setTextColor(Color.GREEN);
            if (fullScreenScanNumberAnimation != null) {
                fullScreenScanNumberAnimation.setText("+" + number);
                fullScreenScanNumberAnimation.setTextColor(Color.GREEN);
            }
        }
    }

    /**
     * Returns the first tab whose type matches, or 0 (the gun tab) when none matches.
     */
    private int findPositionByType(String type) {
        for (int i = 0; i < scanFunctionList.size(); i++) {
            if (type.equals(scanFunctionList.get(i).getType())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Factory that stores split mode in the arguments, so the value survives when the fragment is
     * re-created; onViewCreated reads it back.
     */
    public static ScanFragment getInstance(boolean isSplitMode) {
        ScanFragment scanFragment = new ScanFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_SPLIT_MODE, isSplitMode);
        scanFragment.setArguments(bundle);
        return scanFragment;
    }

    /**
     * Gives the SKU colour name, or the product name when the colour name is empty. A ONE_HAND
     * barcode shows the SKU's pure colour name instead.
     */
    private String getShowColorSizeShowText(Barcode barcode, Product product, Sku sku) {
        String text = TextUtils.isEmpty(sku.getColor_name()) ? product.getName() : sku.getColor_name();
        switch (barcode.getBarcodeType()) {
            case ONE_HAND:
                text = sku.getPure_color_name();
                break;
        }
        return text;
    }

    /**
     * Starts the MPaaS full-screen scanner with AI detection and localized texts; the album entry
     * is hidden for foreign builds. Each result first goes through onResult. For product results,
     * a result overlay is inflated into the scanner's container so that the same display updates
     * can mirror into it.
     */
    private void goScanFullScreen() {
        ScanRequest request = new ScanRequest();
        request.setEnableAI(true);
        request.setViewText(getResources().getString(R.string.scan_view));
        request.setOpenTorchText(getResources().getString(R.string.scan_open_torch));
        request.setCloseTorchText(getResources().getString(R.string.scan_close_torch));
        //海外隐藏相册入口
        request.setNotSupportAlbum(AppTypeUtils.isForeign());
        //发起扫描
        MPScan.startMPaasScanFullScreenActivity(getActivity(), request, new MPScanCallbackAdapter() {
            @Override
            public boolean onScanFinish(Context context, MPScanResult result, MPScanStarter scanStarter) {
                // Member codes, and codes that ScanHelper marks as ending the full-screen scan,
                // close the scanner activity. Only that path returns true.
                if (result != null && context instanceof Activity) {
                    fullScreenScanActivity = (Activity) context;
                    onResult(result.getText());
                    if (ScanHelper.checkResult(result.getText()) || ScanHelper.checkIsNeedEndFullScreenScan(result.getText())) {
                        fullScreenScanActivity.finish();
                        return true;
                    }
                    // The overlay is created without being attached and is added as the last child
                    // of scan_frag_container, which lets the space click remove it with
                    // removeViewAt(count - 1).
                    final ViewGroup rootView = (ViewGroup) fullScreenScanActivity.findViewById(R.id.scan_frag_container);
                    final View view = LayoutInflater.from(context).inflate(R.layout.layout_product_scan_result, rootView, false);
                    fullScreenScanImage = view.findViewById(R.id.scan_image);
                    fullScreenSpaceLayout = view.findViewById(R.id.view_space);
                    fullScreenScanProductId = view.findViewById(R.id.scan_product_id);
                    fullScreenScanProductName = view.findViewById(R.id.scan_product_name);
                    fullScreenStockLayout = view.findViewById(R.id.stock_layout);
                    fullScreenTvStock = view.findViewById(R.id.tv_stock);
                    fullScreenTvStockNum = view.findViewById(R.id.tv_stock_num);
                    fullScreenScanProductRemark = view.findViewById(R.id.scan_product_remark);
                    fullScreenScanProductDescription = view.findViewById(R.id.scan_product_description);
                    fullScreenScanProductPrice = view.findViewById(R.id.scan_product_price);
                    fullScanScanNumber = view.findViewById(R.id.scan_number);
                    fullScreenScanNumberAnimation = view.findViewById(R.id.scan_number_animation);
                    // Same quantity editing as scanNumber in initViews, but the dialog is built on
                    // the scanner activity's context so it appears above the scanner.
                    if (fullScanScanNumber != null) {
                        fullScanScanNumber.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (currentProduct != null && currentSku != null) {
                                    if (currentGroup == null) {
                                        return;
                                    }
                                    if (currentItem == null) {
                                        return;
                                    }
                                    ScanNumberDialog scanNumberDialog = new ScanNumberDialog(context,
                                            true, 0, currentProduct, currentGroup, currentItem, currentSku,
                                            true, !mSwitchEnabled, lastNumber);
                                    scanNumberDialog.show();
                                    scanNumberDialog.setOnDisMissAction(o -> {
                                        double number = scanNumberDialog.getNumber();
                                        setLastNumber(ScanFragment.this, number);
                                        dispatchPlusOrReduce(ScanFragment.this, number);
                                    });
                                }
                            }
                        });
                    }
                    // Tapping the blank area sets every overlay reference to null, so later
                    // updates skip the overlay. It then restarts the scanner for the next code and
                    // removes the overlay, which is the last child.
                    fullScreenSpaceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fullScreenScanImage = null;
                            fullScreenScanProductId = null;
                            fullScreenScanProductName = null;
                            fullScreenStockLayout = null;
                            fullScreenTvStock = null;
                            fullScreenTvStockNum = null;
                            fullScreenScanProductRemark = null;
                            fullScreenScanProductDescription = null;
                            fullScreenScanProductPrice = null;
                            fullScanScanNumber = null;
                            fullScreenScanNumberAnimation = null;
                            scanStarter.restart();
                            rootView.removeViewAt(rootView.getChildCount() - 1);
                        }
                    });
                    rootView.addView(view);
                }
                return false;
            }
        });
    }

    /**
     * Returns true for every DY coupon code, even one that is rejected, so onResult stops there.
     * Retail customers are refused, and an empty cart blocks verification. When coupons are off, a
     * not-supported toast is shown.
     */
    private boolean handleDYPromotionCoupon(String result) {
        if (!ScanHelper.checkIsDYPromotionCoupon(result)) {
            return false;
        }
        if (Shopcart.getInstance().customer().isRetailCustomer()) {
            ToastUtils.showShort(getContext(), R.string.temp_client_not_support_coupon);
            return true;
        }
        if (isDYCouponeEnabled()) {
            if (checkShopCartEmpty()) {
                return true;
            }
            mPresenter.couponVerify(result);
        } else {
            showCouponNotSupportedToast();
        }
        return true;
    }

    /**
     * Returns true for every member code. The presenter searches for the customer only in customer
     * orders; otherwise a toast and the failure sound are given.
     */
    private boolean handleMemberCode(String result) {
        if (!ScanHelper.checkResult(result)) {
            return false;
        }
        if (Shopcart.getInstance().isCustomerOrder()) {
            mPresenter.searchCustomer(result);
        } else {
            ToastUtils.showLong(mContext, getString(R.string.please_select_correct_order));
            soundFailed();
        }
        return true;
    }

    /**
     * Sends the coupon with the cart total excluding shipping, once coupons are enabled and the
     * cart has goods. Like the other handlers, it consumes the code even when it refuses it.
     */
    private boolean handlePromotionCoupon(String result) {
        if (!ScanHelper.checkIsPromotionCoupon(result)) {
            return false;
        }
        if (EnableCenter.isCouponEnable()) {
            if (checkShopCartEmpty()) {
                return true;
            }
            BigDecimal totalMoney = Shopcart.getInstance().getTotalPriceNoShippingPrice();
            mPresenter.getPromotionCoupon(result, totalMoney);
        } else {
            showCouponNotSupportedToast();
        }
        return true;
    }

    /**
     * Resolves a tag through the manager's query serial. It skips SKUs already added for this tag,
     * and it beeps and updates the dialog count only when addProductByRRID succeeds. The serial is
     * removed from the processing set on both success and error, so the same tag can be processed
     * again.
     */
    private void handleRfid(String sn) {
        Disposable disposable = SessionHelper.INSTANCE.getProductByRFIDSn(gmRfidManager.getQuerySn(sn))
                .compose(RxUtils.applySchedulers()).subscribe(tuple -> {
                    Product product = tuple._1;
                    Sku sku = tuple._2;
                    if (product != null && sku != null && !SessionHelper.INSTANCE.isSkuAddByRFIDSearch(sku, sn)
                            && addProductByRRID(tuple, sn, !rfidScanSwitch.isChecked())) {
                        SoundTool.getInstance(mContext).playBeep(1);
                        gmRfidManager.getProcessedTags().add(sn);
                        showRfidDialog(gmRfidManager.getProcessedTags().size());
                    }
                    gmRfidManager.getProcessingTags().remove(sn);
                }, e -> {
                    gmRfidManager.getProcessingTags().remove(sn);
                    L.e("通过rfid_sn查找商品出错：" + e.getMessage());
                });

        // Registered with the base subscriptions so that the lookup is tied to this fragment's
        // lifetime.
        getSubscriptions().add(disposable);
    }

    /**
     * Builds the tabs as gun first, then RFID only when it is enabled, then camera last. With RFID
     * the positions are gun 0, rfid 1, camera 2; without it they are gun 0, camera 1. The views
     * are inflated with no parent, and the pager adapter attaches them.
     */
    private void initFunctionList() {
        scanFunctionList.clear();
        mGunView = LayoutInflater.from(getContext()).inflate(R.layout.layout_scan_gun, null, false);
        scanFunctionList.add(new ScanFunction(getString(R.string.item_sweepGun), "gun", mGunView));
        if (EnableCenter.INSTANCE.isRFIDEnable()) {
            rfidView = LayoutInflater.from(getContext()).inflate(R.layout.layout_scan_rfid, null, false);
            scanFunctionList.add(new ScanFunction(getString(R.string.rfid_scan_add_to_cart), "rfid", rfidView));
        }
        mCameraView = LayoutInflater.from(getContext()).inflate(R.layout.layout_scan_camera, null, false);
        scanFunctionList.add(new ScanFunction(getString(R.string.item_camera), "camera", mCameraView));
    }

    /**
     * Creates the presenter on first use; onResult calls this before any handler uses mPresenter.
     */
    private void initPresenterIfNeeded() {
        if (mPresenter == null) {
            mPresenter = new ScanPresenter();
            mPresenter.attach(this);
        }
    }

    /**
     * Links the seek bar to the manager's power rate, displayed as a percentage. It also registers
     * the tag callback that sends each found serial to handleRfid; onDestroy replaces that
     * callback with a no-op.
     */
    private void initRfidView() {
        searchButton.setOnClickListener(v -> dispatchSwitchMode(ScanFragment.this));
        rfidSeekBar.setProgress(gmRfidManager.getAddToShopCartRate());
        rfidScanPowerTextView.setText(gmRfidManager.getAddToShopCartRate() + "%");
        rfidSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                rfidScanPowerTextView.setText(progress + "%");
                //功率设置
                gmRfidManager.setAddToShopCartRate(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        gmRfidManager.setRfidCallbackWithInterrupt(new GMRFIDListener() {

            @Override
            public void onRfidFound(@NonNull String rfidSn) {
                dispatchRfid(ScanFragment.this, rfidSn);
            }

        });

    }

    @SuppressLint("CheckResult")
    private void initScanTip() {
        if (split) {
            return;
        }
        if (MMKVHelper.INSTANCE.getBarCodeTip()) {
            RelativeLayout.MarginLayoutParams lp = (RelativeLayout.LayoutParams) scanTipLayout.getLayoutParams();
            scanTipLayout.measure(0, 0);

            MainFunctionManager instance = MainFunctionManager.INSTANCE;
            int number = instance.getFunctionList().size();
            int shopCartPostion = instance.findPositionByFunction(Function.SHOPCART);
            // Example: with screen width 1080, 5 functions, the cart at position 2 and a tip 200
            // wide, the offset is 1080 * 5/10 - 100 = 440. With the cart at position 4 it is 972 -
            // 100 = 872, just under the cap of 880.
            double shopCartOffset = DensityUtil.getScreenW(mContext) * ((2 * shopCartPostion + 1.0) / (2 * number)) - scanTipLayout.getMeasuredWidth() / 2.0;
            double mostRightOffset = DensityUtil.getScreenW(mContext) - scanTipLayout.getMeasuredWidth();
            shopCartOffset = shopCartOffset > mostRightOffset ? mostRightOffset : shopCartOffset;
            lp.setMargins((int) shopCartOffset, 0, 0, 0);
            scanTipLayout.setLayoutParams(lp);
        }
        scanTipLayout.setVisibility(MMKVHelper.INSTANCE.getBarCodeTip() ? View.VISIBLE : View.GONE);
        // Tapping "know" records that the tip was seen, so later launches keep it hidden.
        RxView.clicks(tvKnow).subscribe(o -> {
            MMKVHelper.INSTANCE.setBarCodeTip();
            scanTipLayout.setVisibility(View.GONE);
        });
    }

    /**
     * Loads three sounds once, with at most 2 playing at the same time. The play calls use IDs 1,
     * 2 and 3, which depend on this load order: success, failed, stock shortage.
     */
    private void initSound() {
        if (null == soundPool) {
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
            soundPool.load(getContext(), R.raw.scan_success, 1000);
            soundPool.load(getContext(), R.raw.scan_failed, 1000);
            soundPool.load(getContext(), R.raw.stock_deficiency, 1000);
        }
    }

    private SoundPool soundPool;

    @SuppressLint("CheckResult")
    private void initViews() {
        setRestartPreviewAfterDelay(1000);
        mAdapter = new BasePagerAdapter(getViews(), getTitles());
        scanViewpager.setAdapter(mAdapter);
        scanTab.setupWithViewPager(scanViewpager);
        // Each page change switches scanner hardware and panels through updateSelect.
        scanViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                dispatchUpdateSelect(ScanFragment.this, position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Opens the quantity dialog only when the last scan filled all four current fields,
        // pre-filled with lastNumber. On dismiss, the entered number is stored and the sign label
        // is redrawn.
        scanNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentProduct != null && currentSku != null) {
                    if (currentGroup == null) {
                        return;
                    }
                    if (currentItem == null) {
                        return;
                    }
                    ScanNumberDialog scanNumberDialog = new ScanNumberDialog(mContext, true, 0, currentProduct, currentGroup, currentItem, currentSku,
                            true, !mSwitchEnabled, lastNumber);
                    scanNumberDialog.show();
                    scanNumberDialog.setOnDisMissAction(o -> {
                        double number = scanNumberDialog.getNumber();
                        setLastNumber(ScanFragment.this, number);
                        dispatchPlusOrReduce(ScanFragment.this, number);
                    });
                }
            }
        });

        // The finder view stays hidden, but its frame is still set below because initCropRect
        // copies it into the decode crop area.
        mFinderView = mCameraView.findViewById(R.id.viewfinder_view);
        mFinderView.setVisibility(View.GONE);
        tvFullScreenScan = mCameraView.findViewById(R.id.tv_fullscreen_scan);
        barcodeScanner = mCameraView.findViewById(R.id.barcode_scanner);
        tvFullScreenScan.setVisibility(split ? View.GONE : View.VISIBLE);
        // throttleFirst ignores extra taps within 300 ms, so a double tap cannot launch two
        // full-screen scanners.
        RxView.clicks(tvFullScreenScan)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(
                        o -> goScanFullScreen()
                );

        // The frame spans the screen width minus a 20 dp margin on each side, from 30 dp to 190 dp
        // down. For example, if dip2px(20) gives 60 on a 1080 px wide screen, the right edge is
        // 1080 - 60 - 1 = 1019.
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int leftRightMargin = (int) DimensionUtils.dip2px(20);
        int top = (int) DimensionUtils.dip2px(30);
        int bottom = (int) DimensionUtils.dip2px(190);
        Rect rect = new Rect(leftRightMargin, top, width - leftRightMargin - 1, bottom);
        mFinderView.setFrame(rect);
        mFinderView.setMaskColor(Color.DKGRAY);

        scanEt = mGunView.findViewById(R.id.scan_code);
        scanEt.setHint(BusinessDataUtil.getScanHint(getContext()));
        // Any editor action, including the enter key a scanner gun sends, submits the trimmed
        // text. Returning true keeps the default action from running.
        scanEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                String result = scanEt.getText().toString().trim();
                dispatchResult(ScanFragment.this, result);
                return true;
            }
        });
        scanSwitch.setChecked(mSwitchEnabled);
        scanSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setSwitchEnabled(ScanFragment.this, b);
                // Resets the display but keeps the switch, because passing true would call
                // setChecked again from inside this listener.
                clear(false);
            }
        });

        // When the user flips the RFID switch with goods in the cart, a dialog asks first.
        // Confirming clears the cart and keeps the new state. Cancelling restores the previous
        // state, which is switchValue, the inverse of the new state. isManualChange makes the
        // listener call that this restore triggers skip the prompt.
        rfidScanSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isManualChange) {
                if (!Shopcart.getInstance().isEmpty()) {
                    boolean switchValue = !rfidScanSwitch.isChecked();
                    new AlertDialog.Builder(mContext).setMessage(getString(R.string.to_switch_to_scan_code_return))
                            .setPositiveButton(getString(R.string.order_clear_shopping_cart), (dialog, which) -> {
                                isManualChange = true;
                                Shopcart.getInstance().clear();
                                rfidScanSwitch.setChecked(isChecked);
                                isManualChange = false;
                            })
                            .setNegativeButton(getString(R.string.public_cancel), (dialog, which) -> {
                                isManualChange = true;
                                rfidScanSwitch.setChecked(switchValue);
                                isManualChange = false;
                            })
                            .setCancelable(false)
                            .create().show();
                } else {
                    rfidScanSwitch.setChecked(isChecked);
                }
            } else {
                isManualChange = false;
            }
        });

        initScanTip();

        // Mode 0 gives a numeric keyboard for the gun field; any other mode gives upper-case text.
        // These settings are skipped when the Samsung input method is active.
        int barKeyBoardMode = LocalSettingHelper.INSTANCE.getBarKeyBoardMode();
        //三星输入法不需要控制
        if (!Util.isSamSungInputMethod()) {
            if (barKeyBoardMode == 0) {
                scanEt.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                scanEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            }
        }
        initRfidView();
    }

    private boolean isDYCouponeEnabled() {
        return EnableCenter.isCouponEnable();
    }

    /**
     * Applies the result of a local product lookup to the cart. When more than one product matches
     * and item-ref barcodes are enabled, the user picks one in a bottom sheet. When the scan is
     * invalid it fails. When an item-ref code matches a multi-SKU product it opens the detail
     * page. Otherwise each matching SKU's order item is changed and the result is shown.
     */
    private void loadProductLocal(final Tuple3<List<Product>, List<Sku>, List<Barcode>> tuple3, String result) {
        List<Product> productList = tuple3._1;
        final List<Sku> skuList = tuple3._2;
        //双条码情况下 有可能出现多个宝贝的情况
        if (productList.size() > 1 && DataManager.getInstance().isItemRefBarcodeEnable()) {
            // The full-screen scanner is closed first, and the chooser is posted 200 ms later so
            // that it opens on this fragment once the scanner activity is gone.
            if (fullScreenScanActivity != null) {
                fullScreenScanActivity.finish();
                fullScreenScanActivity = null;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dispatchProductFilterBottomSheet(ScanFragment.this, productList, tuple3, result);
                    }
                }, 200);
            } else {
                showProductFilterBottomSheet(productList, tuple3, result);
            }
            return;
        }
        // Only the first product is used from here on, either because it is the single match or
        // because the chooser passes one product back.
        Product product = productList.get(0);
        if (product != null && product.isDisable()) {
            lastBarcode = null;
            T.showShort(getString(R.string.product_wasDisabled));
            soundFailed();
            return;
        }
        if (product == null || skuList == null || skuList.isEmpty() ||
                checkIsDefaultOrderWithExpense(product)) {
            lastBarcode = null;
            T.showShort(getString(R.string.public_invalid_good));
            soundFailed();
            return;
        }

        // The first barcode decides the type checks below, such as item-ref, one-hand and unique.
        Barcode barcode = tuple3._3.get(0);
        lastBarcode = barcode;
        //有语义 产品也有多色 则直接跳转详情页
        if (skuList.size() > 1 && barcode.isItemRefType()) {
            if (getActivity() instanceof MainActivity) {
                if (fullScreenScanActivity != null) {
                    fullScreenScanActivity.finish();
                    fullScreenScanActivity = null;
                }
                ((MainActivity) getActivity()).showDetailFragment(product.getId());
            }
            return;
        }

        // Only the first SKU is kept as currentSku, while the loop below changes the cart for
        // every SKU in the list.
        currentProduct = product;
        currentSku = skuList.get(0);
        boolean stockPermission = Shopcart.getInstance().current().isInventoryOrder();
        int count = 0;
        // Accumulates count, the number of units actually added or removed; the display and the
        // sound rely on it.
        for (int i = 0; i < skuList.size(); i++) {
            Sku sku = skuList.get(i);
            ColorGroupItem colorGroupItem = SessionHelper.INSTANCE.getColorGroupItems(product, sku);
            if (colorGroupItem == null) {
                // A SKU without a colour group ends the loop; the SKUs already processed are still reported.
                break;
            }
            OrderItem orderItem = SessionHelper.INSTANCE.getOrderItem(sku, colorGroupItem.getId());
            if (orderItem != null) {//扫码加货
                currentGroup = colorGroupItem;
                currentItem = orderItem;
                Integer num_per_pack = orderItem.getNum_per_pack() == null ? product.getNum_per_pack() : orderItem.getNum_per_pack();
                if (stockPermission) {
                    if (orderItem.isFirstTime()) {
                        //初始化库存
                        BigDecimal stock = Shopcart.getInstance().getStock(sku, num_per_pack);
                        orderItem.setStockNumber(0d);
                        orderItem.setStock(BigDecimalUtils.bigDecimalToDouble(stock));
                        orderItem.setConfirmStock(true);
                        orderItem.setFirstTime(false);
                    } else {
                        if (!orderItem.getConfirmStock()) {
                            orderItem.setStockNumber(0d);
                            orderItem.setConfirmStock(true);
                        }
                    }
                }
                // Each new scan resets the dialog preset to one unit.
                lastNumber = 1d;
                BigDecimal bigDecimal;
                if (mSwitchEnabled) { //sub
                    // A unique barcode passes the scanned code along, and other barcodes pass "".
                    // A result of 3 shows the no-permission-to-return dialog, and only results 2
                    // and 5 count the unit.
                    int subResult = OrderUtils.OrderItemSub(getContext(), colorGroupItem, orderItem, LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE), false,
                            DataManager.getInstance().isUniqueAttributeEnable(), false, barcode.isOneHandType(), barcode.isUniqueType() ? result : "");
                    if (3 == subResult) {
                        new AlertDialog.Builder(mContext)
                                .setMessage(mContext.getString(R.string.order_no_permission_to_return))
                                .setPositiveButton(mContext.getString(R.string.Public_okay), null).show();
                    }
                    if (subResult == 2 || subResult == 5) {
                        bigDecimal = BigDecimal.ONE;
                        // With the size-ratio setting on and a one-hand barcode, one scan counts
                        // the ratio for the item's size, truncated by intValue. A ratio of 3 adds
                        // 3, and 2.5 adds 2.
                        if (EnableCenter.isProductSizeRatioEnable(product) && barcode.isOneHandType()) {
                            bigDecimal = BigDecimal.valueOf(product.getSizeRatioByName(orderItem.getSize()));
                        }
                        count += bigDecimal.intValue();
                    }
                } else {
                    // In add mode only a result of 2 counts, with the same size-ratio rule as
                    // subtracting.
                    if (2 == OrderUtils.OrderItemAdd(getContext(), orderItem, LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE), false, false,
                            barcode.isOneHandType(), barcode.isUniqueType() ? result : "")) {
                        bigDecimal = BigDecimal.ONE;
                        if (EnableCenter.isProductSizeRatioEnable(product) && barcode.isOneHandType()) {
                            bigDecimal = BigDecimal.valueOf(product.getSizeRatioByName(orderItem.getSize()));
                        }
                        count += bigDecimal.intValue();
                    }
                }
                // The order item is written back even when the add or subtract counted nothing.
                Shopcart.getInstance().insertOrReplace(orderItem, product.getId());
            }

        }
        // A count of 0 means no unit changed, so the scan is reported with the is_exits message
        // and the failure sound.
        if (count <= 0) {
            lastBarcode = null;
            T.showShort(getString(R.string.is_exits));
            soundFailed();
        } else {
            // Item-ref codes go to the detail page after the cart change, and the last product and
            // customer are left unchanged.
            if (barcode.isItemRefType() && getActivity() instanceof MainActivity) {
                if (fullScreenScanActivity != null) {
                    fullScreenScanActivity.finish();
                    fullScreenScanActivity = null;
                }
                ((MainActivity) getActivity()).showDetailFragment(product.getId());
            } else {
                // 同一商品、同一客户时直接刷新界面，否则重新加载商品详情
                if (lastProductId != null && product.getId().compareTo(lastProductId) == 0 && lastCustomerId != null && Shopcart.getInstance().customer().getId().compareTo(lastCustomerId) == 0) {
                    doSetInformation(currentSku.getPic_url(), product.getItem_ref(), product.getName(), getShowColorSizeShowText(barcode, product, currentSku), product.getDesc(), count);
                    updatePrice();
                } else {
                    // A different product or customer reloads the details; onProductDetailLoad
                    // then shows them with this count.
                    mPresenter.loadProductDetailAndUpdate(product.getId(), true, count);
                }
                // Recorded after the choice is made, so the next scan compares against this one.
                lastProductId = product.getId();
                lastCustomerId = Shopcart.getInstance().customer().getId();
            }
        }
    }

    /**
     * Rebuilds the row of stock-type names, one equal-width label for each stock ID.
     */
    private void setMutableContainer(List<Integer> stockIds) {
        stockTvContainer.removeAllViews();
        for (Integer stockId : stockIds) {
            TextView stockText = createStockText();
            stockText.setText(StockDoc.getTypeName(stockId));
            stockTvContainer.addView(stockText);
        }
    }

    /**
     * Handles text from the gun field. Empty text is ignored. After processing, the field is
     * cleared, the last code is shown as hint text and focus returns so the next gun scan lands
     * there.
     */
    private void setResult(String result) {
        if (result.isEmpty()) {
            return;
        }
        onResult(result);
        if (!TextUtils.isEmpty(result)) {
            scanEt.setText("");
            scanEt.setHint(result);
            scanEt.setFocusable(true);  // 手动设置焦点
            scanEt.setFocusableInTouchMode(true);
            scanEt.requestFocus();
            scanEt.setCursorVisible(true);
        }
    }

    private void showCouponNotSupportedToast() {
        ToastUtils.showShort(mContext, getString(R.string.coupon_not_support_in_case));
        soundFailed();
    }

    /**
     * Shows the product chooser unless one is already open. The picked product is sent back
     * through loadProductLocal with all of its SKUs and the original barcodes, so the
     * multi-product branch is not entered again. contains always returns false.
     */
    private void showProductFilterBottomSheet(List<Product> productList, Tuple3<List<Product>, List<Sku>, List<Barcode>> tuple3, String result) {
        if (isProductBottomSheetShowing) {
            L.i("已经显示了");
            return;
        }
        ProductFilterBottomSheetFragment productFilterBottomSheetFragment = new ProductFilterBottomSheetFragment().getInstance(productList, result);
        productFilterBottomSheetFragment.setOnProductListener(new OnProductListener() {

            @Override
            public boolean onProductClick(Product product, boolean isChoosedProduct, String qrcode) {
                setProductBottomSheetShowing(ScanFragment.this, false);
                productFilterBottomSheetFragment.dismiss();
                if (product != null) {
                    List<Sku> skuList = SessionHelper.INSTANCE.getSkuListByProductId(product.getId());
                    dispatchLoadProductLocal(ScanFragment.this, Tuple3.create(Collections.singletonList(product), skuList, tuple3._3), result);
                }
                return false;
            }

            @Override
            public boolean contains(Product product, long id) {
                return false;
            }
        });
        isProductBottomSheetShowing = true;
        productFilterBottomSheetFragment.show(getChildFragmentManager(), "productFilterBottomSheetFragment");
    }

    /**
     * The builder's show() displays the dialog the first time. Every call then sets the count, and
     * it is shown again only while a search runs. The stop button ends the search and posts a
     * cart-refresh event.
     */
    private void showRfidDialog(int rfidCount) {
        if (null == rfidDialog) {
            rfidDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(getResources().getString(R.string.rfid_found_this_time))
                    .setMessage(String.valueOf(rfidCount))
                    .setPositiveButton(getResources().getString(R.string.rfid_stop), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dispatchSwitchMode(ScanFragment.this);
                            RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_REFRESH_SHOP_CART));
                        }
                    })
                    .show();
        }
        rfidDialog.setMessage(String.valueOf(rfidCount));
        if (isSearchRfid) {
            rfidDialog.show();
        }
    }

    /**
     * Hides the camera and gives the gun field focus with a visible cursor, ready for the next
     * scan.
     */
    private void showScanEt() {
        hide();
        scanEt.setFocusable(true);  // 手动设置焦点
        scanEt.setFocusableInTouchMode(true);
        scanEt.requestFocus();
        scanEt.setCursorVisible(true);
    }

    private void soundFailed() {
        // ID 2 is scan_failed, the second sound loaded in initSound.
        soundPool.play(2, 1f, 1f, 10000, 0, 1.0f);
    }

    private void soundStockDeficiency() {
        soundPool.play(3, 1f, 1f, 10000, 0, 1.0f);
    }

    private void soundSuccess() {
        soundPool.play(1, 1f, 1f, 10000, 0, 1.0f);
    }

    /**
     * Without permission to view stock, every scan plays the success sound, so stock level cannot
     * be heard through the sound.
     */
    private void soundSuccessByStock(boolean notEnough) {
        if (!viewStockEnable) {
            soundSuccess();
        } else {
            if (notEnough) {
                soundStockDeficiency();
            } else {
                soundSuccess();
            }
        }
    }

    /**
     * Resets the manager's tag sets before the dialog shows 0 and the inventory starts, so counts
     * from an earlier run are not carried over.
     */
    private void startSearchRfid() {
        if (EnableCenter.INSTANCE.isRFIDEnable()) {
            isSearchRfid = true;
            gmRfidManager.reset();
            searchButton.setText(getString(R.string.rfid_stop));
            showRfidDialog(0);
            gmRfidManager.enableAndStartInventory();
        }
    }

    private void stopSearchRfid() {
        if (EnableCenter.INSTANCE.isRFIDEnable()) {
            isSearchRfid = false;
            gmRfidManager.stopInventory();
            searchButton.setText(getString(R.string.rfid_start));
        }
    }

    private void switchMode() {
        if (isSearchRfid) {
            stopSearchRfid();
        } else {
            startSearchRfid();
        }
    }

    /**
     * Runs the manager's test start and stop in place of the real inventory, sending found serials
     * to handleRfid the same way.
     */
    private void testSwitchMode() {
        if (isSearchRfid) {
            isSearchRfid = false;
            gmRfidManager.testStop();
            searchButton.setText(getString(R.string.rfid_start));
        } else {
            isSearchRfid = true;
            showRfidDialog(0);
            searchButton.setText(getString(R.string.rfid_stop));
            gmRfidManager.reset();
            gmRfidManager.testStart(new GMRFIDListener() {

                @Override
                public void onRfidFound(@NonNull String rfidSn) {
                    dispatchRfid(ScanFragment.this, rfidSn);
                }

            });
        }
    }

    /**
     * Switches scanner hardware and panels for the selected tab. Camera closes the PDA scanner and
     * shows the preview; gun opens the PDA scanner and focuses the field. Both of those stop any
     * RFID search. The RFID tab shows its panel and leaves any running search as it is.
     */
    private void updateSelect(int position) {
        ScanFunction scanFunction = scanFunctionList.get(position);
        if ("camera".equals(scanFunction.getType())) {
            PdaScanHelper.closeScan();

            show();
            Util.hideKeyBoard(scanEt);
            rfidContainer.setVisibility(View.GONE);
            productInfoLayout.setVisibility(View.VISIBLE);
            stopSearchRfid();
        } else if ("gun".equals(scanFunction.getType())) {
            showScanEt();
            PdaScanHelper.openScan();
            rfidContainer.setVisibility(View.GONE);
            productInfoLayout.setVisibility(View.VISIBLE);
            stopSearchRfid();
        } else if ("rfid".equals(scanFunction.getType())) {
            PdaScanHelper.closeScan();
            Util.hideKeyBoard(scanEt);
            rfidContainer.setVisibility(View.VISIBLE);
            productInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the stock for the current SKU and plays the scan sound. Nothing is shown or heard when
     * the SKU has no colour group or order item. Several stock types show a row of names and
     * numbers; a single type shows that type's stock; otherwise the general inventory text is
     * shown.
     */
    private void updateStockLayout() {
        boolean advanceStockEnable = DataManager.getInstance().getTotalLocalPluginStatus(Plugin.ID_HIDE_STOCK);
        boolean stockPermission = Shopcart.getInstance().current().isInventoryOrder();
        ColorGroupItem colorGroupItem = SessionHelper.INSTANCE.getColorGroupItems(currentProduct, currentSku);
        if (colorGroupItem == null) {
            return;
        }
        OrderItem orderItem = SessionHelper.INSTANCE.getOrderItem(currentSku, colorGroupItem.getId());
        if (orderItem == null) {
            return;
        }
        tvStockNum.setVisibility(View.VISIBLE);
        if (fullScreenTvStockNum != null) {
            fullScreenTvStockNum.setVisibility(View.VISIBLE);
        }
        Integer num_per_pack = orderItem.getNum_per_pack() == null ? currentProduct.getNum_per_pack() : orderItem.getNum_per_pack();
        //多规
        boolean isRed = false;
        // Several stock types: for non-one-hand barcodes, stockLayout ends hidden while the name
        // and number containers are shown.
        if (mutableOpen && mutableStockList != null && mutableStockList.size() > 1) {
            if (lastBarcode != null) {
                if (lastBarcode.isOneHandType()) {
                    stockLayout.setVisibility(View.GONE);
                    if (fullScreenStockLayout != null) {
                        fullScreenStockLayout.setVisibility(View.GONE);
                    }
                } else {
                    stockLayout.setVisibility(View.VISIBLE);
                    if (fullScreenStockLayout != null) {
                        fullScreenStockLayout.setVisibility(View.VISIBLE);
                    }
                    setMutableContainer(mutableStockList);
                    MutableUtils.setMutableLayout(stockNumContainer, num_per_pack, currentSku, mutableStockList, 16, Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    stockLayout.setVisibility(View.GONE);
                    if (fullScreenStockLayout != null) {
                        fullScreenStockLayout.setVisibility(View.GONE);
                    }
                    stockNumContainer.setVisibility(View.VISIBLE);
                    stockTvContainer.setVisibility(View.VISIBLE);
                }
            }
            // Stock is short when the ordered units reach the SKU's one_num. For example, 3 packs
            // of 2 give 6 >= 6, so the deficiency sound plays.
            isRed = orderItem.getNum() * num_per_pack >= currentSku.getOne_num();
            L.e("isRed:" + isRed + " " + orderItem.getNum().doubleValue() * num_per_pack + " " + currentSku.getMutableStock(6));
            soundSuccessByStock(isRed);
            return;
        } else if (mutableOpen && mutableStockList != null && mutableStockList.size() == 1) {
            // A single stock type: its name and its pack-adjusted stock replace the generic label.
            Integer stockId = mutableStockList.get(0);
            tvStock.setText(StockDoc.getTypeName(stockId));
            if (fullScreenTvStock != null) {
                fullScreenTvStock.setText(StockDoc.getTypeName(stockId));
            }
            tvStockNum.setText(MutableUtils.getMutableStockForPacker(currentSku.getMutableStock(stockId).doubleValue(), num_per_pack));
            if (fullScreenTvStockNum != null) {
                fullScreenTvStockNum.setText(MutableUtils.getMutableStockForPacker(currentSku.getMutableStock(stockId).doubleValue(), num_per_pack));
            }
            if (lastBarcode != null) {
                stockLayout.setVisibility(lastBarcode.isOneHandType() ? View.GONE : View.VISIBLE);
                if (fullScreenStockLayout != null) {
                    fullScreenStockLayout.setVisibility(lastBarcode.isOneHandType() ? View.GONE : View.VISIBLE);
                }
            }
            stockNumContainer.setVisibility(View.GONE);
            stockTvContainer.setVisibility(View.GONE);
            isRed = orderItem.getNum() * num_per_pack >= currentSku.getOne_num();
            soundSuccessByStock(isRed);
            return;
        }


        if (lastBarcode != null) {
            stockLayout.setVisibility(lastBarcode.isOneHandType() ? View.GONE : View.VISIBLE);
            if (fullScreenStockLayout != null) {
                fullScreenStockLayout.setVisibility(lastBarcode.isOneHandType() ? View.GONE : View.VISIBLE);
            }
        }
        stockNumContainer.setVisibility(View.GONE);
        stockTvContainer.setVisibility(View.GONE);
        tvStock.setText(R.string.item_inventory);
        if (fullScreenTvStock != null) {
            fullScreenTvStock.setText(R.string.item_inventory);
        }
        //缺货警告
        if (!viewStockEnable) {
            // Without stock permission the number is made INVISIBLE, not GONE, so the row keeps
            // its layout.
            soundSuccessByStock(false);
            tvStockNum.setVisibility(View.INVISIBLE);
            if (fullScreenTvStockNum != null) {
                fullScreenTvStockNum.setVisibility(View.INVISIBLE);
            }
        } else {
            // Inventory orders show plain SKU stock, and other orders show linked stock for the
            // order item.
            OrderUtils.setStock(orderItem, tvStockNum, hideStockEnable, advanceStockEnable, stockPermission, stockPermission ?
                    Shopcart.getInstance().getStockString(currentSku, num_per_pack) :
                    Shopcart.getInstance().getLinkStockString(orderItem, true, null, currentSku, num_per_pack), noStockColor, hasStockColor);
            if (fullScreenTvStockNum != null) {
                OrderUtils.setStock(orderItem, fullScreenTvStockNum, hideStockEnable, advanceStockEnable, stockPermission, stockPermission ?
                        Shopcart.getInstance().getStockString(currentSku, num_per_pack) :
                        Shopcart.getInstance().getLinkStockString(orderItem, true, null, currentSku, num_per_pack), noStockColor, hasStockColor);
            }
            // The stock check runs on the text just written, and its inverse is what
            // checkStockColor receives as success.
            boolean notEnough = checkStockColor(!OrderUtils.checkStock(tvStockNum.getText().toString()));
            soundSuccessByStock(notEnough);
        }
    }

    /**
     * Static accessors for the scan state, used from listeners and helper classes.
     */
    public static void setFullScreenScanActivity(ScanFragment scanFragment, Activity activity) {
        scanFragment.fullScreenScanActivity = activity;
    }

    public static Activity getFullScreenScanActivity(ScanFragment scanFragment) {
        return scanFragment.fullScreenScanActivity;
    }

    public static Double getLastNumber(ScanFragment scanFragment) {
        return scanFragment.lastNumber;
    }

    public static DecoratedBarcodeView getBarcodeScanner(ScanFragment scanFragment) {
        return scanFragment.barcodeScanner;
    }

    public static Product getCurrentProduct(ScanFragment scanFragment) {
        return scanFragment.currentProduct;
    }

    public static Sku getCurrentSku(ScanFragment scanFragment) {
        return scanFragment.currentSku;
    }

    public static ColorGroupItem getCurrentGroup(ScanFragment scanFragment) {
        return scanFragment.currentGroup;
    }

    public static OrderItem getCurrentItem(ScanFragment scanFragment) {
        return scanFragment.currentItem;
    }

    public static Long getLastProductId(ScanFragment scanFragment) {
        return scanFragment.lastProductId;
    }

    public static boolean isSwitchEnabled(ScanFragment scanFragment) {
        return scanFragment.mSwitchEnabled;
    }

    public static EditText getScanEt(ScanFragment scanFragment) {
        return scanFragment.scanEt;
    }

    public static GMRfidManager getGmRfidManager(ScanFragment scanFragment) {
        return scanFragment.gmRfidManager;
    }

    /**
     * Full reset that also turns the subtract switch off.
     */
    public void clear() {
        clear(true);
    }

    @Override
    public DecoratedBarcodeView getBarCodeView() {
        return barcodeScanner;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scan;
    }

    @Override
    public void initCropRect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setFromSplit(((Activity) getContext()).isInMultiWindowMode());
        }
        Rect rect = mFinderView.getFrame();
        mCropRect.set(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Does nothing when visibility has not changed. Showing re-selects the current page without
     * animation and resumes scanning. Hiding stops the camera and any RFID search, reopens the PDA
     * scanner, and saves the current tab type, which changeTabSelected reads when the view is
     * created again.
     */
    public void isShow(boolean isShow) {
        if (isShow == currentShow) {
            return;
        }
        L.i("ScanFragment", "可见性变化: " + (isShow ? "显示" : "隐藏"));
        currentShow = isShow;
        if (isShow) {
            if (scanTab != null) {
                if (scanViewpager != null) {
                    int currentItem = scanViewpager.getCurrentItem();
                    if (currentItem >= 0 && currentItem < scanFunctionList.size()) {
                        scanViewpager.setCurrentItem(currentItem, false);
                    }
                }

            }
            checkResumeScan();
        } else {
            hide();
            stopSearchRfid();
            if (rfidDialog != null && rfidDialog.isShowing()) {
                rfidDialog.dismiss();
            }
            if (barcodeScanner != null) {
                barcodeScanner.pause();
            }

            if (PdaScanHelper.isPdaScan()) {
                PdaScanHelper.openScan();
            }
            if (scanViewpager != null && scanViewpager.getCurrentItem() < scanFunctionList.size()) {
                ScanFunction scanFunction = scanFunctionList.get(scanViewpager.getCurrentItem());
                DataCenterManager.INSTANCE.getUserSettingObject().set("default_scan_select", scanFunction.getType());
            }
            Util.hideKeyBoard(scanEt);
        }
    }


    //region 生命周期

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a PDA device, request code 36 shows the scan view again.
        if (requestCode == 36 && PdaScanHelper.isPdaScan()) {
            show();
        }
    }

    @Override
    public void onCouponCustomerIsNotSameWithCart(PromotionCouponResponse.PromotionCouponBean promotionCouponBean,
                                                  long couponCustomerId) {
        // A coupon that belongs to another customer is passed to MainActivity with that customer's
        // ID.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setPromotion(promotionCouponBean, couponCustomerId);
        }
    }

    @Override
    public void onCouponIllegal(String desc) {
        new AlertDialog.Builder(mContext).setMessage(desc).setPositiveButton(R.string.Public_okay, null).show();
    }

    @Override
    public void onCustomerSearch(CustomersResponse resp) {
        // ScanHelper builds the message. Success gets a short toast; failure gets a long toast and
        // the failure sound.
        Tuple2<Boolean, String> tuple2 = ScanHelper.checkResult(mContext, resp);
        boolean success = tuple2._1;
        if (success) {
            ToastUtils.showShort(mContext, tuple2._2);
        } else {
            ToastUtils.showLong(mContext, tuple2._2);
            soundFailed();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the presenter and the sound pool and dismisses the RFID dialog. The no-op
        // listener replaces the callback that forwarded tags to this fragment.
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.detach();
            mPresenter = null;
        }

        if (null != soundPool) {
            soundPool.release();
            soundPool = null;
        }

        if (rfidDialog != null && rfidDialog.isShowing()) {
            rfidDialog.dismiss();
            rfidDialog = null;
        }

        gmRfidManager.setRfidCallbackWithInterrupt(new GMRFIDListener() {

            @Override
            public void onRfidFound(@NonNull String rfidSn) {
            }

        });
    }

    /**
     * Called when the hidden state (as returned by {@link #isHidden()} of
     * the fragment has changed.  Fragments start out not hidden; this will
     * be called whenever the fragment changes state from that.
     *
     * @param hidden True if the fragment is now hidden, false if it is not
     *               visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Whenever the fragment becomes visible again, the gun field gets focus back.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showScanEt();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onProductDelete(Long deleteId) {
        // The check runs on the UI thread. The display is cleared only when the deleted product is
        // the one shown last.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (deleteId != null && deleteId.equals(getLastProductId(ScanFragment.this))) {
                    clear();
                }
            }
        });

    }

    @Override
    public void onProductDetailLoad(Product product, ProductDetail productDetail, boolean showFrag, int count) {
        if (product == null || productDetail == null) {
            return;
        }
        // onResult and clear set currentSku to null, so details that arrive after a newer scan or
        // a reset are dropped.
        if (currentSku == null) return;
        Shopcart.getInstance().checkProductPacket(product);
        if (showFrag) {
            doSetInformation(currentSku.getPic_url(), productDetail.getItemRef(), productDetail.getName(),
                    TextUtils.isEmpty(currentSku.getColor_name()) ? product.getName() : currentSku.getColor_name(),
                    productDetail.getDesc(), count);
        }
        //商品不在购物车中且有促销价时 初始化该商品的订单项
        if (Shopcart.getInstance().canShowPromotion() && checkPromotion(productDetail)
                && Shopcart.getInstance().productEmptyForCart(currentProduct.getId())) {
            SessionHelper.INSTANCE.initProductOrderItems(currentProduct.getId());
        }
        updatePrice();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onProductChange(product.getId());
        }
    }

    @Override
    public void onReceiveEvent(int eventCode, BaseEvent event) {
        // 当前处于rfid页时 切换rfid扫描状态
        if (eventCode == Event.EVENT_RFID_SCAN_CLICK
                && "rfid".equals(scanFunctionList.get(scanViewpager.getCurrentItem()).getType())) {
            switchMode();
            if (!isSearchRfid && rfidDialog != null) {
                rfidDialog.dismiss();
            }
        }
    }

    @Override
    public void onResult(String result) {
        if (showMask) return;
        sameCode = false;
        initPresenterIfNeeded();

        if (handleMemberCode(result)) {
            return;
        }
        if (handlePromotionCoupon(result)) {
            return;
        }
        if (handleDYPromotionCoupon(result)) {
            return;
        }

        // Cleared before the lookup so that stale context cannot be used while it runs.
        currentProduct = null;
        currentSku = null;
        currentItem = null;
        currentGroup = null;
        boolean isExpenseOrder = Shopcart.getInstance().current().isExpenseOrder();
        Disposable disposable = SessionHelper.INSTANCE.getProductBySN(result, isExpenseOrder)
                .compose(RxUtils.applySchedulers())
                .subscribe(tuple3 -> loadProductLocal(tuple3, result), e -> {
                    T.showShort(getString(R.string.public_invalid_good));
                    lastBarcode = null;
                    soundFailed();
                });
        getSubscriptions().add(disposable);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentShow) {
            checkResumeScan();
        }
    }

    @Override
    public void onStop() {
        stopSearchRfid();
        if (barcodeScanner != null) {
            barcodeScanner.pause();
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        receiveEvent();
        if (getArguments() != null) {
            split = getArguments().getBoolean(KEY_IS_SPLIT_MODE);
        }

        if (PdaScanHelper.isPdaScan()) {
            // PDA devices scan through hardware, so camera resume is turned off from the start.
            setResumeScan(false);
        }
        noStockColor = ContextCompat.getColor(mContext, R.color.dark_red);
        hasStockColor = ContextCompat.getColor(mContext, R.color.stock_color);
        updatePlugin();

        initFunctionList();
        initViews();
        initSound();
        changeTabSelected();
        showScanEt();
    }

    //endregion

    public void showMask(boolean show) {
        // Read by onResult and checkResumeScan.
        showMask = show;
    }

    public void updatePlugin() {
        // Reloads the stock flags that updateStockLayout reads. It is public so that callers can
        // refresh the flags after settings change.
        mutableOpen = DataManager.getInstance().isRealMutableOpen();
        hideStockEnable = DataManager.getInstance().getPluginStatus(117);
        viewStockEnable = ConfigCenterManager.INSTANCE.getPermission().isViewStockEnable();
        mutableStockList = DataManager.getInstance().showMutableStock();
    }

    public void updatePrice() {
        // Shows the price only when the last scan filled all four current fields. The order item
        // is fetched again to read its current price, and a zero price formatted with the goods
        // precision is shown when prices are hidden or no item is found.
        if (currentProduct != null && currentGroup != null && currentSku != null && currentItem != null) {
            OrderItem orderItem = SessionHelper.INSTANCE.getOrderItem(currentSku, currentGroup.getId());
            boolean hidePrice = DataManager.getInstance().getHidePriceInEnable();
            scanProductPrice.setText(orderItem != null && !hidePrice ? PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(orderItem.getPrice()), PrecisionAndStrategy.getPRICE_GOODS(), true) : PrecisionStrategyHelper.bigDecimalToString(BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_GOODS(), true));
            if (fullScreenScanProductPrice != null) {
                fullScreenScanProductPrice.setText(orderItem != null && !hidePrice ? PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(orderItem.getPrice()), PrecisionAndStrategy.getPRICE_GOODS(), true) : PrecisionStrategyHelper.bigDecimalToString(BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_GOODS(), true));
            }
        } else {
            scanProductPrice.setText("");
        }

    }


    public void clear(boolean clearScanSwitch) {
        // Resets the scan context and the dialog preset. Views are reset only after they exist,
        // which the check on scanEt and scanSwitch stands for. The subtract switch is turned off
        // only when clearScanSwitch is true.
        currentProduct = null;
        currentSku = null;
        currentItem = null;
        currentGroup = null;
        lastNumber = 1d;
        lastBarcode = null;
        if (scanEt != null && scanSwitch != null) {
            scanEt.setText("");
            scanEt.setHint("");
            if (clearScanSwitch) {
                scanSwitch.setChecked(false);
            }
            scanImage.loadView("empty", R.mipmap.zennelia_default_150);
            scanProductId.setText("");
            scanProductName.setText("");
            scanProductDescription.setText("");
            scanProductPrice.setText("");
            scanProductRemark.setText("");
            scanNumber.setText("");
            scanNumberAnimation.setText("");
        }
    }
}
