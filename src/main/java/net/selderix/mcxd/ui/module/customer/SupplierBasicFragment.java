/*
 * Form fragment for a supplier. It sets up the shared base form, limits phone input, and in
 * foreign mode shows the currency, country, area code, VAT and company sections. Country and
 * area-code pickers are opened by storing a SearchConfig in the SearchDataManager singleton and
 * starting a chooser activity. The chosen position comes back as an RxBus event, which
 * onReceiveEvent resolves against countryAreaBeanList using the isAreaCode flag set when the
 * picker opened. VAT checks and company lookups go to a hosting CustomerCreateActivity, and
 * getCustomerInfo gathers every field into a CustomerInfo with type 2.
 */
package net.selderix.mcxd.ui.module.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.solriro.common.gmbase.bean.CountryAreaBean;
import com.solriro.common.letterSearch.comment.SearchConfig;
import com.solriro.common.letterSearch.comment.SearchDataManager;
import com.solriro.common.letterSearch.comment.SearchListener;

import java.util.List;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.AttrDetail;
import net.selderix.mcxd.bean.CustomerInfo;
import net.selderix.mcxd.bean.MicroCompany;
import net.selderix.mcxd.bean.StringConverter;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.helper.ConfigHelper;
import net.selderix.mcxd.ui.module.product.create.ChooseDataActivity;
import net.selderix.mcxd.ui.widget.ClearEditText;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.RxBus;

public class SupplierBasicFragment extends BaseBasicFragment {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    ClearEditText etPhone;

