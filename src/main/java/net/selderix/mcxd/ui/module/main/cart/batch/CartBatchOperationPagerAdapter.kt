/*
 * Serves a fixed list of fragments to a ViewPager: the page count is the list size, and each page
 * is the fragment at that index.
 */
package net.selderix.mcxd.ui.module.main.cart.batch

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class CartBatchOperationPagerAdapter(fm: FragmentManager, var list: List<Fragment>) :
        FragmentStatePagerAdapter(fm) {

    override fun getCount() = list.size

    override fun getItem(position: Int) = list[position]
}
