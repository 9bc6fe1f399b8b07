/*
 * Inflates one app layout through a context themed with R.style.AppTheme and checks that its root
 * is a TextView and that the package name is the app's. Together these show that R ids, the
 * resource table and the theme resolve under Robolectric.
 */
package net.selderix.mcxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resource pipeline: aapt's table and R ids, read under Robolectric with the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void layoutInflatesThroughRWithTheAppTheme() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // With a null parent, inflate returns the root of the inflated hierarchy, so the
        // instanceof check tests the layout's root element.
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_textview, null);
        assertTrue(view instanceof TextView);
        assertEquals("net.selderix.mcxd", context.getPackageName());
    }
}
