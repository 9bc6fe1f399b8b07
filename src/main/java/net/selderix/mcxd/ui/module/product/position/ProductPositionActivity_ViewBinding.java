/*
 * Connects the views in a ProductPositionActivity's layout to that activity's fields through
 * ButterKnife's Utils lookup, and releases them again in unbind. The one-argument constructor
 * passes the window's decor view to the two-argument constructor as the search root. The
 * activity's content view must therefore be in place before binding. Each lookup is required, so a
 * missing id or a view of the wrong type stops binding with an error. That error's message carries
 * the quoted field description.
 */
package net.selderix.mcxd.ui.module.product.position;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public final class ProductPositionActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind sets it to null, and that null is how a second unbind is
     * detected.
     */
    private ProductPositionActivity target;

    @UiThread
    public ProductPositionActivity_ViewBinding(ProductPositionActivity target) {
        // The decor view is the root of the whole window, so ids anywhere in the activity's layout
        // can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductPositionActivity_ViewBinding(ProductPositionActivity target, View source) {
        this.target = target;

        // The quoted text is not used for lookup; it only names the field in the error raised when
        // the view is absent or has another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
        target.segmentedGroup = Utils.findRequiredViewAsType(source, R.id.segment, "field 'segmentedGroup'", SegmentedGroup.class);
        target.positionEditText = Utils.findRequiredViewAsType(source, R.id.edit_position, "field 'positionEditText'", EditText.class);
        target.codeEditText = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'codeEditText'", EditText.class);
        target.containerLayout = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'containerLayout'", LinearLayout.class);
        target.positionImg = Utils.findRequiredViewAsType(source, R.id.img_scan_position, "field 'positionImg'", ImageView.class);
        target.codeImg = Utils.findRequiredViewAsType(source, R.id.img_scan_code, "field 'codeImg'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ProductPositionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so any later unbind call fails
        // the null check above.
        this.target = null;

        target.toolbar = null;
        target.segmentedGroup = null;
        target.positionEditText = null;
        target.codeEditText = null;
        target.containerLayout = null;
        target.positionImg = null;
        target.codeImg = null;
        target.recyclerView = null;
    }
}
