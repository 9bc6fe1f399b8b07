/*
 * Hosts product selection for printing or stock. A two-page pager that cannot be swiped holds the
 * search page at index 0 and the chosen page at index 1. Both fragments share chooseMap, keyed by
 * product id, through getChooseMap. updateChooseNumber asks the presenter for counts of the chosen
 * products. The reply in onSkuNumResult is cached in numberCache, and updateNumber shows one of
 * its two values depending on the bottom view's zero-print switch. Printing runs through
 * PrintHelper, whose doPrint callback sends the chosen ids to the presenter and then stores the
 * selection as inventory.
 */
package net.selderix.mcxd.ui.module.product.printStock;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.module.base.pagerAdapter.BaseFragmentPagerAdapter;
import net.selderix.mcxd.ui.widget.NoScrollViewPager;
import net.selderix.mcxd.ui.widget.printStock.PrintStockBottomView;
import net.selderix.mcxd.util.PrintHelper;
import net.selderix.mcxd.util.PrintHelperListener;
import net.selderix.mcxd.util.RxBus;

public class DesignationProductActivity extends MvpBaseActivity<PrintProductStockPresenter> implements PrintProductStockView {

    /**
     * Null until the first count reply arrives; _1 is shown when zero-print is checked and _2
     * otherwise.
     */
    private Tuple2<Long, Long>       numberCache;
    @BindView(R.id.viewpager)
    NoScrollViewPager                   pagers;
    @BindView(R.id.print_bottom_view)
    PrintStockBottomView                printBottomView;
    private DesignationSearchFragment     searchFragment;
    private DesignationChooseFragment     chooseFragment;
    private PrintHelper                 printHelper;
    /**
     * Key is the product id, which the chosen page and the print request use to identify products.
     */
    private Map<Long, Product>          chooseMap;
    /**
     * Scratch list refilled from chooseMap on every updateChooseNumber call, so it only lasts
     * between those calls.
     */
    private List<Product>               chooseList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_designation_product;
    }

    private void initPager() {
        // Insertion order sets the page index, which toSearchFragment (0) and toChooseFragment (1)
        // rely on.
        List list = new ArrayList<>();
        searchFragment = new DesignationSearchFragment();
        chooseFragment = new DesignationChooseFragment();
        list.add(searchFragment);
        list.add(chooseFragment);
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), list, null);
        pagers.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPager();
        chooseMap = new HashMap<>();
        chooseList = new ArrayList<>();
        printBottomView.setListener(new PrintStockBottomView.PrintStockListener() {
            @Override
            public void onStockSwitchClick() {
                // Switching zero-print only picks the other cached value, without a new presenter
                // request.
                refreshNumber(DesignationProductActivity.this);
            }

            @Override
            public void onPrintClick(boolean isClick) {
                // The helper's doPrint, set up in initPrintHelper, is where the print request is
                // actually sent.
                getPrintHelper(DesignationProductActivity.this).start();
            }

            @Override
            public void onStockClick(boolean isClick) {
                // The selection is stored and the close event posted before finish, so both happen
                // even though the screen then closes.
                saveInventory(DesignationProductActivity.this);
                finish();
            }
        });
        initPrintHelper();
    }

    private void initPrintHelper() {
        printHelper = new PrintHelper(mContext);
        printHelper.setPrintHelperListener(new PrintHelperListener(mContext) {
            @Override
            public void doPrint(String template, int printStyle) {
                // Only the chosen ids go to the presenter, together with the template, style and
                // the zero-print flag read at print time.
                mPresenter.printProductStock(null, null, getChooseMapOf(DesignationProductActivity.this).keySet(),
                        template, printStyle, printBottomView.isZeroPrintChecked());
                saveInventory(DesignationProductActivity.this);
            }
        });
    }

    /**
     * Static accessors take the activity explicitly so anonymous listeners can reach its private
     * state through DesignationProductActivity.this.
     */
    public static Map getChooseMapOf(DesignationProductActivity context) {
        return context.chooseMap;
    }

    public static PrintHelper getPrintHelper(DesignationProductActivity context) {
        return context.printHelper;
    }

    public static void saveInventory(DesignationProductActivity context) {
        context.setInventory();
    }

    private void setInventory() {
        // The previous inventory list is removed first, and the chosen ids are then stored under
        // the "inventory_designation_product" key for the current Shopcart entry.
        Shopcart.getInstance().removeInventoryCategoryList();
        Shopcart.getInstance().setInventoyCategoryIdList("inventory_designation_product",
                Shopcart.getInstance().current().getId(), chooseMap.keySet());
        // Posts on RxBus so any subscriber to EVENT_INVENTORY_CHOOSE_TYPE_CLOSE can react to the
        // saved selection.
        RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_INVENTORY_CHOOSE_TYPE_CLOSE));
    }

    public static void refreshNumber(DesignationProductActivity context) {
        context.updateNumber();
    }

    private void updateNumber() {
        // Before any count reply, switching zero-print leaves the page number as it was.
        if (numberCache != null) {
            // Example: numberCache of (12, 9) gives 12 with zero-print checked and 9 without.
            printBottomView.calculatePagerNumber(printBottomView.isZeroPrintChecked() ? numberCache._1 : numberCache._2);
        }
    }

    public Map<Long, Product> getChooseMap() {
        return chooseMap;
    }

    public void notifySearchFragment(boolean isTop, Long id) {
        // Forwards the flag and id; the chosen page passes false when a product is removed there.
        searchFragment.setItemChecked(isTop, id);
    }

    public void toChooseFragment() {
        // Rebuild the chosen list before switching pages so page 1 opens on the current map
        // contents.
        chooseFragment.notifyData();
        pagers.setCurrentItem(1);
    }

    public void toSearchFragment() {
        pagers.setCurrentItem(0);
    }

    public void updateChooseNumber() {
        chooseList.clear();
        for (Long id : chooseMap.keySet()) {
            chooseList.add(chooseMap.get(id));
        }
        // An empty selection skips the presenter and shows 0 directly, since no reply would
        // otherwise reset the count.
        if (chooseList.size() > 0) {
            mPresenter.getSkuNumByProductId(chooseList);
        } else {
            printBottomView.calculatePagerNumber(0L);
        }
        // Printing is enabled only while at least one product is chosen.
        printBottomView.setPrintEnable(chooseList.size() > 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (printHelper != null) {
            printHelper.clear();
        }
        // After this, getChooseMap returns null, so fragments must not use it once the activity is
        // destroyed.
        if (chooseList != null) {
            chooseList.clear();
            chooseList = null;
        }
        if (chooseMap != null) {
            chooseMap.clear();
            chooseMap = null;
        }
    }

    @Override
    public void onSkuNumResult(Long numberTuple) {

    }

    @Override
    public void onSkuNumResult(Map<Long, Tuple2<Long, Long>> numberTupleMap) {
        // Only the entry under key 0L is read; if it is absent, numberCache becomes null and
        // updateNumber leaves the displayed count unchanged.
        numberCache = numberTupleMap.get(0L);
        updateNumber();
    }
}
