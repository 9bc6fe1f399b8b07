/*
 * Sends customer create and edit requests and company lookups for the customer form, and reports
 * each outcome to a CustomerCreateView. create flattens a CustomerInfo into one string parameter
 * map, adding most optional fields only when non-empty, then takes one of two paths: with an id it
 * calls edit and builds the local Customer itself through setCustomer, and without one it calls
 * create and then fetches the stored record by the returned id. checkVat and queryCompanyInfo send
 * the same country and search-code lookup but report to different view methods. Each request's
 * Disposable is added to mSubscriptions from the base presenter.
 */
package net.selderix.mcxd.ui.module.customer;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.bean.CustomerAddressUpload;
import net.selderix.mcxd.bean.CustomerInfo;
import net.selderix.mcxd.bean.MicroCompanyResponse;
import net.selderix.mcxd.bean.response.CustomerResponse;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnProgressRequestCallback;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.RxUtils;

public class CustomerCreatePresenter extends BaseHttpPresenter<CustomerCreateView> {
     /**
      * Builds the Customer shown after a successful edit from the submitted info and the chosen
      * address, since the edit path makes no follow-up fetch; constructor slots with no source in
      * info get empty strings, zeros or null. staff_id becomes a Long through Long.parseLong, or
      * null when empty, so a non-numeric value throws NumberFormatException here.
      */
     private void setCustomer(CustomerInfo info, CustomerAddressUpload customerAddressUpload) {
        // The name passes through dealName, so a type 2 customer is stored with the vendor suffix
        // already appended.
        Customer customer = new Customer(info.id, info.vip, info.type, dealName(info.name, info.type), "",
                customerAddressUpload.getAddress(),
                customerAddressUpload.getId(), 0d, info.city, info.tel, info.fax,
                info.zip, "", info.phone, info.country, info.remark, "", "", "", 0,
                customerAddressUpload.getCompany_name(),
                customerAddressUpload.getPhone(), customerAddressUpload.getAddress(), 0, info.member_num, info.email,
                "", "", "", "",
                0L, 0L,
                0L, 0L,
                "", "", "", "",
                info.idCard, info.navitePlace,
                info.vipCard, 0L, null,
                info.debt_limit, info.invoice_country, info.invoice_address, info.invoice_zip,
                info.tax_number, info.phone_code, info.vat_num, info.invoice_title, info.use_surtax,
                !TextUtils.isEmpty(info.staff_id) ? Long.parseLong(info.staff_id) : null,
                info.discount, info.currency, info.default_price_key, info.default_promotion_price_key,
                info.currency_symbol, info.recharge_amount, info.balance_amount, info.district);
        mView.onCustomerCreateSuccess(customer);
    }

