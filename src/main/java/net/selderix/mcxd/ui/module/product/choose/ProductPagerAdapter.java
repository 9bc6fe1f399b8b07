/*
 * Feeds a fragment pager with one ProductListFragment per enabled product category.
 * generateFragment filters the given categories into a private list, which getItem, getCount and
 * getPageTitle all read. resetList rebuilds that list and notifies the pager. For expense orders
 * the pages come down to a single expense category, and resetList leaves them as they are.
 */
package net.selderix.mcxd.ui.module.product.choose;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.ProductCategory;

public class ProductPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Private copy of the shown categories; changes to the caller's list are not seen until
     * generateFragment runs again.
     */
    private List<ProductCategory> categoryList;
    private boolean share = false;
    private ProductFragment productFragment;

    public ProductPagerAdapter(FragmentManager fm, List<ProductCategory> categories, boolean share, ProductFragment productFragment) {
        super(fm);
        categoryList = new ArrayList<>();
        this.share = share;
        this.productFragment = productFragment;
        generateFragment(categories);
    }

    /**
     * Clears and refills categoryList. Expense orders keep only the first enabled category with id
     * -11, and fall back to ProductCategory.getExpense() when there is none. Other orders start
     * from all given categories. In both cases only enabled categories pass the final filter.
     */
    public void generateFragment(List<ProductCategory> categories) {
        categoryList.clear();
        List<ProductCategory> commonCategory = new ArrayList<ProductCategory>();
        if (Shopcart.getInstance().current().isExpenseOrder()) {
            for (ProductCategory category : categories) {
                if (category.id == -11L && category.enable) {
                    commonCategory.add(category);
                    break;
                }
            }
            if (commonCategory.size() < 1) {
                commonCategory.add(ProductCategory.getExpense());
            }
        } else {
            commonCategory.addAll(categories);
        }
        for (ProductCategory productCategory : commonCategory) {
            if(productCategory.enable){
                categoryList.add(productCategory);
            }
        }
    }

    public long getCategoryId(int currentIndex) {
        // Goes through getItem, so a new fragment is built for that position to read the id.
        return getItem(currentIndex).getCategoryId();
    }

    @Override
    public ProductListFragment getItem(int position) {
        // A fresh fragment is created on every call, carrying the category's fields plus the share
        // flag and the parent fragment.
        ProductCategory category = categoryList.get(position);
        return ProductListFragment.newInstance(category.id, category.name, category.isCustomCategory(), category.serverName, share, category.days,productFragment);
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categoryList.get(position).name;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and recreate every page on
        // notifyDataSetChanged, so a rebuilt category list shows up even when positions shift.
        return POSITION_NONE;
    }

    public void resetList(List<ProductCategory> categories, boolean check) {
        // Nothing changes for expense orders or a null list.
        if (Shopcart.getInstance().current().isExpenseOrder()) {
            return;
        }
        if (categories == null) {
            return;
        }
        generateFragment(categories);
        notifyDataSetChanged();
    }
}
