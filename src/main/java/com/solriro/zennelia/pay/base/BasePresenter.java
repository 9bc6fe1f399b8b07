/*
 * Base presenter that holds its view through a weak reference and collects subscriptions in a
 * CompositeDisposable. attach creates both; detach drops the view and clears and discards the
 * composite, so getView and getDisposable return null before attach and after detach.
 */
package com.solriro.zennelia.pay.base;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;

/**
 * 这里使用了 CompositeDisposable 来监听页面生命周期
 */
public class BasePresenter<V> implements SuperPresenter<V> {

    private WeakReference<V> mView;
    private CompositeDisposable disposable;


    @Override
    public void attach(V view) {
        if (disposable == null) disposable = new CompositeDisposable();
        mView = new WeakReference<>(view);

    }

    @Override
    public void detach() {
        mView = null;
        if (this.disposable != null) {
            disposable.clear();
            disposable = null;
        }
    }

    public V getView() {
        return mView == null ? null : mView.get();
    }

    public CompositeDisposable getDisposable() {
        return disposable;
    }
}
