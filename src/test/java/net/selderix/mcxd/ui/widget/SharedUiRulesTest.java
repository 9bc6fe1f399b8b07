/*
 * Robolectric tests that drive shared widgets through their public calls and check what they
 * report. The keypad is checked for the digits that taps at given points give, the tab view for
 * its checked-change callbacks across a rebuild, the toolbar for its two right-side click
 * listeners, and the stock print footer for the page count it shows. Each widget is built on the
 * Robolectric application context, without an activity.
 */
package net.selderix.mcxd.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.printStock.PrintStockBottomView;

/** Rules of the shared widgets that the PIN lock, the order filter drawer, the stock print and the toolbars rest on. */
@RunWith(RobolectricTestRunner.class)
public class SharedUiRulesTest {

    /**
     * Sends a whole press through dispatchTouchEvent, down at time 0 and up 10 ms later at the
     * same point, so the view's own touch handling decides what was hit.
     */
    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void acc7_pinPadTapsGiveTheirDigitsAndTheEmptyCornersNone() {
        NumericKeyboard keyboard = new NumericKeyboard(RuntimeEnvironment.getApplication());
        // The 300 by 400 size is what the tap points below are placed against; for example, (290,
        // 210) lies in the right column of the third row and is expected to give 9.
        keyboard.layout(0, 0, 300, 400);
        List<Integer> digits = new ArrayList<>();
        keyboard.setOnNumberClick(digits::add);
        tap(keyboard, 10, 10);
        tap(keyboard, 290, 210);
        tap(keyboard, 150, 390);
        tap(keyboard, 10, 390);
        assertEquals(Arrays.asList(1, 9, 0), digits);
    }

    @Test
    public void ord1_drawerTabsReportEachNewPositionOnceAndNotTheRebuild() {
        CustomTabView tabs = new CustomTabView(RuntimeEnvironment.getApplication());
        List<Integer> checked = new ArrayList<>();
        tabs.setOnCheckedChangeListener((group, id) -> checked.add(id));
        tabs.setAdapter(new CustomTabView.TabAdapter() {
            public String getItem(int pos) {
                return "tab" + pos;
            }

            public int getCount() {
                return 3;
            }
        });
        tabs.check(2);
        // The rebuild must fire no callback, so the list stays [2] until check(0) adds 0.
        tabs.notifyDataSetChange();
        tabs.check(0);
        assertEquals(Arrays.asList(2, 0), checked);
    }

    @Test
    public void pcre1_toolbarsRightButtonKeepsItsActionWhenTheSecondIconGetsOne() {
        ToolbarCompat toolbar = new ToolbarCompat(RuntimeEnvironment.getApplication());
        List<String> taps = new ArrayList<>();
        // The second setter is chained on what the first returns; the assertion needs both actions
        // to survive.
        toolbar.setOnRightClickListener(v -> taps.add("right")).setOnRight2ClickListener(v -> taps.add("right2"));
        toolbar.findViewById(R.id.toolbar_rightButton).performClick();
        toolbar.findViewById(R.id.toolbar_rightImage2).performClick();
        assertEquals(Arrays.asList("right", "right2"), taps);
    }

    @Test
    public void stock2_printPagesHoldSixtyRows() {
        PrintStockBottomView view = new PrintStockBottomView(RuntimeEnvironment.getApplication());
        // Reaches the page text by position, so this test depends on the footer's child order.
        TextView pages = (TextView) ((LinearLayout) view.getChildAt(2)).getChildAt(0);
        // Sixty rows still fit on one page, while 61 spill onto a second; the assertion message
        // shows the actual text.
        view.calculatePagerNumber(60);
        assertTrue(pages.getText().toString(), pages.getText().toString().endsWith(" 1"));
        view.calculatePagerNumber(61);
        assertTrue(pages.getText().toString(), pages.getText().toString().endsWith(" 2"));
    }
}
