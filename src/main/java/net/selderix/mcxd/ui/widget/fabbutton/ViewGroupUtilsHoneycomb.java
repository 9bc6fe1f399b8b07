package net.selderix.mcxd.ui.widget.fabbutton;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Maps a rect from a descendant's coordinates into an ancestor's, through every view's position,
 * scroll and transformation (scale, rotation, translation) on the way up.
 */
class ViewGroupUtilsHoneycomb {

    private ViewGroupUtilsHoneycomb() {
    }

    static void offsetDescendantRect(ViewGroup group, View child, Rect rect) {
        Matrix matrix = new Matrix();
        View view = child;
        ViewParent parent = view.getParent();
        while (view != group) {
            matrix.postConcat(view.getMatrix());
            matrix.postTranslate(view.getLeft() - view.getScrollX(), view.getTop() - view.getScrollY());
            if (!(parent instanceof View)) break;
            view = (View) parent;
            parent = view.getParent();
        }
        RectF mapped = new RectF(rect);
        matrix.mapRect(mapped);
        rect.set((int) (mapped.left + 0.5f), (int) (mapped.top + 0.5f), (int) (mapped.right + 0.5f), (int) (mapped.bottom + 0.5f));
    }
}
