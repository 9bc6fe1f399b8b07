/*
 * Lets the user set how the product list looks: grid columns (2, 3 or 4), whether tiles show
 * number, price or both, which extra fields appear (item ref, name, price, stock), how stock is
 * shown, and the order of product categories. Every choice is written to LocalSettingHelper when
 * it is made, except the category order. onCreate loads the categories from DataManager and,
 * depending on the current order and customer, takes the bought, expense and not_sales categories
 * out of the list the user can drag. onDestroy puts them back at their remembered indices in the
 * adapter's list, saves that list as the category order, and posts EVENT_PRODUCT_LIST_SETTING on
 * RxBus.
 */
package net.selderix.mcxd.ui.module.product.choose;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.solriro.common.letterSearch.sort.ItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.ProductCategory;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.constant.Global;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.module.base.BaseActivity;
import net.selderix.mcxd.ui.module.plugin.PluginDetailAdapter;
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration;
import net.selderix.mcxd.ui.widget.shopcart.TextDrawable;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.RxBus;

public class ProductListSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Adapter over the editable category list; onDestroy reads the final order back from it
     * through getList().
     */
    ProductCategoryAdapter mAdapter;
    @BindView(R.id.spanCount_4)
    AppCompatImageView spanCount4;
    @BindView(R.id.spanCount_3)
    AppCompatImageView spanCount3;
    @BindView(R.id.spanCount_2)
    AppCompatImageView spanCount2;
    @BindView(R.id.mode_number)
    AppCompatImageView modeNumber;
    @BindView(R.id.mode_price)
    AppCompatImageView modePrice;
    @BindView(R.id.mode_both)
    AppCompatImageView modeBoth;
    @BindView(R.id.lv)
    RecyclerView recyclerView;

    @BindView(R.id.switch_item_ref)
    Switch itemRefSwitch;
    @BindView(R.id.switch_item_name)
    Switch nameSwitch;
    @BindView(R.id.switch_item_price)
    Switch priceSwitch;
    @BindView(R.id.switch_item_stock)
    Switch stockSwitch;
    @BindView(R.id.layout_stock)
    RelativeLayout stockLayout;
    @BindView(R.id.tv_stock)
    TextView stockTextView;
    @BindView(R.id.lv_stock_display)
    ListView stockDisplayListView;

    /**
     * Column count of the product grid, expected to be 2, 3 or 4; it is loaded from the saved
     * setting and changed by the span buttons.
     */
    private int mSpanCount;
    /**
     * One of Global.PRODUCT_LIST_NUMBER, PRODUCT_LIST_PRICE or PRODUCT_LIST_BOTH; doSetTextMode
     * treats any other value as both.
     */
    private int mShowMode;
    /**
     * Categories loaded in onCreate, minus the hidden ones, and handed to the adapter.
     */
    List<ProductCategory> list;
    // The "bought" category is taken out of the editable list and put back at its index on exit
    private Tuple2<Integer, ProductCategory> mLocalBought;
    // Hidden expense and not_sales categories, put back at their indices on exit
    private ProductCategory mExpense;
    /**
     * Position the expense category had after the bought category was removed; only meaningful
     * when mExpense is non-null.
     */
    private int mExpenseIndex;
    private ProductCategory mUnSale;
    /**
     * Position the not_sales category had after the bought and expense categories were removed.
     */
    private int mUnSaleIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_list_setting;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        spanCount2.setOnClickListener(this);
        spanCount3.setOnClickListener(this);
        spanCount4.setOnClickListener(this);
        modeNumber.setOnClickListener(this);
        modePrice.setOnClickListener(this);
        modeBoth.setOnClickListener(this);

        // Both setters below redraw their buttons and write a value back to LocalSettingHelper, so
        // opening the screen also writes these settings.
        mSpanCount = LocalSettingHelper.INSTANCE.getProductListShowCount();
        doSetSpanView();
        mShowMode = LocalSettingHelper.INSTANCE.getLocalKeySetting("PRODUCT_NUMBER_OR_PRICE");
        doSetTextMode();

        // Removal order matters: bought first, then expense, then not_sales. Each index is taken
        // on the list as it stands after the earlier removals, and onDestroy reinserts in reverse
        // order so every index lands back in its place.
        list = DataManager.getInstance().getOrderCategories();
        // The bought category is hidden when the current order is neither a default nor a purchase
        // order, or when the customer is the default one.
        if ((!Shopcart.getInstance().current().isDefaultOrder() && !Shopcart.getInstance().current().isPurchaseOrder()) ||
                Shopcart.getInstance().customer().isDefault()) {
            mLocalBought = DataManager.getInstance().getBought(list);
            if (mLocalBought != null) {
                // The cast makes Java pick remove(int index); passing the Integer as is would
                // select remove(Object) and look for an Integer element instead.
                list.remove((int) mLocalBought._1);
            }
        }
        // The expense category is hidden only when the current order's type is 1; indexOf relies
        // on ProductCategory.equals to find it.
        if (1 == Shopcart.getInstance().current().getType()) {
            mExpenseIndex = list.indexOf(ProductCategory.getExpense());
            if (mExpenseIndex >= 0) {
                mExpense = list.remove(mExpenseIndex);
            }
        }
        // not_sales is hidden for every order except default and advance orders, where it is
        // hidden only when the customer is a supplier.
        if ((Shopcart.getInstance().current().isDefaultOrder() || Shopcart.getInstance().current().isAdvanceOrder())) {
            if (Shopcart.getInstance().customer().isSupplier()) {
                removeUnSaleCategory();
            }
        } else {
            removeUnSaleCategory();
        }


        mAdapter = new ProductCategoryAdapter(mContext, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(
                mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(1, 1
                , ContextCompat.getColor(mContext, R.color.line)));
        recyclerView.setAdapter(mAdapter);
        // Rows can be reordered by long-press drag through an ItemTouchHelper attached to the
        // RecyclerView; the callback is built on the adapter.
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(mAdapter);
        ItemTouchHelperCallback itemTouchHelperCallback = (ItemTouchHelperCallback) callback;
        itemTouchHelperCallback.setLongPressDragEnabled(true);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        initProductExtraShow();
        initStockDisplay();
    }

    /**
     * The item ref, name and price switches are always bound. The stock switch is bound only when
     * the view-stock permission is on; otherwise its row is hidden and the switch gets neither its
     * saved state nor a listener.
     */
    private void initProductExtraShow() {

        initProductExtraShowSingle(itemRefSwitch, "PRODUCT_LIST_SHOW_ITEM_REF");
        initProductExtraShowSingle(nameSwitch, "PRODUCT_LIST_SHOW_NAME");
        initProductExtraShowSingle(priceSwitch, "PRODUCT_LIST_SHOW_PRICE");
        if (ConfigCenterManager.INSTANCE.getPermission().isViewStockEnable()) {
            stockLayout.setVisibility(View.VISIBLE);
            initProductExtraShowSingle(stockSwitch, "PRODUCT_LIST_SHOW_STOCK");
        } else {
            stockLayout.setVisibility(View.GONE);
        }
    }

    private void initProductExtraShowSingle(Switch view, String localKey) {
        // The saved state is applied before the listener is attached, so this setChecked does not
        // write the setting back.
        view.setChecked(LocalSettingHelper.INSTANCE.getLocalKeySettingEnable(localKey));
        view.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LocalSettingHelper.INSTANCE.setLocalKeySettingEnable(localKey, isChecked);
            // Toggling stock also shows or hides the stock-display list, but only while stock
            // distribution is allowed, which matches the rule in initStockDisplay.
            if ("PRODUCT_LIST_SHOW_STOCK".equals(localKey) && ConfigCenterManager.INSTANCE.getPermission().isAllowStockDistributionEnable()) {
                stockDisplayListView.setVisibility(isChecked ? View.VISIBLE : View.GONE);

            }
        });

    }


    /**
     * Builds the two-option list that chooses how stock is shown. The list is visible only when
     * stock distribution is allowed and the stock switch setting is on, and the choice is saved
     * under product_list_stock_show_mode.
     */
    private void initStockDisplay() {
        boolean show = ConfigCenterManager.INSTANCE.getPermission().isAllowStockDistributionEnable() &&
                LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("PRODUCT_LIST_SHOW_STOCK");
        stockDisplayListView.setVisibility(show ? View.VISIBLE : View.GONE);
        TextView headView = (TextView) View.inflate(mContext, R.layout.layout_plugin_headview, null);
        headView.setText(getString(R.string.stock_view_mode));
        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        stockDisplayListView.addHeaderView(headView);
        // This local list shadows the category field of the same name and holds only the two
        // option labels, passed to the adapter together with the saved selection.
        ArrayList<String> list = new ArrayList<String>();
        list.add(getString(R.string.all_stock));
        list.add(getString(R.string.current_warehouse_stock));
        PluginDetailAdapter adapter = new PluginDetailAdapter(list, mContext, R.layout.item_plugin_detail,
                LocalSettingHelper.INSTANCE.getLocalKeySetting("product_list_stock_show_mode"));
        stockDisplayListView.setAdapter(adapter);
        adapter.setListener(new PluginDetailAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Saves the clicked position and then redraws the list.
                LocalSettingHelper.INSTANCE.setLocalKeySetting("product_list_stock_show_mode", pos);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Takes out only the first category whose serverName is not_sales and records the index it
     * had. With no match, mUnSale stays null and onDestroy restores nothing for it.
     */
    private void removeUnSaleCategory() {
        ProductCategory removeCategory = null;
        for (ProductCategory category : list) {
            if ("not_sales".equals(category.serverName)) {
                removeCategory = category;
                break;
            }
        }
        if (removeCategory != null) {
            mUnSaleIndex = list.indexOf(removeCategory);
            mUnSale = removeCategory;
            list.remove(removeCategory);
        }
    }

    /**
     * Each button changes only its own group: the span buttons set 2, 3 or 4 columns, the mode
     * buttons set the display mode, and the do* methods save the new value at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.spanCount_2:
                mSpanCount = 2;
                doSetSpanView();
                break;
            case R.id.spanCount_3:
                mSpanCount = 3;
                doSetSpanView();
                break;
            case R.id.spanCount_4:
                mSpanCount = 4;
                doSetSpanView();
                break;

            case R.id.mode_number:
                mShowMode = Global.PRODUCT_LIST_NUMBER;
                doSetTextMode();
                break;
            case R.id.mode_price:
                mShowMode = Global.PRODUCT_LIST_PRICE;
                doSetTextMode();
                break;
            case R.id.mode_both:
                mShowMode = Global.PRODUCT_LIST_BOTH;
                doSetTextMode();
                break;
            default:
                break;
        }
    }

    /**
     * The selected text button gets the first color below and the other one the second. Any mode
     * that is neither number nor price shows the "both" image in its pressed form. The mode is
     * then saved.
     */
    private void doSetTextMode() {
        if (mShowMode == Global.PRODUCT_LIST_NUMBER) {
            modeNumber.setBackgroundDrawable(getTextDrawable("#", -16746753));
            modePrice.setBackgroundDrawable(getTextDrawable("$", -2565928));
            modeBoth.setBackgroundResource(R.mipmap.product_setting_both_n);
        } else if (mShowMode == Global.PRODUCT_LIST_PRICE) {
            modeNumber.setBackgroundDrawable(getTextDrawable("#", -2565928));
            modePrice.setBackgroundDrawable(getTextDrawable("$", -16746753));
            modeBoth.setBackgroundResource(R.mipmap.product_setting_both_n);
        } else {
            modeNumber.setBackgroundDrawable(getTextDrawable("#", -2565928));
            modePrice.setBackgroundDrawable(getTextDrawable("$", -2565928));
            modeBoth.setBackgroundResource(R.mipmap.product_setting_both_p);
        }
        LocalSettingHelper.INSTANCE.setLocalKeySetting("PRODUCT_NUMBER_OR_PRICE", mShowMode);
    }

    private Drawable getTextDrawable(String text, int backColor) {
        // Square tile 25 dp wide, converted to pixels, with bold white text on a rectangle of the
        // given color.
        int picSize = (int) DimensionUtils.dip2px(25);
        return TextDrawable.builder()
                .beginConfig()
                .textColor(Color.WHITE)
                .bold()
                .width(picSize)
                .height(picSize)
                .endConfig()
                .rect().build(text, backColor);
    }

    /**
     * Highlights the chosen column button and saves a position rather than the count: 4 → 0, 3 →
     * 1, 2 → 2. A count outside 2–4 changes no image and saves 0.
     */
    private void doSetSpanView() {
        int index = 0;
        if (mSpanCount == 4) {
            spanCount4.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.product_setting_spancount4_p));
            spanCount3.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.product_setting_spancount3_n));
            spanCount2.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.product_setting_spancount2_n));

            index = 0;
        } else if (mSpanCount == 3) {
            spanCount4.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.product_setting_spancount4_n));
            spanCount3.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.product_setting_spancount3_p));
            spanCount2.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.product_setting_spancount2_n));
            index = 1;
        } else if (mSpanCount == 2) {
            spanCount4.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.product_setting_spancount4_n));
            spanCount3.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.product_setting_spancount3_n));
            spanCount2.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.mipmap.product_setting_spancount2_p));
            index = 2;
        }
        LocalSettingHelper.INSTANCE.setLocalKeySetting("PRODUCT_LIST_SHOW_MODE", index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reinsertion runs in reverse order of removal. Example: [A, Bought, B, Expense, C] loses
        // Bought at 1, giving [A, B, Expense, C], then loses Expense at 2, giving [A, B, C]. On
        // exit, Expense at 2 gives [A, B, Expense, C], and Bought at 1 restores [A, Bought, B,
        // Expense, C].
        List<ProductCategory> resultList = mAdapter.getList();
        if (mUnSale != null) {
            resultList.add(mUnSaleIndex, mUnSale);
        }
        if (mExpense != null) {
            resultList.add(mExpenseIndex, mExpense);
        }
        if (mLocalBought != null) {
            resultList.add((int) mLocalBought._1, mLocalBought._2);
        }
        // The merged list is saved as the category order, then a sticky EVENT_PRODUCT_LIST_SETTING
        // event with null data is posted on RxBus.
        LocalSettingHelper.INSTANCE.setOrderCategories(resultList);
        RxBus.getInstance().postSticky(new BaseEvent<>(Event.EVENT_PRODUCT_LIST_SETTING, null));
    }
}
