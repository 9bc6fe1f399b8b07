/*
 * Declares one Retrofit call that posts the map as form fields to recharge/get_rule_by_amount and
 * returns an RxJava Observable of the rule reply.
 */
package net.selderix.mcxd.http.service;

import io.reactivex.Observable;

import java.util.Map;

import net.selderix.mcxd.bean.RechargeRuleResponse;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RechargeService {
    @FormUrlEncoded
    @POST("recharge/get_rule_by_amount")
    Observable<RechargeRuleResponse> getRuleByAmount(@FieldMap Map<String, String> map);
}
