/*
 * Contract that binds a presenter to a view through attach and detach.
 */
package net.selderix.mcxd.ui.module.base;

public interface BasePresenter<V> {
    void attach(V view);

    void detach();
}
