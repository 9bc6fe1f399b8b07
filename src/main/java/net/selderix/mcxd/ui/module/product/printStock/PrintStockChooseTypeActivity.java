/*
 * Lets the user pick what a stock print or stock count covers: all items, a designated product
 * list, or chosen category, brand, year and season values. The choices are kept in Shopcart lists
 * for the current cart. Tapping an attribute row opens PrintStockChooseActivity with a sticky
 * event carrying that AttrAlias. The result comes back as EVENT_INVENTORY_PRINTER_CHOOSE_BACK with
 * a count, which refreshes that row's summary and the bottom view's page count. SKU counts come
 * from SessionHelper when all items are selected, and otherwise from the presenter through
 * onSkuNumResult. Printing goes through PrintHelper and then the presenter, and onDestroy posts
 * the built range text to whoever listens.
 */
package net.selderix.mcxd.ui.module.product.printStock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.AttrAlias;
import net.selderix.mcxd.bean.AttrDetail;
import net.selderix.mcxd.bean.Category;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.sp.OrderSetHelper;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.widget.printStock.PrintStockBottomView;
import net.selderix.mcxd.util.PrintHelper;
import net.selderix.mcxd.util.PrintHelperListener;
import net.selderix.mcxd.util.RxBus;

public class PrintStockChooseTypeActivity extends MvpBaseActivity<PrintProductStockPresenter> implements PrintProductStockView {
    @BindView(R.id.item_checkbox)
    AppCompatImageView checkbox;
    @BindView(R.id.item_all)
    RelativeLayout itemAll;
    @BindView(R.id.designation_product)
    RelativeLayout designationProduct;
    @BindView(R.id.tv_designation_product_name)
    TextView designationProductName;
    @BindView(R.id.lv)
    ListView listViewCompat;
    @BindView(R.id.print_bottom_view)
    PrintStockBottomView printStockBottomView;

    List<AttrAlias> items;
    AttrAliasAdapter adapter;
    private AttrAlias attrAlias;
    private boolean selectAll;
    private List<String> ids;
    private List<Long> catIds;
    private PrintHelper printHelper;
    private long skuCount;
    private long skuCountIncludeZero;

    /**
     * Passes isSetDate false, so each name gets its attribute label as a prefix.
     */
    private String getCategoryText(String attr) {
        return getCategoryText(attr, false);
    }

    /**
     * Joins the names of the ids that Shopcart stores for the current cart under attr, each
     * followed by a comma. With isSetDate true the names are bare; otherwise each gets a "label/"
     * prefix. For example, stored id 3 naming category "Shoes" gives "Shoes," or "<category
     * label>/Shoes,". It returns "" when no ids are stored or attr matches none of the four keys.
     * Order follows the DataManager list, not the stored id order.
     */
    private String getCategoryText(String attr, boolean isSetDate) {
        List<Long> ids = Shopcart.getInstance().getInventoryCategoryIdList(Shopcart.getInstance().current().getId(), attr);
        String category = "";
        if (ids.size() < 1) return category;

        if ("goods.category".equals(attr)) {
            List<Category> list = DataManager.getInstance().getCategories();
            if (list != null && list.size() > 0)
                for (Category data : list) {
                    for (Long id : ids) {
                        // The break leaves the id loop on the first match, so a repeated stored id
                        // still appends the name once.
                        if (data.getId() == id) {
                            category += isSetDate ? data.getName() + "," : getString(R.string.product_category) + "/" + data.getName() + ",";
                            break;
                        }
                    }
                }
        } else if ("goods.brand".equals(attr)) {
            List<AttrDetail> list = DataManager.getInstance().getProductBrandAttr()._2;
            if (list != null && list.size() > 0) {
                for (AttrDetail data : list) {
                    for (Long id : ids) {
                        if (data.getId() == id) {
                            category += isSetDate ? data.getName() + "," : getString(R.string.user_brand) + "/" + data.getName() + ",";
                            break;
                        }
                    }
                }
            }
        } else if ("goods.year".equals(attr)) {
            List<AttrDetail> list = DataManager.getInstance().getProductYearAttr()._2;
            if (list != null && list.size() > 0) {
                for (AttrDetail data : list) {
                    for (Long id : ids) {
                        if (data.getId() == id) {
                            category += isSetDate ? (data.getName() + ",") : getString(R.string.user_year) + "/" + data.getName() + ",";
                            break;
                        }
                    }
                }
            }
        } else if ("goods.season".equals(attr)) {
            List<AttrDetail> list = DataManager.getInstance().getProductSeasonAttr()._2;
            if (list != null && list.size() > 0) {
                for (AttrDetail data : list) {
                    for (Long id : ids) {
                        if (data.getId() == id) {
                            category += isSetDate ? data.getName() + "," : getString(R.string.user_season) + "/" + data.getName() + ",";
                            break;
                        }
                    }
                }
            }
        }
        return category;
    }

