/*
 * Declares Retrofit endpoints for the account, shop, staff, device, data and cart calls, each
 * returning an RxJava Observable that emits the parsed response body. Most calls are form-encoded
 * POSTs whose map entries become form fields under a path relative to the Retrofit base URL. The
 * cart and journal calls instead take their address from the caller through @Url. Each Observable
 * is cold: the HTTP call runs only when subscribed, and each new subscription sends it again.
 */
package net.selderix.mcxd.http.service;

import io.reactivex.Observable;

import java.util.Map;

import net.selderix.mcxd.bean.DrawerResponse;
import net.selderix.mcxd.bean.response.AggregateResponse;
import net.selderix.mcxd.bean.response.AttrListResponse;
import net.selderix.mcxd.bean.response.BluetoothInfoResponse;
import net.selderix.mcxd.bean.response.CartDataResponse;
import net.selderix.mcxd.bean.response.CheckAppModeResponse;
import net.selderix.mcxd.bean.response.ColorResponse;
import net.selderix.mcxd.bean.response.CommandResponse;
import net.selderix.mcxd.bean.response.CommissionResponse;
import net.selderix.mcxd.bean.response.CompanyInfoResponse;
import net.selderix.mcxd.bean.response.DemoShopResponse;
import net.selderix.mcxd.bean.response.HuanXinAccountResponse;
import net.selderix.mcxd.bean.response.JournalResponse;
import net.selderix.mcxd.bean.response.LogParameterResponse;
import net.selderix.mcxd.bean.response.LoginResponse;
import net.selderix.mcxd.bean.response.MaskTokenResponse;
import net.selderix.mcxd.bean.response.PopResponse;
import net.selderix.mcxd.bean.response.PortResponse;
import net.selderix.mcxd.bean.response.PrinterListResponse;
import net.selderix.mcxd.bean.response.QRCodeResponse;
import net.selderix.mcxd.bean.response.RecoverCartDataResponse;
import net.selderix.mcxd.bean.response.RemainWorkResponse;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.bean.response.ShakeResponse;
import net.selderix.mcxd.bean.response.ShopCartListResponse;
import net.selderix.mcxd.bean.response.ShopListResponse;
import net.selderix.mcxd.bean.response.StartupResponse;
import net.selderix.mcxd.bean.response.TagHistoryTemplateResponse;
import net.selderix.mcxd.bean.response.TermsResponse;
import net.selderix.mcxd.bean.response.TurnoverResponse;
import net.selderix.mcxd.bean.response.UserCenterDataResponse;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface AccountService {

    /**
     * The map is sent as application/x-www-form-urlencoded fields; a null key or value makes
     * Retrofit throw while building the request.
     */
    @FormUrlEncoded
    @POST("user/check_app_mode")
    Observable<CheckAppModeResponse> checkAppMode(@FieldMap Map<String, String> map);

    /**
     * Named sync, but it posts to user/startup and decodes a StartupResponse.
     */
    @FormUrlEncoded
    @POST("user/startup")
    Observable<StartupResponse> sync(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/shop_list")
    Observable<ShopListResponse> getShopList(@FieldMap Map<String, String> map);

    /**
     * login posts to user/bind_staff and autoLogin posts to user/device_login; both decode into
     * LoginResponse.
     */
    @FormUrlEncoded
    @POST("user/bind_staff")
    Observable<LoginResponse> login(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/device_login")
    Observable<LoginResponse> autoLogin(@FieldMap Map<String, String> map);

    /**
     * Decoded as the base Response, which carries the success check, code and message that
     * OnRequestCallback reads.
     */
    @FormUrlEncoded
    @POST("user/unbind_staff")
    Observable<Response> unbind(@FieldMap Map<String, String> map);

    /**
     * A GET and the only method here that takes no arguments.
     */
    @GET("user/get_terms")
    Observable<TermsResponse> getTerm();

    @FormUrlEncoded
    @POST("user/login_by_experience_store")
    Observable<DemoShopResponse> demoShop(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("data/staff_center")
    Observable<UserCenterDataResponse> staffCenter(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("activity/lottery_new")
    Observable<ShakeResponse> shaking(@FieldMap Map<String, String> map);

    /**
     * getActionByPassword posts the caller's fields to command/get_command_data and decodes a
     * CommandResponse.
     */
    @FormUrlEncoded
    @POST("command/get_command_data")
    Observable<CommandResponse> getActionByPassword(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/get_color")
    Observable<ColorResponse> getProductColorList(@FieldMap Map<String, String> map);

    /**
     * Reading and setting colours both decode into ColorResponse.
     */
    @FormUrlEncoded
    @POST("user/set_color")
    Observable<ColorResponse> addProductColor(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/get_remain_work_time")
    Observable<RemainWorkResponse> getRemainWorkTime(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/get_printer_info_detail")
    Observable<PrinterListResponse> getPrinterList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/get_log_sts")
    Observable<LogParameterResponse> getLogParameter(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/get_attr")
    Observable<AttrListResponse> getAttr(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/get_mask_token")
    Observable<MaskTokenResponse> getMaskToken(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/get_bluetooth_info")
    Observable<BluetoothInfoResponse> getBluetoothInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/get_qrcode_event")
    Observable<QRCodeResponse> getQRCodeEvent(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/get_activity_pop")
    Observable<PopResponse> getPopData(@FieldMap Map<String, String> map);

    /**
     * Like unbind, this write call decodes only into the base Response.
     */
    @FormUrlEncoded
    @POST("activity/blowing_bean_receive")
    Observable<Response> sendBlowingShareSuccess(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/get_huanxin_im_account")
    Observable<HuanXinAccountResponse> getHuanxinAccount(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/get_company_info")
    Observable<CompanyInfoResponse> getCompanyInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/get_port_list")
    Observable<PortResponse> getPortList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/get_tag_history_template_list")
    Observable<TagHistoryTemplateResponse> getTagHistoryTemplateList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/select_tag_history_template")
    Observable<Response> selectTagHistoryTemplate(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("data_report/get_filter_list")
    Observable<DrawerResponse> getFilterList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("data/get_turnover_detail")
    Observable<TurnoverResponse> getTurnoverDetail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("data/get_commission_detail")
    Observable<CommissionResponse> getCommissionDetail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("user/get_aggregate_pay")
    Observable<AggregateResponse> getAggregatePay(@FieldMap Map<String, String> map);

    /**
     * Sends a header named domin with value data. The caller passes the address in url, which
     * Retrofit resolves against the base URL when relative and uses as-is when absolute. The map
     * becomes query parameters.
     */
    @Headers({
            "domin:data"
    })
    @GET
    Observable<CartDataResponse> getCartData(@Url String url, @QueryMap Map<String, String> map);

    @Headers({
            "domin:data"
    })
    @GET
    Observable<RecoverCartDataResponse> recoverCartData(@Url String url, @QueryMap Map<String, String> map);

    @Headers({
            "domin:data"
    })
    @GET
    Observable<ShopCartListResponse> getShopCartList(@Url String url, @QueryMap Map<String, String> map);

    /**
     * Same header and caller-supplied address as the cart reads, but the map goes into a
     * form-encoded POST body.
     */
    @Headers({
            "domin:data"
    })
    @FormUrlEncoded
    @POST
    Observable<Response> saveCartData(@Url String url, @FieldMap Map<String, String> map);

    /**
     * No header and no parameters: the whole request is the URL given by the caller, decoded into
     * JournalResponse.
     */
    @GET
    Observable<JournalResponse> getJournal(@Url String url);

    @FormUrlEncoded
    @POST("user/add_faq")
    Observable<Response> feedback(@FieldMap Map<String, String> map);

}
