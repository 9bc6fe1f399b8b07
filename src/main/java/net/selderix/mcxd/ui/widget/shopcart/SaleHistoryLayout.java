/*
 * A vertical list of recent sale-history rows for one SKU, built from SaleHistoryView children.
 * setHistory hides the whole list unless there are entries and both DataManager's showSaleHistory
 * flag and the local SHOW_SALE_HISTORY_KEY setting allow it. Otherwise it shows at most showCount
 * rows and turns the last row into a "more" link when the list is that long or longer.
 * getHistoryLayoutHeight runs the same checks to predict the list's height ahead of layout, and
 * stores the per-row height it used in historyItemHeight.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;

import java.util.List;

import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.SkuSaleHistory;
import net.selderix.mcxd.dao.ColorGroupItem;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.ui.module.product.history.ProductSaleHistoryActivity;
import net.selderix.mcxd.util.DimensionUtils;

public class SaleHistoryLayout extends LinearLayout {

    public static final int DEFAULT_SHOW_COUNT = 4; //默认显示4条,最后一条的位置显示loadmore
    public static final int DEFAULT_ITEM_HEIGHT = 27;
    public static final int DEFAULT_ITEM_CUSTOMER_HEIGHT = 50;
    /**
     * Row height in dp. getHistoryLayoutHeight overwrites it from the customer-info flag each time
     * it gets past its checks.
     */
    private int historyItemHeight;
    /**
     * Maximum number of rows built, the "more" row included.
     */
    private int showCount;

    private void setup() {
        showCount = DEFAULT_SHOW_COUNT;
        historyItemHeight = DEFAULT_ITEM_HEIGHT;
        setOrientation(LinearLayout.VERTICAL);
    }

    public int getHistoryItemHeight() {
        return historyItemHeight;
    }

    /**
     * isHiden forces 0. Otherwise the result is 0 for every case in which setHistory would hide
     * the list, else min(entries, showCount) × (row height through dip2px + 1). Example: 6 entries
     * with customer info on give 4 × (dip2px(50) + 1).
     */
    public int getHistoryLayoutHeight(ColorGroupItem mColorGroupItem, OrderItem detail, boolean isHiden) {

        if (isHiden) {
            return 0;
        }

        List<SkuSaleHistory> saleHistory = detail.getSale_history();
        if (saleHistory == null || saleHistory.size() < 1) {
            return 0;
        }

        if (!DataManager.getInstance().showSaleHistory()) {
            return 0;
        }

        if (!LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("SHOW_SALE_HISTORY_KEY")) {
            return 0;
        }

        int countSaleHistory = saleHistory.size();
        int realShowNum = countSaleHistory > showCount ? showCount : countSaleHistory;
        historyItemHeight = Shopcart.getInstance().getRealShowCustomerInfo() ? DEFAULT_ITEM_CUSTOMER_HEIGHT : DEFAULT_ITEM_HEIGHT;
        return realShowNum * ((int) DimensionUtils.dip2px(historyItemHeight) + 1);
    }

    public int getShowCount() {
        return showCount;
    }

    /**
     * The early returns hide the list without removing it, so rows from an earlier call stay
     * attached but out of sight.
     */
    public void setHistory(final long skuId, List<SkuSaleHistory> saleHistories, boolean isHidenHistoryBojet) {

        if (isHidenHistoryBojet) {
            setVisibility(GONE);
            return;
        }

        if (saleHistories == null) {
            setVisibility(GONE);
            return;
        }

        if (saleHistories.size() < 1) {
            setVisibility(GONE);
            return;
        }
        if (!DataManager.getInstance().showSaleHistory()) {
            setVisibility(GONE);
            return;
        }

        if (!LocalSettingHelper.INSTANCE.getLocalKeySettingEnable("SHOW_SALE_HISTORY_KEY")) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        int countSaleHistory = saleHistories.size();

        // Drops the rows from earlier calls, so the list is rebuilt from saleHistories alone.
        removeAllViews();
        int saleHistoryViewNums = getChildCount();
        // With fewer entries than showCount there is one row per entry and no "more" row; 3
        // entries give 3 rows. With showCount 0 no list takes this branch.
        if (countSaleHistory < showCount) {
            for (int i = 0; i < countSaleHistory; i++) {
                SaleHistoryView saleHistoryView;
                if (saleHistoryViewNums > i) {
                    saleHistoryView = (SaleHistoryView) getChildAt(i);
                    saleHistoryView.setVisibility(VISIBLE);
                } else {
                    saleHistoryView = new SaleHistoryView(getContext());
                    addView(saleHistoryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                saleHistoryView.loadView(saleHistories.get(i));
            }

            if (saleHistoryViewNums > countSaleHistory) {
                for (int i = countSaleHistory; i < saleHistoryViewNums; i++) {
                    SaleHistoryView saleHistoryView = (SaleHistoryView) getChildAt(i);
                    saleHistoryView.setVisibility(GONE);
                }
            }

        } else {
            // With showCount entries or more, exactly showCount rows are built and the last one is
            // filled and then replaced by the link. With the default of 4, both 4 entries and 40
            // entries show 3 history rows and the link.
            for (int i = 0; i < showCount; i++) {
                SaleHistoryView saleHistoryView;
                if (saleHistoryViewNums > i) {
                    saleHistoryView = (SaleHistoryView) getChildAt(i);
                    saleHistoryView.setVisibility(VISIBLE);
                } else {
                    saleHistoryView = new SaleHistoryView(getContext());
                    addView(saleHistoryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                saleHistoryView.loadView(saleHistories.get(i));

                if (i == showCount - 1) {
                    // loadMoreView leaves the remark line untouched, so it is hidden here to keep
                    // it off the "more" row.
                    saleHistoryView.getTvRemark().setVisibility(GONE);
                    saleHistoryView.loadMoreView(true, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The full history screen receives the SKU under the extra key sku_id.
                            Intent intent = new Intent(getContext(), ProductSaleHistoryActivity.class);
                            intent.putExtra("sku_id", skuId);
                            getContext().startActivity(intent);
                        }
                    });
                }
            }

        }

    }

    public void setHistoryItemHeight(int historyItemHeight) {
        this.historyItemHeight = historyItemHeight;
    }

    /**
     * Takes effect on the next setHistory or getHistoryLayoutHeight call; rows already built are
     * not changed.
     */
    public void setShowCount(@IntRange(from = 0) int showCount) {
        this.showCount = showCount;
    }

    public SaleHistoryLayout(Context context) {
        this(context, null);
    }

    public SaleHistoryLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so setup applies the defaults and the vertical
     * orientation once.
     */
    public SaleHistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }
}
