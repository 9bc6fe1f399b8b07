/*
 * Binds the views of the supplier basic-info form into SupplierBasicFragment and releases them
 * again. The constructor first lets BaseBasicFragment_ViewBinding bind the inherited fields from
 * the same root view. Only then does it look up each of this form's own views by id, so every
 * field is set before the fragment uses it. unbind works in reverse order: it nulls this class's
 * fields and then hands over to the base class for the inherited ones. One binding serves one
 * bind/unbind cycle, and a second unbind throws.
 */
package net.selderix.mcxd.ui.module.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ClearEditText;

public class SupplierBasicFragment_ViewBinding extends BaseBasicFragment_ViewBinding {
  /**
   * Fragment whose fields get filled. It is kept only so unbind can reach it, and it becomes null
   * as soon as unbinding starts.
   */
  private SupplierBasicFragment target;

  @UiThread
  public SupplierBasicFragment_ViewBinding(SupplierBasicFragment target, View source) {
    // Java requires the base binding to run first, so the inherited views are in place before the
    // lines below add this class's own.
    super(target, source);

    this.target = target;

    // Each lookup is required. If the layout has no view with the id, or the view is not of the
    // given class, ButterKnife throws with the quoted field name in the message. A layout change
    // that drops one of these ids therefore fails here, at bind time.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    // Both the phone field and foreignVat are bound as ClearEditText. Their views in the layout
    // must be that widget, not a plain EditText.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ClearEditText.class);
    target.etLandline = Utils.findRequiredViewAsType(source, R.id.et_landline, "field 'etLandline'", EditText.class);
    target.etMail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'etMail'", EditText.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.etMemberCard = Utils.findRequiredViewAsType(source, R.id.et_member_card, "field 'etMemberCard'", EditText.class);
    target.etBankCard1 = Utils.findRequiredViewAsType(source, R.id.et_bank_card1, "field 'etBankCard1'", EditText.class);
    target.etBankCard2 = Utils.findRequiredViewAsType(source, R.id.et_bank_card2, "field 'etBankCard2'", EditText.class);
    target.overdraftLayout = Utils.findRequiredViewAsType(source, R.id.overdraft_layout, "field 'overdraftLayout'", LinearLayout.class);
    // The field name initOverDraft differs from its id et_init_overdraft. The quoted description
    // names the field, not the id.
    target.initOverDraft = Utils.findRequiredViewAsType(source, R.id.et_init_overdraft, "field 'initOverDraft'", EditText.class);
    target.layoutCurrency = Utils.findRequiredViewAsType(source, R.id.layout_currency, "field 'layoutCurrency'", RelativeLayout.class);
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
    target.layoutCard = Utils.findRequiredViewAsType(source, R.id.layout_card, "field 'layoutCard'", LinearLayout.class);
    target.areaTitle = Utils.findRequiredViewAsType(source, R.id.area_title, "field 'areaTitle'", TextView.class);
    target.areaCode = Utils.findRequiredViewAsType(source, R.id.area_code, "field 'areaCode'", TextView.class);
    // From here down to foreignCheckVat, the container views (the *Layout fields) and the inputs
    // inside them are bound separately. Every one must exist in the layout for binding to succeed.
    target.foreignAttributeLayout = Utils.findRequiredViewAsType(source, R.id.foreign_attribute_layout, "field 'foreignAttributeLayout'", LinearLayout.class);
    target.foreignAdd = Utils.findRequiredViewAsType(source, R.id.et_foreign_client_add, "field 'foreignAdd'", EditText.class);
    target.foreignZip = Utils.findRequiredViewAsType(source, R.id.et_foreign_client_zip, "field 'foreignZip'", EditText.class);
    target.foreignCity = Utils.findRequiredViewAsType(source, R.id.et_foreign_client_city, "field 'foreignCity'", EditText.class);
    target.foreignCountryLayout = Utils.findRequiredViewAsType(source, R.id.foreign_country_layout, "field 'foreignCountryLayout'", LinearLayout.class);
    target.foreignCountry = Utils.findRequiredViewAsType(source, R.id.foreign_client_country, "field 'foreignCountry'", TextView.class);
    target.foreignCompanyLayout = Utils.findRequiredViewAsType(source, R.id.foreign_company_layout, "field 'foreignCompanyLayout'", LinearLayout.class);
    target.foreignEnterpriseVatLayout = Utils.findRequiredViewAsType(source, R.id.client_enterpriseVat_layout, "field 'foreignEnterpriseVatLayout'", LinearLayout.class);
    target.foreignEnterpriseVat = Utils.findRequiredViewAsType(source, R.id.et_client_enterpriseVat, "field 'foreignEnterpriseVat'", EditText.class);
    target.foreignCompany = Utils.findRequiredViewAsType(source, R.id.et_foreign_company, "field 'foreignCompany'", EditText.class);
    target.foreignVat = Utils.findRequiredViewAsType(source, R.id.et_client_vat, "field 'foreignVat'", ClearEditText.class);
    // foreignCheckVat is bound as an ImageView, not as an input.
    target.foreignCheckVat = Utils.findRequiredViewAsType(source, R.id.check_vat, "field 'foreignCheckVat'", ImageView.class);
    target.layoutPec = Utils.findRequiredViewAsType(source, R.id.layout_pec, "field 'layoutPec'", RelativeLayout.class);
    target.etPec = Utils.findRequiredViewAsType(source, R.id.et_pec, "field 'etPec'", EditText.class);
    target.tvQuery = Utils.findRequiredViewAsType(source, R.id.tv_query, "field 'tvQuery'", TextView.class);
  }

  @Override
  public void unbind() {
    SupplierBasicFragment target = this.target;
    // The target is read into a local and this.target is cleared before any view is nulled. A
    // second unbind therefore fails fast with IllegalStateException instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be released while the fragment object lives on.
    // Fragment code must not touch these fields after unbind.
    target.etName = null;
    target.etPhone = null;
    target.etLandline = null;
    target.etMail = null;
    target.etRemark = null;
    target.etMemberCard = null;
    target.etBankCard1 = null;
    target.etBankCard2 = null;
    target.overdraftLayout = null;
    target.initOverDraft = null;
    target.layoutCurrency = null;
    target.tvCurrency = null;
    target.layoutCard = null;
    target.areaTitle = null;
    target.areaCode = null;
    target.foreignAttributeLayout = null;
    target.foreignAdd = null;
    target.foreignZip = null;
    target.foreignCity = null;
    target.foreignCountryLayout = null;
    target.foreignCountry = null;
    target.foreignCompanyLayout = null;
    target.foreignEnterpriseVatLayout = null;
    target.foreignEnterpriseVat = null;
    target.foreignCompany = null;
    target.foreignVat = null;
    target.foreignCheckVat = null;
    target.layoutPec = null;
    target.etPec = null;
    target.tvQuery = null;

    // Called last, so the inherited fields are cleared only after this class's own.
    super.unbind();
  }
}
