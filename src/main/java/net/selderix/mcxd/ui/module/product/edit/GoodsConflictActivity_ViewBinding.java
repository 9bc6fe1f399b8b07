/*
 * Binds the six view fields of GoodsConflictActivity, including the cancel/finish bar and the
 * ListView, and releases them again on unbind.
 */
package net.selderix.mcxd.ui.module.product.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class GoodsConflictActivity_ViewBinding implements Unbinder {
    private GoodsConflictActivity target;

    @UiThread
    public GoodsConflictActivity_ViewBinding(GoodsConflictActivity target) {
        // The search root defaults to the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodsConflictActivity_ViewBinding(GoodsConflictActivity target, View source) {
        this.target = target;

        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", ImageView.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btnOk'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The bar is bound as a plain View with no type check, since the activity only sets its
        // background colour.
        target.layout = Utils.findRequiredView(source, R.id.cancel_finish_layout, "field 'layout'");
        target.conflictHint = Utils.findRequiredViewAsType(source, R.id.conflict_hint, "field 'conflictHint'", TextView.class);
        // Each required lookup throws if the id is missing from the layout or the view has the
        // wrong type.
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsConflictActivity target = this.target;
        // Calling unbind twice throws, since the target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnCancel = null;
        target.btnOk = null;
        target.title = null;
        target.layout = null;
        target.conflictHint = null;
        target.lv = null;
    }
}
