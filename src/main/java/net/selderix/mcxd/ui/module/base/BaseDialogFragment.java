/*
 * Base for dialog fragments that inflate a subclass layout into a dialog with a transparent
 * window, bind its views with ButterKnife, and provide the progress, error and toast helpers of
 * the BaseView contract. onAttach stores the context, and onCreateView binds the views and builds
 * the progress helper. onDestroyView unbinds the views and disposes any Rx subscriptions collected
 * through addDisposable or receiveEvent. Events reach a subclass only after it calls receiveEvent;
 * they then arrive at the empty onReceiveEvent and onReceiveStickyEvent hooks, which subclasses
 * override.
 */
package net.selderix.mcxd.ui.module.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solriro.zennelia.common.utils.ProgressDialogHelper;
import com.solriro.zennelia.common.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import net.selderix.mcxd.App;
import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.UploadJournalType;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.BaseEventSticky;
import net.selderix.mcxd.helper.JournalHelper;
import net.selderix.mcxd.util.RxUtils;

public abstract class BaseDialogFragment extends DialogFragment implements BaseView {

    private Unbinder mUnbinder;

    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    protected final String TAG = getClass().getSimpleName();

    private CompositeDisposable mDisposables;

    protected Context mContext;
    private boolean isFirst = true;
    private boolean isUseLazyLoad = true;
    protected ProgressDialogHelper mProgressHelper;

    public void addDisposable(Disposable disposable) {
        getDisposables().add(disposable);
    }

    /**
     * The container is created on first use and set back to null in onDestroyView, so a call after
     * that builds a fresh one.
     */
    public CompositeDisposable getDisposables() {
        if (mDisposables == null) {
            mDisposables = new CompositeDisposable();
        }
        return mDisposables;
    }

    @Override
    public void hideProgress() {
        // mProgressHelper is assigned in onCreateView, so calling this before the view exists
        // throws a NullPointerException.
        mProgressHelper.hideProgress();
    }

    /**
     * activity中Back键的回调处理
     *
     * @return true 表示处理，false 不处理
     */
    public boolean onActivityBackPressed() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the dialog window's default background so only what the inflated layout draws is
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // attachToRoot is false because the dialog adds the returned view to its window itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Built from the hosting activity; every progress and error method in this class goes
        // through this instance.
        mProgressHelper = new ProgressDialogHelper(getActivity());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        // Clearing disposes every subscription so event callbacks stop reaching a destroyed view.
        // Nulling the field lets getDisposables create a new container if the view is built again.
        if (mDisposables != null) {
            mDisposables.clear();
            mDisposables = null;
        }

    }

    public void onReceiveEvent(int eventCode, BaseEvent message) {

    }

    public void onReceiveStickyEvent(int eventCode, BaseEventSticky message) {

    }

    public abstract int getLayoutId();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }


    /**
     * Subscribes to the normal and sticky event streams from RxUtils and passes each event, with
     * its code, to the matching hook. Both subscriptions go into the shared container and end at
     * onDestroyView. Calling this twice before then subscribes twice, so each event is delivered
     * twice.
     */
    public void receiveEvent() {
        Disposable disposable = RxUtils.receiverEvent(new Consumer<BaseEvent>() {
            @Override
            public void accept(BaseEvent message) {
                onReceiveEvent(message.getEventCode(), message);
            }
        });
        Disposable stickyDisposable = RxUtils.receiverStickyEvent(new Consumer<BaseEventSticky>() {
            @Override
            public void accept(BaseEventSticky message) {
                onReceiveStickyEvent(message.getEventCode(), message);
            }
        });
        getDisposables().add(disposable);
        getDisposables().add(stickyDisposable);
    }

    @Override
    public void showErrorMessage(CharSequence message) {
        mProgressHelper.showErrorMessage(message);
        // After showing the message, it also posts the text with a class prefix to JournalHelper
        // as a local journal entry.
        JournalHelper.INSTANCE.postJournalToService("BaseDialogFragment----" + message, UploadJournalType.JOURNAL_LOCAL.getKey());
    }

    @Override
    public void showProgress() {
        showProgress(true);
    }

    public void showProgress(boolean isCanel) {
        // Uses the please_waiting string as the message and no title.
        showProgress(getString(R.string.please_waiting), null, isCanel);
    }

    public void showProgress(CharSequence message, CharSequence title, boolean cancelable) {
        mProgressHelper.showProgress(message, title, cancelable);
    }

    public void toast(CharSequence toastMsg) {
        // Uses the application context from App rather than mContext.
        ToastUtils.showShort(App.getContext(), toastMsg);
    }

    public void toast(int toastMsg) {
        ToastUtils.showShort(App.getContext(), toastMsg);
    }

}
