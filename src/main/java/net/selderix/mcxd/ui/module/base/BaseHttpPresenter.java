/*
 * Base presenter whose view and subscription container exist only between attach and detach. After
 * detach, both fields are null.
 */
package net.selderix.mcxd.ui.module.base;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseHttpPresenter<V> implements BasePresenter<V> {
    public V mView;
    public CompositeDisposable mSubscriptions;

    public BaseHttpPresenter() {

    }

    @Override
    public void attach(V view) {
        mSubscriptions = new CompositeDisposable();
        mView = view;
    }

    @Override
    public void detach() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
            mSubscriptions = null;
        }
        mView = null;
    }

}
