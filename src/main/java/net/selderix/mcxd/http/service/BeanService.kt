/*
 * Retrofit declaration of one form-encoded POST endpoint whose Observable emits the parsed
 * BeanHistoryResponse.
 */
package net.selderix.mcxd.http.service

import io.reactivex.Observable
import net.selderix.mcxd.bean.response.BeanHistoryResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface BeanService {

    /**
     * Retrofit requires FormUrlEncoded for FieldMap, and each map entry is sent as a form field in
     * the body.
     */
    @FormUrlEncoded
    @POST("bean/my_bean_list")
    fun getBeanHistory(@FieldMap map: Map<String, String>): Observable<BeanHistoryResponse>


}
