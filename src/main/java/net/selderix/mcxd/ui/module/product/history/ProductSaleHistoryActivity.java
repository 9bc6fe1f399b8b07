/*
 * Shows a paged list of sales records for one SKU, with a running total, and supports
 * pull-to-refresh and automatic load-more. The SKU ID comes from the launching intent. Both
 * gestures call the presenter. The presenter's result comes back through onHistoryResult, which
 * replaces or extends the shared histories list and notifies the adapter through RefreshUtils. The
 * adapter then renders each record: date, price, quantity (with a base-unit quantity in brackets
 * when it differs), customer or transfer details, and an optional remark. Which details show
 * depends on the current order type and local settings.
 */
package net.selderix.mcxd.ui.module.product.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.ClientAddress;
import net.selderix.mcxd.bean.SkuSaleHistory;
import net.selderix.mcxd.bean.response.SaleHistoryResponse;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.ui.widget.refreshLayout.LoadingMoreView;
import net.selderix.mcxd.ui.widget.refreshLayout.OnRefreshListenerAdapter;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshConfig;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshLayout;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshUtils;
import net.selderix.mcxd.util.Util;

/**
 * 商品销售记录
 */

public class ProductSaleHistoryActivity extends MvpBaseActivity<SaleHistoryPresenter> implements GoodsSaleHistoryView {
    @BindView(R.id.toolbar)
    ToolbarCompat toolbar;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_total_quantity)
    TextView tvTotalQuantity;

    /**
     * Read once in onCreate from the cart; it decides whether each row's customer block is
     * visible.
     */
    private boolean showCustomerInfo;
    private boolean showSkuRemark;

    /**
     * Backing list for the adapter, shared by reference with RefreshUtils, which fills or extends
     * it.
     */
    private List<SkuSaleHistory> histories;
    private Adapter adapter;
    public static final String SKU_ID = "sku_id";
    /**
     * Defaults to 0 when the intent lacks the extra. That value is still sent to the server as
     * sku_id.
     */
    private long skuId;

    /**
     * Holds the pager index used for load-more. Refresh resets it, and load-more reads whatever
     * value it holds at that moment.
     */
    private RefreshConfig refreshConfig;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_sale_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            skuId = getIntent().getLongExtra(SKU_ID, 0);
        }
        initToolbar();
        histories = new ArrayList<>();
        adapter = new Adapter();
        rv.setAdapter(adapter);
        initRefreshLayout();
        // Starting the refresh fires onRefresh, which requests page 1 for the skuId read above.
        refreshLayout.startRefresh();
        showCustomerInfo = Shopcart.getInstance().getRealShowCustomerInfo();
        showSkuRemark = LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("SHOW_SKU_REMARK");
    }

    private void initToolbar() {
        if (Shopcart.getInstance().current().isTransferOrder()) {
            toolbar.setTitle(getString(R.string.stock_transfer_history));
        }
    }

    private void initRefreshLayout() {
        // Pages are numbered from 1 and hold 20 items, the same page size the presenter sends as
        // page_num.
        refreshConfig = RefreshConfig.newBuilder()
                .pagerIndex(1)
                .pagerSize(20)
                .build();
        refreshLayout.setHeaderView(new ProgressLayout(mContext));
        refreshLayout.setBottomView(new LoadingMoreView(mContext));
        refreshLayout.setTargetView(rv);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always asks for page 1, which the presenter reports back as refresh =
                // true, so the list is replaced rather than appended.
                refreshConfig.resetPagerIndex();
                mPresenter.getHistory(skuId, 1);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPresenter.getHistory(skuId, refreshConfig.getPagerIndex());
            }
        });
    }


    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // One hideLoading serves both kinds of request, so it stops both the header and the footer
        // animation.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void OnLoadingSuccess(Object data) {
    }

    @Override
    public void onHistoryResult(SaleHistoryResponse result, boolean refresh) {
        // On the last page, load-more is turned off so scrolling to the bottom stops requesting
        // more pages.
        refreshLayout.setEnableLoadMore(!result.isLast());
        if (refresh) {
            RefreshUtils.refreshRecyclerView(refreshConfig, refreshLayout, histories, result.getList(), adapter);
            // The total is updated only with page 1 and stays fixed while further pages load.
            tvTotalQuantity.setText(String.format("%s", result.getSalesQuantityTotal()));
        } else {
            // Later pages are appended to histories rather than replacing them.
            RefreshUtils.loadMoreRecyclerView(refreshConfig, refreshLayout, histories, result.getList(), adapter);
        }
    }

    public class Adapter extends RecyclerView.Adapter<Holder> {

        @Override
        public int getItemCount() {
            return histories.size();
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            SkuSaleHistory history = histories.get(position);
            holder.tvDate.setText(history.getCtime());
            holder.tvPrice.setText(PrecisionStrategyHelper.stringToString(history.getPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
            // Without address info, the name, phone and address are blanked explicitly, so a
            // recycled row does not keep another record's customer.
            ClientAddress info = history.getClient_address_info();
            if (info != null) {
                holder.tvName.setText(Util.NullCheck(info.getCompany_name(), ""));
                holder.tvPhone.setText(Util.NullCheck(info.getPhone(), ""));
                holder.tvAddress.setText(Util.NullCheck(info.getAddress(), ""));
            } else {
                holder.tvName.setText("");
                holder.tvPhone.setText("");
                holder.tvAddress.setText("");
            }
            // This sets the default visibility of the customer block; a transfer-order record
            // below overrides it to GONE.
            holder.bottomLayout.setVisibility(showCustomerInfo ? View.VISIBLE : View.GONE);

            // Expected base-unit count: the quantity times old_unit_number, e.g. 2 × 12 = 24.
            BigDecimal totalOldQuantity = BigDecimalUtils.safeMultiply(BigDecimalUtils.stringToBigdecimal(history.getTotal_quantity()), BigDecimalUtils.stringToBigdecimal(history.getOld_unit_number()));

            // If total_one_quantity equals that product (24 in the example), the row shows just
            // "2". If it is 25, the row shows "2(25)", adding the actual base-unit count in
            // brackets.
            if (BigDecimalUtils.equals(BigDecimalUtils.stringToBigdecimal(history.getTotal_one_quantity()),
                    totalOldQuantity)) {
                holder.tvQuantity.setText(PrecisionStrategyHelper.stringToString(history.getTotal_quantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true, false));
            } else {
                holder.tvQuantity.setText(
                        PrecisionStrategyHelper.stringToString(history.getTotal_quantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true, false) + String.format("(%s)",
                                PrecisionStrategyHelper.stringToString(history.getTotal_one_quantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true, false)));
            }


            // The remark shows only when it is non-empty and the local setting is enabled; the
            // setting is looked up on every bind.
            if(!TextUtils.isEmpty(history.getRemark())&& LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("SHOW_SKU_REMARK")){
                holder.remarkTextView.setVisibility(View.VISIBLE);
                holder.remarkTextView.setText(holder.remarkTextView.getContext().getString(R.string.public_remark)+":  "+history.getRemark());
            } else {
                holder.remarkTextView.setVisibility(View.GONE);
            }

            // Transfer records always hide the customer block. They show in/out transfer info
            // instead, but only when the customer-info setting is on.
            if (history.isTransferOrder()) {
                holder.bottomLayout.setVisibility(View.GONE);
                if (LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("SHOW_CUSTOMER_INFO")) {
                    holder.transferInfoTextView.setVisibility(View.VISIBLE);
                    holder.transferInfoTextView.setText(history.getTransferInAndOutInfo());
                } else {
                    holder.transferInfoTextView.setVisibility(View.GONE);
                }
            } else {
                // Non-transfer rows hide the transfer line explicitly, so recycled views never
                // keep it visible.
                holder.transferInfoTextView.setVisibility(View.GONE);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, so the RecyclerView can attach the view itself.
            View view = getLayoutInflater().inflate(R.layout.item_product_sale_history, parent, false);
            return new Holder(view);
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_quantity)
        TextView tvQuantity;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.bottom_layout)
        RelativeLayout bottomLayout;
        @BindView(R.id.tv_transfer_info)
        TextView transferInfoTextView;
        @BindView(R.id.tv_remark)
        TextView remarkTextView;

        public Holder(View view) {
            super(view);
            // Binding here fills every view field before onBindViewHolder touches them.
            ButterKnife.bind(this, view);
        }
    }
}
