/*
 * Provides a single shared helper that looks up child views and caches each lookup on the parent
 * view. The cache is a SparseArray kept in the parent's tag, so later lookups of the same id skip
 * findViewById. The setters build on that lookup and return the helper, so calls can be chained.
 */
package viewholder;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHelper {
    private ViewHelper() {
    }

    public static ViewHelper getInstance() {
        return Holder.getInstance();
    }

    /**
     * The nested holder class creates the single instance when getInstance first touches it.
     */
    public static class Holder {
        private static final ViewHelper instance = new ViewHelper();

        public static ViewHelper getInstance() {
            return instance;
        }
    }

    /**
     * The parent's tag must be either empty or a SparseArray made by this method, since it is cast
     * without a check. T is not checked against the found view's real type.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View view, int id) {
        SparseArray<View> views = (SparseArray<View>) view.getTag();
        if (views == null) {
            views = new SparseArray<>();
            view.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = view.findViewById(id);
            // A null result is also stored, but a null get still searches again on the next call.
            views.put(id, child);
        }
        return (T) child;
    }

    /**
     * The id must belong to a TextView.
     */
    public ViewHelper setText2(View view, int id, String text) {
        TextView textView = findView(view, id);
        textView.setText(text);
        return this;
    }

    /**
     * The id must belong to an ImageView.
     */
    public ViewHelper setDrawable(View view, int id, Drawable drawable) {
        ImageView textView = findView(view, id);
        textView.setImageDrawable(drawable);
        return this;
    }
}
