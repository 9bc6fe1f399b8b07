/*
 * queryStockItems starts the screen; its result fills the list with counted rows and asks for the
 * first page of uncounted rows, which go below a header row, further pages following as the list
 * is scrolled to its end. stockItems is shared with the adapter and each change to it is followed
 * by notifyDataSetChanged. nextOffset and loading keep scrolling from asking for a page while one
 * is pending. Toggling the box reloads the uncounted rows from offset 0; submit passes the box
 * state to the presenter, whose callbacks handle success and the failure cases.
 */
package net.selderix.mcxd.ui.module.product.updateStock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.InventorySuccessInfo;
import net.selderix.mcxd.bean.UpdateStockItem;
import net.selderix.mcxd.bean.response.PlaceOrderResponse;
import net.selderix.mcxd.helper.InventoryData;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.module.pay.cash.CashUtils;
import net.selderix.mcxd.ui.widget.PinnedSectionListView;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.util.BusinessDataUtil;
import net.selderix.mcxd.util.JsonUtils;

/**
 * Stock-take check before the inventory order is sent: the counted SKUs with their stock before
 * and after, then, under a pinned header, the SKUs not counted, a page at a time. The box sets the
 * uncounted SKUs to zero. Submit sends the order; on success the result screen opens.
 */
public class UpdateStockShowActivity extends MvpBaseActivity<UpdateStockShowPresenter> implements UpdateStockShowView {
    /**
     * Rows per uncounted page; a page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 100;

    private ToolbarCompat toolbar;
    private PinnedSectionListView listView;
    private TextView tvSummary;
    private CheckBox cbSetZero;
    private Button btnSubmit;

    private final List<StockItem> stockItems = new ArrayList<>();
    private UpdateStockAdapter adapter;
    /**
     * Offset of the next page of uncounted SKUs; -1 when there is none or none is asked yet.
     */
    private int nextOffset = -1;
    private boolean loading;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_stock_show;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = findViewById(R.id.toolbar);
        listView = findViewById(R.id.lv);
        tvSummary = findViewById(R.id.tv_summary);
        cbSetZero = findViewById(R.id.check_box);
        btnSubmit = findViewById(R.id.btn_submit);

