/*
 * Looks up the row, icon, tag text and select marker of a TagsAdapter.Holder inside its item view,
 * and clears those fields on unbind.
 */
package net.selderix.mcxd.ui.dialog.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class TagsAdapter$Holder_ViewBinding implements Unbinder {
    private TagsAdapter.Holder target;

    @UiThread
    public TagsAdapter$Holder_ViewBinding(TagsAdapter.Holder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, naming the field
        // in the message.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", LinearLayout.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
        target.selectImage = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'selectImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TagsAdapter.Holder target = this.target;
        // Unbinding twice throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to its views.
        target.rootView = null;
        target.icon = null;
        target.tvTag = null;
        target.selectImage = null;
    }
}
