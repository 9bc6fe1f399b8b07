package net.selderix.mcxd.ui.module.base.pagerAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Serves a fixed list of fragments and their page titles to a pager through FragmentPagerAdapter.
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {


    private List<? extends Fragment> fragments;
    private List<CharSequence> pageTitles;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<CharSequence> pageTitles) {
        super(fm);
        this.fragments = fragments;
        this.pageTitles = pageTitles;
    }

    // 设置几页
    @Override
    public int getCount() {
        // A null list means zero pages.
        if (fragments == null) {
            return 0;
        }
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments == null) {
            return null;
        }
        return fragments.get(position);
    }

    // 设置每页的头标题, 默认title为空字符串
    @Override
    public CharSequence getPageTitle(int position) {
        if (pageTitles == null) {
            return "";
        }
        // When given, the title list needs an entry for every page index, because it is read by
        // the same position as the fragments.
        return pageTitles.get(position);
    }
}