    @BindView(R.id.et_mail)
    EditText etMail;
    @BindView(R.id.et_landline)
    EditText etLandline;
    @BindView(R.id.et_bank_card1)
    EditText etBankCard1;
    @BindView(R.id.et_bank_card2)
    EditText etBankCard2;
    @BindView(R.id.et_member_card)
    EditText etMemberCard;
    @BindView(R.id.layout_card)
    LinearLayout layoutCard;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.et_init_overdraft)
    EditText initOverDraft;


    @BindView(R.id.overdraft_layout)
    LinearLayout overdraftLayout;
    @BindView(R.id.layout_currency)
    RelativeLayout layoutCurrency;
    @BindView(R.id.tv_currency)
    TextView tvCurrency;


    @BindView(R.id.foreign_attribute_layout)
    LinearLayout foreignAttributeLayout;
    @BindView(R.id.check_vat)
    ImageView foreignCheckVat;
    @BindView(R.id.et_foreign_client_city)
    EditText foreignCity;
    @BindView(R.id.et_foreign_client_add)
    EditText foreignAdd;
    @BindView(R.id.et_foreign_client_zip)
    EditText foreignZip;
    @BindView(R.id.foreign_client_country)
    TextView foreignCountry;
    @BindView(R.id.et_client_enterpriseVat)
    EditText foreignEnterpriseVat;
    @BindView(R.id.et_client_vat)
    ClearEditText foreignVat;
    @BindView(R.id.et_foreign_company)
    EditText foreignCompany;
    @BindView(R.id.client_enterpriseVat_layout)
    LinearLayout foreignEnterpriseVatLayout;
    @BindView(R.id.foreign_country_layout)
    LinearLayout foreignCountryLayout;
    @BindView(R.id.foreign_company_layout)
    LinearLayout foreignCompanyLayout;
    @BindView(R.id.et_pec)
    EditText etPec;
    @BindView(R.id.layout_pec)
    RelativeLayout layoutPec;
    @BindView(R.id.tv_query)
    TextView tvQuery;
    @BindView(R.id.area_title)
    TextView areaTitle;
    @BindView(R.id.area_code)
    TextView areaCode;
    /**
     * Area code without the plus sign. It stays empty until a code is picked and is sent as
     * phone_code.
     */
    private String phoneCode = "";
    /**
     * Set each time a picker opens, and read when its pick event arrives; opening another picker
     * before that overwrites it.
     */
    private boolean isAreaCode;
    /**
     * Country key in _1 and display name in _2, both empty at first. The key is sent as country
     * and invoice_country and is passed to the VAT check and the company query.
     */
    Tuple2<String, String> countryTuple = new Tuple2<>("", "");

    /**
     * Sort key for picker entries: a CountryAreaBean's name, or "" for any other object.
     */
    StringConverter stringConverter = new StringConverter() {
        @Override
        public String toString(Object data) {
            if (data instanceof CountryAreaBean) {
                return ((CountryAreaBean) data).getName();
            }
            return "";
        }
    };
    AttrDetail cat1Attr;


    /**
     * Entry point used by the click listeners; it forwards to the given fragment's private
     * initSearchConfig.
     */
    public static void openSearchConfig(SupplierBasicFragment basicFragment, List countryAreaBeanList, String title, boolean isAreaCode) {
        basicFragment.initSearchConfig(countryAreaBeanList, title, isAreaCode);
    }


    /**
     * Builds a picker with a side bar, no search view, no refresh or load-more, and items that
     * close it on selection. It stores the picker in the SearchDataManager singleton before
     * starting ChooseDataActivity for area codes or ChooseCountryActivity for countries.
     */
    private void initSearchConfig(List countryAreaBeanList, String title, boolean isAreaCode) {
        this.isAreaCode = isAreaCode;
        SearchConfig.Builder<CountryAreaBean> builder = new SearchConfig.Builder<CountryAreaBean>()
                .setLayoutId(R.layout.item_choose_area_code)
                .showSearchView(false)
                .setTitle(title)
                .setSearchItemFinish(true)
                .setInitData(countryAreaBeanList)
                .showSideBar(true)
                .canRefresh(false)
                .canLoadMore(false)
                .setListener(new SearchListener<CountryAreaBean>() {
                    @Override
                    public String checkedUniqueness(CountryAreaBean data) {
                        return "";
                    }

                    @Override
                    public void onItemClick(CountryAreaBean data, boolean isSearch, int position) {
                        // Only the position is sent back, and onReceiveEvent indexes
                        // countryAreaBeanList with it, so the list shown here must be that same
                        // list.
                        RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_CHOOSE_AREA_COUNTRY_BACK, Integer.valueOf(position)));
                    }

                    @Override
                    public void setItemView(View itemView, CountryAreaBean data, int position, String key, boolean isLast, BaseAdapter adapter) {
                        if (itemView != null) {
                            TextView itemDesc = itemView.findViewById(R.id.item_desc);
                            TextView itemCode = itemView.findViewById(R.id.item_code);
                            itemDesc.setText(data.getName());
                            // The country picker hides the code column; the area-code picker fills
                            // it with each entry's code.
                            if (!isAreaCode) {
                                itemCode.setVisibility(View.GONE);
                            } else {
                                itemCode.setText(data.getArea_code());
                            }
                        }
                    }

                    @Override
                    public String sortBy(CountryAreaBean data) {
                        return stringConverter.toString(data);
                    }
                });

        SearchDataManager.getInstance().setConfig(builder.build());
        Intent intent = new Intent(mContext, isAreaCode ? ChooseDataActivity.class : ChooseCountryActivity.class);
        startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_create_supplier_basic;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setOverDraft(initOverDraft, overdraftLayout);
        receiveEvent();


        if (!TextUtils.isEmpty(getSearchName())) {
            etName.setText(getSearchName());
        }

        // Sizes the phone field's clear icon to 12 dp in both dimensions.
        int drawableWidth = (int) DimensionUtils.dip2px(12);
        etPhone.setDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_clear), drawableWidth, drawableWidth);
        // Filters run in order, so digits are extracted first and then capped at 11. For example,
        // pasting "+39 333-1234567" into an empty field gives "393331234567" (12 digits), which is
        // cut to "39333123456".
        etPhone.setFilters(new InputFilter[]{new NumberFilter(), new InputFilter.LengthFilter(11)});
        setForeignLayout();
        // Sets up the four supplier category rows, numbered 1 to 4, from the supplier attribute
        // lists with the base class's row views.
        initCustomerAttrView(DataManager.getInstance().getSupplierCat1Attr(), lineClientCat1, layoutClientCat1, etClientCat1, tvClientCat1, 1
        );
        initCustomerAttrView(DataManager.getInstance().getSupplierCat2Attr(), lineClientCat2, layoutClientCat2, etClientCat2, tvClientCat2, 2
        );
        initCustomerAttrView(DataManager.getInstance().getSupplierCat3Attr(), lineClientCat3, layoutClientCat3, etClientCat3, tvClientCat3, 3
        );
        initCustomerAttrView(DataManager.getInstance().getSupplierCat4Attr(), lineClientCat4, layoutClientCat4, etClientCat4, tvClientCat4, 4
        );
    }

    /**
     * Does nothing outside foreign mode. In foreign mode the currency row is shown only when not
     * editing and plugin status 130 is on.
     */
    private void setForeignLayout() {
        if (AppTypeUtils.isForeign()) {
            if (fromEdit || !DataManager.getInstance().getPluginStatus(130)) {
                layoutCurrency.setVisibility(View.GONE);
            } else {
                layoutCurrency.setVisibility(View.VISIBLE);
            }
            tvCurrency.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseCurrencyType();
                }
            });
            // The area-code label starts as the placeholder string until a code is picked.
            areaCode.setText(getContext().getResources().getString(R.string.Client_areaCode));
            overdraftLayout.setVisibility(View.GONE);
            layoutCard.setVisibility(View.GONE);
            foreignCompanyLayout.setVisibility(View.VISIBLE);
            foreignAttributeLayout.setVisibility(View.VISIBLE);
            foreignEnterpriseVatLayout.setVisibility(View.VISIBLE);
            foreignCheckVat.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.check_vat));
            // The VAT check icon follows the clear icon's visibility and stays invisible, not
            // gone, so the layout does not shift.
            foreignVat.setListener(new ClearEditText.DrawableChangeListener() {
                @Override
                public void changed(boolean visible) {
                    foreignCheckVat.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
            });
            foreignCheckVat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a CustomerCreateActivity host runs the check, with the country key and
                    // the trimmed VAT number; any other host makes the click do nothing.
                    if (getContext() instanceof CustomerCreateActivity) {
                        ((CustomerCreateActivity) getContext()).checkVat(countryTuple._1, foreignVat.getText().toString().trim());
                    }
                }
            });
            foreignVat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Any focus change on the VAT field resets the icon to the unchecked image, so
                    // an earlier success mark is dropped.
                    foreignCheckVat.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.check_vat));
                }
            });
            // Fills the country and company fields before the pickers are wired; getMicroCompany
            // may be null, in which case updateMicroCompanyInfo leaves the fields as they are.
            updateCountryInfo();
            updateMicroCompanyInfo(getMicroCompany());
            areaCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //初始化地区代码数据
                    openSearchConfig(SupplierBasicFragment.this, countryAreaBeanList, getContext().getResources().getString(R.string.client_country), true);
                }
            });
            foreignCountry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //初始化国家数据
                    openSearchConfig(SupplierBasicFragment.this, countryAreaBeanList, getContext().getResources().getString(R.string.client_selectCountry), false);
                }
            });
            // The PEC row appears only when ConfigHelper reports an Italian company. The company
            // query button appears only when editing and plugin status 235 is on.
            layoutPec.setVisibility(ConfigHelper.isItalyCompany() ? View.VISIBLE : View.GONE);
            tvQuery.setVisibility(fromEdit() && DataManager.getInstance().getPluginStatus(235) ? View.VISIBLE : View.GONE);

            tvQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof CustomerCreateActivity) {
                        // Prefers the enterprise VAT code and falls back to the VAT number; if
                        // both are empty, an empty code is still passed on.
                        String code = foreignEnterpriseVat.getText().toString().trim();
                        if (TextUtils.isEmpty(code)) {
                            code = foreignVat.getText().toString().trim();
                        }
                        ((CustomerCreateActivity) getContext()).queryMicroCompanyInfo(countryTuple._1, code);
                    }
                }
            });

        }
    }


    @Override
    public void checkVatSuccess(boolean verify) {
        // A true result shows the success image; false restores the plain check image.
        foreignCheckVat.setImageDrawable(ContextCompat.getDrawable(mContext, verify ? R.mipmap.check_vat_success : R.mipmap.check_vat));
    }

    @Override
    public void setCustomerInfo(Customer customer) {

    }

    @Override
    public String getName() {
        return etName.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return etPhone.getText().toString().trim();
    }

    @Override
    public CustomerInfo getCustomerInfo() {
        CustomerInfo customerInfo = new CustomerInfo();
        customerInfo.type = 2;
        // Holds the code chosen through the currency event, or the base class value if none was
        // chosen.
        customerInfo.currency = currency;
        customerInfo.name = etName.getText().toString().trim();
        customerInfo.phone = etPhone.getText().toString().trim();
        customerInfo.tel = etLandline.getText().toString().trim();
        customerInfo.email = etMail.getText().toString().trim();
        customerInfo.remark = etRemark.getText().toString().trim();

        customerInfo.member_num = etMemberCard.getText().toString().trim();
        customerInfo.bank_card1 = etBankCard1.getText().toString().trim();
        customerInfo.bank_card2 = etBankCard2.getText().toString().trim();

        String overDraft = initOverDraft.getText().toString();
        // The untrimmed overdraft text is converted by the base class's getOverDraft.
        customerInfo.overDraft = getOverDraft(overDraft);

        // Each category id is null when its row has no chosen attribute, otherwise the attribute
        // id as a string.
        customerInfo.cat1Id = customerCat1Attr == null ? null : String.valueOf(customerCat1Attr.getId());
        customerInfo.cat2Id = customerCat2Attr == null ? null : String.valueOf(customerCat2Attr.getId());
        customerInfo.cat3Id = customerCat3Attr == null ? null : String.valueOf(customerCat3Attr.getId());
        customerInfo.cat4Id = customerCat4Attr == null ? null : String.valueOf(customerCat4Attr.getId());

        // Only the city depends on foreign mode; the invoice, VAT and company fields below are
        // read in every mode.
        if (AppTypeUtils.isForeign()) {
            customerInfo.city = foreignCity.getText().toString().trim();
        }
        customerInfo.invoice_address = foreignAdd.getText().toString().trim();
        customerInfo.invoice_zip = foreignZip.getText().toString().trim();
        // One country key fills both country fields and stays "" until a country is picked or
        // loaded.
        customerInfo.invoice_country = countryTuple == null ? "" : countryTuple._1;
        customerInfo.country = countryTuple == null ? "" : countryTuple._1;
        customerInfo.phone_code = phoneCode;
        // The enterprise VAT field feeds both tax_number and business_number, while the PEC field
        // below is sent as order_code.
        customerInfo.tax_number = foreignEnterpriseVat.getText().toString().trim();
        customerInfo.business_number = foreignEnterpriseVat.getText().toString().trim();
        customerInfo.vat_num = foreignVat.getText().toString().trim();
        customerInfo.invoice_title = foreignCompany.getText().toString().trim();
        customerInfo.order_code = etPec.getText().toString().trim();
        return customerInfo;

    }

    @Override
    public void onReceiveEvent(int tag, BaseEvent baseEvent) {
        // Picker result: isAreaCode, set when the picker opened, decides whether the position sets
        // the phone code or the country.
        if (tag == Event.EVENT_CHOOSE_AREA_COUNTRY_BACK) {
            int position = (int) baseEvent.getData();
            // Negative positions are ignored.
            if (position >= 0) {
                CountryAreaBean data = countryAreaBeanList.get(position);
                if (isAreaCode) {
                    phoneCode = data.getArea_code();
                    // For example, code "39" shows "+39" in black, while an empty code shows "+"
                    // in gray.
                    areaCode.setText("+" + phoneCode);
                    areaCode.setTextColor(ContextCompat.getColor(getContext(), TextUtils.isEmpty(phoneCode) ? R.color.gray99 : R.color.black));
                } else {
                    countryTuple = new Tuple2<>(data.getKey(), data.getName());
                    foreignCountry.setText(countryTuple._2);
                }
            }
        } else if (tag == Event.EVENT_SELECT_CURRENCY_TYPE) {
            // The position indexes chooseTypes; the code is kept for getCustomerInfo and the name
            // is shown.
            int pos = (int) baseEvent.getData();
            currency = chooseTypes.get(pos).getCode();
            tvCurrency.setText(chooseTypes.get(pos).getName());
        }
    }

    @Override
    public void updateMicroCompanyInfo(MicroCompany microCompany) {
        // A null company leaves every field untouched. Otherwise the country name is looked up
        // from the company's country key, and zip and city are set only when the company has an
        // address.
        if (microCompany != null) {
            countryTuple = new Tuple2<>(microCompany.getCountry(), DataCenterManager.INSTANCE.getCountryArray().queryCountryNameByKey(microCompany.getCountry()));
            foreignCountry.setText(countryTuple._2);
            foreignEnterpriseVat.setText(microCompany.getVat().getTaxNo());
            foreignVat.setText(microCompany.getVat().getVatNo());
            foreignCompany.setText(microCompany.getName());
            foreignAdd.setText(microCompany.getAddressString());
            if (microCompany.getAddress() != null)
                foreignZip.setText(microCompany.getAddress().getPostCode());
            if (microCompany.getAddress() != null)
                foreignCity.setText(microCompany.getAddress().getCity());
        }
    }
}
