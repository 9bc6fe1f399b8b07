package net.selderix.mcxd.ui.module.base.pagerAdapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages through a fixed list of views that already exist. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key. isViewFromObject matches
 * views to keys by identity, and destroyItem removes the view again.
 */
public class BasePagerAdapter extends PagerAdapter {

    private List<? extends View> views;

    private List<CharSequence> mTitles;

    // 传入view和title
    public BasePagerAdapter(List<? extends View> views, List<CharSequence> mTitles) {
        this.views = views;
        this.mTitles = mTitles;
    }

    /**
     * Without titles, every page title is an empty string.
     */
    public BasePagerAdapter( List<? extends View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles fall back to empty, so two titles with three views give page 2 an empty
        // title.
        if(this.mTitles != null && this.mTitles.size() > position){
            return this.mTitles.get(position);
        }

        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
