/*
 * Hosts a FlutterMoreFragment as a child fragment in R.id.container. onCreateView inflates the
 * layout and reuses a child that is already registered for that container. Only when there is none
 * does it call refresh, which creates a new child and replaces the container's content.
 */
package net.selderix.mcxd.ui.module.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.module.flutter.fragment.FlutterMoreFragment;

public class MoreFragment extends Fragment {
    FlutterMoreFragment fragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        // After recreation the child manager may already hold a restored child, so it is looked up
        // first to avoid adding a second one.
        if (fragment == null) {
            fragment = (FlutterMoreFragment) getChildFragmentManager().findFragmentById(R.id.container);
        }
        if (fragment == null) {
            refresh();
        }
        return view;
    }

    public void refresh() {
        // Returns early while detached or finishing, because the child manager and a commit both
        // need a live host.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            fragment = new FlutterMoreFragment();
            // commitAllowingStateLoss still commits after state has been saved, but this change is
            // then lost if that state is later restored.
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
        }
    }
}
