/*
 * Builds a customer's basic-information form and turns it back into a CustomerInfo. onViewCreated
 * wires the widgets, hiding rows by plugin flags and by whether the app is the foreign build, and
 * setCustomerInfo fills the form from a stored Customer. Pickers open in other screens and report
 * back through events handled in onReceiveEvent. Those events update fields such as
 * isInternalPartner, currency, phoneCode and countryTuple, which getCustomerInfo reads later. One
 * date dialog serves both the birthday and card-expiry fields, and one country list and isAreaCode
 * flag serve both the area-code and country pickers.
 */
package net.selderix.mcxd.ui.module.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.zennelia.multilanguage.manager.LanguageManager;
import com.solriro.common.datepicker.DatePickerDialog;
import com.solriro.common.datepicker.DateProperty;
import com.solriro.common.gmbase.bean.CountryAreaBean;
import com.solriro.common.letterSearch.comment.SearchConfig;
import com.solriro.common.letterSearch.comment.SearchDataManager;
import com.solriro.common.letterSearch.comment.SearchListener;
import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.AttrDetail;
import net.selderix.mcxd.bean.ChooseType;
import net.selderix.mcxd.bean.CustomerInfo;
import net.selderix.mcxd.bean.MicroCompany;
import net.selderix.mcxd.bean.Staff;
import net.selderix.mcxd.bean.StringConverter;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.helper.ConfigHelper;
import net.selderix.mcxd.ui.module.chooseType.ChooseTypeActivity;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.module.product.create.ChooseDataActivity;
import net.selderix.mcxd.ui.widget.ClearEditText;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.Util;

/**
 * Form fragment for a customer's basic data, where what the user picks is kept partly in widgets
 * and partly in fields. getCustomerInfo reads both, so any new input must be stored in one of the
 * two before it can reach the result.
 */
public class CustomerBasicFragment extends BaseBasicFragment {
    @BindView(R.id.tv_customer_type)
    TextView tvCustomerType;

    @BindView(R.id.tv_surcharge)
    TextView tvSurcharge;

    @BindView(R.id.tv_currency)
    TextView tvCurrency;

    @BindView(R.id.layout_currency)
    RelativeLayout layoutCurrency;

