package net.selderix.mcxd.ui.module.gestureGallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import java.util.Arrays;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.module.base.BaseActivity;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

/**
 * A slideshow of fullscreen, swipable photos.
 */
public class GestureGalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public static final String KEY_IMG_LIST = "key_img_list";
    public static final String KEY_IMG_TITLE = "key_img_title";

    @BindView(R.id.toolbar)
    ToolbarCompat toolbar;
    @BindView(R.id.gesture_gallery_viewpager)
    HackViewPager mViewpager;
    private GalleryAdapter galleryAdapter;
    private String title = "";
    @BindView(R.id.gesture_gallery_tv_position)
    TextView mTvIndex;

    /**
     * Start the gallery with a single image, using a scale-up animation from the given view
     *
     * @param context        the starting activity
     * @param transitionView the image to use as transition
     * @param imagesURL      the URL of the image to display
     * @param title          the image title, to be displayed at the top of the activity
     */

    public static void startScaleUpTransition(Context context, @NonNull ImageView transitionView,
                                              @NonNull String imagesURL, @NonNull String title) {

        // A single URL is wrapped in a one-element array, so the page index label is hidden.
        String[] strArray = {imagesURL};
        startScaleUpTransition(context, transitionView, strArray, title);
    }

    public static void startScaleUpTransition(Context context, @NonNull ImageView transitionView,
                                              @NonNull String[] imagesURL, @NonNull String title) {
        Intent intent = new Intent(context, GestureGalleryActivity.class);
        // Must match the transition name GalleryAdapter gives each page, so the shared element
        // lines up again on return.
        ViewCompat.setTransitionName(transitionView, context.getString(R.string.transition_view_name));
        // Scales up from the view's centre with zero start size, e.g. a 200x100 view grows from
        // (100, 50).
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(transitionView, transitionView.getWidth() / 2, transitionView.getHeight() / 2, 0, 0);
        intent.putExtra(KEY_IMG_LIST, imagesURL);
        intent.putExtra(KEY_IMG_TITLE, title);
        ContextCompat.startActivity(context, intent, options.toBundle());
    }

    public static void startSceneTransition(Context context, @NonNull ImageView transitionView,
                                            @NonNull String imagesURL, @NonNull String title) {
        String[] strArray = {imagesURL};
        startSceneTransition(context, transitionView, strArray, title);
    }

    /**
     * Start the gallery with a shared-element scene transition from the given view
     *
     * @param context        the starting activity, must be an Activity
     * @param transitionView the image to use as shared-element transition
     * @param imagesURL      the array of URLs of images to load in the viewpager
     * @param title          the image title, to be displayed at the top of the activity
     */
    public static void startSceneTransition(Context context, @NonNull ImageView transitionView,
                                            @NonNull String[] imagesURL, @NonNull String title) {
        Intent intent = new Intent(context, GestureGalleryActivity.class);
        // Same name as the shared element passed below and as each gallery page, or the transition
        // finds no match.
        ViewCompat.setTransitionName(transitionView, context.getString(R.string.transition_view_name));
        // The cast requires context to be an Activity; any other Context throws
        // ClassCastException.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                (Activity) context, transitionView, context.getString(R.string.transition_view_name));
        intent.putExtra(KEY_IMG_LIST, imagesURL);
        intent.putExtra(KEY_IMG_TITLE, title);
        ContextCompat.startActivity(context, intent, options.toBundle());
    }

    @Override
    public void doBeforeSetContentView() {
        super.doBeforeSetContentView();
        /* Enable content transitions. This must be requested before the content view is set. */
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_gesturegallery;
    }

    @Override
    public void onBackPressed() {
        /* Finish with the return transition instead of the normal "close" */
        ActivityCompat.finishAfterTransition(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<String> imgList = null;
        Intent i = getIntent();
        if (i != null && i.hasExtra(KEY_IMG_LIST)) {
            // The extra is the String[] put by the start methods, wrapped as a fixed-size list.
            // With fewer than two images the index label is hidden.
            imgList = Arrays.asList(i.getStringArrayExtra(KEY_IMG_LIST));
            if (imgList.size() < 2) mTvIndex.setVisibility(View.GONE);
        }
        if (i != null && i.hasExtra(KEY_IMG_TITLE)) {
            // Without this extra the title stays empty.
            title = i.getStringExtra(KEY_IMG_TITLE);
        }
        toolbar.setTitle(title);
        galleryAdapter = new GalleryAdapter(this, imgList);
        mViewpager.setAdapter(galleryAdapter);
        mViewpager.addOnPageChangeListener(this);
        // Margin between pages: 3% of the screen width
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        double screenWidth = metrics.widthPixels;
        // For example, a 1080 px wide screen gives 32.4, truncated to a 32 px margin.
        mViewpager.setPageMargin((int) (screenWidth * 0.03));
        // The listener is not called for the page shown first, so the label is set for page 0
        // here.
        onPageSelected(0);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Shown one-based: page 0 of 5 reads "1/5".
        mTvIndex.setText(String.valueOf(position + 1) + "/" + galleryAdapter.getCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
