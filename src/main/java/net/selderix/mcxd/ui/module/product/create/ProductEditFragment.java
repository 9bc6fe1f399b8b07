/*
 * A product create-or-edit form that loads an existing product, or defaults for a new one, into
 * its inputs and mirrors every later edit back into plain fields. onViewCreated looks up the
 * product through SessionHelper, fills the views, and subscribes to text changes so that name,
 * prices, discounts, packet and remarks stay current. Category, brand, year, season and remark
 * pickers share one flow: a SearchConfig is placed on the SearchDataManager singleton,
 * ChooseDataActivity is started, and the picked index comes back as an RxBus event handled in
 * onReceiveEvent. The host reads the result with getProductInfo, can push supplier and
 * duplicate-item-ref state in, and can clear everything with resetView.
 */
package net.selderix.mcxd.ui.module.product.create;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.solriro.common.letterSearch.comment.SearchConfig;
import com.solriro.common.letterSearch.comment.SearchDataManager;
import com.solriro.common.letterSearch.comment.SearchListener;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.App;
import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.AttrDetail;
import net.selderix.mcxd.bean.Category;
import net.selderix.mcxd.bean.ProductInfo;
import net.selderix.mcxd.bean.StringConverter;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.helper.EditControlHelper;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionHelper;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.dialog.MoneyValueFilter;
import net.selderix.mcxd.ui.module.base.BaseFragment;
import net.selderix.mcxd.util.FormatUtils;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.SpanUtils;
import net.selderix.mcxd.util.Util;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

public class ProductEditFragment extends BaseFragment {

    /**
     * Bundle key for the product id; newInstance writes it and onViewCreated reads it back.
     */
    public static final String ARGUMENT = "argument";

