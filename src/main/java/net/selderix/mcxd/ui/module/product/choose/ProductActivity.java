/*
 * Hosts a product list fragment in one of two modes chosen by the boolean SHARE extra. In share
 * mode the toolbar's right button reads OK; pressing it posts the fragment's product list on the
 * RxBus as EVENT_CHOOSE_SHARE_PRODUCT_BACK and closes the screen. A product click hands that
 * product's id back to the caller as an activity result. On destroy the fragment's current item is
 * saved as a local setting.
 */
package net.selderix.mcxd.ui.module.product.choose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.module.base.BaseActivity;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.util.RxBus;

public class ProductActivity extends BaseActivity {

    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.toolbar)
    ToolbarCompat toolbar;
    ProductFragment productFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product;
    }

    private void initViews() {
        Intent intent = getIntent();
        boolean isShareProduct = intent.getBooleanExtra("SHARE", false);
        toolbar.setTitle(isShareProduct ?
                getResources().getString(R.string.option_shareProduct) : getResources().getString(R.string.option_itemList));
        // Outside share mode the right button is hidden, so its click handler is not reachable
        // from the toolbar.
        toolbar.setRightButtonVisibility(isShareProduct ? View.VISIBLE : View.GONE);
        if (isShareProduct) {
            toolbar.setRightText(getResources().getString(R.string.public_OK));
        }
        // The fragment is assigned inside this call so the listeners below, which read
        // productFragment, see it; commitAllowingStateLoss avoids the exception a plain commit
        // throws once state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, productFragment = ProductFragment.Companion.getInstance(false, isShareProduct))
                .commitAllowingStateLoss();

        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Product> productList = productFragment.getProductList();

                RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_CHOOSE_SHARE_PRODUCT_BACK, productList));
                finish();
            }
        });

        productFragment.setListener(new ProductClickListener() {
            @Override
            public void click(long productId, @Nullable Product product) {
                // Reuses the launching intent, so its extras go back along with PRODUCT under
                // RESULT_OK.
                Intent i = getIntent();
                i.putExtra("PRODUCT", productId);
                setResult(Activity.RESULT_OK, i);
                finish();
            }

            @Override
            public void onProductItemSearch(@NonNull String keyword) {

            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroy() {
        // Skipped when initViews never created the fragment.
        if (productFragment != null)
            LocalSettingHelper.INSTANCE.setLocalKeySetting("PRODUCT_LIST_TYPE_POSITION", productFragment.getCurrentItem());
        super.onDestroy();
    }
}
