/*
 * Declares the Retrofit endpoints for orders: viewing, placing, editing, paying, shipping,
 * printing, tagging, reservations and sharing. Every method posts its map as form-encoded fields
 * to a path resolved against the client's base URL. Each returns a cold RxJava Observable, so no
 * request goes out until it is subscribed, and each subscription sends another. The map holds all
 * the request parameters, and Retrofit rejects a null key or value. A few paths fall outside
 * order/, under purchase_approval, goods and plugin.
 */
package net.selderix.mcxd.http.service;

import io.reactivex.Observable;

import java.util.Map;

import net.selderix.mcxd.bean.OrderDetailHistoryResponse;
import net.selderix.mcxd.bean.PrintTagInfoResponse;
import net.selderix.mcxd.bean.UnPaidOrder;
import net.selderix.mcxd.bean.response.AdvanceOrderResponse;
import net.selderix.mcxd.bean.response.CashOrderResponse;
import net.selderix.mcxd.bean.response.EditOrderResponse;
import net.selderix.mcxd.bean.response.HistoryOrderResponse;
import net.selderix.mcxd.bean.response.NewPlaceOrderControlResponse;
import net.selderix.mcxd.bean.response.OrderDetailResponse;
import net.selderix.mcxd.bean.response.OrderReceiptUrlResponse;
import net.selderix.mcxd.bean.response.PlaceOrderResponse;
import net.selderix.mcxd.bean.response.PointRuleResponse;
import net.selderix.mcxd.bean.response.PrintResponse;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.bean.response.RoamCreateResponse;
import net.selderix.mcxd.bean.response.RoamDetailResponse;
import net.selderix.mcxd.bean.response.ShareResponse;
import net.selderix.mcxd.bean.response.TListResponse;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OrderService {

    /**
     * Posts to the same path as orderDetailHistory; the two differ only in the type the reply is
     * parsed into, so callers pick the method by the fields they need.
     */
    @FormUrlEncoded
    @POST("order/view_one")
    Observable<OrderDetailResponse> detail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/get_order_with_shipping")
    Observable<OrderDetailResponse> getOrderShipping(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/order_shipping_history_edit")
    Observable<PrintResponse> editHistoryShipping(@FieldMap Map<String, String> map);

    /**
     * Same request as detail; use this one when the reply should be read as
     * OrderDetailHistoryResponse.
     */
    @FormUrlEncoded
    @POST("order/view_one")
    Observable<OrderDetailHistoryResponse> orderDetailHistory(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/reserve_doc_cancel_complete")
    Observable<Response> reserveDocCancelComplete(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/reserve_doc_complete")
    Observable<Response> reserveDocComplete(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/add")
    Observable<PlaceOrderResponse> add(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/update_ctime")
    Observable<Response> ctime(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/get_doc_history_share_url")
    Observable<ShareResponse> getDocHistoryShareUrl(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/get_order_receipt_url_text")
    Observable<OrderReceiptUrlResponse> getOrderWXPicUrl(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/get_doc_share_url")
    Observable<ShareResponse> getDocShareUrl(@FieldMap Map<String, String> map);

    /**
     * Updates payment and gets back only the base Response, unlike the batch calls below, which
     * return CashOrderResponse.
     */
    @FormUrlEncoded
    @POST("order/update_payment")
    Observable<Response> cash(@FieldMap Map<String, String> map);

    /**
     * cashOrder and cashChooseOrder hit the same batch_pay_new path with the same types, so only
     * the parameters the caller puts in the map can tell them apart at the server.
     */
    @FormUrlEncoded
    @POST("order/batch_pay_new")
    Observable<CashOrderResponse> cashOrder(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("order/batch_pay_new")
    Observable<CashOrderResponse> cashChooseOrder(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/disable_order")
    Observable<Response> disable(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/get_reservedoc_by_client_id")
    Observable<AdvanceOrderResponse> reserve(@FieldMap Map<String, String> map);

    /**
     * Answers with a PrintResponse like the print endpoints, whereas shippingTotal returns only
     * the base Response.
     */
    @FormUrlEncoded
    @POST("order/set_document_shiiping")
    Observable<PrintResponse> shipping(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/set_document_shipping_total")
    Observable<Response> shippingTotal(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/print_document_shiiping")
    Observable<PrintResponse> shippingPrint(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/unbind_reservedoc")
    Observable<Response> unReserve(@FieldMap Map<String, String> map);

    /**
     * history and search reach different paths but return the same HistoryOrderResponse, so one
     * list handler can take either reply.
     */
    @FormUrlEncoded
    @POST("order/new_view_all")
    Observable<HistoryOrderResponse> history(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/search_by_id")
    Observable<HistoryOrderResponse> search(@FieldMap Map<String, String> map);

    /**
     * The reply is parsed as PlaceOrderResponse, the same type that add returns.
     */
    @FormUrlEncoded
    @POST("order/check_bind_reservedoc")
    Observable<PlaceOrderResponse> check(@FieldMap Map<String, String> map);

    /**
     * TListResponse is parameterised with UnPaidOrder here, and Retrofit passes the full generic
     * type to its converter, so the list items come back as UnPaidOrder objects.
     */
    @FormUrlEncoded
    @POST("order/get_unpaiddoc_by_client_id")
    Observable<TListResponse<UnPaidOrder>> unPaidOrder(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/update")
    Observable<EditOrderResponse> edit(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/print_order")
    Observable<PrintResponse> print(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/print_shipping_order")
    Observable<PrintResponse> printShippingOrder(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/print_carts_goods")
    Observable<PrintResponse> printShopCart(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/print_tag_by_order")
    Observable<PrintResponse> printTagByOrder(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/print_multi_order")
    Observable<PrintResponse> printMultiOrder(@FieldMap Map<String, String> map);


    /**
     * Posts under purchase_approval rather than order/, yet its reply is read as
     * PlaceOrderResponse.
     */
    @FormUrlEncoded
    @POST("purchase_approval/add")
    Observable<PlaceOrderResponse> purchaseAndFactoryApply(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/set_tag")
    Observable<Response> tag(@FieldMap Map<String, String> map);


    /**
     * Unlike printTagByOrder, which yields a PrintResponse, this call and printLogisticsTag return
     * only the base Response.
     */
    @FormUrlEncoded
    @POST("order/print_tag_by_doc_id")
    Observable<Response> printTagByDocId(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/print_shipping_tag")
    Observable<Response> printLogisticsTag(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/add_trans_order")
    Observable<Response> trans(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/check_order_data")
    Observable<NewPlaceOrderControlResponse> checkOrderData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/order_roam")
    Observable<RoamCreateResponse> roamCreate(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("order/get_share_document")
    Observable<RoamDetailResponse> roamDetail(@FieldMap Map<String, String> map);

    /**
     * The path lies under goods/ even though the call is declared here; the reply is a
     * PrintResponse.
     */
    @FormUrlEncoded
    @POST("goods/printFinalInventory")
    Observable<PrintResponse> printFinalInventory(@FieldMap Map<String, String> map);

    /**
     * Reads a setting under plugin/, parsed as PointRuleResponse.
     */
    @FormUrlEncoded
    @POST("plugin/get_vip_setting")
    Observable<PointRuleResponse> getPointRuleByShopId(@FieldMap Map<String, String> map);

    /**
     * The reply is read as PrintTagInfoResponse, the only call here that uses that type.
     */
    @FormUrlEncoded
    @POST("order/print_tag_info_code")
    Observable<PrintTagInfoResponse> getPrintTagInfo(@FieldMap Map<String, String> map);


}
