/*
 * Forwards share requests to a ShareFragment kept in the activity under a fixed tag and added
 * without a container, reusing one already there. The constructor adds the fragment and runs the
 * transaction at once, so it exists before any open call; saveShareBean stores a bean that the
 * no-argument openYouMengShare passes on later.
 */
package net.selderix.mcxd.ui.module.emptyFragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import net.selderix.mcxd.bean.ShareBean;

public class ShareController {
    private static final String TAG = "ShareController";

    private ShareFragment mShareFragment;

    private ShareBean shareBean;

    public ShareController(@NonNull FragmentActivity activity) {
        mShareFragment = getShareFragment(activity);
    }

    public ShareController(@NonNull Fragment fragment) {
        // The fragment must be attached, because its activity is handed on as the non-null
        // activity.
        this(fragment.getActivity());
    }

    private ShareFragment findAvoidOnResultFragment(@NonNull FragmentActivity activity) {
        return (ShareFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    private ShareFragment getShareFragment(@NonNull FragmentActivity activity) {
        ShareFragment fragment = findAvoidOnResultFragment(activity);
        if (fragment == null) {
            fragment = new ShareFragment();

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .add(fragment, TAG)
                    .commitAllowingStateLoss();
            // Runs the add now rather than later, so a controller created right after this one
            // finds the fragment by tag instead of adding a second one.
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    public void openYouMengShare(ShareConfig shareConfig) {
        this.mShareFragment.openYouMengShare(shareConfig);
    }

    public void openYouMengShare() {
        // Passes the bean last given to saveShareBean, or null if none was saved.
        this.mShareFragment.openYouMengShare(this.shareBean);
    }

    public void saveShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    public void openYouMengShare(ShareBean shareBean) {
        this.mShareFragment.openYouMengShare(shareBean);
    }
}
