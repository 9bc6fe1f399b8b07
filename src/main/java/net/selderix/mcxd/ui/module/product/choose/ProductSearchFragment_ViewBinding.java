/*
 * Connects the product search screen's input, toolbar, result list, loading and empty-state views
 * to fields of a ProductSearchFragment, and disconnects them on unbind. The constructor runs on
 * the UI thread with the inflated layout as source. Each lookup is required, so a layout that
 * lacks an id or holds a view of another class throws during binding. After unbind the fragment's
 * fields are null, so they must not be used once the view is torn down, and unbind itself may be
 * called only once.
 */
package net.selderix.mcxd.ui.module.product.choose;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solriro.common.widget.AlphaStateImageView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ClearEditText;
import net.selderix.mcxd.ui.widget.StateButton;

public class ProductSearchFragment_ViewBinding implements Unbinder {
  private ProductSearchFragment target;

  @UiThread
  public ProductSearchFragment_ViewBinding(ProductSearchFragment target, View source) {
    this.target = target;

    target.search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'search'", ClearEditText.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'searchButton'", StateButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.lv, "field 'list'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ContentLoadingProgressBar.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'emptyView'", TextView.class);
    target.cancelImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_cancel, "field 'cancelImageView'", AlphaStateImageView.class);
    target.tvSearchView = Utils.findRequiredViewAsType(source, R.id.search_type, "field 'tvSearchView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductSearchFragment target = this.target;
    // A null target means unbind already ran; throwing here reports the repeated call instead of
    // hiding it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.searchButton = null;
    target.toolbar = null;
    target.list = null;
    target.progressBar = null;
    target.emptyView = null;
    target.cancelImageView = null;
    target.tvSearchView = null;
  }
}
