/*
 * Collects a customer address (receiver, phone, street address, default flag and, in the foreign
 * app type, zip, city, country and phone area code), then either uploads it through the presenter
 * or hands it back over RxBus. The form can be prefilled from a sticky event or from a contact
 * picked in the phone book, which is read with three ContentResolver queries. Country and area
 * code are chosen on a shared picker screen configured through SearchDataManager; the picked row
 * index comes back as an RxBus event and is looked up in countryAreaBeans. The isAreaCode flag
 * records which field that pick is for. Saving copies the form into customerAddress, requires
 * receiver and address, and rejects duplicates of the list received by sticky event.
 */
package net.selderix.mcxd.ui.module.customer.address;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.solriro.common.gmbase.bean.CountryAreaBean;
import com.solriro.common.letterSearch.comment.SearchConfig;
import com.solriro.common.letterSearch.comment.SearchDataManager;
import com.solriro.common.letterSearch.comment.SearchListener;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.CustomerAddressUpload;
import net.selderix.mcxd.bean.StringConverter;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.module.customer.ChooseCountryActivity;
import net.selderix.mcxd.ui.module.product.create.ChooseDataActivity;
import net.selderix.mcxd.ui.widget.StateImageView;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.util.PermissionAskListener;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.RxPermissionUtil;

public class CustomerAddAddressActivity extends MvpBaseActivity<CustomerAddAddressPresenter> implements CustomerAddAddressPresenter.CustomerAddAddressView {
    /**
     * Intent extra key written by getInstance and read in onCreate; its value decides how save()
     * hands the address off.
     */
    private static final String IS_SAVE_NOW = "is_save_now";
    @BindView(R.id.toolbar)
    ToolbarCompat toolbar;
    @BindView(R.id.choose)
    StateImageView choose;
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
    @BindView(R.id.et_foreign_client_zip)
    EditText foreignZip;
    @BindView(R.id.et_foreign_client_city)
    EditText foreignCity;
    @BindView(R.id.foreign_client_country)
    TextView foreignCountry;
    @BindView(R.id.layout_country)
    LinearLayout countryLayout;

    /**
     * True: save() uploads through the presenter and the screen closes only on success. False:
     * save() posts EVENT_CUSTOMER_ADD_ADDRESS_BACK and closes at once.
     */
    private boolean isSaveNow;
    /**
     * Address being built; it is created empty in onCreate, may be replaced by the sticky-event
     * object, and save() copies the form fields into it.
     */
    CustomerAddressUpload customerAddress;
    /**
     * Key and display name of the chosen country; both start empty, so save() sends "" as the
     * country until one is picked.
     */
    Tuple2<String, String> countryTuple = new Tuple2<>("", "");

