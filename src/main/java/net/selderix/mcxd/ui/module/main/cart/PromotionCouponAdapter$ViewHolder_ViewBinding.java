/*
 * Wires the six views of a coupon row into the matching ViewHolder fields by id and releases them
 * again. The constructor looks up each view in the row and casts it to its field's type. unbind
 * sets every field back to null and works once per binding.
 */
package net.selderix.mcxd.ui.module.main.cart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class PromotionCouponAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PromotionCouponAdapter.ViewHolder target;

    /**
     * Each lookup is required: a missing id or a view of another type fails here, with the quoted
     * field name in the message.
     */
    @UiThread
    public PromotionCouponAdapter$ViewHolder_ViewBinding(PromotionCouponAdapter.ViewHolder target, View view) {
        this.target = target;
        target.money = Utils.findRequiredViewAsType(view, R.id.tv_money, "field 'money'", TextView.class);
        target.condition = Utils.findRequiredViewAsType(view, R.id.tv_condition, "field 'condition'", TextView.class);
        target.name = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'name'", TextView.class);
        target.useTime = Utils.findRequiredViewAsType(view, R.id.tv_use_time, "field 'useTime'", TextView.class);
        target.getTime = Utils.findRequiredViewAsType(view, R.id.tv_get_time, "field 'getTime'", TextView.class);
        target.couponCheckBox = Utils.findRequiredViewAsType(view, R.id.check_coupon, "field 'couponCheckBox'", CheckBox.class);
    }

    /**
     * A second call finds target already null and throws, so each binding can be released only
     * once.
     */
    @Override
    public void unbind() {
        PromotionCouponAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.money = null;
        target.condition = null;
        target.name = null;
        target.useTime = null;
        target.getTime = null;
        target.couponCheckBox = null;
    }
}
