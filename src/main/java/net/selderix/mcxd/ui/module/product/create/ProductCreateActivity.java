/*
 * Screen for entering a new product on two pager pages, a description form and a colour/size page,
 * and saving it through ProductCreatePresenter. Toolbar buttons run check(), which validates in a
 * fixed order and hands off to doCreate, which flattens ProductInfo and the size page's colours,
 * sizes and barcodes into presenter arguments. The presenter answers through itemRefIsRepeat while
 * the item ref is typed, and through onProductCreateSuccess after saving. That callback stores
 * entered stock, returns the new id as the result, and then finishes or resets the pages.
 */
package net.selderix.mcxd.ui.module.product.create;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.ProductInfo;
import net.selderix.mcxd.service.product.ProductSyncSetNumService;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.module.base.pagerAdapter.BaseFragmentPagerAdapter;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.ui.widget.listener.OnMultiClickListener;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.gson.GsonUtils;
import net.selderix.mcxd.util.image.SmartImagePickerManager;

public class ProductCreateActivity extends MvpBaseActivity<ProductCreatePresenter> implements ViewPager.OnPageChangeListener, ProductCreateView {

    /**
     * Set by the copy dialog before check(false) runs, and read by resetViews after a successful
     * save.
     */
    private boolean isCopyWithSku = false;