    /**
     * Accepts digits only through NumberFilter. The 11-character cap is added only outside the
     * foreign build.
     */
    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.line_client_cat1)
    View lineClientCat1;
    @BindView(R.id.line_client_cat2)
    View lineClientCat2;
    @BindView(R.id.line_client_cat3)
    View lineClientCat3;
    @BindView(R.id.line_client_cat4)
    View lineClientCat4;

    @BindView(R.id.layout_client_cat2)
    LinearLayout layoutClientCat2;
    @BindView(R.id.layout_staff)
    LinearLayout layoutStaff;
    @BindView(R.id.line_staff)
    View lineStaff;
    @BindView(R.id.layout_client_cat1)
    LinearLayout layoutClientCat1;
    @BindView(R.id.layout_client_cat3)
    LinearLayout layoutClientCat3;
    @BindView(R.id.layout_client_cat4)
    LinearLayout layoutClientCat4;


    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_landline)
    EditText etLandline;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.et_staff)
    EditText etStaff;
    @BindView(R.id.et_client_cat1)
    EditText etClientCat1;
    @BindView(R.id.tv_client_cat1)
    TextView tvClientCat1;
    @BindView(R.id.et_client_cat2)
    EditText etClientCat2;
    @BindView(R.id.tv_client_cat2)
    TextView tvClientCat2;
    @BindView(R.id.et_client_cat3)
    EditText etClientCat3;
    @BindView(R.id.tv_client_cat3)
    TextView tvClientCat3;
    @BindView(R.id.et_client_cat4)
    EditText etClientCat4;
    @BindView(R.id.tv_client_cat4)
    TextView tvClientCat4;
    @BindView(R.id.layout_member)
    LinearLayout layoutMember;
    @BindView(R.id.et_sex)
    EditText etSex;
    @BindView(R.id.et_age)
    EditText etAge;
    @BindView(R.id.rg_vip)
    RadioGroup rgVip;


    @BindView(R.id.et_birthday)
    EditText etBirthday;
    @BindView(R.id.layout_birthday)
    LinearLayout birthdayLayout;
    @BindView(R.id.et_vip_card_expire)
    EditText etVipCardExpire;
    @BindView(R.id.et_native_place)
    EditText etNativePlace;
    @BindView(R.id.et_id_card)
    EditText etIdCard;

    @BindView(R.id.layout_card)
    LinearLayout layoutCard;
    @BindView(R.id.et_member_card)
    EditText etMemberCard;
    @BindView(R.id.et_debt_most)
    EditText etMostDebt;
    @BindView(R.id.debt_most_layout)
    LinearLayout mostDebtLayout;
    @BindView(R.id.et_member_card_close)
    EditText etMemberCardClose;
    @BindView(R.id.et_bank_card1)
    EditText etBankCard1;
    @BindView(R.id.et_bank_card2)
    EditText etBankCard2;
    @BindView(R.id.et_pec)
    EditText etPec;
    @BindView(R.id.layout_pec)
    RelativeLayout layoutPec;
    @BindView(R.id.et_init_overdraft)
    EditText initOverDraft;
    @BindView(R.id.overdraft_layout)
    LinearLayout overdraftLayout;


    @BindView(R.id.et_client_enterpriseVat)
    EditText foreignEnterpriseVat;
    @BindView(R.id.et_client_vat)
    ClearEditText foreignVat;
    @BindView(R.id.check_vat)
    ImageView foreignCheckVat;
    @BindView(R.id.et_foreign_company)
    EditText foreignCompany;

    @BindView(R.id.et_foreign_client_add)
    EditText foreignAdd;

    @BindView(R.id.et_foreign_client_zip)
    EditText foreignZip;

    @BindView(R.id.et_foreign_client_city)
    EditText foreignCity;

    @BindView(R.id.foreign_client_country)
    TextView foreignCountry;

    @BindView(R.id.tv_query)
    TextView tvQuery;

    @BindView(R.id.foreign_country_layout)
    LinearLayout foreignCountryLayout;
    @BindView(R.id.foreign_company_layout)
    LinearLayout foreignCompanyLayout;
    @BindView(R.id.foreign_attribute_layout)
    LinearLayout foreignAttributeLayout;
    @BindView(R.id.client_enterpriseVat_layout)
    RelativeLayout foreignEnterpriseVatLayout;

    @BindView(R.id.sex_age_layout)
    LinearLayout sexAgeLayout;
    @BindView(R.id.surcharge_tax_layout)
    View surchargeTaxLayout;
    @BindView(R.id.switch_surcharge_tax)
    SwitchCompat switchSurchargeTax;

    @BindView(R.id.area_title)
    TextView areaTitle;
    @BindView(R.id.area_code)
    TextView areaCode;
    /**
     * Selected phone area code without the plus sign. It stays empty until the user picks one or a
     * loaded customer supplies one, and getCustomerInfo sends it as is.
     */
    private String phoneCode = "";
    /**
     * Tells the shared search picker's result handler whether the last pick was a phone area code
     * (true) or a country (false). initSearchConfig sets it before each opening.
     */
    private boolean isAreaCode;


    /**
     * Staff member the customer belongs to, or null for none. getCustomerInfo sends its id as
     * staff_id, or null when unset.
     */
    Staff staff;
    /**
     * Sex code set from the dialog as choice index plus one: 1 for the first (male) item, 2 for
     * the second. It stays null until chosen.
     */
    Integer sex;
    /**
     * Card expiry date. It is sent as whole seconds since the epoch, and a loaded value is
     * multiplied back by 1000 into milliseconds.
     */
    Date vipCardExpire;
    Date birthday;
    /**
     * Not editable here. It is copied from a loaded customer in setCustomerInfo and passed through
     * unchanged in getCustomerInfo, and it stays 0.0 for a new customer.
     */
    double discount ;

    /**
     * 价格相关
     */
    private String default_price_key = "";
    /**
     * Together with default_price_key, this is only carried from a loaded customer into the
     * result. Both stay empty strings for a new customer.
     */
    private String default_promotion_price_key = "";

    /**
     * Selected country as (key, display name). The key is what getCustomerInfo sends as country
     * and invoice_country and what the VAT check and company query use. The initial ("", "") makes
     * both send empty strings when nothing was picked.
     */
    Tuple2<String, String> countryTuple = new Tuple2<>("", "");
    /**
     * True for an internal client. It maps to position 1 of the customer-type list built in
     * chooseCustomerType.
     */
    private boolean isInternalPartner = false;


    /**
     * Supplies the sort key for the country search list: the bean's name, or an empty string for
     * any other object.
     */
    StringConverter stringConverter = new StringConverter() {
        @Override
        public String toString(Object object) {
            if (object instanceof CountryAreaBean) {
                return ((CountryAreaBean) object).getName();
            }
            return "";
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_create_customer_basic;
    }

    /**
     * Order matters here: setForeignLayout runs last, so its visibility changes override the
     * earlier ones, such as hiding layoutCard in the foreign build even when the plugin-165 check
     * showed it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subscribes first so that events from pickers opened later reach onReceiveEvent.
        receiveEvent();

        if (!DataManager.getInstance().getPluginStatus(152)) {
            layoutStaff.setVisibility(View.GONE);
            lineStaff.setVisibility(View.GONE);
        }
        // Pre-fills the name with a search term passed in, if one is set.
        if (!TextUtils.isEmpty(getSearchName())) {
            etName.setText(getSearchName());
        }

        staff = getStaff();
        if (staff != null) {
            etStaff.setText(staff.getName());

        }
        tvCustomerType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCustomerType();
            }
        });

        // The currency row shows only for a new customer with plugin 130 on. When editing, the
        // currency stays as loaded.
        if (!fromEdit && DataManager.getInstance().getPluginStatus(130)) {
            layoutCurrency.setVisibility(View.VISIBLE);
        } else {
            layoutCurrency.setVisibility(View.GONE);
        }
        tvCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCurrencyType();
            }
        });

        int padding = (int) DimensionUtils.dip2px(12);
        etPhone.setDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_clear), padding, padding);
        // Outside the foreign build, phone input allows digits only and at most 11 characters. The
        // foreign build drops the length cap and keeps only the digit filter.
        InputFilter[] filters = {new NumberFilter(),
                new InputFilter.LengthFilter(11)};

        if (AppTypeUtils.isForeign()) {
            filters = new InputFilter[]{new NumberFilter()};
        }
        etPhone.setFilters(filters);

        etStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parameters for the staff picker page: one optional, single-choice selection.
                // selectList carries the current staff's id and name, or is empty when none is
                // set.
                HashMap<String, Object> map = new HashMap<>();
                map.put("isRequired", "0");
                map.put("isMultiple", "0");
                map.put("optionKey", "client_staff");
                map.put("title", LanguageManager.getString("client_belongTo"));
                ArrayList<Map<String, String>> list = new ArrayList<>();
                if (staff != null) {
                    Map<String, String> selectedStaff = new HashMap<>();
                    selectedStaff.put("id", String.valueOf(staff.getId()));
                    selectedStaff.put("name", staff.getName());
                    list.add(selectedStaff);
                }
                map.put("selectList", list);

                FlutterJumpHelper.jumpSaleList(getContext(), map, 1544);
            }
        });
        // Sets up the four customer-category rows from the attribute sets held by DataManager,
        // each with its own separator, layout, input, label and index 1 to 4.
        initCustomerAttrView(DataManager.getInstance().getCustomerCat1Attr(), lineClientCat1, layoutClientCat1, etClientCat1, tvClientCat1, 1);
        initCustomerAttrView(DataManager.getInstance().getCustomerCat2Attr(), lineClientCat2, layoutClientCat2, etClientCat2, tvClientCat2, 2);
        initCustomerAttrView(DataManager.getInstance().getCustomerCat3Attr(), lineClientCat3, layoutClientCat3, etClientCat3, tvClientCat3, 3);
        initCustomerAttrView(DataManager.getInstance().getCustomerCat4Attr(), lineClientCat4, layoutClientCat4, etClientCat4, tvClientCat4, 4);

        // Member fields and card fields are alternatives: plugin 165 shows the member block and
        // hides the card block, and otherwise the reverse.
        boolean isGoalPartnerWholesale = DataManager.getInstance().getPluginStatus(165);
        layoutMember.setVisibility(isGoalPartnerWholesale ? View.VISIBLE : View.GONE);
        layoutCard.setVisibility(isGoalPartnerWholesale ? View.GONE : View.VISIBLE);
        birthdayLayout.setVisibility(DataManager.getInstance().getPluginStatus(225) ? View.VISIBLE : View.GONE);
        etBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the stored birthday, or today when none is set. The listener
                // must be set on every click because the same dialog also serves the card-expiry
                // field, and whichever set it last receives the choice.
                showDateDialog(birthday == null ? new Date() : birthday);
                datePickerDialog.setListener(new DatePickerDialog.OnDateChoiceListener() {
                    @Override
                    public void dateChoice(DateProperty property) {
                        birthday = property.getStartDate();
                        // The field shows the date as yyyy-MM-dd, which is also the format
                        // getCustomerInfo sends and setCustomerInfo parses back.
                        etBirthday.setText(Util.dateFormat("yyyy-MM-dd", property.getStartDate()));
                        datePickerDialog.dismiss();
                    }
                });
                datePickerDialog.show();
            }
        });


        etVipCardExpire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same shared dialog as the birthday. Re-setting the listener here sends the
                // chosen date to vipCardExpire and not to birthday.
                showDateDialog(vipCardExpire == null ? new Date() : vipCardExpire);

                datePickerDialog.setListener(new DatePickerDialog.OnDateChoiceListener() {
                    @Override
                    public void dateChoice(DateProperty property) {
                        vipCardExpire = property.getStartDate();
                        etVipCardExpire.setText(Util.dateFormat("yyyy-MM-dd", property.getStartDate()));

                        datePickerDialog.dismiss();
                    }
                });
                datePickerDialog.show();
            }
        });

        etSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No item is preselected (index -1). Choosing item 0 stores sex 1 and item 1
                // stores sex 2, and the label is chosen from that code.
                new AlertDialog.Builder(mContext).setSingleChoiceItems(new String[]{getString(R.string.client_male),
                                getString(R.string.client_female)}, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sex = which + 1;
                                etSex.setText(getString(sex == 1 ? R.string.client_male : R.string.client_female));
                                dialog.dismiss();
                            }
                        })

                        .setNegativeButton(R.string.public_cancel, null).show();
            }
        });

        // The initial overdraft input is prepared here. setCustomerInfo hides overdraftLayout
        // again when a stored customer is loaded.
        setOverDraft(initOverDraft,overdraftLayout);
        limitEditText(etMostDebt);


        setForeignLayout();
    }


    /**
     * Rebuilds the shared chooseTypes list as exactly two entries, the normal client at index 0
     * and the internal client at index 1, and marks the current one as selected. The picker
     * reports the chosen index through EVENT_SELECT_CUSTOMER_TYPE, so this order must match the
     * position-1 check in onReceiveEvent.
     */
    private void chooseCustomerType() {
        if (chooseTypes == null) {
            chooseTypes = new ArrayList<>();
        }
        chooseTypes.clear();
        chooseTypes.add(new ChooseType(getString(R.string.public_client), null, !isInternalPartner));
        chooseTypes.add(new ChooseType(getString(R.string.public_internal_client), getString(R.string.print_flow_order_code), isInternalPartner));
        ChooseTypeActivity.startActivity(getContext(), JsonUtils.getInstance().objectToJson(chooseTypes), getString(R.string.public_customer_type), Event.EVENT_SELECT_CUSTOMER_TYPE);

    }

    /**
     * One dialog instance, created lazily by initDateDialog and reused by both date fields.
     */
    private DatePickerDialog datePickerDialog;

    /**
     * Creates the dialog only on first use. Later calls keep the same instance, along with its
     * exceed tip.
     */
    private void initDateDialog() {
        if (null == datePickerDialog) {
            datePickerDialog = new DatePickerDialog(getContext());
            datePickerDialog.setExceedTip(getContext().getString(R.string.public_greater_time));
        }
    }

    /**
     * Assembles a new CustomerInfo from the current widgets and fields on every call. Empty texts
     * are sent as empty strings after trimming, and unset pickers as null.
     */
    @Override
    public CustomerInfo getCustomerInfo() {

        CustomerInfo customerInfo = new CustomerInfo();
        customerInfo.name = etName.getText().toString().trim();
        customerInfo.phone = etPhone.getText().toString().trim();
        customerInfo.currency = currency;
        customerInfo.default_price_key = default_price_key;
        customerInfo.default_promotion_price_key = default_promotion_price_key;
        customerInfo.tel = etLandline.getText().toString().trim();
        customerInfo.email = etEmail.getText().toString().trim();
        customerInfo.remark = etRemark.getText().toString().trim();
        // city starts as the category-1 attribute's name. In the foreign build it is replaced
        // below by the typed city.
        customerInfo.city = customerCat1Attr == null ? null : customerCat1Attr.getName();
        customerInfo.cat1Id = customerCat1Attr == null ? null : String.valueOf(customerCat1Attr.getId());
        customerInfo.cat2Id = customerCat2Attr == null ? null : String.valueOf(customerCat2Attr.getId());
        customerInfo.cat3Id = customerCat3Attr == null ? null : String.valueOf(customerCat3Attr.getId());
        customerInfo.cat4Id = customerCat4Attr == null ? null : String.valueOf(customerCat4Attr.getId());
        customerInfo.sex = sex;
        customerInfo.member_num = etMemberCardClose.getText().toString().trim();
        customerInfo.bank_card1 = etBankCard1.getText().toString().trim();
        customerInfo.bank_card2 = etBankCard2.getText().toString().trim();
        customerInfo.age = etAge.getText().toString().trim();
        customerInfo.birthday = birthday == null ? null : Util.dateFormat("yyyy-MM-dd", birthday);
        customerInfo.idCard = etIdCard.getText().toString().trim();
        customerInfo.navitePlace = etNativePlace.getText().toString().trim();
        customerInfo.vipCard = etMemberCard.getText().toString().trim();
        // Converts milliseconds to whole seconds by integer division, so 1,700,000,000,500 ms
        // becomes "1700000000".
        customerInfo.vipCardExpire = vipCardExpire == null ? null : String.valueOf(vipCardExpire.getTime() / 1000);
        customerInfo.staff_id = staff == null ? null : String.valueOf(staff.getId());
        customerInfo.overDraft = getOverDraft(initOverDraft.getText().toString());
        String debt_limit = etMostDebt.getText().toString().trim();
        // An empty debt limit is sent as "-1". setCustomerInfo shows a stored limit only when it
        // parses above 0, so "-1" comes back as an empty field.
        customerInfo.debt_limit = TextUtils.isEmpty(debt_limit) ? "-1" : debt_limit;
        customerInfo.type = 1;
        customerInfo.isInternalPartner = isInternalPartner;
        customerInfo.order_code = etPec.getText().toString().trim();
        // Defaults to level 1 when no radio button is checked or the checked id is not one of the
        // four listed.
        int vip = 1;
        switch (rgVip.getCheckedRadioButtonId()) {
            case R.id.vip_1:
                vip = 1;
                break;
            case R.id.vip_2:
                vip = 2;
                break;
            case R.id.vip_3:
                vip = 3;
                break;
            case R.id.vip_4:
                vip = 4;
                break;
        }
        customerInfo.vip = vip;
        if (AppTypeUtils.isForeign()) {
            customerInfo.city = foreignCity.getText().toString().trim();

        }
        customerInfo.invoice_address = foreignAdd.getText().toString().trim();
        customerInfo.invoice_zip = foreignZip.getText().toString().trim();
        customerInfo.invoice_country = countryTuple == null ? "" : countryTuple._1;
        customerInfo.country = countryTuple == null ? "" : countryTuple._1;
        customerInfo.phone_code = phoneCode;

        // Both the tax number and the business number take the same enterprise VAT text.
        customerInfo.tax_number = foreignEnterpriseVat.getText().toString().trim();
        customerInfo.business_number = foreignEnterpriseVat.getText().toString().trim();
        customerInfo.vat_num = foreignVat.getText().toString().trim();
        customerInfo.invoice_title = foreignCompany.getText().toString().trim();
        // Sent as "1" or "0". The switch is forced off whenever its row is hidden by
        // initSurchargeTaxLayout, so a hidden row always sends "0".
        customerInfo.use_surtax = switchSurchargeTax.isChecked()?"1":"0";
        customerInfo.discount = discount;

        return customerInfo;
    }


    /**
     * Null-checked so it can be called before the views are bound, returning an empty string then.
     */
    @Override
    public String getName() {
        return etName != null ? etName.getText().toString().trim() : "";
    }


    @Override
    public String getPhone() {
        return etPhone != null ? etPhone.getText().toString().trim() : "";
    }

    /**
     * Replaces the selected staff from outside. Null clears it and shows the no-exclusive-salesman
     * text instead of the name.
     */
    public void notifyStaff(Staff staff) {
        this.staff = staff;
        if (staff != null) {
            etStaff.setText(staff.getName());
        } else {
            etStaff.setText(getString(R.string.no_exclusive_salesman));
        }
    }

    /**
     * Configures the shared letter-search screen for the country list and opens it. With
     * isAreaCode true it shows a search box and each row's area code and opens ChooseDataActivity.
     * With false the code column is hidden and ChooseCountryActivity opens. The flag is saved in
     * the field so the result handler knows which value the returned position selects.
     */
    private void initSearchConfig(List<CountryAreaBean> data, String title, boolean isAreaCode) {
        this.isAreaCode = isAreaCode;
        SearchConfig.Builder<CountryAreaBean> builder = new SearchConfig.Builder<>();
        builder.setLayoutId(R.layout.item_choose_area_code)
                .showSearchView(isAreaCode)
                .setTitle(title)
                .setSearchItemFinish(true)
                .setSearchDetailItemFinish(true)
                .setInitData(data)
                .showSideBar(true)
                .canRefresh(false)
                .canLoadMore(false)
                .setListener(new SearchListener<CountryAreaBean>() {
                    @Override
                    public String sortBy(CountryAreaBean countryAreaBean) {
                        return stringConverter.toString(countryAreaBean);
                    }

                    @Override
                    public String checkedUniqueness(CountryAreaBean countryAreaBean) {
                        // Returns the same empty key for every item.
                        return "";
                    }

                    @Override
                    public void onItemClick(CountryAreaBean countryAreaBean, boolean b, int pos) {
                        // Posts only the clicked position, which onReceiveEvent looks up in
                        // countryAreaBeanList, so the picker must be given that same list.
                        RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_CHOOSE_AREA_COUNTRY_BACK, pos));
                    }

                    @Override
                    public void setItemView(View convertView, CountryAreaBean data, int pos, String sortKey, boolean isSideBar, BaseAdapter adapter) {
                        if (convertView != null) {
                            TextView desc = convertView.findViewById(R.id.item_desc);
                            TextView code = convertView.findViewById(R.id.item_code);
                            desc.setText(data.getName());
                            if (!isAreaCode) {
                                code.setVisibility(View.GONE);
                            } else {
                                code.setText(data.getArea_code());
                            }
                        }
                    }
                });

        SearchDataManager.getInstance().setConfig(builder.build());
        Intent intent = new Intent(mContext, isAreaCode ? ChooseDataActivity.class : ChooseCountryActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the surcharge-tax row only when plugin 206 is on and isSpainCountry accepts the
     * country key. Otherwise the row is hidden and the switch turned off, so an earlier choice
     * does not stay in the result.
     */
    private void initSurchargeTaxLayout(String country) {
        if (DataManager.getInstance().getPluginStatus(206) && DataManager.getInstance().isSpainCountry(country)) {
            surchargeTaxLayout.setVisibility(View.VISIBLE);
        } else {
            surchargeTaxLayout.setVisibility(View.GONE);
            switchSurchargeTax.setChecked(false);
        }
    }

    /**
     * Applies picker results. For customer type, position 1 means internal and any other position
     * means a normal client. For currency, the position indexes chooseTypes, so that list must
     * hold the currency options at that moment. For the area picker, a negative position changes
     * nothing.
     */
    @Override
    public void onReceiveEvent(int type, BaseEvent object) {
        switch (type) {
            case Event.EVENT_SELECT_CUSTOMER_TYPE:
                int position = (int) object.getData();
                isInternalPartner = position == 1 ? true : false;
                tvCustomerType.setText(isInternalPartner ? R.string.public_internal_client : R.string.public_client);
                break;
            case Event.EVENT_SELECT_CURRENCY_TYPE:
                position = (int) object.getData();
                currency = chooseTypes.get(position).getCode();
                tvCurrency.setText(chooseTypes.get(position).getName());
                break;
            case Event.EVENT_CHOOSE_AREA_COUNTRY_BACK:
                int pos = (int) object.getData();
                if (pos >= 0) {
                    CountryAreaBean data = countryAreaBeanList.get(pos);
                    // An area-code pick stores the code and shows it with a leading plus, in
                    // black, or in gray when the code is empty. A country pick replaces
                    // countryTuple and re-evaluates the surcharge-tax row for the new key.
                    if (isAreaCode) {
                        phoneCode = data.getArea_code();
                        areaCode.setText("+" + phoneCode);
                        areaCode.setTextColor(ContextCompat.getColor(getContext(), TextUtils.isEmpty(phoneCode) ? R.color.gray99 : R.color.black));
                    } else {
                        countryTuple = new Tuple2<>(data.getKey(), data.getName());


                        foreignCountry.setText(countryTuple._2);
                        initSurchargeTaxLayout(countryTuple._1);

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Prepares the shared dialog for single-date selection, starting at defaultDate. The caller
     * still has to set the listener and show the dialog.
     */
    private void showDateDialog(Date defaultDate) {
        initDateDialog();
        DateProperty property = new DateProperty(defaultDate, null);
        datePickerDialog.setProperty(property);
        datePickerDialog.setRecentType(DatePickerDialog.SELECT);
    }

    /**
     * Applies a stored category only when the id is positive and the name is non-empty. Otherwise
     * the field and its attribute stay as they were. The passed attr is replaced by a fresh
     * AttrDetail, and the field that receives it is chosen by which EditText was passed, compared
     * by identity.
     */
    private void setCatAttr(EditText editText, long id, String name, AttrDetail attr) {
        if (id > 0 && !TextUtils.isEmpty(name)) {
            attr = new AttrDetail();
            attr.setId(id);
            attr.setName(name);
            editText.setText(name);
            if (editText == etClientCat1) {
                customerCat1Attr = attr;
            } else if (editText == etClientCat2) {
                customerCat2Attr = attr;
            } else if (editText == etClientCat3) {
                customerCat3Attr = attr;
            } else if (editText == etClientCat4) {
                customerCat4Attr = attr;
            }
        }
    }

    /**
     * Fills the form from a stored customer. Fields the customer leaves empty or zero, such as
     * age, birthday, card expiry and a non-positive debt limit, keep their current contents.
     */
    @Override
    public void setCustomerInfo(Customer customer) {
        // Looks the staff id up in DataManager's staff list. If no entry matches, staff keeps its
        // previous value.
        if (customer.getStaff_id() > 0) {
            List<Staff> staffList = DataManager.getInstance().getStaffs();
            for (Staff staff1 : staffList) {
                if (staff1.getId() == customer.getStaff_id().longValue()) {
                    staff = staff1;
                    break;
                }
            }
            if (staff != null) {
                etStaff.setText(staff.getName());
            }
        }

        isInternalPartner = customer.isExtendType();
        tvCustomerType.setText(isInternalPartner ? R.string.public_internal_client : R.string.public_client);

        currency = customer.getCurrency();

        default_price_key = customer.getDefault_price_key();
        default_promotion_price_key = customer.getDefault_promotion_price_key();

        etName.setText(customer.getName());
        etPhone.setText(customer.getPhone());
        etLandline.setText(customer.getTel());
        etEmail.setText(customer.getEmail());
        etRemark.setText(customer.getRemark());
        setCatAttr(etClientCat1, customer.getCat1_id(), customer.getCat1_name(), customerCat1Attr);
        setCatAttr(etClientCat2, customer.getCat2_id(), customer.getCat2_name(), customerCat2Attr);
        setCatAttr(etClientCat3, customer.getCat3_id(), customer.getCat3_name(), customerCat3Attr);
        setCatAttr(etClientCat4, customer.getCat4_id(), customer.getCat4_name(), customerCat4Attr);
        sex = BigDecimalUtils.stringToInt(customer.getSex());
        // Any sex code other than 1, including an unparseable one, shows the female label.
        etSex.setText(getString(sex == 1 ? R.string.client_male : R.string.client_female));
        etMemberCardClose.setText(customer.getMember_num());
        etBankCard1.setText(customer.getBank_card1());
        etBankCard2.setText(customer.getBank_card2());
        if (customer.getAge() != 0) {
            etAge.setText(String.valueOf(customer.getAge()));
        }
        if (!TextUtils.isEmpty(customer.getBirthday())) {
            etBirthday.setText(customer.getBirthday());
            birthday = Util.parseDate("yyyy-MM-dd", customer.getBirthday());
        }
        etNativePlace.setText(customer.getProvince());
        etIdCard.setText(customer.getId_number());
        etMemberCard.setText(customer.getVip_card_no());
        if (customer.getVip_card_expire() > 0) {
            vipCardExpire = new Date(customer.getVip_card_expire() * 1000L);
            etVipCardExpire.setText(Util.dateFormat("yyyy-MM-dd", vipCardExpire));
        }
        // The initial overdraft input is hidden for a loaded customer.
        overdraftLayout.setVisibility(View.GONE);
        String debtLimit = customer.getDebt_limit();
        // A limit that cannot be parsed is ignored, and only values above 0 are shown. For
        // example, "500" appears, while "-1" and "0" leave the field empty.
        if (!TextUtils.isEmpty(debtLimit)) {
            try {
                double debtLimitValue = Double.parseDouble(debtLimit);
                if (debtLimitValue > 0) {
                    etMostDebt.setText(customer.getDebt_limit());
                }
            } catch (Exception ignored) {
            }
        }
        etPec.setText(customer.getOrder_code());

        Integer vipType = customer.getVip();
        int vipId;
        // Codes 1 to 3 select their own button. Any other code checks the fourth.
        if (vipType == 1) {
            vipId = R.id.vip_1;
        } else if (vipType == 2) {
            vipId = R.id.vip_2;
        } else if (vipType == 3) {
            vipId = R.id.vip_3;
        } else {
            vipId = R.id.vip_4;
        }
        rgVip.check(vipId);


        foreignCity.setText(customer.getCity());
        foreignAdd.setText(customer.getInvoice_address());
        foreignZip.setText(customer.getInvoice_zip());
        foreignVat.setText(customer.getVat_number());
        foreignEnterpriseVat.setText(customer.getTax_number());
        // Without a stored area code the label shows a prompt in the foreign build or "+86"
        // otherwise, in gray. A stored code appears as "+code" in black.
        phoneCode = customer.getPhone_code();
        areaCode.setTextColor(ContextCompat.getColor(getContext(), TextUtils.isEmpty(phoneCode) ? R.color.gray99 : R.color.black));
        if (TextUtils.isEmpty(phoneCode)) {
            areaCode.setText(AppTypeUtils.isForeign() ? getContext().getResources().getString(R.string.Client_areaCode) : "+86");
        } else {
            areaCode.setText("+" + phoneCode);
        }

        String country = customer.getCountry();
        // The country name is looked up from the stored key, and the surcharge-tax row is
        // re-evaluated for it. An empty key leaves the country unchanged.
        if (!TextUtils.isEmpty(country)) {
            countryTuple = new Tuple2<>(country, queryCountryNameByKey(country));
            foreignCountry.setText(countryTuple._2);
            initSurchargeTaxLayout(country);
        }
        foreignCompany.setText(customer.getInvoice_title());
        // Applied after initSurchargeTaxLayout, so the stored flag is set even when that call has
        // just turned the switch off.
        switchSurchargeTax.setChecked(customer.isUseSurtax());
        discount = customer.getDiscount();
    }

    /**
     * Sets the success icon or resets the unchecked one. The VAT field's focus listener also
     * resets it to unchecked.
     */
    @Override
    public void checkVatSuccess(boolean isSuccess) {
        foreignCheckVat.setImageDrawable(ContextCompat.getDrawable(mContext,isSuccess ? R.mipmap.check_vat_success: R.mipmap.check_vat));
    }

    /**
     * Copies a looked-up company's country, VAT numbers, name and address into the foreign fields.
     * A null company changes nothing. Zip and city are copied only when the company has an address
     * object.
     */
    @Override
    public void updateMicroCompanyInfo(MicroCompany data) {
        if (data != null) {
            // The country name comes from DataCenterManager's country array by key, and the
            // surcharge-tax row is re-evaluated for that key.
            countryTuple = new Tuple2<>(data.getCountry(), DataCenterManager.INSTANCE.getCountryArray().queryCountryNameByKey(data.getCountry()));
            foreignCountry.setText(countryTuple._2);

            initSurchargeTaxLayout(countryTuple._1);

            foreignEnterpriseVat.setText(data.getVat().getTaxNo());
            foreignVat.setText(data.getVat().getVatNo());
            foreignCompany.setText(data.getName());
            foreignAdd.setText(data.getAddressString());
            if (data.getAddress() != null) {
                foreignZip.setText(data.getAddress().getPostCode());
            }
            if (data.getAddress() != null) {
                foreignCity.setText(data.getAddress().getCity());
            }
        }
    }

    /**
     * Applies only in the foreign build. It hides the card and sex/age rows, shows the company,
     * attribute and enterprise-VAT rows, and wires the VAT check, country and area pickers and
     * company query. It then fills the country and company data available at setup.
     */
    private void setForeignLayout() {
        if (AppTypeUtils.isForeign()) {

            areaCode.setText(R.string.Client_areaCode);
            layoutCard.setVisibility(View.GONE);
            foreignCompanyLayout.setVisibility(View.VISIBLE);
            foreignAttributeLayout.setVisibility(View.VISIBLE);
            foreignEnterpriseVatLayout.setVisibility(View.VISIBLE);
            sexAgeLayout.setVisibility(View.GONE);
            foreignCheckVat.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.check_vat));
            // The check icon is visible only while ClearEditText reports its left drawable shown,
            // and is otherwise INVISIBLE, so it keeps its space.
            foreignVat.setListener(new ClearEditText.DrawableChangeListener() {
                @Override
                public void changed(boolean isShowLeft) {
                    foreignCheckVat.setVisibility(isShowLeft ? View.VISIBLE : View.INVISIBLE);
                }
            });
            // Asks the hosting CustomerCreateActivity to check the typed VAT number against the
            // selected country key. The result comes back through checkVatSuccess, and other hosts
            // ignore the click.
            foreignCheckVat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof CustomerCreateActivity){
                        ((CustomerCreateActivity) getContext()).checkVat(countryTuple._1,foreignVat.getText().toString().trim());
                    }
                }
            });

            // Any focus change on the VAT field resets the icon to unchecked, so a success mark
            // does not outlast an edit.
            foreignVat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (foreignCheckVat != null) {
                        foreignCheckVat.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.check_vat));
                    }
                }
            });

            updateCountryInfo();
            updateMicroCompanyInfo(getMicroCompany());

            areaCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initSearchConfig(countryAreaBeanList, getContext().getResources().getString(R.string.client_country), true);
                }
            });
            foreignCountry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initSearchConfig(countryAreaBeanList, getContext().getResources().getString(R.string.client_selectCountry), false);
                }
            });

            if (DataManager.getInstance().getPluginStatus(206)) {
                // Shows the label with the surcharge rate, for example a rate of 5.2 gives
                // "label(5.2%)".
                tvSurcharge.setText(String.format(getString(R.string.public_surcharge_tax) + "(%s)", DataManager.getInstance().getSurchargeTax() + "%"));
            }

            layoutPec.setVisibility(ConfigHelper.isItalyCompany() ? View.VISIBLE : View.GONE);

            // The query button shows only when fromEdit() is true and plugin 235 is on, and stays
            // hidden in every other case.
            tvQuery.setVisibility(!fromEdit() ? View.GONE : DataManager.getInstance().getPluginStatus(235) ? View.VISIBLE : View.GONE);

            tvQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof CustomerCreateActivity) {
                        // Queries with the enterprise VAT number, falling back to the VAT number
                        // when that is empty. The result arrives through updateMicroCompanyInfo.
                        String enterpriseNum = foreignEnterpriseVat.getText().toString().trim();
                        if (TextUtils.isEmpty(enterpriseNum)) {
                            enterpriseNum = foreignVat.getText().toString().trim();
                        }
                        ((CustomerCreateActivity) getContext()).queryMicroCompanyInfo(countryTuple._1, enterpriseNum);
                    }
                }
            });
        }
    }


}
