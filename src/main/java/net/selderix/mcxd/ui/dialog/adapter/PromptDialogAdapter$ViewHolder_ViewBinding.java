/*
 * Fills the name and tv fields of a PromptDialogAdapter.ViewHolder from its item view and nulls
 * them on unbind.
 */
package net.selderix.mcxd.ui.dialog.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PromptDialogAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PromptDialogAdapter.ViewHolder target;

    @UiThread
    public PromptDialogAdapter$ViewHolder_ViewBinding(PromptDialogAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws if an id is missing from source or belongs to another view type.
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.text, "field 'tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PromptDialogAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.tv = null;
    }
}
