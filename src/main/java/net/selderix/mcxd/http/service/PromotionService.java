/*
 * Declares Retrofit endpoints for coupons and promotions, each returning a cold RxJava Observable.
 */
package net.selderix.mcxd.http.service;

import io.reactivex.Observable;

import java.util.Map;

import net.selderix.mcxd.bean.PromotionCouponResponse;
import net.selderix.mcxd.bean.response.CouponVerifyResponse;
import net.selderix.mcxd.bean.response.ReductionResponse;
import net.selderix.mcxd.bean.response.SaleActivityResponse;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface PromotionService {

    /**
     * Posts under platform/ rather than promotion/.
     */
    @FormUrlEncoded
    @POST("platform/coupon_verify")
    Observable<CouponVerifyResponse> couponVerify(@FieldMap Map<String, String> map);

    /**
     * The two GET calls add the map to the URL as query parameters instead of a form body, so
     * their values appear in the request URL, encoded by Retrofit.
     */
    @GET("promotion/get_by_order")
    Observable<ReductionResponse> getPromotionOrder(@QueryMap Map<String, String> map);

    @GET("promotion/check_promotion_coupon")
    Observable<PromotionCouponResponse> getPromotionCoupon(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("promotion/check_sale_activity")
    Observable<SaleActivityResponse> saleActivityCheck(@FieldMap Map<String, String> map);


}
