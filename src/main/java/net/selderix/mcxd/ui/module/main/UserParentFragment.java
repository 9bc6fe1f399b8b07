/*
 * Hosts a tab bar and a NoScrollViewPager for the user area. onViewCreated builds the pager
 * adapter from the fragment and title lists and links the tabs to the pager. lazyLoad reads
 * getShowStaffCenter from the DataManager config: it picks the starting page, decides whether the
 * tabs are visible and decides whether the pager may be swiped.
 */
package net.selderix.mcxd.ui.module.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.ui.module.base.BaseFragment;
import net.selderix.mcxd.ui.module.base.pagerAdapter.BaseFragmentPagerAdapter;
import net.selderix.mcxd.ui.widget.NoScrollViewPager;

public class UserParentFragment extends BaseFragment {
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;

    BaseFragmentPagerAdapter adapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        receiveEvent();
        // Titles and fragments are paired by index in the adapter, so the two lists must change
        // together.
        adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), getFragments(), getTitles());
        viewpager.setAdapter(adapter);
        tab.setupWithViewPager(viewpager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_parent;
    }

    @Override
    public void lazyLoad() {
        ((BaseFragment)adapter.getItem(DataManager.getInstance().getConfig().getShowStaffCenter()?0:1)).onVisible();
        initTab();
        viewpager.setCurrentItem(DataManager.getInstance().getConfig().getShowStaffCenter()?0:1);
    }

    @Override
    public void onReceiveEvent(int eventType, BaseEvent event) {
        // Only delegates to the base class; no event type gets its own handling here.
        super.onReceiveEvent(eventType, event);
    }

    private List<CharSequence> getTitles() {
        List<CharSequence> titles = new ArrayList<>(2);
        titles.add(getString(R.string.public_persenalCenter));
        titles.add(getString(R.string.public_features));
        return titles;
    }

    private List<? extends Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>(2);
        fragments.add(new FunctionFragment());
        return fragments;
    }
    private void initTab() {

        // With the staff center off, the tab bar is hidden and swiping is disabled, so the user
        // cannot move away from the selected page.
        tab.setVisibility(DataManager.getInstance().getConfig().getShowStaffCenter()?View.VISIBLE:View.GONE);
        viewpager.setScanScroll(DataManager.getInstance().getConfig().getShowStaffCenter());
    }
}
