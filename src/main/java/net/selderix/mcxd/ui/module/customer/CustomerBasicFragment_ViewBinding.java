/*
 * Connects CustomerBasicFragment's view fields to the widgets of an inflated layout, and later
 * disconnects them. The constructor first lets the parent binding do its share with the same
 * fragment and root view. It then looks up each widget by resource id, casts it to the field's
 * declared type and stores it on the fragment. unbind reverses this: it drops its own reference to
 * the fragment, nulls every field the constructor set, and only then calls the parent's unbind.
 * Construction and unbind pair one to one, so a second unbind fails, and fields read after unbind
 * are null.
 */
package net.selderix.mcxd.ui.module.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ClearEditText;

/**
 * Binding and unbinding are split between the parent binding and this class, and this class
 * touches only the fields listed here.
 */
public class CustomerBasicFragment_ViewBinding extends BaseBasicFragment_ViewBinding {
    /**
     * The fragment whose fields are filled. It is non-null from construction until unbind, and its
     * null state is what marks this binding as already cleared.
     */
    private CustomerBasicFragment target;

    /**
     * Must run on the main thread, because it reads views from the live hierarchy and writes them
     * into the fragment.
     */
    @UiThread
    public CustomerBasicFragment_ViewBinding(CustomerBasicFragment target, View source) {
        // The parent binding runs first with the same fragment and root view, so its lookups
        // finish before any of this class's.
        super(target, source);

        // Kept so that unbind can reach the fragment again and can detect a repeated call.
        this.target = target;

        // Each lookup searches source for the id and casts the result to the given class. If the
        // id is missing, or the widget has another type, Butter Knife throws an
        // IllegalStateException whose message includes the quoted description. A layout change
        // that drops or retypes a widget therefore fails here at bind time, not later with a null
        // or a bad cast.
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        // The phone field, like foreignVat below, is a ClearEditText, so the layout must declare
        // that widget class at this id rather than a plain EditText.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ClearEditText.class);
        target.etLandline = Utils.findRequiredViewAsType(source, R.id.et_landline, "field 'etLandline'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
        target.tvCustomerType = Utils.findRequiredViewAsType(source, R.id.tv_customer_type, "field 'tvCustomerType'", TextView.class);
        target.layoutCurrency = Utils.findRequiredViewAsType(source, R.id.layout_currency, "field 'layoutCurrency'", RelativeLayout.class);
        target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
        target.rgVip = Utils.findRequiredViewAsType(source, R.id.rg_vip, "field 'rgVip'", RadioGroup.class);
        // Field and id names differ here (initOverDraft vs et_init_overdraft, and below etMostDebt
        // vs et_debt_most). The description string follows the field name, so an error message
        // names the Java field rather than the layout id.
        target.initOverDraft = Utils.findRequiredViewAsType(source, R.id.et_init_overdraft, "field 'initOverDraft'", EditText.class);
        target.etBankCard1 = Utils.findRequiredViewAsType(source, R.id.et_bank_card1, "field 'etBankCard1'", EditText.class);
        target.etBankCard2 = Utils.findRequiredViewAsType(source, R.id.et_bank_card2, "field 'etBankCard2'", EditText.class);
        target.etMemberCard = Utils.findRequiredViewAsType(source, R.id.et_member_card, "field 'etMemberCard'", EditText.class);
        target.etVipCardExpire = Utils.findRequiredViewAsType(source, R.id.et_vip_card_expire, "field 'etVipCardExpire'", EditText.class);
        target.etMemberCardClose = Utils.findRequiredViewAsType(source, R.id.et_member_card_close, "field 'etMemberCardClose'", EditText.class);
        target.etBirthday = Utils.findRequiredViewAsType(source, R.id.et_birthday, "field 'etBirthday'", EditText.class);
        target.birthdayLayout = Utils.findRequiredViewAsType(source, R.id.layout_birthday, "field 'birthdayLayout'", LinearLayout.class);
        target.etSex = Utils.findRequiredViewAsType(source, R.id.et_sex, "field 'etSex'", EditText.class);
        target.etAge = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'etAge'", EditText.class);
        target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
        target.etNativePlace = Utils.findRequiredViewAsType(source, R.id.et_native_place, "field 'etNativePlace'", EditText.class);
        target.etStaff = Utils.findRequiredViewAsType(source, R.id.et_staff, "field 'etStaff'", EditText.class);
        target.etMostDebt = Utils.findRequiredViewAsType(source, R.id.et_debt_most, "field 'etMostDebt'", EditText.class);
        target.mostDebtLayout = Utils.findRequiredViewAsType(source, R.id.debt_most_layout, "field 'mostDebtLayout'", LinearLayout.class);
        target.layoutStaff = Utils.findRequiredViewAsType(source, R.id.layout_staff, "field 'layoutStaff'", LinearLayout.class);
        target.layoutMember = Utils.findRequiredViewAsType(source, R.id.layout_member, "field 'layoutMember'", LinearLayout.class);
        target.layoutCard = Utils.findRequiredViewAsType(source, R.id.layout_card, "field 'layoutCard'", LinearLayout.class);
        target.overdraftLayout = Utils.findRequiredViewAsType(source, R.id.overdraft_layout, "field 'overdraftLayout'", LinearLayout.class);

        // Widgets of the foreign-client block: address, zip, city, country, company and VAT inputs
        // with their containers.
        target.foreignAttributeLayout = Utils.findRequiredViewAsType(source, R.id.foreign_attribute_layout, "field 'foreignAttributeLayout'", LinearLayout.class);
        target.foreignAdd = Utils.findRequiredViewAsType(source, R.id.et_foreign_client_add, "field 'foreignAdd'", EditText.class);
        target.foreignZip = Utils.findRequiredViewAsType(source, R.id.et_foreign_client_zip, "field 'foreignZip'", EditText.class);
        target.foreignCity = Utils.findRequiredViewAsType(source, R.id.et_foreign_client_city, "field 'foreignCity'", EditText.class);
        target.foreignCountry = Utils.findRequiredViewAsType(source, R.id.foreign_client_country, "field 'foreignCountry'", TextView.class);
        target.foreignCountryLayout = Utils.findRequiredViewAsType(source, R.id.foreign_country_layout, "field 'foreignCountryLayout'", LinearLayout.class);
        // findRequiredView without a class returns a plain View and does no cast. Because of that,
        // lineStaff, the lineClientCat separators and surchargeTaxLayout accept any widget type in
        // the layout.
        target.lineStaff = Utils.findRequiredView(source, R.id.line_staff, "field 'lineStaff'");
        target.foreignCompany = Utils.findRequiredViewAsType(source, R.id.et_foreign_company, "field 'foreignCompany'", EditText.class);
        target.foreignCompanyLayout = Utils.findRequiredViewAsType(source, R.id.foreign_company_layout, "field 'foreignCompanyLayout'", LinearLayout.class);
        target.foreignVat = Utils.findRequiredViewAsType(source, R.id.et_client_vat, "field 'foreignVat'", ClearEditText.class);
        // The VAT check control is bound as an ImageView, so it must be an ImageView or a subclass
        // in the layout for the cast check to pass.
        target.foreignCheckVat = Utils.findRequiredViewAsType(source, R.id.check_vat, "field 'foreignCheckVat'", ImageView.class);

        // The enterprise VAT row uses a RelativeLayout container, unlike most rows here, which are
        // LinearLayout.
        target.foreignEnterpriseVatLayout = Utils.findRequiredViewAsType(source, R.id.client_enterpriseVat_layout, "field 'foreignEnterpriseVatLayout'", RelativeLayout.class);
        target.foreignEnterpriseVat = Utils.findRequiredViewAsType(source, R.id.et_client_enterpriseVat, "field 'foreignEnterpriseVat'", EditText.class);
        target.tvQuery = Utils.findRequiredViewAsType(source, R.id.tv_query, "field 'tvQuery'", TextView.class);
        target.areaTitle = Utils.findRequiredViewAsType(source, R.id.area_title, "field 'areaTitle'", TextView.class);
        target.areaCode = Utils.findRequiredViewAsType(source, R.id.area_code, "field 'areaCode'", TextView.class);


        // The sex and age inputs share one container, which is bound separately from the inputs
        // themselves.
        target.sexAgeLayout = Utils.findRequiredViewAsType(source, R.id.sex_age_layout, "field 'sexAgeLayout'", LinearLayout.class);
        // The four client category groups follow one pattern per index: a separator View, a
        // LinearLayout row, a TextView label and an EditText. Adding a fifth group means adding
        // all four lookups here and the four matching nulls in unbind.
        target.lineClientCat1 = Utils.findRequiredView(source, R.id.line_client_cat1, "field 'lineClientCat1'");
        target.layoutClientCat1 = Utils.findRequiredViewAsType(source, R.id.layout_client_cat1, "field 'layoutClientCat1'", LinearLayout.class);
        target.tvClientCat1 = Utils.findRequiredViewAsType(source, R.id.tv_client_cat1, "field 'tvClientCat1'", TextView.class);
        target.etClientCat1 = Utils.findRequiredViewAsType(source, R.id.et_client_cat1, "field 'etClientCat1'", EditText.class);
        target.lineClientCat2 = Utils.findRequiredView(source, R.id.line_client_cat2, "field 'lineClientCat2'");
        target.layoutClientCat2 = Utils.findRequiredViewAsType(source, R.id.layout_client_cat2, "field 'layoutClientCat2'", LinearLayout.class);
        target.tvClientCat2 = Utils.findRequiredViewAsType(source, R.id.tv_client_cat2, "field 'tvClientCat2'", TextView.class);
        target.etClientCat2 = Utils.findRequiredViewAsType(source, R.id.et_client_cat2, "field 'etClientCat2'", EditText.class);
        target.lineClientCat3 = Utils.findRequiredView(source, R.id.line_client_cat3, "field 'lineClientCat3'");
        target.layoutClientCat3 = Utils.findRequiredViewAsType(source, R.id.layout_client_cat3, "field 'layoutClientCat3'", LinearLayout.class);
        target.tvClientCat3 = Utils.findRequiredViewAsType(source, R.id.tv_client_cat3, "field 'tvClientCat3'", TextView.class);
        target.etClientCat3 = Utils.findRequiredViewAsType(source, R.id.et_client_cat3, "field 'etClientCat3'", EditText.class);
        target.lineClientCat4 = Utils.findRequiredView(source, R.id.line_client_cat4, "field 'lineClientCat4'");
        target.layoutClientCat4 = Utils.findRequiredViewAsType(source, R.id.layout_client_cat4, "field 'layoutClientCat4'", LinearLayout.class);
        target.tvClientCat4 = Utils.findRequiredViewAsType(source, R.id.tv_client_cat4, "field 'tvClientCat4'", TextView.class);
        target.etClientCat4 = Utils.findRequiredViewAsType(source, R.id.et_client_cat4, "field 'etClientCat4'", EditText.class);
        // The PEC row is another RelativeLayout container, so its layout element must keep that
        // class or a subclass.
        target.layoutPec = Utils.findRequiredViewAsType(source, R.id.layout_pec, "field 'layoutPec'", RelativeLayout.class);
        target.etPec = Utils.findRequiredViewAsType(source, R.id.et_pec, "field 'etPec'", EditText.class);

        // The surcharge container is an untyped View, while its label and switch are typed, so
        // only the label and switch constrain the layout's widget classes.
        target.surchargeTaxLayout = Utils.findRequiredView(source, R.id.surcharge_tax_layout, "field 'surchargeTaxLayout'");
        target.tvSurcharge = Utils.findRequiredViewAsType(source, R.id.tv_surcharge, "field 'tvSurcharge'", TextView.class);
        // SwitchCompat is the AndroidX appcompat class, so the layout must use that widget, or a
        // subclass, at this id.
        target.switchSurchargeTax = Utils.findRequiredViewAsType(source, R.id.switch_surcharge_tax, "field 'switchSurchargeTax'", SwitchCompat.class);
    }

    /**
     * Releases the fragment's references to the widgets so they are not held after the view is
     * gone. It can succeed only once per binding.
     */
    @Override
    public void unbind() {
        // Copied to a local variable so the field can be cleared before the fragment's fields are
        // nulled.
        CustomerBasicFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so that if a later step throws, a retry still reports the
        // binding as already cleared.
        this.target = null;

        // Every field set in the constructor is nulled here, in the same order. A field added to
        // the constructor without a matching line here keeps pointing at the old widget after
        // unbind.
        target.etName = null;
        target.etPhone = null;
        target.etLandline = null;
        target.etEmail = null;
        target.etRemark = null;
        target.tvCustomerType = null;
        target.layoutCurrency = null;
        target.tvCurrency = null;
        target.rgVip = null;
        target.initOverDraft = null;
        target.etBankCard1 = null;
        target.etBankCard2 = null;
        target.etMemberCard = null;
        target.etVipCardExpire = null;
        target.etMemberCardClose = null;
        target.etBirthday = null;
        target.birthdayLayout = null;
        target.etSex = null;
        target.etAge = null;
        target.etIdCard = null;
        target.etNativePlace = null;
        target.etStaff = null;
        target.etMostDebt = null;
        target.mostDebtLayout = null;
        target.layoutStaff = null;
        target.layoutMember = null;
        target.layoutCard = null;
        target.overdraftLayout = null;

        target.foreignAttributeLayout = null;
        target.foreignAdd = null;
        target.foreignZip = null;
        target.foreignCity = null;
        target.foreignCountry = null;
        target.foreignCountryLayout = null;
        // lineStaff is nulled among the foreign fields, matching where the constructor bound it.
        // The order does not matter for correctness, only that no bound field is missed.
        target.lineStaff = null;
        target.foreignCompany = null;
        target.foreignCompanyLayout = null;
        target.foreignVat = null;
        target.foreignCheckVat = null;
        target.foreignEnterpriseVatLayout = null;
        target.foreignEnterpriseVat = null;
        target.tvQuery = null;
        target.areaTitle = null;
        target.areaCode = null;


        // The category groups are cleared group by group, in the same order as they were bound.
        target.sexAgeLayout = null;
        target.lineClientCat1 = null;
        target.layoutClientCat1 = null;
        target.tvClientCat1 = null;
        target.etClientCat1 = null;
        target.lineClientCat2 = null;
        target.layoutClientCat2 = null;
        target.tvClientCat2 = null;
        target.etClientCat2 = null;
        target.lineClientCat3 = null;
        target.layoutClientCat3 = null;
        target.tvClientCat3 = null;
        target.etClientCat3 = null;
        target.lineClientCat4 = null;
        target.layoutClientCat4 = null;
        target.tvClientCat4 = null;
        target.etClientCat4 = null;
        target.layoutPec = null;
        target.etPec = null;

        // The untyped surcharge container is nulled along with its typed label and switch.
        target.surchargeTaxLayout = null;
        target.tvSurcharge = null;
        target.switchSurchargeTax = null;
        // The parent's unbind runs last, mirroring the constructor, where the parent ran first.
        super.unbind();
    }
}
