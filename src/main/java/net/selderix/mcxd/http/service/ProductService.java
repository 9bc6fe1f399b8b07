/*
 * Declares the Retrofit endpoints for products: syncing goods, sizes, barcodes and stock, creating
 * and updating goods, images, attachments, sale history, sharing, stock printing and an app-log
 * upload. Most methods post a form-encoded field map and return a cold RxJava Observable that
 * sends only when subscribed. Two differ: downloadFile streams a body from a caller-given URL, and
 * upload sends a multipart form.
 */
package net.selderix.mcxd.http.service;

import io.reactivex.Observable;

import java.util.Map;

import net.selderix.mcxd.bean.response.BarcodeResponse;
import net.selderix.mcxd.bean.response.CategoryProductResponse;
import net.selderix.mcxd.bean.response.NewProductResponse;
import net.selderix.mcxd.bean.response.ProductCreateResponse;
import net.selderix.mcxd.bean.response.ProductDetailResponse;
import net.selderix.mcxd.bean.response.ProductShareResponse;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.bean.response.SaleHistoryResponse;
import net.selderix.mcxd.bean.response.SizeResponse;
import net.selderix.mcxd.bean.response.UploadResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ProductService {


    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String downUrl);
    @FormUrlEncoded
    @POST("goods/get_size_group")
    Observable<SizeResponse> syncSizes(@FieldMap Map<String, String> map);

    /**
     * newSync and syncSkuStock post to different paths but share the NewProductResponse type.
     */
    @FormUrlEncoded
    @POST("goods/get_by_utime_new2")
    Observable<NewProductResponse> newSync(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("goods/get_barcode_by_utime")
    Observable<BarcodeResponse> syncBarCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("goods/get_sku_stock_by_utime")
    Observable<NewProductResponse> syncSkuStock(@FieldMap Map<String, String> map);

    /**
     * The key argument becomes a part named key, and each map entry becomes a further part named
     * by its map key, with its RequestBody supplying content and media type.
     */
    @Multipart
    @POST("attachment/upload")
    Observable<UploadResponse> upload(@Part("key") RequestBody key, @PartMap Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST("goods/add")
    Observable<ProductCreateResponse> create(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("goods/add_fast")
    Observable<ProductCreateResponse> createFast(@FieldMap Map<String, String> map);

    /**
     * Posts to goods/update and returns only the base Response, whereas create and createFast
     * return ProductCreateResponse.
     */
    @FormUrlEncoded
    @POST("goods/update")
    Observable<Response> color(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("goods/get")
    Observable<ProductDetailResponse> detail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("goods/set_image")
    Observable<Response> setImage(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("goods/get_goods_sale_history")
    Observable<SaleHistoryResponse> getGoodsSaleHistory(@FieldMap Map<String, String> map);

    /**
     * The reply shares the SaleHistoryResponse type with getGoodsSaleHistory despite the different
     * path.
     */
    @FormUrlEncoded
    @POST("goods/check_item_ref")
    Observable<SaleHistoryResponse> checkItemRef(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("plugin/mergeImages")
    Observable<ProductShareResponse> productShare(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("goods/batch_set_attribute")
    Observable<Response> bindPosition(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("goods/add_attachment")
    Observable<Response> addGoodsAttachment(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("goods/del_attachment")
    Observable<Response> delGoodsAttachment(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("goods/get_by_order")
    Observable<CategoryProductResponse> getProductByOrder(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("system/add_app_log")
    Observable<Response> uploadHttpLogInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("goods/goods_category_stock_info")
    Observable<Response> getCategoryStockInfo(@FieldMap Map<String, String> map);

    /**
     * printStockByCategory and newPrintStockByCategory post to two distinct paths, printInventory
     * and print_inventory, and both return the base Response.
     */
    @FormUrlEncoded
    @POST("goods/printInventory")
    Observable<Response> printStockByCategory(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("goods/print_inventory")
    Observable<Response> newPrintStockByCategory(@FieldMap Map<String, String> map);
}
