/*
 * Runs a two-tab form that creates a customer or a supplier, or edits an existing customer.
 * onCreate reads the intent extras to pick the mode and the basic fragment, then builds the pager.
 * When editing, the presenter loads the record and onGetCustomerSuccess fills both fragments.
 * Otherwise the search name, and possibly the current staff, are prefilled. The finish button
 * sends both fragments' data through createCustomer for checks and then to the presenter, whose
 * view callbacks post bus events for the caller and close the screen; a duplicate-phone reply lets
 * the user resubmit with reserved set to true.
 */
package net.selderix.mcxd.ui.module.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.solriro.zennelia.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.CustomerAddressUpload;
import net.selderix.mcxd.bean.CustomerInfo;
import net.selderix.mcxd.bean.MicroCompany;
import net.selderix.mcxd.bean.MicroCompanyResponse;
import net.selderix.mcxd.bean.Staff;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.helper.CustomerCreateScene;
import net.selderix.mcxd.helper.JumpCheckHelper;
import net.selderix.mcxd.ui.dialog.MicroDialog;
import net.selderix.mcxd.ui.dialog.OnMicroDialogClickListener;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.module.base.pagerAdapter.BaseFragmentPagerAdapter;
import net.selderix.mcxd.ui.module.customer.address.CustomerAddressFragment;
import net.selderix.mcxd.ui.module.flutter.base.FlutterPageKey;
import net.selderix.mcxd.ui.widget.listener.OnMultiClickListener;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.T;
import net.selderix.mcxd.util.Util;

