/*
 * Butter Knife binding for RemarkLayout: the constructor fills the view's six annotated fields
 * from the inflated hierarchy, and unbind sets them back to null. ButterKnife.bind(this) in
 * RemarkLayout finds this class by its name.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.StateButton;

public class RemarkLayout_ViewBinding implements Unbinder {
  private RemarkLayout target;

  @UiThread
  public RemarkLayout_ViewBinding(RemarkLayout target) {
    this(target, target);
  }

  @UiThread
  public RemarkLayout_ViewBinding(RemarkLayout target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view has another
    // type, so the layout must contain all six views.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", StateButton.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.remark_header, "field 'head'", RelativeLayout.class);
    target.remarkLayout = Utils.findRequiredViewAsType(source, R.id.remark_layout, "field 'remarkLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemarkLayout target = this.target;
    // A second unbind throws. The target link is cleared before the fields, so afterwards the
    // binding holds no reference to the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.clear = null;
    target.etRemark = null;
    target.head = null;
    target.remarkLayout = null;
    target.scrollView = null;
  }
}
