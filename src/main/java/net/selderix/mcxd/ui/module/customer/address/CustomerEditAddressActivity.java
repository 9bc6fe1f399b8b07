/*
 * Drives a screen that edits one customer address and hands the result back through an event bus.
 * A sticky EVENT_CUSTOMER_EDIT_ADDRESS event delivers the address being edited, together with the
 * full address list and its position, and fills the form. The country field and the phone area
 * code field both open a shared search list. The selection comes back as an
 * EVENT_CHOOSE_AREA_COUNTRY_BACK position into countryAreaBeans, and isAreaCode decides which
 * field it fills. On back, the form is written into the address and checked against the other
 * addresses for duplicates, then posted as EVENT_CUSTOMER_EDIT_ADDRESS_BACK.
 */
package net.selderix.mcxd.ui.module.customer.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.solriro.common.gmbase.bean.CountryAreaBean;
import com.solriro.common.letterSearch.comment.SearchConfig;
import com.solriro.common.letterSearch.comment.SearchDataManager;
import com.solriro.common.letterSearch.comment.SearchListener;

import java.util.List;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.CustomerAddressUpload;
import net.selderix.mcxd.bean.EditCustomerAddress;
import net.selderix.mcxd.bean.StringConverter;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.ui.module.base.BaseActivity;
import net.selderix.mcxd.ui.module.customer.ChooseCountryActivity;
import net.selderix.mcxd.ui.module.product.create.ChooseDataActivity;
import net.selderix.mcxd.util.RxBus;

public class CustomerEditAddressActivity extends BaseActivity {

