package net.selderix.mcxd.ui.module.emptyFragment;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.selderix.mcxd.SDKHelper;
import net.selderix.mcxd.bean.ShareBean;

/**
 * Fragment with no view that ShareController adds to an activity. It opens the share panel for
 * that activity and hands the share SDK the activity results and the release on destroy.
 */
public class ShareFragment extends Fragment {

    public void openYouMengShare(ShareConfig shareConfig) {
        if (getActivity() == null) return;
        SDKHelper.INSTANCE.openYouMengShare(getActivity(), shareConfig);
    }

    public void openYouMengShare(ShareBean shareBean) {
        if (getActivity() == null || shareBean == null) return;
        SDKHelper.INSTANCE.openYouMengShare(getActivity(), shareBean, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getActivity() != null && data != null) {
            SDKHelper.INSTANCE.shareActivityOnResult(getActivity(), requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            SDKHelper.INSTANCE.shareRelease(getActivity());
        }
        super.onDestroy();
    }
}