    /**
     * Builds "<range label>:<scope>". Designated products win first and are listed by item ref,
     * then select-all, then the attribute names. It also records in OrderSetHelper whether any
     * range was chosen: always true for designated or all, and for attributes only when some name
     * was found.
     */
    private String getInventoryRangeText() {
        String scope = "";
        List<Long> listProductRefs = Shopcart.getInstance().getInventoryCategoryIdList(Shopcart.getInstance().current().getId(), "inventory_designation_product");
        if (listProductRefs.size() > 0) {
            for (Product p : SessionHelper.INSTANCE.getProducts(listProductRefs)) {
                scope += p.getItem_ref() + ",";
            }

            OrderSetHelper.INSTANCE.setChooseInventoryRange(true);
        } else if (selectAll) {
            scope = getString(R.string.public_allItems);
            OrderSetHelper.INSTANCE.setChooseInventoryRange(true);
        } else {
            scope += getCategoryText("goods.category");
            scope += getCategoryText("goods.brand");
            scope += getCategoryText("goods.year");
            scope += getCategoryText("goods.season");

            OrderSetHelper.INSTANCE.setChooseInventoryRange(!TextUtils.isEmpty(scope));
        }
        // Drops the last trailing comma, so "A,B," becomes "A,B".
        if (!TextUtils.isEmpty(scope))
            scope = scope.endsWith(",") ? scope.substring(0, scope.length() - 1) : scope;

        return getString(R.string.public_inventory_range) + ":" + scope;
    }

    /**
     * The category entry is built here and always comes first. Only brand, year and season entries
     * are taken from the MMKV alias list. Every entry starts checked, and only checked rows
     * respond to clicks.
     */
    private void getItems() {
        items = new ArrayList<>();
        AttrAlias attr = new AttrAlias();
        attr.setAlias(getString(R.string.product_category));
        attr.setChecked(true);
        attr.setAttr("goods.category");
        items.add(attr);

        List<AttrAlias> attrAliases = MMKVHelper.INSTANCE.getAttrAlias();
        for (AttrAlias item : attrAliases) {
            if (item != null && (item.getAttr().equals("goods.brand") || item.getAttr().equals("goods.year") || item.getAttr().equals("goods.season"))) {
                item.setChecked(true);
                items.add(item);
            }
        }
    }

