/*
 * One row of the inventory history list, showing either a date with a before and after quantity or
 * a clickable more text in their place. loadView and loadMoreView switch topLayout and tvMore in
 * opposite directions, so whichever ran last decides what the row shows. Every constructor
 * inflates and binds the child layout, so the fields are ready before either method runs.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.DateUtils;

import java.math.BigDecimal;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.dao.InventoryHistory;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.util.DimensionUtils;

public class InventoryHistoryView extends RelativeLayout {


    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_quantity)
    TextView tvQuantity;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.top_layout)
    LinearLayout topLayout;

    public InventoryHistoryView(Context context) {
        super(context);
        init();
    }

    public InventoryHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InventoryHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.view_product_inventory_history, this);
        // Binding must follow inflation, because the ids it looks up exist only once the layout is
        // attached to this view.
        ButterKnife.bind(this);
    }

    public void loadMoreView(boolean isLast, OnClickListener onClickListener) {

        // The 50 dp height applies only when Shopcart.getRealShowCustomerInfo() is true and isLast
        // is false. Every other case gets 27 dp, which is always the result for
        // InventoryHistoryLayout because it passes true.
        final float height = Shopcart.getInstance().getRealShowCustomerInfo() && !isLast ? 50f : 27f;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) DimensionUtils.dip2px(height));
        tvMore.setLayoutParams(layoutParams);
        tvMore.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.GONE);
        tvMore.setClickable(true);
        tvMore.setOnClickListener(onClickListener);
    }

    public void loadView(InventoryHistory inventoryHistory) {

        // A null entry returns early and leaves the row's earlier text and visibility as they
        // were.
        if (null == inventoryHistory) {
            return;
        }

        tvDate.setText(DateUtils.formatDateTimeMonthMinutes(inventoryHistory.getUpdateTime()));

        final StringBuilder sb = new StringBuilder();
        // Both counts are formatted with the same quantity precision, giving text of the form
        // before, separator, after.
        sb.append(PrecisionStrategyHelper.bigDecimalToString(BigDecimal
                        .valueOf(inventoryHistory.getBeforeNum()),
                PrecisionAndStrategy.getQUANTITY(), true, false));

        sb.append(" ").append("\u279e").append(" ");

        sb.append(PrecisionStrategyHelper.bigDecimalToString(BigDecimal
                        .valueOf(inventoryHistory.getAfterNum()),
                PrecisionAndStrategy.getQUANTITY(), true, false));

        tvQuantity.setText(sb.toString());

        // Undoes loadMoreView, so a row that was once used as the link shows data again.
        tvMore.setVisibility(View.GONE);
        topLayout.setVisibility(View.VISIBLE);

    }

}
