package net.selderix.mcxd.ui.module.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Activity with a presenter: type argument 0 of the direct superclass is made by
 * {@link MvpBaseFragment#getT}, attached to this activity before the layout is set, and detached
 * in onDestroy.
 */
public abstract class MvpBaseActivity<P extends BasePresenter> extends BaseActivity {

    protected P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = MvpBaseFragment.getT(this, 0);
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
    }
}
