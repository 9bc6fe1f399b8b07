/*
 * Shows a loading indicator when the request is subscribed and hides it on finish, holding the
 * view weakly so a pending request does not keep it alive.
 */
package net.selderix.mcxd.http.callback;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.ui.module.base.BaseLoadingView;

/**
 * Desc: 带加载动画的接口
 */
public abstract class OnLoadingRequestCallback<T extends Response> extends OnSimpleRequestCallback<T> {

    private WeakReference<BaseLoadingView> reference;

    public OnLoadingRequestCallback(BaseLoadingView view) {
        reference = new WeakReference<>(view);
    }

    @Override
    public void onFinish() {
        BaseLoadingView view = reference.get();
        if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        BaseLoadingView view = reference.get();
        if (view != null) {
            view.showLoading();
        }
        // Runs after showLoading, so when offline the base class's immediate onFinish hides the
        // indicator again.
        super.onSubscribe(d);
    }
}
