/*
 * Maps a descendant view's bounds into the coordinate space of an ancestor ViewGroup. Callers use
 * getDescendantRect to get a child's full bounds, or offsetDescendantRect to shift a rect they
 * already hold. Both go through the single static IMPL strategy, which is chosen once when the
 * class loads.
 */
package net.selderix.mcxd.ui.widget.fabbutton;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class ViewGroupUtils {

    private static final ViewGroupUtilsImpl IMPL;

    static {
        // Picked once at class load; every call in the class goes through this instance.
        IMPL = new ViewGroupUtilsImplHoneycomb();
    }

    public interface ViewGroupUtilsImpl {
        void offsetDescendantRect(ViewGroup group, View child, Rect rect);
    }

    public static class ViewGroupUtilsImplBase implements ViewGroupUtilsImpl {
        private ViewGroupUtilsImplBase() {
        }

        @Override
        public void offsetDescendantRect(ViewGroup group, View child, Rect rect) {
            // The platform call shifts rect in place from child coordinates to group coordinates,
            // and child must be a descendant of group.
            group.offsetDescendantRectToMyCoords(child, rect);
        }
    }

    public static class ViewGroupUtilsImplHoneycomb implements ViewGroupUtilsImpl {
        private ViewGroupUtilsImplHoneycomb() {
        }

        @Override
        public void offsetDescendantRect(ViewGroup group, View child, Rect rect) {
            ViewGroupUtilsHoneycomb.offsetDescendantRect(group, child, rect);
        }
    }

    public static void getDescendantRect(ViewGroup parent, View descendant, Rect out) {
        // Starts from the child's own local bounds before shifting them into parent coordinates,
        // e.g. a 100x40 view gives (0, 0, 100, 40).
        out.set(0, 0, descendant.getWidth(), descendant.getHeight());
        offsetDescendantRect(parent, descendant, out);
    }

    public static void offsetDescendantRect(ViewGroup parent, View child, Rect rect) {
        // Changes rect in place; nothing is returned.
        IMPL.offsetDescendantRect(parent, child, rect);
    }
}
