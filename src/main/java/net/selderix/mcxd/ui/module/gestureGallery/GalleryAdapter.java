/*
 * Supplies the gallery pager with one zoomable Fresco photo view per image URL, reusing the
 * passed-in view when there is one. getCount reports the list size, and getView binds the entry at
 * that position. It sets the shared transition name on the view, derives two URIs from the same
 * entry through Util.getFixedImageUri (flag false, then true), and passes both to loadView along
 * with a circular progress drawable.
 */
package net.selderix.mcxd.ui.module.gestureGallery;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.solriro.common.fresco.drawable.CircleProgressDrawable;
import com.solriro.common.fresco.widget.FrescoPhotoView;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.Util;

/**
 * A ViewPager adapter that's used to swipe through photos within a gallery.
 */
public class GalleryAdapter extends RecyclingPagerAdapter {

    private List<String> imgList;
    private Context mContext;

    public GalleryAdapter(Context mContext, List<String> imgList) {
        this.imgList = imgList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so no position is ever looked up in it.
        return imgList == null ? 0 : imgList.size();
    }

    @Override
    public View getView(int position, View rv, ViewGroup container) {
        FrescoPhotoView photoView;
        // When rv is not null it is cast straight to FrescoPhotoView, which relies on it being a
        // view this method returned earlier.
        if (rv == null) {
            photoView = new FrescoPhotoView(mContext);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            photoView = (FrescoPhotoView) rv;
        }

        // necessary to map the sequenced imageviews to their corresponding transition-names during the return transition
        ViewCompat.setTransitionName(photoView, mContext.getString(R.string.transition_view_name));
        Uri fixGallryUrl = Util.getFixedImageUri(imgList.get(position), false);
        Uri fixHightGallryUrl = Util.getFixedImageUri(imgList.get(position), true);
        // A null URI becomes an empty string, so loadView always gets two non-null strings.
        String gallryUrlstr = fixGallryUrl == null ? "" : fixGallryUrl.toString();
        String HightGallryUrlstr = fixHightGallryUrl == null ? "" : fixHightGallryUrl.toString();
        photoView.loadView(gallryUrlstr, HightGallryUrlstr);

        // The progress drawable is 25 dp converted to pixels, and it is set again on every bind,
        // recycled views included.
        photoView.getHierarchy().setProgressBarImage(new CircleProgressDrawable(mContext, (int) DimensionUtils.dip2px(25)));
        return photoView;
    }
}
