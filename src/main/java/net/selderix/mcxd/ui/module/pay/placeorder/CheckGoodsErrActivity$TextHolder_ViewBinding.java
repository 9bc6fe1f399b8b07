/*
 * Binds the one text view of CheckGoodsErrActivity.TextHolder from a row view and later releases
 * it. The constructor requires R.id.text to be present in the row, and unbind nulls both the
 * target and its field.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class CheckGoodsErrActivity$TextHolder_ViewBinding implements Unbinder {
    private CheckGoodsErrActivity.TextHolder target;

    @UiThread
    public CheckGoodsErrActivity$TextHolder_ViewBinding(CheckGoodsErrActivity.TextHolder target, View source) {
        this.target = target;
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        CheckGoodsErrActivity.TextHolder target = this.target;
        // A second unbind call fails here, because the first call already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.textView = null;
    }
}
