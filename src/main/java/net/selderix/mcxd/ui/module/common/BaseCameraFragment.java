/*
 * Base for camera screens: it inflates the subclass's layout, binds its views with ButterKnife,
 * and releases bindings, the progress dialog and event subscriptions in onDestroyView. lazyLoad
 * runs once, the first time the fragment is resumed or gets a visible hint while actually visible,
 * and isFirst records that it ran. A saved flag reapplies the hidden or shown state when the
 * fragment is recreated. RxBus events reach onReceiveEvent and onReceiveStickyEvent only after
 * receiveEvent is called, and those subscriptions live in a CompositeDisposable that is created
 * lazily and cleared with the view.
 */
package net.selderix.mcxd.ui.module.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennelia.camera.ui.CameraFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.UploadJournalType;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.helper.JournalHelper;
import net.selderix.mcxd.ui.module.base.BaseView;
import net.selderix.mcxd.ui.module.base.IActivityBackPressed;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.T;

public abstract class BaseCameraFragment extends CameraFragment implements BaseView, IActivityBackPressed {

  /**
   * 是否还未执行懒加载
   */
  protected boolean isFirst = true;

  /**
   * Bundle key that onSaveInstanceState writes with isHidden() and onCreate reads back.
   */
  private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
  /**
   * Built on the first getSubscriptions call; onDestroyView only clears it, so it still accepts
   * new subscriptions for a later view.
   */
  private CompositeDisposable compositeDisposable;
  protected Unbinder mUnbinder;
  /**
   * Set in onAttach; showProgress builds its dialog from it, so it must be called after attach.
   */
  protected Context mContext;
  /**
   * Built once by showProgress and reused; onDestroyView dismisses it and sets it to null so the
   * next view builds a new one.
   */
  protected ProgressDialog progressDialog;

  public CompositeDisposable getSubscriptions() {
    if (this.compositeDisposable == null) {
      this.compositeDisposable = new CompositeDisposable();
    }

    return this.compositeDisposable;
  }

  @Override
  public void hideProgress() {
    // Dismiss is skipped when the activity is detached or finishing.
    if (progressDialog != null && getActivity() != null && !getActivity().isFinishing()) {
      progressDialog.dismiss();
    }
  }

  @LayoutRes
  public abstract int getLayoutId();

  public boolean isLazyLoaded() {
    return !isFirst;
  }

  /**
   * 懒加载
   */
  public void lazyLoad() {

  }

  @Override
  public void onActivityBackPressed() {

  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.mContext = context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      //恢复 hide show 状态
      boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);

      FragmentManager manager = getFragmentManager();
      FragmentTransaction ft = manager.beginTransaction();
      if (isSupportHidden) {
        ft.hide(this);
      } else {
        ft.show(this);
      }
      ft.commit();
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(getLayoutId(), container, false);
    // Binding right after inflating fills the subclass's bound fields before the view is returned;
    // the Unbinder is released in onDestroyView.
    mUnbinder = ButterKnife.bind(this, view);
    return view;
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (mUnbinder != null) {
      mUnbinder.unbind();
    }
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
    if (compositeDisposable != null) {
      // clear disposes the current subscriptions but leaves the container usable, unlike dispose,
      // so receiveEvent can add to it again for a new view.
      compositeDisposable.clear();
    }
  }

  public void onInvisible() {
  }


  /**
   * 接收普通事件
   */
  public void onReceiveEvent(int tag, BaseEvent event) {
  }

  /**
   * 接收sticky事件
   */
  public void onReceiveStickyEvent(int tag, BaseEvent event) {
  }

  @Override
  public void onResume() {
    super.onResume();
    // Handles a fragment resumed while already user-visible; setUserVisibleHint handles hint
    // changes after that.
    if (getUserVisibleHint()) {
      onVisible();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
  }

  public void onVisible() {
    // isVisible is false before the view is attached or while hidden, so a visible hint alone may
    // not load: setUserVisibleHint(true) before the view exists leaves isFirst true, and the later
    // onResume then calls lazyLoad once.
    if (this.isFirst && this.isVisible()) {
      this.lazyLoad();
      // The flag is set only after lazyLoad returns, so if lazyLoad throws, a later visible call
      // tries again.
      this.isFirst = false;
    }
  }

  public void receiveEvent() {
    // Each call adds a plain and a sticky subscription, so call it once per view. A handler that
    // throws is logged and the stream goes on; other errors reach an empty handler and end that stream.
    Disposable disposable = RxBus.getInstance().toObservable(BaseEvent.class)
        .subscribe(e -> {
          try {
            onReceiveEvent(e.getEventCode(), e);
          } catch (Exception ex) {
            Log.e("BaseCameraFragment", "onReceiveEvent", ex);
          }
        }, e -> {
        });
    Disposable disposableSticky = RxBus.getInstance().toObservableSticky(BaseEvent.class)
        .subscribe(e -> {
          try {
            onReceiveStickyEvent(e.getEventCode(), e);
          } catch (Exception ex) {
            Log.e("BaseCameraFragment", "onReceiveStickyEvent", ex);
          }
        }, e -> {
        });
    // Both go into the shared container so onDestroyView clears them with the view.
    getSubscriptions().add(disposable);
    getSubscriptions().add(disposableSticky);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (getUserVisibleHint()) {
      onVisible();
    } else {
      onInvisible();
    }
  }

  @Override
  public void showErrorMessage(@Nullable CharSequence message) {
    T.showLong(message);
    // Every error shown to the user is also posted as a local journal entry prefixed with the
    // class name.
    JournalHelper.INSTANCE.postJournalToService("BaseCameraFragment----" + message, UploadJournalType.JOURNAL_LOCAL.getKey());
  }


  @Override
  public void showProgress() {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(mContext);
      progressDialog.setMessage(mContext.getResources().getString(R.string.public_wait));
      progressDialog.setTitle(null);
      progressDialog.setCancelable(true);
      progressDialog.setIndeterminate(true);
    }
    // show is skipped if the dialog is already showing or the activity is gone or finishing.
    if (!progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
      progressDialog.show();
    }
  }


}
