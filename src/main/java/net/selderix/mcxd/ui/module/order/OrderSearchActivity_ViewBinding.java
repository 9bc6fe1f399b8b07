/*
 * Binds the order-search activity's list, refresh layout, search box, search button, empty label,
 * back image, search-type label and filter layout to views found by id, and clears them on unbind.
 * The single-argument constructor searches the activity's decor view, and the two-argument form
 * accepts any root view. Every lookup is required, so a layout without one of these ids fails
 * during construction and leaves no null field.
 */
package net.selderix.mcxd.ui.module.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solriro.common.widget.AlphaStateImageView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ClearEditText;
import net.selderix.mcxd.ui.widget.StateButton;
import net.selderix.mcxd.ui.widget.order.OrderSearchFilterLayout;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshLayout;

public class OrderSearchActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind.
     */
    private OrderSearchActivity target;

    @UiThread
    public OrderSearchActivity_ViewBinding(OrderSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderSearchActivity_ViewBinding(OrderSearchActivity target, View source) {
        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
        target.searchButton = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'searchButton'", StateButton.class);
        target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'emptyTextView'", TextView.class);
        // The back image is looked up under the toolbar's left-image id, so the layout must
        // include a toolbar view that uses that id.
        target.backImage = Utils.findRequiredViewAsType(source, R.id.toolbar_leftImage, "field 'backImage'", AlphaStateImageView.class);
        target.tvSearchView = Utils.findRequiredViewAsType(source, R.id.search_type, "field 'tvSearchView'", TextView.class);
        target.searchFilterLayout = Utils.findRequiredViewAsType(source, R.id.layout_search_filter, "field 'searchFilterLayout'", OrderSearchFilterLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderSearchActivity target = this.target;
        // Throws on a repeated unbind, because the first call has already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.refreshLayout = null;
        target.etSearch = null;
        target.searchButton = null;
        target.emptyTextView = null;
        target.backImage = null;
        target.tvSearchView = null;
        target.searchFilterLayout = null;
    }
}
