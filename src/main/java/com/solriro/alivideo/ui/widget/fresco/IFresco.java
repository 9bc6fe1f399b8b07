/*
 * Declares how an image view backed by Fresco is loaded and shaped. A caller builds an
 * ImageRequest or ImageRequestBuilder from a URL string or a Uri, then loads from a Uri, a string
 * or a prepared request. A load can take a placeholder resource or a low-resolution URL that shows
 * first. The image is rounded as a circle, with one radius, or with four radii, one per corner.
 */
package com.solriro.alivideo.ui.widget.fresco;

import android.net.Uri;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Image loading on a Fresco view: requests, loading with placeholders and low-res images, and
 * rounding.
 */
public interface IFresco {

    ImageRequest getImageRequest(String url);

    ImageRequest getImageRequest(Uri uri);

    ImageRequestBuilder getImageRequestBuilder(String url);

    ImageRequestBuilder getImageRequestBuilder(Uri uri);

    void loadView(Uri imageUri);

    void loadView(Uri imageUri, int placeholderResId);

    void loadView(ImageRequest imageRequest);

    void loadView(String imageUrl);

    void loadView(String imageUrl, int placeholderResId);

    void loadView(String imageUrl, String lowResImageUrl);

    void loadView(String imageUrl, String lowResImageUrl, int placeholderResId);

    /**
     * Sets the view's controller from a main request and a low-resolution one.
     */
    void setController(ImageRequest imageRequest, ImageRequest lowResImageRequest);

    void setCircle(int overlayColor);

    void setCornerRadius(float radius);

    void setCornerRadius(float radius, int overlayColor);

    /**
     * The corner radii run clockwise, starting at the top left.
     */
    void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft);

    void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft, int overlayColor);
}
