/*
 * Wires the cart batch-operation activity's view fields to views in its layout, and clears them
 * again, under ButterKnife's Unbinder contract. The one-argument constructor searches the activity
 * window's decor view and passes it to the two-argument one. That constructor looks up each id and
 * casts the view to the field's type. The view lookups need the content view to be set first.
 * unbind may run only once, and it drops the activity reference before nulling fields.
 */
package net.selderix.mcxd.ui.module.main.cart.batch;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import net.selderix.mcxd.R;

public final class CartBatchOperationActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null here means the bindings are already cleared.
     */
    private CartBatchOperationActivity target;

    @UiThread
    public CartBatchOperationActivity_ViewBinding(CartBatchOperationActivity target) {
        // The decor view is the root of the whole window, so every id in the activity's layout can
        // be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CartBatchOperationActivity_ViewBinding(CartBatchOperationActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class. The quoted field description goes into that error message, so a layout change
        // shows up here as a clear failure.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewpager'", ViewPager.class);
        target.segmentedGroup = Utils.findRequiredViewAsType(source, R.id.segment, "field 'segmentedGroup'", SegmentedGroup.class);
        target.productRadioButton = Utils.findRequiredViewAsType(source, R.id.rb_product, "field 'productRadioButton'", RadioButton.class);
        target.skuRadioButton = Utils.findRequiredViewAsType(source, R.id.rb_sku, "field 'skuRadioButton'", RadioButton.class);
        target.selectTextView = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'selectTextView'", CheckedTextView.class);
        target.priceTextView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceTextView'", TextView.class);
        target.discountTextView = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'discountTextView'", TextView.class);
        target.amountTextView = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'amountTextView'", TextView.class);
        target.deleteTextView = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'deleteTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        CartBatchOperationActivity target = this.target;
        // A second unbind throws here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
        target.segmentedGroup = null;
        target.productRadioButton = null;
        target.skuRadioButton = null;
        target.selectTextView = null;
        target.priceTextView = null;
        target.discountTextView = null;
        target.amountTextView = null;
        target.deleteTextView = null;
    }
}
