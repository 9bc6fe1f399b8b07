/*
 * Loads images into a single DraweeView through Fresco and sets its rounding. String and Uri
 * inputs become ImageRequestBuilders that share one set of options, including the resizeOptions
 * field, which is read each time a builder is made. The loadView overloads pick a main and
 * optional low-res request and pass them to setController, which builds a pipeline controller that
 * reuses the view's current one. The rounding methods each replace the hierarchy's RoundingParams
 * outright, so the last call wins.
 */
package com.solriro.alivideo.ui.widget.fresco;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
  * Fresco图片加载工具类
  */

public class IFrescoImpl implements IFresco {
    /**
     * The view whose hierarchy and controller every method changes.
     */
    protected DraweeView<GenericDraweeHierarchy> draweeView;
    /**
     * Null until setResizeOptions is called; picked up by every builder made afterwards.
     */
    protected ResizeOptions resizeOptions;

    public IFrescoImpl(DraweeView<GenericDraweeHierarchy> view) {
        this.draweeView = view;
    }

    public ImageRequest getImageRequest(String url) {
        Uri uri;
        if (url == null) {
            // A null url is turned into a parsed empty string so Uri.parse never receives null.
            uri = Uri.parse("");
        } else {
            uri = Uri.parse(url);
        }
        return getImageRequest(uri);
    }

    public ImageRequest getImageRequest(Uri imageUri) {
        if (imageUri == null) {
            imageUri = Uri.EMPTY;
        }
        return getImageRequestBuilder(imageUri).build();
    }

    public ImageRequestBuilder getImageRequestBuilder(String url) {
        return getImageRequestBuilder(Uri.parse(url));
    }

    public ImageRequestBuilder getImageRequestBuilder(Uri imageUri) {
        if (imageUri == null) {
            imageUri = Uri.EMPTY;
        }
        // FULL_FETCH lets the request go to the network; progressive rendering is off, so the
        // image appears only once fully decoded.
        return ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(resizeOptions)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(false);
    }

    public ResizeOptions getResizeOptions() {
        return this.resizeOptions;
    }

    public void loadView(Uri imageUri) {
        setController(getImageRequest(imageUri), null);
    }

    public void loadView(Uri imageUri, int placeholderResId) {
        // A missing placeholder resource is ignored and the image is still loaded.
        try {
            // Placeholder ID 0 is not skipped here, unlike the three-argument String overload.
            this.draweeView.getHierarchy().setPlaceholderImage(placeholderResId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        setController(getImageRequest(imageUri), null);
    }

    public void loadView(ImageRequest imageRequest) {
        setController(imageRequest, null);
    }

    public void loadView(String imageUrl) {
        setController(getImageRequest(imageUrl), null);
    }

    public void loadView(String imageUrl, int placeholderResId) {
        // A null low-res url builds no low-res request, so setController enables tap-to-retry.
        loadView(imageUrl, null, placeholderResId);
    }

    public void loadView(String imageUrl, String lowResImageUrl) {
        // Cases: both set loads both; only low-res loads it as the main image; only main loads it
        // alone; both empty returns and leaves the current controller.
        boolean emptyImageUrl = TextUtils.isEmpty(imageUrl);
        boolean emptyLowResImageUrl = TextUtils.isEmpty(lowResImageUrl);
        if (emptyImageUrl || emptyLowResImageUrl) {
            if (emptyImageUrl && !emptyLowResImageUrl) {
                loadView(lowResImageUrl);
                return;
            } else if (!emptyImageUrl) {
                loadView(imageUrl);
                return;
            } else {
                return;
            }
        }
        setController(getImageRequest(imageUrl), getImageRequest(lowResImageUrl));
    }

    public void loadView(String imageUrl, String lowResImageUrl, int placeholderResId) {
        // 0 means no placeholder, leaving the hierarchy's existing one.
        if (placeholderResId != 0) {
            try {
                this.draweeView.getHierarchy().setPlaceholderImage(placeholderResId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        // An empty main url still builds a request here, unlike the two-string overload.
        setController(getImageRequest(imageUrl), TextUtils.isEmpty(lowResImageUrl) ? null : getImageRequest(lowResImageUrl));
    }

    public void setController(ImageRequest imageRequest, ImageRequest lowResImageRequest) {
        AbstractDraweeController draweeController;
        // A null request leaves the current controller and image untouched.
        if (imageRequest == null) {
            return;
        }

        if (lowResImageRequest != null) {
            // With a low-res image shown first, tap-to-retry is not enabled.
            draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setLowResImageRequest(lowResImageRequest)
                    .setAutoPlayAnimations(true)
                    .setOldController(this.draweeView.getController())
                    .build();
        } else {
            draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setAutoPlayAnimations(true)
                    .setTapToRetryEnabled(true)
                    .setOldController(this.draweeView.getController())
                    .build();
        }
        // Setting the controller starts the load and replaces the view's image.
        this.draweeView.setController(draweeController);
    }

    public void setCircle(int overlayColor) {
        RoundingParams r = RoundingParams.asCircle();
        // Corner areas are painted with overlayColor rather than clipping the bitmap.
        r.setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR);
        r.setOverlayColor(overlayColor);
        this.draweeView.getHierarchy().setRoundingParams(r);
    }

    public void setCornerRadius(float radius) {
        // No rounding method is set, so RoundingParams' default applies.
        RoundingParams r = RoundingParams.fromCornersRadius(radius);
        this.draweeView.getHierarchy().setRoundingParams(r);
    }

    public void setCornerRadius(float radius, int overlayColor) {
        RoundingParams r = RoundingParams.fromCornersRadius(radius);
        r.setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR);
        r.setOverlayColor(overlayColor);
        this.draweeView.getHierarchy().setRoundingParams(r);
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Radii are given clockwise from top-left.
        RoundingParams r = RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
        this.draweeView.getHierarchy().setRoundingParams(r);
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft, int overlayColor) {
        RoundingParams r = RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
        r.setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR);
        r.setOverlayColor(overlayColor);
        this.draweeView.getHierarchy().setRoundingParams(r);
    }

    public void setResizeOptions(ResizeOptions resizeOptions) {
        // Affects only requests built after this call, not any load already started.
        this.resizeOptions = resizeOptions;
    }
}
