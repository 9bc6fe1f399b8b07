/*
 * Pager adapter over fixed lists of fragments and titles. The page count follows the fragment list
 * and is zero when it is null; a missing title list or a position beyond it gives an empty title.
 */
package com.zennelia.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BaseFragmentPagerAdapter(
    fm: FragmentManager,
    private var fragments: List<Fragment>?,
    private var pageTitles: List<CharSequence>?
) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return if (fragments == null) 0 else fragments!!.size
    }

    override fun getItem(i: Int): Fragment {
        return fragments!![i]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (pageTitles != null) {
            if (pageTitles!!.size > position) {
                pageTitles!![position]
            } else {
                ""
            }
        } else {
            ""
        }
    }

}
