/*
 * Attaches the text view from a list row to its holder's tv field, and detaches it again. The
 * constructor looks the view up by id in the row it is given. unbind() drops both the holder
 * reference and the field, so it may run only once.
 */
package net.selderix.mcxd.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ChooseItemDialog$ChooseItemAdapter$ViewHolder_ViewBinding implements Unbinder {

    private ChooseItemDialog.ChooseItemAdapter.ViewHolder target;

    @UiThread
    public ChooseItemDialog$ChooseItemAdapter$ViewHolder_ViewBinding(ChooseItemDialog.ChooseItemAdapter.ViewHolder target, View source) {
        this.target = target;

        // The view must exist with this id and type; otherwise the lookup fails, and the quoted
        // field name appears in the error.
        target.tv = Utils.findRequiredViewAsType(source, R.id.text, "field 'tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseItemDialog.ChooseItemAdapter.ViewHolder target = this.target;
        // A second call throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv = null;
    }
}
