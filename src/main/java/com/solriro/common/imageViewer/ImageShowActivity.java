/*
 * Opens a single image in a full-screen FrescoPhotoView with a shared-element transition from the
 * thumbnail that was tapped. startImageActivity passes the url in the intent and gives the
 * thumbnail and the photo view the same transition name. That shared name pairs the two views for
 * the animation in both directions.
 */
package com.solriro.common.imageViewer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;

import com.solriro.common.fresco.widget.FrescoPhotoView;

/**
 * Shows one image full screen on black, zoomable; a tap closes it. Opened from a thumbnail, the
 * image grows out of it.
 */
public class ImageShowActivity extends Activity {

    private static final String EXTRA_URL = "url";
    private static final String TRANSITION_NAME = "image_show";

    /** Where an image sits on screen, in pixels. */
    public static class ImageBean {
        public int left;
        public int top;
        public int width;
        public int height;
    }

    public static void startImageActivity(Activity activity, View thumbnail, String url) {
        Intent intent = new Intent(activity, ImageShowActivity.class).putExtra(EXTRA_URL, url);
        // This overwrites any transition name the thumbnail had before.
        thumbnail.setTransitionName(TRANSITION_NAME);
        activity.startActivity(intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, thumbnail, TRANSITION_NAME).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrescoPhotoView photoView = new FrescoPhotoView(this);
        photoView.setBackgroundColor(Color.BLACK);
        photoView.setTransitionName(TRANSITION_NAME);
        // Finishing after the transition plays the image back into its thumbnail. FrescoPhotoView
        // fires this click only on a single tap, not on a double tap.
        photoView.setOnClickListener(v -> finishAfterTransition());
        setContentView(photoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        photoView.loadView(getIntent().getStringExtra(EXTRA_URL));
    }
}
