/*
 * Binds the fast-create activity's views and routes its cancel and finish buttons to OnClick, then
 * undoes both in unbind. The buttons are kept in their own fields because unbind must remove their
 * click listeners after the activity's fields are nulled.
 */
package net.selderix.mcxd.ui.module.product.create;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import net.selderix.mcxd.R;

public class ProductFastCreateActivity_ViewBinding implements Unbinder {
    private ProductFastCreateActivity target;

    /**
     * Held only so unbind can detach the click listeners.
     */
    private View btnCancelView;
    private View btnFinishView;

    @UiThread
    public ProductFastCreateActivity_ViewBinding(ProductFastCreateActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductFastCreateActivity_ViewBinding(ProductFastCreateActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_cancel,"field 'btnCancel' and method 'OnClick'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel,"field 'btnCancel'", ImageView.class);
        btnCancelView = view;
        // The debouncing listener ignores clicks on any bound view until a reset posted to the
        // main thread runs. So a fast double tap on finish reaches OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_finish,"field 'btnCreate' and method 'OnClick'");
        target.btnCreate = Utils.castView(view, R.id.btn_finish,"field 'btnCreate'", ImageView.class);
        btnFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        // A missing id or wrong view type throws here, with the quoted field name in the message.
        target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image,"field 'productImage'", SimpleDraweeView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title,"field 'title'", TextView.class);
        target.productNumber = Utils.findRequiredViewAsType(source, R.id.product_number,"field 'productNumber'", EditText.class);
        target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price,"field 'productPrice'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductFastCreateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnCancel = null;
        target.btnCreate = null;
        target.productImage = null;
        target.title = null;
        target.productNumber = null;
        target.productPrice = null;

        // Removing the listeners stops the buttons, if they outlive the binding, from calling into
        // the released activity.
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
        btnFinishView.setOnClickListener(null);
        btnFinishView = null;
    }
}
