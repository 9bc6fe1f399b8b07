/*
 * Binds the three views of one AttrAliasAdapter row to its ItemHolder fields, searching only
 * inside the given row view. unbind nulls them and may run only once per binding. @CallSuper
 * requires subclasses that override it to call this version.
 */
package net.selderix.mcxd.ui.module.product.printStock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class AttrAliasAdapter$ItemHolder_ViewBinding implements Unbinder {
    private AttrAliasAdapter.ItemHolder target;

    @UiThread
    public AttrAliasAdapter$ItemHolder_ViewBinding(AttrAliasAdapter.ItemHolder target, View source) {
        this.target = target;

        // Ids are resolved within the row passed as source, so each recycled row gets its own view
        // references.
        target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", ViewGroup.class);
        target.alias = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'alias'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AttrAliasAdapter.ItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemLayout = null;
        target.alias = null;
        target.tvType = null;
    }
}
