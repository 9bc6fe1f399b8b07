/*
 * Extension functions that set up a Fresco SimpleDraweeView: rounding, placeholder images and
 * image loading. Every loadView variant ends in setController(request, lowRequest), whose requests
 * come from getImageRequestBuilder. That builder reads resize options through getImpl, the same
 * wrapper setResizeOptions writes through. The rounding helpers only replace the hierarchy's
 * rounding params and do not reload the image.
 */
package com.solriro.common.fresco.widget

import android.content.res.Resources
import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder

/**
 * @Description: 扩展
 */


fun SimpleDraweeView.setCircle(overlay_color: Int){
    // OVERLAY_COLOR paints overlay_color over the area outside the circle instead of clipping the
    // bitmap, so the color has to match what lies behind the view.
    val roundingParams = RoundingParams.asCircle()
            .setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR)
            .setOverlayColor(overlay_color)
    hierarchy.roundingParams = roundingParams
}


fun SimpleDraweeView.setCornerRadius(radius: Float,overlay_color: Int){
    val roundingParams = RoundingParams.fromCornersRadius(radius)
            .setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR)
            .setOverlayColor(overlay_color)
    hierarchy.roundingParams = roundingParams
}

fun SimpleDraweeView.setCornerRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float,overlay_color: Int){
    val roundingParams = RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft)
            .setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR)
            .setOverlayColor(overlay_color)
    hierarchy.roundingParams = roundingParams
}

/**
 * Without an overlay color, the rounding method stays at RoundingParams' default.
 */
fun SimpleDraweeView.setCornerRadius(radius: Float){
    val roundingParams = RoundingParams.fromCornersRadius(radius)
    hierarchy.roundingParams = roundingParams
}

fun SimpleDraweeView.setCornerRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float){
    val roundingParams = RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft)
    hierarchy.roundingParams = roundingParams
}

fun SimpleDraweeView.setController(request: ImageRequest?, lowRequest: ImageRequest?) {
    // A null request leaves the current controller and image untouched.
    if (request==null)
    {
        return
    }
    val controller: AbstractDraweeController<*, *>
    // With a low-resolution request, the small image shows while the full one loads. Tap-to-retry
    // is enabled only in the branch without a low-resolution request.
    if (lowRequest != null) {
        controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setLowResImageRequest(lowRequest)
                .setAutoPlayAnimations(true)
                .setOldController(this.controller)
                .build()
    } else {
        controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setTapToRetryEnabled(true)
                .setOldController(this.controller)
                .build()
    }
    // setOldController lets Fresco reuse the view's current controller instead of attaching a
    // fresh one each load.
    setController(controller)
}


fun SimpleDraweeView.setResizeOptions(resizeOptions : ResizeOptions){
    getImpl().setResizeOptions(resizeOptions)
}


/**
 * Wraps this view in a new IFrescoImpl on every call.
 */
fun SimpleDraweeView.getImpl(): IFrescoImpl {
    return IFrescoImpl(this)
}

fun SimpleDraweeView.getImageRequest(uri: Uri?): ImageRequest {
    return getImageRequestBuilder(uri).build()
}

/**
 * A null url is not rejected; it is still parsed into a Uri and built into a request.
 */
fun SimpleDraweeView.getImageRequest(url: String?): ImageRequest {
    return getImageRequest(Uri.parse(url ?: ""))
}

fun SimpleDraweeView.loadView(request: ImageRequest) {
    setController(request, null)
}

fun SimpleDraweeView.loadView(uri: Uri) {
    setController(getImageRequest(uri), null)
}

/**
 * If the placeholder resource is missing, it is only logged and the image is still loaded.
 */
fun SimpleDraweeView.loadView(uri: Uri, defaultResID: Int) {
    // Unlike the url overload, defaultResID is not checked for 0 here; a missing resource is only
    // printed, and the load still goes ahead.
    try {
        hierarchy.setPlaceholderImage(defaultResID)
    } catch (e: Resources.NotFoundException) {
        e.printStackTrace()
    }
    setController(getImageRequest(uri), null)
}

fun SimpleDraweeView.loadView(url: String) {
    setController(getImageRequest(url), null)
}

fun SimpleDraweeView.loadView(url: String, defaultResID: Int) {
    loadView(url, null, defaultResID)
}

fun SimpleDraweeView.loadView(url: String, lowUrl: String?, defaultResID: Int) {
    // 0 means no placeholder is set, so whatever placeholder the hierarchy already has is kept.
    if (defaultResID != 0) {
        try {
            hierarchy.setPlaceholderImage(defaultResID)
        } catch (ignore: Resources.NotFoundException) {
            ignore.printStackTrace()
        }

    }
    // A null or empty lowUrl passes no low-resolution request, so tap-to-retry is enabled instead.
    setController(getImageRequest(url), if (lowUrl.isNullOrEmpty()) null else getImageRequest(lowUrl))
}



fun SimpleDraweeView.getImageRequestBuilder(uri: Uri?): ImageRequestBuilder {
    // A null uri becomes Uri.EMPTY. FULL_FETCH allows the request to go past the caches to disk or
    // network, and progressive rendering is off, so partial image scans are not shown.
    val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri ?: Uri.EMPTY)
            .setLocalThumbnailPreviewsEnabled(true) // 开启本地缩略图显示的开关
            .setResizeOptions(getImpl().resizeOptions)
            .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
            .setProgressiveRenderingEnabled(false)
    return imageRequestBuilder
}


fun SimpleDraweeView.getImageRequestBuilder(url: String): ImageRequestBuilder {
    return getImageRequestBuilder(Uri.parse(url))
}
