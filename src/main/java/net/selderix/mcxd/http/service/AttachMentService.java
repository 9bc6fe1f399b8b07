/*
 * Retrofit endpoints for attachments: fetching a file URL, binding and deleting attachments as
 * form POSTs, and listing them with a GET.
 */
package net.selderix.mcxd.http.service;

import io.reactivex.Observable;

import java.util.Map;

import net.selderix.mcxd.bean.response.AttachmentResponse;
import net.selderix.mcxd.bean.response.FileResponse;
import net.selderix.mcxd.bean.response.Response;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface AttachMentService {
    @FormUrlEncoded
    @POST("attachment/get_file_url")
    Observable<FileResponse> getOrderPdfUrl(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("attachment/bind_attachment")
    Observable<Response> addAttachment(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("attachment/del_attachment")
    Observable<Response> delAttachment(@FieldMap Map<String, String> map);

    /**
     * The only GET here; map entries become query-string parameters instead of form fields, and a
     * null key or value makes Retrofit throw.
     */
    @GET("attachment/get_attachment")
    Observable<AttachmentResponse> getAttachment(@QueryMap Map<String, String> map);
}
