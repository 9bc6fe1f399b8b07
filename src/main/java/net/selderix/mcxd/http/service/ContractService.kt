/*
 * Retrofit declaration of one form-encoded POST endpoint whose Observable emits the parsed
 * ContractCheckResponse.
 */
package net.selderix.mcxd.http.service

import io.reactivex.Observable
import net.selderix.mcxd.bean.response.ContractCheckResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ContractService {

    /**
     * Each map entry is sent as a form field in the request body, which Retrofit only allows with
     * FormUrlEncoded.
     */
    @FormUrlEncoded
    @POST("contract/auth_check")
    fun authCheck(@FieldMap params: Map<String, String>): Observable<ContractCheckResponse>


}
