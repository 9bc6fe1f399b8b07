package com.solriro.common.fresco.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Pauses Fresco's image loading while a list flings and resumes it when the list settles.
 */
public class FrescoRecyclerScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (!Fresco.hasBeenInitialized()) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Fresco.getImagePipeline().pause();
        } else {
            Fresco.getImagePipeline().resume();
        }
    }
}
