/*
 * Supplies the pages of the main screen's pager. The constructor creates one instance of each page
 * fragment up front and lists them in the order of the given function list, so page positions
 * follow that list. getItem and getCount read only that list. The getters return the same
 * instances whether or not they were listed. getDetailFragment and both replace methods work
 * through the search page's parentFragment.
 */
package net.selderix.mcxd.ui.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.ui.module.flutter.fragment.FlutterReportFragment;

public class MainPageAdapter extends FragmentStatePagerAdapter {
    public FragmentManager fm;
    private Context context;
    private ParentFragment parentFragment;
    private CartFragment cartFragment;
    private FlutterReportFragment flutterReportFragment;
    private OrdersFragment ordersFragment;
    private MoreFragment moreFragment;
    private boolean isDetail = true;
    private List<Fragment> fragmentList = new ArrayList<>();

    public MainPageAdapter(FragmentManager fm, Context context, List<Function> functionList) {
        super(fm);
        this.fm = fm;
        this.context = context;

        parentFragment = new ParentFragment();
        cartFragment = new CartFragment();
        flutterReportFragment = new FlutterReportFragment();
        ordersFragment = new OrdersFragment();
        moreFragment = new MoreFragment();

        fragmentList.clear();
        // Each function maps to one fixed fragment, and a function with no case adds nothing. For
        // example, [SEARCH, MORE] gives two pages: parentFragment at 0 and moreFragment at 1. A
        // repeated function adds the same instance again.
        for (Function function : functionList) {
            switch (function) {
                case SEARCH:
                    fragmentList.add(parentFragment);
                    break;
                case SHOPCART:
                    fragmentList.add(cartFragment);
                    break;
                case REPORT:
                    fragmentList.add(flutterReportFragment);
                    break;
                case HISTORY:
                    fragmentList.add(ordersFragment);
                    break;
                case MORE:
                    fragmentList.add(moreFragment);
                    break;
            }
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * The empty body means state handed back on recreation is not applied, so the pages come only
     * from fragmentList.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    public ParentFragment getParentFragment() {
        return parentFragment;
    }

    public CartFragment getCartFragment() {
        return cartFragment;
    }

    public OrdersFragment getOrdersFragment() {
        return ordersFragment;
    }

    public MoreFragment getMoreFragment() {
        return moreFragment;
    }

    /**
     * Returns null while parentFragment is not attached, which also happens when SEARCH was not
     * listed and its page was never shown; otherwise it delegates. The null branch casts context
     * to MainActivity, finishes it and starts the package's launch intent in a new task.
     */
    public DetailFragment getDetailFragment() {
        if (parentFragment == null) {
            MainActivity activity = (MainActivity) context;
            activity.finish();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("net.selderix.mcxd");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
            return null;
        } else if (!parentFragment.isAdded()) {
            return null;
        } else {
            return parentFragment.getDetailFragment();
        }
    }

    /**
     * Records the mode and forwards it to parentFragment, which performs the actual swap. The
     * product-list variant below follows the same path.
     */
    public void replaceFragment(boolean isDetail) {
        this.isDetail = isDetail;
        if (parentFragment != null) {
            parentFragment.replaceFragment(isDetail);
        }
    }

    public void replaceProductListFragment(boolean isDetail) {
        this.isDetail = isDetail;
        if (parentFragment != null) {
            parentFragment.replaceProductListFragment(isDetail);
        }
    }
}
