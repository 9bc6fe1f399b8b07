/*
 * Retrofit endpoints for customer search, lookup, creation, editing, addresses, history, coupons
 * and tax checks. Every method is a form-encoded POST that sends the map as fields to a path
 * relative to the base URL. Each returns an Observable that emits one decoded body, and nothing is
 * sent until that Observable is subscribed.
 */
package net.selderix.mcxd.http.service;

import io.reactivex.Observable;

import java.util.Map;

import net.selderix.mcxd.bean.CustomerAddress;
import net.selderix.mcxd.bean.MicroCompanyResponse;
import net.selderix.mcxd.bean.PromotionCouponResponse;
import net.selderix.mcxd.bean.response.CategoryProductResponse;
import net.selderix.mcxd.bean.response.CheckVatResponse;
import net.selderix.mcxd.bean.response.CustomerCreateResponse;
import net.selderix.mcxd.bean.response.CustomerDetailResponse;
import net.selderix.mcxd.bean.response.CustomerManagerResponse;
import net.selderix.mcxd.bean.response.CustomerResponse;
import net.selderix.mcxd.bean.response.CustomersResponse;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.bean.response.TListResponse;
import net.selderix.mcxd.bean.response.TaxStatusResponse;
import net.selderix.mcxd.bean.response.TransferWaitResponse;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CustomerService {

    @FormUrlEncoded
    @POST("customer/search")
    Observable<CustomersResponse> search(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("customer/get")
    Observable<CustomerResponse> getCustomer(@FieldMap Map<String, String> map);

    /**
     * Named getCustomerList, but it posts to customer/get_by_order and decodes a
     * CustomerManagerResponse.
     */
    @FormUrlEncoded
    @POST("customer/get_by_order")
    Observable<CustomerManagerResponse> getCustomerList(@FieldMap Map<String, String> map);

    /**
     * create decodes a CustomerCreateResponse, while edit and addAddress decode only the base
     * Response.
     */
    @FormUrlEncoded
    @POST("customer/add")
    Observable<CustomerCreateResponse> create(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("customer/edit")
    Observable<Response> edit(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("customer/get_promotion_coupon")
    Observable<PromotionCouponResponse> getPromotionCoupon(@FieldMap Map<String, String> map);

    /**
     * Declared in this interface but posts under the user path, to user/get_to_do_list.
     */
    @FormUrlEncoded
    @POST("user/get_to_do_list")
    Observable<TransferWaitResponse> getTransferList(@FieldMap Map<String, String> map);

    /**
     * Retrofit passes the full generic type TListResponse<CustomerAddress> to the converter, so
     * the element type is kept at runtime despite erasure.
     */
    @FormUrlEncoded
    @POST("customer/get_client_address_by_client_id")
    Observable<TListResponse<CustomerAddress>> getCustomerAddress(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("customer/add_address")
    Observable<Response> addAddress(@FieldMap Map<String, String> map);

    /**
     * This path, like system/check_vat and user/get_company_info_by_micro_api, lies outside the
     * customer prefix.
     */
    @FormUrlEncoded
    @POST("analysis/get_tranRecords_by_client")
    Observable<CustomerDetailResponse> getCustomerDetail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/get_company_info_by_micro_api")
    Observable<MicroCompanyResponse> getCompanyMicro(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("customer/get_goods_history")
    Observable<CategoryProductResponse> getCustomerGoodsHistory(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("system/check_vat")
    Observable<CheckVatResponse> checkVat(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("customer/get_tax_status")
    Observable<TaxStatusResponse> getTaxStatus(@FieldMap Map<String, String> map);
}
