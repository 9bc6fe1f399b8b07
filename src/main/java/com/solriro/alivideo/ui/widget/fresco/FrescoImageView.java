/*
 * An image view built on a Fresco drawee view that hands its loading, controller and rounding
 * calls to an IFrescoImpl bound to itself. Every constructor creates that helper after the
 * superclass has finished, so the hierarchy exists before any call reaches it. Two overloads
 * differ from plain delegation: loadView(String) also installs an error image, and
 * setResizeOptions doubles the requested size before storing it. Resize options are read when a
 * request is built, so they must be set before the load they should affect.
 */
package com.solriro.alivideo.ui.widget.fresco;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.solriro.alivideo.R;

/**
 *  GenericDraweeView加载图片
 */

public class FrescoImageView extends SimpleDraweeView implements IFresco{
    /**
     * Holds the resize options state; one per view, created by initFrescoImageView.
     */
    private IFrescoImpl impl;

    public FrescoImageView(Context context) {
        super(context);
        this.initFrescoImageView();
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initFrescoImageView();
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initFrescoImageView();
    }

    /**
     * Uses the four-argument View constructor, which exists only from API 21.
     */
    @TargetApi(21)
    public FrescoImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.initFrescoImageView();
    }

    /**
     * Uses a caller-supplied hierarchy instead of one inflated from attributes.
     */
    public FrescoImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        this.initFrescoImageView();
    }

    private void initFrescoImageView() {
        this.impl = new IFrescoImpl(this);
    }

    public ImageRequest getImageRequest(String url) {
        return this.impl.getImageRequest(url);
    }

    public ImageRequest getImageRequest(Uri uri) {
        return this.impl.getImageRequest(uri);
    }

    public ImageRequestBuilder getImageRequestBuilder(String url) {
        return this.impl.getImageRequestBuilder(url);
    }

    public ImageRequestBuilder getImageRequestBuilder(Uri uri) {
        return this.impl.getImageRequestBuilder(uri);
    }

    public void loadView(Uri imageUri) {
        this.impl.loadView(imageUri);
    }

    public void loadView(Uri imageUri, int placeholderResId) {
        this.impl.loadView(imageUri, placeholderResId);
    }

    public void loadView(ImageRequest imageRequest) {
        this.impl.loadView(imageRequest);
    }

    public void loadView(String imageUrl) {
        this.impl.loadView(imageUrl);
        // Only this overload sets a failure image; since the hierarchy is kept, the image stays
        // for later loads through other overloads too.
        getHierarchy().setFailureImage(R.mipmap.img_error, ScalingUtils.ScaleType.FIT_CENTER);
    }

    public void loadView(String imageUrl, int placeholderResId) {
        this.impl.loadView(imageUrl, placeholderResId);
    }

    public void loadView(String imageUrl, String lowResImageUrl) {
        this.impl.loadView(imageUrl, lowResImageUrl);
    }

    public void loadView(String imageUrl, String lowResImageUrl, int placeholderResId) {
        this.impl.loadView(imageUrl, lowResImageUrl, placeholderResId);
    }

    /**
     * A null main request is ignored by the helper; a null low-res request enables tap-to-retry.
     */
    public void setController(ImageRequest imageRequest, ImageRequest lowResImageRequest) {
        this.impl.setController(imageRequest, lowResImageRequest);
    }

    /**
     * Corners are covered with overlayColor instead of clipping the bitmap, so it should match the
     * background behind the view.
     */
    public void setCircle(int overlayColor) {
        this.impl.setCircle(overlayColor);
    }

    public void setCornerRadius(float radius) {
        this.impl.setCornerRadius(radius);
    }

    public void setCornerRadius(float radius, int overlayColor) {
        this.impl.setCornerRadius(radius, overlayColor);
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.impl.setCornerRadius(topLeft, topRight, bottomRight, bottomLeft);
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft, int overlayColor) {
        this.impl.setCornerRadius(topLeft, topRight, bottomRight, bottomLeft, overlayColor);
    }

    public void setResizeOptions(int width, int height) {
        // Width and height are doubled, e.g. 100×50 becomes a 200×100 decode target for requests
        // built afterwards.
        this.impl.setResizeOptions(new ResizeOptions(width * 2, height * 2));
    }
}