        toolbar.setOnLeftClickListener(v -> finish());
        // The box starts from the order set's isIntentoryAll flag, and the adapter gets the same
        // value.
        boolean inventoryAll = Shopcart.getInstance().current().getOrderSet().isIntentoryAll();
        // Set before the listener below is attached, so this initial state does not trigger a
        // reload.
        cbSetZero.setChecked(inventoryAll);
        adapter = new UpdateStockAdapter(mContext, stockItems, inventoryAll);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scroll callbacks come often; loading blocks repeat requests, and nextOffset is
                // above 0 only after a full page, so -1 stops paging.
                if (!loading && nextOffset > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadUnCounted(nextOffset);
                }
            }
        });
        cbSetZero.setOnCheckedChangeListener((buttonView, isChecked) -> {
            adapter.setInventoryAllEnable(isChecked);
            // The uncounted query takes the box state, so the rows are fetched again from the
            // first page.
            loadUnCounted(0);
        });
        btnSubmit.setOnClickListener(v -> mPresenter.placeOrder(cbSetZero.isChecked()));
        // Counted rows come first; their result starts the uncounted paging.
        mPresenter.queryStockItems();
    }

    private void loadUnCounted(int offset) {
        // Set before the request so the scroll listener does not ask for the same page again.
        loading = true;
        mPresenter.queryNoStockItems(true, cbSetZero.isChecked(), PAGE_SIZE, offset);
    }

    @Override
    public void onStockItemsResult(List<UpdateStockItem> data) {
        hideProgress();
        // The whole list is replaced, uncounted rows included; loadUnCounted(0) below rebuilds
        // them.
        stockItems.clear();
        for (UpdateStockItem item : data) {
            stockItems.add(toStockItem(item, true));
        }
        InventoryData inventoryData = mPresenter.getInventoryData();
        // Counts come from the presenter's InventoryData, not from the number of rows received.
        tvSummary.setText(getString(R.string.inventory_counted_num) + inventoryData.getSoldSku()
                + "    " + getString(R.string.inventory_uncounted_num) + inventoryData.getUnCheckSku());
        adapter.notifyDataSetChanged();
        loadUnCounted(0);
    }

    @Override
    public void onNoStockItemsResult(List<UpdateStockItem> items, boolean isFirstPage) {
        loading = false;
        if (isFirstPage) {
            // Everything after the counted rows is dropped: the header and the uncounted pages.
            int header = 0;
            // Keeps the leading run of rows with type 1 and the inventory flag set, and clears
            // from the first other row to the end.
            while (header < stockItems.size() && stockItems.get(header).type == 1 && stockItems.get(header).inventory) {
                header++;
            }
            stockItems.subList(header, stockItems.size()).clear();
            // A header is added only when the first page has rows, so an empty page leaves just
            // the counted rows.
            if (!items.isEmpty()) {
                stockItems.add(new StockItem());
            }
            nextOffset = 0;
        }
        for (UpdateStockItem item : items) {
            stockItems.add(toStockItem(item, false));
        }
        // Example: pages of 100, 100 and 37 rows move nextOffset to 100, 200, then -1. If the last
        // page holds exactly 100 rows, one more request returns 0 rows and sets -1.
        nextOffset = items.size() < PAGE_SIZE ? -1 : nextOffset + items.size();
        adapter.notifyDataSetChanged();
    }

    private StockItem toStockItem(UpdateStockItem item, boolean counted) {
        return new StockItem(item.getItem_ref(), item.getColor_name(), item.getSize_name(),
                item.getOriginal_num(), item.getInventory_num(), counted, 0L);
    }

    @Override
    public boolean isPrintNotInventoryProduct() {
        return !cbSetZero.isChecked();
    }

    /**
     * The result screen gets the totals of the count. With the uncounted SKUs set to zero, their
     * gains and losses count too.
     */
    @Override
    public void onPlaceOrderSuccess(String orderId) {
        InventoryData data = mPresenter.getInventoryData();
        boolean setZero = cbSetZero.isChecked();
        // With the box checked, uncounted gains are added: sold 5 plus uncounted 3 gives 8;
        // unchecked gives 5.
        double enterQuantity = data.getSoldProfitNum() + (setZero ? data.getUnCheckProfitNum() : 0);
        double enterPrice = data.getSoldProfitMoney() + (setZero ? data.getUnCheckProfitMoney() : 0);
        double returnQuantity = data.getSoldLossNum() + (setZero ? data.getUnCheckLossNum() : 0);
        double returnPrice = data.getSoldLossPrice() + (setZero ? data.getUnCheckLossPrice() : 0);
        // Quantities and money go in as absolute values, the money formatted with the PRICE
        // precision setting.
        InventorySuccessInfo info = new InventorySuccessInfo("false",
                BigDecimal.valueOf(enterQuantity).abs(), BigDecimal.valueOf(returnQuantity).abs(),
                PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(enterPrice).abs(), PrecisionAndStrategy.getPRICE()),
                PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(returnPrice).abs(), PrecisionAndStrategy.getPRICE()),
                data.getSoldSku(), data.getUnCheckSku(), isPrintNotInventoryProduct(), false, setZero);
        Intent intent = new Intent(mContext, InventorySuccessActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra("PAYMENTS", JsonUtils.getInstance().objectToJson(info));
        startActivity(intent);
        // The activity closes so going back from the result screen doesn't return to it.
        finish();
    }

    @Override
    public void onOrderRepetition(String msg) {
        // OK moves the cart's create time forward by 1 to 10, since (long)(Math.random() * 10) is
        // 0 to 9; cancel leaves it unchanged.
        new AlertDialog.Builder(mContext)
                .setMessage(msg)
                .setPositiveButton(R.string.public_OK, (dialog, which) ->
                        // The next submit goes out as a new order.
                        Shopcart.getInstance().current().setCreateTime(Shopcart.getInstance().current().getCreateTime() + 1 + (long) (Math.random() * 10)))
                .setNegativeButton(R.string.public_cancel, null)
                .show();
    }

    @Override
    public void onErrorNotExist(PlaceOrderResponse response) {
        CashUtils.onErrorNotExist(this, response);
    }

    @Override
    public void onCartGoodRepeat(List<String> notExistItem) {
        // The repeated item refs are joined by BusinessDataUtil.cartGoodRepeat and put into the
        // message format.
        new AlertDialog.Builder(mContext)
                .setMessage(String.format(getString(R.string.repeat_good_item_ref), BusinessDataUtil.cartGoodRepeat(notExistItem)))
                .setPositiveButton(R.string.public_OK, null)
                .show();
    }
}