    @BindView(R.id.toolbar)
    ToolbarCompat toolbar;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.pagers)
    ViewPager pagers;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_create;
    }

    /**
     * Stops at the first failing rule and steers the user to it. A missing item ref or price
     * selects page 0, the edit form, with a toast; a pack quantity of 0 or less focuses that
     * field; no colours selects page 1, the size page, with no message. If moreThan(priceIn,
     * priceA) holds, for example purchase price 50 against price A 40, saving waits for OK in a
     * confirmation dialog. isNext passes unchanged through doCreate to onProductCreateSuccess.
     */
    private void check(boolean isNext) {
        ProductInfo productInfo = editFragment.getProductInfo();
        // The piece/pack pair is only checked when plugin 209 is on, the same condition under
        // which the presenter sends it.
        boolean specificationEnable = DataManager.getInstance().getPluginStatus(209);
        if (specificationEnable) {
            // True when exactly one of the two names is filled in.
            if ((TextUtils.isEmpty(productInfo.pieceName) && !TextUtils.isEmpty(productInfo.packName)) || (!TextUtils.isEmpty(productInfo.pieceName) && TextUtils.isEmpty(productInfo.packName))) {
                new AlertDialog.Builder(this).setMessage(R.string.goods_specification_uncomplete).setPositiveButton(R.string.public_OK, null).show();
            }
        }
        if (editFragment.getItemRef().isEmpty()) {
            pagers.setCurrentItem(0);
            T.showShort(getString(R.string.Product_enterNumber));
        } else if (editFragment.isPriceEmpty()) {
            pagers.setCurrentItem(0);
            T.showShort(getString(R.string.item_pleaseEnterPrice));
        } else if (productInfo.packet <= 0) {
            T.showShort(getString(R.string.item_pleaseEnterPackgeQuanity));
            editFragment.packetRequestFocus();
        } else if (sizeFragment.getProductColors().isEmpty()) {
            pagers.setCurrentItem(1, true);
        } else if (BigDecimalUtils.moreThan(productInfo.priceIn, productInfo.priceA)) {
            new AlertDialog.Builder(mContext).setTitle(R.string.public_tips).setMessage(R.string.product_purpriceOverPriceTips)
                    .setNegativeButton(R.string.public_cancel, null).setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                    int which) {
                    doCreate(productInfo, isNext);
                }
            }).show();
        } else {
            doCreate(productInfo, isNext);
        }
    }

    /**
     * Must run after isSupportEnterStock is read, since the size page is created with it. The page
     * order set here fixes the indices that check() selects.
     */
    private void initViews() {
        toolbar.setOnRightClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // With isNext true, resetViews also clears the edit form after success.
                check(true);
            }
        }).setOnRight2ClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // When isOnlyMixColor is true, the choice dialog is skipped and isCopyWithSku is
                // forced false.
                if (sizeFragment.isOnlyMixColor()) {
                    isCopyWithSku = false;
                    check(false);
                } else {
                    new AlertDialog.Builder(mContext).setItems(new String[] {getString(R.string.copy_sku_together), getString(R.string.ignore_the_sku_when_copying)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Indices follow the label array above. The flag must be set before
                            // check(false) so that resetViews reads the choice.
                            switch (i) {
                                case 0:
                                    isCopyWithSku = true;
                                    break;
                                case 1:
                                    isCopyWithSku = false;
                                    break;
                            }
                            dialogInterface.dismiss();
                            check(false);
                        }
                    }).setNegativeButton(R.string.public_cancel, null).show();
                }
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        editFragment = new ProductEditFragment();
        sizeFragment = ProductColorSizeFragment.getInstance(isSupportEnterStock);
        fragments.add(editFragment);
        fragments.add(sizeFragment);
        List<CharSequence> titles = new ArrayList<>();
        titles.add(getString(R.string.item_describe));
        titles.add(getString(R.string.item_inventory));

        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        pagers.setAdapter(adapter);
        tabs.setupWithViewPager(pagers);
        pagers.addOnPageChangeListener(this);
        String itemRef = getIntent().getStringExtra("ITEM_REF");
        // A missing extra becomes empty, which check() treats as not entered.
        if (itemRef == null) {
            itemRef = "";
        }
        editFragment.setItemRef(itemRef);
        editFragment.setOnItemRefChangeListener(new ProductEditFragment.OnItemRefChangeListener() {
            @Override
            public void onChange(String itemRef) {
                // Empty refs skip the server check; the answer arrives in itemRefIsRepeat.
                if (!TextUtils.isEmpty(itemRef)) {
                    mPresenter.checkItemRef(itemRef, DataManager.getInstance().getConfig().getGoodsGroupId());
                }
            }
        });
    }

    /**
     * A missing category is sent as "0", while a missing brand, year or season becomes null, which
     * createProduct leaves out of the request.
     */
    public void doCreate(ProductInfo productInfo, boolean isNext) {
        mPresenter.createProduct(isNext, productInfo.itemRef, productInfo.name, productInfo.category == null ? "0" : String.valueOf(productInfo.category.getId()),
                productInfo.brand == null ? null : String.valueOf(productInfo.brand.getId()), productInfo.year == null ? null : String.valueOf(productInfo.year.getId()),
                productInfo.season == null ? null : String.valueOf(productInfo.season.getId()), productInfo.priceA, productInfo.priceB,
                productInfo.priceC, productInfo.priceD, productInfo.priceIn, productInfo.pricePromotion, productInfo.saleA, productInfo.saleB, productInfo.saleC,
                productInfo.saleD, productInfo.packet, productInfo.remark,
                productInfo.packageRemark, productInfo.materialRemark, productInfo.supplier_id, sizeFragment.getProductColors(),
                sizeFragment.getSizes(), sizeFragment.getBarcodes(), productInfo.pieceName, productInfo.packName, productInfo.weight, productInfo.positionName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state before super.onCreate keeps the fragment manager from
        // restoring old pages after recreation. The pages shown are then the ones initViews
        // creates and stores in editFragment and sizeFragment.
        Bundle savedStates = savedInstanceState == null ? null : savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        if (savedStates != null) {
            savedStates.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        // Both extras must be read before initViews; action later decides whether a save closes
        // the screen.
        action = getIntent().getAction();
        isSupportEnterStock = getIntent().getBooleanExtra("IS_SUPPORT_ENTER_STOCK", false);
        initViews();
    }

    private boolean isSupportEnterStock;

    String action;

    ProductEditFragment editFragment;
    ProductColorSizeFragment sizeFragment;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 776 returns one barcode, wrapped into an array, and 775 returns an array. Without
        // data, position falls back to -1, colour id to -10000 and the barcodes to empty.
        if (resultCode == RESULT_OK) {
            if (requestCode == 776) {
                String itemRef = data != null ? data.getStringExtra("SKU_BARCODE") : "";
                int position = data != null ? data.getIntExtra("EXTRA_POSITION", -1) : -1;
                Long colorId = data != null ? data.getLongExtra("EXTRA_COLORID", -10000) : -10000;
                sizeFragment.setBarCodes(colorId, position, new String[] {itemRef});
            } else if (requestCode == 775) {
                String[] itemRef = data == null ? new String[] {} : data.getStringArrayExtra("SKU_BARCODE");
                int position = data != null ? data.getIntExtra("EXTRA_POSITION", -1) : -1;
                Long colorId = data != null ? data.getLongExtra("EXTRA_COLORID", -10000) : -10000;
                sizeFragment.setBarCodes(colorId, position, itemRef);
            } else if (requestCode == 1280) {
                // No data clears the supplier; an absent id extra becomes "0".
                if (data != null) {
                    String supplierName = data.getStringExtra("CUSTOMER");
                    Long supplierId = data.getLongExtra("CUSTOMER_ID", 0L);
                    editFragment.updateSupplier(String.valueOf(supplierId), supplierName);
                } else {
                    editFragment.updateSupplier("", "");
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The size page gets the position of every selected page, not only its own.
        sizeFragment.onSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showProgress() {
        showProgress(getString(R.string.public_wait), null, false);
    }

    @Override
    public void hideLoadingView() {
        hideProgress();
    }

    @Override
    public void showImageUpLoadingView() {
        showProgress(getString(R.string.public_wait), null, false);
    }

    @Override
    public void itemRefIsRepeat(boolean repeat) {
        editFragment.setItemRefRepeat(repeat);
    }

    @Override
    public void onProductCreateSuccess(long productId, boolean isNext) {
        // The stock map is copied and stored under the new id; the sync service starts only for
        // saves with isNext false.
        if (isSupportEnterStock) {
            HashMap map = new HashMap<>(sizeFragment.getStockMap());
            L.i("商品创建库存数据:" + GsonUtils.getInstance().beanToJson(map));
            DataManager.getInstance().getProductStockMap().put(String.valueOf(productId), map);
            if (!isNext) {
                mContext.startService(new Intent(mContext, ProductSyncSetNumService.class));
            }
        }
        Intent intent = new Intent();
        intent.putExtra("PRODUCT", productId);
        setResult(RESULT_OK, intent);
        Toast.makeText(this, this.getString(R.string.public_create_success), Toast.LENGTH_SHORT).show();
        // Only the create-one action with isNext true closes the screen. Every other case resets
        // the pages and stays open, with the new id already set as the result.
        if ("net.selderix.mcxd.product.create.one".equals(action) && isNext) {
            finish();
        } else {
            resetViews(isNext);
        }
    }

    /**
     * The size page is always reset with isCopyWithSku and the pager returns to page 0; the edit
     * form is only cleared when isNext is true.
     */
    public void resetViews(boolean isNext) {
        if (isNext) {
            editFragment.resetView();
        }
        sizeFragment.resetView(isCopyWithSku);
        pagers.setCurrentItem(0, true);
    }

    @Override
    public void imagePickerResult(List<Uri> uriList) {
        super.imagePickerResult(uriList);

        // sizeFragment is only set once initViews has run.
        if (sizeFragment != null) {
            sizeFragment.handleImagePickerResult(uriList);
        }
    }

    public SmartImagePickerManager getImagePickerManager() {
        return imagePickerManager;
    }

    /**
     * Only valid after onCreate has created editFragment.
     */
    public int getPacket() {
        return editFragment.getPacket();
    }
}
