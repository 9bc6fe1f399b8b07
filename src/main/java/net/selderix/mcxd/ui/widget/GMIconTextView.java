/*
 * Text view that renders with the icon_gm.ttf font from the app assets. The typeface is kept in a
 * static cache, so the first view loads the file and later views reuse it. All three constructors
 * call init after the superclass has been set up.
 */
package net.selderix.mcxd.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.TextView;

public class GMIconTextView extends TextView {
    private static final String NAME = "FONT_AWESOME";
    private static LruCache<String, Typeface> cache = new LruCache<>((int) (Runtime.getRuntime().maxMemory() / 8));

    public GMIconTextView(Context context) {
        super(context);
        init();
    }

    public void init() {
        Typeface typeface = cache.get(NAME);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "icon_gm.ttf");
            cache.put(NAME, typeface);
        }
        setTypeface(typeface);
    }

    public GMIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GMIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
}