    /**
     * True once any attribute row holds a chosen summary; this decides whether the intersection
     * switch is shown.
     */
    private boolean hasCategoryChoose() {
        for (AttrAlias attr : items) {
            if (!TextUtils.isEmpty(attr.getChooseType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * When all items are selected, it stores every category id as the goods.category list, so
     * later steps see the whole catalogue as the category choice. Back, stock and print all call
     * this before leaving or printing.
     */
    private void isSetAll() {
        if (selectAll) {
            Shopcart.getInstance().setInventoyCategoryIdList("goods.category", Shopcart.getInstance().current().getId(), catIds);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stock_choose_type;
    }

    @Override
    public void onBackPressed() {
        // Must run before super.onBackPressed finishes the activity.
        isSetAll();
        super.onBackPressed();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any stored choice so each visit starts empty. Subscribing to events comes before
        // anything here can post one.
        Shopcart.getInstance().removeInventoryCategoryList();
        receiveEvent();
        getItems();
        adapter = new AttrAliasAdapter(items, mContext, R.layout.item_attralias);
        listViewCompat.setAdapter(adapter);
        listViewCompat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows unchecked by select-all ignore taps. The event is sticky, so the screen
                // just started still receives it after it subscribes.
                if (adapter.getItem(position).isChecked()) {
                    attrAlias = adapter.getItem(position);
                    startActivity(new Intent(mContext, PrintStockChooseActivity.class));
                    RxBus.getInstance().postSticky(new BaseEvent(Event.EVENT_INVENTORY_PRINTER_CHOOSE, attrAlias));
                }
            }
        });
        // Resets the stored all-items flag so it matches selectAll, which starts false.
        OrderSetHelper.INSTANCE.setInventoryAll(false);
        // Throttled to 200 ms so a double tap cannot toggle twice. Each toggle wipes stored
        // choices and every row's summary, and disables the rows while all is selected.
        RxView.clicks(itemAll).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            Shopcart.getInstance().removeInventoryCategoryList();
            printStockBottomView.intersectionLayoutVisibility(false);
            selectAll = !selectAll;
            checkbox.setImageResource(selectAll ? R.mipmap.checkbox_blue_checked : R.mipmap.checkbox_blue_unchecked);
            printStockBottomView.setPrintEnable(selectAll);
            for (AttrAlias item : items) {
                if (item != null) {
                    item.setChecked(!selectAll);
                    item.setChooseType("");
                }
            }
            OrderSetHelper.INSTANCE.setInventoryAll(selectAll);
            adapter.notifyDataSetChanged();
            update();

        });

        RxView.clicks(designationProduct).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(aVoid -> startActivity(new Intent(mContext, DesignationProductActivity.class)));

        printStockBottomView.setListener(new PrintStockBottomView.StockBottomListener() {
            @Override
            public void onPrintClick(boolean isPrintZero) {
                printHelper.start();
            }

            @Override
            public void onStockClick(boolean isStockZero) {
                // Saves the select-all categories before closing.
                saveAllCategoryIds(PrintStockChooseTypeActivity.this);
                finish();
            }

            @Override
            public void onIntersectionSwitchClick(boolean isOpen) {
                // The overlap flag must be stored before recounting so the presenter's count can
                // use it.
                Shopcart.getInstance().setInventoryOverlaps(isOpen);
                mPresenter.getSkuNum(printStockBottomView.isZeroPrintChecked());
            }

            @Override
            public void onStockSwitchClick() {
                update();
            }
        });

        // Collects every category id both as strings and as longs; catIds is what isSetAll stores.
        // The category list is iterated without a null check, so it must be non-null here.
        List<Category> list = DataManager.getInstance().getCategories();
        ids = new ArrayList<>();
        catIds = new ArrayList<>();
        for (Category category : list) {
            if (category != null) {
                ids.add(String.valueOf(category.getId()));
                catIds.add(category.getId());
            }

        }

        printHelper = new PrintHelper(mContext);
        printHelper.setPrintHelperListener(new PrintHelperListener(mContext) {
            @Override
            public void doPrint(String url, int printPageCount) {
                // Saves the select-all categories first so the stored category list reflects the
                // choice before the presenter prints with the given url and page count.
                saveAllCategoryIds(PrintStockChooseTypeActivity.this);
                mPresenter.printProductStock(null, null, null, url, printPageCount, printStockBottomView.isZeroPrintChecked());
            }
        });

        // Starts the page count from zero SKUs.
        printStockBottomView.calculatePagerNumber(0L);
    }

