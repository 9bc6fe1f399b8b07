/*
 * Binds the container field of ProductSearchActivity to its FrameLayout, searching the window's
 * decor view when no root is given. unbind sets the field to null and throws if it is called a
 * second time.
 */
package net.selderix.mcxd.ui.module.product.choose;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ProductSearchActivity_ViewBinding implements Unbinder {
    private ProductSearchActivity target;

    @UiThread
    public ProductSearchActivity_ViewBinding(ProductSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductSearchActivity_ViewBinding(ProductSearchActivity target, View source) {
        this.target = target;

        // Fails with an exception naming 'container' when the layout lacks that id or the view is
        // not a FrameLayout.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
    }
}
