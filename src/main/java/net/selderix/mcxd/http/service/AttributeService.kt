/*
 * Retrofit declaration of one GET endpoint whose Observable emits the parsed AttributeResponse.
 */
package net.selderix.mcxd.http.service

import io.reactivex.Observable
import net.selderix.mcxd.bean.response.AttributeResponse
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface AttributeService {
    /**
     * Each entry in the map becomes a URL query parameter of this request.
     */
    @GET("attribute/get_sku_marks")
    fun getAttribute(@QueryMap params: Map<String, String>): Observable<AttributeResponse>
}
