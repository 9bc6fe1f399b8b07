/*
 * These Robolectric tests pin the behaviour of the shared libraries: date text and day counts,
 * number checks and division, Gson maps and bean conversion, letter sorting, the side bar's
 * touches, the attach keyboard view, and phone masking. Each test builds its own input, so they
 * don't depend on each other's order.
 */
package com.solriro.zennelia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.google.gson.reflect.TypeToken;
import com.solriro.common.keyboard.attachview.AttachKeyBoardConfig;
import com.solriro.common.keyboard.attachview.AttachKeyBoardView;
import com.solriro.common.letterSearch.comment.PinyinComparator;
import com.solriro.common.letterSearch.comment.SideBar;
import com.solriro.common.letterSearch.comment.SortModel;
import com.solriro.zennelia.common.gsonConverter.GsonFactory;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DateUtils;
import com.solriro.zennelia.common.utils.JsonUtils;
import com.solriro.zennelia.common.utils.NumberValidationUtils;
import com.solriro.zennelia.pay.utils.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules of the libraries that the order filter, cart, customer lists, JSON maps and refunds rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonLibraryTest {

    @Test
    public void datesAreDaysOfTheFilterAndTheirDistance() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.FEBRUARY, 3, 15, 4, 5);
        // The flag chooses between the date alone and the date with the time in 24-hour form.
        assertEquals("2024-02-03", DateUtils.formatDate(calendar.getTime(), false));
        assertEquals("2024-02-03 15:04:05", DateUtils.formatDate(calendar.getTime(), true));
        // Year-month-day text is turned into day/month/year.
        assertEquals("03/02/2024", DateUtils.formatConversion("2024-02-03"));
        // A leap-year February gives 29 days and a common year's February gives 28.
        assertEquals(29, DateUtils.getDaysByYearMonth(2024, 2));
        assertEquals(28, DateUtils.getDaysByYearMonth(2023, 2));
        Calendar later = (Calendar) calendar.clone();
        later.add(Calendar.DAY_OF_MONTH, 31);
        // The distance is signed: the later date given second gives +31, and the reverse order
        // gives -31.
        assertEquals(31, DateUtils.subtractDate(calendar.getTime(), later.getTime()));
        assertEquals(-31, DateUtils.subtractDate(later.getTime(), calendar.getTime()));
    }

    @Test
    public void numbersAndPricesAreCheckedAndDivided() {
        assertTrue(NumberValidationUtils.INSTANCE.isNumber("-3.5"));
        assertTrue(NumberValidationUtils.INSTANCE.isNumber(".5"));
        assertFalse(NumberValidationUtils.INSTANCE.isNumber("3x"));
        assertFalse(NumberValidationUtils.INSTANCE.isNumber(""));
        // BigDecimal equality also compares scale, so the quotient must be exactly "3.33", with
        // two places.
        assertEquals(new BigDecimal("3.33"), BigDecimalUtils.safeDivide(BigDecimal.TEN, new BigDecimal(3)));
        // Dividing by zero gives ZERO instead of throwing.
        assertEquals(BigDecimal.ZERO, BigDecimalUtils.safeDivide(BigDecimal.TEN, BigDecimal.ZERO));
    }

    @Test
    public void aMissingAmountIsNotAboveZero() {
        assertFalse(BigDecimalUtils.moreThanZero(null));
    }

    @Test
    public void jsonMapsKeepWholeNumbersAndBeansBecomeTextMaps() {
        Map<String, Object> map = GsonFactory.createGsonMapTypeOriginal()
                .fromJson("{\"id\":7,\"price\":2.5,\"big\":12345678901,\"tags\":[1],\"none\":null}",
                        new TypeToken<HashMap<String, Object>>() {}.getType());
        // assertEquals with an Object compares by equals, so the map must hold Integer 7, not Long
        // or Double. Larger whole numbers become Long and fractions become Double.
        assertEquals(7, map.get("id"));
        assertEquals(2.5, map.get("price"));
        assertEquals(12345678901L, map.get("big"));
        assertEquals(Collections.singletonList(1), map.get("tags"));
        // A null field is left out of the map entirely.
        assertFalse(map.containsKey("none"));

        Map<String, String> beanMap = JsonUtils.bean2Map(new Bean());
        // Numbers become their text, and lists become JSON text.
        assertEquals("7", beanMap.get("count"));
        assertEquals("[\"a\"]", beanMap.get("names"));
    }

    @Test
    public void lettersSortAlphabeticallyWithOthersLast() {
        List<SortModel> rows = new ArrayList<>();
        for (String letters : new String[]{"#", "ZH", "A"}) {
            SortModel model = new SortModel();
            model.setSortLetters(letters);
            rows.add(model);
        }
        Collections.sort(rows, new PinyinComparator());
        // Letters sort alphabetically and "#" goes last.
        assertEquals("A", rows.get(0).getSortLetters());
        assertEquals("ZH", rows.get(1).getSortLetters());
        assertEquals("#", rows.get(2).getSortLetters());
    }

    @Test
    public void sideBarTellsTheLetterOfEachNewTouchOnIt() {
        SideBar bar = new SideBar(RuntimeEnvironment.getApplication());
        // The bar is laid out 20 wide and 270 high, so a touch at y 5 falls in the top letter's
        // band.
        bar.layout(0, 0, 20, 270);
        List<String> letters = new ArrayList<>();
        bar.setOnLetterChangedListener(letters::add);
        for (int i = 0; i < 2; i++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 5, 0));
        }
        // Each new press on the same letter is reported again, so two presses give two entries.
        assertEquals(Arrays.asList("A", "A"), letters);
    }

    @Test
    public void attachKeyboardViewSetDataShowsItsRowsOnce() {
        AttachKeyBoardView view = new AttachKeyBoardView(RuntimeEnvironment.getApplication());
        view.setData(new AttachKeyBoardConfig.Builder().setTitleRightContent("OK").setEditContent("3").create());
        // setData adds exactly one child row.
        assertEquals(1, view.getChildCount());
    }

    @Test
    public void refundPhoneIsMaskedInTheMiddle() {
        // The characters from index 3 up to index 7 are replaced by the mask.
        assertEquals("138****5678", StringUtil.replaceRange("13812345678", 3, 7, "****"));
        // A text shorter than the start index is kept whole, with the mask appended.
        assertEquals("12****", StringUtil.replaceRange("12", 3, 7, "****"));
    }

    /**
     * bean2Map reads these package-private fields.
     */
    static class Bean {
        int count = 7;
        List<String> names = Collections.singletonList("a");
    }
}
