/*
 * Feeds a fragment list to UpdatableFragmentStatePagerAdapter. A null list maps to zero pages, and
 * a position past the end maps to a null fragment or an empty title.
 */
package com.solriro.alivideo.ui.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class BaseUpdatableStatePagerAdapter(fm: FragmentManager,  private var fragments: List<Fragment>?) : UpdatableFragmentStatePagerAdapter(fm){

    private var pageTitles: List<CharSequence>? = null

    override fun getCount(): Int {
        return if (fragments == null) 0 else fragments!!.size
    }

    /**
     * With two fragments, for example, position 2 fails the check 2 > 2 and returns null.
     */
    override fun getItem(position: Int): Fragment? {
        return if (fragments == null) {
            null
        } else {
            if (fragments!!.size > position) {
                fragments!![position]
            } else null
        }
    }

    // Always recreate pages when the data set changes
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // The title falls back to "" when there is no list or the position is past its end.
        return if (pageTitles == null) "" else if (pageTitles!!.size > position) {
            pageTitles!![position]
        } else ""
    }
}
