/*
 * Binds the query-company screen's toolbar, country row, country label, VAT code field and query
 * button into the activity's fields, and clears them again on unbind.
 */
package net.selderix.mcxd.ui.module.customer;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ClearEditText;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public final class QueryCompanyInfoActivity_ViewBinding implements Unbinder {
  private QueryCompanyInfoActivity target;

  @UiThread
  public QueryCompanyInfoActivity_ViewBinding(QueryCompanyInfoActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueryCompanyInfoActivity_ViewBinding(QueryCompanyInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the layout or the view is not
    // of the requested type.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", ToolbarCompat.class);
    target.layoutCountry = Utils.findRequiredViewAsType(source, R.id.layout_country, "field 'layoutCountry'", LinearLayout.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.vatCode = Utils.findRequiredViewAsType(source, R.id.edt_vat_code, "field 'vatCode'", ClearEditText.class);
    target.btnQuery = Utils.findRequiredViewAsType(source, R.id.btn_query, "field 'btnQuery'", Button.class);
  }

  @Override
  public void unbind() {
    QueryCompanyInfoActivity target = this.target;
    // The target is cleared just below, so a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.layoutCountry = null;
    target.tvCountry = null;
    target.vatCode = null;
    target.btnQuery = null;
  }
}
