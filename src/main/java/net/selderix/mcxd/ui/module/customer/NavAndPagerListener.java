/*
 * Keeps a radio-button nav bar and a two-page ViewPager in step. Selecting page 0 or 1 checks
 * rb_history or rb_detail and asks the detail activity to update its refresh state. Checking
 * either button smooth-scrolls the pager to the matching page. The two callbacks feed each other,
 * so the page-to-button mapping must stay the same in both switches.
 */
package net.selderix.mcxd.ui.module.customer;

import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import net.selderix.mcxd.R;

/**
 * Desc     :   联系人详情 view pager 监听
 */

public class NavAndPagerListener implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private final CustomerDetailActivity customerDetailActivity;

    public NavAndPagerListener(CustomerDetailActivity customerDetailActivity, RadioGroup radioGroup, ViewPager viewPager) {
        this.customerDetailActivity = customerDetailActivity;
        this.radioGroup = radioGroup;
        this.viewPager = viewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions other than 0 and 1 fall through with no effect, so a third page needs a case
        // here and a matching one in onCheckedChanged.
        switch (position) {
            case 0:
                radioGroup.check(R.id.rb_history);
                customerDetailActivity.setRefreshState();
                break;
            case 1:
                radioGroup.check(R.id.rb_detail);
                customerDetailActivity.setRefreshState();
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two nav buttons are ignored; the true flag makes the pager animate to
        // the page.
        switch (checkedId) {
            case R.id.rb_history:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.rb_detail:
                viewPager.setCurrentItem(1, true);
                break;
        }
    }
}