    @BindView(R.id.et_receiver)
    EditText etReceiver;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_phone_code)
    TextView phoneCodeTextView;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.switch_default)
    SwitchCompat switchDefault;

    /**
     * Holds the whole address list plus the index of the entry being edited; checkAddressExist
     * reads both.
     */
    private EditCustomerAddress editCustomerAddress;
    /**
     * The address under edit, from editCustomerAddress.getCurrent(); while it is null, back closes
     * the screen without saving or posting anything.
     */
    CustomerAddressUpload customerAddress;
    /**
     * Selection events carry only an index, and onReceiveEvent resolves it against this list.
     */
    private List<CountryAreaBean> countryAreaBeans;
    /**
     * Remembers which picker was opened last, so a returned position updates either the phone code
     * or the country.
     */
    private boolean isAreaCode;


    @BindView(R.id.et_foreign_client_zip)
    EditText foreignZip;

    @BindView(R.id.et_foreign_client_city)
    EditText foreignCity;

    @BindView(R.id.foreign_client_country)
    TextView foreignCountry;

    /**
     * Holds the country key in _1, which is what gets saved, and the display name in _2; starting
     * with empty strings means back saves "" when no country was picked.
     */
    Tuple2<String, String> countryTuple = new Tuple2<>("", "");

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_edit_address;
    }

    /**
     * Loaded from DataCenterManager in the sticky handler and again whenever
     * EVENT_UPDATE_CUSTOMER_COUNTRY arrives.
     */
    public void initCountryBeans(){
        countryAreaBeans = DataCenterManager.INSTANCE.getCountryArray().all();
    }

    @Override
    public void onBackPressed() {
        if (customerAddress != null) {
            // An empty receiver asks for confirmation: OK finishes without saving or posting,
            // Cancel keeps editing, and the return skips the save below.
            if (TextUtils.isEmpty(etReceiver.getText().toString())) {
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.public_tips)
                        .setMessage(R.string.no_client_consignee_tip)
                        .setNegativeButton(R.string.public_cancel, null)
                        .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
                return;
            }
            // Receiver, phone and address are trimmed, while zip and city are stored exactly as
            // typed.
            customerAddress.setCompany_name(etReceiver.getText().toString().trim());
            customerAddress.setPhone(etPhone.getText().toString().trim());
            customerAddress.setAddress(etAddress.getText().toString().trim());
            customerAddress.setZip(foreignZip.getText().toString());
            customerAddress.setCity(foreignCity.getText().toString());
            customerAddress.setCountry(countryTuple==null ? "" : countryTuple._1);
            customerAddress.setDefault(switchDefault.isChecked());
            // A duplicate keeps the screen open behind a message; otherwise the edited address is
            // posted and the screen closes.
            if (checkAddressExist(customerAddress)) {
                showRepeatDialog();
            } else {
                RxBus.postWithCheck(new BaseEvent<>(Event.EVENT_CUSTOMER_EDIT_ADDRESS_BACK, customerAddress));
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for bus events so the sticky address and picker results reach the handlers
        // below.
        receiveEvent();
        //选择国家
        foreignCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchConfig(CustomerEditAddressActivity.this, getCountryAreaBeans(CustomerEditAddressActivity.this), getResources().getString(R.string.client_selectCountry), false);
            }
        });

        // The phone code is shown only in the foreign app type, and its text comes from
        // customerAddress only if that is already set at this point; otherwise it shows the
        // placeholder string.
        if (AppTypeUtils.isForeign()) {
            phoneCodeTextView.setVisibility(View.VISIBLE);
            if (customerAddress == null || TextUtils.isEmpty(customerAddress.getPhoneCode())) {
                phoneCodeTextView.setText(mContext.getString(R.string.Client_countryCode));
            } else {
                phoneCodeTextView.setText("+" + customerAddress.getPhoneCode());
            }
        }

        phoneCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchConfig(CustomerEditAddressActivity.this, getCountryAreaBeans(CustomerEditAddressActivity.this), getResources().getString(R.string.client_country), true);
            }
        });

    }


    /**
     * Records the mode before opening the chooser so the reply is routed correctly, and stores the
     * config in the SearchDataManager singleton before the chooser starts; the search view appears
     * only in area code mode.
     */
    private void initSearchConfig(List data, String title, final boolean isAreaCode) {
        this.isAreaCode = isAreaCode;
        SearchConfig.Builder config = new SearchConfig.Builder<>()
                .setLayoutId(R.layout.item_choose_area_code)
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
                    public String checkedUniqueness(CountryAreaBean o) {
                        return "";//唯一标识(列表中搜索的时候用到)
                    }

                    @Override
                    public void onItemClick(CountryAreaBean data, boolean isSelected, int position) {
                        // Posts only the position; the handler looks the bean up in
                        // countryAreaBeans by that index.
                        RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_CHOOSE_AREA_COUNTRY_BACK, Integer.valueOf(position)));
                    }


                    /**
                     * 将 item 布局中的字段和对应的数据设置一下
                     */
                    @Override
                    public void setItemView(View view, CountryAreaBean data, int position, String text, boolean isSelected, BaseAdapter adapter) {
                        if (view != null) {
                            TextView itemDesc = view.findViewById(R.id.item_desc);
                            TextView itemCode = view.findViewById(R.id.item_code);
                            itemDesc.setText(data.getName());
                            // Country mode hides the code column, and area code mode shows each
                            // country's code beside its name.
                            if (!isAreaCode) {
                                itemCode.setVisibility(View.GONE);
                            } else {
                                itemCode.setText(data.getArea_code());
                            }
                        }
                    }


                    /**
                     * 对象转tring方法
                     */
                    @Override
                    public String sortBy(CountryAreaBean data) {
                        // Each item's string for the list is the country name, taken from
                        // stringConverter.
                        return stringConverter.toString(data);
                    }
                });
        SearchDataManager.getInstance().setConfig(config.build());
        //打开选择国家/区号界面
        startActivity(new Intent(mContext, isAreaCode ? ChooseDataActivity.class : ChooseCountryActivity.class));
    }

    /**
     * 对象转字符串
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

    /**
     * Returns the activity's own list, not a copy.
     */
    public static List getCountryAreaBeans(CustomerEditAddressActivity activity) {
        return activity.countryAreaBeans;
    }

    /**
     * 打开搜索列表
     */
    public static void openSearchConfig(CustomerEditAddressActivity activity, List data, String title, boolean isCode) {
        activity.initSearchConfig(data, title, isCode);
    }


    @Override
    public void onReceiveEvent(int flag, BaseEvent event) {
        super.onReceiveEvent(flag, event);
        if (flag == Event.EVENT_UPDATE_CUSTOMER_COUNTRY) {
            initCountryBeans();
        } else if(flag == Event.EVENT_CHOOSE_AREA_COUNTRY_BACK){
            // The payload is the position posted by onItemClick, and negative values are ignored.
            int dataBean = (Integer) event.getData();
            if (dataBean >= 0) {
                CountryAreaBean areaBean = countryAreaBeans.get(dataBean);
                // With code "49", the address stores "49" and the label shows "+49" in black; an
                // empty code shows just "+" in gray.
                if (isAreaCode) {//国家区号
                    String code = areaBean.getArea_code();
                    customerAddress.setPhoneCode(code);
                    phoneCodeTextView.setText("+" + code);
                    phoneCodeTextView.setTextColor(ContextCompat.getColor(mContext, (TextUtils.isEmpty(code) ? R.color.gray99 : R.color.black)));
                } else {
                    // Keeps the key for saving and shows the name.
                    countryTuple = new Tuple2<>(areaBean.getKey(), areaBean.getName());
                    foreignCountry.setText(countryTuple._2);
                }
            }
        }
    }

    /**
     * Linear scan by key that returns the first match; an unmatched key yields "", so the country
     * label goes blank.
     */
    public String queryCountryNameByKey(String key){
        for (CountryAreaBean areaBean: countryAreaBeans){
            if(TextUtils.equals(areaBean.getKey(), key))
                return areaBean.getName();
        }
        return "";
    }

    @Override
    public void onReceiveStickyEvent(int flag, BaseEvent event) {
        super.onReceiveStickyEvent(flag, event);
        if (flag == Event.EVENT_CUSTOMER_EDIT_ADDRESS) {
            editCustomerAddress = (EditCustomerAddress) event.getData();
            // The form is filled only when there is a current address; otherwise the fields stay
            // as laid out.
            customerAddress = editCustomerAddress.getCurrent();
            if (customerAddress != null) {
                etReceiver.setText(customerAddress.getCompany_name());
                etPhone.setText(customerAddress.getPhone());
                etAddress.setText(customerAddress.getAddress());

                foreignZip.setText(customerAddress.getZip());
                foreignCity.setText(customerAddress.getCity());

                // Must run before queryCountryNameByKey below, which scans this list.
                initCountryBeans();

                if(!TextUtils.isEmpty(customerAddress.getCountry())){
                    countryTuple = new Tuple2<>(customerAddress.getCountry(), queryCountryNameByKey(customerAddress.getCountry()));
                    foreignCountry.setText(countryTuple._2);
                }

                switchDefault.setChecked(customerAddress.isDefault());
                // Puts the cursor at the end of the receiver text.
                etReceiver.setSelection(etReceiver.getText().toString().length());
                etReceiver.requestFocus();
            }
        }
    }

    /**
     * 校验是否包含重复地址
     */
    private boolean checkAddressExist(CustomerAddressUpload newAddress) {
        // Another entry counts as a duplicate when both its trimmed company name and its trimmed
        // address match, and other fields are ignored. For example, with position 1 in [A, B, C],
        // only A and C are compared.
        List<CustomerAddressUpload> oldAddressList = editCustomerAddress.getAllAddress();
        int position = editCustomerAddress.getPosition();
        if (oldAddressList != null && oldAddressList.size() > 0) {
            for (int i = 0; i < oldAddressList.size(); i++) {
                CustomerAddressUpload address = oldAddressList.get(i);
                if (i == position) {
                    continue;
                } else {
                    if (address.getCompany_name().trim().equals(newAddress.getCompany_name().trim()) && address.getAddress().trim().equals(
                            newAddress.getAddress().trim())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only informs the user; dismissing the dialog leaves the user on the form.
     */
    private void showRepeatDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.client_address_err_repeat)
                .setPositiveButton(R.string.Public_okay, null)
                .show();
    }
}
