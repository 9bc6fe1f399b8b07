/*
 * Binds a ChecktItemCommonLayout's check box, title, content, warning text and more icon to the
 * views with matching ids, and clears all five fields on unbind. The one-argument constructor
 * searches the layout's own hierarchy, while the two-argument form searches any root it is given.
 */
package net.selderix.mcxd.ui.module.checkout.member;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class ChecktItemCommonLayout_ViewBinding implements Unbinder {
  private ChecktItemCommonLayout target;

  @UiThread
  public ChecktItemCommonLayout_ViewBinding(ChecktItemCommonLayout target) {
    // The layout is passed as both the target and the search root, so every id must lie among its
    // own descendants.
    this(target, target);
  }

  @UiThread
  public ChecktItemCommonLayout_ViewBinding(ChecktItemCommonLayout target, View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentTextView'", TextView.class);
    target.moreImageView = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'moreImageView'", ImageView.class);
    target.warningTextView = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'warningTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChecktItemCommonLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With the reference cleared, a second unbind throws at the check above.
    this.target = null;

    target.checkBox = null;
    target.titleTextView = null;
    target.contentTextView = null;
    target.moreImageView = null;
    target.warningTextView = null;
  }
}
