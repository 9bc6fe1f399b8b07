/*
 * Serves prebuilt views as ViewPager pages. Each page's key object is the view itself: it is added
 * to the container when instantiated and removed when destroyed, so isViewFromObject only needs an
 * identity check.
 */
package com.solriro.alivideo.ui.base

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class BasePagerAdapter : PagerAdapter{

    private var views : List<View>? = null
    private var mTitles : List<CharSequence>? = null


    constructor(views: List<View>?) : super() {
        this.views = views
    }

    constructor(views: List<View>?, titles: List<CharSequence>?) : super() {
        this.views = views
        this.mTitles = titles
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * A null views list gives zero pages, so the pager has no position to pass to instantiateItem
     * or destroyItem.
     */
    override fun getCount(): Int {
        return views?.size?:0
    }


    override fun getPageTitle(position: Int): CharSequence? {
        // Titles are optional: with no list, or a list shorter than the position, the title is "".
        return if (mTitles == null) "" else if (mTitles!!.size > position) {
            mTitles!![position]
        } else ""
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views!![position])
        return views!![position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views!![position])
    }
}
