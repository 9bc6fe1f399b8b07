/*
 * Serves a fixed list of BasePartialFragment pages to a ViewPager; FragmentPagerAdapter asks for
 * each page by index and keeps created pages in the FragmentManager.
 */
package net.selderix.mcxd.ui.module.product.shipment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class PartialPageAdapter extends FragmentPagerAdapter {

  private List<BasePartialFragment> basePartialFragmentList;

  public PartialPageAdapter(FragmentManager fm, List<BasePartialFragment> list) {
    super(fm);
    basePartialFragmentList = list;
  }

  @Override
  public int getCount() {
    return basePartialFragmentList.size();
  }

  @Override
  public Fragment getItem(int i) {

    // A null list or an index past the end yields null instead of throwing.
    return (basePartialFragmentList == null || basePartialFragmentList.size() <= i) ? null : basePartialFragmentList.get(i);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return super.isViewFromObject(view, object);
  }
}
