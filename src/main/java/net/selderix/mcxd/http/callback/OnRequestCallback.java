/*
 * Adapts an RxJava Observer into four hooks: onResponse for a successful body, onFailed for an
 * unsuccessful or null body or a missing network, onException for a stream error, and onFinish.
 * onFinish runs on completion, on error, or at subscribe time when offline; onNext never calls it.
 * The last body received is kept for getResponse.
 */
package net.selderix.mcxd.http.callback;

import androidx.annotation.Nullable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.bean.UploadJournalType;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.constant.Global;
import net.selderix.mcxd.helper.JournalHelper;
import net.selderix.mcxd.util.NetUtil;

/**
 * Desc: 接口回调
 */
public abstract class OnRequestCallback<T extends Response> implements Observer<T> {

    protected Disposable disposable;
    /**
     * Null until onNext has run; it is set even when the body is null or unsuccessful.
     */
    protected T response;

    @Nullable
    public T getResponse() {
        return response;
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        String info = e.getMessage();
        // The error text is also posted as a network journal entry before the hooks run.
        JournalHelper.INSTANCE.postJournalToService(e.toString(), UploadJournalType.JOURNAL_NET.getKey());
        onException(info);
        if (Global.DEBUG_DIALOG_ENABLE) {
            net.selderix.mcxd.util.T.showLong("exception :   " + info);
        }
        onFinish();
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        // With no connection the request is reported as failed with code -1 and a localized
        // message, finished, and its subscription disposed.
        if (!NetUtil.isConnected()) {
            onFailed(-1, ConstantKeyManager.getInstance().getKeyText(R.string.check_network_retry));
            onFinish();
            d.dispose();
        }
    }

    @Override
    public final void onNext(T t) {
        response = t;
        if (t != null) {
            if (t.isSuccess()) {
                onResponse(t);
            } else {
                onFailed(t.getCode(), t.getMsg());
                if (Global.DEBUG_DIALOG_ENABLE) {
                    net.selderix.mcxd.util.T.showLong("code:   " + t.getCode() + "  " + "\n" + "message:    " + t.getMsg());
                }
            }
        } else {
            // A null body counts as a failure with code -1 and an empty message.
            onFailed(-1, "");
        }
    }

    /**
     * 请求完成（成功，失败，异常情况下都调用）
     */
    public abstract void onFinish();

    /**
     * 返回请求的正确结果
     */
    public abstract void onResponse(T response);

    /**
     * 非正确状态值（返回结果异常）
     */
    public abstract void onFailed(int code, String msg);

    /**
     * 网络请求抛异常
     */
    public abstract void onException(String e);

}
