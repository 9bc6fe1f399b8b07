/*
 * Inflates a product detail panel, wires its click handlers once in setUp, and fills it for each
 * product through load. load prefers the ProductDetail values and falls back to the Product when
 * the detail is null, then hands the ABCD price and discount sections to dealPrice and dealSale,
 * which feed ABCDAdapter lists. Switches for sale history, customer info, SKU remark and inventory
 * record save their state to settings and raise change flags that callers poll through the public
 * getters; reSetSaleHistory clears those flags. Tapping most info rows shows that row's current
 * text in one shared PromptDialog.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.solriro.zennelia.common.tuple.Tuple3;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DateUtils;
import com.solriro.zennelia.pay.utils.ToastUtils;
import com.wansir.lib.ui.widget.WithoutScrollListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.ProductDetail;
import net.selderix.mcxd.bean.Shop;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.helper.JumpCheckHelper;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.dialog.PromptDialog;
import net.selderix.mcxd.ui.helper.SplitScreenHelper;
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder;
import net.selderix.mcxd.ui.module.base.baseAdapter.MBaseAdapter;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.module.main.DetailFragment;
import net.selderix.mcxd.ui.module.product.stock.ProductStockActivity;
import net.selderix.mcxd.ui.widget.ExpandableLayoutItem;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.FormatUtils;

public class ProductDetailLayout extends LinearLayout {
    TextView name;
    TextView createTime;
    ProductDetailCommonLayout categoryCommonLayout;
    ProductDetailCommonLayout brandCommonLayout;
    ProductDetailCommonLayout yearCommonLayout;
    ProductDetailCommonLayout seasonCommonLayout;
    private View tvEditGoods;
    private View tvAttachment;
    private View tvProductionData;
    /**
     * Set by load and may be null, in which case the displayed values come from product instead.
     */
    ProductDetail detail;
    TextView priceIn;
    TextView remark;
    TextView material;
    private TextView tvSpecifications;
    ExpandableLayoutItem abcdPrice;
    ExpandableLayoutItem abcdSale;

    TextView priceTitle;
    ImageView priceIndicator;
    TextView priceContent;
    WithoutScrollListView priceListView;


    TextView saleTitle;
    ImageView saleIndicator;
    TextView saleContent;
    WithoutScrollListView saleListView;
    private View saleHistoryLayout;
    private SwitchCompat saleHistory;
    private View saleHistoryLine;
    private View customerInfoLayou;
    private SwitchCompat customerInfo;
    private View customerInfoLine;
    private TextView tvCustomerInfoTitle;
    private TextView tvSaleHistoryTitle;
    private TextView tvPackRatio;
    private TextView tvPositionName;
    View root;
    private View specificationsLayout;
    private View specificationsLine;
    FrameLayout priceHeadLayout;
    FrameLayout saleHeadLayout;
    /**
     * Set by load; it is read without a null check when detail is null and throughout dealPrice
     * and dealSale, so load must receive a non-null product.
     */
    Product product;
    private View distributionLayout;
    private View distributionLine;
    private LinearLayout weightLayout;
    private TextView weightTextView;
    private View supplierLayout;
    private TextView tvSupplier;
    private View supplierLine;
    private View positionNameLayout;
    private View positionNameLine;
    private View skuRemarkLayout;
    private SwitchCompat skuRemarkSwitch;
    private View showInventoryRecordLayout;
    private SwitchCompat showInventoryRecordSwitch;

    /**
     * Created in setUp and reused for every tip; showTipDialog recreates it only if it is null.
     */
    private PromptDialog promptDialog;

    /**
     * Two labels built in load; their order matches the 0 and 1 cases of the choice dialog in
     * editProduct.
     */
    private String[] editProductItems;
    /**
     * Host passed to load; attachment taps need it to be a DetailFragment, and the stock-only
     * editor jump uses its context.
     */
    Fragment fragment;


    public ProductDetailLayout(Context context) {
        this(context, null);
    }

    public ProductDetailLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so setUp runs once per instance, before any load.
     */
    public ProductDetailLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    /**
     * Forwards to the host only when it is a DetailFragment; with any other host, or none, the tap
     * does nothing.
     */
    private void attachmentClick() {
        if (fragment != null && fragment instanceof DetailFragment) {
            ((DetailFragment) fragment).attachmentClick();
        }
    }

    private void editProduct() {
        if (detail != null) {
            // ctime is in seconds and is multiplied by 1000L to give milliseconds, e.g. 5 becomes
            // 5000; a timed-out goods item gets a notice and no editor.
            if (DataManager.getInstance().editGoodsOrClientTimeOut(true, detail.getCtime() * 1000L)) {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.goods_edit_time_out)
                        .setMessage(R.string.use_admin_to_edit)
                        .setPositiveButton(R.string.Public_okay, null)
                        .show();
                return;
            }
        }
        // Without a product nothing opens, even when detail passed the time check.
        if (product != null) {
            // With customized batch attributes the choice dialog is skipped and the info editor
            // opens straight away.
            if (DataManager.getInstance().getConfig().isCustomizedBatchAttributeProduct()) {
                new JumpCheckHelper().toEditGoods(getContext(), product.getId(), Boolean.TRUE);
            } else {
                new AlertDialog.Builder(getContext())
                        .setItems(editProductItems, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Indexes 0 and 1 follow editProductItems; any other index does
                                // nothing.
                                switch (i) {
                                    case 0:
                                        new JumpCheckHelper().toEditGoods(getContext(), product.getId(), Boolean.TRUE);
                                        break;
                                    case 1:
                                        // Goods whose getGoodsfrom flag is set get a toast instead
                                        // of the color/size editor.
                                        if (detail != null && detail.getGoodsfrom()) {
                                            ToastUtils.showShort(getContext(), R.string.Product_goodsForm11CanNotAddColor);
                                            break;
                                        }
                                        if (fragment != null) {
                                            // The stock-only editor opens only when a host
                                            // fragment is set, and it uses that fragment's context
                                            // rather than this view's.
                                            FlutterJumpHelper.jumpGoodsEditOnlyShowStock(fragment.getContext(), String.valueOf(product.getId()), true, 1539);
                                        }
                                        break;
                                }
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Looks up every child once and attaches listeners; load later changes only text, visibility,
     * checked state and the two ABCD header listeners.
     */
    private void setUp() {
        // With this as the parent, View.inflate attaches the layout to this view and returns it,
        // so root is this same layout.
        root = View.inflate(getContext(), R.layout.frame_product_detail, this);
        promptDialog = new PromptDialog(getContext());
        tvEditGoods = root.findViewById(R.id.tv_edit_goods);
        tvAttachment = root.findViewById(R.id.tv_attachment);
        name = root.findViewById(R.id.product_name);
        createTime = root.findViewById(R.id.tv_create_time);
        categoryCommonLayout = root.findViewById(R.id.layout_category);
        // Only the category row gets a fixed title here; brand, year and season titles come from
        // configuration in load.
        categoryCommonLayout.setLeftTitle(getContext().getString(R.string.public_categories));
        brandCommonLayout = root.findViewById(R.id.layout_brand);
        yearCommonLayout = root.findViewById(R.id.layout_year);
        seasonCommonLayout = root.findViewById(R.id.layout_season);
        priceIn = root.findViewById(R.id.product_priceIn);
        material = root.findViewById(R.id.product_material);
        remark = root.findViewById(R.id.product_remark);
        abcdPrice = root.findViewById(R.id.abcd_price);
        abcdSale = root.findViewById(R.id.abcd_sale);
        saleHistoryLayout = root.findViewById(R.id.sale_history_layout);
        saleHistory = root.findViewById(R.id.sale_history);
        saleHistoryLine = root.findViewById(R.id.sale_history_line);
        //客户信息
        customerInfoLayou = root.findViewById(R.id.customer_info_layout);
        customerInfo = root.findViewById(R.id.customer_info);
        customerInfoLine = root.findViewById(R.id.customer_info_line);
        tvSaleHistoryTitle = root.findViewById(R.id.tv_sale_history_title);
        tvCustomerInfoTitle = root.findViewById(R.id.tv_customer_info_title);
        skuRemarkLayout = root.findViewById(R.id.sku_remark_layout);
        skuRemarkSwitch = root.findViewById(R.id.sku_remark_switch);
        showInventoryRecordLayout = root.findViewById(R.id.layout_show_inventory_record);
        showInventoryRecordSwitch = root.findViewById(R.id.switch_show_inventory_record);
        // Writes the inventory-record choice to the user setting object at once and marks that the
        // product needs a refresh.
        showInventoryRecordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DataCenterManager.INSTANCE.getUserSettingObject().setOpen("show_inventory_record", isChecked);
                isNeedProductRefresh = true;
            }
        });
        //规格
        specificationsLayout = root.findViewById(R.id.specifications_layout);
        tvSpecifications = root.findViewById(R.id.tv_specifications);
        specificationsLine = root.findViewById(R.id.specifications_line);

        // Both ABCD sections use the same inner ids, so the title, indicator, content and list are
        // looked up inside each section separately.
        priceHeadLayout = abcdPrice.getHeaderLayout();
        priceTitle = abcdPrice.findViewById(R.id.title);
        priceIndicator = abcdPrice.findViewById(R.id.indicator);
        priceContent = abcdPrice.findViewById(R.id.content);
        priceListView = abcdPrice.findViewById(R.id.list);

        saleHeadLayout = abcdSale.getHeaderLayout();
        saleTitle = abcdSale.findViewById(R.id.title);
        saleIndicator = abcdSale.findViewById(R.id.indicator);
        saleContent = abcdSale.findViewById(R.id.content);
        saleListView = abcdSale.findViewById(R.id.list);

        //库存分布
        distributionLayout = root.findViewById(R.id.inventory_distribution_layout);
        distributionLine = root.findViewById(R.id.inventory_distribution_line);
        //重量
        weightLayout = root.findViewById(R.id.layout_weight);
        weightTextView = root.findViewById(R.id.tv_weight);
        //供应商
        supplierLayout = root.findViewById(R.id.layout_supplier);
        tvSupplier = root.findViewById(R.id.tv_supplier);
        supplierLine = root.findViewById(R.id.supplier_line);
        // Saves the choice, shows or hides the customer-info and SKU-remark rows to match, and
        // flips changSaleHistory, so two toggles in a row leave it false again.
        saleHistory.setOnCheckedChangeListener((compoundButton, b) -> {
            LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("SHOW_SALE_HISTORY_KEY", b);
            customerInfoChange(b);
            changSaleHistory = !changSaleHistory;
            isNeedProductRefresh = true;
        });
        // Also flips rather than sets its flag, so toggling back restores false.
        customerInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("SHOW_CUSTOMER_INFO", b);
                changCustomerInfo = !changCustomerInfo;
                isNeedProductRefresh = true;
            }
        });
        // Unlike the two switches above, this sets its flag to true, which stays so until
        // reSetSaleHistory, and it does not request a product refresh.
        skuRemarkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("SHOW_SKU_REMARK", b);
                changeSkuRemark = true;
            }
        });
        // Opens the stock screen for the loaded product's id; before load the tap does nothing.
        distributionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (product != null) {
                    Intent intent = new Intent(getContext(), ProductStockActivity.class);
                    SplitScreenHelper.INSTANCE.checkIntent(intent);
                    intent.putExtra("PRODUCT_ID", product.getId());
                    getContext().startActivity(intent);
                }
            }
        });
        tvPackRatio = root.findViewById(R.id.tv_packRatio);
        positionNameLayout = root.findViewById(R.id.position_name_layout);
        tvPositionName = root.findViewById(R.id.tv_position_name);
        positionNameLine = root.findViewById(R.id.position_name_line);
        tvEditGoods.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editProduct();
            }
        });
        tvAttachment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                attachmentClick();
            }
        });
        tvProductionData = root.findViewById(R.id.tv_production_data);
        // The URL is the h5 address configured for the code with the goods id appended, e.g. id 42
        // adds ?goodsId=42; before a detail is loaded the tap does nothing.
        tvProductionData.setOnClickListener((view) -> {
            if (detail == null) {
                return;
            }
            FlutterJumpHelper.jumpFlutterBrowser(getContext(), DataCenterManager.INSTANCE.getH5ConfigArray().getH5UrlByCode("factory_data") + "?goodsId=" + detail.getId());
        });
        // Must run after the fields above are assigned, because it attaches listeners to some of
        // them and its handlers read others.
        initTipLayout();
    }

    /**
     * Each info row opens the shared tip dialog with the row's text read at tap time, so the
     * dialog shows whatever the last load wrote.
     */
    private void initTipLayout() {
        root.findViewById(R.id.create_time_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipDialog(createTime.getText().toString());
            }
        });

        root.findViewById(R.id.name_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipDialog(name.getText().toString());
            }
        });

        // The common layouts pass a title string to this callback, and that string is shown as is.
        categoryCommonLayout.setOnProductDetailCommonLayoutClickListener(new OnProductDetailCommonLayoutClickListener() {
            @Override
            public void onItemClick(@NonNull String title) {
                showTipDialog(title);
            }
        });
        brandCommonLayout.setOnProductDetailCommonLayoutClickListener(new OnProductDetailCommonLayoutClickListener() {
            @Override
            public void onItemClick(@NonNull String title) {
                showTipDialog(title);
            }
        });
        yearCommonLayout.setOnProductDetailCommonLayoutClickListener(new OnProductDetailCommonLayoutClickListener() {
            @Override
            public void onItemClick(@NonNull String title) {
                showTipDialog(title);
            }
        });
        seasonCommonLayout.setOnProductDetailCommonLayoutClickListener(new OnProductDetailCommonLayoutClickListener() {
            @Override
            public void onItemClick(@NonNull String title) {
                showTipDialog(title);
            }
        });

        root.findViewById(R.id.price_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipDialog(priceIn.getText().toString());
            }
        });
        // The purchase price row depends only on plugin status 134 and is decided once here, not
        // on each load.
        root.findViewById(R.id.price_layout).setVisibility(DataManager.getInstance().getPluginStatus(134) ? View.VISIBLE : View.GONE);

        root.findViewById(R.id.specifications_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipDialog(tvSpecifications.getText().toString());
            }
        });

        root.findViewById(R.id.material_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipDialog(material.getText().toString());
            }
        });

        root.findViewById(R.id.packRatio_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipDialog(tvPackRatio.getText().toString());
            }
        });

        root.findViewById(R.id.remark_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipDialog(remark.getText().toString());
            }
        });

        positionNameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipDialog(tvPositionName.getText().toString());
            }
        });

        weightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipDialog(weightTextView.getText().toString());
            }
        });

        supplierLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showTipDialog(tvSupplier.getText().toString());
            }
        });
    }

    /**
     * Shows "piece/pack", e.g. piece "pc" and pack "box" give "pc/box", only when goods units are
     * allowed, plugin status 209 is on and both names are non-empty; any failed check hides the
     * row and its divider.
     */
    private void specificationLayout(ProductDetail detail) {
        if (!DataManager.getInstance().canUserGoodUnit() || !DataManager.getInstance().getPluginStatus(209) ||
                TextUtils.isEmpty(detail.getSpecification_piece_name()) ||
                TextUtils.isEmpty(detail.getSpecification_pack_name())) {
            specificationsLayout.setVisibility(View.GONE);
            specificationsLine.setVisibility(View.GONE);
            return;
        }
        tvSpecifications.setText(detail.getSpecification_piece_name() + "/" + detail.getSpecification_pack_name());
        specificationsLayout.setVisibility(VISIBLE);
        specificationsLine.setVisibility(VISIBLE);
    }

    /**
     * Change flags raised by the switch listeners and polled by callers through the getters below;
     * reSetSaleHistory clears all four, except for transfer orders.
     */
    private boolean changSaleHistory = false;
    private boolean changCustomerInfo = false;
    private boolean changeSkuRemark = false;
    /**
     * Raised by the sale history, customer info and inventory record switches, not by the SKU
     * remark switch.
     */
    private boolean isNeedProductRefresh = false;

    public boolean needUpdateSaleHistory() {
        return changSaleHistory;
    }

    public boolean needUpdateCustomerInfo() {
        return changCustomerInfo;
    }

    public boolean isChangeSkuRemark() {
        return changeSkuRemark;
    }

    public boolean isNeedProductRefresh() {
        return isNeedProductRefresh;
    }

    /**
     * Sets the switch titles by the current cart's order type. For a transfer order only the
     * titles change; otherwise it also applies the sale history permission to the row and divider,
     * syncs the customer-info rows and clears the four change flags.
     */
    public void reSetSaleHistory() {
        if (Shopcart.getInstance().current().isTransferOrder()) {
            tvSaleHistoryTitle.setText(getKeyText(R.string.stock_transfer_history));
            tvCustomerInfoTitle.setText(getKeyText(R.string.show_import_into_store));
        } else {
            tvSaleHistoryTitle.setText(getKeyText(R.string.order_showTradeHistory));
            tvCustomerInfoTitle.setText(getKeyText(R.string.show_customer_info));
            boolean isShowSaleHistory = DataManager.getInstance().showSaleHistory();
            saleHistoryLayout.setVisibility(isShowSaleHistory ? View.VISIBLE : View.GONE);
            saleHistoryLine.setVisibility(isShowSaleHistory ? View.VISIBLE : View.GONE);
            // Customer info follows sale history: its rows show only when sale history is allowed
            // and the saved sale history switch is on.
            customerInfoChange(isShowSaleHistory && LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("SHOW_SALE_HISTORY_KEY"));
            changSaleHistory = false;
            changCustomerInfo = false;
            changeSkuRemark = false;
            isNeedProductRefresh = false;
        }
    }

    /**
     * Shows or hides the customer-info row, its divider and the SKU remark row together; showing
     * needs isEnable plus either a transfer order or the show-customer permission.
     */
    private void customerInfoChange(boolean isEnable) {
        //按单据设置（是否转单）进行判断 转单则显示
        if (isEnable && (Shopcart.getInstance().current().isTransferOrder() || ConfigCenterManager.INSTANCE.getPermission().isShowCustomerEnable())) {
            customerInfoLayou.setVisibility(View.VISIBLE);
            customerInfoLine.setVisibility(View.VISIBLE);
            skuRemarkLayout.setVisibility(VISIBLE);
        } else {
            customerInfoLayou.setVisibility(View.GONE);
            customerInfoLine.setVisibility(View.GONE);
            skuRemarkLayout.setVisibility(GONE);
        }
    }

    /**
     * Call each time a product is shown. When productDetail is null, names, prices and attributes
     * come from product, which must then be non-null.
     */
    public void load(Product product, ProductDetail productDetail, Fragment fragment) {
        this.product = product;
        this.detail = productDetail;
        this.fragment = fragment;
        // Rebuilt on every load so the labels come from the current context's resources.
        editProductItems = new String[]{getContext().getString(R.string.Product_edit_procuct_info),
                getContext().getString(R.string.Product_color_size_manage)};

        boolean isOpenWight = DataManager.getInstance().getPluginStatus(217);
        weightLayout.setVisibility(isOpenWight ? VISIBLE : GONE);
        // The weight text is always written and falls back to "0 g", e.g. a weight of 12.5 shows
        // "12.5 g"; plugin status 217 only decides whether the row is visible.
        String weightStr = "0 g";
        if (this.detail != null && this.detail.getWeight() != null) {
            weightStr = this.detail.getWeight().toString() + " g";
        }
        weightTextView.setText(weightStr);

        // With this permission the purchase price shows as a formatted zero rather than the real
        // value, still using the goods price precision.
        boolean isHidePriceIn = ConfigCenterManager.INSTANCE.getPermission().isHidePriceInEnable();
        String name = this.detail == null ? this.product.getName() : this.detail.getName();
        BigDecimal priceIn = this.detail == null ? BigDecimalUtils.doubleToBigDecimal(this.product.getPrice_in()) : this.detail.getPriceIn();
        String remark = this.detail == null ? this.product.getDesc() : this.detail.getDesc();
        String material = this.detail == null ? this.product.getRemark_material() : this.detail.getRemark_material();
        // Category has no fallback on product, so with no detail, or no cat info, it shows empty.
        String categories = this.detail == null ? "" : (this.detail.getCat_info() == null ? "" : this.detail.getCat_info().name);
        long createTime = this.detail == null ? this.product.getCtime() : this.detail.getCtime();
        this.name.setText(name);
        // Long arithmetic turns the seconds value into milliseconds for formatting.
        this.createTime.setText(DateUtils.formatDate(createTime * 1000L));
        this.priceIn.setText(isHidePriceIn ? PrecisionStrategyHelper.bigDecimalToString(BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_GOODS(), true) : PrecisionStrategyHelper.bigDecimalToString(priceIn, PrecisionAndStrategy.getPRICE_GOODS(), true));
        this.remark.setText(remark);
        this.material.setText(material);
        categoryCommonLayout.setRightContent(categories);
        brandCommonLayout.setRightContent(this.detail == null ? this.product.getBrand_name() : this.detail.getBrand().name);
        yearCommonLayout.setRightContent(this.detail == null ? this.product.getYear_name() : this.detail.getYear().name);
        seasonCommonLayout.setRightContent(this.detail == null ? this.product.getSeason_name() : this.detail.getSeason().name);

        categoryCommonLayout.setVisibility(ConfigCenterManager.INSTANCE.getPermission().isAllowViewProductCategory() ? View.VISIBLE : View.GONE);
        // Row titles come from the first element of the configured attribute tuples, so the labels
        // follow configuration rather than fixed strings.
        brandCommonLayout.setLeftTitle(DataManager.getInstance().getProductBrandAttr()._1);
        brandCommonLayout.setVisibility(ConfigCenterManager.INSTANCE.getPermission().isAllowViewProductBrand() ? View.VISIBLE : View.GONE);
        yearCommonLayout.setLeftTitle(DataManager.getInstance().getProductYearAttr()._1);
        yearCommonLayout.setVisibility(ConfigCenterManager.INSTANCE.getPermission().isAllowViewProductYear() ? View.VISIBLE : View.GONE);
        seasonCommonLayout.setLeftTitle(DataManager.getInstance().getProductSeasonAttr()._1);
        seasonCommonLayout.setVisibility(ConfigCenterManager.INSTANCE.getPermission().isAllowViewProductSeason() ? View.VISIBLE : View.GONE);
        //item价格
        int priceModifyStatus = ConfigCenterManager.INSTANCE.getPermission().getPriceModifyStatus();
        boolean isModifyPrice = priceModifyStatus == 1 || priceModifyStatus == 3;
        //是否启用ABCD价格
        boolean isCustomerPriceEnable = DataManager.getInstance().getIsCustomerPriceEnable();
        //是否启用ABCD折扣
        boolean isCustomerDiscountEnable = DataManager.getInstance().getIsCustomerDiscountEnable();
        int customerLevel = Shopcart.getInstance().customer().getVip();
        dealPrice(isModifyPrice, isCustomerPriceEnable, customerLevel);
        dealSale(isModifyPrice, isCustomerDiscountEnable, customerLevel);
        // Sets titles and visibility and clears the change flags before the saved switch states
        // below are applied.
        reSetSaleHistory();
        saleHistory.setChecked(LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("SHOW_SALE_HISTORY_KEY"));
        customerInfo.setChecked(LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("SHOW_CUSTOMER_INFO"));
        skuRemarkSwitch.setChecked(LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("SHOW_SKU_REMARK"));
        // Without a detail, everything below keeps what an earlier load or the layout left:
        // specifications, distribution, pack ratio, position, edit buttons, supplier and inventory
        // record.
        if (productDetail == null) return;

        specificationLayout(this.detail);

        List<Shop> shops = DataManager.getInstance().getSameProductGroupShops();

        // Stock distribution needs the permission and more than one shop in the same product
        // group, e.g. a single shop hides the row.
        boolean isDistribution = ConfigCenterManager.INSTANCE.getPermission().isAllowStockDistributionEnable() && shops.size() > 1;
        distributionLayout.setVisibility(isDistribution ? VISIBLE : GONE);
        distributionLine.setVisibility(isDistribution ? VISIBLE : GONE);


        tvPackRatio.setText(detail.getRemark_package());
        boolean isOpenPositionName = DataManager.getInstance().getPluginStatus(208);
        positionNameLayout.setVisibility(isOpenPositionName ? VISIBLE : GONE);
        positionNameLine.setVisibility(isOpenPositionName ? VISIBLE : GONE);
        tvPositionName.setText(detail.getPosition_name());

        // The edit, attachment and production data buttons are set only here, after a detail
        // exists; attachment needs both plugin status 213 and the attachment permission.
        tvEditGoods.setVisibility(ConfigCenterManager.INSTANCE.getPermission().isEditGoodsEnable() ? VISIBLE : GONE);
        tvAttachment.setVisibility(DataManager.getInstance().getPluginStatus(213) && ConfigCenterManager.INSTANCE.getPermission().isEditGoodsAttachmentEnable() ? VISIBLE : GONE);
        tvProductionData.setVisibility(DataManager.getInstance().getPluginStatus(244) ? VISIBLE : GONE);

        // The supplier row needs plugin status 210 and permission to add purchase orders; its text
        // is written either way.
        boolean isOpenPurchaseOrder = DataManager.getInstance().getPluginStatus(210) && ConfigCenterManager.INSTANCE.getPermission().isAddPurchaseOrderEnable();

        supplierLayout.setVisibility(isOpenPurchaseOrder ? VISIBLE : GONE);
        supplierLine.setVisibility(isOpenPurchaseOrder ? VISIBLE : GONE);
        tvSupplier.setText(detail.getSupplier_name());

        // The switch appears only for inventory orders that need inventory records, and its
        // checked state is read from the same user setting its listener writes.
        if (Shopcart.getInstance().current().isInventoryOrder() && DataManager.getInstance().getConfig().isNeedInventoryRecord()) {
            showInventoryRecordLayout.setVisibility(VISIBLE);
            showInventoryRecordSwitch.setChecked(DataCenterManager.INSTANCE.getUserSettingObject().isOpen("show_inventory_record"));
        } else {
            showInventoryRecordLayout.setVisibility(GONE);
        }
    }

    /**
     * Hides the whole price section when sale prices may not be viewed. With customer prices
     * enabled it lists the A to D price ranges the user may see in an expandable list; otherwise
     * it shows the default range as plain text and collapses any open list at once through
     * hideNow.
     */
    private void dealPrice(boolean isModifyPrice, boolean isCustomerPriceEnable, int customerLevel) {
        if (!DataManager.getInstance().getConfig().getViewSalePriceEnable()) {
            abcdPrice.setVisibility(GONE);
            return;
        }
        abcdPrice.setVisibility(VISIBLE);
        if (isCustomerPriceEnable) {
            priceTitle.setText(R.string.public_ABCDPrice);
            priceIndicator.setVisibility(VISIBLE);
            priceContent.setVisibility(View.GONE);

            List<Tuple3<String, String, String>> pricesList = new ArrayList<>();
            String price = FormatUtils.getPriceRange(product.getDefaultPriceRange());
            String price2 = FormatUtils.getPriceRange(product.getPrice2Range());
            String price3 = FormatUtils.getPriceRange(product.getPrice3Range());
            String price4 = FormatUtils.getPriceRange(product.getPrice4Range());

            // Tuples are (label, center text, right text); prices leave the center empty, so each
            // row shows the letter badge and the range.
            Tuple3<String, String, String> priceA = new Tuple3<>("A", "", price);
            Tuple3<String, String, String> priceB = new Tuple3<>("B", "", price2);
            Tuple3<String, String, String> priceC = new Tuple3<>("C", "", price3);
            Tuple3<String, String, String> priceD = new Tuple3<>("D", "", price4);

            // A level is added when prices may be modified or the customer's level matches, e.g.
            // level 2 without modify rights gives only B, and a level outside 1 to 4 gives an
            // empty list.
            if (isModifyPrice || customerLevel == 1) {
                pricesList.add(priceA);
            }
            if (isModifyPrice || customerLevel == 2) {
                pricesList.add(priceB);
            }
            if (isModifyPrice || customerLevel == 3) {
                pricesList.add(priceC);
            }
            if (isModifyPrice || customerLevel == 4) {
                pricesList.add(priceD);
            }
            priceListView.setAdapter(new ABCDAdapter(pricesList, getContext()));

            // A header tap toggles the list; the listener is replaced on every load and removed in
            // the plain-price branch.
            priceHeadLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!abcdPrice.isOpened()) {
                        abcdPrice.show();
                    } else {
                        abcdPrice.hide();
                    }
                }
            });

        } else {
            priceTitle.setText(getKeyText(R.string.item_price));
            priceIndicator.setVisibility(GONE);
            priceContent.setVisibility(View.VISIBLE);
            String price = FormatUtils.getPriceRange(product.getDefaultPriceRange());
            priceContent.setText(price);
            // Without a header listener the section stays static in plain-price mode.
            priceHeadLayout.setOnClickListener(null);
            if (abcdPrice.isOpened()) {
                abcdPrice.hideNow();
            }
        }
    }

    /**
     * Mirrors dealPrice for discounts but has no view-permission check: with customer discounts
     * enabled it lists the A to D discount ranges, otherwise it shows the single sale range as
     * text.
     */
    private void dealSale(boolean isModifyPrice, boolean isCustomerDiscountEnable, int customerLevel) {
        if (isCustomerDiscountEnable) {
            saleTitle.setText("ABCD" + getKeyText(R.string.public_discount));
            saleIndicator.setVisibility(View.VISIBLE);
            saleContent.setVisibility(View.GONE);

            List<Tuple3<String, String, String>> saleList = new ArrayList<>();
            String sale = FormatUtils.getDiscountRange(product.getSale1Range());
            String sale2 = FormatUtils.getDiscountRange(product.getSale2Range());
            String sale3 = FormatUtils.getDiscountRange(product.getSale3Range());
            String sale4 = FormatUtils.getDiscountRange(product.getSale4Range());

            // Only when AppTypeUtils.isForeign is true is each level's after-discount range
            // computed from the default price range and that level's discount; otherwise the
            // center text is empty, which the adapter does not write.
            boolean isForeign = AppTypeUtils.isForeign();
            String price = isForeign ? FormatUtils.getPriceRange(product.getAfterDiscountPrinceRange(product.getDefaultPriceRange(), product.getSale1Range())) : "";
            String price2 = isForeign ? FormatUtils.getPriceRange(product.getAfterDiscountPrinceRange(product.getDefaultPriceRange(), product.getSale2Range())) : "";
            String price3 = isForeign ? FormatUtils.getPriceRange(product.getAfterDiscountPrinceRange(product.getDefaultPriceRange(), product.getSale3Range())) : "";
            String price4 = isForeign ? FormatUtils.getPriceRange(product.getAfterDiscountPrinceRange(product.getDefaultPriceRange(), product.getSale4Range())) : "";

            Tuple3<String, String, String> saleA = new Tuple3<>("A", price, sale);
            Tuple3<String, String, String> saleB = new Tuple3<>("B", price2, sale2);
            Tuple3<String, String, String> saleC = new Tuple3<>("C", price3, sale3);
            Tuple3<String, String, String> saleD = new Tuple3<>("D", price4, sale4);
            // Uses the same level rule as the price list, so both lists show the same letters for
            // a given customer.
            if (isModifyPrice || customerLevel == 1) {
                saleList.add(saleA);
            }
            if (isModifyPrice || customerLevel == 2) {
                saleList.add(saleB);
            }
            if (isModifyPrice || customerLevel == 3) {
                saleList.add(saleC);
            }
            if (isModifyPrice || customerLevel == 4) {
                saleList.add(saleD);
            }

            saleListView.setAdapter(new ABCDAdapter(saleList, getContext()));

            saleHeadLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!abcdSale.isOpened()) {
                        abcdSale.show();
                    } else {
                        abcdSale.hide();
                    }
                }
            });

        } else {
            saleTitle.setText(getKeyText(R.string.public_discount));
            saleIndicator.setVisibility(View.GONE);
            saleContent.setVisibility(View.VISIBLE);
            saleContent.setText(FormatUtils.getDiscountRange(product.getSaleRange()));
            saleHeadLayout.setOnClickListener(null);
            if (abcdSale.isOpened()) {
                abcdSale.hideNow();
            }
        }
    }


    /**
     * Renders (label, center, right) tuples as rows with a square letter badge; both ABCD sections
     * use it.
     */
    public class ABCDAdapter extends MBaseAdapter<Tuple3<String, String, String>, ViewHolder> {
        private int width;

        public ABCDAdapter(List<Tuple3<String, String, String>> list, Context context) {
            super(list, context, R.layout.item_product_detail_abcd);
            // Badge side length is 25dp, converted to pixels once per adapter.
            width = (int) DimensionUtils.dip2px(25);
        }

        @Override
        public ViewHolder getHolder(View convertView, int position) {
            return new ViewHolder(convertView);
        }

        @Override
        public void getItemView(ViewHolder holder, Tuple3<String, String, String> data) {
            // Draws the tuple's first element, e.g. "A", in bold white 20sp text on a square with
            // 2dp rounded corners and a fixed background color.
            TextDrawable textDrawable = TextDrawable.builder().beginConfig().textColor(Color.WHITE).fontSize((int) DimensionUtils.sp2px(20)).bold().width(width).height(width).endConfig()
                    .roundRect((int) DimensionUtils.dip2px(2)).build(data._1, Color.parseColor("#649b9b9b"));
            holder.itemImage.setImageDrawable(textDrawable);

            // The center text is written only when non-empty, so an empty value leaves whatever
            // the view already shows.
            if (data._2 != null && !data._2.isEmpty()) {
                holder.itemContentCenter.setText(data._2);
            }
            holder.itemContent.setText(data._3);
        }

    }


    /**
     * Its ids match those bound by ProductDetailLayout$ViewHolder_ViewBinding.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_image)
        ImageView itemImage;
        @BindView(R.id.item_content)
        TextView itemContent;
        @BindView(R.id.item_content_center)
        TextView itemContentCenter;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Null, or a value equal to one, gives the no-discount text; anything else, e.g. 0.8, is
     * titled by the cart's discount formatter.
     */
    private String getDiscountString(BigDecimal value) {
        if (value == null || (BigDecimalUtils.equals(value, BigDecimal.ONE))) {
            return getKeyText(R.string.order_noDiscount);
        } else {
            return Shopcart.getInstance().getDiscountTitle(value);
        }
    }

    /**
     * Uses the general price precision, unlike the goods price precision that load uses for the
     * purchase price.
     */
    private String getFormatPrice(BigDecimal value) {
        return PrecisionStrategyHelper.bigDecimalToString(value, PrecisionAndStrategy.getPRICE(), true);
    }

    /**
     * Resolves a string resource through this view's context, so the text follows the current
     * locale configuration.
     */
    public String getKeyText(@StringRes int key) {
        return getContext().getResources().getString(key);
    }

    /**
     * Recreates the dialog if it has become null, then shows the message in it.
     */
    public void showTipDialog(String message) {
        if (promptDialog == null) {
            promptDialog = new PromptDialog(getContext());
        }
        promptDialog.tvTipShow(message);
    }
}
