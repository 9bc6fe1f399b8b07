/*
 * Base for content fragments that binds the subclass layout with ButterKnife, runs lazyLoad once
 * when the fragment first becomes visible, and supplies a ProgressDialog and error reporting for
 * BaseView. onVisible is reached in two ways: through setUserVisibleHint, and through a check
 * posted from onCreateView after the view is attached. Subscriptions made by receiveEvent share
 * one container, which unRegisterReceiveEvent or onDestroyView clears. A hidden flag saved in
 * onSaveInstanceState is applied again in onCreate when the fragment is recreated.
 */
package net.selderix.mcxd.ui.module.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.UploadJournalType;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.helper.JournalHelper;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.T;

public abstract class BaseFragment extends Fragment implements BaseView, IActivityBackPressed {


    protected Context mContext;


    protected Unbinder mUnbinder;

    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    /**
     * Stays true until lazyLoad has run once; isLazyLoaded returns the opposite.
     */
    protected boolean isFirst = true;

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Created on the first showProgress call and reused by later calls.
     */
    protected ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    private CompositeDisposable compositeDisposable;

    /**
     * Created on first use. onDestroyView only clears it, so the same container is reused if the
     * view is created again.
     */
    public CompositeDisposable getSubscriptions() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }


    public void onReceiveEvent(int eventCode, BaseEvent data) {

    }

    public void onReceiveStickyEvent(int eventCode, BaseEvent data) {

    }

    /**
     * Disposes the current event subscriptions but keeps the container, so a later receiveEvent
     * can add to it.
     */
    public void unRegisterReceiveEvent() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }

    }

    /**
     * Hook that receives the inflated view before ButterKnife binds it.
     */
    public void beforeBindView(View view) {

    }

    public void receiveEvent() {

        // An error ends a stream; the error consumers log it. Calling
        // receiveEvent twice without clearing subscribes twice.
        Disposable disposable = RxBus.getInstance().toObservable(BaseEvent.class).subscribe((EventCode) -> {
            onReceiveEvent(EventCode.getEventCode(), EventCode);
        }, (throwable) -> {
            Log.e(getClass().getName(), "event stream ended", throwable);
        });

        Disposable stickyDisposable = RxBus.getInstance().toObservableSticky(BaseEvent.class).subscribe((EventSticky) -> {
            onReceiveStickyEvent(EventSticky.getEventCode(), EventSticky);
        }, (throwable -> {
            Log.e(getClass().getName(), "sticky event stream ended", throwable);
        }));
        getSubscriptions().add(disposable);
        getSubscriptions().add(stickyDisposable);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on recreation: the saved hidden flag is applied again through a hide or show
        // transaction, so the fragment comes back in the same state.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            // commit() schedules the transaction to run later; it does not run here.
            ft.commit();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutId(), container, false);
        beforeBindView(view);
        mUnbinder = ButterKnife.bind(this, view);
        // getUserVisibleHint defaults to true, so a fragment that no pager manages reaches its
        // first lazyLoad through this posted check, which runs once the view is attached.
        view.post(() -> {
            if (getUserVisibleHint()) {
                onVisible();
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        // A dialog still showing at this point would stay tied to the activity window after the
        // view is gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }

    }

    /**
     * activity中Back键的回调处理
     */
    @Override
    public void onActivityBackPressed() {


    }

    @Override
    public void showProgress() {
        showProgress(getString(R.string.public_wait), null, true);
    }

    /**
     * 处理懒加载的方法
     */
    public void lazyLoad() {
    }

    /**
     * 返回当前fragment是否已经懒加载过
     */
    public boolean isLazyLoaded() {
        return !isFirst;
    }


    public void onVisible() {
        // isVisible() is false until the view is attached and shown, so a hint that arrives before
        // onCreateView does nothing here. The check posted from onCreateView handles that case
        // later.
        if (isFirst && isVisible()) {
            lazyLoad();
            // Set after lazyLoad, so later visibility changes do not load again.
            isFirst = false;
        }
    }

    public void onInvisible() {
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void showErrorMessage(CharSequence message) {
        // Shows the message for a long duration through T, then posts it as a local journal entry
        // prefixed with the concrete class name.
        T.showLong(message);
        JournalHelper.INSTANCE.postJournalToService(getClass().getName() + "----" + message, UploadJournalType.JOURNAL_LOCAL.getKey());
    }

    public void showProgress(CharSequence message, CharSequence title, boolean cancelable) {
        // The message, title and cancelable values take effect only on the call that builds the
        // dialog. For example, after showProgress(), a call to showProgress("Saving", null, false)
        // shows the same dialog, still with public_wait and still cancelable.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage(message);
            progressDialog.setTitle(title);
            progressDialog.setCancelable(cancelable);
            progressDialog.setIndeterminate(true);
        }
        // Skips show when the dialog is already showing, or when the activity is gone or
        // finishing.
        if (!progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
            progressDialog.show();
        }

    }

    @Override
    public void hideProgress() {
        // Skipped when the activity is gone or finishing; otherwise dismiss is called whether or
        // not the dialog is showing.
        if (progressDialog != null && getActivity() != null && !getActivity().isFinishing()) {
            progressDialog.dismiss();
        }
    }

}
