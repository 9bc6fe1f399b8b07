/*
 * Binds an OrderTagLayout's container, title, two tag texts, so-on text and more icon to its
 * fields by id, and clears them on unbind.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wansir.lib.ui.widget.IconTextView;

import net.selderix.mcxd.R;

public final class OrderTagLayout_ViewBinding implements Unbinder {
  private OrderTagLayout target;

  @UiThread
  public OrderTagLayout_ViewBinding(OrderTagLayout target) {
    // Uses the target as the view tree to search.
    this(target, target);
  }

  @UiThread
  public OrderTagLayout_ViewBinding(OrderTagLayout target, View source) {
    this.target = target;

    // Required lookups throw when an id is absent or its view is of another class, and the message
    // names the field.
    target.container = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'container'", LinearLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    target.tag1TextView = Utils.findRequiredViewAsType(source, R.id.tv_tag_1, "field 'tag1TextView'", TextView.class);
    target.tag2TextView = Utils.findRequiredViewAsType(source, R.id.tv_tag_2, "field 'tag2TextView'", TextView.class);
    target.soOnTextView = Utils.findRequiredViewAsType(source, R.id.tv_so_on, "field 'soOnTextView'", TextView.class);
    // moreIconTextView needs an IconTextView at icon_more, not a plain TextView.
    target.moreIconTextView = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'moreIconTextView'", IconTextView.class);
  }

  @Override
  public void unbind() {
    OrderTagLayout target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.titleTextView = null;
    target.tag1TextView = null;
    target.tag2TextView = null;
    target.soOnTextView = null;
    target.moreIconTextView = null;
  }
}
