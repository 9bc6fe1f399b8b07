/*
 * Base activity for the SDK screens: onCreate styles the status bar by app type before inflating
 * the subclass's layout. Progress and error UI go through a ProgressDialogHelper that is created
 * on the first showProgress and released in onDestroy.
 */
package com.solriro.zennelia.pay.base;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.solriro.zennelia.pay.PayManager;
import com.solriro.zennelia.pay.R;
import com.solriro.zennelia.pay.utils.PayStatusBarUtils;
import com.solriro.zennelia.pay.utils.ProgressDialogHelper;
import com.orhanobut.logger.Logger;

/**
 * base activity
 */
public abstract class SuperActivity extends AppCompatActivity implements BaseView {

    protected ProgressDialogHelper mProgressHelper;

    /**
     * 设置状态样式
     */
    public void beforeSetContentView() {
        // App type 2 gets setStatusBarWhiteByInsert with white and light gray; every other type,
        // including 0 before init has run, gets a transparent bar.
        if (PayManager.getInstance().getAppType() != 2) {
            PayStatusBarUtils.setStatusBarTransparent(this);
        } else {
            PayStatusBarUtils.setStatusBarWhiteByInsert(this, Color.WHITE, Color.LTGRAY, true);
        }
    }

    @CallSuper
    @Override
    public void hideProgress() {
        // hideProgress and showMessage do nothing until showProgress has created the helper.
        if (mProgressHelper != null) {
            mProgressHelper.hideProgress();
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.i("onCreate");
        super.onCreate(savedInstanceState);
        // Runs between super.onCreate and setContentView, so the bar styling is in place before
        // the layout from getLayout is inflated.
        beforeSetContentView();
        setContentView(getLayout());
    }

    @Override
    public void onDestroy() {
        Logger.i("onDestory");
        super.onDestroy();
        if (mProgressHelper != null) {
            mProgressHelper.release();
        }
    }

    @CallSuper
    @Override
    public void showMessage(CharSequence msg) {
        if (mProgressHelper != null) {
            mProgressHelper.showErrorMessage(msg);
        }
    }

    @CallSuper
    @Override
    public void showProgress(boolean isCancellable) {
        // Uses the public_wait string as title and no message.
        showProgress(getResources().getString(R.string.public_wait), null, isCancellable);
    }

    @CallSuper
    public void showProgress(CharSequence title, CharSequence msg, boolean isCancellable) {
        if (mProgressHelper == null) {
            mProgressHelper = new ProgressDialogHelper(this);
        }
        mProgressHelper.showProgress(title, msg, isCancellable);
    }

    /**
     * 设置布局ID
     */
    @LayoutRes
    public abstract int getLayout();

}
