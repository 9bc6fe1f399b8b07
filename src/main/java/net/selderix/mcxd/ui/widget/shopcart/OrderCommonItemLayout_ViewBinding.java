/*
 * Connects the seven child views of an OrderCommonItemLayout to its fields by id and releases them
 * on unbind. The fields are assigned directly from here, so they cannot be private in
 * OrderCommonItemLayout.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wansir.lib.ui.widget.IconTextView;

import net.selderix.mcxd.R;

public final class OrderCommonItemLayout_ViewBinding implements Unbinder {
  private OrderCommonItemLayout target;

  @UiThread
  public OrderCommonItemLayout_ViewBinding(OrderCommonItemLayout target) {
    // Passing the target as the source searches the layout's own children.
    this(target, target);
  }

  @UiThread
  public OrderCommonItemLayout_ViewBinding(OrderCommonItemLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent or its view is not of the given class, and
    // the quoted field name appears in that error.
    target.container = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'container'", LinearLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    target.titleRightTextView = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'titleRightTextView'", TextView.class);
    target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'subTitleTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentTextView'", TextView.class);
    // The more icon is an IconTextView from an outside widget library, not a plain TextView.
    target.moreIconTextView = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'moreIconTextView'", IconTextView.class);
    target.leftImageView = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'leftImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderCommonItemLayout target = this.target;
    // A second unbind throws, since the first one nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.titleTextView = null;
    target.titleRightTextView = null;
    target.subTitleTextView = null;
    target.contentTextView = null;
    target.moreIconTextView = null;
    target.leftImageView = null;
  }
}
