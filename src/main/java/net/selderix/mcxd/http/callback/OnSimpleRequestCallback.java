/*
 * Supplies default hooks: failures and exceptions show their message as a long toast, onFinish
 * does nothing, and onSubscribe keeps the base network check.
 */
package net.selderix.mcxd.http.callback;

import io.reactivex.disposables.Disposable;

import net.selderix.mcxd.bean.response.Response;

/**
 * Desc: 简单的回调结果
 */

public abstract class OnSimpleRequestCallback<T extends Response> extends OnRequestCallback<T> {

    @Override
    public void onException(String e) {
        net.selderix.mcxd.util.T.showLong(e);
    }

    @Override
    public void onFailed(int code, String msg) {
        // For a null body msg is empty.
        net.selderix.mcxd.util.T.showLong(msg);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
    }
}
