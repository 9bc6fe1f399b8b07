/*
 * Hosts a product search fragment and hands its outcome back to the calling screen through
 * setResult. The SEARCH_MODE extra picks either the order product search or the plain product
 * search, and the plain one is used when the extra is absent. The listener set on the fragment
 * ends the activity with RESULT_OK once a product is picked or an item reference is searched. A
 * back press ends it with RESULT_CANCELED.
 */
package net.selderix.mcxd.ui.module.product.choose;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.ui.module.base.BaseActivity;

public class ProductSearchActivity extends BaseActivity{
    /**
     * Set once in onCreate and then read by the listener, onActivityResult and onBackPressed.
     */
    private ProductSearchFragment productSearchFragment;
    @BindView(R.id.container)
    FrameLayout container;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        String mode = getIntent().getStringExtra("SEARCH_MODE");
        // A missing extra falls back to plain product search.
        if (mode == null)
            mode = "SEARCH_MODE_PRODUCT";
        switch (mode) {
            case "SEARCH_MODE_PRODUCT_ORDER":
                productSearchFragment = OrderProductSearchFragment.Companion.getInstance(false);
                break;
            case "SEARCH_MODE_PRODUCT":
                productSearchFragment = ProductSearchFragment.Companion.getInstance(false);
                break;
        }
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost that it may be lost when the activity is restored.
        ft.replace(R.id.container, productSearchFragment).commitAllowingStateLoss();
        productSearchFragment.setListener(new ProductClickListener() {
            @Override
            public void click(long id, @Nullable Product product) {
                // The result carries the product id under PRODUCT, the item ref only when a
                // product object came with the click, and the current search query under QUERY.
                Intent intent = new Intent();
                intent.putExtra("PRODUCT", id);
                if (product != null) {
                    intent.putExtra("ITEM_REF", product.getItem_ref());
                }
                intent.putExtra("QUERY", productSearchFragment.getSearchQuery());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onProductItemSearch(@NonNull String item_ref) {
                // Returns only ITEM_REF, filled with the fragment's current search query.
                Intent intent = new Intent();
                intent.putExtra("ITEM_REF", productSearchFragment.getSearchQuery());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only an OK result for request code 34 goes to the fragment's createProductSuccess, and
        // it then skips super; every other result takes the normal path.
        if (resultCode == RESULT_OK && requestCode == 34) {
            if (productSearchFragment != null) {
                productSearchFragment.createProductSuccess(data);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back press ends with RESULT_CANCELED but still returns the current search query under
        // QUERY.
        Intent intent = new Intent();
        intent.putExtra("QUERY", productSearchFragment.getSearchQuery());
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
