package net.selderix.mcxd.ui.module.base.baseAdapter;

/**
 * Lets a multi-layout adapter map each item to a type and layout.
 */
public interface MultiSupport<T> {

    //多少种布局
    public int getViewTypeCount();

    //获取相应的布局id
    public int getLayoutId(int type);

    public int getItemType(int position, T t);

}
