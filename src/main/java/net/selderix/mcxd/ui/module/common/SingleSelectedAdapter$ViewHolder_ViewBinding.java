/*
 * Attaches the three views of a single-choice row to its holder and detaches them again. The
 * constructor finds each view by id inside the row view and throws if one is missing or of the
 * wrong class. unbind nulls the holder's fields and works once per binding.
 */
package net.selderix.mcxd.ui.module.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class SingleSelectedAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SingleSelectedAdapter.ViewHolder target;

    @UiThread
    public SingleSelectedAdapter$ViewHolder_ViewBinding(SingleSelectedAdapter.ViewHolder target, View view) {
        this.target = target;
        target.rootView = Utils.findRequiredViewAsType(view, R.id.root_view, "field 'rootView'", RelativeLayout.class);
        target.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        target.imgRight = Utils.findRequiredViewAsType(view, R.id.img_right, "field 'imgRight'", ImageView.class);
    }

    @Override
    public void unbind() {
        SingleSelectedAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind call find null and throw, not clear nothing.
        this.target = null;
        target.rootView = null;
        target.tvName = null;
        target.imgRight = null;
    }
}