    /**
     * Both outcomes of this lookup go to checkVatSuccess, so the view must cope with whatever
     * arrives after a failed request.
     */
    public void checkVat(String countryId,String search_code) {
        Zennelia.ParamsBuilder paramsBuilder = new Zennelia.ParamsBuilder();
        paramsBuilder.put("country",countryId);
        paramsBuilder.put("search_code",search_code);
        Map<String, String> body = paramsBuilder.build();
        Zennelia.Customer()
                .getCompanyMicro(body)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<MicroCompanyResponse>(mView) {
                    @Override
                    public void onFailed(int code, String error) {
                        // On failure the view still gets checkVatSuccess, passed the callback's
                        // response field instead of a fresh result.
                        mView.checkVatSuccess(response);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Adds the request to the presenter's shared subscription set before the
                        // base callback's own subscribe handling runs.
                        mSubscriptions.add(disposable);
                        super.onSubscribe(disposable);
                    }

                    @Override
                    public void onResponse(MicroCompanyResponse microCompanyResponse) {
                        mView.checkVatSuccess(microCompanyResponse);
                    }
                });
    }

    /**
     * Whether this edits or creates is decided only by info.id > 0; ignorePhone goes out as
     * ignore_phone "1" or "0", and rankId is used only when creating.
     */
    public void create(boolean ignorePhone, CustomerInfo info, long rankId) {
        Map<String, String> customerMap = new Zennelia.ParamsBuilder()
                .put("type", info.type)
                .put("name", info.name)
                .put("phone", info.phone)
                .put("tel", info.tel)
                .put("email", info.email)
                .put("remark", info.remark)
                .build();
        // The same flag later picks edit over create and is passed to
        // onCustomerCreatePhoneDuplicated as isEdit.
        boolean hasId = info.id > 0;
        if (hasId) {
            customerMap.put("id", String.valueOf(info.id));
        }else if(!TextUtils.isEmpty(info.currency)){
            customerMap.put("currency", info.currency);
        }
        // A vip of 0 is left out rather than sent.
        if (info.vip != 0) {
            customerMap.put("vip", String.valueOf(info.vip));
        }
        customerMap.put("ignore_phone", ignorePhone ? "1" : "0");
        if (info.sex != null) {
            customerMap.put("sex", String.valueOf(info.sex));
        }
        if (!TextUtils.isEmpty(info.age)) {
            customerMap.put("age", info.age);
        }
        if (!TextUtils.isEmpty(info.birthday)) {
            customerMap.put("birthday", info.birthday);
        }

        if (!TextUtils.isEmpty(info.idCard)) {
            customerMap.put("id_number", info.idCard);
        }
        if (!TextUtils.isEmpty(info.navitePlace)) {
            customerMap.put("province", info.navitePlace);
        }
        if (!TextUtils.isEmpty(info.vipCard)) {
            customerMap.put("vip_card_no", info.vipCard);
        }
        if (!TextUtils.isEmpty(info.vipCardExpire)) {
            customerMap.put("vip_card_expire", info.vipCardExpire);
        }
        // staff_id is always present in the request: an empty value is sent as "0".
        if (!TextUtils.isEmpty(info.staff_id)) {
            customerMap.put("staff_id", info.staff_id);
        } else {
            customerMap.put("staff_id", "0");
        }
        if (!TextUtils.isEmpty(info.cat1Id)) {
            customerMap.put("cat1_id", info.cat1Id);
        }
        if (!TextUtils.isEmpty(info.cat2Id)) {
            customerMap.put("cat2_id", info.cat2Id);
        }
        if (!TextUtils.isEmpty(info.cat3Id)) {
            customerMap.put("cat3_id", info.cat3Id);
        }
        if (!TextUtils.isEmpty(info.cat4Id)) {
            customerMap.put("cat4_id", info.cat4Id);
        }
        if (!TextUtils.isEmpty(info.member_num)) {
            customerMap.put("member_num", info.member_num);
        }
        if (!TextUtils.isEmpty(info.bank_card1)) {
            customerMap.put("bank_card1", info.bank_card1);
        }
        if (!TextUtils.isEmpty(info.bank_card2)) {
            customerMap.put("bank_card2", info.bank_card2);
        }
        // Addresses travel as one JSON string under address_info, and only when the list has at
        // least one entry.
        if (info.address_info != null && info.address_info.size() > 0) {
            customerMap.put("address_info", JsonUtils.getInstance().listToJson(info.address_info));
        }
        if (!TextUtils.isEmpty(info.order_code)) {
            customerMap.put("order_code", info.order_code);
        }
        if (!TextUtils.isEmpty(info.country)) {
            customerMap.put("country", info.country);
        }
        if (!TextUtils.isEmpty(info.phone_code)) {
            customerMap.put("phone_code", info.phone_code);
        }
        if (!TextUtils.isEmpty(info.invoice_address)) {
            customerMap.put("invoice_address", info.invoice_address);
        }
        if (!TextUtils.isEmpty(info.invoice_zip)) {
            customerMap.put("invoice_zip", info.invoice_zip);
        }
        if (!TextUtils.isEmpty(info.business_number)) {
            customerMap.put("business_number", info.business_number);
        }
        if (!TextUtils.isEmpty(info.tax_number)) {
            customerMap.put("tax_number", info.tax_number);
        }
        // The VAT number is sent twice, under vat_number and under vat.
        if (!TextUtils.isEmpty(info.vat_num)) {
            customerMap.put("vat_number", info.vat_num);
            customerMap.put("vat", info.vat_num);
        }
        if (!TextUtils.isEmpty(info.invoice_title)) {
            customerMap.put("invoice_title", info.invoice_title);
        }
        if (!TextUtils.isEmpty(info.city)) {
            customerMap.put("city", info.city);
        }
        if (!TextUtils.isEmpty(info.debt_limit)) {
            customerMap.put("debt_limit", info.debt_limit);
        }

        // extend_type is sent only for type 1: "1" for an internal partner, "0" otherwise.
        if (info.type == 1) {
            customerMap.put("extend_type", info.isInternalPartner ? "1" : "0");
        }
        // use_surtax is sent only when AppTypeUtils.isForeign() holds and the value is non-empty.
        if (AppTypeUtils.isForeign()) {
            if (!TextUtils.isEmpty(info.use_surtax)) {
                customerMap.put("use_surtax", info.use_surtax);
            }
        }
        if (hasId) {
            Disposable subscribe = Zennelia.Customer()
                    .edit(customerMap)
                    .compose(RxUtils.applySchedulers())
                    .subscribe(response -> {
                        if (response.isSuccess()) {
                            // Uses the first address marked default, skipping null entries, or an
                            // empty CustomerAddressUpload when none is; for example [null, A,
                            // B(default), C(default)] yields B.
                            CustomerAddressUpload addr = new CustomerAddressUpload();
                            if (info.address_info != null && info.address_info.size() > 0) {
                                for (CustomerAddressUpload addressUpload : info.address_info) {
                                    if (addressUpload != null && addressUpload.isDefault()) {
                                        addr = addressUpload;
                                        break;
                                    }
                                }
                            }
                            setCustomer(info, addr);
                        } else {
                            // Only the duplicate-phone and edit time-out codes reach the view;
                            // other failure codes, and errors caught by the empty throwable
                            // handler, produce no view call.
                            if (response.getCode() == Response.PHONE_DUPLICATED) {
                                mView.onCustomerCreatePhoneDuplicated(hasId);
                            } else if (response.getCode() == Response.CODE_EDIT_CLIENT_TIME_OUT) {
                                mView.onEditClientTimeOut();
                            }
                        }
                    }, throwable -> {
                    });
            mSubscriptions.add(subscribe);
        } else {
            // info.overDraft must be non-null on this path, since toEngineeringString is called on
            // it directly.
            customerMap.put("client_group_id", String.valueOf(rankId));
            customerMap.put("pre_debt", info.overDraft.toEngineeringString());
            // concatMap turns the create reply into a CustomerResponse stream, so the subscriber
            // below handles one type whether the create succeeded or failed.
            Zennelia.Customer()
                    .create(customerMap)

                    .concatMap(response -> {
                        if (response.isSuccess()) {
                            // load the full record of the newly created customer by its id
                            return Zennelia.Customer()
                                    .getCustomer(new Zennelia.ParamsBuilder().put("id", response.getId()).build());

                        } else {
                            // A failed create becomes a one-item stream carrying only its code and
                            // message, so the failure still reaches the same subscriber, where its
                            // code is checked.
                            return Observable.create(flowableEmitter -> {

                                flowableEmitter.onNext(CustomerResponse.createCustomerResponse(response.getCode(), response.getMsg()));
                                flowableEmitter.onComplete();
                            });
                        }
                    })
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new OnProgressRequestCallback<CustomerResponse>(mView) {
                        @Override
                        public void onFailed(int code, String error) {
                            // A duplicate phone goes to onCustomerCreatePhoneDuplicated with
                            // hasId, which is false on this path; response is the callback's
                            // field, hence the null check, and any other failure falls back to the
                            // base handling.
                            if (response != null && response.getCode() == Response.PHONE_DUPLICATED) {
                                mView.onCustomerCreatePhoneDuplicated(hasId);
                            } else {
                                super.onFailed(code, error);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            mSubscriptions.add(disposable);
                            super.onSubscribe(disposable);
                        }

                        @Override
                        public void onResponse(CustomerResponse customerResponse) {
                            if (customerResponse.isSuccess()) {
                                if (customerResponse.customer != null) {
                                    // The customer is written to the session store before the view
                                    // is told; a failed reply or one without a customer leads to
                                    // no call at all.
                                    SessionHelper.INSTANCE.insertOrReplaceCustomer(customerResponse.customer);
                                    onFinish();
                                    mView.onCustomerCreateSuccess(customerResponse.customer);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Appends the localized vendor label in full-width parentheses for type 2 and returns the name
     * unchanged for any other type; "Acme" with type 2 becomes "Acme（" + label + "）".
     */
    public String dealName(String name, int type) {
        String tempName = name;
        if (type == 2) {
            tempName = tempName + "（" + ConstantKeyManager.getInstance().getKeyText(R.string.client_vendor) + "）";
        }
        return tempName;
    }

    /**
     * Passes response.getCustomer() to onGetCustomerSuccess; errors go to an empty handler, so the
     * view gets no call on failure.
     */
    public void getCustomer(long cid) {
        Zennelia.ParamsBuilder paramsBuilder = new Zennelia.ParamsBuilder();
        paramsBuilder.put("id", cid);
        Map<String, String> body = paramsBuilder.build();
        Disposable subscribe = Zennelia.Customer()
                .getCustomer(body)
                .compose(RxUtils.applySchedulers())
                .subscribe(response -> mView.onGetCustomerSuccess(response.getCustomer()), throwable -> {
                });
        mSubscriptions.add(subscribe);
    }

    /**
     * Same lookup as checkVat, but only getResult() goes to querySuccess, and failures are
     * reported through queryFailed with the error text.
     */
    public void queryCompanyInfo(String countryId,String search_code) {
        Zennelia.ParamsBuilder paramsBuilder = new Zennelia.ParamsBuilder();
        paramsBuilder.put("country",countryId);
        paramsBuilder.put("search_code",search_code);
        Map<String, String> body = paramsBuilder.build();
        Zennelia.Customer()
                .getCompanyMicro(body)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<MicroCompanyResponse>(mView) {

                    @Override
                    public void onFailed(int code, String error) {
                        mView.queryFailed(error);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mSubscriptions.add(disposable);
                        super.onSubscribe(disposable);
                    }

                    @Override
                    public void onResponse(MicroCompanyResponse microCompanyResponse) {
                        mView.querySuccess(microCompanyResponse.getResult());
                    }
                });

    }
}
