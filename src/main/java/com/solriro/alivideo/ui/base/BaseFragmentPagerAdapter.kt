/*
 * Supplies a FragmentPagerAdapter with pages from a fragment list given at construction. A null
 * list counts as zero pages, and a position past the end yields no fragment or an empty title.
 */
package com.solriro.alivideo.ui.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BaseFragmentPagerAdapter(fm: FragmentManager, var fragments: List<Fragment>?) : FragmentPagerAdapter(fm) {

    private var pageTitles: List<CharSequence>? = null

    override fun getCount(): Int {
        return if (fragments == null) 0 else fragments!!.size
    }

    override fun getItem(position: Int): Fragment? {
        return if (fragments == null) {
            null
        } else {
            // A position at or past the list size returns null instead of throwing.
            if (fragments!!.size > position) {
                fragments!![position]
            } else null
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (pageTitles == null) "" else if (pageTitles!!.size > position) {
            pageTitles!![position]
        } else ""
    }
}
