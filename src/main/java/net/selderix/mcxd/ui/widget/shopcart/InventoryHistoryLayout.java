/*
 * Shows a SKU's inventory change history as a vertical stack of InventoryHistoryView rows.
 * setHistory hides the whole layout when the item is out of stock or InventoryHistoryHelper
 * returns no entries. Otherwise it clears the old rows and adds one full-width row per entry, up
 * to DEFAULT_SHOW_COUNT rows. When there are more entries than that, the last row becomes a more
 * link that opens InventoryHistoryActivity for the same SKU.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import net.selderix.mcxd.api.InventoryHistoryHelper;
import net.selderix.mcxd.dao.InventoryHistory;
import net.selderix.mcxd.ui.module.product.history.InventoryHistoryActivity;

/**
 * 库存变化
 */

public class InventoryHistoryLayout extends LinearLayout {

    /**
     * Row cap. Example: 3 or 4 entries give one row each and no link, while 6 entries show the
     * first three entries plus a link row.
     */
    public static final int DEFAULT_SHOW_COUNT = 4;

    public InventoryHistoryLayout(Context context) {
        this(context, null);
    }

    public InventoryHistoryLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InventoryHistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        setOrientation(VERTICAL);
    }


    public void setHistory(long skuId, boolean isOutOfStock) {

        // An out-of-stock item hides the layout before any history is fetched, so rows from an
        // earlier call stay in place but out of sight.
        if (isOutOfStock) {
            setVisibility(GONE);
            return;
        }

        final List<InventoryHistory> historyList = InventoryHistoryHelper.INSTANCE
                .getInventoryHistoryShowListBySkuId(skuId);

        // An empty list also hides the layout. A non-empty one must set it VISIBLE again, since an
        // earlier call may have left it GONE.
        if (historyList.size() < 1) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        final int N = historyList.size();

        // Drops rows from an earlier call so that entries of another SKU do not linger.
        removeAllViews();
        int count = getChildCount();

        if (N <= DEFAULT_SHOW_COUNT) {
            for (int i = 0; i < N; i++) {
                InventoryHistoryView inventoryHistoryView;
                if (count > i) {
                    inventoryHistoryView = (InventoryHistoryView) getChildAt(i);
                    inventoryHistoryView.setVisibility(View.VISIBLE);
                } else {
                    inventoryHistoryView = new InventoryHistoryView(getContext());
                    addView(inventoryHistoryView
                            , new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                                    , LinearLayout.LayoutParams.WRAP_CONTENT));
                }

                inventoryHistoryView.loadView(historyList.get(i));
            }

            //其余的隐藏
            if (count > N) {
                for (int i = N; i < count; i++) {
                    ((InventoryHistoryView) getChildAt(i)).setVisibility(View.GONE);
                }
            }

        } else {
            for (int i = 0; i < DEFAULT_SHOW_COUNT; i++) {
                InventoryHistoryView inventoryHistoryView;
                if (count > i) {
                    inventoryHistoryView = (InventoryHistoryView) getChildAt(i);
                    inventoryHistoryView.setVisibility(View.VISIBLE);
                } else {
                    inventoryHistoryView = new InventoryHistoryView(getContext());
                    addView(inventoryHistoryView
                            , new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                                    , LinearLayout.LayoutParams.WRAP_CONTENT));
                }

                inventoryHistoryView.loadView(historyList.get(i));

                // The fourth row first gets its entry through loadView, then loadMoreView hides
                // that entry and shows the link at the 27 dp height chosen by isLast true.
                if (i == DEFAULT_SHOW_COUNT - 1) {
                    inventoryHistoryView.loadMoreView(true, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener captures skuId, so the activity opens for the SKU this
                            // row was built for.
                            final Intent intent = new Intent(getContext(),
                                    InventoryHistoryActivity.class);

                            intent.putExtra("sku_id"
                                    , skuId);

                            getContext().startActivity(intent);
                        }
                    });
                }
            }
        }
    }

}
