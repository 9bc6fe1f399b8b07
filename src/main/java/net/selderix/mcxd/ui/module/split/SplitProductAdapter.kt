package net.selderix.mcxd.ui.module.split

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import net.selderix.mcxd.ui.module.base.pagerAdapter.BaseFragmentPagerAdapter

/**
 * The pages of the split screen, in the order of the activity's TAG_* indexes, without titles.
 */
class SplitProductAdapter(fm: FragmentManager, fragments: List<Fragment>) :
    BaseFragmentPagerAdapter(fm, fragments, null)
