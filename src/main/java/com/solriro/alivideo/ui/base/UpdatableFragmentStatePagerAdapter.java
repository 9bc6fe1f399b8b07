/*
 * Pager adapter that keeps one Fragment per item id rather than per position, so a page keeps its
 * fragment and saved state when items move. instantiateItem and destroyItem queue add and remove
 * operations on one shared transaction, which finishUpdate commits, following ViewPager's order of
 * startUpdate, item calls, then finishUpdate. mFragments holds live fragments and mSavedStates
 * holds the state of destroyed ones, both keyed by getItemId. saveState and restoreState carry
 * both maps across recreation of the host.
 */
package com.solriro.alivideo.ui.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.Iterator;

public abstract class UpdatableFragmentStatePagerAdapter extends PagerAdapter {

    private static final String TAG = "FragmentPagerAdapter";
    @Nullable
    protected FragmentTransaction mCurTransaction = null;
    @Nullable
    protected Fragment mCurrentPrimaryItem = null;
    @NonNull
    protected final FragmentManager mFragmentManager;
    /**
     * Live fragments by item id; an entry exists from instantiateItem until destroyItem removes
     * it.
     */
    @NonNull
    protected final LongSparseArray<Fragment> mFragments = new LongSparseArray<>();
    /**
     * Instance state of fragments destroyed while their item still exists, reused when that id is
     * instantiated again.
     */
    @NonNull
    protected final LongSparseArray<Fragment.SavedState> mSavedStates = new LongSparseArray<>();

    public UpdatableFragmentStatePagerAdapter(@NonNull FragmentManager supportFragmentManager) {
        this.mFragmentManager = supportFragmentManager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        int index = getItemPosition(fragment);
        int valueIndex = mFragments.indexOfValue(fragment);
        long key = -1;
        if (valueIndex != -1) {
            key = mFragments.keyAt(valueIndex);
            mFragments.removeAt(valueIndex);
        }
        // State is kept only if the fragment is added and getItemPosition does not report
        // POSITION_NONE. For an item removed from the data the old state is dropped, so a new
        // fragment with that id starts fresh. An untracked fragment leaves the key at -1.
        if (fragment.isAdded() && index != PagerAdapter.POSITION_NONE) {
            Fragment.SavedState savedState = mFragmentManager.saveFragmentInstanceState(fragment);
            mSavedStates.put(key, savedState);
        } else {
            mSavedStates.remove(key);
        }
        // Opened lazily and shared by every item call in the same update pass; nothing takes
        // effect until finishUpdate.
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        mCurTransaction.remove(fragment);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits at once so fragments are attached before ViewPager continues; allowing state
            // loss keeps a commit after the host saved its state from throwing.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    /**
     * Default id is the position. Subclasses returning stable ids let a fragment follow its item,
     * e.g. id 42 gives tag "f42" and saved-state key "42".
     */
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    @NonNull
    public Object instantiateItem(ViewGroup container, int position) {
        long itemId = getItemId(position);
        Fragment fragment = mFragments.get(itemId);
        if (fragment != null) {
            return fragment;
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        fragment = getItem(position);
        Fragment.SavedState fss = mSavedStates.get(itemId);
        if (fss != null) {
            fragment.setInitialSavedState(fss);
        }
        // New pages start with menu and visible hint off; setPrimaryItem turns them on only for
        // the current page.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        mFragments.put(itemId, fragment);
        // The "f" plus id tag matches the keys saveState writes and restoreState parses.
        mCurTransaction.add(container.getId(), fragment, "f" + itemId);

        return fragment;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page owns a view only when that view is the fragment's root view.
        return (((Fragment) object).getView()) == view;
    }

    @Override
    public void restoreState(@Nullable Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            // "states" lists the ids whose SavedState is stored under the id's decimal string.
            long[] ids = bundle.getLongArray("states");
            mSavedStates.clear();
            mFragments.clear();
            if (ids != null) {
                for (long itemId : ids) {
                    mSavedStates.put(itemId, (Fragment.SavedState) bundle.getParcelable(Long.toString(itemId)));
                }
            }
            // Keys starting with "f" are fragment references written by saveState; the rest is
            // parsed back to the item id, e.g. "f42" gives 42. The "states" key and decimal keys
            // never start with "f".
            Iterator keys = bundle.keySet().iterator();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                if (key.startsWith("f")) {
                    Fragment fragment = mFragmentManager.getFragment(bundle, key);
                    if (fragment != null) {
                        fragment.setMenuVisibility(false);
                        mFragments.put(Long.parseLong(key.substring(1)), fragment);
                    } else {
                        Log.w(TAG, "Bad fragment at key " + key);
                    }
                }
            }
        }
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = null;
        // The bundle is created lazily, so null is returned when there are neither saved states
        // nor added fragments.
        if (mSavedStates.size() > 0) {
            bundle = new Bundle();
            long[] itemIds = new long[mSavedStates.size()];
            for (int i = 0; i < mSavedStates.size(); i++) {
                Fragment.SavedState savedState = mSavedStates.valueAt(i);
                bundle.putParcelable(Long.toString(itemIds[i] = mSavedStates.keyAt(i)),
                        savedState);
            }
            bundle.putLongArray("states", itemIds);
        }

        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.valueAt(i);
            if (fragment != null && fragment.isAdded()) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String key = "f" + mFragments.keyAt(i);
                mFragmentManager.putFragment(bundle, key, fragment);
            }
        }
        return bundle;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, @Nullable Object object) {
        Fragment fragment = (Fragment) object;
        // The previous primary page loses menu and visible hint first, so at most one page has
        // them.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // Fragments are added to the container by its id, so a container without one cannot host
        // them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }
}
