/*
 * Hosts a ProductEditFragment for one product and saves what the user entered in one of two ways,
 * chosen by the FROM_EDIT_GOODS extra. In edit mode the OK button passes the fragment's
 * ProductInfo to the presenter, and the editSuccess, editError and editTimeOut callbacks decide
 * what the user sees next. Otherwise the fields are copied straight into the session's local
 * Product, saved with update(), and the product id is returned to the caller as the activity
 * result. Supplier picks come back through onActivityResult and are passed on to the fragment.
 */
package net.selderix.mcxd.ui.module.product.edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.ToastUtils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.AttrDetail;
import net.selderix.mcxd.bean.Category;
import net.selderix.mcxd.bean.ProductInfo;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.module.product.create.ProductEditFragment;
import net.selderix.mcxd.util.RxBus;

import org.jetbrains.annotations.NotNull;

public class EditProductActivity extends MvpBaseActivity<EditProductPresenter> implements EditProductView {
    @BindView(R.id.btn_cancel)
    ImageView btnCancel;
    @BindView(R.id.btn_finish)
    ImageView btnOk;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.hint)
    TextView hint;
    /**
     * Created in onCreate before any click or result can reach it; every handler below uses it
     * without a null check.
     */
    ProductEditFragment fragment;
    /**
     * Read from the PRODUCT_ID extra with a default of -1 when the extra is absent, so it is never
     * null after onCreate.
     */
    private Long productId;
    private boolean fromEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_product;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1280 that came back with RESULT_OK are handled; all others
        // are ignored.
        if (resultCode == RESULT_OK && requestCode == 1280) {
            if (data != null) {
                String customerName = data.getStringExtra("CUSTOMER");
                // A missing CUSTOMER_ID becomes 0 and is passed on as the string "0"; a result
                // with no Intent at all clears the supplier with two empty strings.
                Long id = data.getLongExtra("CUSTOMER_ID", 0L);
                fragment.updateSupplier(String.valueOf(id), customerName);
            } else {
                fragment.updateSupplier("", "");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productId = getIntent().getLongExtra("PRODUCT_ID", -1L);
        fromEdit = getIntent().getBooleanExtra("FROM_EDIT_GOODS", false);
        // The fragment is added in code into R.id.container, and the listener and click handlers
        // below all act on this one instance, so it must exist before they are set.
        fragment = ProductEditFragment.newInstance(productId, MMKVHelper.INSTANCE.getRoamStatus());
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        // In edit mode the hint is hidden and the title is fixed; in the other mode the title
        // follows the item reference the user types, through the fragment's listener.
        hint.setVisibility(fromEdit ? View.GONE : View.VISIBLE);
        if (fromEdit) {
            title.setText(R.string.edit_goods);
        } else {
            fragment.setOnItemRefChangeListener(new ProductEditFragment.OnItemRefChangeListener() {
                @Override
                public void onChange(String name) {
                    title.setText(name);
                }
            });
        }


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getProductInfo may return null; in edit mode nothing then happens and the screen
                // stays open.
                ProductInfo info = fragment.getProductInfo();
                if (isFromEdit()) {
                    if (info != null) {
                        mPresenter.editProduct(getProductId(), info);
                    }
                } else {
                    // Local path: the Product cached in the session is changed in place and stored
                    // with update(), and nothing goes through the presenter.
                    Product product = SessionHelper.INSTANCE.getProduct(getProductId().longValue());
                    if (product != null && info != null) {
                        product.setItem_ref(info.itemRef);
                        product.setName(info.name);
                        product.setDesc(info.remark);
                        product.setNum_per_pack(info.packet);
                        // Each BigDecimal price is converted to double for the Product setters;
                        // priceA to priceD go to price_1 to price_4 and pricePromotion goes to
                        // price_5.
                        product.setPrice_in(BigDecimalUtils.bigDecimalToDouble(info.priceIn));
                        product.setPrice_1(BigDecimalUtils.bigDecimalToDouble(info.priceA));
                        product.setPrice_2(BigDecimalUtils.bigDecimalToDouble(info.priceB));
                        product.setPrice_3(BigDecimalUtils.bigDecimalToDouble(info.priceC));
                        product.setPrice_4(BigDecimalUtils.bigDecimalToDouble(info.priceD));
                        product.setPrice_5(BigDecimalUtils.bigDecimalToDouble(info.pricePromotion));
                        // Category, brand, year and season are optional; a null one leaves the
                        // stored id and name as they were.
                        Category category = info.category;
                        if (category != null) {
                            // The category id is stored as a String, so id 12 becomes "12".
                            product.setCat_id(String.valueOf(category.getId()));
                            product.setCat_name(info.category.getName());
                        }
                        AttrDetail brand = info.brand;
                        if (brand != null) {
                            product.setBrand_id(brand.getId());
                            product.setBrand_name(info.brand.getName());
                        }
                        AttrDetail year = info.year;
                        if (year != null) {
                            product.setYear_id(year.getId());
                            product.setYear_name(info.year.getName());
                        }
                        AttrDetail season = info.season;
                        if (season != null) {
                            product.setSeason_id(season.getId());
                            product.setSeason_name(info.season.getName());
                        }
                        product.update();
                    }
                    // The result is set and the screen finished even when the product or info was
                    // null, so the caller always gets RESULT_OK with the id on this path.
                    Intent intent = new Intent();
                    intent.putExtra("PRODUCT_ID", getProductId());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    public Long getProductId() {
        return productId;
    }

    public boolean isFromEdit() {
        return fromEdit;
    }

    @Override
    public void editError(@NotNull String msg) {
        ToastUtils.showShort(mContext, msg);
    }

    @Override
    public void editSuccess() {
        // The dialog cannot be cancelled, so the success event is posted and the screen closed
        // only once the user presses OK.
        new AlertDialog.Builder(mContext).setTitle(R.string.goods_updated).setMessage(R.string.might_lead_to_cart_data_change).setCancelable(false).setPositiveButton(R.string.Public_okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Subscribers on RxBus learn which product changed from the id carried in the
                // event.
                RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_EDIT_GOODS_SUCCESS, EditProductActivity.this.getProductId()));
                finish();
            }
        }).show();

    }

    @Override
    public void editTimeOut() {
        // This dialog can be dismissed and has no button action, so the screen stays open.
        new AlertDialog.Builder(mContext).setTitle(R.string.goods_edit_time_out).setMessage(R.string.use_admin_to_edit).setPositiveButton(R.string.Public_okay, null).show();

    }

}
