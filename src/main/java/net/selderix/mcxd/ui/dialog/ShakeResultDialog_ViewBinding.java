/*
 * Connects each view field of ShakeResultDialog to its view in the dialog's layout by id, and
 * clears those fields again on unbind.
 */
package net.selderix.mcxd.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ShakeResultDialog_ViewBinding implements Unbinder {
    private ShakeResultDialog target;

    @UiThread
    public ShakeResultDialog_ViewBinding(ShakeResultDialog target) {
        // Looks views up under the window's decor view, so the content view must already be set,
        // as it is in onCreate before bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShakeResultDialog_ViewBinding(ShakeResultDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another type; the
        // quoted field name appears in that error.
        target.shareImageView = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'shareImageView'", ImageView.class);
        target.titleImageView = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'titleImageView'", ImageView.class);
        target.amountTextView = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'amountTextView'", TextView.class);
        target.dotImageView = Utils.findRequiredViewAsType(source, R.id.img_dot, "field 'dotImageView'", ImageView.class);
        target.mallImageView = Utils.findRequiredViewAsType(source, R.id.img_mall, "field 'mallImageView'", ImageView.class);
        target.qrCodeImageView = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'qrCodeImageView'", ImageView.class);
        target.tipsImageView = Utils.findRequiredViewAsType(source, R.id.img_tips, "field 'tipsImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShakeResultDialog target = this.target;
        // A second unbind throws, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the dialog's references to its views.
        target.shareImageView = null;
        target.titleImageView = null;
        target.amountTextView = null;
        target.dotImageView = null;
        target.mallImageView = null;
        target.qrCodeImageView = null;
        target.tipsImageView = null;
    }
}
