/*
 * Same pattern with a progress dialog: showProgress on subscribe and hideProgress on finish, with
 * the view held weakly and skipped once it has been collected.
 */
package net.selderix.mcxd.http.callback;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.ui.module.base.BaseView;

/**
 * Desc: 带对话窗的接口
 */

public abstract class OnProgressRequestCallback<T extends Response> extends OnSimpleRequestCallback<T> {

    private WeakReference<BaseView> reference;

    public OnProgressRequestCallback(BaseView view) {
        reference = new WeakReference<>(view);
    }

    @Override
    public void onFinish() {
        BaseView view = reference.get();
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        BaseView view = reference.get();
        if (view != null) {
            view.showProgress();
        }
        // Called after showProgress because the base class may call onFinish right away when
        // offline, and that call must find the dialog already shown.
        super.onSubscribe(d);
    }
}