    @Override
    public void onDestroy() {
        // Posted before super.onDestroy. Building the text also updates the OrderSetHelper range
        // flag.
        RxBus.getInstance().post(new BaseEvent(Event.EVENT_INVENTORY_ACTIVITY_CLOSE, getInventoryRangeText()));
        super.onDestroy();
        if (printHelper != null)
            printHelper.clear();
    }

    @Override
    public void onReceiveEvent(int code, BaseEvent baseEvent) {
        if (code == Event.EVENT_INVENTORY_PRINTER_CHOOSE_BACK) {
            // The event data must be a Long, or the cast throws. attrAlias is the row tapped in
            // onItemClick.
            long count = (Long) baseEvent.getData();
            String str = getCategoryText(attrAlias.getAttr(), true);
            // Trims the trailing comma only when the string is non-empty.
            str = !TextUtils.isEmpty(str) ? str.endsWith(",") ? str.substring(0, str.length() - 1) : str : str;
            update();
            attrAlias.setChooseType(str);
            // The intersection switch appears only once a row has a summary, and it shows the
            // stored overlap state.
            printStockBottomView.intersectionLayoutVisibility(hasCategoryChoose());
            printStockBottomView.setIntersectionSwitch(Shopcart.getInstance().getInventoryOverlapsEnable());
            printStockBottomView.calculatePagerNumber(count);

            adapter.notifyDataSetChanged();

        } else if (code == Event.EVENT_INVENTORY_CHOOSE_TYPE_CLOSE)
            finish();
    }

    /**
     * Static accessors that give other code in this package access to private state.
     */
    public static void saveAllCategoryIds(PrintStockChooseTypeActivity activity) {
        activity.isSetAll();
    }

    public static PrintHelper getPrintHelper(PrintStockChooseTypeActivity activity) {
        return activity.printHelper;
    }

    public static AttrAlias getAttrAlias(PrintStockChooseTypeActivity activity) {
        return activity.attrAlias;
    }

    public static void setAttrAlias(PrintStockChooseTypeActivity activity, AttrAlias attrAlias) {
        activity.attrAlias = attrAlias;
    }

    @Override
    public void onSkuNumResult(Long count) {
        printStockBottomView.calculatePagerNumber(count);
        // Printing is allowed only when the count is positive.
        printStockBottomView.setPrintEnable(count > 0);

    }

    /**
     * The per-id result is not used on this screen.
     */
    @Override
    public void onSkuNumResult(Map<Long, Tuple2<Long, Long>> data) {

    }

    /**
     * With all selected, the count is worked out locally from SessionHelper and the
     * designated-product row is disabled and greyed. Otherwise the presenter is asked, and the
     * answer arrives in onSkuNumResult.
     */
    public void update() {
        if (selectAll) {
            // The count including zero stock is refetched on every call. The count without zero
            // stock is fetched only while it is still 0 and zero-print is unchecked, then reused.
            // For example, the first call with zero-print off fetches it, and later calls keep
            // that value.
            skuCountIncludeZero = SessionHelper.INSTANCE.getSkuCount(true);
            if (!printStockBottomView.isZeroPrintChecked() && skuCount == 0)
                skuCount = SessionHelper.INSTANCE.getSkuCount(false);
            else if (printStockBottomView.isZeroPrintChecked() && skuCountIncludeZero == 0)
                skuCountIncludeZero = SessionHelper.INSTANCE.getSkuCount(true);
            printStockBottomView.calculatePagerNumber(printStockBottomView.isZeroPrintChecked() ? skuCountIncludeZero : skuCount);
            designationProduct.setEnabled(false);
            designationProductName.setTextColor(getResources().getColor(R.color.grayB8));

        } else {
            mPresenter.getSkuNum(printStockBottomView.isZeroPrintChecked());
            designationProduct.setEnabled(true);
            designationProductName.setTextColor(getResources().getColor(R.color.black));
        }
    }
}