    /**
     * Bundle key for the roam flag, which onViewCreated reads with a default of false.
     */
    public static final String ROAM_STATUS = "roam_status";

    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.et_pack_name)
    EditText etPackName;

    @BindView(R.id.et_piece_name)
    EditText etPieceName;

    @BindView(R.id.specification_layout)
    FrameLayout specificationLayout;

    @BindView(R.id.et_remark)
    EditText etRemark;

    @BindView(R.id.et_item_ref)
    EditText etItemRef;

    /**
     * Read from arguments with getLong, which boxes a primitive, so this is non-null whenever
     * arguments exist. Whether the form edits or creates therefore depends on SessionHelper
     * returning a product for this id.
     */
    private Long productId;

    /**
     * Filled only when the category picker opens. onViewCreated uses a local list of the same
     * name. onReceiveEvent indexes this field, so it must be the same list the picker showed.
     */
    private List<Category> categories;

    /**
     * Like the other three lists below, this is refreshed from DataManager each time its picker
     * opens. The index that comes back from ChooseDataActivity is applied to this snapshot.
     */
    private List<String> remarkPackages;

    private List<String> remarkMaterials;

    private List<AttrDetail> attrBrandList;

    private List<AttrDetail> attrYearList;

    private List<AttrDetail> attrSeasonList;

    /**
     * When true, category, brand, year and season are shown from the product's own name fields and
     * are not matched against local lists. The specification and supplier rows are also hidden,
     * and the cost price may be locked.
     */
    private boolean roamStatus;


    @BindView(R.id.tv_label_discount)
    TextView discountLabelTextView;

    @BindView(R.id.et_price_in)
    EditText etPriceIn;

    @BindView(R.id.frame_price_in)
    FrameLayout framePriceIn;

    @BindView(R.id.et_sale)
    EditText etSale;

    @BindView(R.id.et_price)
    EditText etPrice;

    @BindView(R.id.layout_package)
    FrameLayout layoutPackage;

    @BindView(R.id.layout_name)
    FrameLayout layoutName;

    @BindView(R.id.layout_supplier)
    FrameLayout layoutSupplier;

    @BindView(R.id.position_layout)
    FrameLayout positionLayout;

    @BindView(R.id.layout_sale)
    RelativeLayout layoutSale;

    @BindView(R.id.et_package)
    EditText etPackage;

    @BindView(R.id.et_category)
    EditText etCategory;

    @BindView(R.id.et_supplier)
    EditText etSupplier;

    @BindView(R.id.layout_brand)
    FrameLayout layoutBrand;

    @BindView(R.id.tv_brand)
    TextView tvBrand;

    @BindView(R.id.et_brand)
    EditText etBrand;

    @BindView(R.id.layout_year)
    FrameLayout layoutYear;

    @BindView(R.id.tv_year)
    TextView tvYear;

    @BindView(R.id.et_year)
    EditText etYear;

    @BindView(R.id.layout_season)
    FrameLayout layoutSeason;

    @BindView(R.id.tv_season)
    TextView tvSeason;

    @BindView(R.id.et_season)
    EditText etSeason;

    @BindView(R.id.layout_remark_package)
    FrameLayout layoutRemarkPackage;

    @BindView(R.id.layout_remark_material)
    FrameLayout layoutRemarkMaterial;

    @BindView(R.id.et_remark_package)
    EditText etRemarkPackage;

    @BindView(R.id.et_remark_material)
    EditText etRemarkMaterial;

    @BindView(R.id.et_position)
    EditText etPosition;


    @BindView(R.id.layout_weight)
    RelativeLayout weightLayout;
    @BindView(R.id.et_weight)
    EditText weightEditTextView;

    /**
     * Holds which picker was opened last, as one of the CLICK_* codes below, or -1 before any.
     * onReceiveEvent reads it to decide which field a returned index belongs to.
     */
    private int CLICK_CHOOSE_POSITION = -1;

    /**
     * Index of the current value within the list being shown, or -1 when there is none. It is
     * reset before every picker opens and set by the init* matchers. setItemView uses it to mark
     * the row, and picking that same row again clears the field.
     */
    private int CHOOSE_DATA_ITEM_POSITION = -1;

    /**
     * Codes 1 to 6 are compared only against CLICK_CHOOSE_POSITION, so each one must stay
     * distinct.
     */
    private int CLICK_PACKAGE = 1;

    private int CLICK_MATERIAL = 2;

    private int CLICK_CATEGORY = 3;

    private int CLICK_BRAND = 4;

    private int CLICK_YEAR = 5;

    private int CLICK_SEASON = 6;

    /**
     * Highlight colour resolved in onViewCreated and used by setItemView for the selected row and
     * for search-keyword spans.
     */
    private int selectColor ;
    private boolean isForeign;
    /**
     * Trimmed text of etItemRef, kept current by its TextWatcher and reported to listener on every
     * change.
     */
    String itemRef = "";

    public String getItemRef() {
        return itemRef;
    }

    /**
     * The four price levels, the cost price and the promotion price start at zero. saleA to saleD
     * are discount rates where ONE means no discount, which is how getDiscountTitle and checkSale
     * treat it.
     */
    BigDecimal priceA = BigDecimal.ZERO;
    BigDecimal priceB = BigDecimal.ZERO;
    BigDecimal priceC = BigDecimal.ZERO;
    BigDecimal priceD = BigDecimal.ZERO;
    BigDecimal priceIn = BigDecimal.ZERO;
    BigDecimal pricePromotion = BigDecimal.ZERO;
    BigDecimal saleA = BigDecimal.ONE;
    BigDecimal saleB = BigDecimal.ONE;
    BigDecimal saleC = BigDecimal.ONE;
    BigDecimal saleD = BigDecimal.ONE;

    /**
     * Label that getDiscountTitle returns for a rate equal to one, resolved in onViewCreated.
     */
    private String noDiscountStr;

    public int getPacket() {
        return packet;
    }

    /**
     * Per-pack count. It is 1 by default, 0 when typed text cannot be parsed, and 1 to 36 when it
     * is set through the number picker.
     */
    Integer packet = 1;
    /**
     * Set by setItemRefRepeat and cleared by etItemRef's beforeTextChanged, so any edit drops a
     * duplicate mark.
     */
    boolean isRepeat = false;
    Product product;

    /**
     * Notified with the trimmed item ref after each edit of etItemRef.
     */
    OnItemRefChangeListener listener;

    AppCompatActivity host;

    /**
     * This field and the ones below mirror the inputs. Text subscriptions or picker results keep
     * them current, and getProductInfo reads them instead of the views, weight excepted.
     */
    String pieceName = "";
    String packName = "";

    String packageRemark = "";
    String materialRemark = "";
    String remark = "";
    String positionName = "";
    AttrDetail season;
    AttrDetail year;
    AttrDetail brand;
    Category category;
    String name = "";
    String supplierId = "";
    String supplierName = "";

    /**
     * Turns picker list items into labels for row text and for sortBy. A Category or AttrDetail
     * gives its name, a String gives itself, and any other object gives an empty label.
     */
    StringConverter stringConverter = new StringConverter() {
        @Override
        public String toString(Object o) {
            if (o instanceof Category){
                return ((Category) o).getName();
            }else if (o instanceof String){
                return (String) o;
            }else if (o instanceof AttrDetail){
                return ((AttrDetail) o).getName();
            }
            return "";
        }
    };

    public void setOnItemRefChangeListener(OnItemRefChangeListener listener) {
        this.listener = listener;
    }

    public ProductEditFragment() {
    }

    /**
     * Fired from afterTextChanged of etItemRef, so programmatic setText calls on that view trigger
     * it as well.
     */
    public interface OnItemRefChangeListener {
        void onChange(String itemRef);
    }

    /**
     * productId must not be null, because putLong unboxes it. Both values are read back in
     * onViewCreated.
     */
    public static ProductEditFragment newInstance(Long productId, boolean roamStatus) {
        Bundle args = new Bundle();
        args.putLong(ARGUMENT, productId);
        args.putBoolean(ROAM_STATUS, roamStatus);
        ProductEditFragment fragment = new ProductEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_edit;
    }

    /**
     * Order matters here. Arguments are read before the product lookup and the cost-lock flag, and
     * fields are filled before the RxTextView subscriptions. Those subscriptions emit the current
     * text when subscribed, so each mirror field first re-reads the loaded text; for example,
     * priceIn is re-parsed from its formatted string.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isForeign = AppTypeUtils.isForeign();
        noDiscountStr = getContext().getResources().getString(R.string.order_noDiscount);

        receiveEvent();
        // Without arguments, productId stays null, roamStatus stays false and the new-product
        // branch runs.
        if (getArguments() != null) {
            productId = getArguments().getLong(ARGUMENT);
            roamStatus = getArguments().getBoolean(ROAM_STATUS, false);
        }

        // In roam status with the hide flag on, the cost price can't be edited and is shown as
        // zero. Its change subscription below then leaves priceIn as loaded.
        boolean hidePriceInEnable = roamStatus && DataManager.getInstance().getHidePriceInEnable();
        etPriceIn.setEnabled(!hidePriceInEnable);

        if (productId != null) {
            product = SessionHelper.INSTANCE.getProduct(productId);
        }

        selectColor = ContextCompat.getColor(getContext(), R.color.primaryBlueDark);
        host = (AppCompatActivity) getActivity();

        // In each tuple, _1 becomes the row label and _2 holds the options. An empty or null list
        // hides the row further down.
        Tuple2<String, List<AttrDetail>> attrBrand = DataManager.getInstance().getProductBrandAttr();
        Tuple2<String, List<AttrDetail>> attrYear = DataManager.getInstance().getProductYearAttr();
        Tuple2<String, List<AttrDetail>> attrSeason = DataManager.getInstance().getProductSeasonAttr();

        // Local copy used only for matching the loaded product's category; the picker later fills
        // the field of the same name.
        List<Category> categories = DataManager.getInstance().getCategories();
        List<String> supportPackages = DataManager.getInstance().getSupportPackageRadio();
        List<String> supportMaterial = DataManager.getInstance().getSupportMaterial();

        // Plugin flags gate rows: the two remark rows need both their flag and a non-empty option
        // list, and the item-name row needs only its flag.
        boolean openPackageRemark = DataManager.getInstance().getPluginStatus(109);
        boolean openMaterialRemark = DataManager.getInstance().getPluginStatus(110);
        boolean openItemName = DataManager.getInstance().getPluginStatus(149);


        boolean customerPriceEnable = DataManager.getInstance().getIsCustomerPriceEnable();
        boolean customerDiscountEnable = DataManager.getInstance().getIsCustomerDiscountEnable();
        boolean isGlobalDiscountEnable = DataManager.getInstance().getIsGlobalDiscountEnable();

        // Applied to saleA through saleD only in the customer-discount branch. Entries missing
        // from the list default to 1.0.
        List<Double> defaultDiscount = DataManager.getInstance().getGlobalDiscountList();


        weightLayout.setVisibility(DataManager.getInstance().getPluginStatus(217) ? VISIBLE : GONE);
        if (product != null) {
            weightEditTextView.setText(String.valueOf(product.getWeight()));
            // The typed discount row is only offered when creating a product.
            layoutSale.setVisibility(GONE);

            // Each stored price that is null becomes zero before conversion, so the price fields
            // never hold null.
            priceA = BigDecimalUtils.doubleToBigDecimal(product.getPrice_1() == null ? 0 : product.getPrice_1());
            priceB = BigDecimalUtils.doubleToBigDecimal(product.getPrice_2() == null ? 0 : product.getPrice_2());
            priceC = BigDecimalUtils.doubleToBigDecimal(product.getPrice_3() == null ? 0 : product.getPrice_3());
            priceD = BigDecimalUtils.doubleToBigDecimal(product.getPrice_4() == null ? 0 : product.getPrice_4());
            priceIn = BigDecimalUtils.doubleToBigDecimal(product.getPrice_in() == null ? 0 : product.getPrice_in());
            pricePromotion = BigDecimalUtils.doubleToBigDecimal(product.getPrice_5() == null ? 0 : product.getPrice_5());

            itemRef = product.getItem_ref() == null ? "" : product.getItem_ref();
            packet = product.getNum_per_pack() == null ? 1 : product.getNum_per_pack().intValue();
            name = product.getName() == null ? "" : product.getName();
            remark = product.getDesc() == null ? "" : product.getDesc();
            positionName = product.getPositon_name() == null ? "" : product.getPositon_name();
            packageRemark = Util.NullCheck(product.getRemark_package(), "");
            materialRemark = Util.NullCheck(product.getRemark_material(), "");

            pieceName = Util.NullCheck(product.getSpecification_piece_name(), "");
            packName = Util.NullCheck(product.getSpecification_pack_name(), "");

            etItemRef.setText(itemRef);
            etName.setText(name);
            etRemark.setText(remark);
            // The price field shows priceA formatted with the goods-price precision strategy.
            etPrice.setText(PrecisionStrategyHelper.bigDecimalToString(priceA, PrecisionAndStrategy.getPRICE_GOODS(), false, true));
            etPackage.setText(String.valueOf(packet));
            etPriceIn.setText(PrecisionStrategyHelper.bigDecimalToString(hidePriceInEnable ? BigDecimal.ZERO : priceIn, PrecisionAndStrategy.getPRICE_GOODS(), false, true));

            etRemarkPackage.setText(packageRemark);
            etRemarkMaterial.setText(materialRemark);

            etPieceName.setText(pieceName);
            etPackName.setText(packName);
            etPosition.setText(positionName);

            // Outside roam status, cat_id is parsed as a number; non-numeric text leaves -1, so
            // the loop matches only a category with that id. The first match fills both the field
            // and the text. In roam status only the text is shown and category stays null, so
            // getProductInfo reports no category.
            if (!TextUtils.isEmpty(product.getCat_id())) {
                if (!roamStatus) {
                    long catId = -1;
                    try {
                        catId = Long.valueOf(product.getCat_id());
                    } catch (NumberFormatException ignored) {
                    }
                    catchLabel:
                    for (Category category : categories) {
                        if (category != null) {
                            if (category.getId() == catId) {
                                this.category = category;
                                etCategory.setText(category.getName());
                                break catchLabel;
                            }
                        }
                    }
                } else {
                    etCategory.setText(product.getCat_name());
                }
            }
            // Outside roam status the matching entry also fills the brand field, like year and
            // season below. In roam status only the text is filled.
            // These loops don't break, so the last matching entry's name is shown.
            if (product.getBrand_id() != null) {
                if (roamStatus) {
                    etBrand.setText(product.getBrand_name());
                } else if (attrBrand._2 != null) {
                    for (AttrDetail attrDetail : attrBrand._2) {
                        if (attrDetail != null) {
                            if (product.getBrand_id().equals(attrDetail.getId())) {
                                etBrand.setText(attrDetail.getName());
                                brand = attrDetail;
                            }
                        }
                    }
                }
            }
            if (product.getYear_id() != null) {
                if (roamStatus) {
                    etYear.setText(product.getYear_name());
                } else if (attrYear._2 != null) {
                    for (AttrDetail attrDetail : attrYear._2) {
                        if (attrDetail != null) {
                            if (product.getYear_id().equals(attrDetail.getId())) {
                                etYear.setText(attrDetail.getName());
                                year = attrDetail;
                            }
                        }
                    }
                }
            }
            if (product.getSeason_id() != null) {
                if (roamStatus) {
                    etSeason.setText(product.getSeason_name());
                } else if (attrSeason._2 != null) {
                    for (AttrDetail attrDetail : attrSeason._2) {
                        if (attrDetail != null) {
                            if (product.getSeason_id().equals(attrDetail.getId())) {
                                etSeason.setText(attrDetail.getName());
                                season = attrDetail;
                            }
                        }
                    }
                }
            }
        } else {
            packet = LocalSettingHelper.INSTANCE.getLocalKeySetting("NEW_PRODUCT_PACKET");
            if (DataManager.getInstance().getConfig().getGoodsDefaultUnit() == 2) {
                if (packet > 36) {
                    packet = 1;
                }
            }
            etPackage.setText(String.valueOf(packet));
        }
        layoutName.setVisibility(openItemName ? VISIBLE : GONE);
        // Unlike the spec names below, the name is stored untrimmed.
        RxTextView.afterTextChangeEvents(etName).subscribe(it -> {
            name = it.editable().toString();
        });

        // Goods-unit support shows the package row, and together with plugin 209 it also decides
        // the specification row.
        boolean isOpen = DataManager.getInstance().canUserGoodUnit();

        layoutPackage.setVisibility(isOpen ? VISIBLE : GONE);
        // With default unit 2, the package count is only chosen through the 1–36 picker and cannot
        // be typed. Otherwise it is typed, and text that cannot be parsed, such as an empty field,
        // sets packet to 0.
        if (DataManager.getInstance().getConfig().getGoodsDefaultUnit() == 2){
            etPackage.setFocusable(false);
            etPackage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPackageNumberClick();
                }
            });

        }else {
            RxTextView.afterTextChangeEvents(etPackage).subscribe(it -> {
                try {
                    packet = Integer.parseInt(it.editable().toString());
                } catch (NumberFormatException e) {
                    packet = 0;
                    e.printStackTrace();
                }
            });
        }

        if (roamStatus) {
            specificationLayout.setVisibility(GONE);
        } else {
            specificationLayout.setVisibility(DataManager.getInstance().getPluginStatus(209) && isOpen ? VISIBLE : GONE);
        }

        // Piece and pack names are trimmed before being stored.
        RxTextView.afterTextChangeEvents(etPieceName).subscribe(it -> {
            pieceName = it.editable().toString().trim();
        });
        RxTextView.afterTextChangeEvents(etPackName).subscribe(it -> {
            packName = it.editable().toString().trim();
        });


        // Set before the watcher is attached, so this setText does not reach listener.
        etItemRef.setText(itemRef);
        etItemRef.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit resets the duplicate mark, so the red colour from setItemRefRepeat
                // lasts only until the user types.
                etItemRef.setTextColor(Color.BLACK);
                isRepeat = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                itemRef = s.toString().trim();
                if (listener != null) {
                    listener.onChange(itemRef);
                }
            }
        });


        discountLabelTextView.setText(AppTypeUtils.isForeign() ? "%" : getString(R.string.order_percent));
        // Three entry modes. With customer prices, etPrice opens the multi-price dialog and has no
        // text subscription, so priceA changes only there, while the discount is typed through
        // dealSale. With customer discounts, the price is typed and the discount field is
        // read-only. Otherwise both the price and a single discount are typed.
        if (customerPriceEnable) {
            etPrice.setFocusable(false);
            etPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPriceInputPop();
                }
            });

            dealSale();
        } else if (customerDiscountEnable) {

            etPrice.setFocusable(true);
            // A parse failure keeps priceA at its last parsed value.
            RxTextView.afterTextChangeEvents(etPrice).subscribe(it -> {
                try {
                    priceA = BigDecimalUtils.stringToBigdecimal(it.editable().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            });

            // TYPE_NULL and no focus make the discount field act as a button that shows no
            // keyboard.
            etSale.setFocusable(false);
            etSale.setMaxEms(Integer.MAX_VALUE);
            etSale.setInputType(InputType.TYPE_NULL);
            discountLabelTextView.setVisibility(AppTypeUtils.isForeign() ? GONE : VISIBLE);
            // Example: a global list of [0.9, 0.8] gives saleA 0.9 and saleB 0.8, while saleC and
            // saleD stay at 1.0.
            saleA = BigDecimalUtils.doubleToBigDecimal(defaultDiscount.size() < 1 ? 1.0 : defaultDiscount.get(0));
            saleB = BigDecimalUtils.doubleToBigDecimal(defaultDiscount.size() < 2 ? 1.0 : defaultDiscount.get(1));
            saleC = BigDecimalUtils.doubleToBigDecimal(defaultDiscount.size() < 3 ? 1.0 : defaultDiscount.get(2));
            saleD = BigDecimalUtils.doubleToBigDecimal(defaultDiscount.size() < 4 ? 1.0 : defaultDiscount.get(3));

            etSale.setFilters(new InputFilter[]{new MoneyValueFilter().setDiscountDecimal()});

            // Both branches show saleA the same way; only the click differs. With global discounts
            // on, the click shows a tip instead of the four-level editor.
            if (!isGlobalDiscountEnable) {
                etSale.setText(FormatUtils.getDiscountTitleHasDesc(saleA, false, false));
                etSale.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSaleInputPop();
                    }
                });
            } else {
                etSale.setText(FormatUtils.getDiscountTitleHasDesc(saleA, false, false));
                etSale.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(mContext)
                                .setTitle(R.string.public_tips)
                                .setMessage(R.string.product_sameSaleTip)
                                .setNegativeButton(R.string.public_cancel, null)
                                .setPositiveButton(R.string.public_OK, null)
                                .show();
                    }
                });
            }
        } else {
            etPrice.setFocusable(true);
            RxTextView.afterTextChangeEvents(etPrice).subscribe(it -> {
                try {
                    priceA = BigDecimalUtils.stringToBigdecimal(it.editable().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            });
            dealSale();
        }

        // Ignored while the cost is locked, so priceIn keeps the loaded value even though the
        // field shows zero.
        RxTextView.afterTextChangeEvents(etPriceIn).subscribe(it -> {
            if (hidePriceInEnable) return;
            try {
                priceIn = BigDecimalUtils.stringToBigdecimal(it.editable().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        });

        // On losing focus the field is rewritten from priceIn with the goods precision, so the
        // typed text is shown normalized. When the cost is locked it is rewritten as zero.
        etPriceIn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etPriceIn != null) {
                        etPriceIn.setText(PrecisionStrategyHelper.bigDecimalToString(hidePriceInEnable ? BigDecimal.ZERO : priceIn, PrecisionAndStrategy.getPRICE_GOODS(), false, true));
                    }
                }
            }
        });

        // The cost price row stays visible unless plugin 132 is off.
        if (!DataManager.getInstance().getPluginStatus(132)) {
            framePriceIn.setVisibility(GONE);
        }

        // The row becomes visible only when the plugin is on and options exist, but the click
        // subscription is attached in either case.
        if (openPackageRemark && supportPackages != null && supportPackages.size() > 0) {
            layoutRemarkPackage.setVisibility(VISIBLE);
        }
        // throttleFirst drops taps within 500 ms, so a double tap does not start
        // ChooseDataActivity twice. The highlight index is reset before initStringChooseData so a
        // previous picker's selection does not carry over.
        RxView.clicks(etRemarkPackage).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            CLICK_CHOOSE_POSITION = CLICK_PACKAGE;
            CHOOSE_DATA_ITEM_POSITION = -1;
            showRemarkPackagePop();
        });

        if (openMaterialRemark && supportMaterial != null && supportMaterial.size() > 0) {
            layoutRemarkMaterial.setVisibility(VISIBLE);
        }
        RxView.clicks(etRemarkMaterial).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            CLICK_CHOOSE_POSITION = CLICK_MATERIAL;
            CHOOSE_DATA_ITEM_POSITION = -1;
            showRemarkMaterialPop();
        });

        RxView.clicks(etCategory).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            CLICK_CHOOSE_POSITION = CLICK_CATEGORY;
            CHOOSE_DATA_ITEM_POSITION = -1;
            showCategoryChoosePop();
        });

        // The supplier row is hidden in roam status; otherwise plugin 210 decides it.
        if (roamStatus) {
            layoutSupplier.setVisibility(GONE);

        } else {
            layoutSupplier.setVisibility(DataManager.getInstance().getPluginStatus(210) ? VISIBLE : GONE);
        }

        RxView.clicks(etSupplier).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            selectSupplier();
        });

        // The row label comes from the attribute title, and clicks are wired only when there are
        // options to pick.
        if (attrBrand._2 != null && !attrBrand._2.isEmpty()) {
            tvBrand.setText(attrBrand._1);
            RxView.clicks(etBrand).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
                CLICK_CHOOSE_POSITION = CLICK_BRAND;
                CHOOSE_DATA_ITEM_POSITION = -1;
                showBrandAttrChoosePop();
            });
        } else {
            layoutBrand.setVisibility(GONE);
        }

        if (attrYear._2 != null && !attrYear._2.isEmpty()) {
            tvYear.setText(attrYear._1);
            RxView.clicks(etYear).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
                CLICK_CHOOSE_POSITION = CLICK_YEAR;
                CHOOSE_DATA_ITEM_POSITION = -1;
                showYearAttrChoosePop();
            });
        } else {
            layoutYear.setVisibility(GONE);
        }

        if (attrSeason._2 != null && !attrSeason._2.isEmpty()) {
            tvSeason.setText(attrSeason._1);
            RxView.clicks(etSeason).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
                CLICK_CHOOSE_POSITION = CLICK_SEASON;
                CHOOSE_DATA_ITEM_POSITION = -1;
                showSeasonAttrChoosePop();
            });
        } else {
            layoutSeason.setVisibility(GONE);
        }

        // Free-text remark, stored untrimmed.
        RxTextView.afterTextChangeEvents(etRemark).subscribe(it -> {
            remark = it.editable().toString();
        });

        // The position row is shown only with plugin 208; positionName is mirrored either way.
        positionLayout.setVisibility(DataManager.getInstance().getPluginStatus(208) ? VISIBLE : GONE);
        RxTextView.afterTextChangeEvents(etPosition).subscribe(it -> {
            positionName = it.editable().toString();
        });
        // Focus is requested 100 ms later, after layout, and skipped if the view reference is gone
        // by then.
        etItemRef.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (etItemRef != null) {
                    etItemRef.setFocusable(true);
                    etItemRef.setFocusableInTouchMode(true);
                    etItemRef.requestFocus();
                }
            }
        }, 100);
        // Both typed price fields get the same EditControlHelper input handling as the five fields
        // in the price dialog.
        EditControlHelper.editTextWrapper(false, true, etPrice, PrecisionHelper.getCommonPrecision(18));
        EditControlHelper.editTextWrapper(false, true, etPriceIn, PrecisionHelper.getCommonPrecision(18));
    }

    /**
     * Builds a snapshot from the mirror fields when called. Weight is the exception: it is read
     * from its view at that moment, and empty text becomes zero. supplier_id is set only when a
     * supplier was chosen, so otherwise ProductInfo keeps its own default.
     */
    public ProductInfo getProductInfo() {
        ProductInfo productInfo = new ProductInfo();
        productInfo.brand = brand;
        productInfo.category = category;
        productInfo.itemRef = itemRef;
        productInfo.name = name;
        productInfo.packet = packet;
        productInfo.season = season;
        productInfo.year = year;
        productInfo.remark = remark;
        productInfo.priceA = priceA;
        productInfo.priceB = priceB;
        productInfo.priceC = priceC;
        productInfo.priceD = priceD;
        productInfo.priceIn = priceIn;
        productInfo.pricePromotion = pricePromotion;
        productInfo.saleA = saleA;
        productInfo.saleB = saleB;
        productInfo.saleC = saleC;
        productInfo.saleD = saleD;
        productInfo.packageRemark = packageRemark;
        productInfo.materialRemark = materialRemark;


        if (!TextUtils.isEmpty(supplierId)) {
            productInfo.supplier_id = supplierId;
        }

        productInfo.pieceName = pieceName;
        productInfo.packName = packName;
        productInfo.positionName = positionName;
        String weight = "";
        if (weightEditTextView != null) {
            weight = weightEditTextView.getText().toString();
        }
        if (TextUtils.isEmpty(weight)) {
            productInfo.weight = BigDecimal.ZERO;
        } else {
            productInfo.weight = BigDecimalUtils.stringToBigdecimal(weight);
        }
        return productInfo;
    }

    /**
     * A rate equal to one, as decided by BigDecimalUtils.equals, shows noDiscountStr. Any other
     * rate, null included, is passed to Shopcart for its title.
     */
    public String getDiscountTitle(BigDecimal discount) {
        return discount != null && BigDecimalUtils.equals(discount, BigDecimal.ONE) ? noDiscountStr
                : Shopcart.getInstance().getDiscountTitle(discount);
    }

    @Override
    public void onReceiveEvent(int what, BaseEvent event) {
        switch (what) {
            // an item was picked in ChooseDataActivity
            case Event.EVENT_CHOOSE_DATA_BACK:
                // Negative indices are ignored. Picking the row that was already marked clears the
                // field, to an empty string or null; any other row takes list[position]. Example:
                // brand marked at index 2, picking 2 sets brand to null with empty text, and
                // picking 5 sets attrBrandList[5].
                int position = (int) event.getData();
                if (position >= 0) {
                    boolean isSelect = true;
                    if (CHOOSE_DATA_ITEM_POSITION != position) {
                        isSelect = false;
                    }
                    // The CLICK_* code recorded when the picker opened decides which snapshot list
                    // and field receive the index.
                    if (CLICK_CHOOSE_POSITION == CLICK_PACKAGE) {
                        String value = "";
                        if (!isSelect) {
                            value = remarkPackages.get(position);
                        }
                        packageRemark = value;
                        etRemarkPackage.setText(value);
                    } else if (CLICK_CHOOSE_POSITION == CLICK_MATERIAL) {
                        String value = "";
                        if (!isSelect) {
                            value = remarkMaterials.get(position);
                        }
                        materialRemark = value;
                        etRemarkMaterial.setText(value);
                    } else if (CLICK_CHOOSE_POSITION == CLICK_CATEGORY) {
                        Category value = null;
                        if (!isSelect) {
                            value = categories.get(position);
                        }
                        category = value;
                        etCategory.setText(value != null ? value.getName() : "");
                    } else if (CLICK_CHOOSE_POSITION == CLICK_BRAND) {
                        AttrDetail value = null;
                        if (!isSelect) {
                            value = attrBrandList.get(position);
                        }
                        brand = value;
                        etBrand.setText(value != null ? value.getName() : "");
                    } else if (CLICK_CHOOSE_POSITION == CLICK_YEAR) {
                        AttrDetail value = null;
                        if (!isSelect) {
                            value = attrYearList.get(position);
                        }
                        year = value;
                        etYear.setText(value != null ? value.getName() : "");
                    } else if (CLICK_CHOOSE_POSITION == CLICK_SEASON) {
                        AttrDetail value = null;
                        if (!isSelect) {
                            value = attrSeasonList.get(position);
                        }
                        season = value;
                        etSeason.setText(value != null ? value.getName() : "");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The current id and name go along as extras. The activity is started through the context's
     * Activity, so its result goes to that Activity, not to this fragment. Nothing is started when
     * mContext is not an Activity.
     */
    private void selectSupplier() {
        Intent intent = new Intent(mContext, SupplierSelectActivity.class);
        intent.putExtra("CUSTOMER_ID", supplierId);
        intent.putExtra("CUSTOMER", supplierName);
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, 1280);
        }
    }

    /**
     * Edits all five price levels at once. Zero prices are left empty and nonzero ones are filled,
     * with the cursor placed at the end. The promotion row's visibility follows plugin 247, but
     * its value is read back on OK in every case.
     */
    private void showPriceInputPop() {
        @SuppressLint("InflateParams")
        View layout = View.inflate(mContext, R.layout.alert_price_input, null);
        FrameLayout layoutPrice5 = layout.findViewById(R.id.layout_price_5);
        layoutPrice5.setVisibility(DataManager.getInstance().getPluginStatus(247) ? VISIBLE : GONE);
        EditText etPrice1 = layout.findViewById(R.id.et_price_1);
        EditText etPrice2 = layout.findViewById(R.id.et_price_2);
        EditText etPrice3 = layout.findViewById(R.id.et_price_3);
        EditText etPrice4 = layout.findViewById(R.id.et_price_4);
        EditText etPrice5 = layout.findViewById(R.id.et_price_5);
        EditControlHelper.editTextWrapper(false,true,etPrice1, PrecisionHelper.getCommonPrecision(18));
        EditControlHelper.editTextWrapper(false,true,etPrice2, PrecisionHelper.getCommonPrecision(18));
        EditControlHelper.editTextWrapper(false,true,etPrice3, PrecisionHelper.getCommonPrecision(18));
        EditControlHelper.editTextWrapper(false,true,etPrice4, PrecisionHelper.getCommonPrecision(18));
        EditControlHelper.editTextWrapper(false,true,etPrice5, PrecisionHelper.getCommonPrecision(18));
        if (!BigDecimalUtils.equalZero(priceA)) {
            etPrice1.setText(PrecisionStrategyHelper.bigDecimalToString(priceA, PrecisionAndStrategy.getPRICE_GOODS(), false, true));
            etPrice1.setSelection(etPrice1.getText().length());
        }
        if (!BigDecimalUtils.equalZero(priceB)) {
            etPrice2.setText(PrecisionStrategyHelper.bigDecimalToString(priceB, PrecisionAndStrategy.getPRICE_GOODS(), false, true));
            etPrice2.setSelection(etPrice2.getText().length());
        }
        if (!BigDecimalUtils.equalZero(priceC)) {
            etPrice3.setText(PrecisionStrategyHelper.bigDecimalToString(priceC, PrecisionAndStrategy.getPRICE_GOODS(), false, true));
            etPrice3.setSelection(etPrice3.getText().length());
        }
        if (!BigDecimalUtils.equalZero(priceD)) {
            etPrice4.setText(PrecisionStrategyHelper.bigDecimalToString(priceD, PrecisionAndStrategy.getPRICE_GOODS(), false, true));
            etPrice4.setSelection(etPrice4.getText().length());
        }
        if (!BigDecimalUtils.equalZero(pricePromotion)) {
            etPrice5.setText(PrecisionStrategyHelper.bigDecimalToString(pricePromotion, PrecisionAndStrategy.getPRICE_GOODS(), false, true));
            etPrice5.setSelection(etPrice5.getText().length());
        }

        new AlertDialog.Builder(mContext)
                .setView(layout)
                .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            String strPrice1 = etPrice1.getText().toString();
                            String strPrice2 = etPrice2.getText().toString();
                            String strPrice3 = etPrice3.getText().toString();
                            String strPrice4 = etPrice4.getText().toString();
                            String strPrice5 = etPrice5.getText().toString();
                            // Empty fields count as zero. Example: entering "12.5" and leaving the
                            // rest empty gives priceA 12.5 and zero for the others.
                            strPrice1 = strPrice1.equals("") ? "0" : strPrice1;
                            strPrice2 = strPrice2.equals("") ? "0" : strPrice2;
                            strPrice3 = strPrice3.equals("") ? "0" : strPrice3;
                            strPrice4 = strPrice4.equals("") ? "0" : strPrice4;
                            strPrice5 = strPrice5.equals("") ? "0" : strPrice5;

                            // Assignments run in order, so a parse failure partway keeps the
                            // earlier new values and the later old ones. The finally block always
                            // refreshes etPrice from priceA.
                            priceA = BigDecimalUtils.stringToBigdecimal(strPrice1);
                            priceB = BigDecimalUtils.stringToBigdecimal(strPrice2);
                            priceC = BigDecimalUtils.stringToBigdecimal(strPrice3);
                            priceD = BigDecimalUtils.stringToBigdecimal(strPrice4);
                            pricePromotion = BigDecimalUtils.stringToBigdecimal(strPrice5);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } finally {
                            etPrice.setText(PrecisionStrategyHelper.bigDecimalToString(priceA, PrecisionAndStrategy.getPRICE_GOODS(), false, true));
                        }
                    }
                })
                .setNegativeButton(R.string.public_cancel, null)
                .show();

        Util.showKeyBoardWidthDelay(etPrice1);

    }

    /**
     * Edits the four discount levels. Each is prefilled from its current rate and converted back
     * through checkSale on OK, and the visible field then shows saleA.
     */
    private void showSaleInputPop() {
        @SuppressLint("InflateParams")
        View layout = View.inflate(mContext, R.layout.alert_sale_input, null);
        EditText etSale1 = layout.findViewById(R.id.et_sale_1);
        TextView sale1Dis = layout.findViewById(R.id.sale_1_dis);
        EditText etSale2 = layout.findViewById(R.id.et_sale_2);
        TextView sale2Dis = layout.findViewById(R.id.sale_2_dis);
        EditText etSale3 = layout.findViewById(R.id.et_sale_3);
        TextView sale3Dis = layout.findViewById(R.id.sale_3_dis);
        EditText etSale4 = layout.findViewById(R.id.et_sale_4);
        TextView sale4Dis = layout.findViewById(R.id.sale_4_dis);
        setSaleDisText(sale1Dis);
        setSaleDisText(sale2Dis);
        setSaleDisText(sale3Dis);
        setSaleDisText(sale4Dis);

        etSale1.setText(FormatUtils.getDiscountTitleHasDesc(saleA, false, false));
        etSale1.setSelection(etSale1.getText().length());
        EditControlHelper.discountEditTextFilter(etSale1);
        etSale2.setText(FormatUtils.getDiscountTitleHasDesc(saleB, false, false));
        etSale2.setSelection(etSale2.getText().length());
        EditControlHelper.discountEditTextFilter(etSale2);

        etSale3.setText(FormatUtils.getDiscountTitleHasDesc(saleC, false, false));
        etSale3.setSelection(etSale3.getText().length());
        EditControlHelper.discountEditTextFilter(etSale3);

        etSale4.setText(FormatUtils.getDiscountTitleHasDesc(saleD, false, false));
        etSale4.setSelection(etSale4.getText().length());
        EditControlHelper.discountEditTextFilter(etSale4);

        new AlertDialog.Builder(mContext)
                .setView(layout)
                .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            String strSale1 = etSale1.getText().toString();
                            String strSale2 = etSale2.getText().toString();
                            String strSale3 = etSale3.getText().toString();
                            String strSale4 = etSale4.getText().toString();

                            // As in the price dialog, an exception keeps the rates already
                            // assigned, and the finally block still updates etSale.
                            saleA = checkSale(strSale1);
                            saleB = checkSale(strSale2);
                            saleC = checkSale(strSale3);
                            saleD = checkSale(strSale4);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } finally {
                            etSale.setText(FormatUtils.getDiscountTitleHasDesc(saleA, false, false));
                        }
                    }
                })
                .setNegativeButton(R.string.public_cancel, null)
                .show();

        Util.showKeyBoardWidthDelay(etSale1);

    }

    /**
     * Empty text, "0" and "00" mean no discount and give one. Other input has its dots removed and
     * is read as a fraction. Non-foreign: "9" gives 0.9, and "8.5" becomes "85", giving 0.85.
     * Foreign: "5" is padded to "05", giving 1 - 0.05 = 0.95, and "15" gives 0.85. Non-numeric
     * text throws NumberFormatException, which every caller catches.
     */
    public BigDecimal checkSale(String sale) {
        if (TextUtils.isEmpty(sale) || sale.equals("0") || sale.equals("00")) {
            return BigDecimal.ONE;
        }
        sale = sale.replace(".", "");
        if (sale.length() == 1 && App.isForeign()) {
            sale = "0" + sale;
        }
        BigDecimal bigDecimal = new BigDecimal("0." + sale);
        // foreign builds enter the percentage taken off, others the rate kept
        return App.isForeign()? BigDecimalUtils.safeSubtract(BigDecimal.ONE,bigDecimal) : bigDecimal;
    }
    /**
     * Dialog unit label, chosen the same way as discountLabelTextView.
     */
    private void setSaleDisText(TextView view) {
        view.setText(AppTypeUtils.isForeign() ? "%" : getContext().getResources().getString(R.string.order_percent));
    }

    /**
     * Each picker opener follows the same order: refresh the list snapshot, mark the current
     * value's index in it, configure search, then start ChooseDataActivity. The index must be
     * computed against the refreshed list, because onReceiveEvent applies the result to that same
     * list.
     */
    private void showRemarkPackagePop() {
        remarkPackages = DataManager.getInstance().getSupportPackageRadio();
        initStringChooseData(packageRemark, remarkPackages);
        initSearchConfig(remarkPackages, getString(R.string.item_packRatio));
        startActivity(new Intent(mContext, ChooseDataActivity.class));
    }

    private void showRemarkMaterialPop() {
        remarkMaterials = DataManager.getInstance().getSupportMaterial();
        initStringChooseData(materialRemark, remarkMaterials);
        initSearchConfig(remarkMaterials, getString(R.string.item_material));
        startActivity(new Intent(mContext, ChooseDataActivity.class));
    }

    private void showCategoryChoosePop() {
        categories = DataManager.getInstance().getCategories();
        initCategory(categories);
        initSearchConfig(categories, getString(R.string.public_categories));
        startActivity(new Intent(mContext, ChooseDataActivity.class));
    }

    private void showBrandAttrChoosePop() {
        // The title shown is the label onViewCreated put in tvBrand.
        attrBrandList = DataManager.getInstance().getProductBrandAttr()._2;
        initAttrDetail(brand, attrBrandList);
        initSearchConfig(attrBrandList, tvBrand.getText().toString());
        startActivity(new Intent(mContext, ChooseDataActivity.class));
    }

    private void showYearAttrChoosePop() {
        attrYearList = DataManager.getInstance().getProductYearAttr()._2;
        initAttrDetail(year, attrYearList);
        initSearchConfig(attrYearList, tvYear.getText().toString());
        startActivity(new Intent(mContext, ChooseDataActivity.class));
    }

    private void showSeasonAttrChoosePop() {
        attrSeasonList = DataManager.getInstance().getProductSeasonAttr()._2;
        initAttrDetail(season, attrSeasonList);
        initSearchConfig(attrSeasonList, tvSeason.getText().toString());
        startActivity(new Intent(mContext, ChooseDataActivity.class));
    }


    /**
     * Builds the shared picker configuration and places it on the SearchDataManager singleton, so
     * only the latest opened picker's config is in effect. A click posts the item's index as
     * EVENT_CHOOSE_DATA_BACK on RxBus.
     */
    private void initSearchConfig(List list, String title) {
        SearchConfig config = new SearchConfig.Builder()
                .setLayoutId(R.layout.item_choose_category)
                .showSearchView(true)
                .setSearchHint(getString(R.string.public_search))
                .setTitle(title)
                .setSearchItemFinish(true)
                .setSearchDetailItemFinish(true)
                .setInitData(list)
                .showSideBar(true)
                .canRefresh(false)
                .canLoadMore(false)
                .setListener(new SearchListener() {
                    @Override
                    public void onItemClick(Object data, boolean isSearch, int index) {
                        RxBus.getInstance().post(new BaseEvent(Event.EVENT_CHOOSE_DATA_BACK, index));
                    }

                    @Override
                    public void setItemView(View view, Object itemData, int position, String keyWord, boolean isSearch, BaseAdapter adapter) {
                        if (view != null) {
                            if (itemData != null) {
                                TextView textView = view.findViewById(R.id.item_title);
                                ImageView imageView = view.findViewById(R.id.item_img);
                                // The marked row gets the check image and its whole label in
                                // selectColor. Other rows show plain text, or the keyword
                                // highlighted while searching.
                                if (position == CHOOSE_DATA_ITEM_POSITION) {
                                    imageView.setVisibility(VISIBLE);
                                    textView.setText(SpanUtils.setForeground(stringConverter.toString(itemData), stringConverter.toString(itemData), selectColor));
                                } else {
                                    imageView.setVisibility(INVISIBLE);
                                    if (!isSearch) {
                                        textView.setText(stringConverter.toString(itemData));
                                    } else {
                                        textView.setText(SpanUtils.setForegroundCapitalization(stringConverter.toString(itemData), keyWord, selectColor));
                                    }
                                }
                            }
                        }
                    }

                    // The side bar and ordering use the same label shown in the row.
                    @Override
                    public String sortBy(Object data) {
                        return stringConverter.toString(data);
                    }

                    // Every item returns the same key.
                    @Override
                    public String checkedUniqueness(Object data) {
                        return "";
                    }
                })
                .build();
        SearchDataManager.getInstance().setConfig(config);

    }

    /**
     * Matches by name rather than id, and the first equal name wins. A value with an empty name
     * marks nothing, leaving the index at -1.
     */
    private void initAttrDetail(AttrDetail data, List<AttrDetail> list) {
        if (data != null && list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.isEmpty(data.getName()) && data.getName().equals(list.get(i).getName())) {
                    CHOOSE_DATA_ITEM_POSITION = i;
                    break;
                }
            }
        }
    }

    /**
     * Exact string match against the options. An empty current value marks nothing.
     */
    private void initStringChooseData(String data, List<String> list) {
        if (!TextUtils.isEmpty(data) && list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (data.equals(list.get(i))) {
                    CHOOSE_DATA_ITEM_POSITION = i;
                    break;
                }
            }
        }
    }

    /**
     * Matches the chosen category by id; the first equal id wins.
     */
    private void initCategory(List<Category> list) {
        if (category != null && list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (category.getId() == list.get(i).getId()) {
                    CHOOSE_DATA_ITEM_POSITION = i;
                    break;
                }
            }
        }
    }

    /**
     * Checks the visible text rather than priceA. When the text is empty it also focuses the field
     * and opens the keyboard. A missing view counts as empty.
     */
    public boolean isPriceEmpty(){
        if (etPrice == null) return true;
        boolean isPriceEmpty = TextUtils.isEmpty(etPrice.getText().toString());
        if (isPriceEmpty){
            etPrice.requestFocus();
            Util.showKeyBoard(etPrice);
        }
        return isPriceEmpty;
    }


    /**
     * Sets up the typed single-discount field: a decimal filter, a watcher that caps the integer
     * digits, and a subscription that turns the text into saleA.
     */
    private void dealSale(){
        etSale.setFocusable(true);
        etSale.setFilters(new InputFilter[]{new MoneyValueFilter().setDiscountDecimal()});
        etSale.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    String content = s.toString();
                    // clipLength counts the characters before the first dot, or the whole text if
                    // there is none. Example: "856" has start 2, equal to length - 1, so it
                    // becomes "85". Typing in the middle, as in "8" + "3" + "5" at start 1,
                    // removes index 1 and gives "85". The setText re-enters this watcher with the
                    // shorter text, which then passes.
                    int clipLength = content.contains(".")? content.indexOf(".") : content.length();
                    // at most two digits before the decimal point: drop the character just typed
                    if (clipLength > 2) {
                        String newContent;
                        if (start == 0) {
                            newContent = content.substring(1);
                        } else if ((start == content.length() - 1)) {
                            newContent = content.substring(0, start);
                        } else {
                            newContent = content.substring(0, start) + content.substring(start + 1);
                        }
                        etSale.setText(newContent);
                        etSale.setSelection(start);
                    }else if (!AppTypeUtils.isForeign()){
                        // Non-foreign only: two integer digits allow two decimals and one digit
                        // allows three. The cast relies on filters[0] being the MoneyValueFilter
                        // installed just above.
                        int decimalNumber = clipLength == 2?2 : 3;
                        InputFilter filter = etSale.getFilters()[0];
                        if (filter != null){
                            ((MoneyValueFilter)filter).setDecimal(decimalNumber);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Strips the percent label, "%" and "-" before checkSale, so displayed titles parse back.
        // Example, non-foreign: "8.5" gives 0.85. Empty, "0" or "00" reset saleA to one.
        RxTextView.afterTextChangeEvents(etSale).subscribe(it -> {
            String str = it.editable().toString();
            if (!TextUtils.isEmpty(str) && !str.equals("") && !TextUtils.equals(str,"0") && !TextUtils.equals(str,"00")) {
                try {
                    saleA = checkSale(str.replace(getString(R.string.order_percent), "").replace("%", "").replace("-", ""));
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            } else {
                saleA = BigDecimal.ONE;
            }
        });

    }

    /**
     * Updates both the id sent by getProductInfo and the name passed back to the supplier picker,
     * and shows the name.
     */
    public void updateSupplier(String supplierId, String supplierName) {
        this.supplierId = supplierId;
        this.supplierName = supplierName;
        etSupplier.setText(supplierName);
    }

    /**
     * Changes only the field, not etItemRef's text; the next edit of that view overwrites it.
     */
    public void setItemRef(String itemRef) {
        this.itemRef = itemRef;
    }

    /**
     * Red marks a duplicate; any later edit of the field turns it back to black through
     * beforeTextChanged.
     */
    public void setItemRefRepeat(boolean repeat) {
        isRepeat = repeat;
        etItemRef.setTextColor(repeat ? Color.RED : Color.BLACK);
    }

    /**
     * Fields are restored first and views cleared after. The setText calls fire the text
     * subscriptions and watchers, which write matching empty values back, and clearing etItemRef
     * also calls listener with an empty item ref.
     */
    public void resetView() {
        itemRef = "";
        priceA = BigDecimal.ZERO;
        priceB = BigDecimal.ZERO;
        priceC = BigDecimal.ZERO;
        priceD = BigDecimal.ZERO;
        priceIn = BigDecimal.ZERO;
        pricePromotion = BigDecimal.ZERO;
        saleA = BigDecimal.ONE;
        saleB = BigDecimal.ONE;
        saleC = BigDecimal.ONE;
        saleD = BigDecimal.ONE;
        packet = LocalSettingHelper.INSTANCE.getLocalKeySetting("NEW_PRODUCT_PACKET");
        category = null;
        remark = "";
        name = "";

        pieceName = "";
        packName = "";

        packageRemark = "";
        materialRemark = "";
        supplierName = "";
        supplierId = "";

        etRemarkMaterial.setText("");
        etRemarkPackage.setText("");
        etItemRef.setText("");
        etName.setText("");
        etPrice.setText("");
        // The discount field shows the no-discount title for saleA rather than being emptied.
        etSale.setText(FormatUtils.getDiscountTitleHasDesc(saleA, false, false));
        etPackage.setText(String.valueOf(packet));
        etPriceIn.setText("");
        etCategory.setText("");
        etSupplier.setText("");
        etRemark.setText("");
        etPosition.setText("");
        etItemRef.requestFocus();
        etPieceName.setText(pieceName);
        etPackName.setText(packName);
    }

    /**
     * Lets the host send the user to the package count, for example after a failed check.
     */
    public void packetRequestFocus() {
        etPackage.requestFocus();
        Util.showKeyBoard(etPackage);
    }

    /**
     * The picker shows "1" to "36" at indices 0 to 35, so packet is offset by one in each
     * direction. Example: a packet of 12 starts at index 11, and confirming index 11 stores 12 and
     * writes "12" to etPackage.
     */
    private void onPackageNumberClick(){
        String[] tempValues = new String[36];
        for (int i = 0; i < tempValues.length; i++) {
            tempValues[i] = String.valueOf(i+1);
        }

        NumberPicker numberPicker = new NumberPicker(mContext);
        numberPicker.setDisplayedValues(tempValues);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(tempValues.length - 1);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (packet != null) {
            numberPicker.setValue(packet - 1);
        }

        new AlertDialog.Builder(mContext)
                .setView(numberPicker)
                .setPositiveButton(R.string.public_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        packet = numberPicker.getValue() + 1;
                        etPackage.setText(String.valueOf(packet));
                    }
                }).show();
    }
}
