/*
 * Builds its whole layout in code: the zero-stock switch, a hidden intersection row, and a bar
 * holding the page count and two buttons. Clicks go to the one listener set by setListener; the
 * intersection switch reports only when that listener also implements StockBottomListener. The
 * host pushes state in through calculatePagerNumber, setPrintEnable, intersectionLayoutVisibility
 * and setIntersectionSwitch.
 */
package net.selderix.mcxd.ui.widget.printStock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import net.selderix.mcxd.R;
import net.selderix.mcxd.constant.Global;
import net.selderix.mcxd.util.DimensionUtils;

/**
 * Bottom bar of the stock print and stock-take range screens: a switch to include SKUs with zero
 * stock, a switch for the intersection of the chosen categories (shown only when asked), the
 * number of pages the print takes (Global.INVENTORY_PRINT_PAGE_SIZE rows a page), and the
 * stock-take and print buttons.
 */
public class PrintStockBottomView extends LinearLayout {

    /**
     * Both button callbacks receive the zero-stock switch state.
     */
    public interface PrintStockListener {
        void onStockSwitchClick();

        void onPrintClick(boolean isPrintZero);

        void onStockClick(boolean isStockZero);
    }

    /**
     * Only a listener of this type receives intersection switch clicks.
     */
    public interface StockBottomListener extends PrintStockListener {
        void onIntersectionSwitchClick(boolean isOpen);
    }

    private final SwitchCompat zeroSwitch;
    private final LinearLayout intersectionLayout;
    private final SwitchCompat intersectionSwitch;
    private final TextView pageNumber;
    private final Button printButton;
    /**
     * May be null; every click handler checks it first.
     */
    private PrintStockListener listener;

    public PrintStockBottomView(Context context) {
        this(context, null);
    }

    public PrintStockBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) DimensionUtils.dip2px(12);
        setPadding(padding, padding / 2, padding, padding / 2);

        zeroSwitch = new SwitchCompat(context);
        zeroSwitch.setText(R.string.print_zero_stock);
        addView(zeroSwitch);

        intersectionLayout = new LinearLayout(context);
        intersectionSwitch = new SwitchCompat(context);
        intersectionSwitch.setText(R.string.inventory_intersection);
        // Width 0 with weight 1 lets the switch take the row's full width.
        intersectionLayout.addView(intersectionSwitch, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        intersectionLayout.setVisibility(GONE);
        addView(intersectionLayout);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        pageNumber = new TextView(context);
        // The page text takes the spare width, pushing both buttons to the end of the bar.
        bar.addView(pageNumber, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button stockButton = new Button(context);
        stockButton.setText(R.string.order_takeStockOrderShort);
        bar.addView(stockButton);
        printButton = new Button(context);
        printButton.setText(R.string.public_print);
        bar.addView(printButton);
        addView(bar);

        // Reports the click with no value; the listener reads the state through
        // isZeroPrintChecked.
        zeroSwitch.setOnClickListener(v -> {
            if (listener != null) listener.onStockSwitchClick();
        });
        intersectionSwitch.setOnClickListener(v -> {
            // isChecked is read after the click has toggled the switch, so the new state is
            // passed.
            if (listener instanceof StockBottomListener)
                ((StockBottomListener) listener).onIntersectionSwitchClick(intersectionSwitch.isChecked());
        });
        stockButton.setOnClickListener(v -> {
            if (listener != null) listener.onStockClick(isZeroPrintChecked());
        });
        printButton.setOnClickListener(v -> {
            if (listener != null) listener.onPrintClick(isZeroPrintChecked());
        });
        // Shows 0 pages until the host supplies a count.
        calculatePagerNumber(0L);
    }

    public void setListener(PrintStockListener listener) {
        this.listener = listener;
    }

    public boolean isZeroPrintChecked() {
        return zeroSwitch.isChecked();
    }

    public void setPrintEnable(boolean enable) {
        printButton.setEnabled(enable);
    }

    public void intersectionLayoutVisibility(boolean visible) {
        intersectionLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Sets the switch without telling the listener.
     */
    public void setIntersectionSwitch(boolean open) {
        // Only click listeners are attached, and setChecked does not fire them.
        intersectionSwitch.setChecked(open);
    }

    /**
     * Shows how many pages count SKUs fill, e.g. 61 SKUs at 60 a page take 2 pages.
     */
    public void calculatePagerNumber(long count) {
        pageNumber.setText(getContext().getString(R.string.print_page_number, pageCount(count)));
    }

    private static long pageCount(long count) {
        // A zero or negative count gives 0 pages.
        if (count <= 0) return 0;
        // Rounds up by adding page size minus 1 before dividing; with a page size of 50, 100 gives
        // 149 / 50 = 2 and 101 gives 150 / 50 = 3.
        return (count + Global.INVENTORY_PRINT_PAGE_SIZE - 1) / Global.INVENTORY_PRINT_PAGE_SIZE;
    }
}
