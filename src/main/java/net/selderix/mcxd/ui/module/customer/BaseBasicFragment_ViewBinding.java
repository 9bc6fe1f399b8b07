/*
 * Attaches BaseBasicFragment's four category rows to views under a given root. Each row has a
 * divider, a label, an input field and a container, which are looked up by id and assigned
 * straight into the fragment's fields. unbind reverses this by nulling all sixteen fields.
 */
package net.selderix.mcxd.ui.module.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class BaseBasicFragment_ViewBinding implements Unbinder {
  private BaseBasicFragment target;

  @UiThread
  public BaseBasicFragment_ViewBinding(BaseBasicFragment target, View source) {
    this.target = target;

    // Divider rows are fetched as plain View, while the other views are also checked against the
    // field's type. findRequiredView and findRequiredViewAsType throw if an id is absent, and the
    // quoted field name appears in the error message.
    target.lineClientCat1 = Utils.findRequiredView(source, R.id.line_client_cat1, "field 'lineClientCat1'");
    target.tvClientCat1 = Utils.findRequiredViewAsType(source, R.id.tv_client_cat1, "field 'tvClientCat1'", TextView.class);
    target.etClientCat1 = Utils.findRequiredViewAsType(source, R.id.et_client_cat1, "field 'etClientCat1'", EditText.class);
    target.layoutClientCat1 = Utils.findRequiredViewAsType(source, R.id.layout_client_cat1, "field 'layoutClientCat1'", LinearLayout.class);
    target.lineClientCat2 = Utils.findRequiredView(source, R.id.line_client_cat2, "field 'lineClientCat2'");
    target.tvClientCat2 = Utils.findRequiredViewAsType(source, R.id.tv_client_cat2, "field 'tvClientCat2'", TextView.class);
    target.etClientCat2 = Utils.findRequiredViewAsType(source, R.id.et_client_cat2, "field 'etClientCat2'", EditText.class);
    target.layoutClientCat2 = Utils.findRequiredViewAsType(source, R.id.layout_client_cat2, "field 'layoutClientCat2'", LinearLayout.class);
    target.lineClientCat3 = Utils.findRequiredView(source, R.id.line_client_cat3, "field 'lineClientCat3'");
    target.tvClientCat3 = Utils.findRequiredViewAsType(source, R.id.tv_client_cat3, "field 'tvClientCat3'", TextView.class);
    target.etClientCat3 = Utils.findRequiredViewAsType(source, R.id.et_client_cat3, "field 'etClientCat3'", EditText.class);
    target.layoutClientCat3 = Utils.findRequiredViewAsType(source, R.id.layout_client_cat3, "field 'layoutClientCat3'", LinearLayout.class);
    target.lineClientCat4 = Utils.findRequiredView(source, R.id.line_client_cat4, "field 'lineClientCat4'");
    target.tvClientCat4 = Utils.findRequiredViewAsType(source, R.id.tv_client_cat4, "field 'tvClientCat4'", TextView.class);
    target.etClientCat4 = Utils.findRequiredViewAsType(source, R.id.et_client_cat4, "field 'etClientCat4'", EditText.class);
    target.layoutClientCat4 = Utils.findRequiredViewAsType(source, R.id.layout_client_cat4, "field 'layoutClientCat4'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseBasicFragment target = this.target;
    // Unbinding twice throws IllegalStateException. The target is dropped first, and then every
    // bound field is nulled so the fragment keeps no references to the old views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineClientCat1 = null;
    target.tvClientCat1 = null;
    target.etClientCat1 = null;
    target.layoutClientCat1 = null;
    target.lineClientCat2 = null;
    target.tvClientCat2 = null;
    target.etClientCat2 = null;
    target.layoutClientCat2 = null;
    target.lineClientCat3 = null;
    target.tvClientCat3 = null;
    target.etClientCat3 = null;
    target.layoutClientCat3 = null;
    target.lineClientCat4 = null;
    target.tvClientCat4 = null;
    target.etClientCat4 = null;
    target.layoutClientCat4 = null;
  }
}
