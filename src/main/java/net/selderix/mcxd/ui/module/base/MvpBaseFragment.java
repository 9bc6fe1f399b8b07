/*
 * Fragment base that creates its presenter by reflection from the subclass's first generic
 * argument. It attaches a new presenter each time the view is created, detaching the previous one
 * first, and detaches it for the last time in onDestroy.
 */
package net.selderix.mcxd.ui.module.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import java.lang.reflect.ParameterizedType;

public abstract class MvpBaseFragment<T extends BasePresenter> extends BaseFragment {


    protected T mPresenter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is made on each view creation; the previous one is detached first.
        if (mPresenter != null) {
            mPresenter.detach();
        }
        // getT returns null when it fails, and the attach call on the next line then throws a
        // NullPointerException.
        mPresenter = getT(this, 0);
        mPresenter.attach(this);
    }


    /**
     * Reads the i-th type argument of o's direct generic superclass and creates an instance with
     * the no-argument constructor. For HomeFragment extends MvpBaseFragment<HomePresenter>, index
     * 0 gives a new HomePresenter. If the superclass is not parameterized, the cast fails; that
     * error, like the instantiation errors, is printed and null is returned.
     */
    public static <T> T getT(Object o, int i) {
        try {

            Class<T> cls = (Class<T>) ((ParameterizedType) (o.getClass()
                    .getGenericSuperclass())).getActualTypeArguments()[i];

            return cls.newInstance();

        } catch (java.lang.InstantiationException e) {

            e.printStackTrace();

        } catch (IllegalAccessException e) {

            e.printStackTrace();

        } catch (ClassCastException e) {

            e.printStackTrace();

        }

        return null;

    }
}