    /**
     * Country list from DataCenterManager; the position returned by the picker indexes into this
     * list, so it must be the same list the picker was given.
     */
    private List<CountryAreaBean> countryAreaBeans;
    /**
     * The customer's existing addresses, used by checkAddressExist; a null payload is replaced by
     * an empty list.
     */
    List<CustomerAddressUpload> addressList;
    /**
     * Both pickers post the same EVENT_CHOOSE_AREA_COUNTRY_BACK code, so this flag, set when a
     * picker is opened, is all that tells onReceiveEvent whether the pick sets the phone code or
     * the country.
     */
    private boolean isAreaCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_add_address;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 is the request code used when the contact picker is started in onCreate.
        if (resultCode == RESULT_OK && requestCode == 10000) {
            if (data != null) {
                // The array holds name, number and postal address in that order; entries the
                // lookup did not find stay null, so the isEmpty checks keep whatever the fields
                // already show.
                String[] contacts = getPhoneContacts(data.getData());
                String phoneNum = contacts[1];
                String address = contacts[2];
                String name = contacts[0];
                if (!TextUtils.isEmpty(phoneNum)) {
                    etPhone.setText(phoneNum);
                }
                if (!TextUtils.isEmpty(address)) {
                    etAddress.setText(address);
                }
                if (!TextUtils.isEmpty(name)) {
                    etReceiver.setText(name);
                    // Puts the cursor at the end of the filled-in name and focuses the receiver
                    // field.
                    etReceiver.setSelection(etReceiver.getText().toString().length());
                    etReceiver.requestFocus();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveEvent();
        initToolBar();
        // The country row is shown and the country list loaded only for the foreign app type; the
        // phone-code label below uses the same check.
        if (AppTypeUtils.isForeign()) {
            countryLayout.setVisibility(View.VISIBLE);
            initCountry();
        }
        // A missing extra counts as false, so the address is returned by event rather than
        // uploaded.
        isSaveNow = getIntent().getBooleanExtra(IS_SAVE_NOW, false);
        customerAddress = new CustomerAddressUpload();
        String[] necessary = new String[]{Manifest.permission.READ_CONTACTS};
        String des = getString(R.string.public_permission_read_contacts);

        // throttleFirst drops repeat taps within 500 ms, so one tap opens at most one permission
        // prompt and contact picker.
        getSubscriptions().add(RxView.clicks(choose)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, des, new PermissionAskListener() {
                    @Override
                    public void doAfterGrand(@NonNull String... permission) {
                        // The contact URI picked here comes back to onActivityResult under request
                        // code 10000.
                        Uri uri = Uri.parse("content://contacts/people");
                        Intent intent = new Intent(Intent.ACTION_PICK, uri);
                        startActivityForResult(intent, 10000);
                    }

                    // Denial leaves the form unchanged.
                    @Override
                    public void doAfterDenied(@NonNull String... permission) {
                    }
                }, necessary)));

        if (AppTypeUtils.isForeign()) {
            phoneCodeTextView.setVisibility(View.VISIBLE);
            // Shows a placeholder text while no phone code is set; otherwise the code is shown
            // with a leading "+".
            if (TextUtils.isEmpty(customerAddress.getPhoneCode())) {
                phoneCodeTextView.setText(mContext.getString(R.string.Client_countryCode));
            } else {
                phoneCodeTextView.setText("+" + customerAddress.getPhoneCode());
            }
        }
        // Opens the area-code picker with a search view and isAreaCode set to true.
        phoneCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchSearchConfig(CustomerAddAddressActivity.this, getCountryAreaBeans(CustomerAddAddressActivity.this), getResources().getString(R.string.client_country), true);
            }
        });
    }

    @Override
    public void onReceiveEvent(int code, BaseEvent event) {
        super.onReceiveEvent(code, event);

        // Reloads the country list when country data is updated elsewhere.
        if (code == Event.EVENT_UPDATE_CUSTOMER_COUNTRY) {
            initCountryBeans();
        } else if (code == Event.EVENT_CHOOSE_AREA_COUNTRY_BACK) {
            // The payload is the row position posted by the picker's onItemClick; negative values
            // are ignored.
            int pos = (int) event.getData();
            if(pos >= 0) {
                CountryAreaBean country = countryAreaBeans.get(pos);
                // For example, a row with area code "44" stores "44" on the address and shows
                // "+44"; an empty code turns the label gray.
                if (isAreaCode) {
                    String phoneCode = country.getArea_code();
                    customerAddress.setPhoneCode(phoneCode);
                    phoneCodeTextView.setText("+" + phoneCode);
                    phoneCodeTextView.setTextColor(ContextCompat.getColor(mContext, TextUtils.isEmpty(phoneCode) ? R.color.gray99 : R.color.black));
                } else {
                    // The key is what save() sends as the country; the name is only displayed.
                    countryTuple = new Tuple2<>(country.getKey(), country.getName());
                    foreignCountry.setText(countryTuple._2);
                }
            }
        }
    }

    @Override
    public void onReceiveStickyEvent(int code, BaseEvent event) {
        super.onReceiveStickyEvent(code, event);

        if (code == Event.EVENT_CUSTOMER_ADD_ADDRESS_WITH_INFO) {
            // Prefills only the receiver and phone fields; the rest of the object is kept, so a
            // phone code already on it is still sent when saving.
            customerAddress = (CustomerAddressUpload) event.getData();
            if (customerAddress != null) {
                etReceiver.setText(customerAddress.getCompany_name());
                etPhone.setText(customerAddress.getPhone());
                etReceiver.setSelection(etReceiver.getText().toString().length());
                etReceiver.requestFocus();
            }
        }else if(code == Event.EVENT_CUSTOMER_ALL_ADDRESS_INFO){
            // A null list is replaced by an empty one, so the duplicate check simply finds no
            // match.
            addressList = (List<CustomerAddressUpload>) event.getData();
            if(addressList == null)
                addressList = new ArrayList<>();
        }
    }

    /**
     * Looks up the picked contact's name, then uses its _ID to query the Phone and
     * StructuredPostal tables, taking only the first row of each. A contact with several numbers
     * therefore yields whichever number the query returns first.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[3];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        // When the picked URI yields no row, all three entries stay null.
        if (cursor != null && cursor.moveToFirst()) {
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // The contact id is concatenated straight into the selection string.
            Cursor phone = cr.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
            if (phone != null && phone.moveToFirst()) {
                contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            //取得地址
            Cursor address = cr.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + "=" + ContactId,
                    null, null);
            if (address != null && address.moveToFirst()) {
                contact[2] = address.getString(address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
            }
            // The inner cursors are closed only after both of them have been read.
            if (phone != null) {
                phone.close();
            }
            if (address != null) {
                address.close();
            }
        }
        // The outer cursor is closed whether or not it had a row.
        if (cursor != null) {
            cursor.close();
        }


        return contact;
    }

    private void initToolBar() {
        toolbar.setTitle(getString(R.string.public_addNewAddress));
        toolbar.setLeftText(getString(R.string.public_cancel));
        toolbar.setRightText(getString(R.string.public_save));
        // Cancel closes without any result; Save runs save().
        toolbar.setOnLeftClickListener(view -> finish());
        toolbar.setOnRightClickListener(view -> save());
    }

    private void save() {
        customerAddress.setCompany_name(etReceiver.getText().toString());
        customerAddress.setPhone(etPhone.getText().toString());
        customerAddress.setAddress(etAddress.getText().toString());
        customerAddress.setDefault(switchDefault.isChecked());
        customerAddress.setZip(foreignZip.getText().toString());
        customerAddress.setCity(foreignCity.getText().toString());
        // Sends an empty country key while no country has been chosen.
        customerAddress.setCountry(countryTuple == null ? "" : countryTuple._1);
        // Only receiver and address are required; phone, zip, city and country may be empty.
        if (!TextUtils.isEmpty(customerAddress.getCompany_name()) && !TextUtils.isEmpty(customerAddress.getAddress())) {
            // The duplicate check runs before either hand-off, so a duplicate is neither uploaded
            // nor returned.
            if(checkAddressExist(customerAddress)){
                showRepeatDialog();
                return;
            }
            if (isSaveNow) {
                addAddress();
            } else {
                RxBus.postWithCheck(new BaseEvent<>(Event.EVENT_CUSTOMER_ADD_ADDRESS_BACK, customerAddress));
                finish();
            }
        } else {
            // The message names the receiver field if it is empty, otherwise the address field;
            // pressing OK closes the screen and discards the input.
            String tip = TextUtils.isEmpty(customerAddress.getCompany_name()) ? getString(R.string.client_consignee) : getString(R.string.detailed_address);
            new AlertDialog.Builder(mContext).setTitle(R.string.public_tips)
                    .setMessage(String.format(getString(R.string.client_invalid_address), tip))
                    .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Two addresses match when both their trimmed receiver names and trimmed addresses are equal,
     * e.g. " Ann " and "Ann" with the same street; phone, zip, city and country are not compared.
     * A null or empty list means no match.
     */
    private boolean checkAddressExist(CustomerAddressUpload customerAddress) {
        if(addressList != null && addressList.size() > 0){
            for(CustomerAddressUpload cus : addressList){
                if(customerAddress.getCompany_name().trim().equals(cus.getCompany_name().trim())
                        && customerAddress.getAddress().trim().equals(cus.getAddress().trim()))
                    return true;
            }
        }
        return false;
    }

    /**
     * The dialog only dismisses itself, leaving the form open for editing.
     */
    private void showRepeatDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.client_address_err_repeat)
                .setPositiveButton(R.string.Public_okay, null)
                .show();
    }

    private void addAddress() {
        // The client id is taken from the Shopcart singleton's current customer; the outcome
        // returns through addAddress(boolean).
        mPresenter.addAddress(Shopcart.getInstance().customer().getId(), customerAddress);
    }

    @Override
    public void addAddress(boolean success) {
        // On failure the screen stays open so the user can retry.
        if (success) {
            finish();
        }
    }

    /**
     * Starts the screen instead of returning an instance; isSaveNow picks upload versus return by
     * event.
     */
    public static void getInstance(Context context, boolean isSaveNow) {
        Intent intent = new Intent(context, CustomerAddAddressActivity.class);
        intent.putExtra(IS_SAVE_NOW, isSaveNow);
        context.startActivity(intent);
    }

    /**
     * Loads the country list and makes the country field open the picker in country mode, without
     * a search view.
     */
    private void initCountry(){
        initCountryBeans();
        foreignCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchSearchConfig(CustomerAddAddressActivity.this, getCountryAreaBeans(CustomerAddAddressActivity.this), getResources().getString(R.string.client_selectCountry), false);
            }
        });
    }
    /**
     * Supplies the picker's sort key: a country's name, or "" for any other object.
     */
    StringConverter stringConverter = new StringConverter() {
        @Override
        public String toString(Object o) {
            if(o instanceof CountryAreaBean) {
                return ((CountryAreaBean) o).getName();
            }else {
                return "";
            }
        }
    };
    private void initCountryBeans() {
        countryAreaBeans = DataCenterManager.INSTANCE.getCountryArray().all();
    }

    /**
     * Returns the activity's country list as a raw List for the picker.
     */
    public static List getCountryAreaBeans(CustomerAddAddressActivity activity){
        return activity.countryAreaBeans;
    }

    public static void launchSearchConfig(CustomerAddAddressActivity activity, List<CountryAreaBean> countryBean
            , String title, boolean isAreaCode) {
        activity.initSearchConfig(countryBean, title, isAreaCode);
    }

    /**
     * Stores isAreaCode before opening the picker so that the returned position is routed to the
     * right field. The config is put into the SearchDataManager singleton before the screen
     * starts; area-code mode opens ChooseDataActivity with search, country mode opens
     * ChooseCountryActivity.
     */
    private void initSearchConfig(List<CountryAreaBean> countryBean, String title, boolean isAreaCode) {
        this.isAreaCode = isAreaCode;
        SearchConfig.Builder builder = new SearchConfig.Builder<CountryAreaBean>()
                .setLayoutId(R.layout.item_choose_area_code)
                .showSearchView(isAreaCode)
                .setTitle(title)
                .setSearchItemFinish(true)
                .setSearchDetailItemFinish(true)
                .setInitData(countryBean)
                .showSideBar(true)
                .canRefresh(false)
                .canLoadMore(false)
                .setListener(new SearchListener<CountryAreaBean>() {
                    @Override
                    public void setItemView(View itemView, CountryAreaBean bean, int pos, String key, boolean isSearchDetail, BaseAdapter adapter) {
                        if (itemView != null) {
                            TextView content = (TextView) itemView.findViewById(R.id.item_desc);
                            TextView code = (TextView) itemView.findViewById(R.id.item_code);
                            content.setText(bean.getName());
                            // In country mode the area-code column is hidden.
                            if(!isAreaCode)
                                code.setVisibility(View.GONE);
                            else
                                code.setText(bean.getArea_code());

                        }
                    }

                    @Override
                    public void onItemClick(CountryAreaBean o, boolean isSearchDetail, int pos) {
                        // Posts the clicked position, which onReceiveEvent uses as an index into
                        // countryAreaBeans.
                        RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_CHOOSE_AREA_COUNTRY_BACK, pos));
                    }

                    @Override
                    public String sortBy(CountryAreaBean o) {
                        return stringConverter.toString(o);
                    }

                    @Override
                    public String checkedUniqueness(CountryAreaBean o) {
                        return "";
                    }
                });
        SearchDataManager.getInstance().setConfig(builder.build());
        startActivity(isAreaCode ? new Intent(mContext, ChooseDataActivity.class) :
                new Intent(mContext, ChooseCountryActivity.class));
    }
}
