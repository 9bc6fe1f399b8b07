/*
 * One row of sale history with two modes that share the same child views. loadView fills date,
 * price, quantity, an optional remark, the customer block and transfer details from a
 * SkuSaleHistory. loadMoreView hides all of that and shows only a clickable "more" text. loadView
 * resets every visibility and clickable state that loadMoreView changes, so a "more" row can be
 * filled with data again. Global flags from Shopcart and LocalSettingHelper decide which optional
 * parts appear.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.ClientAddress;
import net.selderix.mcxd.bean.SkuSaleHistory;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.Util;

public class SaleHistoryView extends RelativeLayout {


    @BindView(R.id.top_layout)
    RelativeLayout topLayout;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_quantity)
    TextView tvQuantity;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_transfer_info)
    TextView transferInfoTextView;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;


    public SaleHistoryView(Context context) {
        super(context);
        init();
    }

    public SaleHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SaleHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors inflate the row layout into this view and bind the fields, so the
     * fields are set before any load call.
     */
    private void init() {
        inflate(getContext(), R.layout.view_product_sale_history, this);
        ButterKnife.bind(this);
    }

    public TextView getTvRemark() {
        return tvRemark;
    }

    /**
     * Height is 50 dp only for a plain row with customer info shown; a "more" row (isLoadMore
     * true) stays at 27 dp. The remark line is not hidden here, so callers hide it themselves.
     */
    public void loadMoreView(boolean isLoadMore, OnClickListener onClickListener) {

        float height;

        // Read on each call, so a change to the Shopcart flag shows on the next load.
        boolean hasCustomerInfo = Shopcart.getInstance().getRealShowCustomerInfo();

        if (hasCustomerInfo && !isLoadMore) {
            height = SaleHistoryLayout.DEFAULT_ITEM_CUSTOMER_HEIGHT;
        } else {
            height = SaleHistoryLayout.DEFAULT_ITEM_HEIGHT;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DimensionUtils.dip2px(height));
        tvMore.setLayoutParams(layoutParams);

        topLayout.setVisibility(GONE);
        transferInfoTextView.setVisibility(GONE);
        tvMore.setVisibility(VISIBLE);
        tvDate.setVisibility(GONE);
        tvPrice.setVisibility(GONE);
        tvQuantity.setVisibility(GONE);
        bottomLayout.setVisibility(GONE);
        tvMore.setClickable(true);
        tvMore.setOnClickListener(onClickListener);
    }

    public void loadView(SkuSaleHistory Bean) {
        // A null entry leaves the row exactly as it was.
        if (Bean == null) return;
        boolean hasCustomerInfo = Shopcart.getInstance().getRealShowCustomerInfo();

        tvDate.setText(Bean.getCtime());
        tvPrice.setText(PrecisionStrategyHelper.stringToString(Bean.getPrice(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_GOODS(), true));
        BigDecimal oldQuantity = BigDecimalUtils.stringToBigdecimal(Bean.getTotal_quantity());
        BigDecimal oldUnitNumber = BigDecimalUtils.stringToBigdecimal(Bean.getOld_unit_number());
        BigDecimal oldTotalUnitQuantity = BigDecimalUtils.safeMultiply(oldQuantity, oldUnitNumber);
        BigDecimal totalOneQuantity = BigDecimalUtils.stringToBigdecimal(Bean.getTotal_one_quantity());
        // The base-unit count is added in parentheses only when it differs from quantity × unit
        // number. Example: 2 packs of 12 with a base total of 24 show just the quantity, while a
        // total of 25 also shows 25 in parentheses.
        if (BigDecimalUtils.equals(totalOneQuantity, oldTotalUnitQuantity)) {
            tvQuantity.setText(PrecisionStrategyHelper.stringToString(Bean.getTotal_quantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true, false));
        } else {
            tvQuantity.setText(PrecisionStrategyHelper.stringToString(Bean.getTotal_quantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true, false) + String.format("(%s)", PrecisionStrategyHelper.stringToString(Bean.getTotal_one_quantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true, false)));
        }
        ClientAddress client = Bean.getClient_address_info();
        // With customer info off, the block is removed from layout. With it on but no address, the
        // block is INVISIBLE, which still takes up its space in the layout.
        if (!hasCustomerInfo) {
            bottomLayout.setVisibility(GONE);
        } else if (client != null) {
            tvName.setText(Util.NullCheck(client.getCompany_name(), ""));
            tvPhone.setText(Util.NullCheck(client.getPhone(), ""));
            tvAddress.setText(Util.NullCheck(client.getAddress(), ""));
            bottomLayout.setVisibility(VISIBLE);
        } else bottomLayout.setVisibility(INVISIBLE);

        topLayout.setVisibility(VISIBLE);
        tvMore.setVisibility(GONE);
        tvDate.setVisibility(VISIBLE);
        tvPrice.setVisibility(VISIBLE);
        tvQuantity.setVisibility(VISIBLE);
        tvMore.setClickable(false);
        // The remark is shown only when non-empty and the SHOW_SKU_REMARK setting is on.
        if (!TextUtils.isEmpty(Bean.getRemark()) && LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("SHOW_SKU_REMARK")) {
            tvRemark.setVisibility(VISIBLE);
            tvRemark.setText(getContext().getString(R.string.public_remark) + ":  " + Bean.getRemark());
        } else {
            tvRemark.setVisibility(GONE);
        }

        // This check runs after the customer block, so a transfer order always hides that block
        // whatever was chosen above. The transfer text then depends on the SHOW_CUSTOMER_INFO
        // setting.
        if(Bean.isTransferOrder()){
            bottomLayout.setVisibility(GONE);
            if(LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("SHOW_CUSTOMER_INFO")){
                transferInfoTextView.setVisibility(VISIBLE);
                transferInfoTextView.setText(Bean.getTransferInAndOutInfo());
            }else{
                transferInfoTextView.setVisibility(GONE);
            }
        } else {
            transferInfoTextView.setVisibility(GONE);
        }
    }


}
