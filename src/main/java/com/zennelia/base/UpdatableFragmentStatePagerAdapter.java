/*
 * A PagerAdapter that caches fragments and their saved states by the id from getItemId rather than
 * by position, so state follows an item if its position changes. instantiateItem reuses a cached
 * fragment, or creates one via getItem and queues an add. destroyItem queues a remove and keeps
 * the fragment's saved state only while getItemPosition does not report POSITION_NONE. All adds
 * and removes collect in one shared transaction that finishUpdate commits. saveState and
 * restoreState carry both maps through a Bundle, with numeric keys for states and "f"-prefixed
 * keys for fragments.
 */
package com.zennelia.base;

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

/**
 * FragmentStatePagerAdapter 的替代实现，以 item id 为键缓存 Fragment 及其状态
 */
public abstract class UpdatableFragmentStatePagerAdapter extends PagerAdapter {

    private static final String TAG = "FragmentPagerAdapter";

    @NonNull
    protected final FragmentManager mFragmentManager;
    /**
     * Opened lazily by instantiateItem or destroyItem, then committed and cleared in finishUpdate,
     * so one transaction batches every change of an update pass.
     */
    @Nullable
    protected FragmentTransaction mCurTransaction = null;
    @Nullable
    protected Fragment mCurrentPrimaryItem = null;
    /**
     * Live fragments by item id; an entry exists from instantiateItem until destroyItem removes
     * it.
     */
    @NonNull
    protected final LongSparseArray<Fragment> mFragments = new LongSparseArray<>();
    /**
     * Saved fragment states by item id, applied when a fragment for that id is created again.
     */
    @NonNull
    protected final LongSparseArray<Fragment.SavedState> mSavedStates = new LongSparseArray<>();

    public UpdatableFragmentStatePagerAdapter(@NonNull FragmentManager fm) {
        mFragmentManager = fm;
    }


    /**
     * Called only when no fragment is cached for the position's item id; the returned fragment
     * receives any saved state for that id and is added in the current transaction.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // Queried before removal, so a fragment whose page no longer exists (POSITION_NONE) has
        // its saved state dropped instead of kept.
        int fragmentPosition = getItemPosition(fragment);
        int index = mFragments.indexOfValue(fragment);
        // Stays -1 when the fragment is not in the map, and the saved-state update below then uses
        // key -1.
        long key = -1;
        if (index != -1) {
            key = mFragments.keyAt(index);
            mFragments.removeAt(index);
        }
        if (fragment.isAdded() && fragmentPosition != POSITION_NONE) {
            mSavedStates.put(key, mFragmentManager.saveFragmentInstanceState(fragment));
        } else {
            mSavedStates.remove(key);
        }

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        mCurTransaction.remove(fragment);
    }


    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }


    /**
     * Defaults to the position itself, which makes every key positional; subclasses can return
     * stable ids so cached fragments and states stay with their item.
     */
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        long itemId = getItemId(position);
        Fragment fragment = mFragments.get(itemId);
        if (fragment != null) {
            // A cached fragment is returned without touching the transaction, so it is never added
            // twice.
            return fragment; // re-use
        }

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        fragment = getItem(position);

        Fragment.SavedState savedState = mSavedStates.get(itemId);
        if (savedState != null) {
            fragment.setInitialSavedState(savedState);
        }
        // New pages start hidden; setPrimaryItem later makes only the current page visible.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);

        mFragments.put(itemId, fragment);
        // The tag uses the same "f" plus item id form as the Bundle keys written in saveState, for
        // example "f42" for id 42.
        mCurTransaction.add(container.getId(), fragment, "f" + itemId);


        return fragment;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Matches by identity against the fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void restoreState(@Nullable Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            long[] savedStateKeys = bundle.getLongArray("states");
            // Both maps are cleared only when a state Bundle is given; a null state leaves the
            // current caches untouched.
            mSavedStates.clear();
            mFragments.clear();
            if (savedStateKeys != null) {
                for (long key : savedStateKeys) {
                    Fragment.SavedState fragmentState =
                            bundle.getParcelable(Long.toString(key));
                    mSavedStates.put(key, fragmentState);
                }
            }

            // Any key starting with "f" is read as a fragment entry; for example "f7" gives item
            // id 7 from parseLong of the rest. The "states" key and the numeric state keys never
            // match.
            for (String key : bundle.keySet()) {
                if (key.startsWith("f")) { // 以 "f" 开头的 key 保存的是 fragment，后缀为 item id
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
        // Stays null when there are no saved states and no added fragments, so nothing is saved
        // for the pager.
        Bundle state = null;
        if (mSavedStates.size() > 0) {
            state = new Bundle();
            long[] savedStateKeys = new long[mSavedStates.size()];
            for (int i = 0; i < mSavedStates.size(); i++) {
                Fragment.SavedState entry = mSavedStates.valueAt(i);
                savedStateKeys[i] = mSavedStates.keyAt(i);
                state.putParcelable(Long.toString(savedStateKeys[i]), entry);
            }
            state.putLongArray("states", savedStateKeys);
        }
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment f = mFragments.valueAt(i);
            // Only fragments still added to the FragmentManager are written; others are skipped.
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                String key = "f" + mFragments.keyAt(i);
                mFragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, @Nullable Object object) {
        Fragment fragment = (Fragment) object;
        // Flags change only when the primary page changes; a null object just hides the previous
        // primary fragment.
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
        // Fragments are added to the container by its id, so a container without an id cannot host
        // pages.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }
}
