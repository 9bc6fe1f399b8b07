/*
 * Declares one Retrofit call that fetches a caller-given URL as a raw, streamed response body.
 */
package net.selderix.mcxd.http.service;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownLoadService {
    @Streaming
    @GET
    Observable<ResponseBody> downloadFileWithDynamicUrlAsync(@Url String url);

}
