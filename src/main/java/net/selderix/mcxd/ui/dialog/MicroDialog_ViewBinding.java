/*
 * Binds thirteen views of the dialog to its fields by id, and clears them all on unbind. The
 * one-argument constructor searches the decor view of the window; the two-argument one accepts any
 * root that contains those ids. After unbind() the fields are null, so the dialog must not touch
 * them again, and the binding cannot be reused.
 */
package net.selderix.mcxd.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class MicroDialog_ViewBinding implements Unbinder {
  private MicroDialog target;

  @UiThread
  public MicroDialog_ViewBinding(MicroDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MicroDialog_ViewBinding(MicroDialog target, View source) {
    this.target = target;

    // Twelve display fields are bound first, and each id must be present as a TextView.
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvVats = Utils.findRequiredViewAsType(source, R.id.tv_vats, "field 'tvVats'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvVatStatus = Utils.findRequiredViewAsType(source, R.id.tv_vat_status, "field 'tvVatStatus'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvOffice = Utils.findRequiredViewAsType(source, R.id.tv_office, "field 'tvOffice'", TextView.class);
    target.tvCreditId = Utils.findRequiredViewAsType(source, R.id.tv_credit_id, "field 'tvCreditId'", TextView.class);
    target.tvSafe = Utils.findRequiredViewAsType(source, R.id.tv_safe, "field 'tvSafe'", TextView.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.tvActivity = Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'tvActivity'", TextView.class);
    target.tvUtime = Utils.findRequiredViewAsType(source, R.id.tv_utime, "field 'tvUtime'", TextView.class);
    // The query control is also bound as a TextView, so the view at that id must be a TextView or
    // a subclass of it.
    target.btnQuery = Utils.findRequiredViewAsType(source, R.id.btn_query, "field 'btnQuery'", TextView.class);
  }

  @Override
  public void unbind() {
    MicroDialog target = this.target;
    // Throws on a second call, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountry = null;
    target.tvAddress = null;
    target.tvVats = null;
    target.tvStatus = null;
    target.tvVatStatus = null;
    target.tvType = null;
    target.tvOffice = null;
    target.tvCreditId = null;
    target.tvSafe = null;
    target.tvRegister = null;
    target.tvActivity = null;
    target.tvUtime = null;
    target.btnQuery = null;
  }
}
