/*
 * Links the four view fields of EditProductActivity to views in its layout and clears them again
 * on unbind.
 */
package net.selderix.mcxd.ui.module.product.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class EditProductActivity_ViewBinding implements Unbinder {
    private EditProductActivity target;

    @UiThread
    public EditProductActivity_ViewBinding(EditProductActivity target) {
        // When no source view is given, views are looked up under the activity window's decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditProductActivity_ViewBinding(EditProductActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so a changed layout
        // fails at bind time instead of leaving a null field.
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", ImageView.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btnOk'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditProductActivity target = this.target;
        // unbind works once; a second call throws because the target was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnCancel = null;
        target.btnOk = null;
        target.title = null;
        target.hint = null;
    }
}
