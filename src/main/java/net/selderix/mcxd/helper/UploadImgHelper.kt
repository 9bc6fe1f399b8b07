/*
 * Routes image naming and upload through one of two paths, chosen on each call from the
 * isNewImageUpload config flag: FlutterMethodHandlerHelper's image handler when it is set, or
 * local naming and UploadManager tasks when it is not. createProductImgUpload reuses uploadLater,
 * so that method's empty-map check also covers products with no images.
 */
package net.selderix.mcxd.helper

import android.content.Context
import android.text.TextUtils
import java.io.File
import java.util.LinkedHashMap
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.bean.ProductColor
import net.selderix.mcxd.service.upload.UploadManager
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.MD5NameListener
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.UpLoadImgListener
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper
import net.selderix.mcxd.util.Util

/**
 * 上传图片帮助类
 */
class UploadImgHelper {
    companion object {

        /**
         * The result reaches the caller only through listener. In new mode the Flutter handler is
         * asked for a name. Otherwise an MD5 of company name, staff name and current millis names
         * a scaled copy that goes to nativeFile, and scaleImage gets the inverse of album.
         */
        @JvmStatic
        fun getSkuFileName(context: Context, imageFile: File, album: Boolean, listener: MD5NameListener) {
            val isNewImageMode = DataManager.getInstance().config.isNewImageUpload
            when (isNewImageMode) {
                true -> FlutterMethodHandlerHelper.flutterImageMethodHandler.getMD5Name(1, listener)
                else -> {
                    val config = DataManager.getInstance().config
                    val fileName = Util.md5(config.companyName + config.staffName + System.currentTimeMillis())
                    val scaleImage = Util.scaleImage(context, imageFile, fileName, !album)
                    listener.nativeFile(scaleImage)
                }
            }
        }


        /**
         * 同步上传，结果回调给listener
         */
        @JvmStatic
        fun uploadSync(map: Map<String, String>, listener: UpLoadImgListener? = null) {
            FlutterMethodHandlerHelper.flutterImageMethodHandler.uploadSync(map, listener)
        }

        /**
         * 后台上传
         * @param map 待上传的图片map k-图片名 v-照片本地地址
         */
        @JvmStatic
        fun uploadLater(map: Map<String, String>, listener: UpLoadImgListener? = null) {
            // For an empty map nothing is queued or triggered, so listener gets no call from here.
            if (map.isEmpty()) return
            val helper = FlutterMethodHandlerHelper
            // Queueing comes before the trigger call, and only the trigger receives the listener.
            helper.flutterImageMethodHandler.uploadLater(map, true)
            helper.flutterImageMethodHandler.uploadLaterTrigger(listener)
        }

        @JvmStatic
        fun createProductImgUpload(colors: List<ProductColor>) {
            val isNewImageMode = DataManager.getInstance().config.isNewImageUpload

            when (isNewImageMode) {
                true -> {
                    // LinkedHashMap keeps name insertion order, and a repeated name replaces the
                    // earlier path but keeps its first position. Example: images [a, ""], names
                    // [n1, n2] and paths [p1, p2] give {n1=p1}.
                    val resultImgMap = LinkedHashMap<String, String>()
                    colors.forEach {
                        it?.images?.let { imageList ->
                            if (imageList.isEmpty()) return@let
                            imageList.indices.forEach { index ->
                                val imgUri = imageList[index]
                                val isCamera = it.imagesFromCamera
                                // return@forEach skips just this index, while return@let above
                                // skips the whole color.
                                if (TextUtils.isEmpty(imgUri.toString())) return@forEach
                                // imageNames and imagePaths are read at each position of images,
                                // so each must be at least as long or an index exception is
                                // thrown.
                                val key = it.imageNames[index]
                                val path = it.imagePaths[index]
                                resultImgMap[key] = path
                            }
                        }
                    }
                    uploadLater(resultImgMap)
                }
                else -> {
                    colors.forEach {
                        it.images?.let { imageList ->
                            if (imageList.isEmpty()) return@let
                            imageList.indices.forEach { index ->
                                val imgUri = imageList[index]
                                val isCamera = it.imagesFromCamera
                                if (TextUtils.isEmpty(imgUri.toString())) return@forEach
                                // The camera flag defaults to false when imagesFromCamera is null.
                                UploadManager.getInstance().addUploadTaskByPath("image/*",
                                        it.imageNames[index],
                                        it.imagePaths[index],
                                        isCamera?.get(index) ?: false)
                            }
                        }
                    }
                    // The service is started even when no task was added.
                    UploadManager.getInstance().startService()
                }
            }
        }
    }
}
