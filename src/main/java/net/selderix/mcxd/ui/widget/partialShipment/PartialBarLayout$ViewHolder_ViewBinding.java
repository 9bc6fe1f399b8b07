/*
 * Copies three row views into a ViewHolder and clears them again. The constructor looks up each
 * view by id as a required view of the given type and stores it in the holder's field. unbind can
 * run only once: it drops its reference to the holder and nulls the three fields.
 */
package net.selderix.mcxd.ui.widget.partialShipment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PartialBarLayout$ViewHolder_ViewBinding implements Unbinder {
    private PartialBarLayout.ViewHolder target;

    @UiThread
    public PartialBarLayout$ViewHolder_ViewBinding(PartialBarLayout.ViewHolder target, View source) {
        this.target = target;

        target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
        target.itemChecked = Utils.findRequiredViewAsType(source, R.id.item_checked, "field 'itemChecked'", ImageView.class);
        target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PartialBarLayout.ViewHolder target = this.target;
        // A second unbind call fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemTitle = null;
        target.itemChecked = null;
        target.itemLayout = null;
    }
}
