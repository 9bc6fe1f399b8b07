/*
 * Lets the user tick values of one product attribute (category, brand, year or season) to filter a
 * stock print, then either save the choice or print. A sticky event supplies the attribute, and
 * its saved ticks for the current cart are restored from Shopcart and shown in the list. Each
 * update() rebuilds the checked ids, writes them back to Shopcart and asks the presenter for a SKU
 * count. That result sets the page count and enables printing. The choice is saved again on
 * destroy, and the last count is posted back with the back event.
 */
package net.selderix.mcxd.ui.module.product.printStock;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.AttrAlias;
import net.selderix.mcxd.bean.AttrDetail;
import net.selderix.mcxd.bean.Category;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.widget.printStock.PrintStockBottomView;
import net.selderix.mcxd.util.PrintHelper;
import net.selderix.mcxd.util.PrintHelperListener;
import net.selderix.mcxd.util.RxBus;

public class PrintStockChooseActivity extends MvpBaseActivity<PrintProductStockPresenter>
        implements PrintProductStockView {
    /**
     * Set by the sticky event; its getAttr() string picks the branch in onReceiveStickyEvent and
     * is the key setInventory saves under.
     */
    AttrAlias attrAlias;
    CategoryDetailAdapter categoryDetailAdapter;
    List<AttrDetail> attrDetailList;
    AttrAlisDetailAdapter alisDetailAdapter;
    /**
     * True only for "goods.category", so update() reads categoryList instead of attrDetailList.
     */
    boolean isCategoryType;
    List<Category> categoryList;
    /**
     * Both lists are rebuilt on each update() and hold the same checked ids in list order, one as
     * strings and one as numbers.
     */
    List<String> selectedIds = new ArrayList<>();
    List<Long> checkedIds = new ArrayList<>();
    /**
     * Last SKU count from the presenter; it stays 0 if no result arrived before onDestroy posts
     * it.
     */
    long numberCount = 0;

    /**
     * Used by the stock button; it only forwards to setInventory.
     */
    public static void pushInventory(PrintStockChooseActivity printInventoryChoose) {
        printInventoryChoose.setInventory();
    }

    @BindView(R.id.lv)
    ListView listViewCompat;
    @BindView(R.id.print_bottom_view)
    PrintStockBottomView printStockBottomView;
    PrintHelper printHelper;

    /**
     * Saves checkedIds under the attribute key and the current cart id, the same pair
     * onReceiveStickyEvent reads back to restore ticks.
     */
    private void setInventory() {
        Shopcart.getInstance().
                setInventoyCategoryIdList(attrAlias.getAttr(), Shopcart.getInstance().current().getId(), checkedIds);
    }

    /**
     * 根据是否选择过品类,显示或隐藏交集打印选项
     */
    private void updateBottomIntersection() {
        boolean hasCategorychoose = SessionHelper.INSTANCE.hasCategoryChoose();
        printStockBottomView.intersectionLayoutVisibility(hasCategorychoose);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acitivity_stock_choose;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//        设置库存、打印、交集监听
        receiveEvent();

        // printHelper is read only when print is clicked, so building it after the listener is set
        // is enough.
        printStockBottomView.setListener(new PrintStockBottomView.StockBottomListener() {
            @Override
            public void onStockSwitchClick() {
                update();
            }

            @Override
            public void onIntersectionSwitchClick(boolean intersectionChecked) {
                // The intersection flag changes which SKUs count, so the count is fetched again
                // with the current zero-stock flag.
                Shopcart.getInstance().setInventoryOverlaps(intersectionChecked);
                mPresenter.getSkuNum(printStockBottomView.isZeroPrintChecked());
            }

            @Override
            public void onStockClick(boolean zeroChecked) {
                // Saves the ticks, tells listeners to close the type chooser, then finishes;
                // onDestroy saves them once more.
                pushInventory(PrintStockChooseActivity.this);
                RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_INVENTORY_CHOOSE_TYPE_CLOSE));
                finish();
            }

            @Override
            public void onPrintClick(boolean zeroChecked) {
                // PrintHelper calls doPrint below with the chosen printer info and copy count.
                printHelper.start();
            }
        });
        printHelper = new PrintHelper(mContext);
        printHelper.setPrintHelperListener(new PrintHelperListener(mContext) {

            @Override
            public void doPrint(String printerInfo, int copies) {

                // Only the printer info, copies and zero-stock flag are passed here; the first
                // three arguments are null.
                mPresenter.printProductStock(null,
                        null,
                        null,
                        printerInfo,
                        copies,
                        printStockBottomView.isZeroPrintChecked());

                RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_INVENTORY_CHOOSE_TYPE_CLOSE));
            }
        });

        // On start, the intersection row's visibility follows the session and its switch follows
        // the flag stored in Shopcart.
        updateBottomIntersection();
        printStockBottomView.setIntersectionSwitch(Shopcart.getInstance().getInventoryOverlapsEnable());
    }

    @Override
    public void onSkuNumResult(Long num) {
        numberCount = num;
        printStockBottomView.calculatePagerNumber(num);
        // A count of 0 disables printing; any positive count, e.g. 12, enables it.
        printStockBottomView.setPrintEnable(num > 0);
    }

    @Override
    public void onDestroy() {
        if (printHelper != null) {
            printHelper.clear();
        }
        super.onDestroy();
        // Runs after super.onDestroy(): the last ticks are saved, then the count is sent back,
        // e.g. a last result of 12 posts 12.
        setInventory();
        RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_INVENTORY_PRINTER_CHOOSE_BACK, numberCount));
    }

    @Override
    public void onReceiveStickyEvent(int what, BaseEvent event) {
        // Any other event code is ignored.
        if (what == Event.EVENT_INVENTORY_PRINTER_CHOOSE) {
            attrAlias = (AttrAlias) event.getData();
            if (attrAlias != null) {
                //是否为品类
                if (TextUtils.equals("goods.category", attrAlias.getAttr())) {
                    // All category ticks are cleared first, so only ids saved for this cart end up
                    // ticked.
                    isCategoryType = true;
                    categoryList = DataManager.getInstance().getCategories();
                    categoryDetailAdapter = new CategoryDetailAdapter(categoryList, mContext,
                            R.layout.item_attralias_detail);
                    listViewCompat.setAdapter(categoryDetailAdapter);
//                    重置
                    for (Category category : categoryList) {
                        category.setChecked(false);
                    }
                    List<Long> inventoryCategoryIdList =
                            Shopcart.getInstance().getInventoryCategoryIdList(
                                    Shopcart.getInstance().current().getId(), "goods.category");
//                    标记集合内的
                    if (inventoryCategoryIdList.size() > 0) {
                        // For each saved id, the first category with that id is ticked and the
                        // search stops; e.g. saved ids 3 and 9 with categories 1 to 5 tick only 3.
                        for (Long l : inventoryCategoryIdList) {
                            for (Category category : categoryList) {
                                if (category.getId() == l) {
                                    category.setChecked(true);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // Brand, year and season take their value list from the second element of
                    // DataManager's tuple; any other attr string leaves the saved id list null.
                    isCategoryType = false;
                    List<Long> inventoryCategoryIdList = null;
                    if (TextUtils.equals("goods.brand", attrAlias.getAttr())) {
                        inventoryCategoryIdList = Shopcart.getInstance().
                                getInventoryCategoryIdList(Shopcart.getInstance().current().getId(),
                                        "goods.brand");
                        attrDetailList = (List) DataManager.getInstance().getProductBrandAttr()._2;

                    } else if (TextUtils.equals("goods.year", attrAlias.getAttr())) {
                        inventoryCategoryIdList = Shopcart.getInstance().
                                getInventoryCategoryIdList(Shopcart.getInstance().current().getId(),
                                        "goods.year");
                        attrDetailList = (List) DataManager.getInstance().getProductYearAttr()._2;
                    } else if (TextUtils.equals("goods.season", attrAlias.getAttr())) {
                        inventoryCategoryIdList = Shopcart.getInstance().
                                getInventoryCategoryIdList(Shopcart.getInstance().current().getId(),
                                        "goods.season");
                        attrDetailList = (List) DataManager.getInstance().getProductSeasonAttr()._2;
                    }
                    alisDetailAdapter = new AttrAlisDetailAdapter(attrDetailList, mContext,
                            R.layout.item_attralias_detail);
                    listViewCompat.setAdapter(alisDetailAdapter);
                    // Ticks are restored only when both the value list and saved ids exist; each
                    // id ticks the first detail that has it.
                    if (attrDetailList != null && inventoryCategoryIdList != null &&
                            inventoryCategoryIdList.size() > 0) {
                        for (Long l : inventoryCategoryIdList) {
                            for (AttrDetail detail : attrDetailList) {
                                if (detail.getId() == l) {
                                    detail.setChecked(true);
                                    break;
                                }
                            }
                        }
                    }

                }
            }
            // Runs for every printer-choose event, so checked ids and the count reflect the
            // restored ticks at once.
            update();
        }

    }

    /**
     * Also run on each stock-switch click. Ids must be rebuilt before setInventory saves them, and
     * the count request follows that save.
     */
    public void update() {
        selectedIds.clear();
        checkedIds.clear();
        if (isCategoryType) {
            for (Category category : categoryList) {
                // Null entries are skipped and do not add ids.
                if (category != null && category.isChecked()) {
                    selectedIds.add(String.valueOf(category.getId()));
                    checkedIds.add(category.getId());
                }
            }
            categoryDetailAdapter.notifyDataSetChanged();
        } else if (attrDetailList != null) {
            for (AttrDetail detail : attrDetailList) {
                if (detail != null && detail.isChecked()) {
                    selectedIds.add(String.valueOf(detail.getId()));
                    checkedIds.add(detail.getId());
                }
            }
            alisDetailAdapter.notifyDataSetChanged();
        }
        setInventory();
        // The result arrives through onSkuNumResult(Long), which updates numberCount and the print
        // button.
        mPresenter.getSkuNum(printStockBottomView.isZeroPrintChecked());
        updateBottomIntersection();
    }

    @Override
    public void onSkuNumResult(Map<Long, Tuple2<Long, Long>> map) {
    }

    @Override
    public void showProgress() {
        showProgress(getString(R.string.public_wait), null, false);
    }
}