public class CustomerCreateActivity extends MvpBaseActivity<CustomerCreatePresenter> implements CustomerCreateView, ViewPager.OnPageChangeListener {
    @BindView(R.id.btn_finish)
    ImageView btnCreate;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.viewpager)
    ViewPager pagers;

    /**
     * 1 means customer mode with CustomerBasicFragment and any other value means supplier mode. It
     * keeps its default of 0, which counts as supplier, unless the CUSTOMER_TYPE extra is present,
     * and edit mode forces it to 1.
     */
    private int customerType;
    private long customerId;
    public boolean mEdit;
    private boolean mfromCartEdit;
    /**
     * Falls back to the configured client group id when the CLIENT_GROUP_ID extra is absent.
     */
    private Long clientGroupId;
    private String queryName;
    private boolean fromManager;
    private MicroCompany microCompany;

    /**
     * Both fragments are read from and written to by most of the methods here, so they must exist
     * before any presenter callback arrives.
     */
    BaseBasicFragment basicFragment;
    CustomerAddressFragment addressFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_customer;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("CUSTOMER_TYPE")) {
                customerType = intent.getIntExtra("CUSTOMER_TYPE", 1);
            }
            // A missing extra gives 0; the id is used only in edit mode, both to load the record
            // and to stamp the saved customer.
            customerId = intent.getLongExtra("CUSTOMER_ID", 0);
            mEdit = intent.getBooleanExtra("EDIT_CUSTOMER", false);
            mfromCartEdit = intent.getBooleanExtra("FROM_CART_EDIT_CLIENT", false);
            // Editing from the cart always implies edit mode, so the screen loads and updates an
            // existing customer rather than creating one.
            if (mfromCartEdit) {
                mEdit = true;
            }
            queryName = intent.getStringExtra("CUSTOMER_QUERY");
            clientGroupId = intent.getLongExtra("CLIENT_GROUP_ID", DataManager.getInstance().getConfig().getClientGroupId());
            fromManager = intent.getBooleanExtra("EDIT_MANAGER", false);
            microCompany = intent.getParcelableExtra("customer_microcompany");
        }

        if (mEdit) {
            title.setText(getString(R.string.public_edit_client));
            // Editing always uses the customer fragment, whatever CUSTOMER_TYPE said.
            customerType = 1;
        } else {
            title.setText(customerType == 1 ? R.string.client_creatClient : R.string.client_creatSupplier);
        }
        List fragments = new ArrayList<>();

        // Tab order is fixed: index 0 is the basic fragment and index 1 is the address fragment,
        // and onPageSelected relies on that order.
        basicFragment = customerType == 1 ? new CustomerBasicFragment() : new SupplierBasicFragment();
        addressFragment = new CustomerAddressFragment();

        fragments.add(basicFragment);
        fragments.add(addressFragment);

        List<CharSequence> titles = new ArrayList<>();
        titles.add(getString(R.string.public_basics));
        titles.add(getString(R.string.client_add));

        BaseFragmentPagerAdapter mAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        pagers.setAdapter(mAdapter);
        tabs.setupWithViewPager(pagers);
        pagers.addOnPageChangeListener(this);

        if (mEdit) {
            // The fields stay empty until onGetCustomerSuccess delivers the loaded customer.
            mPresenter.getCustomer(customerId);
        } else {
            basicFragment.setSearchName(queryName);
            // With plugin 152 on, in customer mode, the staff whose id equals the configured staff
            // id is preselected; if no staff matches, none is set.
            if (DataManager.getInstance().getPluginStatus(152) && basicFragment instanceof CustomerBasicFragment) {
                List<Staff> staffs = DataManager.getInstance().getStaffs();
                for (Staff staff : staffs) {
                    if (staff.getId() == DataManager.getInstance().getConfig().getStaffId()) {
                        basicFragment.setStaff(staff);
                        break;
                    }
                }
            }
        }
        // Applied in every mode; it is null when the intent carried no company.
        basicFragment.setMicroCompany(microCompany);

        btnCreate.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The first submission always passes reserved false; only the duplicate-phone
                // dialog resubmits with true.
                invokeCreateCustomer(CustomerCreateActivity.this,false);
            }
        });
    }


    @OnClick(R.id.btn_cancel)
    public void onCancel() {
        finish();
    }

    /**
     * Checks run in a fixed order and stop at the first failure: the name is required, then the
     * phone length, then the currency when creating with plugin 130 on. The address list is
     * attached only after those checks pass.
     */
    private void createCustomer(boolean reserved) {
        if (TextUtils.isEmpty(basicFragment.getName())) {
            T.showLong(getString(R.string.client_pleaseEnterName));
            return;
        }

        // Applies only to non-foreign builds and only to a non-empty phone: "1381234" (7
        // characters) opens the error dialog, while an empty phone passes.
        if (!AppTypeUtils.isForeign() && !TextUtils.isEmpty(basicFragment.getPhone()) && basicFragment.getPhone().length() < 11) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.public_phone_error)
                    .setPositiveButton(R.string.public_OK, null)
                    .show();
            return;
        }

        CustomerInfo customer = basicFragment.getCustomerInfo();

        if (!mEdit) {
            // create customer
            if (DataManager.getInstance().getPluginStatus(130) && TextUtils.isEmpty(customer.currency)) {
                ToastUtils.showShort(mContext, R.string.please_select_quote_currency);
                return;
            }
        }

        // Replaces any address list in the fragment's CustomerInfo with the address tab's rows.
        List<CustomerAddressUpload> addressInfo = addressFragment.getAddressList();
        customer.address_info = addressInfo;
        //当地址信息为空时，自动添加一条地址信息
        if (customer.address_info != null && customer.address_info.size() == 0) {
            CustomerAddressUpload addressUpload = new CustomerAddressUpload();
            addressUpload.setAddress(AppTypeUtils.isForeign() ? customer.invoice_address : customer.address);
            addressUpload.setSyncInvoice(AppTypeUtils.isForeign() ? 1 : 0);
            addressUpload.setCompany_name(customer.name);
            addressUpload.setPhone(customer.phone);
            addressUpload.setDefault(true);
            addressUpload.setAutoAdd(true);
            customer.address_info.add(addressUpload);
        }

        if (mEdit) {
            customer.id = customerId;
        }
        // The outcome arrives through onCustomerCreateSuccess, onCustomerCreatePhoneDuplicated or
        // onEditClientTimeOut.
        mPresenter.create(reserved, customer, clientGroupId);
    }

    @Override
    public void onCustomerCreateSuccess(Customer customer) {
        // In cart-edit mode nothing is posted until the user confirms the warning, and no result
        // code is set.
        if (mfromCartEdit) {
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.client_updated)
                    .setMessage(R.string.might_lead_to_cart_data_change)
                    .setPositiveButton(R.string.Public_okay, (dialog, which) -> {
                        RxBus.getInstance().post(new BaseEvent(Event.EVENT_CART_EDIT_CLIENT_SUCCESS, customer));
                        dialog.dismiss();
                        finish();
                    }).show();
            return;
        }
        if (customerType == 1) {
            // fromManager is tested before mEdit, so when both are true only the common-bus event
            // 999901 is posted.
            if (fromManager || mEdit) {
                if (fromManager) {
                    com.solriro.zennelia.common.rxBus.RxBus.getInstance().post(new com.solriro.zennelia.common.rxBus.BaseEvent(999901, customer));
                } else {
                    RxBus.getInstance().post(new BaseEvent(Event.EVENT_EDIE_CUSTOMER_MANAGER_BACK, customer));
                }
            } else {
                // Create results are posted sticky, so a subscriber that registers later still
                // receives them.
                RxBus.getInstance().postSticky(new BaseEvent(Event.EVENT_CREATE_CUSTOMER_BACK, customer));
            }
        } else {
            RxBus.getInstance().postSticky(new BaseEvent(Event.EVENT_CREATE_SUPPLIER_BACK, customer));
        }
        // Every non-cart path returns RESULT_OK to the caller.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Turns the loaded customer's address map into upload rows, one per entry. setId then replaces
     * the row id with the map key, and the row whose key equals addId becomes the default. If
     * addId is null or matches no key, no row is marked default. A null or empty map gives an
     * empty list, and row order follows HashMap iteration.
     */
    private List<CustomerAddressUpload> stitchingAddressInfo(HashMap<String, Customer> map, String addId) {
        List<CustomerAddressUpload> list = new ArrayList<>();
        if (map != null && map.size() > 0) {
            for (String key : map.keySet()) {
                Customer customerAddress = map.get(key);
                CustomerAddressUpload addressUpload = new CustomerAddressUpload(String.valueOf(customerAddress.getId()), customerAddress.getCompany_name(), customerAddress.getPhone(), customerAddress.getAddress());
                addressUpload.setCountry(customerAddress.getCountry());
                addressUpload.setCity(customerAddress.getCity());
                addressUpload.setZip(customerAddress.getZip());
                if (String.valueOf(key).equals(addId)) {
                    addressUpload.setDefault(true);
                }
                addressUpload.setId(String.valueOf(key));
                list.add(addressUpload);
            }
        }
        return list;
    }

    @Override
    public void queryFailed(String errorString) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.Client_credit_noResult)
                .setPositiveButton(R.string.public_confirm, null)
                .show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The keyboard is hidden on every tab switch.
        Util.hideKeyBoard(pagers);
        // Moving to the address tab copies the current name and phone into the address fragment
        // and stops the basic fragment's event receiving. Returning to tab 0 registers it again.
        if (position == 1) {
            addressFragment.setName(basicFragment.getName());
            addressFragment.setPhone(basicFragment.getPhone());
            basicFragment.unRegisterReceiveEvent();
        } else {
            basicFragment.receiveEvent();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onGetCustomerSuccess(Customer customer) {
        HashMap<String, Customer> map = customer.getAddress_info();
        basicFragment.setCustomerInfo(customer);
        // The customer's add_id decides which address row is marked default.
        addressFragment.setAddressInfo(stitchingAddressInfo(map, customer.getAdd_id()));
    }

    @Override
    public void showProgress() {
        showProgress(getString(R.string.public_wait), null, false);
    }

    @Override
    public void onEditClientTimeOut() {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.client_edit_time_out)
                .setMessage(R.string.use_admin_to_edit)
                .setPositiveButton(R.string.Public_okay, null)
                .show();
    }

    /**
     * Both the finish button and the duplicate-phone dialog go through this entry point.
     */
    public static void invokeCreateCustomer(CustomerCreateActivity customerCreateActivity,boolean reserved) {
        customerCreateActivity.createCustomer(reserved);
    }

    @Override
    public void onReceiveEvent(int tag, BaseEvent event) {
        super.onReceiveEvent(tag, event);
        switch (tag) {
            case Event.EVENT_CLIENT_GROUPS_CLICK:
                // Reads client_group_id from the event's map and parses it as a long. A value that
                // is not numeric throws NumberFormatException.
                long id = Long.parseLong(((HashMap) event.getData()).get("client_group_id").toString());
                new JumpCheckHelper().onCustomerCreateClick(mContext, CustomerCreateScene.CUSTOMER_MANAGER, id, "", false);
                break;
            case Event.EVENT_UPDATE_CUSTOMER_COUNTRY:
                basicFragment.updateCountryInfo();
                break;
            default:
        }
    }

    @Override
    public void onCustomerCreatePhoneDuplicated(boolean reserved) {
        // The title names a modify or a create action depending on reserved. OK resubmits with
        // reserved true and runs every check again; Cancel leaves the form as it is.
        new AlertDialog.Builder(this)
                .setTitle(String.format(getString(R.string.create_customer_tip), getString(reserved ? R.string.Login_Apply_Modify : R.string.public_create)))
                .setNegativeButton(R.string.public_cancel, null)
                .setPositiveButton(R.string.public_OK, (dialog, which) -> invokeCreateCustomer(CustomerCreateActivity.this,true))
                .show();
    }

    /**
     * Both the country and the code are required here, whereas checkVat requires only the country.
     */
    public void queryMicroCompanyInfo(String country, String value) {
        if (TextUtils.isEmpty(country)) {
            ToastUtils.showLong(this, getString(R.string.unselected_country));
            return;
        }
        if (TextUtils.isEmpty(value)) {
            ToastUtils.showLong(this, getString(R.string.unfilled_vat_code));
            return;
        }
        mPresenter.queryCompanyInfo(country, value);
    }

    @Override
    public void querySuccess(MicroCompany result) {
        // The company data is applied to the form only when the user taps the dialog's
        // use-company-info action.
        new MicroDialog(CustomerCreateActivity.this, R.style.CustomDialog, result, new OnMicroDialogClickListener() {
            @Override
            public void onUseCompanyInfoClick() {
                basicFragment.updateMicroCompanyInfo(result);
            }
        }).show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles only request code 1544 with RESULT_OK. The extras carry a map under
        // "ActivityResult" with a "key" and a "params" list.
        if (resultCode == RESULT_OK && requestCode == 1544 && data != null) {
            HashMap<String, Object> hashMap = (HashMap<String, Object>) data.getExtras().getSerializable("ActivityResult");
            if (hashMap != null) {
                if (FlutterPageKey.CLIENT_STAFF.getKey().equals(hashMap.get("key")) && basicFragment instanceof CustomerBasicFragment) {
                    ArrayList<HashMap> params = (ArrayList<HashMap>) hashMap.get("params");
                    // The first param's string id, parsed to a long, and its name become the
                    // staff. A missing or empty list clears the staff with null.
                    if (params != null && params.size() > 0) {
                        ((CustomerBasicFragment) basicFragment).notifyStaff(new Staff(Long.parseLong((String) (params.get(0)).get("id")), (String) (params.get(0)).get("name")));
                    } else {
                        ((CustomerBasicFragment) basicFragment).notifyStaff(null);
                    }
                }
            }
        }
        // Runs for every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void checkVatSuccess(MicroCompanyResponse response) {
        // The valid-number dialog needs all three: a successful response, a non-null result and a
        // true tax-number status. Anything else shows the failure dialog.
        if (response.isSuccess() && response.getResult() != null && response.getResult().getTax_number_status()) {
            // 校验成功
            MicroCompany company = response.getResult();
            new android.app.AlertDialog.Builder(mContext)
                    .setTitle(R.string.Client_vatLegal)
                    .setMessage(company.getName() + "\n" + company.getAddress().getSimpleValue())
                    .setPositiveButton(R.string.Option_QR_sure, (dialog, which) -> dialog.dismiss())
                    .create().show();

        } else {
            // 校验失败
            new android.app.AlertDialog.Builder(mContext)
                    .setTitle(R.string.Client_checkFailed)
                    .setMessage(R.string.err_1003)
                    .setPositiveButton(R.string.Option_QR_sure, (dialog, which) -> dialog.dismiss())
                    .create().show();
        }
        // The fragment receives only isSuccess(), so a successful response whose tax number is
        // invalid still passes true.
        basicFragment.checkVatSuccess(response.isSuccess());
    }


    public void checkVat(String country, String value) {
        if (TextUtils.isEmpty(country)) {
            ToastUtils.showLong(this, getString(R.string.client_selectCountry));
            return;
        }
        // The value may be empty here; only the country is checked before calling the presenter.
        mPresenter.checkVat(country, value);
    }
}
